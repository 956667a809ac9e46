/*
 * Maps the logged-in user's profile from the login reply: numeric ids, user type, name and contact
 * fields, the school name, referral codes and the child class details, all read through getters
 * without setters.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The logged-in user. password is base64 (stored as is, decoded before a new login).
 */
public class UserDetails {

    /**
     * userId, schoolId and currentAcademicYearId are longs, matching the long parameters of
     * fetchStudentDueFees and the setters of UpdateFeeStatusInput, so they can be passed straight
     * through. Each reads 0 when its key is missing.
     */
    @SerializedName("userId")
    @Expose
    private long userId;

    @SerializedName("schoolId")
    @Expose
    private long schoolId;

    /**
     * An int that reads as 0 when absent; the code here gives its values no meaning.
     */
    @SerializedName("userTypeId")
    @Expose
    private int userTypeId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("currentAcademicYearId")
    @Expose
    private long currentAcademicYearId;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("profileName")
    @Expose
    private String profileName;

    @SerializedName("userEmailId")
    @Expose
    private String userEmailId;

    /**
     * Kept as the raw string; no date format is parsed here.
     */
    @SerializedName("userDateOfBirth")
    @Expose
    private String userDateOfBirth;

    @SerializedName("userDesignation")
    @Expose
    private String userDesignation;

    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    @SerializedName("userProfilePicture")
    @Expose
    private String userProfilePicture;

    @SerializedName("schoolName")
    @Expose
    private String schoolName;

    /**
     * Null when the key is absent, not an empty list, so check it before iterating.
     */
    @SerializedName("referralCodes")
    @Expose
    private List<String> referralCodes;

    /**
     * Null when the reply has no child details.
     */
    @SerializedName("childClassSectionDetails")
    @Expose
    private ChildClassSectionDetails childClassSectionDetails;

    public long getUserId() {
        return userId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public long getCurrentAcademicYearId() {
        return currentAcademicYearId;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public String getUserDateOfBirth() {
        return userDateOfBirth;
    }

    public String getUserDesignation() {
        return userDesignation;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<String> getReferralCodes() {
        return referralCodes;
    }

    public ChildClassSectionDetails getChildClassSectionDetails() {
        return childClassSectionDetails;
    }
}
