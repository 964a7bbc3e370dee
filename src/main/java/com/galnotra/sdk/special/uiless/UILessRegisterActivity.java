/*
 * Screen that asks for an email verification code and then, depending on the ACTION_TYPE extra,
 * registers an account, binds the address to the signed-in user, or logs in. onCreate reads the
 * address, action type, session id and newsletter-row flag from the intent, builds the layout for
 * the current orientation and sends a first code at once. The resend link and its seconds label
 * follow a countdown kept in the shared AttrHolder singleton. That countdown ticks once a second
 * on a main-thread Handler, which onDestroy clears. Register and login share one callback, and on
 * success handleLoginSuccess either hands off to the user info screen (action type 2) or
 * broadcasts a login result.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.model.AttrHolder;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.AccountBindError;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonReportUtils;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.LLog;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;
import com.galnotra.sdk.special.uiless.base.CommonResultHandler;

import kotlin.Unit;

@NotifyLifeCycle
public class UILessRegisterActivity extends BaseDialogActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "UILessRegisterActivity";

    private TextView tv_retry;
    private Button btn_next;
    private EditText et_code;
    /**
     * Email address taken from the phone extra and trimmed; it stays null when the extra is
     * missing or empty, and every request method rejects that through its @ check because
     * TextUtils.isEmpty(null) is true.
     */
    private String mEmail;
    private String mCode;
    /**
     * Chooses the flow: 9 or 5 registers, 2 or 7 binds (and requests codes in the BIND scene), and
     * any other value logs in; only 2 opens the user info screen on success.
     */
    private int mActionType;
    /**
     * Signed-in user, read once in onCreate; bindAccount stops early when it is null.
     */
    private User user;
    private CheckBox mCbReceiveNews;

    /**
     * Carries only the countdown ticks, so onDestroy can drop everything queued on it at once.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mLoginType = 0;
    private boolean mNeedShowReceiveNews = false;

    /**
     * Session id from the intent: -1 if the extra is absent, 0 if there is no intent at all; it is
     * sent with register and login requests and with the session-end log on failure.
     */
    private int session_id;
    private int mFromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            mFromType = intent.getIntExtra("FROM_TYPE", 0);
            mLoginType = intent.getIntExtra("type", 0);
            // The extra is checked for emptiness first so trim is never called on null.
            if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
                mEmail = intent.getStringExtra("phone").trim();
            }
            mActionType = intent.getIntExtra("ACTION_TYPE", 0);
            mNeedShowReceiveNews = intent.getBooleanExtra("need_show_receive_news", false);

            //read session id
            session_id = intent.getIntExtra("session_id",-1);
        }

        // Layout follows orientation; doNotchHandler gets 2 for landscape and 1 for portrait.
        if(isLandScape()){
            setContentView(R.layout.lilith_park_sdk_uiless_code_landscape);
            doNotchHandler(2);
        }else {
            setContentView(R.layout.lilith_park_sdk_uiless_code_portrait);
            doNotchHandler(1);
        }
        user = UserManager.getInstance().getCurrentUser();





        TextView tvCommonTitleContext = findViewById(R.id
                .tv_common_title_context);
        ImageView ivCommonTitleLeftBtn = findViewById(R.id.iv_common_title_left_btn);

        tvCommonTitleContext.setText(getString(R.string.lilith_sdk_new_input_verification_code));
        ivCommonTitleLeftBtn.setVisibility(View.VISIBLE);
        ivCommonTitleLeftBtn.setOnClickListener(new SingleClickListener(this));

        TextView tv_text = findViewById(R.id.tv_lilith_park_abroad_code_text);
        TextView tv_cannot_receive = findViewById(R.id.tv_code_cannot_receive);

        LinearLayout llReceiveNews = findViewById(R.id.ll_lilith_park_abroad_receive_news);

        // Tapping anywhere on the row toggles the checkbox. mCbReceiveNews is assigned a few lines
        // below, which works because the lambda reads it only when clicked.
        llReceiveNews.setOnClickListener(v -> mCbReceiveNews.performClick());

        tv_retry = findViewById(R.id.tv_lilith_park_abroad_code_retry);
        mCbReceiveNews = findViewById(R.id.cb_lilith_park_abroad_receive_news);
        btn_next = findViewById(R.id.btn_lilith_park_abroad_code_next);
        et_code = findViewById(R.id.et_lilith_park_abroad_code_email);
        // Registered so afterTextChanged can enable the next button only when the code field has
        // text.
        et_code.addTextChangedListener(this);
        tv_cannot_receive.setOnClickListener(new SingleClickListener(this));
        btn_next.setOnClickListener(new SingleClickListener(this));
        tv_retry.setOnClickListener(new SingleClickListener(this));

        // String.valueOf keeps a null address from throwing; it then shows as the text null.
        tv_text.setText(getString(R.string.lilith_sdk_new_send_verification_code, String.valueOf(mEmail)));
        if (mNeedShowReceiveNews) {
            llReceiveNews.setVisibility(View.VISIBLE);
        } else {
            llReceiveNews.setVisibility(View.GONE);
        }

        // The first send passes true, clearing any countdown left in the shared AttrHolder so a
        // code goes out at once.
        sendCode(true);
    }

    /**
     * Resend path: keeps a running countdown instead of sending again.
     */
    private void sendCode() {
        sendCode(false);
    }

    /**
     * 发送验证码，绑定和注册界面的第一次验证码发送，不判断当前是否有可用验证码
     */
    private void sendCode(boolean needClear) {
        // Disabled up front so repeated taps cannot start a second request; countDown re-enables
        // it once the remaining time reaches zero.
        tv_retry.setEnabled(false);
        if (needClear) {
            AttrHolder.getInstance().reset();
        } else {
            // Integer division rounds down, so 1500 ms left gives 1 and blocks the resend, while
            // 900 ms gives 0 and lets it through.
            long countDownInSecs = AttrHolder.getInstance().getCountDownInMillis() / 1000;
            if (countDownInSecs > 0) {
                // Resumes the ticking label for the time left and returns without sending.
                countDown();
                LLog.e(TAG, "countDownInSecs is over 0");
                return;
            }
        }
        if (TextUtils.isEmpty(mEmail) || !mEmail.contains("@")) {
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }

        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        SendCodeScene sceneType = SendCodeScene.LOGIN;
        // Codes for binding are requested in the BIND scene; register and login both use LOGIN.
        if (mActionType == 2 || mActionType == 7) {
            sceneType = SendCodeScene.BIND;
        }

        AccountServiceFactory.getInstance().sendCode(mEmail, SendCodeType.EMAIL, sceneType, new SimpleResultCallback<SendCodeResult, Unit>() {
            @Override
            public void onSuccess(SendCodeResult data) {
                // An exception while starting the countdown is reported as a generic send failure,
                // with code 0 and no error type.
                try {
                    dismissLoadingDialog();
                    AttrHolder.getInstance().startCountDown();
                    countDown();
                } catch (Exception e) {
                    CommonWidgetUtils.handleCommonError(UILessRegisterActivity.this, 0, getResources().getString(R.string.lilith_sdk_send_captcha_fail), null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Unit unit) {
                dismissLoadingDialog();
                CommonWidgetUtils.handleCommonError(UILessRegisterActivity.this, errCode, getResources().getString(R.string.lilith_sdk_send_captcha_fail), SendCodeError.INSTANCE);
                // A failed send still starts the holder's short countdown, so the retry link stays
                // off until it ends.
                AttrHolder.getInstance().startCountDownShort();
                countDown();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_lilith_park_abroad_code_retry) { //重试
            sendCode();
        } else if (id == R.id.btn_lilith_park_abroad_code_next) { //下一步
            // Dispatch by action type; the same numbers pick the send scene in sendCode and the
            // success path in handleLoginSuccess.
            if(mActionType == 9 || mActionType == 5){
                registerAccount();
            }else if (mActionType == 2 || mActionType == 7){
                bindAccount();
            }else {
                sendLoginRequest();

            }


        } else if (id == R.id.iv_common_title_left_btn) {
            finish();
        } else if (id == R.id.tv_code_cannot_receive) {
            // Joins the five help strings, each followed by a newline, into one dialog message.
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_0)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_1)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_2)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_3)).append("\n");
            sb.append(getString(R.string.lilith_park_sdk_email_not_receive_step_4)).append("\n");
            new ParkDialog(this).setMessage(sb.toString()).setDefault().show();
        }
    }

    /**
     * Binds the email to the current user with the typed code and newsletter choice. Success goes
     * through handleLoginSuccess, and failure shows the verify-fail message with the bind error
     * type.
     */
    public void bindAccount() {
        if (TextUtils.isEmpty(mEmail) || !mEmail.contains("@")) {
            //邮箱格式错误
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        // Checked before the loading dialog is shown, so returning here leaves no dialog open.
        if (user == null) {
            LLog.e(TAG, "user is null");
            return;
        }

        mCode = et_code.getText().toString().trim();
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        //绑定邮箱
        EmailLoginParams emailLoginParams = new EmailLoginParams();
        emailLoginParams.setAccount(mEmail);                      //设置帐号
        emailLoginParams.setCode(mCode);                          //设置验证码
        emailLoginParams.setSubscribe(mCbReceiveNews.isChecked());//设置是否接收邮件推送
        // Unlike register and login, no session id is set on a bind request.
        AccountServiceFactory.getInstance().bind(this, emailLoginParams, new SimpleResultCallback<Unit, BindFailResult>() {
            @Override
            public void onSuccess(Unit unused) {
                dismissLoadingDialog();
                handleLoginSuccess();
            }

            @Override
            public void onError(int code, String msg, BindFailResult bindFailResult) {
                dismissLoadingDialog();
                CommonWidgetUtils.handleCommonError(UILessRegisterActivity.this, code, getResources().getString(R.string.lilith_sdk_verify_fail), AccountBindError.INSTANCE);
            }
        });
    }

    /**
     * Register request: sends address, trimmed code, newsletter flag and session id, and reports
     * through loginCallback.
     */
    public void registerAccount() {
        if (TextUtils.isEmpty(mEmail) || !mEmail.contains("@")) {
            //邮箱格式错误
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        mCode = et_code.getText().toString().trim();
        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        EmailLoginParams emailLoginParams = new EmailLoginParams();
        emailLoginParams.setAccount(mEmail);                    //设置帐号
        emailLoginParams.setSubscribe(mCbReceiveNews.isChecked());//设置是否接收邮件推送
        emailLoginParams.setCode(mCode);    //设置验证码
        emailLoginParams.setSessionId(session_id);
        AccountServiceFactory.getInstance().loginOrRegister(this, emailLoginParams, loginCallback);
    }

    /**
     * Shared by registerAccount and sendLoginRequest; the returned User is not read, because
     * handleLoginSuccess works from mActionType alone.
     */
    private final SimpleResultCallback<User, ExtraInfo> loginCallback = new SimpleResultCallback<User, ExtraInfo>() {
        @Override
        public void onSuccess(User user) {
            dismissLoadingDialog();
            handleLoginSuccess();
        }

        @Override
        public void onError(int errorCode, String message, ExtraInfo extraInfo) {
            dismissLoadingDialog();
            handleLoginFail(errorCode, extraInfo);
        }
    };

    /**
     * When the common handler reports it did not handle the error, the session is closed in the
     * report log with this session id and error code.
     */
    private void handleLoginFail(int errorCode, ExtraInfo extraInfo) {
        if (!CommonResultHandler.handleCommonLoginFail(this, errorCode, extraInfo)) {
            CommonReportUtils.sendSessionEndLog(session_id, errorCode);
        }
    }

    private void handleLoginSuccess() {

        LLog.reportTraceLog(TAG, "action_type = " + mActionType + ", mFromType = " + mFromType);
        // Only action type 2 takes the bind hand-off; type 7 also binds but ends in the login
        // broadcast below.
        if (mActionType == 2) {
            try {
                CommSendBroadcast.getInstance().sendBindSuccessBroadcast(this, LoginType.TYPE_EMAIL_LOGIN, true);
                Intent intent = new Intent(this, UILessUserInfoActivity.class);
                startActivity(intent);
                this.finish();
            } catch (Exception e) {
                // An exception in the broadcast or the screen switch falls back to finishAll
                // rather than leaving this screen open.
                finishAll();
            }
        } else {
            CommSendBroadcast.getInstance().notifyLoginOrSwitchAccountSuccess(UILessRegisterActivity.this);
        }
    }

    /**
     * 登录和注册
     */
    private void sendLoginRequest() {
        // Login request: unlike registerAccount it sets no newsletter flag, but it uses the same
        // callback and session id.
        if (TextUtils.isEmpty(mEmail) || !mEmail.contains("@")) {
            //邮箱格式错误
            showToast(R.string.lilith_sdk_input_email_number_error);
            return;
        }
        final String code = et_code.getText().toString().trim();


        showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

        EmailLoginParams emailLoginParams = new EmailLoginParams();
        emailLoginParams.setAccount(mEmail);                      //设置帐号
        emailLoginParams.setCode(code);                          //设置验证码
        emailLoginParams.setSessionId(session_id);

            AccountServiceFactory.getInstance().loginOrRegister(this, emailLoginParams, loginCallback);

    }


    /**
     * Each tick reads the remaining time from AttrHolder afresh. For example, 59999 ms shows 59
     * followed by a quote mark and schedules the next tick 1000 ms later; once fewer than 1000 ms
     * remain, the link is re-enabled with the resend text.
     */
    private void countDown() {
        long countDownSecs = AttrHolder.getInstance().getCountDownInMillis() / 1000;
        if (countDownSecs <= 0) {
            tv_retry.setEnabled(true);
            // 重新获取
            tv_retry.setText(R.string.lilith_sdk_new_resend_verification_code);
        } else {
            tv_retry.setEnabled(false);
            tv_retry.setText(countDownSecs + "\"");
            mMainHandler.postDelayed(this::countDown, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself, so its pending tick goes with the screen.
        mMainHandler.removeCallbacksAndMessages(null);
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
        // Any non-empty code enables the button, untrimmed, so a field of spaces counts; the
        // requests then send the trimmed code.
        btn_next.setEnabled(!TextUtils.isEmpty(et_code.getText().toString()));
    }

    /**
     * Both hooks answer true; the layout supplies its own title text and back arrow, wired in
     * onCreate.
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
