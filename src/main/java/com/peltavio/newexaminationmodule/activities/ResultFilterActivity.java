package com.peltavio.newexaminationmodule.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "view_result" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ResultFilterActivity extends PlainScreenActivity {
}
