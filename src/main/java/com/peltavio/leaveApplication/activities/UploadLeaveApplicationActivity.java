package com.peltavio.leaveApplication.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "leaves" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class UploadLeaveApplicationActivity extends PlainScreenActivity {
}
