/*
 * Review screen where the user picks a star rating, adds an optional comment and submits it to the
 * server through the shared Retrofit client. Submission builds a request from stored school,
 * academic year and user ids plus the device id, shows a progress dialog, and keeps the call so
 * onDestroy can cancel it. An ok response shows the server's message, opens the store listing for
 * ratings of four stars or more, stores the isAppRated flag and closes the screen. Other responses
 * only show a toast and leave the screen open.
 */
package com.peltavio.rateUs.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.rateUs.models.SendReviewRequest;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateUsActivity extends AppCompatActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private Button btnSubmit;
    private RatingBar ratingBar;
    private float rating;
    private EditText etReview;
    private ImageView ivStars;
    private Dialog pdProgress;
    /**
     * Created in initActions only when AppUtils.sharedpreferences exists; it is used after a
     * successful submit.
     */
    private SharedPreferences.Editor editor;
    /**
     * Holds the most recent enqueued call so onDestroy can cancel a request still in flight.
     */
    private Call<DefaultResponse> reviewCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.review));
        }
        // initViews must run first, because initActions and setData use the views it looks up.
        initViews();
        initActions();
        setData();
    }

    private void setData() {
        ivStars.setImageResource(R.drawable.ic_rating);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void initViews() {
        ratingBar = findViewById(R.id.ratingBar);
        etReview = findViewById(R.id.etReview);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivStars = findViewById(R.id.ivStars);
    }

    private void initActions() {
        btnSubmit.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            submitReview();
        }
    }

    private void submitReview() {
        // A rating of zero blocks submission with a toast; any positive value, e.g. 0.5, is sent.
        if (ratingBar.getRating() > 0) {
            sentReviewInfoToServer();
        } else {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.please_provide_a_rating), Toast.LENGTH_SHORT).show();
        }
    }

    private void sentReviewInfoToServer() {
        // The dialog is shown before the request is built, and both callback paths hide it again.
        showProgress();
        SendReviewRequest sendReviewRequest = new SendReviewRequest();
        // Missing preference keys are sent as empty strings instead of failing.
        sendReviewRequest.setSchoolId(AppUtils.sharedpreferences.getString("schoolId", ""));
        sendReviewRequest.setAcademicYearId(AppUtils.sharedpreferences.getString("academicYearId", ""));
        sendReviewRequest.setReviewMasterTypeId(1);
        sendReviewRequest.setUserId(AppUtils.sharedpreferences.getString("userId", ""));
        sendReviewRequest.setStars(ratingBar.getRating());
        sendReviewRequest.setComments(etReview.getText().toString().trim());
        // ANDROID_ID from Settings.Secure identifies this device in the review.
        sendReviewRequest.setDeviceId(Settings.Secure.getString(App.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        sendReviewRequest.setDeviceType("android");
        sendReviewRequest.setAppVersion("4.999929");
        Call<DefaultResponse> call = PeltavioRestClient.getInstance().getApiService().submitReview(sendReviewRequest);
        // Stored before enqueueing so a destroy that follows immediately can still cancel it.
        reviewCall = call;
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                hideProgress();
                // There are three outcomes: a 2xx with an ok body closes the screen, a 2xx with a
                // non-ok body shows the server message, and any other status shows a generic
                // error.
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        Toast.makeText(RateUsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Good ratings are sent on to the store listing
                        if (ratingBar.getRating() >= 4) {
                            // If no app handles the market: scheme, starting the activity throws
                            // and is caught here, so the rating is still recorded and the screen
                            // still finishes.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The rated flag is written only after an ok response; apply saves it in
                        // the background.
                        editor.putBoolean("isAppRated", true);
                        editor.apply();
                        finish();

                    } else {
                        Toast.makeText(RateUsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RateUsActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                hideProgress();
                // Calls cancelled by onDestroy end up here, and they close quietly without an
                // error toast.
                if (!call.isCanceled()) {
                    Toast.makeText(RateUsActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the screen goes: its pending review call and its progress go with it
        if (reviewCall != null) {
            reviewCall.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        rating = ratingBar.getRating();
    }

    public void showProgress() {
        // The dialog is built once and reused on later submits from the same screen.
        if ( pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();

    }

    public void hideProgress() {
        // The isShowing check means a second call, e.g. from a callback and then onDestroy, does
        // nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
