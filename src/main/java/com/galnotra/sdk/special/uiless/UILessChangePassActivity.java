/*
 * Lets the signed-in user change a password. The screen picks a landscape or portrait layout,
 * takes the account from the launching intent, and enables confirm once both fields hold text.
 * Confirm checks the new password's format locally, then asks the account service to change it
 * behind a loading dialog. On success, the new uid and token go to AccountNotification and
 * BaseActivity.finishAll runs. On failure, the received message is shown as a toast and the screen
 * stays open.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.PassParams;
import com.galnotra.sdk.account.abroad.bean.PassResult;
import com.galnotra.sdk.account.notification.AccountNotification;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.ParamsUtils;
import com.galnotra.sdk.core.async.SimpleResultCallback;

import kotlin.Unit;

/**
 * Change-password screen, opened from the More menu with the bound email as the "account" extra:
 * the old password proves the account, the new one replaces it.
 */
@NotifyLifeCycle
public class UILessChangePassActivity extends BaseDialogActivity implements View.OnClickListener, TextWatcher {
    /**
     * This is null when the activity was started without the extra, and it is passed into
     * PassParams unchecked.
     */
    private String mAccount;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_change_pwd_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_change_pwd_portrait);
            doNotchHandler(1);
        }
        Intent intent = getIntent();
        if (intent != null) {
            mAccount = intent.getStringExtra("account");
        }

        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_left_btn = findViewById(R.id.iv_common_title_left_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_new_change_pass));
        iv_common_title_left_btn.setVisibility(View.VISIBLE);
        // The left title button acts as back and closes only this screen.
        iv_common_title_left_btn.setOnClickListener(new SingleClickListener(this));

        et_old_pwd = findViewById(R.id.et_lilith_park_change_pwd_old);
        et_new_pwd = findViewById(R.id.et_lilith_park_change_pwd_new);
        btn_confirm = findViewById(R.id.btn_lilith_park_change_pwd_confirm);
        btn_confirm.setOnClickListener(new SingleClickListener(this));
        // Both fields share this activity as their watcher, so editing either one recomputes the
        // confirm state.
        et_old_pwd.addTextChangedListener(this);
        et_new_pwd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_lilith_park_change_pwd_confirm) {
            changePassword();
        } else if (id == R.id.iv_common_title_left_btn) {
            finish();
        }
    }

    private void changePassword() {
        // Both values are trimmed, so "  abc123 " is sent as "abc123", and a field of spaces
        // becomes an empty string.
        String oldPass = et_old_pwd.getText().toString().trim();
        String newPass = et_new_pwd.getText().toString().trim();
        // Only the new password's format is checked here; the server checks the old one.
        if (!ParamsUtils.isValidPassword(newPass)) {
            // Returning here keeps the request from being sent; for example, "abcdef" has no digit
            // and stops at this toast.
            showToast(R.string.lilith_sdk_password_format_error);
            return;
        }
        // Both callbacks dismiss the loading dialog, so every path out of the request closes it.
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
        AccountServiceFactory.getInstance().changePwd(this, new PassParams(mAccount, null, newPass, oldPass), new SimpleResultCallback<PassResult, Unit>() {
            @Override
            public void onSuccess(PassResult passResult) {
                dismissLoadingDialog();
                // The new uid and token are announced first, and then finishAll runs, which also
                // covers this screen.
                AccountNotification.notifyAppTokenRefreshed(passResult.getAppUid(), passResult.getAppToken(), 1);
                BaseActivity.finishAll();
            }

            @Override
            public void onError(int code, String msg, Unit unused) {
                dismissLoadingDialog();
                // A null error type makes handleCommonError show msg exactly as it was received.
                CommonWidgetUtils.handleCommonError(UILessChangePassActivity.this, code, msg, null);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm is enabled only while both passwords hold text.
        btn_confirm.setEnabled(!TextUtils.isEmpty(et_old_pwd.getText().toString()) && !TextUtils.isEmpty(et_new_pwd.getText().toString()));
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
