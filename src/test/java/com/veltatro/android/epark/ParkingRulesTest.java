/*
 * Checks the limits valet parking keeps, through the screens where it can and through ParkApi
 * where a test only needs an order to exist. Orders are booked directly with book, and status
 * steps come from betweenPolls followed by opening and closing the parking screen. Result and
 * pick-up screens are launched directly with the extras they read, so their refusals can be tested
 * at statuses the normal flow would not reach them at.
 */
package com.veltatro.android.epark;

import static com.veltatro.android.epark.ParkTestSupport.betweenPolls;
import static com.veltatro.android.epark.ParkTestSupport.chooseTime;
import static com.veltatro.android.epark.ParkTestSupport.click;
import static com.veltatro.android.epark.ParkTestSupport.clickText;
import static com.veltatro.android.epark.ParkTestSupport.close;
import static com.veltatro.android.epark.ParkTestSupport.confirmDialog;
import static com.veltatro.android.epark.ParkTestSupport.daysOn;
import static com.veltatro.android.epark.ParkTestSupport.dialogMessage;
import static com.veltatro.android.epark.ParkTestSupport.later;
import static com.veltatro.android.epark.ParkTestSupport.next;
import static com.veltatro.android.epark.ParkTestSupport.openParking;
import static com.veltatro.android.epark.ParkTestSupport.text;
import static com.veltatro.android.epark.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.epark.CreateOrderRequest;
import com.veltatro.android.business.epark.OrderNumberModel;
import com.veltatro.android.epark.activity.ParkOrderResultActivity;
import com.veltatro.android.epark.activity.ParkRouteActivity;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.activity.PickCarActivity;
import com.veltatro.android.epark.api.ParkApi;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;
import standin.BackendServer;

