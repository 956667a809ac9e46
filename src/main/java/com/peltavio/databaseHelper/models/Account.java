/*
 * Holds one stored account as an immutable value: every field is private, set only by the
 * constructor and has no setter, so an instance reads back exactly what it was built with.
 */
package com.peltavio.databaseHelper.models;

/**
 * A stored account of the account switcher (local DB row). password is base64.
 */
public class Account {

    private long loginUserId;
    private long userId;
    private String userName;
    private String password;
    private String profileName;
    private String profilePhoto;

    /**
     * Arguments are assigned in the order given, and loginUserId and userId are both long, so
     * swapping them still compiles but stores the two ids crossed.
     */
    public Account(long loginUserId, long userId, String userName, String password, String profileName, String profilePhoto) {
        this.loginUserId = loginUserId;
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.profileName = profileName;
        this.profilePhoto = profilePhoto;
    }

    public long getLoginUserId() {
        return loginUserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }
}
