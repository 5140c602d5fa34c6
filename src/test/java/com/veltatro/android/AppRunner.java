/*
 * Test helpers that drive the app on Robolectric's main looper. startBackend resets shared process
 * state and the backend before a test class. login, launch and next bring up screens, recording
 * each launched controller so that closeAll can tear them down. click, clickItem, shows and texts
 * act on and read the visible view tree. Robolectric runs posted work only when told to, so every
 * action is followed by idle or waitUntil before its effects are checked.
 */
package com.veltatro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.mcxiaoke.bus.Bus;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.veltatro.android.flight.model.FlightModel;
import com.veltatro.android.user.service.UserApi;
import com.syvovio.android.business.account.UserInfoResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;

import standin.BackendServer;

/**
 * Runs the app the way Android does under Robolectric: starts the stand-in backend, points the
 * app's server URLs at it, launches activities with the intents the app itself builds, and waits
 * for the background requests to come back on the main looper.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * Starts a new stand-in server, freshly seeded, and points ApiUrlConfig at it: what a test
     * changes there (passwords, orders) does not reach the next one, whatever order they run in.
     */
    public static void startBackend() {
        // a test class starts with no screen of an earlier class still listening on the event bus
        closeAll();
        freshProcessState();
        // Stopping first means a server from an earlier call is not left running beside the new
        // one.
        BackendServer.stop();
        BackendServer.startAndPointApp();
        // LocalDataStore keeps its reference database under "/data" + the data directory.
        new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.veltatro.android").mkdirs();
    }

    /**
     * What a new process starts with, where an earlier test may have left it otherwise: the flight
     * search conditions that the screens share, and ButterKnife's click guard, which a click turns
     * off until a posted runnable turns it on again (a runnable that a test's end may drop).
     */
    private static void freshProcessState() {
        FlightModel fresh = new FlightModel();
        try {
            // Copies every instance field of a newly built FlightModel onto the shared instance,
            // so code holding the singleton keeps the same object while its contents return to
            // their constructor values.
            for (Field field : FlightModel.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(FlightModel.getInstance(), field.get(fresh));
                }
            }
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            // enabled is static, so the receiver is null.
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible field fails the setup loudly instead of leaving earlier
            // state behind.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Controllers of every activity started through launch, oldest first, until closeAll clears
     * them.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<ActivityController<?>>();

    /** Logs the user in as LoginActivity does: keeps the token, marks the login, caches the user. */
    public static UserInfoResponse login(String user, String password) {
        // One-element arrays let the anonymous callbacks write results back, since the locals they
        // capture must be final.
        final String[] token = new String[1];
        // Shared by both requests; it stays null when the login succeeds, so the second wait sees
        // only a user-info failure.
        final Throwable[] failure = new Throwable[1];
        UserApi.login(user, password).subscribe(new Action1<String>() {
            @Override
            public void call(String t) {
                token[0] = t;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                failure[0] = e;
            }
        });
        waitUntil(() -> token[0] != null || failure[0] != null);
        if (failure[0] != null) {
            throw new AssertionError("login failed", failure[0]);
        }
        MiutripApplication application = (MiutripApplication) RuntimeEnvironment.getApplication();
        application.setToken(token[0]);
        application.login(user);
        final UserInfoResponse[] info = new UserInfoResponse[1];
        UserApi.getUserInfo(new GetUserLoginInfo()).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse response) {
                info[0] = response;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                failure[0] = e;
            }
        });
        waitUntil(() -> info[0] != null || failure[0] != null);
        if (failure[0] != null) {
            throw new AssertionError("user info failed", failure[0]);
        }
        ResponseCache.getInstance().putUserInfo(application, info[0]);
        return info[0];
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the window visible, so views can be
        // measured and shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        // Lets work that the activity posted while starting run before the test looks at it.
        idle();
        return controller.get();
    }

    /**
     * Destroys the activities launched so far, newest first, so that a later test's events (the
     * event bus outlives a test) do not reach them.
     */
    public static void closeAll() {
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            try {
                // An activity that has already finished may throw here; the catch keeps the loop
                // going, so older activities are still torn down.
                LAUNCHED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
            // Unregistered even when the lifecycle calls threw, so a broken activity still stops
            // receiving bus events.
            Bus.getDefault().unregister(LAUNCHED.get(i).get());
        }
        LAUNCHED.clear();
    }

    /** Launches the activity that from last started, with the intent it built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Each call removes the intent it returns, so the same started activity is not followed
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            // The class comes from the intent's component name, so only explicit intents can be
            // followed.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs the tasks already due on the main looper; posts delayed into the future still wait
        // for the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view as a user does, then lets the tap's own follow-ups run. Fails when the view is
     * not on screen, or shows nothing a user could see and tap.
     */
    public static void click(View view) {
        // Checked before the click, so a test cannot pass by clicking a hidden or blank view that
        // performClick would still trigger.
        requireTappable(view, describe(view));
        view.performClick();
        idle();
    }

    /** Taps the list's row at position, the row's view on screen, as a user taps it. */
    public static void clickItem(AbsListView list, int position) {
        // getChildAt counts only the rows on screen: with first visible position 5, position 7 is
        // child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("row " + position + " of " + describe(list) + " is not on screen");
        }
        requireTappable(row, "row " + position + " of " + describe(list));
        // Passes the adapter's id for the row, as the list does when it calls its item listener.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Fails unless the view is on screen and shows something a user could see and tap. */
    private static void requireTappable(View view, String name) {
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (!showsSomething(view)) {
            throw new AssertionError(name + " shows nothing a user could see");
        }
    }

    /**
     * Whether the view shows a user something: a word or hint, a picture, a check box, or, for a
     * layout, something inside it that shows. A button's coloured background alone is a blank bar.
     */
    private static boolean showsSomething(View view) {
        // Checks only the view's own visibility; its ancestors are covered by isShown in
        // requireTappable or by the recursion below.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
            // Text of only spaces does not count; a CompoundButton counts even without text, since
            // it draws its own box.
            return text.getText().toString().trim().length() > 0
                    || (text.getHint() != null && text.getHint().toString().trim().length() > 0)
                    || view instanceof CompoundButton || picture(view.getBackground());
        }
        if (view instanceof ImageView) {
            // An image view shows something with an image or with any background that is not
            // transparent, a plain colour included.
            return ((ImageView) view).getDrawable() != null || visible(view.getBackground());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
            // A layout with no children, or whose children all show nothing, counts as blank
            // whatever its background.
            return false;
        }
        // a view of its own kind draws itself (a check mark, a progress ring)
        return view.getClass() != View.class || visible(view.getBackground());
    }

    private static boolean visible(Drawable drawable) {
        // Only a fully transparent ColorDrawable is ruled out; any other drawable counts as
        // visible whatever it draws.
        return drawable != null && !(drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getAlpha() == 0);
    }

    /** A picture, not a plain fill: a text view's coloured shape alone shows no word. */
    private static boolean picture(Drawable drawable) {
        return visible(drawable) && !(drawable instanceof ColorDrawable) && !(drawable instanceof GradientDrawable);
    }

    private static String describe(View view) {
        // A Button with id submit gives "Button submit"; a view with no id gives just its class
        // name.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (name.isEmpty() ? "" : " " + name);
    }

    /** Idles the main looper until done answers true, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> done) {
        // The deadline is on the wall clock, while each round moves the looper's clock by 100 ms,
        // so at most about 500 rounds can run and ten real seconds may cover up to about fifty
        // seconds of app time.
        long end = System.currentTimeMillis() + 10000;
        try {
            // done is checked before any idling, so a condition that is already true returns at
            // once.
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                // background answers arrive in real time; the app's own delays run on the
                // looper's clock
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout, or an assertion inside done, keeps its own message
            // instead of being wrapped below.
            throw e;
        } catch (Exception e) {
            // Anything else that done throws, or an interrupted sleep, becomes an assertion
            // failure with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** Whether the activity's screen, or a fragment or dialog it holds, shows the text. */
    public static boolean shows(Activity activity, String text) {
        // Matches whole texts exactly; a label that holds the text among other words does not
        // match.
        if (texts(activity).contains(text)) {
            return true;
        }
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            // A dialog's views live in the dialog's own window, not under the activity's decor
            // view, so they are searched there; only framework fragments are visited.
            View view = fragment instanceof android.app.DialogFragment && ((android.app.DialogFragment) fragment).getDialog() != null
                    ? ((android.app.DialogFragment) fragment).getDialog().getWindow().getDecorView() : fragment.getView();
            if (view != null) {
                List<String> out = new ArrayList<String>();
                collect(view, out);
                if (out.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the visible text views on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so no text below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, but texts made only of spaces are kept.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, with a parent's text before its children's, and children in order.
                collect(group.getChildAt(i), out);
            }
        }
    }
}
