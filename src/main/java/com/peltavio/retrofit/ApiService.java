package com.peltavio.retrofit;

import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.feedHome.RegisterUserDeviceResponse;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberInput;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberOutput;
import com.peltavio.rateUs.models.SendReviewRequest;
import com.peltavio.timetable.TimeTableRequestForTeacher;
import com.peltavio.timetable.TimeTableWeekDeatail;
import com.peltavio.timetable.TimetableInputClass;
import retrofit2.http.Body;

import com.peltavio.busTrack.viewMembers.models.GetMembersByGroupIdResponse;
import com.peltavio.createDiary.models.CreateDiaryRequest;
import com.peltavio.createDiary.models.CreateDiaryResponse;
import com.peltavio.diaryMembers.models.DiaryMembersResponse;
import com.peltavio.diaryMembers.models.RemoveDiaryMembersRequest;
import com.peltavio.marksModule.models.request.UploadMarksRequest;
import com.peltavio.marksModule.models.response.core.StudentActivityGradeDetail;
import com.peltavio.marksModule.models.response.core.StudentAttendanceDetail;
import com.peltavio.marksModule.models.response.core.StudentMarksDetail;
import com.peltavio.marksModule.models.response.wrapper.MarksFilterResponse;
import com.peltavio.marksModule.models.response.wrapper.MarksListResponse;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.rfid.UpdateRFIDRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("userName") String userName, @Field("password") String password);

    @POST("api/fetch_admission_number")
    Call<FetchAdmissionNumberOutput> fetchAdmissionNumber(@Body FetchAdmissionNumberInput fetchAdmissionNumberInput);

    @POST("api/update_rfid_state")
    Call<DefaultResponse> updateRFIDState(@Body UpdateRFIDRequest updateRFIDRequest);

    @POST("api/logout")
    Call<RegisterUserDeviceResponse> logoutUser(@Body LogoutRequest logoutRequest);
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    @POST("api/reviews")
    Call<DefaultResponse> submitReview(@Body SendReviewRequest sendReviewRequest);

    @POST("api/timetable/teacher")
    Call<TimeTableWeekDeatail> getTimeTableDetailsForTeacher(@Body TimeTableRequestForTeacher timeTableRequest);

    @POST("api/timetable/classSection")
    Call<TimeTableWeekDeatail> getTimeTableDetails(@Body TimetableInputClass timeTableRequest);

    @POST("api/diary/create")
    Call<CreateDiaryResponse> createDiary(@Body CreateDiaryRequest request);

    @GET("api/diary/members")
    Call<DiaryMembersResponse> fetchDiaryMembers(@Query("diaryId") long diaryId);

    @POST("api/diary/members/remove")
    Call<DiaryMembersResponse> removeDiaryMembers(@Body RemoveDiaryMembersRequest request);

    @GET("api/bus/members")
    Call<GetMembersByGroupIdResponse> getMembersByGroupId(@Query("groupId") long groupId);

    @FormUrlEncoded
    @POST("api/bus/members/remove")
    Call<GetMembersByGroupIdResponse> removeMemberFromGroup(@Field("groupId") long groupId, @Field("personId") String personId);

    @GET("api/marks/filters")
    Call<MarksFilterResponse> fetchMarksFilters(@Query("userId") long userId, @Query("schoolId") long schoolId, @Query("academicYearId") long academicYearId);

    @GET("api/marks/students")
    Call<MarksListResponse<StudentMarksDetail>> fetchStudentMarks(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                  @Query("itemId") long itemId, @Query("examId") long examId);

    @GET("api/marks/students")
    Call<MarksListResponse<StudentActivityGradeDetail>> fetchStudentActivityGrades(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                                   @Query("itemId") long itemId, @Query("examId") long examId);

    @GET("api/marks/students")
    Call<MarksListResponse<StudentAttendanceDetail>> fetchStudentTermAttendance(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                                @Query("itemId") long itemId, @Query("examId") long examId);

    @POST("api/marks/upload")
    Call<MarksListResponse<Object>> uploadStudentMarks(@Body UploadMarksRequest request);
}
