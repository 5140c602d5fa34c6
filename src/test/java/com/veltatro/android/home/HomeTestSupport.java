package com.veltatro.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.home.activity.IndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * The home screen's tests: a fresh stand-in per test, orders that other travellers place on it
 * (sent over HTTP as the app sends them), log-in as LoginActivity does it, the home screen opened
 * as LoginActivity opens it, and helpers that read and click what the screens show.
 */
final class HomeTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private HomeTestSupport() {
    }

    // ---- what other travellers do on the stand-in ----

    static JsonObject post(String path, JsonObject json) {
        try {
            // Requests go out as the app sends them: a form body with one field, Json, holding the
            // URL-encoded UTF-8 JSON text.
            HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.baseUrl() + "/" + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = ("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body);
            }
            // For codes of 400 and above, the error body is read instead, so refusals still come
            // back as JSON objects. A body that is not a JSON object throws here.
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                in.transferTo(text);
                return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            // I/O failures become assertion failures, so callers declare no checked exceptions.
            throw new AssertionError(e);
        }
    }

    static String token(String account) {
        JsonObject login = new JsonObject();
        login.addProperty("account", account);
        login.addProperty("password", "abc123");
        // Every account shares this password.
        return post("api/account_1_1/Login/api", login).get("authTkn").getAsString();
    }

    private static JsonObject signed(String token) {
        JsonObject json = new JsonObject();
        json.addProperty("authTkn", token);
        return json;
    }

    /** Books one economy seat on the flight for the traveller; returns the order id. */
    static String bookFlight(String token, String traveller, String flight, int daysAhead) {
        JsonObject json = signed(token);
        JsonObject route = new JsonObject();
        route.addProperty("Flight", flight);
        // Dates count from the day the test runs, so bookings stay in the future. For example,
        // daysAhead 5 gives five days after today in ISO form.
        route.addProperty("TakeOffDate", LocalDate.now().plusDays(daysAhead).toString());
        route.addProperty("SubClass", "Y");
        json.add("FirstRoute", route);
        JsonObject passenger = new JsonObject();
        passenger.addProperty("Name", traveller);
        passenger.addProperty("CardType", 1);
        passenger.addProperty("CardNumber", "110101199001011237");
        JsonArray passengers = new JsonArray();
        passengers.add(passenger);
        json.add("Passengers", passengers);
        json.add("Contacts", new JsonArray());
        return post("api/flight_1_5/NewSaveOnlineOrder1_2/api", json).get("ReturnID").getAsString();
    }

    static String bookHotel(String token, int hotelId, String room, int daysAhead) {
        JsonObject json = signed(token);
        json.addProperty("hotelId", hotelId);
        json.addProperty("roomTypeId", room);
        json.addProperty("comeDate", LocalDate.now().plusDays(daysAhead).toString());
        // Always two nights: leaving two days after arriving.
        json.addProperty("leaveDate", LocalDate.now().plusDays(daysAhead + 2).toString());
        json.addProperty("roomNumber", 1);
        json.addProperty("payType", 1);
        return post("api/hotel_1_2/SubmitOrder/api", json).get("SerialId").getAsString();
    }

    static String bookTrain(String token, String traveller, String train, String from, String to, int daysAhead) {
        JsonObject json = signed(token);
        JsonObject route = new JsonObject();
        route.addProperty("Train_number", train);
        route.addProperty("DepDate", LocalDate.now().plusDays(daysAhead).toString());
        route.addProperty("FromStationName", from);
        route.addProperty("ToStationName", to);
        route.addProperty("Seat_name", "二等座");
        json.add("FirstRoute", route);
        JsonObject passenger = new JsonObject();
        passenger.addProperty("Name", traveller);
        passenger.addProperty("CardType", "1");
        passenger.addProperty("CardNumber", "310101198505052342");
        JsonArray passengers = new JsonArray();
        passengers.add(passenger);
        json.add("Passengers", passengers);
        JsonObject contact = new JsonObject();
        contact.addProperty("UserName", traveller);
        contact.addProperty("Mobilephone", "13800000002");
        json.add("Contacts", contact);
        return post("api/train_1_1/AddNewOrder/api", json).get("OrderId").getAsString();
    }

    /** A car booked for later (order type 2) from one address to another. */
    static String bookTaxi(String token, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        JsonObject json = signed(token);
        // The locations are strings holding an object literal with unquoted keys, not nested JSON.
        // For example: {addr:"A",lat:"39.9",lng:"116.4"}.
        json.addProperty("start_loc", "{addr:\"" + from + "\",lat:\"" + fromLat + "\",lng:\"" + fromLng + "\"}");
        json.addProperty("dest_loc", "{addr:\"" + to + "\",lat:\"" + toLat + "\",lng:\"" + toLng + "\"}");
        json.addProperty("order_type", 2);
        // Tomorrow at the current time, nanoseconds dropped, with a space in place of the ISO 'T'
        // between date and time.
        json.addProperty("order_time", LocalDateTime.now().plusDays(1).withNano(0).toString().replace('T', ' '));
        json.addProperty("city_id", 1);
        json.addProperty("city_name", "北京");
        return post("api/SpecialCar_1_3/PlaceOrder/api", json).get("orderId").getAsString();
    }

    /** Valet parking at the airport. */
    static String bookParking(String token, String airportCode, String terminal, int daysAhead) {
        JsonObject json = signed(token);
        json.addProperty("airportCode", airportCode);
        json.addProperty("terminalName", terminal);
        // ISO date plus a fixed time of day, for example "yyyy-MM-dd 08:00".
        json.addProperty("reserveParkingTime", LocalDate.now().plusDays(daysAhead) + " 08:00");
        json.addProperty("carBrandNumber", "京A12345");
        json.addProperty("flightNumber", "CA1501");
        // Returns the whole response as text rather than one id field.
        return post("Order/CreatOrder", json).toString();
    }

    // ---- the app ----

    /** Gets a token for the user, keeps it as LoginActivity does, then caches the user's info. */
    static UserInfoResponse login(String user) {
        // a fresh start of the app holds no responses (this one outlives a test)
        ResponseCache.getInstance().clearMemory();
        return AppRunner.login(user, "abc123");
    }

    /** Opens the home screen the way LoginActivity does once the user is logged in. */
    static IndexActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class);
        // setup() runs the activity through create, start and resume. The half second then lets
        // the tasks it posted run.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        idleFor(500);
        return home;
    }

    /**
     * Moves the main looper's clock on in steps of 100 ms (the banner pager turns a page every 3 s
     * while it runs, so the looper is never run to the end of its tasks) until done answers true;
     * background requests get up to ten seconds.
     */
    static void waitUntil(Callable<Boolean> done) {
        // The deadline is wall-clock time, while the looper's clock is virtual. done is checked
        // before each step, so a condition that already holds costs no waiting.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The real sleep gives background request threads time to finish. Moving only the
                // looper clock would not.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the view out at a phone's size, so that lists bind their rows. */
    static void layout(View view) {
        // Exactly 1080 px wide and at most 6000 px tall. Rows that would fall below 6000 px are
        // never bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Taps a ripple view as a finger does; the view answers once its ripple has been drawn out,
     * so it is drawn frame by frame (the looper's clock moving on) until done answers true.
     */
    static void tapRipple(View view, Callable<Boolean> done) {
        // A width of 0 means the view was never laid out, so the tap point and bitmap would have
        // no size.
        if (view.getWidth() == 0) {
            layout(view);
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 60 ms after down: a short tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        // At least 1×1, since a bitmap of zero size cannot be created.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        try {
            // At most 500 frames of 10 ms, which is 5 s of looper time. Running out does not fail;
            // the caller must check done itself.
            for (int frame = 0; frame < 500 && !done.call(); frame++) {
                view.draw(canvas);
                idleFor(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of a recycler view, laid out. */
    static List<View> rows(RecyclerView list) {
        // Laid out first so the children exist. Only bound children are returned, which can be
        // fewer than the adapter's item count.
        layout(list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the visible text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    static String text(View view) {
        // For example, texts "A" and "B" give "A | B".
        return String.join(" | ", texts(view));
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the list holds only text actually shown.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The row of the list whose texts contain the text. */
    static View rowShowing(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (text(row).contains(text)) {
                return row;
            }
        }
        // The message lists every row's text to show what was there instead.
        throw new AssertionError("no row shows " + text + " in " + textsOf(list));
    }

    static List<String> textsOf(RecyclerView list) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(text(row));
        }
        return out;
    }
}
