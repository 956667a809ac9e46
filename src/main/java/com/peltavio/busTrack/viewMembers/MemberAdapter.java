/*
 * Turns a list of group-member records into list rows that show the member's full name, a
 * one-letter role badge, a trip icon and a remove button. Each row's child views are looked up
 * once and kept in a holder stored on the view's tag, so recycled rows only rebind data. Two
 * stored preference values decide whether the remove button appears. A tap on it is passed to the
 * supplied listener with the row's position.
 */
package com.peltavio.busTrack.viewMembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.busTrack.viewMembers.models.GetMembersByGroupIdModel;
import com.peltavio.utils.AppUtils;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private Context context;
    private List<GetMembersByGroupIdModel> groupMemberList;
    private ApplyKeyEvents listener;

    //Initiates the class with required inputs.
    public MemberAdapter(Context context, List<GetMembersByGroupIdModel> groupMemberList, ApplyKeyEvents listener) {
        this.context = context;
        this.groupMemberList = groupMemberList;
        this.listener = listener;
    }


    //Returns the number of items in the list
    @Override
    public int getCount() {
        return groupMemberList.size();
    }

    //Returns the item at a particular position
    @Override
    public Object getItem(int position) {
        return groupMemberList.get(position);
    }

    //Returns the position id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay matched to members while the list order
        // is unchanged.
        return position;
    }

    //Returns an item view.
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MyViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_member_single_item, null);
            holder = new MyViewHolder();
            holder.tvGroupIcon = view.findViewById(R.id.tvGroupIcon);
            holder.tvMemberName = view.findViewById(R.id.tvMemberName);
            holder.ivTripStatus = view.findViewById(R.id.ivTripStatus);
            holder.ivRemoveMember = view.findViewById(R.id.ivRemoveMember);

            // Keeping the holder on the tag lets later calls with a recycled view skip every
            // findViewById lookup.
            view.setTag(holder);

        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // First and last names are joined with one space; for example "Ana" and "Ruiz" give "Ana
        // Ruiz".
        holder.tvMemberName.setText(groupMemberList.get(position).getFirstName() + " " + groupMemberList.get(position).getLastName());

        // A trip id equal to "0", ignoring case, hides the trip icon and any other value shows it;
        // both branches set visibility because a recycled row may still carry the previous row's
        // state.
        if(!groupMemberList.get(position).getTripId().equalsIgnoreCase("0")){
            holder.ivTripStatus.setVisibility(View.VISIBLE);
        }else{
            holder.ivTripStatus.setVisibility(View.GONE);
        }




        // Only these three exact, case-sensitive type strings set the badge background and letter;
        // any other type leaves the badge as it already is.
        switch (groupMemberList.get(position).getType()) {
            case "Parent":
                holder.tvGroupIcon.setBackgroundResource(R.drawable.ic_parent);
                holder.tvGroupIcon.setText("P");
                break;
            case "Admin":
                holder.tvGroupIcon.setBackgroundResource(R.drawable.ic_admin);
                holder.tvGroupIcon.setText("A");
                break;
            case "Driver":
                holder.tvGroupIcon.setBackgroundResource(R.drawable.ic_driver);
                holder.tvGroupIcon.setText("D");
                break;
        }
        // The remove button shows only when the stored user type id is "3" and the stored IDS
        // value equals this row's person id; every other case hides it.
        if(AppUtils.sharedpreferences.getString("userTypeId","0").equals("3")){
            if(AppUtils.sharedpreferences.getString("IDS","").equals(groupMemberList.get(position).getPersonId())){
                holder.ivRemoveMember.setVisibility(View.VISIBLE);
            }else {
                holder.ivRemoveMember.setVisibility(View.GONE);
            }
        } else {
            holder.ivRemoveMember.setVisibility(View.GONE);
        }

        // set listeners here
        holder.ivRemoveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onRemoveMemberClicked(position);
            }
        });
        return view;
    }

    // For caching views
    class MyViewHolder {
        TextView tvMemberName;
        TextView tvGroupIcon;
        ImageView ivTripStatus,ivRemoveMember;
    }

    // Events are Declared here
    public interface ApplyKeyEvents {
        void onRemoveMemberClicked(int position);
    }
}
