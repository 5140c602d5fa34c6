/*
 * Tests the passengers screen: a passenger is added with an ID card, edited and deleted, with
 * zhangsan logged in against a per-test backend. Adding a card leaves the passenger form for
 * UserAddCardActivity. That intent is captured, launched by hand and returned with returnResult,
 * and the form then lists the card. Every save is confirmed by polling the list's row texts.
 * editForm fetches the fragment tagged ModifyPassengerFragment after each open.
 */
package com.veltatro.android.usercentre;

import static com.veltatro.android.usercentre.UserCentreSupport.confirmDialog;
import static com.veltatro.android.usercentre.UserCentreSupport.row;
import static com.veltatro.android.usercentre.UserCentreSupport.rowTexts;
import static com.veltatro.android.usercentre.UserCentreSupport.text;
import static com.veltatro.android.usercentre.UserCentreSupport.type;
import static com.veltatro.android.usercentre.UserCentreSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.UserAddCardActivity;
import com.veltatro.android.user.activity.UserPassengerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * "Me" → passengers: the list, a new passenger with an ID card (a number failing the ID
 * check is refused with the app's message), the passenger edited, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerJobTest {

    @Before
    public void user() {
        AppRunner.startBackend();
        UserCentreSupport.login("zhangsan", "abc123");
    }

    @After
    public void server() {
        BackendServer.stop();
    }

    @Test
    public void addEditAndDeletePassenger() {
        IndexActivity index = UserCentreSupport.openMe();
        final UserPassengerActivity screen = UserCentreSupport.openFromMe(index, R.id.my_passenger);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.user_passenger_list);
        // the stand-in keeps one passenger for zhangsan: himself, with his passport
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三"));

        // new passenger: name, then an ID card from the card screen
        AppRunner.click(screen.findViewById(R.id.button_floating_action));
        View form = editForm(screen);
        type(form, R.id.user_passenger_name, "王小明");
        // The card screen is a separate activity; its intent is captured, passed through parcelled
        // and launched directly.
        AppRunner.click(form.findViewById(R.id.add_card_view));
        Intent started = shadowOf(screen).getNextStartedActivity();
        UserAddCardActivity card = AppRunner.launch(UserAddCardActivity.class, UserCentreSupport.parcelled(started));
        ((Spinner) card.findViewById(R.id.user_card_type)).setSelection(0);
        // a wrong check character is refused with the ID check's message
        type(card.getWindow().getDecorView(), R.id.user_card_number, "110101199003071234");
        AppRunner.click(card.findViewById(R.id.ok));
        // The card number error is set on the input layout, and the card screen must stay open.
        assertEquals("身份证号码校验位错误",
                String.valueOf(((TextInputLayout) card.findViewById(R.id.user_card_number_input_layout)).getError()));
        assertFalse(card.isFinishing());
        // This differs from the refused number only in its last character, and it passes, so the
        // card screen finishes.
        type(card.getWindow().getDecorView(), R.id.user_card_number, "110101199003071233");
        AppRunner.click(card.findViewById(R.id.ok));
        assertTrue(card.isFinishing());
        // After the result is returned, the form lists exactly one card, and it has this number.
        UserCentreSupport.returnResult(screen, started, card);
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.card_type_list)).getChildCount());
        assertEquals("110101199003071233", text(((LinearLayout) form.findViewById(R.id.card_type_list)).getChildAt(0), R.id.user_card_number));

        AppRunner.click(form.findViewById(R.id.passenger_submit_btn));
        // No adapter check is needed here because the first wait already found the adapter set.
        waitUntil(() -> rowTexts(list).contains("王小明"));
        View added = row(list, "王小明");
        // The row shows the card number as well as the name.
        assertTrue(rowTexts(list).contains("110101199003071233"));

        // edit: the row opens the form with the passenger; the name is changed
        AppRunner.click(added.findViewById(R.id.item_content));
        form = editForm(screen);
        // The edit form is filled from the saved passenger.
        assertEquals("王小明", text(form, R.id.user_passenger_name));
        type(form, R.id.user_passenger_name, "王小强");
        AppRunner.click(form.findViewById(R.id.passenger_submit_btn));
        waitUntil(() -> rowTexts(list).contains("王小强"));
        assertFalse(rowTexts(list).contains("王小明"));

        // delete: the row's delete button, confirmed
        AppRunner.click(row(list, "王小强").findViewById(R.id.delete_btn));
        confirmDialog();
        // Waiting for 张三 as well makes sure the list has reloaded rather than just being empty.
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三") && !rowTexts(list).contains("王小强"));
        // row returns null when no row has the name, which confirms the removal.
        assertNull(row(list, "王小强"));
    }

    private static View editForm(UserPassengerActivity screen) {
        // Fails at once if the form fragment or its view is missing.
        Fragment fragment = screen.getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        assertTrue(fragment != null && fragment.getView() != null);
        return fragment.getView();
    }
}
