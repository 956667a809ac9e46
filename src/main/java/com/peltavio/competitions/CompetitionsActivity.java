package com.peltavio.competitions;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "competitions" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class CompetitionsActivity extends PlainScreenActivity {
}
