/*
 * Lists the passengers that AccountApi.searchPassengers returns for the corp id in the cached user
 * info, and pages through them on scroll. It opens a ModifyPassengerFragment over the list to add
 * or edit a passenger. loadPassengers builds the request and reads the first page. When more pages
 * follow, setupAdapter shows that raw page with a footer and a scroll to the end calls
 * loadMorePassengers; a complete single page is first grouped by pinyin initial in
 * SortPassengersTask. The isLoading and hasMorePages flags gate paging, and the open-fragment
 * flags decide what onBackPressed closes.
 */
package com.quaritia.android.user.activity;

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

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.fragment.ModifyPassengerFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.PassengerAdapter;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * The floating button's x and y, relative to its parent, at its last touch; they are passed to
     * ModifyPassengerFragment.setTouchPosition when a form opens.
     */
    int touchX;
    int touchY;
    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;

    private static final int MODE_ADD = 1;
    private static final int MODE_LIST = 2;
    /**
     * Set to this activity in onCreate; setupAdapter casts it back to UserPassengerActivity for
     * the adapter.
     */
    Context context;
    private static final int MODE_EDIT = 0;
    PassengerAdapter adapter;
    ArrayList<PersonModel> passengers;
    SearchPassengersRequest2 passengerRequest;
    UserInfoResponse userInfo;
    /**
     * Page number used by loadPassengers; refreshPassengers sets it and the request's page back to
     * 1.
     */
    int pageIndex = 1;
    /**
     * onBackPressed checks these in the order add-card, modify, secondary, and each dismiss method
     * clears only its own flag.
     */
    private boolean isModifyFragmentOpen = false;
    private boolean isAddCardFragmentOpen = false;
    private boolean isSecondaryFragmentOpen = false;
    IDCardModel selectedIdCard;
    MyLayoutManager layoutManager;
    /**
     * True while the server may hold further pages. It decides whether setupAdapter shows the raw
     * list with a footer or the sorted list without one, and it gates scroll paging.
     */
    boolean hasMorePages = true;
    /**
     * Starts true so that scrolling cannot request a next page before the first page is shown;
     * setupAdapter and completed page loads clear it.
     */
    boolean isLoading = true;
    /**
     * Filled by sortPassengers: the distinct upper-case initials in sorted order, the passengers
     * sorted by initial, and the index of the first passenger under each initial.
     */
    ArrayList<String> initials = new ArrayList<>();
    ArrayList<PersonModel> sortedPassengers = new ArrayList<>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    PassengerSelectListener selectionListener;
    /**
     * True when dismissing the open form should run dismissReveal. It is set true for add and
     * false for edit, then replaced by the save result in onSaved.
     */
    boolean isEditingPassenger;

    @OnClick(R.id.button_floating_action)
    public void addPassenger() {
        // The button is hidden here because MODE_ADD leaves its visibility alone.
        mFloatingBtn.setVisibility(View.GONE);
        showAddPassengerFragment();
        setActionBarMode(MODE_ADD);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Records the button's own position, not the pointer position from the event, and returns
        // false so the touch still reaches the click handler and addPassenger.
        touchX = (int) v.getX();
        touchY = (int) v.getY();

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it closes an open form before it leaves
            // the activity.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind looks up the list and button in it; every
        // later step relies on those fields.
        setContentView(R.layout.user_passanger_layout);
        ButterKnife.bind(this);
        initToolbar();

        getSupportActionBar().setTitle(R.string.user_passenger);
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));
        // The cached user info supplies the corpID for each request that loadPassengers builds.
        userInfo = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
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
                // Example: with 21 items in the adapter, totalRangeIndex is 20, so the next page
                // is requested only once position 20 is visible and dy is positive.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalRangeIndex = layoutManager.getItemCount() - 1;
                // Load the next page once the last item is visible while scrolling down
                if (!isLoading) {
                    if (hasMorePages && lastVisiblePosition >= totalRangeIndex && dy > 0) {
                        // isLoading is set before the request, so further onScrolled calls in the
                        // same fling do not send duplicate requests.
                        isLoading = true;
                        loadMorePassengers();
                    }
                }
            }
        });

        // Shows the loading overlay only. onCreate sends no request itself; the list is filled
        // when onPassengerChanged receives this class's name or after a save in the form.
        addLoadingFragment(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));

        // Lets onTouch record the button position before the click opens the add form.
        mFloatingBtn.setOnTouchListener(this);
    }

    @BusReceiver
    public void onPassengerChanged(String changeTag) {
        // Only a change tagged with this class's full name triggers a reload.
        if (changeTag.equals(UserPassengerActivity.class.getName()))
            loadPassengers();
    }

    private void setupAdapter() {
        // Each call builds a new adapter, so rows appended earlier by loadMorePassengers are
        // replaced by the list chosen below.
        adapter = new PassengerAdapter((UserPassengerActivity) context);

        // With more pages pending, the raw server page is shown with a footer row. A complete list
        // is shown from sortedPassengers, which SortPassengersTask filled, with no footer.
        if (hasMorePages) {
            adapter.addPassengers(passengers);
            adapter.setShowFooter(true);
        } else {
            adapter.addPassengers(sortedPassengers);
            adapter.setShowFooter(false);
        }

        adapter.setSelectListener(new PassengerAdapter.PassengerSelectListener() {
            @Override
            public void onPassengerSelected(PersonModel person) {
                showModifyPassengerFragment(person);
                setActionBarMode(MODE_EDIT);
            }
        });
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The overlay is hidden and isLoading cleared only after the adapter is attached, so
        // scroll paging starts only then.
        dismissLoading();
        isLoading = false;
    }

    public void onCardSelected(IDCardModel model, ArrayList<IDCardModel> models, int index) {

    }

    private void showModifyPassengerFragment(PersonModel passenger) {
        ModifyPassengerFragment modifyFragment = new ModifyPassengerFragment();
        // The reveal origin is the button's horizontal center, half its height above its top. For
        // example, a button at x 900, y 1500 that is 160 px wide and tall gives 980, 1420.
        modifyFragment.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2, (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        modifyFragment.setPersonWithType(passenger, 2);

        // The list hides at once, but the button disappears 200 ms later, so it stays visible
        // while the fragment slides in.
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);

        // An edit form starts with false, so closing it without saving skips dismissReveal;
        // onSaved replaces the value with the save result before dismissing.
        isEditingPassenger = false;

        modifyFragment.setTouchPosition((float) touchX, (float) touchY);

        // After a save, the form closes, the loading overlay returns and loadPassengers reloads
        // the list with a fresh request.
        modifyFragment.setListener(new ModifyPassengerFragment.PassengerSaveListener() {
            @Override
            public void onSaved(boolean isSaved) {
                isEditingPassenger = isSaved;
                dismissModifyFragment();
                showProgress();
                loadPassengers();
                mListView.setVisibility(View.VISIBLE);
                mFloatingBtn.setVisibility(View.VISIBLE);
            }
        });

        // The fragment is tagged ModifyPassengerFragment, the tag both dismiss methods search for,
        // and is put on the back stack. commitAllowingStateLoss lets the commit run even after
        // state has been saved.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, modifyFragment, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        isModifyFragmentOpen = true;
    }

    private void showAddPassengerFragment() {
        ModifyPassengerFragment modifyFragment = new ModifyPassengerFragment();
        modifyFragment.setRevealPosition((int) ViewCompat.getX(mFloatingBtn) + mFloatingBtn.getWidth() / 2, (int) ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        // A null person opens the form with no existing passenger.
        modifyFragment.setPersonWithType(null, 2);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);

        // An add form starts with true, so closing it even without saving runs dismissReveal and
        // shows the button again after 200 ms.
        isEditingPassenger = true;

        modifyFragment.setTouchPosition((float) touchX, (float) touchY);

        // Unlike the edit listener, this one does not restore list and button visibility;
        // dismissModifyFragment does that when it finds the fragment.
        modifyFragment.setListener(new ModifyPassengerFragment.PassengerSaveListener() {
            @Override
            public void onSaved(boolean isSaved) {
                isEditingPassenger = isSaved;
                dismissModifyFragment();
                showProgress();
                loadPassengers();
            }
        });

        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container1, modifyFragment, "ModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        isModifyFragmentOpen = true;

    }

    @Override
    public void onBackPressed() {
        // Closes the topmost open layer in a fixed order: add-card, then the modify form, then the
        // secondary form. The activity itself goes back only when none of these is flagged open.
        if (isAddCardFragmentOpen)
            closeAddCardFragment();
        else if (isModifyFragmentOpen)
            dismissModifyFragment();
        else if (isSecondaryFragmentOpen)
            dismissModifyFragmentOnBack();
        else super.onBackPressed();
    }

    private void loadMorePassengers() {
        // The page number advances before the request; the RequestErrorThrowable branch below
        // steps it back so that the same page is asked for again.
        passengerRequest.pageNumber = passengerRequest.pageNumber + 1;
        AccountApi.searchPassengers(passengerRequest).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onPassengerPageLoaded((PagedPersonResponse) o);
                    }

                    public void onPassengerPageLoaded(PagedPersonResponse response) {
                        // A null page drops the adapter's last item and returns with isLoading
                        // still true, so later scrolls ask for no further page.
                        if (response.persons == null) {
                            adapter.notifyItemRemoved((adapter.getItemCount() - 1));
                            adapter.removePassenger(adapter.getItemCount() - 1);
                            adapter.notifyDataSetChanged();
                            return;
                        } else if (response.persons.size() <= 20 && response.totalPage == passengerRequest.pageNumber) {
                            hasMorePages = false;
                            adapter.setShowFooter(false);
                        } else {
                            hasMorePages = true;
                            adapter.setShowFooter(true);
                        }

                        // Calls the activity's method of the same name, not this inner one, to
                        // append the persons.
                        UserPassengerActivity.this.onPassengerPageLoaded(response);
                    }

                }, new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable throwable) {
                        // Only request errors roll the page back and re-enable paging. Any other
                        // Throwable leaves isLoading true, so no later scroll retries.
                        if (throwable instanceof RequestErrorThrowable) {
                            passengerRequest.pageNumber = passengerRequest.pageNumber - 1;
                            adapter.setShowFooter(true);
                            isLoading = false;
                        }
                    }
                }
        );
    }

    public void onPassengerPageLoaded(PagedPersonResponse response) {
        // Drops the adapter's last item, appends the new page and redraws the whole list. Clearing
        // isLoading lets the next scroll to the end request another page.
        adapter.notifyItemRemoved((adapter.getItemCount() - 1));
        adapter.removePassenger(adapter.getItemCount() - 1);
        adapter.addPassengers(response.persons);
        adapter.notifyDataSetChanged();

        isLoading = false;
    }

    public void refreshPassengers() {
        // Needs the adapter and passengerRequest from an earlier loadPassengers, because it uses
        // both without a null check.
        showProgress();
        final LoadingFragment loadingFragment = showLoading();

        // Empties the adapter's list in place and redraws, so the old rows disappear while the
        // first page loads.
        if (adapter.getPassengers() != null) {
            adapter.getPassengers().clear();
        }
        adapter.notifyDataSetChanged();

        // Resets pageIndex and the existing request's page to 1, keeping the request's corpId and
        // page size.
        passengerRequest.pageNumber = pageIndex = 1;

        AccountApi.searchPassengers(passengerRequest).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onPassengerPageLoaded((PagedPersonResponse) o);
                    }

                    public void onPassengerPageLoaded(PagedPersonResponse response) {
                        // An empty result hides the list and shows the empty-list message in the
                        // overlay. The size test counts only when pageSize is 1.
                        if (response.persons == null) {
                            mListView.setVisibility(View.GONE);
                            loadingFragment.showMessage(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                            return;
                        } else if (passengerRequest.pageSize == 1 && response.persons.size() == 0) {
                            mListView.setVisibility(View.GONE);
                            loadingFragment.showMessage(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                            return;
                        } else {

                            // More pages are assumed when the page holds more than 20 persons or
                            // is not the last page. For example, page 1 of 1 with 15 persons gives
                            // false, so the list is sorted in the background before display; page
                            // 1 of 4 is shown unsorted at once.
                            hasMorePages = response.persons.size() > 20 || response.totalPage != passengerRequest.pageNumber;

                            passengers = response.persons;

                            if (hasMorePages) {
                                setupAdapter();
                            } else new SortPassengersTask().execute();
                        }
                    }

                }, new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onLoadError((Throwable) o);
                    }

                    // A RequestErrorThrowable shows its own code and message; any other error
                    // shows code 0 with the default message.
                    public void onLoadError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            loadingFragment.showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                        } else {
                            loadingFragment.showError(0, UserPassengerActivity.this.getString(R.string.defalut_error_msg), false);
                        }
                    }
                }
        );
    }

    private void loadPassengers() {

        // Always starts a new request from the cached corpID, a page size of 20 and pageIndex,
        // replacing any request that loadMorePassengers was advancing.
        final LoadingFragment loadingFragment = showLoading();

        passengerRequest = new SearchPassengersRequest2();
        passengerRequest.corpId = userInfo.corpID;
        passengerRequest.pageSize = 20;
        passengerRequest.pageNumber = pageIndex;

        AccountApi.searchPassengers(passengerRequest).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onPassengerPageLoaded((PagedPersonResponse) o);
                    }

                    public void onPassengerPageLoaded(PagedPersonResponse response) {
                        // Handles the result as refreshPassengers does, except that it leaves the
                        // list's visibility alone.
                        if (response.persons == null) {
                            loadingFragment.showMessage(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                            return;
                        } else if (passengerRequest.pageSize == 1 && response.persons.size() == 0) {
                            loadingFragment.showMessage(UserPassengerActivity.this.getString(R.string.tip_passenager_empty), false);
                            return;
                        } else {

                            hasMorePages = response.persons.size() > 20 || response.totalPage != passengerRequest.pageNumber;

                            passengers = response.persons;

                            if (hasMorePages) {
                                setupAdapter();
                            } else new SortPassengersTask().execute();
                        }
                    }

                }, new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            loadingFragment.showError(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                        } else {
                            loadingFragment.showError(0, UserPassengerActivity.this.getString(R.string.defalut_error_msg), false);
                        }
                    }
                }
        );
    }

    public void showProgress() {
        // Puts the loading overlay back in the same container and under the same tag used in
        // onCreate.
        addLoadingFragment(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }

    protected void setActionBarMode(int mode) {
        // MODE_EDIT hides the floating button and MODE_LIST shows it, while MODE_ADD changes only
        // the title. Any other value does nothing.
        switch (mode) {
            case MODE_EDIT:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;

            case MODE_ADD:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;

            case MODE_LIST:
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void dismissModifyFragment() {
        // Finds the form by the tag it was added under. If none is found, nothing happens and
        // isModifyFragmentOpen keeps its value.
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");

        if (fragment != null) {
            // Only add forms, and edit forms whose save set the flag, run the reveal exit and show
            // the button again after 200 ms.
            if (isEditingPassenger) {
                ((ModifyPassengerFragment) fragment).dismissReveal();
                mFloatingBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatingBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            mListView.setVisibility(View.VISIBLE);
            // Removes the fragment with a slide-out and pops the back-stack entry from its add.
            // The title then returns to list mode and the keyboard is hidden from the content
            // view's window.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setActionBarMode(MODE_LIST);
            isModifyFragmentOpen = false;
            mFloatingBtn.setVisibility(View.VISIBLE);

            hideInput(this.getContentView());
        }
    }

    public void hideInput(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard in place if it was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void dismissModifyFragmentOnBack() {
        // Closes the form with the same steps as dismissModifyFragment, but always runs
        // dismissReveal and clears isSecondaryFragmentOpen instead of isModifyFragmentOpen.
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");

        if (fragment != null) {
            ((ModifyPassengerFragment) fragment).dismissReveal();
            mFloatingBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            }, 200);

            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            setActionBarMode(MODE_LIST);
            isSecondaryFragmentOpen = false;
            mFloatingBtn.setVisibility(View.VISIBLE);

            hideInput(this.getContentView());
        }
    }

    private void closeAddCardFragment() {

        // The title is reset to edit mode and the flag cleared whether or not the add-card
        // fragment is found; the fragment is removed without popping the back stack.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddCardFragment");

        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        isAddCardFragmentOpen = false;
    }

    // Groups the passengers by the upper-case first letter of their name's pinyin and sorts them by it
    private void sortPassengers() {

        // Runs on SortPassengersTask's worker thread and writes initials, sortedPassengers and
        // sectionPositions, which setupAdapter reads only after onPostExecute.
        initials.clear();
        sortedPassengers.clear();

        for (PersonModel personModel : passengers) {

            String userShowName = "";

            // The display name is userName, or fullEnName when userName is null or empty.
            if (personModel.userName != null && !personModel.userName.equals(""))
                userShowName = personModel.userName;
            else userShowName = personModel.fullEnName;

            String input = StringHelper.getPinyinInitial(userShowName);

            // The upper-cased first character of the pinyin initials is the group key.
            // getPinyinInitial must return at least one character, or substring throws.
            String initial = input.substring(0, 1).toUpperCase();

            // The first person seen under each new initial is marked selected as the head of its
            // group. For example, persons with initials W, L, W in that order mark the first and
            // the second.
            if (initials.size() == 0) {
                initials.add(initial);
                personModel.selected = true;
            } else {
                boolean hasExist = false;
                for (String s : initials) {
                    if (s.equals(initial)) {
                        hasExist = true;
                        break;
                    }
                }

                if (!hasExist) {
                    initials.add(initial);
                    personModel.selected = true;
                }
            }

            // extraInfo carries the initial for PinyinComparator.
            personModel.extraInfo = initial;
            sortedPassengers.add(personModel);
        }

        // Collections.sort is stable, so each group keeps its input order and its marked head
        // stays first. In the example the order becomes L, W, W, with heads at 0 and 1, and those
        // indexes go into sectionPositions.
        Collections.sort(sortedPassengers, new PinyinComparator());
        Collections.sort(initials);

        for (int i = 0; i < sortedPassengers.size(); i++) {
            if (sortedPassengers.get(i).selected) {
                sectionPositions.add(i);
            }
        }
    }

    public void setSelectionListener(PassengerSelectListener listener) {
        selectionListener = listener;
    }

    /**
     * Orders passengers by the initial in extraInfo using String.compareTo, which compares UTF-16
     * code units, so A to Z sort alphabetically. extraInfo must have been set by sortPassengers,
     * or compareTo on null throws.
     */
    class PinyinComparator implements Comparator {

        @Override
        public int compare(Object o, Object o1) {
            return compareByInitial((PersonModel) o, (PersonModel) o1);
        }

        public int compareByInitial(PersonModel model1, PersonModel model2) {
            int value;
            String str1 = model1.extraInfo;
            String str2 = model2.extraInfo;
            value = str1.compareTo(str2);
            return value;
        }
    }

    /**
     * Runs sortPassengers off the main thread; onPostExecute runs back on the main thread, where
     * setupAdapter touches views.
     */
    class SortPassengersTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return sortInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSortFinished(result);
        }

        protected Void sortInBackground(Void... params) {
            sortPassengers();
            return null;
        }

        protected void onSortFinished(Void result) {
            // super.onPostExecute is AsyncTask's empty default; setupAdapter then shows the sorted
            // list.
            super.onPostExecute(result);
            setupAdapter();
        }
    }

    /**
     * Callback type stored by setSelectionListener; it receives an ID card and whether that card
     * is selected.
     */
    public interface PassengerSelectListener {

        public void onSelected(IDCardModel cardModel, boolean isSelected);
    }
}
