/*
 * Maps eleven boolean switches keyed by content type, read through is-prefixed getters with no
 * setters. A type the reply leaves out reads as false.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsPrivileges {

    @SerializedName("announcement")
    @Expose
    private boolean announcement;

    @SerializedName("poll")
    @Expose
    private boolean poll;

    @SerializedName("event")
    @Expose
    private boolean event;

    @SerializedName("link")
    @Expose
    private boolean link;

    @SerializedName("job")
    @Expose
    private boolean job;

    @SerializedName("assignment")
    @Expose
    private boolean assignment;

    @SerializedName("quiz")
    @Expose
    private boolean quiz;

    /**
     * This is the only snake_case key here; its getter keeps the underscore as isSimple_post.
     */
    @SerializedName("simple_post")
    @Expose
    private boolean simple_post;

    /**
     * picture, video and file are separate flags, so one can be true while the others are false.
     */
    @SerializedName("picture")
    @Expose
    private boolean picture;

    @SerializedName("video")
    @Expose
    private boolean video;

    @SerializedName("file")
    @Expose
    private boolean file;

    public boolean isAnnouncement() {
        return announcement;
    }

    public boolean isPoll() {
        return poll;
    }

    public boolean isEvent() {
        return event;
    }

    public boolean isLink() {
        return link;
    }

    public boolean isJob() {
        return job;
    }

    public boolean isAssignment() {
        return assignment;
    }

    public boolean isQuiz() {
        return quiz;
    }

    public boolean isSimple_post() {
        return simple_post;
    }

    public boolean isPicture() {
        return picture;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isFile() {
        return file;
    }
}
