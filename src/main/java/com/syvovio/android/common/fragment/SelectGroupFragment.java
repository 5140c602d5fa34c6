/*
 * Shows a flat, single-level list of cost centers and lets the user select one. Loading starts
 * when onLoadRequested receives this fragment's TAG. loadGroups then fetches cost centers of type
 * 0 for the current corporation and user id and fills the adapter in one pass. A selection made in
 * the list updates selectedGroup and redraws the list, and onGroupSelected applies a selection
 * passed in from outside the same way.
 */
package com.syvovio.android.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.syvovio.android.common.adapter.CostCenterAdapter;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

/**
 * 选择部门
 */
public class SelectGroupFragment extends BaseFragment {
    private static final String TAG = "SelectGroupFragment";

    private CostCenterAdapter groupAdapter;
    private UserInfoResponse userInfo;
    /**
     * The current choice, null until the user or onGroupSelected sets one. It is passed to setData
     * so a reloaded list keeps the mark.
     */
    private GetCostCenterModel selectedGroup;

    @Bind(R.id.group_list)
    RecyclerView mGroupListRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.select_group, container, false);
        ButterKnife.bind(this, view);
        Bus.a().a(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be read before loading, since loadGroups sends userInfo.uid and passes userName to
        // the adapter.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupListRecycler.setLayoutManager(layoutManager);

        groupAdapter = new CostCenterAdapter(getActivity());
        // Only a change listener is set, with no click listener, so taps never navigate deeper;
        // the list has a single level.
        groupAdapter.setChangeListener(new CostCenterAdapter.OnCostCenterChangeListener() {
            @Override
            public void onCostCenterChanged(GetCostCenterModel costCenterModel) {
                selectedGroup = costCenterModel;
                Bus.a().d(selectedGroup);
                groupAdapter.notifyDataSetChanged();
            }
        });
        mGroupListRecycler.setAdapter(groupAdapter);

        initLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    private void loadGroups() {
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();
        request.corpId = SharedPrefs.getCropId(getActivity());
        // Sends type 0 with the uid, whereas ApprovalGroupFragment sends type 1 without a uid.
        request.costCenterType = 0;
        request.uid = userInfo.uid;
        BusinessApi.getPublicCorpCostCenterInfo(request).subscribe(new Action1<GetPublicCorpCostCenterInfoResponse>() {
            @Override
            public void call(GetPublicCorpCostCenterInfoResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GetPublicCorpCostCenterInfoResponse response) {
                if (response.modelCenterResult.costCenterModels == null ||
                        response.modelCenterResult.costCenterModels.size() == 0) {
                    // 没有成本部门
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showMessage("暂无成本中心", false);
                    }
                } else {
                    Bus.a().d(response.modelCenterResult.costCenterModels);
                    // The whole response goes into the adapter at once, with no parent/child
                    // filtering applied here.
                    groupAdapter.setData(response.modelCenterResult.costCenterModels, selectedGroup, userInfo.userName);
                    groupAdapter.notifyDataSetChanged();
                    hideLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                LoadingFragment loadingFragment = getLoadingFragment();
                // Without a loading view there is nowhere to report the failure, so the error is
                // dropped.
                if (loadingFragment == null) {
                    return;
                }
                // Server errors show their code and message; any other throwable falls back to a
                // generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable err = (RequestErrorThrowable) throwable;
                    loadingFragment.showError(err.getErrorCode(), err.getMessage(), false);
                } else {
                    loadingFragment.showMessage("加载失败", false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        Bus.a().b(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onGroupSelected(GetCostCenterModel costCenterModel) {
        selectedGroup = costCenterModel;
        // Marks the new choice without reloading the list.
        groupAdapter.setSelected(selectedGroup);
        groupAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onLoadRequested(String target) {
        if (TAG.equals(target)) {
            loadGroups();
        }
    }
}
