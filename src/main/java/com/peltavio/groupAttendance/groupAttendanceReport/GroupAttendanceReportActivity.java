package com.peltavio.groupAttendance.groupAttendanceReport;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "group_attendance" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class GroupAttendanceReportActivity extends PlainScreenActivity {
}
