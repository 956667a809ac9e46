/*
 * Keeps its own lazily created singleton, distinct from BackgroundRestClient's, with an ApiService
 * built once by RestClientFactory; synchronized getInstance makes racing first calls share one
 * instance.
 */
package com.peltavio.retrofit;

public class PeltavioRestClient {

    private static PeltavioRestClient instance;
    private final ApiService apiService = RestClientFactory.create(ApiService.class);

    public static synchronized PeltavioRestClient getInstance() {
        if (instance == null) {
            instance = new PeltavioRestClient();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
