/*
 * An ArrayAdapter over installment labels that inflates its own row layout, which is why the
 * layout id passed to super is 0; a recycled row is reused and only its text is reset.
 */
package com.peltavio.feesModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.feesModule.activities.FeeReceiptView;

import java.util.ArrayList;

/**
 * Shows the installment labels of FeeReceiptListingActivity.
 */
public class FeeReceiptListingAdapter extends ArrayAdapter<FeeReceiptView> {

    public FeeReceiptListingAdapter(Context context, ArrayList<FeeReceiptView> months) {
        super(context, 0, months);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fee_receipt_listing_item, parent, false);
        }
        TextView tvMonth = convertView.findViewById(R.id.tvMonth);
        // getItem reads the list given to the constructor, so row position follows list order.
        tvMonth.setText(getItem(position).getMonth());
        return convertView;
    }
}
