/*
 * Collects chosen passengers into the shared PassengerState list through three routes: a two-tab
 * pager, a toolbar keyword search and an add-passenger panel or dialog opened from the floating
 * button. onCreate reads the intent extras that steer the screen: orderType, isForPrivate and
 * type_color, plus the ticket counts read later by the done button. The addPanelShown and
 * searchShown flags decide what the menu shows and what the back button closes. When the done
 * button is pressed, passenger count and ticket limits are checked first, then duplicate names,
 * and only then is the result set to orderType.
 */
package com.veltatro.android.fragment;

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
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CorpStaffRequest;
import com.veltatro.android.business.account.CorpStaffResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.veltatro.android.common.fragment.ContactListFragment;
import com.veltatro.android.common.fragment.EmployeeListFragment;
import com.veltatro.android.flight.adapter.PassengerAdapter;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.hotel.fragment.ConsumerModifyFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Despite its name this is an Activity. It lets the user pick passengers from two tabs, the
 * employee list and the contact list, or from a keyword search. Picks are stored in
 * PassengerState.getInstance().passengers, and the activity finishes with orderType as its
 * result code.
 */
public class PersonListFragment extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PersonListFragment";

    ViewPager pager;
    PassengerPagerAdapter pagerAdapter;
    FloatingActionButton floatingButton;

    /**
     * Handed to the contact page as its contact type, but only when getItem creates that page, so
     * it has to be set before then to take effect.
     */
    int selectedType;
    public MenuItem searchItem;
    public MenuItem doneItem;

    View searchBar;
    SearchView searchView;
    RecyclerView recyclerView;
    PassengerAdapter searchAdapter;

    /**
     * True while a search request chain is running. While it is set, onQueryTextChange starts no
     * new search, so text typed during a request is not searched until the next change.
     */
    boolean searching;
    /**
     * Stays 0 unless the intent carries a nonzero orderType extra. It chooses the title and the
     * add flow, and it is also the result code.
     */
    int orderType;
    PositionListener callback;
    /**
     * Written by the positive button in showRepeatDialog and reset for each compared pair in
     * validatePassengers.
     */
    boolean dialogConfirmed = false;
    boolean repeatNotified = false;

    /**
     * True while the add fragment is on screen. It hides the done and search items and makes back
     * remove the panel.
     */
    boolean addPanelShown = false;
    /**
     * Defaults to true when the extra is absent, which opens the pager on the contact tab.
     */
    boolean forPrivate = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                // Records the button's window position before the add panel opens.
                int[] location = new int[2];
                floatingButton.getLocationInWindow(location);
                locationX = location[0];
                locationY = location[1];

                openAddPassenger();
                break;

        }
    }

    int locationX;
    int locationY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_addperson_layout);

        initToolbar();

        // A missing or zero extra leaves orderType at its default of 0, which takes the else
        // branch for the title.
        if (this.getIntent().getIntExtra("orderType", 0)!=0) {
            orderType = this.getIntent().getIntExtra("orderType", 0);
        }
        forPrivate = getIntent().getBooleanExtra("isForPrivate",true);

        if (orderType == 777) {
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));

        } else if (orderType == 888) {
            // 酒店客户orderType
            getSupportActionBar().setTitle(R.string.select_consumer);
        } else {
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        }

        pager = (ViewPager) findViewById(R.id.add_view_pager);
        pagerAdapter = new PassengerPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, both pages stay alive, so the adapter's firstPage and
        // secondPage fields point at live fragments when they are reloaded.
        pager.setOffscreenPageLimit(2);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // ARGB colors: unselected tabs get white at alpha 0x88 (about 53%), and the selected tab
        // gets opaque white.
        tabLayout.setTabTextColors(0x88FFFFFF,0xFFFFFFFF);
        tabLayout.setupWithViewPager(pager);
        if(forPrivate){
            pager.setCurrentItem(1);
        }else {
            pager.setCurrentItem(0);
        }

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatingButton = fab;
        fab.setOnClickListener(this);

        // search panels
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(this));

        int colorType = this.getIntent().getIntExtra("type_color", 10);

        applyTypeColor(colorType);

        // Reads the same extra with the same default as colorType. 10, 11 and 12 tint the tab bar
        // and the button, and any other value leaves the layout's own colors.
        switch (this.getIntent().getIntExtra("type_color", 10)) {
            case 10:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                fab.setRippleColor(getResources().getColor(R.color.blue));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                fab.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                fab.setRippleColor(getResources().getColor(R.color.train_normal_color));
                fab.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // invalidateOptionsMenu in the add-panel methods reruns this method, so the two items hide
        // while the panel is open and show again when it closes.
        if (addPanelShown) {
            menu.findItem(R.id.done).setVisible(false);
            menu.findItem(R.id.contact_search).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back, so an open add panel or search closes before the activity does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.done) {
            // An empty selection only shows a snackbar and consumes the event.
            if (PassengerState.getInstance().passengers.size() == 0) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_reason));
                return true;
            }
        }

        if (item.getItemId() == R.id.done) {

            // More than 20 picks is refused. For example, 21 passengers shows the count tip and
            // nothing else happens.
            if (PassengerState.getInstance().passengers.size() > 20) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.hotel_passenger_count_error_tip));

                return false;
            }
            // A ticket extra of 0 means no limit. quantity_single and quantity_back are only
            // compared when below 10. For example, quantity_single 3 with 4 passengers shows a
            // dialog naming 3 and stops. quantity_single 12 skips the check.
            int ticket = this.getIntent().getIntExtra("quantity_single", 0);
            int back_ticket = this.getIntent().getIntExtra("quantity_back", 0);
            int seat_yupiao = this.getIntent().getIntExtra("seat_yupiao", 0);
            if (ticket != 0 && ticket < 10) {
                if (ticket < PassengerState.getInstance().passengers.size()) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage("出行人超过余票数量（" + ticket + "张），请重新选择舱位或减少出行人");
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
            }

            if (back_ticket != 0 && back_ticket <10 ) {
                if (back_ticket < PassengerState.getInstance().passengers.size()) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage("出行人超过返程航班余票数量（" + back_ticket + "张），请重新选择舱位或减少出行人");
                    dialog.show(getFragmentManager(), "");
                    return false;
                }

            }

            // Unlike the two flight counts, any nonzero seat count is compared, with no upper
            // bound.
            if (seat_yupiao != 0) {
                if (seat_yupiao < PassengerState.getInstance().passengers.size()) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setMessage("出行人超过余票数量（" + seat_yupiao + "张），请重新选择座位或减少出行人");
                    dialog.show(getFragmentManager(), "");
                    return false;
                }

            }

        }

        if (item.getItemId() == R.id.contact_search) {
            floatingButton.setVisibility(View.GONE);
            // handle search request
            searchBar = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchBar.findViewById(R.id.search_text);
            SpannableString searchHint = new SpannableString(getString(R.string.search_passenger));
            // Colors the whole hint white by spanning from index 0 to its length.
            searchHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, searchHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(searchHint);

            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override public boolean onQueryTextChange(String newText) {
                    // Blank or all-space text clears the results. Other text starts a search
                    // unless one is already running.
                    if (newText.trim().isEmpty()) {
                        searchAdapter.clearPersons();
                        searchAdapter.notifyDataSetChanged();
                    }
                    else {
                        if (!searching) {
                            startSearch(newText);
                        }
                    }
                    return false;
                }
            });

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchBar);

            // Hides both menu items and builds a fresh adapter each time. searchShown makes the
            // next back press close the search.
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            setupSearchAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            searchShown = true;
            MobclickAgent.onEvent(this,"search_passenger_clicked", "channel=fafa");
            return true;
        }

        // Reached by done after all limit checks pass, and by any other item not handled above. A
        // duplicate name shows a dialog and keeps the activity open. Otherwise the activity
        // finishes with orderType as its result code.
        if (!checkDuplicates(orderType)) {
            setResult(orderType);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 0 is the employee list, shown read-only, and page 1 is the contact list. The first and
     * second page fields are set when the pager instantiates each page, also a page restored
     * after recreation. Calling enableSecondPage or disableSecondPage before that would hit a
     * null field.
     */
    private class PassengerPagerAdapter extends FragmentPagerAdapter {

        /**
         * getPageTitle indexes this array by position, so it needs at least as many entries as
         * getCount returns.
         */
        String[] titles;
        EmployeeListFragment firstPage;
        ContactListFragment secondPage;

        public PassengerPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.selectpassenger_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Only new fragments get their configuration here. Page 0 has its confirm control
            // hidden and selection turned off, and page 1 gets selectedType.
            BaseFragment fragment;
            if (position == 0) {
                fragment = new EmployeeListFragment();
                firstPage = (EmployeeListFragment) fragment;
                firstPage.setConfirmVisible(false);
                firstPage.setSelectable(false);

            } else {
                fragment = new ContactListFragment();
                secondPage = (ContactListFragment) fragment;
                secondPage.setContactType(selectedType);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing fragment without calling getItem, so the
            // fields are reassigned here to match the pages actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                firstPage = (EmployeeListFragment) item;
            } else {
                secondPage = (ContactListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public void enableSecondPage() {
            // Reloads the contact page with true. The disable variant reloads it with false and
            // also reloads the employee page.
            secondPage.reload(true);
        }

        public void disableSecondPage() {
            secondPage.reload(false);
            firstPage.reload();
        }
    }

    /**
     * Called after a passenger is added through the panel or the hotel dialog, so the contact page
     * is reloaded.
     */
    public void showSecondPage() {
        pagerAdapter.enableSecondPage();
    }

    public void hideSecondPage() {
        pagerAdapter.disableSecondPage();
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * A null passenger list counts as no duplicates. Otherwise the result comes only from
     * hasDuplicateName, and the parameter is not consulted.
     */
    public boolean checkDuplicates(int orderType) {
        if (PassengerState.getInstance().passengers != null) {
            return hasDuplicateName();
        }
        return false;
    }

    /**
     * Compares every ordered pair of distinct indexes by userName, and skips an entry whose own
     * name is null or empty. For example, names Li, Wang, Li match at indexes 0 and 2: a dialog
     * names Li and true is returned. Pressing OK in that dialog finishes only when the orderType
     * field is 777, 888 or 999.
     */
    public boolean hasDuplicateName() {
        ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j && p1.userName != null && !p1.userName.equals("")) {
                    if (p1.userName.equals(p2.userName)) {
                        showRepeatDialog(String.format(getString(R.string.repeat_passenger_name), p1.userName), true, orderType);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as a matching pair shows its dialog. The first pass compares ID cards,
     * and the second compares names or corpUID depending on orderType.
     */
    private boolean validatePassengers(ArrayList<PersonModel> passengers, int orderType) {
        // 按证件号码验证,需要判断证件类型和证件号码都一样,才算重复
        boolean duplicateFound = true;
        boolean validate = false;
        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j) {
                    dialogConfirmed = false;
                    repeatNotified = false;
                    if (orderType == 777 || orderType == 999) {
                        IdCardHelper helper = new IdCardHelper();
                        // Pairs where either person has an empty card list are skipped. For the
                        // others, selectCard picks one card from each list, and both the type and
                        // the number must match.
                        if (p1.cardList.size() != 0 && p2.cardList.size() != 0 ) {
                            IDCardModel idCard1 = helper.selectCard(p1.cardList);
                            IDCardModel idCard2 = helper.selectCard(p2.cardList);
                            if (idCard1.cardType == idCard2.cardType
                                    && idCard1.cardNumber.equals(idCard2.cardNumber)) {


                                String content = String.format(getString(R.string.repeat_passenger_name), p1.userName);
                                dialogConfirmed = showRepeatDialog(content, false, orderType);
                                return duplicateFound;
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < passengers.size(); i++) {
            PersonModel p1 = passengers.get(i);
            for (int j = 0; j < passengers.size(); j++) {
                PersonModel p2 = passengers.get(j);
                if (i != j) {
                    dialogConfirmed = false;
                    repeatNotified = false;
                    if (orderType == 777 || orderType == 999) {
                        if (p1.userName != null && !p1.userName.equals("")) {
                            if (p1.userName.equals(p2.userName)) {
                                if (!repeatNotified) {
                                    repeatNotified = true;
                                    String content = String.format(getString(R.string.repeat_passenger_name), p1.userName);
                                    dialogConfirmed = showRepeatDialog(content, repeatNotified, orderType);
                                }
                                return duplicateFound;
                            }
                        }
                    }
                    else {
                        // Used for orderType values other than 777 and 999, including 888, whose
                        // pairs are compared by corpUID before the name check below. A null
                        // corpUID on the first person is skipped.
                        if (p1.corpUID != null) {
                            if (p1.corpUID.equals(p2.corpUID)) {
                                String content = String.format(getString(R.string.repeat_employee), p2.userName);
                                dialogConfirmed = showRepeatDialog(content, false, orderType);
                                return duplicateFound;
                            }
                        }
                    }

                    if (orderType == 888) {
                        if (p1.userName != null && !p1.userName.equals("")) {
                            if (p1.userName.equals(p2.userName)) {
                                if (!repeatNotified) {
                                    repeatNotified = true;
                                    String content = String.format(getString(R.string.repeat_customer_name), p1.userName);
                                    dialogConfirmed = showRepeatDialog(content, repeatNotified, orderType);
                                }
                                return duplicateFound;
                            }
                        }
                    }
                }
            }
        }

        if (repeatNotified == true && dialogConfirmed==true) {
            validate = true;
        }

        return validate;
    }

    /**
     * Builds a confirm dialog around a custom message view. A null content keeps the layout's own
     * text. OK dismisses in every case, and with finishOnConfirm it also sets dialogConfirmed and,
     * for 777, 888 or 999, finishes with that code as the result.
     */
    public boolean showRepeatDialog(String content, final boolean finishOnConfirm, final int orderType) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
        TextView textView = (TextView) view.findViewById(R.id.message);
        if (content != null) {
            textView.setText(content);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        // Opaque grey in ARGB for the title.
        builder.titleColor(0xff666666);
        builder.negativeText(R.string.cancel);
        // false passes the message view without wrapping it in a scroll view.
        builder.customView(view,false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (finishOnConfirm) {
                    dialogConfirmed = true;
                    if (orderType == 777) {
                        setResult(777);
                        finish();
                    }
                    if (orderType == 888) {
                        setResult(888);
                        finish();
                    }
                    if (orderType == 999) {
                        setResult(999);
                        finish();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();

        return dialogConfirmed;
    }

    private void openAddPassenger() {
        // 888 opens the consumer dialog, and every other value, including 0, opens the
        // add-passenger panel.
        if (orderType == 888) {
            openHotelPassengerDialog();
        } else {
            openAddPassengerFragment();
        }
    }

    private void openHotelPassengerDialog() {
        ConsumerModifyFragment modifyFragment = new ConsumerModifyFragment();
        modifyFragment.setPersonData(false, false, 0, true);
        modifyFragment.setListener(new ConsumerModifyFragment.ConsumerConfirmListener() {
            @Override
            public void onConfirm(MaterialDialog dialog) {
                dialog.dismiss();
                showSecondPage();
            }
        });
        modifyFragment.show(getFragmentManager(), "");
    }

    private void openAddPassengerFragment() {
        UserAddPassengerFragment addFragment = new UserAddPassengerFragment();
        // orderType 777 sets passenger type 0. Other values leave the fragment's own default.
        if (orderType == 777) {
        addFragment.setPassengerType(0);

        } else if (orderType == 888) {
            addFragment.setPassengerType(1);

        }
        addFragment.setListener(new UserAddPassengerFragment.OnPassengerAddedListener() {
            @Override
            public void onPassengerAdded() {
                removeAddPassengerFragment();
                showSecondPage();
            }

        });
        // The tag lets removeAddPassengerFragment find the panel again. commitAllowingStateLoss
        // lets the commit go ahead even after the activity's state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.layout_container, addFragment, "UserAddPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
        floatingButton.setVisibility(View.GONE);
        // The flag plus invalidateOptionsMenu hide the done and search items while the panel is
        // open.
        addPanelShown = true;
        invalidateOptionsMenu();
    }

    public void removeAddPassengerFragment() {
        // If no fragment carries the tag, nothing changes. Otherwise the panel is removed with a
        // slide-out, the back stack entry added on opening is popped, and the title, button and
        // menu are restored.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(R.string.select_passenger_title);
            floatingButton.setVisibility(View.VISIBLE);
            addPanelShown = false;
            invalidateOptionsMenu();
        }
    }

    public void setCallback(PositionListener callback) {
        this.callback = callback;
    }

    boolean searchShown = false;

    @Override
    public void onBackPressed() {
        // Closes the top layer first: the add panel, then the search view, and only then the
        // activity.
        if (addPanelShown) {
            removeAddPassengerFragment();
        } else if (searchShown) {
            searchBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // Clears both the collected results and the adapter, so reopening search starts empty.
            searchResults.clear();
            searchAdapter.clearPersons();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            searchShown = false;
            floatingButton.setVisibility(View.VISIBLE);
        } else {
            Log.e("isSearchListShown", ""+searchShown);
            super.onBackPressed();
        }
    }

    public void setupSearchAdapter() {
        // Each call replaces the recycler's adapter and its selection listener.
        searchAdapter = new PassengerAdapter(this, 3);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setListener(new PassengerAdapter.PassengerSelectListener() {
            @Override
            public void onPassengerSelected(PersonModel person) {
                // contains relies on PersonModel equality, so a person already in the shared list
                // is not added twice. The search views are hidden after any pick.
                if (!PassengerState.getInstance().passengers.contains(person)) {
                    PassengerState.getInstance().passengers.add(person);
                }
                recyclerView.setVisibility(View.GONE);
                searchAdapter.clearPersons();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                searchBar.setVisibility(View.GONE);
                floatingButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Collects the results of both requests of one search before they go to the adapter. It is
     * cleared when a search starts and when back closes search.
     */
    ArrayList<PersonModel> searchResults = new ArrayList<>();

    private void startSearch(final String keyword) {
        searchResults.clear();
        // Clears the old keyword's results before the new request, so they don't mix with the new
        // ones.
        searchAdapter.clearPersons();
        requestPassengerSearch(keyword);
    }

    /**
     * Two requests run one after the other. The second starts only after the first succeeds. The
     * searching flag is cleared when the second request succeeds or when either fails. Each
     * request fetches only the first page of 50.
     */
    private void requestPassengerSearch(final String keyword) {
        // Set before the first request, so typing during the whole chain starts no new search.
        searching = true;
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + keyword + " channel=fafa");
        CorpStaffRequest request = new CorpStaffRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keys = keyword;

        UserApi.getCorpStaff(request).subscribe(new Action1<CorpStaffResponse>() {
            @Override
            public void call(CorpStaffResponse response) {
                // Null customers are skipped. The second request runs however many staff were
                // found.
                if (response.customers != null) {
                    searchResults.addAll(response.customers);
                }
                requestPassengerList(keyword);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                searching = false;
                // Only RequestErrorThrowable is shown, and only if a fragment tagged
                // LoadingFragment exists. Any other error just clears the flag.
                if (t instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) t;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(e.getErrorCode(), e.getMessage(), false);
                    }
                }
            }
        });
    }

    private void requestPassengerList(String keyword) {
        SearchPassengersByPage request = new SearchPassengersByPage();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyword = keyword;

        UserApi.searchPassengersByPage(request).subscribe(new Action1<PersonPageResponse>() {
            @Override
            public void call(PersonPageResponse response) {
                // Appends the passenger results to the staff results, then gives the combined list
                // to the adapter. For example, 3 staff and 2 passengers put 5 persons in the list.
                searching = false;
                if (response.results != null) {
                    searchResults.addAll(response.results);
                }
                searchAdapter.addPersons(searchResults);
                searchAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If this request fails, the flag is cleared and the staff results gathered so far
                // stay in searchResults without reaching the adapter.
                searching = false;
            }
        });
    }

    /**
     * Takes an x, y position. An implementation is stored in the callback field through
     * setCallback.
     */
    public interface PositionListener {
        public void onPosition(int x, int y);
    }
}
