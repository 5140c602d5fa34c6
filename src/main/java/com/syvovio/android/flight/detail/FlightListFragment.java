/*
 * Displays the flight list in a RecyclerView and drives its loading, empty and error states, with
 * sorting done through a FlightListPresenter the host supplies with setPresenter. loadList only
 * resets the selection and shows a loading fragment under this class's name; the fetch itself runs
 * in reloadList when that same name arrives at onBusEvent. refreshPrices fetches directly, stores
 * the result in the presenter and reports a default flight found by key. Both fetch paths pass the
 * list through presenter.prepareFlights into the adapter, and the scroll callbacks use the
 * presenter's lazy-load flags to decide when to call the adapter's selectTimeRange.
 */
package com.syvovio.android.flight.detail;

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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.enumtype.FlightSortEnum;
import com.syvovio.android.flight.adapter.FlightListAdapter;
import com.syvovio.android.flight.presenter.FlightListPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * <p/>
 * A simple {@link Fragment} subclass.
 * 航班列表
 */
public class FlightListFragment extends BaseFragment {

    public static final String TAG = "FlightListFragment";

    private RecyclerView recyclerView;
    private FlightListAdapter adapter;
    private FlightListPresenter presenter;

    private MyLayoutManager layoutManager;

    /**
     * 加载完成后的监听
     */
    private OnListLoadedListener resultListener;

    /**
     * Receives the full list plus the flight matched by key, with null for the flight when no
     * match exists and null for both when the list was empty.
     */
    private interface OnListLoadedListener {
        void onListLoaded(ArrayList<FlightListModel> flightList, FlightListModel defaultFlight);
    }

