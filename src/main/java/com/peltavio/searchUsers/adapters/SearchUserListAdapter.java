/*
 * Binds SearchUser rows into a RecyclerView and sends taps on a row or on its photo to the
 * listener as adapter positions. filter rebuilds the shown list from the allUsers snapshot and
 * tells the listener before redrawing. refreshItem swaps one row for a newer copy in both lists.
 */
package com.peltavio.searchUsers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltavio.R;
import com.peltavio.searchUsers.model.response.core.SearchUser;
import com.peltavio.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user directory rows. filter() narrows the list it was given in place, so positions reported
 * to the listener index that same list.
 */
public class SearchUserListAdapter extends RecyclerView.Adapter<SearchUserListAdapter.MyViewHolder> {
    private Context context;
    private List<SearchUser> searchUserList;
    /**
     * Copy taken at construction; filter only draws from it, so users added to the caller's list
     * afterwards drop out at the next filter.
     */
    private List<SearchUser> allUsers;
    private SearchUserListAdapterListener listener;

    public SearchUserListAdapter(Context context, List<SearchUser> searchUserList, SearchUserListAdapterListener listener) {
        this.context = context;
        this.searchUserList = searchUserList;
        this.allUsers = new ArrayList<>(searchUserList);
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_user_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        SearchUser searchUser = searchUserList.get(position);
        holder.tvUserName.setText(searchUser.getName());
        holder.tvUserDetail.setText(userDetail(searchUser));
        // An empty or null photo URL makes the load model null, so Glide shows the placeholder
        // instead of making a request.
        Glide.with(holder.ivUserImage)
                .load(AppUtils.stringNotEmpty(searchUser.getProfilePhoto()) ? searchUser.getProfilePhoto() : null)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.profile_placeholder))
                .into(holder.ivUserImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after filtering; it is NO_POSITION (-1) while the row is being removed.
                listener.onRowClicked(holder.getAdapterPosition());
            }
        });
        holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClicked(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Maps user type ids 3 to 6 to a label; type 5 with class "VII" and section "B" gives
     * "Student, VII B", and a null part prints as "null". Any other id reads "Other".
     */
    private String userDetail(SearchUser searchUser) {
        switch (searchUser.getUserTypeId()) {
            case 3:
                return "Admin";
            case 4:
                return "Teacher";
            case 5:
                return "Student, " + searchUser.getClassName() + " " + searchUser.getSectionName();
            case 6:
                return "Parent of " + searchUser.getChildName();
            default:
                return "Other";
        }
    }

    @Override
    public int getItemCount() {
        return searchUserList.size();
    }

    /**
     * The query is lower-cased and trimmed, so " Ann " matches "Joanna". An empty query restores
     * everyone, and null names never match. The returned list is the caller's own list.
     */
    public List<SearchUser> filter(String text) {
        String query = text.toLowerCase().trim();
        searchUserList.clear();
        for (SearchUser searchUser : allUsers) {
            if (query.isEmpty() || (searchUser.getName() != null && searchUser.getName().toLowerCase().contains(query))) {
                searchUserList.add(searchUser);
            }
        }
        listener.onSearchUserFilter();
        notifyDataSetChanged();
        return searchUserList;
    }

    /**
     * SearchUser has no equals override, so indexOf finds the shown object by identity, and it
     * must still be in allUsers. If no fresh entry has the same id, nothing is replaced, but the
     * row is still redrawn.
     */
    public void refreshItem(int position, List<SearchUser> freshList) {
        SearchUser shown = searchUserList.get(position);
        for (SearchUser fresh : freshList) {
            if (fresh.getId() == shown.getId()) {
                searchUserList.set(position, fresh);
                allUsers.set(allUsers.indexOf(shown), fresh);
                break;
            }
        }
        notifyItemChanged(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserImage;
        private TextView tvUserName, tvUserDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivUserImage = itemView.findViewById(R.id.ivUserImage);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvUserDetail = itemView.findViewById(R.id.tvUserDetail);
        }
    }

    /**
     * Every position is an index into the filtered list the screen holds, not into allUsers.
     */
    public interface SearchUserListAdapterListener {
        void onRowClicked(int position);

        void onImageClicked(int position);

        void onSearchUserFilter();
    }
}
