/*
 * Broadcasts a token change to the game through CommSendBroadcast: an intent of the
 * token-refreshed type that carries the uid, the new token and the refresh type.
 */
package com.galnotra.sdk.account.notification;

import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;

/**
 * Tells the game of changes to the account that it did not ask for.
 */
public final class AccountNotification {

    /**
     * Only static calls; it is never instantiated.
     */
    private AccountNotification() {
    }

    /**
     * Tells the game the user's new token; {@code type} says what changed it (1: a password).
     */
    public static void notifyAppTokenRefreshed(long appUid, String appToken, int type) {
        Context context = SDKConfig.INSTANCE.getContext();
        // Before SDKConfig has a context there is nothing to send from, so the change is dropped
        // without an error.
        if (context == null) {
            return;
        }
        Intent intent = CommSendBroadcast.newIntent(CommSendBroadcast.TYPE_TOKEN_REFRESHED);
        intent.putExtra(CommSendBroadcast.EXTRA_APP_UID, appUid);
        intent.putExtra(CommSendBroadcast.EXTRA_APP_TOKEN, appToken);
        intent.putExtra(CommSendBroadcast.EXTRA_REFRESH_TYPE, type);
        CommSendBroadcast.send(context, intent);
    }
}
