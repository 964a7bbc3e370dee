/*
 * Anchors a Material snackbar on the activity's android.R.id.content view, which every activity
 * window has, so no layout-specific view id is needed.
 */
package sh.lilith.lilithforum;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    /**
     * A long snackbar on the activity's content view; the caller adds the action and shows it.
     */
    public static Snackbar make(Activity activity, String text) {
        return Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
    }
}
