package com.peltavio.helpSettings.aboutUs;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "about_us" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class AboutUsActivity extends PlainScreenActivity {
}
