/*
 * Shows a list of trains in a RecyclerView and keeps it in step with a search. The host calls
 * setTrainList, which marks each train's first bookable seat, sorts the trains with
 * TrainDepartureComparator and loads them into a TrainListAdapter. sortTrains and filterTrains
 * hand the work to TrainPolicyHelper and the adapter. Scrolling posts bus events that show or hide
 * the bottom bar. The adapter is created in onViewCreated, so setCorpPolicy must come before that
 * and the list methods must come after it.
 */
package com.veltatro.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.enumtype.TrainSortEnum;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.train.adapter.TrainListAdapter;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.train.model.TrainDepartureComparator;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class TrainListFragment extends Fragment {
    public final static String TAG = "TrainListFragment";

    RecyclerView recyclerView;

    TrainListAdapter adapter;

    TrainConditionModel conditionModel;

    /**
     * The list last passed to setTrainList, never null once that has run, and sorted in place.
     * filterTrains passes it to the adapter as the list to filter.
     */
    ArrayList<TrainListModel> trainList;

    CorpPolicyResponse corpPolicy;

    MyLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_list_fragment, container, false);

        ButterKnife.bind(this, view);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the bar only while scrolling down and the last item is not fully visible.
                // Example: with 10 items, if position 9 is completely visible then 9 == 10 - 1, so
                // even a downward scroll posts the show event.
                if(dy > 0
                        && layoutManager.getItemCount() - 1 != layoutManager.findLastCompletelyVisibleItemPosition()) {
                    Bus.getDefault().post("HIDEBOTTONBAR");
                }
                else {
                    Bus.getDefault().post("SHOWBOTTONBAR");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists only from here on, and refreshList, sortTrains and filterTrains use
        // it without a null check. The cast needs the host to be a TrainListActivity.
        adapter = new TrainListAdapter((TrainListActivity) getActivity());
        recyclerView.setAdapter(adapter);

        // The policy reaches the adapter only at this point, so a later setCorpPolicy call does
        // not change what the adapter holds.
        adapter.setPolicy(corpPolicy);

    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null argument becomes an empty list, so refreshList still clears the adapter and shows
     * nothing.
     */
    public void setTrainList(ArrayList<TrainListModel> trains) {
        if (trains != null) {
            this.trainList = trains;
        }
        else {
            this.trainList = new ArrayList<>();
        }
        refreshList();
    }

    private void refreshList() {
        updateSeatFlags(trainList);
        if (trainList != null) {
            // Sorts the caller's own list object, because trainList is the same reference the
            // caller passed in.
            Collections.sort(trainList, new TrainDepartureComparator());
            adapter.clear();
            adapter.setModels(trainList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setCorpPolicy(CorpPolicyResponse corpPolicy) {
        this.corpPolicy = corpPolicy;
    }

    public void sortTrains(TrainSortEnum sortEnum) {
        TrainPolicyHelper.sortTrainList(adapter, sortEnum);
    }

    public void filterTrains(ArrayList options,
                          ArrayList startStations,
                          ArrayList endStations) {
        adapter.applyFilters(options, startStations, endStations, trainList);
    }

    /**
     * For each train, the first seat whose seatBookable is 1 becomes seatDetail and the train is
     * marked selected. Example: seats with values 0, 1, 1 pick the second seat. A train with no
     * bookable seat, or an empty seat list, is unselected and its seatDetail is set to null.
     */
    private void updateSeatFlags(ArrayList<TrainListModel> list) {
        if (list != null && list.size() != 0) {
            for (TrainListModel item : list) {
                boolean flag =false;
                for (SeatModel s : item.seats) {
                    if (s.seatBookable == 1) {
                        item.isSelected = true;
                        item.seatDetail = s;
                        flag = true;
                        break;
                    }
                }
                if (flag == false) {
                    item.isSelected = false;
                    item.seatDetail = null;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher so that it is tracked
        // after destruction.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ButterKnife.bind made in onCreateView once the view is gone.
        ButterKnife.unbind(this);
    }
}
