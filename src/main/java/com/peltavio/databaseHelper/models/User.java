/*
 * Holds the logged-in user's record as one fixed value: the single 23-argument constructor sets
 * every field once, and there are only getters, no setters. The user id, school id and current
 * academic year id are long, the user type is an int, and every other field is a String, including
 * the date of birth.
 */
package com.peltavio.databaseHelper.models;

/**
 * The logged-in user as kept in the local DB. The fieldNN columns are passed empty by both
 * callers (OthersFragment and the login, AppUtils); their meaning is not known.
 */
public class User {

    private long userId;
    private long schoolId;
    private int userTypeId;
    private String userName;
    private long currentAcademicYearId;
    /**
     * Stored exactly as the caller passes it; the class does not change it, and getPassword
     * returns it unchanged.
     */
    private String password;
    private String profileName;
    private String emailId;
    private String dateOfBirth;
    private String field10;
    private String designation;
    private String field12;
    private String field13;
    private String field14;
    private String field15;
    private String field16;
    private String mobileNumber;
    private String field18;
    private String profilePicture;
    private String rollNumber;
    /**
     * A single String; any structure inside it is for the reader to parse, because this class only
     * stores and returns it.
     */
    private String userPrivileges;
    /**
     * Set alongside rollNumber; nothing here ties these three to a user type, so any of them may
     * be empty for a given user.
     */
    private String childName;
    private String className;

    /**
     * The arguments are positional and most are String, so swapping two neighbours, for example
     * designation and field12, still compiles and puts the values in the wrong fields. Keep the
     * argument order the same as the field order when adding or moving a column.
     */
    public User(long userId, long schoolId, int userTypeId, String userName, long currentAcademicYearId, String password, String profileName, String emailId, String dateOfBirth, String field10, String designation, String field12, String field13, String field14, String field15, String field16, String mobileNumber, String field18, String profilePicture, String rollNumber, String userPrivileges, String childName, String className) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.userTypeId = userTypeId;
        this.userName = userName;
        this.currentAcademicYearId = currentAcademicYearId;
        this.password = password;
        this.profileName = profileName;
        this.emailId = emailId;
        this.dateOfBirth = dateOfBirth;
        this.field10 = field10;
        this.designation = designation;
        this.field12 = field12;
        this.field13 = field13;
        this.field14 = field14;
        this.field15 = field15;
        this.field16 = field16;
        this.mobileNumber = mobileNumber;
        this.field18 = field18;
        this.profilePicture = profilePicture;
        this.rollNumber = rollNumber;
        this.userPrivileges = userPrivileges;
        this.childName = childName;
        this.className = className;
    }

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

    public String getEmailId() {
        return emailId;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getField10() {
        return field10;
    }

    public String getDesignation() {
        return designation;
    }

    public String getField12() {
        return field12;
    }

    public String getField13() {
        return field13;
    }

    public String getField14() {
        return field14;
    }

    public String getField15() {
        return field15;
    }

    public String getField16() {
        return field16;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getField18() {
        return field18;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public String getUserPrivileges() {
        return userPrivileges;
    }

    public String getChildName() {
        return childName;
    }

    public String getClassName() {
        return className;
    }
}
