/*
 * Backs a ViewPager with one CityListFragment per entry of pageIds and hands each fragment its
 * page id. The page count is the size of that list.
 */
package com.quaritia.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quaritia.android.fragment.CityListFragment;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    ArrayList<Integer>      pageIds;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<Integer>pageIds) {
        super(fm);
        this.pageIds = pageIds;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it has no fragment yet for the position, so a
        // new fragment is built each time.
        CityListFragment fragment = new CityListFragment();

        fragment.setPageId(pageIds.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return pageIds.size();
    }
}
