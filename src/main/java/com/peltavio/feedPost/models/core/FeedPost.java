package com.peltavio.feedPost.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A post as queued in the DB and sent to the server (postData's json_post).
 */
public class FeedPost {
    @SerializedName("uniqueId")
    @Expose
    private long uniqueId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("attachmentType")
    @Expose
    private String attachmentType = "";
    @SerializedName("feedPhotoList")
    @Expose
    private List<FeedPhoto> feedPhotoList = new ArrayList<>();
    @SerializedName("feedFileList")
    @Expose
    private List<FeedFile> feedFileList = new ArrayList<>();
    @SerializedName("videoPath")
    @Expose
    private String videoPath;
    @SerializedName("videoBitrate")
    @Expose
    private int videoBitrate;
    @SerializedName("videoResolution")
    @Expose
    private int videoResolution;

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public List<FeedPhoto> getFeedPhotoList() {
        return feedPhotoList;
    }

    public void setFeedPhotoList(List<FeedPhoto> feedPhotoList) {
        this.feedPhotoList = feedPhotoList;
    }

    public List<FeedFile> getFeedFileList() {
        return feedFileList;
    }

    public void setFeedFileList(List<FeedFile> feedFileList) {
        this.feedFileList = feedFileList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }
}
