package com.peltavio.feedPost.models.core;

/**
 * A poll of a post (a quiz or link post sends an empty list of them).
 */
public class FeedPoll {
}