    // shows all flights once the last item is visible
    public Handler handler = new Handler() {
        // Runs after reloadList fills the adapter: when the last visible position plus one equals
        // the item count, the whole list fits on screen, so the adapter shows every flight.
        // Example: with 12 items and index 11 visible, 11 + 1 = 12 triggers it; with index 8
        // visible it does not.
        public void handleMessage(Message msg) {
            if (adapter.getItemCount() == (layoutManager.findLastVisibleItemPosition() + 1)) {
                adapter.showAllFlights();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.flight_list_fragment, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
        // Kept in a field because the scroll listener and the handler query its visible positions.
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling has stopped and the presenter allows lazy loading that
                // has not finished; the presenter must already be set or this throws.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && presenter.lazyLoadEnabled && !presenter.lazyLoadFinished) {
                    FlightListAdapter adapter = (FlightListAdapter) recyclerView.getAdapter();
                    // Looks three rows past the first fully visible one; example: first fully
                    // visible 5 gives 8, and with 20 items 8 < 19, so selectTimeRange runs with 8,
                    // 5 and the last fully visible index. Near the end of the list the call is
                    // skipped.
                    int lastVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition() + 3;
                    if (lastVisibleItem < (layoutManager.getItemCount() - 1)) {
                        adapter.selectTimeRange(lastVisibleItem,
                                layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down while the final item is not yet fully visible sends
                // BottomBar_Gone; every other scroll sends BottomBar_Visible. With 20 items and
                // index 19 fully visible, even a downward scroll gives Visible.
                if (dy > 0 && layoutManager.getItemCount() - 1 != layoutManager.findLastCompletelyVisibleItemPosition()) {
                    Bus.a().d("BottomBar_Gone");
                } else {
                    Bus.a().d("BottomBar_Visible");
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadList, which calls resetSelection on it.
        adapter = new FlightListAdapter(getActivity().getApplicationContext(), this);
        recyclerView.setAdapter(adapter);
        loadList();
        // onDestroy passes this same fragment to Bus.a().b.
        Bus.a().a(this);
    }

    public void loadList() {
        adapter.resetSelection();
        // The key given to showLoading is this class's name, the same string onBusEvent compares
        // against to run reloadList.
        showLoading(R.id.flight_loading_fragment, FlightListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
    }

    public void refreshPrices(final String key) {
        adapter.resetSelection();
        // This key matches neither case in onBusEvent, so the fetch is started directly below
        // instead.
        showLoading(R.id.flight_loading_fragment, "reFreshPrice",
                ContextCompat.getColor(getActivity(), R.color.blue));
        presenter.loadFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flightListModels) {
                onLoaded(flightListModels);
            }

            public void onLoaded(ArrayList<FlightListModel> flightList) {
                // Skips all work once the fragment is detached, since getString and the fragment
                // manager need an attached fragment.
                if (!isAdded()) return;

                // Null and empty results take the same branch, and the listener receives null for
                // both arguments.
                if (flightList == null || flightList.size() == 0) {
                    Bus.a().d("showEmptyView");
                    showEmptyView();

                    if (resultListener != null)
                        resultListener.onListLoaded(null, null);

                    return;
                }

                presenter.prepareFlights(flightList);

                //关闭loading
                hideLoading();

                adapter.setFlightList(flightList);
                adapter.notifyDataSetChanged();

                // Only this path stores the list as presenter.allFlights.
                presenter.allFlights = flightList;
                presenter.filterFlights();

                // The key is looked up among the filtered flights, not the raw list, so a flight
                // hidden by the filter gives null.
                FlightListModel defFlight = presenter.findFlight(presenter.filterFlights(), key);
                //通知
                if (defFlight != null && resultListener != null) {
                    resultListener.onListLoaded(flightList, defFlight);
                } else if (resultListener != null) {
                    resultListener.onListLoaded(flightList, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                if (!isAdded()) return;
                // Only RequestErrorThrowable produces an error message; any other throwable leaves
                // the loading view showing and the listener uncalled.
                if (e instanceof RequestErrorThrowable) {
                    Bus.a().d("showEmptyView");
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    showLoadingError(error.getErrorCode(), error.getMessage());
                }
            }
        });
    }

    @BusReceiver
    public void onBusEvent(String key) {
        // Keys other than these two are ignored.
        if (key.equals(FlightListFragment.class.getName())) {
            reloadList();
        } else if (key.equals("getStopInfo")) {
            // Stop details are redrawn by rebinding the whole list.
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isLoadingDone() {
        // Reads the presenter's flag, so the presenter must be set before this is called.
        return presenter.loadingDone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
        MiutripApplication.getBus(getActivity()).a(this);
    }

    /**
     * Unlike refreshPrices, this path neither sets presenter.allFlights nor notifies
     * resultListener.
     */
    private void reloadList() {
        adapter.clearFlights();
        // Resetting the flag lets the scroll listener call selectTimeRange again for the new list.
        presenter.lazyLoadFinished = false;

        presenter.loadFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flightListModels) {
                onLoaded(flightListModels);
            }

            public void onLoaded(ArrayList<FlightListModel> flightList) {
                if (!isAdded()) return;

                if (flightList == null || flightList.size() == 0) {
                    Bus.a().d("showEmptyView");
                    showEmptyView();
                    return;
                }

                presenter.prepareFlights(flightList);

                //关闭loading
                hideLoading();

                adapter.setFlightList(flightList);
                adapter.notifyDataSetChanged();

                android.os.Message msg = new android.os.Message();
                // An empty message is enough because handleMessage ignores its content; sending it
                // makes the visibility check run on a later turn of the message queue rather than
                // inside this callback.
                handler.sendMessage(msg);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {
                Log.e("3131", "showErrorView");
                if (!isAdded()) return;
                if (e instanceof RequestErrorThrowable) {
                    Bus.a().d("showEmptyView");
                    RequestErrorThrowable error = (RequestErrorThrowable) e;
                    showLoadingError(error.getErrorCode(), error.getMessage());
                }
            }
        });
    }

    private void showLoadingError(int errorCode, String errorMsg) {

        // A null or blank message is replaced with the default error text before display.
        if (StringUtils.isBlank(errorMsg)) errorMsg = getString(R.string.defalut_error_msg);
        // This method, showEmptyView and hideLoading all look up the loading fragment by the tag
        // LoadingFragment and do nothing when none is present.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showError(errorCode, errorMsg, false);
        }
    }

    public void showEmptyView() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showMessage(getString(R.string.flight_empty_msg), false);
        }
    }

    @Override
    public void hideLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if (loadingFragment.isAdded()) {
                // The removal fades out, and commitAllowingStateLoss lets it run even after the
                // activity state has been saved, where commit would throw.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(-1, R.animator.fade_out)
                        .remove(loadingFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void setPresenter(FlightListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 对航班做排序操作
     */
    public void sortFlights(FlightSortEnum sort) {
        // Sorts only what the adapter currently holds.
        adapter.setFlightList(presenter.sortFlights(adapter.getFlightList(), sort));
        adapter.notifyDataSetChanged();
    }

    public void sortAllFlights(FlightSortEnum sort) {
        // Starts from presenter.filterFlights() instead, so flights the adapter was not showing
        // can come back, in the new order.
        adapter.setFlightList(presenter.sortFlights(presenter.filterFlights(), sort));
        adapter.notifyDataSetChanged();
    }

    public void clearAdapter() {
        // Only resets the adapter's selection; the flight list itself is kept.
        adapter.resetSelection();
    }


    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

}
