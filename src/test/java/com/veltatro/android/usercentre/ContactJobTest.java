/*
 * Tests the contacts screen: one contact is added, edited and deleted, and a second test deletes
 * zhangsan's only contact. Adding and editing use the same fragment tagged EditContactsFragment,
 * which editForm fetches again after each open. Every change is confirmed by polling the
 * RecyclerView's row texts until the backend's reply shows in the list.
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
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.UserContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * "Me" → contacts: the list, a new contact (a wrong mobile number is refused first), the
 * contact edited, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobTest {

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
    public void addEditAndDeleteContact() {
        IndexActivity index = UserCentreSupport.openMe();
        final UserContactActivity screen = UserCentreSupport.openFromMe(index, R.id.my_Contact);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        // The list starts with the contact 张三, and waiting for that row also waits for the
        // adapter.
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三"));

        AppRunner.click(screen.findViewById(R.id.button_floating_action));
        View form = editForm(screen);
        type(form, R.id.user_name, "赵六");
        // Seven digits are refused on the client side, so the error is on the phone layout right
        // after the click, with no wait.
        type(form, R.id.user_telephone, "1390000");
        AppRunner.click(form.findViewById(R.id.ok));
        assertTrue(((TextInputLayout) form.findViewById(R.id.user_telephone_input_layout)).getError() != null);
        type(form, R.id.user_telephone, "13900000009");
        AppRunner.click(form.findViewById(R.id.ok));
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("赵六"));
        assertTrue(rowTexts(list).contains("13900000009"));

        // Clicking the row's data area opens the same form, filled with this contact.
        AppRunner.click(row(list, "赵六").findViewById(R.id.data_layout));
        form = editForm(screen);
        assertEquals("13900000009", text(form, R.id.user_telephone));
        type(form, R.id.user_name, "赵七");
        AppRunner.click(form.findViewById(R.id.ok));
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("赵七"));
        // The old name must be gone, so the edit replaced the contact rather than adding a second
        // one.
        assertFalse(rowTexts(list).contains("赵六"));

        AppRunner.click(row(list, "赵七").findViewById(R.id.delete_btn));
        confirmDialog();
        // Visibility is part of the condition because the list must stay shown while rows remain.
        waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                && rowTexts(list).contains("张三") && !rowTexts(list).contains("赵七"));
    }

    @Test
    public void deletingTheLastContactEmptiesTheList() {
        IndexActivity index = UserCentreSupport.openMe();
        final UserContactActivity screen = UserCentreSupport.openFromMe(index, R.id.my_Contact);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null && rowTexts(list).contains("张三"));

        // 张三 is the only contact here, so this delete leaves the list empty.
        AppRunner.click(row(list, "张三").findViewById(R.id.delete_btn));
        confirmDialog();
        // The empty state is the tip_no_contact text shown on screen while the list view itself
        // stays visible.
        waitUntil(() -> list.getVisibility() == View.VISIBLE
                && AppRunner.shows(screen, screen.getString(R.string.tip_no_contact)));
        assertFalse(rowTexts(list).contains("张三"));
    }

    private static View editForm(UserContactActivity screen) {
        Fragment fragment = screen.getFragmentManager().findFragmentByTag("EditContactsFragment");
        // Fails at once if the form is not showing, instead of throwing a NullPointerException
        // later.
        assertTrue(fragment != null && fragment.getView() != null);
        return fragment.getView();
    }
}
