/*
 * Holds one lazily built client whose API service comes from RestClientFactory. getInstance is
 * synchronized, so concurrent first calls cannot build two clients, and every caller then shares
 * that service.
 */
package com.peltavio.third_party_url.interFace;

import com.peltavio.retrofit.RestClientFactory;

public class ThirdPartyUrlClient {

    private static ThirdPartyUrlClient instance;
    private final ThirdPartyUrlApiService apiService = RestClientFactory.create(ThirdPartyUrlApiService.class);

    public static synchronized ThirdPartyUrlClient getInstance() {
        if (instance == null) {
            instance = new ThirdPartyUrlClient();
        }
        return instance;
    }

    public ThirdPartyUrlApiService getApiService() {
        return apiService;
    }
}
