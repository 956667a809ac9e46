/*
 * Adapter that shows a list of photo entries as rows, each with a thumbnail, a caption box, a
 * remove button and an edit link. In editable mode each photo string is loaded as a local file
 * path. In read-only mode the string's content picks the source: a remote URL, a local file, or a
 * name joined to the photo library base. Captions go back into the shared list when a caption box
 * loses focus, and removals change that same list before the rows are redrawn. The hosting
 * activity must implement ImageClickListener, because the constructor casts it.
 */
package com.peltavio.feedPost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.peltavio.R;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.retrofit.WebServiceURLS;
import com.peltavio.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

class ImageListingAdapter extends BaseAdapter {

    /**
     * Created on the first getView call and reused for every later row.
     */
    private LayoutInflater inflater;
    private List<FeedListResponse.PhotosUploaded> imagesList;
    private Activity activity;
    private boolean isCaptionReadOnly;
    private File imageFile;
    private Bitmap bmImg;
    private ImageClickListener listener;

    public ImageListingAdapter(Activity activity, List<FeedListResponse.PhotosUploaded> imagesList, boolean isCaptionReadOnly) {
        this.activity = activity;
        // Throws ClassCastException at construction if the activity does not implement
        // ImageClickListener.
        listener = (ImageClickListener) activity;
        // The caller's list is kept by reference, so removals and caption edits made here are seen
        // by the caller.
        this.imagesList = imagesList;
        this.isCaptionReadOnly = isCaptionReadOnly;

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
        // Ids are plain positions, so after a removal every later item's id drops by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int currentViewPosition = position;

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Views are recycled, so findViewById runs only when a row view is first inflated and the
        // holder is then cached in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.images_listing_item, parent, false);

            holder = new ViewHolder();

            holder.imgSelectedImages = convertView.findViewById(R.id.imgSelectedImages);
            holder.imgCancelImageSelection = convertView.findViewById(R.id.imgCancelImageSelection);
            holder.editImageCaption = convertView.findViewById(R.id.editImageCaption);
            holder.txtEditImage = convertView.findViewById(R.id.txtEditImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        /*when the flag is set the caption box is read-only*/
        if (isCaptionReadOnly) {
            holder.editImageCaption.setEnabled(false);
            holder.editImageCaption.setClickable(false);
        } else {
            holder.editImageCaption.setEnabled(true);
            holder.editImageCaption.setClickable(true);
        }

        if (!isCaptionReadOnly) {
            //Picasso loads the local image scaled down
            imageFile = new File(imagesList.get(position).getPhotoUrl());
            try {
                // Editable entries are fresh picks, so the path is read straight from disk;
                // onlyScaleDown shrinks images larger than 2048 by 1600 and leaves smaller ones at
                // their own size.
                Picasso.get().load(imageFile)
                        .resize(2048, 1600).onlyScaleDown()
                        .placeholder(Objects.requireNonNull(AppCompatResources.getDrawable(activity, R.drawable.noimage)))
                        .into(holder.imgSelectedImages);

            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.imgCancelImageSelection.setVisibility(View.VISIBLE);
            holder.txtEditImage.setVisibility(View.VISIBLE);
            holder.editImageCaption.setHint("Enter caption");
        } else {
            holder.txtEditImage.setVisibility(View.GONE);
            holder.imgCancelImageSelection.setVisibility(View.GONE);

            // An empty photo string skips loading and shows the noimage drawable directly.
            if (AppUtils.stringNotEmpty(imagesList.get(position).getPhotoUrl())) {
                try {

                // The checks run in order, so a string with both "cloudinary" and "storage" is
                // loaded as a URL; a bare name such as "a.jpg" falls through to photoLibraryUrl
                // plus "a.jpg".
                if (imagesList.get(position).getPhotoUrl().contains("institution") || imagesList.get(position).getPhotoUrl().contains("cloudinary")) {
                    Picasso.get().load(imagesList.get(position).getPhotoUrl())
                            .resize(2048, 1600).onlyScaleDown()
                            .placeholder(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.noimage)))
                            .into(holder.imgSelectedImages);
                } else if (imagesList.get(position).getPhotoUrl().contains("storage")){
                    File file = new File(imagesList.get(position).getPhotoUrl());
                    Picasso.get().load(file)
                            .resize(2048, 1600).onlyScaleDown()
                            .placeholder(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.noimage)))
                            .into(holder.imgSelectedImages);

                }else {
                    Picasso.get().load(WebServiceURLS.photoLibraryUrl + imagesList.get(position).getPhotoUrl())
                            .resize(2048, 1600).onlyScaleDown()
                            .placeholder(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.noimage)))
                            .into(holder.imgSelectedImages);
                }
                } catch (Exception e){
                }
            } else {
                // Set explicitly so a recycled view never keeps the previous row's picture.
                holder.imgSelectedImages.setImageResource(R.drawable.noimage);
            }
            holder.editImageCaption.setHint("");
        }


        // The caption is always written, even when empty, because a recycled EditText would
        // otherwise show another row's text.
        if (AppUtils.stringNotEmpty(imagesList.get(currentViewPosition).getPhotoCaption())) {
            holder.editImageCaption.setText(imagesList.get(currentViewPosition).getPhotoCaption());
        } else {
            holder.editImageCaption.setText("");
        }
        // the view id carries the item position for the focus listener
        holder.editImageCaption.setId(position);

        // Removing shifts all later items down one place; notifyDataSetChanged rebinds every row,
        // so listeners get the new positions. For example, with three items, removing index 1
        // makes the old index 2 bind as 1.
        holder.imgCancelImageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesList.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.imgSelectedImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ImageZoomActivity.class);
                // An empty photo string is passed to the zoom screen as an empty extra instead of
                // being resolved.
                if (!imagesList.get(position).getPhotoUrl().equalsIgnoreCase("")) {

                    // As in the loader, a fresh pick or a "storage" path is a local file and goes
                    // as a file uri; other names without the url markers join the library base.
                    if (imagesList.get(position).getPhotoUrl().contains("institution") || imagesList.get(position).getPhotoUrl().contains("cloudinary")){
                        intent.putExtra("imageUrl", imagesList.get(position).getPhotoUrl());
                    } else if (!isCaptionReadOnly || imagesList.get(position).getPhotoUrl().contains("storage")) {
                        intent.putExtra("imageUrl", Uri.fromFile(new File(imagesList.get(position).getPhotoUrl())).toString());
                    } else {
                        intent.putExtra("imageUrl", WebServiceURLS.photoLibraryUrl + imagesList.get(position).getPhotoUrl());
                    }
                } else {
                    intent.putExtra("imageUrl", "");
                }
                // The zoom screen is told to offer a download only for read-only entries.
                intent.putExtra("showDownload", isCaptionReadOnly);
                activity.startActivity(intent);
            }
        });

        // The listener does not use the captured position; it reads the position from the view id,
        // so it stays correct after rebinding.
        holder.editImageCaption.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    final int position = view.getId();
                    final EditText caption = (EditText) view;

                    // The size check skips the write when the row was removed before focus left,
                    // for example an id of 2 on a list that now holds two items.
                    if (imagesList.size() > (position)) {
                        // The text is trimmed before saving, so a caption of only spaces is stored
                        // as an empty string.
                        imagesList.get(position).setPhotoCaption(caption.getText().toString().trim());
                    }
                }
            }
        });

        holder.txtEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local path is turned into a content URI through FileProvider, which throws
                // IllegalArgumentException if the file lies outside the provider's configured
                // paths; this link is visible only in editable mode.
                listener.onEditImageClicked(position,
                        FileProvider.getUriForFile(activity,
                                "com.saventhdayadventist.peltavio.fileprovider",
                                new File(imagesList.get(position).getPhotoUrl())));
            }
        });

        return convertView;
    }

    /**
     * Swaps in a new list reference and redraws. Later removals and caption edits then go to this
     * list instead of the old one.
     */
    void refreshAdapter(List<FeedListResponse.PhotosUploaded> imagesList) {
        this.imagesList = imagesList;
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views of a row so rebinding needs no lookups.
     */
    static class ViewHolder {
        ImageView imgSelectedImages;
        ImageView imgCancelImageSelection;
        EditText editImageCaption;
        TextView txtEditImage;
    }

    /**
     * Lets the host activity open an editor for the photo at the given position, given a shareable
     * URI to the local file.
     */
    public interface ImageClickListener {
        void onEditImageClicked(int position, Uri uri);
    }
}