/**
 * The rules valet parking rests on: the booking form's checks (airport, time, then the plate
 * number's form), an order that can be cancelled only until a valet has taken the car, and a car
 * that can be asked back only once parked.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingRulesTest {

    @Before
    public void user() {
        // every test starts with no parking orders
        BackendServer.stop();
        AppRunner.startBackend();
        ParkTestSupport.login("zhangsan", "abc123");
    }

    @After
    public void closeScreens() {
        // Closing every screen keeps an activity from one test out of the next.
        ParkTestSupport.closeAll();
    }

    @Test
    public void bookingFormRefusesWhatItMustAndRemembersThePlate() {
        IndexActivity home = ParkTestSupport.openHome();
        ParkingActivity parking = openParking(home);
        // The checks run in a fixed order: airport first, then time, then the plate. Each
        // dismissDialog returns the message of one refusal.
        click(parking, R.id.park_submit_btn);
        assertEquals("请选择机场航站楼", dismissDialog());
        click(parking, R.id.park_airport_text);
        clickText(parking, "上海虹桥国际机场");
        clickText(parking, "T2");
        click(parking, R.id.park_submit_btn);
        assertEquals("请选择预约停车时间", dismissDialog());
        click(parking, R.id.park_time_text);
        chooseTime(parking, daysOn(1), 9, 0);

        // the plate: a letter, then five or six letters or digits
        String[] refused = {"", "12345", "A1234", "A1234567", "A-1234"};
        // Each refused plate: empty gets its own message, the others the format message, and the
        // plate is the assertion's message. Examples: "12345" lacks the leading letter, "A1234"
        // has four characters after it, "A1234567" has seven, and "A-1234" has a hyphen.
        for (String plate : refused) {
            ((EditText) parking.findViewById(R.id.car_num_edit)).setText(plate);
            click(parking, R.id.park_submit_btn);
            assertEquals(plate, plate.isEmpty() ? "请输入车牌号" : "车牌号格式不正确，请重新输入", dismissDialog());
        }
        // None of the refusals started an activity.
        assertNull(shadowOf(parking).getNextStartedActivity());

        // small letters and spaces are taken as the plate in capitals
        ((EditText) parking.findViewById(R.id.car_num_edit)).setText("d 88888");
        click(parking, R.id.park_submit_btn);
        // "d 88888" loses its space and is put in capitals, giving a letter and five digits, so
        // the booking goes through.
        ParkOrderResultActivity booked = next(parking, 10);
        assertEquals("已预约上海虹桥国际机场T2代客泊车", text(booked, R.id.success_title));

        // cancelled while still waiting for a valet: the parking button books again, with that plate
        click(booked, R.id.cancel_order_btn);
        confirmDialog();
        // After the cancel is confirmed, the server's answer returns the user to IndexActivity.
        waitUntil(10, () -> shadowOf(booked).peekNextStartedActivity() != null);
        assertEquals(IndexActivity.class.getName(), shadowOf(booked).getNextStartedActivity().getComponent().getClassName());
        ParkingActivity again = openParking(home);
        assertEquals(View.VISIBLE, again.findViewById(R.id.park_booking_layout).getVisibility());
        // No region was chosen in this test, so the form shows its default region, while the plate
        // number cancelled with the order is filled in again.
        assertEquals("京", text(again, R.id.car_region_text));
        assertEquals("D88888", text(again, R.id.car_num_edit));
    }

    @Test
    public void cancelOnlyUntilTakenAndPickUpOnlyOnceParked() {
        IndexActivity home = ParkTestSupport.openHome();
        // Booked through ParkApi so the test starts from an existing order without the booking
        // form.
        String orderNumber = book("PEK", "T3", DateUtils.formatDate(DateUtils.toDate(daysOn(1))) + " 08:00");
        // the first look finds it waiting, the next finds the valet has taken the car
        betweenPolls();
        close(openParking(home));
        betweenPolls();
        ParkingActivity receiving = openParking(home);
        assertEquals("接车中", text(receiving, R.id.top_text_view));
        // Once a valet has taken the car, the parking screen hides its cancel button.
        assertEquals(View.GONE, receiving.findViewById(R.id.cancel_btn).getVisibility());
        close(receiving);

        // the booking result's cancel button is refused with the server's reason
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkOrderResultActivity.class);
        intent.putExtra("tag", ParkOrderResultActivity.TYPE_AIRPORT);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("airportText", "北京首都国际机场T3");
        intent.putExtra("terminalName", "T3");
        intent.putExtra("dateTime", DateUtils.formatDate(DateUtils.toDate(daysOn(1))));
        intent.putExtra("timeString", "08:00");
        ParkOrderResultActivity booked = ParkTestSupport.launch(ParkOrderResultActivity.class, intent);
        click(booked, R.id.cancel_order_btn);
        confirmDialog();
        waitUntil(5, () -> AppRunner.shows(booked, "代泊员已接车，不能取消"));
        // The refusal starts no activity, so the user stays on the result screen.
        assertNull(shadowOf(booked).getNextStartedActivity());

        // asking for the car before it is parked is refused too
        Intent pickIntent = new Intent(RuntimeEnvironment.getApplication(), PickCarActivity.class);
        pickIntent.putExtra("orderNumber", orderNumber);
        pickIntent.putExtra("pickAirport", "北京首都国际机场");
        pickIntent.putExtra("terminalName", "T3");
        PickCarActivity pick = ParkTestSupport.launch(PickCarActivity.class, pickIntent);
        waitUntil(10, () -> pick.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
        // The pick-now button asks the server at once, and the car's status makes it refuse.
        click(pick, R.id.submit_pick_btn_now);
        confirmDialog();
        waitUntil(5, () -> AppRunner.shows(pick, "车辆尚未停好，不能预约取车"));
        assertNull(shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void aTimeChangeTheServerRefusesKeepsTheBookedTime() {
        IndexActivity home = ParkTestSupport.openHome();
        String day = DateUtils.formatDate(DateUtils.toDate(daysOn(1)));
        String orderNumber = book("PEK", "T3", day + " 08:00");
        // the valet takes the car, after which the hand-over time is fixed
        betweenPolls();
        close(openParking(home));
        betweenPolls();
        close(openParking(home));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkOrderResultActivity.class);
        intent.putExtra("tag", ParkOrderResultActivity.TYPE_AIRPORT);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("airportText", "北京首都国际机场T3");
        intent.putExtra("terminalName", "T3");
        intent.putExtra("dateTime", day);
        intent.putExtra("timeString", "08:00");
        ParkOrderResultActivity booked = ParkTestSupport.launch(ParkOrderResultActivity.class, intent);
        // The time shown before the attempt is kept to prove that the refusal leaves it unchanged.
        String shown = text(booked, R.id.time_view);
        click(booked, R.id.select_time_layout);
        chooseTime(booked, daysOn(1), 9, 30);
        waitUntil(5, () -> AppRunner.shows(booked, "已接车，不能修改停车时间"));
        assertEquals(shown, text(booked, R.id.time_view));
    }

    @Test
    public void theHandOverCanBeBookedUpToAYearAhead() {
        ParkingActivity parking = openParking(ParkTestSupport.openHome());
        click(parking, R.id.park_time_text);
        // 364 days ahead is still accepted by the time picker and shown in the form.
        chooseTime(parking, daysOn(364), 10, 0);
        assertEquals(DateUtils.formatDate(DateUtils.toDate(daysOn(364))) + " 10:00", text(parking, R.id.park_time_text));
    }

    /** With no position (no permission, no network) the map stays on the valet's hand-over place. */
    @Test
    public void aFailedPositionIsNotTakenForTheDevice() {
        // No position is set in this class's setup, so the device's position fails.
        IndexActivity home = ParkTestSupport.openHome();
        book("PEK", "T3", DateUtils.formatDate(DateUtils.toDate(daysOn(1))) + " 08:00");
        betweenPolls();
        close(openParking(home));
        betweenPolls();
        ParkingActivity receiving = openParking(home);
        click(receiving, R.id.address_map_layout);
        ParkRouteActivity route = next(receiving, 5);
        // Gives the failed position attempt time to finish before the camera is read.
        later(3000);
        LatLng target = ((MapView) route.findViewById(R.id.map)).getMap().getCameraPosition().target;
        // The camera stays within 0.05 degrees of the valet's hand-over place.
        assertEquals(40.0799, target.latitude, 0.05);
        assertEquals(116.6031, target.longitude, 0.05);
    }

    /** Books valet parking through the app's own request, as the booking form sends it. */
    private static String book(String airport, String terminal, String time) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.airportCode = airport;
        request.terminalName = terminal;
        request.reserveParkingTime = time;
        request.carBrandNumber = "京A12345";
        // A one-element array lets the anonymous callback hand the order number out. The wait ends
        // once onNext has set it.
        final String[] number = new String[1];
        ParkApi.createOrder(request).subscribe(new Action1<OrderNumberModel>() {
            @Override
            public void call(OrderNumberModel result) {
                number[0] = result.orderNumber;
            }
        });
        waitUntil(10, () -> number[0] != null);
        return number[0];
    }

    private static String dismissDialog() {
        // The message is read before dismissing; later(100) then lets the dismissal finish, so the
        // next lookup finds the next dialog, not this one.
        String message = dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        later(100);
        return message;
    }
}
