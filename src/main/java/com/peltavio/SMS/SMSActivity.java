package com.peltavio.SMS;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The SMS screen (top-up, balance, outstanding payment, recharge history, transactions), opened from the Others tab.
 */
public class SMSActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // one screen for the five SMS entries; the entry's label comes as "title", its place as "position"
        setTitle(getIntent().getStringExtra("title"));
    }
}
