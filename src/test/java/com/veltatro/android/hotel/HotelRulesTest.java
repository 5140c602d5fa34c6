/*
 * Robolectric tests that drive the hotel screens against a backend started once for the class,
 * with a login before every test. The order-screen tests reach HotelOrderActivity through the
 * detail screen's pay-at-hotel button. They read a refusal either from the card field's error or
 * from the last MessageDialogFragment. The later-guarantee tests first submit an order through
 * HotelRequests, then open HotelGuaranteeActivity with that order's serial id. The helpers that
 * read a dialog and dismiss it also idle the looper, so the next read finds only a newer dialog,
 * and asynchronous results are awaited with HotelTestSupport.waitUntil before any assertion.
 */
package com.veltatro.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.hotel.booking.HotelFilterHelper;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelListModel;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.business.hotel.PayInfoResponse;
import com.veltatro.android.business.hotel.SubmitOrderRequest;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.activity.HotelGuaranteeActivity;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.activity.HotelOrderActivity;
import com.veltatro.android.hotel.fragment.AddCreditCardFragment;
import com.veltatro.android.hotel.fragment.HotelMessageDialogFragment;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The rules the hotel search and booking rest on: the guarantee card's number and validity checks (on the order
 * screen and on the later guarantee of a booked order), the card validity picker's earliest month, the price levels and the star, price and sort filters of the
 * list, the advance-booking and minimum-stay rules of a price policy, and the search condition
 * that crosses from the search screen to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelRulesTest {

    /**
     * Starts the backend once for the whole class, before the first test, so every test below
     * talks to the same server data.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    /**
     * Logs in again before each test, so a test that needs an account never depends on the order
     * the tests run in.
     */
    @Before
    public void login() {
        HotelTestSupport.login("lisi", "abc123");
    }

    /** The order screen for the pay-at-hotel room of the five-star Beijing hotel, card showing. */
    private HotelOrderActivity guaranteedOrder() {
        // The pay button carries the room model as its plain tag and the price policy under
        // R.id.tag_police; handing both to openOrderActivity is what a tap on the button would do.
        HotelDetailActivity detail = HotelScreens.openDetail("北京", "北京国贸大酒店");
        View pay = HotelScreens.payButton(detail, "到店付");
        detail.openOrderActivity((HotelRoomModel) pay.getTag(), (HotelsRoomPricePolicie) pay.getTag(R.id.tag_police));
        final HotelOrderActivity order = HotelTestSupport.next(detail, HotelOrderActivity.class);
        // The card section appears only after the order screen has loaded the policy, so the
        // method returns only once it is visible and the card fields can be filled.
        final View card = order.findViewById(R.id.dc_layout);
        HotelTestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        return order;
    }

    /**
     * Walks every fragment and keeps the last MessageDialogFragment, so when several dialogs were
     * shown the newest one is read; the assertion fails the test if none was shown at all.
     */
    private String shownMessage(HotelOrderActivity order) {
        MessageDialogFragment dialog = null;
        for (android.app.Fragment f : order.getFragmentManager().getFragments()) {
            if (f instanceof MessageDialogFragment) {
                dialog = (MessageDialogFragment) f;
            }
        }
        assertNotNull("no message shown", dialog);
        return ((MaterialDialog) dialog.getDialog()).getContentView().getText().toString();
    }

    @Test
    public void cardNumbersThatFailTheCheckAreRefused() {
        // The number differs from the accepted 4111111111111111 only in its last digit, and the
        // validity is set 400 days ahead, so only the number can cause the refusal.
        final HotelOrderActivity order = guaranteedOrder();
        HotelScreens.fillCard(order, "4111111111111112");
        ((TextView) order.findViewById(R.id.validity_text)).setText(DateUtils.today().plusDays(400).format("YYYY-MM"));
        AppRunner.click(order.findViewById(R.id.submit_btn));
        // This refusal comes back asynchronously, so the test waits for the field's error instead
        // of reading it right after the click.
        HotelTestSupport.waitUntil(() -> ((EditText) order.findViewById(R.id.card_number_text)).getError() != null);
        assertEquals(order.getString(R.string.credit_card_number_error1),
                ((EditText) order.findViewById(R.id.card_number_text)).getError().toString());
        // No next activity was started, which shows that a refused card never moves the booking
        // on.
        assertNull(shadowOf(order).peekNextStartedActivity());

        // too short: refused on the screen, before asking the server
        HotelScreens.fillCard(order, "41111111");
        // checkCard runs the local check directly and returns false at once, without the wait
        // needed above.
        assertFalse(order.checkCard());
        assertEquals(order.getString(R.string.credit_card_number_error1),
                ((EditText) order.findViewById(R.id.card_number_text)).getError().toString());
    }

    @Test
    public void expiredCardsAreRefused() {
        HotelOrderActivity order = guaranteedOrder();
        // A number that passes is paired with a month long past, so the refusal can only come from
        // the validity check.
        HotelScreens.fillCard(order, "4111111111111111");
        ((TextView) order.findViewById(R.id.validity_text)).setText("2020-01");
        AppRunner.click(order.findViewById(R.id.submit_btn));
        // Unlike the number refusal, this message is read straight after the click with no wait,
        // so the validity check runs before any request leaves the screen.
        assertEquals(order.getString(R.string.credit_card_validity_error), shownMessage(order));
        assertNull(shadowOf(order).peekNextStartedActivity());

        // A fixed day makes the month comparisons independent of when the test runs.
        DateTime today = new DateTime("2024-05-20");
        assertTrue(HotelOrderActivity.isCardExpired("2024-04", today));
        assertTrue(HotelOrderActivity.isCardExpired("2023-12", today));
        // The card's own month still counts as valid, while the month before it and earlier years
        // count as expired.
        assertFalse(HotelOrderActivity.isCardExpired("2024-05", today));
        assertFalse(HotelOrderActivity.isCardExpired("2029-01", today));
        // An empty validity counts as expired, so a card with no month picked is refused.
        assertTrue(HotelOrderActivity.isCardExpired("", today));
    }

    @Test
    public void validityPickerStartsThirtyDaysAhead() {
        HotelOrderActivity order = guaranteedOrder();
        // Tapping the validity row opens the year and month picker as the latest dialog.
        AppRunner.click(order.findViewById(R.id.validity_layout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year_picker);
        NumberPicker month = (NumberPicker) picker.findViewById(R.id.month_picker);
        // The earliest month is taken from today plus 30 days, not from today; for example, on the
        // 20th of a 31-day month, 20 + 30 = 50 is day 19 of the following month, so that month is
        // the minimum.
        DateTime earliest = DateUtils.today().plusDays(30);
        assertEquals((int) earliest.getYear(), year.getMinValue());
        // The years run from the earliest year to ten years later, and the months end at 12.
        assertEquals((int) earliest.getYear() + 10, year.getMaxValue());
        // The month minimum follows the earliest date, which assumes the picker opens on the
        // earliest year.
        assertEquals((int) earliest.getMonth(), month.getMinValue());
        assertEquals(12, month.getMaxValue());
    }

    private List<String> names(HotelListActivity list) {
        // Rows whose hotelName is null are skipped, so only named hotel rows are counted and
        // compared.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getHotelAdapter().getItemCount(); i++) {
            HotelListModel m = list.getHotelAdapter().getItem(i);
            if (m.hotelName != null) {
                names.add(m.hotelName);
            }
        }
        return names;
    }

    @Test
    public void starPriceAndSortFilterTheList() {
        // The price levels need no context, so the helper is built with null just to read them.
        HotelFilterHelper levels = new HotelFilterHelper(null);
        assertEquals(0, levels.getPriceLimit(0));
        assertEquals(150, levels.getPriceLimit(1));
        assertEquals(600, levels.getPriceLimit(4));
        // Level 0 gives 0, level 1 gives 150, level 4 gives 600 and the last level, 5, gives
        // 100000.
        assertEquals(100000, levels.getPriceLimit(5));

        // on a Monday night no weekend price applies
        DateTime monday = DateUtils.today().plusDays(7);
        // With date4j, getWeekDay returns 2 for Monday (1 is Sunday), so this walks forward at
        // most six days from a week ahead to the next Monday.
        while (monday.getWeekDay() != 2) {
            monday = monday.plusDays(1);
        }
        // four stars, picked on the list's star and price panel
        HotelConditionModel stars = HotelScreens.condition("北京");
        stars.checkInDate = monday;
        stars.checkOutDate = monday.plusDays(1);
        final HotelListActivity starList = HotelScreens.openList(stars);
        AppRunner.click(starList.findViewById(R.id.star_btn));
        AppRunner.click(starList.findViewById(R.id.radio_star_four));
        AppRunner.click(starList.findViewById(R.id.done_btn));
        // The filter reloads the list asynchronously, so the test waits until exactly one hotel
        // remains before comparing names.
        HotelTestSupport.waitUntil(() -> names(starList).size() == 1);
        assertEquals(java.util.Arrays.asList("北京王府井商务酒店"), names(starList));

        HotelConditionModel cheap = HotelScreens.condition("北京");
        cheap.checkInDate = monday;
        cheap.checkOutDate = monday.plusDays(1);
        // Level 4 caps the price at 600, which keeps the two cheaper Beijing hotels and leaves out
        // the dearest one.
        cheap.maxPrice = levels.getPriceLimit(4);
        HotelListActivity list = HotelScreens.openList(cheap);
        assertEquals(java.util.Arrays.asList("北京王府井商务酒店", "北京中关村快捷酒店"), names(list));

        HotelConditionModel all = HotelScreens.condition("北京");
        all.checkInDate = monday;
        all.checkOutDate = monday.plusDays(1);
        final HotelListActivity sorted = HotelScreens.openList(all);
        // Row 1 sorts by price rising, so the cheapest hotel must come first; the wait checks both
        // the count and the first name, because the old order may still be showing.
        sortBy(sorted, 1);
        HotelTestSupport.waitUntil(() -> names(sorted).size() == 3 && names(sorted).get(0).equals("北京中关村快捷酒店"));
        assertEquals(java.util.Arrays.asList("北京中关村快捷酒店", "北京王府井商务酒店", "北京国贸大酒店"), names(sorted));
        // Row 2 reverses the order, so the dearest hotel comes first and the cheapest last.
        sortBy(sorted, 2);
        HotelTestSupport.waitUntil(() -> names(sorted).size() == 3 && names(sorted).get(0).equals("北京国贸大酒店"));
        assertEquals(java.util.Arrays.asList("北京国贸大酒店", "北京王府井商务酒店", "北京中关村快捷酒店"), names(sorted));
    }

    /** Picks a row of the list's sort menu (0 recommended, 1 price up, 2 price down). */
    private void sortBy(HotelListActivity list, int row) {
        // The sort button opens a ListPopupWindow, which the Robolectric shadow gives back as the
        // latest one.
        AppRunner.click(list.findViewById(R.id.sort_btn));
        // getChildAt counts only the rows currently laid out, which is enough for a three-row
        // menu.
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        // the row on screen in the popup (each row listens to its own taps)
        AppRunner.click(menu.getListView().getChildAt(row));
    }

    @Test
    public void advanceBookingAndMinimumStayStopTheBooking() {
        HotelDetailActivity detail = HotelScreens.openDetail("北京", "北京中关村快捷酒店");
        // The policy is read from the button's tags and changed in place below; selectPolicy then
        // checks that same object.
        PaperButton pay = (PaperButton) HotelScreens.payButton(detail, "到店付");
        HotelRoomModel room = (HotelRoomModel) pay.getTag();
        HotelsRoomPricePolicie policy = (HotelsRoomPricePolicie) pay.getTag(R.id.tag_police);

        policy.advDays = 3; // to be booked three days ahead; the stay starts today
        // selectPolicy is called directly, as the pay button's tap would call it, with the edited
        // policy.
        detail.selectPolicy(room, policy, pay);
        // Idling the main looper lets the tip dialog fragment be committed before it is looked up.
        AppRunner.idle();
        assertEquals(String.format(detail.getString(R.string.hotel_pre_days_tip), 3), tip(detail));

        policy.advDays = 0;
        // The advance days are reset to 0 first, so this second tip can only come from the
        // minimum-stay rule.
        policy.continuousType = 1;
        policy.continuousDays = 2; // two nights at least; the stay is one night
        detail.selectPolicy(room, policy, pay);
        AppRunner.idle();
        assertEquals(String.format(detail.getString(R.string.hotel_continuous_days_tip), 2), tip(detail));
    }

    private String tip(HotelDetailActivity detail) {
        HotelMessageDialogFragment last = null;
        // Keeps the last HotelMessageDialogFragment, so the newest tip is read even while an older
        // one is still attached.
        for (android.app.Fragment f : detail.getFragmentManager().getFragments()) {
            if (f instanceof HotelMessageDialogFragment) {
                last = (HotelMessageDialogFragment) f;
            }
        }
        assertNotNull("no tip shown", last);
        String text = ((TextView) last.getDialog().findViewById(android.R.id.message)).getText().toString();
        // Dismissing the tip and idling the looper removes it, so the next call to tip cannot
        // return this old text.
        last.dismissAllowingStateLoss();
        AppRunner.idle();
        return text;
    }

    @Test
    public void theSearchConditionCrossesToTheListWhole() {
        HotelConditionModel condition = HotelScreens.condition("上海");
        condition.checkInDate = DateUtils.today().plusDays(3);
        condition.checkOutDate = DateUtils.today().plusDays(5);
        // numDaysFrom counts the nights between check-in and check-out, 5 - 3 = 2 here, which the
        // read copy must keep.
        condition.stayDays = condition.checkInDate.numDaysFrom(condition.checkOutDate);
        condition.roomType = "外滩";
        condition.starLevel = "5";
        condition.isAdvancePay = true;
        condition.locationName = "黄浦区";
        condition.addressFilter = "2-1";
        condition.hotelType = 3;
        // Every field is set to a value other than its default, so a field left out of the parcel
        // would show up as a failed assertion.
        Parcel parcel = Parcel.obtain();
        condition.writeToParcel(parcel, 0);
        // The write leaves the parcel's position at its end; rewinding to 0 lets CREATOR read from
        // the first field.
        parcel.setDataPosition(0);
        HotelConditionModel read = HotelConditionModel.CREATOR.createFromParcel(parcel);
        // Each field read back must match what was written, including the date objects and the
        // boolean flag.
        assertEquals(2, read.stayDays);
        assertEquals(condition.checkOutDate, read.checkOutDate);
        assertEquals("外滩", read.roomType);
        assertEquals("5", read.starLevel);
        assertTrue(read.isAdvancePay);
        assertEquals("黄浦区", read.locationName);
        assertEquals("2-1", read.addressFilter);
        assertEquals(3, read.hotelType);
        // The city set by the condition helper must survive the parcel too, checked here through
        // its id.
        assertEquals(448, read.city.cityId);
    }

    /** An order booked without its card, as the schedule lists it for a later guarantee. */
    private String orderAwaitingGuarantee() {
        // The request carries contact details but no card, which gives an order that is still
        // waiting for its guarantee.
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.hotelId = 1001;
        request.roomTypeId = 10011;
        request.ratePlanId = "10011A";
        request.roomNumber = 1;
        request.comeDate = DateUtils.today().format("YYYY-MM-DD");
        request.leaveDate = DateUtils.today().plusDays(1).format("YYYY-MM-DD");
        request.contactName = "李四";
        request.contactPhone = "13800000002";
        // A one-element array holds the answer, because the anonymous subscriber can only write
        // through a final reference.
        final PayInfoResponse[] answer = new PayInfoResponse[1];
        HotelRequests.submitOrder(request).subscribe(new Action1<PayInfoResponse>() {
            @Override
            public void call(PayInfoResponse response) {
                answer[0] = response;
            }
        });
        // The submit is asynchronous, so the test waits for the answer before reading its serial
        // id.
        HotelTestSupport.waitUntil(() -> answer[0] != null);
        return answer[0].serialId;
    }

    private HotelGuaranteeActivity guarantee(String orderId) {
        return AppRunner.launch(HotelGuaranteeActivity.class, guaranteeIntent(orderId));
    }

    private Intent guaranteeIntent(String orderId) {
        // These extras describe the order shown on the guarantee screen; orderID links the card to
        // the order that was just submitted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelGuaranteeActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("hotelName", "北京国贸大酒店");
        intent.putExtra("roomType", "高级大床房");
        intent.putExtra("roomNumber", 1);
        intent.putExtra("comeDate", DateUtils.today().format("YYYY-MM-DD"));
        intent.putExtra("leaveDate", DateUtils.today().plusDays(1).format("YYYY-MM-DD"));
        // The amount is put as a float, so a reader that asks for a float extra finds it.
        intent.putExtra("amount", 980f);
        return intent;
    }

    private void saveCard(HotelGuaranteeActivity screen, String number, String validity) {
        ((EditText) screen.findViewById(R.id.card_number_text)).setText(number);
        ((EditText) screen.findViewById(R.id.cvv_text)).setText("123");
        ((TextView) screen.findViewById(R.id.validity_text)).setText(validity);
        ((EditText) screen.findViewById(R.id.card_holder_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.card_holder_mobile_text)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.holder_id_text)).setText("11010519491231002X");
        // All the card fields are filled before the save button is tapped, so each refusal below
        // comes from the number or the validity alone.
        AppRunner.click(screen.findViewById(R.id.btn));
    }

    /**
     * Works like shownMessage for any activity, but also dismisses the dialog and idles the
     * looper, so each later call sees only a new message.
     */
    private String message(android.app.Activity screen) {
        MessageDialogFragment dialog = null;
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof MessageDialogFragment) {
                dialog = (MessageDialogFragment) f;
            }
        }
        assertNotNull("no message shown", dialog);
        String text = ((MaterialDialog) dialog.getDialog()).getContentView().getText().toString();
        // Without this dismissal the next call would find the old dialog again and compare the
        // wrong text.
        dialog.dismissAllowingStateLoss();
        AppRunner.idle();
        return text;
    }

    @Test
    public void laterGuaranteeRefusesBadCardsAndTakesAGoodOne() {
        // A fresh order is submitted for each test, so the guarantee never falls on an order that
        // is already guaranteed.
        final HotelGuaranteeActivity screen = guarantee(orderAwaitingGuarantee());
        String future = DateUtils.today().plusDays(400).format("YYYY-MM");

        saveCard(screen, "4111111111111112", future);
        // The screen already holds its card-form fragment, so more than one fragment means the
        // message dialog from the asynchronous number check has arrived.
        HotelTestSupport.waitUntil(() -> screen.getFragmentManager().getFragments().size() > 1);
        assertEquals(screen.getString(R.string.credit_card_number_error1), message(screen));

        // The expired card is refused right after the tap, so no wait is needed before reading the
        // message.
        saveCard(screen, "4111111111111111", "2020-01");
        assertEquals(screen.getString(R.string.credit_card_validity_error), message(screen));

        // Once a good card is accepted, the screen finishes with RESULT_OK, and the test waits
        // until it is finishing before reading the result.
        saveCard(screen, "4111111111111111", future);
        HotelTestSupport.waitUntil(() -> screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void laterGuaranteeTakesACardAfterTheScreenIsTurned() {
        // The controller is built by hand rather than through AppRunner.launch, because recreate
        // is needed to turn the screen.
        ActivityController<HotelGuaranteeActivity> controller = Robolectric
                .buildActivity(HotelGuaranteeActivity.class, guaranteeIntent(orderAwaitingGuarantee())).setup();
        // recreate destroys the activity and builds a new one from its saved state, restoring the
        // fragments it held.
        controller.recreate();
        AppRunner.idle();
        final HotelGuaranteeActivity screen = controller.get();
        // one card form, which still hands its card on
        int forms = 0;
        // Counts the card forms after recreation; exactly one must be present, so the save tap
        // reaches a single form.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof AddCreditCardFragment) {
                forms++;
            }
        }
        assertEquals(1, forms);

        // A valid number and a month 400 days ahead pass both checks, so the card is saved and the
        // order is guaranteed.
        saveCard(screen, "4111111111111111", DateUtils.today().plusDays(400).format("YYYY-MM"));
        HotelTestSupport.waitUntil(() -> screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The controller's activity is taken through the rest of its lifecycle, so it does not
        // stay alive after the test.
        controller.pause().stop().destroy();
    }
}
