/*
 * Carries a subject's id and name and, when read for a class section, that section's subject id;
 * the three-argument constructor fills these. The create-diary teacher picker instead builds one
 * through the no-arg constructor and setters, adding the academic year, the subject's teachers and
 * a tick flag.
 */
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

    // the create-diary teacher picker groups teachers by subject

    private String academic_year_id;
    /**
     * Null until setTeacherNameList is called; the getter returns this same list object, so
     * changes made through it show here.
     */
    private java.util.List<TeacherName> teacherNameList;
    private boolean subjectSelected;

    /**
     * Leaves the ids at 0, the strings and teacher list null and the tick false until the setters
     * run.
     */
    public Subject() {
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setClassSectionSubjectId(int classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public String getAcademic_year_id() {
        return academic_year_id;
    }

    public void setAcademic_year_id(String academic_year_id) {
        this.academic_year_id = academic_year_id;
    }

    public java.util.List<TeacherName> getTeacherNameList() {
        return teacherNameList;
    }

    public void setTeacherNameList(java.util.List<TeacherName> teacherNameList) {
        this.teacherNameList = teacherNameList;
    }

    public boolean isSubjectSelected() {
        return subjectSelected;
    }

    public void setSubjectSelected(boolean subjectSelected) {
        this.subjectSelected = subjectSelected;
    }
}
