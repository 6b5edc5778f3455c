/*
 * Hosts ModContributeStyle10Fragment over the whole content area in own-list mode by setting
 * "mine" in the activity's bundle before handing it to the fragment as arguments. Swipe callbacks
 * go to the fragment, and back in landscape returns to portrait before leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModContributeStyle10MineActivity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new ModContributeStyle10Fragment();
        // The "mine" flag makes the fragment load the signed-in user's list, hide its top bar and
        // skip the menu padding.
        if (bundle != null) {
            bundle.putBoolean("mine", true);
        }
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always puts the same fragment into
        // android.R.id.content; commitAllowingStateLoss lets the commit run even after the state
        // has been saved.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape, back only forces portrait so that full-screen video exits first; a second
        // back leaves the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }
}
