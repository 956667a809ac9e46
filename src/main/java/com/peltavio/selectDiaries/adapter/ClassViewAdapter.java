/*
 * Shows classes as expandable groups and their diaries as checkable children, keeping the
 * selection flags in the shared ClassViewData and DiaryViewData models. Clicking a diary's
 * checkbox flips its flag and reports the group position to the listener. It then sets the group
 * flag to true only when every diary in the group is selected. Clicking a group's checkbox sets or
 * clears all of its diaries. While the isSelected string is "Y", each group bind copies the group
 * checkbox state onto its diaries, and the first diary click sets it to "N". filter rebuilds the
 * shown list from a snapshot taken at construction.
 */
package com.peltavio.selectDiaries.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.selectDiaries.SelectDiariesNewActivity;
import com.peltavio.selectDiaries.models.ClassViewData;
import com.peltavio.selectDiaries.models.DiaryViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassViewAdapter extends BaseExpandableListAdapter {

    /**
     * The shown list is the same list object the caller passed in, so filter clears and refills
     * the caller's list as well.
     */
    private List<ClassViewData> classViewDataList;
    /**
     * Shallow snapshot of the initial groups: it holds the same ClassViewData objects as the
     * caller's list, and filter always rebuilds from it.
     */
    private List<ClassViewData> allClassViewDataList;
    private SelectDiariesNewActivity context;
    /**
     * Mode flag: "Y" makes getGroupView push each group's checkbox state onto its diaries, and any
     * diary click sets it to "N".
     */
    String isSelected;
    /**
     * Used only by filter, to expand a lone remaining group.
     */
    private ExpandableListView expandableListView;
    public ClassViewAdapter(SelectDiariesNewActivity context,
                            List<ClassViewData> classViewDataList, ExpandableListView expandableListView, String isSelected,
                            SelectDiariesAdapterListener listener) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.classViewDataList = classViewDataList;
        this.allClassViewDataList = new ArrayList<>();
        this.isSelected = isSelected;
        this.listener = listener;
        allClassViewDataList.addAll(classViewDataList);

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return 0;
    }

    /**
     * Ids are positions within a group, so they change after filtering, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosititon) {
        return childPosititon;
    }

    /**
     * Both callbacks receive the group position, not the diary position.
     */
    public interface SelectDiariesAdapterListener {
        void onSelectedClicked(int position);

        void onUnSelectedClick(int position);
    }

    private SelectDiariesAdapterListener listener;

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {

        DiaryViewData diaryViewData = classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition);

        final ChildViewHolder holder;
        // New rows get their view lookups cached in the holder. Recycled rows reuse that holder,
        // so the checkbox drawable and the default picture are applied only here.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.create_diary_listing_new_child_list_item, parent, false);

            holder = new ChildViewHolder();
            holder.txtCreateDiaryUsername = convertView.findViewById(R.id.txtCreateDiaryUsername);
            holder.txtCreateDiaryUserRollNumber = convertView.findViewById(R.id.txtCreateDiaryUserRollNumber);
            holder.checkboxStudentSelected = convertView.findViewById(R.id.checkboxStudentSelected);
            holder.imgCreateDiaryProfilePic = convertView.findViewById(R.id.imgCreateDiaryProfilePic);
            holder.checkboxStudentSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0,
                    0, 0);
            holder.imgCreateDiaryProfilePic.setImageResource(R.drawable.alt_red_diary);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.txtCreateDiaryUsername.setText(diaryViewData.getDiaryName());

        //check for website

        if(!classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).getDiaryName().equalsIgnoreCase("Website"))
        {
            // Binding writes the shown state back to the model; for diaries not named Website this
            // leaves the flag as it was.
            if (classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).isDiarySelected()) {
                holder.checkboxStudentSelected.setSelected(true);
                classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).setDiarySelected(true);
            }

            else {
                holder.checkboxStudentSelected.setSelected(false);
                classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).setDiarySelected(false);
            }
        }
        else
        {
            // A diary named Website, in any letter case, is always shown unselected and its flag
            // is cleared on each bind. Once it has been bound, its group cannot count as fully
            // selected.
            holder.checkboxStudentSelected.setSelected(false);
            classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).setDiarySelected(false);
        }
        holder.checkboxStudentSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice follows the checkbox's shown state, not the model flag.
                // notifyDataSetChanged below rebinds the rows so the two agree again.
                if (holder.checkboxStudentSelected.isSelected()) {
                    classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).setDiarySelected(false);
                    listener.onUnSelectedClick(groupPosition);
                } else {
                    classViewDataList.get(groupPosition).getDiaryViewData().get(childPosition).setDiarySelected(true);
                    listener.onSelectedClicked(groupPosition);

                }
                // Starts true and becomes false at the first unselected diary. For example, 3
                // diaries with 2 selected gives false.
                boolean isChecked = true;
                for (int i = 0; i < classViewDataList.get(groupPosition).getDiaryViewData().size(); i++) {
                    if (!classViewDataList.get(groupPosition).getDiaryViewData().get(i).isDiarySelected()) {
                        isChecked = false;
                        break;
                    }
                }
                if (isChecked)
                    classViewDataList.get(groupPosition).setDiaryGroupSelected(true);
                else
                    classViewDataList.get(groupPosition).setDiaryGroupSelected(false);
                // Leaves "Y" mode, so later group binds no longer overwrite this manual choice.
                isSelected = "N";
                notifyDataSetChanged();
                Log.e("size", String.valueOf(classViewDataList.size()));
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return classViewDataList.get(groupPosition).getDiaryViewData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classViewDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return classViewDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        final GroupViewHolder holder;
        // Same holder pattern as the child rows: lookups and the checkbox drawable are set only
        // when a row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.create_class_list_item, parent, false);
            holder = new GroupViewHolder();
            holder.txtCreateDiaryGroupTitle = convertView.findViewById(R.id.txtCreateDiaryGroupTitle);
            holder.checkboxStudentGroupSelected = convertView.findViewById(R.id.checkboxStudentGroupSelected);
            holder.checkboxStudentGroupSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0, 0, 0);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ClassViewData classViewData = classViewDataList.get(groupPosition);
        // The title is the class name and the section name joined by one space.
        holder.txtCreateDiaryGroupTitle.setText(String.format("%s %s", classViewData.getClass_name(), classViewData.getSection_name()));

        holder.txtCreateDiaryGroupTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded is the value captured when this row was bound, and parent is cast to
                // ExpandableListView to toggle the group.
                if (isExpanded)
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                else
                    ((ExpandableListView) parent).expandGroup(groupPosition);
            }
        });

        if (classViewDataList.get(groupPosition).isDiaryGroupSelected())
            holder.checkboxStudentGroupSelected.setSelected(true);
        else
            holder.checkboxStudentGroupSelected.setSelected(false);

        holder.checkboxStudentGroupSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the group flag, then passes the checkbox's shown state from before the
                // click to markAllStudent. A box shown as selected clears all of the group's
                // diaries; otherwise all of them are selected.
                if (holder.checkboxStudentGroupSelected.isSelected()) {
                    classViewDataList.get(groupPosition).setDiaryGroupSelected(false);
                } else {
                    classViewDataList.get(groupPosition).setDiaryGroupSelected(true);
                }
                markAllStudent(groupPosition, holder.checkboxStudentGroupSelected.isSelected());
            }
        });
        // In "Y" mode the diaries follow the group checkbox that was just set from the model, so a
        // selected group marks all of its diaries selected on each bind.
        if (isSelected.equals("Y"))
            markSelectAllStudent(groupPosition, holder.checkboxStudentGroupSelected.isSelected());
        return convertView;
    }

    /**
     * isSelected is the group checkbox state before the click, so true means deselect. Each diary
     * triggers its own listener call with the group position; for example, a group of 4 diaries
     * yields 4 onSelectedClicked calls.
     */
    private void markAllStudent(int groupPosition, boolean isSelected) {
        for (int i = 0; i < classViewDataList.get(groupPosition).getDiaryViewData().size(); i++) {
            if (isSelected) {
                classViewDataList.get(groupPosition).getDiaryViewData().get(i).setDiarySelected(false);
                listener.onUnSelectedClick(groupPosition);
            } else {
                classViewDataList.get(groupPosition).getDiaryViewData().get(i).setDiarySelected(true);
                listener.onSelectedClicked(groupPosition);

            }
        }
        // The listener toggles the group flag once per diary; the group ends as it was clicked.
        classViewDataList.get(groupPosition).setDiaryGroupSelected(!isSelected);
        notifyDataSetChanged();
    }

    /**
     * Sets each diary's flag to isSelected without calling the listener, then refreshes the list.
     */
    private void markSelectAllStudent(int groupPosition, boolean isSelected) {
        for (int i = 0; i < classViewDataList.get(groupPosition).getDiaryViewData().size(); i++) {
            if (isSelected)
                classViewDataList.get(groupPosition).getDiaryViewData().get(i).setDiarySelected(true);
            else
                classViewDataList.get(groupPosition).getDiaryViewData().get(i).setDiarySelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Cached views of a group row.
     */
    static class GroupViewHolder {
        TextView txtCreateDiaryGroupTitle;
        TextView checkboxStudentGroupSelected;
    }

    /**
     * Cached views of a diary row.
     */
    static class ChildViewHolder {
        TextView txtCreateDiaryUsername;
        TextView txtCreateDiaryUserRollNumber;
        TextView checkboxStudentSelected;
        ImageView imgCreateDiaryProfilePic;
    }

    public void filter(String text) {
        // Matching ignores case, because the text and every compared field are lowercased with the
        // default locale.
        text = text.toLowerCase(Locale.getDefault());
        classViewDataList.clear();

        // Empty text restores every snapshot group, including groups with a null diary list, which
        // the matching branch skips.
        if (text.length() == 0) {
            classViewDataList.addAll(allClassViewDataList);
        } else {

            for (ClassViewData classViewData : allClassViewDataList) {
                List<DiaryViewData> diaryViewDataList = classViewData.getDiaryViewData();
                if(diaryViewDataList == null)
                    continue;
                List<DiaryViewData> tempDiaryViewDataList = new ArrayList<>();

                // If the class and section name contains the text, every diary of the class is
                // kept. Otherwise only diaries whose name or id contains it are kept, and a null
                // name or id never matches. For example, "maths" against a class whose name lacks
                // it, with diaries "Maths HW" and "Art", keeps only "Maths HW".
                if (classViewData.getClasSectionName().toLowerCase(Locale.getDefault()).contains(text)) {
                    tempDiaryViewDataList.addAll(classViewData.getDiaryViewData());
                } else {
                    for (DiaryViewData viewData : classViewData.getDiaryViewData()) {
                        if ((viewData.getDiaryName() != null
                                && viewData.getDiaryName().toLowerCase(Locale.getDefault()).contains(text))
                                || (viewData.getDiaryId() != null
                                && viewData.getDiaryId().toLowerCase(Locale.getDefault()).contains(text))) {
                            tempDiaryViewDataList.add(viewData);
                        }
                    }
                }

                if (tempDiaryViewDataList.size() > 0) {
                    // Matches go into a new ClassViewData, so the snapshot keeps its full diary
                    // list. The diary objects are shared, so diary selections made while filtered
                    // carry over to the snapshot, but a group flag set on this copy does not.
                    ClassViewData matchingClass = new ClassViewData();
                    matchingClass.setClass_id(classViewData.getClass_id());
                    matchingClass.setClass_name(classViewData.getClass_name());
                    matchingClass.setSection_id(classViewData.getSection_id());
                    matchingClass.setSection_name(classViewData.getSection_name());
                    matchingClass.setClass_section_id(classViewData.getClass_section_id());
                    matchingClass.setDiaryGroupSelected(classViewData.isDiaryGroupSelected());
                    matchingClass.setDiaryViewData(tempDiaryViewDataList);

                    classViewDataList.add(matchingClass);
                }
            }
        }
        // Refreshed at once, before the expansion below, so no layout or bind meets the new list
        // with the old counts.
        notifyDataSetChanged();
        // A single remaining group is expanded so that its matches show at once.
        if(classViewDataList.size() == 1){
            if(!expandableListView.isGroupExpanded(0)){
                expandableListView.expandGroup(0);
            }
        }
    }

}
