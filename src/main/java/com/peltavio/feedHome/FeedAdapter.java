/*
 * Binds the home feed list to a RecyclerView with two row kinds: a null entry becomes a header row
 * and every non-null entry becomes a feed row. getItemViewType decides the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only feed rows. Taps
 * go to the two listener interfaces, except the poll link, which starts the poll screen through
 * the fragment. The adapter reads the caller's list directly, so after changing that list the
 * caller must call refreshAdapter or a notify method.
 */
package com.peltavio.feedHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.utils.NonScrollListView;

import java.util.List;

/**
 * The home feed's list. A null entry (the list's index 0 after a server load) is drawn as the
 * header; every other entry is one feed.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;
    /** The poll screen hands back the poll's feed id to reload ("singleFeedId"). */
    static final int REQUEST_POLL = 33;

    /**
     * The caller's list, not a copy; it may be null, which getItemCount treats as no rows.
     */
    private List<FeedListResponse.FeedArrayList> feedList;
    private Context context;
    private Activity activity;
    private FeedActionsListener feedActionsListener;
    private FavouriteMakerOrBreaker favouriteMakerOrBreaker;
    private Fragment fragment;

    public interface FeedActionsListener {
        void onFeedDeleteClicked(FeedListResponse.FeedArrayList feed);

        void onFeedLongClick(View view, FeedListResponse.FeedArrayList feed);

        void onFeedShareClicked(FeedListResponse.FeedArrayList feed);

        void onProfileClicked(FeedListResponse.FeedArrayList feed);

        void onLikeCountClicked(String feedId);
    }

    public interface FavouriteMakerOrBreaker {
        void onFeedFavouriteClicked(FeedListResponse.FeedArrayList feed);
    }

    public FeedAdapter(List<FeedListResponse.FeedArrayList> feedList, Context context, Activity activity,
                       FeedActionsListener feedActionsListener, FavouriteMakerOrBreaker favouriteMakerOrBreaker, Fragment fragment) {
        this.feedList = feedList;
        this.context = context;
        this.activity = activity;
        this.feedActionsListener = feedActionsListener;
        this.favouriteMakerOrBreaker = favouriteMakerOrBreaker;
        this.fragment = fragment;
    }

    /**
     * Shows the given list from now on (the list itself, not a copy).
     */
    public void refreshAdapter(List<FeedListResponse.FeedArrayList> feedList) {
        this.feedList = feedList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the header, so a null placed anywhere in the list shows a header at
        // that position.
        return feedList.get(position) == null ? TYPE_HEADER : TYPE_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.feed_list_header, parent, false));
        }
        return new FeedViewHolder(inflater.inflate(R.layout.feed_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows carry no data and are left as inflated.
        if (!(viewHolder instanceof FeedViewHolder)) {
            return;
        }
        final FeedListResponse.FeedArrayList feed = feedList.get(position);
        FeedViewHolder holder = (FeedViewHolder) viewHolder;
        // Null user details show an empty name, but the feed details are read without a check, so
        // every non-null entry must have them.
        holder.tvUserName.setText(feed.getUserDetails() != null ? feed.getUserDetails().getName() : "");
        holder.tvFeedType.setText(feed.getFeedDetails().getFeed_type());
        holder.tvFeedMessage.setText(feed.getFeedDetails().getFeed_message());
        holder.tvFeedTime.setText(feed.getFeedDetails().getCreatedTime());
        // The icon's selected state follows is_fav only when the row is bound; a tap just calls
        // the listener, which must update the data and refresh the row before the icon changes.
        holder.imgFavourite.setSelected(feed.getFeedDetails().getIs_fav());

        // Listeners are set again on every bind because holders are recycled; each new listener
        // captures this row's feed and replaces the one bound to an earlier row.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedActionsListener.onProfileClicked(feed);
            }
        });
        holder.imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteMakerOrBreaker.onFeedFavouriteClicked(feed);
            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedActionsListener.onFeedShareClicked(feed);
            }
        });
        // A null file list and an empty one both hide the list.
        boolean hasFiles = feed.getFeedDetails().getFiles() != null && !feed.getFeedDetails().getFiles().isEmpty();
        holder.lvFeedFiles.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
        // the feed's files open on a tap; deleting them belongs to the assessment screens
        holder.lvFeedFiles.setAdapter(hasFiles ? new FilesDisplayAdapter(context, feed.getFeedDetails().getFiles(), false, true, null) : null);
        boolean isPoll = feed.getFeedDetails().getPoll() != null && !feed.getFeedDetails().getPoll().isEmpty();
        // Hidden for a null or empty poll, but the click listener is set either way; a hidden view
        // gets no taps.
        holder.tvPoll.setVisibility(isPoll ? View.VISIBLE : View.GONE);
        holder.tvPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PollDetailScreen.class);
                intent.putExtra("pollDetails", feed.getFeedDetails().getPoll());
                intent.putExtra("FEED_ID", feed.getFeedDetails().getId());
                intent.putExtra("userDetails", feed.getUserDetails());
                intent.putExtra("isPollReplied", feed.getFeedDetails().is_poll_replied());
                // Started from the fragment, so the result with REQUEST_POLL goes to that
                // fragment's onActivityResult.
                fragment.startActivityForResult(intent, REQUEST_POLL);
            }
        });
        holder.tvLikedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedActionsListener.onLikeCountClicked(feed.getFeedDetails().getId());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                feedActionsListener.onFeedLongClick(v, feed);
                // Returning true consumes the long press, so it does not also count as a click on
                // the row.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before the first load.
        return feedList == null ? 0 : feedList.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FeedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder; feed_list_item must contain each of these ids, because
         * binding uses them without null checks.
         */
        TextView tvUserName, tvFeedType, tvFeedMessage, tvFeedTime, tvShare, tvLikedBy, tvPoll;
        ImageView imgFavourite;
        NonScrollListView lvFeedFiles;

        FeedViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tvFeedUserName);
            tvFeedType = itemView.findViewById(R.id.tvFeedType);
            tvFeedMessage = itemView.findViewById(R.id.tvFeedMessage);
            tvFeedTime = itemView.findViewById(R.id.tvFeedTime);
            tvShare = itemView.findViewById(R.id.tvFeedShare);
            tvLikedBy = itemView.findViewById(R.id.tvFeedLikedBy);
            tvPoll = itemView.findViewById(R.id.tvFeedPoll);
            lvFeedFiles = itemView.findViewById(R.id.lvFeedFiles);
            imgFavourite = itemView.findViewById(R.id.imgFeedFavourite);
        }
    }
}
