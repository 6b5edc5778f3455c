/*
 * Robolectric tests of the news mix list in MainActivity, run against the HTTP endpoints named in
 * the "news" module configuration. Each test writes config keys or API URLs into ConfigureUtils
 * maps, starts a fresh activity and waits for a loaded mix adapter, then checks texts, started
 * intents, toasts and the local database. The helpers walk the window's view tree depth-first. To
 * tap, they wait 1000 ms of looper time and click the nearest clickable ancestor of a shown text.
 * Started intents are popped one at a time, in order.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.adapter.ModMixListStyle10PagerView;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.Mix10ViewFipper;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.*;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The news mix list; a tall screen lays out every row. */
@Config(qualifiers = "h3000dp")
public class MixListTest extends AppTestBase {

    /**
     * Expects four column tabs, the last an outlink. Tapping it first selects page 3 and starts a
     * view intent for its link, and after a 1000 ms idle the pager is back on page 0. With
     * attrs/canSubscribe set to "1", a subscribe row lists the same columns after 订阅. Tapping 学习
     * there opens the study activity with column_id 5.
     */
    @Test
    public void columnTabsOutlinkSnapBackAndSubscribeRow() throws Exception {
        news().put("attrs/canSubscribe", "1");
        MainActivity a = start();
        View bar = all(decor(a), CompColumnBarBaseOfTabLayout.class).get(0);
        assertEquals("[推荐, 本地, 学习, 外链]", texts(bar).toString());
        tap(bar, "外链");
        assertEquals(3, pager(a).getCurrentItem());
        assertEquals("https://example.org/news", next().getDataString());
        idle(1000);
        assertEquals(0, pager(a).getCurrentItem());
        // The subscribe row appears only after the list has loaded, so it is polled for rather
        // than read at once.
        waitUntil(() -> !all(decor(a), CompSubscirbeBase.class).isEmpty());
        View sub = all(decor(a), CompSubscirbeBase.class).get(0);
        assertEquals("[订阅, 推荐, 本地, 学习, 外链]", texts(sub).toString());
        tap(sub, "学习");
        Intent intent = next();
        assertEquals(".ModMixListStyle10XIStudyActivity", intent.getComponent().getShortClassName());
        assertEquals("5", intent.getBundleExtra("extra").getString("column_id"));
    }

    /**
     * Checks four ways of ending up with a single page and a hidden bar: a pager view given a null
     * tab list, a column URL for the app xm, openColumn "0", and a column request that fails.
     */
    @Test
    public void oneColumnNoColumnsOrOpenColumnZeroGiveOnePage() throws Exception {
        ModMixListStyle10PagerView tabs = all(decor(start()), ModMixListStyle10PagerView.class).get(0);
        tabs.setTabList(null);
        tabs.show(new Bundle());
        assertEquals(1, tabs.getViewPager().getAdapter().getCount());
        setApi("column_url", api("column_url") + "&app=xm");
        assertOnePageNoBar(start());
        // Port 0 binds a free port. With a 100 ms timeout, accept throws SocketTimeoutException if
        // the app never connects. That is the expected outcome and shows openColumn "0" skips the
        // column request; a connection would reach fail().
        try (ServerSocket columns = new ServerSocket(0)) {
            columns.setSoTimeout(100);
            setApi("column_url", "http://localhost:" + columns.getLocalPort());
            news().put("attrs/CompColumnBar/openColumn", "0");
            assertOnePageNoBar(start());
            columns.accept();
            fail();
        } catch (SocketTimeoutException expected) {
        }
        news().put("attrs/CompColumnBar/openColumn", "1");
        assertOnePageNoBar(start()); // the column request fails: its port is closed now
    }

    /**
     * Expects the loaded row cssids, with the slide title and its 1/4 counter on screen. It then
     * makes every HTTP request fail and reports no network. The page still shows the same rows,
     * with a 网络连接失败 toast and no retry prompt. Only after the cached rows other than the columns
     * response are deleted does a new activity show the retry prompt.
     */
    @Test
    public void pageShowsSectionsThenCacheWhenOfflineOrFailure() throws Exception {
        MainActivity a = start();
        ModMixListStyle10Adapter ad = adapter(a);
        assertEquals("[21, 8, 8, 8, 8, 8, 8, 21, 2, 3, 3, 3, 21, 4, 21, 5, 22]", cssids(ad));
        assertTrue(texts(decor(a)).containsAll(asList("海峡两岸青年创业周开幕", "1/4")));
        Properties saved = (Properties) System.getProperties().clone();
        // The socket is closed when this block ends, so its port refuses connections and a proxy
        // pointed at it makes each request fail.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + s.getLocalPort());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The JDK's default nonProxyHosts lets localhost bypass the proxy; clearing it sends local
        // requests through the closed proxy as well.
        System.setProperty("http.nonProxyHosts", "");
        try {
            shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            MainActivity b = start();
            assertEquals(cssids(ad), cssids(adapter(b)));
            waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(texts(decor(b)).contains("加载失败，点击重试"));
            Util.getFinalDb().deleteByWhere(DBDetailBean.class, "url not like ?", "%columns%");
            // Built directly, because start() waits for a loaded mix adapter, which this start
            // with no cache cannot produce.
            View c = decor(Robolectric.buildActivity(MainActivity.class).setup().get());
            waitUntil(() -> texts(c).contains("加载失败，点击重试"));
        } finally {
            // Restores the cloned properties so later activities reach the server without the
            // proxy.
            System.setProperties(saved);
        }
    }

