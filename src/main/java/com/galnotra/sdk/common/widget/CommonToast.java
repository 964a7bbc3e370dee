/*
 * Wraps a platform Toast made from a text and a duration. The only addition is showAtCenter, which
 * sets centered gravity with zero x and y offsets and then shows the toast.
 */
package com.galnotra.sdk.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast that can show in the middle of the screen.
 */
public class CommonToast {
    private final Toast toast;

    private CommonToast(Toast toast) {
        this.toast = toast;
    }

    public static CommonToast makeCommonText(Context context, String text, int duration) {
        return new CommonToast(Toast.makeText(context, text, duration));
    }

    public void showAtCenter() {
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
