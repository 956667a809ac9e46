package com.peltavio.leaveApplication.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "leave_application" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class UserLeaveListingActivity extends PlainScreenActivity {
}
