/*
 * Hands out one shared ExaminationApiService, created through RestClientFactory when the single
 * client instance is first built.
 */
package com.peltavio.newexaminationmodule.restClient;

import com.peltavio.retrofit.RestClientFactory;

public class ExaminationRestClient {

    private static ExaminationRestClient instance;
    private final ExaminationApiService apiService = RestClientFactory.create(ExaminationApiService.class);

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; every later
     * call returns the first one.
     */
    public static synchronized ExaminationRestClient getInstance() {
        if (instance == null) {
            instance = new ExaminationRestClient();
        }
        return instance;
    }

    public ExaminationApiService getApiService() {
        return apiService;
    }
}
