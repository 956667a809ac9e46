/*
 * Gson and Serializable model of one poll voter's id and name; there are no setters or
 * constructor, so both values come only from parsed JSON.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user who answered a poll.
 */
public class Voter implements Serializable {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
