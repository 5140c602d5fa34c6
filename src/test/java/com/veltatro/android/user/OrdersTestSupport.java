package com.veltatro.android.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltatro.android.AppRunner;
import com.veltatro.android.MiutripApplication;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * Logs in as LoginActivity does, books orders on the stand-in the way the booking screens send
 * them (its HTTP API, under the traveller's token), and small helpers for the order screens.
 */
final class OrdersTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private OrdersTestSupport() {
    }

    /** Gets a token for the user, keeps it as the app does, caches the user's info; returns the token. */
    static String login(String user, String password) {
        // AppRunner.login stores the token where the app keeps it, so the token is read back from
        // MiutripApplication rather than from a reply.
        AppRunner.login(user, password);
        return MiutripApplication.getToken();
    }

    // ---- the stand-in's HTTP API ----

    /** Posts the JSON as the app does (form field Json, token inside) and returns the reply. */
    static JsonObject call(String token, String path, JsonObject json) {
        try {
            // Mutates the caller's object: it gains authTkn, so the same JsonObject reused for
            // another user carries the last token until overwritten.
            json.addProperty("authTkn", token);
            byte[] body = ("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8);
            // The path is wrapped on both sides, e.g. "hotel_1_2/SubmitOrder" posts to baseUrl +
            // "/api/hotel_1_2/SubmitOrder/api/".
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "/api/" + path + "/api/").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            // For codes of 400 and up, getInputStream throws, so the body is taken from the error
            // stream; refusals come back as JSON and are judged by ok() rather than failing here.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                text.write(buf, 0, n);
            }
            return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            // Any I/O or parse failure, including a reply that is not a JSON object, fails the
            // test directly.
            throw new AssertionError(e);
        }
    }

    /** Posts JSON under the path as the parking client does (raw JSON body). */
    static JsonObject post(String path, JsonObject json) {
        try {
            // Unlike call(), no token and no /api/ wrapping: the path is taken as given under the
            // base URL, and the body is raw JSON rather than a Json form field.
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                text.write(buf, 0, n);
            }
            return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A reply counts as accepted when errorCode is absent or JSON null; any other value, even an
     * empty string, fails the test with the whole reply.
     */
    private static JsonObject ok(JsonObject reply) {
        if (reply.has("errorCode") && !reply.get("errorCode").isJsonNull()) {
            throw new AssertionError("stand-in refused: " + reply);
        }
        return reply;
    }

    /** Books flight CA1501 (Beijing - Shanghai) in the full economy fare days ahead; returns the order id. */
    static String bookFlight(String token, String passenger, int daysAhead) {
        return bookFlight(token, passenger, daysAhead, "Y");
    }

    /** Books flight CA1501 in the fare class days ahead for the passengers (names joined by ","); returns the order id. */
    static String bookFlight(String token, String passenger, int daysAhead, String fareClass) {
        // Every passenger gets the same card number and PassengerID; only the names differ.
        JsonArray passengers = new JsonArray();
        for (String name : passenger.split(",")) {
            JsonObject p = new JsonObject();
            p.addProperty("Name", name);
            p.addProperty("CardType", 1);
            p.addProperty("CardNumber", "110101199001011237");
            p.addProperty("PassengerID", 1);
            passengers.add(p);
        }
        JsonObject route = new JsonObject();
        route.addProperty("Flight", "CA1501");
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which is what this date field is sent
        // as.
        route.addProperty("TakeOffDate", LocalDate.now().plusDays(daysAhead).toString());
        route.addProperty("SubClass", fareClass);
        JsonObject json = new JsonObject();
        json.add("Passengers", passengers);
        json.add("Contacts", new JsonArray());
        json.add("FirstRoute", route);
        json.addProperty("FeeType", "PUB");
        return ok(call(token, "flight_1_5/NewSaveOnlineOrder1_2", json)).get("ReturnID").getAsString();
    }

    /** Books a night at hotel 1002 (its first room type) days ahead; returns the order id. */
    static String bookHotel(String token, int daysAhead) {
        JsonObject json = new JsonObject();
        json.addProperty("hotelId", 1002);
        json.addProperty("roomTypeId", "R1");
        json.addProperty("comeDate", LocalDate.now().plusDays(daysAhead).toString());
        // leaveDate is the day after comeDate, so the booking is always exactly one night.
        json.addProperty("leaveDate", LocalDate.now().plusDays(daysAhead + 1).toString());
        json.addProperty("roomNumber", 1);
        return ok(call(token, "hotel_1_2/SubmitOrder", json)).get("SerialId").getAsString();
    }

    /** Books second-class seats on G1 (Beijing South - Shanghai Hongqiao) days ahead; returns the order id. */
    static String bookTrain(String token, int daysAhead, String... passengerNames) {
        JsonArray passengers = new JsonArray();
        int i = 0;
        for (String name : passengerNames) {
            JsonObject p = new JsonObject();
            p.addProperty("Name", name);
            p.addProperty("CardType", "1");
            // Card numbers differ by a trailing index: the first passenger ends in ...1230, the
            // second in ...1231.
            p.addProperty("CardNumber", "11010119900101123" + i++);
            passengers.add(p);
        }
        JsonObject route = new JsonObject();
        route.addProperty("Train_number", "G1");
        route.addProperty("FromStationName", "北京南");
        route.addProperty("ToStationName", "上海虹桥");
        route.addProperty("DepDate", LocalDate.now().plusDays(daysAhead).toString());
        route.addProperty("Seat_name", "二等座");
        JsonObject contact = new JsonObject();
        // The first name doubles as the contact, so at least one passenger name is required; none
        // throws ArrayIndexOutOfBoundsException.
        contact.addProperty("UserName", passengerNames[0]);
        contact.addProperty("Mobilephone", "13800000002");
        JsonObject json = new JsonObject();
        json.add("FirstRoute", route);
        json.add("Passengers", passengers);
        // Here Contacts is a single object, whereas bookFlight sends an empty array.
        json.add("Contacts", contact);
        json.addProperty("FeeType", "PUB");
        return ok(call(token, "train_1_1/AddNewOrder", json)).get("OrderId").getAsString();
    }

    /** Calls a car from the address to the address now; returns nothing (the list shows it). */
    static void callTaxi(String token, String from, String to) {
        JsonObject json = new JsonObject();
        // The coordinates are fixed whatever the addresses say; only the addr text varies.
        json.addProperty("start_loc", "addr:\"" + from + "\",lat:\"40.0799\",lng:\"116.6031\"");
        json.addProperty("dest_loc", "addr:\"" + to + "\",lat:\"39.9087\",lng:\"116.4590\"");
        json.addProperty("city_id", 1);
        json.addProperty("city_name", "北京");
        ok(call(token, "SpecialCar_1_3/PlaceOrder", json));
    }

    /** Books valet parking at Beijing Capital airport's terminal days ahead; returns the order number. */
    static String bookParking(String terminal, int daysAhead) {
        JsonObject json = new JsonObject();
        json.addProperty("airportCode", "PEK");
        json.addProperty("terminalName", terminal);
        json.addProperty("carBrandNumber", "京A12345");
        json.addProperty("reserveParkingTime", LocalDate.now().plusDays(daysAhead) + " 08:00");
        // The parking API reports refusal through a success flag, not errorCode, so ok() does not
        // apply.
        JsonObject reply = post("Order/CreatOrder", json);
        if (!reply.get("success").getAsBoolean()) {
            throw new AssertionError("stand-in refused: " + reply);
        }
        return reply.getAsJsonObject("result").get("orderNumber").getAsString();
    }

    /** Pays an order from the company's pre-deposit account, as the pay flow's last step does. */
    static void payFromDeposit(String token, String orderId) {
        JsonObject json = new JsonObject();
        json.addProperty("OrderNo", orderId);
        json.addProperty("PayMode", "PreDeposit");
        ok(call(token, "MobilePay/MobileDirectPay", json));
    }

    /** The order's state in the stand-in, read the way the order screens read it. */
    static int orderStatus(String token, String path, String idKey, String id) {
        JsonObject json = new JsonObject();
        json.addProperty(idKey, id);
        json.addProperty("PageNumber", 1);
        json.addProperty("PageSize", 10);
        JsonObject reply = OrdersTestSupport.call(token, path, json);
        // Takes the first item of page one; the id filter is relied on to make that the order
        // asked for, and an empty list throws.
        return reply.getAsJsonObject("orderLists").getAsJsonArray("Items").get(0).getAsJsonObject().get("Status").getAsInt();
    }

    static int hotelStatus(String token, String id) {
        JsonObject json = new JsonObject();
        json.addProperty("OrderID", id);
        JsonObject reply = OrdersTestSupport.call(token, "hotel_1_2/GetOrders", json);
        // Reads Data[0]; an empty Data array throws rather than returning a status.
        return reply.getAsJsonArray("Data").get(0).getAsJsonObject().get("Status").getAsInt();
    }

    static JsonObject trainOrder(String token, String id) {
        JsonObject json = new JsonObject();
        json.addProperty("ID", id);
        JsonObject reply = OrdersTestSupport.call(token, "train_1_1/GetOrders", json);
        return reply.getAsJsonArray("Items").get(0).getAsJsonObject();
    }

    // ---- driving the screens ----

    /**
     * Idles the main looper, moving its clock on (dialogs close and rows appear after delays),
     * until done answers true; background requests get up to ten seconds.
     */
    static void waitUntil(Callable<Boolean> done) {
        // The deadline is wall-clock time, because the requests run on real background threads
        // that the looper's virtual clock does not move.
        long end = System.currentTimeMillis() + 10000;
        try {
            // done is checked before any idling, so a condition already true returns at once
            // without advancing the clock.
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The real sleep lets background replies arrive; the 100 ms idle then runs
                // whatever they posted to the main thread, plus delayed posts due by then.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows every text; the timeout names what it showed instead. */
    static void waitShows(final Activity activity, final String... wanted) {
        try {
            waitUntil(() -> {
                for (String w : wanted) {
                    if (!shows(activity, w)) {
                        return false;
                    }
                }
                return true;
            });
        } catch (AssertionError e) {
            StringBuilder lists = new StringBuilder();
            // Lists are described as well because a list with items but no laid-out rows shows no
            // text, which texts() alone would not reveal.
            describeLists(activity.getWindow().getDecorView(), lists);
            throw new AssertionError(activity.getClass().getSimpleName() + " shows " + texts(activity.getWindow().getDecorView())
                    + lists, e);
        }
    }

    private static void describeLists(View view, StringBuilder out) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view;
            out.append(" [list ").append(view.getResources().getResourceEntryName(view.getId())).append(": ")
                    .append(list.getAdapter() == null ? "no adapter" : list.getAdapter().getItemCount() + " items")
                    .append(", ").append(list.getChildCount()).append(" rows, height ").append(view.getHeight()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describeLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Moves the main looper's clock on, so delayed posts run. */
    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays out a view tree so that list rows exist as child views. */
    static void layout(View view) {
        // A fixed width of 1080 and up to 20000 high, so a long list lays out many rows as
        // children instead of only a screenful.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Whether a visible text under the view contains the text. */
    static boolean shows(View root, String text) {
        // Re-laid out on every check, so rows added since the last call exist as views before
        // their texts are read.
        layout(root);
        for (String s : texts(root)) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so they do not clutter failure messages.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the nearest view with a click listener over the (visible) text under root. */
    static void clickText(View root, String text) {
        layout(root);
        View clicked = listeningViewOver(root, text, null);
        if (clicked == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts(root));
        }
        AppRunner.click(clicked);
    }

    /** Clicks the view with the id inside the list row (of any list under root) that shows the text. */
    static void clickRow(View root, String text, int id) {
        layout(root);
        View row = rowShowing(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(root));
        }
        AppRunner.click(row.findViewById(id));
    }

    private static View rowShowing(View view, String text) {
        // A list is searched only through its direct children, its rows; the row itself is
        // returned, not the TextView inside it.
        if (view instanceof android.support.v7.widget.RecyclerView || view instanceof android.widget.AbsListView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                for (String s : texts(list.getChildAt(i))) {
                    if (s.contains(text)) {
                        return list.getChildAt(i);
                    }
                }
            }
            // Returns null for this list only; the caller goes on to search sibling views.
            return null;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View listeningViewOver(View view, String text, View listening) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The deepest ancestor with a listener wins: a listener found lower down replaces the one
        // passed in.
        if (view.hasOnClickListeners()) {
            listening = view;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // Without any listening ancestor the TextView itself is returned; the first match in
            // tree order is used.
            return listening != null ? listening : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = listeningViewOver(((ViewGroup) view).getChildAt(i), text, listening);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last, as a MaterialDialog. */
    static MaterialDialog lastDialog() {
        // Idles first so that a dialog shown by pending main-thread work is the latest one.
        AppRunner.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof MaterialDialog)) {
            throw new AssertionError("no material dialog is showing: " + dialog);
        }
        return (MaterialDialog) dialog;
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmLastDialog() {
        AppRunner.click(lastDialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Hands the result an activity finished with back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // Feeds the finished activity's result code and intent into the caller's onActivityResult;
        // idling then runs what that triggers.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.idle();
    }
}
