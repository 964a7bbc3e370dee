/*
 * Maps a login error code to a toast and tells the caller whether a known message was shown.
 */
package com.galnotra.sdk.special.uiless.base;

import android.app.Activity;
import android.widget.Toast;

import com.galnotra.sdk.account.interfaces.bean.ExtraInfo;
import com.galnotra.sdk.common.error.LoginError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;

/**
 * The login failures that every login screen treats alike.
 */
public final class CommonResultHandler {

    private CommonResultHandler() {
    }

    /**
     * Shows the message of a wrong code, a wrong password or an unknown account and returns true;
     * any other error is shown as a connection error and false is returned.
     */
    public static boolean handleCommonLoginFail(Activity activity, int errCode, ExtraInfo extraInfo) {
        int res = LoginError.INSTANCE.messageFor(errCode);
        // A resource id of 0 means LoginError has no message for the code, so the generic
        // connection toast with the code is used instead.
        if (res == 0) {
            CommonWidgetUtils.handleCommonError(activity, errCode);
            return false;
        }
        // res is a string resource id, so makeText loads the text itself.
        Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
        return true;
    }
}
