package com.veltatro.android.epark;

import static com.veltatro.android.epark.ParkTestSupport.betweenPolls;
import static com.veltatro.android.epark.ParkTestSupport.chooseTime;
import static com.veltatro.android.epark.ParkTestSupport.click;
import static com.veltatro.android.epark.ParkTestSupport.clickText;
import static com.veltatro.android.epark.ParkTestSupport.close;
import static com.veltatro.android.epark.ParkTestSupport.confirmDialog;
import static com.veltatro.android.epark.ParkTestSupport.daysOn;
import static com.veltatro.android.epark.ParkTestSupport.later;
import static com.veltatro.android.epark.ParkTestSupport.next;
import static com.veltatro.android.epark.ParkTestSupport.openParking;
import static com.veltatro.android.epark.ParkTestSupport.text;
import static com.veltatro.android.epark.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.mcxiaoke.bus.Bus;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.epark.activity.ParkOrderResultActivity;
import com.veltatro.android.epark.activity.ParkRouteActivity;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.ParkingOrderFinishActivity;
import com.veltatro.android.epark.activity.ParkingSucessActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hirondelle.date4j.DateTime;
import standin.BackendServer;

/**
 * from the home screen's parking button an airport valet parking is booked (airport and
 * terminal, the hand-over time, the plate); the order is followed as the valet takes the car (his
 * way on the map) and parks it; the parked car's page asks for it back at a time, the time is
 * changed, then the car is asked for at once and followed until it is returned and paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest {

    @Before
    public void user() {
        // a fresh stand-in: no parking orders yet
        BackendServer.stop();
        AppRunner.startBackend();
        ParkTestSupport.login("zhangsan", "abc123");
        // the device stands at the airport's car park
        AMapLocationClient.setPosition(40.0722, 116.5972);
    }

    @After
    public void forget() {
        ParkTestSupport.closeAll();
        AMapLocationClient.clearPosition();
    }

    @Test
    public void bookFollowAndGetTheCarBack() {
        IndexActivity home = ParkTestSupport.openHome();

        // no order going: the booking form
        final ParkingActivity parking = openParking(home);
        assertEquals(View.VISIBLE, parking.findViewById(R.id.park_booking_layout).getVisibility());
        click(parking, R.id.park_airport_text);
        clickText(parking, "北京首都国际机场");
        clickText(parking, "T3");
        assertEquals("北京首都国际机场T3", text(parking, R.id.park_airport_text));
        DateTime day = daysOn(2);
        String date = DateUtils.formatDate(DateUtils.toDate(day));
        click(parking, R.id.park_time_text);
        chooseTime(parking, day, 10, 30);
        assertEquals(date + " 10:30", text(parking, R.id.park_time_text));
        click(parking, R.id.car_region_text);
        ParkTestSupport.chooseRegion(parking, "沪");
        assertEquals("沪", text(parking, R.id.car_region_text));
        ((EditText) parking.findViewById(R.id.car_num_edit)).setText("a12345");
        ((EditText) parking.findViewById(R.id.flight_num_edit)).setText("ca1501");
        click(parking, R.id.park_submit_btn);

        // booked: the valet is assigned a quarter of an hour before the hand-over
        ParkOrderResultActivity booked = next(parking, 10);
        assertEquals(ParkOrderResultActivity.TYPE_AIRPORT, booked.getIntent().getIntExtra("tag", -1));
        assertEquals("已预约北京首都国际机场T3代客泊车", text(booked, R.id.success_title));
        assertTrue(text(booked, R.id.time_view).startsWith(date + " 10:30"));
        assertEquals("预计于10:15分配代泊员", text(booked, R.id.allot_park_time));
        String orderNumber = booked.getIntent().getStringExtra("orderNumber");
        close(booked);
        close(parking);

        // the parking button now follows the order: waiting for a valet
        betweenPolls();
        ParkingActivity waiting = openParking(home);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.park_process_layout).getVisibility());
        assertEquals("等待待泊员接单..", text(waiting, R.id.top_text_view));
        assertEquals("将于预约时间前15分钟为您分配代泊员", text(waiting, R.id.park_status_tip));
        close(waiting);

        // the valet has taken it: who he is, and his way on the map
        betweenPolls();
        ParkingActivity receiving = openParking(home);
        assertEquals("接车中", text(receiving, R.id.top_text_view));
        assertEquals("赵师傅", text(receiving, R.id.driver_name));
        assertEquals("接车地点：北京首都国际机场T3出发层", text(receiving, R.id.parking_place));
        click(receiving, R.id.address_map_layout);
        final ParkRouteActivity route = next(receiving, 5);
        close(receiving);
        assertEquals("代泊员接车中", route.getSupportActionBar().getTitle().toString());
        assertEquals("13900000021", text(route, R.id.driver_phone));
        assertTrue(AppRunner.shows(route, "北京首都国际机场T3出发层"));
        waitUntil(5, () -> route.findViewById(R.id.search_route).getVisibility() == View.VISIBLE);
        click(route, R.id.search_route);
        waitUntil(5, () -> route.findViewById(R.id.search_route).getVisibility() == View.GONE);
        close(route);

        betweenPolls();
        ParkingActivity parkingCar = openParking(home);
        assertEquals("停车中", text(parkingCar, R.id.top_text_view));
        close(parkingCar);

        // parked: the car's page with its photos and the code to get it back
        ParkingActivity parked = openParking(home);
        ParkingSucessActivity success = next(parked, 5);
        close(parked);
        assertEquals(orderNumber, text(success, R.id.order_id));
        assertEquals(orderNumber.substring(orderNumber.length() - 4), text(success, R.id.take_car_pwd));
        assertEquals("北京首都国际机场 T3", text(success, R.id.airport_name));
        click(success, R.id.car_front_photo);
        assertFalse(success.getFragmentManager().findFragmentByTag("ParkPicFragment").isHidden());
        success.onBackPressed();
        later(100);

        // ask for it back at T2 three days on, at 18:00
        click(success, R.id.booking_btn);
        final PickCarActivity pick = next(success, 5);
        assertEquals("CA1501", pick.getIntent().getStringExtra("fltNum"));
        waitUntil(10, () -> pick.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
        click(pick, R.id.pick_building_select);
        clickText(pick, "T2");
        assertEquals("北京首都国际机场T2", text(pick, R.id.pick_building_text));
        DateTime back = daysOn(3);
        String backDate = DateUtils.formatDate(DateUtils.toDate(back));
        click(pick, R.id.pick_date_and_time);
        chooseTime(pick, back, 18, 0);
        assertEquals(backDate + " 18:00", text(pick, R.id.pick_time_text));
        click(pick, R.id.submit_pick_btn);
        final ParkOrderResultActivity pickBooked = next(pick, 10);
        assertEquals(100, shadowOf(pick).getResultCode());
        assertEquals("取车预约成功", text(pickBooked, R.id.success_title));
        assertTrue(text(pickBooked, R.id.time_view).startsWith(backDate + " 18:00"));

        // the time is changed to 20:30
        click(pickBooked, R.id.select_time_layout);
        chooseTime(pickBooked, back, 20, 30);
        waitUntil(10, () -> "预计于20:15分配代泊员".equals(text(pickBooked, R.id.allot_park_time)));

        // then the car is asked for at once, and the returning valet is followed
        click(pickBooked, R.id.pick_car_now_btn);
        confirmDialog();
        final ParkingActivity returning = next(pickBooked, 10);
        waitUntil(10, () -> returning.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
        waitUntil(8, () -> "孙师傅".equals(text(returning, R.id.driver_name)));
        // at the terminal chosen for the pick-up
        assertEquals("接车地点：北京首都国际机场T2到达层", text(returning, R.id.parking_place));
        // returned: the parking time and the fee, then the order's detail
        ParkingOrderFinishActivity finished = next(returning, 35);
        assertEquals("50.0", text(finished, R.id.park_service_price));
        click(finished, R.id.booking_btn);
        Intent detail = shadowOf(finished).getNextStartedActivity();
        assertEquals(ParkOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNumber, detail.getStringExtra("park"));
    }

    /** The booking form's time page is let go by the event bus once the form is closed. */
    @Test
    public void closingTheBookingFormLetsTheBusGoOfItsTimePage() {
        ParkingActivity parking = openParking(ParkTestSupport.openHome());
        click(parking, R.id.park_time_text);
        Object page = parking.getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        close(parking);
        assertFalse(Bus.getDefault().isRegistered(page));
    }
}
