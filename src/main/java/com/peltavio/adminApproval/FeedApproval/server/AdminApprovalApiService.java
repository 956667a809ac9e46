package com.peltavio.adminApproval.FeedApproval.server;

public interface AdminApprovalApiService {
}
