package com.peltavio.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A state pager adapter over a list of items, one page (fragment) per item.
 */
public abstract class ArrayFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    private final ArrayList<T> data;

    public ArrayFragmentStatePagerAdapter(FragmentManager fm, ArrayList<T> data) {
        super(fm);
        this.data = data;
    }

    public abstract Fragment getFragment(T item, int position);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(data.get(position), position);
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
