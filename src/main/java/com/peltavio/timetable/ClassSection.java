package com.peltavio.timetable;

/**
 * A class section of the signed-in user, as read from the local database.
 */
public class ClassSection {

    private int classSectionId;
    private String className;
    private String sectionName;

    public ClassSection(int classSectionId, String className, String sectionName) {
        this.classSectionId = classSectionId;
        this.className = className;
        this.sectionName = sectionName;
    }

    public int getClassSectionId() {
        return classSectionId;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }
}
