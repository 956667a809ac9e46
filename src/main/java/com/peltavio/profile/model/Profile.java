/*
 * Holds one user's profile, with every field bound by Gson to a JSON key of the same name. It
 * implements Serializable so that a whole Profile can travel as an intent extra, as UserNewProfile
 * reads it under userDetails. The empty constructor serves deserialization and building a profile
 * field by field. The full constructor sets all eighteen fields at once and turns the numeric user
 * type into text. Ids are primitive longs, so an unset id is 0, while text fields and the diary
 * list stay null until set.
 */
package com.peltavio.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the local DB (search_users) holds it; userId 0 means no such user.
 */
public class Profile implements Serializable {
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as text although the full constructor takes an int; setUserTypeId stores whatever
     * string it is given.
     */
    @SerializedName("userTypeId")
    @Expose
    private String userTypeId;
    /**
     * Ids of the user's diaries; UserNewProfile shows only how many there are.
     */
    @SerializedName("diaryList")
    @Expose
    private List<Integer> diaryList;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentId")
    @Expose
    private long parentId;
    @SerializedName("childName")
    @Expose
    private String childName;
    @SerializedName("studentId")
    @Expose
    private long studentId;
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    /**
     * May hold a full URL or a path; readers such as UserNewProfile decide which from its content.
     */
    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;
    @SerializedName("classSectionName")
    @Expose
    private String classSectionName;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * Kept apart from classSectionName; UserNewProfile shows only the section name.
     */
    @SerializedName("className")
    @Expose
    private String className;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("rollNumber")
    @Expose
    private String rollNumber;

    /**
     * Needed by Gson, and for building a profile step by step through the setters.
     */
    public Profile() {
    }

    /**
     * Argument order differs from field order: userTypeId comes fifth and diaryList fourteenth, so
     * positional calls must follow this list exactly.
     */
    public Profile(long userId, String name, String userName, String password, int userTypeId, String parentName,
                   long parentId, String childName, long studentId, String emailAddress, String mobileNumber, String profilePicture,
                   String classSectionName, List<Integer> diaryList, String designation, String className, String dateOfBirth, String rollNumber) {
        this.userId = userId;
        this.name = name;
        this.userName = userName;
        this.password = password;
        // Converted once here, so a userTypeId of 3 is stored as "3", and getUserTypeId returns
        // that text.
        this.userTypeId = String.valueOf(userTypeId);
        this.parentName = parentName;
        this.parentId = parentId;
        this.childName = childName;
        this.studentId = studentId;
        this.emailAddress = emailAddress;
        this.mobileNumber = mobileNumber;
        this.profilePicture = profilePicture;
        this.classSectionName = classSectionName;
        this.diaryList = diaryList;
        this.designation = designation;
        this.className = className;
        this.dateOfBirth = dateOfBirth;
        this.rollNumber = rollNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    /**
     * Returns the held list itself, so changes made through it show in this profile.
     */
    public List<Integer> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(List<Integer> diaryList) {
        this.diaryList = diaryList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        this.classSectionName = classSectionName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }
}
