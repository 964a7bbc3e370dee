/*
 * Window features come from two overridable flags and are applied before BaseActivity's onCreate.
 * Subclasses also get a notch helper, toasts, one reusable blocking loading dialog that is
 * dismissed on destroy, and a single back hook.
 */
package com.galnotra.sdk.base.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galnotra.sdk.base.BaseActivity;

/**
 * Base of the SDK's dialog-like screens: window set-up, toasts, a loading dialog and back.
 */
public abstract class BaseDialogActivity extends BaseActivity {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so these steps come ahead of
        // super.onCreate. Overrides of the two flags therefore cannot rely on anything the
        // subclass sets up in its own onCreate.
        if (getIsHiddenTitleView()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (getIsFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    public boolean getIsFullScreen() {
        return false;
    }

    public boolean getIsHiddenTitleView() {
        return false;
    }

    public boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 1: portrait, where the content may reach under the notch at the top; 2: landscape, where
     * it keeps out of the notch at the side.
     */
    protected void doNotchHandler(int mode) {
        // Cutout modes exist from API 28; on older systems the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Any mode other than 2 gets short edges, so 0 behaves like 1.
            attrs.layoutInDisplayCutoutMode = mode == 2 ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attrs);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String message) {
        // Created once and reused. It is not cancelable, so only dismissLoadingDialog closes it. A
        // second call only changes the message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing once the activity is
        // gone.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * What the back key does; it closes the screen.
     */
    protected void onBackEvent() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Subclasses change the back behaviour by overriding onBackEvent alone.
        onBackEvent();
    }
}
