/*
 * Builds text in which the first occurrence of a link phrase becomes tappable and opens a dialog
 * showing the longer text.
 */
package com.galnotra.sdk.base.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galnotra.sdk.common.widget.ParkDialog;

/**
 * A text whose link part opens a dialog with more text.
 */
public class SpanDialogText {
    private final String text;
    private final String link;
    private final String dialogText;

    public SpanDialogText(String text, String link, String dialogText) {
        this.text = text;
        this.link = link;
        this.dialogText = dialogText;
    }

    public CharSequence setOnClickText(final Context context) {
        SpannableString span = new SpannableString(text);
        // e.g. text "Read the terms" with link "terms" gives start 9 and a span over 9 to 14; a
        // link that is not found leaves the text plain.
        int start = text.indexOf(link);
        if (start >= 0) {
            // The span only gets taps when the TextView showing it uses a movement method such as
            // LinkMovementMethod.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new ParkDialog(context).setMessage(dialogText).setDefault().show();
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
