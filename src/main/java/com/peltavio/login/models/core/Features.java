/*
 * Maps the permission set for one numeric featureId; the is-prefixed getters return the raw
 * strings, not booleans.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * view/add/edit/delete are "Y" or "N".
 */
public class Features {

    /**
     * Reads as 0 when the key is missing.
     */
    @SerializedName("featureId")
    @Expose
    private int featureId;

    @SerializedName("view")
    @Expose
    private String view;

    @SerializedName("add")
    @Expose
    private String add;

    @SerializedName("edit")
    @Expose
    private String edit;

    @SerializedName("delete")
    @Expose
    private String delete;

    public int getFeatureId() {
        return featureId;
    }

    /**
     * Compare as "Y".equals(isView()), because a missing key leaves the value null.
     */
    public String isView() {
        return view;
    }

    public String isAdd() {
        return add;
    }

    public String isEdit() {
        return edit;
    }

    public String isDelete() {
        return delete;
    }
}
