package com.peltavio.retrofit;

import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.feedHome.RegisterUserDeviceResponse;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberInput;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberOutput;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.rfid.UpdateRFIDRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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
}
