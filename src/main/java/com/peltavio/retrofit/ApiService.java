/*
 * Declares the app's main HTTP endpoints; Retrofit builds the implementation, and each method
 * returns a Call that sends nothing until it is executed or enqueued. Paths are relative and
 * resolve against the client's base URL. Requests take three forms: @Body objects written by the
 * configured converter, @FormUrlEncoded @Field pairs, and @Query parameters; a single multipart
 * upload sends post text together with its files. Responses are read into the named wrapper types,
 * except one streamed download that returns the raw body and one upload that returns an untyped
 * JsonObject.
 */
package com.peltavio.retrofit;

import com.peltavio.rfid.UpdateRFIDRequest;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberOutput;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberInput;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodRequest;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodResponse;
import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.wrapper.ClassSectionResponse;
import com.peltavio.classSectionSubject.model.response.wrapper.AllClassSectionSubjectResponse;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.feedHome.RegisterUserDeviceResponse;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListRequest;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListResponse;
import com.peltavio.feedHome.models.AllUserClassSectionRequest;
import com.peltavio.feedHome.models.BatchCountRequest;
import com.peltavio.feedHome.models.BatchCountResponse;
import com.peltavio.feedHome.models.FeedFavouriteRequest;
import com.peltavio.feedHome.models.FetchGroupMemberRequest;
import com.peltavio.feedHome.models.FetchSubjectListRequest;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feedHome.models.MakeFavouriteResponse;
import com.peltavio.feedHome.models.PollAnswered;
import com.peltavio.feedHome.models.ShareFeedRequest;
import com.peltavio.feedHome.models.ShareFeedResponse;
import com.peltavio.feedPost.models.response.FeedDefaultResponse;
import com.peltavio.feedPost.models.response.FeedPostResponse;
import com.peltavio.feedPost.pollFragment.server.response.PollResponse;
import com.peltavio.groupMembers.model.response.wrapper.GroupMemberResponse;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.rateUs.models.SendReviewRequest;
import com.peltavio.timetable.TimeTableRequestForTeacher;
import com.peltavio.timetable.TimeTableWeekDeatail;
import com.peltavio.timetable.TimetableInputClass;

import com.peltavio.busTrack.activity.models.BusRoutesResponse;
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
import com.peltavio.teachingassistant.models.response.wrapper.CuratedVideoResponse;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.model.lateAssessmentSubmissionSchools.request.LateAssessmentSubmissionSchoolsRequest;
import com.peltavio.model.lateAssessmentSubmissionSchools.response.LateAssessmentSubmissionSchoolsResponse;
import com.peltavio.searchUsers.model.response.wrapper.SearchUserResponse;
import com.peltavio.studentParentDetails.model.response.wrapper.StudentParentIdsListResponse;
import com.peltavio.subjects.model.response.wrapper.AllSubjectResponse;
import com.peltavio.userClassSection.model.response.wrapper.AllUserClassSectionResponse;
import com.peltavio.userClassSectionSubject.model.response.wrapper.AllUserClassSectionSubjectResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import com.google.gson.JsonObject;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.AbsentStudentListResponse;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.StudentListResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper.NormalAttendanceReportResponse;

public interface ApiService {

    /**
     * Credentials go as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("userName") String userName, @Field("password") String password);

    // home feed (feedHome.FeedHomeScreenFragment)
    @GET("api/feeds")
    Call<FeedListResponse> fetchFeedList(@Query("user_id") String userId, @Query("school_id") String schoolId,
                                         @Query("academic_year_id") String academicYearId, @Query("page") String page,
                                         @Query("last_feed_id") String lastFeedId, @Query("type") String type,
                                         @Query("single_feed_id") int singleFeedId);

    /**
     * Favourite, share and likes each post one request object, and each has its own reply type.
     */
    @POST("api/feeds/favourite")
    Call<MakeFavouriteResponse> makeFeedFavourite(@Body FeedFavouriteRequest request);

    @POST("api/feeds/share")
    Call<ShareFeedResponse> shareFeed(@Body ShareFeedRequest request);

    @POST("api/feeds/likes")
    Call<FetchFeedLikeUserListResponse> fetchFeedLikeUserList(@Body FetchFeedLikeUserListRequest request);

    /**
     * Form-encoded: every id is sent as a string field, and a null argument leaves its field out
     * of the body.
     */
    @FormUrlEncoded
    @POST("api/feeds/delete")
    Call<FeedDefaultResponse> deleteFeed(@Field("feed_id") String feedId, @Field("user_id") String userId, @Field("school_id") String schoolId,
                                         @Field("user_type_id") String userTypeId, @Field("academic_year_id") String academicYearId);

