/*
 * Holds one subject of a class section as an immutable value, with every field set once by the
 * constructor and no setters.
 */
package com.peltavio.databaseHelper.models;

/**
 * A subject taught in a class section, with the class and section names.
 */
public class ClassSectionSubject {
    private int classSectionSubjectId;
    private int classSectionId;
    private String className;
    private String sectionName;

    /**
     * Both ids are int and come first, so passing them in the wrong order compiles and stores them
     * crossed.
     */
    public ClassSectionSubject(int classSectionSubjectId, int classSectionId, String className, String sectionName) {
        this.classSectionSubjectId = classSectionSubjectId;
        this.classSectionId = classSectionId;
        this.className = className;
        this.sectionName = sectionName;
    }

    public int getClassSectionSubjectId() {
        return classSectionSubjectId;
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
