package com.peltavio.celebrations.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "celebrations" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class CelebrationsTabHostActivity extends PlainScreenActivity {
}
