/*
 * Robolectric tests of the home hub: the launch path from WelcomeActivity to HengKouMainActivity
 * with its weather and banner views, the seven popup entries, two grid tiles, and the weather
 * service's rule of sending nothing when a query fails. Stub.start runs before each test. Tests
 * that wait for replies pass a condition to Stub.idleUntil, and shadowOf reads back the Intents
 * that the activities started.
 */
package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.caltatro.hengkou.activity.HengKouMainActivity;
import cn.caltatro.hengkou.activity.NewsActivity;
import cn.caltatro.hengkou.activity.WelcomeActivity;
import cn.caltatro.hengkou.util.weather.BaiduWeatherService;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    @Test
    public void launcherOpensHomeHubWithWeatherAndBanners() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        WelcomeActivity welcome = (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Moves the main looper clock on by 3 s, so the welcome screen can move on, which the next
        // lines check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HengKouMainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen must finish itself, not just start the hub.
        assertTrue(welcome.isFinishing());

        HengKouMainActivity hub = Robolectric.buildActivity(HengKouMainActivity.class, next).setup().get();
        TextView weather = hub.findViewById(R.id.hengkoumain_tv_weather_showWeather);
        ViewPager banner = hub.findViewById(R.id.hengkoumain_vp_showPptAd);
        // Waits until the weather text is set and the banner adapter has pages, since the asserts
        // below read both.
        Stub.idleUntil(() -> weather.getText().length() > 0 && banner.getAdapter().getCount() > 0);
        assertEquals("多云", weather.getText().toString());
        assertEquals("9 ~ 1℃", text(hub, R.id.hengkoumain_tv_weather_showtemperature));
        // The date and weekday come from the device clock, so the expected values are built from
        // LocalDate.now().
        assertEquals(LocalDate.now().toString(), text(hub, R.id.hengkoumain_tv_weather_showDate));
        // Each weekday takes two characters and Monday has ordinal 0: on a Thursday, ordinal 3
        // gives substring(6), "周四周五周六周日", cut to "周四".
        assertEquals("周一周二周三周四周五周六周日".substring(LocalDate.now().getDayOfWeek().ordinal() * 2).substring(0, 2),
                text(hub, R.id.hengkoumain_tv_weather_showWeek));
        LinearLayout dots = hub.findViewById(R.id.wiki_ll_pptIndex);
        // One indicator dot for each banner page.
        assertEquals(banner.getAdapter().getCount(), dots.getChildCount());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void popupEntriesOpenTheirScreens() {
        HengKouMainActivity hub = Robolectric.buildActivity(HengKouMainActivity.class).setup().get();
        // Rows follow the menu order, the left popup's four entries and then the right popup's
        // three; a null type means the entry sends no "type" extra.
        String[][] expected = {
            {"MainActivity", null}, {"WonderfulHengKouActivity", null}, {"NewsActivity", "阳光政务"}, {"ConvenienceActivity", null},
            {"CommonActivity", "旅游景点"}, {"CommonActivity", "休闲住宿"}, {"WonderfulListActivity", null}};
        // k runs across both popups and indexes expected.
        int k = 0;
        int[] sizes = {4, 3};
        int[] buttons = {R.id.left, R.id.right};
        for (int b = 0; b < 2; b++) {
            for (int i = 0; i < sizes[b]; i++, k++) {
                // The popup is opened again for each entry, because clicking an entry dismisses
                // it.
                hub.findViewById(buttons[b]).performClick();
                // The newest popup is the one this click has just opened.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ViewGroup entries = (ViewGroup) popup.getContentView();
                assertEquals(sizes[b], entries.getChildCount());
                assertTrue(popup.isShowing());
                entries.getChildAt(i).performClick();
                // Clicking an entry must close the popup as well as start its screen.
                assertFalse(popup.isShowing());
                Intent next = shadowOf(hub).getNextStartedActivity();
                assertEquals("cn.caltatro.hengkou.activity." + expected[k][0], next.getComponent().getClassName());
                // getStringExtra gives null where gotoActivity added no extra, which matches the
                // null rows.
                assertEquals(expected[k][1], next.getStringExtra("type"));
            }
        }
        // Confirms that all seven entries were visited: 4 + 3 = 7.
        assertEquals(expected.length, k);
    }

    @Test
    public void gridEntriesOpenTheirScreens() {
        HengKouMainActivity hub = Robolectric.buildActivity(HengKouMainActivity.class).setup().get();
        // Each tile is expected to open a screen with its own "type" extra, e.g. "news" for the
        // top-left tile.
        hub.findViewById(R.id.hengkoumain_iv_content_top_left).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("type"));
        hub.findViewById(R.id.hengkoumain_iv_content_center_right).performClick();
        assertEquals("魅力恒口", shadowOf(hub).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void unknownCityLeavesTheWeatherUnsent() {
        List<Message> replies = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg);
            }
        };
        BaiduWeatherService.searchWeather("安康", handler, 11);
        // The known city must produce exactly one message before the second query goes out.
        Stub.idleUntil(() -> replies.size() == 1);
        BaiduWeatherService.searchWeather("火星", handler, 11);
        // A message that never comes can't be waited for with a condition, so the test idles a
        // fixed 1.5 s.
        long end = System.currentTimeMillis() + 1500;
        Stub.idleUntil(() -> System.currentTimeMillis() > end);
        // Still one: searchWeather sends only when the reply parses with error 0, so the second
        // query must send nothing.
        assertEquals(1, replies.size());
    }
}