    /**
     * The String part goes through the converter under the name json_post, while each file part
     * carries its own name and headers.
     */
    @Multipart
    @POST("api/feeds/post")
    Call<FeedPostResponse> postData(@Part("json_post") String jsonPost, @Part List<MultipartBody.Part> files);

    /**
     * Fetches counts for several feeds in one round trip, driven by BatchCountRequest.
     */
    @POST("api/feeds/batch-counts")
    Call<BatchCountResponse> fetchBatchCounts(@Body BatchCountRequest request);

    /**
     * School-level flag read into LateAssessmentSubmissionSchoolsResponse; the request carries
     * only the school id.
     */
    @POST("api/schools/late-submission")
    Call<LateAssessmentSubmissionSchoolsResponse> fetchLateAssessmentSubmissionSchools(@Body LateAssessmentSubmissionSchoolsRequest request);

    /**
     * Sends the same four id fields as deleteFeed, plus the new number.
     */
    @FormUrlEncoded
    @POST("api/users/mobile")
    Call<FeedDefaultResponse> updateUserMobileNumber(@Field("user_id") String userId, @Field("school_id") String schoolId,
                                                     @Field("user_type_id") String userTypeId, @Field("academic_year_id") String academicYearId,
                                                     @Field("mobile_number") String mobileNumber);

    /**
     * Logout reuses the device-registration reply type.
     */
    @POST("api/users/logout")
    Call<RegisterUserDeviceResponse> logoutUser(@Body LogoutRequest request);

    /**
     * Unlike the other form endpoints, these ids are ints; hash_string is passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("api/sync/users")
    Call<SearchUserResponse> fetchUsersListBySearch(@Field("user_id") int userId, @Field("school_id") int schoolId,
                                                    @Field("user_type_id") int userTypeId, @Field("hash_string") String hashString);

    /**
     * Each sync endpoint from here down posts a request object and returns its own list wrapper;
     * several share AllUserClassSectionRequest.
     */
    @POST("api/sync/student-parent-ids")
    Call<StudentParentIdsListResponse> fetchStudentParentIds(@Body AllUserClassSectionRequest request);

    @POST("api/sync/subjects")
    Call<AllSubjectResponse> fetchSubjectList(@Body FetchSubjectListRequest request);

    /**
     * Takes PeriodRequest, the same body as fetchPeriodList.
     */
    @POST("api/sync/class-section-subjects")
    Call<AllClassSectionSubjectResponse> fetchClassSectionSubjectMapping(@Body PeriodRequest request);

    @POST("api/sync/user-class-section-subjects")
    Call<AllUserClassSectionSubjectResponse> fetchUserClassSectionSubjectMapping(@Body AllUserClassSectionRequest request);

    @POST("api/sync/user-class-sections")
    Call<AllUserClassSectionResponse> fetchUserClassSectionMapping(@Body AllUserClassSectionRequest request);

    @POST("api/sync/periods")
    Call<PeriodResponse> fetchPeriodList(@Body PeriodRequest request);

    @POST("api/sync/class-sections")
    Call<ClassSectionResponse> fetchClassSection(@Body AllUserClassSectionRequest request);

    /**
     * Group members are requested by a FetchGroupMemberRequest body, not by query.
     */
    @POST("api/sync/group-members")
    Call<GroupMemberResponse> fetchGroupMembers(@Body FetchGroupMemberRequest request);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * The reply is the attendance module's DefaultResponse, which updateRFIDState shares.
     */
    @POST("api/reviews")
    Call<DefaultResponse> submitReview(@Body SendReviewRequest sendReviewRequest);

    /**
     * Teacher and class-section timetables arrive in the same type but take different request
     * bodies.
     */
    @POST("api/timetable/teacher")
    Call<TimeTableWeekDeatail> getTimeTableDetailsForTeacher(@Body TimeTableRequestForTeacher timeTableRequest);

    @POST("api/timetable/classSection")
    Call<TimeTableWeekDeatail> getTimeTableDetails(@Body TimetableInputClass timeTableRequest);

    @POST("api/diary/create")
    Call<CreateDiaryResponse> createDiary(@Body CreateDiaryRequest request);

    /**
     * diaryId goes in the query string as a number.
     */
    @GET("api/diary/members")
    Call<DiaryMembersResponse> fetchDiaryMembers(@Query("diaryId") long diaryId);

