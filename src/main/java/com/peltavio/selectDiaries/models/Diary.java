/*
 * Gson model of a diary: id, name and an isSelected flag carried as a number, so the JSON key
 * isSelected holds an int rather than a boolean.
 */
package com.peltavio.selectDiaries.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Diary {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A missing key leaves 0; turning the value into a boolean is left to callers.
     */
    @SerializedName("isSelected")
    @Expose
    private int isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
