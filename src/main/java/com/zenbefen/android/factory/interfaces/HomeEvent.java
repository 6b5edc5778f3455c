package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/** Actions a host screen offers to the module shown in it. */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void rightClick();

    void left2Right();

    void right2Left();

    boolean isMenuOpen();

    void goBack();
}
