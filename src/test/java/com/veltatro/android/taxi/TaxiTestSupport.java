package com.veltatro.android.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * Logs in as LoginActivity does and drives the taxi screens: waits that move the main looper's
 * clock on, clicks on the rows and views that show a text.
 */
final class TaxiTestSupport {

    private TaxiTestSupport() {
    }

    /**
     * Gets a token, keeps it as LoginActivity does, caches the user's info; grants location. Frames
     * come only as the looper's clock moves on: the waiting screen's pulse animation restarts itself
     * for ever, and frames drawn back to back would never let the looper go idle.
     */
    static UserInfoResponse login(String user, String password) {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppRunner.login(user, password);
    }

    static void waitUntil(Callable<Boolean> done) {
        // Ten seconds covers about two of the taxi screens' five-second polls.
        waitUntil(10, done);
    }

    /**
     * Idles the main looper, moving its clock on (dialogs close after delays), until done answers
     * true; gives up after the given real seconds (the taxi screens poll every five seconds).
     */
    static void waitUntil(int seconds, Callable<Boolean> done) {
        // 1000L makes the product a long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The real sleep lets background threads, such as network replies, make progress
                // while the looper's clock jumps 100 ms a round.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the main looper's clock on, so that delayed posts run. */
    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity started from the given one, once it has been started. */
    static <T extends Activity> T next(final Activity from, int seconds) {
        waitUntil(seconds, () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRunner.next(from);
    }

    /**
     * A home screen service button as a finger taps it: the ripple view answers once its ripple
     * has been drawn out, so it is drawn frame by frame.
     */
    static void tapRipple(Activity activity, int id) {
        View button = activity.findViewById(id);
        // A width of 0 means no layout pass has run. A 360-wide layout gives the touch a centre
        // and the ripple a size.
        if (button.getWidth() == 0) {
            button.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST));
            button.layout(0, 0, 360, button.getMeasuredHeight());
        }
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        // Math.max(1, ...) keeps the bitmap from having a zero size, which createBitmap rejects.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, button.getWidth()), Math.max(1, button.getHeight()),
                Bitmap.Config.ARGB_8888));
        // At most 500 frames of 10 ms, that is 5 s of looper time; stops as soon as a screen is
        // started.
        for (int frame = 0; frame < 500 && shadowOf(activity).peekNextStartedActivity() == null; frame++) {
            button.draw(canvas);
            later(10);
        }
    }

    /** Hands the result an activity finished with back to the activity that started it. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays a view tree out on a phone-sized screen, so that list rows exist as child views. */
    static void layout(View view) {
        // An AT_MOST height of 20000 lets long lists lay out every row.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Clicks the nearest clickable view around the first laid-out text view showing the text. */
    static boolean clickText(View root, String text) {
        layout(root);
        TextView shown = find(root, text);
        if (shown == null) {
            return false;
        }
        View v = shown;
        // Climbs to the nearest ancestor with a click listener, since rows, not their texts,
        // usually carry it.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            return false;
        }
        AppRunner.click(v);
        // the clock moves on a frame or so: the layout pass the click asks for lifts the queue's
        // barrier, behind which the click's own posts (the debounced clicks' re-enabling) wait
        later(100);
        return true;
    }

    static TextView find(View view, String text) {
        // Hidden subtrees are skipped, so an invisible copy of a text is never clicked.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contains, not equals: the search text may be part of a longer text. The first match in
        // depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
