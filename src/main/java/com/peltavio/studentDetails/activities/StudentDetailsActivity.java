package com.peltavio.studentDetails.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "student_details" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class StudentDetailsActivity extends PlainScreenActivity {
}
