/*
 * Holds the data classes for a feed-list reply. The outer class carries an ok flag, a message, a
 * status code and a ResponseObject, which holds a total page count and a list of FeedArrayList
 * entries. Each entry pairs the poster's UserDetails with FeedDetails, whose optional parts cover
 * photos, message text, an event, a link, files, a video, diaries, a poll and a quiz. Fields with
 * @SerializedName take that JSON key, while the rest use their own field names as keys under
 * Gson's default naming. All classes implement Serializable so instances can be written as a
 * whole.
 */
package com.peltavio.adminApproval.FeedApproval.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//feedlist response
public class FeedListResponse implements Serializable {
    /**
     * With no annotation, the JSON key for this field is "isOk", its field name, even though the
     * accessor is named isOk().
     */
    private boolean isOk;
    private String message;
    private int statusCode;
    /**
     * Null when the reply carries no such object, so callers check it before reading the feed
     * list.
     */
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }


    //response object
    public class ResponseObject implements Serializable{
        /**
         * Snake-case field names are kept so they match the JSON keys directly.
         */
        private int total_page_count;
        /**
         * Accessed through getFeedList and setFeedList, while the key stays "feed_list" because
         * Gson reads the field, not the accessor.
         */
        private List<FeedArrayList> feed_list;

        public int getTotal_page_count() {
            return total_page_count;
        }

        public void setTotal_page_count(int total_page_count) {
            this.total_page_count = total_page_count;
        }
        public List<FeedArrayList> getFeedList() {
            return feed_list;
        }

        public void setFeedList(List<FeedArrayList> feed_list) {
            this.feed_list = feed_list;
        }


    }

    /**
     * Has only this two-argument constructor, so code that builds an entry must supply both parts.
     */
    public static class FeedArrayList implements Serializable {
        private UserDetails userDetails;
        private FeedDetails feedDetails;

        public FeedArrayList(UserDetails userDetails, FeedDetails feedDetails) {
            this.userDetails = userDetails;
            this.feedDetails = feedDetails;
        }

        public UserDetails getUserDetails() {
            return userDetails;
        }

        public void setUserDetails(UserDetails userDetails) {
            this.userDetails = userDetails;
        }

        public FeedDetails getFeedDetails() {
            return feedDetails;
        }

        public void setFeedDetails(FeedDetails feedDetails) {
            this.feedDetails = feedDetails;
        }
    }

    /**
     * The constructor leaves user_type_id at 0 until setUser_type_id is called.
     */
    public static class UserDetails implements Serializable{
        private String profile_photo;
        private int id;
        private int user_type_id;
        private String designation;
        private String name;

        public UserDetails(String profile_photo, int id, String designation, String name) {
            this.profile_photo = profile_photo;
            this.id = id;
            this.designation = designation;
            this.name = name;
        }

        public int getUser_type_id() {
            return user_type_id;
        }

        public void setUser_type_id(int user_type_id) {
            this.user_type_id = user_type_id;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getName() {
            return name ;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    public static class FeedDetails implements Serializable{
        /**
         * Photos are typed as PhotosPosted, which reads "photo_url", not the PhotosUploaded class
         * below.
         */
        private List<PhotosPosted> photos;
        @Expose
        @SerializedName("feed_message")
        private String feedMessage;
        private EventPosting event;
        @Expose
        @SerializedName("feed_type")
        private String feedType;
        private LinkPosted link;
        private List<FilesUploaded> files;
        private VideoPosted video;
        @Expose
        @SerializedName("diary_list")
        private ArrayList<DiaryList> diaryList;
        private List<PollPosted> poll;

        /**
         * Fully qualified because the simple name FeedListResponse here refers to this class,
         * while QuizPosted comes from the class of the same name in the feedHome package.
         */
        private ArrayList<com.peltavio.feedHome.FeedListResponse.QuizPosted> quiz;

        /**
         * The JSON key "id" is mapped to feedId, so the feed's own id does not clash with the user
         * id in UserDetails.
         */
        @Expose
        @SerializedName("id")
        private int feedId;

        /**
         * Stores the server's preformatted time string as received, with no date parsing here.
         */
        @Expose
        @SerializedName("formatted_time")
        private String uploadedTime;
        public List<FilesUploaded> getFiles() {
            return files;
        }

        public void setFiles(List<FilesUploaded> files) {
            this.files = files;
        }

        public ArrayList<com.peltavio.feedHome.FeedListResponse.QuizPosted> getQuiz() {
            return quiz;
        }

        public void setQuiz(ArrayList<com.peltavio.feedHome.FeedListResponse.QuizPosted> quiz) {
            this.quiz = quiz;
        }

        public List<PhotosPosted> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosPosted> photos) {
            this.photos = photos;
        }

        public String getFeedMessage() {
            return feedMessage;
        }

        public void setFeedMessage(String feedMessage) {
            this.feedMessage = feedMessage;
        }

        public EventPosting getEvent() {
            return event;
        }

        public void setEvent(EventPosting event) {
            this.event = event;
        }

        public String getFeedType() {
            return feedType;
        }

        public void setFeedType(String feedType) {
            this.feedType = feedType;
        }

        public LinkPosted getLink() {
            return link;
        }

        public void setLink(LinkPosted link) {
            this.link = link;
        }

        public VideoPosted getVideo() {
            return video;
        }

        public void setVideo(VideoPosted video) {
            this.video = video;
        }

        public ArrayList<DiaryList> getDiaryList() {
            return diaryList;
        }

        public void setDiaryList(ArrayList<DiaryList> diaryList) {
            this.diaryList = diaryList;
        }

        public List<PollPosted> getPoll() {
            return poll;
        }

        public void setPoll(List<PollPosted> poll) {
            this.poll = poll;
        }

        public int getFeedId() {
            return feedId;
        }

        public void setFeedId(int feedId) {
            this.feedId = feedId;
        }

        public String getUploadedTime() {
            return uploadedTime;
        }

        public void setUploadedTime(String uploadedTime) {
            this.uploadedTime = uploadedTime;
        }
    }


    /**
     * A static nested class with a two-argument constructor, so it can be created without an outer
     * FeedListResponse instance.
     */
    public static class PhotosUploaded implements Serializable {

        private String photo_caption;
        private String photo_url;

        public PhotosUploaded(String photo_caption, String photo_url) {
            this.photo_caption = photo_caption;
            this.photo_url = photo_url;
        }

        public String getPhoto_caption() {
            return photo_caption;
        }

        public void setPhoto_caption(String photo_caption) {
            this.photo_caption = photo_caption;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * FeedListResponse. Java serialization writes that enclosing instance along with it, and the
     * same holds for the other inner classes below.
     */
    public class PhotosPosted implements Serializable{
        @Expose
        @SerializedName("photo_url")
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }

    public class FilesUploaded implements Serializable{
        @Expose
        @SerializedName("file_url")
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }


    public class LinkPosted implements Serializable{
        private String link_url;

        public String getLink_url() {
            // Returns the stored URL only when AppUtils.stringNotEmpty accepts it. Otherwise it
            // returns an empty string, so callers get "" in place of any rejected value.
            if(AppUtils.stringNotEmpty(link_url)){
                return link_url;
            }else{
                return "";
            }
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }

    public class VideoPosted implements Serializable{
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    public class DiaryList implements Serializable{

        /**
         * The fields are named id and name to match the JSON keys, while the accessors expose them
         * as getDiaryId and getDiaryName.
         */
        private String id;
        private String name;

        public String getDiaryId() {
            return id;
        }

        public void setDiaryId(String id) {
            this.id = id;
        }

        public String getDiaryName() {
            return name;
        }

        public void setDiaryName(String name) {
            this.name = name;
        }
    }

    public class PollPosted implements Serializable{
        private String option;


        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

    public class EventPosting implements Serializable{
        private String event_title;
        private String event_content;
        /**
         * Dates and times are kept as separate strings exactly as received, and none of them is
         * parsed or validated here.
         */
        private String event_start_date;
        private String event_start_time;

        private String event_end_date;
        private String event_end_time;
        private String file_name;
        private String file_path;
        public String getEvent_title() {
            return event_title;
        }

        public void setEvent_title(String event_title) {
            this.event_title = event_title;
        }

        public String getEvent_content() {
            return event_content;
        }

        public void setEvent_content(String event_content) {
            this.event_content = event_content;
        }

        public String getEvent_start_date() {
            return event_start_date;
        }

        public void setEvent_start_date(String event_start_date) {
            this.event_start_date = event_start_date;
        }

        public String getEvent_start_time() {
            return event_start_time;
        }

        public void setEvent_start_time(String event_start_time) {
            this.event_start_time = event_start_time;
        }

        public String getEvent_end_date() {
            return event_end_date;
        }

        public void setEvent_end_date(String event_end_date) {
            this.event_end_date = event_end_date;
        }

        public String getEvent_end_time() {
            return event_end_time;
        }

        public void setEvent_end_time(String event_end_time) {
            this.event_end_time = event_end_time;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

    }

    public class EventPhotos implements Serializable{
        private String event_photo;

        public String getEvent_photo() {
            return event_photo;
        }

        public void setEvent_photo(String event_photo) {
            this.event_photo = event_photo;
        }
    }


    public class PollOptions implements Serializable{

        private String option;
        /**
         * Read through getIsSelected and setIsSelected. Because it has no annotation, the JSON key
         * is "isSelected".
         */
        private boolean isSelected;

        public int getVotePercentage() {
            return votePercentage;
        }

        public void setVotePercentage(int votePercentage) {
            this.votePercentage = votePercentage;
        }

        /**
         * Declared after its accessors, which has no effect on Java or Gson. Its key is
         * "votePercentage", and it holds an int, so any fractional percentage must already be
         * whole.
         */
        private int votePercentage;

        private int number_of_votes;


        public int getNumber_of_votes() {
            return number_of_votes;
        }

        public void setNumber_of_votes(int number_of_votes) {
            this.number_of_votes = number_of_votes;
        }


        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean selected) {
            isSelected = selected;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

}
