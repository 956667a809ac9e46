package com.peltavio.editFeeds.restClient;

public interface EditFeedApiService {
}
