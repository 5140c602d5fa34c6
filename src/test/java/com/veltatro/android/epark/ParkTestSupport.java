package com.veltatro.android.epark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.epark.fragment.ParkDatePickFragment;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.WheelView;
import com.veltatro.android.widget.calendarlist.DayPickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hirondelle.date4j.DateTime;

/**
 * Logs in as LoginActivity does and drives the parking screens: opens them with the intents the
 * app builds (and closes them again, since a screen following an order keeps polling the server),
 * picks days, times, airports and plate regions on the real views.
 */
final class ParkTestSupport {

    /**
     * Holds every activity launched here, so that close and closeAll can destroy them; a screen
     * left running keeps polling the server.
     */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private ParkTestSupport() {
    }

    /** Gets a token, keeps it as LoginActivity does, caches the user's info. */
    static UserInfoResponse login(String user, String password) {
        return AppRunner.login(user, password);
    }

    // ---- screens ----

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume with the given intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        AppRunner.idle();
        return controller.get();
    }

    static IndexActivity openHome() {
        IndexActivity home = launch(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        // Lets 500 ms of the home screen's posted work run.
        later(500);
        return home;
    }

    /** The next activity started from the given one, once it has been started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(final Activity from, int seconds) {
        waitUntil(seconds, () -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue, so a later next() sees only activities
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is read from the intent's component, so the intent has to name one.
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The home screen's parking button, as a finger taps it: a ripple view answers once its ripple
     * has been drawn out, so it is drawn frame by frame.
     */
    static ParkingActivity openParking(IndexActivity home) {
        View button = home.findViewById(R.id.park_btn_layout);
        // A button that has never been laid out has no size, and a touch on it would land on an
        // empty area, so it is measured 360 px wide first.
        if (button.getWidth() == 0) {
            button.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST));
            button.layout(0, 0, 360, button.getMeasuredHeight());
        }
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP event 60 ms after the DOWN, at the same centre point, makes a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, button.getWidth()), Math.max(1, button.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Draws at most 500 frames of 10 ms each, 5 s of looper time, and stops as soon as home
        // has started an activity.
        for (int frame = 0; frame < 500 && shadowOf(home).peekNextStartedActivity() == null; frame++) {
            button.draw(canvas);
            later(10);
        }
        ParkingActivity parking = next(home, 10);
        // Waits until the loading fragment is gone, or until the screen has closed itself.
        waitUntil(10, () -> parking.getFragmentManager().findFragmentByTag("LoadingFragment") == null
                || parking.isFinishing());
        return parking;
    }

    /**
     * A screen following an order asks for its state when its countdown (the seconds to the booked
     * minute) reaches a multiple of five, that is on the clock's whole five seconds; opening one
     * just after them leaves about four seconds without a poll.
     */
    static void betweenPolls() {
        try {
            // Sleeps in real time until the clock is within 300 ms after a whole five seconds; at
            // 12,100 ms past a multiple of ten seconds it sleeps until 15,000.
            while (System.currentTimeMillis() % 5000 > 300) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void close(Activity activity) {
        // Loops over a copy because matching controllers are removed from OPEN inside the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(OPEN)) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                OPEN.remove(controller);
            }
        }
        AppRunner.idle();
    }

    static void closeAll() {
        // A destroy that fails does not stop the others, and the list is cleared only after the
        // loop.
        for (ActivityController<? extends Activity> controller : OPEN) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        OPEN.clear();
        AppRunner.idle();
    }

    // ---- waiting ----

    /**
     * Idles the main looper, moving its clock on (dialogs close after delays), until done answers
     * true; gives up after the given real seconds.
     */
    static void waitUntil(int seconds, Callable<Boolean> done) {
        // The timeout counts real time, while each round moves the looper's clock 100 ms on
        // against only 10 ms slept.
        long end = System.currentTimeMillis() + seconds * 1000L;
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
            // Exceptions from done are rethrown as AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- views ----

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        AppRunner.click(view);
        // clicks are debounced until the next loop
        later(100);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Lays the screen out phone-sized, so that list rows exist as views. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Uses 480 x 800 so adapter-backed lists create their row views; without a layout they
        // have no children.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Clicks the nearest clickable view around the last shown text view containing the text. */
    static void clickText(Activity activity, String text) {
        layout(activity);
        // The last match in depth-first order wins, and a view that is not visible hides its whole
        // subtree.
        TextView shown = find(activity.getWindow().getDecorView(), text, null);
        if (shown == null) {
            throw new AssertionError("no view shows " + text);
        }
        View v = shown;
        // Climbs to the first ancestor with a click listener; if none has one, the topmost view
        // reached is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AppRunner.click(v);
        // taps on airports and terminals answer after 200 ms
        later(300);
    }

    private static TextView find(View view, String text, TextView found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found = find(group.getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** Presses the positive button of the dialog showing last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.click(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
        later(100);
    }

    /** The message of the dialog showing last. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(((MaterialDialog) dialog).getContentView().getText()) : null;
    }

    /** Taps the region in the plate region grid. */
    static void chooseRegion(Activity host, String region) {
        layout(host);
        GridView grid = (GridView) host.findViewById(R.id.car_region_grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (region.equals(((TextView) item.findViewById(R.id.car_num_short)).getText().toString())) {
                // Child indexes count only the rows on screen, so the first visible position is
                // added to get the adapter position.
                int position = grid.getFirstVisiblePosition() + i;
                AppRunner.clickItem(grid, position);
                later(100);
                return;
            }
        }
        // Only rows laid out on the 800 px screen are searched, so a region outside it is reported
        // as missing.
        throw new AssertionError("no region " + region);
    }

    static DateTime daysOn(int days) {
        return DateUtils.today().plusDays(days);
    }

    /**
     * In the open time page (ParkOrderTimeFragment) picks the day on the calendar, the time on the
     * wheels (for a later day they run 00..23 and 00..55 in fives) and confirms.
     */
    static void chooseTime(Activity host, DateTime day, int hour, int minute) {
        View page = host.getFragmentManager().findFragmentByTag("ParkOrderTimeFragment").getView();
        click(page.findViewById(R.id.select_date_layout));
        DayPickerView picker = null;
        for (Fragment fragment : host.getFragmentManager().getFragments()) {
            if (fragment instanceof ParkDatePickFragment && !fragment.isHidden()) {
                // If several visible picker fragments are found, the last one is used.
                picker = (DayPickerView) fragment.getView().findViewById(R.id.pickerView);
            }
        }
        tap(host, picker, day);
        later(100);
        click(page.findViewById(R.id.select_time_layout));
        View wheels = host.getFragmentManager().findFragmentByTag("ParkTimeFragment").getView();
        ((WheelView) wheels.findViewById(R.id.hour_wheel_view)).setSeletion(hour);
        ((WheelView) wheels.findViewById(R.id.minute_wheel_view)).setSeletion(minute / 5);
        click(wheels.findViewById(R.id.done_btn));
        click(page.findViewById(R.id.confirm_btn));
    }

    /**
     * Taps the day as a finger would: the month list shows each month as a 40dp title over 48dp
     * week rows that start on Sunday.
     */
    private static void tap(Activity activity, DayPickerView pickerView, DateTime day) {
        DateTime today = DateUtils.today();
        // Counts months from today's month: with today in month 11 and the day in month 2 of the
        // next year, this gives 12 + 2 - 11 = 3.
        int position = (day.getYear() - today.getYear()) * 12 + day.getMonth() - today.getMonth();
        pickerView.scrollToPosition(position);
        layout(activity);
        View month = pickerView.getLayoutManager().findViewByPosition(position);
        float density = activity.getResources().getDisplayMetrics().density;
        // date4j numbers weekdays from 1 for Sunday to 7. A month starting on a Wednesday (4) puts
        // day 10 at index 3 + 9 = 12, which is column 5, row 1.
        int index = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        // x is the centre of the day's column, and y the centre of its row below the 40dp title;
        // row 1 gives 40dp + 1.5 * 48dp.
        float y = 40 * density + (index / 7 + 0.5f) * 48 * density;
        long time = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
