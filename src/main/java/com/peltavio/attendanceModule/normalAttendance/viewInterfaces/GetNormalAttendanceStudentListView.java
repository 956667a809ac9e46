/*
 * Callbacks through which the student list fetch hands back either the students to mark or a
 * failure message to show.
 */
package com.peltavio.attendanceModule.normalAttendance.viewInterfaces;

import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;

import java.util.List;

public interface GetNormalAttendanceStudentListView {
    void onFetchNormalAttendanceStudentListSuccess(List<StudentModel> studentList);

    void onFetchNormalAttendanceStudentListFailure(String msg);
}
