/*
 * Runs runtime permission requests for an activity and reports the outcome through one stored
 * PermissionCallback. checkPermissions sorts the denied permissions into two groups. Those it may
 * still ask for are requested while a tips popup is shown, and those the system no longer prompts
 * for are reported as denied at once. The activity must pass its onRequestPermissionsResult to
 * handleRequestResult, which records in shared preferences that a request happened, dismisses the
 * popup and delivers the result on the UI thread. A denial goes either to a rationale dialog that
 * can retry, or to a deny-all answer plus a snackbar that opens the app's settings.
 */
package sh.lilith.lilithforum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashSet;
import java.util.Set;

import sh.lilith.lilithforum.PermissionTexts;
import sh.lilith.lilithforum.R;
import sh.lilith.lilithforum.SnackbarUtils;
import sh.lilith.lilithforum.ThreadUtils;

public class PermissionCheck {

    public static final String TAG = "PermissionCheck";

    /**
     * Only one callback is held. Each checkPermissions call replaces it, so overlapping requests
     * answer the latest caller.
     */
    public PermissionCallback permissionCallback;

    /**
     * A single instance for the whole process, so the popup and callback state are shared by every
     * caller.
     */
    public static final PermissionCheck INSTANCE = new PermissionCheck();

    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, int[] grantResults);
    }

    public static PermissionCheck getInstance() {
        return INSTANCE;
    }

    /**
     * requestCode and permissions are unused here. Only the popup is posted to the UI thread.
     */
    private void postShowTips(final Activity activity, final int requestCode, Set<String> permissions) {
        ThreadUtils.runOnUiThread(() -> showTips(activity));
    }

    public PopupWindow tipsPopup;
    public static int tipsMargin;
    /**
     * Set from outside the class and read when the popup is built. See showTips for how the mode
     * changes the margins.
     */
    public static int tipsMarginMode;

    private void requestPermissionsWithTips(final Activity activity, int requestCode, Set<String> permissions) {
        Log.d(TAG, "request permissions");
        postShowTips(activity, requestCode, permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the permissions that can still be asked are requested, so the later result
            // arrays cover just that subset.
            activity.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    private void dismissTipsAndDeliver(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean shouldShowRequestPermissionRationale) {
        try {
            // Dismissing can throw if the activity's window is already gone, so the error is only
            // printed.
            if (this.tipsPopup != null) this.tipsPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delivered even when the tips' window is already gone.
        deliverResultAsync(activity, requestCode, permissions, grantResults,
                shouldShowRequestPermissionRationale);
    }

    private void showTips(final Activity activity) {
        tipsPopup = new PopupWindow(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.activity_tips, null);

        LinearLayout llTips = v.findViewById(R.id.ll_permission_tips);
        int marginTop = tipsMargin;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTips.getLayoutParams();
        // Mode 0 applies tipsMargin to the left and right sides with a fixed top offset of 10. Any
        // other mode uses tipsMargin as the top offset instead.
        if (tipsMarginMode == 0) {
            params.leftMargin = tipsMargin;
            params.rightMargin = tipsMargin;
            marginTop = 10;
        }
        llTips.setLayoutParams(params);

        tipsPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tipsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsPopup.setContentView(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tipsPopup.setElevation(4);
        }
        tipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipsPopup.setOutsideTouchable(false);

        // Anchored at the top of the activity's content view and offset marginTop pixels down. The
        // popup is not touchable outside its bounds.
        tipsPopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP, 0, marginTop);
    }

    public void checkPermissions(final Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        Log.d(TAG, "checkPermission");
        permissionCallback = callback;

        // A null or empty list returns without ever calling the callback.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        // Before API 23 permissions are granted at install, so all are reported granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            deliverResultAsync(activity, requestCode, permissions, grantResults, false);
            return;
        }

        // A null activity ends the check on API 23 and above with no answer.
        if (activity == null) return;

        SharedPreferences sp = activity.getSharedPreferences("permissions", Context.MODE_PRIVATE);

        // Stays false until handleRequestResult has run once. Before that, the rationale flag is
        // not read, because it is false on a first request even for permissions that can be asked.
        boolean requested = sp.getBoolean("requested", false);
        Log.d(TAG, "requested = " + requested);

        Set<String> shouldShowPermissions = new HashSet<>();
        Set<String> sysDeniedPermissions = new HashSet<>();

        for (String p : permissions) {
            // 没有权限
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_DENIED) {
                // For example, after one denial requested is true. If the system still reports a
                // rationale, the permission is asked again; if not, the system will not prompt, so
                // it goes to sysDeniedPermissions.
                if (requested) {
                    boolean shouldShowRequestPermissionRationale = activity.shouldShowRequestPermissionRationale(p);
                    Log.d(TAG, "shouldShowRequestPermissionRationale " + shouldShowRequestPermissionRationale);
                    if (shouldShowRequestPermissionRationale) {
                        shouldShowPermissions.add(p);
                    } else {
                        sysDeniedPermissions.add(p);
                    }
                } else {
                    shouldShowPermissions.add(p);
                }
            }
        }

        // Permissions that can be asked take priority: any one of them triggers a system request,
        // even when others are system-denied.
        if (!shouldShowPermissions.isEmpty()) {
            requestPermissionsWithTips(activity, requestCode, shouldShowPermissions);
            return;
        }

        if (!sysDeniedPermissions.isEmpty()) {
            // The answer covers the full input list, not just the denied entries. For example, two
            // permissions give [DENIED, DENIED].
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_DENIED;
            }
            deliverResultAsync(activity, requestCode, permissions, grantResults, false);
            return;
        }

        {
            // Reached only when nothing is denied, so every requested permission is already held.
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            deliverResultAsync(activity, requestCode, permissions, grantResults, false);
            return;
        }
    }

    /**
     * Must be called from the activity's onRequestPermissionsResult. Only the first permission's
     * rationale flag is read, and it decides the follow-up for the whole group.
     */
    public void handleRequestResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // an interrupted request delivers empty arrays
        final boolean shouldShowRequestPermissionRationale = permissions.length > 0
                && activity.shouldShowRequestPermissionRationale(permissions[0]);
        for (String permission : permissions) {
            Log.d(TAG, "onRequest " + shouldShowRequestPermissionRationale + ", " + permission);
        }

        SharedPreferences sp = activity.getSharedPreferences("permissions", Context.MODE_PRIVATE);

        // Records that the system prompt has been shown, which changes how later checks sort
        // denials.
        sp.edit().putBoolean("requested", true).apply();

        ThreadUtils.runOnUiThread(() -> dismissTipsAndDeliver(activity, requestCode, permissions, grantResults, shouldShowRequestPermissionRationale));
    }

    private void deliverResultAsync(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean shouldShowRequestPermissionRationale) {
        // Delivery goes through ThreadUtils onto the UI thread, where the dialog and snackbar in
        // the denial path can be shown.
        ThreadUtils.runOnUiThread(() -> notifyResult(grantResults, requestCode, activity, shouldShowRequestPermissionRationale, permissions));
    }

    /**
     * Only grantResults[0] decides. An empty array goes straight to the callback, and a denial goes
     * through the rationale flow.
     */
    private void notifyResult(int[] grantResults, int requestCode, Activity activity, boolean shouldShowRequestPermissionRationale, String[] permissions) {
        if (grantResults.length == 0) {
            if (permissionCallback != null) {
                permissionCallback.onRequestPermissionsResult(requestCode, grantResults);
            }
        } else {
            // The sysDenied path in checkPermissions passes a rationale flag of false, so its
            // denials always end in deny-all and the settings snackbar.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The same request code serves as both the reported code and the retry code.
                requestWithRationale(activity, requestCode, shouldShowRequestPermissionRationale,
                        requestCode, permissions, permissionCallback);
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onRequestPermissionsResult(requestCode, grantResults);
                }
            }
        }
    }

    public void openAppSettings(final Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // A "package:" URI naming this app opens its details screen in system settings. The result
        // returns under requestCode.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public final static int REQUEST_CODE_JSON = 2003;
    public final static int REQUEST_CODE_GENERIC = 2001;
    public final static int REQUEST_CODE_URI = 2006;

    /**
     * If the rationale should be shown, explains the permission in a dialog
     * and lets the user request it again. Otherwise reports all permissions
     * as denied and offers a shortcut to the app settings, where the user can
     * turn the permission on manually.
     */
    public void requestWithRationale(final Activity activity, int requestCode, boolean shouldShowRequestPermissionRationale, int retryRequestCode, String[] permissions, PermissionCallback callback) {
        // The tips text is used only on the settings-snackbar branch.
        String tips = PermissionTexts.getTips(activity);

        if (shouldShowRequestPermissionRationale) {
            showRationaleDialog(activity, requestCode, retryRequestCode, permissions, callback);
        } else {
            // The callback hears the denial before the snackbar appears. The snackbar only offers
            // a way into settings.
            denyAll(requestCode, permissions, callback);
            showSettingsSnackbar(activity, retryRequestCode, tips);
        }
    }

    public void showRationaleDialog(final Activity activity, int requestCode, int retryRequestCode, final String[] permissions, final PermissionCallback callback) {
        String description = PermissionTexts.getTips(activity);

        // The dialog cannot be cancelled and has no outside-touch dismiss, so the user must press
        // a button. Cancel denies all, and OK starts a fresh check.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(description)
                .setPositiveButton(R.string.lilithchat_sdk_ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Retries the whole check under retryRequestCode, which stores the
                        // callback again and may show the tips and system prompt once more.
                        checkPermissions(activity, retryRequestCode, permissions, callback);
                    }
                })
                .setNegativeButton(R.string.lilithchat_sdk_cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    denyAll(requestCode, permissions, callback);
                })
                .create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        resizeDialog(activity, alertDialog);
    }

    public static void denyAll(int requestCode, String[] permissions, PermissionCallback callback) {
        // Holds one DENIED entry per permission. The callback is called directly, not posted to
        // the UI thread.
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_DENIED;
        }
        callback.onRequestPermissionsResult(requestCode, grantResults);
    }

    private void resizeDialog(Activity activity, final AlertDialog alertDialog) {
        try {
            Window window = alertDialog.getWindow();
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams attributes = window.getAttributes();

            // 90% of the display width; for example, a 1080 px display gives 972.
            attributes.width = (int) (defaultDisplay.getWidth() * 0.9);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        } catch (Exception e) {
            // Layout failures are only logged, and the dialog keeps its default size.
            Log.d(TAG, e.toString());
        }

    }

    /**
     * when permission denied, we should show a action to help user jump into app
     * settings, where user can turn the permission on manually
     */
    private void showSettingsSnackbar(Activity activity, int requestCode, String tips) {

        // The action opens this app's settings page, using requestCode as the activity result
        // code.
        Snackbar snackbar = SnackbarUtils.make(activity, tips)
                .setAction(R.string.lilithchat_sdk_settings, (view -> {
                    openAppSettings(activity, requestCode);
                }))
                .setActionTextColor(activity.getResources()
                        .getColor(R.color.lilithchat_sdk_snackbar_action_color_orange));

        snackbar.getView().setBackgroundColor((activity.getResources()
                .getColor(R.color.lilithchat_sdk_color_65)));
        snackbar.show();
    }
}
