package com.peltavio.onlineClass.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "online_class" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class OnlineClassActivity extends PlainScreenActivity {
}
