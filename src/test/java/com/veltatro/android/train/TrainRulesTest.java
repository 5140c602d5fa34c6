/*
 * Tests the train rules below the screens by working through them directly. The search form gets
 * only two station picks and a click. The order checks run against a TrainOrderManager hosted by a
 * bare activity, whose intent carries the two service fees. The checks read their passengers from
 * the shared PassengerState singleton, so the order test fills it step by step and reads each
 * refusal through TrainTestSupport.lastMessage. The booking backend is started once for the class,
 * and each test logs in afresh.
 */
package com.veltatro.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.train.activity.TrainSearchActivity;
import com.veltatro.android.train.adapter2.TrainOrderManager;
import com.veltatro.android.train.model.TrainConditionModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the train jobs rest on: which seats a travel policy allows, the search form refusing
 * the same station twice, and the order checks (passengers, cost centre, mobile, contact, policy,
 * reason) that stop at the first fault, and the price of an order.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainRulesTest {

    /**
     * The backend is started once for all tests, before any of them logs in.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    @Before
    public void login() {
        TrainTestSupport.login("zhangsan", "abc123");
        // PassengerState is a singleton kept between tests, so a selection left by an earlier test
        // would skip the first check, which expects no passengers.
        PassengerState.getInstance().clearSelection();
    }

    @Test
    public void policyBitsDecideTheSeats() {
        Context context = RuntimeEnvironment.getApplication();
        // high-speed and multiple-unit trains: business 0x01, premium 0x02, first 0x04, second 0x08
        assertTrue(TrainPolicyHelper.isSeatAllowed(context, "二等座", 0x08));
        assertFalse(TrainPolicyHelper.isSeatAllowed(context, "一等座", 0x08));
        // The bits combine by OR, so a mask with business and second class allows business class.
        assertTrue(TrainPolicyHelper.isSeatAllowed(context, "商务座", 0x01 | 0x08));
        // A mask of 0 allows no seat at all.
        assertFalse(TrainPolicyHelper.isSeatAllowed(context, "二等座", 0));
        // ordinary trains: hard sleeper 0x02, hard seat 0x08, standing 0x10
        assertTrue(TrainPolicyHelper.isCommonSeatAllowed(context, "硬卧", 0x02));
        assertFalse(TrainPolicyHelper.isCommonSeatAllowed(context, "硬座", 0x02));
        assertTrue(TrainPolicyHelper.isCommonSeatAllowed(context, "无座", 0x10));
        assertFalse(TrainPolicyHelper.isCommonSeatAllowed(context, "硬座", 0));
    }

    @Test
    public void theSameStationTwiceIsNotSearched() {
        TrainSearchActivity search = TrainTestSupport.openSearch();
        TrainTestSupport.chooseStation(search, R.id.edit_depart_city_layout, "上海虹桥");
        TrainTestSupport.chooseStation(search, R.id.edit_arrive_city_layout, "上海虹桥");
        AppRunner.click(search.findViewById(R.id.search_btn));
        assertEquals("出发地和目的地不能相同", TrainTestSupport.lastMessage());
        // No activity was started, so the refusal kept the list screen from opening.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void orderChecksStopAtTheFirstFault() {
        // Both fees count toward the price: corpServiceFee is passed as a string and serviceFee as
        // a float, and each adds 5 per passenger.
        Intent intent = new Intent();
        intent.putExtra("corpServiceFee", "5");
        intent.putExtra("serviceFee", 5f);
        // A set-up activity gives the manager a host to show its messages on.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        TrainOrderManager manager = new TrainOrderManager(activity);
        TrainConditionModel condition = new TrainConditionModel();
        condition.includeHighSpeed = true; // company travel
        condition.ticketType = "T";
        ContactModel contact = manager.buildContact(null);

        // The checks run in a fixed order, and each step below clears only the current fault, so
        // the next message shows which check comes after it.
        assertFalse(manager.validateOrder(condition, contact, null));
        assertEquals("请选择乘车人", TrainTestSupport.lastMessage());

        PersonModel passenger = new PersonModel();
        passenger.userName = "张三";
        passenger.applyUserName = "张三";
        // This ID number has a valid check digit, so the card passes until it is swapped further
        // down.
        passenger.mSelectedCard = card(0, "11010519491231002X");
        // The manager reads the passenger from the singleton, so the passenger has to be added
        // there rather than handed to the manager.
        PassengerState.getInstance().passengers.add(passenger);
        assertFalse(manager.validateOrder(condition, contact, null));
        assertEquals("张三请选择成本中心", TrainTestSupport.lastMessage());

        passenger.costCenterModel = new GetCostCenterModel();
        // a text message is asked for ("0"): then the mobile is needed
        assertFalse(manager.validateOrder(condition, contact, null));
        assertEquals("张三请填写手机号码", TrainTestSupport.lastMessage());

        passenger.mobile = "13800000001";
        // A three-digit number fails the contact's mobile format check.
        contact.mobilephone = "123";
        assertFalse(manager.validateOrder(condition, contact, null));
        assertEquals("联系人手机号码格式不正确", TrainTestSupport.lastMessage());

        contact.mobilephone = "13800000001";
        // With a null policy there is no policy check, so the order passes once the passenger and
        // contact are complete.
        assertTrue(manager.validateOrder(condition, contact, null));

        // a seat outside the policy: a policy refusing train bookings, then the missing reason
        CorpPolicyResponse policy = new CorpPolicyResponse();
        // With ticket type "F", the empty policy refuses train bookings outright, before any
        // reason is asked for.
        condition.ticketType = "F";
        assertFalse(manager.validateOrder(condition, contact, policy));
        assertEquals("您的差旅政策不允许预订", TrainTestSupport.lastMessage());
        condition.ticketType = "T";
        assertFalse(manager.validateOrder(condition, contact, policy));
        assertEquals("请选择超出差旅标准的原因", TrainTestSupport.lastMessage());
        // The reason travels in the condition's startTime, and any non-empty value here satisfies
        // the check.
        condition.startTime = "二等座已售完";
        assertTrue(manager.validateOrder(condition, contact, policy));

        // an ID card number with a wrong check digit is refused before anything else
        passenger.mSelectedCard = card(0, "110105194912310021");
        assertFalse(manager.validateOrder(condition, contact, policy));
        // Only the prefix naming the passenger is checked.
        assertTrue(TrainTestSupport.lastMessage().startsWith("乘客张三"));

        // two passengers pay the seat and both service fees each: 2 x (553 + 5 + 5)
        PersonModel second = new PersonModel();
        // The empty second passenger matters only to the count, since the price is seat plus both
        // fees times the number of passengers.
        PassengerState.getInstance().passengers.add(second);
        SeatModel seat = new SeatModel();
        seat.seatPrice = "553";
        // 2 x (553 + 5 + 5) = 1126, returned as the string of a floating-point value.
        assertEquals("1126.0", manager.calculateTotalPrice(seat));
    }

    /**
     * Each card is marked as the default ("T"), with the given type and number.
     */
    private static IDCardModel card(int type, String number) {
        IDCardModel card = new IDCardModel();
        card.cardType = type;
        card.cardNumber = number;
        card.isDefault = "T";
        return card;
    }
}
