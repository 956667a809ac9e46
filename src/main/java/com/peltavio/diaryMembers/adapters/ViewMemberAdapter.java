/*
 * Binds a list of group members to RecyclerView rows, showing each member's name, a subtitle taken
 * from the designation or the user type, a profile photo, and a selected state drawn as a flipped
 * icon on a gray background. The adapter keeps two lists. groupMemberList is the list shown on
 * screen, and filter empties and refills it in place. allGroupMemberList is a copy taken once in
 * the constructor and is the source for every search. Row clicks go to the
 * ViewDiariesAdapterListener by adapter position, and click handlers are attached only when the
 * saved user type preference equals "3".
 */
package com.peltavio.diaryMembers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.databaseHelper.models.GroupMember;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.FlipAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewMemberAdapter extends RecyclerView.Adapter<ViewMemberAdapter.MyViewHolder> {


    private Context context;
    /**
     * Rows currently shown; this is the same list object the caller passed in, so filter changes
     * the caller's list too.
     */
    private List<GroupMember> groupMemberList;
    private ViewDiariesAdapterListener listener;
    /**
     * Snapshot taken once at construction; filter rebuilds the shown list only from this copy.
     */
    private ArrayList<GroupMember> allGroupMemberList;


    /**
     * constructor to initialize list
     *
     * @param context
     * @param groupMemberList
     */

    public ViewMemberAdapter(Context context, List<GroupMember> groupMemberList, ViewDiariesAdapterListener listener) {
        this.context = context;
        this.groupMemberList = groupMemberList;
        this.listener = listener;

        // initialize the full list for searching
        allGroupMemberList = new ArrayList<>();
        // The elements are copied rather than the reference kept, because filter clears
        // groupMemberList and would otherwise empty its own source.
        allGroupMemberList.addAll(groupMemberList);
    }

    @Override
    public ViewMemberAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_members_list_item, parent, false);
        return new ViewMemberAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewMemberAdapter.MyViewHolder holder, int position) {

        final GroupMember groupMember = groupMemberList.get(position);

        if (groupMember != null) {
            if (groupMember.getName() != null) {
                holder.txtOthersTitle.setText(groupMember.getName());
            }
            // The designation is shown as is unless it is null, empty or "N/A" in any letter case.
            // Otherwise a nonzero user type id is mapped through AppUtils, and if that id is zero
            // the not-available string is used.
            if (groupMember.getDesignation() != null && !groupMember.getDesignation().equalsIgnoreCase("") && !groupMember.getDesignation().equalsIgnoreCase("N/A")) {
                holder.txtOthersSubTitle.setText(groupMember.getDesignation());
            } else if (groupMember.getUserTypeId() != 0) {
                holder.txtOthersSubTitle.setText(AppUtils.getUserDesignation(groupMember.getUserTypeId(), groupMember.getDesignation()));
            } else {
                holder.txtOthersSubTitle.setText(context.getString(R.string.not_available));
            }
            // An empty or null photo path still goes through Picasso, which loads the placeholder
            // resource and replaces whatever image the recycled holder last held.
            if (groupMember.getProfilePhoto() != null && !groupMember.getProfilePhoto().equalsIgnoreCase("")) {
                Picasso.get()
                        .load(groupMember.getProfilePhoto())
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder))
                        .into(holder.imgOthersProfilePic);
            } else {

                Picasso.get()
                        .load(R.drawable.profile_placeholder)
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.profile_placeholder))
                        .into(holder.imgOthersProfilePic);
            }
            // Both selection states set visibility, flip side and background on every bind,
            // because holders are recycled and may carry the look of another member.
            if (groupMember.isSelected()) {
                holder.icon_back.setVisibility(View.VISIBLE);
                FlipAnimator.flipView(context, holder.icon_back, holder.imgOthersProfilePic, true);
                holder.llRootView.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.app_gray_background_selected));
            } else {
                holder.icon_back.setVisibility(View.INVISIBLE);
                FlipAnimator.flipView(context, holder.icon_back, holder.imgOthersProfilePic, false);
                holder.llRootView.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.white));
            }
        }

        // apply click events on the ripple effect
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equals("3"))
            applyClickEvents(holder, position);
    }

    @Override
    public int getItemCount() {
        return groupMemberList.size();
    }

    @Override
    public long getItemId(int position) {
        return groupMemberList.get(position).getUserTypeId();
    }

    /**
     * Handling row click events
     */
    private void applyClickEvents(final MyViewHolder holder, final int position) {
        holder.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than the bound position, so the
                // listener gets the row's current index after items move. It can be
                // RecyclerView.NO_POSITION while the holder is being removed.
                listener.onRowClicked(holder.getAdapterPosition());
            }
        });
    }


    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOthersTitle, txtOthersSubTitle;
        private CircleImageView imgOthersProfilePic;
        final LinearLayout llRootView;
        private RelativeLayout icon_back;

        /**
         * Instantiates a new view holder.
         *
         * @param view the view
         */

        public MyViewHolder(View view) {
            super(view);
            txtOthersTitle = view.findViewById(R.id.txtOthersTitle);
            txtOthersSubTitle = view.findViewById(R.id.txtOthersSubTitle);
            imgOthersProfilePic = view.findViewById(R.id.imgOthersProfilePic);
            llRootView = view.findViewById(R.id.llRootView);
            icon_back = view.findViewById(R.id.icon_back);
        }
    }

    /**
     * Search functionality logic
     */

    public List<GroupMember> filter(String searchtext) {
        // The query is lowercased with the default locale, matching how names and designations are
        // lowercased below, so the match ignores case. A null query throws here.
        searchtext = searchtext.toLowerCase(Locale.getDefault());
        groupMemberList.clear();
        // An empty query restores every member. Otherwise a member is kept when its name or its
        // designation contains the query; for example, "eng" keeps a member whose designation is
        // "Engineer".
        if (searchtext.length() == 0) {
            groupMemberList.addAll(allGroupMemberList);
        } else {
            for (GroupMember groupMember : allGroupMemberList) {
                if ((groupMember.getName() != null && groupMember.getName().toLowerCase(Locale.getDefault()).contains(searchtext)) || (groupMember.getDesignation() != null && groupMember.getDesignation().toLowerCase(Locale.getDefault()).contains(searchtext))) {
                    groupMemberList.add(groupMember);
                }
            }
        }
        // The whole list is redrawn. The returned object is the adapter's own shown list, so a
        // caller that changes it changes what is displayed.
        notifyDataSetChanged();
        return groupMemberList;
    }

    /**
     * Implement this interface for implementing row click event on click of the ripple affect
     */

    public interface ViewDiariesAdapterListener {
        /**
         * Receives the adapter position of the clicked row, which indexes the current, possibly
         * filtered, list.
         */
        void onRowClicked(int position);

    }
}
