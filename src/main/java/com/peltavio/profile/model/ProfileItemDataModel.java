package com.peltavio.profile.model;

/**
 * One row of the profile screen: a header ("Name", "Password", ...) and its value.
 */
public class ProfileItemDataModel {

    private String header;
    private String name;

    public ProfileItemDataModel(String header, String name) {
        this.header = header;
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public String getName() {
        return name;
    }
}
