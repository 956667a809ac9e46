package com.peltavio.adminApproval.FeedApproval.server;

import com.peltavio.adminApproval.FeedApproval.models.FeedApprovalResponse;
import com.peltavio.feedHome.FeedListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdminApprovalApiService {

    @GET("api/feeds/unapproved")
    Call<FeedListResponse> fetchUnapprovedFeedList(@Query("userId") long userId, @Query("schoolId") long schoolId,
                                                   @Query("academicYearId") long academicYearId, @Query("diaryId") int diaryId,
                                                   @Query("lastFeedId") int lastFeedId, @Query("feedType") String feedType,
                                                   @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("api/feeds/approval")
    Call<FeedApprovalResponse> approveFeed(@Field("userId") long userId, @Field("schoolId") long schoolId,
                                           @Field("feedId") String feedId, @Field("status") String status);
}
