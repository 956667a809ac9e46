package com.peltavio.databaseHelper.models;

/**
 * A section of a class, with the id of that class section.
 */
public class Section {
    private int section_id;
    private String section_name;
    private int classSectionId;

    public Section(int section_id, String section_name, int classSectionId) {
        this.section_id = section_id;
        this.section_name = section_name;
        this.classSectionId = classSectionId;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public int getClassSectionId() {
        return classSectionId;
    }
}
