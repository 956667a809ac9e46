package com.peltavio.staffManagement;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "day_logger" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class DayLoggerActivity extends PlainScreenActivity {
}
