/*
 * Drives the hotel screens under Robolectric. condition builds a search condition from the first
 * locally stored city that matches a name. openList launches the hotel list with that condition,
 * and openDetail clicks a named hotel and launches its detail screen. payButton and chooseMyself
 * act on that detail screen, so they need openDetail first. Every wait fails with an
 * AssertionError after about ten seconds.
 */
package com.veltatro.android.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.activity.HotelOrderActivity;
import com.veltatro.android.hotel.model.HotelConditionModel;

import org.robolectric.RuntimeEnvironment;

/**
 * Walks the hotel screens the way the search screen leads into them.
 */
final class HotelScreens {

    private HotelScreens() {
    }

    /** The search screen's condition for the city (today to tomorrow, any star and price). */
    static HotelConditionModel condition(String cityName) {
        HotelConditionModel condition = new HotelConditionModel();
        // Takes the first stored city matching the name; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        condition.city = new LocalDataStore(RuntimeEnvironment.getApplication()).searchHotelCities(cityName).get(0);
        condition.brandName = condition.city.cityName;
        condition.roomType = "";
        return condition;
    }

    static HotelListActivity openList(HotelConditionModel condition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListActivity.class);
        intent.putExtra("condition", condition);
        final HotelListActivity list = AppRunner.launch(HotelListActivity.class, intent);
        // Hotels arrive from a background request, so this waits until the adapter exists and
        // holds at least one row; an empty result times out.
        HotelTestSupport.waitUntil(() -> list.getHotelAdapter() != null && list.getHotelAdapter().getItemCount() > 0);
        return list;
    }

    /** From the city's hotel list to the hotel's detail, with its rooms shown. */
    static HotelDetailActivity openDetail(String cityName, String hotelName) {
        HotelListActivity list = openList(condition(cityName));
        // clickRow lays the list out 1080 pixels wide and at most 4000 high first, so only rows
        // placed within that height can be matched.
        HotelTestSupport.clickRow((RecyclerView) list.findViewById(R.id.list_view), hotelName);
        // Skips any other started intents, such as a permission request, and launches the first
        // one aimed at HotelDetailActivity.
        HotelDetailActivity detail = HotelTestSupport.next(list, HotelDetailActivity.class);
        final LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.room_layout);
        // Rooms are added to room_layout only after the detail screen loads them, so returning
        // earlier would leave payButton nothing to scan.
        HotelTestSupport.waitUntil(() -> rooms.getChildCount() > 0);
        return detail;
    }

    /** The pay button of the first room row offering the price policy. */
    static View payButton(HotelDetailActivity detail, String policyName) {
        LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.room_layout);
        // Rows are scanned in order, so the first row whose policy_name matches exactly wins; rows
        // without a policy_name view are skipped.
        for (int i = 0; i < rooms.getChildCount(); i++) {
            View row = rooms.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.policy_name);
            if (name != null && policyName.equals(name.getText().toString())) {
                return row.findViewById(R.id.pay_btn);
            }
        }
        throw new AssertionError("no room offers " + policyName);
    }

    /** Picks "for myself" in the travel type dialog. */
    static void chooseMyself(HotelDetailActivity detail) {
        // The travel type dialog must already be showing: without it travelType is null, and
        // getDialog throws NullPointerException.
        DialogFragment travelType = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        Dialog dialog = travelType.getDialog();
        AppRunner.click(dialog.findViewById(R.id.public_myself));
    }

    /** Fills the guarantee card of the order screen, all but its validity. */
    static void fillCard(HotelOrderActivity order, String number) {
        ((EditText) order.findViewById(R.id.card_number_text)).setText(number);
        ((EditText) order.findViewById(R.id.cvv_text)).setText("123");
        ((EditText) order.findViewById(R.id.card_holder_name)).setText("李四");
        ((EditText) order.findViewById(R.id.card_holder_mobile_text)).setText("13800000002");
        ((EditText) order.findViewById(R.id.holder_id_text)).setText("11010519491231002X");
    }
}
