/*
 * Pages through a list of hotel images that can grow, and tells each page its 1-based index and a
 * total page count. setModels must come first: appendModels adds to that same list and notifies,
 * and does nothing before it. The total is set on its own and is not taken from the list size.
 */
package com.veltatro.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class MutablePicturePagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> models;

    /**
     * The total shown beside each page's index. It may be larger than the number of models loaded
     * so far, and it stays 0 until setTotalPages is called.
     */
    int totalPages;

    public MutablePicturePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Replaces the list without notifying the pager.
     */
    public void setModels(ArrayList<HotelImageModel> models) {
        this.models = models;
    }

    public void appendModels(ArrayList<HotelImageModel> models) {
        // Pages appended before setModels are dropped.
        if (this.models == null)
            return;
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();

        HotelImageModel model = models.get(position);
        fragment.setPictureInfo(model.imageUrl, model.imageName);
        // The index is 1-based: position 2 with totalPages 40 gives (3, 40).
        fragment.setIndexInfo(position + 1, totalPages);
        fragment.setImageScaleType(null);
        fragment.setPictureType(1);

        return fragment;
    }
}
