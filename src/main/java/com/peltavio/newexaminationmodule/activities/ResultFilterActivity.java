package com.peltavio.newexaminationmodule.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "view_result" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class ResultFilterActivity extends PlainScreenActivity {
}
