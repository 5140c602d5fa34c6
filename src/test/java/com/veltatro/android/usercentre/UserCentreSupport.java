package com.veltatro.android.usercentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.AppRunner;
import com.veltatro.android.R;
import com.veltatro.android.home.activity.IndexActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


/**
 * Log-in as LoginActivity does it, the way to the "Me" page, and small helpers for reading and
 * clicking the user-centre screens.
 */
final class UserCentreSupport {

    private UserCentreSupport() {
    }

    /** Gets a token for the user, keeps it as the app does, then caches the user's info. */
    static UserInfoResponse login(String user, String password) {
        return AppRunner.login(user, password);
    }

    /** The home screen with its "Me" tab chosen, as the bottom navigation's third item does. */
    static IndexActivity openMe() {
        IndexActivity index = AppRunner.launch(IndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(2, true);
        // Waits for both the fragment and its view, since openFromMe looks views up in that view.
        waitUntil(() -> index.getFragmentManager().findFragmentByTag("UserInfoFragment") != null
                && index.getFragmentManager().findFragmentByTag("UserInfoFragment").getView() != null);
        return index;
    }

    /** Clicks a view of the "Me" page and launches the screen it starts. */
    static <T extends Activity> T openFromMe(IndexActivity index, int viewId) {
        AppRunner.click(index.getFragmentManager().findFragmentByTag("UserInfoFragment").getView().findViewById(viewId));
        return AppRunner.next(index);
    }

    /**
     * Idles the main looper, moving its clock on (dialogs close after delays), until done answers
     * true; background requests get up to ten seconds.
     */
    static void waitUntil(Callable<Boolean> done) {
        // The ten seconds are wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // The sleep gives background threads real time. Each round also moves the looper
                // clock 100 ms, so ten seconds can move it by up to about 100 s.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions from done, and interruption, become test failures.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, so delayed steps (dialogs closing) happen. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands the result an activity finished with back to the activity (or fragment) that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // started must be the intent the caller started for a result; Robolectric finds the
        // request code from it.
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        // Runs what the caller's result handling posted to the main looper.
        AppRunner.idle();
    }

    /**
     * The intent as the started screen gets it on a device: written to a parcel and read back, so
     * that it holds copies of the caller's extras, not the caller's own objects.
     */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start; without this, reading would begin after the written data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Presses the positive button of the dialog showing last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog is a MaterialDialog; any other dialog throws
        // ClassCastException.
        AppRunner.click(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
    }

    /** Picks an item of the list dialog showing last. */
    static void chooseInDialog(int position) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppRunner.clickItem(dialog.getListView(), position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the view's TextWatchers, as typing does, but sends no key events and moves no
     * focus.
     */
    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The texts shown by the rows of a recycler view, laid out as on a phone screen. */
    static List<String> rowTexts(RecyclerView list) {
        // A recycler view that has not been laid out has no child rows to read.
        layOut(list);
        List<String> out = new ArrayList<String>();
        // Only rows laid out within the 4000 px height are children, so rows further down are not
        // read.
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
        }
        return out;
    }

    /** The row of a recycler view that shows the text (null when none does). */
    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            // The first row holding the text wins when several do.
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, so blank labels add nothing to the list.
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
}
