package com.peltavio.helpSettings.privacyPolicy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The "privacy_policy" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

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
