/*
 * Lists the user's delivery addresses under letter sections, with a side index that jumps to a
 * section, and opens an editor fragment over the list to add or edit one address. A reload starts
 * when a bus event carries this class's name, or when a result comes back as cancelled.
 * loadAddresses passes the repository's list to SectionLoadTask, which runs buildSections and then
 * setupAdapter on the UI thread. buildSections refills sectionTitles, sortedAddresses and
 * sectionPositions, and the adapter and the index listener read these lists. openAddressEditor and
 * closeAddressEditor toggle editorShown and the visibility of the list, button and index. addMode,
 * set just before the editor closes, chooses how it leaves.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.ContactAddress;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.DeliveryAddressAdapter;
import com.veltatro.android.user.change.UserFlightRepository;
import com.veltatro.android.user.fragment.UserInfoAddAddressFragment;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.ListIndexView;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * 快递地址管理
 */
public class UserDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set to this activity in onCreate; setupAdapter casts it back to UserDeliveryAddressActivity.
     */
    Context context;
    FloatingActionButton floatingButton;
    RecyclerView recyclerView;
    DeliveryAddressAdapter adapter;
    /**
     * Last list returned by the query and the input to buildSections; it may be null or empty, and
     * onAddressesLoaded checks for both.
     */
    ArrayList<ContactAddress> addressList;
    ListIndexView indexView;
    UserFlightRepository addressService;
    /**
     * True from openAddressEditor until closeAddressEditor finds the fragment; onBackPressed uses
     * it to close the editor instead of finishing.
     */
    private boolean editorShown = false;
    /**
     * Modes for setToolbarMode: edit hides the floating button, add only changes the title, list
     * restores the title and shows the button.
     */
    private static final int MODE_EDIT = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_LIST = 2;
    /**
     * Filled by buildSections on the UI thread once the task finishes. Each call clears them
     * first, so a reload never appends to stale sections.
     */
    ArrayList<String> sectionTitles = new ArrayList<>();
    /**
     * Every loaded address, sorted by label; it is cleared and refilled in place, and setupAdapter
     * hands this same list to the adapter.
     */
    ArrayList<ContactAddress> sortedAddresses = new ArrayList<>();
    /**
     * Entry i is the adapter position where sectionTitles entry i starts; for labels B, A, B in
     * load order the result is titles [A, B] and positions [0, 1].
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    /**
     * Position of the floating button itself (its getX and getY), not of the finger, captured on
     * each touch; openAddressEditor uses it as the editor's pivot.
     */
    int touchX;
    int touchY;

    /**
     * The floating button opens an empty editor; addMode true makes a later close use the reveal
     * dismissal.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_floating_action:
                addMode = true;
                openAddressEditor(null);
                setToolbarMode(MODE_ADD);
                break;
        }
    }

    /**
     * Builds the views but does not query; the first load comes through onAddressUpdated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        initToolbar();
        getSupportActionBar().setTitle(R.string.user_address);
        context = this;
        floatingButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingButton.setRippleColor(getResources().getColor(R.color.gray));
        floatingButton.setOnClickListener(this);
        addressService = new UserFlightRepository();
        recyclerView = (RecyclerView) findViewById(R.id.list_address);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The tag given here is the same class-name string that onAddressUpdated compares its
        // payload against.
        showLoading(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(), ContextCompat
                .getColor(this, R.color.blue));

        indexView = (ListIndexView) findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int index) {
                // The index view shows sectionTitles, which pair one to one with sectionPositions.
                recyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        // onTouch returns false, so the click listener set above still receives the tap.
        floatingButton.setOnTouchListener(this);

    }

    /**
     * Reloads only when the payload equals this class's fully qualified name; the payload is
     * dereferenced, so it must be non-null.
     */
    @BusReceiver
    public void onAddressUpdated(String payload) {
        if (payload.equals(UserDeliveryAddressActivity.class.getName())) {
            loadAddresses();
        }
    }

    /**
     * The home arrow goes through onBackPressed, so it closes an open editor before it leaves the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only on RESULT_CANCELED; any other result leaves the list as it is.
        if (resultCode == RESULT_CANCELED) {
            showProgress();
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the loading fragment once, so that the success callback and the failure callback
     * update the same panel.
     */
    public void loadAddresses() {
        final LoadingFragment loadingFragment = getLoadingFragment();
        addressService.queryDeliveryAddresses().subscribe(new Action1<ArrayList<ContactAddress>>() {
            @Override
            public void call(ArrayList<ContactAddress> contactAddresses) {
                onAddressesLoaded(contactAddresses);
            }

            // An empty or null list shows the empty-address message and hides the list. Otherwise
            // the sections are built on the main thread before the adapter is set.
            public void onAddressesLoaded(ArrayList<ContactAddress> addresses) {
                addressList = addresses;
                if (addressList != null && addressList.size() != 0) {
                    // Section building and adapter setup continue in
                    // SectionLoadTask.onPostExecute.
                    new SectionLoadTask().execute();
                } else {
                    loadingFragment.showMessage(getString(R.string.tip_address_empty), false);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            // A RequestErrorThrowable shows its own message; any other failure shows the generic
            // one.
            public void onLoadError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    // Falls back to the generic failure text when the request error carries no
                    // message.
                    String errorMessage = e.getMessage();
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.user_get_fail);
                    }
                    if (loadingFragment != null) {

                        loadingFragment.showError(e.getErrorCode(), errorMessage, false);
                    }

                } else if (loadingFragment != null) {
                    // Failures that are not request errors are shown with error code 0.
                    loadingFragment.showError(0, getString(R.string.user_get_fail), false);
                }
            }
        });
    }

    /**
     * Returning false leaves the event unconsumed, so the button's click handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) view.getX();
        int y = (int) view.getY();
        touchX = x;
        touchY = y;
        return false;
    }

    /**
     * Grouping and creating the adapter both run in onPostExecute on the UI thread, as the shown
     * adapter reads the lists that grouping refills.
     */
    class SectionLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * No work is done here; the task only defers the following steps to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Must run before setupAdapter, which wraps sortedAddresses as this call leaves it.
            buildSections();
            setupAdapter();

        }
    }

    /**
     * Groups the addresses by the upper-case first letter of their pinyin initial and
     * records the list position where each letter section starts.
     */
    private void buildSections() {
        sectionTitles.clear();
        sortedAddresses.clear();
        sectionPositions.clear();
        for (ContactAddress contactAddress : addressList) {
            // Takes the first character of the name's pinyin initial, upper-cased, so an initial
            // of "zs" gives "Z"; an empty initial would make substring throw.
            final String section = StringUtils.getPinyinInitial(contactAddress.recipientName).substring(0, 1).toUpperCase();
            // The first address seen for each new letter gets selected set to true, marking where
            // that section will begin.
            if (sectionTitles.size() == 0) {
                sectionTitles.add(section);
                contactAddress.selected = true;
            } else {
                boolean exist;
                exist = isExist(section);
                if (!exist) {
                    sectionTitles.add(section);
                    contactAddress.selected = true;

                }
            }
            contactAddress.label = section;
            sortedAddresses.add(contactAddress);
        }

        // Collections.sort is stable, so addresses keep their load order within a letter and each
        // flagged first address stays at the head of its section.
        Collections.sort(sortedAddresses, new AddressComparator());
        // Sorting the titles the same way as the labels keeps title i aligned with the i-th
        // flagged position collected below.
        Collections.sort(sectionTitles);
        for (int i = 0; i < sortedAddresses.size(); i++) {
            if (sortedAddresses.get(i).selected) {
                sectionPositions.add(i);
            }
        }
        indexView.setIndexLetters(sectionTitles);
    }

    /**
     * Compares only label; addresses under the same letter compare as equal.
     */
    class AddressComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareSection((ContactAddress) o1, (ContactAddress) o2);
        }

        /**
         * label is never null here, because buildSections sets it on every address before sorting.
         */
        public int compareSection(ContactAddress addressOne, ContactAddress addressTwo) {
            return addressOne.label.compareTo(addressTwo.label);
        }

    }

    /**
     * Creates a fresh adapter on each load. Tapping an item opens the editor with that address and
     * clears addMode, so a later close slides the fragment out.
     */
    public void setupAdapter() {
        adapter = new DeliveryAddressAdapter(context, (UserDeliveryAddressActivity) context, sortedAddresses);
        adapter.setItemClickListener(new DeliveryAddressAdapter.DeliveryAddressClickListener() {
            @Override
            public void onAddressSelected(ContactAddress address) {
                addMode = false;
                openAddressEditor(address);
                setToolbarMode(MODE_EDIT);
            }

        });
        recyclerView.setAdapter(adapter);
        hideLoading();
    }

    /**
     * Same loading call as onCreate, used before a reload so the panel shows progress again.
     */
    public void showProgress() {
        showLoading(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(), ContextCompat
                .getColor(this, R.color.blue));

    }

    /**
     * A null address opens the editor in add mode. The reveal centre is the button's horizontal
     * middle and half its height above its top: a 160-pixel button at x 900, y 1600 gives (980,
     * 1520).
     */
    private void openAddressEditor(ContactAddress address) {
        final UserInfoAddAddressFragment addAddressFragment = new UserInfoAddAddressFragment();
        addAddressFragment.setRevealCenter((int) ViewCompat.getX(floatingButton) + floatingButton.getWidth() / 2, (int)
                ViewCompat.getY(floatingButton) - floatingButton.getHeight() / 2);
        addAddressFragment.setPivot(touchX, touchY);
        addAddressFragment.setAddress(address);
        recyclerView.setVisibility(View.GONE);
        // The button is also hidden at once further down; this delayed hide runs again after 200
        // ms.
        floatingButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatingButton.setVisibility(View.GONE);
            }
        }, 200);
        // The tag is how closeAddressEditor finds this fragment again.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.layout_container, addAddressFragment, "UserInfoAddAddressFragment")
                .commitAllowingStateLoss();
        // addMode takes the save result, so a successful save closes with the reveal and a failed
        // one slides out; both reload, and success shows progress first.
        addAddressFragment.setOnSaveListener(new UserInfoAddAddressFragment.OnAddressSavedListener() {
            @Override
            public void onSaved(boolean success) {
                addMode = success;
                closeAddressEditor();
                if (!success) {
                    loadAddresses();
                } else {
                    showProgress();
                    loadAddresses();
                }
                recyclerView.setVisibility(View.VISIBLE);
                floatingButton.setVisibility(View.VISIBLE);
            }
        });
        floatingButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
        editorShown = true;
        indexView.setVisibility(View.GONE);
    }

    /**
     * While the editor is shown, Back only closes it and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (editorShown) {
            closeAddressEditor();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    protected void setToolbarMode(int mode) {
        switch (mode) {
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editAddress));
                floatingButton.setVisibility(View.GONE);
                break;
            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addAddress));
                break;
            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_address);
                floatingButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Read only by closeAddressEditor: true dismisses with the reveal and shows the button again
     * after 200 ms; false removes the fragment with the slide-out animation.
     */
    boolean addMode = false;

    /**
     * Does nothing, editorShown included, when no fragment carries the editor tag.
     */
    private void closeAddressEditor() {
        final Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        if (fragment != null) {
            if (!addMode) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_bottom)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            } else {
                ((UserInfoAddAddressFragment) fragment).dismissWithReveal();
                floatingButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatingButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            recyclerView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            setToolbarMode(MODE_LIST);
            indexView.setVisibility(View.VISIBLE);
            editorShown = false;
            floatingButton.setVisibility(View.VISIBLE);
            floatingButton.setVisibility(View.VISIBLE);
            // Hides the keyboard using the snackbar view's window token.
            hideInput(getSnackbarView());
        }

    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Linear scan of sectionTitles that stops at the first equal title; an empty list returns
     * false.
     */
    private boolean isExist(String section) {
        final Iterator<String> i = sectionTitles.iterator();
        boolean exist;
        do {
            if (!i.hasNext()) return false;
            final String j = i.next();
            exist = j.equals(section);

        } while (!exist);
        return true;
    }
}
