/*
 * Holds a teacher's id and name, read from and written to JSON under the keys teacherId and
 * teacherName, plus a photo and a tick flag for the create-diary picker.
 */
package com.peltavio.databaseHelper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherName {
    @SerializedName("teacherId")
    @Expose
    private int teacherId;
    @SerializedName("teacherName")
    @Expose
    private String teacherName;

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    // the create-diary teacher picker shows the photo and a tick

    private String profilePicture;
    /**
     * Starts false, so every newly parsed or created teacher is unticked until
     * setTeacherSelected(true).
     */
    private boolean teacherSelected;

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public boolean isTeacherSelected() {
        return teacherSelected;
    }

    public void setTeacherSelected(boolean teacherSelected) {
        this.teacherSelected = teacherSelected;
    }
}
