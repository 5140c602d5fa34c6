/*
 * Drives the home screen end to end under Robolectric. Each test seeds the backend through
 * HomeTestSupport with bookings made under one user's token, then logs in as the approver and
 * opens IndexActivity. It then reads or taps views inside the fragments that IndexActivity holds
 * under fixed tags. Backend-driven state is awaited with waitUntil, and taps that open dialogs or
 * swap fragments are followed by fixed idleFor pauses. The static helpers at the bottom find the
 * trip fragment's view, switch bottom-navigation tabs, tap ripple service buttons and query
 * approvals straight from the backend, so the assertions can check server state as well as what
 * the screen shows.
 */
package com.veltatro.android.home;

import static com.veltatro.android.home.HomeTestSupport.idleFor;
import static com.veltatro.android.home.HomeTestSupport.rowShowing;
import static com.veltatro.android.home.HomeTestSupport.rows;
import static com.veltatro.android.home.HomeTestSupport.text;
import static com.veltatro.android.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltatro.android.AppRunner;
import com.veltatro.android.PushReceiverActivity;
import com.veltatro.android.R;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.flight.activity.FlightDynamicActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.fragment.ScheduleFragment;
import com.veltatro.android.fragment.TravelFragment;
import com.veltatro.android.home.activity.BannerWebViewActivity;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.home.trip.TripFragment;
import com.veltatro.android.taxi.activity.TaxiBookingActivity;
import com.veltatro.android.train.activity.TrainSearchActivity;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.ParkOrderDetailActivity;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.activity.UserActionActivity;
import com.veltatro.android.user.activity.UserNoticeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.yunba.android.manager.YunBaManager;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import it.sephiroth.android.library.bottomnavigation.ItemsLayoutContainer;
import standin.BackendServer;

