package com.veltatro.android.taxi;

import static com.veltatro.android.taxi.TaxiTestSupport.clickText;
import static com.veltatro.android.taxi.TaxiTestSupport.later;
import static com.veltatro.android.taxi.TaxiTestSupport.next;
import static com.veltatro.android.taxi.TaxiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.taxi.activity.TaxiFlightInformationActivity;
import com.veltatro.android.taxi.activity.TaxiOrderActivity;
import com.veltatro.android.taxi.activity.TaxiPickAirportActivity;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/**
 * an airport pick-up by taxi. The airport screen (started, as nothing in the app starts it,
 * with the extras its code reads: the city, the pick-up point and the current location) loads the
 * airports; the flight is looked up on the flight information screen; the destination is searched,
 * the partner's products are estimated and another car is picked; the order is placed, waits for
 * a driver, and once ridden its detail shows the car.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiAirportJobTest {

    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    /** The rides kept by the stand-in (an unpaid one refuses new orders) end with the class. */
    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void user() {
        TaxiTestSupport.login("zhangsan", "abc123");
        AMapLocationClient.setPosition(39.9087, 116.3975);
    }

    @After
    public void forget() {
        AMapLocationClient.clearPosition();
    }

    @Test
    public void thePagesComeBackWhenThePhoneTurns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiPickAirportActivity.class);
        intent.putExtra("fromTaxiCity", (java.io.Serializable) new LocalDataStore(RuntimeEnvironment.getApplication()).getTaxiCities().get(0));
        org.robolectric.android.controller.ActivityController<TaxiPickAirportActivity> screen =
                org.robolectric.Robolectric.buildActivity(TaxiPickAirportActivity.class, intent).setup();
        waitUntil(() -> screen.get().findViewById(R.id.flight_num_layout) != null);
        // turning the phone: the pick-up page comes back with the company's remark titles
        android.os.Bundle state = new android.os.Bundle();
        screen.saveInstanceState(state).pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<TaxiPickAirportActivity> again =
                org.robolectric.Robolectric.buildActivity(TaxiPickAirportActivity.class, intent).setup(state);
        final TaxiPickAirportActivity turned = again.get();
        waitUntil(() -> turned.findViewById(R.id.flight_num_layout) != null);
        EditText remark = (EditText) page(turned.findViewById(R.id.flight_num_layout)).findViewById(R.id.remarkOne);
        assertEquals("出差事由", remark.getHint().toString());
        again.pause().stop().destroy();
    }

    @Test
    public void pickUpFromAirportByTaxi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiPickAirportActivity.class);
        TaxiCityModel beijing = new LocalDataStore(RuntimeEnvironment.getApplication()).getTaxiCities().get(0);
        // the current location as the map screen makes it from the reverse geocode
        LatLonPoint here = new LatLonPoint(39.9087, 116.3975);
        final String[] address = new String[1];
        GeocodeSearch geocoder = new GeocodeSearch(RuntimeEnvironment.getApplication());
        geocoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                address[0] = result.getRegeocodeAddress().getFormatAddress();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        geocoder.getFromLocationAsyn(new RegeocodeQuery(here, 300, GeocodeSearch.AMAP));
        waitUntil(() -> address[0] != null);
        PoiItem location = new PoiItem(address[0], here, address[0], address[0]);
        location.setAdCode("location");
        intent.putExtra("fromTaxiCity", (java.io.Serializable) beijing);
        intent.putExtra("fromPoiItem", location);
        intent.putExtra("location", location);
        final TaxiPickAirportActivity airport = AppRunner.launch(TaxiPickAirportActivity.class, intent);

        // the pick-up page, once the airports and the default cost centre are in
        waitUntil(() -> airport.findViewById(R.id.flight_num_layout) != null);
        final View pickUp = page(airport.findViewById(R.id.flight_num_layout));
        waitUntil(() -> ((TextView) pickUp.findViewById(R.id.cost_center_info)).getText().length() > 0);

        // the flight: Shanghai to Guangzhou today
        AppRunner.click(pickUp.findViewById(R.id.flight_num_layout));
        final TaxiFlightInformationActivity flightInfo = next(airport, 5);
        ((EditText) flightInfo.findViewById(R.id.flight_no_edit)).setText("mu5301");
        AppRunner.click(flightInfo.findViewById(R.id.flight_search_btn));
        waitUntil(() -> clickText(flightInfo.findViewById(R.id.flight_list_layout), "MU5301"));
        assertTrue(flightInfo.isFinishing());
        TaxiTestSupport.returnResult(airport, flightInfo);
        assertEquals("MU5301", ((TextView) pickUp.findViewById(R.id.flight_num)).getText().toString());
        // the airport's terminal the flight lands at (MU5301 arrives at Guangzhou T2)
        assertEquals("广州白云国际机场T2", ((TextView) pickUp.findViewById(R.id.select_airport)).getText().toString());

        // the flight is in: the car is called now rather than at its planned arrival
        AppRunner.click(pickUp.findViewById(R.id.booking_time_layout));
        airport.getFragmentManager().executePendingTransactions();
        AppRunner.click(airport.getFragmentManager().findFragmentByTag("TaxiDatePickerFragment").getView().findViewById(R.id.done_btn));
        later(600);

        // the destination, searched in the arrival city; the products are estimated at once
        AppRunner.click(pickUp.findViewById(R.id.depart));
        ((EditText) airport.findViewById(R.id.search_text)).setText("天河");
        final RecyclerView places = (RecyclerView) airport.findViewById(R.id.search_recyclerView);
        waitUntil(() -> clickText(places, "天河体育中心"));
        waitUntil(() -> ((TextView) pickUp.findViewById(R.id.taxi_type)).getText().toString().contains("￥"));
        // another car than the first offered, picked from the product list
        AppRunner.click(pickUp.findViewById(R.id.select_type));
        waitUntil(() -> airport.findViewById(R.id.products_recyclerView) != null
                && clickText(airport.findViewById(R.id.products_recyclerView), "豪华型"));
        assertTrue(((TextView) pickUp.findViewById(R.id.taxi_type)).getText().toString().startsWith("豪华型"));
        // the pick-up page's own remark goes with the order
        ((EditText) pickUp.findViewById(R.id.remarkOne)).setText("接客户");

        AppRunner.click(pickUp.findViewById(R.id.submit_taxi_type));
        final TaxiOrderActivity waiting = next(airport, 10);
        assertEquals("广州白云国际机场T2", TaxiTestSupport.text(waiting, R.id.start_loc));
        assertEquals("天河体育中心", TaxiTestSupport.text(waiting, R.id.dest_loc));
        // the ride is followed to its end: the order detail shows the car that was booked
        final TaxiOrderDetailActivity detail = next(next(waiting, 20), 20);
        waitUntil(() -> AppRunner.texts(detail).contains("豪华型"));
        // the order keeps the pick-up page's remark (the detail hides it: no title is sent with it)
        assertEquals("接客户", TaxiTestSupport.text(detail, R.id.remarkOne));
    }

    /** The pager page (fragment view) that holds the view. */
    static View page(View view) {
        View v = view;
        while (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
