/*
 * Covers the app core against the stub server: module configuration look-ups, Go2Util routing,
 * DataRequestUtil answer delivery, EventUtil subscription, and switching to another app's
 * configuration. The request listener and the event subscriber both write into answers, and the
 * assertions read it either sorted or in order.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.*;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.library.*;
import com.zenbefen.android.library.bean.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;

import static com.zenbefen.android.factory.util.ConfigureUtils.*;
import static com.zenbefen.android.factory.util.Go2Util.*;
import static com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil.*;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CoreTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    List<String> answers = new ArrayList<>();

    /**
     * Checks that a whole configuration key beats a walked path and that defaults, color, module
     * and URL helpers give the expected values.
     */
    @Test
    public void configWholeKeyWinsElseWalks() {
        Map<String, String> news = getModuleData("news");
        String key = "attrs/CompColumnBar/openColumn";
        // The expected string holds, in order: the whole key set to 0 reads back 0, columnHeight
        // reads 35, a missing key gives the default 5, name yields -65536 (the int of #ff0000),
        // and only usercenter counts as a more module.
        news.put(key, "0");
        assertEquals("0 35 5 -65536 truefalse", getMultiNum(news, key, 5) + " " + getMultiNum(news, "attrs/CompColumnBar/columnHeight", 5)
                + " " + getMultiNum(news, "no", 5) + " " + getMultiColor(news, "name", "#ff0000") + " " + isMoreModule("usercenter") + isMoreModule("news"));
        // getUrl adds sign=news and form-encodes the extra parameter: the Chinese character as
        // UTF-8 percent bytes, the space as + and & as %26.
        assertTrue(getUrl(news, "api/column_url", singletonMap("q", "厦 1&")).endsWith("?sign=news&q=%E5%8E%A6+1%26"));
    }

    /**
     * Checks that routes open screens, open web links, or show a toast.
     */
    @Test
    public void routesOpenScreensLinksOrToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // join builds a route from module, screen and parameters. goTo starts the named activity
        // and puts sign, column_id, the title and the given bundle's entries into its extra
        // bundle.
        goTo(main, "", join("news", "ModMixListStyle10XIStudy", singletonMap("column_id", "5")), "学习", bundle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Bundle extra = intent.getBundleExtra("extra");
        assertEquals(".ModMixListStyle10XIStudyActivitynews5学习v", intent.getComponent().getShortClassName()
                + extra.getString("sign") + extra.getString("column_id") + extra.getString("title") + extra.getString("k"));
        // A plain web address opens as ACTION_VIEW.
        goTo(main, "", "https://example.org/", "", null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // A detail route with no screen named only shows a toast.
        goTo(main, join("detail", "", null), "", "", null);
        assertEquals("暂不支持打开该页面", ShadowToast.getTextOfLatestToast());
        // clearAllSecondActivity must finish the separately built BaseActivity and leave main
        // running.
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).create().get();
        clearAllSecondActivity(main);
        assertTrue(second.isFinishing() && !main.isFinishing());
    }

    /**
     * Checks that answers arrive on the main thread and that a destroyed request delivers nothing.
     */
    @Test
    public void requestsAnswerOnMainThreadUnlessDestroyed() throws Exception {
        // Each answer records whether it ran on the main looper's thread and whether
        // ValidateHelper accepts it as data.
        DataRequestUtil.SuccessResponseListener keep = s -> answers.add(
                (Looper.myLooper() == Looper.getMainLooper()) + " " + ValidateHelper.isValidData(null, s, false));
        DataRequestUtil http = new DataRequestUtil();
        // Two GETs and a POST with a sex field are sent. They may answer in any order, so the list
        // is sorted before comparing.
        http.request(getUrl(baseset_map, "locationList"), keep, null);
        http.post(getUrl(api_map, "member/update", singletonMap("access_token", "demo-token")), keep, null, new HashMap<>(singletonMap("sex", "男")));
        http.request(getUrl(api_map, "member/detail"), keep, null);
        waitUntil(() -> answers.size() == 3);
        // A direct call on the test thread, which is the main looper's thread here, adds a fourth
        // entry that fails validation. Together with the sorted result this means exactly one of
        // the three server answers is invalid.
        keep.successResponse("<p>");
        Collections.sort(answers);
        assertEquals("[true false, true false, true true, true true]", answers.toString());
        // A fifth request is sent, and the loop waits until its answer is queued on the main
        // looper. Destroying before idling must drop that answer, so the count stays at 4.
        http.request(getUrl(baseset_map, "locationList"), keep, null);
        while (ShadowLooper.shadowMainLooper().isIdle()) Thread.sleep(10);
        http.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(4, answers.size());
    }

    /**
     * Receives events from EventUtil and records whether each is news/refresh_data.
     */
    public void onEventMainThread(EventBean event) {
        answers.add(EventUtil.isEvent(event, "news", "refresh_data") + "");
    }

    /**
     * Checks that a subscriber registered twice gets each event once and gets nothing after
     * unregister, leaving a single true.
     */
    @Test
    public void eventReachesDoublyRegisteredSubscriberOnce() {
        EventUtil events = EventUtil.getInstance();
        events.register(this);
        events.register(this);
        events.post("news", "refresh_data", null);
        events.unregister(this);
        events.post("news", "refresh_data", null);
        assertEquals("[true]", answers.toString());
    }

    @Test
    public void switchingAppsRestartsLauncherWithItsMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An unknown app id fails with a toast and leaves the current menu, whose first module is
        // still 新闻.
        getAppConfigures(main, "no-such-app");
        waitUntil(() -> "应用配置加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新闻", getMenuModules().get(0).get("name"));
        // A known id starts a new launcher. Building it from that intent shows the other app's
        // three menu names.
        getAppConfigures(main, "xm-app-0001");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        MainActivity other = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("[厦门新闻, 号, 我的]", texts(other.findViewById(R.id.core_main_menu)).toString());
    }
}
