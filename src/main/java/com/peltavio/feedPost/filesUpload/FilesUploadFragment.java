package com.peltavio.feedPost.filesUpload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltavio.R;

/**
 * The posting screen's "files" tab, in its plainest form: titled with its label.
 */
public class FilesUploadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_post_plain_fragment, container, false);
        ((TextView) view.findViewById(R.id.tvPostTypeTitle)).setText(R.string.files);
        return view;
    }
}
