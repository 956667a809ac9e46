/*
 * RecyclerView adapter that shows each Voter's name in the feed_like_user_item row layout, reading
 * from the list it was given.
 */
package com.peltavio.feedHome.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.feedHome.models.Voter;

import java.util.List;

/**
 * The users who answered a poll, one name a row.
 */
public class VoterAdapter extends RecyclerView.Adapter<VoterAdapter.ViewHolder> {

    private Context context;
    private List<Voter> voters;

    /**
     * Keeps the caller's list without copying; it must be non-null, since getItemCount calls size
     * on it.
     */
    public VoterAdapter(Context context, List<Voter> voters, boolean isPoll) {
        this.context = context;
        this.voters = voters;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.feed_like_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind sets the name, so a reused holder shows the current voter.
        holder.tvName.setText(voters.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return voters.size();
    }

    /**
     * Looks up the name view once per row view rather than on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvLikeUserName);
        }
    }
}
