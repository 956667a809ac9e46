package com.peltavio.bugReport;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "bug_report" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class BugReportActivity extends PlainScreenActivity {
}
