package com.galnotra.sdk.special.uiless.base;

import android.app.Activity;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo;
import com.galnotra.sdk.common.error.ErrorType;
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
        int res;
        switch (errCode) {
            case ErrorType.CODE_WRONG:
                res = R.string.lilith_sdk_verify_fail;
                break;
            case ErrorType.PASSWORD_WRONG:
                res = R.string.lilith_sdk_password_error;
                break;
            case ErrorType.ACCOUNT_NOT_EXIST:
                res = R.string.lilith_sdk_account_not_exist;
                break;
            default:
                CommonWidgetUtils.handleCommonError(activity, errCode);
                return false;
        }
        Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
        return true;
    }
}
