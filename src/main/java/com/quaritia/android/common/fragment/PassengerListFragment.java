/*
 * Shows a corporate staff list for picking passengers, loaded through AccountApi in pages of 50. A
 * bus refresh tagged with this class's name starts loadPage. A single-page result is grouped under
 * letter headers by buildIndex and bound once. Multi-page results are appended page by page as the
 * list scrolls to its end, with the letter index hidden. The loading, hasMore and page fields are
 * shared by onScroll, loadPage and its callbacks, and they keep onScroll from asking for another
 * page while one is in flight. The select button copies the chosen passengers into PassengerState
 * and reports through selectionCallback.
 */
package com.quaritia.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpStaffRequest;
import com.quaritia.android.business.account.CorpStaffResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.ResultCallback;
import com.quaritia.android.common.adapter.PassengerAdapter;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PassengerListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    public static final String TAG = "EmployeeListFragment";

    UserInfoResponse userInfo;
    ListView listView;

    View selectButton;

    /**
     * When false the select button stays GONE even after the list binds; when true bindList makes
     * it visible.
     */
    boolean showButton = true;
    boolean editable = true;
    ListIndexView indexView;

    CorpStaffResponse response;
    ArrayList<String> indexLetters = new ArrayList<>();
    /**
     * Single-page rows: one header row per letter followed by the customers with that letter,
     * ordered by letter once buildIndex finishes.
     */
    ArrayList<PersonModel> sortedPersons = new ArrayList<>();
    /**
     * Working copy of the current response's customers that buildIndex walks.
     */
    ArrayList<PersonModel> persons = new ArrayList<>();

    /**
     * Row of each letter header in sortedPersons, in the same order as indexLetters, so entry i of
     * the letter strip maps to row sectionPositions[i].
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    FrameLayout loadingLayout;

    /**
     * Chosen passengers; if none are set before onViewCreated, this starts as a copy of
     * PassengerState's list.
     */
    ArrayList<PersonModel> passengers;
    PassengerAdapter adapter;

    /**
     * Page number sent with the next request, starting at 1; onScroll raises it and a failed
     * request lowers it again, never below 1.
     */
    int page = 1;
    /**
     * Starts true so onScroll requests nothing before the first page arrives; loadPage sets it,
     * and bindList or the error handler clears it.
     */
    boolean loading = true;
    boolean hasMore = false;
    View footerView;
    ResultCallback selectionCallback;

    /**
     * Value 1 picks the hotel wording of the empty-selection snackbar; the value is also handed to
     * the adapter.
     */
    int mode;
    boolean hotelMode = false;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHotelMode(boolean hotelMode) {
        this.hotelMode = hotelMode;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setPassengers(ArrayList<PersonModel> passengers) {
        this.passengers = passengers;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Message 1 rebuilds the letter index from the stored response, and any other what value
     * rebinds the list, so response must be set before either is handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                buildIndex();
            } else {
                bindList();
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer while it is attached, so the test holds once the last
        // row is on screen. Raising page first makes loadPage ask for the next page, and loadPage
        // then sets loading so further scroll events wait.
        if (!loading) {
            if (hasMore && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                page++;
                loadPage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passenger_list_layout, container, false);
        Bus.a().a(this);
        listView = (ListView) view.findViewById(R.id.list);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        listView.setOnScrollListener(this);
        selectButton = view.findViewById(R.id.btn);
        // Hidden until bindList shows it, so a selection can't be confirmed before the list has
        // loaded.
        selectButton.setVisibility(View.GONE);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared PassengerState list is overwritten with this fragment's passengers
                // before the empty check, so the choice made here becomes the global selection.
                ArrayList<PersonModel> selectedPassengers = PassengerState.getInstance().passengers;
                if (passengers != null) {
                    selectedPassengers.clear();
                    selectedPassengers.addAll(passengers);
                }

                if (selectedPassengers == null || selectedPassengers.size() == 0) {
                    // Mode 1 uses the hotel wording; every other mode uses the general prompt.
                    int msgRes = (mode == 1) ? R.string.select_hotel_passenger : R.string.select_passenger;
                    DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), msgRes);
                } else {
                    if (selectionCallback != null) {
                        selectionCallback.onComplete();
                    }
                }
            }
        });

        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        indexView = (ListIndexView) view.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int position) {
                // position indexes the sorted letters, and sectionPositions holds the header row
                // for the same index, so the list jumps to that letter's header.
                listView.setSelection(sectionPositions.get(position));
            }
        });
        footerView = inflater.inflate(R.layout.loading_footer_view, null, false);
        // The footer is added only here; setFooterVisible can only remove it, so once removed it
        // stays off for the rest of the view's life.
        listView.addFooterView(footerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag given here is the same class name that onBusRefresh checks for.
        showLoading(R.id.loading_layout, PassengerListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        if (passengers == null) {
            passengers = new ArrayList<PersonModel>();
            passengers.addAll(PassengerState.getInstance().passengers);
        }
    }

    /**
     * Empties the adapter, shows loading again and resets page so the next loadPage asks for the
     * first page; it does not request data itself.
     */
    public void reload() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        showLoading(R.id.loading_layout, PassengerListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        page = 1;
    }

    @BusReceiver
    public void onBusRefresh(String tag) {
        // Only refresh events tagged with this class's name start a load; other tags are ignored.
        if (PassengerListFragment.class.getName().equals(tag)) {
            loadPage();
        }
    }

    /**
     * Call only after the list has been bound, since the adapter is created in bindList.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void loadPage() {
        // Set first so onScroll cannot start a second request before this one ends.
        loading = true;

        CorpStaffRequest request = new CorpStaffRequest();
        request.corpId = AppPreferences.corpIdOf(getActivity().getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = page;
        AccountApi.requestCorpStaff(request).b(
        new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((CorpStaffResponse) o);
            }

            public void handleResponse(CorpStaffResponse response) {
                // A response arriving after the fragment is detached, or without a customers list,
                // is dropped and leaves loading set.
                if (!isAdded() || response.customers == null) {
                    return;
                }
                // An empty first page only hides the footer and binds nothing.
                if (page == 1 && response.customers.size() == 0) {
                    setFooterVisible(false);
                } else {
                    // More pages remain unless this was the last page or it came back empty; with
                    // totalPages 4, page 2 keeps hasMore true and page 4 clears it.
                    if (response.totalPages != page && response.customers.size() != 0) {
                        setFooterVisible(true);
                    } else {
                        setFooterVisible(false);
                    }
                    PassengerListFragment.this.response = response;
                    // A single page is grouped by letter first, with buildIndex posted to the UI
                    // thread; with several pages the customers are appended unsorted.
                    if (PassengerListFragment.this.response.totalPages == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buildIndex();
                            }
                        });
                    } else {
                        bindList();
                    }
                }
            }
        },
        new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                // Only RequestErrorThrowable is handled; any other throwable leaves page, loading
                // and the footer unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // Undoes the increment from onScroll so the failed page is asked for again;
                    // page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    // Clearing loading lets scrolling trigger requests again, but hasMore is now
                    // false, so onScroll stays idle until it is set back.
                    loading = false;
                    setFooterVisible(false);
                    // The error is shown only when a LoadingFragment is found under that tag.
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * hasMore mirrors the argument; false also detaches the footer, while true leaves the view as
     * it is.
     */
    private void setFooterVisible(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            listView.removeFooterView(footerView);
        }
    }

    private void bindList() {
        // Created lazily so paged loads append to one adapter across pages.
        if (adapter == null) {
            adapter = new PassengerAdapter(getActivity(), mode, editable, hotelMode, sectionPositions, indexLetters);
        }

        // A single-page result gets a fresh adapter holding sortedPersons, header rows included,
        // so binding it again shows no duplicate rows.
        if (response.totalPages == 1) {
            adapter = new PassengerAdapter(getActivity(), mode, editable, hotelMode, sectionPositions, indexLetters);
            adapter.addAll(sortedPersons);
            listView.setAdapter(adapter);
        } else {
            // Later pages grow the same adapter, which is attached to the list only for page 1.
            adapter.addAll(response.customers);
            if (page == 1) {
                listView.setAdapter(adapter);
            }
            // The letter index is hidden because paged rows are not grouped by letter.
            indexView.setVisibility(View.GONE);
        }

        // Without an activity the button, loading flag and overlay are left as they are.
        if (getActivity() != null) {
            if (showButton) {
                selectButton.setVisibility(View.VISIBLE);
            }
            loading = false;
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // Header row that marks the start of an index letter's section
    private PersonModel createIndexPerson(String index) {
        PersonModel indexPerson = new PersonModel();
        // selected marks a header row, and onCompleted treats every row with selected true as a
        // section start, so customer rows must arrive with it false for the positions to match the
        // letters.
        indexPerson.selected = true;
        indexPerson.extraInfo = index;
        return indexPerson;
    }

    private void buildIndex() {
        // persons is rebuilt along with indexLetters and sortedPersons, so a repeat call indexes
        // each customer once.
        persons.clear();
        persons.addAll(response.customers);
        indexLetters.clear();
        sortedPersons.clear();
        // Each customer goes through indexPerson, then onCompleted sorts and binds; onError is
        // empty, so a failure binds nothing.
        Observable.b(persons).d(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(
        new Subscriber<PersonModel>() {
            @Override
            public void onNext(PersonModel person) {
                indexPerson(person);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                // Collections.sort is stable, so each header stays ahead of the customers with its
                // letter, since it was added before the first of them. Customers with letters W,
                // L, W are added as [W header, W1, L header, L1, W2]. They sort to [L header, L1,
                // W header, W1, W2], giving indexLetters [L, W] and sectionPositions [0, 2].
                Collections.sort(sortedPersons, new PersonIndexComparator());
                Collections.sort(indexLetters);
                sectionPositions.clear();
                for (int i = 0; i < sortedPersons.size(); i++) {
                    PersonModel person = sortedPersons.get(i);
                    if (person.selected) {
                        // sectionPositions is cleared before this loop, so a second buildIndex
                        // replaces the positions from an earlier run.
                        sectionPositions.add(i);
                    }
                }

                // bindList runs before the letters reach the index view, and both use the lists
                // just rebuilt.
                bindList();
                indexView.setIndexLetters(indexLetters);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            public void indexPerson(PersonModel person) {
                // The letter is the upper-cased first character of the pinyin initial of the user
                // name.
                String letter = StringHelper.getPinyinInitial(person.userName).substring(0, 1).toUpperCase();
                // A letter not seen yet is recorded once and gets a header row placed before this
                // customer; the empty-list branch does the same for the very first customer.
                if (indexLetters.size() != 0) {
                    boolean exist = false;
                    for (String l : indexLetters) {
                        if (l.equals(letter)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        indexLetters.add(letter);
                        sortedPersons.add(createIndexPerson(letter));
                    }
                } else {
                    indexLetters.add(letter);
                    sortedPersons.add(createIndexPerson(letter));
                }
                // Customers share the letter key with their header so the comparator groups them
                // together.
                person.extraInfo = letter;
                sortedPersons.add(person);
            }
        });
    }

    /**
     * Null until the first bindList.
     */
    public PassengerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    class PersonIndexComparator implements Comparator {
        @Override
        public int compare(Object p, Object q) {
            return compareByIndex((PersonModel) p, (PersonModel) q);
        }

        public int compareByIndex(PersonModel p, PersonModel q) {
            // Rows compare by letter alone, so a header and its customers compare equal and keep
            // their insertion order under the stable sort.
            return p.extraInfo.compareTo(q.extraInfo);
        }
    }
}
