/*
 * Opens each column screen once Stub has started and checks what its pages show. open builds an
 * activity with one optional extra; page waits for a pager page by the tag FragmentPagerAdapter
 * gives the fragments it adds, and rows waits for a page's list to fill and reads it through
 * MainActivityTest.rows. Tests cover the news and government tabs, the convenience tabs with their
 * cadre grid, the web-view modules and their URLs, recreated screens, a screen that opens on its
 * second tab, column pages with sub-column tabs, and the details page with and without a network.
 */
package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltatro.hengkou.activity.CommonActivity;
import cn.caltatro.hengkou.activity.ConvenienceActivity;
import cn.caltatro.hengkou.activity.InfoDetailsActivity;
import cn.caltatro.hengkou.activity.InfoMainActivity;
import cn.caltatro.hengkou.activity.NewsActivity;
import cn.caltatro.hengkou.activity.WonderfulHengKouActivity;
import cn.caltatro.hengkou.activity.WonderfulListActivity;
import cn.caltatro.hengkou.common.Global;
import cn.caltatro.hengkou.common.MsgTypes;
import cn.caltatro.hengkou.common.URLConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The column screens, each through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    /**
     * A null key starts the activity with no extras; setup runs create, start and resume, so the
     * screen's first requests are made before it returns.
     */
    private <T extends FragmentActivity> T open(Class<T> type, String key, java.io.Serializable value) {
        Intent intent = new Intent(context, type);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of the list in a page once they are in. */
    private static List<Map<String, Object>> rows(Fragment page, int listId) {
        // A page's view is null until the fragment has been created, so that is checked before the
        // list is looked up.
        Stub.idleUntil(() -> page.getView() != null
                && MainActivityTest.rows((ListView) page.getView().findViewById(listId)).size() > 0);
        return MainActivityTest.rows((ListView) page.getView().findViewById(listId));
    }

    private static Fragment page(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the pager id
        // and the position; after recreate the fragment manager restores the pages, and this tag
        // is how the restored instance is found.
        Stub.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position) != null);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    @Test
    public void newsPagesListTheirColumns() {
        // Each row gives the type extra and the first titles expected on pages 0 and 1; the "news"
        // type uses a different list id from the other type.
        String[][] firsts = {{"news", "示范区召开冬季安全生产会议", "省政府发布冬季保供措施"}, {"阳光政务", "财政预算公开", "道路工程招标公告"}};
        for (String[] expected : firsts) {
            NewsActivity news = open(NewsActivity.class, "type", expected[0]);
            // rows reads the view of the fragment getItem returns, so this adapter has to hand
            // back the instances the pager shows, not new ones.
            FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) news.findViewById(R.id.id_convenience_viewpager)).getAdapter();
            int listId = "news".equals(expected[0]) ? R.id.fragment_news_list : R.id.fragment_work_process_lv;
            assertEquals(expected[1], rows(pages.getItem(0), listId).get(0).get("title"));
            assertEquals(expected[2], rows(pages.getItem(1), listId).get(0).get("title"));
        }
    }

    @Test
    public void convenienceTabsListPhoneBooksAndProcesses() {
        ConvenienceActivity convenience = open(ConvenienceActivity.class, null, null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) convenience.findViewById(R.id.convenience_vp_content)).getAdapter();
        // Tab i selects page i. Index 2 is a grid of cadres checked through its first cell, with
        // no list title, hence null in firsts.
        int[] tabs = {R.id.convenience_rl_xiangguanbumen, R.id.convenience_rl_baoliancun, R.id.convenience_rl_ganbu, R.id.convenience_rl_banshiliucheng};
        String[] firsts = {"党政办公室", "恒口村村委会", null, "户籍办理流程"};
        for (int i = 0; i < tabs.length; i++) {
            convenience.findViewById(tabs[i]).performClick();
            Fragment page = pages.getItem(i);
            if (i == 2) {
                GridView cadres = page.getView().findViewById(R.id.cadre_fragment_gv);
                Stub.idleUntil(() -> cadres.getAdapter().getCount() == 5);
                View cadre = cadres.getAdapter().getView(0, null, cadres);
                assertEquals("管委会主任", ((TextView) cadre.findViewById(R.id.item_cadra_tv_show_position)).getText().toString());
                continue;
            }
            // Tabs 0 and 1 share the phone list layout, tab 3 uses the process list.
            int listId = i == 3 ? R.id.fragment_work_process_lv : R.id.fragment_department_phone_lv;
            assertEquals(firsts[i], rows(page, listId).get(0).get("title"));
            if (i == 0) {
                ListView departments = page.getView().findViewById(listId);
                // Row 2 of the department list must show a phone starting with that prefix;
                // getView is called on the adapter directly, so nothing has to be laid out.
                View row = departments.getAdapter().getView(2, null, departments);
                assertTrue(((TextView) row.findViewById(R.id.item_department_phone_tv_showPhone)).getText().toString().startsWith("0915-32"));
            }
        }
    }

    @Test
    public void wonderfulModulesLoadTheirColumnPages() throws Exception {
        WonderfulHengKouActivity wonderful = open(WonderfulHengKouActivity.class, null, null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) wonderful.findViewById(R.id.wonderful_vp_content)).getAdapter();
        // The five module tabs map in order to columns 11 through 15: tab i loads DETAILS_URL with
        // an empty id and columnsId 11 + i, so tab 3 gives columnsId=14.
        int[] tabs = {R.id.wonderful_rl_summary, R.id.wonderful_rl_organization, R.id.wonderful_rl_Investment,
            R.id.wonderful_rl_City_planning, R.id.wonderful_rl_Major_projects};
        String[] names = {"恒口简介", "组织机构", "招商引资", "城市规划", "重大项目"};
        for (int i = 0; i < tabs.length; i++) {
            wonderful.findViewById(tabs[i]).performClick();
            Stub.idleUntil(() -> true);
            String url = shadowOf((WebView) ((ViewGroup) pages.getItem(i).getView()).getChildAt(0)).getLastLoadedUrl();
            assertEquals(URLConstants.DETAILS_URL + "id=&columnsId=" + (11 + i), url);
            // The loaded URL is also fetched with a plain HttpURLConnection to check that the body
            // names its module; the last module is matched on a different text instead of its
            // name.
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(i == 4 ? "物流园建设" : names[i]));
            }
        }

        // The list screen's planning entry must start the details screen with columnsId 14, the
        // same as tab 3 above, and with the entry's name as title.
        WonderfulListActivity list = Robolectric.buildActivity(WonderfulListActivity.class).setup().get();
        list.findViewById(R.id.activity_wonderful_list_rl_City_planning).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(URLConstants.DETAILS_URL + "id=&columnsId=14", details.getStringExtra("url"));
        assertEquals("城市规划", details.getStringExtra("title"));
    }

    @Test
    public void pagesKeepTheirColumnsWhenTheScreenIsMadeAgain() {
        ActivityController<ConvenienceActivity> convenience = Robolectric.buildActivity(ConvenienceActivity.class).setup();
        // recreate destroys and rebuilds the activity; the pages come back through the fragment
        // manager, not the old adapter, so page finds them by tag and each must still show its own
        // column.
        convenience.recreate();
        assertEquals("党政办公室", rows(page(convenience.get(), R.id.convenience_vp_content, 0), R.id.fragment_department_phone_lv).get(0).get("title"));
        String[][] firsts = {{"news", "示范区召开冬季安全生产会议"}, {"阳光政务", "财政预算公开"}};
        for (String[] expected : firsts) {
            ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class,
                    new Intent(context, NewsActivity.class).putExtra("type", expected[0])).setup();
            news.recreate();
            int listId = "news".equals(expected[0]) ? R.id.fragment_news_list : R.id.fragment_work_process_lv;
            assertEquals(expected[1], rows(page(news.get(), R.id.id_convenience_viewpager, 0), listId).get(0).get("title"));
        }
        ActivityController<WonderfulHengKouActivity> wonderful = Robolectric.buildActivity(WonderfulHengKouActivity.class).setup();
        wonderful.recreate();
        // Page 1's first child is its WebView, and after recreation it must still have loaded
        // columnsId 12.
        WebView web = (WebView) ((ViewGroup) page(wonderful.get(), R.id.wonderful_vp_content, 1).getView()).getChildAt(0);
        assertEquals(URLConstants.DETAILS_URL + "id=&columnsId=12", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sightsOpenConvenienceServicesOnTheirTab() {
        // For this type the screen shows a fixed title and opens on page 1 rather than 0, whose
        // list is the common fragment's.
        CommonActivity common = open(CommonActivity.class, "type", "旅游景点");
        assertEquals("便民服务", ((TextView) common.findViewById(R.id.title)).getText().toString());
        ViewPager pager = common.findViewById(R.id.common_pager);
        // The pager's adapter is set after setup returns, so it is waited for before the current
        // item is read.
        Stub.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("月河湿地公园", rows(page(common, R.id.common_pager, 1), R.id.common_fragment_xlistview).get(0).get("title"));
    }

    @Test
    public void columnPageShowsItsSubColumnsAsTabs() {
        // The column is passed as a Serializable map under "info", as the side menu does in
        // MainActivityTest; id "1" must give five sub-column tabs with a visible indicator.
        HashMap<String, String> info = new HashMap<>();
        info.put("id", "1");
        info.put("title", "精彩恒口");
        InfoMainActivity columns = open(InfoMainActivity.class, "info", info);
        ViewPager pager = columns.findViewById(R.id.pager);
        Stub.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, columns.findViewById(R.id.indicator).getVisibility());
        String[] names = {"恒口简介", "组织机构", "招商引资", "城市规划", "重大项目"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], pager.getAdapter().getPageTitle(i));
            // Each sub-column page must fill both its list and its banner pager.
            Fragment page = page(columns, R.id.pager, i);
            assertTrue(rows(page, R.id.id_fragment_showList).size() > 0);
            ViewPager banner = page.getView().findViewById(R.id.viewpager);
            Stub.idleUntil(() -> banner.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void columnPageTakesFewerSlidesAndAFullPageAfterItsLast() throws Exception {
        // Id "2" with no title; the first page must fill its list and show more than one banner
        // before a single-banner reply replaces them.
        HashMap<String, String> info = new HashMap<>();
        info.put("id", "2");
        InfoMainActivity columns = open(InfoMainActivity.class, "info", info);
        Stub.idleUntil(() -> ((ViewPager) columns.findViewById(R.id.pager)).getAdapter() != null);
        Fragment page = page(columns, R.id.pager, 0);
        rows(page, R.id.id_fragment_showList);
        ViewPager banner = page.getView().findViewById(R.id.viewpager);
        Stub.idleUntil(() -> banner.getAdapter().getCount() > 1);
        // The current banner is moved to the last one before the reply brings the count down to 1;
        // infoMain_ll must then hold one child.
        banner.setCurrentItem(banner.getAdapter().getCount() - 1);
        MainActivityTest.deliver(page, null, 0, MsgTypes.HOME_PPT_SUCCESS, MainActivityTest.reply("200", 1));
        assertEquals(1, ((ViewGroup) page.getView().findViewById(R.id.infoMain_ll)).getChildCount());

        // The footer rule is the same as on the main screen: 204 during load-more hides the
        // footer's child, a full refresh of 10 shows it again.
        ListView list = page.getView().findViewById(R.id.id_fragment_showList);
        View more = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        MainActivityTest.deliver(page, "mCurrentStatus", Global.LODEMORE, MsgTypes.HOME_WIKI_LIST_SUCCESS,
                MainActivityTest.reply("204", 0));
        assertEquals(View.GONE, more.getVisibility());
        MainActivityTest.deliver(page, "mCurrentStatus", Global.REFRESH, MsgTypes.HOME_WIKI_LIST_SUCCESS,
                MainActivityTest.reply("200", 10));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void articleWithoutNetworkOffersToReload() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the details screen shows its reload view; clicking it must start
        // a new InfoDetailsActivity with the same id and finish this one.
        shadowOf(manager).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, InfoDetailsActivity.class)
                .putExtra("url", URLConstants.DETAILS_URL + "id=").putExtra("id", "1001");
        InfoDetailsActivity details = Robolectric.buildActivity(InfoDetailsActivity.class, intent).setup().get();
        View noNet = details.findViewById(R.id.infodetails_rvnn_noNet);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        noNet.performClick();
        Intent again = shadowOf(details).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("id"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void articleLoadsItsPage() {
        // The id extra is appended to the url extra, so DETAILS_URL + "id=" with "1001" loads
        // DETAILS_URL + "id=1001", and the reload view stays hidden.
        Intent intent = new Intent(context, InfoDetailsActivity.class)
                .putExtra("url", URLConstants.DETAILS_URL + "id=").putExtra("id", "1001");
        InfoDetailsActivity details = Robolectric.buildActivity(InfoDetailsActivity.class, intent).setup().get();
        assertEquals(URLConstants.DETAILS_URL + "id=1001",
                shadowOf((WebView) details.findViewById(R.id.infoDetails_wv)).getLastLoadedUrl());
        assertEquals(View.GONE, details.findViewById(R.id.infodetails_rvnn_noNet).getVisibility());
    }
}
