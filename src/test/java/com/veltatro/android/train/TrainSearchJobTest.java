/*
 * Checks train search through the UI against the backend: the search form's parcelled condition,
 * the trains and seats the list receives, the filter dialog, and the stop list of a train's
 * detail. Each test searches through TrainTestSupport with a station pair and a day offset, then
 * waits for the list to load before asserting. The stops and seats shown after a row click come
 * from views inside the same list activity. One test searches a pair with no trains and checks
 * that the filter button leaves the empty text showing.
 */
package com.veltatro.android.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.train.model.TrainConditionModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the search form takes its stations from the station list (the reference database's
 * TrainSites) and a day from the date picker; the list shows the stand-in's trains between them
 * on that day with the seats left, the filter keeps the ordinary trains, and a train's detail
 * shows its stops.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchJobTest {

    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    @Before
    public void login() {
        TrainTestSupport.login("zhangsan", "abc123");
    }

    @Test
    public void searchBeijingToGuangzhouFilterAndSeeStops() {
        TrainListActivity list = TrainTestSupport.search("北京", "广州南", 2);
        // The condition is read back from the list's starting intent, so these assertions check
        // what the search form sent and not what the list displays.
        TrainConditionModel condition = list.getIntent().getParcelableExtra("condition");
        assertEquals("北京", condition.departureCity.cityName);
        assertEquals("广州南", condition.arrivalCity.cityName);
        // The travel date must equal the day two days ahead, the same offset passed to search.
        assertEquals(TrainTestSupport.daysOn(2), condition.travelDate);

        // the stand-in's timetable: G79 (Beijing West 10:00 to Guangzhou South) and the sleeper
        // Z37 (Beijing West 21:00 to Guangzhou), listed by departure
        List<TrainListModel> trains = TrainTestSupport.waitForTrains(list);
        // The list must hold exactly these two trains in this order. An extra train, a missing one
        // or a swapped departure order all fail.
        assertEquals(Arrays.asList("G79", "Z37"), TrainTestSupport.numbers(trains));
        String day = TrainTestSupport.daysOn(2).format("YYYY-MM-DD");
        for (TrainListModel t : trains) {
            // Every train must depart on the searched day and from the same station, although the
            // search named the city and not the station.
            assertEquals(day, t.depDate);
            assertEquals("北京西", t.fromStationName);
            for (SeatModel s : t.seats) {
                // Each seat must be bookable (value 1) with a positive remaining count. The
                // message names the train and seat that failed, and a non-numeric seatYupiao would
                // throw on parsing.
                assertEquals(t.trainNumber + " " + s.seatName, 1, s.seatBookable);
                assertTrue(Integer.parseInt(s.seatYupiao) > 0);
            }
        }
        // The two trains end at different stations of the arrival city, so each train's arrival
        // station is checked separately.
        assertEquals("广州南", trains.get(0).toStationName);
        assertEquals("广州", trains.get(1).toStationName);

        // filter: ordinary trains only
        AppRunner.click(list.findViewById(R.id.filter_btn));
        // The filter is a MaterialDialog taken as the latest dialog shown, and ticking
        // common_train and confirming applies the filter.
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppRunner.click(filter.getCustomView().findViewById(R.id.common_train));
        AppRunner.click(filter.getActionButton(DialogAction.POSITIVE));
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list_view);
        // After filtering, only the ordinary train is left in the laid-out rows.
        assertEquals(Arrays.asList("Z37"), rowNumbers(recycler));

        // the train's detail: its stops and its seats with the tickets left
        TrainTestSupport.clickRow(recycler, "Z37");
        final ViewGroup stops = (ViewGroup) list.findViewById(R.id.stop_info_list);
        // Stops load asynchronously after the row click; three children are expected, one per
        // stop.
        TrainTestSupport.waitUntil(() -> stops.getChildCount() == 3);
        List<String> stopTexts = TrainTestSupport.texts(stops);
        assertTrue(stopTexts.toString(), stopTexts.containsAll(Arrays.asList("北京西", "武汉", "广州")));
        // Z37 stands at 武汉 from 06:40 to 06:50
        assertTrue(stopTexts.toString(), stopTexts.contains("停10分钟"));
        List<String> seats = TrainTestSupport.texts(list.findViewById(R.id.seat_layout));
        // Both the seat name and its remaining count must appear among the seat layout's texts.
        assertTrue(seats.toString(), seats.contains("硬座") && seats.contains("余100张"));
    }

    /** Stations between the timetable's ends are picked from the station list too. */
    @Test
    public void searchFromWuhanToChangshaSouth() {
        TrainListActivity list = TrainTestSupport.search("武汉", "长沙南", 1);
        List<TrainListModel> trains = TrainTestSupport.waitForTrains(list);
        // A search between two intermediate stations must still return the one train that passes
        // through both, with those stations as its ends.
        assertEquals(Arrays.asList("G79"), TrainTestSupport.numbers(trains));
        assertEquals("武汉", trains.get(0).fromStationName);
        assertEquals("长沙南", trains.get(0).toStationName);
    }

    /** No train runs from Hangzhou East to Shenzhen North: the filter button opens nothing. */
    @Test
    public void filterWithNoTrainsFound() {
        TrainListActivity list = TrainTestSupport.search("杭州东", "深圳北", 1);
        // The empty-list text shows once the search has returned nothing.
        TrainTestSupport.waitUntil(() -> AppRunner.shows(list, list.getString(R.string.train_list_empty)));
        AppRunner.click(list.findViewById(R.id.filter_btn));
        // After the filter click the empty text is still shown, so the click changed nothing on
        // screen.
        assertTrue(AppRunner.shows(list, list.getString(R.string.train_list_empty)));
    }

    /** The train numbers shown by the laid-out rows. */
    private static List<String> rowNumbers(RecyclerView recycler) {
        // The recycler is laid out 20000 pixels tall so that every row is attached as a child.
        // getChildCount only counts laid-out rows, so a short layout would drop trains from the
        // result.
        TrainTestSupport.layout(recycler, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            out.add(((TextView) recycler.getChildAt(i).findViewById(R.id.number)).getText().toString());
        }
        return out;
    }
}
