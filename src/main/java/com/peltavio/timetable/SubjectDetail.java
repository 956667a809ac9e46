/*
 * One subject slot of a timetable day as Gson reads it: the subject name and the teacher name,
 * both read-only and null when their keys are absent.
 */
package com.peltavio.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectDetail {

    @SerializedName("subjectName")
    @Expose
    private String subjectName;
    @SerializedName("teacherName")
    @Expose
    private String teacherName;

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
