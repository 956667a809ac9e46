package com.peltavio.helpSettings.faq;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "faq" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class FAQActivity extends PlainScreenActivity {
}
