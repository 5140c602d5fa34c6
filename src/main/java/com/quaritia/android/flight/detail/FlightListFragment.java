/*
 * Shows flight search results in a RecyclerView backed by FlightListAdapter and takes its data and
 * list state from a FlightListPresenter, which must be supplied through setDataManager before any
 * load, scroll or sort runs. Loading and errors are shown through a LoadingFragment found by the
 * tag "LoadingFragment". Both loading paths, refresh and reloadFlights (reached from onBusEvent),
 * run the presenter's getStopInfoRequest. On success they process the flights, hide the loading
 * view, fill the adapter and store the list as the presenter's allFlights. Scroll events drive an
 * automatic flight selection and pass bottom-bar visibility strings to Bus.
 */
package com.quaritia.android.flight.detail;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.enumtype.FlightSortEnum;
import com.quaritia.android.flight.adapter.FlightListAdapter;
import com.quaritia.android.flight.presenter.FlightListPresenter;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class FlightListFragment extends BaseFragment {

    public static final String TAG = "FlightListFragment";

    private RecyclerView recyclerView;
    private FlightListAdapter adapter;
    private FlightListPresenter dataManager;
    private MyLayoutManager layoutManager;
    private FlightListCallback callback;

    /**
     * Created with the looper of the thread that builds the fragment; reloadFlights queues a
     * message here so the check runs on a later turn of that looper rather than inline. When the
     * item count equals the last visible position plus one (for example, 6 items with position 5
     * last visible), the list ends on screen and the adapter is told to show all flights.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                adapter.showAllFlights();
            }
        }

        ;
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, and only while the presenter's showAll is set and no
                // filter is applied, the item three below the first fully visible one is selected;
                // with the first at 2 and 10 items, index 5 is below the bound 9, so selectFlight
                // gets 5 plus the visible range.
                if (newState == RecyclerView.SCROLL_STATE_IDLE                               // 屏幕停止滚动
                        && dataManager.showAll && !dataManager.filterApplied
                        ) {
                    FlightListAdapter adapter = (FlightListAdapter) recyclerView.getAdapter();
                    int index = layoutManager.findFirstCompletelyVisibleItemPosition() + 3;
                    // The bound excludes the final item as well as out-of-range positions.
                    if (index < layoutManager.getItemCount() - 1)                  //判断index是否越界
                        adapter.selectFlight(index
                                , layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down while the final item is not yet fully visible sends
                // BottomBar_Gone; scrolling up, a horizontal-only move or reaching the end sends
                // BottomBar_Visible.
                if (dy > 0
                        && layoutManager.getItemCount() - 1 != layoutManager.findLastCompletelyVisibleItemPosition()) {
                    Bus.a().d("BottomBar_Gone");
                } else {
                    Bus.a().d("BottomBar_Visible");
                }
            }
        });

        // Returning false leaves every touch event to the RecyclerView's own handling.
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
        // The adapter must exist before loadFlights, which resets its selection.
        adapter = new FlightListAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setAdapter(adapter);

        loadFlights();
        // Paired with the Bus call in onDestroy.
        Bus.a().a(this);
    }

    /**
     * Resets the selection and shows the loading view tagged with the class name, the same string
     * onBusEvent answers by calling reloadFlights.
     */
    public void loadFlights() {
        adapter.resetSelection();
        showLoading(R.id.flight_loading_fragment,FlightListFragment.class.getName(),ContextCompat.getColor(getActivity(),R.color.blue));
    }

    /**
     * Reloads behind a loading view tagged reFreshPrice and, on success, looks up the flight
     * matching flightKey among the presenter's filtered flights so it can be handed to the
     * callback; unlike reloadFlights, it leaves filterApplied as it is.
     */
    public void refresh(final String flightKey) {
        adapter.resetSelection();
        showLoading(R.id.flight_loading_fragment,"reFreshPrice",ContextCompat.getColor(getActivity(), R.color.blue));
        dataManager.getStopInfoRequest().b(new Action1<ArrayList<FlightListModel>>() {

            @Override
            public void call(ArrayList<FlightListModel> flights) {
                handleResult(flights);
            }

            public void handleResult(ArrayList<FlightListModel> flights) {
                // The response can arrive after the fragment has been detached; returning early
                // avoids touching views or resources that need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // A null or empty result shows the empty view and reports neither flights nor a
                // match to the callback.
                if (flights == null || flights.size() == 0) {
                    Bus.a().d("showEmptyView");
                    showEmptyView();
                    if (callback != null) {
                        callback.onLoaded(null, null);
                    }
                } else {
                    dataManager.processFlights(flights);
                    hideLoading();
                    // The adapter gets the full list, while the flightKey lookup below searches
                    // the filtered list.
                    adapter.setFlights(flights);
                    adapter.notifyDataSetChanged();
                    dataManager.allFlights = flights;
                    dataManager.getFilteredFlights();
                    FlightListModel flightListModel = dataManager.findFlight(dataManager.getFilteredFlights(), flightKey);
                    // The callback gets the matched flight, or null when flightKey matches none.
                    if (flightListModel != null && callback != null) {
                        callback.onLoaded(flights, flightListModel);
                    } else if (callback != null) {
                        callback.onLoaded(flights, null);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                // Request errors carry their own code and message; any other Throwable shows the
                // default message with code 0.
                if (throwable instanceof RequestErrorThrowable) {
                    Bus.a().d("showEmptyView");
                    RequestErrorThrowable rte = (RequestErrorThrowable) throwable;
                    showError(rte.getErrorCode(), rte.getMessage());
                } else {
                    Bus.a().d("showEmptyView");
                    showError(0, null);
                }
            }
        });
    }


    @BusReceiver
    public void onBusEvent(String msg) {

        // The class-name string triggers a full reload, while getStopInfo only redraws the rows
        // with the current data; other strings are ignored.
        if (msg.equals(FlightListFragment.class.getName())) {
            reloadFlights();
        } else if (msg.equals("getStopInfo")) {
            adapter.notifyDataSetChanged();
        }

    }

    private interface FlightListCallback {
        void onLoaded(ArrayList<FlightListModel> flights, FlightListModel beforeFlight);
    }


    /**
     * Returns the presenter's isRoundTrip flag directly.
     */
    public boolean hasMoreData() {
        return dataManager.isRoundTrip;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }


    private void reloadFlights() {

        // Clears the current rows and resets filterApplied, which re-enables the scroll-idle
        // selection when showAll is also set.
        adapter.clearFlights();
        dataManager.filterApplied = false;
        dataManager.getStopInfoRequest().b(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flights) {
                handleResult(flights);
            }

            public void handleResult(ArrayList<FlightListModel> flights) {


                if (!isAdded()) {
                    return;
                }
                // An empty result shows the empty view only; unlike refresh, no callback is made.
                if (flights == null || flights.size() == 0) {
                    Bus.a().d("showEmptyView");
                    showEmptyView();
                } else {
                    dataManager.processFlights(flights);
                    hideLoading();
                    adapter.setFlights(flights);
                    adapter.notifyDataSetChanged();
                    dataManager.allFlights = flights;
                    // Sent after the adapter holds the new data, so the handler's fits-on-screen
                    // check uses the new item count.
                    Message message = new Message();
                    handler.sendMessage(message);

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                Log.e("3131", "showErrorView");
                if (!isAdded()) {
                    return;
                }
                if (throwable instanceof RequestErrorThrowable) {
                    Bus.a().d("showEmptyView");
                    RequestErrorThrowable rte = (RequestErrorThrowable) throwable;
                    showError(rte.getErrorCode(), rte.getMessage());
                } else {
                    Bus.a().d("showEmptyView");
                    showError(0, null);
                }
            }
        });
    }


    /**
     * A blank message is replaced by the default error text; if no LoadingFragment is present,
     * nothing is shown.
     */
    private void showError(int errorCode, String message) {
        if (StringHelper.isEmpty(message)) {
            message = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showError(errorCode, message, false);
        }
    }

    public void showEmptyView() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showEmpty(getString(R.string.flight_empty_msg), false);
        }
    }

    @Override
    public void hideLoading() {

        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if (loadingFragment.isAdded()) {
                // commitAllowingStateLoss keeps the removal from throwing if the activity has
                // already saved its state.
                getFragmentManager().beginTransaction().setCustomAnimations(-1, R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }


    public void setDataManager(FlightListPresenter dataManager) {
        this.dataManager = dataManager;
    }

    public void sortFlights(FlightSortEnum category) {

        // Sorts the list the adapter currently holds, so whatever subset it shows is kept.
        ArrayList<FlightListModel> allFlights = adapter.getFlights();

        allFlights = dataManager.sortFlights(allFlights, category);
        adapter.setFlights(allFlights);
        adapter.notifyDataSetChanged();

    }

    /**
     * 对当前的航班列表重新排序
     */
    public void resortFlights(FlightSortEnum category) {
        // Starts from the presenter's filtered flights rather than the adapter's list, so the list
        // shown afterwards is the filtered set, whatever the adapter held before.
        ArrayList<FlightListModel> filteredFlights = dataManager.getFilteredFlights();
        filteredFlights = dataManager.sortFlights(filteredFlights, category);
        adapter.setFlights(filteredFlights);
        adapter.notifyDataSetChanged();
    }

    public void clearList() {
        // Calls only resetSelection on the adapter.
        adapter.resetSelection();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();

    }

}
