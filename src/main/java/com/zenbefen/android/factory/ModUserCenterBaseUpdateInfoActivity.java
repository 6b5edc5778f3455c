/*
 * Base screen for editing the signed-in member's profile. onCreate reads the login type and lets
 * the subclass build its layout, then requests member/detail with the user token. Each save posts
 * one field, and its answer is handled like the detail answer: it replaces userBean, calls
 * updateChangedInfo and adds a success toast. Name and brief are edited in a text dialog, sex in a
 * two-item list, and the avatar through an image chooser whose bytes are sent as Base64. userBean
 * is null until the first valid profile answer, and updateName and updateBrief prefill an empty
 * text while it is.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the signed-in member's profile through the member API: loads it into userBean and saves
 * nickname, sex, brief and avatar; subclasses lay it out and show userBean in updateChangedInfo().
 */
public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
    /**
     * Request code that onActivityResult matches to tell the avatar pick apart from other results.
     */
    private static final int REQUEST_PICK_AVATAR = 1;

    protected UserBean userBean;
    protected String userLoginType;

    /**
     * These abstract methods are package-private, so subclasses must be in this package.
     */
    abstract void setContentView();

    abstract void updateChangedInfo();

    abstract void setBindPlats();

    abstract ImageView getImageView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "1");
        // Called before the request, so the subclass views exist when updateChangedInfo runs on
        // the answer.
        setContentView();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/detail", params),
                profileListener(false), errorListener);
    }

    /** Takes a profile answer as userBean and shows it; an error answer toasts its text. */
    private DataRequestUtil.SuccessResponseListener profileListener(final boolean saved) {
        // saved is true for a save answer, which also toasts success, and false for the initial
        // load; both replace userBean.
        return new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An answer that fails validation, or one UserBean cannot parse, returns
                    // without touching userBean or the screen.
                    if (!ValidateHelper.isHogeValidData(mContext, response, true)) {
                        return;
                    }
                    userBean = new UserBean(response);
                } catch (Exception e) {
                    return;
                }
                // This call is outside the try, so an exception thrown by the subclass's update is
                // not swallowed.
                updateChangedInfo();
                if (saved) {
                    showToast(getString(R.string.modules_user_update_success));
                }
            }
        };
    }

    /**
     * One listener serves both load and save failures: it only shows a connection toast and does
     * not retry.
     */
    private final DataRequestUtil.ErrorResponseListener errorListener = new DataRequestUtil.ErrorResponseListener() {
        @Override
        public void errorResponse(String error) {
            showToast(getString(R.string.error_connection));
        }
    };

    /** Shows the bound platforms' names in textView, or 未绑定. */
    protected void setBindPlats(LinearLayout layout, TextView textView) {
        List<String> plats = userBean.getBind_plats();
        // An empty list gives the none text; otherwise the names are joined with single spaces, so
        // two platforms appear as "a b".
        textView.setText(plats.isEmpty() ? getString(R.string.uc1_mobile_none) : TextUtils.join(" ", plats));
    }

    /** Picks an image; onActivityResult uploads it as the new avatar. */
    protected void updateHead() {
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null),
                REQUEST_PICK_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // Reads the whole picked stream into memory in 8 KB chunks.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (Exception e) {
            // A failure to open or read the file toasts and sends nothing.
            showToast(getString(R.string.modules_user_pick_fail));
            return;
        }
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        save("avatar", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    protected void updateName() {
        showEditDialog(R.string.uc1_nick_name, "nick_name", userBean == null ? "" : userBean.getNick_name());
    }

    protected void updateBrief() {
        showEditDialog(R.string.uc1_brief, "brief", userBean == null ? "" : userBean.getBrief());
    }

    protected void updateSex() {
        // The chosen label text itself is the value save sends for sex.
        final String[] sexes = {getString(R.string.user_male), getString(R.string.user_female)};
        new AlertDialog.Builder(this).setTitle(R.string.uc1_sex)
                .setItems(sexes, (dialog, which) -> save("sex", sexes[which])).show();
    }

    private void showEditDialog(int titleId, final String key, String text) {
        final EditText editText = new EditText(this);
        editText.setText(text);
        // OK saves the trimmed text, even an empty string, and cancel saves nothing.
        new AlertDialog.Builder(this).setTitle(titleId).setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> save(key, editText.getText().toString().trim()))
                .show();
    }

    /** Posts one field with the token (the avatar to "member/avatar", the rest to "member/update"). */
    private void save(String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put(key, value);
        // Only the key "avatar" goes to member/avatar; every other key goes to member/update.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "avatar".equals(key) ? "member/avatar" : "member/update");
        // The answer goes through profileListener(true), so the screen refreshes from the server's
        // answer, not from the value that was entered.
        mDataRequestUtil.post(url, profileListener(true), errorListener, params);
    }
}
