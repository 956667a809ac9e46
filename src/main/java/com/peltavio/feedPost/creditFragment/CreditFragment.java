package com.peltavio.feedPost.creditFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The "Stars" tab of the posting screen (a placeholder; no tab lists it).
 */
public class CreditFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText("Stars");
        title.setPadding(32, 32, 32, 32);
        return title;
    }
}
