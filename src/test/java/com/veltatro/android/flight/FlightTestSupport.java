/*
 * Helpers shared by the flight tests for driving Robolectric screens: waiting while the main
 * looper runs, laying out lists so their rows exist, finding and clicking rows by their text,
 * collecting texts, passing activity results back, and asking the backend for an order's status.
 * waitUntil underlies most of the rest. It lets background answers arrive in real time while
 * moving the looper's clock on, so that posted and delayed work runs. Text matching is exact and
 * walks the views depth-first.
 */
package com.veltatro.android.flight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;


import java.time.Duration;
import java.util.concurrent.Callable;

import rx.functions.Action1;

/**
 * Logs in as LoginActivity does, and small helpers for driving the flight screens.
 */
final class FlightTestSupport {

    /**
     * Only static helpers, so no instances.
     */
    private FlightTestSupport() {
    }

    /**
     * Drops the app's copy of its bundled city database left on disk by an earlier run, so the
     * reference data is the one this build bundles.
     */
    static void freshCityData() {
        // The result of delete is ignored, so a missing file is not an error.
        new java.io.File(com.veltatro.android.helper.LocalDataStore.DATA_PATH + "/miutrip.db").delete();
    }

    /** Gets a token for the user, keeps it as the app does, then caches the user's info. */
    static UserInfoResponse login(String user, String password) {
        return AppRunner.login(user, password);
    }

    /**
     * Idles the main looper, moving its clock on (dialogs close and rows appear after delays),
     * until done answers true; background requests get up to ten seconds.
     */
    static void waitUntil(Callable<Boolean> done) {
        // The ten-second limit is measured on the wall clock, while each round moves the looper
        // clock on by 100 ms. Delays posted on the looper therefore pass much faster than in real
        // time; a 300 ms delay runs after about three rounds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on, so delayed posts (dismiss handlers, row fills) run. */
    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The status the stand-in keeps for one of the user's flight orders, read as the order list does. */
    static int orderStatus(String orderId) {
        // Asks for the first page of ten orders, filtered to this id; the first item returned is
        // taken as the order.
        com.veltatro.android.business.flight.OrderListRequest2 request = new com.veltatro.android.business.flight.OrderListRequest2();
        request.orderId = orderId;
        request.pageNumber = 1;
        request.pageSize = 10;
        final com.veltatro.android.business.flight.OrderListResultResponse[] answer =
                new com.veltatro.android.business.flight.OrderListResultResponse[1];
        // The subscriber stores the answer in the one-element array, which the callback can set;
        // waitUntil then runs the looper until the answer is there.
        com.veltatro.android.flight.api.FlightApi.requestOrderList(request).subscribe(new Action1<com.veltatro.android.business.flight.OrderListResultResponse>() {
            @Override
            public void call(com.veltatro.android.business.flight.OrderListResultResponse r) {
                answer[0] = r;
            }
        });
        waitUntil(() -> answer[0] != null);
        // An empty list fails the test and names the id that was asked for.
        if (answer[0].orderLists.items.isEmpty()) {
            throw new AssertionError("no order " + orderId);
        }
        return answer[0].orderLists.items.get(0).status;
    }

    /** Hands the result an activity finished with back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // Passes on the result code and intent that the finished activity set, then idles so that
        // the caller handles them.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.idle();
    }

    /** Lays out a list (recycler or list view) so that its rows exist as child views. */
    static void layout(ViewGroup list) {
        // The width is fixed at 1080 px, while the height may grow up to 20000 px, so a long list
        // lays out many rows as children in a single pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Clicks (the listening view of) the laid-out row of a list that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        // Only rows that are laid out are searched; a row beyond the laid-out height is not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // For each row, takes the nearest view with a click listener at or above the matching
            // text, or the text view itself if none has one.
            View clicked = listeningViewOver(list.getChildAt(i), text, null);
            if (clicked != null) {
                AppRunner.click(clicked);
                return;
            }
        }
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(list, shown);
        throw new AssertionError("no row shows " + text + " in " + shown);
    }

    /** Taps the laid-out row of a ListView that shows the text, as the list's item click. */
    static void clickItem(android.widget.ListView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // Adds the first visible position to the child index to get the adapter position,
                // so child 2 with first visible position 5 clicks item 7.
                AppRunner.clickItem(list, list.getFirstVisiblePosition() + i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The texts the view and its children show. */
    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(view, out);
        return out;
    }

    /**
     * Adds a text view's text before the texts of its children, in depth-first order.
     */
    private static void texts(View view, java.util.List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view under root that shows exactly the text, or null. */
    static TextView findText(View root, String text) {
        // Matches the whole text exactly and returns the first match in depth-first order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * listening carries down the recursion the nearest view, at or above the current one, that has
     * click listeners; a deeper listener replaces an outer one. For example, a card with a
     * listener holding a label showing MU5102 returns the card, unless the label has a listener of
     * its own.
     */
    private static View listeningViewOver(View view, String text, View listening) {
        if (view.hasOnClickListeners()) {
            listening = view;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return listening != null ? listening : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = listeningViewOver(group.getChildAt(i), text, listening);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
