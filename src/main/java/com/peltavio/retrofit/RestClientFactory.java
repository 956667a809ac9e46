/*
 * Turns a Retrofit service interface into a callable proxy, over an OkHttp client with 60-second
 * connect and read timeouts.
 */
package com.peltavio.retrofit;

import androidx.core.content.ContextCompat;

import com.peltavio.App;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the REST clients' services on WebServiceURLS.BASE_URL, answering on the main thread.
 */
public class RestClientFactory {

    /**
     * Each call builds a new OkHttpClient and Retrofit; the two rest-client singletons call it
     * once each, when they are first created.
     */
    public static <T> T create(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // The appended "/" is needed because Retrofit requires a base URL ending in a slash to
        // resolve relative endpoint paths.
        return new Retrofit.Builder()
                .baseUrl(WebServiceURLS.BASE_URL + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(App.getContext()))
                .build()
                .create(service);
    }
}
