/*
 * Shows hotel images in a ViewPager. setImageListData must be called before the view is created,
 * because onCreateView builds a HotelImagePagerAdapter and updateViewPager fills it from that data
 * only then. scrollToImage later moves the pager to a given image. The page-change callbacks are
 * registered but do nothing.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.business.hotel.GetHotelImageListData;
import com.syvovio.android.business.hotel.HotelImageModel;
import com.syvovio.android.hotel.adapter.HotelImagePagerAdapter;
import com.syvovio.android.hotel.booking.HotelImageLoader;

public class HotelPicFragment extends Fragment implements ViewPager.OnPageChangeListener{
	public static final String TAG = "HotelPicFragment";
	ViewPager viewPager;
	HotelImageLoader imagePresenter;
	HotelImagePagerAdapter pagerAdapter;
	GetHotelImageListData imageListData;
	/**
	 * updateViewPager copies these from imageListData.page and totalPage.
	 */
	int currentPage, totalPages;
	boolean loaded = false;
	public void setImageListData(GetHotelImageListData imageListData) {
		this.imageListData = imageListData;
	}
	/**
	 * Needs imageListData to be set and the view to exist. The position comes from indexOf, so it
	 * depends on the image's equals and is -1 for an image that is not in the list.
	 */
	public void scrollToImage(HotelImageModel image){
		if(imageListData.hotelImages != null){
			int pos = imageListData.hotelImages.indexOf(image);
			viewPager.setCurrentItem(pos, true);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hotel_pic_fragment_layout, container, false);	
		ButterKnife.bind(this, root);
		imagePresenter = new HotelImageLoader();
		viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new HotelImagePagerAdapter(getFragmentManager());
        updateViewPager();
		return root;
	}
	private void updateViewPager() {
		// Without data the pager gets no adapter; only default paging values are stored.
		if (imageListData == null) {
			currentPage = 0;
			totalPages = 10;
			loaded = true;
			return;
		}
		currentPage = imageListData.page;
		totalPages = imageListData.totalPage;
		// The adapter is attached only while page is below totalPage. For example, page 2 of 2
		// leaves the pager without an adapter.
		if(currentPage < totalPages){
			pagerAdapter.setTotalCount(imageListData.totalCount);
			pagerAdapter.setImages(imageListData.hotelImages);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			loaded = true;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
	}
}
