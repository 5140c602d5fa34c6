/*
 * Shows a hotel's introduction screen: text about the hotel followed by six optional sections,
 * from additional services to accepted cards. onCreate binds the views, reads the hotel id and
 * name from the intent, styles the toolbar and puts up a loading fragment. Nothing is requested
 * until a bus event with the string "HotelIntroductionActivity" arrives, the same string handed to
 * addLoadingFragment. loadIntroduction then fetches the detail through HotelTextHelper. On success
 * it fills the sections and removes the loading fragment; otherwise that fragment stays and shows
 * an error.
 */
package com.veltatro.android.hotel.activity;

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

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.GetHotelDetailRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.hotel.controller.HotelTextHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

public class HotelIntroductionActivity extends BaseActivity {
  @Bind(R.id.intro_text) TextView introText;
  @Bind(R.id.addition_service_list) LinearLayout additionServiceList;
  @Bind(R.id.addition_service_layout) LinearLayout additionServiceLayout;
  @Bind(R.id.service_list) LinearLayout serviceList;
  @Bind(R.id.service_layout) LinearLayout serviceLayout;
  @Bind(R.id.facility_list) LinearLayout facilityList;
  @Bind(R.id.facility_layout) LinearLayout facilityLayout;
  @Bind(R.id.restaurant_list) LinearLayout restaurantList;
  @Bind(R.id.restaurant_layout) LinearLayout restaurantLayout;
  @Bind(R.id.entertainment_list) LinearLayout entertainmentList;
  @Bind(R.id.entertainment_layout) LinearLayout entertainmentLayout;
  @Bind(R.id.card_list) LinearLayout cardsList;
  @Bind(R.id.card_layout) LinearLayout cardsLayout;
  /**
   * Read from the "id" extra, 0 when the extra is missing, and sent unchanged in the request.
   */
  int hotelId;
  HotelTextHelper introHelper;
  /**
   * Null when the "name" extra is absent; it is used only as the toolbar title.
   */
  String hotelName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hotel_introduction_fragment);
    // Binding must follow setContentView, since every bound view is looked up in that layout.
    ButterKnife.bind(this);
    introHelper = new HotelTextHelper(this);
    hotelId = getIntent().getIntExtra("id", 0);
    hotelName = getIntent().getStringExtra("name");
    initToolbar();
    getSupportActionBar().setTitle(hotelName);
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Loading starts only from onBusEvent, not here.
    showLoadingFragment();
  }

  @BusReceiver public void onBusEvent(String event) {
    // Events carrying any other string are ignored, so they do not trigger a load.
    if (event.equals("HotelIntroductionActivity")) {
      loadIntroduction();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void loadIntroduction() {
    // Captured once before the request and shared by both callbacks; if no fragment has that tag
    // the reference is null and errors are shown nowhere.
    final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag(
        LoadingFragment.class.getSimpleName());
    GetHotelDetailRequest2 request = new GetHotelDetailRequest2();
    request.hotelId = hotelId;
    introHelper.fetchHotelDetail(request).subscribe(new Action1<GetHotelDetailResponse2>() {
      @Override public void call(GetHotelDetailResponse2 getHotelDetailResponse2) {
        // A response without hotelDetail counts as a failure: the loading fragment stays and shows
        // the default message, with true passed where the request-error path passes false.
        if (getHotelDetailResponse2.hotelDetail == null) {
          if (loadingFragment != null) {
            loadingFragment.showError(getString(R.string.defalut_error_msg), true);
          }
        } else {
          showIntroduction(getHotelDetailResponse2);
          // Removed only after every section is filled, so the fade-out reveals finished content.
          hideLoadingFragment();
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        invalidateOptionsMenu();
        // RequestErrorThrowable shows its own message; any other error shows the default one.
        if (throwable instanceof RequestErrorThrowable) {
          RequestErrorThrowable error = (RequestErrorThrowable) throwable;
          if (loadingFragment != null) {
            loadingFragment.showRequestError(error.getErrorCode(), error.getMessage(), false);
          }
        } else if (loadingFragment != null) {
          loadingFragment.showRequestError(0, getString(R.string.defalut_error_msg), false);
        }
      }
    });
  }

  private void showIntroduction(GetHotelDetailResponse2 response) {
    final String openingDate = response.hotelDetail.openingDate;
    final String decoDate = response.hotelDetail.decoDate;
    introText.setText(introHelper.formatIntro(openingDate, decoDate, response.hotelDetail.intro));

    String additionalService = response.hotelDetail.additionalService;
    // Besides empty text, the section is hidden when the localized "none" string ends with the
    // value, so a value equal to that string hides it too.
    if (StringUtils.isEmpty(additionalService) ||
        getString(R.string.none).endsWith(additionalService)) {
      // Visibility is only ever set to GONE in this method; a section that has data relies on the
      // layout's initial visibility.
      additionServiceLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(additionalService, additionServiceList);
    }

    String service = response.hotelDetail.service;
    if (StringUtils.isEmpty(service)) {
      serviceLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(service, serviceList);
    }

    String facility = response.hotelDetail.facility;
    if (StringUtils.isEmpty(facility)) {
      facilityLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(facility, facilityList);
    }

    // This field's text fills the restaurant section.
    String tocateringken = response.hotelDetail.tocateringken;
    if (StringUtils.isEmpty(tocateringken)) {
      restaurantLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(tocateringken, restaurantList);
    }

    String recreation = response.hotelDetail.recreation;
    if (StringUtils.isEmpty(recreation)) {
      entertainmentLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(recreation, entertainmentList);
    }

    String creditCard = response.hotelDetail.creditCard;
    if (StringUtils.isEmpty(creditCard)) {
      cardsLayout.setVisibility(View.GONE);
    } else {
      introHelper.showTextLines(creditCard, cardsList);
    }
  }

  private void showLoadingFragment() {
    // Passes the container id, the tag string that onBusEvent matches, and the toolbar's color.
    addLoadingFragment(R.id.loading_fragment, "HotelIntroductionActivity",
        ContextCompat.getColor(this, R.color.hotel_normal_color));
  }

  private void hideLoadingFragment() {
    // Looked up by the class's simple name, the same tag loadIntroduction uses.
    Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
    if (fragment != null) {
      // commitAllowingStateLoss lets the removal run even when the response arrives after the
      // activity saved its state, where commit would throw; fade_out animates the exit.
      getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out)
          .remove(fragment)
          .commitAllowingStateLoss();
    }
  }
}
