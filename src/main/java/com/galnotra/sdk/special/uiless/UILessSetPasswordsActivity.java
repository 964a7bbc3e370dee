/*
 * Screen that resets the password for an email account: it sends a RESET_PWD code on open, then
 * submits the code and the new password together. The address comes from the account extra. The
 * same AttrHolder-driven countdown as the register screen controls the resend link, ticking on the
 * shared UI handler through one stored Runnable. A text watcher on both fields keeps the confirm
 * button off until each has text. On success BaseActivity.finishAll runs and a token refresh is
 * announced with the returned uid and token.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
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
import com.galnotra.sdk.account.abroad.bean.PassParams;
import com.galnotra.sdk.account.abroad.bean.PassResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.account.notification.AccountNotification;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.model.AttrHolder;
import com.galnotra.sdk.base.model.SpanDialogText;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.ParamsUtils;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;

import kotlin.Unit;

@NotifyLifeCycle
public class UILessSetPasswordsActivity extends BaseDialogActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "UILessSetPasswords";

    private TextView tv_get_code;
    private EditText et_pwd;
    private EditText et_code;
    private TextView icon_see;
    private Button btn_confirm;
    private LinearLayout ll_pwd;
    /**
     * Current state of the show-password toggle, flipped by each tap on the eye area.
     */
    private boolean isVisible = false;
    private String mAccount;
    private String mToken;
    /**
     * Kept as a single instance so onDestroy can remove just this tick from the shared UI handler
     * without touching anything else posted there.
     */
    private final Runnable countDownTask = this::countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(isLandScape()){
            setContentView(R.layout.lilith_park_sdk_uiless_set_and_forget_pwd_landscape);
            doNotchHandler(2);
        }else {
            setContentView(R.layout.lilith_park_sdk_uiless_set_and_forget_pwd_portrait);
            doNotchHandler(1);
        }
        // A missing account extra makes trim throw; the catch leaves mAccount null, and sendCode
        // then shows the email format toast.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mAccount = intent.getStringExtra("account").trim();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        TextView tvCommonTitleContext = findViewById(R.id
                .tv_common_title_context);
        ImageView ivCommonTitleLeftBtn = findViewById(R.id.iv_common_title_left_btn);

        tvCommonTitleContext.setText(getString(R.string.lilith_sdk_new_set_pass));
        ivCommonTitleLeftBtn.setVisibility(View.VISIBLE);
        ivCommonTitleLeftBtn.setOnClickListener(this);

        TextView tv_cannot_receive = findViewById(R.id.tv_code_cannot_receive);
        TextView tv_title = findViewById(R.id.tv_lilith_park_abroad_setpwd_title);
        TextView tv_special_alert = findViewById(R.id.tv_lilith_park_abroad_setpwd_special_alert);
        et_code = findViewById(R.id.et_lilith_park_abroad_setpwd_email);
        tv_get_code = findViewById(R.id.tv_lilith_park_abroad_setpwd_count_down);
        et_pwd = findViewById(R.id.et_lilith_park_abroad_common_login_pwd);
        ll_pwd = findViewById(R.id.ll_lilith_park_abroad_common_login_pwd);
        RelativeLayout rl_see = findViewById(R.id.rl_lilith_park_abroad_common_login_see);
        icon_see = findViewById(R.id.icon_see);
        btn_confirm = findViewById(R.id.btn_lilith_park_abroad_setpwd_next);
        // The password row is made visible and starts masked.
        ll_pwd.setVisibility(View.VISIBLE);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tv_cannot_receive.setOnClickListener(new SingleClickListener(this));
        tv_get_code.setOnClickListener(new SingleClickListener(this));
        rl_see.setOnClickListener(new SingleClickListener(this));
        btn_confirm.setOnClickListener(new SingleClickListener(this));

        et_code.addTextChangedListener(this);
        // Both fields feed afterTextChanged, which needs text in each.
        et_pwd.addTextChangedListener(this);

        tv_title.setText(getString(R.string.lilith_sdk_new_verification_code_send, mAccount));

        String textLink = getResources().getString(R.string.lilith_sdk_abroad_special_characters);
        String totalText = getResources().getString(R.string.lilith_sdk_abroad_special_characters_list);
        // Appends a tappable span to the special characters notice; LinkMovementMethod is what
        // lets taps reach that span.
        tv_special_alert.append(new SpanDialogText(textLink, textLink, totalText).setOnClickText(this));
        tv_special_alert.setMovementMethod(LinkMovementMethod.getInstance());
        // A code goes out as soon as the screen opens.
        sendCode();
    }

    private void setPasswordVisible(boolean isVisible) {
        // The text is trimmed before it is set back, so leading and trailing spaces are dropped: a
        // field holding two spaces then abc becomes abc, with the cursor at 3.
        String pwd = et_pwd.getText().toString().trim();
        if (isVisible) {
            icon_see.setBackground(getResources().getDrawable(R.drawable.lilith_sdk_sp_uiless_new_visible_passwords));
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            icon_see.setBackground(getResources().getDrawable(R.drawable.lilith_sdk_sp_uiless_new_invisible_passwords));
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        this.isVisible = isVisible;
        // Setting the text again and moving the cursor to the end keeps the caret after the last
        // character once the input type changes; an empty field is left alone.
        if (!TextUtils.isEmpty(pwd)) {
            et_pwd.setText(pwd);
            et_pwd.setSelection(pwd.length());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_lilith_park_abroad_setpwd_next) {
            setPass();
        } else if (id == R.id.rl_lilith_park_abroad_common_login_see) {
            setPasswordVisible(!isVisible);
        } else if (id == R.id.iv_common_title_left_btn) {
            finish();
        } else if (id == R.id.tv_lilith_park_abroad_setpwd_count_down) {
            sendCode();
        } else if (id == R.id.tv_code_cannot_receive) {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_0)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_1)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_2)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_3)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_4)).append("\n");
            new ParkDialog(this).setMessage(sb.toString()).setDefault().show();
        }
    }

    private void sendCode() {
        tv_get_code.setEnabled(false);
        // Unlike the register screen's retry, every send here clears the countdown first, so each
        // tap requests a new code.
        AttrHolder.getInstance().reset();
        if (TextUtils.isEmpty(mAccount) || !mAccount.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        AccountServiceFactory.getInstance().sendCode(mAccount, SendCodeType.EMAIL, SendCodeScene.RESET_PWD, new SimpleResultCallback<SendCodeResult, Unit>() {
            @Override
            public void onSuccess(SendCodeResult data) {
                try {
                    dismissLoadingDialog();
                    AttrHolder.getInstance().startCountDown();
                    countDown();
                } catch (Exception e) {
                    // An exception while starting the countdown is reported as a generic send
                    // failure, with code 0 and no error type.
                    CommonWidgetUtils.handleCommonError(UILessSetPasswordsActivity.this, 0, getResources().getString(R.string.lilith_sdk_send_captcha_fail), null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Unit unit) {
                dismissLoadingDialog();
                CommonWidgetUtils.handleCommonError(UILessSetPasswordsActivity.this, errCode, getResources().getString(R.string.lilith_sdk_send_captcha_fail), SendCodeError.INSTANCE);
                // A failed send still starts the holder's short countdown, so the link stays off
                // until it ends.
                AttrHolder.getInstance().startCountDownShort();
                countDown();
            }
        });
    }

    /**
     * 找回密码 - 重置密码
     */
    private void setPass() {
        String pass = et_pwd.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Only the password format is checked here; the code is sent trimmed, and the button is
        // already off while either field is empty.
        if (!ParamsUtils.isValidPassword(pass)) {
            showToast(R.string.lilith_sdk_password_format_error);
            return;
        }
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        AccountServiceFactory.getInstance().setPwd(this, new PassParams(mAccount, code, pass), new SimpleResultCallback<PassResult, Unit>() {
            @Override
            public void onSuccess(PassResult passResult) {
                dismissLoadingDialog();
                BaseActivity.finishAll();
                AccountNotification.notifyAppTokenRefreshed(passResult.getAppUid(), passResult.getAppToken(), 1);
            }

            @Override
            public void onError(int code, String msg, Unit unused) {
                dismissLoadingDialog();
                // Failures show the verify-fail message with no specific error type.
                CommonWidgetUtils.handleCommonError(UILessSetPasswordsActivity.this, code,
                        getResources().getString(R.string.lilith_sdk_verify_fail), null);

            }
        });
    }

    /**
     * For example, 2500 ms left shows 2 followed by a quote mark and posts countDownTask again
     * 1000 ms later; below 1000 ms the link is re-enabled with the resend text.
     */
    private void countDown() {
        long countDownSecs = AttrHolder.getInstance().getCountDownInMillis() / 1000;
        if (countDownSecs <= 0) {
            tv_get_code.setEnabled(true);
            // 重新获取
            tv_get_code.setText(R.string.lilith_sdk_new_resend_verification_code);
        } else {
            tv_get_code.setEnabled(false);
            tv_get_code.setText(countDownSecs + "\"");
            ThreadManager.getUIHandler().postDelayed(countDownTask, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself on the shared UI handler, so its pending tick goes with
        // the screen.
        ThreadManager.getUIHandler().removeCallbacks(countDownTask);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Requires text in both fields, untrimmed; setPass trims before its checks.
        btn_confirm.setEnabled(!TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_pwd.getText().toString()));
    }

    /**
     * Both hooks answer true; the layout supplies its own title text and back arrow.
     */
    @Override
    public boolean getIsFullScreen() {
        return true;
    }

    @Override
    public boolean getIsHiddenTitleView() {
        return true;
    }
}
