/*
 * Shows hotel images in a ViewPager fed by an ImagePagerAdapter and can jump to a given image.
 * setImageData must be called before onCreateView, because initPager reads it once while the view
 * is built. showImage then works only after onCreateView, since it needs viewPager.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelImageListData;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.adapter.ImagePagerAdapter;
import com.quaritia.android.hotel.query.HotelPageService;

public class HotelPicPagerFragment extends Fragment implements ViewPager.OnPageChangeListener
{
    public static final String TAG="HotelPicFragment";
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    boolean initialized=false;

    /**
     * startIndex and endIndex take the data's current page and total page count. initPager
     * attaches the adapter only when startIndex is less than endIndex.
     */
    int startIndex;
    int endIndex;


    GetHotelImageListData imageData;
    HotelPageService imageLoader;
    public void setImageData(GetHotelImageListData data)
    {
        this.imageData=data;

    }

    public void showImage(HotelImageModel image)
    {
        // indexOf uses equals on HotelImageModel and returns -1 for an image that is not in the
        // list.
        if(imageData.hotelImages!=null)
        {
            viewPager.setCurrentItem(imageData.hotelImages.indexOf(image),true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view=inflater.inflate(R.layout.hotel_pic_fragment_layout, container,false);
        ButterKnife.bind(this, view);
        imageLoader=new HotelPageService();
        viewPager=(ViewPager)view.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        // The adapter uses the activity's fragment manager, not the child fragment manager.
        pagerAdapter=new ImagePagerAdapter(getFragmentManager());

        initPager();
        return view;
    }

    private void initPager()
    {
        // With no data, default indices 0 and 10 are set, no adapter is attached, and the pager
        // stays empty.
        if(imageData==null)
        {
            startIndex=0;
            endIndex=10;
            initialized=true;
            return;
        }
        startIndex=imageData.page;
        endIndex=imageData.totalPage;

        // When page is not below totalPage, for example page 3 of 3, no adapter is attached and
        // initialized stays false.
        if(startIndex<endIndex)
        {
            pagerAdapter.setTotal(imageData.totalCount);
            pagerAdapter.setImages(imageData.hotelImages);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            initialized=true;
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
    }

    @Override
    public void onPageSelected(int i)
    {

    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }
}
