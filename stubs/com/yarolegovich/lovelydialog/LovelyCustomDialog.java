/*
 * A stand-in for the LovelyDialog library (com.yarolegovich:lovely-dialog) so the app runs on the
 * JVM under Robolectric. Only the members the app calls.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Shows the caller's view. setListener attaches a click listener to the view with that id; when
 * the view has no such child, the dialog's own OK button takes that id and listener. Clicks do
 * not close the dialog: the listener calls dismiss().
 */
public class LovelyCustomDialog extends AbsLovelyDialog<LovelyCustomDialog> {

    private View view;
    private int buttonId;
    private View.OnClickListener buttonListener;

    public LovelyCustomDialog(Context context) {
        super(context);
    }

    public LovelyCustomDialog setView(View view) {
        this.view = view;
        return this;
    }

    public LovelyCustomDialog setListener(int viewId, View.OnClickListener listener) {
        View target = view != null ? view.findViewById(viewId) : null;
        if (target != null) {
            target.setOnClickListener(listener);
        } else {
            // With no view of that id, the id and listener go to an added OK button; the library
            // adds no such button.
            buttonId = viewId;
            buttonListener = listener;
        }
        return this;
    }

    @Override
    protected void configure(AlertDialog.Builder builder) {
        if (view != null) {
            builder.setView(view);
        }
        if (buttonListener != null) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
    }

    @Override
    protected void onShown(AlertDialog dialog) {
        if (buttonListener != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setId(buttonId);
            // Replaces the dialog's own handler, so the click does not close the dialog.
            button.setOnClickListener(buttonListener);
        }
    }
}
