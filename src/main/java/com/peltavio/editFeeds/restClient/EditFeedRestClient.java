/*
 * Hands out one shared client, created on first use, whose Retrofit service RestClientFactory
 * builds once.
 */
package com.peltavio.editFeeds.restClient;

import com.peltavio.retrofit.RestClientFactory;

public class EditFeedRestClient {

    private static EditFeedRestClient instance;
    private final EditFeedApiService apiService = RestClientFactory.create(EditFeedApiService.class);

    /**
     * Synchronized so that two threads calling it for the first time together still get a single
     * instance.
     */
    public static synchronized EditFeedRestClient getInstance() {
        if (instance == null) {
            instance = new EditFeedRestClient();
        }
        return instance;
    }

    public EditFeedApiService getApiService() {
        return apiService;
    }
}
