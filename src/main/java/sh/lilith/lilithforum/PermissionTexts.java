/*
 * Looks up the permission tips text from the activity's string resources, so every permission
 * prompt shows the same localized wording.
 */
package sh.lilith.lilithforum;

import android.app.Activity;

public class PermissionTexts {

    /**
     * Shown in the tips popup, the rationale dialog and the settings snackbar.
     */
    public static String getTips(Activity activity) {
        return activity.getString(R.string.lilithchat_sdk_permission_tips);
    }
}
