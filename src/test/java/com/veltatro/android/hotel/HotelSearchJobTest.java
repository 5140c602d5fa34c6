/*
 * Runs the hotel booking screens end to end under Robolectric against a backend started once for
 * the class, logging in before each test. Each step taps a view, captures the intent that was
 * started, launches that activity by hand and, where a result is due, feeds it back to the caller.
 * Loads are asynchronous, so every check first polls with waitUntil until adapters or layouts
 * fill. The long test walks search, city, district, list, map, detail, map place, pictures and
 * neighbours. The shorter ones open a single screen through HotelScreens and check one behaviour.
 */
package com.veltatro.android.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.syvovio.android.hotel.activity.HotelSearchActivity;
import com.veltatro.android.AppRunner;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.hotel.activity.HotelAroundActivity;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.hotel.activity.HotelIntroductionActivity;
import com.veltatro.android.hotel.activity.HotelListActivity;
import com.veltatro.android.hotel.activity.HotelLocationListActivity;
import com.veltatro.android.hotel.activity.HotelMapDetailActivity;
import com.veltatro.android.hotel.activity.HotelPicturesActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the home screen's hotel button opens the search; Beijing, the 东城区 district, today to
 * tomorrow lists the stand-in's hotel there (also on the map), whose detail shows its rooms, its
 * place on the map, its pictures and its neighbours. With no city chosen the search keeps its
 * default, Shanghai.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchJobTest {

    /**
     * Starts the backend once, before any test in the class; all tests share it.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.startBackend();
    }

    @Before
    public void login() {
        // Logs in before every test, because each screen here loads data from the backend as the
        // logged-in user.
        HotelTestSupport.login("lisi", "abc123");
    }

    @Test
    public void searchHotelsInABeijingDistrictAndViewOne() {
        // TripFragment's hotel button
        HotelSearchActivity search = AppRunner.launch(HotelSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));

        // Tapping the city row only records a started intent; the city list is then launched from
        // that intent.
        AppRunner.click(search.findViewById(R.id.city_layout));
        Intent cityIntent = HotelTestSupport.started(search, CityListActivity.class);
        final CityListActivity cities = AppRunner.launch(CityListActivity.class, cityIntent);
        HotelTestSupport.clickRow((RecyclerView) cities.findViewById(R.id.recyclerView_view), "北京");
        // The city list finishes only after the tap is handled, so the test waits before passing
        // its result back.
        HotelTestSupport.waitUntil(() -> cities.isFinishing());
        // Delivers the city list's result to the search screen as onActivityResult would.
        HotelTestSupport.returnResult(search, cityIntent, cities);

        // location: the 东城区 district, from the location list's district tab
        AppRunner.click(search.findViewById(R.id.location_layout));
        Intent locationIntent = HotelTestSupport.started(search, HotelLocationListActivity.class);
        HotelLocationListActivity locations = AppRunner.launch(HotelLocationListActivity.class, locationIntent);
        HotelTestSupport.clickListItem(locations, "东城区");
        HotelTestSupport.returnResult(search, locationIntent, locations);
        // The district picked on the location list must now show as the search screen's location.
        assertEquals("东城区", ((TextView) search.findViewById(R.id.hotel_location)).getText().toString());

        AppRunner.click(search.findViewById(R.id.search_btn));
        final HotelListActivity list = HotelTestSupport.next(search, HotelListActivity.class);
        // The hotel list is filled asynchronously, so the adapter can still be null or empty at
        // first.
        HotelTestSupport.waitUntil(() -> list.getHotelAdapter() != null && list.getHotelAdapter().getItemCount() > 0);
        // Exactly one hotel in that district is expected.
        assertEquals(1, list.getHotelAdapter().getItemCount());
        assertEquals("北京王府井商务酒店", list.getHotelAdapter().getItem(0).hotelName);

        // the same hotels on the map
        shadowOf(list).clickMenuItem(R.id.action_map);
        AppRunner.idle();
        MapView map = (MapView) list.findViewById(R.id.map);
        // Converts the hotel's coordinates into a screen point so the touch lands on its marker.
        Point spot = map.getMap().getProjection().toScreenLocation(new LatLng(39.9149, 116.4108));
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap, which should open the
        // marker's window with the hotel's name.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot.x, spot.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, spot.x, spot.y, 0));
        AppRunner.idle();
        assertTrue(AppRunner.texts(list).contains("北京王府井商务酒店"));
        shadowOf(list).clickMenuItem(R.id.action_map);
        AppRunner.idle();

        HotelTestSupport.clickRow((RecyclerView) list.findViewById(R.id.list_view), "北京王府井商务酒店");
        final HotelDetailActivity detail = HotelTestSupport.next(list, HotelDetailActivity.class);
        final LinearLayout rooms = (LinearLayout) detail.findViewById(R.id.room_layout);
        // Rooms are added to room_layout after the detail loads; an empty layout means they are
        // not in yet.
        HotelTestSupport.waitUntil(() -> rooms.getChildCount() > 0);
        List<String> texts = AppRunner.texts(detail);
        assertTrue(texts.toString(), texts.contains("商务大床房"));

        // its place on the map
        AppRunner.click(detail.findViewById(R.id.map_layout));
        final HotelMapDetailActivity place = HotelTestSupport.next(detail, HotelMapDetailActivity.class);
        // The map place screen fills its address text once its load finishes.
        HotelTestSupport.waitUntil(() -> AppRunner.texts(place).contains("东城区王府井大街88号"));

        // its pictures (what tapping the picture pager opens)
        final TextView pictureCount = (TextView) detail.findViewById(R.id.img_count);
        // The picture count turns visible only when pictures have loaded, so openPictures is
        // called only after that.
        HotelTestSupport.waitUntil(() -> pictureCount.getVisibility() == View.VISIBLE);
        detail.openPictures();
        HotelPicturesActivity pictures = HotelTestSupport.next(detail, HotelPicturesActivity.class);
        // The hotel has four pictures in the grid.
        assertEquals(4, ((GridView) pictures.findViewById(R.id.pic_grid_view)).getAdapter().getCount());

        AppRunner.click(detail.findViewById(R.id.hotel_round));
        final HotelAroundActivity around = HotelTestSupport.next(detail, HotelAroundActivity.class);
        final RecyclerView neighbours = (RecyclerView) around.findViewById(R.id.list_view);
        // The neighbour list loads asynchronously, like the hotel list.
        HotelTestSupport.waitUntil(() -> neighbours.getAdapter() != null && neighbours.getAdapter().getItemCount() > 0);
        // the city's other hotels from this one's price up
        assertEquals(1, neighbours.getAdapter().getItemCount());
        assertTrue(HotelTestSupport.rowTexts(neighbours).contains("北京国贸大酒店"));
    }

    /** With no city searched before, the search keeps its default city, Shanghai, and finds its hotels. */
    @Test
    public void defaultCitySearchFindsShanghaiHotels() {
        HotelSearchActivity search = AppRunner.launch(HotelSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        AppRunner.click(search.findViewById(R.id.search_btn));
        final HotelListActivity list = HotelTestSupport.next(search, HotelListActivity.class);
        HotelTestSupport.waitUntil(() -> list.getHotelAdapter() != null && list.getHotelAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        // Collects every hotel name so the failure message shows what was found.
        for (int i = 0; i < list.getHotelAdapter().getItemCount(); i++) {
            names.add(list.getHotelAdapter().getItem(i).hotelName);
        }
        // Uses containsAll, so more Shanghai hotels may also appear.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("上海外滩江景酒店", "上海虹桥商务酒店")));
    }

    /** After the location screen is turned (recreated), tapping an entry still returns it. */
    @Test
    public void districtPickedAfterRotationIsReturned() {
        HotelSearchActivity search = AppRunner.launch(HotelSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class));
        AppRunner.click(search.findViewById(R.id.location_layout));
        Intent locationIntent = HotelTestSupport.started(search, HotelLocationListActivity.class);
        // Built through a controller rather than AppRunner so that the activity can be recreated
        // below.
        ActivityController<HotelLocationListActivity> controller =
                Robolectric.buildActivity(HotelLocationListActivity.class, locationIntent).setup();
        AppRunner.idle();
        // Recreates the location screen as a rotation would; the entry tapped afterwards must
        // still be handled.
        controller.recreate();
        HotelLocationListActivity locations = controller.get();
        HotelTestSupport.clickListItem(locations, "不限");
        // A finishing activity means the tap was taken and a result returned.
        assertTrue(locations.isFinishing());
        // Tears the controller's activity down, since it was not launched through AppRunner.
        controller.pause().stop().destroy();
    }

    /**
     * The location list opened from a second city's hotels offers that city's districts and
     * business streets, not the first city's.
     */
    @Test
    public void locationListOfASecondCityShowsItsDistricts() {
        // no list cached by an earlier test (the cache outlives a test), as at a fresh start
        ResponseCache.getInstance().clearMemory();
        // Opens Beijing's hotel list first so that its location data is loaded before Shanghai's.
        HotelListActivity beijing = HotelScreens.openList(HotelScreens.condition("北京"));
        AppRunner.click(beijing.findViewById(R.id.hotel_address_btn));
        final HotelLocationListActivity beijingLocations = AppRunner.launch(HotelLocationListActivity.class,
                HotelTestSupport.started(beijing, HotelLocationListActivity.class));
        // Waits until Beijing's districts have arrived before moving on.
        HotelTestSupport.waitUntil(() -> AppRunner.texts(beijingLocations).contains("东城区"));

        HotelListActivity shanghai = HotelScreens.openList(HotelScreens.condition("上海"));
        AppRunner.click(shanghai.findViewById(R.id.hotel_address_btn));
        final HotelLocationListActivity shanghaiLocations = AppRunner.launch(HotelLocationListActivity.class,
                HotelTestSupport.started(shanghai, HotelLocationListActivity.class));
        HotelTestSupport.waitUntil(() -> AppRunner.texts(shanghaiLocations).contains("黄浦区"));
        // A Beijing district would show that the first city's data was reused.
        assertFalse(AppRunner.texts(shanghaiLocations).contains("东城区"));
        // the business tab (the first page) lists Shanghai's streets, not Beijing's
        HotelTestSupport.waitUntil(() -> AppRunner.texts(shanghaiLocations).contains("中山东一路")
                || AppRunner.texts(shanghaiLocations).contains("王府井大街"));
        assertTrue(AppRunner.texts(shanghaiLocations).contains("中山东一路"));
        assertFalse(AppRunner.texts(shanghaiLocations).contains("王府井大街"));
    }

    /** Tapping a hotel picture the first time opens the picture pager over the grid. */
    @Test
    public void tappedPictureOpensThePager() {
        HotelDetailActivity detail = HotelScreens.openDetail("北京", "北京王府井商务酒店");
        final TextView pictureCount = (TextView) detail.findViewById(R.id.img_count);
        HotelTestSupport.waitUntil(() -> pictureCount.getVisibility() == View.VISIBLE);
        detail.openPictures();
        HotelPicturesActivity pictures = HotelTestSupport.next(detail, HotelPicturesActivity.class);
        GridView grid = (GridView) pictures.findViewById(R.id.pic_grid_view);
        // Taps the image in the grid's second cell, position 1.
        AppRunner.click(grid.getChildAt(1).findViewById(R.id.imageView));
        // The pager is a fragment added under this tag; it must be showing, not merely present.
        Fragment pager = pictures.getFragmentManager().findFragmentByTag("HotelPicFragment");
        assertTrue(pager.isVisible());
    }

    /** Pictures opened with no first page load the hotel's pictures from the server into the grid. */
    @Test
    public void picturesOpenedWithoutAFirstPageShowTheLoadedPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelPicturesActivity.class);
        // Passes only the hotel id and name, with no first page of pictures, so the screen must
        // fetch them itself.
        intent.putExtra("id", 1002);
        intent.putExtra("name", "北京王府井商务酒店");
        HotelPicturesActivity pictures = AppRunner.launch(HotelPicturesActivity.class, intent);
        final GridView grid = (GridView) pictures.findViewById(R.id.pic_grid_view);
        // The grid's adapter may exist while it is still empty, so the test waits for a count.
        HotelTestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(4, grid.getAdapter().getCount());
    }

    /** A hotel's introduction shows a one-item service, with no separator, as one whole row. */
    @Test
    public void introductionShowsAServiceWithoutSeparatorAsOneRow() {
        HotelDetailActivity detail = HotelScreens.openDetail("北京", "北京王府井商务酒店");
        // Opens the introduction screen from the detail screen.
        AppRunner.click(detail.findViewById(R.id.introduction_layout));
        HotelIntroductionActivity intro = HotelTestSupport.next(detail, HotelIntroductionActivity.class);
        final LinearLayout services = (LinearLayout) intro.findViewById(R.id.addition_service_list);
        // Service rows are added after the introduction loads.
        HotelTestSupport.waitUntil(() -> services.getChildCount() > 0);
        // The single service, which has no separator, must come back as one row with its full
        // text.
        assertEquals(Arrays.asList("机场接送"), HotelTestSupport.rowTexts(services));
    }

    /** The destination marker a long press on the hotel map drops opens no hotel when its window is tapped. */
    @Test
    public void destinationWindowOfALongPressOpensNoHotel() {
        HotelListActivity list = HotelScreens.openList(HotelScreens.condition("北京"));
        // Switches the list to its map view before touching the map.
        shadowOf(list).clickMenuItem(R.id.action_map);
        AppRunner.idle();
        MapView map = (MapView) list.findViewById(R.id.map);
        Point spot = map.getMap().getProjection().toScreenLocation(new LatLng(39.9149, 116.4108));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot.x, spot.y, 0));
        // Advances the main looper by 1000 ms between down and up so the touch counts as a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, spot.x, spot.y, 0));
        AppRunner.idle();
        // The long press should have dropped a marker whose window reads 目的地.
        View window = windowShowing(map, "目的地");
        AppRunner.click(window);
        // Tapping that window must start no activity, unlike a hotel marker's window.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * Searches only the map's direct children for a view group whose row texts include text.
     */
    private static View windowShowing(ViewGroup map, String text) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof ViewGroup && HotelTestSupport.rowTexts((ViewGroup) child).contains(text)) {
                return child;
            }
        }
        // Fails the test if no such child exists.
        throw new AssertionError("no info window shows " + text);
    }
}
