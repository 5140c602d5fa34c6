/*
 * Shows the passengers for the corp id stored in SharedPrefs in a ListView, fetched from
 * AccountApi.searchPassengers in pages of 50. A fetch starts when a Bus event carries this class's
 * name. onScroll fetches the next page when the last row is visible, hasMore is set and no load is
 * running. Each page is added to passengers. If the response reports a single page in all, a
 * BuildIndexTask groups people under letter title rows and feeds the side index; otherwise
 * bindAdapter lists passengers unsorted. pageNumber, loading and hasMore are paging state shared
 * by resetList, both request handlers and onScroll.
 */
package com.syvovio.android.common.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.SearchPassengersPersonResponse;
import com.syvovio.android.business.account.SearchPassengersRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.common.adapter.PersonListAdapter;
import com.syvovio.android.fragment.LoadingFragment;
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

import rx.functions.Action1;

public class ContactListFragment extends BaseFragment implements AbsListView.OnScrollListener
{
    public static final String TAG = "ContactListFragment";
    ListIndexView indexView;
    ListView listView;
    FrameLayout progressLayout;

    /**
     * Every person fetched so far, across all pages, in server order; created in onCreateView and
     * emptied by resetList once an adapter exists.
     */
    ArrayList<com.syvovio.android.business.account.PersonModel> passengers;
    ArrayList<com.syvovio.android.business.account.PersonModel> sortedPassengers = new ArrayList<>();
    ArrayList<String> indexLetters = new ArrayList<>();
    /**
     * People plus the title rows created by buildIndex, in display order; this is what
     * showSortedList hands to the adapter.
     */
    ArrayList<com.syvovio.android.business.account.PersonModel> displayItems = new ArrayList<>();
    /**
     * Row positions of the title rows in displayItems, ascending like indexLetters, so
     * titlePositions.get(i) is the row of letter indexLetters.get(i).
     */
    ArrayList<Integer> titlePositions = new ArrayList<>();
    PersonListAdapter adapter;
    int listMode;
    UserInfoResponse userInfo;
    View footerView;

    int pageNumber = 1;
    /**
     * Starts true so onScroll cannot fetch before the first load has finished; it is set false
     * when a page is shown or a request fails.
     */
    boolean loading = true;
    boolean hasMore = false;

