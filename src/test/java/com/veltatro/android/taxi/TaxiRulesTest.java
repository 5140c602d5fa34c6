/*
 * Checks the rules the taxi screens depend on against a local backend that starts once per class.
 * Some checks call TaxiApi directly, and others launch single screens with the extras their
 * callers would pass. place() puts an order through the API and order() and orders() read it back
 * through the order list filtered by the user's phone. status() builds the poll request, and each
 * call of it moves an order's status on in this backend. get() subscribes to an RxJava Observable
 * and blocks through waitUntil until a value or an error comes. positive() and feeAsked() work on
 * whichever MaterialDialog is on top. Each test starts logged in as zhangsan, whose stored profile
 * ties placed orders to the list queries.
 */
package com.veltatro.android.taxi;

import static com.veltatro.android.taxi.TaxiTestSupport.clickText;
import static com.veltatro.android.taxi.TaxiTestSupport.later;
import static com.veltatro.android.taxi.TaxiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.api.TaxiRepository;
import com.veltatro.android.business.taxi.AirportListModel;
import com.veltatro.android.business.taxi.AirportListResponse;
import com.veltatro.android.business.taxi.GetStatusByOrderIdRequest2;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.OrderListResponse2;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.taxi.activity.TaxiFillOrderActivity;
import com.veltatro.android.taxi.activity.TaxiFlightInformationActivity;
import com.veltatro.android.taxi.activity.TaxiOrderActivity;
import com.veltatro.android.taxi.activity.TaxiRouteActivity;
import com.veltatro.android.taxi.api.TaxiApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

