/*
 * Shows a class timetable as a vertical list of period times and a day-by-day pager, both built
 * from one server response. onCreate reads the class section id from the intent and lets setData
 * override it from the saved user type before sending the request. fetchTimetableFromserver reads
 * that id only after this. The user type decides between the teacher request, keyed by user id,
 * and the class request, keyed by class section id. One progress dialog is shown before the call
 * and hidden on every response and failure branch.
 */
package com.peltavio.timetable;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.FirebaseEvent;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewTimeTableActivity extends AppCompatActivity {

    private HorizontalViewPager viewpagerTimeTable;
    private RecyclerView rvPeriodTimetable;
    private PeriodsAdapter periodsAdapter;

    private int classSectionId;
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_timetable_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Timetable");
        }

        if (getIntent() != null) {
            // The extra defaults to 0 when it is absent, and setData may replace this value right
            // after.
            classSectionId = getIntent().getIntExtra("CLASS_SECTION_ID", 0);
        }

        initViews();
        setData();
        fetchTimetableFromserver();

        //Add logs to Firebase as event
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, this, NewTimeTableActivity.this.getClass().getSimpleName(), "Time table");
    }

    private void fetchTimetableFromserver() {
        showProgress();

        Call<TimeTableWeekDeatail> call = null;
        // User type "4" takes the teacher request. Every other value, including a missing one read
        // as empty, takes the class-section request.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equals("4")) {
            // The teacher request gets the preference strings parsed to int, while the class
            // request below gets them as strings; 14 is passed to both as it stands.
            TimeTableRequestForTeacher timeTableRequest = new TimeTableRequestForTeacher(14, Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "0")),
                    Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "0")),Integer.parseInt(AppUtils.sharedpreferences.getString("userId","")));
            call = PeltavioRestClient.getInstance().getApiService().getTimeTableDetailsForTeacher(timeTableRequest);
        } else {
            TimetableInputClass timeTableRequest = new TimetableInputClass(String.valueOf(classSectionId), 14, AppUtils.sharedpreferences.getString("schoolId", ""),
                    AppUtils.sharedpreferences.getString("academicYearId", ""));
            call = PeltavioRestClient.getInstance().getApiService().getTimeTableDetails(timeTableRequest);
        }

        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, so the UI work inside them needs no extra posting.
        call.enqueue(new Callback<TimeTableWeekDeatail>() {
            @Override
            public void onResponse(Call<TimeTableWeekDeatail> call, Response<TimeTableWeekDeatail> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status can still carry an application-level failure, which
                    // isOk reports and whose message is shown as a toast.
                    if (response.body().isOk()) {
                        hideProgress();
                        setUpTimeTable(response.body().getResponseObject());
                    } else {
                        hideProgress();
                        Toast.makeText(NewTimeTableActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgress();
                    Toast.makeText(NewTimeTableActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TimeTableWeekDeatail> call, Throwable t) {
                hideProgress();
                Toast.makeText(NewTimeTableActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setUpTimeTable(TimeTableWeekDeatail.ResponseObject responseObject) {
        // Without a period list the period view gets no adapter, but the day pager below is still
        // set up.
        if (responseObject.getPeriodDetailsList() != null) {
            periodsAdapter = new PeriodsAdapter(NewTimeTableActivity.this, responseObject.getPeriodDetailsList());
            rvPeriodTimetable.setAdapter(periodsAdapter);
        }

        //show specific Page of ViewPager
        TimeTableViewPagerAdapter timeTableViewPagerAdapter = new TimeTableViewPagerAdapter(this, responseObject.getListOfDays());
        viewpagerTimeTable.setAdapter(timeTableViewPagerAdapter);
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts from Sunday as 1, so subtracting 2 puts Monday on page 0; on a
        // Wednesday (4) the pager opens at page 2.
        viewpagerTimeTable.setCurrentItem(currentDay-2,true);

    }

    private void setData() {
        // Types "5" and "6" take the section saved in preferences. "4" sets 0, since the teacher
        // request does not use it. Any other type keeps the intent value.
        switch (AppUtils.sharedpreferences.getString("userTypeId", "")) {
            case "5":
            case "6":
                classSectionId = AppUtils.sharedpreferences.getInt("classSectionId", 0);
                break;
            case "4":
                classSectionId = 0;
                break;
        }
    }

    private void initViews() {
        rvPeriodTimetable = findViewById(R.id.rvPeriodTimetable);
        rvPeriodTimetable.setLayoutManager(new LinearLayoutManager(NewTimeTableActivity.this, RecyclerView.VERTICAL, false));
        rvPeriodTimetable.setItemAnimator(new DefaultItemAnimator());
        viewpagerTimeTable = findViewById(R.id.viewpagerTimeTable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void showProgress() {
        // The dialog is built once and reused, so repeated fetches show the same instance.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(this, this);

        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog was built or it is already closed, so every callback branch
        // can call it.
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }

}
