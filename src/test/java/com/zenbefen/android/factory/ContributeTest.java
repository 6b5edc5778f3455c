/*
 * Drives the contribute tab of the launcher against the stub content server: list paging and
 * reload, video playback and rotation, praise and collect, the comment, send and share buttons,
 * and the user's own list. Static helpers sign in or out through LoginUtil, launch MainActivity on
 * a menu entry, wait for a list to reach a row count and read the next started screen;
 * HarvestUserTest imports them statically. The empty activities at the end supply the class names
 * that opened compares against.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Phaser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContributeTest extends AppTestBase {
    /**
     * Set by openList and read by firstRow and the tests, so each test calls openList before
     * touching them.
     */
    private ActivityController<MainActivity> controller;
    private ModContributeStyle10Fragment fragment;
    private RecyclerView list;

    /**
     * Empty token, id and mobile act as a sign-out, so a login made in one test does not carry
     * into the next.
     */
    @After
    public void signOut() {
        signIn("", "", "");
    }

    static void signIn(String token, String id, String mobile) {
        LoginUtil.getInstance(null).loginSuccess(RuntimeEnvironment.getApplication(), token, id, mobile);
    }

    /**
     * Takes the next activity started from the application and fails unless its class is screen.
     * The intent is consumed, so two calls in a row check two successive launches, and the intent
     * is returned so callers can read its extras.
     */
    static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Moves the main looper's clock on by one second and runs everything that falls due, so posted
     * layout passes and short delays finish.
     */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * layout must be a RecyclerViewLayout. This waits until its adapter holds exactly rows items,
     * then runs a second of frames so the new rows are laid out before callers read children.
     */
    static RecyclerView rows(View layout, int rows) throws Exception {
        RecyclerView list = ((RecyclerViewLayout) layout).getRecyclerview();
        waitUntil(() -> ((BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount() == rows);
        frames();
        return list;
    }

    /**
     * Index 1 opens the contribute tab and index 2 the harvest tab in these tests.
     */
    static ActivityController<MainActivity> launch(int menuItem) {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        ((LinearLayout) launcher.get().findViewById(R.id.core_main_menu)).getChildAt(menuItem).performClick();
        frames();
        return launcher;
    }

    /**
     * Screens here read their arguments from a bundle stored under the extra key, with sign naming
     * the module.
     */
    static Intent extra(String sign) {
        Bundle extra = new Bundle();
        extra.putString("sign", sign);
        return new Intent().putExtra("extra", extra);
    }

    /**
     * Opens the contribute tab and waits for its first page of 20 rows.
     */
    private void openList() throws Exception {
        controller = launch(1);
        fragment = (ModContributeStyle10Fragment) controller.get().getSupportFragmentManager().findFragmentByTag("core_tab_contribute");
        list = rows(fragment.getView().findViewById(R.id.recycler_view), 20);
    }

    /**
     * Child 0 of the RecyclerView is the top row shown after openList.
     */
    private View firstRow(int id) {
        return list.getChildAt(0).findViewById(id);
    }

    private String firstRowText(int id) {
        return ((TextView) firstRow(id)).getText().toString();
    }

    /**
     * Checks paging to the end of the list, a reload by event, and a refill of the list while the
     * pool is held.
     */
    @Test
    public void listPagesReloadsAndShowsTheCacheFirst() throws Exception {
        openList();
        // The list's grandparent is the RecyclerViewLayout that rows needs.
        View layout = (View) list.getParent().getParent();
        // Scrolling to row 19, the last of 20, loads a second page of 5. The scroll to row 24 must
        // leave the count at 25, so the end of the list loads nothing more.
        for (int last : new int[]{19, 24}) {
            list.scrollToPosition(last);
            frames();
            settle(300);
            rows(layout, 25);
        }
        // No toast may appear from reaching the end.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A refrshList event on the contribute channel reloads the list from its first page, back
        // to 20 rows.
        EventUtil.getInstance().post("contribute", "refrshList", "success");
        rows(layout, 20);
        // Four tasks block on the phaser and occupy all four ThreadPoolUtil threads, so any work
        // queued on that pool waits. openList must still reach 20 rows.
        Phaser network = new Phaser(1);
        try {
            for (int i = 0; i < 4; i++) {
                ThreadPoolUtil.execute(() -> network.awaitAdvance(0));
            }
            openList();
        } finally {
            // Arriving ends phase 0 and frees the four tasks even when openList fails, so later
            // tests do not find the shared pool stuck.
            network.arrive();
        }
    }

    /**
     * Checks that the cover plays a video and that rotating the screen switches the player between
     * full screen and inline.
     */
    @Test
    public void coverPlaysVideoAndLandscapeFillsTheScreen() throws Exception {
        openList();
        firstRow(R.id.video_indexpic).performClick();
        ViewGroup content = (ViewGroup) fragment.getView().findViewById(R.id.top_layout).getParent();
        // The player sits as the third child of the fragment's content layout.
        ViewGroup player = (ViewGroup) ((ViewGroup) content.getChildAt(2)).getChildAt(0);
        VideoView video = (VideoView) player.getChildAt(0);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/video/contribute-401.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // These views must hide in landscape: the player's first two siblings and the second child
        // of the fragment root.
        View[] hidden = {content.getChildAt(0), content.getChildAt(1), ((ViewGroup) fragment.getView()).getChildAt(1)};
        // Changing the qualifiers and sending a configuration change rotates the activity. In
        // landscape the player must be MATCH_PARENT (-1) wide with the other views gone; portrait
        // restores them.
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange();
            assertEquals(turn.equals("+land"), player.getLayoutParams().width == -1);
            for (View v : hidden) {
                assertEquals(turn.equals("+land") ? View.GONE : View.VISIBLE, v.getVisibility());
            }
        }
    }

    /**
     * Checks that praise counts only once and that collect toggles, after a failed attempt while
     * signed out.
     */
    @Test
    public void praiseOnceAndCollectToggles() throws Exception {
        openList();
        // The first praise raises the count to 1, and the second is refused with a toast.
        firstRow(R.id.praise_layout).performClick();
        frames();
        assertEquals("1", firstRowText(R.id.praise_num));
        firstRow(R.id.praise_layout).performClick();
        assertEquals("已点赞过", ShadowToast.getTextOfLatestToast());
        // Each step pairs a collect click with its expected toast and button text. Signed out it
        // fails, after the sign-in at the end of step one it collects, and the third click
        // uncollects.
        for (String[] step : new String[][]{{"收藏失败", "收藏"}, {"收藏成功", "已收藏"}, {"取消收藏成功", "收藏"}}) {
            firstRow(R.id.collect_layout).performClick();
            waitUntil(() -> step[0].equals(ShadowToast.getTextOfLatestToast()));
            frames();
            assertEquals(step[1], firstRowText(R.id.coolect_text));
            // Reads the first whitespace-free token of the server's favorite list for the demo
            // token. It must contain id 401 exactly while the row shows it as collected.
            String favorites = "http://" + System.getProperty("api_host") + "/favorite/list?access_token=demo-token";
            assertEquals(step[1].equals("已收藏"), new Scanner(new URL(favorites).openStream()).next().contains("\"401\""));
            // Runs after every step, so only the first step is signed out; later calls repeat the
            // same login.
            signIn("demo-token", "1", "12345678901");
        }
    }

    /**
     * Checks that the comment, send and share buttons open their screens, with send asking for a
     * login first.
     */
    @Test
    public void commentSendAndShareOpenScreens() throws Exception {
        openList();
        firstRow(R.id.comment_layout).performClick();
        // The comment list receives the row's content id, 401 in the stubs.
        assertEquals("401", opened(CommentListActivity.class).getBundleExtra("extra").getString("content_id"));
        View send = fragment.getView().findViewById(R.id.contribute_send);
        // While signed out, send opens login. After signing in, the next started screen is the
        // edit screen, and a second click goes straight there.
        send.performClick();
        frames();
        opened(LoginActivity.class);
        signIn("demo-token", "1", "12345678901");
        opened(ModContributeStyle10EditActivity.class);
        send.performClick();
        opened(ModContributeStyle10EditActivity.class);
        fragment.getView().findViewById(R.id.contribute_share).performClick();
        // Share starts a chooser whose wrapped EXTRA_INTENT is a text send that begins with the
        // title and content lines.
        Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐标题\n推荐内容\n"));
    }

    /**
     * Checks the user's own list and that back first turns a landscape screen to portrait.
     */
    @Test
    public void mineListsOwnRowsAndBackTurnsPortraitFirst() throws Exception {
        signIn("demo-token", "1", "12345678901");
        Activity mine = Robolectric.buildActivity(ModContributeStyle10MineActivity.class, extra("contribute")).setup().get();
        // The signed-in user's own list shows 15 rows from the stubs.
        rows(mine.findViewById(R.id.recycler_view), 15);
        // In landscape, the first back only requests portrait and keeps the screen open; in
        // portrait, back finishes it.
        RuntimeEnvironment.setQualifiers("+land");
        mine.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mine.getRequestedOrientation());
        assertFalse(mine.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        mine.onBackPressed();
        assertTrue(mine.isFinishing());
    }
}

/**
 * Empty activity whose class name is what the app starts, so opened can compare against it.
 */
class CommentListActivity extends Activity {}

class LoginActivity extends Activity {}

class ModContributeStyle10EditActivity extends Activity {}
