package com.veltatro.android.train;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.AppRunner;
import com.veltatro.android.CityListActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.train.activity.TrainSearchActivity;
import com.veltatro.android.train.adapter.TrainListAdapter;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.calendarlist.DayPickerView;

import hirondelle.date4j.DateTime;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/**
 * Logs in as LoginActivity does, and drives the train screens the way a user does: the search
 * form with its station list and date picker, the result list, dialogs.
 */
final class TrainTestSupport {

    private TrainTestSupport() {
    }

    /** Gets a token for the user, keeps it as the app does, then caches the user's info. */
    static UserInfoResponse login(String user, String password) {
        return AppRunner.login(user, password);
    }

    /** Idles the main looper, moving its clock on, until done answers true (ten seconds at most). */
    static void waitUntil(Callable<Boolean> done) {
        // The timeout runs on wall-clock time. Each round moves the looper's clock on by 100 ms,
        // so delayed posts run too.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The sleep gives background threads time to finish. idleFor then runs whatever
                // they posted to the main looper.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Exceptions thrown by the callable turn into test failures.
            throw new AssertionError(e);
        }
    }

    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** TripFragment's train button. */
    static TrainSearchActivity openSearch() {
        return AppRunner.launch(TrainSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainSearchActivity.class));
    }

    /** Taps a station row of the search form and picks the station in the station list. */
    static void chooseStation(TrainSearchActivity search, int row, String station) {
        AppRunner.click(search.findViewById(row));
        // The click only records the intent, so the station list is launched by hand with that
        // same intent.
        Intent intent = shadowOf(search).getNextStartedActivity();
        CityListActivity cities = AppRunner.launch(CityListActivity.class, intent);
        clickRow((RecyclerView) cities.findViewById(R.id.recyclerView_view), station);
        // the station list answers after its 200 ms click feedback
        later(300);
        // The list's result is handed back under the request's own intent, as the framework would
        // do.
        shadowOf(search).receiveResult(intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppRunner.idle();
    }

    /** Opens the date picker of the search form and taps the day. */
    static void chooseDate(Activity search, DateTime day) {
        AppRunner.click(search.findViewById(R.id.date_layout));
        View root = search.getWindow().getDecorView();
        // The window is laid out before the picker is looked up, so its month views exist.
        layout(root, 480, 800);
        DayPickerView picker = (DayPickerView) root.findViewById(R.id.pickerView);
        assertNotNull(picker);
        DateTime today = DateUtils.today();
        // This is the month offset from the current month. For example, with today in November and
        // the day in next January: 1*12 + 1 - 11 = 2.
        int position = (day.getYear() - today.getYear()) * 12 + day.getMonth() - today.getMonth();
        picker.scrollToPosition(position);
        // A second layout is needed after scrolling. Without it, findViewByPosition returns null
        // for the new month.
        layout(root, 480, 800);
        View month = picker.getLayoutManager().findViewByPosition(position);
        // each month: a 40dp title over 48dp week rows starting on Sunday
        float density = search.getResources().getDisplayMetrics().density;
        // This is the day's cell counted from the first week row. date4j gives Sunday as 1. For a
        // month starting on Wednesday (4), the 10th is 3 + 9 = 12, which is row 1, column 5.
        int index = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        // x and y are the centre of that cell.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = 40 * density + (index / 7 + 0.5f) * 48 * density;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point make one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        later(500);
    }

    static DateTime daysOn(int days) {
        DateTime today = DateUtils.today();
        // Any time part is dropped, so the result equals a date-only travelDate.
        return DateTime.forDateOnly(today.getYear(), today.getMonth(), today.getDay()).plusDays(days);
    }

    /** Search from the form: stations, the day days on, then the search button; the list opens. */
    static TrainListActivity search(String from, String to, int days) {
        TrainSearchActivity search = openSearch();
        chooseStation(search, R.id.edit_depart_city_layout, from);
        chooseStation(search, R.id.edit_arrive_city_layout, to);
        chooseDate(search, daysOn(days));
        AppRunner.click(search.findViewById(R.id.search_btn));
        return AppRunner.next(search);
    }

    /** Waits until the list shows trains and returns them in their order on screen. */
    static List<TrainListModel> waitForTrains(TrainListActivity list) {
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list_view);
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        // The list is copied, so later changes to the adapter do not change what was returned.
        return new ArrayList<>(((TrainListAdapter) recycler.getAdapter()).getModels());
    }

    static List<String> numbers(List<TrainListModel> trains) {
        List<String> out = new ArrayList<>();
        for (TrainListModel t : trains) {
            out.add(t.trainNumber);
        }
        return out;
    }

    /** The message of the alert dialog showing last (MessageDialogFragment, tips). */
    static String lastMessage() {
        AppRunner.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The method returns null when the last dialog is not a MaterialDialog or is no longer
        // showing.
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView content = ((MaterialDialog) dialog).getContentView();
        return content == null ? null : String.valueOf(content.getText());
    }

    static void dismissLastDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        AppRunner.idle();
    }

    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /** Clicks (the listening view of) the laid-out row of a list that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        layout(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row showing the text is the one clicked.
            View clicked = listeningViewOver(list.getChildAt(i), text, null);
            if (clicked != null) {
                AppRunner.click(clicked);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The texts of the text views under a view, visible or not. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View listeningViewOver(View view, String text, View listening) {
        // The nearest ancestor with a click listener is kept. The text view itself is clicked only
        // when nothing above it listens.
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
