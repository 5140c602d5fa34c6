/*
 * Drives the flight search from start to end against the backend. The steps are choosing cities
 * through CityListActivity, searching, reading and sorting the results, stepping along the date
 * strip, opening a flight's cabins, and booking the outbound leg of a round trip to reach the
 * flights back. The search state lives in the FlightModel singleton, which the tests read to check
 * the chosen cities, the trip type and the dates. openSearch, chooseCity and waitForFlights are
 * package-visible so that other flight tests can reuse the same steps. chooseCity must be given
 * the search activity that started the city list, because it hands the picked result back to that
 * activity.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.AppRunner;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.flight.activity.FlightBackTripListActivity;
import com.veltatro.android.flight.activity.FlightListActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.flight.adapter.FlightListAdapter;
import com.veltatro.android.flight.fragment.FlightListFragment;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.util.DateUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * the home screen's flight button opens the search; Beijing to Shanghai tomorrow lists the
 * stand-in's flights between those cities on that day; the date strip searches the next day; a
 * flight's detail shows its cabins; on a round trip the booked outbound leg goes on to the list of
 * flights back, whose policy button shows the traveller's policy; a flight that stops on the way
 * shows where.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchJobTest {

    /**
     * Starts the backend once for all tests in the class and removes the cached city database, so
     * that city codes come from the bundled data.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
        FlightTestSupport.freshCityData();
    }

    /**
     * Each test logs in again; the search and the policy lookups need a logged-in user.
     */
    @Before
    public void login() {
        FlightTestSupport.login("lisi", "abc123");
    }

    @Test
    public void searchBeijingToShanghaiAndPickAFlight() {
        // After the two choices, the singleton model must hold the airport codes of the chosen
        // cities, and the search page must show both city names.
        FlightSearchActivity search = openSearch();
        chooseCity(search, R.id.edit_depart_city_layout, "北京");
        chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        assertEquals("PEK", FlightModel.getInstance().departCity.cityCode);
        assertEquals("SHA", FlightModel.getInstance().arriveCity.cityCode);
        assertTrue(AppRunner.texts(search).contains("北京"));
        assertTrue(AppRunner.texts(search).contains("上海"));

        // The search button starts FlightListActivity; AppRunner.next launches the activity that
        // the search queued.
        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        List<FlightListModel> flights = waitForFlights(list);

        // the search keeps its cities: the departure list now opens with them under 历史
        AppRunner.click(search.findViewById(R.id.edit_depart_city_layout));
        // The tap queues a city-list intent. It is launched here so that its rows can be
        // inspected, not so that a city can be picked.
        CityListActivity again = AppRunner.launch(CityListActivity.class, shadowOf(search).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recyclerView_view);
        // Rows exist as child views only after layout. Child 0 is the first row, which must show
        // both the history label and Beijing.
        FlightTestSupport.layout(rows);
        List<String> firstRow = FlightTestSupport.texts(rows.getChildAt(0));
        assertTrue(firstRow.toString(), firstRow.contains("历史") && firstRow.contains("北京"));
        again.finish();

        // the stand-in's timetable flies CA1501 08:00 and HU7605 19:40 from Beijing to Shanghai
        String tomorrow = DateUtils.today().plusDays(1).format("YYYY-MM-DD");
        // Every listed flight must leave from PEK on tomorrow's date; the flight number serves as
        // the assertion message.
        List<String> numbers = new ArrayList<>();
        for (FlightListModel f : flights) {
            numbers.add(f.flight);
            assertEquals(tomorrow, f.takeOffDate);
            assertEquals(f.flight, "PEK", f.dPortCode);
        }
        assertTrue(numbers.toString(), numbers.contains("CA1501") && numbers.contains("HU7605"));
        // listed by take-off time
        assertTrue(numbers.indexOf("CA1501") < numbers.indexOf("HU7605"));
        // the sort menu's last row sorts by flying time: HU7605 (2h15) before the earlier CA1831 (2h25)
        AppRunner.click(list.findViewById(R.id.sort_btn));
        // The latest popup is the sort menu that the sort button has just opened.
        ListPopupWindow sorts = ShadowListPopupWindow.getLatestListPopupWindow();
        FlightTestSupport.clickRow(sorts.getListView(), "飞行时长从短到长");
        List<String> byDuration = new ArrayList<>();
        // Reads the adapter's list after sorting, because the new order is held by the adapter and
        // not by the list read earlier.
        for (FlightListModel f : ((FlightListAdapter) ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter()).getFlightList()) {
            byDuration.add(f.flight);
        }
        assertTrue(byDuration.toString(), byDuration.indexOf("HU7605") < byDuration.indexOf("CA1831"));

        // the date strip: the cell after the selected day searches the next day
        LinearLayout strip = (LinearLayout) list.findViewById(R.id.date_layout);
        // The selected cell is the one whose day number equals the model's departure day, and its
        // right-hand neighbour is the next day. For example, when departing on the 14th,
        // selectedCell returns the index of the cell showing 14, and the click goes to the cell at
        // that index plus one.
        int selected = selectedCell(list);
        AppRunner.click(strip.getChildAt(selected + 1).findViewById(R.id.date_layout));
        final String dayAfter = DateUtils.today().plusDays(2).format("YYYY-MM-DD");
        final RecyclerView shown = (RecyclerView) list.findViewById(R.id.list_view);
        // The wait ends only when the first listed flight leaves on the day after tomorrow, so a
        // list that still shows the old day keeps it waiting.
        FlightTestSupport.waitUntil(() -> shown.getAdapter().getItemCount() > 0
                && dayAfter.equals(((FlightListAdapter) shown.getAdapter()).getFlightList().get(0).takeOffDate));

        // a flight's detail: its cabins from the stand-in
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list_view);
        // Lays out the rows so that child 0 exists, then opens the first flight's card.
        FlightTestSupport.layout(recycler);
        AppRunner.click(recycler.getChildAt(0).findViewById(R.id.card_layout));
        final ViewGroup cabins = (ViewGroup) list.findViewById(R.id.subclass_layout);
        // The cabins are filled in once the detail answer arrives; the wait ends as soon as the
        // cabin layout has any child.
        FlightTestSupport.waitUntil(() -> cabins.getChildCount() > 0);
        List<String> texts = AppRunner.texts(list);
        assertTrue(texts.toString(), texts.contains("经济舱") && texts.contains("公务舱"));
    }

    @Test
    public void roundTripGoesOnToTheFlightsBack() {
        // the home screen, which leads to the search, keeps the user's policy
        IndexActivity home = AppRunner.launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // The home screen loads the user's policy into PrefsStore. Waiting for a non-zero id makes
        // sure it is stored before the list of flights back asks for it.
        FlightTestSupport.waitUntil(() -> PrefsStore.getPolicyId(home) != 0);
        FlightSearchActivity search = openSearch();
        chooseCity(search, R.id.edit_depart_city_layout, "北京");
        chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        TabLayout tabs = (TabLayout) search.findViewById(R.id.sliding_tabs);
        // Tab 1 is the round-trip tab. Idling lets the tab listener clear isSingleTrip in the
        // model before the search runs.
        tabs.getTabAt(1).select();
        AppRunner.idle();
        assertTrue(!FlightModel.getInstance().isSingleTrip);

        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        waitForFlights(list);
        // On a round trip, booking the first outbound flight for the user leads to the list of
        // flights back instead of the order page.
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);

        FlightBackTripListActivity back = AppRunner.next(list);
        List<FlightListModel> flights = waitForFlights(back);
        // the way back: Shanghai to Beijing on the return day
        String returnDay = FlightModel.getInstance().returnDate.format("YYYY-MM-DD");
        // Every flight back must take off on the model's return date and land at PEK.
        for (FlightListModel f : flights) {
            assertEquals(returnDay, f.takeOffDate);
            assertTrue(f.aPortCode.equals("PEK"));
        }
        // the way back's policy button shows lisi's policy
        shadowOf(back).clickMenuItem(R.id.toolbar_search);
        // The toolbar's search item opens the policy dialog here; its content text must begin with
        // the prefix shown.
        String policy = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(policy, policy.startsWith("管理层,"));
    }

    @Test
    public void theFlightsBackShowTheirLowestFareOnTheReturnDay() {
        FlightSearchActivity search = openSearch();
        chooseCity(search, R.id.edit_depart_city_layout, "北京");
        chooseCity(search, R.id.edit_arrive_city_layout, "上海");
        TabLayout tabs = (TabLayout) search.findViewById(R.id.sliding_tabs);
        tabs.getTabAt(1).select();
        AppRunner.idle();
        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        waitForFlights(list);
        FlightBookingSteps.openDetailAndBook(list, 0, FlightBookingSteps.MYSELF);

        FlightBackTripListActivity back = AppRunner.next(list);
        // Starts at Integer.MAX_VALUE so that the first price always becomes the minimum. The int
        // cast drops any fraction, so 820.5 counts as 820.
        int lowest = Integer.MAX_VALUE;
        for (FlightListModel f : waitForFlights(back)) {
            lowest = Math.min(lowest, (int) f.adultPrice);
        }
        // the date strip of the way back shows that lowest fare on the return day
        final String fare = "\uffe5" + lowest;
        // The fare looked for is the escaped currency sign followed by the whole lowest price, and
        // the day is the return date's day of the month.
        final LinearLayout strip = (LinearLayout) back.findViewById(R.id.date_layout);
        final String returnDay = String.valueOf(FlightModel.getInstance().returnDate.getDay());
        // Finds the first cell whose texts include the return day and passes only if that same
        // cell shows the fare. A cell with the day but a different fare keeps the wait going until
        // it times out.
        FlightTestSupport.waitUntil(() -> {
            for (int i = 0; i < strip.getChildCount(); i++) {
                List<String> cell = FlightTestSupport.texts(strip.getChildAt(i));
                if (cell.contains(returnDay)) {
                    return cell.contains(fare);
                }
            }
            return false;
        });
    }

    @Test
    public void aFlightWithAStopShowsWhereItStops() {
        // A one-way search, because the round-trip tab is never chosen.
        FlightSearchActivity search = openSearch();
        chooseCity(search, R.id.edit_depart_city_layout, "广州");
        chooseCity(search, R.id.edit_arrive_city_layout, "北京");
        AppRunner.click(search.findViewById(R.id.search_btn));
        FlightListActivity list = AppRunner.next(search);
        waitForFlights(list);
        // the stand-in's timetable has CZ3101 stop at Changsha on the way
        final RecyclerView shown = (RecyclerView) list.findViewById(R.id.list_view);
        // Layout runs inside the loop because rows can arrive after an earlier layout; the wait
        // ends once any row shows the stop city.
        FlightTestSupport.waitUntil(() -> {
            FlightTestSupport.layout(shown);
            return FlightTestSupport.texts(shown).contains("长沙");
        });
    }

    /**
     * Launches the search directly with an explicit intent.
     */
    static FlightSearchActivity openSearch() {
        // TripFragment's flight button
        return AppRunner.launch(FlightSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlightSearchActivity.class));
    }

    /**
     * The row argument is the view id of the departure or arrival field. The tap queues a
     * CityListActivity intent, which is launched here so that the city's row can be clicked in it.
     */
    static void chooseCity(FlightSearchActivity search, int row, String city) {
        AppRunner.click(search.findViewById(row));
        Intent intent = shadowOf(search).getNextStartedActivity();
        CityListActivity cities = AppRunner.launch(CityListActivity.class, intent);
        FlightTestSupport.clickRow((RecyclerView) cities.findViewById(R.id.recyclerView_view), city);
        // the city list answers after its 200 ms click feedback
        FlightTestSupport.later(300);
        // returnResult hands the city list's result code and data to the search, which then sets
        // the city in the model, as the assertions after chooseCity check.
        FlightTestSupport.returnResult(search, intent, cities);
    }

    /** Waits until the list fragment shows flights and returns them. */
    static List<FlightListModel> waitForFlights(FlightListActivity list) {
        // The fragment must be attached under its tag. The recycler has no adapter, or no rows,
        // until the search answers. The list of flights back is passed in here too, and it shows
        // its flights the same way.
        final FlightListFragment fragment = (FlightListFragment) list.getFragmentManager().findFragmentByTag("FlightListFragment");
        assertNotNull(fragment);
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list_view);
        FlightTestSupport.waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        return ((FlightListAdapter) recycler.getAdapter()).getFlightList();
    }

    /**
     * Returns the index of the strip cell whose day text equals the model's departure day of the
     * month, and fails the test if no cell matches.
     */
    private static int selectedCell(FlightListActivity list) {
        LinearLayout strip = (LinearLayout) list.findViewById(R.id.date_layout);
        String day = String.valueOf(FlightModel.getInstance().departDate.getDay());
        for (int i = 0; i < strip.getChildCount(); i++) {
            android.widget.TextView d = (android.widget.TextView) strip.getChildAt(i).findViewById(R.id.date_day);
            if (day.equals(d.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no selected day in the strip");
    }
}
