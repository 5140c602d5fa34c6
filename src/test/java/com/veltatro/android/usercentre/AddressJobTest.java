/*
 * Drives the delivery-address screen under Robolectric against a local backend that is started
 * before each test and stopped after it. Each test logs in, opens the screen from the Me tab, and
 * then polls the address RecyclerView, because its rows arrive from the backend asynchronously.
 * One test adds an address through the form, checks the region pickers and what the server stored,
 * and then deletes it. Another checks that the letter index is still visible after the form is
 * closed, and a third seeds extra addresses to test scrolling by letter.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.confirmDialog;
import static com.veltatro.android.usercentre.UserCentreSupport.row;
import static com.veltatro.android.usercentre.UserCentreSupport.rowTexts;
import static com.veltatro.android.usercentre.UserCentreSupport.text;
import static com.veltatro.android.usercentre.UserCentreSupport.type;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.account.MemberDeliverListRequest;
import com.veltatro.android.business.account.NamedCode;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.business.flight.SaveMemberDeliverRequest2;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.UserDeliveryAddressActivity;
import com.veltatro.android.user.service.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import rx.functions.Action1;
import standin.BackendServer;

/**
 * "Me" → delivery addresses: the list, a new address whose province, city and district are
 * picked from the bundled reference database, then the address deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    @Before
    public void user() {
        // The backend has to be running before the login, since logging in talks to it.
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    @After
    public void server() {
        // Stops the backend after every test, so each test begins with a freshly started server.
        BackendServer.stop();
    }

    @Test
    public void addAndDeleteAddress() {
        IndexActivity index = UserCentreSupport.openMe();
        final UserDeliveryAddressActivity screen = UserCentreSupport.openFromMe(index, R.id.my_address_layout);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_address);
        // The adapter stays null until the list has loaded, so the wait checks it before reading
        // the rows for the seeded address.
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三 13800000001"));

        AppRunner.click(screen.findViewById(R.id.button_floating_action));
        // The floating button shows the add form as a fragment under this tag, and the form fields
        // are looked up inside that fragment's view.
        Fragment fragment = screen.getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        View form = fragment.getView();
        type(form, R.id.recive_name, "李雷");
        type(form, R.id.reciver_telephone, "13900000009");
        type(form, R.id.zipCode, "510000");
        type(form, R.id.Address_detail, "体育西路1号");
        // the region rows list what the reference database holds, level by level
        AppRunner.click(form.findViewById(R.id.type_layout_privince));
        pick("广东省");
        AppRunner.click(form.findViewById(R.id.type_layout_city));
        pick("广州市");
        AppRunner.click(form.findViewById(R.id.type_layout_canton));
        pick("天河区");
        assertEquals("广东省", text(form, R.id.user_Province));
        assertEquals("广州市", text(form, R.id.user_city));
        assertEquals("天河区", text(form, R.id.user_Canton));
        AppRunner.click(form.findViewById(R.id.userinfoaddress_submit_btn));
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("李雷 13900000009"));
        // the list shows the region the server names by the picked ids, then the street
        String shown = text(row(list, "李雷 13900000009"), R.id.text1);
        // The shown text is the assertion message, so a failure prints what the row really
        // displays. Only the start and the end are checked.
        assertTrue(shown, shown.startsWith("广东省广州") && shown.endsWith("天河区体育西路1号"));

        // the server keeps the picked region ids
        ContactAddress saved = null;
        // Finds the new address by its recipient name. If more than one matches, the last one
        // wins.
        for (ContactAddress address : addresses()) {
            if ("李雷".equals(address.recipientName)) {
                saved = address;
            }
        }
        // These are the ids that the server stored for the three region names picked above.
        assertEquals(44, saved.provinceId);
        assertEquals(4401, saved.cityId);
        assertEquals(440106, saved.cantonId);
        assertEquals("体育西路1号", saved.address);
        assertEquals("510000", saved.zipCode);

        // Deleting asks for confirmation, so the dialog is confirmed before waiting for the row to
        // disappear.
        AppRunner.click(row(list, "李雷 13900000009").findViewById(R.id.delete_btn));
        confirmDialog();
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三 13800000001")
                && !rowTexts(list).contains("李雷 13900000009"));
        // Only the seeded address should remain on the server after the delete.
        assertEquals(1, addresses().size());
    }

    @Test
    public void closingTheFormShowsTheLetterIndexAgain() {
        IndexActivity index = UserCentreSupport.openMe();
        final UserDeliveryAddressActivity screen = UserCentreSupport.openFromMe(index, R.id.my_address_layout);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_address);
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三 13800000001"));
        View letters = screen.findViewById(R.id.index_view);
        // The letter index is visible before the form opens, which gives the later check its
        // baseline.
        assertEquals(View.VISIBLE, letters.getVisibility());

        AppRunner.click(screen.findViewById(R.id.button_floating_action));
        // Closes the form with back, and the index must then be visible again.
        screen.onBackPressed();
        AppRunner.idle();
        assertEquals(View.VISIBLE, letters.getVisibility());
    }

    @Test
    public void touchingALetterOfTheIndexShowsItsAddresses() {
        // Saves eight addresses named Anna1 to Anna8, giving nine in total with the seeded one.
        for (int i = 1; i <= 8; i++) {
            SaveMemberDeliverRequest2 request = new SaveMemberDeliverRequest2();
            request.name = "Anna" + i;
            request.phone = "1390000000" + i;
            // The one-element array lets the lambda report completion, since a captured local must
            // be effectively final. An error fails the test straight away.
            final boolean[] done = new boolean[1];
            FlightApi.requestSaveMemberDeliver(request).subscribe(response -> done[0] = true, e -> { throw new AssertionError(e); });
            waitUntil(() -> done[0]);
        }
        IndexActivity index = UserCentreSupport.openMe();
        final UserDeliveryAddressActivity screen = UserCentreSupport.openFromMe(index, R.id.my_address_layout);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_address);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9);
        // the letters are A (the eight Annas) and Z (张三, last in the list); the user touches Z
        View letters = screen.findViewById(R.id.index_view);
        // Gives the index a 60 by 600 pixel layout, so a touch at y = 590 lands at the very
        // bottom, on the last letter.
        letters.layout(0, 0, 60, 600);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 590, 0));
        // The list is measured and laid out 300 pixels tall so that visible positions can be
        // computed after the touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Position 8 is the ninth and last row, which is the seeded address under the touched
        // letter.
        assertEquals(8, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    /** Clicks the entry of the region list dialog showing last. */
    private static void pick(String name) {
        // Reads the region list from the most recently shown dialog, which is the one opened by
        // the last row tap.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.province_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((NamedCode) list.getAdapter().getItem(i)).name)) {
                // Selects the matching entry before clicking it.
                list.setSelection(i);
                UserCentreSupport.later(100);
                AppRunner.clickItem(list, i);
                return;
            }
        }
        // Fails with the missing name if the reference data has no such entry at this level.
        throw new AssertionError("no entry " + name);
    }

    /**
     * Fetches the member's addresses straight from the server, which lets the test check stored
     * fields the list does not show.
     */
    private static ArrayList<ContactAddress> addresses() {
        final ArrayList<ContactAddress> found = new ArrayList<ContactAddress>();
        final boolean[] done = new boolean[1];
        UserApi.getMemberDeliverList(new MemberDeliverListRequest()).subscribe(new Action1<ArrayList<ContactAddress>>() {
            @Override
            public void call(ArrayList<ContactAddress> addresses) {
                found.addAll(addresses);
                done[0] = true;
            }
        });
        // Blocks until the subscription has delivered the list, so the returned list is complete.
        waitUntil(() -> done[0]);
        return found;
    }
}
