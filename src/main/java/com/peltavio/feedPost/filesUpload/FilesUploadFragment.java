/*
 * Files posting tab: the choose button opens the system picker for any number of files of any
 * type. Each returned file is copied into the userfiles folder under the app's files dir, and the
 * paths of the copies become the post's FeedFile list. Files are required while the text is
 * optional, and each pick adds to the files already chosen.
 */
package com.peltavio.feedPost.filesUpload;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;
import com.peltavio.feedPost.models.core.FeedFile;
import com.peltavio.feedPost.models.core.FeedPost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Posting tab of files to the chosen diaries: the files picked (copied into the app's userfiles
 * folder, from where the feed screen uploads them) and a text.
 */
public class FilesUploadFragment extends FeedPostFragment {

    /**
     * Request code that lets onActivityResult ignore the results of other requests.
     */
    private static final int PICK_FILES = 41;
    /**
     * Paths of the local copies in pick order; within the shown code the list only grows.
     */
    private final List<String> filePaths = new ArrayList<>();
    private TextView txtFilesChosen;

    @Override
    protected String feedType() {
        return "file";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsFile";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_file_description;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_feed_post_files;
    }

    @Override
    protected void initFields(View view) {
        super.initFields(view);
        txtFilesChosen = view.findViewById(R.id.txtFilesChosen);
        view.findViewById(R.id.btnChooseFiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_FILES);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData, while a single file may come only through
        // getData, so both are checked.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                // A failed copy shows one toast and skips that file; the other files are still
                // copied.
                filePaths.add(copyToUserFiles(uri));
            } catch (Exception e) {
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
        // Lists every file chosen so far, not just this pick, one per line under its prefixed copy
        // name; trim drops the final newline.
        StringBuilder names = new StringBuilder();
        for (String path : filePaths) {
            names.append(new File(path).getName()).append('\n');
        }
        txtFilesChosen.setText(names.toString().trim());
    }

    private String copyToUserFiles(Uri uri) throws Exception {
        // The last path segment is the fallback name; a provider that reports DISPLAY_NAME
        // replaces it, for example with notes.pdf.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        File folder = new File(getActivity().getFilesDir(), "userfiles");
        folder.mkdirs();
        // The millisecond prefix gives copies of the same name that are made at different times
        // separate files.
        File file = new File(folder, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; try-with-resources
            // then closes both streams.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getPath();
    }

    @Override
    protected String emptyFieldMessage() {
        // Replaces the base check: files are required and an empty description is allowed.
        return filePaths.isEmpty() ? getString(R.string.please_select_files) : null;
    }

    @Override
    protected void fillPost(FeedPost feedPost) {
        // Keeps the description set by the base class.
        super.fillPost(feedPost);
        List<FeedFile> feedFileList = new ArrayList<>();
        for (String path : filePaths) {
            // Each FeedFile gets only its local path.
            FeedFile feedFile = new FeedFile();
            feedFile.setPath(path);
            feedFileList.add(feedFile);
        }
        feedPost.setFeedFileList(feedFileList);
        feedPost.setAttachmentType("file");
    }
}