    /**
     * Eight taps of 换一换 each replace the batch, and only the eighth brings back the first batch's
     * lead title, so the batches cycle. Disliking the first item with the second reason drops the
     * list from 5 rows to 4. Once the server stops returning that title, a refresh gives a new
     * batch of 5.
     */
    @Test
    public void changeWrapsAroundAndDislikeDropsItem() throws Exception {
        MainActivity a = start();
        ModMixListStyle10Adapter ad = adapter(a);
        String first = batch(ad).get(0).getTitle();
        for (int i = 1; i <= 8; i++) {
            String before = batch(ad).get(0).getTitle();
            tap(decor(a), "换一换");
            waitUntil(() -> !batch(ad).get(0).getTitle().equals(before));
            // Lets the new batch bind before its title is looked for on screen.
            idle(100);
            assertTrue(texts(decor(a)).contains(batch(ad).get(0).getTitle()));
            assertEquals(i == 8, batch(ad).get(0).getTitle().equals(first));
        }
        decor(a).findViewById(R.id.mix_sub_delete_like_iv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> reasons = texts(popup);
        assertEquals("不感兴趣", reasons.get(reasons.size() - 1));
        tap(popup, reasons.get(1));
        tap(popup, "确定");
        assertEquals(4, ((RecyclerView) decor(a).findViewById(R.id.mix_rv)).getAdapter().getItemCount());
        // Polls the server's first topnews page until the disliked title is gone, so the refresh
        // below does not race the dislike request.
        waitUntil(() -> !new Scanner(new URL(api("home_page_topnews") + "&offset=0").openStream(), "UTF-8").useDelimiter("\\A").next().contains(first));
        all(decor(a), RecyclerViewLayout.class).get(0).startRefresh();
        waitUntil(() -> !batch(ad).get(0).getTitle().equals(first));
        assertEquals(5, batch(ad).size());
    }

    /**
     * Tapping a detail item with no supported route shows the unsupported-page toast, greys its
     * title to 0xff858585 and records one history row under its item id; the first slide does the
     * same. An outlink item starts a view intent for its link. With attrs/cloudHistory set to "1",
     * the tap goes to the history_add URL and no local row is written for id 13.
     */
    @Test
    public void tapOpensRouteGreysTitleAndRecordsHistory() throws Exception {
        View d = decor(start());
        String focus = "融媒聚焦：城市更新进行时";
        tap(d, focus);
        assertEquals("暂不支持打开该页面", ShadowToast.getTextOfLatestToast());
        assertEquals(0xff858585, textView(d, focus).getCurrentTextColor());
        assertEquals(1, history("11"));
        ShadowToast.reset();
        all(d, SliderImageViewItem.class).get(0).performClick();
        assertEquals("暂不支持打开该页面", ShadowToast.getTextOfLatestToast());
        assertEquals(1, history("1"));
        tap(d, "一图读懂今年政府工作报告");
        assertEquals("https://example.org/report", next().getDataString());
        try (ServerSocket cloud = new ServerSocket(0)) {
            // accept waits up to 10 s. The first line read is the HTTP request line, so module_id
            // and content_id must be in the URL query.
            cloud.setSoTimeout(10000);
            ConfigureUtils.config_map.put("attrs/cloudHistory", "1");
            ConfigureUtils.api_map.put("cloudHistory/m_myHistory_add", "http://localhost:" + cloud.getLocalPort() + "/h?a=1");
            tap(d, "聚焦乡村振兴新图景");
            try (Socket s = cloud.accept()) {
                assertTrue(new Scanner(s.getInputStream()).nextLine().contains("module_id=detail&content_id=13"));
            }
        }
        assertEquals(0, history("13"));
    }

    /**
     * Binds one row of each listed cssid in a bare activity, each row with three children. Rows 1,
     * 2, 4 and 5 show their first child's title; rows 3, 6, 7, 8 and 21 show their own title; row
     * 22 shows the 换一换 button. The flipper stops when the listener gets 1, which is not
     * View.VISIBLE (0), and restarts on VISIBLE.
     */
    @Test
    public void everyRowStyleBindsAndFlipperRunsOnlyWhileVisible() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        a.setContentView(rv);
        ModMixListStyle10Adapter ad = new ModMixListStyle10Adapter(a, news());
        rv.setAdapter(ad);
        ArrayList<Mix10ItemBean> rows = new ArrayList<>();
        for (String c : "1 2 3 4 5 6 7 8 21 22".split(" ")) {
            Mix10ItemBean row = bean(c, "t" + c);
            row.setChild_item_beans(asList(bean(c, "c" + c + "a"), bean(c, "c" + c + "b"), bean(c, "c" + c + "c")));
            rows.add(row);
        }
        ad.appendData(rows);
        // Runs pending main-looper tasks so the rows are laid out before their texts are read.
        idle(0);
        assertTrue(texts(rv).containsAll(asList("c1a c2a t3 c4a c5a t6 t7 t8 t21 换一换".split(" "))));
        Mix10ViewFipper flipper = all(rv, Mix10ViewFipper.class).get(0);
        assertTrue(flipper.isFlipping());
        ad.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(1);
        assertFalse(flipper.isFlipping());
        ad.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(View.VISIBLE);
        assertTrue(flipper.isFlipping());
    }

