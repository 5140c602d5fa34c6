/*
 * Pages through hotel images in a ViewPager, using the image data set by setImageData before the
 * view is created. onCreateView builds the adapter and then setupPager decides whether to attach
 * it. selectImage jumps to a given image once the pager exists.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.GetHotelImageListData;
import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.hotel.adapter.MutablePicturePagerAdapter;
import com.quaritia.android.hotel.query.HotelPageService;

public class HotelPicFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "HotelPicFragment";

    ViewPager viewPager;

    int startPosition, totalCount;

    MutablePicturePagerAdapter pagerAdapter;

    GetHotelImageListData imageData;

    boolean loaded = false;

    HotelPageService loader;


    public HotelPicFragment() {
    }

    public void setImageData(final GetHotelImageListData imageData) {
        this.imageData = imageData;
    }

    /**
     * Needs setImageData and onCreateView to have run, because it reads both imageData and
     * viewPager. The position is the model's index in hotelImages, found with equals.
     */
    public void selectImage(HotelImageModel model) {
        if (imageData.hotelImages != null) {
            int index = imageData.hotelImages.indexOf(model);
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_pic_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        loader = new HotelPageService();

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);

        // Built over the fragment manager; it is only attached to viewPager by setupPager.
        pagerAdapter = new MutablePicturePagerAdapter(getFragmentManager());
        setupPager();

        return view;
    }

    private void setupPager() {
        // With no image data, the counters get defaults and loaded is set, but no adapter is
        // attached, so the pager stays empty.
        if (imageData == null) {
            startPosition = 0;
            totalCount = 10;
            loaded = true;
        } else {
            startPosition = imageData.page;
            totalCount = imageData.totalPage;

            // The adapter is attached only while the current page is below totalPage. Otherwise
            // loaded stays false and the pager gets no adapter.
            if (startPosition < totalCount) {
                pagerAdapter.setTotalPages(imageData.totalCount);
                pagerAdapter.setModels(imageData.hotelImages);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                loaded = true;
            }
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}
