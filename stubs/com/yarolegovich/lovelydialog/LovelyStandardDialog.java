/*
 * A stand-in for the LovelyDialog library (com.yarolegovich:lovely-dialog) so the app runs on the
 * JVM under Robolectric. Only the members the app calls.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A message with up to two buttons; a button runs its listener (may be null) and closes the
 * dialog.
 */
public class LovelyStandardDialog extends AbsLovelyDialog<LovelyStandardDialog> {

    private Integer buttonsColor;
    private int positiveText;
    private View.OnClickListener positiveListener;
    private int negativeText;
    private View.OnClickListener negativeListener;

    public LovelyStandardDialog(Context context) {
        super(context);
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        positiveText = textRes;
        positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        negativeText = textRes;
        negativeListener = listener;
        return this;
    }

    @Override
    protected void configure(AlertDialog.Builder builder) {
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, clickThrough(positiveListener));
        }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText, clickThrough(negativeListener));
        }
    }

    @Override
    protected void onShown(AlertDialog dialog) {
        if (buttonsColor != null) {
            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonsColor);
            }
            if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonsColor);
            }
        }
    }

    private DialogInterface.OnClickListener clickThrough(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }
}
