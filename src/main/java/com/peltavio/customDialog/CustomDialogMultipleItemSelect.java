/*
 * List adapter for the multiple-choice dialogs. Each row shows a CustomObject's name, and the
 * object's selected flag sets the tick image's selected state. The adapter keeps the list it is
 * given, so ticks changed on those objects show after notifyDataSetChanged or refreshAdapter.
 */
package com.peltavio.customDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

/**
 * Rows of the multiple-choice dialogs: the item's name and its tick.
 */
public class CustomDialogMultipleItemSelect extends BaseAdapter {
    private Context context;
    private List<CustomObject> items;

    public CustomDialogMultipleItemSelect(Context context, List<CustomObject> items) {
        this.context = context;
        this.items = items;
    }

    public void refreshAdapter(List<CustomObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the objects' own ids, not their positions.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. A reused row gets both its
            // name and its tick set again, so nothing from its earlier item remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_multiple_item_row, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tvName);
        ImageView ivCheck = convertView.findViewById(R.id.ivCheck);
        tvName.setText(items.get(position).getName());
        ivCheck.setSelected(items.get(position).isSelected());
        return convertView;
    }
}
