package com.peltavio.adminApproval.FeedApproval.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.models.FeedApprovalResponse;
import com.peltavio.adminApproval.FeedApproval.server.AdminApprovalClient;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feeds waiting for the admin: author, diaries, text and photos, with Approve and Reject. A
 * decided feed leaves the list; when none is left the host is told through noFeed().
 */
public class UnapprovedFeedAdapter extends RecyclerView.Adapter<UnapprovedFeedAdapter.MyViewHolder> {

    public static final String APPROVED = "approved";
    public static final String REJECTED = "rejected";

    private List<FeedListResponse.FeedArrayList> feedList;
    private Context context;
    private UnapprovedFeedsListener listener;

    public UnapprovedFeedAdapter(List<FeedListResponse.FeedArrayList> feedList, Context context, UnapprovedFeedsListener listener) {
        this.feedList = feedList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unapproved_feed_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FeedListResponse.FeedArrayList feed = feedList.get(position);
        FeedListResponse.FeedDetails details = feed.getFeedDetails();
        holder.tvUserName.setText(feed.getUserDetails() != null ? feed.getUserDetails().getName() : "");
        holder.tvFeedType.setText(details.getFeed_type());
        holder.tvFeedTime.setText(details.getCreatedTime());
        holder.tvFeedMessage.setText(details.getFeed_message());
        List<String> diaryNames = new ArrayList<>();
        if (details.getDiary_list() != null) {
            for (FeedListResponse.DiaryList diary : details.getDiary_list()) {
                diaryNames.add(diary.getDiary_name());
            }
        }
        holder.tvDiaries.setText(android.text.TextUtils.join(", ", diaryNames));
        if (details.getPhotos() != null && details.getPhotos().size() > 0) {
            holder.gvPhotos.setVisibility(View.VISIBLE);
            holder.gvPhotos.setAdapter(new ImageListingAdapter(context, details.getPhotos()));
        } else {
            holder.gvPhotos.setVisibility(View.GONE);
        }
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decide(holder.getAdapterPosition(), APPROVED);
            }
        });
        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decide(holder.getAdapterPosition(), REJECTED);
            }
        });
    }

    private void decide(int position, String status) {
        if (position < 0) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        final FeedListResponse.FeedArrayList feed = feedList.get(position);
        AdminApprovalClient.getInstance().getApiService().approveFeed(SP.USER_ID(), SP.SCHOOL_ID(), feed.getFeedDetails().getId(), status)
                .enqueue(new Callback<FeedApprovalResponse>() {
                    @Override
                    public void onResponse(Call<FeedApprovalResponse> call, Response<FeedApprovalResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            int index = feedList.indexOf(feed);
                            if (index >= 0) {
                                feedList.remove(index);
                                notifyItemRemoved(index);
                            }
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            if (feedList.isEmpty()) {
                                listener.noFeed();
                            }
                        } else {
                            Toast.makeText(context, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedApprovalResponse> call, Throwable t) {
                        Toast.makeText(context, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvFeedType, tvFeedTime, tvFeedMessage, tvDiaries;
        GridView gvPhotos;
        Button btnApprove, btnReject;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvFeedType = itemView.findViewById(R.id.tvFeedType);
            tvFeedTime = itemView.findViewById(R.id.tvFeedTime);
            tvFeedMessage = itemView.findViewById(R.id.tvFeedMessage);
            tvDiaries = itemView.findViewById(R.id.tvDiaries);
            gvPhotos = itemView.findViewById(R.id.gvPhotos);
            btnApprove = itemView.findViewById(R.id.btnApprove);
            btnReject = itemView.findViewById(R.id.btnReject);
        }
    }

    public interface UnapprovedFeedsListener {
        void noFeed();
    }
}
