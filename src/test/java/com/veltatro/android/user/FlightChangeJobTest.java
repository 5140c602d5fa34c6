/*
 * Drives a flight order's change and refund screens end to end under Robolectric, against a
 * backend that the class starts once. Each test logs in, then books and pays an order directly
 * through backend calls. It then launches FlightOrderDetailActivity with the order id and works
 * through the screens by clicks, with waitUntil between steps. Results are checked on screen and
 * also by reading the order back with the order helper, the same list call the order screens use.
 * The @After hook closes every activity, so no screen from one test is left over for the next.
 */
package com.veltatro.android.user;

import static com.veltatro.android.user.OrdersTestSupport.clickText;
import static com.veltatro.android.user.OrdersTestSupport.layout;
import static com.veltatro.android.user.OrdersTestSupport.shows;
import static com.veltatro.android.user.OrdersTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.ApplyChangeRequest;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.user.activity.FlightApplyChangeActivity;
import com.veltatro.android.user.activity.FlightChangeInfoActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.change.ChangeTicketPresenter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import hirondelle.date4j.DateTime;

/**
 * an issued ticket's detail → change (the form warns until a passenger and a flight are
 * chosen): the candidate flights of a new day with their change
 * rules, one picked and the change applied; the change then shows with its fee, paid through the
 * pay flow from the company's account. And → refund: of two passengers, the one ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeJobTest {

    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    /**
     * Runs after each test so that the AppRunner.next lookups in the next test cannot pick up
     * activities still open from the one before.
     */
    @After
    public void close() {
        AppRunner.closeAll();
    }

    @Test
    public void changeAnIssuedTicketToAnotherDayAndPayTheFee() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        // fare class M: a change costs 10% of the fare
        String orderId = OrdersTestSupport.bookFlight(token, "李四", 20, "M");
        OrdersTestSupport.payFromDeposit(token, orderId);
        JsonObject pwd = new JsonObject();
        pwd.addProperty("pwd", "654321");
        // Sets the company pay password through the backend before any screen opens; the password
        // typed into the pay dialog near the end must be this same value or the payment step
        // fails.
        OrdersTestSupport.call(token, "user_1_5/SetCorpPayInfo", pwd);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class, open);
        waitUntil(() -> shows(detail, orderId));
        AppRunner.click(detail.findViewById(R.id.change_btn));
        final FlightApplyChangeActivity apply = AppRunner.next(detail);

        // nothing chosen: the form warns
        AppRunner.click(apply.findViewById(R.id.submit_btn));
        // The form checks the passenger before the flight, so the first submit reports the missing
        // passenger and the second reports the missing flight.
        assertEquals("请选择需要改签的登机人", OrdersTestSupport.lastDialog().getContentView().getText().toString());
        OrdersTestSupport.lastDialog().dismiss();

        // the passenger, then a new day's flights
        clickText(apply.findViewById(R.id.flight_passenger_layout), "李四");
        AppRunner.click(apply.findViewById(R.id.submit_btn));
        assertEquals("请选择要改签的航班", OrdersTestSupport.lastDialog().getContentView().getText().toString());
        OrdersTestSupport.lastDialog().dismiss();
        AppRunner.click(apply.findViewById(R.id.to_change_flight_fragment));
        final View flights = apply.findViewById(R.id.change_flight_fragment);
        AppRunner.click(flights.findViewById(R.id.change_date_layout));
        // Calls the picker's callback directly with a null range end instead of driving its
        // calendar, and the idle step lets the flight list reload for the new day.
        DatePickerFragment picker = (DatePickerFragment) picker(apply);
        // The new day is computed from today so that the test never depends on a fixed calendar
        // date.
        LocalDate day = LocalDate.now().plusDays(21);
        picker.onDateRangeSelected(DateTime.forDateOnly(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), null);
        AppRunner.idle();
        waitUntil(() -> shows(flights, "HU7605"));

        // a flight's change rules, then the flight itself
        layout(flights);
        View row = rowShowing(flights, "HU7605");
        AppRunner.click(row.findViewById(R.id.class_rule));
        final MaterialDialog rules = OrdersTestSupport.lastDialog();
        waitUntil(() -> shows(rules.getCustomView(), "改期"));
        rules.dismiss();
        // the list is laid out again on screen: the row, scrolled to once more
        layout(flights);
        AppRunner.click(rowShowing(flights, "HU7605").findViewById(R.id.class_layout));
        assertTrue(shows(apply, "HU7605"));
        assertTrue(shows(apply, "北京首都国际机场T1 - 上海虹桥国际机场T2"));

        AppRunner.click(apply.findViewById(R.id.submit_btn));
        // A successful submit finishes the form, so waiting for isFinishing is the signal that the
        // change request went through.
        waitUntil(apply::isFinishing);

        // the order detail reloads with the change; its page shows the fee
        waitUntil(() -> shows(detail, "待支付"));
        android.view.ViewGroup changes = (android.view.ViewGroup) detail.findViewById(R.id.endorseList_layout);
        AppRunner.click(changes.getChildAt(0).findViewById(R.id.switch_layout));
        final FlightChangeInfoActivity change = AppRunner.next(detail);
        // CA1501's full fare is 1240; class M sells at 70%, in tens
        int fare = (int) Math.round(1240 * 7.0 / 100.0) * 10;
        String fee = String.valueOf(Math.round(fare * 0.1));
        assertTrue(OrdersTestSupport.texts(change.getWindow().getDecorView()).toString(),
                shows(change, "/¥" + fee));

        // pay: the company's pre-deposit account, the pay password
        AppRunner.click(change.findViewById(R.id.pay_btn));
        // The pay button first opens a list dialog of pay methods; entry 0 is taken, and the list
        // is laid out before the click so that the row exists.
        waitUntil(() -> OrdersTestSupport.lastDialog().getListView() != null);
        ListView methods = OrdersTestSupport.lastDialog().getListView();
        layout(methods);
        AppRunner.clickItem(methods, 0);
        waitUntil(() -> OrdersTestSupport.lastDialog().getCustomView() != null
                && OrdersTestSupport.lastDialog().getCustomView().findViewById(R.id.password_edit) != null);
        MaterialDialog password = OrdersTestSupport.lastDialog();
        ((EditText) password.getCustomView().findViewById(R.id.password_edit)).setText("654321");
        AppRunner.click(password.getActionButton(DialogAction.POSITIVE));
        // The hidden pay button only shows that the page changed; the status read back from the
        // backend confirms that the change was actually settled.
        waitUntil(() -> change.findViewById(R.id.pay_btn).getVisibility() != View.VISIBLE);
        assertEquals("已改签", changeStatus(token, orderId));
    }

    @Test
    public void refundOneOfTwoPassengers() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String orderId = OrdersTestSupport.bookFlight(token, "李四,张三", 22, "Y");
        OrdersTestSupport.payFromDeposit(token, orderId);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class, open);
        waitUntil(() -> shows(detail, orderId));
        // 张三 ticked, with a reason
        AppRunner.click(detail.findViewById(R.id.return_btn));
        // The refund dialog is a MaterialDialog whose custom view holds the passenger ticks and
        // the reason field. The positive button sends the refund for the ticked passengers only.
        MaterialDialog refund = OrdersTestSupport.lastDialog();
        clickText(refund.getCustomView().findViewById(R.id.passengerList_layout), "张三");
        ((EditText) refund.getCustomView().findViewById(R.id.remark_reason_edit)).setText("行程取消");
        AppRunner.click(refund.getActionButton(DialogAction.POSITIVE));

        // only 张三 is refunded: 李四 keeps a ticket, and the order stays issued
        waitUntil(detail::isFinishing);
        // Reads the order back from the backend rather than from the screen, since the detail
        // screen finishes after the refund is sent.
        JsonObject order = order(token, orderId);
        assertEquals(3, order.get("Status").getAsInt());
        for (com.google.gson.JsonElement p : order.getAsJsonArray("FltPassengers")) {
            String name = p.getAsJsonObject().get("PassengerName").getAsString();
            // Each passenger is checked by name, so the order of FltPassengers in the response
            // does not matter.
            assertEquals(name, "张三".equals(name) ? 9 : 1, p.getAsJsonObject().get("Status").getAsInt());
        }
    }

    @Test
    public void aChangeByWishesWithNoClassChosenAsksForNoClass() throws Exception {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String orderId = OrdersTestSupport.bookFlight(token, "李四", 23, "Y");
        OrdersTestSupport.payFromDeposit(token, orderId);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class, open);
        waitUntil(() -> shows(detail, orderId));
        AppRunner.click(detail.findViewById(R.id.change_btn));
        final FlightApplyChangeActivity apply = AppRunner.next(detail);

        // the passenger, then wishes instead of a flight, with no class chosen
        clickText(apply.findViewById(R.id.flight_passenger_layout), "李四");
        AppRunner.click(apply.findViewById(R.id.current_flight_switch));
        final ApplyChangeRequest[] sent = new ApplyChangeRequest[1];
        // Swaps the activity's private dataManager field for a presenter whose applyChange only
        // records the request, so the click never reaches the backend. If the field is renamed,
        // getDeclaredField throws and the test fails with that exception.
        java.lang.reflect.Field presenter = FlightApplyChangeActivity.class.getDeclaredField("dataManager");
        presenter.setAccessible(true);
        presenter.set(apply, new ChangeTicketPresenter(apply.getApplicationContext()) {
            @Override
            public void applyChange(ApplyChangeRequest request, Context context, ProgressDialogFragment dialog) {
                sent[0] = request;
            }
        });
        // The submit calls applyChange on the same thread, so sent[0] is already set when the
        // asserts run; if submit never reaches applyChange, sent[0] stays null and the first
        // assert throws NullPointerException.
        AppRunner.click(apply.findViewById(R.id.submit_btn));
        assertEquals(0, sent[0].operateType);
        assertEquals("", sent[0].expClass);
    }

    private static Fragment picker(FlightApplyChangeActivity activity) {
        // Searches the platform fragment manager, not the support one, because DatePickerFragment
        // is added there; the first match is returned.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DatePickerFragment) {
                return f;
            }
        }
        throw new AssertionError("no date picker");
    }

    /** The order as the stand-in keeps it, read the way the order screens read it. */
    private static JsonObject order(String token, String orderId) {
        // The list call is filtered by OrderID, with page 1 of size 10. Item 0 is taken, which
        // assumes the id matches exactly one order.
        JsonObject json = new JsonObject();
        json.addProperty("OrderID", orderId);
        json.addProperty("PageNumber", 1);
        json.addProperty("PageSize", 10);
        return OrdersTestSupport.call(token, "flight_1_5/GetOrderList1_2", json)
                .getAsJsonObject("orderLists").getAsJsonArray("Items").get(0).getAsJsonObject();
    }

    /** The first cabin row under the flight's row, the one whose texts include the flight number. */
    private static View rowShowing(View flights, String text) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) flights.findViewById(R.id.flight_info_layout);
        // Stops one child short of the end so that getChildAt(i + 1) always exists. The row
        // returned is the one after the match, not the match itself, and only children that are
        // currently laid out are searched.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i + 1);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String changeStatus(String token, String orderId) {
        // Only the first entry of Changes is read, which works because each test books a fresh
        // order with at most one change.
        return order(token, orderId).getAsJsonArray("Changes").get(0).getAsJsonObject().get("ChangeStatusStr").getAsString();
    }
}
