/*
 * Binds a phone number to the current user in two steps. A get-code tap asks the account service
 * to send a code to the typed phone, and confirm sends the phone and code as a bind request. Both
 * requests run behind a loading dialog that each callback dismisses. On success, the bind is
 * broadcast without closing other screens, the device manager may be reopened, and this screen
 * finishes. Failures show a toast and keep the screen open.
 */
package com.galnotra.sdk.special.uiless.domestic;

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
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.device.manager.LLHDeviceManager;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;

import kotlin.Unit;

/**
 * Bind-phone screen of a domestic build, opened by the device manager with "device_manager" when
 * the current user has no phone bound: the phone, proven by its code, is bound to the current user.
 */
@NotifyLifeCycle
public class UILessDomesticBindPhoneActivity extends BaseDialogActivity implements View.OnClickListener, TextWatcher {
    /**
     * Read from the launching intent; it stays false when the intent or the extra is missing.
     */
    private boolean fromDeviceManager = false;
    private EditText et_phone;
    private EditText et_code;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_bind_phone_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_bind_phone_portrait);
            doNotchHandler(1);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // This flag alone decides whether a successful bind reopens the device manager.
            fromDeviceManager = intent.getBooleanExtra("device_manager", false);
        }

        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_right_btn = findViewById(R.id.iv_common_title_right_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_bind_phone));
        iv_common_title_right_btn.setVisibility(View.VISIBLE);
        // The right title button closes only this screen, without any broadcast.
        iv_common_title_right_btn.setOnClickListener(new SingleClickListener(this));

        et_phone = findViewById(R.id.et_lilith_park_bind_phone);
        et_code = findViewById(R.id.et_lilith_park_bind_phone_code);
        btn_confirm = findViewById(R.id.btn_lilith_park_bind_phone_confirm);
        // The get-code view is not kept in a field, since it only needs the click listener.
        findViewById(R.id.tv_lilith_park_bind_phone_get_code).setOnClickListener(new SingleClickListener(this));
        btn_confirm.setOnClickListener(new SingleClickListener(this));
        // Both fields share this activity as their watcher, so an edit to either one recomputes
        // the confirm state.
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_lilith_park_bind_phone_confirm) {
            bindPhone();
        } else if (id == R.id.tv_lilith_park_bind_phone_get_code) {
            sendCode();
        } else if (id == R.id.iv_common_title_right_btn) {
            finish();
        }
    }

    /**
     * The phone's format is checked by the send-code call, whose refusal shows as on the email screen.
     */
    private void sendCode() {
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
        // The trimmed phone is sent as typed, with no local format check, using the phone type and
        // the bind scene.
        AccountServiceFactory.getInstance().sendCode(et_phone.getText().toString().trim(), SendCodeType.PHONE, SendCodeScene.BIND,
                new SimpleResultCallback<SendCodeResult, Unit>() {
                    @Override
                    public void onSuccess(SendCodeResult data) {
                        // Success only closes the loading dialog; no message or countdown is shown
                        // here.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Unit unit) {
                        dismissLoadingDialog();
                        // SendCodeError maps the code to its own message. A code it has no message
                        // for shows the generic send-failure text, and errMsg is never shown.
                        CommonWidgetUtils.handleCommonError(UILessDomesticBindPhoneActivity.this, errCode,
                                getString(R.string.lilith_sdk_send_captcha_fail), SendCodeError.INSTANCE);
                    }
                });
    }

    private void bindPhone() {
        // The email params type also carries the phone bind: the login type is set to mobile,
        // account holds the trimmed phone, and code holds the trimmed code.
        EmailLoginParams params = new EmailLoginParams();
        params.setLoginType(LoginType.TYPE_MOBILE_LOGIN);
        params.setAccount(et_phone.getText().toString().trim());
        params.setCode(et_code.getText().toString().trim());
        // Nothing here checks that get-code was tapped first, so the phone and code go to bind as
        // typed.
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
        AccountServiceFactory.getInstance().bind(this, params, new SimpleResultCallback<Unit, BindFailResult>() {
            @Override
            public void onSuccess(Unit data) {
                dismissLoadingDialog();
                // closeScreens false skips finishAll, so only this screen finishes below.
                CommSendBroadcast.getInstance().sendBindSuccessBroadcast(UILessDomesticBindPhoneActivity.this,
                        LoginType.TYPE_MOBILE_LOGIN, false);
                if (fromDeviceManager) {
                    // The device manager is opened before finish, with this activity as the
                    // context while it is still alive.
                    LLHDeviceManager.INSTANCE.showDeviceManager(UILessDomesticBindPhoneActivity.this);
                }
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, BindFailResult bindResult) {
                dismissLoadingDialog();
                // A null error type makes errMsg show exactly as the service returned it.
                CommonWidgetUtils.handleCommonError(UILessDomesticBindPhoneActivity.this, errCode, errMsg, null);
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
        // Confirm is enabled only while the phone and the code both hold text.
        btn_confirm.setEnabled(!TextUtils.isEmpty(et_phone.getText().toString()) && !TextUtils.isEmpty(et_code.getText().toString()));
    }

    @Override
    public boolean getIsHiddenTitleView() {
        return true;
    }

    @Override
    public boolean getIsFullScreen() {
        return true;
    }
}
