/*
 * Shows the signed-in user's profile as rows (avatar, nickname, sex, brief, phone, password,
 * linked platforms) and sends each row's tap to an edit flow. The inherited setContentView hook
 * inflates the layout, binds the view fields, attaches listeners and then fills the rows from the
 * inherited userBean through updateChangedInfo, which the base class can call again after an edit.
 * The phone row and the password row's visibility are refreshed in onResume from the global
 * Variable.SETTING_USER_MOBILE, so a number bound on another screen appears when the user comes
 * back. Avatar, nickname, brief and sex taps go to the base class's updateHead, updateName,
 * updateBrief and updateSex, while phone, password and platform taps open other screens through
 * Go2Util under the inherited sign.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class ModUserCenterStyle1UpdateInfoActivity extends ModUserCenterBaseUpdateInfoActivity {
    private LinearLayout update_head_layout, update_nickname_layout, update_sex_layout,
            update_brief_layout, update_tel_layout, update_third_platform_layout;
    private TextView update_nick_tv, update_sex_tv, update_brief_tv, update_tel_tv, update_third_platform_tv;
    private CircleImageView update_head_img;
    private ProgressDialog mDialog;
    private LinearLayout update_plat_ll, update_pwd_layout;

    @Override
    void setContentView() {
        // A null window background leaves only the layout's own background to be drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter1_update_info_type_flagship);
        // assignViews must run before setListener and updateChangedInfo, because both dereference
        // the view fields it sets; running them first would throw NullPointerException.
        assignViews();
        actionBar.setTitle(getResources().getString(R.string.update_info));
        setListener();
        updateChangedInfo();
    }

    @Override
    void updateChangedInfo() {
        // Each row is written only when its value is non-empty, so a blank value keeps whatever
        // the row showed before instead of clearing it; a null userBean leaves every row untouched
        // and also skips setBindPlats.
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getNick_name())) {
                update_nick_tv.setText(userBean.getNick_name());
            }
            if (!TextUtils.isEmpty(userBean.getAvatar())) {
                // The avatar is loaded at a 38dp by 38dp target size.
                ImageLoaderUtil.loadingImg(mContext, userBean.getAvatar(), update_head_img, Util.toDip(38F), Util.toDip(38F));
            }
            if (!TextUtils.isEmpty(userBean.getSex())) {
                String sex = userBean.getSex();
                // The two raw values checked here, compared after trimming, are replaced with the
                // localized male or female string; any other non-empty value is shown exactly as
                // stored.
                if (TextUtils.equals("男", userBean.getSex().trim())) {
                    sex = getResources().getString(R.string.user_male);
                } else if (TextUtils.equals("女", userBean.getSex().trim())) {
                    sex = getResources().getString(R.string.user_female);
                }
                update_sex_tv.setText(sex);
            }

            if (!TextUtils.isEmpty(userBean.getBrief())) {
                update_brief_tv.setText("" + userBean.getBrief());
            }
            setBindPlats();
        }
    }

    @Override
    void setBindPlats() {
        // Hands this layout's platform container and summary text view to the base class's
        // two-argument setBindPlats, which fills them.
        setBindPlats(update_plat_ll, update_third_platform_tv);
    }


    @Override
    ImageView getImageView() {
        // Exposes the round avatar view so the base class can show a newly chosen head image in
        // it.
        return update_head_img;
    }

    private void assignViews() {
        update_head_layout = findViewById(R.id.update_head_layout);
        update_head_img = findViewById(R.id.update_head_img);
        update_nickname_layout = findViewById(R.id.update_nickname_layout);
        update_nick_tv = findViewById(R.id.update_nick_tv);
        update_sex_layout = findViewById(R.id.update_sex_layout);
        update_sex_tv = findViewById(R.id.update_sex_tv);
        update_brief_layout = findViewById(R.id.update_brief_layout);
        update_brief_tv = findViewById(R.id.update_brief_tv);
        update_tel_layout = findViewById(R.id.update_tel_layout);
        update_tel_tv = findViewById(R.id.update_tel_tv);
        update_pwd_layout = findViewById(R.id.update_pwd_layout);
        update_third_platform_layout = findViewById(R.id.update_third_platform_layout);
        update_third_platform_tv = findViewById(R.id.update_third_platform_tv);
        update_plat_ll = findViewById(R.id.update_plat_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a number bound or changed elsewhere is picked up;
        // the password row is shown only when a mobile number is present.
        if (!Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
            Util.setVisibility(update_pwd_layout, View.VISIBLE);
            String mobile = Variable.SETTING_USER_MOBILE;
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901"; a value shorter than four characters makes substring throw, the
            // exception is caught and the phone text keeps its previous value.
            try {
                // Mask the middle digits of the phone number
                String phone = mobile.substring(0, 3) +
                        "****" + mobile.substring(mobile.length() - 4, mobile.length());
                Util.setText(update_tel_tv, phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Util.setVisibility(update_pwd_layout, View.GONE);
        }
    }

    private void setListener() {
        update_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHead();
            }
        });
        update_nickname_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updateName();
            }
        });

        update_tel_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An is_bind_mobile of "1" opens the bind screen with operation type 9; any other
                // value, null included, opens it with type 4.
                if ("1".equals(userBean.getIs_bind_mobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 9);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 4);
                    Go2Util.goBindActivity(mContext, sign, bundle);
                }
            }
        });
        update_pwd_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Operation type is 11 when is_exist_password is "1" and 8 otherwise; the password
                // screen class is chosen by userLoginType "1", "2" or "3", any other value
                // including null falls back to PasswordSettingStyle1, and the class is resolved
                // under this module's sign.
                bundle.putInt("opration_type", "1".equals(userBean.getIs_exist_password()) ? 11 : 8);
                String className = "";
                if (TextUtils.equals(userLoginType, "1")) {
                    className = "PasswordSettingStyle1";
                } else if (TextUtils.equals(userLoginType, "2")) {
                    className = "PasswordSettingStyle2";
                } else if (TextUtils.equals(userLoginType, "3")) {
                    className = "PasswordSettingStyle3";
                } else {
                    className = "PasswordSettingStyle1";
                }
                Go2Util.goTo(mContext, Go2Util.join(sign, className, null), "", "", bundle);
            }
        });

        update_third_platform_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowHeader", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);
            }
        });
        update_brief_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updateBrief();
            }
        });
        update_sex_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updateSex();
            }
        });
    }

}
