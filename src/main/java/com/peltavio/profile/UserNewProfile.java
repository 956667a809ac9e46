package com.peltavio.profile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.profile.model.Profile;

/**
 * A user's profile, opened with the Profile as extra "userDetails" (and "fromOthers"), titled
 * with the user's name.
 */
public class UserNewProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Profile profile = (Profile) getIntent().getSerializableExtra("userDetails");
        if (profile != null) {
            setTitle(profile.getName());
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
