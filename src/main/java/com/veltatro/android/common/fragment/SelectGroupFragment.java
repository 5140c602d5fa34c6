/*
 * Shows a flat, selectable list of the current user's cost centers. After showLoading, a String
 * event equal to TAG starts loadGroups. loadGroups requests type-0 cost centers for the cached
 * user's uid, posts the returned list on the default Bus and fills the adapter. Selections in the
 * list are posted as GetCostCenterModel events, and any such event updates the highlighted entry
 * through onModelSelected.
 */
package com.veltatro.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.CostCenterRequest;
import com.veltatro.android.business.comm.CostCenterTagResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.adapter.CostCenterAdapter;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.Subscription;
import rx.functions.Action1;

public class SelectGroupFragment extends BaseFragment {

    private static final String TAG = "SelectGroupFragment";

    @Bind(R.id.group_list) RecyclerView mGroupListRecycler;

    private CostCenterAdapter adapter;
    /**
     * Last selection; it is passed to the adapter when data arrives, so a selection received
     * before the load finishes is still shown.
     */
    private GetCostCenterModel selectedModel;
    private UserInfoResponse userInfo;
    private Subscription loadSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_group, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView.
        Bus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // userInfo must be set here, because loadGroups reads its uid and the success callback
        // reads its userName.
        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupListRecycler.setLayoutManager(layoutManager);
        adapter = new CostCenterAdapter(getActivity());
        adapter.setSelectListener(new CostCenterAdapter.CostCenterSelectListener() {
            @Override
            public void onSelected(GetCostCenterModel model) {
                selectedModel = model;
                Bus.getDefault().post(model);
                // Posts the choice for other receivers, then redraws the list.
                adapter.notifyDataSetChanged();
            }
        });
        mGroupListRecycler.setAdapter(adapter);

        // This only shows the loading view; loadGroups runs when onReloadRequested receives this
        // TAG.
        showLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    private void loadGroups() {

        CostCenterRequest request = new CostCenterRequest();
        request.corpId = PrefsStore.getCropId(getActivity());
        // Asks for type 0 with the user's uid, whereas ApprovalGroupFragment asks for type 1
        // without a uid.
        request.costCenterType = 0;
        request.uid = userInfo.uid;

        loadSubscription = ApiRequests.fetchCostCenters(request).subscribe(new Action1<CostCenterTagResponse>() {
            @Override
            public void call(CostCenterTagResponse costCenterTagResponse) {
                // Null or empty tags leave the loading view up with the no-cost-center message
                // instead of showing an empty list.
                if (costCenterTagResponse.costCenterResult.tags != null && costCenterTagResponse.costCenterResult.tags.size() != 0) {
                    // The raw tag list is posted on the bus before the adapter is filled.
                    Bus.getDefault().post(costCenterTagResponse.costCenterResult.tags);
                    adapter.setData(costCenterTagResponse.costCenterResult.tags, selectedModel, userInfo.userName);
                    adapter.notifyDataSetChanged();

                    // The loading view is hidden only after the adapter has the data.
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
                // Non-request errors show the general message with a retry.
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

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late success or error callback from touching views after
        // destruction.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onModelSelected(GetCostCenterModel model) {
        selectedModel = model;
        // Keeps the adapter's highlight in line with any GetCostCenterModel posted on the bus.
        adapter.setSelected(selectedModel);
        adapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onReloadRequested(String tag) {
        // Events for other tags, such as ApprovalGroupFragment's, are ignored, so each fragment
        // loads only on its own tag.
        if (TAG.equals(tag)) {
            loadGroups();
        }
    }
}
