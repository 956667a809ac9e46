package com.peltavio.adminApproval.MessageApproval.activities;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * The messages waiting for approval, opened from the feed's banner. A placeholder in its plainest form.
 */
public class UnapprovedMessageListing extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.unapproved_messages);
    }
}
