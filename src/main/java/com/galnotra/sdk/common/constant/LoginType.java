/*
 * Pairs each login type with the server's value and sub value; parseValue turns a pair back into a
 * constant by a linear scan.
 */
package com.galnotra.sdk.common.constant;

/**
 * Login types as the server numbers them: a value and a sub value. A user's bindings are kept by
 * value, so the carrier's one-key login counts as a mobile login.
 */
public enum LoginType {
    TYPE_LILITH_LOGIN(1, 0),
    TYPE_MOBILE_LOGIN(2, 0),
    TYPE_MNO_LOGIN(2, 1),
    TYPE_WECHAT_LOGIN(3, 0),
    TYPE_QQ_LOGIN(4, 0),
    TYPE_WEIBO_LOGIN(5, 0);

    /** The email login is the Lilith account login. */
    public static final LoginType TYPE_EMAIL_LOGIN = TYPE_LILITH_LOGIN;

    private final int value;
    private final int subValue;

    LoginType(int value, int subValue) {
        this.value = value;
        this.subValue = subValue;
    }

    public int getValue() {
        return value;
    }

    public int getSubValue() {
        return subValue;
    }

    /**
     * Null when no type has this value and sub value.
     */
    public static LoginType parseValue(int value, int subValue) {
        // TYPE_EMAIL_LOGIN is the same object as the first constant, not a separate entry of
        // values(), so (1, 0) always comes back as that first constant and == between the two
        // holds.
        for (LoginType type : values()) {
            if (type.value == value && type.subValue == subValue) {
                return type;
            }
        }
        return null;
    }
}
