/*
 * Checks the home screen's approval, push, itinerary and announcement paths against the backend
 * that the @Before method starts for each test. Orders are placed through HomeTestSupport with
 * another account's token, then the app logs in and IndexActivity opens. The tests poll with
 * waitUntil for background loads, or advance the looper with idleFor for UI steps. Push tests
 * deliver messages through YunBaManager and follow the notification's PendingIntent into
 * PushReceiverActivity to see which page it starts. tab, tripView and approvals are shared helpers
 * from HomeJobTest.
 */
package com.veltatro.android.home;

import static com.veltatro.android.home.HomeJobTest.approvals;
import static com.veltatro.android.home.HomeJobTest.tab;
import static com.veltatro.android.home.HomeJobTest.tripView;
import static com.veltatro.android.home.HomeTestSupport.idleFor;
import static com.veltatro.android.home.HomeTestSupport.rows;
import static com.veltatro.android.home.HomeTestSupport.text;
import static com.veltatro.android.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.AppRunner;
import com.veltatro.android.PushReceiverActivity;
import com.veltatro.android.R;
import com.veltatro.android.fragment.ScheduleFragment;
import com.veltatro.android.fragment.TravelFragment;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.activity.UserNoticeInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.yunba.android.manager.YunBaManager;

/** The rules and error paths under the home screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Before
    public void backend() {
        // Every booking and login below goes to this backend, so it has to run before them.
        AppRunner.startBackend();
    }

    /** One pending approval is named on the notice bar and opened directly, not through the list. */
    @Test
    public void singlePendingApprovalOpensItsDetailDirectly() {
        // The booking is placed under another account, so it waits on the logged-in user as the
        // approver.
        HomeTestSupport.bookFlight(HomeTestSupport.token("zhangsan"), "张三", "CA1501", 5);
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        View noticeBar = tripView(home).findViewById(R.id.notice_layout);
        TextView notice = (TextView) tripView(home).findViewById(R.id.notice_text);
        // The notice text arrives from a background request, so the test polls until the bar is
        // visible with that text.
        waitUntil(() -> noticeBar.getVisibility() == View.VISIBLE && notice.getText().toString().equals("您有一个机票审批申请待审批"));

        AppRunner.click(noticeBar);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ApprovalDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The approver's pending list, status "0", fetched from the backend; its first ApprovalID
        // must be the one passed to the detail page.
        int approvalId = approvals(HomeTestSupport.token("lisi"), "0").get(0).getAsJsonObject().get("ApprovalID").getAsInt();
        assertEquals(approvalId, opened.getIntExtra("approvalId", 0));
        // No ScheduleFragment means the tap did not go through the approval list.
        assertNull(home.getFragmentManager().findFragmentByTag("ScheduleFragment"));
    }

    /** A rejection without a reason is refused on the spot: nothing is sent, the item stays. */
    @Test
    public void rejectingWithoutReasonIsRefused() {
        String zhangsan = HomeTestSupport.token("zhangsan");
        HomeTestSupport.bookFlight(zhangsan, "张三", "CA1501", 5);
        // A second booking makes two pending items, so the bar opens the list rather than a detail
        // page.
        HomeTestSupport.bookFlight(zhangsan, "张三", "MU5101", 6);
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        View noticeBar = tripView(home).findViewById(R.id.notice_layout);
        waitUntil(() -> noticeBar.getVisibility() == View.VISIBLE);
        AppRunner.click(noticeBar);
        idleFor(500);
        ScheduleFragment schedule = (ScheduleFragment) home.getFragmentManager().findFragmentByTag("ScheduleFragment");
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list_view);

        AppRunner.click(rows(list).get(0).findViewById(R.id.reject));
        idleFor(400);
        // Confirms the rejection dialog without picking a reason.
        AppRunner.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        idleFor(1000);
        assertEquals(2, rows(list).size());
        assertTrue(HomeTestSupport.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.select_rejection_reason)));
        // The backend still holds both pending approvals, so no rejection was sent.
        assertEquals(2, approvals(HomeTestSupport.token("lisi"), "0").size());
    }

    /**
     * A plain text push opens the home screen and shows on its notice bar; a pushed hotel approval
     * opens the hotel approval page; a later push, while that notification is up, opens its own page.
     */
    @Test
    public void pushesOpenThePageOfWhatTheyName() {
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        // Pushes are addressed by alias, so delivery waits until login has set it to the user's
        // id.
        waitUntil(() -> "U1002".equals(YunBaManager.getAlias()));
        Context app = RuntimeEnvironment.getApplication();

        YunBaManager.deliverMessage(app, "U1002", "审批已通过");
        idleFor(300);
        // The PendingIntent's saved Intent is what tapping the notification would start.
        Intent tapped = shadowOf(latestNotification(app).contentIntent).getSavedIntent();
        assertEquals(IndexActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("审批已通过", ((TextView) tripView(home).findViewById(R.id.notice_text)).getText().toString());
        assertEquals(View.VISIBLE, tripView(home).findViewById(R.id.notice_layout).getVisibility());

        Intent approval = openedByPush(app, "{\"alert\":\"张三的酒店审批申请待您审批\",\"action\":6002,\"infoId\":\"17\"}");
        assertEquals(HotelApprovalDetailActivity.class.getName(), approval.getComponent().getClassName());
        // The string infoId "17" arrives as the int extra approvalId.
        assertEquals(17, approval.getIntExtra("approvalId", 0));

        // This later push is read through the same notification id, so the check passes only if it
        // replaced the earlier notification's intent.
        Intent order = openedByPush(app, "{\"alert\":\"您的机票已出票\",\"action\":1002,\"infoId\":\"F100\"}");
        assertEquals(FlightOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("F100", order.getStringExtra("orderId"));
    }

    /** Without trips the itinerary shows its one placeholder row. */
    @Test
    public void itineraryWithoutTripsShowsPlaceholder() {
        HomeTestSupport.login("lisi");
        IndexActivity home = HomeTestSupport.openHome();
        // Tab 1 brings up TravelFragment.
        tab(home, 1);
        TravelFragment travel = (TravelFragment) home.getFragmentManager().findFragmentByTag("TravelFragment");
        RecyclerView list = (RecyclerView) travel.getView().findViewById(R.id.list_view);
        // With no trips the adapter holds exactly one item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(text(rows(list).get(0)).contains(home.getString(R.string.user_not_trip)));
    }

    /** The announcement list, fetched by itself, shows the stand-in's refusal when not logged in. */
    @Test
    public void announcementsShowTheServersRefusal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserNoticeInfoActivity.class);
        // Started without a login, so the list request is refused.
        UserNoticeInfoActivity notices = Robolectric.buildActivity(UserNoticeInfoActivity.class, intent).setup().get();
        waitUntil(() -> HomeTestSupport.texts(notices.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.list_view);
        // On refusal the list never gets an adapter.
        assertNull(list.getAdapter());
    }

    private static Intent openedByPush(Context app, String message) {
        // deliverMessage must report delivery, or no notification would exist to read.
        assertTrue(YunBaManager.deliverMessage(app, "U1002", message));
        idleFor(300);
        Intent tapped = shadowOf(latestNotification(app).contentIntent).getSavedIntent();
        // The tapped intent is replayed into PushReceiverActivity, and the page it starts next is
        // returned.
        PushReceiverActivity receiver = Robolectric.buildActivity(PushReceiverActivity.class, tapped).setup().get();
        Intent opened = shadowOf(receiver).getNextStartedActivity();
        assertNotNull(opened);
        return opened;
    }

    private static Notification latestNotification(Context app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, the id every push here is read from.
        return shadowOf(manager).getNotification(0);
    }
}
