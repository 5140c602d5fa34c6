/*
 * Lets the user drill down through a cost center tree, with a breadcrumb row of entered groups
 * above a list of the current group's children. After showLoading, a String event equal to TAG
 * triggers loadGroups. loadGroups fetches the type-1 cost centers into allModels, seeds the
 * breadcrumb with a synthetic home entry of id 0 and lists the top-level children. A child is
 * matched to its parent when its CostCenterGradeId equals the parent's CostCenterListId.
 * Selections are posted on the default Bus and return through onModelSelected.
 */
package com.veltatro.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.CostCenterRequest;
import com.veltatro.android.business.comm.CostCenterTagResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.adapter.CostCenterAdapter;
import com.veltatro.android.common.adapter.GroupAdapter;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.common.base.BaseHolder;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.widget.AutoNextLineLayoutManager;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ApprovalGroupFragment extends BaseFragment {

    private static final String TAG = "ApprovalGroupFragment";

    @Bind(R.id.group_list) RecyclerView mGroupsRecycler;
    @Bind(R.id.show_all_btn) View mBtnShowAll;
    @Bind(R.id.group_detail_list) RecyclerView mGroupDetailRecycler;

    /**
     * Adapter for the breadcrumb row; refreshGroups gives it selectedGroups.
     */
    private GroupAdapter groupAdapter;
    private CostCenterAdapter detailAdapter;
    /**
     * Breadcrumb trail from the home entry to the group being viewed; after a successful load,
     * index 0 is the home entry, and breadcrumb taps never remove it.
     */
    private ArrayList<GetCostCenterModel> selectedGroups;
    /**
     * Every cost center from the last successful load in one flat list. findChildModels scans it,
     * so it must be set before any detail refresh.
     */
    private ArrayList<GetCostCenterModel> allModels;
    /**
     * The current selection, handed to detailAdapter; it is updated by taps here and by
     * GetCostCenterModel events from the bus.
     */
    private GetCostCenterModel selectedModel;

    private UserInfoResponse userInfo;
    /**
     * Starts folded in onViewCreated; showAllGroup expands it.
     */
    private AutoNextLineLayoutManager nextLineLayoutManager;


    private BaseHolder holder;
    /**
     * Kept so that onDestroyView can cancel a load that is still running.
     */
    private Subscription loadSubscription;


    @OnClick(R.id.show_all_btn)
    public void showAllGroup() {
        // Expands the folded breadcrumb lines, then notifies the adapter so the rows are laid out
        // again.
        nextLineLayoutManager.showAllLines();
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.approval_group_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so bus events reach this fragment only
        // while its view exists.
        Bus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
        selectedGroups = new ArrayList<>();

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupDetailRecycler.setLayoutManager(layoutManager);
        detailAdapter = new CostCenterAdapter(getActivity());
        detailAdapter.setClickListener(new CostCenterAdapter.CostCenterClickListener() {
            @Override
            public void onGroupClicked(GetCostCenterModel model) {
                // A tap on an entry that has no children does nothing in this listener.
                ArrayList<GetCostCenterModel> children = findChildModels(model);
                if (children.size() > 0) {
                    // Entering a group appends it to the trail, makes it the selection and posts
                    // it, then redraws the breadcrumb and the group's children.
                    selectedGroups.add(model);
                    selectedModel = model;
                    Bus.getDefault().post(selectedModel);
                    refreshGroups(model);
                }
            }
        });
        detailAdapter.setSelectListener(new CostCenterAdapter.CostCenterSelectListener() {
            @Override
            public void onSelected(GetCostCenterModel model) {
                selectedModel = model;
                Bus.getDefault().post(selectedModel);
            }
        });
        mGroupDetailRecycler.setAdapter(detailAdapter);

        // The layout manager receives the display width from the window manager.
        nextLineLayoutManager = new AutoNextLineLayoutManager(getActivity(),
                getActivity().getWindowManager().getDefaultDisplay().getWidth());
        nextLineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        nextLineLayoutManager.foldLines();
        mGroupsRecycler.setLayoutManager(nextLineLayoutManager);
        groupAdapter = new GroupAdapter(getActivity());
        groupAdapter.setClickListener(new GroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(GetCostCenterModel model) {
                // The home entry has id 0 and is never posted as a selection; tapping it only goes
                // back to the top-level list.
                if (model.CostCenterListId != 0) {
                    selectedModel = model;
                    Bus.getDefault().post(selectedModel);
                }
                // Entries after the tapped breadcrumb are removed from the end backwards. For
                // example, with [home, A, B, C] and A tapped at index 1, indices 3 and 2 are
                // removed, leaving [home, A]. Index 0 always survives because the loop stops at i
                // > 0, and an index of -1 trims everything except index 0.
                int positionStart = selectedGroups.indexOf(model);
                for (int i = selectedGroups.size()-1; i > 0; i--) {
                    if (i > positionStart) {
                        selectedGroups.remove(i);
                    } else {
                        break;
                    }
                }
                refreshGroups(model);
            }
        });
        mGroupsRecycler.setAdapter(groupAdapter);

        // This only shows the loading view; the request starts when onReloadRequested receives
        // this TAG.
        showLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    private void loadGroups() {

        CostCenterRequest request = new CostCenterRequest();
        request.corpId = PrefsStore.getCropId(getActivity());
        // Asks for type 1 with no uid, whereas SelectGroupFragment asks for type 0 for the current
        // user.
        request.costCenterType = 1;

        loadSubscription = ApiRequests.fetchCostCenters(request).subscribe(new Action1<CostCenterTagResponse>() {
            @Override
            public void call(CostCenterTagResponse costCenterTagResponse) {
                // A null or empty tag list counts as no data: the loading view stays up with the
                // no-cost-center message and allModels keeps its previous value.
                if (costCenterTagResponse.costCenterResult.tags != null && costCenterTagResponse.costCenterResult.tags.size() != 0) {
                    allModels = costCenterTagResponse.costCenterResult.tags;
                    // The full list is posted on the bus before the trail is seeded.
                    Bus.getDefault().post(allModels);

                    // Synthetic root whose id 0 matches the CostCenterGradeId of top-level
                    // entries, so refreshGroups(homeModel) lists them.
                    GetCostCenterModel homeModel = new GetCostCenterModel();
                    homeModel.CostCenterListName = "首页";
                    homeModel.CostCenterListId = 0;

                    selectedGroups.add(homeModel);
                    refreshGroups(homeModel);

                    // The loading view is hidden only after the trail and the detail list are
                    // filled.
                    hideLoading();
                } else {
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showMessage("暂无成本中心", false);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors of other types show the general message with a retry.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestThrowable = (RequestErrorThrowable)throwable;
                    // A request error passes its own code and message to the fragment tagged
                    // "LoadingFragment", and nothing is shown if that fragment is not found.
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment)fragment).showError(requestThrowable.getErrorCode(),
                                requestThrowable.getMessage(), false);
                    }
                } else if (getLoadingFragment() != null) {
                    getLoadingFragment().showError(0, "", false);
                }
            }
        });

    }

    public void refreshGroups(GetCostCenterModel model) {
        // Redraws the breadcrumb from selectedGroups, then lists model's children below it.
        groupAdapter.setGroups(selectedGroups);
        groupAdapter.notifyDataSetChanged();

        showDetail(model);
    }

    public void showDetail(GetCostCenterModel parent) {
        ArrayList<GetCostCenterModel> children = findChildModels(parent);
        // With no children, the detail list is cleared rather than left showing the previous
        // group.
        if (children.size() == 0) {
            detailAdapter.clear();
            detailAdapter.notifyDataSetChanged();
        } else {
            // Passes the children, the current selection and the cached user's userName to the
            // adapter.
            detailAdapter.setData(children, selectedModel, userInfo.userName);
            detailAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<GetCostCenterModel> findChildModels(GetCostCenterModel parent) {
        ArrayList<GetCostCenterModel> result = new ArrayList<>();
        // Linear scan of all entries on each call. A null parent picks entries with grade id 0,
        // the same set the home entry (id 0) picks; for example, parent id 5 returns the entries
        // whose CostCenterGradeId is 5.
        for (GetCostCenterModel iter : allModels) {
            if (parent == null) {
                if (iter.CostCenterGradeId == 0) {
                    result.add(iter);
                }
            } else {
                if (parent.CostCenterListId == iter.CostCenterGradeId) {
                    result.add(iter);
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        // Cancels a fetch still in progress so its callbacks do not touch a destroyed view.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onModelSelected(GetCostCenterModel model) {
        selectedModel = model;
        // Keeps the detail list's highlight in line with selections posted anywhere on the bus,
        // including this fragment's own posts.
        detailAdapter.setSelected(selectedModel);
        detailAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onReloadRequested(String tag) {
        // Only a String event equal to this fragment's TAG starts a load, and nothing else in this
        // class calls loadGroups.
        if (TAG.equals(tag)) {
            loadGroups();
        }
    }

}
