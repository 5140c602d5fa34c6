/*
 * Shows a list of trains in a RecyclerView and keeps it in departure-time order. setTrainList
 * stores the given list, marks each train's first bookable seat, sorts it with
 * DepartTimeComparator and hands it to the adapter. sortTrains and filterTrains then work through
 * the same adapter. Scrolling posts HIDEBOTTONBAR or SHOWBOTTONBAR events on the bus. The adapter
 * only exists after onViewCreated, so the list methods other than clearTrains depend on the view
 * having been created.
 */
package com.syvovio.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.train.SeatModel;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.enumtype.TrainSortEnum;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.train.activity.TrainListActivity;
import com.syvovio.android.train.adapter.TrainListAdapter;
import com.syvovio.android.train.model.DepartTimeComparator;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class TrainListFragment extends Fragment{

    public static final String TAG = "TrainListFragment";
    RecyclerView listView;
    TrainListAdapter adapter;
    TrainConditionModel conditionModel;
    /**
     * Holds the caller's list itself, not a copy, so the sort in refreshList also reorders the
     * caller's list.
     */
    ArrayList<TrainListModel> trainList;
    MyLayoutManager layoutManager;
    CorpPolicyResponse policy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_list_fragment, container, false);
        ButterKnife.bind(this, view);
        listView = (RecyclerView) view.findViewById(R.id.list_view);
        layoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(layoutManager);

        // The bar is hidden only while scrolling down (dy > 0) and the last item is not yet fully
        // visible. For example, with 10 items and position 9 completely visible, 9 == 10 - 1, so
        // SHOWBOTTONBAR is posted even while moving down.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0 &&
                    layoutManager.getItemCount()-1 != layoutManager.findLastCompletelyVisibleItemPosition()){
                    Bus.a().d("HIDEBOTTONBAR");
                }else{
                    Bus.a().d("SHOWBOTTONBAR");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here and not in onCreateView, so refreshList, sortTrains and
        // filterTrains need this method to have run first.
        adapter = new TrainListAdapter((TrainListActivity) getActivity());
        listView.setAdapter(adapter);
        // The policy reaches the adapter only at this point, so setPolicy has to be called before
        // the view is created to take effect.
        adapter.setPolicy(policy);
    }

    public void clearTrains() {
        if (adapter != null) {
            adapter.clearTrains();
            adapter.notifyDataSetChanged();
        }
    }

    public void setTrainList(ArrayList<TrainListModel> trains) {
        if (trains != null) {
            // Replacing null with an empty list lets refreshList clear the adapter instead of
            // leaving an old list showing.
            trainList = trains;
        } else {
            trainList = new ArrayList<>();
        }
        refreshList();
    }

    private void refreshList() {
        // 首先更新是否能够预订的标志
        updateSeatBookable(trainList);

        if (trainList != null) {
            // 按默认的发车时间排列
            Collections.sort(trainList, new DepartTimeComparator());
            // Cleared first so that setTrains starts from an empty adapter rather than adding to
            // the old trains.
            adapter.clearTrains();
            adapter.setTrains(trainList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setPolicy(CorpPolicyResponse policy) {//差标--公司政策
        this.policy = policy;
    }

    public void sortTrains(TrainSortEnum type) {
        // Sorting works on the trains already held by the adapter; the fragment's trainList order
        // is not used here.
        TrainUtils.sortTrainList(adapter, type);
    }

    public void filterTrains(ArrayList trainChecked,
                             ArrayList seatChecked,
                             ArrayList stationChecked) {
        // Filters are applied against the full trainList, so each call starts from every train and
        // not from the result of an earlier filter.
        adapter.applyFilters(trainChecked, seatChecked, stationChecked,
                trainList);
    }

    private void updateSeatBookable(ArrayList<TrainListModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (TrainListModel model : list) {
            boolean hasCanBook = false;
            // Only the first seat with seatBookable == 1 is recorded. For example, seats with
            // flags [0, 1, 1] give the second seat as firstCanBookingSeat.
            for (SeatModel seatModel : model.seats) {
                if (seatModel.seatBookable == 1) {//bookable
                    model.hasSeatCanBooking = true;
                    model.firstCanBookingSeat = seatModel;
                    hasCanBook = true;
                    break;
                }
            }
            // Resets both fields, so a train whose seats are no longer bookable does not keep
            // values from an earlier list.
            if (!hasCanBook) {
                model.hasSeatCanBooking = false;
                model.firstCanBookingSeat = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
        Bus.a().b(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, once the view is gone.
        ButterKnife.unbind(this);
    }


}
