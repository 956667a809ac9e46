package com.peltavio.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

/**
 * A placeholder screen: it opens, titled with the label that led to it (its manifest
 * label, or the title it sets), with Up.
 */
public class PlainScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
