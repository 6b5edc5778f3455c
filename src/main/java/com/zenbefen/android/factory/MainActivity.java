/*
 * Builds the launcher screen in code: a full-size content frame with a bottom menu bar laid over
 * it, and one equally weighted label per menu module from the configuration. Tapping a label calls
 * showModule, and so does startup for index 0. showModule finds or reflectively creates that
 * module's fragment, hides every other fragment in the manager and colors the chosen label. The
 * modules list read in onCreate is the state both methods share, and an index passed to showModule
 * is a position both in it and among menuLayout's children, which are added in the same order.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * The launcher: the configuration's menu modules in a bottom menu (attrs/menuHeight dp) over the
 * chosen module's fragment (<native_ui>Fragment, argument "sign"), the first one at start.
 */
public class MainActivity extends BaseActivity {
    private LinearLayout menuLayout;
    /**
     * Menu entries in display order; each map is read for "name", "uniqueid" and "native_ui".
     */
    private List<Map<String, String>> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        // showModule adds fragments into this id, so it must be set before any transaction.
        content.setId(R.id.core_main_content);
        root.addView(content);
        menuLayout = new LinearLayout(this);
        menuLayout.setId(R.id.core_main_menu);
        menuLayout.setBackgroundColor(Color.WHITE);
        // Menu height in dp, 50 when the key is absent; it is converted to pixels below.
        int height = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
        root.addView(menuLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(height), Gravity.BOTTOM));
        setContentView(root);
        modules = ConfigureUtils.getMenuModules();
        for (int i = 0; i < modules.size(); i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            TextView tv = new TextView(this);
            tv.setText(modules.get(i).get("name"));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModule(position);
                }
            });
            // Zero width with weight 1 splits the bar evenly; for example, four modules each take
            // a quarter.
            menuLayout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // With no modules nothing is shown and no fragment is created.
        if (!modules.isEmpty()) {
            showModule(0);
        }
    }

    /** Shows the module at index of the menu, keeping the fragments of visited ones hidden. */
    private void showModule(int index) {
        Map<String, String> module = modules.get(index);
        // The tag is built from uniqueid, so a second tap reuses the fragment already in the
        // manager instead of adding another.
        String tag = "core_tab_" + module.get("uniqueid");
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            try {
                // The class name comes from the module's native_ui; for example,
                // "ModHarvestStyle5Hot" gives ModHarvestStyle5HotFragment in this package. Any
                // reflection failure ends in the toast and leaves the current page and label
                // colors as they were.
                target = (Fragment) Class.forName("com.zenbefen.android.factory." + module.get("native_ui") + "Fragment").newInstance();
            } catch (Exception e) {
                CustomToast.showToast(this, getString(R.string.core_page_missing));
                return;
            }
            Bundle args = new Bundle();
            args.putString("sign", module.get("uniqueid"));
            target.setArguments(args);
            ft.add(R.id.core_main_content, target, tag);
        }
        // Every other fragment is hidden rather than removed, so visited modules keep their views
        // and state while only the target shows.
        for (Fragment f : fm.getFragments()) {
            if (f != target) {
                ft.hide(f);
            }
        }
        // The commit is synchronous, so the next tap's findFragmentByTag sees a fragment just
        // added; allowing state loss keeps a tap after state saving from throwing.
        ft.show(target).commitNowAllowingStateLoss();
        // The selected label takes attrs/colorScheme or its default, and every other label turns
        // gray.
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            ((TextView) menuLayout.getChildAt(i)).setTextColor(i == index ? selected : Color.GRAY);
        }
    }
}
