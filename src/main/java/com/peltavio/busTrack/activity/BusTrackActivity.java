package com.peltavio.busTrack.activity;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * Bus tracking, opened from the feed's shortcut of that name. Known only by name: its plainest form.
 */
public class BusTrackActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.track_bus);
    }
}
