package com.peltavio.retrofit;

import com.peltavio.login.models.wrapper.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.google.gson.JsonObject;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.AbsentStudentListResponse;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.StudentListResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper.NormalAttendanceReportResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("userName") String userName, @Field("password") String password);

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
