/*
 * Pages through a fixed list of hotel images and creates a new HotelPictureFragment for each
 * position, set to CENTER_CROP with picture type 0. The list given to the constructor is kept by
 * reference, and getCount reads its size.
 */
package com.veltatro.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class HotelPicturePagerAdapter extends FragmentPagerAdapter {

    ArrayList<HotelImageModel> models;

    public HotelPicturePagerAdapter(FragmentManager fm, ArrayList<HotelImageModel> models) {
        super(fm);
        this.models = models;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position, so
        // these settings apply only when the fragment is created.
        HotelPictureFragment fragment = new HotelPictureFragment();

        HotelImageModel model = models.get(position);
        fragment.setPictureInfo(model.imageUrl, model.imageName);
        fragment.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        fragment.setPictureType(0);

        return fragment;
    }

    @Override
    public int getCount() {
        return models.size();
    }
}
