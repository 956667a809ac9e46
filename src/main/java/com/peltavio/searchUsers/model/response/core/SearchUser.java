/*
 * Gson model of one directory user, mapping snake_case JSON keys onto camelCase fields. Gson
 * builds it through the no-argument constructor, and code can build it through the all-fields
 * constructor. Only className can be changed afterwards. Some fields matter only for some user
 * types: the list adapter reads className and sectionName for type 5 and childName for type 6.
 */
package com.peltavio.searchUsers.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user of the school as the users sync answers it and search_users keeps it.
 */
public class SearchUser {
    /**
     * An int, while parentId and studentId are long; refreshItem in the adapter matches rows by
     * comparing this value with ==.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_type_id")
    @Expose
    private int userTypeId;
    /**
     * The JSON key is "mobile", so renaming the field leaves the key unchanged, but changing the
     * annotation breaks parsing.
     */
    @SerializedName("mobile")
    @Expose
    private String mobileNumber;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("parent_name")
    @Expose
    private String parentName;
    /**
     * A missing parent_id or student_id key leaves the value at 0.
     */
    @SerializedName("parent_id")
    @Expose
    private long parentId;
    @SerializedName("child_name")
    @Expose
    private String childName;
    @SerializedName("student_id")
    @Expose
    private long studentId;
    @SerializedName("email_address")
    @Expose
    private String emailAddress;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("roll_number")
    @Expose
    private String rollNumber;

    /**
     * Used by Gson, so any key absent from the reply leaves its field null, 0 or false.
     */
    public SearchUser() {
    }

    /**
     * Parameters follow the field declaration order; many adjacent String parameters mean a
     * swapped pair still compiles, so callers must match positions carefully.
     */
    public SearchUser(int id, String name, int userTypeId, String mobileNumber, String profilePhoto, String userName, String password, String parentName, long parentId, String childName, long studentId, String emailAddress, String className, String sectionName, String designation, String dateOfBirth, String rollNumber) {
        this.id = id;
        this.name = name;
        this.userTypeId = userTypeId;
        this.mobileNumber = mobileNumber;
        this.profilePhoto = profilePhoto;
        this.userName = userName;
        this.password = password;
        this.parentName = parentName;
        this.parentId = parentId;
        this.childName = childName;
        this.studentId = studentId;
        this.emailAddress = emailAddress;
        this.className = className;
        this.sectionName = sectionName;
        this.designation = designation;
        this.dateOfBirth = dateOfBirth;
        this.rollNumber = rollNumber;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getParentName() {
        return parentName;
    }

    public long getParentId() {
        return parentId;
    }

    public String getChildName() {
        return childName;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    /**
     * The only setter, so className is the one field that can change after construction.
     */
    public void setClassName(String className) {
        this.className = className;
    }
}
