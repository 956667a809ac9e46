package com.peltavio.library.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "library" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class AddBookActivity extends PlainScreenActivity {
}
