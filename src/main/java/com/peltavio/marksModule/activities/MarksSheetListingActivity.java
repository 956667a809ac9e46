package com.peltavio.marksModule.activities;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * The marksheets, opened from the feed's shortcut of that name. A placeholder in its plainest form.
 */
public class MarksSheetListingActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.marksheet);
    }
}
