/*
 * Checks rules the screens rest on, each with its own objects: TimeUtils helpers measured against
 * the current clock, parsing a columns reply through ContextParseJson and ParseGetColumnsShowList,
 * what Mobile reports with and without phone-state permission, MenuListAdapter's copying of rows,
 * and XListView's limits for pull-to-refresh and load-more. Only the last test needs an activity,
 * to host the list it drives with MainActivityTest.touch.
 */
package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import cn.caltatro.hengkou.adapter.MenuListAdapter;
import cn.caltatro.hengkou.bussiness.ContextParseJson;
import cn.caltatro.hengkou.bussiness.ParseGetColumnsShowList;
import cn.caltatro.hengkou.common.TimeUtils;
import cn.caltatro.hengkou.entity.Columns;
import cn.caltatro.hengkou.entity.Mobile;
import cn.caltatro.hengkou.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats a moment millis before now in the pattern the helpers parse, so offsets can be given
     * in milliseconds.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timesAgoCountBackwards() throws Exception {
        // Four days back counts as more than three days ago; one hour back does not.
        assertTrue(TimeUtils.isThreeDayAgo(ago(4 * 24 * 3600 * 1000L)));
        assertFalse(TimeUtils.isThreeDayAgo(ago(3600 * 1000L)));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getXHourAgoDate(600) must land 600 / 24 = 25 days back and getXMinutes(43200) 43200 /
        // 1440 = 30 days back; rounding to whole days absorbs the time spent between the calls.
        long back = System.currentTimeMillis() - format.parse(TimeUtils.getXHourAgoDate(600)).getTime();
        assertEquals(25, Math.round(back / (24 * 3600 * 1000.0)));
        back = System.currentTimeMillis() - format.parse(TimeUtils.getXMinutes(60 * 24 * 30)).getTime();
        assertEquals(30, Math.round(back / (24 * 3600 * 1000.0)));
        // transform returns an input already in this pattern unchanged.
        assertEquals("2026-01-02 03:04:05", TimeUtils.transform("2026-01-02 03:04:05"));
    }

    @Test
    public void columnsReplyParsesIntoColumns() {
        // The second item has only an id, and its missing name must parse as an empty string, not
        // null; a result of "1" makes parse return null, and a body that is not JSON gives an
        // empty code instead of throwing.
        String reply = "{\"result\":\"0\",\"data\":[{\"id\":\"11\",\"name\":\"恒口简介\",\"sort\":\"1\"},{\"id\":\"12\"}]}";
        List<Columns> columns = new ContextParseJson<List<Columns>>(new ParseGetColumnsShowList(reply)).parse();
        assertEquals(2, columns.size());
        assertEquals("11", columns.get(0).getId());
        assertEquals("恒口简介", columns.get(0).getName());
        assertEquals("1", columns.get(0).getSort());
        assertEquals("", columns.get(1).getName());
        assertNull(new ContextParseJson<List<Columns>>(new ParseGetColumnsShowList("{\"result\":\"1\",\"data\":[]}")).parse());
        assertEquals("", new ParseGetColumnsShowList("<html>").getCode());
    }

    @Test
    public void mobileTellsWhatTheDeviceGives() {
        Mobile mobile = new Mobile(context);
        assertEquals(Build.MODEL, mobile.getBrandModel());
        assertEquals(Build.VERSION.RELEASE, mobile.getSystemVersion());
        // Without READ_PHONE_STATE the fixed fallback text comes back; once the permission is
        // granted and the shadow telephony manager has a device id, a fresh Mobile reports that
        // id.
        assertEquals("Can't get IMEI", mobile.getImei());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000000000001");
        assertEquals("86000000000001", new Mobile(context).getImei());
    }

    @Test
    public void adapterKeepsItsOwnRows() {
        MenuListAdapter adapter = new MenuListAdapter(context);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(new HashMap<String, Object>());
        // resetData must copy the list: a row added to rows afterwards leaves the count at 1, and
        // appendToList then adds both current rows, 1 + 2 = 3.
        adapter.resetData(rows);
        rows.add(new HashMap<String, Object>());
        assertEquals(1, adapter.getCount());
        adapter.appendToList(rows);
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void listRefreshesOnlyWhenPulledPastItsHeaderAndLoadsOnlyWhileEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is built with a null AttributeSet and set as the content view so it is attached
        // before any touch reaches it.
        XListView list = new XListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new MenuListAdapter(activity));
        List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // Idling runs the work posted while the list was attached before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
        // A 50-pixel pull from y 10 to 60 is too short to refresh; with pull refresh switched off
        // even the 290-pixel pull below must call nothing.
        MainActivityTest.touch(list, MotionEvent.ACTION_DOWN, 10);
        MainActivityTest.touch(list, MotionEvent.ACTION_MOVE, 60);
        MainActivityTest.touch(list, MotionEvent.ACTION_UP, 60);
        assertTrue(calls.isEmpty());

        list.setPullRefreshEnable(false);
        MainActivityTest.touch(list, MotionEvent.ACTION_DOWN, 10);
        MainActivityTest.touch(list, MotionEvent.ACTION_MOVE, 300);
        MainActivityTest.touch(list, MotionEvent.ACTION_UP, 300);
        assertTrue(calls.isEmpty());

        // With no rows the header sits at 0, so position 1 is the footer, and its first child is
        // the view that loads more.
        View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
        View more = ((android.view.ViewGroup) footer).getChildAt(0);
        // A footer click calls onLoadMore only while load is enabled and once per load: the second
        // click is ignored until stopLoadMore, after which a click loads again, two calls in all.
        more.performClick();
        assertTrue(calls.isEmpty());
        list.setPullLoadEnable(true);
        more.performClick();
        more.performClick();
        assertEquals(1, calls.size());
        list.stopLoadMore();
        more.performClick();
        assertEquals(2, calls.size());

        // showRefreshAnim does not call onRefresh itself; the call arrives only once the main
        // looper is idled, as the third entry.
        list.showRefreshAnim(new Handler(Looper.getMainLooper()), 2000);
        assertEquals(2, calls.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("refresh", calls.get(2));
    }
}
