/*
 * Binds a list of curated videos into RecyclerView rows. Each row shows a name, a description, a
 * thumbnail built from the video URL, a frame that plays the video in the row's WebView when
 * tapped, and a share button that opens the feed posting screen. Privileges are read once from
 * shared preferences in the constructor, and canCreateDiaryEntry checks them on each share tap.
 * The adapter-wide webView field is written by every new holder and by every tap, so it refers to
 * whichever of these happened last.
 */
package com.peltavio.teachingassistant.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedPost.ActivityFeedPosting;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.teachingassistant.models.response.core.CuratedVideo;
import com.peltavio.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TeachingAssistantVideoListAdapter extends RecyclerView.Adapter<TeachingAssistantVideoListAdapter.MyViewHolder>
        implements SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Held by reference and replaced by refreshAdapter; getItemCount reads its size, so it must
     * not be null.
     */
    private List<CuratedVideo> videoList;
    private Context context;
    private WebView webView;
    /**
     * Parsed from the JSON in the "userPrivileges" preference, and never null once the constructor
     * returns.
     */
    private List<UserPrivileges> userPrivileges;

    /**
     * The context must be an Activity, because onBindViewHolder casts it to one for rows that have
     * a video URL.
     */
    public TeachingAssistantVideoListAdapter(List<CuratedVideo> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
        userPrivileges = new ArrayList<>();
        // Replaces the empty list set just above. With a missing "userPrivileges" preference, Gson
        // parses "" to null, and the list stays empty then.
        userPrivileges = new Gson().fromJson(AppUtils.sharedpreferences.getString("userPrivileges", ""),
                new TypeToken<List<UserPrivileges>>() {
                }.getType());
        if (userPrivileges == null) {
            userPrivileges = new ArrayList<>();
        }
    }


    /**
     * notifyDataSetChanged rebinds every visible row. The caller's list is kept as is, so later
     * changes to it show up on the next bind.
     */
    public void refreshAdapter(List<CuratedVideo> videoList) {

        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaching_assistant_videolist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are recycled, so the share icon is set again on every bind.
        holder.imgShareToFeed.setImageResource(R.drawable.ta_share);
        final CuratedVideo curatedVideo = videoList.get(position);

        // An empty name leaves whatever text the recycled holder last showed. Name, description
        // and URL are expected to be non-null, since equalsIgnoreCase is called on each of them.
        if (!curatedVideo.getVideoName().equalsIgnoreCase("")) {
            holder.txtVideoName.setText(curatedVideo.getVideoName());
        }

        // An empty description clears the text, so a recycled row does not keep an earlier
        // description.
        if (!curatedVideo.getDescription().equalsIgnoreCase("")) {
            holder.txtVideoDescription.setText(curatedVideo.getDescription());
        } else {
            holder.txtVideoDescription.setText("");
        }
        holder.txtVideoDuration.setVisibility(View.GONE);

        if (!curatedVideo.getVideoUrl().equalsIgnoreCase("")) {
            // The thumbnail spans the device width and 40% of the device height. For example, a
            // 1080×2340 device gives 1080×936 (2340 × 0.40), and Picasso resizes the image to that
            // same box.
            int deviceWidth = AppUtils.getDeviceWidth((Activity) context);
            int imageHeight = (int) (AppUtils.getDeviceHeight((Activity) context) * 0.40);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    deviceWidth,
                    imageHeight
            );
            holder.imgVideoThumbnail.setLayoutParams(layoutParams);
            Picasso.get()
                    .load(getYoutubeThumbnailUrlFromVideoUrl(curatedVideo.getVideoUrl()))
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.noimage))
                    .resize(deviceWidth, imageHeight)
                    .into(holder.imgVideoThumbnail);
        } else {
            // Rows with no URL get the placeholder drawable and keep their previous layout params.
            Picasso.get()
                    .load(R.drawable.noimage)
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.noimage))
                    .into(holder.imgVideoThumbnail);
        }
        // The listener holds the curatedVideo captured at this bind.
        holder.frameVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // The row's own WebView, inside the tapped frame, plays the video.
                    webView = v.findViewById(R.id.webView);
                    webView.setVisibility(View.VISIBLE);
                    // JavaScript is enabled before the load so the page's scripts can run.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(curatedVideo.getVideoUrl());

                }
            }
        });

        holder.imgShareToFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A userTypeId of "3" skips the privilege check. Any other type needs
                // canCreateDiaryEntry to return true.
                if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") ||
                        canCreateDiaryEntry()) {
                    Intent feedPostingIntent = new Intent(context, ActivityFeedPosting.class);
                    // Reads from the current list at tap time, using the position captured when
                    // the row was bound.
                    feedPostingIntent.putExtra("youtubeVideoLink", videoList.get(position).getVideoUrl());
                    feedPostingIntent.putExtra("youtubeVideoDescription", videoList.get(position).getVideoName());
                    feedPostingIntent.putExtra("fromFeeds", false);
                    context.startActivity(feedPostingIntent);
                } else {
                    Toast.makeText(context, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the row's child views so bind does not look them up each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtVideoName, txtVideoDuration, txtVideoDescription;
        ImageView imgVideoThumbnail;
        ImageView imgShareToFeed;
        FrameLayout frameVideoView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Writes the adapter's shared field, not a field of the holder.
            webView = itemView.findViewById(R.id.webView);
            txtVideoName = itemView.findViewById(R.id.txtVideoName);
            txtVideoDuration = itemView.findViewById(R.id.txtVideoDuration);
            imgVideoThumbnail = itemView.findViewById(R.id.imgVideoThumbnail);
            frameVideoView = itemView.findViewById(R.id.frameVideoView);
            txtVideoDescription = itemView.findViewById(R.id.txtVideoDescription);
            imgShareToFeed = itemView.findViewById(R.id.imgShareToFeed);
        }
    }

    public String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {
        return "http://img.youtube.com/vi/" + AppUtils.getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg";
    }

    /**
     * The first privilege with feature id 13 decides the result: it is true only if that entry's
     * add flag equals "Y", ignoring case. Later entries with the same id are ignored, and no match
     * gives false.
     */
    private boolean canCreateDiaryEntry() {
        for (UserPrivileges privileges : userPrivileges) {
            if (privileges.getFeatures().getFeatureId() == 13) {
                return privileges.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }
}
