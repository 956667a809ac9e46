package com.peltavio.attendanceModule.advanceAttendance.models.AttendanceStatus;

/**
 * One advance attendance taken (subject, class section, date, period) and whether it is uploaded
 * (1) or not (0).
 */
public class AttendanceInfo {

    private String subjectName;
    private String classSectionName;
    private String date;
    private String periodName;
    private int attendanceUploadStatus;

    public AttendanceInfo(String subjectName, String classSectionName, String date, String periodName, int attendanceUploadStatus) {
        this.subjectName = subjectName;
        this.classSectionName = classSectionName;
        this.date = date;
        this.periodName = periodName;
        this.attendanceUploadStatus = attendanceUploadStatus;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public String getDate() {
        return date;
    }

    public String getPeriodName() {
        return periodName;
    }

    public int getAttendanceUploadStatus() {
        return attendanceUploadStatus;
    }

    public void setAttendanceUploadStatus(int attendanceUploadStatus) {
        this.attendanceUploadStatus = attendanceUploadStatus;
    }
}
