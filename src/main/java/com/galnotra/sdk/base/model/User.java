/*
 * Holds who is logged in: uid and login type fixed at creation, a token that can be replaced, and
 * a public UserInfo that can be swapped whole.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.HttpsConstants;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONObject;

/**
 * A logged-in user: uid and token for the requests, the type it logged in with, and its info.
 */
public class User {
    public UserInfo userInfo;
    private final long appUid;
    private String appToken;
    private final LoginType loginType;

    public User(long appUid, String appToken, LoginType loginType, UserInfo userInfo) {
        this.appUid = appUid;
        this.appToken = appToken;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    /**
     * The user of a login answer.
     */
    public static User fromJson(JSONObject data, LoginType loginType) {
        // Missing fields become 0 for the uid and an empty token through optLong and optString;
        // the login type comes from the caller, not from the answer.
        return new User(data.optLong(HttpsConstants.ATTR_RESPONSE_APP_UID), data.optString(HttpsConstants.ATTR_RESPONSE_APP_TOKEN),
                loginType, UserInfo.fromJson(data));
    }

    public long getAppUid() {
        return appUid;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}
