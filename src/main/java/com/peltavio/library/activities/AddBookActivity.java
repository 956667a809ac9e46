package com.peltavio.library.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "library" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class AddBookActivity extends PlainScreenActivity {
}
