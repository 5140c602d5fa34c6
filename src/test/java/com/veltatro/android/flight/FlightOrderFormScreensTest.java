/*
 * Robolectric tests for the screens opened from the flight order form, each reaching its screen
 * through the same search, flight and form steps as FlightBookingJobTest. openForm books the first
 * flight for oneself and waits for the form to finish loading. A side screen is launched from the
 * intent the form started, and its result goes back to the form through returnResult with that
 * same intent, after which the form's texts are checked. The backend starts once for the class and
 * the account logs in before each test.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.flight.activity.FlightContactorActivity;
import com.veltatro.android.flight.activity.FlightEditInsuranceActivity;
import com.veltatro.android.flight.activity.FlightFillOrderActivity;
import com.veltatro.android.flight.activity.FlightInsuranceInfoActivity;
import com.veltatro.android.flight.activity.FlightListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The booking's side screens, reached from the order form the way the user does: the insurance chooser
 * (and its terms page), and the contact picker with a contact added there.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightOrderFormScreensTest {

    /**
     * Starts the backend and resets city data once for the class, since every test searches by
     * city name.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        FlightTestSupport.freshCityData();
    }

    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    /**
     * Returns the form only after its loading fragment is gone, so the insurance and contact rows
     * are already filled.
     */
    private static FlightFillOrderActivity openForm() {
        FlightListActivity list = FlightBookingJobTest.searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);
        FlightFillOrderActivity form = AppRunner.next(list);
        FlightBookingJobTest.waitForm(form);
        return form;
    }

    @Test
    public void insuranceIsChosenPerPassenger() {
        FlightFillOrderActivity form = openForm();
        // By default the single passenger has one of the 20 yuan insurance.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("20元航空意外险 x 1份"));

        AppRunner.click(form.findViewById(R.id.instruction_layout));
        // The intent the form started is kept: it both launches the chooser and goes to
        // returnResult later.
        Intent started = shadowOf(form).getNextStartedActivity();
        FlightEditInsuranceActivity chooser = AppRunner.launch(FlightEditInsuranceActivity.class, started);
        assertTrue(AppRunner.texts(chooser).toString(), AppRunner.texts(chooser).contains("李四")
                && AppRunner.texts(chooser).contains("30元航空意外险"));

        // the terms of both insurances on the web page
        AppRunner.click(chooser.findViewById(R.id.insurance_info));
        FlightInsuranceInfoActivity terms = AppRunner.launch(FlightInsuranceInfoActivity.class,
                shadowOf(chooser).getNextStartedActivity());
        // The shadow WebView reports the URL the terms page loaded; its query must ask for both
        // insurances.
        String url = shadowOf((WebView) terms.findViewById(R.id.web_insurance_info)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("insurance.html?type=both"));

        // the 30 yuan one instead of the 20 yuan one, then confirm
        FlightTestSupport.clickRow((ViewGroup) chooser.findViewById(R.id.flight_insurance_list), "30元航空意外险");
        shadowOf(chooser).clickMenuItem(R.id.confirm);
        // The chooser finishes with result code 20, which reaches the form through returnResult.
        assertEquals(20, shadowOf(chooser).getResultCode());
        FlightTestSupport.returnResult(form, started, chooser);
        // One passenger holds one insurance, so switching moves the count: 30 yuan x 1, 20 yuan x
        // 0.
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("30元航空意外险 x 1份"));
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("20元航空意外险 x 0份"));
    }

    @Test
    public void aContactAddedInThePickerBecomesTheOrdersContact() {
        FlightFillOrderActivity form = openForm();
        AppRunner.click(form.findViewById(R.id.linkman_item_layout));
        Intent started = shadowOf(form).getNextStartedActivity();
        final FlightContactorActivity picker = AppRunner.launch(FlightContactorActivity.class, started);
        final ListView contacts = (ListView) picker.findViewById(R.id.flight_contactorList);
        // Waits for the contacts to load before adding one.
        FlightTestSupport.waitUntil(() -> contacts.getAdapter().getCount() > 0);

        // a new contact: a bad phone number is refused in place, a good one is kept by the stand-in
        AppRunner.click(picker.findViewById(R.id.button_floating_action));
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.user_name)).setText("王小明");
        ((EditText) add.findViewById(R.id.user_telephone)).setText("12345");
        AppRunner.click(add.getActionButton(DialogAction.POSITIVE));
        // An invalid phone number keeps the dialog open and puts the error on the phone field
        // instead of saving.
        assertTrue(add.isShowing());
        assertEquals(picker.getString(R.string.input_phone_error),
                String.valueOf(((EditText) add.findViewById(R.id.user_telephone)).getError()));
        ((EditText) add.findViewById(R.id.user_telephone)).setText("13912345678");
        AppRunner.click(add.getActionButton(DialogAction.POSITIVE));
        // After a valid number the new contact appears in the list once saved.
        FlightTestSupport.waitUntil(() -> FlightTestSupport.texts(contacts).contains("王小明"));

        // pick him in place of the user, then done
        FlightTestSupport.clickItem(contacts, "李四");
        FlightTestSupport.clickItem(contacts, "王小明");
        shadowOf(picker).clickMenuItem(R.id.done);
        FlightTestSupport.returnResult(form, started, picker);
        assertTrue(AppRunner.texts(form).toString(), AppRunner.texts(form).contains("王小明")
                && AppRunner.texts(form).contains("13912345678"));
        // The user's email no longer shows, so he is no longer the order's contact.
        assertTrue(!AppRunner.texts(form).contains("lisi@example.com"));
    }

    @Test
    public void aColleaguesPolicyShowsOnTheTravellersPage() {
        FlightListActivity list = FlightBookingJobTest.searchBeijingShanghai();
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.FOR_OTHERS);
        final SelectPolicyActivity select = AppRunner.next(list);
        final ListView staff = (ListView) select.findViewById(R.id.list);
        FlightTestSupport.waitUntil(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 0);
        FlightTestSupport.clickRow(staff, "张三");
        shadowOf(select).clickMenuItem(R.id.done);
        AppRunner.idle();

        // the row of the traveller chosen names his policy and its approval
        ViewGroup rows = (ViewGroup) select.getFragmentManager().findFragmentByTag("SelectPassengerFragment")
                .getView().findViewById(R.id.passenger_list);
        // Row 0 is the chosen colleague; its policy text names the standard and the approval it
        // needs.
        assertEquals("员工差旅标准,出行审批", ((TextView) rows.getChildAt(0).findViewById(R.id.policy)).getText().toString());
    }
}