    /**
     * The news module's configuration map. Tests put keys such as attrs/canSubscribe into it
     * before starting an activity.
     */
    private static Map<String, String> news() {
        return ConfigureUtils.getModuleData("news");
    }

    private static String api(String key) {
        return ConfigureUtils.getUrl(ConfigureUtils.toMap(news().get("api")), key);
    }

    /**
     * The module keeps its API URLs as one JSON string under "api". A URL is changed by parsing
     * that string, replacing the key and storing the string back.
     */
    private static void setApi(String key, String url) throws Exception {
        news().put("api", new JSONObject(news().get("api")).put(key, url).toString());
    }

    private static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> adapter(a) != null);
        return a;
    }

    private static void assertOnePageNoBar(MainActivity a) {
        assertEquals(View.GONE, all(decor(a), CompColumnBarBaseOfTabLayout.class).get(0).getVisibility());
        assertEquals(1, pager(a).getAdapter().getCount());
    }

    /**
     * A RecyclerView can hold this adapter before its rows have loaded. Only an adapter whose last
     * row has cssid 22 counts, and until one exists this returns null, which start() polls for.
     */
    private static ModMixListStyle10Adapter adapter(Activity a) {
        for (RecyclerView rv : all(decor(a), RecyclerView.class)) {
            if (rv.getAdapter() instanceof ModMixListStyle10Adapter && cssids((ModMixListStyle10Adapter) rv.getAdapter()).endsWith("22]")) {
                return (ModMixListStyle10Adapter) rv.getAdapter();
            }
        }
        return null;
    }

    private static String cssids(ModMixListStyle10Adapter ad) {
        List<String> out = new ArrayList<>();
        for (Object item : ad.getItems()) {
            out.add(((Mix10ItemBean) item).getCssid());
        }
        return out.toString();
    }

    /**
     * Returns the children of the second-to-last row, the one just before the trailing cssid 22
     * row with 换一换. In the loaded list that row has cssid 5 and holds the batch that 换一换 replaces.
     */
    private static List<Mix10ItemBean> batch(ModMixListStyle10Adapter ad) {
        return ((Mix10ItemBean) ad.getItems().get(ad.getItems().size() - 2)).getChild_item_beans();
    }

    private static Mix10ItemBean bean(String cssid, String title) {
        Mix10ItemBean bean = new Mix10ItemBean();
        bean.setCssid(cssid);
        bean.setTitle(title);
        bean.setGroup_name(title);
        return bean;
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewpager);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Searches depth-first, a parent before its children, and the root itself counts when it
     * matches.
     */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    /**
     * Only shown views with exactly this text count; when none matches, the AssertionError carries
     * the text.
     */
    private static TextView textView(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Idles 1000 ms first so delayed layout and loading can finish. It then climbs from the text
     * view to the first ancestor with a click listener and clicks that.
     */
    private static void tap(View root, String text) {
        idle(1000);
        View view = textView(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Each call removes and returns the next intent the application started, in start order, or
     * null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts the browse history rows stored under this item id.
     */
    private static int history(String id) {
        return Util.getFinalDb().findAllByWhere(BrowseHistoryDBUtil.BrowseHistoryBean.class, "id=?", id).size();
    }
}
