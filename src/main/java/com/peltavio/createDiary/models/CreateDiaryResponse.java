package com.peltavio.createDiary.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a new diary: ok, a message, and the new diary's id.
 */
public class CreateDiaryResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("diaryId")
    @Expose
    private long diaryId;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public long getDiaryId() {
        return diaryId;
    }
}
