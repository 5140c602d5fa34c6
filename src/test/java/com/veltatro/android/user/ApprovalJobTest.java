/*
 * Runs approval flows across two logins: the traveller books a flight or hotel through
 * OrdersTestSupport, then the approver finds it in the approval list, opens its detail and passes,
 * rejects or forwards it. Each test books a different number of days ahead, and rows are found by
 * that day's date text, so orders left by other tests are not picked up. The traveller's login
 * result is kept and used to query order status after the UI has switched to the approver. The
 * backend starts once per class, and every activity is closed after each test.
 */
package com.veltatro.android.user;

import static com.veltatro.android.user.OrdersTestSupport.bookFlight;
import static com.veltatro.android.user.OrdersTestSupport.clickRow;
import static com.veltatro.android.user.OrdersTestSupport.shows;
import static com.veltatro.android.user.OrdersTestSupport.waitShows;
import static com.veltatro.android.user.OrdersTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.common.activity.SelectApprovalGroupActivity;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.ApprovalOrderListActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * a traveller whose policy needs approval books a flight; his approver finds it under Me →
 * my approvals, opens it and passes it (or forwards it); the booking's order detail then shows the
 * decision.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobTest {

    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    @After
    public void close() {
        // Closing all activities after each test keeps screens from one test from answering waits
        // in the next.
        AppRunner.closeAll();
    }

    @Test
    public void approverPassesAFlightBookedByHisTraveller() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        // The flight is booked 11 days ahead, and the same offset gives the ISO date string used
        // to find this order's row.
        String orderId = bookFlight(traveller, "张三", 11);
        String day = LocalDate.now().plusDays(11).toString();
        // Status 0 is the flight's state before any decision; later it is expected to become 1
        // once the approver passes it.
        assertEquals(0, OrdersTestSupport.orderStatus(traveller, "flight_1_5/GetOrderList1_2", "OrderID", orderId));

        // the booking's "view approval" (OrderResultActivity) opens the list on the traveller's requests
        Intent view = new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class);
        // Index 0 opens the list on the traveller's own requests, and the new booking's date must
        // show there before the approver logs in.
        view.putExtra("index", 0);
        final ApprovalOrderListActivity mine = AppRunner.launch(ApprovalOrderListActivity.class, view);
        waitShows(mine, day);

        // From this login on, screens act as the approver, while the traveller value from the
        // first login is still used for status queries.
        OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitUntil(() -> shows(list, day));

        // The row is found by its date text and clicked through its item_layout.
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final ApprovalDetailActivity detail = AppRunner.next(list);
        waitUntil(() -> shows(detail, day));
        AppRunner.click(detail.findViewById(R.id.approval_btn));
        // The approval button asks for confirmation, and the dialog's positive button sends the
        // decision.
        AppRunner.click(OrdersTestSupport.lastDialog().getActionButton(DialogAction.POSITIVE));
        // Both conditions are awaited together: the decision buttons hide on the detail screen,
        // and the server reports status 1 for the traveller's order.
        waitUntil(() -> detail.findViewById(R.id.btn_layout).getVisibility() != View.VISIBLE
                && OrdersTestSupport.orderStatus(traveller, "flight_1_5/GetOrderList1_2", "OrderID", orderId) == 1);

        // the traveller's order detail shows the approval passed
        OrdersTestSupport.login("zhangsan", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity order = AppRunner.launch(FlightOrderDetailActivity.class, open);
        waitUntil(() -> shows(order, orderId));
        // The order detail must show both the passed-approval text and the approver's name.
        waitShows(order, order.getString(R.string.user_pass_approve), "李四");
    }

    /** The approver forwards a flight from its detail (转交) to another department's approver. */
    @Test
    public void approverForwardsAFlightToAnotherDepartment() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        bookFlight(traveller, "张三", 13);
        String day = LocalDate.now().plusDays(13).toString();

        String approver = OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitUntil(() -> shows(list, day));
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final ApprovalDetailActivity detail = AppRunner.next(list);
        waitUntil(() -> shows(detail, day));
        // On the flight detail, forwarding is reached by its visible text and not by an id.
        OrdersTestSupport.clickText(detail.getWindow().getDecorView(), "转交");
        final SelectApprovalGroupActivity groups = AppRunner.next(detail);
        waitShows(groups, "财务部");
        // The department row is chosen by clicking its radio button, then confirmed; the picker
        // finishing shows the forward was accepted.
        clickRow(groups.getWindow().getDecorView(), "财务部", R.id.radio_button);
        AppRunner.click(groups.findViewById(R.id.confirm_btn));
        waitUntil(groups::isFinishing);

        JsonObject ask = new JsonObject();
        // The approval id is read from the picker's starting intent; a missing extra yields 0.
        ask.addProperty("approvalId", groups.getIntent().getIntExtra("ApprovalID", 0));
        // The approval is queried directly with the approver's session to check whom it now waits
        // on.
        JsonObject info = OrdersTestSupport.call(approver, "account_1_1/GetApprovalInfo", ask).getAsJsonObject("approvalInfo");
        // 财务部's approver
        assertEquals("U1003", info.get("CurrentApprovalUID").getAsString());
    }

    @Test
    public void approverPassesAHotelBookedByHisTraveller() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        String orderId = OrdersTestSupport.bookHotel(traveller, 12);
        String day = LocalDate.now().plusDays(12).toString();
        // Status 12 is the hotel order's state while it waits for approval, and the next two hotel
        // tests compare against it.
        assertEquals(12, OrdersTestSupport.hotelStatus(traveller, orderId));

        OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        // The hotel row must show both the hotel name and the stay's date before it is clicked.
        waitShows(list, "北京王府井商务酒店", day);
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final HotelApprovalDetailActivity detail = AppRunner.next(list);
        waitShows(detail, "北京王府井商务酒店");
        AppRunner.click(detail.findViewById(R.id.approval_btn));
        AppRunner.click(OrdersTestSupport.lastDialog().getActionButton(DialogAction.POSITIVE));
        // passed: the hotel order goes on to be confirmed
        waitUntil(() -> OrdersTestSupport.hotelStatus(traveller, orderId) != 12);
    }

    /** The approver rejects a hotel but confirms before choosing a reason: he is asked for one. */
    @Test
    public void rejectingAHotelWithoutAReasonAsksForOne() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        String orderId = OrdersTestSupport.bookHotel(traveller, 14);
        String day = LocalDate.now().plusDays(14).toString();

        OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitShows(list, "北京王府井商务酒店", day);
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final HotelApprovalDetailActivity detail = AppRunner.next(list);
        waitShows(detail, "北京王府井商务酒店");
        AppRunner.click(detail.findViewById(R.id.reject_btn));
        MaterialDialog reject = OrdersTestSupport.lastDialog();
        // The reject dialog is confirmed without a reason being chosen.
        AppRunner.click(reject.getActionButton(DialogAction.POSITIVE));
        // the reason dialog stays open, and no progress dialog blocks the screen
        assertTrue(reject.isShowing());
        assertFalse(detail.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProcessingDialogFragment));
        // The order is still at 12, the waiting-for-approval status, on the server as well.
        assertEquals(12, OrdersTestSupport.hotelStatus(traveller, orderId));
    }

    /** The approver forwards a hotel; opened again, its log tells him it was forwarded. */
    @Test
    public void aForwardedHotelShowsAsForwardedToTheForwarder() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        OrdersTestSupport.bookHotel(traveller, 15);
        String day = LocalDate.now().plusDays(15).toString();

        OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitShows(list, "北京王府井商务酒店", day);
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final HotelApprovalDetailActivity detail = AppRunner.next(list);
        waitShows(detail, "北京王府井商务酒店");
        AppRunner.click(detail.findViewById(R.id.forward_btn));
        final SelectApprovalGroupActivity groups = AppRunner.next(detail);
        waitShows(groups, "财务部");
        clickRow(groups.getWindow().getDecorView(), "财务部", R.id.radio_button);
        AppRunner.click(groups.findViewById(R.id.confirm_btn));
        waitUntil(groups::isFinishing);

        // the hotel order's "view approval" opens it by id
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelApprovalDetailActivity.class);
        // The hotel approval detail is reopened by the approval id taken from the picker's intent.
        open.putExtra("approvalId", groups.getIntent().getIntExtra("ApprovalID", 0));
        final HotelApprovalDetailActivity again = AppRunner.launch(HotelApprovalDetailActivity.class, open);
        // The reopened hotel approval must show the forwarded text from R.string.cast_approval
        // next to the hotel name.
        waitShows(again, "北京王府井商务酒店", again.getString(R.string.cast_approval));
    }

    /** The approver forwards a flight; opened again by id, it tells him it was forwarded. */
    @Test
    public void aForwardedFlightShowsAsForwardedToTheForwarder() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        bookFlight(traveller, "张三", 17);
        String day = LocalDate.now().plusDays(17).toString();

        OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitUntil(() -> shows(list, day));
        clickRow(list.getWindow().getDecorView(), day, R.id.item_layout);
        final ApprovalDetailActivity detail = AppRunner.next(list);
        waitUntil(() -> shows(detail, day));
        OrdersTestSupport.clickText(detail.getWindow().getDecorView(), "转交");
        final SelectApprovalGroupActivity groups = AppRunner.next(detail);
        waitShows(groups, "财务部");
        clickRow(groups.getWindow().getDecorView(), "财务部", R.id.radio_button);
        AppRunner.click(groups.findViewById(R.id.confirm_btn));
        waitUntil(groups::isFinishing);

        // the flight order's "view approval" opens it by id
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class);
        open.putExtra("approvalId", groups.getIntent().getIntExtra("ApprovalID", 0));
        final ApprovalDetailActivity again = AppRunner.launch(ApprovalDetailActivity.class, open);
        // The reopened flight approval must show the forwarded text next to its date, mirroring
        // the hotel case.
        waitShows(again, day, again.getString(R.string.cast_approval));
    }
}
