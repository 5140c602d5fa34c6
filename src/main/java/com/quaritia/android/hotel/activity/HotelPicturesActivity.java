/*
 * Shows a hotel's pictures in a grid that pulls in further pages as the user scrolls to the
 * bottom, and opens a pager fragment over the grid when an image is tapped. The intent supplies
 * the title ("name"), the first page of images ("data") and the hotel id ("id"). loading, hasMore,
 * currentPage and totalPages are shared between onScroll, which decides when to fetch, and
 * loadPictures, which fetches and updates them. picFragmentShown ties the back key to
 * showPicFragment and hidePicFragment.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelImageListData;
import com.quaritia.android.business.hotel.GetHotelImageListRequest2;
import com.quaritia.android.business.hotel.GetHotelImageListResponse2;
import com.quaritia.android.business.hotel.HotelImageModel;
import com.quaritia.android.hotel.adapter.HotelImageGridAdapter;
import com.quaritia.android.hotel.fragment.HotelPicPagerFragment;
import com.quaritia.android.hotel.query.HotelPageService;

import rx.functions.Action1;

/**
 * Registers itself as the grid's scroll listener and as the adapter's image-click listener in
 * onCreate.
 */
public class HotelPicturesActivity extends BaseActivity implements AbsListView.OnScrollListener, HotelImageGridAdapter.OnImageClickListener {

    @Bind(R.id.pic_grid_view)
    GridView picGridView;

    /**
     * Collects images across pages, with each loaded page's images appended through addAll.
     */
    HotelImageGridAdapter adapter;

    /**
     * The first page from the intent, or null when the intent carries none. It is also handed to
     * the pager fragment when that fragment is created.
     */
    GetHotelImageListData imageData;

    HotelPageService repository;

    /**
     * True from the start of loadPictures until either callback finishes. This stops onScroll,
     * which fires many times, from starting a second request.
     */
    boolean loading = false;
    boolean hasMore = false;
    int currentPage;
    int totalPages;
    boolean picFragmentShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pictures_layout);
        ButterKnife.bind(this);
        repository = new HotelPageService();
        initToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageData = getIntent().getParcelableExtra("data");
        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setOnScrollListener(this);
        // The adapter must exist before initData, which adds images to it and sets it on the grid.
        adapter = new HotelImageGridAdapter(getApplicationContext());
        adapter.setOnImageClickListener(this);
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it closes an open pager before
        // leaving the screen.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // While the pager is showing, back hides it and the grid stays on screen.
        if (picFragmentShown) {
            hidePicFragment();
        } else {
            super.onBackPressed();
        }
    }

    private void loadPictures() {
        loading = true;
        // Falls back to id 0 when the intent has no "id" extra.
        final int hotelId = getIntent().getIntExtra("id", 0);
        GetHotelImageListRequest2 request = new GetHotelImageListRequest2();
        request.hotelId = hotelId;
        request.pageIndex = currentPage;
        request.pageSize = 20;
        // currentPage was already incremented by onScroll, so this fetches the next page. The
        // first callback receives the response, and the second receives the error.
        repository.fetchPage(hotelId, currentPage).b(new Action1<GetHotelImageListResponse2>() {
            @Override
            public void call(GetHotelImageListResponse2 response) {
                // totalPages is not changed here, so paging stops at the count set in initData.
                // For example, with no intent data the loop runs through pages 1 to 10, and at 10
                // == 10 hasMore becomes false.
                hasMore = !(currentPage == totalPages);
                // The images added are those of the loaded page, from the response.
                if (response.imageList != null)
                    adapter.addAll(response.imageList.hotelImages);
                // Refreshing the grid raises totalItemCount, which moves the bottom edge that
                // onScroll waits for.
                adapter.notifyDataSetChanged();
                loading = false;
            }
        }, new Action1<Throwable>() {
            // On failure the page counter is stepped back and loading is reset, so onScroll can
            // request the same page again.
            @Override
            public void call(Throwable throwable) {
                currentPage--;
                loading = false;
            }
        });
    }

    private void initData() {
        // Without intent data, paging starts at page 0 with 10 assumed pages.
        if (imageData == null) {
            currentPage = 0;
            totalPages = 10;
            hasMore = true;
        } else {
            currentPage = imageData.page;
            totalPages = imageData.totalPage;
            // When the first page is already the last, for example page 2 of 2, hasMore keeps its
            // default of false and no more pages are fetched.
            if (currentPage < totalPages)
                hasMore = true;
            adapter.addAll(imageData.hotelImages);
        }
        // The adapter is set after the first images are added, so the grid starts with them.
        picGridView.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && hasMore) {
            // Matches when the last visible cell is the last item. For example, 12 + 8 == 20 with
            // 20 items starts a load. An empty grid matches too, since 0 + 0 == 0.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // Incremented before the call. The error callback steps it back.
                currentPage++;
                loadPictures();
            }
        }
    }

    public void hidePicFragment() {
        // Looks the fragment up by the same tag that showPicFragment adds it under. If nothing is
        // found, nothing happens and the flag stays as it was.
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (fragment != null) {
            // Hidden, not removed, so the next showPicFragment reuses the same fragment.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            picFragmentShown = false;
        }
    }

    public void showPicFragment(HotelImageModel image) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        // On first use the pager is added, slides in from the bottom and moves to the tapped image
        // once its view exists.
        if (fragment == null) {
            HotelPicPagerFragment picFragment = new HotelPicPagerFragment();
            picFragment.setImageData(imageData);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .add(R.id.pic_layout, picFragment, "HotelPicFragment").commitAllowingStateLoss();
            // Runs the add immediately instead of queueing it, so showImage acts on an attached
            // fragment.
            getFragmentManager().executePendingTransactions();
            picFragment.showImage(image);
            picFragmentShown = true;
        } else {
            // Only showPicFragment adds a fragment under this tag, and it always adds a
            // HotelPicPagerFragment, so the cast holds.
            HotelPicPagerFragment picFragment = (HotelPicPagerFragment) fragment;
            // The image is selected before the fragment is shown, so it appears already on the
            // tapped picture.
            picFragment.showImage(image);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(picFragment).commitAllowingStateLoss();
            picFragmentShown = true;
        }
    }

    @Override
    public void onImageClick(HotelImageModel image) {
        showPicFragment(image);
    }
}
