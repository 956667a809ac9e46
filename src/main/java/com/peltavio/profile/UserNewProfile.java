/*
 * Shows one user's profile from a Profile passed in the intent under userDetails. onCreate reads
 * that extra and sets the title, then init looks up the views and initViews fills them, and that
 * order is required. The photo follows the same URL rule as the Others list, with a placeholder
 * when there is none. Each detail that passes AppUtils.stringNotEmpty becomes a header and value
 * row in a vertical RecyclerView backed by NestedAdapter. Up simply finishes the activity.
 */
package com.peltavio.profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.profile.adapter.NestedAdapter;
import com.peltavio.profile.model.Profile;
import com.peltavio.profile.model.ProfileItemDataModel;
import com.peltavio.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile, titled with the user's name: photo, name and the details the Profile carries, as rows of NestedAdapter.
 * Extras: "userDetails" (Profile), "fromOthers" (true when it is the signed-in user's own, from the Others tab).
 */
public class UserNewProfile extends AppCompatActivity {

    private ImageView ivProfilePic;
    private TextView tvProfileName;
    private RecyclerView rvProfileDetails;
    /**
     * Set once in onCreate from the intent extra; all later steps read this object.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_new_profile);
        // The caller must supply this extra; without it profile is null and getName below throws.
        profile = (Profile) getIntent().getSerializableExtra("userDetails");
        setTitle(profile.getName());
        // The action bar can be absent under a theme without one, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // init must run first, because initViews writes into the views it finds.
        init();
        initViews();
    }

    private void init() {
        ivProfilePic = findViewById(R.id.ivProfilePic);
        tvProfileName = findViewById(R.id.tvProfileName);
        rvProfileDetails = findViewById(R.id.rvProfileDetails);
    }

    private void initViews() {
        tvProfileName.setText(profile.getName());
        String photo = profile.getProfilePicture();
        if (AppUtils.stringNotEmpty(photo)) {
            // A value containing cloudinary or institution is used as is; otherwise it is treated
            // as a path under IMAGES_BASE_URL.
            Picasso.get().load(photo.contains("cloudinary") || photo.contains("institution") ? photo : AppUtils.IMAGES_BASE_URL + photo)
                    .placeholder(AppCompatResources.getDrawable(this, R.drawable.profile_placeholder)).into(ivProfilePic);
        } else {
            ivProfilePic.setImageResource(R.drawable.profile_placeholder);
        }

        // Rows appear in this fixed order, and addItem keeps a row only when
        // AppUtils.stringNotEmpty accepts its value, so the list can be shorter than the calls.
        List<ProfileItemDataModel> items = new ArrayList<>();
        addItem(items, R.string.username, profile.getUserName());
        addItem(items, R.string.password, profile.getPassword());
        addItem(items, R.string.email, profile.getEmailAddress());
        addItem(items, R.string.mobile_number, profile.getMobileNumber());
        addItem(items, R.string.designation, profile.getDesignation());
        addItem(items, R.string.class_section, profile.getClassSectionName());
        addItem(items, R.string.roll_number, profile.getRollNumber());
        addItem(items, R.string.date_of_birth, profile.getDateOfBirth());
        addItem(items, R.string.parent, profile.getParentName());
        addItem(items, R.string.child, profile.getChildName());
        // A null diary list is passed as an empty string rather than null; otherwise the value is
        // the list's size, such as "3" for three diaries.
        addItem(items, R.string.diaries, profile.getDiaryList() == null ? "" : String.valueOf(profile.getDiaryList().size()));
        rvProfileDetails.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvProfileDetails.setAdapter(new NestedAdapter(items));
    }

    /**
     * The header is a string resource id, resolved to text only for rows that are kept.
     */
    private void addItem(List<ProfileItemDataModel> items, int header, String value) {
        if (AppUtils.stringNotEmpty(value)) {
            items.add(new ProfileItemDataModel(getString(header), value));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever opened it, not to a fixed parent.
        finish();
        return true;
    }
}
