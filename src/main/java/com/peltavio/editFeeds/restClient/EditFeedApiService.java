/*
 * Declares the Retrofit call that posts an EditFeedsRequest as the body to api/feeds/edit and
 * parses the reply into EditFeedResponse.
 */
package com.peltavio.editFeeds.restClient;

import com.peltavio.editFeeds.models.request.EditFeedsRequest;
import com.peltavio.editFeeds.models.response.EditFeedResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EditFeedApiService {

    @POST("api/feeds/edit")
    Call<EditFeedResponse> editFeed(@Body EditFeedsRequest request);
}
