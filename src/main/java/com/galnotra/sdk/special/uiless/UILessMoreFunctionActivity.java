/*
 * Shows a "more" menu with device manager, account cancellation, change or set password, and local
 * accounts entries. onCreate decides which entries are visible. Local accounts appears only when
 * the auto-login user list is non-empty. Cancel account is hidden when its switch is valid, and
 * device manager appears only when the config flag is set. The password entry appears only for a
 * current user with a bound email, labelled by whether a password already exists. The current user
 * is read once into user, and onClick relies on it when opening the password screens.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.device.manager.LLHDeviceManager;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.activity.LocalAccountsActivity;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.DependencyManager;
import com.galnotra.sdk.common.constant.CommonSwitchType;
import com.galnotra.sdk.common.util.LLog;

@NotifyLifeCycle
public class UILessMoreFunctionActivity extends BaseDialogActivity implements View.OnClickListener {
    private static final String TAG = "UILessMoreFunctionActivity";
    /**
     * Captured once in onCreate and not refreshed, so onClick sees the user as it was when the
     * screen opened.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_more_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_more_portrait);
            doNotchHandler(1);
        }

        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_left_btn = findViewById(R.id.iv_common_title_left_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_new_more));
        iv_common_title_left_btn.setVisibility(View.VISIBLE);
        iv_common_title_left_btn.setOnClickListener(this);

        TextView tv_lilith_park_device_manager = findViewById(R.id.tv_lilith_park_device_manager);
        TextView tv_lilith_park_more_unregister = findViewById(R.id.tv_lilith_park_more_unregister);
        TextView tv_lilith_park_more_change_pwd = findViewById(R.id.tv_lilith_park_more_change_pwd);
        TextView local_accounts = findViewById(R.id.tv_lilith_park_local_accounts);

        tv_lilith_park_device_manager.setOnClickListener(new SingleClickListener(this));
        tv_lilith_park_more_unregister.setOnClickListener(new SingleClickListener(this));
        tv_lilith_park_more_change_pwd.setOnClickListener(new SingleClickListener(this));
        local_accounts.setOnClickListener(new SingleClickListener(this));

        // The list is fetched only to test for emptiness; an empty list hides the entry.
        local_accounts.setVisibility(AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers().isEmpty()? View.GONE:View.VISIBLE);

        tv_lilith_park_more_unregister.setVisibility(DependencyManager.getInstance().commonSwitchValid(CommonSwitchType.TYPE_HIDE_CANCEL_ACCOUNT) ? View.GONE : View.VISIBLE);

        tv_lilith_park_device_manager.setVisibility(SDKConfig.INSTANCE.getConfigParams().isShowDeviceManager() ? View.VISIBLE : View.GONE);

        // With no current user, onCreate returns here. The password entry then keeps the
        // visibility and text it has in the layout.
        user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            LLog.w(TAG, "user is null");
            return;
        }

        // An empty bound email hides the password entry. Otherwise isHasPass picks the "change" or
        // "set" label.
        if (TextUtils.isEmpty(user.userInfo.getBindEmail())) {
            tv_lilith_park_more_change_pwd.setVisibility(View.GONE);
        } else {
            tv_lilith_park_more_change_pwd.setVisibility(View.VISIBLE);
            if (user.userInfo.isHasPass()) {
                tv_lilith_park_more_change_pwd.setText(getString(R.string.lilith_sdk_new_change_pass));
            } else {
                tv_lilith_park_more_change_pwd.setText(getString(R.string.lilith_sdk_new_set_pass));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no current user, only the title back button and the local accounts entry work.
        if (user == null && id != R.id.iv_common_title_left_btn && id != R.id.tv_lilith_park_local_accounts) {
            return;
        }
        if (id == R.id.tv_lilith_park_device_manager) {
            LLHDeviceManager.INSTANCE.showDeviceManager(this);
        } else if (id == R.id.tv_lilith_park_more_unregister) {
            LilithSDK.getInstance().startCancelAccount(this);
        } else if (id == R.id.tv_lilith_park_more_change_pwd) {
            Intent intent;
            // The same isHasPass flag that chose the label picks the change or set screen. Both
            // screens get the bound email under the "account" extra.
            if (user.userInfo.isHasPass()) {
                intent = new Intent(this, UILessChangePassActivity.class);
            } else {
                intent = new Intent(this, UILessSetPasswordsActivity.class);
            }
            intent.putExtra("account", user.userInfo.getBindEmail());
            startActivity(intent);
        } else if (id == R.id.iv_common_title_left_btn) {
            finish();

        } else if (id == R.id.tv_lilith_park_local_accounts) {
            startActivity(new Intent(this, LocalAccountsActivity.class));
        }
    }

    @Override
    protected void onBackEvent() {
        this.finish();
    }

    /**
     * Public handler that takes a View and just finishes this screen.
     */
    public void onBackAction(View view) {
        finish();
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
