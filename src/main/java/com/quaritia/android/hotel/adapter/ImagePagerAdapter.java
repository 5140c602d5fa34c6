/*
 * Pages through hotel images with one HotelPictureFragment per image, each labelled with its
 * 1-based position out of a separately set total. setImages supplies the list. addImages appends
 * to it and refreshes the pager, but only once a list has been set.
 */
package com.quaritia.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class ImagePagerAdapter extends FragmentPagerAdapter {
     ArrayList<HotelImageModel> images;
    /**
     * Total shown in page labels. It is set independently of the list size, so it can exceed the
     * number of images loaded so far.
     */
    int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImages(ArrayList<HotelImageModel> images) {
        this.images = images;
    }

    public void addImages(ArrayList<HotelImageModel> images){
        // With no list set yet, the new images are ignored; they are not taken as the list.
        if(this.images != null) {
            this.images.addAll(images);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int i) {
        HotelPictureFragment fragment = new HotelPictureFragment();

        HotelImageModel image = images.get(i);
        fragment.setPictureInfo(image.imageUrl, image.imageName);
        // The position is passed 1-based, e.g. page index 0 with total 40 passes 1 and 40.
        fragment.setIndex(i + 1, total);
        fragment.setScaleType(null);
        fragment.setMode(1);
        return fragment;
    }

}
