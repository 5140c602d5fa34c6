/*
 * Shows a company's staff as a selectable passenger list, loading it from the server in pages of
 * 50 and confirming the chosen people into the shared PassengerState. A load starts when a bus
 * event carrying this class's name reaches onRefreshEvent, and scrolling to the footer fetches the
 * next page. If the server reports a single page, buildIndex groups people under sorted
 * initial-letter headers and fills indexLetters and sectionPositions for the side index. Otherwise
 * each page is appended as is and the index is hidden. The fields loading, hasMore and page
 * control when more pages may be requested.
 */
package com.veltatro.android.common.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpStaffRequest;
import com.veltatro.android.business.account.CorpStaffResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.common.ResultCallback;
import com.quaritia.android.common.adapter.PassengerAdapter;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.ListIndexView;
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

public class EmployeeListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    public static final String TAG = "EmployeeListFragment";
    ListView listView;
    FrameLayout loadingLayout;
    View confirmButton;
    /**
     * Read by showList, so the confirm button appears after the first data arrives only when this
     * is still true.
     */
    boolean confirmVisible = true;
    /**
     * Working copy of the chosen people; the confirm button writes it into PassengerState, so it
     * must be set before the view is created or it defaults to a copy of that state.
     */
    ArrayList<PersonModel> selected;
    PassengerAdapter adapter;
    ListIndexView indexView;
    CorpStaffResponse response;
    ResultCallback listener;
    /**
     * Only the value 1 is checked here, to pick the hotel wording of the empty-selection snackbar;
     * it is also handed to the adapter.
     */
    int type;
    boolean selectable = true;
    View footerView;
    /**
     * indexLetters, sortedPersons and sectionPositions stay aligned: the i-th sorted letter has
     * its header at row sectionPositions[i] of sortedPersons.
     */
    ArrayList<String> indexLetters = new ArrayList<>();
    ArrayList<PersonModel> sortedPersons = new ArrayList<PersonModel>();
    ArrayList<PersonModel> allPersons = new ArrayList<PersonModel>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    /**
     * Page numbers start at 1; the error path steps back one page so a failed page is not counted
     * as loaded.
     */
    int page = 1;
    /**
     * Starts true so onScroll requests nothing before the first response has been handled.
     */
    boolean loading = true;
    boolean hasMore = false;
    UserInfoResponse userInfo;
    boolean pickMode = false;

    // what == 1 builds the letter index, anything else shows the plain list
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                buildIndex();
            } else {
                showList();
            }
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public void setConfirmVisible(boolean confirmVisible) {
        this.confirmVisible = confirmVisible;
    }

    public void setSelected(ArrayList<PersonModel> select) {
        this.selected = select;
    }


    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row, the footer included, is visible. loadData sets
        // loading to true right away, so further scroll callbacks do not request the same page
        // twice.
        if (!loading && hasMore) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                page++;
                loadData();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passenger_list_layout, container, false);
        // Registered here and unregistered in onDestroy; without it onRefreshEvent never receives
        // events and no data ever loads.
        Bus.getDefault().register(this);
        listView = (ListView) view.findViewById(R.id.list);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        listView.setOnScrollListener(this);
        confirmButton = view.findViewById(R.id.btn);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PersonModel> selectedUsers = PassengerState.getInstance().passengers;
                // Replaces the shared list's contents with this screen's selection, so confirming
                // with nothing chosen empties the shared list before the snackbar shows.
                if (selected != null) {
                    selectedUsers.clear();
                    selectedUsers.addAll(selected);
                }
                if (selectedUsers == null || selectedUsers.size() == 0) {
                    int noUserTip = R.string.select_passenger;
                    if (EmployeeListFragment.this.type == 1) {
                        noUserTip = R.string.select_hotel_passenger;
                    }
                    DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), noUserTip);
                } else {
                    if (listener != null) {
                        listener.onComplete();
                    }

                }

            }
        });

        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
        indexView = (ListIndexView) view.findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int position) {
                // Both lists are ordered by letter, so the touched index position maps straight to
                // its header row.
                listView.setSelection(sectionPositions.get(position));
            }

        });
        footerView = inflater.inflate(R.layout.loading_footer_view, null, false);
        // The footer is added only here, so once setHasMore(false) removes it, it stays gone for
        // this view's lifetime.
        listView.addFooterView(footerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading(R.id.loading_layout, EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        if (selected == null) {
            // Copies instead of sharing, so choices made here do not reach PassengerState until
            // the confirm button is pressed.
            selected = new ArrayList<>();
            selected.addAll(PassengerState.getInstance().passengers);
        }
    }

    /**
     * Empties the list and resets paging to the first page without requesting data; the next load
     * still has to come from onRefreshEvent.
     */
    public void reload() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        showLoading(R.id.loading_layout, EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        page = 1;
    }

    @BusReceiver
    public void onRefreshEvent(String event) {
        // Only events carrying this class's name start a load. That is the same name given to
        // showLoading.
        if (EmployeeListFragment.class.getName().equals(event)) {
            loadData();
        }

    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        loading = true;
        CorpStaffRequest request = new CorpStaffRequest();
        // Only the corp id, page size and page number are sent, so paging depends only on the page
        // field.
        request.corpId = PrefsStore.getCropId(getActivity().getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = page;
        UserApi.getCorpStaff(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onResult(((CorpStaffResponse) o));
            }

            public void onResult(CorpStaffResponse corpStaffResponse) {
                // A response can arrive after the fragment is detached; touching views or
                // getActivity() then would fail, so it is dropped.
                if (!EmployeeListFragment.this.isAdded()) {
                    return;
                }
                if (corpStaffResponse.customers == null) {
                    setHasMore(false);
                    loading = false;
                    loadingLayout.setVisibility(View.GONE);
                    return;
                } else {
                    // An empty first page ends loading with nothing shown; an empty later page
                    // falls through to the final else and just ends paging.
                    if (page == 1 && corpStaffResponse.customers.size() == 0) {
                        setHasMore(false);
                        loading = false;
                        loadingLayout.setVisibility(View.GONE);
                        return;
                    } else if (corpStaffResponse.totalPages != page
                            && corpStaffResponse.customers.size() != 0) {
                        setHasMore(true);
                    } else {
                        setHasMore(false);
                    }
                }

                response = corpStaffResponse;
                // A single-page result is grouped by letter before display; a multi-page result
                // skips grouping because rows from later pages could not be merged into sections.
                if (response.totalPages == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildIndex();
                        }
                    });
                } else {
                    showList();
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable throwable) {
                // Only RequestErrorThrowable is handled; other errors leave loading true, which
                // stops scroll-triggered loads.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // show the error in the loading fragment
                    if (page > 1) {
                        page--;
                    }
                    loading = false;
                    // Paging stops after an error and the footer is removed, so scrolling cannot
                    // retry the failed page.
                    setHasMore(false);
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });

    }

    /**
     * Paging is considered finished whenever this is false, and the footer goes with it.
     */
    private void setHasMore(boolean more) {
        hasMore = more;
        if (!hasMore) {
            listView.removeFooterView(footerView);
        }
    }

    private void showList() {
        if (adapter == null) {
            adapter = new PassengerAdapter(getActivity(), type, selectable, pickMode, sectionPositions, indexLetters);
        }
        // The single-page case always builds a fresh adapter over sortedPersons, header rows
        // included, so a repeated call does not duplicate rows.
        if (response.totalPages == 1) {
            adapter = new PassengerAdapter(getActivity(), type, selectable, pickMode, sectionPositions, indexLetters);
            adapter.addAll(sortedPersons);
            listView.setAdapter(adapter);
        } else {
            // Later pages are appended to the same adapter; the adapter is set on the list only
            // for page 1 to keep the scroll position on later pages.
            adapter.addAll(response.customers);
            if (page == 1) {
                listView.setAdapter(adapter);
            }
            indexView.setVisibility(View.GONE);

        }
        if (getActivity() != null) {
            if (confirmVisible) {
                confirmButton.setVisibility(View.VISIBLE);
            }
            loading = false;
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a section row: a PersonModel marked as a title whose letter puts it next to the
     * people it heads when sorted.
     */
    private PersonModel createLetterHeader(String letter) {
        PersonModel model = new PersonModel();
        model.isTitle = true;
        model.nameFirstLetter = letter;
        return model;
    }

    private void buildIndex() {
        // Works on a copy of the response rows and clears the previous grouping, so rebuilding
        // does not duplicate headers or people.
        allPersons.clear();
        allPersons.addAll(response.customers);
        indexLetters.clear();
        sortedPersons.clear();
        // People are emitted on a new thread but observeOn delivers onNext and onCompleted on the
        // main thread, so the shared lists and views are only touched there.
        Observable.from(allPersons).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                // Collections.sort is stable, so each header, added before the first person with
                // its letter, stays ahead of that letter's people. Example: Wang, Li, Wu give [W,
                // Wang, L, Li, Wu], sorted to [L, Li, W, Wang, Wu] with sectionPositions [0, 2]
                // and indexLetters [L, W].
                Collections.sort(sortedPersons, new ModelLetterComparator());
                Collections.sort(indexLetters);
                sectionPositions.clear();
                for (int i = 0; i < sortedPersons.size(); i++) {
                    if (sortedPersons.get(i).isTitle) {
                        sectionPositions.add(i);
                    }
                }
                showList();
                indexView.setIndexLetters(indexLetters);

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Object o) {
                addPerson((PersonModel) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // adds a letter header the first time an initial appears, then the person itself
            public void addPerson(PersonModel model) {
                // The first character of the pinyin initial, in upper case, is the section key for
                // both the header and the person.
                String initialConstant = StringUtils.getPinyinInitial(model.userName);
                String initial = initialConstant.substring(0, 1).toUpperCase();
                boolean find = false;
                if (indexLetters.size() != 0) {
                    for (String i : indexLetters) {
                        if (i.equals(initial)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        indexLetters.add(initial);
                        sortedPersons.add(createLetterHeader(initial));
                    }
                } else {
                    indexLetters.add(initial);
                    sortedPersons.add(createLetterHeader(initial));
                }


                // Stored on the person so the comparator can order people together with their
                // header.
                model.nameFirstLetter = initial;
                sortedPersons.add(model);


            }
        });
    }

    public PassengerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Orders rows only by nameFirstLetter, so people with the same letter keep the order they
     * arrived in.
     */
    class ModelLetterComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByName((PersonModel) lhs, (PersonModel) rhs);

        }

        public int compareByName(PersonModel lhs, PersonModel rhs) {
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // The fragment is handed to the application's ref watcher once it is destroyed.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
