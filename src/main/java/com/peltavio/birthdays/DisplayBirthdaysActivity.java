package com.peltavio.birthdays;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * Upcoming birthdays, opened from the feed's shortcut of that name.
 */
public class DisplayBirthdaysActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.upcoming_birthdays);
    }
}
