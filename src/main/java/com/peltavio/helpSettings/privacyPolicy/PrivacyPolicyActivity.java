package com.peltavio.helpSettings.privacyPolicy;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "privacy_policy" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class PrivacyPolicyActivity extends PlainScreenActivity {
}
