/*
 * Lists feed posts awaiting admin approval for the user, school and academic year stored in SP.
 * onCreate binds the views and checks the network before asking the server, then logs a screen
 * view. fetchUnapprovedFeedListFromServer shows a progress dialog and enqueues a Retrofit call.
 * Its callback merges the returned page with items already held and passes the result to
 * populateList, which builds a fresh UnapprovedFeedAdapter for the RecyclerView. The adapter
 * reports back through noFeed, which swaps in the empty view. The progress dialog is created once
 * and reused across requests.
 */
package com.peltavio.adminApproval.FeedApproval.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.adapters.UnapprovedFeedAdapter;
import com.peltavio.adminApproval.FeedApproval.server.AdminApprovalClient;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.FirebaseEvent;
import com.peltavio.utils.SP;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnapprovedFeedList extends AppCompatActivity implements UnapprovedFeedAdapter.UnapprovedFeedsListener {

    private RecyclerView rvUnapprovedFeedList;
    private RelativeLayout rlNoFeed;
    private ImageView ivNoFeed;
    private TextView tvError;
    /**
     * Holds the list currently shown; after a fetch it is the very list object taken from the
     * response.
     */
    private List<FeedListResponse.FeedArrayList> feedList;
    private RecyclerView.LayoutManager mLayoutManager;
    private UnapprovedFeedAdapter feedAdapter;
    /**
     * Starts at 0 and is passed unchanged as a paging argument in each request made here.
     */
    private int lastFeedId;
    private Dialog pdProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unapproved_feed_list);

        initViews();
        feedList=new ArrayList<>();
        lastFeedId=0;

        // Without a network, no request is made and rlNoFeed stays hidden by initViews, so only
        // the internet error is shown.
        if(AppUtils.isNetworkAvailable(this)){//network check
            feedList=new ArrayList<>();
            fetchUnapprovedFeedListFromServer();

        }else{
            AppUtils.showInternetError(this);
        }
        logEventToFirebase();
    }

    private void logEventToFirebase() {
        // Stores the analytics instance in a static field of FirebaseEvent, then logs a
        // "ScreenView" event named after this class.
        FirebaseEvent.firebaseAnalytics= FirebaseAnalytics.getInstance(this);
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics,this,UnapprovedFeedList.class.getSimpleName(), "ScreenView");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and up arrow are set again on every resume, not only once at creation.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.unapproved_feeds));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void fetchUnapprovedFeedListFromServer() {
        // The dialog is dismissed in both onResponse and onFailure, so it closes once the call
        // either returns or fails.
        showProgress();
        Call<FeedListResponse> feedListCall=AdminApprovalClient.getInstance().getApiService()
                .fetchUnapprovedFeedList(SP.USER_ID(),SP.SCHOOL_ID(),
                        SP.ACADEMIC_YEAR_ID(),0,lastFeedId,"any",0);
        feedListCall.enqueue(new Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                if(response.isSuccessful() && response.body()!=null){
                    if(response.body().getResponseObject()!=null && response.body().getResponseObject().getFeed_list()!=null &&
                            response.body().getResponseObject().getFeed_list().size()>0){

                        // Held items are appended after the new ones, so the new page comes first.
                        // For example, 3 held items and 5 received give 8 items, with the received
                        // ones at positions 0 to 4.
                        if(feedList!=null && feedList.size()>0){
                            response.body().getResponseObject().getFeed_list().addAll(feedList);
                        }
                        feedList=response.body().getResponseObject().getFeed_list();
                        populateList(feedList);

                    }else{//no feed

                        // A successful reply with a null or empty list shows the empty view but
                        // leaves the RecyclerView's visibility as it was. An unsuccessful HTTP
                        // response, or a failed call, only dismisses the progress dialog.
                        rlNoFeed.setVisibility(View.VISIBLE);
                    }
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                hideProgress();
            }
        });


    }

    /**
     * Each call creates a new adapter and layout manager, so the whole list is rebound. The
     * adapter receives this activity both as context and as its listener for noFeed.
     */
    private void populateList(List<FeedListResponse.FeedArrayList> feedList) {
        if(feedList.size()==0){
            //show no feed view
            rvUnapprovedFeedList.setVisibility(View.GONE);
            rlNoFeed.setVisibility(View.VISIBLE);
        }else{
            rvUnapprovedFeedList.setVisibility(View.VISIBLE);
            rlNoFeed.setVisibility(View.GONE);
        }
        feedAdapter = new UnapprovedFeedAdapter(feedList,this,this);
        mLayoutManager = new LinearLayoutManager(this);
        rvUnapprovedFeedList.setLayoutManager(mLayoutManager);
        rvUnapprovedFeedList.setItemAnimator(new DefaultItemAnimator());
        rvUnapprovedFeedList.setAdapter(feedAdapter);
    }

    private void initViews() {
        rvUnapprovedFeedList=findViewById(R.id.rvUnappovedFeedList);
        rlNoFeed=findViewById(R.id.rlNoFeed);
        ivNoFeed=findViewById(R.id.ivNoFeed);
        tvError=findViewById(R.id.tvError);

        rlNoFeed.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes the activity, but true is returned for every item, so all
        // items count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public void showProgress() {
        // The dialog is created on first use and reused by later calls.
        if(pdProgress==null){
            pdProgress= DialogHandler.getInstance().createProgress(this,this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Checking for null and isShowing lets this run even if showProgress never ran or the
        // dialog is already closed.
        if(pdProgress!=null && pdProgress.isShowing()){
            pdProgress.dismiss();
        }
    }

    @Override
    public void noFeed() {
        rlNoFeed.setVisibility(View.VISIBLE);
        rvUnapprovedFeedList.setVisibility(View.GONE);
    }
}