/**
 * The home screen's jobs, each from the home screen that LoginActivity opens for a logged-in user,
 * against the stand-in: home and pending approvals, itinerary, push messages,
 * announcements, the manual, customer service, the company activities page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Runs before every test rather than once per class, so AppRunner.startBackend is called again
     * for each test, including after a test that has called BackendServer.stop.
     */
    @Before
    public void backend() {
        AppRunner.startBackend();
    }

    /**
     * two flight approvals that zhangsan asks of lisi show on lisi's notice bar; the bar opens
     * the pending list, where one is approved and one rejected in place; the service buttons open
     * their search pages and the tabs switch.
     */
    @Test
    public void homeShowsPendingApprovalsAndHandlesThemInline() {
        // The requester's token books two different flights, so two separate approvals wait for
        // the approver before anyone logs in.
        String zhangsan = HomeTestSupport.token("zhangsan");
        HomeTestSupport.bookFlight(zhangsan, "张三", "CA1501", 5);
        HomeTestSupport.bookFlight(zhangsan, "张三", "MU5101", 6);

        // Seeding happens before login and before the home screen opens, so the notice bar's fetch
        // can already count both approvals.
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        View trip = tripView(home);
        View noticeBar = trip.findViewById(R.id.notice_layout);
        TextView notice = (TextView) trip.findViewById(R.id.notice_text);
        // The exact text is required, not just a visible bar; the count of 2 in it shows that both
        // bookings became approvals for this user.
        waitUntil(() -> noticeBar.getVisibility() == View.VISIBLE && notice.getText().toString().equals("您有2个审批申请待审批"));

        AppRunner.click(noticeBar);
        // Tapping the bar swaps in ScheduleFragment by a fragment transaction; the pause lets it
        // commit, otherwise the lookup by tag below would return null.
        idleFor(500);
        ScheduleFragment schedule = (ScheduleFragment) home.getFragmentManager().findFragmentByTag("ScheduleFragment");
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list_view);
        // One rendered row per pending approval; rows(list) reads the children the RecyclerView
        // has laid out.
        assertEquals(2, rows(list).size());

        // approve the first
        AppRunner.click(rows(list).get(0).findViewById(R.id.approval));
        // The confirm dialog appears asynchronously; without the pause, getLatestDialog could
        // return no dialog or an older one.
        idleFor(400);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppRunner.click(confirm.getActionButton(DialogAction.POSITIVE));
        // An approved row leaves the list, and waiting for the size to drop to 1 makes sure that
        // get(0) below is the remaining approval and not the one just handled.
        waitUntil(() -> rows(list).size() == 1);

        // reject the other, with a reason
        AppRunner.click(rows(list).get(0).findViewById(R.id.reject));
        idleFor(400);
        MaterialDialog reject = (MaterialDialog) ShadowDialog.getLatestDialog();
        Spinner reasons = (Spinner) reject.getCustomView().findViewById(R.id.spinner_reason);
        // Calls the dialog's listener directly with position and id 1, so the reason is recorded
        // at once instead of waiting for the Spinner to dispatch a selection.
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);
        ((EditText) reject.getCustomView().findViewById(R.id.remark_reason_edit)).setText("改期出行");
        AppRunner.click(reject.getActionButton(DialogAction.POSITIVE));
        // With nothing left pending, ScheduleFragment is removed, and the trip view's notice bar
        // is expected to be hidden again.
        waitUntil(() -> home.getFragmentManager().findFragmentByTag("ScheduleFragment") == null);
        assertEquals(View.GONE, noticeBar.getVisibility());

        // Checks the outcome on the server rather than on screen: status "1" lists passed
        // approvals and status "2" lists rejected ones, and the rejected one carries the typed
        // remark.
        String lisi = HomeTestSupport.token("lisi");
        assertEquals(1, approvals(lisi, "1").size());
        JsonArray rejected = approvals(lisi, "2");
        assertEquals(1, rejected.size());
        assertEquals("改期出行", rejected.get(0).getAsJsonObject().get("ApprovalRemark").getAsString());

        // the service buttons
        assertEquals(FlightSearchActivity.class.getName(), serviceButton(home, R.id.flight_btn_layout));
        // This destination is compared by its class name as a string, not by a class reference.
        assertEquals("com.syvovio.android.hotel.activity.HotelSearchActivity", serviceButton(home, R.id.hotel_btn_layout));
        assertEquals(TrainSearchActivity.class.getName(), serviceButton(home, R.id.train_btn_layout));
        assertEquals(TaxiBookingActivity.class.getName(), serviceButton(home, R.id.taxi_btn_layout));
        assertEquals(FlightDynamicActivity.class.getName(), serviceButton(home, R.id.flight_dynamic_btn_layout));
        assertEquals(ParkingActivity.class.getName(), serviceButton(home, R.id.park_btn_layout));

        // the tabs
        tab(home, 1);
        Fragment travel = home.getFragmentManager().findFragmentByTag("TravelFragment");
        assertTrue(travel.isVisible());
        assertTrue(home.getFragmentManager().findFragmentByTag("TripFragment").isHidden());
        tab(home, 2);
        assertTrue(home.getFragmentManager().findFragmentByTag("UserInfoFragment").isVisible());
        assertTrue(travel.isHidden());
        tab(home, 0);
        assertTrue(home.getFragmentManager().findFragmentByTag("TripFragment").isVisible());
    }

    /**
     * the notice bar opens the one pending hotel approval at its detail; with a flight approval
     * pending too, the pending list opens each one's detail.
     */
    @Test
    public void pendingApprovalsOpenTheirDetails() {
        String zhangsan = HomeTestSupport.token("zhangsan");
        HomeTestSupport.bookHotel(zhangsan, 1002, "R1", 4);
        HomeTestSupport.login("lisi");
        // With only one hotel approval pending, the bar's wording differs and the tap opens that
        // approval's detail directly; AppRunner.next returns the activity started from the home
        // screen.
        HotelApprovalDetailActivity hotel = AppRunner.next(openPendingFromBar(HomeTestSupport.openHome(), "您有一个酒店审批申请待审批"));
        waitUntil(() -> showing(hotel, "北京王府井商务酒店"));

        // This booking comes after the first home screen was opened. A fresh openHome refetches
        // the count as 2, and the bar then opens the list instead of a detail.
        HomeTestSupport.bookFlight(zhangsan, "张三", "MU5101", 6);
        IndexActivity home = openPendingFromBar(HomeTestSupport.openHome(), "您有2个审批申请待审批");
        RecyclerView list = (RecyclerView) home.getFragmentManager().findFragmentByTag("ScheduleFragment").getView()
                .findViewById(R.id.list_view);
        // Rows are found by the text they show. Hotel rows respond on hotel_approval_msg and
        // flight rows on approval_msg, and the flight row is picked out by the airport name it
        // shows.
        AppRunner.click(rowShowing(list, "北京王府井商务酒店").findViewById(R.id.hotel_approval_msg));
        HotelApprovalDetailActivity hotelAgain = AppRunner.next(home);
        waitUntil(() -> showing(hotelAgain, "北京王府井商务酒店"));
        AppRunner.click(rowShowing(list, "上海虹桥国际机场").findViewById(R.id.approval_msg));
        ApprovalDetailActivity flight = AppRunner.next(home);
        waitUntil(() -> showing(flight, "MU5101"));
    }

    /** lisi's coming flight, hotel stay, train, car and valet parking, each opening its order. */
    @Test
    public void itineraryListsComingTripsOfEveryKind() {
        // Every booking here is made under the traveller's own token; the parking call's result is
        // not kept, because its detail is opened with a serialized object instead of an id.
        String lisi = HomeTestSupport.token("lisi");
        String flight = HomeTestSupport.bookFlight(lisi, "李四", "CA1501", 3);
        String hotel = HomeTestSupport.bookHotel(lisi, 1002, "R1", 4);
        String train = HomeTestSupport.bookTrain(lisi, "李四", "G1", "北京南", "上海虹桥", 5);
        String taxi = HomeTestSupport.bookTaxi(lisi, "国贸", 39.9087, 116.4590, "首都机场T3", 40.0799, 116.6031);
        HomeTestSupport.bookParking(lisi, "PEK", "T3", 2);

        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        tab(home, 1);
        TravelFragment travel = (TravelFragment) home.getFragmentManager().findFragmentByTag("TravelFragment");
        RecyclerView list = (RecyclerView) travel.getView().findViewById(R.id.list_view);
        // The list is filled after an asynchronous fetch; a count above five, not merely a
        // non-null adapter, is taken as the sign that the booked trips are bound.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);

        AppRunner.click(rowShowing(list, "CA1501").findViewById(R.id.content_layout));
        // getNextStartedActivity consumes the recorded intent, so each later call sees only the
        // intent started by the next tap.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FlightOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(flight, opened.getStringExtra("orderId"));

        AppRunner.click(rowShowing(list, "北京王府井商务酒店").findViewById(R.id.hotel_card_view));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(hotel, opened.getStringExtra("orderId"));

        AppRunner.click(rowShowing(list, "G1").findViewById(R.id.train_card_view));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(train, opened.getStringExtra("orderId"));

        AppRunner.click(rowShowing(list, "国贸").findViewById(R.id.taxi_card_view));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TaxiOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(taxi, opened.getStringExtra("orderId"));

        // The parking row is found by its status text, and its intent carries the order as the
        // serializable extra "data" rather than an "orderId" string.
        AppRunner.click(rowShowing(list, "待接车").findViewById(R.id.park_card_view));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ParkOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getSerializableExtra("data"));
    }

    /**
     * the home screen registers lisi for pushes with the SDK and the server; a pushed flight
     * approval shows a notification, which opens the approval through PushReceiverActivity, and a
     * dialog on the open home screen, which opens it too.
     */
    @Test
    public void pushedApprovalNotifiesAndOpensTheApproval() {
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        // Alias registration with the push SDK completes asynchronously; "U1002" is the same user
        // id that the approvals helper queries as the approver.
        waitUntil(() -> "U1002".equals(YunBaManager.getAlias()));
        // The server-side registration is checked too: the stored value begins with the alias
        // followed by "|".
        assertEquals("U1002|demo2016", BackendServer.pushRegistration("U1002"));

        String zhangsan = HomeTestSupport.token("zhangsan");
        HomeTestSupport.bookFlight(zhangsan, "张三", "CA1501", 5);
        // Status "0" asks for pending approvals. get(0) takes the one just created, since no other
        // approval is booked in this test.
        int approvalId = approvals(HomeTestSupport.token("lisi"), "0").get(0).getAsJsonObject().get("ApprovalID").getAsInt();
        String alert = "张三的机票审批申请待您审批";
        Context app = RuntimeEnvironment.getApplication();
        // The payload carries the alert text, an action code of 6001 and the approval id as a
        // string in infoId; deliverMessage must report true for the test to go on.
        assertTrue(YunBaManager.deliverMessage(app, "U1002",
                "{\"alert\":\"" + alert + "\",\"action\":6001,\"infoId\":\"" + approvalId + "\"}"));
        // Gives the push handling time to post both the notification and the dialog on the open
        // home screen.
        idleFor(300);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(alert, shadowOf(notification).getContentText().toString());
        // The PendingIntent is not fired. Its saved intent is read through the shadow, and
        // PushReceiverActivity is then built by hand with it.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushReceiverActivity.class.getName(), tapped.getComponent().getClassName());

        PushReceiverActivity receiver = Robolectric.buildActivity(PushReceiverActivity.class, tapped).setup().get();
        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertEquals(ApprovalDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(approvalId, opened.getIntExtra("approvalId", 0));
        // The receiver only forwards to the approval detail and finishes itself.
        assertTrue(receiver.isFinishing());

        // the open home screen asks whether to look at it now
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(alert, dialog.getContentView().getText().toString());
        AppRunner.click(dialog.getActionButton(DialogAction.POSITIVE));
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ApprovalDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(approvalId, opened.getIntExtra("approvalId", 0));
    }

    /**
     * the announcement on the home screen opens the list of what the stand-in
     * announces; the first banner opens the manual's page.
     */
    @Test
    public void announcementsAndManualOpenFromTheHomeScreen() {
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        View trip = tripView(home);
        TextView title = (TextView) trip.findViewById(R.id.text_title);
        // The announcement title arrives from the backend after the screen opens, so the test
        // waits for it before tapping.
        waitUntil(() -> title.getText().toString().equals("差旅制度更新"));

        AppRunner.click(trip.findViewById(R.id.announcement_layout));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UserNoticeInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records started intents, so the notices screen is built explicitly from
        // the captured intent.
        UserNoticeInfoActivity notices = Robolectric.buildActivity(UserNoticeInfoActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.list_view);
        assertEquals(2, rows(list).size());
        String first = text(rows(list).get(0));
        // The row text is the failure message, so a failed match shows what the row actually
        // contained.
        assertTrue(first, first.contains("差旅制度更新") && first.contains("国内机票须提前3天预订"));
        assertTrue(text(rows(list).get(1)).contains("酒店协议价"));

        ViewGroup banners = (ViewGroup) trip.findViewById(R.id.pic_pager);
        View manual = null;
        // Pager children without a click listener are skipped; the loop keeps the last child that
        // has one.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).hasOnClickListeners()) {
                manual = banners.getChildAt(i);
            }
        }
        AppRunner.click(manual);
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The banner page is built from the recorded intent; its WebView's last loaded URL and its
        // action bar title show which page it opened.
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_insurance_info);
        assertEquals("http://manual.example:35131/book/", shadowOf(web).getLastLoadedUrl());
        assertEquals("操作手册", page.getSupportActionBar().getTitle().toString());
    }

    /**
     * the company's service number comes from the stand-in; the "me" tab's service button
     * dials it, and so does the itinerary's when the itinerary can't be had.
     */
    @Test
    public void serviceButtonsDialTheCompanyNumber() {
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        tab(home, 2);
        View me = home.getFragmentManager().findFragmentByTag("UserInfoFragment").getView();
        View phone = me.findViewById(R.id.service_phone);
        // The service number is fetched, and the button becomes visible only once it is known.
        waitUntil(() -> phone.getVisibility() == View.VISIBLE);
        AppRunner.click(phone);
        idleFor(300);
        // From the user info tab, dialing first asks for confirmation; the positive button is what
        // starts ACTION_DIAL.
        AppRunner.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // the stand-in goes away: the itinerary shows its error with the service number
        BackendServer.stop();
        tab(home, 1);
        View travel = home.getFragmentManager().findFragmentByTag("TravelFragment").getView();
        View travelPhone = travel.findViewById(R.id.service_phone);
        waitUntil(() -> travel.findViewById(R.id.error_text).getVisibility() == View.VISIBLE
                && travelPhone.getVisibility() == View.VISIBLE);
        // Unlike the user info tab, no confirmation dialog comes first: the tap itself starts the
        // dial intent.
        AppRunner.click(travelPhone);
        dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** the company activities page, started by nothing, shows its title and images. */
    @Test
    public void companyActivitiesPageShowsItsImages() {
        // The intent carries no extras, so the page has to build its title and images from nothing
        // passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActionActivity.class);
        UserActionActivity page = Robolectric.buildActivity(UserActionActivity.class, intent).setup().get();
        assertEquals("公司活动", page.getSupportActionBar().getTitle().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.image_view_2)).getBackground());
        assertNotNull(((ImageView) page.findViewById(R.id.image_view_4)).getBackground());
    }

    // ---- helpers ----

    /** Waits for the notice bar to tell of the pending approvals, then taps it. */
    static IndexActivity openPendingFromBar(IndexActivity home, String pending) {
        View noticeBar = tripView(home).findViewById(R.id.notice_layout);
        TextView notice = (TextView) tripView(home).findViewById(R.id.notice_text);
        // The exact notice text tells the callers apart: one hotel approval opens a detail, while
        // several approvals open the pending list.
        waitUntil(() -> noticeBar.getVisibility() == View.VISIBLE && notice.getText().toString().equals(pending));
        AppRunner.click(noticeBar);
        // The pause lets the fragment or activity that the tap starts come up before the caller
        // looks for it.
        idleFor(500);
        return home;
    }

    static boolean showing(android.app.Activity activity, String text) {
        // Searches the text of the whole decor view, so the match can come from any visible part
        // of the activity.
        return HomeTestSupport.text(activity.getWindow().getDecorView()).contains(text);
    }

    static View tripView(IndexActivity home) {
        // Looks the fragment up by TripFragment.TAG, while the other fragments in these tests are
        // looked up by string literals.
        return home.getFragmentManager().findFragmentByTag(TripFragment.TAG).getView();
    }

    /** Taps the bottom navigation's tab. */
    static void tab(IndexActivity home, int index) {
        BottomNavigation navigation = (BottomNavigation) home.findViewById(R.id.bottomNavigation);
        // The item container is nested somewhere inside BottomNavigation, so it is found by
        // recursive search; the child index given is the tab's index.
        ItemsLayoutContainer items = findItems(navigation);
        assertNotNull("bottom navigation has no items", items);
        AppRunner.click(((ViewGroup) items).getChildAt(index));
        idleFor(500);
    }

    /**
     * Depth-first search in child order that returns the first container found, or null when the
     * tree has none.
     */
    private static ItemsLayoutContainer findItems(View view) {
        if (view instanceof ItemsLayoutContainer) {
            return (ItemsLayoutContainer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ItemsLayoutContainer found = findItems(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a service button (a ripple view answers once its ripple has been drawn out). */
    static String serviceButton(IndexActivity home, int id) {
        View button = tripView(home).findViewById(id);
        // tapRipple keeps driving the tap until the predicate holds. peekNextStartedActivity
        // leaves the intent in place, and the getNextStartedActivity call below consumes it.
        HomeTestSupport.tapRipple(button, () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened", opened);
        return opened.getComponent().getClassName();
    }

    /** lisi's flight approvals on the stand-in with the status (0 pending, 1 passed, 2 rejected). */
    static JsonArray approvals(String token, String status) {
        JsonObject ask = new JsonObject();
        ask.addProperty("authTkn", token);
        ask.addProperty("ApprovalStatus", status);
        // The approver id is fixed, so the query always asks for approvals assigned to that user,
        // whichever token is passed.
        ask.addProperty("ApprovalPersonUid", "U1002");
        return HomeTestSupport.post("api/flight_1_1/ApprovalSearch/api", ask).getAsJsonArray("ApprovalList");
    }

    /** lisi's valet parking whose car is being brought back shows in the itinerary without its hints. */
    @Test
    public void itineraryShowsValetParkingBeingBroughtBack() {
        String lisi = HomeTestSupport.token("lisi");
        // Books a valet parking order whose state is then moved forward by the detail queries
        // below.
        HomeTestSupport.bookParking(lisi, "PEK", "T3", 0);
        JsonObject ask = new JsonObject();
        ask.addProperty("authTkn", lisi);
        // the valet takes the car and parks it (one state on per look after the first)
        for (int i = 0; i < 4; i++) {
            HomeTestSupport.post("Order/FindOrderDetail", ask);
        }
        JsonObject pickUp = new JsonObject();
        pickUp.addProperty("authTkn", lisi);
        // The pickup time is LocalDate.toString's yyyy-MM-dd three days from now, followed by "
        // 18:00".
        pickUp.addProperty("pickTime", java.time.LocalDate.now().plusDays(3) + " 18:00");
        HomeTestSupport.post("Order/TakeCar", pickUp);
        // One more look after TakeCar moves the order on by one state once the pickup has been
        // requested.
        HomeTestSupport.post("Order/FindOrderDetail", ask);

        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        tab(home, 1);
        TravelFragment travel = (TravelFragment) home.getFragmentManager().findFragmentByTag("TravelFragment");
        RecyclerView list = (RecyclerView) travel.getView().findViewById(R.id.list_view);
        // More than one item is required before the rows are scanned, since the list fills
        // asynchronously.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        View park = null;
        // Keeps the last row that contains a park card; the assertion message lists all row texts
        // if none does.
        for (View row : rows(list)) {
            if (row.findViewById(R.id.park_card_view) != null) {
                park = row;
            }
        }
        assertNotNull("no parking row in " + HomeTestSupport.textsOf(list), park);
        // Either of two status texts is accepted, because the state may have moved on by one more
        // step before the list loaded.
        assertTrue(text(park), text(park).contains("取车中") || text(park).contains("已到达"));
        assertEquals(View.GONE, park.findViewById(R.id.hint_text).getVisibility());
        assertEquals(View.GONE, park.findViewById(R.id.hint_text_one).getVisibility());
    }
}
