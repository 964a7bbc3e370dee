/*
 * Runs a dialog-style screen that binds an email login to the user from UserManager. onCreate
 * reads three intent extras and the current user, routes the title close button, the retry label,
 * Next, the clear icon and the help link through onClick, and attaches both text fields to the
 * TextWatcher callbacks. The retry label calls sendCode, and countDown redraws it from the
 * AttrHolder singleton's timer once a second on the shared UI handler. Next calls
 * sendCheckAccountRequest, which may call bindAccount. The tag extra decides whether closing or
 * backing out also sends a bind-fail broadcast.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.CheckAccountResult;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.device.manager.LLHDeviceManager;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.model.AttrHolder;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.vip.LilithVip;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.AccountBindError;
import com.galnotra.sdk.common.error.ErrorType;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.LLog;
import com.galnotra.sdk.common.widget.CommonToast;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;

import kotlin.Unit;

/**
 * Bind-email screen for the current user. Next runs an account check first and binds only when the
 * check reports no uid or returns ACCOUNT_NOT_EXIST; a successful bind broadcasts the result, opens
 * the next screen and closes this one.
 */
@NotifyLifeCycle
public class UILessBindEmailActivity extends BaseDialogActivity implements View.OnClickListener,
        TextWatcher {
    private static final String TAG = "UILessBindEmailActivity";


    /**
     * Comes from the "atter_tag" extra and stays 0 when the extra is absent. Only the value 1
     * changes behaviour: the early exit in onCreate, and the fail broadcast sent by the close
     * button and by back.
     */
    private int tag = 0;
    /**
     * The vip flag and fromDeviceManager pick the screen opened after a successful bind. When both
     * are set, the vip branch is checked first and wins.
     */
    private boolean isVip = false;
    private boolean fromDeviceManager = false;
    private ImageView iv_clear;
    private EditText et_account;
    private Button btn_next;
    private EditText et_code;
    private TextView tv_acquire;
    private CheckBox cb_receive;
    /**
     * Read once in onCreate. bindAccount gives up silently if it is still null.
     */
    private User user;
    /**
     * A single stored Runnable, so the same instance that countDown posts can be removed in
     * onDestroy. A fresh method reference made each time would not match for removeCallbacks.
     */
    private final Runnable countDownTask = this::countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two layouts must both hold every view id looked up below. Only the layout resource
        // and the doNotchHandler argument differ between orientations.
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_bind_email_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_bind_email_portrait);
            doNotchHandler(1);
        }

        Intent intent = getIntent();
        if (null != intent) {
            tag = intent.getIntExtra("atter_tag", 0);
            isVip = getIntent().getBooleanExtra("vip", false);
            fromDeviceManager = getIntent().getBooleanExtra("device_manager", false);
        }
        user = UserManager.getInstance().getCurrentUser();
        // With no current user the method returns after setting the layout, so no view is looked
        // up and no listener is attached.
        if (user == null) {
            return;
        }
        // A tag 1 caller whose user already has an email login gets a bind-email fail broadcast
        // and the screen closes before any view is looked up.
        if (user.userInfo.containsLoginType(
                LoginType.TYPE_EMAIL_LOGIN)
                && tag == 1) {
            CommSendBroadcast.getInstance().sendBindEmailFailBroadcast(this,
                    10020201);
            finish();
            return;
        }
        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_right_btn = findViewById(R.id.iv_common_title_right_btn);

        tv_common_title_context.setText(this.getString(R.string.lilith_sdk_new_bind_account));
        iv_common_title_right_btn.setVisibility(View.VISIBLE);
        iv_clear = findViewById(R.id.iv_lilith_park_abroad_account_clear);
        et_account = findViewById(R.id.et_lilith_park_abroad_common_login_email);
        et_code = findViewById(R.id.et_lilith_park_abroad_bind_email);
        tv_acquire = findViewById(R.id.tv_lilith_park_abroad_bind_email_retry);
        btn_next = findViewById(R.id.btn_lilith_park_abroad_bind_email_next);
        cb_receive = findViewById(R.id.cb_lilith_park_abroad_bind_email_receive_news);
        // Tapping the whole row forwards to the checkbox's performClick, which toggles it.
        // bindAccount later reads only isChecked.
        findViewById(R.id.ll_lilith_park_abroad_bind_email_receive_news).setOnClickListener(v -> cb_receive.performClick());
        findViewById(R.id.tv_code_cannot_receive).setOnClickListener(new SingleClickListener(this));
        iv_common_title_right_btn.setOnClickListener(new SingleClickListener(this));
        tv_acquire.setOnClickListener(new SingleClickListener(this));
        btn_next.setOnClickListener(new SingleClickListener(this));
        iv_clear.setOnClickListener(new SingleClickListener(this));
        // Both fields share the same watcher, so typing in either one re-runs afterTextChanged,
        // which checks both fields.
        et_account.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_lilith_park_abroad_bind_email_next) {
            sendCheckAccountRequest();
        } else if (id == R.id.iv_common_title_right_btn) {
            // Without tag 1 the screen closes with no broadcast.
            if (tag == 1) {
                CommSendBroadcast.getInstance().sendBindFailBroadcast(this,
                        10020200, false);
            }
            finish();
        } else if (id == R.id.tv_lilith_park_abroad_bind_email_retry) {
            sendCode();
        } else if (id == R.id.tv_code_cannot_receive) {
            // The five help strings are joined with a newline after each, the last one included,
            // and shown in a single dialog.
            String message = getString(
                    R.string.lilith_park_sdk_email_not_receive_step_0) + "\n" +
                    getString(
                            R.string.lilith_park_sdk_email_not_receive_step_1) + "\n" +
                    getString(
                            R.string.lilith_park_sdk_email_not_receive_step_2) + "\n" +
                    getString(
                            R.string.lilith_park_sdk_email_not_receive_step_3) + "\n" +
                    getString(
                            R.string.lilith_park_sdk_email_not_receive_step_4) + "\n";
            new ParkDialog(this)
                    .setMessage(message)
                    .setDefault()
                    .show();
        } else if (id == R.id.iv_lilith_park_abroad_account_clear) {
            // Clearing the field fires afterTextChanged, which hides this icon again and disables
            // Next.
            et_account.setText("");
        }

    }

    private void sendCode() {
        // The email check used here is repeated in sendCheckAccountRequest and bindAccount. The
        // text is trimmed, then it must be non-empty and contain '@'. For example, " a@b " becomes
        // "a@b" and passes, while "ab" shows the error toast and sends nothing.
        String email = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(email)
                || !email.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        // The label is disabled before the request, so a second tap can't start another send while
        // this one is pending. countDown re-enables it only once the timer reaches zero.
        tv_acquire.setEnabled(false);
        // Resets the shared countdown state before a new request, so a stale timer from an earlier
        // send does not carry over.
        AttrHolder.getInstance().reset();
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
        AccountServiceFactory.getInstance().sendCode(
                email,
                SendCodeType.EMAIL,
                SendCodeScene.BIND,
                new SimpleResultCallback<SendCodeResult, Unit>() {
                    @Override
                    public void onSuccess(SendCodeResult data) {
                        try {
                            dismissLoadingDialog();
                            // A successful send starts the full timer. An error starts the shorter
                            // one, so the user can retry sooner. Both paths then call countDown to
                            // show the remaining seconds at once.
                            AttrHolder.getInstance().startCountDown();
                            countDown();
                        } catch (Exception e) {
                            // Passes error code 0 and no error type, unlike onError, which passes
                            // the server code and SendCodeError.
                            CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this,
                                    0,
                                    getResources().getString(R.string.lilith_sdk_send_captcha_fail),
                                    null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Unit unit) {
                        dismissLoadingDialog();
                        CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this,
                                errCode,
                                getResources().getString(R.string.lilith_sdk_send_captcha_fail),
                                SendCodeError.INSTANCE);

                        AttrHolder.getInstance().startCountDownShort();
                        countDown();
                    }
                }
        );

    }

    private void countDown() {
        // Integer division drops the fraction of a second. For example, 59,999 ms left shows 59",
        // and 999 ms gives 0, so the label becomes active again about a second before the timer
        // actually expires.
        long time = AttrHolder.getInstance().getCountDownInMillis() / 1000;
        if (time <= 0) {
            tv_acquire.setEnabled(true);
            tv_acquire.setText(R.string.lilith_sdk_new_resend_verification_code);
        } else {
            tv_acquire.setEnabled(false);
            tv_acquire.setText(time + "\"");
            // Each tick schedules the next one only while time is still positive. The chain
            // therefore stops by itself at zero, or when onDestroy removes the pending tick.
            ThreadManager.getUIHandler().postDelayed(
                    countDownTask,
                    1000
            );
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself on the shared UI handler, so its pending tick goes with
        // the screen.
        ThreadManager.getUIHandler().removeCallbacks(countDownTask);
        super.onDestroy();
    }

    private void sendCheckAccountRequest() {
        // Validates the same way as sendCode. An invalid address never reaches the check request
        // or bindAccount.
        String email = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(email)
                || !email.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        AccountServiceFactory.getInstance().checkAccount(
                email,
                new SimpleResultCallback<CheckAccountResult, Unit>() {
                    @Override
                    public void onSuccess(CheckAccountResult data) {
                        try {
                            dismissLoadingDialog();
                            // Finding a uid means the address already belongs to an account. The
                            // user gets a long toast at the centre of the screen, and no bind is
                            // attempted.
                            if (data.getHasUid()) {
                                CommonToast.makeCommonText(
                                        UILessBindEmailActivity.this,
                                        getString(R.string.lilith_sdk_new_bind_account_dialog_content_has_bind_tips),
                                        Toast.LENGTH_LONG
                                ).showAtCenter();
                            } else {
                                bindAccount();
                            }
                        } catch (
                                Exception e) {
                            // Any exception in handling the result shows the connection error
                            // string formatted with the fixed code 10021013.
                            showToast(getResources().getString(R.string.lilith_sdk_err_connection,
                                    String.valueOf(10021013)));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg, Unit unit) {
                        // Every error code is logged at debug level before it is handled.
                        LLog.d(TAG,
                                "check account errCode = " + errCode
                        );

                        try {
                            dismissLoadingDialog();
                            // ACCOUNT_NOT_EXIST takes the same path as a check that finds no uid
                            // and goes straight to the bind. Every other code goes to the generic
                            // error handler.
                            if (errCode == ErrorType.ACCOUNT_NOT_EXIST) {
                                bindAccount();
                            } else {
                                CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this, errCode);
                            }
                        } catch (
                                Exception e) {
                            // If the handling itself throws, the original errCode is reported
                            // together with the exception message and no error type.
                            CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this, errCode, e.getMessage(), null);
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Public, and re-reads and re-checks the email even though the check request already validated
     * it, because the field may have changed while the check was in flight. The code field is sent
     * trimmed as entered; only the watcher's non-empty rule gates it.
     */
    public void bindAccount() {
        String email = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(email)
                || !email.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        if (user == null) {
            return;
        }
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        EmailLoginParams loginParams = new EmailLoginParams();
        // The subscribe flag, the verification code and the account are all taken from the current
        // view state when the bind is sent.
        loginParams.setSubscribe(cb_receive.isChecked());
        loginParams.setCode(et_code.getText().toString().trim());
        loginParams.setAccount(email);

        AccountServiceFactory.getInstance().bind(
                UILessBindEmailActivity.this,
                loginParams,
                new SimpleResultCallback<Unit, BindFailResult>() {
                    @Override
                    public void onSuccess(Unit data) {
                        dismissLoadingDialog();
                        // The success broadcast for the email login type goes out before the next
                        // screen opens. finish then closes this screen on every success branch.
                        CommSendBroadcast.getInstance()
                                .sendBindSuccessBroadcast(
                                        UILessBindEmailActivity.this,
                                        LoginType.TYPE_EMAIL_LOGIN,
                                        false
                                );
                        if (isVip) {
                            LilithVip.INSTANCE.showVip(UILessBindEmailActivity.this);
                        } else if (fromDeviceManager) {
                            LLHDeviceManager.INSTANCE.showDeviceManager(UILessBindEmailActivity.this);
                        } else {
                            // When neither flag is set, the user info screen opens.
                            Intent intent = new Intent(UILessBindEmailActivity.this, UILessUserInfoActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onError(int errCode, String errMsg, BindFailResult bindResult) {
                        dismissLoadingDialog();
                        // EMAIL_BOUND shows a dialog the user cannot cancel. All other codes go to
                        // the generic handler with the verify-fail text and AccountBindError.
                        if (errCode == ErrorType.EMAIL_BOUND) {
                            //提示邮箱已经被绑定
                            new ParkDialog(UILessBindEmailActivity.this)
                                    .setMessage(getString(R.string.lilith_sdk_email_mailhasbind))
                                    .setDefault()
                                    .setCancelable(false)
                                    .show();
                        } else {
                            CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this,
                                    errCode,
                                    getResources().getString(R.string.lilith_sdk_verify_fail),
                                    AccountBindError.INSTANCE);
                        }
                    }
                }
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon follows only the account field. It is hidden when that field is empty and
        // visible otherwise.
        iv_clear.setVisibility(TextUtils.isEmpty(et_account.getText().toString()) ? View.GONE :
                View.VISIBLE);
        // Next is enabled only when both the account field and the code field are non-empty,
        // before any trimming. A field holding only spaces therefore still enables Next and then
        // fails the email check on tap.
        btn_next.setEnabled(TextUtils.isEmpty(et_account.getText().toString()) ||
                TextUtils.isEmpty(et_code.getText().toString()) ? false : true);
    }


    @Override
    public boolean getIsHiddenTitleView() {
        // Both overrides return true unconditionally, so the base dialog activity's hidden-title
        // and full-screen options are always on for this screen.
        return true;
    }

    @Override
    public boolean getIsFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Backing out matches the title close button: with tag 1, the bind-fail broadcast with
        // code 10020200 goes out before the default back handling closes the screen.
        if (tag == 1) {
            CommSendBroadcast.getInstance().sendBindFailBroadcast(this, 10020200, false);
        }
        super.onBackPressed();
    }
}
