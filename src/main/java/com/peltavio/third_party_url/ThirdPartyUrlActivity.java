/*
 * Fetches a list of link entries for the user's school and user type, shows them in a two-column
 * grid, and opens a tapped entry in the generic web view screen. onCreate sets up the views and
 * starts the fetch only when a network is available. The async callback hands the result to
 * populateList, which builds the adapter. A progress dialog is shown before the call and hidden on
 * both response and failure. A screen view event is also sent to Firebase Analytics.
 */
package com.peltavio.third_party_url;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.fragments.GenericWebView;
import com.peltavio.third_party_url.adpater.ThirdPartyUrlAdapter;
import com.peltavio.third_party_url.interFace.ThirdPartyUrlClient;
import com.peltavio.third_party_url.model.ThirdPartEntryData;
import com.peltavio.third_party_url.model.ThirdPartUrlSetData;
import com.peltavio.third_party_url.model.ThirdPartyUrlData;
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

public class ThirdPartyUrlActivity extends AppCompatActivity implements ThirdPartyUrlAdapter.ThirdPartyViewListener {

    private Dialog pdProgress;
    private List<ThirdPartUrlSetData> thirdPartyUrlDataList;
    private RecyclerView rvThirdPartyUrlList;
    private ThirdPartyUrlAdapter thirdPartyUrlAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RelativeLayout rlNoFeed;
    private ImageView ivNoFeed;
    private TextView tvError;
    private int lastFeedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_url);

        // Must run before the fetch, because the callbacks touch rlNoFeed and rvThirdPartyUrlList.
        initViews();
        // Keeps the list non-null even when the device is offline and no fetch happens.
        thirdPartyUrlDataList = new ArrayList<>();

        if (AppUtils.isNetworkAvailable(ThirdPartyUrlActivity.this)) {
            thirdPartyUrlDataList = new ArrayList<>();
            fetchThirdPartyUrlsFromServer();
        } else {
            // When offline, no progress dialog is shown and the grid is left without an adapter.
            AppUtils.showInternetError(ThirdPartyUrlActivity.this);
        }
        logEventToFirebase();
    }

    private void logEventToFirebase() {
        // Stores the instance in the shared static field before sending. The screen name logged is
        // UnapprovedFeedList's simple class name.
        FirebaseEvent.firebaseAnalytics = FirebaseAnalytics.getInstance(ThirdPartyUrlActivity.this);
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, this,
                UnapprovedFeedList.class.getSimpleName(), "ScreenView");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The action bar can be absent, depending on the theme.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.other_links));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this activity's view inflation passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void fetchThirdPartyUrlsFromServer() {
        showProgress();

        // The request body is built from the school id and user type id stored in SP.
        ThirdPartEntryData thirdPartEntryData = new ThirdPartEntryData(SP.SCHOOL_ID(), SP.USER_TYPE_ID());

        Call<ThirdPartyUrlData> call = ThirdPartyUrlClient.getInstance().getApiService()
                .fetchThirdPartyUrl(thirdPartEntryData);

        call.enqueue(new Callback<ThirdPartyUrlData>() {
            @Override
            public void onResponse(Call<ThirdPartyUrlData> call, Response<ThirdPartyUrlData> response) {
                // A failed status or null body shows nothing new. A null responseObject shows the
                // empty state, and an empty list is handled in populateList.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResponseObject() != null) {
                        thirdPartyUrlDataList = response.body().responseObject;
                        populateList(thirdPartyUrlDataList);
                    } else {
                        rlNoFeed.setVisibility(View.VISIBLE);
                    }
                }
                // Called on every response path so the dialog never stays on screen.
                hideProgress();
            }

            @Override
            public void onFailure(Call<ThirdPartyUrlData> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on each call and swaps in the empty state when the
     * list has no entries.
     */
    private void populateList(List<ThirdPartUrlSetData> thirdPartyUrlDataList) {

        if (thirdPartyUrlDataList.size() == 0) {
            rvThirdPartyUrlList.setVisibility(View.GONE);
            rlNoFeed.setVisibility(View.VISIBLE);
        } else {
            rvThirdPartyUrlList.setVisibility(View.VISIBLE);
            rlNoFeed.setVisibility(View.GONE);
        }

        thirdPartyUrlAdapter = new ThirdPartyUrlAdapter(thirdPartyUrlDataList, this, this);
        mLayoutManager = new GridLayoutManager(this, 2);
        rvThirdPartyUrlList.setLayoutManager(mLayoutManager);
        rvThirdPartyUrlList.setItemAnimator(new DefaultItemAnimator());
        rvThirdPartyUrlList.setAdapter(thirdPartyUrlAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen. Returning true for every item marks all menu selections
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /* Show progress at any point of time when called */
    public void showProgress() {
        // The dialog is created once, lazily, and reused for later calls.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(ThirdPartyUrlActivity.this,
                    ThirdPartyUrlActivity.this);
        }
        pdProgress.show();
    }

    /* Hide progress at any point of time when called */
    public void hideProgress() {
        // Does nothing if showProgress was never called or the dialog is already dismissed.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    private void initViews() {
        rvThirdPartyUrlList = findViewById(R.id.rvThirdPartyUrlList);
        rlNoFeed = findViewById(R.id.rlNoFeed);
        ivNoFeed = findViewById(R.id.ivNoFeed);
        tvError = findViewById(R.id.tvError);
        // The empty state stays hidden until the fetch result decides which view to show.
        rlNoFeed.setVisibility(View.GONE);
    }

    /**
     * Called by the adapter when an entry is tapped, and passes the entry's URL and display text
     * as the "url" and "title" extras.
     */
    @Override
    public void thirdPartyView(ThirdPartUrlSetData thirdPartyUrlSetData) {
        Intent intent = new Intent(ThirdPartyUrlActivity.this, GenericWebView.class);
        intent.putExtra("url", thirdPartyUrlSetData.webview_url);
        intent.putExtra("title", thirdPartyUrlSetData.display_text);
        startActivity(intent);
    }
}
