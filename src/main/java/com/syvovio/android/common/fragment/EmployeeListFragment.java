/*
 * Shows the company's staff as a selectable passenger list and confirms the picked passengers
 * through a callback. Staff are requested from AccountApi in pages of 50. fetchPage runs when a
 * bus reload event carrying this class's name arrives, and onScroll runs it again when the last
 * row is visible, hasMore is true and no load is running. If the server reports a single page,
 * buildIndex groups the staff under pinyin-initial title rows and fills a letter index before
 * showPage binds them. With several pages, rows are appended as they arrive and the index is
 * hidden. The scroll listener and the request callbacks share loading, hasMore and pageNumber.
 */
package com.syvovio.android.common.fragment;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCorpStuffRequest;
import com.syvovio.android.business.account.GetCorpStuffResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.common.ActionCallback;
import com.syvovio.android.common.adapter.PassengerListAdapter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own scroll listener so that scrolling to the end of the list can load the
 * next page.
 */
public class EmployeeListFragment extends BaseFragment implements
        AbsListView.OnScrollListener {
    public static final String TAG = "EmployeeListFragment";
    UserInfoResponse userInfo;
    ListView listView;
    FrameLayout loadingLayout;
    View confirmButton;
    ListIndexView indexView;
    /**
     * Holds the distinct uppercase initials, sorted once the index is built. The same list is
     * passed to the adapter and to indexView.
     */
    ArrayList<String> indexLetters = new ArrayList<String>();
    /**
     * Holds persons with a title row inserted before each initial's group, for example [L-title,
     * Li, W-title, Wang, Wei].
     */
    ArrayList<PersonModel> sortedPersons = new ArrayList<PersonModel>();
    ArrayList<PersonModel> allPersons = new ArrayList<PersonModel>();
    /**
     * Entry i is the list position of the title row for indexLetters entry i. This works because
     * both lists end up in the same letter order.
     */
    ArrayList<Integer> titlePositions = new ArrayList<Integer>();

    int mode;// 商旅app or 酒店app
    /**
     * This is the 1-based page number sent with the request, and it is rolled back when a later
     * page fails.
     */
    int pageNumber = 1;
    PassengerListAdapter adapter;
    /**
     * Starts true so onScroll cannot request pages before the first response has been shown.
     */
    boolean loading = true;
    boolean hasMore = false;// 是否还有更多页的数据
    boolean readOnly = false;
    boolean confirmVisible = true;
    boolean selectable = true;
    View loadingFooter;
    ActionCallback selectionListener;
    GetCorpStuffResponse response;
    ArrayList<PersonModel> presetPersons;
    /**
     * Remembers whether the caller supplied a preset, because onViewCreated fills presetPersons
     * itself when it is null.
     */
    boolean presetSupplied = false;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setConfirmVisible(boolean confirmVisible) {
        this.confirmVisible = confirmVisible;
    }

    public void setPresetPersons(ArrayList<PersonModel> persons) {
        this.presetPersons = persons;
        this.presetSupplied = persons != null;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // An example of the end-of-list test: with first 40, visible 10 and total 50, the last row
        // is on screen. The loading footer counts toward the total.
        if (!loading && hasMore
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            pageNumber++;
            fetchPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passenger_list_layout, container,
                false);
        Bus.a().a(this);
        listView = (ListView) view.findViewById(R.id.list);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        listView.setOnScrollListener(this);
        confirmButton = view.findViewById(R.id.btn);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is the shared selection list, and it is changed in place rather than
                // copied.
                ArrayList<PersonModel> persons = PassengerState.getInstance().passengers;
                // A caller-supplied preset replaces whatever is currently selected before the
                // empty check runs.
                if (presetSupplied && presetPersons != null) {
                    persons.clear();
                    persons.addAll(presetPersons);
                }
                if (persons != null && persons.size() != 0) {
                    if (selectionListener != null) {
                        selectionListener.execute();
                    }
                } else {
                    // An empty or null selection shows a snackbar instead of calling the listener.
                    // When mode is 1, the hotel wording is used.
                    DialogHelper.showSnackbarRes(
                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content), mode == 1 ? R.string.select_hotel_passenger
                                    : R.string.select_passenger);
                }
            }
        });
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        indexView = (ListIndexView) view.findViewById(R.id.index_view);
        indexView
                .setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {

                    @Override
                    public void onTouchIndex(int pos) {
                        // pos indexes indexLetters, and titlePositions maps it to the list row of
                        // that letter's title.
                        listView.setSelection(titlePositions.get(pos));
                    }
                });
        // The footer is added here, before any adapter is set, and stays until setHasMore(false)
        // removes it.
        loadingFooter = inflater.inflate(R.layout.loading_footer_view, null,
                false);
        listView.addFooterView(loadingFooter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The overlay is tagged with this class's name, the same string onReloadEvent matches.
        setLoadingVisible(R.id.loading_layout, EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        // When no preset was supplied, this takes a snapshot of the current shared passenger
        // selection at view creation. The confirm button only restores a preset supplied through
        // setPresetPersons.
        if (presetPersons == null) {
            presetPersons = new ArrayList<PersonModel>();
            presetPersons.addAll(PassengerState.getInstance().passengers);
        }
    }

    /**
     * Empties the list, shows the overlay and resets to page 1, but does not fetch anything
     * itself.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        setLoadingVisible(R.id.loading_layout, EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        pageNumber = 1;
    }

    @BusReceiver
    public void onReloadEvent(String onTryAgain) {
        // Bus strings meant for other screens are ignored.
        if (EmployeeListFragment.class.getName().equals(onTryAgain)) {
            fetchPage();
        }
    }

    public void notifyAdapterChanged() {
        // This works only after showPage has created the adapter.
        adapter.notifyDataSetChanged();
    }

    private void fetchPage() {
        loading = true;
        GetCorpStuffRequest request = new GetCorpStuffRequest();
        request.corpId = SharedPrefs
                .getCropId(getActivity().getApplicationContext());
        // The page size is fixed at 50, so totalPages decides whether the indexed single-page path
        // is used.
        request.pageSize = 50;
        request.pageNumber = pageNumber;
        AccountApi
                .getCorpStuff(request)
                .subscribe(new Action1<GetCorpStuffResponse>() {

                    @Override
                    public void call(GetCorpStuffResponse response) {
                        // Skips the response when the fragment is no longer attached, since the
                        // later steps need getActivity().
                        if (!isAdded() || response.stuffs == null) {
                            return;
                        }
                        // An empty first page stops paging and binds nothing.
                        if (pageNumber == 1 && response.stuffs.size() == 0) {
                            setHasMore(false);
                            return;
                        }
                        // For example, with totalPages 3 and pageNumber 3 this reaches the last
                        // page, so hasMore becomes false. An empty later page also ends paging.
                        if (response.totalPages == pageNumber
                                || response.stuffs.size() == 0) {
                            setHasMore(false);
                        } else {
                            setHasMore(true);
                        }
                        EmployeeListFragment.this.response = response;
                        // A single page is grouped and indexed on the UI thread. With several
                        // pages, the received rows are appended directly.
                        if (EmployeeListFragment.this.response.totalPages == 1) {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    buildIndex();
                                }

                            });
                        } else {
                            showPage();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only request errors are handled here, and any other throwable is
                        // ignored.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable er = (RequestErrorThrowable) throwable;
                            // Rolls back the page number so that it names the last page that
                            // loaded. Page 1 is never decremented below 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            loading = false;
                            setHasMore(false);
                            // The error code and message are handed to the fragment tagged
                            // "LoadingFragment", if it exists.
                            Fragment f = getFragmentManager()
                                    .findFragmentByTag("LoadingFragment");
                            if (f != null) {
                                ((LoadingFragment) f).a(er.getErrorCode(), er.getMessage(),
                                        false);
                            }
                        }
                    }
                });
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            // Removing the footer hides the loading row once no further pages are expected.
            listView.removeFooterView(loadingFooter);
        }
    }

    private void showPage() {
        if (adapter == null) {
            adapter = new PassengerListAdapter(getActivity(), mode,
                    selectable, readOnly, titlePositions, indexLetters);
        }
        // The single-page path always binds a new adapter holding the grouped sortedPersons rather
        // than the raw response.
        if (response.totalPages == 1) {
            adapter = new PassengerListAdapter(getActivity(), mode,
                    selectable, readOnly, titlePositions, indexLetters);
            adapter.addAll(sortedPersons);
            listView.setAdapter(adapter);
        } else {
            // With several pages, each page is appended to the one adapter, and the adapter is
            // attached to the list only on page 1.
            adapter.addAll(response.stuffs);
            if (pageNumber == 1) {
                listView.setAdapter(adapter);
            }
            indexView.setVisibility(View.GONE);
        }
        // Showing the confirm button and clearing loading only happen while attached. Clearing
        // loading is what allows onScroll to fetch again.
        if (getActivity() != null) {
            if (confirmVisible) {
                this.confirmButton.setVisibility(View.VISIBLE);
            }
            this.loading = false;
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A title row carries only the letter, and its isTitle flag tells it apart from a real person.
     */
    private PersonModel createTitleItem(String key) {
        PersonModel p = new PersonModel();
        p.isTitle = true;
        p.nameFirstLetter = key;
        return p;
    }

    // Groups all persons by initial letter, inserting a title item per letter, then sorts them
    private void buildIndex() {
        // allPersons and titlePositions are rebuilt from the current response on every call.
        allPersons.clear();
        allPersons.addAll(response.stuffs);
        indexLetters.clear();
        sortedPersons.clear();
        titlePositions.clear();
        // Each person is passed to onNext, and onCompleted finishes the build.
        Observable<PersonModel> data = Observable.b(allPersons);
        data.d(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PersonModel>() {

                    @Override
                    public void u_() {
                        super.u_();
                    }

                    @Override
                    public void onCompleted() {
                        // Collections.sort is stable and the comparator looks only at the initial.
                        // Each title was added before the first person with that letter, so it
                        // stays ahead of them. For example, Wang, Li and Wei give W, Wang, L, Li,
                        // Wei, which sort to L, Li, W, Wang, Wei.
                        Collections.sort(sortedPersons, new PersonComparator());
                        Collections.sort(indexLetters);
                        // Title positions are recorded after sorting, in ascending row order, so
                        // they line up with the sorted indexLetters.
                        for (int i = 0; i < sortedPersons.size(); i++) {
                            if (sortedPersons.get(i).isTitle) {
                                titlePositions.add(i);
                            }
                        }
                        showPage();
                        // The index letters are set after the adapter is bound, so touches resolve
                        // through the filled titlePositions.
                        indexView.setIndexLetters(indexLetters);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PersonModel person) {
                        addPerson(person);
                    }

                    private void addPerson(PersonModel person) {
                        // The index key is the first pinyin initial of userName, uppercased, so
                        // Latin and Chinese names share one A–Z index.
                        String nameFirstLetter = StringUtils
                                .getPinyinInitial(person.userName).substring(0,
                                        1).toUpperCase();
                        // A linear search keeps indexLetters free of duplicates, and a title row
                        // is added only the first time a letter appears.
                        if (indexLetters.size() != 0) {
                            boolean isExit = false;
                            Iterator<String> iterator = indexLetters.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().equals(nameFirstLetter)) {
                                    isExit = true;
                                    break;
                                }
                            }
                            if (!isExit) {
                                indexLetters.add(nameFirstLetter);
                                sortedPersons
                                        .add(createTitleItem(nameFirstLetter));
                            }

                        } else {
                            indexLetters.add(nameFirstLetter);
                            sortedPersons.add(createTitleItem(nameFirstLetter));
                        }
                        // Stores the key on the person so that PersonComparator and the adapter
                        // can group by it.
                        person.nameFirstLetter = nameFirstLetter;
                        sortedPersons.add(person);
                    }

                });

    }

    public PassengerListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getBus(getActivity()).a(this);
    }

    /**
     * Orders rows only by nameFirstLetter, so people sharing an initial keep their insertion
     * order.
     */
    class PersonComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PersonModel p1 = (PersonModel) lhs;
            PersonModel p2 = (PersonModel) rhs;
            return compareNames(p1, p2);
        }

        public int compareNames(PersonModel p1, PersonModel p2) {
            return p1.nameFirstLetter.compareTo(p2.nameFirstLetter);
        }
    }

    /**
     * A message with what equal to 1 rebuilds the index, and any other value just rebinds the
     * current response through showPage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                buildIndex();
            } else {
                showPage();
            }
        }

    };

}
