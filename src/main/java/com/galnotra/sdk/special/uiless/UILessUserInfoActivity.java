/*
 * Shows the current user's UID and bound email in a landscape or portrait layout, with a close
 * button on the right of the title bar. When UserManager has no current user, the screen finishes
 * at once without filling the fields.
 */
package com.galnotra.sdk.special.uiless;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.model.User;

/**
 * User info screen, opened after an email bind: the current user's UID and bound email.
 */
@NotifyLifeCycle
public class UILessUserInfoActivity extends BaseDialogActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_user_info_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_user_info_portrait);
            doNotchHandler(1);
        }
        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_right_btn = findViewById(R.id.iv_common_title_right_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_user_info));
        iv_common_title_right_btn.setVisibility(View.VISIBLE);
        iv_common_title_right_btn.setOnClickListener(new SingleClickListener(this));

        User user = UserManager.getInstance().getCurrentUser();
        // Returning right after finish keeps the code below from reading a null user.
        if (user == null) {
            finish();
            return;
        }
        TextView tv_uid = findViewById(R.id.tv_lilith_park_user_info_uid);
        TextView tv_email = findViewById(R.id.tv_lilith_park_user_info_email);
        // The UID is turned into decimal text and put into the string resource's placeholder; the
        // email is filled in the same way below.
        tv_uid.setText(getString(R.string.lilith_sdk_user_info_uid, String.valueOf(user.getAppUid())));
        tv_email.setText(getString(R.string.lilith_sdk_user_info_email, user.userInfo.getBindEmail()));
    }

    @Override
    public void onClick(View v) {
        // The right title button is the only view given this listener, so its tap is the only
        // click that closes the screen.
        if (v.getId() == R.id.iv_common_title_right_btn) {
            finish();
        }
    }

    @Override
    public boolean getIsFullScreen() {
        return true;
    }

    @Override
    public boolean getIsHiddenTitleView() {
        return true;
    }
}
