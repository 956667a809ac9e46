/*
 * Shows a per-student attendance report for a date range. onCreate reads the extras, sets a header
 * and starts one Retrofit call. A progress dialog stays up until the call answers; then the list
 * is filled, a no-data text is shown, or a toast appears. The header text and the call come from
 * the protected hooks reportHeader and reportCall. AdvanceAttendanceReportActivity overrides them
 * to add the subject and use another endpoint, while the fetch, dialog and display stay shared.
 */
package com.peltavio.attendanceModule.normalAttendanceReport.activities;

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
import com.peltavio.attendanceModule.normalAttendanceReport.adapters.AttendanceReportAdapter;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper.NormalAttendanceReportResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.viewInterfaces.NormalAttendanceListView;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.DialogHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class section's attendance over the date range chosen in AttendanceReports: per student,
 * the days present, late and absent.
 */
public class NormalAttendanceReportActivity extends AppCompatActivity implements NormalAttendanceListView {
    private TextView tvReportHeader, tvNoData;
    private RecyclerView rvReport;
    /**
     * Created anew for each fetch and dismissed in both callbacks.
     */
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        Bundle bundle = getIntent().getExtras();
        // A launch without extras leaves the header empty and sends no request.
        if (bundle != null) {
            tvReportHeader.setText(reportHeader(bundle));
            // initViews must already have run, because the callbacks write to the views.
            fetchReport(reportCall(bundle));
        }
    }

    protected String reportHeader(Bundle bundle) {
        // Example: class "10", section "A", start "s1" and end "e1" give "10 A (s1 - e1)". A
        // missing key prints as "null".
        return String.format("%s %s (%s - %s)", bundle.getString("selectedClassName"), bundle.getString("selectedSectionName"), bundle.getString("startDate"), bundle.getString("endDate"));
    }

    protected Call<NormalAttendanceReportResponse> reportCall(Bundle bundle) {
        // getInt returns 0 when classSectionId is absent, and the request then goes out with id 0.
        return PeltavioRestClient.getInstance().getApiService().getNormalAttendanceReport(bundle.getInt("classSectionId"), bundle.getString("startDate"), bundle.getString("endDate"));
    }

    private void initViews() {
        tvReportHeader = findViewById(R.id.tvReportHeader);
        tvNoData = findViewById(R.id.tvNoData);
        rvReport = findViewById(R.id.rvReport);
        rvReport.setLayoutManager(new LinearLayoutManager(this));
    }

    private void fetchReport(Call<NormalAttendanceReportResponse> reportCall) {
        // Shown before enqueue so it covers the whole request.
        pdProgress = DialogHandler.getInstance().createProgress(this, this);
        pdProgress.show();
        reportCall.enqueue(new Callback<NormalAttendanceReportResponse>() {
            @Override
            public void onResponse(Call<NormalAttendanceReportResponse> call, Response<NormalAttendanceReportResponse> response) {
                // Dismissed first in both paths, so no outcome leaves the dialog up.
                pdProgress.dismiss();
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    onFetchNormalAttendanceListSuccess(response.body().getResponseObject());
                } else {
                    // Any answer that is not ok, even one carrying a server message, is reduced to
                    // the generic text.
                    onFetchNormalAttendanceListFailure(App.getContext().getResources().getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<NormalAttendanceReportResponse> call, Throwable t) {
                pdProgress.dismiss();
                onFetchNormalAttendanceListFailure(App.getContext().getResources().getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void onFetchNormalAttendanceListSuccess(List<NormalAttendanceReport> attendanceReportList) {
        // Null and empty both show the no-data text and leave any earlier adapter in place.
        if (attendanceReportList == null || attendanceReportList.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
            return;
        }
        tvNoData.setVisibility(View.GONE);
        // A new adapter for each result. The layout manager was set once in initViews.
        rvReport.setAdapter(new AttendanceReportAdapter(attendanceReportList));
    }

    @Override
    public void onFetchNormalAttendanceListFailure(String msg) {
        // Failure only shows a toast, and tvNoData keeps whatever visibility it had.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
