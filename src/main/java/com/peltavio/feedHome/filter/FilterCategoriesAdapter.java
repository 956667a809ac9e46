/*
 * RecyclerView adapter over the filter's Category list. Each bind reads the category's name and
 * ticked count and compares its position with the static AppUtils.feedFilterCategorySelected.
 * Moving the mark or changing a count therefore shows only after the adapter is notified.
 */
package com.peltavio.feedHome.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.utils.AppUtils;

import java.util.List;

/**
 * The filter's categories, the open one (AppUtils.feedFilterCategorySelected) marked, each with
 * its count of ticked options.
 */
public class FilterCategoriesAdapter extends RecyclerView.Adapter<FilterCategoriesAdapter.ViewHolder> {

    private List<Category> categoryList;

    public FilterCategoriesAdapter(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categoryList.get(position);
        holder.tvCategoryName.setText(category.getName());
        // Zero shows as empty text and 3 as "3"; String.valueOf is needed because setText with an
        // int would look up a string resource.
        holder.tvCategoryCount.setText(category.getSelectedCount() > 0 ? String.valueOf(category.getSelectedCount()) : "");
        // Set on every bind so a reused row loses an earlier mark.
        holder.itemView.setSelected(position == AppUtils.feedFilterCategorySelected);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return categoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName, tvCategoryCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvCategoryCount = itemView.findViewById(R.id.tvCategoryCount);
        }
    }
}
