package com.peltavio.referyourschool;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "refer_school" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ReferYourSchoolActivity extends PlainScreenActivity {
}
