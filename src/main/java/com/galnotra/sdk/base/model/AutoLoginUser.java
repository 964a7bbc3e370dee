/*
 * Copies from a User the fields needed to log in again later, keeping the login type as two plain
 * ints and turning them back into a LoginType on each read; only the token can change after
 * construction.
 */
package com.galnotra.sdk.base.model;

import com.galnotra.sdk.common.constant.LoginType;

/**
 * An account saved on this device for auto login; the last login time is in seconds.
 */
public class AutoLoginUser {
    private long appUid;
    private String appToken;
    private int loginType;
    private int loginSubType;
    private String name;
    private long lastLoginTime;

    /**
     * The user's login type and userInfo must be set, or this throws NullPointerException; the
     * name is copied once and does not follow later changes.
     */
    public AutoLoginUser(User user, long lastLoginTime) {
        this.appUid = user.getAppUid();
        this.appToken = user.getAppToken();
        this.loginType = user.getLoginType().getValue();
        this.loginSubType = user.getLoginType().getSubValue();
        this.name = user.userInfo.getName();
        this.lastLoginTime = lastLoginTime;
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
        // Null when the stored pair matches no constant; e.g. 2 and 1 give back TYPE_MNO_LOGIN.
        return LoginType.parseValue(loginType, loginSubType);
    }

    public String getName() {
        return name;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }
}
