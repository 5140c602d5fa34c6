/*
 * Shows a list of picture URLs in a swipeable pager and closes itself through a back button.
 * Callers pass the URLs with setPics, and may call setSource and disableTransparentStatusBar,
 * before the view is created, because onCreateView reads them. setupPager then hands the URLs to
 * the pager adapter. Closing goes through the hosting activity when the source names
 * ParkOrderDetailActivity; otherwise the fragment hides itself with a slide-out animation and pops
 * the back stack.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.R;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;
import com.syvovio.android.user.adapter.HotelPicturePagerAdapter;

import java.util.ArrayList;

public class ParkPicFragment extends Fragment implements ViewPager.OnPageChangeListener{

    public static final String TAG = "ParkPicFragment";
    FrameLayout container;
    ViewPager viewPager;
    HotelPicturePagerAdapter pagerAdapter;
    ArrayList<String> picUrls;
    String sourceActivity;

    public void setPics(ArrayList<String> urls){

        picUrls = urls;
    }

    public void setSource(String source){

        sourceActivity = source;
    }

    /**
     * Needs the view to exist, because viewPager is only assigned in onCreateView. The jump to the
     * page is animated.
     */
    public void setPage(int page){

        if(picUrls != null)
            viewPager.setCurrentItem(page, true);
    }

    @OnClick(R.id.back_btn) public void backBtn() {

        // The cast assumes the host is a ParkOrderDetailActivity whenever this source string is
        // set.
        if("ParkOrderDetailActivity".equals(sourceActivity)){

            ((ParkOrderDetailActivity)getActivity()).hidePhotoFragment();
        }
        else {
            closePage();
        }
    }

    public void closePage(){

        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state. Only the exit animation is set, and the hide uses it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .hide(this)
                .commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    @Bind(R.id.fragment_place_holder_view)
    View placeView;
    int pageCount;
    boolean initialized = false;
    boolean showPlaceholder = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.park_pic_fragment_layout, container, false);
        ButterKnife.bind(this,rootView);

        // On Lollipop and later, unless disableTransparentStatusBar was called, the status bar
        // turns transparent and the placeholder stays INVISIBLE so it still takes up its space.
        // Otherwise the placeholder is GONE and takes no space.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && showPlaceholder) {

            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            placeView.setVisibility(View.INVISIBLE);
        }
        else{

            placeView.setVisibility(View.GONE);
        }

        viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new HotelPicturePagerAdapter(getFragmentManager());

        setupPager();
        return rootView;
    }

    public void disableTransparentStatusBar(){

        showPlaceholder = false;
    }

    private void setupPager(){

        // With no URLs the pager gets no adapter and pageCount is 0.
        if(picUrls == null){

            pageCount = 0;
            initialized = true;
        }
        else{

            pageCount = picUrls.size();

            // The page count follows the number of URLs.
            pagerAdapter.setPageCount(pageCount);
            pagerAdapter.setPictureUrls(picUrls);

            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            initialized = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
