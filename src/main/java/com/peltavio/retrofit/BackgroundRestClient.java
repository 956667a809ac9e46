/*
 * Hands out one lazily created instance whose ApiService is built once by RestClientFactory;
 * getInstance is synchronized, so concurrent first calls still create only one.
 */
package com.peltavio.retrofit;

public class BackgroundRestClient {

    private static BackgroundRestClient instance;
    private final ApiService apiService = RestClientFactory.create(ApiService.class);

    public static synchronized BackgroundRestClient getInstance() {
        if (instance == null) {
            instance = new BackgroundRestClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