    public ContactListFragment() {
        super();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Load the next page once the last row becomes visible.
        boolean loadMore = hasMore && firstVisibleItem + visibleItemCount == totalItemCount;
        // totalItemCount includes the footer: with 50 rows it is 51, so 31 first visible plus 20
        // visible gives 51 and triggers a fetch. pageNumber is raised first because loadPassengers
        // sends its current value.
        if (!loading && loadMore) {
            pageNumber++;
            loadPassengers();
        }
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    boolean selectable = false;

    /**
     * When true, the first person of the next page-one result is added to PassengerState;
     * resetList sets it and the success handler clears it after use.
     */
    boolean selectFirst = false;

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.contact_list_layout, container, false);
        listView = (ListView) root.findViewById(R.id.contact_list);
        listView.setOnScrollListener(this);
        indexView = (ListIndexView) root.findViewById(R.id.list_view);
        // Maps a touched letter to its title row through titlePositions, which relies on
        // buildIndex keeping that list in the same order as indexLetters.
        indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener()
        {
            @Override
            public void onIndexSelected(int index)
            {
                listView.setSelection(titlePositions.get(index));
            }
        });
        progressLayout = (FrameLayout) root.findViewById(R.id.passenger_progress_fragment);
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));

        // The loading footer stays attached while more pages may come; setHasMore(false) removes
        // it and nothing in this class adds it back.
        footerView = inflater.inflate(R.layout.loading_footer_view, null, false);
        listView.addFooterView(footerView);
        passengers = new ArrayList<>();
        // userInfo supplies the policyName given to every PersonListAdapter built here.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        // Registration lets onReloadRequested receive events; onDestroy unregisters.
        Bus.getDefault().register(this);
        return root;
    }

    @BusReceiver
    public void onReloadRequested(String parentTag) {
        // Events with any other tag are ignored; a matching one fetches the page in pageNumber.
        if (parentTag.equals(ContactListFragment.class.getName())) {
            loadPassengers();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the loading view again and rewinds to page 1 but does not fetch; a later reload event
     * does.
     */
    public void resetList(boolean selectFirst)
    {
        if (adapter != null) {
            passengers.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        this.selectFirst = selectFirst;
        showLoading(R.id.passenger_progress_fragment, ContactListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        pageNumber = 1;
    }


    public void refresh()
    {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPassengers()
    {
        // Holding loading true keeps onScroll from starting a second, overlapping request.
        loading = true;

        final LoadingFragment loadingFragment = getLoadingFragment();

        SearchPassengersRequest body = new SearchPassengersRequest();
        body.corpId = SharedPrefs.getCropId(getActivity().getApplicationContext());
        body.pageSize = 50;
        body.pageNumber = pageNumber;
        AccountApi.searchPassengers(body).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                // The reply can arrive after the fragment is detached; isAdded guards getString
                // and view access.
                if (isAdded()) {
                    if (response.results == null) {
                        loadingFragment.showTip(getString(R.string.tip_passenager_empty), false);
                    } else if (pageNumber == 1 && response.results.size() == 0) {
                        setHasMore(false);
                        loadingFragment.showTip(getString(R.string.tip_passenager_empty), false);

                    } else {
                        // More pages exist while this page is not the last and brought results:
                        // with totalPages 3, page 2 sets hasMore, while page 3 clears it and drops
                        // the footer.
                        if (response.totalPages != pageNumber && response.results.size() != 0) {
                            setHasMore(true);
                        } else {
                            setHasMore(false);
                        }
                        if (pageNumber == 1 && selectFirst == true) {
                            PassengerState.getInstance().passengers.add(response.results.get(0));
                            selectFirst = false;
                        }
                        passengers.addAll(response.results);
                        // A single page is indexed and sorted by initial letter; paged results are shown as they come.
                        if (response.totalPages == 1) {
                            // The whole single-page result is cached under its class name in
                            // ResponseCache.
                            ResponseCache.getInstance().putResponse(response.getClass().getName(), response);
                            new BuildIndexTask().execute();
                        } else {
                            bindAdapter();
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the page counter steps back so the next scroll asks for the same page
                // again; a failed first page instead stops paging.
                if (pageNumber > 1) {
                    pageNumber--;
                } else {
                    setHasMore(false);
                }
                loading = false;
                // A RequestErrorThrowable shows its own code and message; any other error shows
                // code 0 with an empty message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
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
     * Runs on the BuildIndexTask background thread and rebuilds indexLetters, displayItems and
     * titlePositions from scratch, so repeated calls do not pile up rows.
     */
    private void buildIndex()
    {
        sortedPassengers.clear();
        sortedPassengers.addAll(passengers);
        indexLetters.clear();
        displayItems.clear();
        titlePositions.clear();
        // Each new initial letter gets a title row ahead of its people.
        for (com.syvovio.android.business.account.PersonModel p : sortedPassengers) {
            // Uses userName when it is non-null and non-empty, otherwise fullENName; the letter is
            // the first character of StringUtils.getPinyinInitial's result, upper-cased.
            String name = p.userName != null && !p.userName.equals("") ? p.userName : p.fullENName;
            String nameFirstLetter = StringUtils.getPinyinInitial(name).substring(0, 1).toUpperCase();
            // The linear search keeps one entry per letter; the first person with a new letter
            // gets a title row placed just before them.
            if (indexLetters.size() != 0) {
                boolean exsist = false;
                for (String letter : indexLetters) {
                    if (letter.equals(nameFirstLetter)) {
                        exsist = true;
                        break;
                    }
                }
                if (!exsist) {
                    indexLetters.add(nameFirstLetter);
                    displayItems.add(createTitle(nameFirstLetter));
                }

            } else {
                indexLetters.add(nameFirstLetter);
                displayItems.add(createTitle(nameFirstLetter));
            }
            p.nameFirstLetter = nameFirstLetter;
            displayItems.add(p);
        }
        // Collections.sort is stable, so each title row stays ahead of its people. Example: Li
        // (L), Wang (W), Liu (L) give [L title, Li, W title, Wang, Liu], sorted to [L title, Li,
        // Liu, W title, Wang], with titlePositions [0, 3] and indexLetters [L, W].
        Collections.sort(displayItems, new NameComparator());
        Collections.sort(indexLetters);

        for (int index = 0; index < displayItems.size(); index++) {
            PersonModel p = displayItems.get(index);
            if (p.isTitle) {
                titlePositions.add(index);
            }
        }
        indexView.setIndexLetters(indexLetters);
    }

    /**
     * Clearing hasMore also removes the footer, so the list no longer shows a loading row.
     */
    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Refills the adapter with all fetched passengers, not just the new page, and attaches it only
     * on page 1; later pages update the already bound adapter.
     */
    private void bindAdapter()
    {
        if (adapter == null) {
            adapter = new PersonListAdapter(getActivity(), listMode, selectable, indexLetters, titlePositions, userInfo.policyName);
        }
        adapter.clear();
        adapter.addAll(passengers);

        if (pageNumber == 1) {
            listView.setAdapter(adapter);
        }
        // loading is released and the progress view hidden only while the fragment still has an
        // activity.
        if(getActivity() != null) {
            loading = false;
            hideProgress();
        }
    }

    /**
     * buildIndex runs off the main thread; showSortedList, which touches views, runs in
     * onPostExecute on the main thread.
     */
    class BuildIndexTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params)
        {
            buildIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            showSortedList();
        }
    }

    /**
     * Always builds a fresh adapter over displayItems, title rows included, and reveals the side
     * index that only this path shows.
     */
    private void showSortedList()
    {
        adapter = new PersonListAdapter(getActivity(), listMode, selectable, indexLetters, titlePositions, userInfo.policyName);
        adapter.addAll(displayItems);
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

    private com.syvovio.android.business.account.PersonModel createTitle(String letter)
    {
        com.syvovio.android.business.account.PersonModel person = new com.syvovio.android.business.account.PersonModel();
        person.isTitle = true;
        person.nameFirstLetter = letter;
        return person;
    }

    /**
     * Compares only nameFirstLetter, so people with the same letter keep their fetched order;
     * every item must have nameFirstLetter set, as buildIndex ensures.
     */
    class NameComparator implements Comparator<com.syvovio.android.business.account.PersonModel>
    {
        @Override
        public int compare(com.syvovio.android.business.account.PersonModel t1, com.syvovio.android.business.account.PersonModel t2)
        {
            return compareNames(t1, t2);
        }

        public int compareNames(PersonModel t1, PersonModel t2)
        {
            return t1.nameFirstLetter.compareTo(t2.nameFirstLetter);
        }
    }

    /**
     * Unregisters from both the default Bus and the application bus.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        MiutripApplication.getBus(getActivity()).unregister(this);
    }
}
