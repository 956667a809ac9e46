/*
 * Asynchronously fetches a class section's students for a date through Retrofit and reports the
 * outcome to a GetNormalAttendanceStudentListView. For each request exactly one callback fires:
 * success with a list that is never null, or failure with a message.
 */
package com.peltavio.attendanceModule.normalAttendance.server;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.StudentListResponse;
import com.peltavio.attendanceModule.normalAttendance.viewInterfaces.GetNormalAttendanceStudentListView;
import com.peltavio.retrofit.PeltavioRestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a class section's students with the statuses already taken on a date.
 */
public class CallGetNormalAttendanceStudentListApi {

    /**
     * Returns at once. The view is called later from Retrofit's callback, which on Android runs on
     * the main thread.
     */
    public static void handleGetNormalAttendanceStudentListRequest(int schoolId, int academicYearId, int classSectionId, String attendanceDate, final GetNormalAttendanceStudentListView view) {
        Call<StudentListResponse> call = PeltavioRestClient.getInstance().getApiService().getNormalAttendanceStudentList(schoolId, academicYearId, classSectionId, attendanceDate);
        call.enqueue(new Callback<StudentListResponse>() {
            @Override
            public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {
                // All three checks are needed, because an HTTP error has no body and a body with
                // isOk false is a refusal from the server.
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    List<StudentModel> students = response.body().getResponseObject();
                    view.onFetchNormalAttendanceStudentListSuccess(students != null ? students : new ArrayList<StudentModel>());
                } else {
                    // Example: an HTTP 500 has a null body and gets the generic text. A 200 with
                    // isOk false passes on the server's message, which may itself be null.
                    view.onFetchNormalAttendanceStudentListFailure(response.body() != null ? response.body().getMessage() : App.getContext().getResources().getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<StudentListResponse> call, Throwable t) {
                // Network errors and unparsable bodies end up here, and the exception detail is
                // dropped in favour of the generic text.
                view.onFetchNormalAttendanceStudentListFailure(App.getContext().getResources().getString(R.string.something_went_wrong));
            }
        });
    }
}
