/*
 * Provides one HotelPictureFragment per picture URL for a view pager. Each page gets its URL, an
 * empty title and a one-based index out of pageCount. The page count comes from the URL list,
 * while the total shown on each page comes from setPageCount.
 */
package com.syvovio.android.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syvovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPicturePagerAdapter extends FragmentPagerAdapter {

    ArrayList<String> pictureUrls;
    int pageCount;

    public HotelPicturePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPictureUrls(ArrayList<String> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages, so getItem is never asked for a position before
        // setPictureUrls.
        return pictureUrls == null ? 0 : pictureUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();

        String title = "";
        fragment.setImageInfo(pictureUrls.get(position), title);
        // Indexes are one-based, so the first page reports 1 of pageCount.
        fragment.setIndex(position + 1, pageCount);
        fragment.setScaleType(null);
        fragment.setMode(1);

        return fragment;
    }


}
