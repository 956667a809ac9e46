package com.peltavio.activities;

/**
 * The "website" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class ViewWebsiteActivity extends PlainScreenActivity {
}
