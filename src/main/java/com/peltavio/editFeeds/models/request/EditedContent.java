/*
 * One edited field of a feed, sent as a JSON object with the keys field and value; both are
 * strings, so the caller must turn any non-text value into a string.
 */
package com.peltavio.editFeeds.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditedContent {
    @SerializedName("field")
    @Expose
    private String field;
    @SerializedName("value")
    @Expose
    private String value;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
