/*
 * Pages through a list of picture strings and builds a new HotelPictureFragment for each page.
 */
package com.quaritia.android.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quaritia.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPictureAdapter extends FragmentPagerAdapter {

    ArrayList<String> pictures;
    /**
     * Separate from getItem's position argument; it is passed to every page along with that page's
     * 1-based index.
     */
    int position;

    public HotelPictureAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // With no pictures set, the pager has no pages.
        if (pictures == null) {
            return 0;
        }
        return pictures.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();
        fragment.setPictureInfo(pictures.get(position), "");
        // Example: the first page gets index 1 together with the stored position.
        fragment.setIndex(position+1,this.position);
        fragment.setScaleType(null);
        fragment.setMode(1);
        return fragment;
    }

}
