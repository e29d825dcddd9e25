/*
 * Exercises the request layer end to end. Each Bussiness or BaseClient call is given a main-looper
 * Handler that copies every message into replies; reply hands Stub.idleUntil the condition that a
 * message has arrived, checks its what and removes it, so calls made in sequence are matched to
 * their replies in order. data also requires code "200" and returns the data list. Tests cover
 * column, banner and paged list requests, an empty 204 result, HTTP and connection failures, and
 * the answer given when there is no network.
 */
package cn.caltatro.hengkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.caltatro.hengkou.bussiness.BaseClient;
import cn.caltatro.hengkou.bussiness.Bussiness;
import cn.caltatro.hengkou.common.MsgTypes;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bussiness's requests through BaseClient and DataAnalysis, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message because the looper recycles the original once
            // handleMessage returns, which would clear the what and obj kept in the list.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> reply(int what) {
        // Messages are taken oldest first, so each reply is read in the order its request was
        // made.
        Stub.idleUntil(() -> !replies.isEmpty());
        assertEquals(what, replies.get(0).what);
        return (Map<String, Object>) replies.remove(0).obj;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> data(int what) {
        Map<String, Object> map = reply(what);
        assertEquals("200", map.get("code"));
        return (List<Map<String, String>>) map.get("data");
    }

    @Test
    public void columnsBannersAndListsComeFromTheServer() {
        Bussiness.getLeftMenuInfo(context, handler, "60", "0");
        List<Map<String, String>> columns = data(MsgTypes.LEFT_MENU_SUCCESS);
        assertEquals("旅游景点", columns.get(1).get("name"));
        assertEquals("休闲住宿", columns.get(2).get("name"));

        Bussiness.getHomePptInfo(context, handler, "21");
        for (Map<String, String> banner : data(MsgTypes.HOME_PPT_SUCCESS)) {
            assertTrue(banner.get("image").startsWith("http://127.0.0.1:"));
        }

        // The last argument picks the direction from the time given: "1" with an empty time
        // returns the newest 10, and "0" with the oldest shown time returns only strictly older
        // items.
        Bussiness.getHomeWikiList(context, handler, "21", "10", "", "1");
        List<Map<String, String>> newest = data(MsgTypes.HOME_WIKI_LIST_SUCCESS);
        assertEquals(10, newest.size());
        String oldest = newest.get(9).get("updateDate");
        Bussiness.getHomeWikiList(context, handler, "21", "10", oldest, "0");
        for (Map<String, String> item : data(MsgTypes.HOME_WIKI_LIST_SUCCESS)) {
            assertTrue(item.get("updateDate").compareTo(oldest) < 0);
        }
        // Asking with "1" for items newer than row 1's time must return the newest item, row 0,
        // first.
        Bussiness.getHomeWikiList(context, handler, "21", "10", newest.get(1).get("updateDate"), "1");
        assertEquals(newest.get(0).get("id"), data(MsgTypes.HOME_WIKI_LIST_SUCCESS).get(0).get("id"));
    }

    @Test
    public void emptyResultComesAs204() {
        Bussiness.getLeftMenuInfo(context, handler, "99", "0");
        Map<String, Object> map = reply(MsgTypes.LEFT_MENU_SUCCESS);
        assertEquals("204", map.get("code"));
        // On 204 data is the plain string "[]", not a list, so a caller has to check code before
        // casting data.
        assertEquals("[]", map.get("data"));
    }

    @Test
    public void httpErrorAndUnreachableServerGiveTheirMessages() {
        TypeToken<List<Map<String, String>>> type = new TypeToken<List<Map<String, String>>>() {};
        // The base URL is built from the stub.port system property; the /nowhere path answers 404,
        // whose failure reply carries a fixed message rather than the status alone.
        String base = "http://127.0.0.1:" + System.getProperty("stub.port");
        BaseClient.getDataFromServer(context, handler, base + "/nowhere", "GET", null, type, null, null,
                MsgTypes.HOME_PPT_SUCCESS, MsgTypes.HOME_PPT_FAILRUE);
        assertEquals("我已很努力了可是还没有找到（404）！", reply(MsgTypes.HOME_PPT_FAILRUE).get("message"));

        // This address is expected to refuse the connection; the failure reply then carries code
        // "504", checked instead of a message.
        BaseClient.getDataFromServer(context, handler, "http://127.0.0.1:9/", "GET", null, type, null, null,
                MsgTypes.HOME_PPT_SUCCESS, MsgTypes.HOME_PPT_FAILRUE);
        assertEquals("504", reply(MsgTypes.HOME_PPT_FAILRUE).get("code"));
    }

    @Test
    public void noNetworkRepliesAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the failure reply comes at once; a single idle of the main looper
        // delivers it.
        shadowOf(manager).setActiveNetworkInfo(null);
        Bussiness.getLeftMenuInfo(context, handler, "0", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用，请检查您的网络", reply(MsgTypes.LEFT_MENU_FAILURE).get("message"));
    }
}
