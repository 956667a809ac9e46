package com.peltavio.databaseHelper.models;

/**
 * The marks of a class section on a date, kept on the device: id is classSectionId + date, the
 * student list is the Gson JSON of the marked students.
 */
public class NormalAttendance {
    private String id;
    private int classSectionId;
    private String attendanceDate;
    private String studentList;
    private int flag;

    public NormalAttendance(String id, int classSectionId, String attendanceDate, String studentList, int flag) {
        this.id = id;
        this.classSectionId = classSectionId;
        this.attendanceDate = attendanceDate;
        this.studentList = studentList;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public int getClassSectionId() {
        return classSectionId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getStudentList() {
        return studentList;
    }

    public int getFlag() {
        return flag;
    }
}
