/*
 * Shows one hotel on an AMap map with a marker whose info window holds the hotel's image, address
 * and lowest price, all taken from the launching intent. onCreate creates the map and centers it
 * on the given coordinates at zoom 15. The marker is added only after the map reports it has
 * loaded, and its info window opens at once. The activity is its own info-window adapter, and the
 * lifecycle overrides forward each event to the MapView. The first successful image load reopens
 * the window once.
 */
package com.quaritia.android.hotel.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.util.StringHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HotelMapDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    MapView mapView;
    AMap map;
    String hotelName;
    String imageUrl;
    int lowestPrice;
    /**
     * Becomes true after the first successful image load and is never reset, which limits the
     * reopening in getInfoContents to one time.
     */
    private boolean infoImageLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_layout);

        hotelName = getIntent().getStringExtra("name");
        // 0 when absent, which leaves the price text unset in getInfoContents.
        lowestPrice = getIntent().getIntExtra("lowestPrice", 0);
        imageUrl = getIntent().getStringExtra("img");

        setupToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map1);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        // Missing coordinates default to 0.0, 0.0, and the map then centers there.
        double latitude = getIntent().getDoubleExtra("latitude", 0.0);
        double longitude = getIntent().getDoubleExtra("longitude", 0.0);
        final LatLng position = new LatLng(latitude, longitude);
        // Set before the marker is added, so the window opened by showInfoWindow already uses
        // getInfoContents.
        map.setInfoWindowAdapter(this);

        // The marker and its window are added in this callback after the map has loaded, while the
        // camera moves below run immediately in onCreate.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                BitmapDescriptor markerIcon = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
                // Anchor 0.5, 0.5 centers the icon on the position rather than placing its bottom
                // there; showInfoWindow opens the window without a tap.
                map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(markerIcon).position(position)
                        .title(hotelName).snippet("")
                        .draggable(false)).showInfoWindow();
            }
        });


        // The center and the zoom are applied as two separate camera updates, center first.
        map.moveCamera(CameraUpdateFactory.changeLatLng(position));
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its own state into the same bundle that onCreate hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

    }

    /**
     * Returning null keeps the map's default window frame and makes the map ask getInfoContents
     * for the inner content.
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // A new view is inflated on every call, so content set on an earlier call is not reused
        // when the window is shown again.
        View infoContent = getLayoutInflater().inflate(
                R.layout.hotel_detail_map_pop, null);
        ImageView imageView = (ImageView) infoContent.findViewById(R.id.image);
        TextView addressTextView = (TextView) infoContent.findViewById(R.id.address);
        TextView priceTextView = (TextView) infoContent.findViewById(R.id.price);

        // A price of 0 leaves the price view as the layout defines it.
        if (lowestPrice != 0) {
            String priceText = String.format(getString(R.string.price_init), lowestPrice);
            SpannableString spanString = new SpannableString(priceText);
            final AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            // The first character is set to 12, and the true argument makes that size
            // density-independent.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The part styled with text_plus_style is the last four characters in English and the
            // last one otherwise, so in English the formatted text must be at least four
            // characters long. For a 10-character string, English styles indexes 6 to 9 and other
            // languages index 9 only.
            if(TravelFormValidator.isEnglish(getApplicationContext())){
                spanString.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(), R.style.text_plus_style),
                        spanString.length() - 4, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spanString.setSpan(new TextAppearanceSpan(getApplicationContext().getApplicationContext(), R.style.text_plus_style),
                        spanString.length() - 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            priceTextView.setText(spanString);

        }

        // Read from the intent on every call rather than kept in a field.
        String address = getIntent().getStringExtra("address");
        if (!StringHelper.isEmpty(address)) {
            addressTextView.setText(address);
        }else{
            addressTextView.setVisibility(View.GONE);
        }

        // Without an image URL the image view keeps its layout content and no reopening happens.
        if (imageUrl != null && !"".equals(imageUrl)) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Calling showInfoWindow runs getInfoContents again, which starts
                            // another load whose success would reopen the window again. The flag
                            // allows the reopen only after the first success, and only while the
                            // window is still open.
                            if (!infoImageLoaded) {
                                infoImageLoaded = true;
                                if (marker.isInfoWindowShown()) {
                                    marker.showInfoWindow();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        return infoContent;
    }
}
