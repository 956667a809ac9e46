/*
 * Holds one row of the create-diary picker: the student's and parent's ids and names, the roll
 * number and the picture, all fixed at construction. Two tick flags are changed through their
 * setters, one for the student and one for the parent. The constructor does not set the flags, so
 * every new row starts with nothing ticked.
 */
package com.peltavio.databaseHelper.models;

/**
 * A student of a class section with a parent, for the create-diary picker: who they are and
 * whether the student and the parent are ticked.
 */
public class StudentParentName {
    private long student_id;
    private long parent_id;
    private String child_name;
    private String parent_name;
    private String class_roll_number;
    private String profilePicture;
    /**
     * Independent of parentSelected, so one row can add the student, the parent, both or neither.
     */
    private boolean studentSelected;
    private boolean parentSelected;

    public StudentParentName(long student_id, long parent_id, String child_name, String parent_name, String class_roll_number, String profilePicture) {
        this.student_id = student_id;
        this.parent_id = parent_id;
        this.child_name = child_name;
        this.parent_name = parent_name;
        this.class_roll_number = class_roll_number;
        this.profilePicture = profilePicture;
    }

    public long getStudent_id() {
        return student_id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getClass_roll_number() {
        return class_roll_number;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean isStudentSelected() {
        return studentSelected;
    }

    public void setStudentSelected(boolean studentSelected) {
        this.studentSelected = studentSelected;
    }

    public boolean isParentSelected() {
        return parentSelected;
    }

    public void setParentSelected(boolean parentSelected) {
        this.parentSelected = parentSelected;
    }
}
