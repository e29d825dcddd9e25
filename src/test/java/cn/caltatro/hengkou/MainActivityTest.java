/*
 * Drives MainActivity under Robolectric. setUp starts Stub, builds the activity and hands
 * Stub.idleUntil the condition that its XListView shows ten rows, and the tests then push touch
 * events, scroll states, key presses and clicks through the real views. Where a reply has to be
 * controlled, reply builds one and deliver plants it in the target's private mHandler by
 * reflection, optionally setting a status field first, then idles the main looper so the handler
 * has run before any assertion. rows, touch, reply and deliver are static so ScreensTest and
 * RulesTest reuse them on other screens and pages.
 */
package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.caltatro.hengkou.activity.InfoMainActivity;
import cn.caltatro.hengkou.activity.MainActivity;
import cn.caltatro.hengkou.adapter.BaseAdapter;
import cn.caltatro.hengkou.common.BaseApplication;
import cn.caltatro.hengkou.common.Constants;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.view.XListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 恒口示范区 screen: its list pages through the server, its side menu opens the columns. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        // Stub.start comes before the activity is built, because building it with setup alone is
        // expected to fill the list without any further call.
        Stub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.id_showList);
        // The first page is expected to hold exactly ten rows, and later checks count from this:
        // loadMore waits for 20, the short refresh expects 23.
        Stub.idleUntil(() -> rows().size() == 10);
        // Two more seconds of idle let delayed main-looper tasks posted during the first load run
        // before a test touches the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so
        // the inner adapter is unwrapped and cast to the app's BaseAdapter to read its backing
        // list; a list with any other adapter makes the cast fail.
        return ((BaseAdapter<Map<String, Object>>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    private List<Map<String, Object>> rows() {
        return rows(list);
    }

    /**
     * Builds a single-pointer event at x 10 and the given y, with down and event time both now,
     * and feeds it straight to onTouchEvent without dispatch; DOWN, MOVE and UP at rising y make a
     * downward pull of their y difference in pixels.
     */
    static void touch(View view, int action, float y) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** A reply with the given code and count made-up items, newest first, as the handlers get it. */
    static Map<String, Object> reply(String code, int count) {
        // The day field is count minus i, so with count 3 the items get days 03, 02, 01 in that
        // order, newest first; zero padding keeps string comparison in time order.
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", "new" + i);
            item.put("updateDate", String.format("2027-01-%02d 08:00:00", count - i));
            data.add(item);
        }
        // code is stored as a String, the same form NetworkTest reads back from real replies.
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("data", data);
        return reply;
    }

    /** Hands a reply to the handler of a screen, or of a page, as the request would. */
    static void deliver(Object owner, String status, int statusValue, int what, Map<String, Object> reply) throws Exception {
        // status names a private int field of owner, such as mCurrentStatus, set before delivery
        // so the reply is handled as a refresh or a load-more; null leaves the field as it is.
        if (status != null) {
            // getDeclaredField looks only at owner's own class, not its superclasses, so the field
            // must be declared there or NoSuchFieldException is thrown.
            Field field = owner.getClass().getDeclaredField(status);
            field.setAccessible(true);
            field.setInt(owner, statusValue);
        }
        Field field = owner.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(owner);
        // The message carries the reply as obj under the given what, as NetworkTest sees real
        // replies arrive; idling the main looper afterwards runs handleMessage before the caller
        // asserts.
        handler.sendMessage(handler.obtainMessage(what, reply));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadMore() {
        // Selecting the second-last position brings the footer into view; after a short idle,
        // reporting the IDLE scroll state with the footer showing is expected to fetch the next
        // page, bringing the total to twenty rows.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Stub.idleUntil(() -> rows().size() == 20);
    }

    @Test
    public void pullingRefreshesAndReachingTheEndLoadsTheNextPage() {
        Context context = activity;
        // Clearing the saved refresh time first makes the non-empty check below prove that this
        // pull wrote it.
        context.getSharedPreferences(Constants.REFRESH_TIME_SHARED_PREFS, Context.MODE_PRIVATE).edit().clear()
                .commit();
        // Moving from y 10 to 300 pulls 290 pixels, enough to refresh, unlike the 50-pixel pull in
        // RulesTest, which must not.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertFalse(context.getSharedPreferences(Constants.REFRESH_TIME_SHARED_PREFS, Context.MODE_PRIVATE)
                .getString(Constants.HOME_REF_TIME, "").isEmpty());

        // Row 9 is the last of the first page; every next-page row must be strictly older, so row
        // 10 compares below it as a string.
        String oldest = (String) rows().get(9).get("updateDate");
        loadMore();
        assertTrue(((String) rows().get(10).get("updateDate")).compareTo(oldest) < 0);
    }

    @Test
    public void shortRefreshAfterLoadMoreKeepsEveryRow() throws Exception {
        // After loadMore the list holds 20 rows; a refresh reply of 3 newer items must go in front
        // of them rather than replace them, giving 3 + 20 = 23 with the old rows unchanged from
        // index 3.
        loadMore();
        List<Map<String, Object>> shown = new ArrayList<>(rows());
        // onRefresh puts the activity in its refresh state before the reply is delivered by hand,
        // which is why no status field is set here.
        activity.onRefresh();
        Map<String, Object> reply = reply("200", 3);
        List<?> fresh = (List<?>) reply.get("data");
        deliver(activity, null, 0, MsgTypes.HOME_WIKI_LIST_SUCCESS, reply);
        assertEquals(23, rows().size());
        assertEquals(fresh, rows().subList(0, 3));
        assertEquals(shown, rows().subList(3, 23));
    }

    @Test
    public void fullRefreshAfterTheLastPageLoadsMoreAgain() throws Exception {
        // HeaderViewListAdapter returns the footer view itself for the last position, so its first
        // child, captured here, reflects later visibility changes.
        View more = ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list)).getChildAt(0);
        // A 204 with no data while loading more marks the last page and hides the footer's child;
        // a full refresh page of 10 must make it visible again.
        deliver(activity, "mCurrentStatus", Global.LODEMORE, MsgTypes.HOME_WIKI_LIST_SUCCESS,
                reply("204", 0));
        assertEquals(View.GONE, more.getVisibility());
        deliver(activity, "mCurrentStatus", Global.REFRESH, MsgTypes.HOME_WIKI_LIST_SUCCESS,
                reply("200", 10));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void newBannersTakeThePlaceOfTheOldOnes() throws Exception {
        ViewPager banner = activity.findViewById(R.id.id_home_pager);
        // More than one banner must be present first, so a child count of one after the
        // single-banner reply shows the old ones were removed rather than kept.
        Stub.idleUntil(() -> banner.getAdapter().getCount() > 1);
        deliver(activity, null, 0, MsgTypes.HOME_PPT_SUCCESS, reply("200", 1));
        // One second of idle lets any delayed pager work run before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void backTwiceClosesEveryScreen() {
        // The activity must be in the application's activity list, which is what the second back
        // press is expected to close.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertTrue(BaseApplication.getInstance().getActivityList().contains(activity));
        // The first back press must leave the screen open; only the second finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sideMenuOpensAndItsColumnsOpenTheirPages() {
        View menu = activity.findViewById(R.id.id_menu_list);
        View button = activity.findViewById(R.id.left);
        assertFalse(menu.isShown());
        // The same left button toggles the menu, each click flipping whether it is shown.
        button.performClick();
        assertTrue(menu.isShown());
        button.performClick();
        assertFalse(menu.isShown());

        ListView menuList = (ListView) menu;
        // Once loaded the menu holds five entries, the fifth fixed by name; clicking the first
        // must start InfoMainActivity with a Serializable map extra "info" carrying id "1" and its
        // title.
        Stub.idleUntil(() -> menuList.getCount() == 5);
        assertEquals("更多", ((Map<?, ?>) menuList.getItemAtPosition(4)).get("name"));
        // performItemClick with a null view at position 0 and id 0 calls the item click listener
        // without needing a laid-out row.
        menuList.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoMainActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> info = (Map<?, ?>) next.getSerializableExtra("info");
        assertEquals("1", info.get("id"));
        assertEquals("精彩恒口", info.get("title"));
    }
}
