package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.caltatro.hengkou.activity.HengKouMainActivity;
import cn.caltatro.hengkou.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HengKouMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HengKouMainActivity hub = Robolectric.buildActivity(HengKouMainActivity.class, next).setup().get();
        TextView weather = hub.findViewById(R.id.hengkoumain_tv_weather_showWeather);
        ViewPager banner = hub.findViewById(R.id.hengkoumain_vp_showPptAd);
        Stub.idleUntil(() -> weather.getText().length() > 0 && banner.getAdapter().getCount() > 0);
        assertEquals("多云", weather.getText().toString());
    }
}
