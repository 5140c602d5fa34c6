package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.fragment.SelectPassengerFragment;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J7: a flight from Beijing to Shanghai booked for oneself: the order form fills in the user as
 * passenger and contact, and submitting asks the pay methods, then stores the order with the
 * stand-in; the result page shows it. Booked for a colleague (张三, staff policy), the form first
 * asks the reason for booking late and the approver, and the order waits for approval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FlightBookingJobTest {

    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        FlightTestSupport.freshCityData();
    }

    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    static FlightListActivity searchBeijingShanghai() {
        FlightSearchActivity search = FlightSearchJobTest.openSearch();
        FlightSearchJobTest.chooseCity(search, R.id.edit_depart_city_layout, "北京");
        FlightSearchJobTest.chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        search.findViewById(R.id.search_btn).performClick();
        FlightListActivity list = AppRunner.next(search);
        FlightSearchJobTest.waitForFlights(list);
        return list;
    }

    /** Waits until the order form has loaded the cost centers, contacts and insurance. */
    static void waitForm(final FlightFillOrderActivity form) {
        FlightTestSupport.waitUntil(() -> form.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
    }

    /** Books the first Beijing-Shanghai flight for oneself and opens the result page. */
    static OrderResultActivity bookForMyself() {
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);

        final FlightFillOrderActivity form = AppRunner.next(list);
        waitForm(form);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("李四"));

        form.findViewById(R.id.submit_btn).performClick();
        AppRunner.idle();
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        return AppRunner.launch(OrderResultActivity.class, result);
    }

    @Test
    public void bookForMyselfAndSubmit() {
        OrderResultActivity page = bookForMyself();
        String orderId = page.getIntent().getStringExtra("orderId");
        assertNotNull(orderId);
        // the order the stand-in stored: unpaid, for the amount the page shows
        assertEquals(1, FlightTestSupport.orderStatus(orderId));
        String amount = page.getIntent().getStringExtra("amount");
        assertTrue(AppRunner.texts(page).toString(), AppRunner.texts(page).toString().contains(amount.replace(".00", "")));
    }

    @Test
    public void bookForAColleague() {
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.FOR_OTHERS);

        // the passenger page: the company's staff, pick a colleague, then done
        final SelectPolicyActivity select = AppRunner.next(list);
        final ListView staff = (ListView) select.findViewById(R.id.list);
        FlightTestSupport.waitUntil(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
        FlightTestSupport.clickRow(staff, "张三");
        shadowOf(select).clickMenuItem(R.id.done);
        AppRunner.idle();

        // who travels and whose policy applies, then on to the order form
        final SelectPassengerFragment confirm = (SelectPassengerFragment) select.getFragmentManager()
                .findFragmentByTag("SelectPassengerFragment");
        assertNotNull(confirm);
        ViewGroup executors = (ViewGroup) confirm.getView().findViewById(R.id.executor_list);

        executors.getChildAt(0).findViewById(R.id.content).performClick();
        confirm.getView().findViewById(R.id.btn).performClick();
        FlightTestSupport.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);

        final FlightFillOrderActivity form = AppRunner.next(select);
        waitForm(form);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("张三"));
        // 张三's policy wants bookings 3 days ahead: the form asks for the reason first
        form.findViewById(R.id.submit_btn).performClick();
        AppRunner.idle();
        assertEquals(form.getString(R.string.reason_predays_title), message());
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("您提前1天预订，员工差旅标准要求提前3天预订"));
        chooseFirstReasons(form);
        form.findViewById(R.id.submit_btn).performClick();
        AppRunner.idle();
        // then for the approver: the cost centre's approval check names lisi
        assertEquals(form.getString(R.string.select_approval1), message());
        ViewGroup leaders = (ViewGroup) form.findViewById(R.id.cost_center_leader_layout);
        leaders.getChildAt(0).findViewById(R.id.content).performClick();
        FlightTestSupport.waitUntil(() -> AppRunner.texts(form).contains("该订单需要审批，当前审批人 李四"));
        assertTrue(AppRunner.texts(form).contains(form.getString(R.string.submit_approve)));
        form.findViewById(R.id.submit_btn).performClick();
        AppRunner.idle();
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // stored, waiting for the approver
        assertEquals(0, FlightTestSupport.orderStatus(result.getStringExtra("orderId")));
    }

    /** The text of the message dialog showing last, or null. */
    static String message() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || !(d instanceof com.afollestad.materialdialogs.MaterialDialog)) {
            return null;
        }
        return String.valueOf(((com.afollestad.materialdialogs.MaterialDialog) d).getContentView().getText());
    }

    /** Picks the first reason in each reason list the form shows. */
    static void chooseFirstReasons(FlightFillOrderActivity form) {
        int[][] lists = {{R.id.day_reason, R.id.spinner_days_reason}, {R.id.price_reason, R.id.spinner_price_reason},
                {R.id.discount_reason, R.id.spinner_dicount_reaosn}};
        for (int[] l : lists) {
            if (form.findViewById(l[0]).getVisibility() == android.view.View.VISIBLE) {
                android.widget.Spinner spinner = (android.widget.Spinner) form.findViewById(l[1]);
                spinner.setSelection(1);
                AppRunner.idle();
            }
        }
    }
}
