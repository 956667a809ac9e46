/*
 * Shows one image full screen. onCreate sets the window's fullscreen flag and inflates the layout,
 * then titles the action bar if one exists. It then reads the "imageUrl" extra, the same key
 * ImageListingAdapter writes, and has Picasso load that URL into the zoomable TouchImageView with
 * a placeholder drawable.
 */
package com.peltavio.adminApproval.FeedApproval.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.TouchImageView;

public class ImageFullScreenView extends AppCompatActivity {
    private TouchImageView ivPhoto;
    private String imageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView, so the layout is first shown without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_full_screen_view);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.images));
        }

        ivPhoto=findViewById(R.id.ivPhoto);

        imageUrl=getIntent().getStringExtra("imageUrl");
        // When AppUtils.stringNotEmpty rejects the extra, no Picasso request starts and the
        // placeholder is never applied to ivPhoto.
        if(AppUtils.stringNotEmpty(imageUrl)){
            Picasso.get().load(imageUrl)
                    .placeholder(AppCompatResources.getDrawable(this,R.drawable.image_placeholder))
                    .into(ivPhoto);
        }
    }
}
