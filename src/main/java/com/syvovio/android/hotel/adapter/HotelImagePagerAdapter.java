/*
 * Supplies one picture fragment per loaded image to a pager, labelling each page with its 1-based
 * index out of a total count that is set separately from the list. setImages and setTotalCount
 * only store their values. appendImages grows the existing list and refreshes the pager, but it
 * does nothing until setImages has supplied a non-null list.
 */
package com.syvovio.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.syvovio.android.business.hotel.HotelImageModel;
import com.syvovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelImagePagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> images;
    /**
     * Used as the denominator of each page label, so it can exceed the number of loaded images,
     * e.g. page 3 of 40 while only 20 are loaded.
     */
    int totalCount;

    public HotelImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setImages(ArrayList<HotelImageModel> images) {
        this.images = images;
    }

    public void appendImages(ArrayList<HotelImageModel> newImages) {
        if (images != null) {
            images.addAll(newImages);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();
        HotelImageModel model = images.get(position);
        fragment.setImageInfo(model.imageUrl, model.imageName);
        // Turns the zero-based position into a 1-based label, e.g. position 0 shows as 1.
        fragment.setIndex(position + 1, totalCount);
        fragment.setScaleType(null);
        fragment.setMode(1);
        return fragment;
    }
}
