package com.peltavio.activities;

/**
 * The "website" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ViewWebsiteActivity extends PlainScreenActivity {
}
