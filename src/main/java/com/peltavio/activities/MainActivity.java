package com.peltavio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltavio.R;
import com.peltavio.feedHome.FeedHomeScreenFragment;
import com.peltavio.others.OthersFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public ViewPager viewPager;
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<String> tabTitles = new ArrayList<>();
    private FeedHomeScreenFragment feedHomeScreenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        feedHomeScreenFragment = new FeedHomeScreenFragment();
        tabs.add(feedHomeScreenFragment);
        tabTitles.add(getString(R.string.feeds));
        tabs.add(new OthersFragment());
        tabTitles.add(getString(R.string.others));
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        // a long press on the filter label filters the feed by type
        findViewById(R.id.tvFilter).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                feedHomeScreenFragment.showPopupForFilteringFeed(MainActivity.this, v);
                return true;
            }
        });
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fragmentManager) {
            // the feed refreshes when its tab is shown (setUserVisibleHint)
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /** Shows the inbox tab, when the pager has one. */
    public void showInboxFragment() {
        int position = tabTitles.indexOf(getString(R.string.inbox));
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the feed opens the comments through this activity (request 500)
        if (requestCode == 500 && feedHomeScreenFragment != null) {
            feedHomeScreenFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
