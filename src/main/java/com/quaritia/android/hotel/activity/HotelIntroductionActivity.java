/*
 * Shows a hotel's introduction text and up to six sections (additional services, services,
 * facilities, restaurants, entertainment and accepted cards) for the hotel id passed in the
 * launching intent. onCreate binds the views, reads the id and name, sets up the toolbar and shows
 * a loading fragment; no request is sent yet. The request starts in onLoadEvent once a bus event
 * carries the same string that showLoading passes. The presenter's result is then either bound
 * into the views with the loader removed, or reported on the loading fragment as an error. The
 * presenter also formats the intro and fills each list.
 */
package com.quaritia.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelDetailRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailResponse2;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.query.HotelTextHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

/**
 * 酒店介绍
 */
public class HotelIntroductionActivity extends BaseActivity {

    @Bind(R.id.intro_text)
    TextView introText;

    @Bind(R.id.addition_service_list)
    LinearLayout additionServiceList;
    @Bind(R.id.addition_service_layout)
    LinearLayout additionServiceLayout;

    @Bind(R.id.service_list)
    LinearLayout serviceList;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;

    @Bind(R.id.facility_list)
    LinearLayout facilityList;

    @Bind(R.id.facility_layout)
    LinearLayout facilityLayout;

    @Bind(R.id.restaurant_list)
    LinearLayout restaurantList;

    @Bind(R.id.restaurant_layout)
    LinearLayout restaurantLayout;

    @Bind(R.id.entertainment_list)
    LinearLayout entertainmentList;

    @Bind(R.id.entertainment_layout)
    LinearLayout entertainmentLayout;

    @Bind(R.id.card_list)
    LinearLayout cardsList;

    @Bind(R.id.card_layout)
    LinearLayout cardsLayout;

    /**
     * Toolbar title from the "name" extra; null when the extra is absent.
     */
    String hotelName;

    /**
     * Hotel to load, from the "id" extra; 0 when the extra is missing, and sent as-is in the
     * request.
     */
    int hotelId;

    /**
     * Created in onCreate before any load can run; it supplies the detail request and the text
     * formatting used by bindHotelInfo.
     */
    HotelTextHelper presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_introduction_fragment);
        // Must follow setContentView, since binding looks the annotated ids up in the content view
        // and fails if any of them is absent.
        ButterKnife.bind(this);

        presenter = new HotelTextHelper(this);
        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");

        setupToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only shows the loader; loading itself waits for the bus event handled in onLoadEvent.
        showLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The toolbar's up arrow acts like the back key; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    /**
     * Receives String events from the bus; only the value equal to the string given in showLoading
     * starts a load, and any other string is ignored.
     */
    @BusReceiver
    public void onLoadEvent(String data){
        if(data.equals("HotelIntroductionActivity")){
            loadHotelDetail();
        }
    }
    private void loadHotelDetail() {
        // Looked up once and captured for both callbacks below; it is null when no fragment has
        // that tag, so each use checks it first.
        final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");

        GetHotelDetailRequest2 request = new GetHotelDetailRequest2();
        request.hotelId = hotelId;

        presenter.fetchHotelDetail(request).subscribe(new Action1<GetHotelDetailResponse2>() {
            @Override
            public void call(GetHotelDetailResponse2 response) {
                onHotelDetailLoaded(response);
            }

            public void onHotelDetailLoaded(final GetHotelDetailResponse2 response) {

                // A response without hotelDetail counts as a failure: the default message is shown
                // with true as its second argument and the loader stays on screen. bindHotelInfo
                // reads hotelDetail unchecked, so this return must come before it.
                if(response.hotelDetail == null){
                    if(loadingFragment != null){
                        loadingFragment.showErrorMessage(getString(R.string.defalut_error_msg),true);
                    }
                    return;
                }
                // Views are filled before the loader is removed, so the fade-out reveals finished
                // content.
                bindHotelInfo(response);
                hideLoading();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable event) {
                onHotelLoadFailed(event);
            }

            // RequestErrorThrowable is shown with its own code and message. Any other throwable
            // shows the default error message on the loading fragment.
            public void onHotelLoadFailed(final Throwable error) {
                invalidateOptionsMenu();
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) error;
                    if(loadingFragment != null){
                        // Request errors pass false as the last argument, unlike both
                        // default-message paths, which pass true.
                        loadingFragment.showRequestError(e.getErrorCode(),e.getMessage(),false);
                    }
                } else if(loadingFragment != null){
                    loadingFragment.showErrorMessage(getString(R.string.defalut_error_msg),true);
                }
            }


        });
    }

    /**
     * Fills the intro text, then handles each section the same way: an empty value hides the whole
     * section layout, otherwise the presenter renders the text into that section's list. Requires
     * response.hotelDetail to be non-null.
     */
    private void bindHotelInfo(GetHotelDetailResponse2 response) {
        String openingDate = response.hotelDetail.openingDate;
        String decoDate = response.hotelDetail.decoDate;
        introText.setText(presenter.formatIntro(openingDate, decoDate, response.hotelDetail.intro));

        String additionalService = response.hotelDetail.additionalService;
        // Besides being empty, the additional-service value is also treated as absent when the
        // localized none string ends with it. So a value equal to that whole string, or to any
        // suffix of it, hides the section; if none were "N/A", both "N/A" and "A" would hide it.
        if (StringHelper.isEmpty(additionalService) || getString(R.string.none).endsWith(additionalService)) {
            additionServiceLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(additionalService, additionServiceList);
        }

        String service = response.hotelDetail.service;
        if (StringHelper.isEmpty(service)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(service, serviceList);
        }


        String facility = response.hotelDetail.facility;
        if (StringHelper.isEmpty(facility)) {
            facilityLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(facility, facilityList);
        }

        // The restaurant section reads the detail field named tocateringken.
        String tocateringken = response.hotelDetail.tocateringken;
        if (StringHelper.isEmpty(tocateringken)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(tocateringken, restaurantList);
        }


        String recreation = response.hotelDetail.recreation;
        if (StringHelper.isEmpty(recreation)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(recreation, entertainmentList);
        }

        String creditCard = response.hotelDetail.creditCard;
        if (StringHelper.isEmpty(creditCard)) {
            cardsLayout.setVisibility(View.GONE);
        } else {
            presenter.showTextItems(creditCard, cardsList);
        }
    }



    /**
     * The string passed here is the value onLoadEvent waits for, and the color is the hotel color
     * also used on the toolbar.
     */
    private void showLoading() {
        showLoadingFragment(R.id.loading_fragment, "HotelIntroductionActivity",
                ContextCompat.getColor(this, R.color.hotel_normal_color));
    }


    /**
     * Removes the fragment tagged LoadingFragment with a fade-out exit animation and no enter
     * animation, and does nothing when no such fragment exists. commitAllowingStateLoss lets the
     * removal go through even when the response arrives after the activity's state was saved,
     * where a plain commit would throw.
     */
    private void hideLoading() {
        Fragment mLoadingFragment = getFragmentManager()
                .findFragmentByTag("LoadingFragment");
        if (mLoadingFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out).remove(mLoadingFragment).commitAllowingStateLoss();
        }
    }


}
