/*
 * Gson and Serializable model of one file: name, extension, URL, a status, a creation value and a
 * score, each kept as a string. The constructor sets only the first three, so such an instance
 * keeps fileCreated and score at null, and the remaining values come only from parsed JSON.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a feed or an assessment reply.
 */
public class FilesList implements Serializable {
    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("fileExtension")
    @Expose
    private String fileExtension;
    @SerializedName("fileUrl")
    @Expose
    private String fileUrl;
    /**
     * Default kept by instances built through the constructor.
     */
    @SerializedName("status")
    @Expose
    private String status = "active";
    @SerializedName("fileCreated")
    @Expose
    private String fileCreated;
    @SerializedName("score")
    @Expose
    private String score;

    public FilesList(String fileName, String fileExtension, String fileUrl) {
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getFileCreated() {
        return fileCreated;
    }

    public String getScore() {
        return score;
    }
}
