/*
 * Shows picture URLs in a swipeable pager with a back button that closes the preview. The host
 * must call setPictures, setSource and, if needed, disablePlaceHolder before the view is created,
 * because onCreateView reads them once to set up the status-bar placeholder and fill the pager.
 * setCurrentPage works only after that. Closing either asks the hosting park order detail activity
 * to hide the preview or hides this fragment and pops the back stack.
 */
package com.veltatro.android.user.fragment;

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

import com.veltatro.android.R;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.user.adapter.HotelPictureAdapter;

import java.util.ArrayList;

public class ParkPicFragment extends android.app.Fragment implements ViewPager.OnPageChangeListener {
    public static final String FRAGMENT_TAG = "ParkPicFragment";

    FrameLayout rootLayout;
    ArrayList<String> pictures;
    ViewPager viewPager;
    HotelPictureAdapter adapter;
    @Bind(R.id.fragment_place_holder_view) View placeView;
    boolean initialized = false;
    String source;
    boolean showPlaceHolder = true;

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Needs onCreateView to have run, since viewPager is assigned only there; the null check
     * covers pictures alone.
     */
    public void setCurrentPage(int page) {
        if (pictures != null) {
            viewPager.setCurrentItem(page, true);
        }
    }

    @OnClick(R.id.back_btn) public void backBtn() {
        // When source names that activity, the host is cast to ParkOrderDetailActivity without a
        // check.
        if ("ParkOrderDetailActivity".equals(source)) {
            ((ParkOrderDetailActivity) getActivity()).hidePhotoPreview();
        } else {
            closeFragment();
        }

    }

    /**
     * Hides this fragment with a slide-out animation, committing even after state has been saved,
     * then pops the back stack.
     */
    public void closeFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .hide(this)
                .commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_pic_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // draw under a transparent status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                && showPlaceHolder) {
            // fix top place margin
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            // INVISIBLE keeps the placeholder's space, so content stays below the transparent
            // status bar; GONE in the other branch removes that space.
            placeView.setVisibility(View.INVISIBLE);

        } else {
            placeView.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        adapter = new HotelPictureAdapter(getFragmentManager());
        setupPager();

        return  view;
    }

    public void disablePlaceHolder() {
        showPlaceHolder = false;
    }

    /**
     * With no pictures the pager gets no adapter and stays empty, yet initialized still becomes
     * true.
     */
    private void setupPager() {
        if (pictures == null) {
            initialized = true;
        } else {
            // The total count follows the number of pictures.
            adapter.setTotalCount(pictures.size());
            adapter.setImageUrls(pictures);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            initialized = true;
        }
    }

    /**
     * Page change events are received but not acted on.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
