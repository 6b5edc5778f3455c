/*
 * Tests the harvest tab and the user-info screen against the stub server, reusing ContributeTest's
 * static helpers for sign-in, launching, row counts and started screens. The tab test covers
 * switching tabs, tapping the selected tab again, and the video full-screen event hiding the
 * action bar. The user-info test covers the fields shown, routes whose type depends on the
 * account, edits through dialogs, and a picked head image.
 */
package com.zenbefen.android.factory;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.library.EventUtil;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.util.*;

import static com.zenbefen.android.factory.ContributeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HarvestUserTest extends AppTestBase {

    /**
     * Empty values sign the user out, so the next test starts logged out.
     */
    @After
    public void signOut() {
        signIn("", "", "");
    }

    @Test
    public void tabsSwitchRetapRefreshesAndFullScreenHidesBar() throws Exception {
        // Signing in first lets both pages, the user's own included, load rows.
        signIn("demo-token", "1", "12345678901");
        Fragment harvest = launch(2).get().getSupportFragmentManager().findFragmentByTag("core_tab_harvest");
        ViewGroup root = (ViewGroup) harvest.getView();
        HogeActionBar bar = (HogeActionBar) root.getChildAt(1);
        assertEquals("[热门, 我的]", texts(bar.getCenterLayout()).toString());
        ViewGroup tabs = bar.getCenterLayout();
        // Descends through child 1 and then three times child 0 to reach the group that holds the
        // two tab views.
        for (int child : new int[]{1, 0, 0, 0}) {
            tabs = (ViewGroup) tabs.getChildAt(child);
        }
        List<Fragment> pages = harvest.getChildFragmentManager().getFragments();
        // Child 2 of each page's root is the list layout. The first page loads 20 rows and the
        // second 5.
        rows(((ViewGroup) pages.get(0).getView()).getChildAt(2), 20);
        View mine = ((ViewGroup) pages.get(1).getView()).getChildAt(2);
        BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) rows(mine, 5).getAdapter();
        // Emptying the second page lets the later count of 5 show that tapping the already
        // selected tab reloads it.
        adapter.clearData();
        for (int tap = 0; tap < 2; tap++) {
            tabs.getChildAt(1).performClick();
            assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
            // After both the switch and the repeat tap, the selected tab is scaled above 1 and the
            // other stays at 1.
            assertTrue(tabs.getChildAt(1).getScaleX() > 1 && tabs.getChildAt(0).getScaleX() == 1);
        }
        rows(mine, 5);
        View content = root.getChildAt(2);
        int padding = content.getPaddingBottom();
        // Event action 2 enters full screen, hiding the bar and removing the content's bottom
        // padding; action 1 restores both.
        for (int action = 2; action > 0; action--) {
            EventUtil.getInstance().post("harvest", "video_play_action", action);
            assertEquals(action == 2 ? View.GONE : View.VISIBLE, bar.getVisibility());
            assertEquals(action == 2 ? 0 : padding, content.getPaddingBottom());
        }
    }

    /**
     * Signs in as the given account, opens the update-info screen and waits until the nickname
     * shows.
     */
    private static Activity userInfo(String token, String id, String mobile, String nick) throws Exception {
        signIn(token, id, mobile);
        Activity a = Robolectric.buildActivity(ModUserCenterStyle1UpdateInfoActivity.class, extra("usercenter")).setup().get();
        waitUntil(() -> shows(a, nick));
        return a;
    }

    /**
     * Clicks a row and checks the opration_type passed to the opened screen.
     */
    private static void route(Activity a, int row, Class<?> screen, int type) {
        a.findViewById(row).performClick();
        assertEquals(type, opened(screen).getBundleExtra("extra").getInt("opration_type"));
    }

    /**
     * True when the text is on screen or is the latest toast, so one wait covers both a saved
     * value and an error message.
     */
    private static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text) || text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types value into the latest alert dialog's EditText, confirms, and waits until shown
     * appears.
     */
    private static void edit(Activity a, int row, String value, String shown) throws Exception {
        a.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(a, shown));
    }

    @Test
    public void userInfoShowsSavesEditsAndOpensRoutes() throws Exception {
        Activity a = userInfo("demo-token", "1", "12345678901", "演示用户");
        // Account 1 shows its sex, brief, the phone with its middle four digits masked, and a
        // bound platform name.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("男", "热爱生活的厦门人", "123****8901", "微信")));
        // Account 1 opens the phone, password and third-party rows with types 9, 8 and 0, and
        // account 2 gets 4 and 11, so the type follows the account's data.
        route(a, R.id.update_tel_layout, BindMobileActivity.class, 9);
        route(a, R.id.update_pwd_layout, PasswordSettingStyle1Activity.class, 8);
        route(a, R.id.update_third_platform_layout, BindTypeTwoActivity.class, 0);
        Activity b = userInfo("demo-token-2", "2", "13800000002", "测试用户二");
        route(b, R.id.update_tel_layout, BindMobileActivity.class, 4);
        route(b, R.id.update_pwd_layout, PasswordSettingStyle1Activity.class, 11);
        // An empty nickname is refused with a toast. The nickname and brief edits that follow show
        // their new text.
        edit(b, R.id.update_nickname_layout, "", "昵称不能为空");
        edit(b, R.id.update_nickname_layout, "新昵称", "新昵称");
        edit(b, R.id.update_brief_layout, "新简介", "新简介");
        // Picking the first sex item must show 男.
        b.findViewById(R.id.update_sex_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> shows(b, "男"));
        // Clearing toasts stops an earlier 修改成功 from satisfying the head-image wait.
        ShadowToast.reset();
        b.findViewById(R.id.update_head_layout).performClick();
        Uri image = Uri.parse("content://pictures/1");
        shadowOf(b.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Answers the picker started for a result with a content URI backed by a few registered
        // bytes. The screen must then toast 修改成功.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        waitUntil(() -> shows(b, "修改成功"));
    }
}

class BindMobileActivity extends Activity {}

class PasswordSettingStyle1Activity extends Activity {}

class BindTypeTwoActivity extends Activity {}
