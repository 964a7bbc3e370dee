/*
 * Resets or sets the password of an email account using an emailed verification code. onCreate
 * reads the account and mode from the intent, wires the views, and requests a code at once.
 * sendCode starts a countdown held in AttrHolder, and countDown redraws the resend button once a
 * second through mHandler until that countdown reaches zero. The confirm button is enabled only
 * while both the code and password fields are non-empty. resetPassword checks the password locally
 * and then calls setPwd or forgetPwd depending on mFromType. On success it either logs in again
 * with the new password through loginAccount, or publishes the refreshed token and calls
 * finishAll.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.abroad.bean.PassParams;
import com.galnotra.sdk.account.abroad.bean.PassResult;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo;
import com.galnotra.sdk.account.notification.AccountNotification;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.model.AttrHolder;
import com.galnotra.sdk.base.model.SpanDialogText;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.ResetPassByCodeError;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.LLog;
import com.galnotra.sdk.common.util.ParamsUtils;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;
import com.galnotra.sdk.special.uiless.base.CommonResultHandler;

import kotlin.Unit;

@NotifyLifeCycle
public class UILessForgetPassActivity extends BaseDialogActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "UILessForgetPassActivity";
    /**
     * Read from the FROM_TYPE extra and defaults to 0; the value 3 sends the request through
     * setPwd, and any other value goes through forgetPwd.
     */
    private int mFromType = 0;  //区分界面模式
    /**
     * Read from ACTION_TYPE, but only used in the trace log of sendAccountSuccessBroadcast.
     */
    private int mActionType = 0;
    /**
     * mPwd is stored by resetPassword and read again by loginAccount, so the automatic login uses
     * the exact trimmed password that was just submitted.
     */
    private String mAccount, mPwd;
    private EditText et_code;
    private EditText et_pwd;
    private Button btn_confirm;
    private TextView tv_get_code;

    private LinearLayout ll_pwd;
    private TextView icon_see;

    /**
     * Whether the password field currently shows plain text; it starts false, which matches the
     * masked input type set in onCreate, and only setPasswordVisible changes it.
     */
    private boolean isVisible = false;
    /**
     * Bound to the main looper so that countdown ticks update the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandScape()) {
            setContentView(R.layout.lilith_park_sdk_uiless_set_and_forget_pwd_landscape);
            doNotchHandler(2);
        } else {
            setContentView(R.layout.lilith_park_sdk_uiless_set_and_forget_pwd_portrait);
            doNotchHandler(1);
        }
        Intent intent = getIntent();
        if (intent != null) {
            mActionType = intent.getIntExtra("ACTION_TYPE", 0);
            mFromType = intent.getIntExtra("FROM_TYPE", 0);
            // The "phone" extra carries the account that codes are sent to. sendCode only accepts
            // it if it contains "@"; a missing extra counts as empty.
            String phone = intent.getStringExtra("phone");
            mAccount = phone == null ? "" : phone.trim();

        }

        TextView tv_common_title_context = findViewById(R.id.tv_common_title_context);
        ImageView iv_common_title_left_btn = findViewById(R.id.iv_common_title_left_btn);
        tv_common_title_context.setText(getString(R.string.lilith_sdk_new_forget_pass));
        iv_common_title_left_btn.setVisibility(View.VISIBLE);
        iv_common_title_left_btn.setOnClickListener(this);

        TextView tv_code_cannot_receive = findViewById(R.id.tv_code_cannot_receive);
        TextView tv_lilith_park_abroad_setpwd_title = findViewById(R.id.tv_lilith_park_abroad_setpwd_title);
        TextView tv_lilith_park_abroad_setpwd_special_alert = findViewById(R.id.tv_lilith_park_abroad_setpwd_special_alert);
        et_code = findViewById(R.id.et_lilith_park_abroad_setpwd_email);
        tv_get_code = findViewById(R.id.tv_lilith_park_abroad_setpwd_count_down);

        ll_pwd = findViewById(R.id.ll_lilith_park_abroad_common_login_pwd);
        et_pwd = findViewById(R.id.et_lilith_park_abroad_common_login_pwd);
        RelativeLayout rl_see = findViewById(R.id.rl_lilith_park_abroad_common_login_see);
        icon_see = findViewById(R.id.icon_see);
        btn_confirm = findViewById(R.id.btn_lilith_park_abroad_setpwd_next);

        // The field starts masked, which matches isVisible being false.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ll_pwd.setVisibility(View.VISIBLE);

        // The hint link, resend button, eye toggle and confirm button all route to onClick, which
        // tells them apart by view id.
        tv_code_cannot_receive.setOnClickListener(new SingleClickListener(this));
        tv_get_code.setOnClickListener(new SingleClickListener(this));
        rl_see.setOnClickListener(new SingleClickListener(this));
        btn_confirm.setOnClickListener(new SingleClickListener(this));

        // Both fields share one watcher, so afterTextChanged re-checks both values whichever field
        // changed.
        et_code.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);

        // The title shows the account the code is sent to; with no extra this is an empty string.
        tv_lilith_park_abroad_setpwd_title.setText(getString(R.string.lilith_sdk_new_verification_code_send, mAccount));

        String span = getResources().getString(R.string.lilith_sdk_abroad_special_characters);
        tv_lilith_park_abroad_setpwd_special_alert.append(new SpanDialogText(span, span,
                getString(R.string.lilith_sdk_abroad_special_characters_list)).setOnClickText(this));
        // Without a movement method, a clickable span appended to a TextView does not receive
        // taps.
        tv_lilith_park_abroad_setpwd_special_alert.setMovementMethod(LinkMovementMethod.getInstance());

        //倒计时
        sendCode();
    }

    /**
     * Changing the input type here flips the icon and the masking. Any existing text is then set
     * again and the caret moved to its end, so typing continues after the last character; an empty
     * field is left untouched.
     */
    private void setPasswordVisible(boolean toVisible) {
        String pwd = et_pwd.getText().toString();
        if (toVisible) {
            /*密码显示明文*/
            icon_see.setBackground(getResources().getDrawable(R.drawable.lilith_sdk_sp_uiless_new_visible_passwords));
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            /*密码不可显示明文*/
            icon_see.setBackground(getResources().getDrawable(R.drawable.lilith_sdk_sp_uiless_new_invisible_passwords));
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        isVisible = toVisible;
        if (!TextUtils.isEmpty(pwd)) {
            et_pwd.setText(pwd);
            et_pwd.setSelection(pwd.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();
        // For example, code "123456" with an empty password keeps the button disabled. Spaces
        // count as content here, although resetPassword trims them later.
        btn_confirm.setEnabled(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_lilith_park_abroad_setpwd_next) {
            resetPassword();
        } else if (id == R.id.rl_lilith_park_abroad_common_login_see) {
            setPasswordVisible(!isVisible);

        } else if (id == R.id.iv_common_title_left_btn) {
            finish();

        } else if (id == R.id.tv_lilith_park_abroad_setpwd_count_down) {
            sendCode();

        } else if (id == R.id.tv_code_cannot_receive) {
            // Builds one dialog message from five help strings, each followed by a newline,
            // including the last one.
            String message = getString(R.string.lilith_park_sdk_email_not_receive_step_0) + "\n";
            message += getString(R.string.lilith_park_sdk_email_not_receive_step_1) + "\n";
            message += getString(R.string.lilith_park_sdk_email_not_receive_step_2) + "\n";
            message += getString(R.string.lilith_park_sdk_email_not_receive_step_3) + "\n";
            message += getString(R.string.lilith_park_sdk_email_not_receive_step_4) + "\n";

            new ParkDialog(this).setMessage(message).setDefault().show();
        }
    }

    /**
     * Reached only from loginAccount's success path. It notifies listeners of the login or account
     * switch and then calls finishAll.
     */
    private void sendAccountSuccessBroadcast() {
        LLog.reportTraceLog(TAG, "sendSwitchAccountSuccessBroadcast, mActionType = " + this.mActionType);
        CommSendBroadcast.getInstance().notifyLoginOrSwitchAccountSuccess(this);
        finishAll();
    }

    @Override
    public boolean getIsHiddenTitleView() {
        return true;
    }

    @Override
    public boolean getIsFullScreen() {
        return true;
    }

    /**
     * Public handler that takes a View and just finishes this screen.
     */
    public void onBackAction(View view) {
        finish();
    }

    /**
     * Converts the remaining milliseconds to whole seconds by integer division, so 59500 ms shows
     * 59" and anything under 1000 ms counts as finished. While time remains, the button stays
     * disabled and the method posts itself again after 1000 ms. At zero, it re-enables the button
     * with the resend text and stops posting.
     */
    private void countDown() {
        long time = AttrHolder.getInstance().getCountDownInMillis() / 1000;
        if (time <= 0) {
            tv_get_code.setEnabled(true);
            tv_get_code.setText(R.string.lilith_sdk_new_resend_verification_code);
        } else {
            tv_get_code.setEnabled(false);
            tv_get_code.setText(time + "\"");
            mHandler.postDelayed(
                    () -> countDown(),
                    1000);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself, so its pending tick goes with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 设置密码
     */
    private void resetPassword() {
        try {
            mPwd = et_pwd.getText().toString().trim();
            // A password that fails the format check only shows a toast. No request is sent and no
            // loading dialog is shown.
            if (!ParamsUtils.isValidPassword(mPwd)) {
                showToast(R.string.lilith_sdk_password_format_error);
                return;
            }
            // Only the password is validated locally. The code is trimmed and passed on as is.
            String code = et_code.getText().toString().trim();
            showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
            SimpleResultCallback<PassResult, Unit> cb = new SimpleResultCallback<PassResult, Unit>() {
                @Override
                public void onSuccess(PassResult data) {
                    dismissLoadingDialog();
                    // On success there are four cases. With no current user, it logs in. If the
                    // current user's uid differs from the result's, it logs in with the new
                    // password. If the uid matches and a token is present, it publishes the token
                    // and calls finishAll. If the uid matches and the token is empty, only the
                    // loading dialog is dismissed and the screen stays open.
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        loginAccount();
                    } else if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getAppUid() != data.getAppUid()) {//新用户登录
                        loginAccount();
                    } else if (!TextUtils.isEmpty(data.getAppToken())) {
                        AccountNotification.notifyAppTokenRefreshed(data.getAppUid(), data.getAppToken(), 1);
                        finishAll();
                    }
                }

                @Override
                public void onError(int errCode, String errMsg, Unit unit) {
                    dismissLoadingDialog();
                    // The error code is mapped through ResetPassByCodeError, with the verify-fail
                    // text as the fallback message.
                    CommonWidgetUtils.handleCommonError(UILessForgetPassActivity.this,
                            errCode, getResources().getString(R.string.lilith_sdk_verify_fail), ResetPassByCodeError.INSTANCE);
                }
            };
            if (mFromType == 3) {  //设置密码
                // Both branches send the same account, code and password triple; only the service
                // method differs.
                AccountServiceFactory.getInstance().setPwd(this, new PassParams(mAccount, code, mPwd), cb);
            } else {
                AccountServiceFactory.getInstance().forgetPwd(this, new PassParams(mAccount, code, mPwd), cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取验证码
     */
    private void sendCode() {
        // The button is disabled and AttrHolder reset before the account check. An account without
        // "@" therefore returns with the button still disabled, because no countdown is started to
        // re-enable it.
        tv_get_code.setEnabled(false);
        AttrHolder.getInstance().reset();
        if (TextUtils.isEmpty(mAccount) || !mAccount.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
        // The code is always requested as an EMAIL code for the RESET_PWD scene, also when the
        // screen runs in set-password mode.
        AccountServiceFactory.getInstance().sendCode(mAccount, SendCodeType.EMAIL, SendCodeScene.RESET_PWD, new SimpleResultCallback<SendCodeResult, Unit>() {
            @Override
            public void onSuccess(SendCodeResult data) {
                dismissLoadingDialog();
                try {
                    // If starting the countdown throws, the send-captcha-fail message is reported
                    // with code 0 and no error mapping.
                    AttrHolder.getInstance().startCountDown();
                    countDown();
                } catch (Exception e) {
                    CommonWidgetUtils.handleCommonError(UILessForgetPassActivity.this, 0,
                            getResources().getString(R.string.lilith_sdk_send_captcha_fail), null);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errCode, String errMsg, Unit unit) {
                dismissLoadingDialog();
                CommonWidgetUtils.handleCommonError(UILessForgetPassActivity.this, errCode,
                        getResources().getString(R.string.lilith_sdk_send_captcha_fail), SendCodeError.INSTANCE);
                // A countdown is started even after a failed send, through startCountDownShort, so
                // the resend button comes back only when that countdown runs out.
                AttrHolder.getInstance().startCountDownShort();
                countDown();
            }
        });
    }

    /**
     * Logs in with loginOrRegister using mAccount and the mPwd stored by resetPassword. On success
     * it broadcasts and finishes; on failure it passes the code and extra info to
     * CommonResultHandler.
     */
    public void loginAccount() {
        try {
            showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
            EmailLoginParams loginParams = new EmailLoginParams();
            loginParams.setAccount(mAccount);
            loginParams.setPassword(mPwd);
            AccountServiceFactory.getInstance().loginOrRegister(UILessForgetPassActivity.this, loginParams, new SimpleResultCallback<User, ExtraInfo>() {
                @Override
                public void onSuccess(User data) {
                    dismissLoadingDialog();
                    sendAccountSuccessBroadcast();
                    finishAll();
                }

                @Override
                public void onError(int errCode, String errMessage, ExtraInfo extraInfo) {
                    dismissLoadingDialog();
                    CommonResultHandler.handleCommonLoginFail(UILessForgetPassActivity.this, errCode, extraInfo);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the login are only logged as a warning.
            LLog.w(TAG, "forget pwd auto login exception", e);
        }
    }

}
