package com.veltatro.android.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/**
 * Log-in as LoginActivity does it, and small helpers for reading the hotel screens.
 */
final class HotelTestSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private HotelTestSupport() {
    }

    /** Gets a token for the user, keeps it as the app does, then caches the user's info. */
    static UserInfoResponse login(String user, String password) {
        return AppRunner.login(user, password);
    }

    /**
     * Idles the main looper, moving its clock on (dialogs close and pickers appear after delays),
     * until done answers true; background requests get up to ten seconds.
     */
    static void waitUntil(Callable<Boolean> done) {
        // The deadline is in wall-clock time, so a run fails after ten real seconds, however far
        // the looper clock has moved.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The short real sleep gives background threads time to answer.
                Thread.sleep(10);
                // Each pass moves the main looper clock 100 ms while only about 10 ms pass in real
                // time, so delayed posts such as dialog dismissals run well ahead of wall time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent the activity started for the class (a permission request may come first). */
    static Intent started(Activity from, Class<?> type) {
        Intent intent;
        // Intents of other classes are taken off the queue and dropped, so a later call cannot
        // find them; an empty queue ends in the assertion below.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started from " + from.getClass().getSimpleName());
    }

    /** Launches the next activity of the class the activity started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return AppRunner.launch(type, started(from, type));
    }

    /** Hands the result an activity finished with back to the activity that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // The started intent is how the caller's shadow finds the request it answers; the idle
        // lets onActivityResult's work run.
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        AppRunner.idle();
    }

    /** Clicks the item showing the text in any list view of the activity (its adapter's items). */
    static void clickListItem(final Activity activity, final String text) {
        // The search answers true only once it has clicked, so it is retried until the adapter
        // holds the item and its row exists.
        waitUntil(() -> clickListItem(activity.getWindow().getDecorView(), text));
        AppRunner.idle();
    }

    private static boolean clickListItem(View view, String text) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // the row once it is laid out on screen
                if (text.equals(nameOf(list.getAdapter().getItem(i)))
                        && list.getChildAt(i - list.getFirstVisiblePosition()) != null) {
                    // Adapter position i minus the first visible position is the child index; rows
                    // off screen give null and are passed over, not clicked.
                    AppRunner.clickItem(list, i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickListItem(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String nameOf(Object item) {
        try {
            // Only a public field called name is read; items without one never match.
            return String.valueOf(item.getClass().getField("name").get(item));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Clicks (the listening view of) the laid-out row of a list that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        // A fixed 1080 px width and a height capped at 4000 px give the rows real bounds before
        // they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View clicked = listeningViewOver(list.getChildAt(i), text, null);
            if (clicked != null) {
                AppRunner.click(clicked);
                return;
            }
        }
        // On failure every text shown is listed, to show what the list held instead.
        List<String> shown = new ArrayList<String>();
        collectTexts(list, shown);
        throw new AssertionError("no row shows " + text + " among " + shown);
    }

    /** The texts of the laid-out rows of a list. */
    static List<String> rowTexts(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> shown = new ArrayList<String>();
        collectTexts(list, shown);
        return shown;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The deepest view with a click listener on the way down to a text view showing text. */
    private static View listeningViewOver(View view, String text, View listening) {
        // A listener lower down replaces one found above, so the deepest listener on the path
        // wins; with none, the text view itself is clicked.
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
