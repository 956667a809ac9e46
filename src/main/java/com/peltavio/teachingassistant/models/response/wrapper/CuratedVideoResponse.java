/*
 * Wraps a server reply that puts an ok flag beside responseObject, a list of CuratedVideo entries.
 * Gson fills both fields from those keys, and a missing list stays null.
 */
package com.peltavio.teachingassistant.models.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.teachingassistant.models.response.core.CuratedVideo;

import java.util.List;

/**
 * The server's curated teaching videos.
 */
public class CuratedVideoResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("responseObject")
    @Expose
    private List<CuratedVideo> responseObject;

    public boolean isOk() {
        return ok;
    }

    public List<CuratedVideo> getResponseObject() {
        return responseObject;
    }
}
