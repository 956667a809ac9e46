/*
 * Wraps a single DiaryDetails under the diaryDetails key; its getter returns null when that key is
 * absent.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Diaries {

    @SerializedName("diaryDetails")
    @Expose
    private DiaryDetails diaryDetails;

    public DiaryDetails getDiaryDetails() {
        return diaryDetails;
    }
}
