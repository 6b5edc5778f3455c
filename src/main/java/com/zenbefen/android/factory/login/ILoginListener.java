package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told when the user is signed in (see LoginUtil).
 */
public interface ILoginListener {
    void onLoginSuccess(Context mContext);
}
