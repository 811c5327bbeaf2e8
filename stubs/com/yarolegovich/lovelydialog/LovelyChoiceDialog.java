/*
 * A stand-in for the LovelyDialog library (com.yarolegovich:lovely-dialog) so the app runs on the
 * JVM under Robolectric. Only the members the app calls.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The message above a list of the adapter's items; picking one reports it and closes the dialog.
 */
public class LovelyChoiceDialog extends AbsLovelyDialog<LovelyChoiceDialog> {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    private ArrayAdapter<?> adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public LovelyChoiceDialog(Context context) {
        super(context);
    }

    public <T> LovelyChoiceDialog setItems(final ArrayAdapter<T> adapter, final OnItemSelectedListener<T> listener) {
        this.adapter = adapter;
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position, adapter.getItem(position));
                dismiss();
            }
        };
        return this;
    }

    @Override
    protected void configure(AlertDialog.Builder builder) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(dp(20), dp(12), dp(20), dp(8));
            content.addView(messageView);
        }

        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            content.addView(list);
        }

        builder.setView(content);
    }
}
