/*
 * Displays a list of trains in a RecyclerView, sorted by departure, and chooses between the
 * HIDEBOTTONBAR and SHOWBOTTONBAR strings for the Bus as the list scrolls. The host, which must be
 * a TrainListActivity, pushes data in. setPolicyResponse must come before the view is created, and
 * setTrainList, sortBy and applyFilter after it, since the adapter exists only from onViewCreated
 * on. setTrainList marks each train's first bookable seat, sorts the list in place and replaces
 * the adapter contents.
 */
package com.quaritia.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.enumtype.TrainSortEnum;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.train.activity.TrainListActivity;
import com.quaritia.android.train.adapter.TrainListAdapter;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.train.model.TrainDepartureComparator;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class TrainListFragment extends Fragment {
    public static final String TAG = "TrainListFragment";
    @Bind(R.id.list_view)
    RecyclerView recyclerView;
    /**
     * Created in onViewCreated; refresh checks it for null, but setTrainList, sortBy and
     * applyFilter dereference it directly, so they require the view to have been created.
     */
    TrainListAdapter adapter;
    /**
     * The same list object the caller passed to setTrainList, so seat marking and sorting change
     * the caller's list too. applyFilter hands this full list to the adapter.
     */
    ArrayList<TrainListModel> trainList;
    TrainConditionModel conditionModel;
    CorpPolicyResponse policyResponse;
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
                // Positive dy means the content moved toward later items. HIDEBOTTONBAR is chosen
                // unless the last item is fully visible: with 20 items and position 19 fully
                // shown, 20 - 1 equals 19 and SHOWBOTTONBAR is chosen. A dy of 0 or less always
                // yields SHOWBOTTONBAR.
                if (dy > 0) {
                    //向下滑
                    if (layoutManager.getItemCount() - 1 != layoutManager.findLastCompletelyVisibleItemPosition()) {
                        Bus.a().d("HIDEBOTTONBAR");
                    } else {
                        //刚好达到底部
                        Bus.a().d("SHOWBOTTONBAR");
                    }

                } else {
                    //向上滑
                    Bus.a().d("SHOWBOTTONBAR");
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The policy is read only here, so setPolicyResponse must be called before the view is
        // created for the adapter to receive it.
        adapter = new TrainListAdapter((TrainListActivity) getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setCorpPolicy(policyResponse);
    }

    /**
     * Empties the adapter but keeps trainList, so a later applyFilter still works from the last
     * full list.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clearTrains();
            adapter.notifyDataSetChanged();
        }
    }

    public void setTrainList(ArrayList<TrainListModel> list) {
        // A null list is replaced by an empty one, which updateList then shows as an empty
        // adapter.
        if (list != null) {
            trainList = list;
        } else {
            trainList = new ArrayList<>();
        }
        updateList();
    }

    private void updateList() {
        updateSelectedSeats(trainList);
        if (trainList != null) {

            // Sorting runs after seat marking and reorders the stored list in place before it is
            // handed to the adapter.
            Collections.sort(trainList, new TrainDepartureComparator());
            adapter.clearTrains();
            adapter.setTrains(trainList);
            adapter.notifyDataSetChanged();

        }
    }

    public void setConditionModel(TrainConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setPolicyResponse(CorpPolicyResponse policyResponse) {
        this.policyResponse = policyResponse;
    }

    public void sortBy(TrainSortEnum sortType) {
        TrainUtils.sortTrainList(adapter, sortType);
    }

    public void applyFilter(ArrayList departTimes, ArrayList trainCodes, ArrayList trainSeats) {
        adapter.applyFilter(departTimes, trainCodes, trainSeats, trainList);
    }

    /**
     * For each train, the first seat with seatBookable == 1 becomes model.seat and seatAvailable
     * is set; for seats flagged 0, 1, 1 the second seat is chosen. A train with no such seat,
     * including one with an empty seat list, gets seatAvailable false and seat null. Each model's
     * seats list must be non-null.
     */
    private void updateSelectedSeats(ArrayList<TrainListModel> trainList) {
        if (trainList == null || trainList.size() == 0) return;
        for (TrainListModel model : trainList) {
            boolean seatSelected = false;
            for (SeatModel seat : model.seats) {
                if (seat.seatBookable == 1) {
                    seatSelected = true;
                    model.seatAvailable = true;
                    model.seat = seat;
                    break;
                }
            }
            if (!seatSelected) {
                model.seatAvailable = false;
                model.seat = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
        Bus.a().b(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView once the view is torn down.
        ButterKnife.unbind(this);
    }
}
