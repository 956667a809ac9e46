package com.peltavio.helpSettings.aboutUs;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "about_us" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class AboutUsActivity extends PlainScreenActivity {
}
