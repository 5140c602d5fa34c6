/*
 * An activity that hosts a two-tab picker (an employee list and a contact list) for choosing
 * people into the shared PassengerState.getInstance().passengers list. It reads that list and adds
 * to it only when a search result is tapped. The floating button opens either a hotel consumer
 * dialog or an add-passenger fragment, and a save in either one calls enablePassengerTab to reset
 * the contact tab. The search menu item replaces the toolbar with a SearchView; typing there runs
 * two chained requests, staff then passengers, which fill one shared result list. The done item
 * checks the list size against limits passed in the intent and checks for repeated names, then
 * finishes with orderType as the result code.
 */
package com.syvovio.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCorpStuffRequest;
import com.syvovio.android.business.account.GetCorpStuffResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.common.fragment.ContactListFragment;
import com.syvovio.android.common.fragment.EmployeeListFragment;
import com.syvovio.android.flight.adapter.PassengerAdapter;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.IdCardHelper;
import com.syvovio.android.hotel.fragment.HotelConsumerModifyFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

public class PersonListFragment extends BaseActivity implements View.OnClickListener {

    public final static String TAG = "PersonListFragment";
    ViewPager viewPager;
    FloatingActionButton addButton;
    PassengerPagerAdapter pagerAdapter;
    OnResultListener onResultListener;
    /**
     * Passed to ContactListFragment.setListMode when the adapter creates the contact page, so
     * setSelectType has to be called before that page is built.
     */
    int selectType;

    /**
     * Set to true by the error dialog's callback and returned by showErrorDialog.
     */
    boolean passengerConfirmed = false;
    boolean repeatChecked = false;
    /**
     * True while the add-passenger fragment is on screen; onCreateOptionsMenu hides done and
     * search while it is set, and onBackPressed removes the fragment first.
     */
    boolean addingPassenger = false;
    /**
     * Chooses the starting tab: true opens page 1 (contacts), false opens page 0 (employees).
     */
    boolean isForPrivate = false;

    int buttonX;
    int buttonY;
    View searchBar;
    SearchView searchView;
    RecyclerView recyclerView;
    PassengerAdapter passengerAdapter;
    /**
     * Staff results and then passenger results for one keyword build up here; startSearch clears
     * the list before each new search.
     */
    ArrayList<PersonModel> searchResults = new ArrayList<>();
    /**
     * Set when a search starts and cleared when it completes, so text changes made during a search
     * start no new request and are dropped rather than queued.
     */
    boolean searching;
    /**
     * Tells onBackPressed to close the search view instead of leaving the activity.
     */
    boolean searchShown = false;
    public MenuItem doneItem;
    public MenuItem searchItem;
    /**
     * Stays 0 unless the intent supplies a non-zero orderType; it selects the title, the add flow
     * and the result code.
     */
    int orderType;

