/*
 * Shows a paged list of passengers fetched from the account API, with an alphabetical side index
 * that is built only when the whole result fits in one page. Scrolling to the bottom asks for the
 * next page while hasMore is set and no load is running, and each page is appended to passengers
 * and rebound through bindAdapter. For a single-page result, IndexBuildTask copies passengers on
 * the main thread, buildIndex groups and sorts them on a background thread into the built* lists,
 * and showIndexedList swaps those into the live fields and a new adapter. A bus message carrying
 * this class's name starts a load, and reset returns to page 1 before it.
 */
package com.quaritia.android.common.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common.adapter.PersonAdapter;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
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

import rx.b.c;

public class ContactListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    public static final String TAG = "ContactListFragment";

    ListView listView;
    FrameLayout progressLayout;
    PersonAdapter adapter;
    /**
     * Holds every person from all pages loaded so far, in server order. It is created in
     * onCreateView and cleared only by reset.
     */
    ArrayList<PersonModel> passengers;
    /**
     * Snapshot of passengers taken in IndexBuildTask.onPreExecute, so the background build never
     * reads the list the main thread keeps appending to.
     */
    ArrayList<PersonModel> sortedPassengers = new ArrayList<>();
    View footerView;
    /**
     * These three live lists are handed to PersonAdapter and the side index, and showIndexedList
     * replaces them. A letter's position in indexLetters matches its header's entry in
     * letterPositions.
     */
    ArrayList<String> indexLetters = new ArrayList<>();
    ArrayList<PersonModel> indexedRows = new ArrayList<>();
    ArrayList<Integer> letterPositions = new ArrayList<>();
    /**
     * Results published by buildIndex on the background thread and read by showIndexedList on the
     * main thread.
     */
    ArrayList<String> builtIndexLetters;
    ArrayList<PersonModel> builtIndexedRows;
    ArrayList<Integer> builtLetterPositions;
    ListIndexView indexView;
    /**
     * One-based page number that the next request sends.
     */
    int page = 1;
    /**
     * Starts true so onScroll cannot ask for page 2 before the first load has finished.
     */
    boolean loading = true;
    boolean hasMore = false;
    boolean selectable = false;
    boolean addFirstOnLoad = false;
    int passengerType;
    UserInfoResponse userInfo;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        if (!loading && hasMore) {
            // Fires when the last row is visible, and totalCount includes the footer. Example:
            // firstVisible 40 + visibleCount 11 == totalCount 51, so page goes from 1 to 2.
            if (firstVisible + visibleCount == totalCount) {
                this.page++;
                loadPassengers();
            }
        }
    }

    public void setType(int type) {
        passengerType = type;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list_layout, container, false);
        listView = (ListView) view.findViewById(R.id.contact_list);
        listView.setOnScrollListener(this);
        indexView = (ListIndexView) view.findViewById(R.id.list_view);
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index is a position in indexLetters, and letterPositions maps it to
                // the row of that letter's header.
                listView.setSelection(letterPositions.get(index));
            }
        });
        progressLayout = (FrameLayout) view.findViewById(R.id.passenger_progress_fragment);

        // The loading view gets the same class-name tag that onReloadRequested matches.
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
        // The footer stays until setHasMore(false) removes it.
        footerView = inflater.inflate(R.layout.loading_footer_view, null, false);
        listView.addFooterView(footerView);
        passengers = new ArrayList<>();
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        // Registered here and unregistered in onDestroy. onCreateView does not load data itself;
        // onReloadRequested does.
        Bus.getDefault().register(this);
        return view;
    }

    @BusReceiver
    public void onReloadRequested(String tag) {
        // Ignores bus strings addressed to any other listener.
        if (tag.equals(ContactListFragment.class.getName())) {
            loadPassengers();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 重置乘机人列表fragment，
     * addFirstOnLoad是否在获取乘机人列表时，将获取到的第1人作为当前选定乘机人
     */
    public void reset(boolean addFirstOnLoad) {
        // Before the first bind there is no adapter and nothing to clear.
        if (adapter != null) {
            passengers.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        this.addFirstOnLoad = addFirstOnLoad;
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
        // Going back to page 1 makes the next load set the adapter again and, if the result is
        // single-page, rebuild the index.
        page = 1;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPassengers() {
        // Blocks paging from onScroll until bindAdapter, showIndexedList or the error handler
        // clears it.
        loading = true;
        final LoadingFragment loadingFragment = getLoadingFragment();
        SearchPassengersRequest2 req = new SearchPassengersRequest2();
        req.corpId = AppPreferences.getCropId(getActivity().getApplicationContext());
        req.pageSize = 50;
        req.pageNumber = page;
        AccountApi.searchPassengers(req)
                .b(new c<PagedPersonResponse>() {
                    @Override
                    public void call(PagedPersonResponse response) {
                        // Skips all view and string work once the fragment is detached.
                        if (isAdded()) {
                            if (response.persons == null) {
                                loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                            } else if (page == 1 && response.persons.size() == 0) {
                                setHasMore(false);
                                loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                            } else {
                                // More pages exist while the server's page count differs from the
                                // current page and the page was not empty. Example: totalPage 3
                                // and page 3 gives false, which removes the footer.
                                if (response.totalPage != page && response.persons.size() != 0) {
                                    setHasMore(true);
                                } else {
                                    setHasMore(false);
                                }
                                // On page 1 only, the first person becomes a current selection in
                                // the shared PassengerState. The flag is then cleared so later
                                // loads do not add it again.
                                if (page == 1 && addFirstOnLoad) {
                                    PassengerState.getInstance().passengers.add(response.persons.get(0));
                                    addFirstOnLoad = false;
                                }
                                passengers.addAll(response.persons);
                                // A single-page result is cached in memory and shown with the side
                                // index. Multi-page results are shown as a plain list without it.
                                if (response.totalPage == 1) {
                                    ResponseCache.getInstance().putInMemory(response.getClass()
                                            .getName(), response);
                                    new IndexBuildTask().execute();
                                } else {
                                    bindAdapter();
                                }
                            }
                        }
                    }
                }, new c<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Restores the page counter to the last page that loaded, because onScroll
                        // had already incremented it.
                        if (page > 1) {
                            page = page - 1;
                        }
                        loading = false;
                        setHasMore(false);
                        // Only RequestErrorThrowable errors show a message in the loading view.
                        if (e instanceof RequestErrorThrowable) {
                            RequestErrorThrowable re = (RequestErrorThrowable) e;
                            loadingFragment.showError(re.getErrorCode(), re.getMessage(),
                                    false);
                        }
                    }
                });
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on a background thread from IndexBuildTask and builds new lists that showIndexedList
     * takes over on the main thread.
     */
    private void buildIndex() {
        // Reads only the snapshot and writes only local lists, so the adapter's live lists are not
        // touched until showIndexedList runs on the main thread.
        ArrayList<PersonModel> sortedPassengers = this.sortedPassengers;
        ArrayList<String> indexLetters = new ArrayList<>();
        ArrayList<PersonModel> indexedRows = new ArrayList<>();
        ArrayList<Integer> letterPositions = new ArrayList<>();

        String currentLetter;
        for (PersonModel person : sortedPassengers) {
            // The first letter comes from the pinyin initial of userName, or from fullEnName when
            // userName is null or empty, in upper case.
            if (person.userName == null || person.userName.equals("")) {
                currentLetter = StringHelper.getPinyinInitial(person.fullEnName).substring(0, 1)
                        .toUpperCase();
            } else {
                currentLetter = StringHelper.getPinyinInitial(person.userName).substring(0, 1)
                        .toUpperCase();
            }
            if (indexLetters.size() == 0) {
                //存入当前第一个字母
                indexLetters.add(currentLetter);
                indexedRows.add(createHeader(currentLetter));
            } else {
                // A linear search of the letters seen so far makes sure each letter gets exactly
                // one header row.
                boolean existed = false;
                for (String letter : indexLetters) {
                    if (letter.equals(currentLetter)) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) {
                    indexLetters.add(currentLetter);
                    indexedRows.add(createHeader(currentLetter));
                }
            }
            // Storing the letter on the person lets the sort below group it with its header.
            person.extraInfo = currentLetter;
            indexedRows.add(person);
        }
        // Collections.sort is stable, and each header is added before the first person with its
        // letter, so every header stays ahead of its group. Example: B1, A, B2 gives [hB, B1, hA,
        // A, B2], which sorts to [hA, A, hB, B1, B2].
        Collections.sort(indexedRows, new PersonIndexComparator());
        Collections.sort(indexLetters);
        //设置header在indexRows中的位置，用来根据index位置跳转到list相应位置
        for (int i = 0; i < indexedRows.size(); i++) {
            // Rows with selected set to true are recorded as header positions. In the example
            // these are 0 and 2, which line up with the sorted letters A and B.
            if (indexedRows.get(i).selected) {
                letterPositions.add(i);
            }
        }
        builtIndexLetters = indexLetters;
        builtIndexedRows = indexedRows;
        builtLetterPositions = letterPositions;
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // With no further pages, the loading footer is removed so the list ends at the last
        // person.
        if (!hasMore) {
            listView.removeFooterView(footerView);
        }
    }

    private void bindAdapter() {
        // The adapter is created once with the current live index lists. Later pages refill that
        // same adapter.
        if (adapter == null) {
            adapter = new PersonAdapter(getActivity(), passengerType, selectable, indexLetters,
                    letterPositions, userInfo.policyName);
        }
        adapter.clear();
        adapter.addAll(passengers);
        // The adapter is set only for the first page, so appending later pages does not reset the
        // list.
        if (page == 1) {
            listView.setAdapter(adapter);
        }
        // When the fragment has no activity, loading stays true and the progress stays visible.
        if (getActivity() != null) {
            loading = false;
            hideProgress();
        }
    }

    /**
     * Runs on the main thread from onPostExecute. It replaces the adapter so that header rows and
     * index positions come from the same build.
     */
    private void showIndexedList() {
        indexLetters = builtIndexLetters;
        indexedRows = builtIndexedRows;
        letterPositions = builtLetterPositions;
        indexView.setIndexLetters(indexLetters);
        adapter = new PersonAdapter(getActivity(), passengerType, selectable, indexLetters,
                letterPositions, userInfo.policyName);
        adapter.addAll(indexedRows);
        listView.setAdapter(adapter);
        indexView.setVisibility(View.VISIBLE);
        loading = false;
        hideProgress();
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A header row is a blank PersonModel whose letter is in extraInfo and whose selected flag
     * marks it as a header for buildIndex.
     */
    private PersonModel createHeader(String letter) {
        PersonModel ph = new PersonModel();
        ph.selected = true;
        ph.extraInfo = letter;
        return ph;
    }

    class PersonIndexComparator implements Comparator {

        @Override
        public int compare(Object o, Object o2) {
            return compareByLetter((PersonModel) o, (PersonModel) o2);
        }

        public int compareByLetter(PersonModel pm1, PersonModel pm2) {
            // Orders rows by the letter in extraInfo as a string comparison. Every row gets that
            // letter in buildIndex before sorting.
            return pm1.extraInfo.compareTo(pm2.extraInfo);
        }
    }

    class IndexBuildTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the copy reflects passengers exactly as
            // they were when the task started.
            sortedPassengers = new ArrayList<>(passengers);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            buildIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showIndexedList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so the bus no longer delivers reload messages
        // to a destroyed fragment.
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }
}
