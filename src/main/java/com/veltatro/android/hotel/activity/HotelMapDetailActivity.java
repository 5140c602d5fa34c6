/*
 * Shows one hotel on an AMap map: a marker at the latitude and longitude passed in the intent,
 * with an info window holding the hotel image, lowest price and address. onCreate builds the map
 * and centres the camera, and the marker is added once the map has loaded. The lifecycle methods
 * forward to the MapView. Because the activity is its own InfoWindowAdapter, getInfoContents
 * builds the window content each time the window is shown, and refreshes it once when the Picasso
 * image arrives.
 */
package com.veltatro.android.hotel.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HotelMapDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter {
  AMap aMap;
  MapView mapView;
  String hotelName;
  int lowestPrice;
  String imageUrl;
  /**
   * Guards the single refresh in the Picasso callback and is never reset.
   */
  private boolean infoImageLoaded;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.map_view_layout);
    hotelName = getIntent().getStringExtra("name");
    lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
    imageUrl = getIntent().getStringExtra("img");
    initToolbar();
    getSupportActionBar().setTitle(hotelName);
    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mapView = (MapView) findViewById(R.id.map1);
    // The MapView must receive onCreate before getMap is used; the lifecycle methods below forward
    // to it for the same reason.
    mapView.onCreate(savedInstanceState);
    aMap = mapView.getMap();
    UiSettings settings = aMap.getUiSettings();
    settings.setZoomControlsEnabled(false);
    // Missing extras default to 0, which places the marker at latitude 0, longitude 0.
    double latitude = getIntent().getDoubleExtra("latitude", 0);
    double longitude = getIntent().getDoubleExtra("longitude", 0);
    final LatLng position = new LatLng(latitude, longitude);
    aMap.setInfoWindowAdapter(this);

    // The marker is added only once the map reports it has loaded, and showInfoWindow opens its
    // window at once, which calls getInfoContents.
    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override public void onMapLoaded() {
        BitmapDescriptor descriptor =
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
        // An anchor of 0.5, 0.5 centres the icon on the hotel's position.
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
            .icon(descriptor)
            .position(position)
            .title(hotelName)
            .snippet("")
            .draggable(false);
        aMap.addMarker(options).showInfoWindow();
      }
    });
    // The camera is centred on the hotel first, then zoomed to level 15.
    aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override protected void onDestroy() {
    // The map is destroyed before the activity's own teardown runs.
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override protected void onPause() {
    mapView.onPause();
    super.onPause();
  }

  @Override protected void onResume() {
    mapView.onResume();
    super.onResume();
  }

  @Override public View getInfoWindow(Marker marker) {
    // Returning null keeps the map's default window frame and asks getInfoContents for the inner
    // view.
    return null;
  }

  @Override public View getInfoContents(final Marker marker) {
    View view = getLayoutInflater().inflate(R.layout.hotel_detail_map_pop, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.image);
    TextView addressView = (TextView) view.findViewById(R.id.address);
    TextView priceView = (TextView) view.findViewById(R.id.price);
    //价格
    if (lowestPrice != 0) {
      // Skipped when the price is 0, the default for a missing extra, which leaves the price view
      // empty.
      String priceInit = String.format(getString(R.string.price_init), lowestPrice);
      SpannableString spannableString = new SpannableString(priceInit);
      // The first character shrinks to 12, and the true flag makes that size density-independent.
      spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Which tail gets text_plus_style depends on the language: the last four characters in
      // English, otherwise the last one; for a 10-character string that is indices 6 to 10, or 9
      // to 10.
      if (PassengerValidator.isEnglish(getApplicationContext())) {
        spannableString.setSpan(
            new TextAppearanceSpan(getApplicationContext().getApplicationContext(),
                R.style.text_plus_style), spannableString.length() - 4, spannableString.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        spannableString.setSpan(
            new TextAppearanceSpan(getApplicationContext().getApplicationContext(),
                R.style.text_plus_style), spannableString.length() - 1, spannableString.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      priceView.setText(spannableString);
    }

    //地址
    final String hotelAddr = getIntent().getStringExtra("address");
    if (!StringUtils.isEmpty(hotelAddr)) {
      addressView.setText(hotelAddr);
    } else {
      addressView.setVisibility(View.GONE);
    }
    // With no URL the image view keeps whatever the inflated layout gives it.
    if (imageUrl != null && !"".equals(imageUrl)) {
      Picasso.with(this)
          .load(imageUrl)
          .placeholder(R.drawable.place_holder)
          .error(R.drawable.place_holder)
          .into(imageView, new Callback() {
            // The map draws the window once; when the image arrives later the window is shown
            // again, and is then built from Picasso's memory cache.
            @Override public void onSuccess() {
              // Each showInfoWindow calls getInfoContents again and so starts another load; the
              // flag stops a later success from redrawing the window again and looping.
              if (!infoImageLoaded) {
                infoImageLoaded = true;
                // Skips the redraw if the window was closed before the image arrived.
                if (marker.isInfoWindowShown()) {
                  marker.showInfoWindow();
                }
              }
            }

            @Override public void onError() {
            }
          });
    }
    return view;
  }
}
