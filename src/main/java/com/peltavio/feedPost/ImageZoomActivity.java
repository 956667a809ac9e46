/*
 * Full-screen viewer for one image URL taken from the imageUrl intent extra, with the action bar
 * titled photo and an up arrow that simply finishes the activity.
 */
package com.peltavio.feedPost;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.R;
import com.peltavio.utils.AppUtils;
import com.squareup.picasso.Picasso;

/**
 * Shows one photo (extra imageUrl) over the whole screen.
 */
public class ImageZoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        // Skipped when there is no support action bar, since getSupportActionBar then returns
        // null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.photo));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ImageView imgZoom = findViewById(R.id.imgZoom);
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // A usable URL loads through Picasso with noimage shown meanwhile; otherwise noimage is
        // set directly and no request is made.
        if (AppUtils.stringNotEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.noimage).into(imgZoom);
        } else {
            imgZoom.setImageResource(R.drawable.noimage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
