package com.veltatro.android.taxi;

import static com.veltatro.android.taxi.TaxiTestSupport.clickText;
import static com.veltatro.android.taxi.TaxiTestSupport.later;
import static com.veltatro.android.taxi.TaxiTestSupport.next;
import static com.veltatro.android.taxi.TaxiTestSupport.text;
import static com.veltatro.android.taxi.TaxiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.taxi.activity.SelectContactActivity;
import com.veltatro.android.taxi.activity.TaxiBookingActivity;
import com.veltatro.android.taxi.activity.TaxiFillOrderActivity;
import com.veltatro.android.taxi.activity.TaxiOrderActivity;
import com.veltatro.android.taxi.activity.TaxiRouteActivity;
import com.veltatro.android.taxi.fragment.TaxiDatePickerFragment;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/**
 * from the home screen's taxi button a city ride is called and followed: the map screen finds
 * the user (location stand-in), the pin picks the pick-up point, a place search the destination;
 * the order form estimates the car types, takes a passenger and private use; the order waits for a
 * driver, the ride is followed, and its detail shows the fee.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiRideJobTest {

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
        // the device stands at Tian'anmen
        AMapLocationClient.setPosition(39.9087, 116.3975);
    }

    @After
    public void forget() {
        AMapLocationClient.clearPosition();
    }

    @Test
    public void callTaxiAndFollowRide() {
        final IndexActivity index = AppRunner.launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // the home screen keeps the taxi cities (at most once a day)
        waitUntil(() -> new LocalDataStore(index).getSavedTaxiCities().size() > 0);
        TaxiTestSupport.tapRipple(index, R.id.taxi_btn_layout);
        final TaxiBookingActivity booking = next(index, 10);

        // my position, reverse geocoded, is the pick-up point and sets the city
        waitUntil(() -> text(booking, R.id.from_address_view).contains("天安门"));
        assertEquals("北京", text(booking, R.id.city_view));
        // the pin dragged to Beijing station picks it up there
        ((MapView) booking.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9029, 116.4272)));
        waitUntil(() -> text(booking, R.id.from_address_view).contains("北京站"));

        // destination by place search in the city
        AppRunner.click(booking.findViewById(R.id.to_address_view));
        ((EditText) booking.findViewById(R.id.search_text)).setText("国贸");
        final RecyclerView places = (RecyclerView) booking.findViewById(R.id.search_recyclerView);
        waitUntil(() -> clickText(places, "国贸大厦"));
        assertEquals("国贸大厦", text(booking, R.id.to_address_view));
        AppRunner.click(booking.findViewById(R.id.toFillOrder_button));
        final TaxiFillOrderActivity fill = next(booking, 5);

        // the estimate gives the car types, the cheapest first; the luxury one is chosen
        waitUntil(() -> text(fill, R.id.taxi_type).equals("舒适型"));
        assertTrue(text(fill, R.id.taxi_didi_price).length() > 0);
        // the car type row is the view the code names by number (@OnClick(2131363207))
        AppRunner.click(fill.findViewById(2131363207));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        final View carTypes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> clickText(carTypes, "豪华型"));
        assertEquals("豪华型", text(fill, R.id.taxi_type));
        // another passenger from the contacts
        AppRunner.click(fill.findViewById(R.id.booking_other_layout));
        final SelectContactActivity contacts = next(fill, 5);
        final RecyclerView contactList = (RecyclerView) contacts.findViewById(R.id.list);
        waitUntil(() -> clickText(contactList, "张三"));
        TaxiTestSupport.returnResult(fill, contacts);
        assertTrue(text(fill, R.id.booking_name).contains("张三"));
        // the company's three remarks (出差事由, 项目编号, 备注), typed in
        ((EditText) fill.findViewById(R.id.remarkOne)).setText("拜访客户");
        ((EditText) fill.findViewById(R.id.remarkTwo)).setText("P2024");
        ((EditText) fill.findViewById(R.id.remarkThree)).setText("带样品");
        // private use: no cost centre, paid by the passenger
        AppRunner.click(fill.findViewById(R.id.cost_switch));
        later(600);
        AppRunner.click(fill.findViewById(R.id.submit_taxi_type));
        final TaxiOrderActivity waiting = next(fill, 10);
        PlaceOrderMiutripRequest sent = (PlaceOrderMiutripRequest) waiting.getIntent().getSerializableExtra("request");
        assertEquals(2, sent.expenseType);
        assertEquals("200", sent.requireLevel);
        assertTrue(text(waiting, R.id.start_loc).contains("北京站"));
        assertEquals("国贸大厦", text(waiting, R.id.dest_loc));

        // the stand-in's driver accepts at the second status poll: the ride is followed on the map
        final TaxiRouteActivity route = next(waiting, 20);
        waitUntil(() -> text(route, R.id.driver_name).length() > 0);
        // the ride ends: the order detail opens and shows the fee
        final TaxiOrderDetailActivity detail = next(route, 20);
        waitUntil(() -> TaxiTestSupport.find(detail.getWindow().getDecorView(), "国贸大厦") != null);
        assertTrue(text(detail, R.id.order_id).endsWith(String.valueOf(waiting.getIntent().getLongExtra("orderId", 0))));
        // the remarks, each under its title
        assertTrue(AppRunner.texts(detail).toString(), Collections.indexOfSubList(AppRunner.texts(detail),
                Arrays.asList("出差事由", "拜访客户", "项目编号", "P2024", "备注", "带样品")) >= 0);
        // private use: the fare waits for the passenger's payment, offered by the pay types
        assertTrue(text(detail, R.id.actual_distance).endsWith("公里"));
        // the total fee: the stand-in's fare for the ride, the estimate it was called at
        String estimate = text(fill, R.id.taxi_didi_price);
        View fee = ((ViewGroup) detail.findViewById(R.id.adjust_fee_layout)).getChildAt(0);
        assertEquals("总费用", ((TextView) fee.findViewById(R.id.fee_title)).getText().toString());
        assertEquals(estimate.substring(estimate.indexOf('￥')), ((TextView) fee.findViewById(R.id.fee_number)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());
        AppRunner.click(detail.findViewById(R.id.pay_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView payTypes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        TaxiTestSupport.layout(payTypes);
        AppRunner.clickItem(payTypes, 0);
        // the payment stand-in answers unpaid (the user left the pay screen): the order stays unpaid
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("取消"));
    }

    /** A ride booked for a later day is sent with the day, hour and minute picked on the wheels. */
    @Test
    public void bookRideForLater() {
        // lisi: zhangsan's private ride of the other test may be waiting for its payment
        TaxiTestSupport.login("lisi", "abc123");
        final IndexActivity index = AppRunner.launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        waitUntil(() -> new LocalDataStore(index).getSavedTaxiCities().size() > 0);
        TaxiTestSupport.tapRipple(index, R.id.taxi_btn_layout);
        final TaxiBookingActivity booking = next(index, 10);
        waitUntil(() -> text(booking, R.id.from_address_view).contains("天安门"));
        AppRunner.click(booking.findViewById(R.id.to_address_view));
        ((EditText) booking.findViewById(R.id.search_text)).setText("国贸");
        final RecyclerView places = (RecyclerView) booking.findViewById(R.id.search_recyclerView);
        waitUntil(() -> clickText(places, "国贸大厦"));
        AppRunner.click(booking.findViewById(R.id.toFillOrder_button));
        final TaxiFillOrderActivity fill = next(booking, 5);
        waitUntil(() -> text(fill, R.id.taxi_type).equals("舒适型"));

        // the third day on the day wheel offers every hour and minute step: 09:30
        AppRunner.click(fill.findViewById(R.id.booking_time_layout));
        fill.getFragmentManager().executePendingTransactions();
        View picker = fill.getFragmentManager().findFragmentByTag(TaxiDatePickerFragment.TAG).getView();
        turn(picker.findViewById(R.id.date_wheel_view), 3);
        turn(picker.findViewById(R.id.hour_wheel_view), 9);
        turn(picker.findViewById(R.id.minute_wheel_view), 3);
        AppRunner.click(picker.findViewById(R.id.done_btn));
        waitUntil(() -> text(fill, R.id.taxi_type).equals("舒适型"));
        AppRunner.click(fill.findViewById(R.id.cost_switch));
        later(600);
        AppRunner.click(fill.findViewById(R.id.submit_taxi_type));
        final TaxiOrderActivity waiting = next(fill, 10);
        PlaceOrderMiutripRequest sent = (PlaceOrderMiutripRequest) waiting.getIntent().getSerializableExtra("request");
        assertEquals(2, sent.orderType);
        assertTrue(sent.orderTime, sent.orderTime.matches("\\d{4}-\\d{2}-\\d{2} 09:30:00"));
    }

    /** The network drops as the driver takes the ride: the ride screen opens without him, and stays. */
    @Test
    public void followRideWithoutNetwork() {
        // lisi: zhangsan's private ride of the other test may be waiting for its payment
        TaxiTestSupport.login("lisi", "abc123");
        final IndexActivity index = AppRunner.launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        waitUntil(() -> new LocalDataStore(index).getSavedTaxiCities().size() > 0);
        TaxiTestSupport.tapRipple(index, R.id.taxi_btn_layout);
        final TaxiBookingActivity booking = next(index, 10);
        waitUntil(() -> text(booking, R.id.from_address_view).contains("天安门"));
        AppRunner.click(booking.findViewById(R.id.to_address_view));
        ((EditText) booking.findViewById(R.id.search_text)).setText("国贸");
        waitUntil(() -> clickText(booking.findViewById(R.id.search_recyclerView), "国贸大厦"));
        AppRunner.click(booking.findViewById(R.id.toFillOrder_button));
        final TaxiFillOrderActivity fill = next(booking, 5);
        waitUntil(() -> text(fill, R.id.taxi_type).equals("舒适型"));
        AppRunner.click(fill.findViewById(R.id.cost_switch));
        later(600);
        AppRunner.click(fill.findViewById(R.id.submit_taxi_type));
        final TaxiOrderActivity waiting = next(fill, 10);
        waitUntil(20, () -> shadowOf(waiting).peekNextStartedActivity() != null);
        // an uncaught exception on the main thread ends the app
        final Throwable[] crash = new Throwable[1];
        final Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        BackendServer.stop();
        try {
            final TaxiRouteActivity route = AppRunner.next(waiting);
            final long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
            assertNull(String.valueOf(crash[0]), crash[0]);
            assertEquals("", text(route, R.id.driver_name));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
            AppRunner.startBackend();
        }
    }

    /** Drags the wheel up by the rows and lets it go. */
    private static void turn(View wheel, int rows) {
        float y = 40 * rows * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y + 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRunner.idle();
    }
}
