/*
 * Shows a hotel's images in a grid that loads more pages as the user scrolls, and opens a fragment
 * on the tapped image. onCreate reads the first page from the intent's "data" extra, and
 * initPictures fills the adapter and sets up the paging state. onScroll then calls loadPictures,
 * which asks HotelPageService for the next page and appends it. pageIndex, pageCount, loading and
 * hasMore are shared by these methods, and pictureFragmentShown ties showPictureFragment,
 * hidePictureFragment and onBackPressed together so back closes the image view before leaving.
 */
package com.veltatro.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.GetHotelImageListData;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.business.hotel.GetHotelImageListRequest2;
import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.hotel.adapter.HotelImageGridAdapter;
import com.quaritia.android.hotel.query.HotelPageService;
import com.veltatro.android.hotel.fragment.HotelPicFragment;

import rx.functions.Action1;

public class HotelPicturesActivity extends BaseActivity
        implements AbsListView.OnScrollListener, HotelImageGridAdapter.OnImageClickListener {
    @Bind(R.id.pic_grid_view)
    GridView picGridView;

    /**
     * The first page of images from the intent. It may be null, and it is the only image data
     * handed to the fragment.
     */
    GetHotelImageListData imageListData;

    HotelImageGridAdapter pictureAdapter;

    /**
     * The last page requested. onScroll advances it, and a failed request steps it back.
     */
    int pageIndex;
    /**
     * The page total; hasMore turns false when pageIndex reaches it.
     */
    int pageCount;
    /**
     * Blocks a second request while one is running, since onScroll fires many times during a
     * single fling.
     */
    boolean loading = false;
    /**
     * Stays false until initPictures or a response sets it, so no paging happens before then.
     */
    boolean hasMore = false;
    boolean pictureFragmentShown = false;

    HotelPageService imageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pictures_layout);
        ButterKnife.bind(this);
        imageService = new HotelPageService();
        initToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves this null, which initPictures handles by starting from page 0.
        imageListData = getIntent().getParcelableExtra("data");
        picGridView = (GridView) findViewById(R.id.pic_grid_view);
        picGridView.setOnScrollListener(this);
        // The adapter must exist before initPictures, which adds the first images and attaches it
        // to the grid.
        pictureAdapter = new HotelImageGridAdapter(getApplicationContext());
        pictureAdapter.setOnImageClickListener(this);
        initPictures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Up navigation goes through onBackPressed, so an open image fragment is hidden first
            // instead of the screen closing.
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
    public void onImageClicked(HotelImageModel image) {
        showPictureFragment(image);
    }

    @Override
    public void onBackPressed() {
        if (pictureFragmentShown) {
            hidePictureFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of the grid is reached
        if (!loading && hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
            // Example: with 20 images and items 12 to 19 visible, 12 + 8 == 20, so the next page
            // is requested. A grid shorter than the screen, say 5 items all visible, passes the
            // test at once and keeps loading until hasMore turns false.
            pageIndex++;
            loadPictures();
        }
    }

    private void loadPictures() {
        // Set before the request starts; it is reset on success and on failure.
        loading = true;
        // The hotel id comes from the intent's "id" extra, and is 0 when the extra is absent.
        final int id = getIntent().getIntExtra("id", 0);
        GetHotelImageListRequest2 listRequest = new GetHotelImageListRequest2();
        listRequest.hotelId = id;
        listRequest.pageIndex = pageIndex;
        listRequest.pageSize = 20;
        imageService.fetchPage(id, pageIndex)
                .subscribe(new Action1<GetHotelImageListResponse2>() {
                    @Override
                    public void call(GetHotelImageListResponse2 response) {
                        // Paging stops once the loaded page equals pageCount. With pageCount 3,
                        // loading page 2 keeps hasMore true, and page 3 sets it false.
                        hasMore = pageIndex != pageCount;
                        // Adds the images of the loaded page, from the response.
                        if (response.imageList != null)
                            pictureAdapter.addAll(response.imageList.hotelImages);
                        // The grid is refreshed even when imageList was null, and loading is
                        // cleared only after the adapter has been updated.
                        pictureAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The page is stepped back so onScroll can request it again.
                        pageIndex--;
                        loading = false;
                    }
                });
    }

    private void initPictures() {
        // Without intent data, paging starts from page 0 with an assumed 10 pages.
        if (imageListData == null) {
            pageIndex = 0;
            pageCount = 10;
            hasMore = true;
        } else {
            pageIndex = imageListData.page;
            pageCount = imageListData.totalPage;
            // If the intent's page is already the last one, for example page 1 of 1, hasMore keeps
            // its false default and onScroll never loads.
            if (pageIndex < pageCount) {
                hasMore = true;
            }
            pictureAdapter.addAll(imageListData.hotelImages);
        }
        // The adapter is attached after the first images are added, so the grid's first draw
        // already shows them.
        picGridView.setAdapter(pictureAdapter);
    }

    public void hidePictureFragment() {
        // show and hide look up the fragment by the same tag, so the string must match in both
        // methods.
        Fragment hotelPicFragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (hotelPicFragment != null) {
            // Hiding instead of removing keeps the fragment for the next tap. The flag is reset
            // only when the fragment exists.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(hotelPicFragment)
                    .commitAllowingStateLoss();
            pictureFragmentShown = false;
        }
    }

    public void showPictureFragment(HotelImageModel image) {
        Fragment hotelPicFragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        // On first use the fragment is added, slides in and moves to the tapped image once its view
        // exists.
        if (hotelPicFragment == null) {
            HotelPicFragment picFragment = new HotelPicFragment();
            picFragment.setImageData(imageListData);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .add(R.id.pic_layout, picFragment, "HotelPicFragment")
                    .commitAllowingStateLoss();
            // Runs the add right away, so selectImage below reaches a fragment that is already
            // attached.
            getFragmentManager().executePendingTransactions();
            picFragment.selectImage(image);
            pictureFragmentShown = true;
        } else {
            HotelPicFragment picFragment = (HotelPicFragment) hotelPicFragment;
            // When the fragment is reused, the image is selected before the fragment is shown
            // again.
            picFragment.selectImage(image);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                    .show(picFragment)
                    .commitAllowingStateLoss();
            pictureFragmentShown = true;
        }
    }

}
