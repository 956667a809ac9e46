/*
 * Binds class sections as groups, and their student-parent rows as children, of an
 * ExpandableListView, with a student box and a parent box on each group and each row. Clicking a
 * row box flips that row's flag and then checks whether every row in the section now has it,
 * setting the section flag to match. Clicking a section box sets the section flag and gives every
 * row the opposite of the box's old state. filter rebuilds the shown list from
 * allClassSectionNameList while keeping the same row objects, so selections made during a search
 * stay in the full list. Each change calls notifyDataSetChanged, and every bind redraws the boxes
 * from the model flags.
 */
package com.peltavio.createDiary.studentParentList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.databaseHelper.models.ClassSectionName;
import com.peltavio.databaseHelper.models.StudentParentName;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Groups are class sections and children are their rows, each row with a student checkbox and a
 * parent checkbox. classSectionNameList is the shown list and is the caller's own list object.
 * allClassSectionNameList keeps every group so the full list can be restored after a search.
 */
public class StudentParentExapandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ClassSectionName> classSectionNameList;
    private List<ClassSectionName> allClassSectionNameList;
    /**
     * Kept so filter can expand the one section left after a search.
     */
    private ExpandableListView expandableListView;


    public StudentParentExapandableListAdapter(Context context,
                                               List<ClassSectionName> classSectionNameList, ExpandableListView expandableListView) {
        this.context = context;
        this.expandableListView = expandableListView;
        // Kept by reference, not copied: filter clears and refills this same list, and the
        // activity reads it when saving.
        this.classSectionNameList = classSectionNameList;
        allClassSectionNameList = new ArrayList<>();
        // A separate list holding the same group objects, so clearing the shown list loses no
        // group.
        allClassSectionNameList.addAll(classSectionNameList);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns 0 rather than the row; this class reads rows through getStudentParentNameList
        // instead.
        return 0;
    }

    /**
     * Ids are positions, and hasStableIds returns false, so the list does not track rows by id
     * across changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        // A recycled view reuses its holder; only a newly inflated view looks up its children and
        // gets the custom_check_box drawable.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_diary_group_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.txtCreateDiaryGroupTitle = convertView.findViewById(R.id.txtCreateDiaryGroupTitle);
            groupViewHolder.checkboxStudentGroupSelected = convertView.findViewById(R.id.checkboxStudentGroupSelected);
            groupViewHolder.checkboxParentGroupSelected = convertView.findViewById(R.id.checkboxParentGroupSelected);
            groupViewHolder.checkboxStudentGroupSelected.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0, 0, 0);
            groupViewHolder.checkboxParentGroupSelected.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0, 0, 0);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        ClassSectionName classSectionName = classSectionNameList.get(groupPosition);
        // The title joins class and section names with a space, so "5" and "A" give "5 A".
        groupViewHolder.txtCreateDiaryGroupTitle.setText(String.format("%s %s", classSectionName.getClass_name(), classSectionName.getSection_name()));

        groupViewHolder.txtCreateDiaryGroupTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses isExpanded as captured when this view was bound; parent is the
                // ExpandableListView this adapter is attached to.
                if (isExpanded) {
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {
                    ((ExpandableListView) parent).expandGroup(groupPosition);
                }
            }
        });

        // The boxes are TextViews whose selected state, not a checked state, drives the
        // custom_check_box drawable; it is set from the model on each bind because views are
        // recycled.
        if (classSectionNameList.get(groupPosition).isChildGroupSelected()) {
            groupViewHolder.checkboxStudentGroupSelected.setSelected(true);
        } else {
            groupViewHolder.checkboxStudentGroupSelected.setSelected(false);
        }

        if (classSectionNameList.get(groupPosition).isParentGroupSelected()) {
            groupViewHolder.checkboxParentGroupSelected.setSelected(true);
        } else {
            groupViewHolder.checkboxParentGroupSelected.setSelected(false);
        }


        groupViewHolder.checkboxStudentGroupSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At this point the box still shows the value from before the click, so the
                // section flag becomes its opposite.
                if (groupViewHolder.checkboxStudentGroupSelected.isSelected()) {
                    classSectionNameList.get(groupPosition).setChildGroupSelected(false);
                } else {
                    classSectionNameList.get(groupPosition).setChildGroupSelected(true);

                }
                // Tapping an unselected box in a 4-row section marks all 4 students; tapping a
                // selected one clears all 4.
                markAllStudent(groupPosition, groupViewHolder.checkboxStudentGroupSelected.isSelected());

            }
        });


        groupViewHolder.checkboxParentGroupSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupViewHolder.checkboxParentGroupSelected.isSelected()) {
                    classSectionNameList.get(groupPosition).setParentGroupSelected(false);
                } else {
                    classSectionNameList.get(groupPosition).setParentGroupSelected(true);
                }
                markAllParent(groupPosition, groupViewHolder.checkboxParentGroupSelected.isSelected());
            }
        });


        return convertView;
    }

    /**
     * isSelected is the box's state before the click, so every row gets its opposite;
     * notifyDataSetChanged then rebinds the rows and boxes.
     */
    private void markAllParent(int groupPosition, boolean isSelected) {
        for (int i = 0; i < classSectionNameList.get(groupPosition).getStudentParentNameList().size(); i++) {
            if (isSelected) {
                classSectionNameList.get(groupPosition).getStudentParentNameList().get(i).setParentSelected(false);
            } else {
                classSectionNameList.get(groupPosition).getStudentParentNameList().get(i).setParentSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works like markAllParent, but on the student flags.
     */
    private void markAllStudent(int groupPosition, boolean isSelected) {
        for (int i = 0; i < classSectionNameList.get(groupPosition).getStudentParentNameList().size(); i++) {
            if (isSelected) {
                classSectionNameList.get(groupPosition).getStudentParentNameList().get(i).setStudentSelected(false);
            } else {
                classSectionNameList.get(groupPosition).getStudentParentNameList().get(i).setStudentSelected(true);

            }
        }

        notifyDataSetChanged();

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        // The row is read before the view is recycled or inflated, so the model, not the recycled
        // view, decides what is shown.
        final StudentParentName studentParentName = classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_diary_listing_child_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.imgCreateDiaryProfilePic =
                    convertView.findViewById(R.id.imgCreateDiaryProfilePic);
            childViewHolder.txtCreateDiaryUsername = convertView.findViewById(R.id.txtCreateDiaryUsername);
            childViewHolder.txtCreateDiaryUserRollNumber = convertView.findViewById(R.id.txtCreateDiaryUserRollNumber);
            childViewHolder.checkboxStudentSelected = convertView.findViewById(R.id.checkboxStudentSelected);
            childViewHolder.checkboxParentSelected = convertView.findViewById(R.id.checkboxParentSelected);

            childViewHolder.checkboxStudentSelected.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0, 0, 0);
            childViewHolder.checkboxParentSelected.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.custom_check_box, 0, 0, 0);

            childViewHolder.imgCreateDiaryProfilePic.setImageResource(R.drawable.profile_placeholder);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        // A non-empty picture URL is loaded with the placeholder shown meanwhile; otherwise the
        // placeholder itself goes through Picasso, so any earlier request on this recycled image
        // view is replaced.
        if (studentParentName.getProfilePicture() != null && !studentParentName.getProfilePicture().equalsIgnoreCase("")) {
            Picasso.get().
                    load(studentParentName.getProfilePicture()).
                    placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder)).
                    into(childViewHolder.imgCreateDiaryProfilePic);

        } else {
            Picasso.get().
                    load(R.drawable.profile_placeholder).
                    placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder)).
                    into(childViewHolder.imgCreateDiaryProfilePic);

        }
        childViewHolder.txtCreateDiaryUsername.setText(studentParentName.getChild_name());
        childViewHolder.txtCreateDiaryUserRollNumber.setText(studentParentName.getClass_roll_number());


        // The box state comes from the model on each bind, because a recycled view may still show
        // another row's state.
        if (classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                isStudentSelected()) {
            childViewHolder.checkboxStudentSelected.setSelected(true);
            classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                    setStudentSelected(true);
        } else {
            childViewHolder.checkboxStudentSelected.setSelected(false);
            classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                    setStudentSelected(false);
        }


        if (classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                isParentSelected()) {
            childViewHolder.checkboxParentSelected.setSelected(true);
            classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                    setParentSelected(true);
        } else {
            childViewHolder.checkboxParentSelected.setSelected(false);
            classSectionNameList.get(groupPosition).getStudentParentNameList().get(childPosition).
                    setParentSelected(false);
        }

        childViewHolder.checkboxStudentSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box still holds its old state, so the row flag becomes the opposite.
                if (childViewHolder.checkboxStudentSelected.isSelected()) {
                    classSectionNameList.get(groupPosition).getStudentParentNameList().
                            get(childPosition).setStudentSelected(false);
                } else {
                    classSectionNameList.get(groupPosition).getStudentParentNameList().
                            get(childPosition).setStudentSelected(true);
                }


                // The section flag is set only if every row's student flag is set, and the loop
                // stops at the first unset one; with 3 rows and 2 selected, selecting the third
                // sets the section flag, and clearing any one clears it.
                boolean isAllChildSelected = true;
                List<StudentParentName> childModels = classSectionNameList.get(groupPosition).getStudentParentNameList();
                int size = childModels.size();
                for (int i = 0; i < size; i++) {
                    if (childModels.get(i).isStudentSelected())
                        continue;

                    isAllChildSelected = false;
                    break;
                }

                if (isAllChildSelected) {
                    classSectionNameList.get(groupPosition).setChildGroupSelected(true);
                } else {
                    classSectionNameList.get(groupPosition).setChildGroupSelected(false);
                }

                // Rebinds so both this box and the section box show the new flags.
                notifyDataSetChanged();
            }
        });


        childViewHolder.checkboxParentSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewHolder.checkboxParentSelected.isSelected()) {
                    classSectionNameList.get(groupPosition).getStudentParentNameList().
                            get(childPosition).setParentSelected(false);
                } else {
                    classSectionNameList.get(groupPosition).getStudentParentNameList().
                            get(childPosition).setParentSelected(true);
                }
                boolean isAllChildSelected = true;
                // Applies the same all-rows rule as the student box, counting rows with
                // getChildrenCount.
                int size = getChildrenCount(groupPosition);
                for (int i = 0; i < size; i++) {
                    if (classSectionNameList.get(groupPosition).getStudentParentNameList().get(i).isParentSelected())
                        continue;

                    isAllChildSelected = false;
                    break;
                }

                if (isAllChildSelected) {
                    classSectionNameList.get(groupPosition).setParentGroupSelected(true);
                } else {
                    classSectionNameList.get(groupPosition).setParentGroupSelected(false);
                }
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return classSectionNameList.get(groupPosition).getStudentParentNameList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return classSectionNameList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Counts the shown list, so the count shrinks after a search.
        return classSectionNameList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holds the views looked up when a group view is inflated, stored as that view's tag.
     */
    static class GroupViewHolder {
        TextView txtCreateDiaryGroupTitle;
        TextView checkboxStudentGroupSelected;
        TextView checkboxParentGroupSelected;
    }

    /**
     * Holds a row's views, stored as the row view's tag so recycled rows skip the lookups.
     */
    static class ChildViewHolder {
        CircleImageView imgCreateDiaryProfilePic;
        TextView txtCreateDiaryUsername;
        TextView txtCreateDiaryUserRollNumber;
        TextView checkboxStudentSelected;
        TextView checkboxParentSelected;

    }

    /**
     * Matching ignores case, using the default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the shared shown list, which is also the activity's list, before refilling it.
        classSectionNameList.clear();
        if (charText.length() == 0) {
            // Empty text restores every group with its current flags.
            classSectionNameList.addAll(allClassSectionNameList);
        } else {
            for (ClassSectionName classSectionName : allClassSectionNameList) {
                // Sections without a row list are left out of the results.
                if (classSectionName.getStudentParentNameList() != null) {
                    List<StudentParentName> studentParentNameList = new ArrayList<>();
                    // A section whose getClasSectionName contains the text keeps all its rows;
                    // otherwise only rows whose child or parent name contains it are kept, so the
                    // text "an" keeps a row whose child or parent name contains "an" in any case.
                    if (classSectionName.getClasSectionName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        studentParentNameList.addAll(classSectionName.getStudentParentNameList());
                    } else {
                        for (StudentParentName name : classSectionName.getStudentParentNameList()) {
                            if ((name.getChild_name() != null && name.getChild_name().toLowerCase(Locale.getDefault()).contains(charText)) ||
                                    (name.getParent_name() != null && name.getParent_name().toLowerCase(Locale.getDefault()).contains(charText))) {
                                studentParentNameList.add(name);
                            }
                        }
                    }
                    // Sections with no matching rows are dropped. A kept section is shown as a new
                    // ClassSectionName that copies the ids, names and group flags but holds only
                    // the matched rows, and those rows are the same objects as in the full list.
                    if (studentParentNameList.size() > 0) {
                        ClassSectionName matchingSection = new ClassSectionName();
                        matchingSection.setClass_id(classSectionName.getClass_id());
                        matchingSection.setClass_name(classSectionName.getClass_name());
                        matchingSection.setSection_id(classSectionName.getSection_id());
                        matchingSection.setSection_name(classSectionName.getSection_name());
                        matchingSection.setClass_section_id(classSectionName.getClass_section_id());
                        matchingSection.setParentGroupSelected(classSectionName.isParentGroupSelected());
                        matchingSection.setChildGroupSelected(classSectionName.isChildGroupSelected());
                        matchingSection.setStudentParentNameList(studentParentNameList);
                        classSectionNameList.add(matchingSection);
                    }
                }
            }
        }

        // Refreshed at once, before the expansion below, so no layout or bind meets the new list
        // with the old counts.
        notifyDataSetChanged();
        // When only one section is left it is expanded, so its rows show at once.
        if (classSectionNameList.size() == 1 && !expandableListView.isGroupExpanded(0)) {
            expandableListView.expandGroup(0);
        }
    }
}
