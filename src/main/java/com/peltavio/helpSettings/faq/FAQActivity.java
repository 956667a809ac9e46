package com.peltavio.helpSettings.faq;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "faq" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class FAQActivity extends PlainScreenActivity {
}
