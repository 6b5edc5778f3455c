/*
 * Robolectric tests of list screens and shared widgets. They cover the city picker and harvest
 * activities with their title bar and pull gesture, RecyclerViewLayout's loading, empty, data and
 * failure states with a header and load-more calls, OnClickEffectiveListener's repeat-click guard,
 * and MyViewPager's swipe lock. A recorder appends each load callback's isRefresh flag to calls.
 * Each test can then check the order of refreshes (true) and load-mores (false).
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.library.EventUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScreensTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so calls starts empty every time.
     */
    private final ArrayList<Boolean> calls = new ArrayList<>();
    private final RecyclerDataLoadListener recorder = (layout, isRefresh) -> calls.add(isRefresh);

    /**
     * Starts the activity with an extra bundle for the news module and checks the first text of
     * the content's first child against the title. It returns the second child as the list once
     * that list shows more than one row.
     */
    private static RecyclerViewLayout open(Class<? extends Activity> cls, String title) throws Exception {
        Bundle extra = new Bundle();
        extra.putString("sign", "news");
        extra.putString("id", "1");
        Activity a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra", extra)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(title, texts(root.getChildAt(0)).get(0));
        RecyclerViewLayout list = (RecyclerViewLayout) root.getChildAt(1);
        waitUntil(() -> list.getRecyclerview().getChildCount() > 1);
        return list;
    }

    private static void append(BaseSimpleRecycleAdapter adapter, String item) throws Exception {
        adapter.appendData(new ArrayList<>(Arrays.asList(item)));
        settle(50);
    }

    /**
     * A synthetic drag at x 100 from y 10 down to y 400, then a release, with every event stamped
     * at time 0.
     */
    private static void pull(View v) {
        for (int[] e : new int[][]{{ACTION_DOWN, 10}, {ACTION_MOVE, 60}, {ACTION_MOVE, 400}, {ACTION_UP, 400}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void cityPickerAndHarvestListOpenWithBarRowsAndPull() throws Exception {
        for (RecyclerViewLayout list : Arrays.asList(open(ModMixListStyle10SelectLocationActivity.class, "选择城市"),
                open(ModMixListStyle10HarvestActivity.class, "选择号"))) {
            list.setListLoadCall(recorder);
            pull(list.getxRefreshRecycleView());
        }
        assertEquals("[true]", calls.toString());
    }

    @Test
    public void listLayoutLoadCallsStatesAndHeader() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        RecyclerViewLayout list = new RecyclerViewLayout(a);
        BaseSimpleRecycleAdapter adapter = new BaseSimpleRecycleAdapter<RVBaseViewHolder>(a) {
            public RVBaseViewHolder getViewHolder(View view) {
                return new RVBaseViewHolder(view);
            }
            public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
                return getViewHolder(new TextView(mContext));
            }
            public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
                ((TextView) holder.itemView).setText("" + items.get(position));
            }
        };
        list.setAdapter(adapter);
        list.setListLoadCall(recorder);
        a.setContentView(list);
        list.showLoading();
        assertEquals("[加载中...]", texts(list).toString());
        list.startRefresh();
        list.showData(false);
        assertTrue(texts(list).contains("暂无数据"));
        TextView header = new TextView(a);
        list.setHeaderView(header);
        header.setText("H");
        append(adapter, "a");
        // The header takes position 0, so items start at 1.
        assertEquals(1, adapter.getStart());
        assertEquals(Arrays.asList("H", "a"), texts(list).subList(0, 2));
        // Trace of calls: startRefresh recorded true. With load-more on, appending b and c adds
        // one false. After showData(true), appending d adds another false. With load-more off,
        // appending e adds nothing.
        list.setPullLoadEnable(true);
        append(adapter, "b");
        append(adapter, "c");
        assertEquals("[true, false]", calls.toString());
        list.showData(true);
        append(adapter, "d");
        list.setPullLoadEnable(false);
        append(adapter, "e");
        assertEquals("[true, false, false]", calls.toString());
        list.showFailure();
        assertEquals("[加载失败，点击重试]", texts(list).toString());
        // Child 3 is the failure view. Clicking it goes back to loading and asks for a refresh,
        // which is the fourth recorded call.
        list.getChildAt(3).performClick();
        assertEquals("[加载中...]", texts(list).toString());
        assertEquals("[true, false, false, true]", calls.toString());
    }

    @Test
    public void clickGuardAndPagerSwipeLock() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An array, so the anonymous listener can change the count.
        int[] clicks = {0};
        View v = new View(main);
        v.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View view) {
                clicks[0]++;
            }
        });
        // Two quick clicks count once. After a one-second wait the third click counts again, so
        // the total is two.
        v.performClick();
        v.performClick();
        SystemClock.sleep(1000);
        v.performClick();
        assertEquals(2, clicks[0]);
        MyViewPager pager = (MyViewPager) main.findViewById(R.id.viewpager);
        // Waits for more than one page, so the pager has somewhere to swipe.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        MotionEvent down = MotionEvent.obtain(0, 0, ACTION_DOWN, 100, 100, 0);
        // A video_play_action of 2 on the news channel locks the pager, so neither intercept nor
        // touch takes a down event; posting 1 unlocks it.
        EventUtil.getInstance().post("news", "video_play_action", 2);
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
        EventUtil.getInstance().post("news", "video_play_action", 1);
        assertTrue(pager.onTouchEvent(down));
    }
}
