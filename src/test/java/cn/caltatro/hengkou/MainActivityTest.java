package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.caltatro.hengkou.activity.InfoMainActivity;
import cn.caltatro.hengkou.activity.MainActivity;
import cn.caltatro.hengkou.adapter.BaseAdapter;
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

/** The 恒口示范区 screen: its list pages through the server, its side menu opens the columns. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        Stub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.id_showList);
        Stub.idleUntil(() -> rows().size() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(ListView list) {
        return ((BaseAdapter<Map<String, Object>>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    private List<Map<String, Object>> rows() {
        return rows(list);
    }

    static void touch(View view, int action, float y) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    private void loadMore() {
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Stub.idleUntil(() -> rows().size() == 20);
    }

    @Test
    public void pullingRefreshesAndReachingTheEndLoadsTheNextPage() {
        Context context = activity;
        context.getSharedPreferences("refresh_time", 0).edit().clear().commit();
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_UP, 300);
        assertFalse(context.getSharedPreferences("refresh_time", 0).getString("home_refresh_time", "").isEmpty());

        String oldest = (String) rows().get(9).get("updateDate");
        loadMore();
        assertTrue(((String) rows().get(10).get("updateDate")).compareTo(oldest) < 0);
    }

    @Test
    public void shortRefreshAfterLoadMoreKeepsEveryRow() throws Exception {
        loadMore();
        List<Map<String, Object>> shown = new ArrayList<>(rows());
        activity.onRefresh();
        List<Map<String, Object>> fresh = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", "new" + i);
            item.put("updateDate", "2027-01-0" + (3 - i) + " 08:00:00");
            fresh.add(item);
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", "200");
        reply.put("data", fresh);
        Field field = MainActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(activity);
        handler.sendMessage(handler.obtainMessage(4, reply));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, rows().size());
        assertEquals(fresh, rows().subList(0, 3));
        assertEquals(shown, rows().subList(3, 23));
    }

    @Test
    public void sideMenuOpensAndItsColumnsOpenTheirPages() {
        View menu = activity.findViewById(R.id.id_menu_list);
        View button = activity.findViewById(R.id.left);
        assertFalse(menu.isShown());
        button.performClick();
        assertTrue(menu.isShown());
        button.performClick();
        assertFalse(menu.isShown());

        ListView menuList = (ListView) menu;
        Stub.idleUntil(() -> menuList.getCount() == 5);
        assertEquals("更多", ((Map<?, ?>) menuList.getItemAtPosition(4)).get("name"));
        menuList.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoMainActivity.class.getName(), next.getComponent().getClassName());
        Map<?, ?> info = (Map<?, ?>) next.getSerializableExtra("info");
        assertEquals("1", info.get("id"));
        assertEquals("精彩恒口", info.get("title"));
    }
}
