/*
 * Callback pair through which a report fetch hands its result to a screen: the per-student rows on
 * success, or a message on failure.
 */
package com.peltavio.attendanceModule.normalAttendanceReport.viewInterfaces;

import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;

import java.util.List;

public interface NormalAttendanceListView {
    void onFetchNormalAttendanceListSuccess(List<NormalAttendanceReport> attendanceReportList);

    void onFetchNormalAttendanceListFailure(String msg);
}
