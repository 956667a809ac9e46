/*
 * RecyclerView adapter listing FetchFeedLikeUser entries by name, reusing the same row layout as
 * the voter list.
 */
package com.peltavio.feedHome.feedLike.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUser;

import java.util.List;

/**
 * The users who liked a feed, one name a row.
 */
public class FeedLikeUsersAdapter extends RecyclerView.Adapter<FeedLikeUsersAdapter.ViewHolder> {

    private List<FetchFeedLikeUser> feedLikeUsers;
    private Activity activity;

    /**
     * Stores the caller's list as is; a null list is allowed and shows no rows.
     */
    public FeedLikeUsersAdapter(List<FetchFeedLikeUser> feedLikeUsers, Activity activity) {
        this.feedLikeUsers = feedLikeUsers;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.feed_like_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound; the user's other fields are not shown here.
        holder.tvLikeUserName.setText(feedLikeUsers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return feedLikeUsers == null ? 0 : feedLikeUsers.size();
    }

    /**
     * Caches the TextView so findViewById runs once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLikeUserName;

        ViewHolder(View itemView) {
            super(itemView);
            tvLikeUserName = itemView.findViewById(R.id.tvLikeUserName);
        }
    }
}
