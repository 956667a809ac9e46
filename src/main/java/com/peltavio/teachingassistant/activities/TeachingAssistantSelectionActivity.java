/*
 * Lists curated videos in a RecyclerView. onCreate sets up the action bar with Up, attaches an
 * empty adapter, and fetches only when the network is available. fetchVideos shows a progress
 * dialog and asks PeltavioRestClient for the school's videos. On any response it hides the dialog,
 * gives the adapter the list or an empty one, and toggles the empty-state text. A failed call only
 * hides the dialog and shows a toast; Up finishes the activity.
 */
package com.peltavio.teachingassistant.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.teachingassistant.adapters.TeachingAssistantVideoListAdapter;
import com.peltavio.teachingassistant.models.response.core.CuratedVideo;
import com.peltavio.teachingassistant.models.response.wrapper.CuratedVideoResponse;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Teaching assistant: the school's curated videos; each can be watched or shared to the feed.
 */
public class TeachingAssistantSelectionActivity extends AppCompatActivity {

    private RecyclerView rvVideos;
    private TextView tvNoVideos;
    private Dialog pdProgress;
    private TeachingAssistantVideoListAdapter videoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_assistant_selection);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.title_teaching_assistant));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rvVideos = findViewById(R.id.rvVideos);
        tvNoVideos = findViewById(R.id.tvNoVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the RecyclerView has an adapter before the request returns; fetchVideos
        // later hands the result to refreshAdapter.
        videoListAdapter = new TeachingAssistantVideoListAdapter(new ArrayList<CuratedVideo>(), this);
        rvVideos.setAdapter(videoListAdapter);
        if (AppUtils.isNetworkAvailable(this)) {
            fetchVideos();
        } else {
            // Without a network no request is made, and the list stays empty.
            AppUtils.showInternetError(this);
        }
    }

    private void fetchVideos() {
        showProgress();
        PeltavioRestClient.getInstance().getApiService().fetchCuratedVideos(SP.SCHOOL_ID()).enqueue(new Callback<CuratedVideoResponse>() {
            @Override
            public void onResponse(Call<CuratedVideoResponse> call, Response<CuratedVideoResponse> response) {
                // Callbacks run on the main thread through RestClientFactory's callback executor,
                // so views can be touched directly here.
                hideProgress();
                List<CuratedVideo> videos = new ArrayList<>();
                // An error status, a missing body or a null responseObject all fall back to the
                // empty list, so the screen shows the no-videos text rather than stopping.
                if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                    videos = response.body().getResponseObject();
                }
                videoListAdapter.refreshAdapter(videos);
                tvNoVideos.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CuratedVideoResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(TeachingAssistantSelectionActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is created on the first call and reused after that; hideProgress checks
     * isShowing, so it does nothing when no dialog is visible.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
