/*
 * Checks approval and partial-refund rules through the approver's and the traveller's screens,
 * against the backend started once for the class. Tests log in as both a traveller and an approver
 * and book orders on distinct days ahead, so list rows can be found by their date. They then drive
 * list or detail activities, calling backend endpoints directly both to change state outside the
 * screen and to read the result. Helpers open an approval detail by its approval id, look that id
 * up from an order id, dump an approval list as text, run a rejection with the reason at position
 * 1 and read the current dialog's message.
 */
package com.veltatro.android.user;

import static com.veltatro.android.user.OrdersTestSupport.bookFlight;
import static com.veltatro.android.user.OrdersTestSupport.bookTrain;
import static com.veltatro.android.user.OrdersTestSupport.clickRow;
import static com.veltatro.android.user.OrdersTestSupport.lastDialog;
import static com.veltatro.android.user.OrdersTestSupport.shows;
import static com.veltatro.android.user.OrdersTestSupport.waitShows;
import static com.veltatro.android.user.OrdersTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.activity.SelectApprovalGroupActivity;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.ApprovalOrderListActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * The rules the order and approval jobs rest on: a rejection needs a reason and cancels the
 * booking; the server's answers 120006 (already decided) and 120007 (the traveller cancelled)
 * bring their prompts; forwarding hands the approval to the chosen department's approver; a train
 * order can be refunded for some of its passengers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * One backend serves the whole class; each test books its own orders on its own day.
     */
    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    @After
    public void close() {
        // Every screen is closed after a test, so lastDialog in the next test cannot return a
        // dialog left from this one.
        AppRunner.closeAll();
    }

    @Test
    public void aRejectionNeedsAReasonAndCancelsTheBooking() {
        // The traveller's token reads the order's status; the approver's token is used for the
        // approval list checked at the end.
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        String orderId = bookFlight(traveller, "张三", 31);
        // The booked day as an ISO date is the text the list row shows, and clickRow finds the row
        // by it.
        String day = LocalDate.now().plusDays(31).toString();

        String approver = OrdersTestSupport.login("lisi", "abc123");
        final ApprovalOrderListActivity list = AppRunner.launch(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovalOrderListActivity.class));
        waitShows(list, day);
        // the reasons come from the server before the dialog can offer them
        OrdersTestSupport.later(1000);
        clickRow(list.getWindow().getDecorView(), day, R.id.reject_approval);
        MaterialDialog dialog = lastDialog();

        // no reason chosen: the dialog stays and nothing is sent
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
        // The dialog stays open and the order status is still the 0 it had right after booking, so
        // nothing reached the backend.
        assertTrue(dialog.isShowing());
        assertEquals(0, OrdersTestSupport.orderStatus(traveller, "flight_1_5/GetOrderList1_2", "OrderID", orderId));

        Spinner reasons = (Spinner) dialog.getCustomView().findViewById(R.id.spinner_reason);
        // Position 0 is what the spinner held when the dialog refused, so position 1 is chosen as
        // a real reason.
        reasons.setSelection(1);
        // idle lets the spinner's selection callback run before the positive button reads it.
        AppRunner.idle();
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
        // 4 is the status the rejection leaves on the booking, as the test name says it is
        // cancelled.
        waitUntil(() -> OrdersTestSupport.orderStatus(traveller, "flight_1_5/GetOrderList1_2", "OrderID", orderId) == 4);
        // it has left the approvals waiting for him
        assertFalse(pendingFor(approver).contains(orderId));
    }

    @Test
    public void decidedOrWithdrawnApprovalsBringTheirPrompts() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        String passed = bookFlight(traveller, "张三", 32);
        String withdrawn = bookFlight(traveller, "张三", 33);

        String approver = OrdersTestSupport.login("lisi", "abc123");
        // Both details are opened before the state changes, so each screen still holds the
        // approval as it was when reject is tapped.
        ApprovalDetailActivity first = openDetail(approver, passed);
        ApprovalDetailActivity second = openDetail(approver, withdrawn);

        // meanwhile the first is passed elsewhere and the second's order cancelled by its traveller
        JsonObject pass = new JsonObject();
        // The first approval is passed through the endpoint directly, outside the open detail
        // screen.
        pass.addProperty("approvalId", approvalId(approver, passed));
        pass.addProperty("uid", "U1002");
        OrdersTestSupport.call(approver, "user_1_5/ApprovedApproval", pass);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("OrderID", withdrawn);
        // The second order is cancelled with the traveller's token, not the approver's.
        OrdersTestSupport.call(traveller, "flight_1_5/CancelOrder", cancel);

        reject(first);
        // Each rejection gets its own server answer, and the prompt text tells the two apart: one
        // for an approval already decided, one for a cancelled order.
        waitUntil(() -> dialogSays("该审批单已处理"));
        reject(second);
        waitUntil(() -> dialogSays("订单已取消，审批已撤销"));
    }

    @Test
    public void forwardingHandsTheApprovalToTheChosenDepartmentsApprover() {
        String traveller = OrdersTestSupport.login("zhangsan", "abc123");
        String orderId = bookFlight(traveller, "张三", 34);
        String approver = OrdersTestSupport.login("lisi", "abc123");
        int approvalId = approvalId(approver, orderId);
        ApprovalDetailActivity detail = openDetail(approver, orderId);

        // nothing on the screen opens it: the detail's own entry point
        detail.openApprovalGroup();
        // idle lets the start request run, so AppRunner.next can return the group selection
        // screen.
        AppRunner.idle();
        final SelectApprovalGroupActivity groups = AppRunner.next(detail);
        // The second tab is the one where 财务部 is listed; the test waits for it, since the tab's
        // list loads after selection.
        TabLayoutTabs.select(groups, 1);
        waitShows(groups, "财务部");
        clickRow(groups.getWindow().getDecorView(), "财务部", R.id.radio_button);
        AppRunner.click(groups.findViewById(R.id.confirm_btn));
        // Confirming finishes the selection screen; only after that is the backend's approval
        // record read.
        waitUntil(groups::isFinishing);

        JsonObject info = new JsonObject();
        info.addProperty("approvalId", approvalId);
        JsonObject dto = OrdersTestSupport.call(approver, "user_1_5/GetApprovalInfo", info).getAsJsonObject("approvalInfo");
        // The approval's current approver is now U1003, and it no longer shows in lisi's list.
        assertEquals("U1003", dto.get("CurrentApprovalUID").getAsString());
        assertFalse(pendingFor(approver).contains(orderId));
    }

    @Test
    public void aTrainOrderIsRefundedForOneOfItsPassengers() {
        String token = OrdersTestSupport.login("lisi", "abc123");
        String orderId = bookTrain(token, 35, "李四", "王五");
        OrdersTestSupport.payFromDeposit(token, orderId);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final TrainOrderDetailActivity detail = AppRunner.launch(TrainOrderDetailActivity.class, open);
        waitShows(detail, orderId);
        AppRunner.click(detail.findViewById(R.id.refund_btn));
        MaterialDialog dialog = lastDialog();
        ViewGroup passengers = (ViewGroup) dialog.getCustomView().findViewById(R.id.passengerList_layout);
        // Two rows are checked first, so that index 1 is sure to be the second passenger, 王五.
        assertEquals(2, passengers.getChildCount());
        AppRunner.click(passengers.getChildAt(1));
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
        // The test waits for order status 10, then expects the first passenger to keep status 1
        // and the second to have status 7.
        waitUntil(() -> OrdersTestSupport.trainOrder(token, orderId).get("Status").getAsInt() == 10);
        JsonObject order = OrdersTestSupport.trainOrder(token, orderId);
        assertEquals(1, order.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("Status").getAsInt());
        assertEquals(7, order.getAsJsonArray("Passengers").get(1).getAsJsonObject().get("Status").getAsInt());
    }

    // ---- helpers ----

    private static ApprovalDetailActivity openDetail(String token, String orderId) {
        // Opens the approval detail for the order's approval id as a user approval. It waits until
        // the action buttons show, then waits a further second before returning.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class);
        open.putExtra("approvalId", approvalId(token, orderId));
        open.putExtra("isUserApproval", true);
        final ApprovalDetailActivity detail = AppRunner.launch(ApprovalDetailActivity.class, open);
        // The button layout becomes visible only once the detail has loaded, so reject can be
        // tapped after this.
        waitUntil(() -> detail.findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE);
        OrdersTestSupport.later(1000);
        return detail;
    }

    /**
     * Asks the backend for the approval id of an order; the Result string is parsed as an int, and
     * a non-numeric value fails the test with NumberFormatException.
     */
    private static int approvalId(String token, String orderId) {
        JsonObject json = new JsonObject();
        json.addProperty("OrderId", orderId);
        return Integer.parseInt(OrdersTestSupport.call(token, "user_1_5/GetApprvoalIDByOrderID", json).get("Result").getAsString());
    }

    /**
     * Returns the first page of up to 50 approvals as raw JSON text, for substring checks; an
     * approval beyond the first 50 would not appear.
     */
    private static String pendingFor(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("pageIndex", 1);
        json.addProperty("pageSize", 50);
        return OrdersTestSupport.call(token, "user_1_5/GetOperatedApprovalList", json).toString();
    }

    /** Rejects from the detail with the first reason offered. */
    private static void reject(ApprovalDetailActivity detail) {
        // Follows the same steps as the first test: reject, pick the reason at position 1, let the
        // spinner settle, then confirm.
        AppRunner.click(detail.findViewById(R.id.reject_btn));
        MaterialDialog dialog = lastDialog();
        ((Spinner) dialog.getCustomView().findViewById(R.id.spinner_reason)).setSelection(1);
        AppRunner.idle();
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Checks that the dialog is showing and has a content view, which a custom-view dialog such as
     * the reject dialog lacks. Until the prompt with the text appears, the result stays false and
     * waitUntil keeps polling.
     */
    private static boolean dialogSays(String text) {
        MaterialDialog dialog = lastDialog();
        return dialog.isShowing() && dialog.getContentView() != null
                && dialog.getContentView().getText().toString().contains(text);
    }

    /** Selects a tab of the screen's TabLayout as a tap on it does. */
    private static final class TabLayoutTabs {
        /**
         * Selects the tab at the given index, then idles so the tab's listener and any loading it
         * starts can run.
         */
        static void select(android.app.Activity activity, int index) {
            android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) activity.findViewById(R.id.tabs);
            tabs.getTabAt(index).select();
            AppRunner.idle();
        }
    }
}
