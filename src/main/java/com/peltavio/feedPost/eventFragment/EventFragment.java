package com.peltavio.feedPost.eventFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltavio.R;

/**
 * The posting screen's "create_event" tab, in its plainest form: titled with its label.
 */
public class EventFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_post_plain_fragment, container, false);
        ((TextView) view.findViewById(R.id.tvPostTypeTitle)).setText(R.string.create_event);
        return view;
    }
}
