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
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.rfid.UpdateRFIDRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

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
}
