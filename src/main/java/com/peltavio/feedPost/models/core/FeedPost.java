/*
 * Carries each field of one feed post as a plain Gson bean: the post kind, attachments (photo and
 * file lists, a video path with bitrate and resolution), the poster's academic-year, school and
 * user ids, comment and SMS switches, text and date fields, and the target diaries, polls and
 * quizzes. @SerializedName ties each field to a fixed JSON key, so renaming a Java field leaves
 * the wire format unchanged. Getters return the stored list objects themselves, so a caller that
 * edits a returned list edits the post.
 */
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
    /**
     * The video path comes with bitrate and resolution as primitive ints, which stay 0 when never
     * set.
     */
    @SerializedName("videoPath")
    @Expose
    private String videoPath;
    @SerializedName("videoBitrate")
    @Expose
    private int videoBitrate;
    @SerializedName("videoResolution")
    @Expose
    private int videoResolution;
    /**
     * The academic-year, school and user ids are primitive ints, so an unset id is sent as 0
     * rather than left out.
     */
    @SerializedName("academicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("schoolId")
    @Expose
    private int schoolId;
    @SerializedName("userId")
    @Expose
    private int userId;
    /**
     * The comment and SMS switches default to false until set.
     */
    @SerializedName("commentsEnabled")
    @Expose
    private boolean commentsEnabled;
    @SerializedName("smsEnabled")
    @Expose
    private boolean smsEnabled;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The from and to dates are plain strings, and nothing here checks their format.
     */
    @SerializedName("fromDate")
    @Expose
    private String fromDate;
    @SerializedName("toDate")
    @Expose
    private String toDate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("sharedLink")
    @Expose
    private String sharedLink;
    @SerializedName("videoId")
    @Expose
    private String videoId;
    /**
     * Unlike the photo and file lists, the diary, poll and quiz lists start null until set;
     * NewPollFragment.fillPost stores a list holding exactly one poll in feedPollList.
     */
    @SerializedName("selectedDiaries")
    @Expose
    private List<String> selectedDiaries;
    @SerializedName("feedPollList")
    @Expose
    private List<FeedPoll> feedPollList;
    @SerializedName("feedQuizList")
    @Expose
    private List<FeedQuiz> feedQuizList;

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

    /**
     * Returns the live list, not a copy, so adding a photo through it changes this post.
     */
    public List<FeedPhoto> getFeedPhotoList() {
        return feedPhotoList;
    }

    /**
     * Replaces the list outright; passing null discards the empty default.
     */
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

    public int getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(int academicYearId) {
        this.academicYearId = academicYearId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSharedLink() {
        return sharedLink;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<String> getSelectedDiaries() {
        return selectedDiaries;
    }

    public void setSelectedDiaries(List<String> selectedDiaries) {
        this.selectedDiaries = selectedDiaries;
    }

    public List<FeedPoll> getFeedPollList() {
        return feedPollList;
    }

    public void setFeedPollList(List<FeedPoll> feedPollList) {
        this.feedPollList = feedPollList;
    }

    public List<FeedQuiz> getFeedQuizList() {
        return feedQuizList;
    }

    public void setFeedQuizList(List<FeedQuiz> feedQuizList) {
        this.feedQuizList = feedQuizList;
    }
}
