package com.peltavio.helpSettings.facebook;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "like_on_facebook" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class FacebookLikeActivity extends PlainScreenActivity {
}
