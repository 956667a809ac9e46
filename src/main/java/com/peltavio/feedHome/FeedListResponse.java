/*
 * Gson maps the feed list reply onto these nested classes. A top-level status (isOk, message,
 * statusCode) wraps responseObject, whose feed_list holds one FeedArrayList per feed, pairing its
 * FeedDetails with the posting UserDetails. FeedDetails carries each kind of content as an
 * optional list (diaries, videos, photos, files, repliedBy, poll questions), and each PollPosted
 * question holds PollOptions with their votes and voters. Every class implements Serializable so a
 * whole feed entry can travel in an Intent extra, and CommentsActivity reads one back with
 * getSerializableExtra. Most fields have only getters; setters exist for the parts of an entry,
 * poll picks, vote percentages and photo captions.
 */
package com.peltavio.feedHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's feed list: responseObject.feed_list, newest first.
 */
public class FeedListResponse implements Serializable {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    /**
     * Null when the reply has no responseObject, so getResponseObject can return null.
     */
    @SerializedName("responseObject")
    @Expose
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public static class ResponseObject implements Serializable {
        /**
         * Starts as an empty list, and Gson builds this class through its implicit no-argument
         * constructor, so a reply without feed_list yields an empty list rather than null.
         */
        @SerializedName("feed_list")
        @Expose
        private ArrayList<FeedArrayList> feed_list = new ArrayList<>();

        /**
         * Returns the live list, so adding or removing entries through it changes this response.
         */
        public List<FeedArrayList> getFeed_list() {
            return feed_list;
        }
    }

    /**
     * One element of feed_list: the post and its author, kept as two parts that can each be
     * replaced.
     */
    public static class FeedArrayList implements Serializable {
        @SerializedName("feedDetails")
        @Expose
        private FeedDetails feedDetails;
        @SerializedName("userDetails")
        @Expose
        private UserDetails userDetails;

        public FeedDetails getFeedDetails() {
            return feedDetails;
        }

        public void setFeedDetails(FeedDetails feedDetails) {
            this.feedDetails = feedDetails;
        }

        public UserDetails getUserDetails() {
            return userDetails;
        }

        public void setUserDetails(UserDetails userDetails) {
            this.userDetails = userDetails;
        }
    }

    /**
     * The list fields here have no initializer, so each one is null, not empty, when its key is
     * absent from the reply.
     */
    public static class FeedDetails implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("feed_type")
        @Expose
        private String feed_type;
        @SerializedName("feed_message")
        @Expose
        private String feed_message;
        @SerializedName("is_fav")
        @Expose
        private boolean is_fav;
        /**
         * Kept as the raw string the server sends; nothing here parses it.
         */
        @SerializedName("created_time")
        @Expose
        private String createdTime;
        @SerializedName("diary_list")
        @Expose
        private List<DiaryList> diary_list;
        @SerializedName("videos")
        @Expose
        private List<Video> videos;
        @SerializedName("repliedBy")
        @Expose
        private List<String> repliedBy;
        @SerializedName("poll")
        @Expose
        private ArrayList<PollPosted> poll;
        @SerializedName("is_poll_replied")
        @Expose
        private boolean is_poll_replied;
        @SerializedName("files")
        @Expose
        private List<com.peltavio.feedHome.models.FilesList> files;

        public String getId() {
            return id;
        }

        public String getFeed_type() {
            return feed_type;
        }

        public String getFeed_message() {
            return feed_message;
        }

        public boolean is_fav() {
            return is_fav;
        }

        /**
         * Same answer as is_fav(); both read the one field.
         */
        public boolean getIs_fav() {
            return is_fav;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public List<DiaryList> getDiary_list() {
            return diary_list;
        }

        public List<Video> getVideos() {
            return videos;
        }

        public List<String> getRepliedBy() {
            return repliedBy;
        }

        public ArrayList<PollPosted> getPoll() {
            return poll;
        }

        public boolean is_poll_replied() {
            return is_poll_replied;
        }

        public List<com.peltavio.feedHome.models.FilesList> getFiles() {
            return files;
        }

        // the photos of a feed waiting for approval (UnapprovedFeedAdapter)
        @SerializedName("photos")
        @Expose
        private List<PhotosUploaded> photos;

        public List<PhotosUploaded> getPhotos() {
            return photos;
        }
    }

