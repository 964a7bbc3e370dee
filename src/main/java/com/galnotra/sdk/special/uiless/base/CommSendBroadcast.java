/*
 * Tells the game about account events by broadcasting an intent with a fixed action, a type extra
 * and per-type extras, always limited to the app's own package. Each method builds its intent with
 * newIntent, adds what the event needs, and hands it to send. The login and cancel-account
 * methods, and the bind methods when asked, then run BaseActivity.finishAll after the broadcast
 * has gone out.
 */
package com.galnotra.sdk.special.uiless.base;

import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * Tells the game what the SDK screens did, by a broadcast to the game's own package with the
 * action {@link #ACTION} and the kind of news in {@link #EXTRA_TYPE}.
 */
public class CommSendBroadcast {
    public static final String ACTION = "com.galnotra.sdk.action.NOTIFY";
    public static final String EXTRA_TYPE = "type";
    /**
     * Receivers match on these keys and type values, so changing one changes what they get.
     */
    public static final String EXTRA_APP_UID = "app_uid";
    public static final String EXTRA_APP_TOKEN = "app_token";
    public static final String EXTRA_LOGIN_TYPE = "login_type";
    public static final String EXTRA_ERR_CODE = "err_code";
    public static final String EXTRA_REFRESH_TYPE = "refresh_type";
    public static final String TYPE_LOGIN_SUCCESS = "login_success";
    public static final String TYPE_BIND_SUCCESS = "bind_success";
    public static final String TYPE_BIND_FAIL = "bind_fail";
    public static final String TYPE_BIND_EMAIL_FAIL = "bind_email_fail";
    public static final String TYPE_TOKEN_REFRESHED = "token_refreshed";
    public static final String TYPE_CANCEL_ACCOUNT = "cancel_account";

    /**
     * Holds no state; getInstance always returns this same object.
     */
    private static final CommSendBroadcast INSTANCE = new CommSendBroadcast();

    public static CommSendBroadcast getInstance() {
        return INSTANCE;
    }

    public static Intent newIntent(String type) {
        return new Intent(ACTION).putExtra(EXTRA_TYPE, type);
    }

    public static void send(Context context, Intent intent) {
        // Setting the package keeps the broadcast inside this app, so only receivers in the same
        // package get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Tells the game the user who is logged in now and closes the SDK screens.
     */
    public void notifyLoginOrSwitchAccountSuccess(Context context) {
        Intent intent = newIntent(TYPE_LOGIN_SUCCESS);
        User user = UserManager.getInstance().getCurrentUser();
        // With no current user the broadcast still goes out, carrying only the type.
        if (user != null) {
            intent.putExtra(EXTRA_APP_UID, user.getAppUid());
            intent.putExtra(EXTRA_APP_TOKEN, user.getAppToken());
            intent.putExtra(EXTRA_LOGIN_TYPE, user.getLoginType().getValue());
        }
        send(context, intent);
        BaseActivity.finishAll();
    }

    /**
     * Tells the game that a login type was bound to the user; closes the SDK screens when
     * {@code closeScreens}.
     */
    public void sendBindSuccessBroadcast(Context context, LoginType loginType, boolean closeScreens) {
        // For example, the phone screen passes closeScreens false, which sends the news and leaves
        // the screens open.
        send(context, newIntent(TYPE_BIND_SUCCESS).putExtra(EXTRA_LOGIN_TYPE, loginType.getValue()));
        if (closeScreens) {
            BaseActivity.finishAll();
        }
    }

    public void sendBindFailBroadcast(Context context, int errCode, boolean closeScreens) {
        send(context, newIntent(TYPE_BIND_FAIL).putExtra(EXTRA_ERR_CODE, errCode));
        if (closeScreens) {
            BaseActivity.finishAll();
        }
    }

    public void sendBindEmailFailBroadcast(Context context, int errCode) {
        // Carries the email login type along with the code, unlike the general bind-fail
        // broadcast.
        send(context, newIntent(TYPE_BIND_EMAIL_FAIL).putExtra(EXTRA_ERR_CODE, errCode)
                .putExtra(EXTRA_LOGIN_TYPE, LoginType.TYPE_EMAIL_LOGIN.getValue()));
    }

    /**
     * Tells the game that the account is gone and closes the SDK screens.
     */
    public void notifyCancelAccountSuccess(Context context, long appUid) {
        // appUid comes from the caller, not from the current user.
        send(context, newIntent(TYPE_CANCEL_ACCOUNT).putExtra(EXTRA_APP_UID, appUid));
        BaseActivity.finishAll();
    }
}
