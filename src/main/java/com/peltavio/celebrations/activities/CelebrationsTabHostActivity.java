package com.peltavio.celebrations.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The "celebrations" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class CelebrationsTabHostActivity extends AppCompatActivity {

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
