/*
 * Carries one class section for the create-diary picker as a mutable bean with no declared
 * constructor, so every field starts at its default (0, null or false) until a setter runs.
 * Nothing here links the two group flags to the student list, so changing one never updates the
 * other.
 */
package com.peltavio.databaseHelper.models;

import java.util.List;

/**
 * A class section of the school, with its students (and their parents) for the create-diary
 * picker, and whether all its students / all its parents are ticked.
 */
public class ClassSectionName {
    /**
     * The three ids stay 0 until their setters are called.
     */
    private int class_section_id;
    private int class_id;
    private int section_id;
    private String class_name;
    private String section_name;
    /**
     * Null until setStudentParentNameList runs, and the setter keeps the caller's list reference,
     * so later changes to that list show up here.
     */
    private List<StudentParentName> studentParentNameList;
    /**
     * Plain stored flags: ticking students in the list does not change them, so the caller has to
     * set them.
     */
    private boolean childGroupSelected;
    private boolean parentGroupSelected;

    public int getClass_section_id() {
        return class_section_id;
    }

    public void setClass_section_id(int class_section_id) {
        this.class_section_id = class_section_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    /** "class section", as the group header shows it. */
    public String getClasSectionName() {
        // String concatenation turns an unset name into the text null, so class name "5" with no
        // section name set gives "5 null".
        return class_name + " " + section_name;
    }

    public List<StudentParentName> getStudentParentNameList() {
        return studentParentNameList;
    }

    public void setStudentParentNameList(List<StudentParentName> studentParentNameList) {
        this.studentParentNameList = studentParentNameList;
    }

    public boolean isChildGroupSelected() {
        return childGroupSelected;
    }

    public void setChildGroupSelected(boolean childGroupSelected) {
        this.childGroupSelected = childGroupSelected;
    }

    public boolean isParentGroupSelected() {
        return parentGroupSelected;
    }

    public void setParentGroupSelected(boolean parentGroupSelected) {
        this.parentGroupSelected = parentGroupSelected;
    }
}
