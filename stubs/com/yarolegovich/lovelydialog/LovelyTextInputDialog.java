/*
 * A stand-in for the LovelyDialog library (com.yarolegovich:lovely-dialog) so the app runs on the
 * JVM under Robolectric. Only the members the app calls.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line text field with a confirm button. The text must pass the filter: otherwise the
 * error message is shown and the dialog stays open; a passing text goes to the listener and
 * closes the dialog.
 */
public class LovelyTextInputDialog extends AbsLovelyDialog<LovelyTextInputDialog> {

    public interface TextFilter {
        boolean check(String text);
    }

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private String initialInput;
    private Integer confirmButtonColor;
    private int errorRes;
    private TextFilter filter;
    private int confirmText;
    private OnTextInputConfirmListener confirmListener;

    private EditText input;
    private TextView error;

    public LovelyTextInputDialog(Context context) {
        super(context);
    }

    public LovelyTextInputDialog setInitialInput(String text) {
        initialInput = text;
        return this;
    }

    /**
     * A colour value, not a resource.
     */
    public LovelyTextInputDialog setConfirmButtonColor(int color) {
        confirmButtonColor = color;
        return this;
    }

    /**
     * A colour value, not a resource.
     */
    public LovelyTextInputDialog setTopTitleColor(int color) {
        setTitleColor(color);
        return this;
    }

    public LovelyTextInputDialog setInputFilter(int errorMessageRes, TextFilter filter) {
        this.errorRes = errorMessageRes;
        this.filter = filter;
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
        confirmText = textRes;
        confirmListener = listener;
        return this;
    }

    @Override
    protected void configure(AlertDialog.Builder builder) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(20), dp(8), dp(20), 0);

        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        if (initialInput != null) {
            input.setText(initialInput);
            input.setSelection(initialInput.length());
        }
        content.addView(input);

        error = new TextView(context);
        error.setTextColor(Color.RED);
        error.setVisibility(View.GONE);
        if (errorRes != 0) {
            error.setText(errorRes);
        }
        content.addView(error);

        builder.setView(content);
        builder.setPositiveButton(confirmText != 0 ? confirmText : android.R.string.ok, null);
    }

    @Override
    protected void onShown(AlertDialog dialog) {
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirmButtonColor != null) {
            confirm.setTextColor(confirmButtonColor);
        }
        // Replaces the dialog's own handler, so a rejected text keeps the dialog open.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (filter != null && !filter.check(text)) {
                    error.setVisibility(View.VISIBLE);
                    return;
                }
                error.setVisibility(View.GONE);
                if (confirmListener != null) {
                    confirmListener.onTextInputConfirmed(text);
                }
                dismiss();
            }
        });
    }
}
