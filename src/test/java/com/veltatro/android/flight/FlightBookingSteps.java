package com.veltatro.android.flight;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.common.fragment.SelectTravelTypeFragment;
import com.veltatro.android.flight.activity.FlightListActivity;

/**
 * The user's steps from a flight list to the booking: open a flight's detail, press a cabin's
 * price, then say whom the trip is for.
 */
final class FlightBookingSteps {

    /**
     * The ids of the three choices in the travel-type dialog; book() clicks whichever id it is
     * given.
     */
    static final int MYSELF = R.id.public_myself;
    static final int FOR_OTHERS = R.id.public_for_others;
    static final int PRIVATE = R.id.private_others;

    private FlightBookingSteps() {
    }

    /** Opens the detail of the row-th flight and waits for its cabins. */
    static ViewGroup openDetail(FlightListActivity list, int row) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list_view);
        // A RecyclerView has no child views until it is laid out, so without this getChildAt(row)
        // returns null; row must be a row that is on screen.
        FlightTestSupport.layout(recycler);
        AppRunner.click(recycler.getChildAt(row).findViewById(R.id.card_layout));
        final ViewGroup cabins = (ViewGroup) list.findViewById(R.id.subclass_layout);
        // The cabins fill in after the click, so wait for them; book() then reads child 0 and
        // would get null if called too early.
        FlightTestSupport.waitUntil(() -> cabins.getChildCount() > 0);
        return cabins;
    }

    /** Presses the price of the cheapest cabin and answers the travel-type question. */
    static void book(final FlightListActivity list, ViewGroup cabins, int travelType) {
        AppRunner.click(cabins.getChildAt(0).findViewById(R.id.booking_btn));
        // the sale check answers, its dialog closes, then the travel-type question shows
        FlightTestSupport.waitUntil(() -> travelTypeDialog(list) != null || started(list));
        SelectTravelTypeFragment dialog = travelTypeDialog(list);
        if (dialog != null) {
            AppRunner.click(dialog.getDialog().findViewById(travelType));
        }
    }

    static void openDetailAndBook(FlightListActivity list, int row, int travelType) {
        book(list, openDetail(list, row), travelType);
    }

    private static boolean started(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null;
    }

    private static SelectTravelTypeFragment travelTypeDialog(AppCompatActivity activity) {
        // getFragments() can return null when no fragment was ever added, so check before
        // iterating.
        if (activity.getSupportFragmentManager().getFragments() == null) {
            return null;
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Skip a fragment whose dialog is null, or the click on the travel-type button would
            // throw.
            if (f instanceof SelectTravelTypeFragment && ((SelectTravelTypeFragment) f).getDialog() != null) {
                return (SelectTravelTypeFragment) f;
            }
        }
        return null;
    }

    static View rowOf(ViewGroup cabins, int i) {
        return cabins.getChildAt(i);
    }
}
