/*
 * Serves a pager with one HotelPictureFragment per image URL, labelling each page with a one-based
 * index over a separately set total count.
 */
package com.veltatro.android.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.veltatro.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPictureAdapter extends FragmentPagerAdapter {
    ArrayList<String> imageUrls;
    int totalCount;

    public HotelPictureAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // With no URL list set, the pager has no pages, so getItem is never asked for a position.
        return imageUrls == null ? 0 : this.imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();
        fragment.setPictureInfo(imageUrls.get(position), "");
        // Position 0 is reported as 1 of totalCount, and totalCount is not checked against the
        // list size.
        fragment.setIndexInfo(position + 1, totalCount);
        fragment.setImageScaleType(null);
        fragment.setPictureType(1);
        return fragment;
    }
}