    @Override
    public void onClick(View v) {
        // Only the floating button is handled; its window position is recorded before the add flow
        // opens.
        switch (v.getId()) {
            case R.id.button_floating_action:
                int location[] = new int[2];
                addButton.getLocationInWindow(location);
                buttonX = location[0];
                buttonY = location[1];
                addPassenger();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_addperson_layout);
        initToolbar();
        // A missing or zero extra leaves orderType at 0, which gives the default title and, later,
        // the add-passenger fragment path.
        if (getIntent().getIntExtra("orderType", 0) != 0)
            orderType = getIntent().getIntExtra("orderType", 0);
        // The default of true means an intent without this extra opens on the contact tab.
        isForPrivate = getIntent().getBooleanExtra("isForPrivate", true);
        if (orderType == 777) {
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        } else if (orderType == 888) {
            getSupportActionBar().setTitle(R.string.select_consumer);
        } else {
        	getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        }

        viewPager = (ViewPager) findViewById(R.id.add_view_pager);
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so instantiateItem has set
        // both adapter fields once the pager has laid out.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colors: unselected tabs use white at alpha 0x88, and the selected tab uses opaque
        // white.
        tabLayout.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);
        tabLayout.setupWithViewPager(viewPager);
        // The current item is set after setupWithViewPager, so the tab indicator follows the
        // chosen page.
        if(isForPrivate){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }
        addButton = (FloatingActionButton)findViewById(R.id.button_floating_action);
        addButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(this));

        setToolbarColor(getIntent().getIntExtra("type_color",10));
        // The same extra, default 10, also colors the tabs and the button; values other than 10,
        // 11 and 12 leave their layout colors unchanged.
        switch (getIntent().getIntExtra("type_color",10)){
            case 10:tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                addButton.setRippleColor(getResources().getColor(R.color.blue));
                addButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                addButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                addButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                addButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
                addButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        // The done and search items are kept in fields so the search flow and onBackPressed can
        // toggle them without rebuilding the menu.
        doneItem = menu.findItem(R.id.done);
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // invalidateOptionsMenu, called when the add fragment opens or closes, runs this method
        // again, so both items stay hidden while a person is being added.
        if (addingPassenger) {
            menu.findItem(R.id.done).setVisible(false);
            menu.findItem(R.id.contact_search).setVisible(false);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.done) {
            // An empty selection shows a snackbar and consumes the click without finishing.
            if (PassengerState.getInstance().passengers.size() == 0) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_reason));
                return true;
            } else if(PassengerState.getInstance().passengers.size() > 20){
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.hotel_passenger_count_error_tip));
                return false;
            }else{
                // A missing extra reads as 0, and 0 turns the matching check off.
                int  quantity_single = getIntent().getIntExtra("quantity_single",0);
                int  quantity_back = getIntent().getIntExtra("quantity_back",0);
                int   seat_yupiao = getIntent().getIntExtra("seat_yupiao",0);
                // Only remaining counts from 1 to 9 are compared. For example, quantity_single 3
                // with 4 passengers shows a message naming 3 tickets and keeps the screen open; a
                // quantity_single of 10 or more is never compared.
                if(quantity_single != 0 && quantity_single <10 && quantity_single < PassengerState.getInstance().passengers.size()){
                    MessageDialogFragment fragment = new MessageDialogFragment();
                    fragment.setMessage("出行人超过余票数量（"+quantity_single+"张），请重新选择舱位或减少出行人");
                    fragment.show(getFragmentManager(), "");
                    return false;
                }
                if(quantity_back != 0 && quantity_back <10 && quantity_back< PassengerState.getInstance().passengers.size()){
                    MessageDialogFragment fragment = new MessageDialogFragment();
                    fragment.setMessage("出行人超过返程航班余票数量（"+quantity_back+"张），请重新选择舱位或减少出行人");
                    fragment.show(getFragmentManager(), "");
                    return false;
                }
                // Unlike the two flight counts, seat_yupiao is compared at any non-zero value.
                // When all checks pass, control falls through to the duplicate check below instead
                // of returning.
                if(seat_yupiao != 0  &&  seat_yupiao< PassengerState.getInstance().passengers.size()){
                    MessageDialogFragment fragment = new MessageDialogFragment();
                    fragment.setMessage("出行人超过余票数量（"+seat_yupiao+"张），请重新选择座位或减少出行人");
                    fragment.show(getFragmentManager(), "");
                    return false;
                }
            }
        }
        if (item.getItemId() == R.id.contact_search) {
            addButton.setVisibility(View.GONE);
            // A new search bar is inflated each time search opens, and it replaces the action
            // bar's custom view.
            searchBar = this.getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchBar.findViewById(R.id.search_text);


            SpannableString spannableString = new SpannableString(getString(R.string.search_passenger));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
            // The span colors the whole hint text white, from 0 to its length.
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(spannableString);
            // Expands the SearchView at once so the user can type without tapping it first.
            searchView.onActionViewExpanded();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Blank or whitespace-only text empties the result list instead of searching.
                    if (newText.trim().isEmpty()) {
                        passengerAdapter.clearPersons();
                        passengerAdapter.notifyDataSetChanged();
                    } else {
                        // While an earlier search is running, the new text is ignored, so the
                        // results shown can belong to an earlier keyword.
                        if (!searching) {
                            startSearch(newText);
                        }
                    }
                    return false;
                }
            });
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchBar);
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            // A new adapter is created each time search opens, so results from an earlier session
            // are not carried over.
            initSearchAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            searchShown = true;
            MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=acme");
            return true;
        }
        // This point is reached by done after its size checks pass and by any item not handled
        // above. When no repeated name is found, the activity finishes with orderType as the
        // result code; when one is found, the error dialog is already showing and the item goes to
        // the superclass.
        if(!checkPassengers(orderType)){
            setResult(orderType);
            finish();
            return  true;
        }


        return super.onOptionsItemSelected(item);
    }

    public void enablePassengerTab() {
        pagerAdapter.enablePassengerPage();
    }

    public void disablePassengerTab() {
        pagerAdapter.disablePassengerPage();
    }

    public void setSelectType(int type) {
        this.selectType = type;
    }

    /**
     * With a non-null list this is just the repeated-name check; with a null list it returns
     * false, which lets the caller finish.
     */
    public boolean checkPassengers(int tag) {
        if (PassengerState.getInstance().passengers != null) {
            return hasDuplicateName();
        }
        return false;
    }

    public boolean hasDuplicateName() {
        boolean hasDuplicate = false;
        ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
        // Every ordered pair (i, j) with i different from j is compared, and the first match ends
        // the scan. For example, names A, B, A match at i=0, j=2, so the dialog names A and the
        // method returns true. Null or empty names never match.
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j) {
                    if (p1.userName != null && !p1.userName.equals("") && p1.userName.equals(p2.userName)) {
                        showErrorDialog(String.format(getString(R.string.repeat_passenger_name), p1.userName), true, orderType);
                        return true;
                    }
                }
            }
        }
        // hasDuplicate is never changed, so the method returns false whenever no pair matched.
        return hasDuplicate;
    }

    private boolean checkDuplicates(ArrayList<PersonModel> passengers, int tag) {
        // check by cardNumber & type
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j) {
                    passengerConfirmed = false;
                    repeatChecked = false;
                    if (tag == 777 || tag == 999) {
                        IdCardHelper helper = new IdCardHelper();

                        if (p1.cardList.size() == 0 || p2.cardList.size() == 0) {
                            continue;
                        }
                        IDCardModel primaryCard1 = helper.getPrimaryCard(p1.cardList);
                        IDCardModel primaryCard2 = helper.getPrimaryCard(p2.cardList);
                        if (primaryCard1.cardType == primaryCard2.cardType
                                && primaryCard1.cardNumber.equals(primaryCard2.cardNumber)) {
                            passengerConfirmed = showErrorDialog(String.format(getString(R.string.repeat_passenger_name), p1.userName), false, tag);
                            return true;
                        }
                    }
                }
            }
        }
        // check by corp id or name
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j) {
                    passengerConfirmed = false;
                    repeatChecked = false;
                    if (tag == 777 || tag == 999) {
                        if (p1.userName != null && !p1.userName.equals("") && p1.userName.equals(p2.userName)) {
                            if (!repeatChecked) {
                                repeatChecked = true;
                                passengerConfirmed = showErrorDialog(String.format(getString(R.string.repeat_passenger_name), p1.userName), repeatChecked, tag);
                            }
                            return true;
                        }
                    } else {
                        if (p1.corpUID != null && p1.corpUID.equals(p2.corpUID)) {
                            passengerConfirmed = showErrorDialog(String.format(getString(R.string.repeat_employee), p2.userName), false, tag);
                            return true;
                        }
                    }
                    if (tag == 888) {
                        if (p1.userName != null && !p1.userName.equals("") && p1.userName.equals(p2.userName)) {
                            if (!repeatChecked) {
                                repeatChecked = true;
                                passengerConfirmed = showErrorDialog(String.format(getString(R.string.repeat_customer_name), p1.userName), repeatChecked, tag);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return repeatChecked ? passengerConfirmed : false;
    }

    /**
     * Shows a hint dialog with message, OK and cancel buttons. It returns passengerConfirmed as it
     * stands when the dialog is shown; the callback changes the field only later, when a button is
     * pressed.
     */
    public boolean showErrorDialog(String message, final boolean isRepeat, final int tag) {

        // The message view is inflated from the back_layout layout, and a null message leaves that
        // layout's own text.
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
        TextView textView = (TextView) v.findViewById(R.id.message);
        if (message != null)
            textView.setText(message);


        MaterialDialog.Builder builderPayFailed = new MaterialDialog.Builder(this);
        builderPayFailed.a(R.string.hint);
        builderPayFailed.v(R.string.ok);
        builderPayFailed.x(R.color.blue);
        builderPayFailed.B(R.color.blue);
        builderPayFailed.e(0xFF666666);

        builderPayFailed.D(R.string.cancel);
        builderPayFailed.customView(v, false);
        builderPayFailed.callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void b(MaterialDialog dialog) {
                                // Only a repeat dialog (isRepeat true) marks the selection as
                                // confirmed and finishes. It finishes only for tags 777, 888 and
                                // 999, using the tag as the result code; other tags just close the
                                // dialog.
                                if (isRepeat) {
                                    passengerConfirmed = true;
                                    if (tag == 777) {
                                        setResult(777);
                                        finish();
                                    }
                                    if (tag == 888) {
                                        setResult(888);
                                        finish();
                                    }
                                    if (tag == 999) {
                                        setResult(999);
                                        finish();

                                    }
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void c(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        }
        );
        builderPayFailed.i();
        return passengerConfirmed;
    }


    private void addPassenger() {
        // orderType 888 opens the hotel consumer dialog; every other value, including 0, opens the
        // add-passenger fragment.
        if (orderType == 888) {
            showHotelAddDialog();
        } else {
            showTrainAddFragment();
        }
    }

    private void showHotelAddDialog() {
        HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();
        fragment.setupPerson(false, false, 0, true);
        fragment.setSaveListener(new HotelConsumerModifyFragment.HotelOptionListener() {
            @Override
            public void onSaved(MaterialDialog dialog) {
                // The dialog is closed before the contact tab is reset, so the new person appears
                // in the refreshed list.
                dialog.dismiss();
                enablePassengerTab();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    private void showTrainAddFragment() {

        /////////////////////////点击跳转到添加联系人的界面
        final AddPassengerFragment fragment = new AddPassengerFragment();
        // orderType 777 sets passenger type 0 and 888 sets type 1; any other orderType leaves the
        // fragment's own default.
        if (orderType == 777) {
            fragment.setPassengerType(0);
        } else if (orderType == 888) {
            fragment.setPassengerType(1);
        }
        fragment.setListener(new AddPassengerFragment.OnPassengerSavedListener() {
            @Override
            public void onPassengerSaved() {
                // After a save, the fragment is removed before the contact list is reset.
                removeAddPassengerFragment();
                enablePassengerTab();
            }
        });
        // The tag "UserAddPassengerFragment" must match the lookup in removeAddPassengerFragment.
        // The fragment is added to the back stack, and the commit is allowed even after the
        // activity state is saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container, fragment, "UserAddPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
        addButton.setVisibility(View.GONE);
        // The flag is set before invalidating so that the rebuilt menu hides done and search.
        addingPassenger = true;
        invalidateOptionsMenu();
    }


    public void removeAddPassengerFragment() {
        // If no fragment has this tag, nothing changes, so the title, button, flag and menu keep
        // their current state.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {

            // The fragment is removed with a slide-out animation, and then the back stack entry
            // added when it was shown is popped.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(R.string.select_passenger_title);
            addButton.setVisibility(View.VISIBLE);
            addingPassenger = false;
            invalidateOptionsMenu();
        }

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public void onBackPressed() {
        // Back works in layers: it first closes the add fragment, then the search view, and only
        // then leaves the activity.
        if (addingPassenger) {

            removeAddPassengerFragment();
        } else if (searchShown) {
            // The search UI is hidden and the earlier results are dropped; a search started later
            // inflates a fresh bar.
            searchBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchResults.clear();
            passengerAdapter.clearPersons();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            searchShown = false;
            addButton.setVisibility(View.VISIBLE);
        } else {
            Log.e("isSearchListShown", searchShown + "");
            super.onBackPressed();
        }
    }

    public void initSearchAdapter() {
        // Row taps are handled by the listener set below.
        passengerAdapter = new PassengerAdapter(this, 3);
        recyclerView.setAdapter(passengerAdapter);
        passengerAdapter.setOnPassengerSelectedListener(new PassengerAdapter.OnPassengerSelectedListener() {
            @Override
            public void onPassengerSelected(PersonModel person) {
                // A person already in the list (by equals) is not added a second time; the search
                // UI then closes in either case.
                if (!PassengerState.getInstance().passengers.contains(person)) {
                    PassengerState.getInstance().passengers.add(person);
                }
                recyclerView.setVisibility(View.GONE);
                passengerAdapter.clearPersons();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                searchBar.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
        });
    }


    private void startSearch(String keyWord) {
        // Both the accumulated list and the adapter's rows are cleared before the two requests
        // fill them again.
        searchResults.clear();
        passengerAdapter.clearPersons();
        fetchCorpStaff(keyWord);
    }

    private void fetchCorpStaff(final String keyWord) {
        // searching stays true through both chained requests and is cleared only when the second
        // one completes, or by the error handling below.
        searching = true;
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + keyWord + " channel=acme");
        GetCorpStuffRequest request = new GetCorpStuffRequest();
        request.corpId = SharedPrefs.getCropId(getApplicationContext());
        // Both requests ask for page 1 with 50 entries, so one keyword can bring up to 50 staff
        // and up to 50 passengers.
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = keyWord;

        AccountApi.getCorpStuff(request)
                .subscribe(new Action1<GetCorpStuffResponse>() {
                    @Override
                    public void call(GetCorpStuffResponse result) {
                        handleResponse(result);
                    }

                    public void handleResponse(GetCorpStuffResponse result) {
                        if (result.stuffs != null) {
                            // Staff results are added first and the passenger search runs only
                            // after this response arrives, so staff rows come before passenger
                            // rows.
                            searchResults.addAll(result.stuffs);
                        }
                        searchPassengers(keyWord);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable t) {
                        // For a RequestErrorThrowable, searching is cleared, and the error code
                        // and message go to a fragment tagged "LoadingFragment" if one is
                        // attached.
                        if (t instanceof RequestErrorThrowable) {
                            RequestErrorThrowable thrr = (RequestErrorThrowable) t;
                            searching = false;
                            Fragment f = getFragmentManager().findFragmentByTag("LoadingFragment");
                            if (f != null) {
                                LoadingFragment loadingFragment = (LoadingFragment) f;
                                loadingFragment.showError(thrr.getErrorCode(), thrr.getMessage(), false);
                            }
                        }
                    }
                });
    }

    private void searchPassengers(final String keyWord) {
        SearchPassengersRequest mRequest = new SearchPassengersRequest();
        mRequest.corpId = SharedPrefs.getCropId(getApplicationContext());
        mRequest.pageSize = 50;
        mRequest.pageNumber = 1;
        mRequest.keyWord = keyWord;
        AccountApi.searchPassengers(mRequest).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse result) {
                handleResponse(result);
            }

            public void handleResponse(SearchPassengersPersonResponse result) {
                // This is the only place a successful search clears searching. Errors here clear
                // it in handleError.
                searching = false;
                if (result.results != null) {
                    // Passenger results are added after the staff results already in the list. For
                    // example, 3 staff and 2 passengers give 5 rows, with the 3 staff first.
                    searchResults.addAll(result.results);
                }
                passengerAdapter.addPersons(searchResults);
                passengerAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable t) {
                searching = false;
            }
        });
    }


    /**
     * Page 0 is the employee list and every other position is the contact list; the fields keep
     * the live fragments so the enable and disable calls can reach them.
     */
    private class PassengerPagerAdapter extends FragmentPagerAdapter {
        EmployeeListFragment passengerFragment;
        ContactListFragment corpFragment;

        /**
         * Titles are indexed by page position, so the string array needs at least two entries.
         */
        String[] titles = getResources().getStringArray(R.array.selectpassenger_title_array);

        public PassengerPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * The FragmentManager calls this only when it has no fragment for the position yet, so
         * fragments restored after recreation never pass through here.
         */
        @Override
        public android.app.Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    passengerFragment = new EmployeeListFragment();
                    passengerFragment.setConfirmVisible(false);
                    passengerFragment.setSelectable(false);
                    fragment = passengerFragment;
                    break;
                default:
                    corpFragment = new ContactListFragment();

                    corpFragment.setListMode(selectType);
                    fragment = corpFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fields are captured again here because restored fragments skip getItem; this
            // keeps both references pointing at the instances actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                passengerFragment = (EmployeeListFragment) item;
            } else {
                corpFragment = (ContactListFragment) item;
            }
            return item;
        }

        /**
         * Both methods assume the fragments have already been created or restored; a null field
         * here would throw.
         */
        public void enablePassengerPage() {
            corpFragment.resetList(true);
        }

        public void disablePassengerPage() {
            // Resets the contact list with false and reloads the employee list.
            corpFragment.resetList(false);
            passengerFragment.refresh();

        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    public interface OnResultListener {
        public void onResult(int requestCode, int resultCode);
    }
}
