package com.peltavio.retrofit;

import com.peltavio.login.models.wrapper.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("userName") String userName, @Field("password") String password);
}
