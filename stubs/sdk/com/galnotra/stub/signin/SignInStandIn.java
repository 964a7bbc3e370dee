package com.galnotra.stub.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for the sign-in services behind the domestic login, which cannot run here: the
 * third-party platforms (WeChat, QQ, Weibo) and the carrier's one-key login. A platform hands back
 * the open id of the user signed in to it on this device (the same one each time, kept in the app's
 * preferences) and a fresh token per authorization; the carrier hands back the phone number of the
 * SIM (none until {@link #setPhoneNumber} gives one) and a fresh token.
 */
public final class SignInStandIn {
    private static volatile String phoneNumber;
    private final SharedPreferences prefs;

    /** What a sign-in service vouches for: an open id or a phone number, with a token. */
    public static final class Authorization {
        public final String id;
        public final String token;

        Authorization(String id) {
            this.id = id;
            this.token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public SignInStandIn(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sign_in_stand_in", Context.MODE_PRIVATE);
    }

    /** Puts a SIM with this number into the device. */
    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public synchronized Authorization authorize(String platform) {
        String openId = prefs.getString(platform, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform, openId).apply();
        }
        return new Authorization(openId);
    }

    public Authorization authorizeCarrier() {
        return new Authorization(phoneNumber);
    }
}
