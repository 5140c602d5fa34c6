/*
 * Builds one TabFragment per entry in the types list and passes types.get(position) to setType, so
 * the pager has as many pages as the list has entries.
 */
package com.veltatro.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.veltatro.android.fragment.TabFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Integer> types;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Integer> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        TabFragment fragment = new TabFragment();
        fragment.setType(types.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return types.size();
    }
}
