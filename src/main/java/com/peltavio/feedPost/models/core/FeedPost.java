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

    // the post's content, set by the posting screens (feedPost)
    @SerializedName("academicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("commentsEnabled")
    @Expose
    private boolean commentsEnabled;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("feedPollList")
    @Expose
    private List<FeedPoll> feedPollList;
    @SerializedName("feedQuizList")
    @Expose
    private List<FeedQuiz> feedQuizList;
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("schoolId")
    @Expose
    private int schoolId;
    @SerializedName("selectedDiaries")
    @Expose
    private List<String> selectedDiaries;
    @SerializedName("sharedLink")
    @Expose
    private String sharedLink;
    @SerializedName("smsEnabled")
    @Expose
    private boolean smsEnabled;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("toDate")
    @Expose
    private String toDate;
    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public void setAcademicYearId(int academicYearId) {
        this.academicYearId = academicYearId;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedPollList(List<FeedPoll> feedPollList) {
        this.feedPollList = feedPollList;
    }

    public void setFeedQuizList(List<FeedQuiz> feedQuizList) {
        this.feedQuizList = feedQuizList;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSelectedDiaries(List<String> selectedDiaries) {
        this.selectedDiaries = selectedDiaries;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