    /**
     * Each diary_list entry carries only the diary's name.
     */
    public static class DiaryList implements Serializable {
        @SerializedName("diary_name")
        @Expose
        private String diary_name;

        public String getDiary_name() {
            return diary_name;
        }
    }

    /**
     * Only the video URL string is mapped, as sent.
     */
    public static class Video implements Serializable {
        @SerializedName("video_url")
        @Expose
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }

    /**
     * All three values, including the ids, stay strings as sent.
     */
    public static class UserDetails implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("user_type_id")
        @Expose
        private String user_type_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_type_id() {
            return user_type_id;
        }
    }

    /**
     * The caption has a setter so it can be changed after parsing; the URL is read-only.
     */
    public static class PhotosUploaded implements Serializable {
        @SerializedName("photo_url")
        @Expose
        private String photoUrl;
        @SerializedName("photo_caption")
        @Expose
        private String photoCaption;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getPhotoCaption() {
            return photoCaption;
        }

        public void setPhotoCaption(String photoCaption) {
            this.photoCaption = photoCaption;
        }
    }

    public static class QuizPosted implements Serializable {
    }

    /** A question of a poll feed with its options. */
    public static class PollPosted implements Serializable {
        @SerializedName("poll_id")
        @Expose
        private String poll_id;
        @SerializedName("poll_question")
        @Expose
        private String poll_question;
        @SerializedName("poll_options")
        @Expose
        private List<PollOptions> poll_options;
        /** Only on the device: the user has picked an option of this question. */
        private transient boolean questionAttempted;

        public String getPoll_id() {
            return poll_id;
        }

        public String getPoll_question() {
            return poll_question;
        }

        public List<PollOptions> getPoll_options() {
            return poll_options;
        }

        /**
         * questionAttempted is transient, so Gson neither reads nor writes it and Java
         * serialization drops it. Every parsed or deserialized question starts with false.
         */
        public boolean isQuestionAttempted() {
            return questionAttempted;
        }

        /**
         * PollDetailExpandableAdapter reads this flag to show a question's percentages even while
         * its isPollReplied flag is false.
         */
        public void setQuestionAttempted(boolean questionAttempted) {
            this.questionAttempted = questionAttempted;
        }
    }

    /** An option of a poll question: its votes, who gave them, and whether this user picked it. */
    public static class PollOptions implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("option")
        @Expose
        private String option;
        /**
         * Parsed once; there is no setter, so it keeps the server's count.
         */
        @SerializedName("number_of_votes")
        @Expose
        private int number_of_votes;
        /**
         * PollDetailExpandableAdapter shows this as the option text's selected state;
         * setIsSelected lets it change on the device.
         */
        @SerializedName("isSelected")
        @Expose
        private boolean isSelected;
        /**
         * A whole number; PollDetailExpandableAdapter appends a percent sign, so 40 shows as
         * "40%".
         */
        @SerializedName("votePercentage")
        @Expose
        private int votePercentage;
        /**
         * Starts empty, so a reply without repliedDetails gives an empty voter list instead of
         * null.
         */
        @SerializedName("repliedDetails")
        @Expose
        private List<com.peltavio.feedHome.models.Voter> repliedDetails = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getOption() {
            return option;
        }

        public int getNumber_of_votes() {
            return number_of_votes;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean selected) {
            isSelected = selected;
        }

        public int getVotePercentage() {
            return votePercentage;
        }

        public void setVotePercentage(int votePercentage) {
            this.votePercentage = votePercentage;
        }

        public List<com.peltavio.feedHome.models.Voter> getRepliedDetails() {
            return repliedDetails;
        }
    }
}
