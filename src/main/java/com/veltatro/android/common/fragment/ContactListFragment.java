/*
 * Shows the company's passengers as a list that loads 50 per page. A bus event carrying this
 * class's name starts each request, and scrolling to the footer asks for the next page. When the
 * whole result fits in one page, a background task groups people under letter headers, builds the
 * letter index and positions, and swaps them in on the main thread. With several pages the list
 * stays a plain unindexed list that grows page by page. `reload` resets the paging state and the
 * loading view but does not start a request itself.
 */
package com.veltatro.android.common.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.account.PersonPageResponse;
import com.veltatro.android.business.account.SearchPassengersByPage;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.common.adapter.PersonListAdapter;
import com.syvovio.android.fragment.LoadingFragment;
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

import rx.functions.Action1;

/**
 * Person list fragment with section header and index
 */

public class ContactListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    public static final String TAG = "ContactListFragment";

    PersonListAdapter adapter;
    ArrayList<PersonModel> passengers;
    ArrayList<PersonModel> sortedList = new ArrayList<>();
    ArrayList<String> indexLetters = new ArrayList<>();
    ArrayList<PersonModel> displayList = new ArrayList<>();
    ArrayList<Integer> letterPositions = new ArrayList<>();
    ListView listView;
    FrameLayout progressLayout;

    int pageNo = 1;

    /**
     * Starts true so scrolling cannot request a page before the first load finishes; the success
     * and error paths set it back to false.
     */
    boolean loading = true;
    /**
     * Only true while the server reports more pages; the footer view is removed once it turns
     * false.
     */
    boolean hasMore = false;
    boolean showPolicy = false;
    /**
     * Set by `reload(true)`: the first row of the next first page is then added to
     * `PassengerState`'s passengers once.
     */
    boolean pendingAdd = false;

    View footerView;
    UserInfoResponse userInfo;

    int contactType;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loading && hasMore) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                pageNo++;
                loadPassengers();
            }
        }
    }

    ListIndexView indexView;

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setShowPolicy(boolean showPolicy) {
        this.showPolicy = showPolicy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list_layout, container, false);
        listView = (ListView) view.findViewById(R.id.contact_list);
        listView.setOnScrollListener(this);
        indexView = (ListIndexView) view.findViewById(R.id.list_view);
        // Maps a touch on the n-th letter of the index to the list row of that letter's header,
        // using the n-th entry of `letterPositions`.
        indexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
            @Override
            public void onTouchIndex(int position) {
                listView.setSelection(letterPositions.get(position));
            }
        });
        progressLayout = (FrameLayout) view.findViewById(R.id.passenger_progress_fragment);
        // The loading view gets this class's name, the same code `onReloadEvent` matches to start
        // a load.
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
        footerView = inflater.inflate(R.layout.loading_footer_view, null, false);
        listView.addFooterView(footerView);
        passengers = new ArrayList<>();
        // Read once here. `showAdapter` and `showIndexedAdapter` dereference
        // `userInfo.policyName`, so a cached user is expected before any list is shown.
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
        // Paired with the unregister in `onDestroy`; without it `onReloadEvent` never runs and
        // nothing is loaded.
        Bus.getDefault().register(this);
        return view;
    }

    @BusReceiver
    public void onReloadEvent(String code) {
        // Any string can come over the bus; only this class's name triggers a request for the
        // current `pageNo`.
        if (code.equals(ContactListFragment.class.getName())) {
            loadPassengers();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Empties the rows and sets page 1, but loads nothing; the request comes when the reload event
     * for this class arrives.
     */
    public void reload(boolean add) {
        if (adapter != null) {
            passengers.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        pendingAdd = add;
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
        pageNo = 1;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests page `pageNo` of 50. The success path decides `hasMore`, appends to `passengers`
     * and picks the indexed or the plain adapter. The error path rolls back the page number.
     */
    private void loadPassengers() {
        loading = true;
        final LoadingFragment loadingFragment = getLoadingFragment();
        SearchPassengersByPage request = new SearchPassengersByPage();
        request.corpId = PrefsStore.getCropId(getActivity().getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = pageNo;
        UserApi.searchPassengersByPage(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPassengersLoaded((PersonPageResponse) o);
            }

            public void onPassengersLoaded(PersonPageResponse response) {
                // The response can arrive after the fragment is detached; `getString` and the
                // views need it attached.
                if (!isAdded()) {
                    return;
                }
                if (response.results == null) {
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                } else if (pageNo == 1 && response.results.size() == 0) {
                    setHasMore(false);
                    loadingFragment.showMessage(getString(R.string.tip_passenager_empty), false);
                } else {
                    // No more pages once the reported total equals the page just loaded. For
                    // example, totalPage=3 and pageNo=3 removes the footer.
                    if (response.totalPage == pageNo || response.results.size() == 0) {
                        setHasMore(false);
                    } else {
                        setHasMore(true);
                    }
                    if (pageNo == 1 && pendingAdd) {
                        PersonModel self = response.results.get(0);
                        PassengerState.getInstance().passengers.add(self);
                        pendingAdd = false;
                    }
                    passengers.addAll(response.results);
                    // Only a single-page result is cached and indexed. The index needs the full
                    // list, and later pages never arrive in this case.
                    if (response.totalPage == 1) {
                        ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                        new IndexTask().execute();
                    } else {
                        showAdapter();
                    }
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onPassengersError((Throwable) o);
            }

            public void onPassengersError(Throwable error) {
                // A failed later page stays to be asked for again on the next scroll.
                if (pageNo > 1) {
                    // Page 1 failing ends paging instead, so scrolling will not retry it.
                    pageNo--;
                } else {
                    setHasMore(false);
                }
                loading = false;
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable apiErr = (RequestErrorThrowable) error;
                    loadingFragment.showError(apiErr.getErrorCode(), apiErr.getMessage(), false);
                } else {
                    loadingFragment.showError(0, "", false);
                }
            }
        });
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the three output lists from the people in `sortedList`, in their given order. Each
     * person's letter is the upper-cased first pinyin initial of `userName`, or of `fullENName`
     * when `userName` is null or empty. The first person with a new letter adds that letter and a
     * header row just before themselves.
     */
    private void buildIndex(ArrayList<PersonModel> sortedList, ArrayList<String> indexLetters,
                            ArrayList<PersonModel> displayList, ArrayList<Integer> letterPositions) {
        for (PersonModel model : sortedList) {
            String name = model.userName != null && !model.userName.equals("") ?
                    model.userName : model.fullENName;
            String firstLetter = StringUtils.getPinyinInitial(name)
                    .substring(0, 1).toUpperCase();
            boolean added = false;
            if (indexLetters.size() != 0) {
                for (String letter : indexLetters) {
                    if (letter.equals(firstLetter)) {
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    indexLetters.add(firstLetter);
                    displayList.add(createHeader(firstLetter));
                }
            } else {
                indexLetters.add(firstLetter);
                displayList.add(createHeader(firstLetter));
            }
            // The comparator below reads this field, so every row in `displayList`, header or
            // person, must have it set before sorting.
            model.nameFirstLetter = firstLetter;
            displayList.add(model);
        }
        // `Collections.sort` is stable. Each header was added before the first person with its
        // letter, so it stays ahead of every person with that letter. For example, Wang, Li, Wu
        // becomes [L header, Li, W header, Wang, Wu].
        Collections.sort(displayList, new LetterComparator());
        Collections.sort(indexLetters);
        // Both lists are now ordered by the same string comparison, so the n-th header position
        // matches the n-th index letter. In the example above the positions are [0, 2] for letters
        // [L, W].
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).isTitle) {
                letterPositions.add(i);
            }
        }
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            // Without the footer the last data row becomes the last row, so `onScroll` stops
            // seeing the loading row.
            listView.removeFooterView(footerView);
        }
    }

    private void showAdapter() {
        // One adapter is reused across pages and refilled with every passenger loaded so far.
        if (adapter == null) {
            adapter = new PersonListAdapter(getActivity(), contactType, showPolicy, indexLetters,
                    letterPositions, userInfo.policyName);
        }
        adapter.clear();
        adapter.addAll(passengers);
        // Only the first page attaches the adapter. Later pages just refill the one already
        // attached, so the list is not reset to a new adapter.
        if (pageNo == 1) {
            listView.setAdapter(adapter);
        }
        // `loading` stays true while detached, which also blocks further scroll loads.
        if (getActivity() != null) {
            loading = false;
            hideProgress();
        }
    }

    private void showIndexedAdapter() {
        // A new adapter is built each time so it receives the lists the index task has just
        // swapped in.
        adapter = new PersonListAdapter(getActivity(), contactType, showPolicy, indexLetters,
                letterPositions, userInfo.policyName);
        adapter.addAll(displayList);
        listView.setAdapter(adapter);
        indexView.setVisibility(View.VISIBLE);
        loading = false;
        hideProgress();
    }

    public void onAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the index into new lists, apart from those the shown adapter and the index view use,
     * and takes them over on the main thread.
     */
    class IndexTask extends AsyncTask<Void, Void, Void> {
        /**
         * Field initializers run when the task is created on the main thread, so the copy is a
         * snapshot of `passengers` taken before the background work starts.
         */
        final ArrayList<PersonModel> sorted = new ArrayList<>(passengers);
        final ArrayList<String> letters = new ArrayList<>();
        final ArrayList<PersonModel> rows = new ArrayList<>();
        final ArrayList<Integer> positions = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Works only on the task's own lists. The adapter and index view keep using the old
            // ones until `onPostExecute` replaces them.
            buildIndex(sorted, letters, rows, positions);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            sortedList = sorted;
            indexLetters = letters;
            displayList = rows;
            letterPositions = positions;
            indexView.setIndexLetters(indexLetters);
            showIndexedAdapter();
        }
    }

    class LetterComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLetters((PersonModel) lhs, (PersonModel) rhs);
        }

        public int compareLetters(PersonModel lhs, PersonModel rhs) {
            // Orders rows by their one-letter string alone, so people keep their relative order
            // within a letter.
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    /**
     * A placeholder row flagged `isTitle`. `buildIndex` finds these rows to record where each
     * letter's section starts.
     */
    private PersonModel createHeader(String letter) {
        PersonModel model = new PersonModel();
        model.isTitle = true;
        model.nameFirstLetter = letter;
        return model;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
