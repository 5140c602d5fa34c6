/*
 * Supplies one HotelPictureFragment per hotel image to a pager, showing each picture
 * center-cropped in mode 0 with no position label.
 */
package com.quaritia.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class PicturePagerAdapter extends FragmentPagerAdapter {
   ArrayList<HotelImageModel> images;

   /**
    * The list is kept by reference and must be non-null, because getCount reads its size directly.
    */
   public PicturePagerAdapter(FragmentManager fm, ArrayList<HotelImageModel> images) {
      super(fm);

      this.images = images;
   }

   @Override
   public Fragment getItem(int i) {
      HotelPictureFragment fragment = new HotelPictureFragment();

      HotelImageModel image = images.get(i);
      fragment.setPictureInfo(image.imageUrl, image.imageName);
      fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);
      fragment.setMode(0);
      return fragment;
   }

   @Override
   public int getCount() {
      return images.size();
   }
}
