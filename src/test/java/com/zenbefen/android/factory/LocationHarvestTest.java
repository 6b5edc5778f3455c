/*
 * Tests the news module's study column, city picker and harvest list screens against the stub
 * server, then the FinalDb cache, JSON and text conversions, and list time labels. build wraps
 * screen arguments in the extra bundle with sign set to news. rv finds a RecyclerView, items reads
 * its adapter's data, and tap clicks the first laid-out row whose texts contain a name.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.mixutils.MixList10CItyHistoryUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.*;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static com.zenbefen.android.factory.util.json.JsonUtil.parseJsonBykey;
import static com.zenbefen.android.util.ConvertUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class LocationHarvestTest extends AppTestBase {

    private static <T extends Activity> ActivityController<T> build(Class<T> c, String k, String v) {
        Bundle b = new Bundle();
        b.putString("sign", "news");
        b.putString(k, v);
        return Robolectric.buildActivity(c, new Intent().putExtra("extra", b));
    }

    /**
     * Searches depth first: the view itself if it is a RecyclerView, otherwise the first match
     * among its children in order, or null when there is none.
     */
    private static RecyclerView rv(Object o) {
        View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
        RecyclerView r = v instanceof RecyclerView ? (RecyclerView) v : null;
        for (int i = 0; r == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            r = rv(((ViewGroup) v).getChildAt(i));
        }
        return r;
    }

    private static List items(Activity a) {
        return ((BaseSimpleRecycleAdapter) rv(a).getAdapter()).getItems();
    }

    /**
     * A second of main looper time runs first so rows are laid out. If no row matches, i ends at
     * the child count, getChildAt gives null and the click fails the test.
     */
    private static void tap(Activity a, String name) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView r = rv(a);
        int i = 0;
        while (i < r.getChildCount() && !texts(r.getChildAt(i)).contains(name)) {
            i++;
        }
        r.getChildAt(i).performClick();
    }

    /**
     * Joins, in list order, the names of the cities in the given group.
     */
    private static String cities(Activity a, String group) {
        String out = "";
        for (Mix10CityBean c : (List<Mix10CityBean>) items(a)) {
            out += group.equals(c.getGroup_name()) ? c.getName() : "";
        }
        return out;
    }

    /**
     * A Long is an age: now minus that age is formatted with the pattern and passed to
     * standard_MixList, while a String is passed as it is. For example, 330000 ms is 5.5 minutes,
     * which truncates to 5分钟前, and 11000000 ms truncates to 3小时前.
     */
    private static String time(Object t) {
        String p = "yyyy-MM-dd HH:mm:ss";
        return DataConvertUtil.standard_MixList(t instanceof Long
                ? new SimpleDateFormat(p).format(new Date(System.currentTimeMillis() - (Long) t)) : (String) t, p);
    }

    @Test
    public void studyColumnHeaderPagingCacheAndBack() throws Exception {
        Activity a = build(ModMixListStyle10XIStudyActivity.class, "column_id", "5").setup().get();
        // The first page holds 20 items, and the header's title and 64-pixel-wide icon come from
        // the column's stub data.
        waitUntil(() -> items(a).size() == 20);
        assertEquals("[新时代学习课堂]", texts(a.findViewById(R.id.mix_xi_study_header_title_tv)).toString());
        ImageView icon = a.findViewById(R.id.mix_xi_study_header_title_iv);
        waitUntil(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
        // Scrolling to item 20 loads a second page of 6. Scrolling to its end loads nothing more
        // and shows no toast.
        rv(a).scrollToPosition(20);
        waitUntil(() -> items(a).size() == 26);
        rv(a).scrollToPosition(26);
        settle(300);
        assertNull(getTextOfLatestToast());
        // cached page, before any answer
        Activity second = build(ModMixListStyle10XIStudyActivity.class, "column_id", "5").create().get();
        assertEquals(20, items(second).size());
        // The back icon finishes the screen.
        a.findViewById(R.id.mix_xi_study_back_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cityPickerRecentCitiesAndTaps() throws Exception {
        // With isLocalApp 0 and no location, the first row reads 未开启定位, and the list has 10 items
        // in all.
        Activity a = build(ModMixListStyle10SelectLocationActivity.class, "isLocalApp", "0").setup().get();
        waitUntil(() -> items(a).size() == 10);
        assertEquals("[未开启定位]", texts(rv(a).getChildAt(0)).toString());
        // The 全部城市 group lists nine cities in server order, and one item decoration is attached.
        assertEquals("厦门福州泉州漳州莆田三明龙岩南平宁德", cities(a, "全部城市"));
        assertEquals(1, rv(a).getItemDecorationCount());
        String[] names = {"厦门", "福州", "泉州", "漳州"};
        // Tapping each of four cities opens the harvest list with that city's id, 1 to 4.
        for (int i = 0; i < 4; i++) {
            tap(a, names[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ModMixListStyle10HarvestActivity.class.getName() + (i + 1),
                    next.getComponent().getClassName() + next.getBundleExtra("extra").getString("id"));
        }
        // The recent group holds three of the four tapped cities, newest first.
        assertEquals("漳州泉州福州", cities(a, "常用城市"));
        // 宁德 lies past the first screen, so the list scrolls to item 12 first. That city is not
        // open, so it only toasts 暂未开通 and starts nothing.
        rv(a).scrollToPosition(12);
        tap(a, "宁德");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("暂未开通", getTextOfLatestToast());
    }

    @Test
    public void harvestListCacheOutlinkAppSwitchAndNoUuid() throws Exception {
        Activity a = build(ModMixListStyle10HarvestActivity.class, "id", "1").setup().get();
        waitUntil(() -> items(a).size() == 10);
        // A second screen for the same id, made with create alone, already holds 10 items from the
        // cache.
        assertEquals(10, items(build(ModMixListStyle10HarvestActivity.class, "id", "1").create().get()).size());
        // Rows route three ways: one opens a web link, one that is not open only toasts, and one
        // switches to another app's launcher.
        tap(a, "鹭岛号");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/microsite/601", view.getAction() + " " + view.getData());
        tap(a, "湖里号");
        assertEquals("暂未开通", getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, "思明号");
        // The switch starts the new launcher at once but finishes this screen only after more main
        // looper time passes.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(a.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("[厦门新闻, 号, 我的]", texts(main.findViewById(R.id.core_main_menu)).toString());
    }

    @Test
    public void finalDbAndAnswerCache() {
        FinalDb fdb = Util.getFinalDb();
        // City 3 is saved with is_no_open_location true. Deleting 2 leaves 1 and 3, which getList
        // returns in the order 3 then 1.
        for (String id : "1,2,3".split(",")) {
            Mix10CityBean c = new Mix10CityBean();
            c.setId(id);
            c.setIs_no_open_location(id.equals("3"));
            fdb.save(c);
        }
        fdb.deleteByWhere(Mix10CityBean.class, "id=?", "2");
        String rows = "";
        for (Mix10CityBean c : MixList10CItyHistoryUtil.getList(fdb)) {
            rows += c.getId() + c.isIs_no_open_location();
        }
        assertEquals("3true1false", rows);
        // Saving DBDetailBean twice for one url keeps a single row with the latest data, and the
        // DBListBean row for the same url is kept apart.
        Util.save(fdb, DBDetailBean.class, "old", "u");
        Util.save(fdb, DBDetailBean.class, "new", "u");
        Util.save(fdb, DBListBean.class, "list", "u");
        assertEquals("new1list", Util.find(fdb, DBDetailBean.class, "u").getData()
                + fdb.findAllByWhere(DBDetailBean.class, "url=?", "u").size() + Util.find(fdb, DBListBean.class, "u").getData());
    }

    @Test
    public void textValuesAndListTimes() throws Exception {
        JSONObject o = new JSONObject("{\"n\":12,\"z\":null,\"o\":{\"a\":1}}");
        // A null object, a missing key and a JSON null each give empty text; 12 gives 12 and a
        // nested object gives its JSON.
        assertEquals("12{\"a\":1}", parseJsonBykey(null, "k") + parseJsonBykey(o, "x") + parseJsonBykey(o, "z")
                + parseJsonBykey(o, "n") + parseJsonBykey(o, "o"));
        // The sum holds with null and abc giving 0 and 12.7 truncating to 12.
        assertEquals(12, toInt(null) + toInt("abc") + toInt("12.7"));
        // 1 and upper-case TRUE count as true, while null, 0 and yes do not.
        assertTrue(toBoolean("1") && toBoolean("TRUE"));
        assertFalse(toBoolean(null) || toBoolean("0") || toBoolean("yes"));
        assertEquals("刚刚5分钟前3小时前", time(30000L) + time(330000L) + time(11000000L));
        // December 31 of the current year takes the same-year MM-dd form.
        assertEquals("12-31", time(Calendar.getInstance().get(Calendar.YEAR) + "-12-31 23:59:59"));
        // A past year keeps yyyy-MM-dd, an unparsable string comes back unchanged, and a blank one
        // gives the empty string.
        assertEquals("2001-02-03abc", time("2001-02-03 04:05:06") + time("abc") + time(" "));
    }
}
