package com.peltavio.admissionEnquiry.restClient;

import com.peltavio.retrofit.RestClientFactory;

public class AdmissionEnquiryRestClient {

    private static AdmissionEnquiryRestClient instance;
    private final AdmissionEnquiryApiService apiService = RestClientFactory.create(AdmissionEnquiryApiService.class);

    public static synchronized AdmissionEnquiryRestClient getInstance() {
        if (instance == null) {
            instance = new AdmissionEnquiryRestClient();
        }
        return instance;
    }

    public AdmissionEnquiryApiService getApiService() {
        return apiService;
    }
}
