package com.peltavio.retrofit;

import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.rateUs.models.SendReviewRequest;
import com.peltavio.timetable.TimeTableRequestForTeacher;
import com.peltavio.timetable.TimeTableWeekDeatail;
import com.peltavio.timetable.TimetableInputClass;
import retrofit2.http.Body;

import com.peltavio.login.models.wrapper.LoginResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import com.google.gson.JsonObject;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.AbsentStudentListResponse;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.StudentListResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper.NormalAttendanceReportResponse;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("userName") String userName, @Field("password") String password);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    @POST("api/reviews")
    Call<DefaultResponse> submitReview(@Body SendReviewRequest sendReviewRequest);

    @POST("api/timetable/teacher")
    Call<TimeTableWeekDeatail> getTimeTableDetailsForTeacher(@Body TimeTableRequestForTeacher timeTableRequest);

    @POST("api/timetable/classSection")
    Call<TimeTableWeekDeatail> getTimeTableDetails(@Body TimetableInputClass timeTableRequest);
    // ---- attendance ----
    @GET("api/attendance/students")
    Call<StudentListResponse> getNormalAttendanceStudentList(@Query("schoolId") int schoolId, @Query("academicYearId") int academicYearId,
                                                             @Query("classSectionId") int classSectionId, @Query("attendanceDate") String attendanceDate);

    @GET("api/attendance/absentees")
    Call<AbsentStudentListResponse> fetchAbsentStudentList(@Query("schoolId") int schoolId, @Query("classId") int classId,
                                                           @Query("classSectionId") int classSectionId, @Query("date") String date);

    @GET("api/attendance/report")
    Call<NormalAttendanceReportResponse> getNormalAttendanceReport(@Query("classSectionId") int classSectionId,
                                                                   @Query("startDate") String startDate, @Query("endDate") String endDate);

    @FormUrlEncoded
    @POST("api/advance_attendance")
    Call<JsonObject> uploadAdvanceAttendance(@Field("attendanceData") String attendanceData);

    @GET("api/advance_attendance/report")
    Call<NormalAttendanceReportResponse> getAdvanceAttendanceReport(@Query("classSectionSubjectId") int classSectionSubjectId,
                                                                    @Query("startDate") String startDate, @Query("endDate") String endDate);
}
