package com.veltatro.android.user;

import static com.veltatro.android.user.OrdersTestSupport.bookFlight;
import static com.veltatro.android.user.OrdersTestSupport.bookHotel;
import static com.veltatro.android.user.OrdersTestSupport.bookTrain;
import static com.veltatro.android.user.OrdersTestSupport.clickRow;
import static com.veltatro.android.user.OrdersTestSupport.confirmLastDialog;
import static com.veltatro.android.user.OrdersTestSupport.shows;
import static com.veltatro.android.user.OrdersTestSupport.waitShows;
import static com.veltatro.android.user.OrdersTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.activity.UserOrderListActivity;
import com.veltatro.android.user.activity.UserRecentOrderActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hirondelle.date4j.DateTime;

import java.time.LocalDate;

/**
 * Me → recent orders → all orders (flight, hotel, train, taxi and parking tabs) → an order's
 * detail → cancel, with the stand-in's order state and the list following.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    @After
    public void close() {
        AppRunner.closeAll();
    }

    @Test
    public void recentOrdersThenAllOrdersThenCancelEachKind() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String flightId = bookFlight(token, "李四", 5);
        String hotelId = bookHotel(token, 6);
        String trainId = bookTrain(token, 7, "李四");
        OrdersTestSupport.callTaxi(token, "首都机场T3", "国贸大厦");
        OrdersTestSupport.bookParking("T2", 8);

        // Me → my orders
        final UserRecentOrderActivity recent = AppRunner.launch(UserRecentOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRecentOrderActivity.class));
        waitShows(recent, "CA1501", "北京王府井商务酒店", "G1");

        AppRunner.click(recent.findViewById(R.id.all_order));
        final UserOrderListActivity all = AppRunner.next(recent);
        // the flight, hotel, train, taxi and parking tabs
        waitShows(all, "CA1501", "北京王府井商务酒店", "G1", "国贸大厦", "北京首都国际机场 T2");

        // the flight: detail, cancel, the list reloads with the new state
        clickRow(all.getWindow().getDecorView(), "CA1501", R.id.content_layout);
        Intent started = shadowOf(all).peekNextStartedActivity();
        final FlightOrderDetailActivity flight = AppRunner.next(all);
        waitUntil(() -> shows(flight, flightId));
        // unpaid (the stand-in's 待支付): the pay button shows
        assertEquals(View.VISIBLE, flight.findViewById(R.id.pay_btn).getVisibility());
        AppRunner.click(flight.findViewById(R.id.cancel_btn));
        confirmLastDialog();
        waitUntil(flight::isFinishing);
        assertEquals(4, OrdersTestSupport.orderStatus(token, "flight_1_5/GetOrderList1_2", "OrderID", flightId));
        OrdersTestSupport.returnResult(all, started, flight);
        waitUntil(() -> shows(all, "已取消"));

        // the hotel: the cancel asks for a reason
        clickRow(all.getWindow().getDecorView(), "北京王府井商务酒店", R.id.content_layout);
        final HotelOrderDetailActivity hotel = AppRunner.next(all);
        waitUntil(() -> shows(hotel, hotelId));
        // confirmed, paid at the hotel and free to cancel until the day: the cancel button shows
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.cancel_btn).getVisibility());
        AppRunner.click(hotel.findViewById(R.id.cancel_btn));
        confirmLastDialog();
        waitUntil(hotel::isFinishing);
        assertEquals(2, OrdersTestSupport.hotelStatus(token, hotelId));

        // the train: the cancel asks for a reason too, and the stand-in keeps it
        clickRow(all.getWindow().getDecorView(), "G1", R.id.train_content_layout);
        final TrainOrderDetailActivity train = AppRunner.next(all);
        waitUntil(() -> shows(train, trainId));
        AppRunner.click(train.findViewById(R.id.cancel_btn));
        confirmLastDialog();
        waitUntil(train::isFinishing);
        JsonObject order = OrdersTestSupport.trainOrder(token, trainId);
        assertEquals(6, order.get("Status").getAsInt());
        assertTrue(order.get("CancelReason").getAsString().length() > 0);
    }

    /** A parked car's pick-up is booked; from the parking order's detail the user moves it to another day. */
    @Test
    public void moveAParkingPickUpToAnotherDay() {
        OrdersTestSupport.login("lisi", "abc123");
        String number = OrdersTestSupport.bookParking("T3", 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", number);
        // the valet takes the car and parks it (one state on per poll), then the pick-up is booked
        for (int i = 0; i < 4; i++) {
            OrdersTestSupport.post("Order/FindOrderDetail", order);
        }
        JsonObject pick = order.deepCopy();
        pick.addProperty("pickTime", LocalDate.now().plusDays(3) + " 18:00");
        OrdersTestSupport.post("Order/TakeCar", pick);

        // the order list opens the detail with the order number
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParkOrderDetailActivity.class);
        open.putExtra("tag", 2);
        open.putExtra("park", number);
        final ParkOrderDetailActivity detail = AppRunner.launch(ParkOrderDetailActivity.class, open);
        waitUntil(() -> shows(detail, number));
        AppRunner.click(detail.findViewById(R.id.get_car_time));
        AppRunner.click(detail.findViewById(R.id.select_date_layout));
        LocalDate day = LocalDate.now().plusDays(5);
        ((ParkDatePickFragment) detail.getFragmentManager().findFragmentByTag("DatePickerFragment"))
                .onDateRangeSelected(DateTime.forDateOnly(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), null);
        AppRunner.idle();
        AppRunner.click(detail.findViewById(R.id.confirm_btn));
        // the pick-up, not the parking time, moves
        waitUntil(() -> parkOrder(number).get("takeCarAppointment").getAsString().startsWith(day.toString()));
        // the detail shows it; back tells the list the new time
        waitUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.get_car_time)).getText().toString()
                .startsWith(day.toString()));
        detail.onBackPressed();
        assertEquals(9, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getStringExtra("time").startsWith(day.toString()));
    }

    /** On a phone set to German (decimal comma), a hotel order's detail opens and shows its nightly price. */
    @Test
    @Config(qualifiers = "de")
    public void aHotelOrderDetailOpensOnAPhoneThatWritesADecimalComma() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String hotelId = bookHotel(token, 9);

        // the order list opens the detail with the order id
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelOrderDetailActivity.class);
        open.putExtra("orderId", hotelId);
        final HotelOrderDetailActivity hotel = AppRunner.launch(HotelOrderDetailActivity.class, open);
        waitUntil(() -> shows(hotel, hotelId));
        // 560 a night for the one room, a fifth more on a Friday or Saturday night
        java.time.DayOfWeek night = LocalDate.now().plusDays(9).getDayOfWeek();
        String price = night == java.time.DayOfWeek.FRIDAY || night == java.time.DayOfWeek.SATURDAY ? "￥672" : "￥560";
        assertEquals(price, ((android.widget.TextView) hotel.findViewById(R.id.single_price)).getText().toString());
    }

    /** The hotel of an order opens its detail, which lists each service of a comma list as a row. */
    @Test
    public void aHotelOrderOpensItsHotelWithEachServiceOnARow() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String hotelId = bookHotel(token, 10);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelOrderDetailActivity.class);
        open.putExtra("orderId", hotelId);
        final HotelOrderDetailActivity order = AppRunner.launch(HotelOrderDetailActivity.class, open);
        waitUntil(() -> shows(order, hotelId));
        AppRunner.click(order.findViewById(R.id.hotel_layout));
        HotelDetailActivity detail = AppRunner.next(order);
        final View services = detail.findViewById(R.id.service_list);
        waitUntil(() -> ((android.view.ViewGroup) services).getChildCount() > 0);
        assertEquals(java.util.Arrays.asList("24小时前台", "行李寄存", "叫醒服务"), OrdersTestSupport.texts(services));
    }

    private static JsonObject parkOrder(String number) {
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", 1);
        for (com.google.gson.JsonElement o : OrdersTestSupport.post("Order/FindOrderList", page)
                .getAsJsonObject("result").getAsJsonArray("orderCollection")) {
            if (number.equals(o.getAsJsonObject().get("orderNumber").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no parking order " + number);
    }

    /** A called car has its driver; the taxi tab of all orders shows the car type beside the driver. */
    @Test
    public void taxiOrderWithADriverShowsItsCarTypeInTheList() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        OrdersTestSupport.callTaxi(token, "首都机场T2", "北京南站");
        JsonObject page = new JsonObject();
        page.addProperty("order_pay_status", 0);
        page.addProperty("page_index", 1);
        page.addProperty("page_size", 20);
        String id = null;
        for (com.google.gson.JsonElement o : OrdersTestSupport.call(token, "SpecialCar_1_3/NewOrderList", page)
                .getAsJsonObject("zcOrderList").getAsJsonArray("Items")) {
            if ("北京南站".equals(o.getAsJsonObject().get("DestAddr").getAsString())) {
                id = o.getAsJsonObject().get("OrderId").getAsString();
            }
        }
        // the partner finds a driver (one state on per poll after the first)
        JsonObject status = new JsonObject();
        status.addProperty("order_id", id);
        OrdersTestSupport.call(token, "SpecialCar_1_3/GetStatusByOrderId", status);
        OrdersTestSupport.call(token, "SpecialCar_1_3/GetStatusByOrderId", status);

        final UserRecentOrderActivity recent = AppRunner.launch(UserRecentOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRecentOrderActivity.class));
        AppRunner.click(recent.findViewById(R.id.all_order));
        final UserOrderListActivity all = AppRunner.next(recent);
        waitShows(all, "北京南站");
        android.view.ViewGroup list = (android.view.ViewGroup) all.findViewById(R.id.taxi_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "北京南站")) {
                row = list.getChildAt(i);
            }
        }
        String plate = ((android.widget.TextView) row.findViewById(R.id.driver_car_plate)).getText().toString();
        assertTrue(plate, plate.trim().length() > 0);
        assertEquals("舒适型", ((android.widget.TextView) row.findViewById(R.id.taxi_car_type)).getText().toString());
    }
}
