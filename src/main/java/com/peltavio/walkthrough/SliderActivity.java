package com.peltavio.walkthrough;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "watch_tutorial" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class SliderActivity extends PlainScreenActivity {
}
