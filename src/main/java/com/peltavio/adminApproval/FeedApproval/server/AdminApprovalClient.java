package com.peltavio.adminApproval.FeedApproval.server;

import com.peltavio.retrofit.RestClientFactory;

public class AdminApprovalClient {

    private static AdminApprovalClient instance;
    private final AdminApprovalApiService apiService = RestClientFactory.create(AdminApprovalApiService.class);

    public static synchronized AdminApprovalClient getInstance() {
        if (instance == null) {
            instance = new AdminApprovalClient();
        }
        return instance;
    }

    public AdminApprovalApiService getApiService() {
        return apiService;
    }
}
