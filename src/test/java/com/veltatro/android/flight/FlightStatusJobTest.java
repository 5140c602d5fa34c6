/*
 * Checks flight status lookups on FlightDynamicActivity, whose pager holds a flight-number page
 * and a route page; the fragment helper finds those pages by class. A search starts
 * FlightDynamicListActivity, which the tests launch from the queued intent. For a single flight it
 * shows the details fragment at once; otherwise it lists the flights so one can be opened. Other
 * tests rotate the screens with ActivityController.recreate, checking that exactly one details
 * page and the route tab's date picker come back, and that swiping between pages closes the
 * picker.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veltatro.android.AppRunner;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.flight.activity.FlightDynamicActivity;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.veltatro.android.flight.fragment.DynamicSearchFragment;
import com.veltatro.android.flight.fragment.FlightDynamicLegSearchFragment;
import com.veltatro.android.util.DateUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * the home screen's flight-status button; by flight number, CA1501 today shows that flight's
 * status from the stand-in's timetable, and the number is offered again from the search history; by route, Beijing to Shanghai lists the flights between
 * them on the asked day.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusJobTest {

    /**
     * Starts the backend once and removes the cached city database, so that airport and city names
     * come from the bundled data.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        FlightTestSupport.freshCityData();
    }

    /**
     * Logs in before every test, because status searches run as a logged-in user.
     */
    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    @Test
    public void statusByFlightNumber() {
        FlightDynamicActivity status = open();
        View page = fragment(status, DynamicSearchFragment.class).getView();
        ((EditText) page.findViewById(R.id.flight_number)).setText("ca1501");
        // The number is typed in lower case; the started intent must carry it in upper case.
        AppRunner.click(page.findViewById(R.id.search_btn));

        // The intent carries the number and today's date in the app's format; it is launched by
        // hand so that the details can be read.
        Intent intent = shadowOf(status).getNextStartedActivity();
        assertEquals("CA1501", intent.getStringExtra("flightNo"));
        assertEquals(DateUtils.today().format("YYYY-MM-DD"), intent.getStringExtra("date"));
        // With a single match, the details fragment is shown directly; the wait needs the
        // fragment's view to exist, not just the fragment.
        final FlightDynamicListActivity result = AppRunner.launch(FlightDynamicListActivity.class, intent);
        // one flight: its details page shows at once
        FlightTestSupport.waitUntil(() -> result.getFragmentManager().findFragmentByTag("FlightDynamicFragment") != null
                && result.getFragmentManager().findFragmentByTag("FlightDynamicFragment").getView() != null);
        List<String> texts = AppRunner.texts(result);
        // 08:00 from Beijing Capital T3, 135 minutes to Shanghai Hongqiao T2
        assertTrue(texts.toString(), texts.contains("08:00") && texts.contains("10:15")
                && texts.contains("北京首都国际机场T3") && texts.contains("上海虹桥国际机场T2"));

        // the number searched is offered again next time
        FlightDynamicActivity again = open();
        // A second status screen, opened after the first search, must offer the number that was
        // searched.
        View page2 = fragment(again, DynamicSearchFragment.class).getView();
        // Tapping the number field opens the history popup. Item 0 must be the number searched
        // above, and choosing it must fill the field.
        AppRunner.click(page2.findViewById(R.id.flight_number));
        android.widget.ListPopupWindow history = historyPopup(fragment(again, DynamicSearchFragment.class));
        assertTrue(history.isShowing());
        assertEquals("CA1501", history.getListView().getAdapter().getItem(0));
        AppRunner.clickItem(history.getListView(), 0);
        assertEquals("CA1501", ((EditText) page2.findViewById(R.id.flight_number)).getText().toString());
    }

    /** The number history under the flight-number field (the page keeps it to itself). */
    private static android.widget.ListPopupWindow historyPopup(DynamicSearchFragment page) {
        // Reads the private historyPopup field by reflection; a missing field or denied access
        // fails the test with the cause attached.
        try {
            java.lang.reflect.Field f = DynamicSearchFragment.class.getDeclaredField("historyPopup");
            f.setAccessible(true);
            return (android.widget.ListPopupWindow) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void statusByRoute() {
        FlightDynamicActivity status = open();
        View page = fragment(status, FlightDynamicLegSearchFragment.class).getView();
        // The arrival is the Hongqiao entry, which the city list shows as a row of its own.
        chooseCity(status, page, R.id.edit_depart_city_layout, "北京");
        chooseCity(status, page, R.id.edit_arrive_city_layout, "上海(虹桥)");
        AppRunner.click(page.findViewById(R.id.search_btn));

        final FlightDynamicListActivity result = AppRunner.next(status);
        final RecyclerView list = (RecyclerView) result.findViewById(R.id.flight_dynamic_listView);
        // Waits for the rows to arrive, then lays them out so that each row's texts can be
        // collected.
        FlightTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        FlightTestSupport.layout(list);
        List<String> texts = AppRunner.texts(result);
        // every flight the stand-in's timetable flies from Beijing to Shanghai that day
        String shown = texts.toString();
        assertTrue(shown, shown.contains("CA1501") && shown.contains("MU5102") && shown.contains("HU7605"));

        // one of them: its details, under its number
        FlightTestSupport.clickRow(list, "东方航空 MU5102");
        // Clicking the row that shows the airline and the number opens that flight's details in
        // the same activity, with the number as the title.
        assertEquals("MU5102", result.getSupportActionBar().getTitle());
        FlightTestSupport.waitUntil(() -> result.getFragmentManager().findFragmentByTag("FlightDynamicFragment") != null
                && result.getFragmentManager().findFragmentByTag("FlightDynamicFragment").getView() != null);
        View details = result.getFragmentManager().findFragmentByTag("FlightDynamicFragment").getView();
        List<String> detailTexts = FlightTestSupport.texts(details);
        assertTrue(detailTexts.toString(), detailTexts.contains("10:50") && detailTexts.contains("13:15")
                && detailTexts.contains("北京首都国际机场T2") && detailTexts.contains("上海虹桥国际机场T2"));
    }

    @Test
    public void swipingBackClosesTheRouteDatePicker() {
        FlightDynamicActivity status = open();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) status.findViewById(R.id.add_view_pager);
        // Page 1 of the pager is the route page; idling lets the page switch settle before its
        // date field is tapped.
        pager.setCurrentItem(1);
        AppRunner.idle();
        AppRunner.click(fragment(status, FlightDynamicLegSearchFragment.class).getView().findViewById(R.id.date));
        assertTrue(datePickerShown(status));
        // swiping back to the flight-number tab closes it
        swipe(pager, 50, 300);
        // The drag from x 50 to x 300 moves the finger to the right, which brings back the
        // previous page, the flight-number tab.
        assertFalse(datePickerShown(status));
    }

    @Test
    public void detailsSurviveRotation() {
        FlightDynamicActivity status = open();
        View page = fragment(status, DynamicSearchFragment.class).getView();
        ((EditText) page.findViewById(R.id.flight_number)).setText("ca1501");
        AppRunner.click(page.findViewById(R.id.search_btn));
        // buildActivity with setup returns a controller, which the test needs in order to recreate
        // the activity later.
        org.robolectric.android.controller.ActivityController<FlightDynamicListActivity> screen = org.robolectric.Robolectric
                .buildActivity(FlightDynamicListActivity.class, shadowOf(status).getNextStartedActivity()).setup();
        FlightTestSupport.waitUntil(() -> detailsPages(screen.get()) == 1);
        // turning the phone: the details of the one flight are shown again, once
        screen.recreate();
        // Only exactly one details page passes, so a restored fragment together with a newly added
        // one would keep the wait going until it times out.
        FlightTestSupport.waitUntil(() -> detailsPages(screen.get()) == 1 && AppRunner.texts(screen.get()).contains("08:00"));
        assertEquals(1, detailsPages(screen.get()));
        // Takes the activity through the rest of its lifecycle once the checks are done.
        screen.pause().stop().destroy();
    }

    @Test
    public void routeTabSurvivesRotation() {
        org.robolectric.android.controller.ActivityController<FlightDynamicActivity> screen = org.robolectric.Robolectric
                .buildActivity(FlightDynamicActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), FlightDynamicActivity.class)).setup();
        // turning the phone: the route tab comes back and its date picker still opens
        screen.recreate();
        AppRunner.click(fragment(screen.get(), FlightDynamicLegSearchFragment.class).getView().findViewById(R.id.date));
        assertTrue(datePickerShown(screen.get()));
        screen.pause().stop().destroy();
    }

    /**
     * Counts the details fragments that have a view; a fragment without a view is not shown and is
     * not counted.
     */
    private static int detailsPages(FlightDynamicListActivity activity) {
        int shown = 0;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof com.veltatro.android.flight.fragment.FlightDynamicDetailsFragment && f.getView() != null) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * Sends a down, two moves and an up at y 100, 50 ms apart on the event clock, so that the
     * pager sees a drag; the first move lands halfway, for example at 175 for a drag from 50 to
     * 300. Moving the looper 500 ms on then lets the page settle and its listeners run.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, toX, 100, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, toX, 100, 0));
        FlightTestSupport.later(500);
    }

    /**
     * True while any DatePickerFragment is added to the activity.
     */
    private static boolean datePickerShown(FlightDynamicActivity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof com.syvovio.android.fragment.DatePickerFragment && f.isAdded()) {
                return true;
            }
        }
        return false;
    }

    private static FlightDynamicActivity open() {
        // TripFragment's flight-status button
        return AppRunner.launch(FlightDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlightDynamicActivity.class));
    }

    /**
     * Returns the first attached fragment of the type, in the order the fragment manager lists
     * them, and fails the test if there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FlightDynamicActivity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /**
     * Unlike the search's chooseCity, this one passes the city list's result straight to the route
     * fragment's onActivityResult with request code 0, then idles so that the fragment can update
     * its fields.
     */
    private static void chooseCity(FlightDynamicActivity status, View page, int row, String city) {
        AppRunner.click(page.findViewById(row));
        Intent intent = shadowOf(status).getNextStartedActivity();
        CityListActivity cities = AppRunner.launch(CityListActivity.class, intent);
        FlightTestSupport.clickRow((RecyclerView) cities.findViewById(R.id.recyclerView_view), city);
        // the city list answers after its 200 ms click feedback
        FlightTestSupport.later(300);
        Fragment leg = fragment(status, FlightDynamicLegSearchFragment.class);
        leg.onActivityResult(0, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppRunner.idle();
    }
}
