package com.peltavio.leaveApplication.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "leaves" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class UploadLeaveApplicationActivity extends PlainScreenActivity {
}