/**
 * The rules the taxi jobs rest on: what a cancellation costs, who may ride on the company's
 * account, which flights an airport pick-up can take, and how the partner's replies are read.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiRulesTest {

    /**
     * Set before every test by the login. Its mobile and userName fill placed orders and filter
     * the order list, and its orderRange is checked directly.
     */
    private UserInfoResponse user;

    @BeforeClass
    public static void server() {
        AppRunner.startBackend();
    }

    /** The rides kept by the stand-in (an unpaid one refuses new orders) end with the class. */
    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void login() {
        user = TaxiTestSupport.login("zhangsan", "abc123");
    }

    @Test
    public void cancellingIsFreeUntilADriverAcceptsThenCostsAFeeOnceConfirmed() {
        // still waiting for a driver: cancelled at once, and the waiting screen closes
        PlaceOrderResponse free = place();
        // The order is still waiting for a driver when its waiting screen opens.
        TaxiOrderActivity waiting = waitingScreen(free);
        AppRunner.click(waiting.findViewById(R.id.cancel_order_btn));
        positive();
        waitUntil(waiting::isFinishing);
        // 30 is the status a cancelled order reads here. It came at once, with no fee dialog in
        // between.
        assertEquals(30, order(free).OrderStatus);

        // a driver has accepted (the stand-in moves on at the second status poll): the fee is asked
        PlaceOrderResponse taken = place();
        // The first poll answers 1 and the second 35. Each call moves the order on, so the screen
        // opened next sees an accepted order.
        assertEquals(Integer.valueOf(1), get(TaxiApi.getStatusByOrderId(status(taken))));
        assertEquals(Integer.valueOf(35), get(TaxiApi.getStatusByOrderId(status(taken))));
        final TaxiOrderActivity accepted = waitingScreen(taken);
        AppRunner.click(accepted.findViewById(R.id.cancel_order_btn));
        positive();
        // A cancel confirmed after acceptance brings up a second dialog whose text carries the fee
        // of 5, the amount checked at the end.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("5"));
        // While the fee dialog is open the order is still accepted. Nothing is cancelled before
        // the fee is confirmed.
        assertEquals(35, order(taken).OrderStatus);
        // Confirming the fee is what cancels the order and records the charge.
        positive();
        waitUntil(accepted::isFinishing);
        TaxiOrderModel cancelled = order(taken);
        assertEquals(30, cancelled.OrderStatus);
        assertEquals(5f, cancelled.NeedFee, 0.001f);
    }

    @Test
    public void aFeeTurnedDownOnTheRideScreenIsAskedAgainNotCharged() {
        // the ride's screen as the waiting screen opens it; its first two polls: a driver accepts
        PlaceOrderResponse taken = place();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiRouteActivity.class);
        // These are the extras the route screen reads: the two order ids and the start and
        // destination coordinates.
        intent.putExtra("tpOrderId", taken.tpOrderId);
        intent.putExtra("orderId", taken.orderId);
        intent.putExtra("start_lat", 39.9029);
        intent.putExtra("start_lang", 116.4272);
        intent.putExtra("dest_lat", 39.9088);
        intent.putExtra("dest_lang", 116.4591);
        final TaxiRouteActivity route = AppRunner.launch(TaxiRouteActivity.class, intent);
        // The route screen's own polls move the order to 35, so the wait stops as soon as a driver
        // has accepted.
        waitUntil(() -> order(taken).OrderStatus == 35);
        // no further polls: each would move the order on (riding) however long the rest takes
        ((java.util.Timer) org.robolectric.util.ReflectionHelpers.getField(route, "refreshTimer")).cancel();

        // cancelled from the menu: the fee is asked, and the user turns it down
        shadowOf(route).clickMenuItem(R.id.cancel);
        positive();
        waitUntil(TaxiRulesTest::feeAsked);
        // Turning the fee down must leave the order as it was.
        AppRunner.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        // cancelled again: the fee is asked again, nothing is charged until it is confirmed
        shadowOf(route).clickMenuItem(R.id.cancel);
        positive();
        // The wait ends on either the fee dialog or a cancellation. The asserts after it prove
        // that the dialog ended it, with status and fee unchanged.
        waitUntil(() -> feeAsked() || order(taken).OrderStatus == 30);
        assertEquals(35, order(taken).OrderStatus);
        assertEquals(0f, order(taken).NeedFee, 0.001f);
        // Only this confirmation charges the fee and cancels the order.
        positive();
        waitUntil(() -> order(taken).OrderStatus == 30);
        assertEquals(5f, order(taken).NeedFee, 0.001f);
    }

    @Test
    public void companyUseNeedsTheTaxiRightOfTheTravelPolicy() {
        // the staff policy's order range lacks the taxi bit (32)
        assertEquals(0, user.orderRange & 32);
        ArrayList<TaxiCityModel> cities = new LocalDataStore(RuntimeEnvironment.getApplication()).getTaxiCities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiFillOrderActivity.class);
        intent.putExtra("fromTaxiCity", (Serializable) cities.get(0));
        intent.putExtra("toTaxiCityModel", (Serializable) cities.get(0));
        // The PoiItem arguments are id, point, title and snippet, with the same two places the
        // other tests ride between.
        intent.putExtra("fromPoiItem", new PoiItem("B0004", new LatLonPoint(39.9029, 116.4272), "北京站", "毛家湾胡同甲13号"));
        intent.putExtra("toPoiItemTaxi", new PoiItem("B0006", new LatLonPoint(39.9088, 116.4591), "国贸大厦", "建国门外大街1号"));
        final TaxiFillOrderActivity fill = AppRunner.launch(TaxiFillOrderActivity.class, intent);
        // Both the estimate and the default cost centre must be in before submitting, so that a
        // refusal comes from the policy check and not from an unloaded form.
        waitUntil(() -> TaxiTestSupport.text(fill, R.id.taxi_type).length() > 0
                && TaxiTestSupport.text(fill, R.id.cost_center_info).length() > 0);
        // Counted from the first page of 50 orders, so the comparison assumes the user has fewer
        // than that.
        int before = orders().size();

        AppRunner.click(fill.findViewById(R.id.submit_taxi_type));
        later(600);
        // later and idle let any asynchronous submit finish before the absence of a new screen is
        // taken as proof.
        AppRunner.idle();
        // No waiting screen was started.
        assertNull(shadowOf(fill).getNextStartedActivity());
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the policy message from the string resource exactly.
        assertEquals(fill.getString(R.string.text_info_orderRange), refused.getContentView().getText().toString());
        // The unchanged count shows that no order reached the backend either.
        assertEquals(before, orders().size());

        // the managers' policy has it: 李四's ride on the company's account is placed
        TaxiTestSupport.login("lisi", "abc123");
        // The same intent is reused, so only the logged-in user's policy differs from the refused
        // attempt.
        final TaxiFillOrderActivity managers = AppRunner.launch(TaxiFillOrderActivity.class, intent);
        waitUntil(() -> TaxiTestSupport.text(managers, R.id.taxi_type).length() > 0
                && TaxiTestSupport.text(managers, R.id.cost_center_info).length() > 0);
        AppRunner.click(managers.findViewById(R.id.submit_taxi_type));
        later(600);
        // peek waits without taking the started intent, and getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(managers).peekNextStartedActivity() != null);
        PlaceOrderMiutripRequest sent = (PlaceOrderMiutripRequest) shadowOf(managers).getNextStartedActivity()
                .getSerializableExtra("request");
        // 1 is the expense type sent for a ride on the company's account.
        assertEquals(1, sent.expenseType);
    }

    @Test
    public void aFlightIsTakenOnlyWhenItLandsWhereTaxisServeAnAirport() {
        ArrayList<TaxiCityModel> cities = new LocalDataStore(RuntimeEnvironment.getApplication()).getTaxiCities();
        // An empty query map asks for the whole airport list.
        ArrayList<AirportListModel> airports = get(TaxiApi.getAirportList(new java.util.HashMap<String, String>()));
        // the list without Guangzhou's airport
        ArrayList<AirportListModel> noGuangzhou = new ArrayList<>();
        for (AirportListModel a : airports) {
            // cityId 3 is dropped as Guangzhou, so a flight landing there finds no airport in the
            // list passed to the screen.
            if (a.cityId != 3) {
                noGuangzhou.add(a);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiFlightInformationActivity.class);
        // The trimmed airport list and the city list go in as Serializable ArrayList extras.
        intent.putExtra("airportData", noGuangzhou);
        intent.putExtra("citysList", cities);
        final TaxiFlightInformationActivity info = AppRunner.launch(TaxiFlightInformationActivity.class, intent);

        // no flight number: nothing is asked
        AppRunner.click(info.findViewById(R.id.flight_search_btn));
        // An empty flight number adds no rows, so no search was made.
        assertEquals(0, ((android.view.ViewGroup) info.findViewById(R.id.flight_list_layout)).getChildCount());

        // a flight to Guangzhou is found but can't be taken; one to Shanghai can
        ((EditText) info.findViewById(R.id.flight_no_edit)).setText("MU5301");
        AppRunner.click(info.findViewById(R.id.flight_search_btn));
        waitUntil(() -> clickText(info.findViewById(R.id.flight_list_layout), "MU5301"));
        // The flight was listed and tapped, but the screen stays open because its arrival airport
        // is missing from the list it was given.
        assertFalse(info.isFinishing());
        ((EditText) info.findViewById(R.id.flight_no_edit)).setText("CA1501");
        AppRunner.click(info.findViewById(R.id.flight_search_btn));
        waitUntil(() -> clickText(info.findViewById(R.id.flight_list_layout), "CA1501"));
        assertTrue(info.isFinishing());
        // A flight that can be taken closes the screen with RESULT_FLIGHT, the code the caller
        // reads the flight under.
        assertEquals(TaxiFlightInformationActivity.RESULT_FLIGHT, shadowOf(info).getResultCode());
    }

    @Test
    public void thePartnersDataStringIsReadAsAnObject() {
        TaxiRepository repository = new TaxiRepository();
        // The data field holds JSON encoded as a string inside the outer JSON, which Gson cannot
        // bind to an object as it stands.
        String reply = "{\"ret\":{\"code\":0,\"msg\":\"\"},\"data\":\"{\\\"airportList\\\":[{\\\"cityId\\\":1,"
                + "\\\"name\\\":\\\"北京首都国际机场\\\",\\\"lat\\\":40.08,\\\"lng\\\":116.6}]}\",\"cookies\":\"\"}";
        // sanitizeResponse turns the data string into an object, so Gson fills data.airportList
        // directly.
        AirportListResponse read = new Gson().fromJson(repository.sanitizeResponse(reply), AirportListResponse.class);
        assertEquals(0, read.ret.code);
        assertEquals("北京首都国际机场", read.data.airportList.get(0).name);
        // a failure's empty data string becomes an empty object
        String failed = "{\"ret\":{\"code\":4001,\"msg\":\"sig error\"},\"data\":\"\",\"cookies\":\"\"}";
        // A failed reply carries an empty data string, which must still parse.
        AirportListResponse error = new Gson().fromJson(repository.sanitizeResponse(failed), AirportListResponse.class);
        assertEquals(4001, error.ret.code);
        // The empty data comes back as an object whose airport list is empty, not null.
        assertTrue(error.data.airportList.isEmpty());
    }

    // ---- helpers ----

    /** Places a ride from Beijing station to the World Trade tower as the order form sends it. */
    private PlaceOrderResponse place() {
        // Built field by field the way the order form fills the request: an immediate ride
        // (orderType 1) for private use (expenseType 2).
        PlaceOrderMiutripRequest request = new PlaceOrderMiutripRequest();
        request.cityId = 1;
        request.cityName = "北京";
        request.startLoc = "{addr:\"北京站\",lat:39.9029,lng:116.4272}";
        request.destLoc = "{addr:\"国贸大厦\",lat:39.9088,lng:116.4591}";
        request.orderType = 1;
        request.orderTime = "";
        request.expenseType = 2;
        request.payType = 2;
        request.requireLevel = "100";
        // The user's own phone goes in as both passenger and customer phone. The list queries
        // filter on the customer phone, so orders placed here show up in order() and orders().
        request.actualUserName = user.userName;
        request.actualUserPhone = user.mobile;
        request.tpCustomerPhone = user.mobile;
        request.orderProvider = 19;
        request.rule = 201;
        return get(TaxiApi.placeOrder(request));
    }

    /** The waiting screen with the extras the order form gives it. */
    private TaxiOrderActivity waitingScreen(PlaceOrderResponse placed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiOrderActivity.class);
        intent.putExtra("tpOrderId", placed.tpOrderId);
        intent.putExtra("orderId", placed.orderId);
        intent.putExtra("startLoc", "北京站");
        intent.putExtra("start_lat", 39.9029);
        intent.putExtra("start_lang", 116.4272);
        intent.putExtra("destLoc", "国贸大厦");
        intent.putExtra("dest_lat", 39.9088);
        intent.putExtra("dest_lang", 116.4591);
        intent.putExtra("orderType", 1);
        // The waiting screen starts polling the order from these extras.
        return AppRunner.launch(TaxiOrderActivity.class, intent);
    }

    private static GetStatusByOrderIdRequest2 status(PlaceOrderResponse placed) {
        GetStatusByOrderIdRequest2 request = new GetStatusByOrderIdRequest2();
        // Polls are keyed by the partner's tpOrderId, not by the order's own orderId.
        request.orderId = placed.tpOrderId;
        return request;
    }

    private ArrayList<TaxiOrderModel> orders() {
        OrderListRequest2 request = new OrderListRequest2();
        request.tpCustomerPhone = user.mobile;
        request.pageIndex = 1;
        request.pageSize = 50;
        OrderListResponse2 list = get(TaxiApi.getOrderList(request));
        return list.zcOrderList.items;
    }

    private TaxiOrderModel order(PlaceOrderResponse placed) {
        OrderListRequest2 request = new OrderListRequest2();
        request.tpCustomerPhone = user.mobile;
        // Filters on the order's own id, and get(0) takes the single match. An order that is not
        // found throws IndexOutOfBoundsException.
        request.orderIdFilter = String.valueOf(placed.orderId);
        request.pageIndex = 1;
        request.pageSize = 5;
        return get(TaxiApi.getOrderList(request)).zcOrderList.items.get(0);
    }

    /** The dialog on top asks the cancellation fee. */
    private static boolean feeAsked() {
        // True only while a showing MaterialDialog's text contains "5", the cancellation fee these
        // tests expect.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("5");
    }

    /** Clicks the positive button of the dialog on top. */
    private static void positive() {
        // Waits until a MaterialDialog is showing, so the click never reaches a dialog that has
        // already closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        AppRunner.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    private static <T> T get(Observable<T> observable) {
        // Slot 0 holds the value and slot 1 the error. An onNext carrying null fills neither slot,
        // so the wait goes on.
        final Object[] result = new Object[2];
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                result[0] = t;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                result[1] = e;
            }
        });
        // The wait ends on the first answer. A completion that emits nothing fills neither slot.
        waitUntil(() -> result[0] != null || result[1] != null);
        // An error from the request fails the test as an AssertionError that keeps the cause.
        if (result[1] != null) {
            throw new AssertionError("request failed", (Throwable) result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
