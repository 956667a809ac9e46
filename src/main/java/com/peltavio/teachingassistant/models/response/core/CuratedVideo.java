/*
 * Holds one teaching video read from JSON by Gson: a name, a description and a URL, each taken
 * from the JSON key of the same name and only read through getters.
 */
package com.peltavio.teachingassistant.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A curated (YouTube) teaching video.
 */
public class CuratedVideo {

    @SerializedName("videoName")
    @Expose
    private String videoName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;

    public String getVideoName() {
        return videoName;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
