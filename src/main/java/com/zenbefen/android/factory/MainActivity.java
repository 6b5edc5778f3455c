package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the configuration's menu modules in a bottom menu (attrs/menuHeight dp, the
 * selected one in attrs/colorScheme) over a content frame showing the chosen module's fragment
 * (com.zenbefen.android.factory.<native_ui>Fragment, argument "sign"), the first one at start.
 * Fragments of visited tabs are kept (hidden). The fragments pad themselves by the menu height.
 * When another configuration is loaded the menu and fragments are rebuilt.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private static final String TAB_TAG = "core_tab_";
    private static final String STATE_INDEX = "core_tab_index";

    private LinearLayout menuLayout;
    private final List<TextView> menuViews = new ArrayList<TextView>();
    private List<Map<String, String>> modules = new ArrayList<Map<String, String>>();
    private int currentIndex = -1;
    private int builtVersion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.core_main_content);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        menuLayout = new LinearLayout(this);
        menuLayout.setId(R.id.core_main_menu);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        root.addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        build(savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_INDEX, 0), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        rebuildIfConfigChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rebuildIfConfigChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_INDEX, Math.max(currentIndex, 0));
    }

    /** Rebuilds the menu and its fragments when another configuration was loaded since. */
    public void rebuildIfConfigChanged() {
        if (builtVersion != ConfigureUtils.getConfigVersion() && menuLayout != null
                && !isFinishing() && !getSupportFragmentManager().isDestroyed()) {
            build(0, true);
        }
    }

    /** The menu modules shown. */
    public List<Map<String, String>> getMenuModules() {
        return modules;
    }

    /** The index of the module shown, -1 before any. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Shows the module at index of the menu (a module whose fragment is missing: a toast). */
    public void showModule(int index) {
        if (index < 0 || index >= modules.size()) {
            return;
        }
        Map<String, String> module = modules.get(index);
        String sign = module.get("uniqueid");
        String tag = TAB_TAG + sign;
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(tag);
        boolean isNew = target == null;
        if (isNew) {
            target = newModuleFragment(module);
            if (target == null) {
                CustomToast.showToast(this, getString(R.string.core_module_missing));
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != target && isTab(f) && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (isNew) {
            ft.add(R.id.core_main_content, target, tag);
        } else {
            ft.show(target);
        }
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
        updateMenu();
    }

    /**
     * Builds the menu from the current configuration and shows the module at index. With
     * dropAll every tab fragment is removed first, else only those no longer in the menu
     * (restored ones of the menu are reused).
     */
    private void build(int index, boolean dropAll) {
        builtVersion = ConfigureUtils.getConfigVersion();
        modules = ConfigureUtils.getMenuModules();
        List<String> signs = new ArrayList<String>();
        for (Map<String, String> m : modules) {
            signs.add(TAB_TAG + m.get("uniqueid"));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean removed = false;
        for (Fragment f : fm.getFragments()) {
            if (f != null && isTab(f) && (dropAll || !signs.contains(f.getTag()))) {
                ft.remove(f);
                removed = true;
            }
        }
        if (removed) {
            ft.commitNowAllowingStateLoss();
        }

        Map<String, String> config = ConfigureUtils.config_map;
        int height = ConfigureUtils.getMultiNum(config, "attrs/menuHeight", 50);
        menuLayout.removeAllViews();
        menuViews.clear();
        menuLayout.getLayoutParams().height = dp(height);
        menuLayout.setLayoutParams(menuLayout.getLayoutParams());
        menuLayout.setVisibility(modules.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < modules.size(); i++) {
            final int position = i;
            TextView tv = new TextView(this);
            tv.setText(modules.get(i).get("name"));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentIndex) {
                        showModule(position);
                    }
                }
            });
            menuLayout.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            menuViews.add(tv);
        }
        currentIndex = -1;
        showModule(index < modules.size() ? index : 0);
        updateMenu();
    }

    private void updateMenu() {
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int normal = Color.parseColor("#666666");
        for (int i = 0; i < menuViews.size(); i++) {
            TextView tv = menuViews.get(i);
            tv.setTextColor(i == currentIndex ? selected : normal);
            tv.setSelected(i == currentIndex);
        }
    }

    private Fragment newModuleFragment(Map<String, String> module) {
        String className = "com.zenbefen.android.factory." + module.get("native_ui") + "Fragment";
        Class<?> clazz = ReflectUtil.getClass(className);
        if (clazz == null || !Fragment.class.isAssignableFrom(clazz)) {
            Log.w(TAG, "no fragment " + className);
            return null;
        }
        try {
            Fragment fragment = (Fragment) clazz.newInstance();
            Bundle args = new Bundle();
            args.putString("sign", module.get("uniqueid"));
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
            return null;
        }
    }

    private static boolean isTab(Fragment f) {
        return f.getTag() != null && f.getTag().startsWith(TAB_TAG);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
