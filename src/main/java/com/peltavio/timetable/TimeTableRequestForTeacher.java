/*
 * Request body for a teacher's timetable: version, academic year, school and user ids, all ints,
 * set once in the constructor. Gson writes them under the same names; unlike TimetableInputClass,
 * every id here is numeric.
 */
package com.peltavio.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeTableRequestForTeacher {

    @SerializedName("versionId")
    @Expose
    private int versionId;
    @SerializedName("academicYearId")
    @Expose
    private int academicYearId;
    @SerializedName("schoolId")
    @Expose
    private int schoolId;
    @SerializedName("userId")
    @Expose
    private int userId;

    public TimeTableRequestForTeacher(int versionId, int academicYearId, int schoolId, int userId) {
        this.versionId = versionId;
        this.academicYearId = academicYearId;
        this.schoolId = schoolId;
        this.userId = userId;
    }
}
