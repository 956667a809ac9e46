package com.peltavio.celebrations.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "celebrations" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class CelebrationsTabHostActivity extends PlainScreenActivity {
}
