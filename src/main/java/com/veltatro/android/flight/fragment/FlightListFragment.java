/*
 * Displays search results in a RecyclerView through FlightListAdapter, while the
 * FlightListPresenter held in controller does the searching, processing, filtering and sorting.
 * Results arrive by subscribing to controller.searchFlights(). On a non-empty list, the controller
 * processes it, the loading fragment is removed and the adapter is refilled. On an empty list or
 * an error, a "showEmptyView" event is posted on the default Bus and the loading fragment found by
 * tag shows a message. The fragment also listens on that Bus: its own class name triggers
 * reloadFlights, "getStopInfo" redraws the list, and scrolling posts bottom-bar visibility events.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.enumtype.FlightSortEnum;
import com.veltatro.android.flight.adapter.FlightListAdapter;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Shows the flight list. setController must be called before the view is created, because the
 * scroll listener, isRoundTrip and the reloads all use controller.
 */
public class FlightListFragment extends BaseFragment {
    public static final String TAG = "FlightListFragment";

    private RecyclerView recyclerView;
    private FlightListPresenter controller;
    private FlightListAdapter adapter;
    private MyLayoutManager layoutManager;

    // Shows all flights once the last item has become visible
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The last item is visible when its position plus one equals the item count; for
            // example, 12 items with last visible position 11. Otherwise the message is ignored.
            // The Handler is built without an explicit Looper, so it runs on the thread that
            // creates the fragment.
            if (adapter.getItemCount() == 1 + layoutManager.findLastVisibleItemPosition()) {
                adapter.showAllFlights();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.flight_list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        // The layout manager is kept in a field because the scroll listener and the handler both
        // query its visible positions.
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-selection runs only when scrolling stops, after the initial load and while
                // no filter is active; reloadFlights clears filterActive so that it works again
                // after a reload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && controller.initialLoad && !controller.filterActive) {
                    FlightListAdapter flightAdapter = (FlightListAdapter) recyclerView.getAdapter();
                    // Targets the row three below the first fully visible one and skips rows near
                    // the end: if the first fully visible row is 5, the target is 8, which is
                    // selected only when the list holds at least 10 items, since 8 must be below
                    // count minus 1.
                    int targetPosition = layoutManager.findFirstCompletelyVisibleItemPosition() + 3;

                    if (targetPosition < layoutManager.getItemCount() - 1) {
                        flightAdapter.selectPosition(targetPosition, layoutManager.findFirstCompletelyVisibleItemPosition(),
                                layoutManager.findLastCompletelyVisibleItemPosition());
                    }
                }

            }

            // Hides the bottom bar while scrolling down, unless the end of the list is reached
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    // Scrolling down with the last item fully visible still posts Visible; a dy of
                    // zero or an upward scroll always posts Visible.
                    if (layoutManager.getItemCount() - 1 != layoutManager.findLastCompletelyVisibleItemPosition()) {
                        Bus.getDefault().post("BottomBar_Gone");
                    } else {
                        Bus.getDefault().post("BottomBar_Visible");
                    }
                } else {
                    Bus.getDefault().post("BottomBar_Visible");
                }
            }
        });
        // Returning false leaves every touch to the RecyclerView's own handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here and receives this fragment; loadFlights needs it to exist,
        // and the Bus is registered only afterwards, so no event can reach onBusEvent before the
        // adapter is set.
        adapter = new FlightListAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setAdapter(adapter);

        loadFlights();
        Bus.getDefault().register(this);
    }

    private interface OnFlightsLoadedListener {
        void onFlightsLoaded(ArrayList<FlightListModel> flightList, FlightListModel targetFlight);
    }

    public void loadFlights() {
        // Does not query the controller; it empties the adapter and shows the loading fragment,
        // passing this class's name, which is the same string onBusEvent treats as a reload
        // request.
        adapter.reset();

        showLoading(R.id.flight_loading_fragment, FlightListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * Re-runs the search and, once results arrive, stores them as controller.visibleFlights and
     * looks up flightNumber among the flights that controller.applyFilter() returns. The listener
     * gets the full list with the match, or with null when nothing matches.
     */
    public void reloadPrice(final String flightNumber) {
        adapter.reset();
        showLoading(R.id.flight_loading_fragment, "reFreshPrice", ContextCompat.getColor(getActivity(), R.color.blue));
        controller.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> l) {
                onLoaded(l);
            }

            public void onLoaded(ArrayList<FlightListModel> flightList) {
                // Results can arrive after the fragment is detached; isAdded stops work that needs
                // an attached fragment, such as getString or getFragmentManager.
                if (isAdded()) {
                    if (flightList != null && flightList.size() != 0) {
                        controller.processFlights(flightList);
                        hideLoading();

                        adapter.setFlightList(flightList);
                        adapter.notifyDataSetChanged();
                        controller.visibleFlights = flightList;

                        controller.applyFilter();
                        FlightListModel selectedFlight = controller.findFlight(controller.applyFilter(), flightNumber);
                        if (selectedFlight != null && listener != null) {
                            listener.onFlightsLoaded(flightList, selectedFlight);
                        } else {
                            if (listener != null)
                                listener.onFlightsLoaded(flightList, null);
                        }
                    } else {
                        // On an empty result, the Bus event is posted, the empty message is shown
                        // and the listener receives two nulls.
                        Bus.getDefault().post("showEmptyView");
                        showEmptyView();
                        if (listener != null) {
                            listener.onFlightsLoaded(null, null);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (isAdded()) {
                    // A RequestErrorThrowable shows its message; other throwables the default one.
                    if (e instanceof RequestErrorThrowable) {
                        Bus.getDefault().post("showEmptyView");
                        RequestErrorThrowable ftError = (RequestErrorThrowable) e;
                        showLoadingError(ftError.getErrorCode(), ftError.getMessage());
                    } else {
                        Bus.getDefault().post("showEmptyView");
                        showLoadingError(0, null);
                    }
                }
            }
        });
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Every String posted on the default Bus arrives here, including the ones this fragment
        // posts itself; those match neither branch and are ignored.
        if (event.equals(FlightListFragment.class.getName())) {
            reloadFlights();
        } else if (event.equals("getStopInfo")) {
            adapter.notifyDataSetChanged();
        }
    }

    private OnFlightsLoadedListener listener;

    public boolean isRoundTrip() {
        return controller.isRoundTrip;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, events posted on the Bus no longer reach this fragment.
        Bus.getDefault().unregister(this);
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    private void reloadFlights() {
        // Clears the adapter's flights and the filter flag before searching, so the reload shows
        // the unfiltered results and idle-scroll selection resumes.
        adapter.clearFlights();
        controller.filterActive = false;
        controller.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flightListModels) {
                onLoaded(flightListModels);
            }

            public void onLoaded(ArrayList<FlightListModel> flightList) {
                if (isAdded()) {
                    if (flightList != null && flightList.size() != 0) {
                        controller.processFlights(flightList);
                        hideLoading();

                        adapter.setFlightList(flightList);
                        adapter.notifyDataSetChanged();

                        // Once the list is set, a message asks the handler to show all flights if
                        // the last item is already visible, for example when the whole list fits
                        // on screen.
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    } else {
                        Bus.getDefault().post("showEmptyView");
                        showEmptyView();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                Log.e("3131", "showErrorView");
                if (isAdded()) {
                    // A RequestErrorThrowable supplies both code and message; anything else gives
                    // code 0 and no message.
                    if (e instanceof RequestErrorThrowable) {
                        Bus.getDefault().post("showEmptyView");
                        RequestErrorThrowable ftError = (RequestErrorThrowable) e;
                        showLoadingError(ftError.getErrorCode(), ftError.getMessage());

                    } else {
                        Bus.getDefault().post("showEmptyView");
                        showLoadingError(0, null);
                    }
                }
            }
        });
    }

    private void showLoadingError(int errorCode, String msg) {
        // When StringUtils.isEmpty reports the message empty, the default error text is used;
        // without a fragment tagged "LoadingFragment", nothing is shown.
        if (StringUtils.isEmpty(msg)) {
            msg = getString(R.string.defalut_error_msg);
        }

        Fragment f = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (f != null) {
            LoadingFragment lf = (LoadingFragment) f;
            lf.showError(errorCode, msg, false);
        }
    }

    public void showEmptyView() {
        // Has no effect unless a fragment tagged "LoadingFragment" exists; that fragment then
        // shows the empty-list text.
        Fragment f = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (f != null) {
            LoadingFragment lf = (LoadingFragment) f;
            lf.showMessage(getString(R.string.flight_empty_msg), false);
        }
    }

    @Override
    public void hideLoading() {
        // Removes the loading fragment with a fade-out exit animation, and only while it is still
        // added; commitAllowingStateLoss lets the removal go through even after the activity state
        // has been saved.
        Fragment f = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (f != null) {
            LoadingFragment lf = (LoadingFragment) f;
            if (lf.isAdded()) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(-1, R.animator.fade_out)
                        .remove(lf)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void setController(FlightListPresenter controller) {
        this.controller = controller;
    }

    public void sortAdapterFlights(FlightSortEnum sortEnum) {
        // Re-sorts exactly what the adapter currently holds.
        adapter.setFlightList(controller.sortFlights(adapter.getFlightList(), sortEnum));
        adapter.notifyDataSetChanged();
    }

    public void sortCachedFlights(FlightSortEnum sortEnum) {
        // Sorts the list that controller.applyFilter() returns, so the filter is applied again
        // before sorting, then replaces the adapter's contents with it.
        adapter.setFlightList(controller.sortFlights(controller.applyFilter(), sortEnum));
        adapter.notifyDataSetChanged();
    }

    public void clearAdapter() {
        adapter.reset();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
