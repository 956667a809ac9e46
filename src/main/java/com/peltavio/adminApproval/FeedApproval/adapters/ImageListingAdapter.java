/*
 * Renders a list of uploaded photos as read-only rows for an AdapterView. getView inflates
 * images_listing_item, or reuses the recycled view, and hides the cancel and edit controls. It
 * loads each photo with Picasso and shows its caption in a disabled EditText. Tapping a photo
 * starts ImageFullScreenView and passes the photo URL under the "imageUrl" extra. The
 * LayoutInflater is fetched lazily on the first getView call.
 */
package com.peltavio.adminApproval.FeedApproval.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.utils.AppUtils;

import java.util.List;

public class ImageListingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount, getItem and getView index it directly.
     */
    private List<FeedListResponse.PhotosUploaded> imagesList;
    private LayoutInflater inflater;
    private ImageView imgSelectedImages;
    private ImageView imgCancelImageSelection;
    private TextView txtEditImage;
    private EditText editImageCaption;



    public ImageListingAdapter(Context context, List<FeedListResponse.PhotosUploaded> imagesList) {
        this.context = context;
        this.imagesList = imagesList;
    }

    @Override
    public int getCount() {
        return imagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than any value stored in
        // the photo.
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        // The inflater is obtained from the context once and kept for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is rebound rather than inflated again, so every view it contains is reset
        // below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.images_listing_item, parent, false);

        // These fields are reassigned on each getView call, so after a pass they refer to the
        // views of the last row bound.
        imgSelectedImages=convertView.findViewById(R.id.imgSelectedImages);
        imgCancelImageSelection=convertView.findViewById(R.id.imgCancelImageSelection);
        txtEditImage=convertView.findViewById(R.id.txtEditImage);
        editImageCaption=convertView.findViewById(R.id.editImageCaption);

        // Hiding these controls and disabling the caption field with an empty hint turns the
        // editing layout into a display-only row.
        imgCancelImageSelection.setVisibility(View.GONE);
        txtEditImage.setVisibility(View.GONE);
        editImageCaption.setHint("");
        editImageCaption.setEnabled(false);

        if(AppUtils.stringNotEmpty(imagesList.get(position).getPhotoUrl())){
            Picasso.get()
                    .load(imagesList.get(position).getPhotoUrl())
                    .placeholder(AppCompatResources.getDrawable(context,R.drawable.noimage))
                    .into(imgSelectedImages);
        } else {
            // Setting the fallback image explicitly keeps a recycled row from showing the photo of
            // the row it last displayed. The empty caption below serves the same purpose.
            imgSelectedImages.setImageResource(R.drawable.noimage);
        }
        if(AppUtils.stringNotEmpty(imagesList.get(position).getPhotoCaption())){
            editImageCaption.setText(imagesList.get(position).getPhotoCaption());
        } else {
            editImageCaption.setText("");
        }

        // position is final and captured by the listener, so the URL is looked up in imagesList
        // when the click happens.
        imgSelectedImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fullScreenIntent=new Intent(context, ImageFullScreenView.class);
                fullScreenIntent.putExtra("imageUrl",imagesList.get(position).getPhotoUrl());
                context.startActivity(fullScreenIntent);
            }
        });
        return convertView;
    }
}
