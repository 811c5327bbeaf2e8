/*
 * A stand-in for the LovelyDialog library (com.yarolegovich:lovely-dialog) so the app runs on the
 * JVM under Robolectric. It has only the builder members the app calls and shows a real
 * android.app.AlertDialog: a coloured header with the icon and title, then the content and
 * buttons of each dialog kind.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * What all the dialog kinds share: header colour, icon, title, message, cancelable, show and
 * dismiss. T is the concrete dialog, so chained calls keep its own setters.
 */
public abstract class AbsLovelyDialog<T extends AbsLovelyDialog<T>> {

    protected final Context context;

    private Integer topColor;
    private Integer titleColor;
    private int iconRes;
    private CharSequence title;
    protected CharSequence message;
    private boolean cancelable = true;

    protected AlertDialog dialog;

    protected AbsLovelyDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setTopColorRes(int colorRes) {
        topColor = ContextCompat.getColor(context, colorRes);
        return self();
    }

    public T setIcon(int iconRes) {
        this.iconRes = iconRes;
        return self();
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return self();
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    /**
     * Colour (a colour value, not a resource) of the title in the header.
     */
    protected void setTitleColor(int color) {
        titleColor = color;
    }

    /**
     * Unlike the library, whose show() returns the Dialog, this returns nothing. The dialog is
     * only built here from the saved settings, so setters called after show() do not change it.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCustomTitle(createHeader())
                .setCancelable(cancelable);
        configure(builder);
        dialog = builder.create();
        dialog.show();
        onShown(dialog);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Adds the kind's content and buttons before the dialog is created.
     */
    protected abstract void configure(AlertDialog.Builder builder);

    /**
     * Called once the dialog is showing, when its buttons exist.
     */
    protected void onShown(AlertDialog dialog) {
    }

    protected int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View createHeader() {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(dp(16), dp(16), dp(16), dp(16));
        if (topColor != null) {
            header.setBackgroundColor(topColor);
        }
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            header.addView(icon, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setGravity(Gravity.CENTER);
            if (titleColor != null) {
                titleView.setTextColor(titleColor);
            } else if (topColor != null) {
                titleView.setTextColor(Color.WHITE);
            }
            header.addView(titleView);
        }
        return header;
    }
}
