package com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core;

/**
 * A class of the school, as the local database keeps it.
 */
public class Class {

    private String id;
    private String name;

    public Class(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
