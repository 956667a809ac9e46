/*
 * Backs an ExpandableListView where each group is a class section and each child is a student, and
 * each carries paid, remind and cleared fee flags. Turning any flag on clears the other two on the
 * same item. Header buttons push a flag down to every student in the section. Student buttons
 * toggle one student and then recompute the header flag from whether every student in the section
 * now holds it. Every click edits the model objects and calls notifyDataSetChanged, so both view
 * methods redraw from the model; getStudentListFromAdapter hands the edited list back to the
 * caller.
 */
package com.peltavio.feesModule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feesModule.listeners.OnAdminFeeDetailsRowClicked;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.Student;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;
import com.peltavio.retrofit.WebServiceURLS;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Group rows come from parentList. Child counts and child rows come from childList, and the
 * group-level click handlers edit the students held in parentList.
 */
public class AdminFeeDetails extends BaseExpandableListAdapter {
    private List<StudentDueFeeResponseDetails> parentList, childList;
    private Context context;
    /**
     * When true, the adapter runs in paid-list mode: the remind controls are hidden on both
     * headers and student rows.
     */
    private boolean paidStatus;
    /**
     * Receives student-row taps; it is the constructor's context cast to the listener interface.
     */
    private OnAdminFeeDetailsRowClicked listener;

    public AdminFeeDetails(List<StudentDueFeeResponseDetails> parentList, Context context, List<StudentDueFeeResponseDetails> childList, boolean paidStatus) {
        this.parentList = parentList;
        this.context = context;
        this.childList = childList;
        this.paidStatus = paidStatus;
        // Precondition: the context passed in must implement OnAdminFeeDetailsRowClicked, or this
        // cast throws ClassCastException when the adapter is built.
        listener=(OnAdminFeeDetailsRowClicked)context;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose student list is null shows as having no children instead of throwing.
        return childList.get(groupPosition).getStudent() != null ? childList.get(groupPosition).getStudent().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, boxed as an Integer, not a model object.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentList.get(groupPosition).getStudent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The student id string is parsed as a long, so a null or non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(childList.get(groupPosition).getStudent().get(childPosition).getId());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds a section header with the ViewHolder pattern and re-attaches the click listeners on
     * every call. A recycled header view therefore always acts on the current groupPosition and
     * isExpanded values captured by the anonymous classes.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fee_admin_2_parent, null);
            holder = new ViewHolder();
            holder.tvClassSectionName = convertView.findViewById(R.id.tvClassSectionName);
            holder.llHeaderItem = convertView.findViewById(R.id.llHeaderItem);
            holder.tvPaidParent = convertView.findViewById(R.id.tvPaidParent);
            holder.tvRemindParent = convertView.findViewById(R.id.tvRemindParent);
            holder.tvClearParent = convertView.findViewById(R.id.tvClearParent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Remind is removed from the layout entirely with GONE, while clear uses INVISIBLE so it
        // keeps its space in the header row.
        if (paidStatus) {
            holder.tvRemindParent.setVisibility(View.GONE);
            holder.tvClearParent.setVisibility(View.INVISIBLE);
        }

        if (parentList.get(groupPosition).getClassSections() != null) {
            holder.tvClassSectionName.setText(parentList.get(groupPosition).getClassSections());
        }

        // The section name shows as selected only when the list has exactly one group and that
        // group is open. With two or more groups, every name is drawn unselected on rebind.
        if (getGroupCount() == 1 && isExpanded) {
            holder.tvClassSectionName.setSelected(true);
        } else {
            holder.tvClassSectionName.setSelected(false);
        }

        // Each header button's background mirrors the group's stored flag, so a
        // notifyDataSetChanged after any click repaints all three buttons.
        if (parentList.get(groupPosition).getPaidStatus()) {
            holder.tvPaidParent.setBackgroundResource(R.drawable.rounded_button_green_fees);
        } else {
            holder.tvPaidParent.setBackgroundResource(R.drawable.rounded_button);
        }
        if (parentList.get(groupPosition).getRemindStatus()) {
            holder.tvRemindParent.setBackgroundResource(R.drawable.red_circle);
        } else {
            holder.tvRemindParent.setBackgroundResource(R.drawable.rounded_button);
        }
        if (parentList.get(groupPosition).getClearStatus()) {
            holder.tvClearParent.setBackgroundResource(R.drawable.yellow_circle);
        } else {
            holder.tvClearParent.setBackgroundResource(R.drawable.rounded_button);
        }

        // Tapping the header toggles expansion by hand using the isExpanded value from this bind.
        // The parent passed to getGroupView is assumed to be the ExpandableListView itself.
        holder.llHeaderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    holder.tvClassSectionName.setSelected(false);
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {

                    holder.tvClassSectionName.setSelected(true);
                    ((ExpandableListView) parent).expandGroup(groupPosition);
                }
            }
        });


        // The header's paid button applies or removes paid for the whole section. Nothing happens
        // unless the section is changeable.
        holder.tvPaidParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentList.get(groupPosition).isChangeable()) {
                    // Turning paid on also clears the section's remind and clear flags. Turning it
                    // off leaves them as they are.
                    if (parentList.get(groupPosition).getPaidStatus()) {
                        parentList.get(groupPosition).setPaidStatus(false);
                    } else {
                        parentList.get(groupPosition).setPaidStatus(true);
                        parentList.get(groupPosition).setRemindStatus(false);
                        parentList.get(groupPosition).setClearStatus(false);
                    }
                    //Change the paid status for all the children
                    for (Student student : parentList.get(groupPosition).getStudent()) {
                        // Only students that are changeable and able to pay follow the section
                        // flag. Example: with three students where one has canPay false, turning
                        // section paid on marks two as paid, and the third gets all three flags
                        // set to false.
                        if (student.isChangeable() && student.getCanPay()) {
                            if (parentList.get(groupPosition).getPaidStatus()) {
                                student.setRemindStatus(false);
                                student.setPaidStatus(true);
                                student.setClearedStatus(false);
                            } else {
                                student.setPaidStatus(false);
                            }
                        } else {
                            // Students who cannot be changed or cannot pay are reset on every
                            // header paid click, in both directions.
                            student.setRemindStatus(false);
                            student.setPaidStatus(false);
                            student.setClearedStatus(false);

                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // Unlike paid and clear, section remind is pushed to every student with no isChangeable or
        // getCanPay check.
        holder.tvRemindParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentList.get(groupPosition).isChangeable()) {
                    if (parentList.get(groupPosition).getRemindStatus()) {
                        parentList.get(groupPosition).setRemindStatus(false);
                    } else {
                        parentList.get(groupPosition).setPaidStatus(false);
                        parentList.get(groupPosition).setRemindStatus(true);
                        parentList.get(groupPosition).setClearStatus(false);
                    }

                    for (Student student : parentList.get(groupPosition).getStudent()) {
                        // Turning remind on forces each student's paid and cleared flags off.
                        // Turning it off only clears remind and leaves the other flags alone.
                        if (parentList.get(groupPosition).getRemindStatus()) {
                            student.setRemindStatus(true);
                            student.setPaidStatus(false);
                            student.setClearedStatus(false);
                        } else {
                            student.setRemindStatus(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // Mirrors the paid handler: clear is applied only to changeable students who can pay, and
        // all other students get every flag reset.
        holder.tvClearParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentList.get(groupPosition).isChangeable()) {
                    if (parentList.get(groupPosition).getClearStatus()) {
                        parentList.get(groupPosition).setClearStatus(false);

                    } else {
                        parentList.get(groupPosition).setPaidStatus(false);
                        parentList.get(groupPosition).setRemindStatus(false);
                        parentList.get(groupPosition).setClearStatus(true);
                    }
                    //Change all the children status
                    for (Student student : parentList.get(groupPosition).getStudent()) {
                        // Example: when a section of four is cleared and one student is not
                        // changeable, three students end up cleared and one ends up with all flags
                        // false.
                        if (student.isChangeable() && student.getCanPay()) {
                            if (parentList.get(groupPosition).getClearStatus()) {
                                student.setRemindStatus(false);
                                student.setPaidStatus(false);
                                student.setClearedStatus(true);
                            } else {
                                student.setClearedStatus(false);
                            }
                        } else {
                            // This reset runs whether clear was just turned on or off, so
                            // ineligible students lose any paid or remind mark set earlier.
                            student.setRemindStatus(false);
                            student.setPaidStatus(false);
                            student.setClearedStatus(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Binds one student row and installs per-row listeners for paid, remind, clear and row tap.
     * The student is read from childList, and group state is written back to parentList.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        Student student = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fee_admin2_child, null);
            holder = new ViewHolder();
            holder.tvRollNo = convertView.findViewById(R.id.tvRollNo);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.llRowItem = convertView.findViewById(R.id.llRowItem);
            holder.tvAmount = convertView.findViewById(R.id.tvAmount);
            holder.tvPaidUnpaidStatus = convertView.findViewById(R.id.tvPaidUnpaidStatus);
            holder.tvPaidRoundButton = convertView.findViewById(R.id.tvPaidRoundButton);
            holder.tvRemindRoundButton = convertView.findViewById(R.id.tvRemindRoundButton);
            holder.ivPaidUnpaidRoundDot = convertView.findViewById(R.id.ivPaidUnpaidRoundDot);
            holder.tvClearRoundButton = convertView.findViewById(R.id.tvClearRoundButton);
            holder.civProfilePic = convertView.findViewById(R.id.civProfilePic);

            // This check runs only when a row view is first inflated, so a recycled view keeps
            // whatever visibility it was created with.
            if (paidStatus) {
                holder.tvRemindRoundButton.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // An empty or null student list leaves student null, and the row is then returned without
        // rebinding text, images or listeners.
        if (childList.get(groupPosition).getStudent() != null && childList.get(groupPosition).getStudent().size() > 0) {

            student = childList.get(groupPosition).getStudent().get(childPosition);
        }

        if (student != null) {
            if (student.getName() != null) {
                holder.tvName.setText(student.getName());
            }
            if (student.getStudentRollNo() != null) {
                holder.tvRollNo.setText(student.getStudentRollNo());
            }

            if (student.getTotalAmount() != null) {
                holder.tvAmount.setText(student.getTotalAmount());
            }

            // Null and empty picture paths both fall back to the placeholder image.
            if (student.getProfilePic() != null && !TextUtils.isEmpty(student.getProfilePic())) {
                // A path containing either marker substring is loaded as a full URL. Any other
                // path is treated as relative and prefixed with WebServiceURLS.profilePic.
                if(student.getProfilePic().contains("cloudinary") || student.getProfilePic().contains("institution"))

                    Picasso.get().load(student.getProfilePic()).into(holder.civProfilePic);
                else
                    Picasso.get().load(WebServiceURLS.profilePic+student.getProfilePic()).into(holder.civProfilePic);
            } else {
                holder.civProfilePic.setImageResource(R.drawable.profile_placeholder);
            }
            // The paid flag drives three widgets together: the round button, the status dot and
            // the paid/unpaid label, whose text is read through the application context.
            if (student.paidStatus) {
                holder.tvPaidRoundButton.setBackgroundResource(R.drawable.green_circle);
                holder.ivPaidUnpaidRoundDot.setImageResource(R.drawable.green_circle);
                holder.tvPaidUnpaidStatus.setText(App.getContext().getResources().getString(R.string.paid));
            } else {
                holder.tvPaidRoundButton.setBackgroundResource(R.drawable.bg_circle);
                holder.ivPaidUnpaidRoundDot.setImageResource(R.drawable.red_circle);
                holder.tvPaidUnpaidStatus.setText(App.getContext().getResources().getString(R.string.unpaid));

            }

            if (student.remindStatus) {
                holder.tvRemindRoundButton.setBackgroundResource(R.drawable.red_circle);
            } else {
                holder.tvRemindRoundButton.setBackgroundResource(R.drawable.bg_circle);
            }

            if (student.clearedStatus) {
                holder.tvClearRoundButton.setBackgroundResource(R.drawable.yellow_circle);
            } else {
                holder.tvClearRoundButton.setBackgroundResource(R.drawable.bg_circle);
            }

            // The student is copied into a final local so the anonymous listeners below can
            // capture the student bound to this row.
            final Student rowStudent = student;

            holder.tvPaidRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Rows that are not changeable ignore the tap silently. Changeable rows that
                    // cannot pay show the student's description in a toast instead.
                    if (rowStudent.isChangeable()) {
                        if (rowStudent.getCanPay()) {
                            // Marking a student paid clears that student's remind and cleared
                            // flags. Unmarking only clears paid.
                            if (rowStudent.getPaidStatus()) {
                                rowStudent.setPaidStatus(false);

                            } else {
                                rowStudent.setRemindStatus(false);
                                rowStudent.setClearedStatus(false);
                                rowStudent.setPaidStatus(true);

                            }
                            //Check if all students are paid
                            parentList.get(groupPosition).setPaidStatus(areAllStudentsSelected(groupPosition));


                            //Make all other status to false
                            parentList.get(groupPosition).setRemindStatus(false);
                            parentList.get(groupPosition).setClearStatus(false);
                            // Example: in a section of three where two students are already paid,
                            // paying the third makes areAllStudentsSelected return true, so the
                            // header paid button turns green. Header remind and clear are reset
                            // after either change.
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, rowStudent.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            holder.tvRemindRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Reminding has no canPay check, so any changeable student can be toggled,
                    // including one who cannot pay.
                    if (rowStudent.isChangeable()) {

                        if (rowStudent.getRemindStatus()) {
                            rowStudent.setRemindStatus(false);
                        } else {
                            rowStudent.setRemindStatus(true);
                            rowStudent.setPaidStatus(false);
                            rowStudent.setClearedStatus(false);
                        }
                        //Check if all students are to be reminded
                        parentList.get(groupPosition).setRemindStatus(areAllStudentsRemindSelected(groupPosition));
                        // A student-level remind change always turns off the section's clear and
                        // paid flags, even when the section remind flag becomes true.
                        parentList.get(groupPosition).setClearStatus(false);

                        parentList.get(groupPosition).setPaidStatus(false);


                        notifyDataSetChanged();

                    }
                }
            });
            // Same flow as the student paid button: only changeable students who can pay toggle,
            // and the others get the description toast.
            holder.tvClearRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowStudent.isChangeable()) {
                        if (rowStudent.getCanPay()) {
                            if (rowStudent.clearedStatus) {
                                rowStudent.setClearedStatus(false);
                            } else {
                                rowStudent.setClearedStatus(true);
                                rowStudent.setPaidStatus(false);
                                rowStudent.setRemindStatus(false);

                            }

                            // The header clear flag becomes true only if every student in the
                            // section is now cleared. Header remind and paid are reset either way.
                            parentList.get(groupPosition).setClearStatus(areAllStudentsClearSelected(groupPosition));
                            parentList.get(groupPosition).setRemindStatus(false);
                            parentList.get(groupPosition).setPaidStatus(false);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, rowStudent.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // A tap elsewhere on the row passes the group and child positions to the hosting
            // screen through the listener.
            holder.llRowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRowClicked(groupPosition,childPosition);
                }
            });
        }
        return convertView;
    }

    /**
     * Children are not selectable, so student rows respond only through their own button and row
     * click listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Returns false at the first unpaid student. An empty student list returns true, because the
     * loop never runs.
     */
    private boolean areAllStudentsSelected(int groupPosition) {
        for (Student student : childList.get(groupPosition).getStudent()) {
            if (!student.getPaidStatus()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same scan as areAllStudentsSelected, but for the remind flag. It also returns true for an
     * empty section.
     */
    private boolean areAllStudentsRemindSelected(int groupPosition) {
        for (Student student : childList.get(groupPosition).getStudent()) {
            if (!student.getRemindStatus()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same scan for the cleared flag, again returning true when the section has no students.
     */
    private boolean areAllStudentsClearSelected(int groupPosition) {
        for (Student student : childList.get(groupPosition).getStudent()) {
            if (!student.getClearedStatus()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the same childList object the adapter was built with, not a copy, so the caller sees
     * every flag the clicks have edited.
     */
    public List<StudentDueFeeResponseDetails> getStudentListFromAdapter() {
        return childList;
    }

    /**
     * One holder class serves both layouts: header views fill only the section-name, header-item
     * and three header-button fields, and student rows fill only the rest.
     */
    static class ViewHolder {
        TextView tvClassSectionName;
        LinearLayout llHeaderItem;
        TextView tvRollNo;
        TextView tvName;
        LinearLayout llRowItem;
        TextView tvAmount;
        TextView tvPaidUnpaidStatus;
        ImageView ivPaidUnpaidRoundDot;
        TextView tvPaidRoundButton;
        TextView tvRemindRoundButton;
        CircleImageView civProfilePic;
        TextView tvClearRoundButton;
        TextView tvPaidParent, tvRemindParent, tvClearParent;
    }
}
