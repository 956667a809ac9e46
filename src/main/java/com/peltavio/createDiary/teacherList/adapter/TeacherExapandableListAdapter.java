/*
 * Backs an expandable list with subjects as groups and their teachers as children. Each row
 * carries a tick that reads and writes the selected flags on the Subject and TeacherName objects.
 * Ticking a subject sets every teacher under it, and ticking a teacher recomputes whether its
 * subject is fully ticked; both then refresh the list. filter rebuilds the displayed groups from
 * the snapshot taken at construction, keeping subjects whose name matches and otherwise only the
 * matching teachers. Group and child ids are plain positions, which shift whenever a filter
 * changes the list.
 */
package com.peltavio.createDiary.teacherList.adapter;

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
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.databaseHelper.models.TeacherName;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * subjectList is the caller's own list object, and filter() clears and refills it in place.
 * allSubjectList holds every subject as it was at construction.
 */
public class TeacherExapandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Subject> subjectList;
    /**
     * Holds the same Subject objects as the caller's list, so flags set on them remain when a
     * filter is cleared.
     */
    private List<Subject> allSubjectList;
    private ExpandableListView expandableListView;

    /**
     * The list passed in must already be fully loaded, because only its contents at this moment
     * are copied into allSubjectList.
     */
    public TeacherExapandableListAdapter(Context context, List<Subject> subjectList, ExpandableListView expandableListView) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.subjectList = subjectList;
        allSubjectList=new ArrayList<>();
        allSubjectList.addAll(subjectList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {
        final GroupViewHolder holder;
        // Views are inflated once and reused; the holder avoids repeated lookups, and all per-row
        // state is rebound below on every call.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.create_diary_group_teacher_list_item, parent, false);
            holder = new GroupViewHolder();
            holder.tvSubjectName = view.findViewById(R.id.tvSubjectName);
            holder.cbSubjectSelected = view.findViewById(R.id.cbSubjectSelected);
            holder.cbSubjectSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.custom_check_box, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final Subject subject = subjectList.get(groupPosition);
        // The tick is taken from the model flag, so a recycled view does not keep the state of an
        // earlier row.
        if (subjectList.get(groupPosition).isSubjectSelected()) {
            holder.cbSubjectSelected.setSelected(true);
        } else
            holder.cbSubjectSelected.setSelected(false);

        holder.cbSubjectSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state still holds the value from the last bind, so it is the
                // state before this click; the model flag is set to its opposite.
                if (holder.cbSubjectSelected.isSelected()) {
                    subjectList.get(groupPosition).setSubjectSelected(false);
                } else {
                    subjectList.get(groupPosition).setSubjectSelected(true);
                }
                // Passes that pre-click state, so markAllTeachers clears the teachers when the
                // subject was ticked and sets them when it was not; a ticked subject with three
                // teachers leaves all three unticked.
                markAllTeachers(groupPosition, holder.cbSubjectSelected.isSelected());
            }
        });

        holder.tvSubjectName.setText(subject.getSubject_name());
        holder.tvSubjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the expansion state captured when this row was bound.
                if (isExpanded) {
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {
                    ((ExpandableListView) parent).expandGroup(groupPosition);
                }
            }
        });
        return view;
    }

    /**
     * Called from the subject tick; notifyDataSetChanged redraws both the group tick and every
     * child tick.
     */
    private void markAllTeachers(int subjectPosition, boolean selected) {
        for (int i = 0; i < subjectList.get(subjectPosition).getTeacherNameList().size(); i++) {
            if (selected) {
                subjectList.get(subjectPosition).getTeacherNameList().get(i).setTeacherSelected(false);
            } else {
                subjectList.get(subjectPosition).getTeacherNameList().get(i).setTeacherSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Requires that the group has a teacher at childPosition.
        final TeacherName teacherName = subjectList.get(groupPosition).getTeacherNameList().get(childPosition);
        final ChildViewHolder holder;
        if (view == null) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.create_teacher_child_item, parent, false);

            holder = new ChildViewHolder();
            holder.ivTeacherProfileImage = view
                    .findViewById(R.id.ivTeacherProfileImage);
            holder.tvTeacherName = view.findViewById(R.id.tvTeacherName);
            holder.cbTeacherSelected = view.findViewById(R.id.cbTeacherSelected);

            // The placeholder is set once on inflate; the Picasso calls below replace it on each
            // bind.
            holder.ivTeacherProfileImage.setImageResource(R.drawable.profile_placeholder);
            holder.cbTeacherSelected.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.custom_check_box, 0, 0, 0);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // A null or empty picture path falls back to the bundled placeholder; going through
        // Picasso in both branches also replaces any earlier request into this reused image view.
        if (teacherName.getProfilePicture() != null && !teacherName.getProfilePicture().equalsIgnoreCase("")){
            Picasso.get().load(subjectList.get(groupPosition).getTeacherNameList().get(childPosition).getProfilePicture())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder))
                    .into(holder.ivTeacherProfileImage);
        } else {
            Picasso.get().load(R.drawable.profile_placeholder)
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder))
                    .into(holder.ivTeacherProfileImage);

        }

        if (subjectList.get(groupPosition).getTeacherNameList().get(childPosition).isTeacherSelected()) {
            holder.cbTeacherSelected.setSelected(true);
        }
        else
            holder.cbTeacherSelected.setSelected(false);

        holder.tvTeacherName.setText(teacherName.getTeacherName());

        holder.cbTeacherSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with groups, the view state here is the value before this click.
                if (holder.cbTeacherSelected.isSelected()) {
                    subjectList.get(groupPosition).getTeacherNameList().get(childPosition).setTeacherSelected(false);
                    // Unticking any one teacher always unticks its subject.
                    subjectList.get(groupPosition).setSubjectSelected(false);
                } else {
                    subjectList.get(groupPosition).getTeacherNameList().get(childPosition).setTeacherSelected(true);
                    // After a tick, the subject is ticked only if every teacher now is; with
                    // teachers A, B and C and A, B already ticked, ticking C ticks the subject,
                    // while ticking B with C unticked leaves it unticked.
                    boolean allTeacherSelected = true;
                    for (int i = 0; i < subjectList.get(groupPosition).getTeacherNameList().size(); i++) {
                        if (!subjectList.get(groupPosition).getTeacherNameList().get(i).isTeacherSelected()) {
                            allTeacherSelected = false;
                            break;
                        }
                    }
                    if (allTeacherSelected)
                        subjectList.get(groupPosition).setSubjectSelected(true);
                    else
                        subjectList.get(groupPosition).setSubjectSelected(false);
                }

                // Redraws the whole list so the group tick shows the new subject flag.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null teacher list; filter drops subjects whose list is null, but
        // the unfiltered list is used as given.
        return subjectList.get(groupPosition).getTeacherNameList().size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subjectList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return subjectList.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    static class GroupViewHolder {
        TextView tvSubjectName;
        TextView cbSubjectSelected;
    }

    static class ChildViewHolder {
        CircleImageView ivTeacherProfileImage;
        TextView tvTeacherName;
        TextView cbTeacherSelected;

    }


    /**
     * The query and the names are lowercased with the default locale, so matching ignores case. An
     * empty query restores the full snapshot.
     */
    public void filter(String query){
        query = query.toLowerCase(Locale.getDefault());
        subjectList.clear();
        if (query.length() == 0) {
            subjectList.addAll(allSubjectList);
        } else {
            for (Subject subject : allSubjectList) {

                if (subject.getTeacherNameList() != null) {

                    List<TeacherName> matchingTeachers = new ArrayList<>();

                    // A subject-name match keeps all its teachers; "math" keeps every teacher
                    // under "Mathematics", while "ann" under "Science" keeps only teachers whose
                    // names contain "ann".
                    if (subject.getSubject_name().toLowerCase(Locale.getDefault()).contains(query)) {
                        matchingTeachers.addAll(subject.getTeacherNameList());
                    } else {
                        for (TeacherName teacher : subject.getTeacherNameList()) {
                            if (teacher.getTeacherName() != null && teacher.getTeacherName().toLowerCase(Locale.getDefault()).contains(query)) {
                                matchingTeachers.add(teacher);
                            }
                        }
                    }

                    // Subjects with no matches are left out, so a search that matches nothing
                    // shows no groups.
                    if (matchingTeachers.size() > 0) {
                        // A new Subject copies the group fields but holds the same TeacherName
                        // objects, so teacher ticks made while filtered persist in the snapshot.
                        Subject sub = new Subject();
                        sub.setSubject_id(subject.getSubject_id());
                        sub.setSubject_name(subject.getSubject_name());
                        sub.setAcademic_year_id(subject.getAcademic_year_id());
                        sub.setClassSectionSubjectId(subject.getClassSectionSubjectId());
                        sub.setSubjectSelected(subject.isSubjectSelected());

                        sub.setTeacherNameList(matchingTeachers);
                        subjectList.add(sub);
                    }
                }
            }

        }
        // Refreshed at once, before the expansion below, so no layout or bind meets the new list
        // with the old counts.
        notifyDataSetChanged();
        // A single remaining group is opened so its matching teachers show without a tap.
        if (subjectList.size() == 1) {
            if (!expandableListView.isGroupExpanded(0)) {
                expandableListView.expandGroup(0);
            }
        }
    }
}
