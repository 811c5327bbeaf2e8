/*
 * Binds checkout Sku entries to the spinner_item layout. ArrayAdapter inflates or reuses each row,
 * and getView then overwrites the row's text.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import prirolix.backworkout.armsexercise.upperbodyworkout.R;

import org.solovyev.android.checkout.Sku;

import java.util.List;

/**
 * Rows of the point packs on sale: the pack's title and its price.
 */
public class SkuAdapter extends ArrayAdapter<Sku> {

    public SkuAdapter(Context context, List<Sku> skus) {
        super(context, R.layout.spinner_item, skus);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast relies on the root of spinner_item being a TextView. The text becomes the
        // title, " - " and the price string.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Sku sku = getItem(position);
        view.setText(sku.getDisplayTitle() + " - " + sku.price);
        return view;
    }
}
