/*
 * Lists the passengers of the signed-in user's corporation page by page, and opens a
 * PassengerEditFragment over the list to add or edit one. onCreate shows a loading fragment tagged
 * with this class name. The bus later hands that tag to onFragmentTagReceived, which runs
 * loadPassengers. If the first page says more pages exist, the raw page is shown with a footer,
 * and scrolling to the end fetches further pages through loadNextPage, guarded by isLoading and
 * hasMore. If there are no more pages, PassengerIndexTask groups the passengers by initial on a
 * background thread before showing them. The shown-flags decide which overlay each back press
 * closes.
 */
package com.veltatro.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.fragment.PassengerEditFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.PassengerAdapter;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Toolbar modes accepted by setToolbarMode. They only select a switch case and are not stored.
     */
    private static final int MODE_EDIT = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_LIST = 2;

    Context context;
    /**
     * Page number that loadPassengers puts into a new request. reloadPassengers resets it to 1.
     */
    int page = 1;
    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;
    /**
     * Checked by onBackPressed in this order: isAddCardShown, then isModifyShown, then
     * isSecondaryShown.
     */
    private boolean isModifyShown = false;
    private boolean isAddCardShown = false;
    private boolean isSecondaryShown = false;
    PassengerAdapter adapter;
    ArrayList<PersonModel> passengers;
    UserInfoResponse userInfo;
    SearchPassengersByPage passengerRequest;
    IDCardModel idCardModel;
    MyLayoutManager layoutManager;
    /**
     * Position of the floating button, recorded in onTouch and handed to the edit fragment as its
     * touch point.
     */
    int touchX;
    int touchY;
    IdCardSelectListener idCardSelectListener;
    /**
     * True while the edit fragment is open for adding. closeModifyPassenger plays the reveal-hide
     * animation only when it is true.
     */
    boolean isAddMode;
    /**
     * hasMore and isLoading both start true, so the scroll listener requests no page until
     * showPassengerList has shown the first one and cleared isLoading.
     */
    boolean hasMore = true;
    boolean isLoading = true;
    /**
     * Filled by buildPassengerIndex. sectionPositions holds the indexes in sortedPassengers where
     * a new initial group starts.
     */
    ArrayList<String> initials = new ArrayList<>();
    ArrayList<PersonModel> sortedPassengers = new ArrayList<>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();

    /**
     * Called on a debounced floating-button click. It hides the button at once, opens the edit
     * fragment with no person, and switches the title to add mode.
     */
    @OnClick(R.id.button_floating_action)
    public void addPassenger() {
        mFloatingBtn.setVisibility(View.GONE);
        showAddPassenger();
        setToolbarMode(MODE_ADD);
    }

    /**
     * Stores the touched view's own position, truncated to int. Returning false leaves the event
     * unconsumed, so the button's click handling still runs.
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
     * Home/up goes through the same layered close as the back key. Every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
        }
        if (ret == false) {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * ButterKnife.bind must run before mFloatingBtn and mListView are used. userInfo must be read
     * before loadPassengers, which is started later through the bus tag and reads userInfo.corpID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        ButterKnife.bind(this);
        super.initToolbar();
        getSupportActionBar().setTitle(R.string.user_passenger);
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        context = this;
        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible while scrolling down
                int lastViewPosition = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                // Example: with count 21, last visible position 20 qualifies and 19 does not.
                // isLoading is set before the request so that further scroll callbacks cannot
                // start a second load of the same page.
                if (!isLoading && hasMore && lastViewPosition >= count - 1) {
                    if (dy > 0) {
                        isLoading = true;
                        loadNextPage();
                    }
                }

            }
        });
        // The class name is the tag that onFragmentTagReceived checks for before starting the
        // first load.
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        mFloatingBtn.setOnTouchListener(this);
    }

    /**
     * The first load starts here, on bus delivery, and not directly from onCreate.
     */
    @BusReceiver
    public void onFragmentTagReceived(String tag) {
        // Only the tag this screen passed to showLoading starts a load.
        if (tag.equals(UserPassengerActivity.class.getName())) {
            loadPassengers();
        }
    }

    /**
     * Builds a new adapter on every call. While more pages exist, it shows the unsorted page with
     * a loading footer. Once all passengers are in hand, it shows the sorted, grouped list without
     * a footer. Clearing isLoading at the end is what lets the scroll listener fetch more.
     */
    private void showPassengerList() {
        adapter = new PassengerAdapter((com.veltatro.android.user.activity.UserPassengerActivity) context);
        if (hasMore) {
            adapter.addPassengers(passengers);
            adapter.setShowFooter(true);
        } else {
            adapter.addPassengers(sortedPassengers);
            adapter.setShowFooter(false);
        }
        adapter.setListener(new PassengerAdapter.PassengerActionListener() {
            @Override
            public void onPassengerAction(PersonModel model) {
                showModifyPassenger(model);
                setToolbarMode(MODE_EDIT);
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        hideLoading();
        isLoading = false;
    }

    private void showModifyPassenger(PersonModel model) {
        PassengerEditFragment editFragment = new PassengerEditFragment();
        // The reveal origin is the button's x plus half its width and its y minus half its height.
        // Example: a 168×168 button at (900, 1600) gives (984, 1516).
        editFragment.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2, (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        // showAddPassenger passes the same mode value. Only the person passed differs.
        editFragment.setPersonWithMode(model, 2);
        mListView.setVisibility(View.GONE);
        // The button is hidden 200 ms later, not at once.
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        isAddMode = false;
        editFragment.setTouchPoint(touchX, touchY);
        editFragment.setSaveListener(new PassengerEditFragment.SaveListener() {
            @Override
            public void onSaved(boolean addMode) {
                isAddMode = addMode;
                closeModifyPassenger();
                showProgressFragment();
                loadPassengers();
                mListView.setVisibility(View.VISIBLE);
                mFloatingBtn.setVisibility(View.VISIBLE);
            }
        });
        // The tag ModifyPassengerFragment is how the close methods find this fragment.
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, editFragment, "ModifyPassengerFragment").
                addToBackStack("").commitAllowingStateLoss();
        invalidateOptionsMenu();
        // The next back press now goes to closeModifyPassenger.
        isModifyShown = true;
    }

    public void onIdCardChosen(IDCardModel model, ArrayList<IDCardModel> models, int position) {

    }

    /**
     * Works like showModifyPassenger, but with no person and isAddMode true, so closing plays the
     * reveal-hide. Its save listener does not re-show the list and button itself;
     * closeModifyPassenger does that.
     */
    private void showAddPassenger() {
        PassengerEditFragment editFragment = new PassengerEditFragment();
        editFragment.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2, (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        editFragment.setPersonWithMode(null, 2);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        isAddMode = true;
        editFragment.setTouchPoint(touchX, touchY);
        editFragment.setSaveListener(new PassengerEditFragment.SaveListener() {
            @Override
            public void onSaved(boolean addMode) {
                isAddMode = addMode;
                closeModifyPassenger();
                showProgressFragment();
                loadPassengers();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, editFragment, "ModifyPassengerFragment").
                addToBackStack("").commitAllowingStateLoss();
        invalidateOptionsMenu();
        isModifyShown = true;
    }

    /**
     * Closes one layer per press: the add-card screen first, then the edit overlay, then the
     * secondary fragment. Only when none of them is shown does it fall back to the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (isAddCardShown == true) {
            closeAddCard();
        } else {
            if (isModifyShown) {
                closeModifyPassenger();
            } else if (isSecondaryShown) {
                closeSecondaryFragment();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Changes the shared request's pageNumber before sending, so passengerRequest must already
     * have been created by loadPassengers.
     */
    private void loadNextPage() {
        passengerRequest.pageNumber++;
        UserApi.searchPassengersByPage(passengerRequest)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPage((PersonPageResponse) o);
                    }

                    public void onPage(PersonPageResponse response) {
                        // A null result list removes the last adapter item and leaves isLoading
                        // true, so later scrolls start no new load.
                        if (response.results == null) {
                            adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                            adapter.removeItem(adapter.getItemCount() - 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            // This is the last page when it has at most 20 rows and totalPage
                            // equals the page just requested. Example: totalPage 3, pageNumber 3
                            // and 12 rows give hasMore false.
                            if (response.results.size() <= 20 && response.totalPage == passengerRequest.pageNumber) {
                                hasMore = false;
                                adapter.setShowFooter(false);
                            } else {
                                hasMore = true;
                                adapter.setShowFooter(true);
                            }
                            onPassengerPageLoaded(response);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    // Any other error type leaves pageNumber where it is.
                    public void onError(Throwable throwable) {
                        // Only RequestErrorThrowable rolls back the page number and lets a later
                        // scroll ask for that page again. Other errors leave isLoading true, which
                        // stops further scroll loads.
                        if (throwable instanceof RequestErrorThrowable) {
                            passengerRequest.pageNumber--;
                            adapter.setShowFooter(true);
                            isLoading = false;
                        }
                    }
                });
    }

    /**
     * Removes the last adapter item before appending the new rows, then redraws the whole list.
     * Clearing isLoading lets the next scroll to the end fetch the following page.
     */
    public void onPassengerPageLoaded(PersonPageResponse response) {
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removeItem(adapter.getItemCount() - 1);
        adapter.addPassengers(response.results);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Restarts paging from page 1 on the existing request and empties the adapter's list in place.
     * Unlike loadPassengers, it needs adapter and passengerRequest to exist already, and it hides
     * the list when the reply has no rows.
     */
    public void reloadPassengers() {
        showProgressFragment();
        final LoadingFragment loadingFragment = getLoadingFragment();
        if (adapter.getPassengers() != null) {
            adapter.getPassengers().clear();
        }
        adapter.notifyDataSetChanged();
        // Resets both the field and the request, so a later loadPassengers also starts at page 1.
        passengerRequest.pageNumber = page = 1;
        UserApi.searchPassengersByPage(passengerRequest)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPage((PersonPageResponse) o);
                    }

                    public void onPage(PersonPageResponse response) {
                        if (response.results == null) {
                            mListView.setVisibility(View.GONE);
                            loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                        } else if (passengerRequest.pageNumber == 1 && response.results.size() == 0) {
                            mListView.setVisibility(View.GONE);
                            loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                        } else {
                            // Same last-page rule as in loadNextPage: at most 20 rows and
                            // totalPage equal to the requested page.
                            hasMore = response.results.size() <= 20 && response.totalPage == passengerRequest.pageNumber ? false : true;
                            passengers = response.results;
                            if (hasMore) {
                                showPassengerList();
                            } else {
                                // With every passenger in this one page, the grouping runs off the
                                // main thread and showPassengerList follows when it is done.
                                new PassengerIndexTask().execute();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        // A RequestErrorThrowable shows its own code and message. Any other error
                        // shows the generic message with code 0.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            loadingFragment.showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                        } else {
                            loadingFragment.showError(0, getString(R.string.defalut_error_msg), false);
                        }
                    }
                });
    }

    /**
     * Replaces any earlier request with a new one for the user's corporation, 20 rows per page,
     * starting at page. loadNextPage then keeps counting pages on this object.
     */
    private void loadPassengers() {
        final LoadingFragment loadingFragment = getLoadingFragment();
        passengerRequest = new SearchPassengersByPage();
        passengerRequest.corpId = userInfo.corpID;
        // 20 matches the row threshold used in the hasMore checks.
        passengerRequest.pageSize = 20;
        passengerRequest.pageNumber = page;
        UserApi.searchPassengersByPage(passengerRequest)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPage((PersonPageResponse) o);
                    }

                    public void onPage(PersonPageResponse response) {
                        // Unlike reloadPassengers, the empty cases here only show the message and
                        // leave the list's visibility alone.
                        if (response.results == null) {
                            loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                        } else if (passengerRequest.pageNumber == 1 && response.results.size() == 0) {
                            loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                        } else {
                            hasMore = response.results.size() <= 20 && response.totalPage == passengerRequest.pageNumber ? false : true;
                            passengers = response.results;
                            if (hasMore) {
                                showPassengerList();
                            } else {
                                new PassengerIndexTask().execute();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            loadingFragment.showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                        } else {
                            loadingFragment.showError(0, getString(R.string.defalut_error_msg), false);
                        }
                    }
                });
    }

    /**
     * Uses the same container, tag and color as onCreate.
     */
    public void showProgressFragment() {
        showLoading(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * MODE_ADD changes only the title, because addPassenger has already hidden the button. Any
     * value outside the three modes does nothing.
     */
    protected void setToolbarMode(int mode) {
        switch (mode) {
            case MODE_ADD: {
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
            }
            case MODE_EDIT: {
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;
            }
            case MODE_LIST: {
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Does nothing if no fragment is tagged ModifyPassengerFragment. Otherwise it removes that
     * fragment and also pops the back-stack entry added with it, returns the toolbar to list mode,
     * and hides the soft keyboard.
     */
    private void closeModifyPassenger() {
        Fragment secondary = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (secondary != null) {
            // The reveal-hide and the 200 ms delayed re-show of the button happen only when the
            // overlay was opened for adding.
            if (isAddMode) {
                ((PassengerEditFragment) secondary).hideReveal();
                mFloatingBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatingBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);

            }
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(secondary).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setToolbarMode(MODE_LIST);
            isModifyShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(getSnackbarView());
        }
    }

    /**
     * The view supplies only a window token. HIDE_NOT_ALWAYS keeps a keyboard that was shown
     * forcibly.
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Follows the same steps as closeModifyPassenger, but always plays the reveal-hide and clears
     * isSecondaryShown instead of isModifyShown.
     */
    public void closeSecondaryFragment() {
        Fragment secondary = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (secondary != null) {
            ((PassengerEditFragment) secondary).hideReveal();
            mFloatingBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            }, 200);
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(secondary).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setToolbarMode(MODE_LIST);
            isSecondaryShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(getSnackbarView());
        }
    }

    /**
     * Removes the add-card fragment if it is present, without popping the back stack, and sets the
     * title back to edit mode. The flag is cleared even when no fragment was found.
     */
    private void closeAddCard() {
        Fragment addCard = getFragmentManager().findFragmentByTag("UserAddCardFragment");
        if (addCard != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(addCard).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        isAddCardShown = false;
    }

    // Groups passengers by the initial of their name, sorts them and records where each group starts
    private void buildPassengerIndex() {
        initials.clear();
        sortedPassengers.clear();
        for (PersonModel model : passengers) {
            // Falls back to fullENName when userName is null or empty.
            String user = model.userName == null || model.userName.equals("") ? model.fullENName : model.userName;
            boolean found = false;
            // Keeps only the first character of the returned string, upper-cased, so a returned
            // "w" and "W" fall into the same group "W".
            String initial = StringUtils.getPinyinInitial(user).substring(0, 1).toUpperCase();
            // The first passenger met with a given initial becomes that group's title row. Later
            // passengers with the same initial are not flagged.
            if (initials.size() != 0) {
                for (String exist : initials) {
                    if (exist.equals(initial)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    initials.add(initial);
                    model.isTitle = true;
                }
            } else {
                initials.add(initial);
                model.isTitle = true;
            }
            model.nameFirstLetter = initial;
            sortedPassengers.add(model);
        }
        // Sorts by initial only. Collections.sort is stable, so passengers within a group keep
        // their server order and the title row stays first.
        Collections.sort(sortedPassengers, new PinyinComparator());
        Collections.sort(initials);
        // Example: sorted initials A, A, B, C, C give positions 0, 2, 3.
        for (int i = 0; i < sortedPassengers.size(); i++) {
            if (sortedPassengers.get(i).isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    /**
     * Runs buildPassengerIndex on a background thread and then showPassengerList on the main
     * thread. It reads passengers, so that field must not change while the task runs.
     */
    class PassengerIndexTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            buildPassengerIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showPassengerList();
        }
    }

    public void setIdCardSelectListener(IdCardSelectListener listener) {
        idCardSelectListener = listener;
    }

    /**
     * Compares nameFirstLetter only. Both values must be set, as buildPassengerIndex does before
     * it sorts.
     */
    class PinyinComparator implements Comparator<PersonModel> {

        @Override
        public int compare(PersonModel object, PersonModel object2) {
            return compareByInitial(object, object2);
        }

        public int compareByInitial(PersonModel object, PersonModel object2) {
            return object.nameFirstLetter.compareTo(object2.nameFirstLetter);
        }
    }

    public interface IdCardSelectListener {
        public void onSelect(IDCardModel model, boolean isUse);
    }
}
