package com.peltavio.newexaminationmodule.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "examinations" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ExaminationListingActivity extends PlainScreenActivity {
}
