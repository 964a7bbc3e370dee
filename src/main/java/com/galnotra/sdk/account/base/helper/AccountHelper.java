/*
 * Static steps shared by every login path and token refresh; they keep UserManager's current user
 * and AutoLoginUtil's saved account in step. onLoginSuccess is the success step of
 * BaseLoginImpl.login.
 */
package com.galnotra.sdk.account.base.helper;

import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.report.ReporterCenter;
import com.galnotra.sdk.common.constant.HttpsConstants;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONObject;

/**
 * What every login and token change does to the current and the saved users.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    /**
     * The user of a login answer becomes the current user and is saved for auto login; a new
     * account ("is_reg") is reported as a registration.
     */
    public static User onLoginSuccess(JSONObject data, LoginType loginType) {
        User user = User.fromJson(data, loginType);
        // A new login replaces any previous current user outright.
        UserManager.getInstance().setCurrentUser(user);
        AutoLoginUtil.INSTANCE.saveUser(user);
        // A missing registration flag reads as false, so nothing is reported.
        if (data.optBoolean(HttpsConstants.ATTR_RESPONSE_IS_REG)) {
            ReporterCenter.getInstance().reportRegister(user);
        }
        return user;
    }

    /**
     * Gives the current user, when it has this uid, and the saved account the new token.
     */
    public static void refreshUidAndToken(long appUid, String appToken) {
        User user = UserManager.getInstance().getCurrentUser();
        // The uid must match, so a token for another account never lands on the current user; with
        // no current user this step is skipped.
        if (user != null && user.getAppUid() == appUid) {
            user.setAppToken(appToken);
        }
        // The saved account is refreshed whether or not it matched the current user.
        AutoLoginUtil.INSTANCE.refreshToken(appUid, appToken);
    }
}
