/*
 * Drives the flight booking screens end to end under Robolectric, against a test backend started
 * once for the whole class, with the same user logged in before each test. Most tests walk one
 * path: a Beijing to Shanghai search, a flight's detail opened and booked for oneself or for
 * others, the order form waited on until its loading fragment is gone, then submitted. Robolectric
 * records the intents an activity starts rather than opening them, so each one is read off the
 * starting activity's shadow and launched by hand. Outcomes are checked through the texts the
 * screens show and through the order status the backend reports: 1 unpaid, 0 waiting for approval,
 * 3 paid.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.business.account.SetCorpPayInfo;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.common.fragment.PayPasswordDialog;
import com.veltatro.android.common.fragment.SelectPassengerFragment;
import com.veltatro.android.flight.activity.FlightEditInsuranceActivity;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * a flight from Beijing to Shanghai booked for oneself: the order form fills in the user as
 * passenger and contact, and submitting asks the pay methods, then stores the order with the
 * stand-in; the result page shows it. Booked for a colleague (张三, staff policy), the form first
 * asks the reason for booking late and the approver, and the order waits for approval. Booked for
 * a passenger added on the passenger page and for 李四, each is charged to a cost centre and the
 * order is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingJobTest {

    /**
     * Runs once for the class, so every test shares one backend and the orders earlier tests
     * stored stay there until the class ends; JUnit fixes no test order, so no test may count on
     * another's orders.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        // The flight search picks its cities from this data, so it must be ready before any test
        // searches.
        FlightTestSupport.freshCityData();
    }

    /** The orders and the pay password kept by the stand-in end with the class. */
    @AfterClass
    public static void stopBackend() {
        // Stopping here rather than after each test keeps the backend and its stored pay password
        // alive across all tests of the class.
        standin.BackendServer.stop();
    }

    /**
     * Logs in again before every test, so each one starts as the same user whatever the previous
     * test did on screen.
     */
    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    /**
     * Shared search path: both cities are chosen on the search screen, the search is started, and
     * the list is returned only once its flights have loaded, so callers can open a row by index
     * at once.
     */
    static FlightListActivity searchBeijingShanghai() {
        FlightSearchActivity search = FlightSearchJobTest.openSearch();
        FlightSearchJobTest.chooseCity(search, R.id.edit_depart_city_layout, "北京");
        FlightSearchJobTest.chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        FlightSearchJobTest.waitForFlights(list);
        return list;
    }

    /** Waits until the order form has loaded the cost centers, contacts and insurance. */
    static void waitForm(final FlightFillOrderActivity form) {
        // The order form shows a fragment tagged "LoadingFragment" while it loads; its absence is
        // taken as the sign that loading has finished.
        FlightTestSupport.waitUntil(() -> form.getFragmentManager().findFragmentByTag("LoadingFragment") == null);
    }

    /** Books the first Beijing-Shanghai flight for oneself and opens the result page. */
    static OrderResultActivity bookForMyself() {
        // Books row 0 of the list, so this always books the first flight shown.
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);

        final FlightFillOrderActivity form = AppRunner.next(list);
        waitForm(form);
        // The form fills in the logged-in user as passenger; the message of the assertion is the
        // full list of texts, so a failure shows what the form held instead.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("李四"));

        AppRunner.click(form.findViewById(R.id.submit_btn));
        // peekNextStartedActivity leaves the intent in place, so the wait can poll without using
        // it up; getNextStartedActivity on the next line then takes it off, leaving nothing behind
        // for later checks.
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // The result page is opened by hand from the captured intent, so it gets the same extras
        // the form put in, such as orderId and amount.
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
        // The page may show the amount without its decimals, so ".00" is dropped before searching:
        // an amount of "1280.00" is looked for as "1280". Other decimals, such as "1280.50", stay
        // as they are.
        assertTrue(AppRunner.texts(page).toString(), AppRunner.texts(page).toString().contains(amount.replace(".00", "")));
        // booked without a delivery: its detail says none is needed
        Intent open = new Intent(page, FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class, open);
        // The detail loads its order asynchronously, so the wait is for the delivery text to
        // appear rather than a single check.
        FlightTestSupport.waitUntil(() -> AppRunner.texts(detail).contains("无需配送"));
    }

    @Test
    public void bookForAColleague() {
        // the home screen keeps the company's remark titles: 出差事由, 项目编号, 备注
        AppRunner.launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // The home screen stores the company's remark titles in preferences as it loads; waiting
        // until that stored list is non-empty makes sure the order form later has titles for its
        // three remark fields.
        FlightTestSupport.waitUntil(() -> !PrefsStore.getRemarkOrder(RuntimeEnvironment.getApplication()).isEmpty());
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.FOR_OTHERS);

        // the passenger page: the company's staff, pick a colleague, then done
        final SelectPolicyActivity select = AppRunner.next(list);
        final ListView staff = (ListView) select.findViewById(R.id.list);
        // The staff list is filled asynchronously; both a non-null adapter and at least one row
        // are needed before a row can be clicked.
        FlightTestSupport.waitUntil(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
        FlightTestSupport.clickRow(staff, "张三");
        // each colleague's row names his policy: 张三 travels under the staff's
        assertTrue(FlightTestSupport.texts(staff).toString(), FlightTestSupport.texts(staff).contains("员工差旅标准，出行审批"));
        // Pressing done on the passenger page adds the fragment tagged "SelectPassengerFragment";
        // the idle step lets that happen before the lookup below.
        shadowOf(select).clickMenuItem(R.id.done);
        AppRunner.idle();

        // who travels and whose policy applies, then on to the order form
        final SelectPassengerFragment confirm = (SelectPassengerFragment) select.getFragmentManager()
                .findFragmentByTag("SelectPassengerFragment");
        assertNotNull(confirm);
        ViewGroup executors = (ViewGroup) confirm.getView().findViewById(R.id.executor_list);

        // The first row of the executor list is tapped, which picks whose travel policy the
        // booking follows.
        AppRunner.click(executors.getChildAt(0).findViewById(R.id.content));
        AppRunner.click(confirm.getView().findViewById(R.id.btn));
        // The confirm button starts the order form asynchronously; the wait is for its intent to
        // be recorded before AppRunner.next takes it.
        FlightTestSupport.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);

        final FlightFillOrderActivity form = AppRunner.next(select);
        waitForm(form);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("张三"));
        // the trip remark, the company's three remarks, a note and the OA number, typed in
        ((TextView) form.findViewById(R.id.travel_remark)).setText("拜访客户");
        ((TextView) form.findViewById(R.id.remarkOne)).setText("华东区年会");
        ((TextView) form.findViewById(R.id.remarkTwo)).setText("P2024");
        ((TextView) form.findViewById(R.id.remarkThree)).setText("同行三人");
        ((TextView) form.findViewById(R.id.additional_edit)).setText("请安排靠窗座位");
        ((TextView) form.findViewById(R.id.oa_remark)).setText("OA2024001");
        // 张三's policy wants bookings 3 days ahead: the form asks for the reason first
        AppRunner.click(form.findViewById(R.id.submit_btn));
        // The first submit does not send the order: the colleague's policy wants bookings three
        // days ahead, so a dialog asks for the reason, and message() reads that dialog's text.
        assertEquals(form.getString(R.string.reason_predays_title), message());
        // The form states how far ahead the booking was made against what the policy wants, here 1
        // day against 3.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("您提前1天预订，员工要求提前3天预订"));
        chooseFirstReasons(form);
        // With the reasons chosen, the second submit gets past the reason check and stops at the
        // next one, the choice of approver.
        AppRunner.click(form.findViewById(R.id.submit_btn));
        // then for the approver: the cost centre's approval check names lisi
        assertEquals(form.getString(R.string.select_approval1), message());
        ViewGroup leaders = (ViewGroup) form.findViewById(R.id.cost_center_leader_layout);
        // Tapping the first leader row sets the cost centre used for approval; the form then looks
        // up the approver, which is why the next line waits rather than asserts.
        AppRunner.click(leaders.getChildAt(0).findViewById(R.id.content));
        FlightTestSupport.waitUntil(() -> AppRunner.texts(form).contains("该订单需要审批，当前审批人 李四"));
        // Once an approver is known the submit button reads as submitting for approval instead of
        // a plain submit.
        assertTrue(AppRunner.texts(form).contains(form.getString(R.string.submit_approve)));
        AppRunner.click(form.findViewById(R.id.submit_btn));
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        // stored, waiting for the approver
        assertEquals(0, FlightTestSupport.orderStatus(result.getStringExtra("orderId")));

        // the order's detail shows the remarks under their titles, the note, the OA number and the order time to the minute
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class,
                new Intent(form, FlightOrderDetailActivity.class).putExtra("orderId", result.getStringExtra("orderId")));
        // The note typed on the form is the last piece waited for; once it shows, the detail has
        // loaded and the other texts can be checked in one go.
        FlightTestSupport.waitUntil(() -> AppRunner.texts(detail).contains("请安排靠窗座位"));
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(java.util.Arrays.asList("备注:拜访客户",
                "出差事由", "华东区年会", "项目编号", "P2024", "备注", "同行三人", "OA单号", "OA2024001")));
        String time = ((TextView) detail.findViewById(R.id.order_create_date)).getText().toString();
        // Two digits each for month, day, hour and minute, so a time such as "03月07日 09:05"
        // passes, while one missing its minutes or with one-digit values fails.
        assertTrue(time, time.matches("\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
    }

    @Test
    public void bookForOthersWithANewPassengerAndLisiThenPay() {
        FlightListActivity list = searchBeijingShanghai();
        // the second flight of the day, whose cheapest class still has two seats
        FlightBookingSteps.openDetailAndBook(list, 1, FlightBookingSteps.FOR_OTHERS);
        final SelectPolicyActivity select = AppRunner.next(list);

        // the contacts tab: a new passenger is added there, and is then selected
        ((android.support.v4.view.ViewPager) select.findViewById(R.id.add_view_pager)).setCurrentItem(1);
        AppRunner.idle();
        final ListView contacts = (ListView) select.findViewById(R.id.contact_list);
        FlightTestSupport.waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        AppRunner.click(select.findViewById(R.id.button_floating_action));
        View add = select.getFragmentManager().findFragmentByTag("UserAddPassengerFragment").getView();
        ((TextView) add.findViewById(R.id.user_passenger_name)).setText("王小明");
        ((TextView) add.findViewById(R.id.user_card_number)).setText("110105199003071239");
        AppRunner.click(add.findViewById(R.id.passenger_submit_btn));
        FlightTestSupport.waitUntil(() -> FlightTestSupport.texts(contacts).contains("王小明"));
        // A passenger added through the form comes back already selected in the contacts list,
        // without a tap.
        assertTrue(selected(contacts, "王小明"));
        // and 李四, tapped
        FlightTestSupport.clickRow(contacts, "李四");
        assertTrue(selected(contacts, "李四"));
        shadowOf(select).clickMenuItem(R.id.done);
        AppRunner.idle();
        View confirm = select.getFragmentManager().findFragmentByTag("SelectPassengerFragment").getView();
        AppRunner.click(((ViewGroup) confirm.findViewById(R.id.executor_list)).getChildAt(0).findViewById(R.id.content));
        AppRunner.click(confirm.findViewById(R.id.btn));
        FlightTestSupport.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);

        // the form charges each to a cost centre; once the approval centre is chosen it needs no approval
        final FlightFillOrderActivity form = AppRunner.next(select);
        waitForm(form);
        // The prompt to choose a cost centre is absent once each passenger is charged to one, so
        // both names showing without that prompt is the check.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).containsAll(java.util.Arrays.asList("王小明", "李四"))
                && !AppRunner.texts(form).contains("请选择成本中心"));
        // the itinerary delivered to lisi's own address, and the first passenger's insurance made the 30 yuan one
        AppRunner.click(form.findViewById(R.id.delivery_switch_pic));
        AppRunner.click(form.findViewById(R.id.delivery_layout));
        View picker = form.getFragmentManager().findFragmentByTag("DeliveryAddressFragment").getView();
        FlightTestSupport.clickRow((ViewGroup) picker.findViewById(R.id.delivery_list), "即时配送");
        // list2 is the address list shown for the delivered method; list1 holds the self-pickup
        // points.
        final RecyclerView addresses = (RecyclerView) picker.findViewById(R.id.list2);
        FlightTestSupport.waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0);
        FlightTestSupport.clickRow(addresses, "李四 13800000002");
        // After an address is chosen, the form shows the chosen method after a colon.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains(":即时配送"));
        AppRunner.click(form.findViewById(R.id.instruction_layout));
        Intent started = shadowOf(form).getNextStartedActivity();
        // The insurance page is launched from the captured intent so that the result it returns
        // can be handed back to the form with the same intent.
        FlightEditInsuranceActivity chooser = AppRunner.launch(FlightEditInsuranceActivity.class, started);
        FlightTestSupport.clickRow((ViewGroup) chooser.findViewById(R.id.flight_insurance_list), "30元航空意外险");
        shadowOf(chooser).clickMenuItem(R.id.confirm);
        // The form gets the chooser's result, which changes the first passenger's insurance before
        // submitting.
        FlightTestSupport.returnResult(form, started, chooser);
        AppRunner.click(form.findViewById(R.id.submit_btn));
        assertEquals(form.getString(R.string.select_approval1), message());
        AppRunner.click(((ViewGroup) form.findViewById(R.id.cost_center_leader_layout)).getChildAt(0).findViewById(R.id.content));
        // With this cost centre chosen the form reports that no approval is needed, so the next
        // submit stores the order at once and status 1 follows.
        FlightTestSupport.waitUntil(() -> AppRunner.texts(form).contains("该订单无需要审批"));
        AppRunner.click(form.findViewById(R.id.submit_btn));
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        final OrderResultActivity page = AppRunner.launch(OrderResultActivity.class, shadowOf(form).getNextStartedActivity());
        String orderId = page.getIntent().getStringExtra("orderId");
        assertEquals(1, FlightTestSupport.orderStatus(orderId));

        // paid from the company's account with the user's pay password
        SetCorpPayInfo password = new SetCorpPayInfo();
        password.password = "246810";
        // A one-element array lets the lambda record that the call finished, since a local
        // variable captured by a lambda must be effectively final.
        final boolean[] set = new boolean[1];
        UserApi.setCorpPayInfo(password).subscribe(r -> set[0] = true);
        FlightTestSupport.waitUntil(() -> set[0]);
        // The pay methods appear only after the page has loaded them, so the company account
        // option can be tapped only once its layout is visible.
        FlightTestSupport.waitUntil(() -> page.findViewById(R.id.pay_way_layout).getVisibility() == View.VISIBLE);
        AppRunner.click(page.findViewById(R.id.corp_pay_advance_view));
        PayPasswordDialog pay = FlightPayJobTest.dialog(page, PayPasswordDialog.class);
        ((TextView) pay.getDialog().findViewById(R.id.password_edit)).setText("246810");
        AppRunner.click(((MaterialDialog) pay.getDialog()).getActionButton(DialogAction.POSITIVE));
        // A started activity after paying is the sign that the payment went through; only then is
        // status 3, the paid state, checked.
        FlightTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(3, FlightTestSupport.orderStatus(orderId));

        // the order's detail names the cost centre each passenger was charged to
        Intent open = new Intent(page, FlightOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class, open);
        // Each of the two passengers shows its own cost centre line, so the line must appear
        // exactly twice.
        FlightTestSupport.waitUntil(() -> java.util.Collections.frequency(AppRunner.texts(detail), "成本中心：研发部") == 2);
        // the delivery, its fee, and the insurances (20 and 30 yuan) it was booked with
        java.util.List<String> shown = AppRunner.texts(detail);
        // The delivery block is one text made of lines: method, address and recipient at its start
        // and the delivery state at its end.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("配送方式: 即时配送\n配送地址: 北京市北京市朝阳区建国路88号\n收件人: 李四")
                && s.endsWith("配送状态: 待配送")));
        // Each value is read as the entry right after its label in the detail's list of texts.
        assertEquals(shown.toString(), "￥15", shown.get(shown.indexOf("配送费") + 1));
        // The two insurances add up: 20 yuan kept for one passenger and 30 yuan chosen for the
        // other give 50.
        assertEquals(shown.toString(), "￥50", shown.get(shown.indexOf("交通意外险") + 1));
    }

    @Test
    public void pickupInsteadOfDeliveryDropsTheFee() {
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);
        final FlightFillOrderActivity form = AppRunner.next(list);
        waitForm(form);
        // The total before any delivery is the baseline both later checks compare against.
        double none = total(form);
        // the itinerary sent to lisi's own address, for 15 yuan
        AppRunner.click(form.findViewById(R.id.delivery_switch_pic));
        AppRunner.click(form.findViewById(R.id.delivery_layout));
        View picker = form.getFragmentManager().findFragmentByTag("DeliveryAddressFragment").getView();
        FlightTestSupport.clickRow((ViewGroup) picker.findViewById(R.id.delivery_list), "即时配送");
        final RecyclerView addresses = (RecyclerView) picker.findViewById(R.id.list2);
        FlightTestSupport.waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0);
        FlightTestSupport.clickRow(addresses, "李四 13800000002");
        // Choosing delivery to an address adds 15 yuan to the total; the 0.001 margin absorbs
        // rounding in the double parsed from the screen.
        assertEquals(none + 15, total(form), 0.001);
        // then picked up instead: no fee
        AppRunner.click(form.findViewById(R.id.delivery_layout));
        View again = form.getFragmentManager().findFragmentByTag("DeliveryAddressFragment").getView();
        FlightTestSupport.clickRow((ViewGroup) again.findViewById(R.id.delivery_list), "行程单自取");
        final RecyclerView points = (RecyclerView) again.findViewById(R.id.list1);
        FlightTestSupport.waitUntil(() -> points.getAdapter() != null && points.getAdapter().getItemCount() > 0);
        // A pickup point has to be picked, not just the pickup method, before the total drops back
        // to the baseline.
        FlightTestSupport.clickRow(points, "公司前台");
        assertEquals(none, total(form), 0.001);
    }

    @Test
    public void roundTripInsuresEachLegOnce() {
        FlightSearchActivity search = FlightSearchJobTest.openSearch();
        FlightSearchJobTest.chooseCity(search, R.id.edit_depart_city_layout, "北京");
        FlightSearchJobTest.chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        ((android.support.design.widget.TabLayout) search.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        AppRunner.idle();
        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        FlightSearchJobTest.waitForFlights(list);
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);
        com.veltatro.android.flight.activity.FlightBackTripListActivity back = AppRunner.next(list);
        FlightSearchJobTest.waitForFlights(back);
        // Booking the first return flight completes both legs and opens the order form for the
        // pair.
        FlightBookingSteps.openDetailAndBook(back, 0, FlightBookingSteps.MYSELF);

        final FlightFillOrderActivity form = AppRunner.next(back);
        waitForm(form);
        AppRunner.click(form.findViewById(R.id.submit_btn));
        FlightTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        // the 20 yuan insurance, once on each leg
        final FlightOrderDetailActivity detail = AppRunner.launch(FlightOrderDetailActivity.class,
                new Intent(form, FlightOrderDetailActivity.class).putExtra("orderId", result.getStringExtra("orderId")));
        FlightTestSupport.waitUntil(() -> AppRunner.texts(detail).contains("交通意外险"));
        java.util.List<String> shown = AppRunner.texts(detail);
        // The default insurance of 20 yuan appears once per leg, so the two legs total 40 and not
        // more.
        assertEquals(shown.toString(), "￥40", shown.get(shown.indexOf("交通意外险") + 1));
    }

    @Test
    public void aNewContactCanBeUncheckedAgain() {
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);
        final FlightFillOrderActivity form = AppRunner.next(list);
        waitForm(form);
        AppRunner.click(form.findViewById(R.id.contactor_layout));
        // The contact picker is launched from the captured intent so its result can be given back
        // to the form with that intent.
        Intent started = shadowOf(form).getNextStartedActivity();
        com.veltatro.android.flight.activity.FlightContactorActivity picker =
                AppRunner.launch(com.veltatro.android.flight.activity.FlightContactorActivity.class, started);
        final ListView contacts = (ListView) picker.findViewById(R.id.flight_contactorList);
        FlightTestSupport.waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        // a contact added here, ticked, then unticked again
        AppRunner.click(picker.findViewById(R.id.button_floating_action));
        // The add contact form is the dialog shown last, taken from the dialogs Robolectric
        // recorded.
        MaterialDialog add = (MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.user_name)).setText("赵六");
        ((TextView) add.findViewById(R.id.user_telephone)).setText("13900000006");
        AppRunner.click(add.getActionButton(DialogAction.POSITIVE));
        FlightTestSupport.waitUntil(() -> FlightTestSupport.texts(contacts).contains("赵六"));
        // A ListView only holds child views for rows it has laid out, so the list is laid out
        // before its children are scanned.
        FlightTestSupport.layout(contacts);
        View box = null;
        // The scan does not stop at a match, so if two rows show the name, the later row's check
        // box is used.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            if (FlightTestSupport.texts(contacts.getChildAt(i)).contains("赵六")) {
                box = contacts.getChildAt(i).findViewById(R.id.check_box);
            }
        }
        // Two taps tick the new contact and then untick it again, which must leave the box
        // unchecked.
        AppRunner.click(box);
        AppRunner.click(box);
        assertTrue(!((android.widget.CheckBox) box).isChecked());
        shadowOf(picker).clickMenuItem(R.id.done);
        FlightTestSupport.returnResult(form, started, picker);
        // After done, the form still lists the logged-in user and not the unticked contact.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("李四") && !AppRunner.texts(form).contains("赵六"));
    }

    @Test
    public void aSecondOutsidePassengerFoundBySearchJoinsTheFirst() {
        // 周二二, a passenger kept earlier; neither he nor 周一一 below is on the staff
        com.veltatro.android.business.account.SavePassengerList2 kept = new com.veltatro.android.business.account.SavePassengerList2();
        com.veltatro.android.business.account.PassengerInfo zhou = new com.veltatro.android.business.account.PassengerInfo();
        zhou.nationality = "周二二";
        zhou.idCards = new java.util.ArrayList<>();
        kept.passengers = new java.util.ArrayList<>(java.util.Collections.singletonList(zhou));
        final boolean[] saved = new boolean[1];
        UserApi.savePassengerList(kept).subscribe(r -> saved[0] = true);
        // The save is asynchronous; waiting for its callback makes sure the passenger exists
        // before the contacts tab loads.
        FlightTestSupport.waitUntil(() -> saved[0]);

        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.FOR_OTHERS);
        final SelectPolicyActivity select = AppRunner.next(list);
        ((android.support.v4.view.ViewPager) select.findViewById(R.id.add_view_pager)).setCurrentItem(1);
        AppRunner.idle();
        final ListView contacts = (ListView) select.findViewById(R.id.contact_list);
        FlightTestSupport.waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0);
        AppRunner.click(select.findViewById(R.id.button_floating_action));
        View add = select.getFragmentManager().findFragmentByTag("UserAddPassengerFragment").getView();
        ((TextView) add.findViewById(R.id.user_passenger_name)).setText("周一一");
        ((TextView) add.findViewById(R.id.user_card_number)).setText("110105198505121238");
        AppRunner.click(add.findViewById(R.id.passenger_submit_btn));
        FlightTestSupport.waitUntil(() -> FlightTestSupport.texts(contacts).contains("周一一"));
        assertTrue(selected(contacts, "周一一"));

        // searched for, 周二二 is not taken for 周一一, and tapping him adds him beside 周一一
        shadowOf(select).clickMenuItem(R.id.contact_search);
        ((android.widget.SearchView) select.findViewById(R.id.search_text)).setQuery("周", false);
        final RecyclerView found = (RecyclerView) select.findViewById(R.id.search_recyclerView);
        // At least two matches are needed: the passenger saved earlier and the one added above,
        // both matching the query.
        FlightTestSupport.waitUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() >= 2);
        // The saved passenger must start unselected, so selecting the new one did not mark him
        // too.
        assertTrue(!selected(found, "周二二"));
        FlightTestSupport.clickRow(found, "周二二");
        assertTrue(selected(found, "周二二"));
        // Tapping the second match adds him while the first stays selected.
        assertTrue(selected(found, "周一一"));
    }

    @Test
    public void anAddressAddedInTheDeliveryPickerIsListed() {
        FlightListActivity list = searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);
        final FlightFillOrderActivity form = AppRunner.next(list);
        waitForm(form);
        AppRunner.click(form.findViewById(R.id.delivery_switch_pic));
        AppRunner.click(form.findViewById(R.id.delivery_layout));
        View picker = form.getFragmentManager().findFragmentByTag("DeliveryAddressFragment").getView();
        FlightTestSupport.clickRow((ViewGroup) picker.findViewById(R.id.delivery_list), "即时配送");
        final RecyclerView addresses = (RecyclerView) picker.findViewById(R.id.list2);
        FlightTestSupport.waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0);
        // a new address typed in the picker's form, then listed for choosing
        AppRunner.click(picker.findViewById(R.id.button_floating_action));
        // The add button of the picker shows the address form on the order form's fragment
        // manager, so it is looked up there.
        View add = form.getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment").getView();
        ((TextView) add.findViewById(R.id.recive_name)).setText("李雷");
        ((TextView) add.findViewById(R.id.reciver_telephone)).setText("13900000009");
        ((TextView) add.findViewById(R.id.zipCode)).setText("510000");
        ((TextView) add.findViewById(R.id.Address_detail)).setText("体育西路1号");
        // The region rows and names are parallel arrays: the row at index r is tapped and the name
        // at index r chosen from the dialog it opens, in the order province, city, district.
        int[] rows = {R.id.type_layout_privince, R.id.type_layout_city, R.id.type_layout_canton};
        String[] names = {"广东省", "广州市", "天河区"};
        for (int r = 0; r < rows.length; r++) {
            AppRunner.click(add.findViewById(rows[r]));
            ListView regions = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.province_list);
            FlightTestSupport.clickItem(regions, names[r]);
        }
        AppRunner.click(add.findViewById(R.id.userinfoaddress_submit_btn));
        // The new address is listed by name and phone, the same text a row shows for choosing.
        FlightTestSupport.waitUntil(() -> FlightTestSupport.texts(addresses).contains("李雷 13900000009"));
    }

    /** The total the order form shows, in yuan. */
    private static double total(FlightFillOrderActivity form) {
        // Everything but digits and dots is stripped before parsing, so a shown "￥1290.00" reads
        // as 1290.0; text left with no digits, or more than one dot, makes parseDouble throw.
        return Double.parseDouble(((TextView) form.findViewById(R.id.total_price)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    /** Whether the contact list marks the person as picked. */
    private static boolean selected(ViewGroup contacts, String name) {
        // Rows exist as child views only after layout, so the list is laid out before the search.
        FlightTestSupport.layout(contacts);
        for (int i = 0; i < contacts.getChildCount(); i++) {
            View row = contacts.getChildAt(i);
            if (FlightTestSupport.texts(row).contains(name)) {
                // Only the first row showing the name is checked; a visible selection circle
                // counts as picked.
                return row.findViewById(R.id.select_circle).getVisibility() == View.VISIBLE;
            }
        }
        // Throwing here makes a missing row fail the test instead of reading as not picked.
        throw new AssertionError("no row shows " + name);
    }

    /** The text of the message dialog showing last, or null. */
    static String message() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown, when it is closed or when it is of another dialog
        // type, so comparing it with an expected message fails instead of throwing.
        if (d == null || !d.isShowing() || !(d instanceof com.afollestad.materialdialogs.MaterialDialog)) {
            return null;
        }
        return String.valueOf(((com.afollestad.materialdialogs.MaterialDialog) d).getContentView().getText());
    }

    /** Picks the first reason in each reason list the form shows. */
    static void chooseFirstReasons(FlightFillOrderActivity form) {
        // Each pair holds a reason section and its spinner; only sections the form shows are
        // filled in.
        int[][] lists = {{R.id.day_reason, R.id.spinner_days_reason}, {R.id.price_reason, R.id.spinner_price_reason},
                {R.id.discount_reason, R.id.spinner_dicount_reaosn}};
        for (int[] l : lists) {
            if (form.findViewById(l[0]).getVisibility() == android.view.View.VISIBLE) {
                android.widget.Spinner spinner = (android.widget.Spinner) form.findViewById(l[1]);
                // Position 1 of each spinner is selected; idling after each lets the selection
                // listener run before the next section is checked.
                spinner.setSelection(1);
                AppRunner.idle();
            }
        }
    }
}
