/*
 * Shows the user's delivery addresses in a RecyclerView grouped by the upper-cased pinyin initial
 * of each recipient name, with a side letter index, and opens an overlaid form fragment to add or
 * edit one. loadAddresses fetches the list, then groupAddresses fills the letters, sortedAddresses
 * and letterPositions lists that showAddressList and the index touch handler read. Opening the
 * form hides the list, index and button and sets formShown, and closeAddressForm reverses that.
 * The adding flag decides how the form fragment leaves. A bus message equal to this class name,
 * the tag handed to showLoading, triggers a reload.
 */
package com.quaritia.android.user.activity;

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

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.DeliveryAddressAdapter;
import com.quaritia.android.user.booking.FlightListLoader;
import com.quaritia.android.user.fragment.UserInfoAddAddressFragment;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.ListIndexView;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.b.c;

public class UserDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Values for setMode: MODE_EDIT retitles and hides the button, MODE_ADD only retitles,
     * MODE_LIST restores the list title and shows the button.
     */
    private static final int MODE_EDIT = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_LIST = 2;
    /**
     * True while the address form is attached; onBackPressed uses it to close the form instead of
     * finishing.
     */
    private boolean formShown = false;
    RecyclerView listView;
    DeliveryAddressAdapter addressAdapter;
    Context context;
    FloatingActionButton addButton;
    FlightListLoader addressRepository;
    /**
     * The list as fetched, in server order; groupAddresses copies its items into sortedAddresses
     * and tags each one.
     */
    ArrayList<AddressDetail> allAddresses;
    ListIndexView indexView;

    /**
     * letters holds each distinct initial once, sorted; letterPositions holds, in the same order,
     * the index in sortedAddresses where that letter's group begins, so index i of the letter bar
     * maps to letterPositions.get(i).
     */
    ArrayList<String> letters = new ArrayList<String>();
    ArrayList<AddressDetail> sortedAddresses = new ArrayList<AddressDetail>();
    ArrayList<Integer> letterPositions = new ArrayList<Integer>();
    /**
     * Set to true by the add button and to false by a row tap, then overwritten with the save
     * result; closeAddressForm reads it to choose between plain removal and the fragment's own
     * dismiss animation.
     */
    boolean adding = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                // The literal 1 equals MODE_ADD, so the title becomes the add-address string.
                adding = true;
                // A null address opens the form empty.
                openAddressEditor(null);
                setMode(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.user_address);
        context = this;
        addButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        addButton.setRippleColor(getResources().getColor(R.color.gray));
        addButton.setOnClickListener(this);
        addressRepository = new FlightListLoader();
        listView = (RecyclerView) findViewById(R.id.list_address);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        // The class name doubles as the tag that onReloadRequested matches.
        showLoading(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(),
                ContextCompat.getColor(this, R.color.blue));
        indexView = (ListIndexView) findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // Because letterPositions follows the same order as the sorted letters, this
                // scrolls to the first address under the touched letter.
                listView.scrollToPosition(letterPositions.get(index));
            }
        });
        // A touch listener runs before the click of the same gesture, so touchX and touchY are
        // updated before onClick opens the form.
        addButton.setOnTouchListener(this);
    }

    @BusReceiver
    public void onReloadRequested(String tag) {
        // Any other string posted on the bus is ignored.
        if (tag.equals(UserDeliveryAddressActivity.class.getName())) {
            loadAddresses();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the current list as it is.
        if (resultCode == 0) {
            showProgress();
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadAddresses() {
        // Captured once, so both callbacks report into the same loading fragment.
        final LoadingFragment loadingFragment = getLoadingFragment();
        addressRepository.queryFlightList()
                .b(new c<ArrayList<AddressDetail>>() {
                    @Override
                    public void call(ArrayList<AddressDetail> addressDetails) {
                        // On a null or empty result the tip goes to the loading area and the list
                        // is hidden, while sortedAddresses from an earlier load stays as it was.
                        allAddresses = addressDetails;
                        if (allAddresses == null || allAddresses.size() == 0) {
                            loadingFragment.showMessage(getString(R.string.tip_address_empty), false);
                            listView.setVisibility(View.GONE);
                        } else {
                            // Grouping and building the adapter both run in onPostExecute on
                            // the main thread.
                            new LoadAddressesTask().execute();
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A RequestErrorThrowable shows its own message; any other failure shows
                        // the generic failure message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                            String errorMessage = rt.getMessage();
                            // Falls back to the generic failure text when the error carries no
                            // message.
                            if (StringHelper.isEmpty(errorMessage)) {
                                errorMessage = getString(R.string.user_get_fail);
                            }
                            if (loadingFragment != null) {
                                loadingFragment.showError(rt.getErrorCode(), errorMessage, false);
                            }
                        } else if (loadingFragment != null) {
                            loadingFragment.showMessage(getString(R.string.user_get_fail), false);
                        }
                    }
                });
    }

    int touchX;
    int touchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Records the touched view's own position within its parent, not the finger position, and
        // returns false so the click is still delivered; openAddressEditor uses these values as
        // the reveal center.
        int x = (int) v.getX();
        int y = (int) v.getY();
        touchX = x;
        touchY = y;
        return false;
    }

    /**
     * Tags each address with its initial in extraText and flags the first address met for each
     * letter through selected. Collections.sort is stable, so each flagged address stays first in
     * its letter group, and letterPositions lines up with the sorted letters. Example: initials B,
     * A, B give letters [A, B], sorted addresses A, B, B and letterPositions [0, 1]. It updates
     * indexView, so it must run on the main thread.
     */
    private void groupAddresses() {
        letters.clear();
        sortedAddresses.clear();
        letterPositions.clear();
        String initial;
        for (AddressDetail flight : allAddresses) {
            // substring(0, 1) needs getPinyinInitial to return at least one character.
            initial = StringHelper.getPinyinInitial(flight.recipientName).substring(0, 1).toUpperCase();
            // the first address of each initial letter is flagged as a section start
            if (letters.size() == 0) {
                letters.add(initial);
                flight.selected = true;
            } else {
                boolean exist = false;
                // Linear scan over the letters found so far, which hold one entry per distinct
                // initial.
                for (String letter : letters) {
                    if (letter.equals(initial)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    letters.add(initial);
                    flight.selected = true;
                }
            }
            flight.extraText = initial;
            sortedAddresses.add(flight);
        }
        Collections.sort(sortedAddresses, new LetterComparator());
        Collections.sort(letters);
        for (int i = 0; i < sortedAddresses.size(); i++) {
            AddressDetail flight = sortedAddresses.get(i);
            if (flight.selected) {
                letterPositions.add(i);
            }
        }
        // The index view reports touches by position in this sorted list.
        indexView.setIndexLetters(letters);
    }

    /**
     * doInBackground does nothing, so execute only defers the grouping step until after the
     * current callback has returned.
     */
    class LoadAddressesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            groupAddresses();
            showAddressList();
        }
    }

    public void showAddressList() {
        // Builds a fresh adapter over sortedAddresses on each load. A row tap opens the form
        // filled with that address in edit mode, with adding false so a later close removes the
        // fragment with the slide-out animation.
        addressAdapter = new DeliveryAddressAdapter(context, this,
                sortedAddresses);
        addressAdapter.setAddressListener(new DeliveryAddressAdapter.AddressClickListener() {
            @Override
            public void onAddressClick(AddressDetail address) {
                adding = false;
                openAddressEditor(address);
                setMode(MODE_EDIT);
            }
        });
        listView.setAdapter(addressAdapter);
        hideLoading();
    }

    public void showProgress() {
        showLoading(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(),
                ContextCompat.getColor(this, R.color.blue));
    }

    private void openAddressEditor(AddressDetail address) {
        UserInfoAddAddressFragment addAddressFragment = new UserInfoAddAddressFragment();
        // The reveal starts at the button's horizontal center and half its height above its top
        // edge; for example, x 600, width 112, y 1000 and height 112 give (656, 944).
        int x = (int) ViewCompat.getX(this.addButton) + this.addButton.getWidth() / 2;
        int y = (int) ViewCompat.getY(this.addButton) - this.addButton.getHeight() / 2;
        addAddressFragment.setRevealStart(x, y);
        addAddressFragment.setRevealCenter((float) touchX, (float) touchY);
        addAddressFragment.setUserAddress(address);
        listView.setVisibility(View.GONE);
        this.addButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                addButton.setVisibility(View.GONE);
            }
        }, 200);
        // The tag must match the findFragmentByTag lookup in closeAddressForm;
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.slide_in_bottom, 0).
                add(R.id.layout_container, addAddressFragment, "UserInfoAddAddressFragment")
                .commitAllowingStateLoss();
        // adding takes the saved flag, so a save closes the form through its dismiss animation and
        // a cancel removes it outright. Both paths reload, but only a save shows the progress view
        // first.
        addAddressFragment.setOnSaveListener(new UserInfoAddAddressFragment.OnAddressSavedListener() {
            @Override
            public void onAddressSaved(boolean saved) {
                adding = saved;
                closeAddressForm();
                if (!saved) {
                    loadAddresses();
                } else {
                    showProgress();
                    loadAddresses();
                }
                listView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
            }
        });
        addButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
        formShown = true;
        indexView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the form is open, back closes it instead of leaving the screen.
        if (formShown) {
            closeAddressForm();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    protected void setMode(int mode) {
        switch (mode) {
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editAddress));
                addButton.setVisibility(View.GONE);
                break;
            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addAddress));
                break;
            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_address);
                addButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void closeAddressForm() {
        // Does nothing when no form fragment with this tag is attached.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        if (fragment != null) {
            if (!adding) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(0, R.animator.slide_out_bottom)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            } else {
                ((UserInfoAddAddressFragment) fragment).dismissWithAnimation();
                addButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            listView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            setMode(MODE_LIST);
            indexView.setVisibility(View.VISIBLE);
            formShown = false;
            addButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            // Hides the soft keyboard using the window token of the content view.
            hideInput(getContentView());
        }
    }

    public void hideInput(View view) {
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                2);
    }

    /**
     * Raw Comparator that orders AddressDetail by extraText with String.compareTo, the same order
     * Collections.sort(letters) uses, which keeps sortedAddresses and letters aligned; extraText
     * must already be set by groupAddresses.
     */
    class LetterComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByInitial((AddressDetail) lhs, (AddressDetail) rhs);
        }

        public int compareByInitial(AddressDetail person1, AddressDetail person2) {
            return person1.extraText.compareTo(person2.extraText);
        }
    }
}
