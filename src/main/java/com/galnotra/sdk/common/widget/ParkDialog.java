/*
 * Collects the message, buttons and cancelability on an AlertDialog.Builder through chained
 * setters, then builds and shows the dialog in one step. The shown dialog is kept so that dismiss
 * can close it later.
 */
package com.galnotra.sdk.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's message dialog, set up by chained calls.
 */
public class ParkDialog {
    private final AlertDialog.Builder builder;
    /**
     * This stays null until show runs, so calling dismiss before show does nothing.
     */
    private AlertDialog dialog;

    public ParkDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public ParkDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * One OK button that closes the dialog.
     */
    public ParkDialog setDefault() {
        // A null listener still closes the dialog on a tap. setDefault and setPositiveButton both
        // set the one positive button, so the later call wins.
        builder.setPositiveButton(android.R.string.ok, null);
        return this;
    }

    public ParkDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public ParkDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public ParkDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ParkDialog show() {
        dialog = builder.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