    /**
     * Removal answers with the same member-list type as fetchDiaryMembers.
     */
    @POST("api/diary/members/remove")
    Call<DiaryMembersResponse> removeDiaryMembers(@Body RemoveDiaryMembersRequest request);

    /**
     * Bus routes are looked up by user, and the members below by group id.
     */
    @GET("api/bus/routes")
    Call<BusRoutesResponse> getBusRoutes(@Query("userId") long userId);

    @GET("api/bus/members")
    Call<GetMembersByGroupIdResponse> getMembersByGroupId(@Query("groupId") long groupId);

    /**
     * Form POST where groupId is numeric but personId is text.
     */
    @FormUrlEncoded
    @POST("api/bus/members/remove")
    Call<GetMembersByGroupIdResponse> removeMemberFromGroup(@Field("groupId") long groupId, @Field("personId") String personId);

    /**
     * All three ids go as query parameters of a GET.
     */
    @GET("api/marks/filters")
    Call<MarksFilterResponse> fetchMarksFilters(@Query("userId") long userId, @Query("schoolId") long schoolId, @Query("academicYearId") long academicYearId);

    /**
     * This method and the next two hit one path and differ only in the row class Gson builds; the
     * type value must match the chosen method, or the rows are read into the wrong class.
     */
    @GET("api/marks/students")
    Call<MarksListResponse<StudentMarksDetail>> fetchStudentMarks(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                  @Query("itemId") long itemId, @Query("examId") long examId);

    @GET("api/marks/students")
    Call<MarksListResponse<StudentActivityGradeDetail>> fetchStudentActivityGrades(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                                   @Query("itemId") long itemId, @Query("examId") long examId);

    @GET("api/marks/students")
    Call<MarksListResponse<StudentAttendanceDetail>> fetchStudentTermAttendance(@Query("type") String type, @Query("classSectionId") long classSectionId,
                                                                                @Query("itemId") long itemId, @Query("examId") long examId);

    /**
     * Reply rows are declared as Object, so no row class is bound for uploads.
     */
    @POST("api/marks/upload")
    Call<MarksListResponse<Object>> uploadStudentMarks(@Body UploadMarksRequest request);

    /**
     * Curated videos are fetched per school.
     */
    @GET("api/teachingAssistant/videos")
    Call<CuratedVideoResponse> fetchCuratedVideos(@Query("schoolId") long schoolId);
    // ---- attendance ----
    @GET("api/attendance/students")
    Call<StudentListResponse> getNormalAttendanceStudentList(@Query("schoolId") int schoolId, @Query("academicYearId") int academicYearId,
                                                             @Query("classSectionId") int classSectionId, @Query("attendanceDate") String attendanceDate);

    /**
     * Absentees are keyed by class id and a date string, while the student list above uses school,
     * year and attendanceDate.
     */
    @GET("api/attendance/absentees")
    Call<AbsentStudentListResponse> fetchAbsentStudentList(@Query("schoolId") int schoolId, @Query("classId") int classId,
                                                           @Query("classSectionId") int classSectionId, @Query("date") String date);

    /**
     * Normal and advance reports share one reply type; this one is keyed by class section, the
     * advance one by class-section-subject id, and a null date string is dropped from the URL.
     */
    @GET("api/attendance/report")
    Call<NormalAttendanceReportResponse> getNormalAttendanceReport(@Query("classSectionId") int classSectionId,
                                                                   @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * The whole attendance payload goes as one text form field, and the reply is kept as a raw
     * JsonObject for the caller to inspect.
     */
    @FormUrlEncoded
    @POST("api/advance_attendance")
    Call<JsonObject> uploadAdvanceAttendance(@Field("attendanceData") String attendanceData);

    @GET("api/advance_attendance/report")
    Call<NormalAttendanceReportResponse> getAdvanceAttendanceReport(@Query("classSectionSubjectId") int classSectionSubjectId,
                                                                    @Query("startDate") String startDate, @Query("endDate") String endDate);

    // poll answers (feedHome.PollDetailScreen)
    @POST("api/feeds/poll-reply")
    Call<PollResponse> replyToPoll(@Body PollAnswered pollAnswered);

    /**
     * Admission-number lookup with its own input and output types.
     */
    @POST("api/fetch_admission_number")
    Call<FetchAdmissionNumberOutput> fetchAdmissionNumber(@Body FetchAdmissionNumberInput fetchAdmissionNumberInput);

    /**
     * Posts the RFID state change; the reply is the shared DefaultResponse.
     */
    @POST("api/update_rfid_state")
    Call<DefaultResponse> updateRFIDState(@Body UpdateRFIDRequest updateRFIDRequest);
}
