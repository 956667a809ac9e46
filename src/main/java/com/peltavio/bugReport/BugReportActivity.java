package com.peltavio.bugReport;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "bug_report" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class BugReportActivity extends PlainScreenActivity {
}
