package com.peltavio.databaseHelper.models;

/**
 * A subject; when read for a class section, with the id of that class section's subject.
 */
public class Subject {
    private int subject_id;
    private String subject_name;
    private int classSectionSubjectId;

    public Subject(int subject_id, String subject_name, int classSectionSubjectId) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public int getClassSectionSubjectId() {
        return classSectionSubjectId;
    }
}
