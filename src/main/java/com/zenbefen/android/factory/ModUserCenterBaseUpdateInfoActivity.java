package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the signed-in member's profile through the member API: loads it into userBean, then
 * saves the nickname, sex, brief and avatar one at a time. Subclasses supply the layout and show
 * userBean in updateChangedInfo().
 */
public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
    private static final int REQUEST_PICK_AVATAR = 0x31;

    protected UserBean userBean;
    protected String userLoginType;

    /** Sets the layout, finds the views and sets the listeners. */
    abstract void setContentView();

    /** Shows userBean; called again after every load and save. */
    abstract void updateChangedInfo();

    abstract void setBindPlats();

    /** The avatar view a new avatar is shown in. */
    abstract ImageView getImageView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "1");
        setContentView();
        loadUserInfo();
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/detail", params);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                UserBean bean = ValidateHelper.isHogeValidData(mContext, response, false) ? UserBean.parse(response) : null;
                if (bean == null) {
                    showToast(getString(R.string.modules_user_load_fail));
                    return;
                }
                userBean = bean;
                Variable.SETTING_USER_MOBILE = bean.getMobile();
                updateChangedInfo();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(getString(R.string.error_connection));
            }
        });
    }

    /**
     * One small label per bound platform in layout; textView reads "已绑定N个" or "未绑定".
     */
    protected void setBindPlats(LinearLayout layout, TextView textView) {
        List<String> plats = userBean == null ? Collections.<String>emptyList() : userBean.getBind_plats();
        if (layout != null) {
            layout.removeAllViews();
            for (String plat : plats) {
                TextView label = new TextView(mContext);
                label.setText(plat);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                label.setTextColor(Color.GRAY);
                label.setPadding(Util.toDip(4F), 0, Util.toDip(4F), 0);
                layout.addView(label);
            }
        }
        if (textView != null) {
            textView.setText(plats.isEmpty() ? getString(R.string.modules_user_unbind)
                    : getString(R.string.modules_user_bind_num, plats.size()));
        }
    }

    /** Picks an image; onActivityResult uploads it as the new avatar. */
    protected void updateHead() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } catch (Exception e) {
            showToast(getString(R.string.modules_user_pick_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] bytes = readBytes(data.getData());
        if (bytes == null || bytes.length == 0) {
            showToast(getString(R.string.modules_user_pick_fail));
            return;
        }
        save("avatar", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    private byte[] readBytes(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    protected void updateName() {
        showEditDialog(R.string.modules_user_nick_name, "nick_name", userBean == null ? "" : userBean.getNick_name());
    }

    protected void updateBrief() {
        showEditDialog(R.string.modules_user_brief, "brief", userBean == null ? "" : userBean.getBrief());
    }

    protected void updateSex() {
        final String[] values = {"男", "女"};
        new AlertDialog.Builder(this)
                .setTitle(R.string.modules_user_sex)
                .setItems(new String[]{getString(R.string.user_male), getString(R.string.user_female)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                save("sex", values[which]);
                            }
                        })
                .show();
    }

    /** An edit box prefilled with text; "保存" saves it under key (an empty nickname is refused). */
    private void showEditDialog(int titleId, final String key, String text) {
        final EditText editText = new EditText(this);
        editText.setSingleLine(!"brief".equals(key));
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setView(editText)
                .setNegativeButton(R.string.modules_cancel, null)
                .setPositiveButton(R.string.modules_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = editText.getText().toString().trim();
                        if ("nick_name".equals(key) && value.isEmpty()) {
                            showToast(getString(R.string.modules_user_nick_empty));
                            return;
                        }
                        save(key, value);
                    }
                })
                .show();
    }

    /**
     * POSTs one field with the token: the avatar to "member/avatar", the rest to "member/update".
     * Both answer the updated profile, which becomes userBean.
     */
    private void save(final String key, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put(key, value);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "avatar".equals(key) ? "member/avatar" : "member/update");
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                UserBean bean = ValidateHelper.isHogeValidData(mContext, response, false) ? UserBean.parse(response) : null;
                if (bean == null) {
                    showToast(getString(R.string.modules_user_update_fail));
                    return;
                }
                userBean = bean;
                if ("avatar".equals(key)) {
                    // Same 38dp size as the head image of the edit screen.
                    ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), getImageView(), Util.toDip(38F), Util.toDip(38F));
                } else {
                    updateChangedInfo();
                }
                showToast(getString(R.string.modules_user_update_success));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(getString(R.string.modules_user_update_fail));
            }
        }, params);
    }
}
