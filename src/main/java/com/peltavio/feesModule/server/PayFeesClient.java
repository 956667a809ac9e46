/*
 * Hands out one shared instance, created lazily under a lock, whose Retrofit service is built by
 * RestClientFactory when that instance is created.
 */
package com.peltavio.feesModule.server;

import com.peltavio.retrofit.RestClientFactory;

public class PayFeesClient {

    private static PayFeesClient instance;
    private final PayFeesApiService apiService = RestClientFactory.create(PayFeesApiService.class);

    public static synchronized PayFeesClient getInstance() {
        if (instance == null) {
            instance = new PayFeesClient();
        }
        return instance;
    }

    public PayFeesApiService getPayFeesService() {
        return apiService;
    }
}
