/*
 * Maps one class section of the fee lists: a section label, its student rows, and section-level
 * paid, remind and clear flags plus a changeable flag. Every field has a setter, so the same
 * object read from StudentDueFeeResponse can be edited and placed in UpdateFeeStatusInput's list.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One class section of the admin's fee list, with its students and the section's toggles.
 */
public class StudentDueFeeResponseDetails {
    /**
     * This is a single string label, not a list, despite the plural key.
     */
    @SerializedName("classSections")
    @Expose
    private String classSections;
    /**
     * Null when the key is absent. setStudent stores the given list itself, so later edits to that
     * list show here.
     */
    @SerializedName("student")
    @Expose
    private List<Student> student;
    @SerializedName("paidStatus")
    @Expose
    private boolean paidStatus;
    @SerializedName("remindStatus")
    @Expose
    private boolean remindStatus;
    /**
     * Keyed clearStatus, unlike the student row's clearedStatus.
     */
    @SerializedName("clearStatus")
    @Expose
    private boolean clearStatus;
    @SerializedName("changeable")
    @Expose
    private boolean changeable;

    public String getClassSections() {
        return classSections;
    }

    public void setClassSections(String classSections) {
        this.classSections = classSections;
    }

    public List<Student> getStudent() {
        return student;
    }

    public void setStudent(List<Student> student) {
        this.student = student;
    }

    public boolean getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(boolean paidStatus) {
        this.paidStatus = paidStatus;
    }

    public boolean getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(boolean remindStatus) {
        this.remindStatus = remindStatus;
    }

    public boolean getClearStatus() {
        return clearStatus;
    }

    public void setClearStatus(boolean clearStatus) {
        this.clearStatus = clearStatus;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }
}
