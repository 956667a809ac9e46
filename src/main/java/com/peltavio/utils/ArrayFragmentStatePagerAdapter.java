/*
 * Backs a ViewPager with the list it is given, kept by reference: getCount reads the list's size,
 * and getItem hands the item at each position to the subclass's getFragment.
 */
package com.peltavio.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A pager of one fragment per item of a growing list.
 */
public abstract class ArrayFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    private ArrayList<T> data;

    public ArrayFragmentStatePagerAdapter(FragmentManager fm, ArrayList<T> data) {
        super(fm);
        this.data = data;
    }

    public abstract Fragment getFragment(T itemData, int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(data.get(position), position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * ViewPager throws if the adapter's count changes without this notify call, so items must be
     * added here and not straight to the list.
     */
    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }
}
