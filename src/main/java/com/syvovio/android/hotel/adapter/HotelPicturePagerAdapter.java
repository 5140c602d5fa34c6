/*
 * Supplies one picture fragment per image to a pager, shown center-cropped in mode 0 without a
 * page index. The list is fixed at construction and must not be null, because getCount reads its
 * size directly.
 */
package com.syvovio.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.syvovio.android.business.hotel.HotelImageModel;
import com.syvovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPicturePagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> images;

    public HotelPicturePagerAdapter(FragmentManager fm, ArrayList<HotelImageModel> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        HotelPictureFragment fragment = new HotelPictureFragment();
        HotelImageModel model = images.get(position);
        fragment.setImageInfo(model.imageUrl, model.imageName);
        // Unlike HotelImagePagerAdapter, this sets an explicit crop scale type and gives no index
        // label.
        fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.setMode(0);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
