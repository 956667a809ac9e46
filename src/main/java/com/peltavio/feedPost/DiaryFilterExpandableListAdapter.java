/*
 * Adapts a list of filter groups and a map of their children to an expandable list. Groups are
 * taken from filterHeadList by position. Each group's children are looked up in filterChildList by
 * the group's filter name, so every group name needs a map entry. Group and child rows inflate the
 * same row layout and show only the filter name, through view holders kept in each view's tag.
 */
package com.peltavio.feedPost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.model.DiaryFilter;

import java.util.HashMap;
import java.util.List;

class DiaryFilterExpandableListAdapter extends BaseExpandableListAdapter {

    private List<DiaryFilter> filterHeadList;
    /**
     * Keyed by a group's filter name. A group with no entry makes getChildrenCount, getChild and
     * getChildView hit a null lookup.
     */
    private HashMap<String, List<DiaryFilter>> filterChildList;
    private Context context;
    /**
     * Scratch field overwritten on each getGroupView and getChildView call, so it holds only the
     * last bound item.
     */
    private DiaryFilter diaryFilter;

    public DiaryFilterExpandableListAdapter(Context context, List<DiaryFilter> filterHeadList, HashMap<String, List<DiaryFilter>> filterChildList) {
        this.context = context;
        this.filterHeadList = filterHeadList;
        this.filterChildList = filterChildList;
    }

    @Override
    public int getGroupCount() {
        return this.filterHeadList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.filterChildList.get(this.filterHeadList.get(groupPosition).getFilterName()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return filterHeadList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filterChildList.get(filterHeadList.get(groupPosition).getFilterName()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so an item's id changes whenever the lists
        // are reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FilterHeadViewHolder filterHeadViewHolder = null;
        // A new row is inflated and gets a holder stored in its tag, while a recycled row reuses
        // the holder from its tag. If no inflater is returned, convertView stays null and is
        // returned as null.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutInflater) {
                convertView = layoutInflater.inflate(R.layout.filter_head_layout_row, parent, false);
                filterHeadViewHolder = new FilterHeadViewHolder(convertView);
                convertView.setTag(filterHeadViewHolder);
            }
        } else {
            filterHeadViewHolder = (FilterHeadViewHolder) convertView.getTag();
        }

        diaryFilter = filterHeadList.get(groupPosition);

        if (filterHeadViewHolder != null) {
            filterHeadViewHolder.tvFilterName.setText(diaryFilter.getFilterName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FilterChildViewHolder filterChildViewHolder = null;
        // Same recycling pattern as for groups; the child row also uses the group row layout and
        // its tvFilterName view.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != layoutInflater) {
                convertView = layoutInflater.inflate(R.layout.filter_head_layout_row, parent, false);
                filterChildViewHolder = new FilterChildViewHolder(convertView);
                convertView.setTag(filterChildViewHolder);
            }
        } else {
            filterChildViewHolder = (FilterChildViewHolder) convertView.getTag();
        }

        diaryFilter = filterChildList.get(filterHeadList.get(groupPosition).getFilterName()).get(childPosition);

        if (filterChildViewHolder != null) {
            filterChildViewHolder.tvFilterName.setText(diaryFilter.getFilterName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts selection clicks.
        return true;
    }

    private class FilterHeadViewHolder {

        TextView tvFilterName;

        private FilterHeadViewHolder(View view) {
            tvFilterName = view.findViewById(R.id.tvFilterName);
        }
    }

    private class FilterChildViewHolder {

        TextView tvFilterName;

        private FilterChildViewHolder(View view) {
            tvFilterName = view.findViewById(R.id.tvFilterName);
        }
    }
}
