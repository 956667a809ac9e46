package com.peltavio.attendanceModule.advanceAttendanceReport.activities;

import android.os.Bundle;

import com.peltavio.attendanceModule.normalAttendanceReport.activities.NormalAttendanceReportActivity;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper.NormalAttendanceReportResponse;
import com.peltavio.retrofit.PeltavioRestClient;

import retrofit2.Call;

/**
 * The subject's attendance in a class section over the date range chosen in AdvanceAttendanceReports:
 * per student, the periods present, late and absent. Shown as the class section's report is.
 */
public class AdvanceAttendanceReportActivity extends NormalAttendanceReportActivity {

    @Override
    protected String reportHeader(Bundle bundle) {
        return String.format("%s %s, %s (%s - %s)", bundle.getString("selectedClassName"), bundle.getString("selectedSectionName"), bundle.getString("selectedSubjectName"), bundle.getString("startDate"), bundle.getString("endDate"));
    }

    @Override
    protected Call<NormalAttendanceReportResponse> reportCall(Bundle bundle) {
        return PeltavioRestClient.getInstance().getApiService().getAdvanceAttendanceReport(bundle.getInt("selectedclassSectionSubjectId"), bundle.getString("startDate"), bundle.getString("endDate"));
    }
}
