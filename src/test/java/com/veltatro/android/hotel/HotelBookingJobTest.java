/*
 * Runs the hotel booking flow under Robolectric through HotelScreens and HotelTestSupport. Each
 * test opens a hotel's detail, taps a room's pay-at-hotel price and chooses to book for oneself,
 * then fills in HotelOrderActivity. Child screens such as the room requirements are built from
 * their recorded intents, and their results are handed back to the order screen with returnResult.
 * After submitting, the outcome is read back either from the backend through
 * HotelRequests.fetchOrders or from the recent-orders and order-detail screens. The backend is
 * started once per class, and a login happens before each test, which a test may override with its
 * own login.
 */
package com.veltatro.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.GetOrdersRequest;
import com.veltatro.android.business.hotel.GetOrdersResponse;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.activity.HotelOrderActivity;
import com.veltatro.android.hotel.activity.HotelRequireActivity;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.UserRecentOrderActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;

/**
 * from a pay-at-hotel room of a five-star hotel (its policy asks for a guarantee), booked for
 * oneself: the order screen asks for a card; a valid card is checked, a no-smoking room is asked
 * for on the room requirements screen and the order is submitted, the result screen opens and the
 * stand-in holds the order as confirmed (guaranteed) with that special request.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingJobTest {

    /**
     * Runs once for the whole class, so both tests share one backend and see each other's orders.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    @Before
    public void login() {
        // Runs before each test; bookOverTheStandardWithAReason logs in again as another user,
        // which replaces this login.
        HotelTestSupport.login("lisi", "abc123");
    }

    @Test
    public void bookGuaranteedRoomWithCreditCard() {
        HotelDetailActivity detail = HotelScreens.openDetail("北京", "北京国贸大酒店");

        // the pay-at-hotel price of the first room
        View payButton = HotelScreens.payButton(detail, "到店付");
        // its title: the bed, whether an extra bed can be had, the broadband
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).toString().contains("大床 不可加床 免费宽带"));
        // its cancel rule beside the guarantee: paid at the hotel, until the day; prepaid, never
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).containsAll(java.util.Arrays.asList("限时取消 担保 ", "不可取消 ")));
        AppRunner.click(payButton);
        // room state check, then the company policy, then the travel type
        HotelTestSupport.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null);
        HotelScreens.chooseMyself(detail);

        // Waits for the detail screen to start HotelOrderActivity and builds it.
        final HotelOrderActivity order = HotelTestSupport.next(detail, HotelOrderActivity.class);
        final View card = order.findViewById(R.id.dc_layout);
        // The card section showing is the sign that the order screen has decided a guarantee is
        // needed.
        HotelTestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);

        // booked for oneself: the user is the guest and the contact
        assertTrue(AppRunner.texts(order).contains("李四"));

        // After the card number is filled in, the validity picker is accepted with its positive
        // button, which takes whatever date it offers first.
        HotelScreens.fillCard(order, "4111111111111111");
        AppRunner.click(order.findViewById(R.id.validity_layout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRunner.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        // the room requirements: a no-smoking room, which the order sends as its special request
        AppRunner.click(order.findViewById(R.id.room_require_layout));
        // started returns the recorded intent, the requirements screen is launched from it, and
        // returnResult passes that screen's result back to the order screen, which then shows the
        // chosen requirement.
        Intent requireIntent = HotelTestSupport.started(order, HotelRequireActivity.class);
        HotelRequireActivity require = AppRunner.launch(HotelRequireActivity.class, requireIntent);
        HotelTestSupport.clickRow((ViewGroup) require.findViewById(R.id.room_require_list), "尽量安排无烟房");
        shadowOf(require).clickMenuItem(R.id.confirm);
        HotelTestSupport.returnResult(order, requireIntent, require);
        assertEquals("尽量安排无烟房", ((TextView) order.findViewById(R.id.room_require)).getText().toString());

        AppRunner.click(order.findViewById(R.id.submit_btn));
        // peekNextStartedActivity does not consume the intent, so the following get still returns
        // the result screen's intent.
        HotelTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(OrderResultActivity.ORDER_TYPE_HOTEL, result.getIntExtra("type", -1));
        assertTrue(result.getBooleanExtra("isNeedGuarantee", false));
        String orderId = result.getStringExtra("orderId");

        // the stand-in holds it as confirmed, the card having guaranteed it
        GetOrdersRequest request = new GetOrdersRequest();
        request.orderId = orderId;
        // The one-element array lets the anonymous Action1 hand the response out; waitUntil polls
        // until the callback has stored it.
        final GetOrdersResponse[] orders = new GetOrdersResponse[1];
        HotelRequests.fetchOrders(request).subscribe(new Action1<GetOrdersResponse>() {
            @Override
            public void call(GetOrdersResponse response) {
                orders[0] = response;
            }
        });
        HotelTestSupport.waitUntil(() -> orders[0] != null);
        assertEquals(1, orders[0].orders.size());
        // Status 3 is the value asserted for an order the card has guaranteed; the special request
        // comes back in the field spelled specialRequies.
        assertEquals(3, orders[0].orders.get(0).status);
        assertEquals("尽量安排无烟房", orders[0].orders.get(0).specialRequies);
    }

    /**
     * J10b: a room over the staff travel standard (600 a night), booked for oneself: the order
     * screen asks why, beside the trip's purpose and remark; Me → my orders → the order's detail
     * shows the reason, the purpose and the remark each in its own place.
     */
    @Test
    public void bookOverTheStandardWithAReason() {
        // Logs in as a different user from the one @Before logged in, and this login replaces it
        // for the rest of the test.
        HotelTestSupport.login("zhangsan", "abc123");
        HotelDetailActivity detail = HotelScreens.openDetail("上海", "上海虹桥商务酒店");
        AppRunner.click(HotelScreens.payButton(detail, "到店付"));
        HotelTestSupport.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("") != null);
        HotelScreens.chooseMyself(detail);
        final HotelOrderActivity order = HotelTestSupport.next(detail, HotelOrderActivity.class);

        // over the standard: the first of the policy's reasons, then the purpose 会议 and a remark
        Spinner reasons = (Spinner) order.findViewById(R.id.spinner_price_reason);
        // The reason spinner is shown only when the room is over the standard, so the test waits
        // until it is displayed.
        HotelTestSupport.waitUntil(reasons::isShown);
        // Position 1 is the first of the policy's reasons; the detail screen later shows it as the
        // text asserted for reason_price.
        reasons.setSelection(1);
        AppRunner.click(order.findViewById(R.id.trip_purpose_text));
        // The first item of the purpose dialog's list is the purpose later asserted on the detail
        // screen.
        AppRunner.clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        ((EditText) order.findViewById(R.id.hotel_trip_remark)).setText("与客户洽谈合同");
        AppRunner.click(order.findViewById(R.id.submit_btn));
        HotelTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        // Only the order id is taken from the result intent; the screen it starts is not checked.
        String orderId = shadowOf(order).getNextStartedActivity().getStringExtra("orderId");

        // it waits for approval, so the result leads to the approvals; the order is under Me → my orders
        final UserRecentOrderActivity recent = AppRunner.launch(UserRecentOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRecentOrderActivity.class));
        final ViewGroup list = (ViewGroup) recent.findViewById(R.id.recent_order_list);
        HotelTestSupport.waitUntil(() -> HotelTestSupport.rowTexts(list).contains("上海虹桥商务酒店"));
        HotelTestSupport.clickRow(list, "上海虹桥商务酒店");
        final HotelOrderDetailActivity shown = AppRunner.next(recent);
        // Waiting until the order id shows confirms that the tapped row opened this order and not
        // an earlier one for the same hotel.
        HotelTestSupport.waitUntil(() -> AppRunner.texts(shown).toString().contains(orderId));
        // the reason, not the purpose, in the reason's place
        assertEquals("协议酒店已满房", ((TextView) shown.findViewById(R.id.reason_price)).getText().toString());
        assertEquals("会议", ((TextView) shown.findViewById(R.id.travel_reason_text)).getText().toString());
        assertEquals("与客户洽谈合同", ((TextView) shown.findViewById(R.id.travel_remark_text)).getText().toString());
        assertTrue(AppRunner.texts(shown).toString(),
                AppRunner.texts(shown).containsAll(java.util.Arrays.asList("协议酒店已满房", "会议", "与客户洽谈合同")));
    }
}
