package com.peltavio.groupAttendance;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "group_attendance" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class GroupAttendanceTabLayout extends PlainScreenActivity {
}
