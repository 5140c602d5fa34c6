package com.veltatro.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.SavePassengerList2;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.veltatro.android.business.train.GetOrdersRequest;
import com.veltatro.android.business.train.TrainOrderItemModel;
import com.veltatro.android.business.train.TrainOrderResponse;
import com.veltatro.android.common.OrderResultActivity;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.activity.SelectGroupOrderActivity;
import com.veltatro.android.train.activity.TrainContactorActivity;
import com.veltatro.android.train.activity.TrainOrderActivity;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.train.fragment.TrainModifyPassengerFragment;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import rx.functions.Action1;

/**
 * Zhang San books a second-class seat on G1 for himself. His company policy allows no
 * high-speed seat, so the order screen asks for a reason; it also refuses the order until he has
 * picked a card in the passenger editor, where he adds his passport. He adds a contact in the
 * contact list and picks her, fills the remarks; the order goes to the stand-in and the result
 * screen opens, and its detail shows his passport and the remarks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookingJobTest {

    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    @Before
    public void login() {
        TrainTestSupport.login("zhangsan", "abc123");
    }

    @Test
    public void bookSecondClassOnG1ForMyself() {
        TrainListActivity list = TrainTestSupport.search("北京南", "上海虹桥", 2);
        TrainTestSupport.waitForTrains(list);
        TrainTestSupport.clickRow((RecyclerView) list.findViewById(R.id.list_view), "G1");

        // the seat's button: the policy is fetched, then the travel type is asked for
        ViewGroup seats = (ViewGroup) list.findViewById(R.id.seat_layout);
        TrainTestSupport.waitUntil(() -> seats.getChildCount() > 0);
        AppRunner.click(seatButton(seats, "二等座"));
        TrainTestSupport.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment travelType = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("");
        AppRunner.click(travelType.getDialog().findViewById(R.id.public_myself));

        final TrainOrderActivity order = AppRunner.next(list);
        // the user travels and is the contact; his department's cost centre is taken
        TrainTestSupport.waitUntil(() -> PassengerState.getInstance().passengers.size() == 1
                && PassengerState.getInstance().passengers.get(0).costCenterModel != null);
        assertEquals("张三", text(order, R.id.contactor_name));
        assertEquals("G1", order.getIntent().<com.veltatro.android.business.train.TrainListModel>getParcelableExtra("train").trainNumber);
        assertEquals("二等座", text(order, R.id.seat_name));

        // no ID card picked yet
        AppRunner.click(order.findViewById(R.id.submit_btn));
        String message = TrainTestSupport.lastMessage();
        assertEquals("乘客张三没有证件信息", message);
        TrainTestSupport.dismissLastDialog();

        // the passenger editor: his card from his profile is the default; save
        TrainTestSupport.clickRow((ViewGroup) order.findViewById(R.id.passenger_list), "张三");
        Fragment editor = order.getFragmentManager().findFragmentByTag(TrainModifyPassengerFragment.FRAGMENT_TAG);
        assertNotNull(editor);
        // his cost centre picker files his department under 部门; and he is to get no booking SMS
        AppRunner.click(editor.getView().findViewById(R.id.cost_center_layout));
        SelectGroupOrderActivity picker = AppRunner.next(order);
        assertTrue(TrainTestSupport.texts(picker.findViewById(R.id.dept_layout)).contains("研发部"));
        assertTrue(!TrainTestSupport.texts(picker.findViewById(R.id.custom_layout)).contains("研发部"));
        AppRunner.click(editor.getView().findViewById(R.id.message_title_btn));
        // he travels on his passport, added in the editor: the new card is the one he takes
        AppRunner.click(editor.getView().findViewById(R.id.add_card_view));
        Intent addCard = shadowOf(order).getNextStartedActivity();
        UserAddCardActivity card = AppRunner.launch(UserAddCardActivity.class, parcelled(addCard));
        ((Spinner) card.findViewById(R.id.user_card_type)).setSelection(1);
        ((EditText) card.findViewById(R.id.user_card_number)).setText("E12345678");
        AppRunner.click(card.findViewById(R.id.ok));
        shadowOf(order).receiveResult(addCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        AppRunner.idle();
        AppRunner.click(editor.getView().findViewById(R.id.passenger_submit_btn));
        TrainTestSupport.later(500);
        PersonModel me = PassengerState.getInstance().passengers.get(0);
        assertNotNull(me.mSelectedCard);
        assertEquals("E12345678", me.mSelectedCard.cardNumber);
        assertEquals(View.GONE, order.findViewById(R.id.modify_passenger_container).getVisibility());

        // out of policy: a reason must be chosen
        AppRunner.click(order.findViewById(R.id.submit_btn));
        assertEquals("请选择超出差旅标准的原因", TrainTestSupport.lastMessage());
        TrainTestSupport.dismissLastDialog();
        assertEquals(View.VISIBLE, order.findViewById(R.id.reason_card_view).getVisibility());
        Spinner reasons = (Spinner) order.findViewById(R.id.spinner_seat_type_reason);
        reasons.setSelection(1);
        TrainTestSupport.layout(order.getWindow().getDecorView(), 1080, 4000);
        AppRunner.idle();

        // a new contact, added in the contact list and picked there
        chooseNewContact(order, "王小明", "13900000001");
        assertEquals("王小明", text(order, R.id.contactor_name));
        // the trip remark and the company's remarks, under the titles the train list brought
        ((EditText) order.findViewById(R.id.train_travel_remark)).setText("拜访上海客户");
        ((EditText) order.findViewById(R.id.remarkOne)).setText("季度回访");
        ((EditText) order.findViewById(R.id.remarkTwo)).setText("P-1024");
        ((EditText) order.findViewById(R.id.remarkThree)).setText("靠窗");

        AppRunner.click(order.findViewById(R.id.submit_btn));
        TrainTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent result = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(OrderResultActivity.ORDER_TYPE_TRAIN, result.getIntExtra("type", -1));
        String orderId = result.getStringExtra("orderId");
        assertNotNull(orderId);

        // the stand-in holds the order: his seat on G1, the contact and the reason
        final TrainOrderItemModel[] held = new TrainOrderItemModel[1];
        GetOrdersRequest request = new GetOrdersRequest();
        request.id = orderId;
        TrainApi.getOrders(request).subscribe(new Action1<TrainOrderResponse>() {
            @Override
            public void call(TrainOrderResponse response) {
                held[0] = response.items.get(0);
            }
        });
        TrainTestSupport.waitUntil(() -> held[0] != null);
        assertEquals("王小明", held[0].contactName);
        assertEquals("张三", held[0].passengers.get(0).passengerName);
        assertEquals("二等座", held[0].passengers.get(0).realSeatType);
        assertEquals("G1", held[0].tickets.get(0).trainNumber);
        // the first of the company's train reasons
        assertEquals("二等座已售完", held[0].tickets.get(0).rcCode);
        // its detail: no booking SMS for him, the cost centre he was charged to, his passport and
        // the remarks under their titles
        Intent open = new Intent(order, TrainOrderDetailActivity.class);
        open.putExtra("orderId", orderId);
        final TrainOrderDetailActivity detail = AppRunner.launch(TrainOrderDetailActivity.class, open);
        TrainTestSupport.waitUntil(() -> AppRunner.texts(detail).containsAll(java.util.Arrays.asList("不发预定送短信", "成本中心：研发部",
                "护照 E12345678", "拜访上海客户", "出差事由", "季度回访", "项目编号", "P-1024", "备注", "靠窗")));

        OrderResultActivity done = AppRunner.launch(OrderResultActivity.class, result);
        assertTrue(AppRunner.texts(done).toString(), String.join(" ", AppRunner.texts(done)).contains("￥"));
    }

    /**
     * Zhang San books G1 for his guest, kept among his passengers as 王小明 with the English name
     * WANG XIAOMING (surname WANG); he saves the guest in the order's passenger editor, and the
     * guest keeps his surname and given name.
     */
    @Test
    public void guestSavedInThePassengerEditorKeepsHisEnglishName() {
        // kept as the passenger screens send him: the given name in lastName, the surname in firstName
        PassengerInfo guest = new PassengerInfo();
        guest.nationality = "王小明";
        guest.lastName = "XIAOMING";
        guest.firstName = "WANG";
        IDCardModel id = new IDCardModel();
        id.cardNumber = "110101199003071233";
        id.isDefault = "T";
        guest.idCards = new ArrayList<>(Collections.singletonList(id));
        SavePassengerList2 save = new SavePassengerList2();
        save.passengers = new ArrayList<>(Collections.singletonList(guest));
        final boolean[] saved = new boolean[1];
        UserApi.savePassengerList(save).subscribe(response -> saved[0] = true);
        TrainTestSupport.waitUntil(() -> saved[0]);

        TrainListActivity list = TrainTestSupport.search("北京南", "上海虹桥", 2);
        TrainTestSupport.waitForTrains(list);
        TrainTestSupport.clickRow((RecyclerView) list.findViewById(R.id.list_view), "G1");
        ViewGroup seats = (ViewGroup) list.findViewById(R.id.seat_layout);
        TrainTestSupport.waitUntil(() -> seats.getChildCount() > 0);
        AppRunner.click(seatButton(seats, "二等座"));
        TrainTestSupport.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment travelType = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("");
        AppRunner.click(travelType.getDialog().findViewById(R.id.public_for_others));

        // he picks the guest among his passengers, under his own policy
        final SelectPolicyActivity select = AppRunner.next(list);
        ((android.support.v4.view.ViewPager) select.findViewById(R.id.add_view_pager)).setCurrentItem(1);
        AppRunner.idle();
        final ListView passengers = (ListView) select.findViewById(R.id.contact_list);
        TrainTestSupport.waitUntil(() -> TrainTestSupport.texts(passengers).contains("王小明"));
        TrainTestSupport.clickRow(passengers, "王小明");
        shadowOf(select).clickMenuItem(R.id.done);
        AppRunner.idle();
        View confirm = select.getFragmentManager().findFragmentByTag("SelectPassengerFragment").getView();
        AppRunner.click(((ViewGroup) confirm.findViewById(R.id.executor_list)).getChildAt(0).findViewById(R.id.content));
        AppRunner.click(confirm.findViewById(R.id.btn));
        TrainTestSupport.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        final TrainOrderActivity order = AppRunner.next(select);
        TrainTestSupport.waitUntil(() -> PassengerState.getInstance().passengers.size() == 1);

        TrainTestSupport.clickRow((ViewGroup) order.findViewById(R.id.passenger_list), "王小明");
        Fragment editor = order.getFragmentManager().findFragmentByTag(TrainModifyPassengerFragment.FRAGMENT_TAG);
        // the booking SMS goes to the guest's mobile, which he types in
        ((EditText) editor.getView().findViewById(R.id.edit_mobile)).setText("13900000002");
        AppRunner.click(editor.getView().findViewById(R.id.passenger_submit_btn));
        TrainTestSupport.waitUntil(() -> order.findViewById(R.id.modify_passenger_container).getVisibility() == View.GONE);

        final PersonModel[] kept = new PersonModel[1];
        SearchPassengersByPage search = new SearchPassengersByPage();
        search.keyword = "王小明";
        search.pageNumber = 1;
        search.pageSize = 20;
        UserApi.searchPassengersByPage(search).subscribe(response -> kept[0] = response.results.get(0));
        TrainTestSupport.waitUntil(() -> kept[0] != null);
        assertEquals("WANG/XIAOMING", kept[0].lastName + "/" + kept[0].firstName);
    }

    /** The intent as the started screen gets it on a device: its extras are copies. */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static View seatButton(ViewGroup seats, String seat) {
        for (int i = 0; i < seats.getChildCount(); i++) {
            View row = seats.getChildAt(i);
            if (seat.equals(((TextView) row.findViewById(R.id.seat_name)).getText().toString())) {
                return row.findViewById(R.id.btn);
            }
        }
        throw new AssertionError("no seat " + seat + " in " + TrainTestSupport.texts(seats));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the contact list from the order, adds the contact there and picks it. */
    private static void chooseNewContact(TrainOrderActivity order, String name, String phone) {
        AppRunner.click(order.findViewById(R.id.contactor));
        Intent intent = shadowOf(order).getNextStartedActivity();
        final TrainContactorActivity contacts = AppRunner.launch(TrainContactorActivity.class, intent);
        final ListView listView = (ListView) contacts.findViewById(R.id.train_contactorList);
        TrainTestSupport.waitUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);

        AppRunner.click(contacts.findViewById(R.id.button_floating_action));
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.getCustomView().findViewById(R.id.user_name)).setText(name);
        ((EditText) add.getCustomView().findViewById(R.id.user_telephone)).setText(phone);
        AppRunner.click(add.getActionButton(DialogAction.POSITIVE));
        TrainTestSupport.waitUntil(() -> position(listView, name) >= 0);

        int position = position(listView, name);
        AppRunner.clickItem(listView, position);
        shadowOf(order).receiveResult(intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        AppRunner.idle();
    }

    private static int position(ListView listView, String name) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (name.equals(((ContactModel) listView.getAdapter().getItem(i)).userName)) {
                return i;
            }
        }
        return -1;
    }
}
