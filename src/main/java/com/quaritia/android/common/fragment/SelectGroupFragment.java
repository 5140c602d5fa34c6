/*
 * Shows one flat list of the company's cost centers for the current user and tracks which one is
 * selected. loadCostCenters asks ServiceApi for type 0 with the user's uid and hands the list to
 * the adapter along with the current selection and user name. Local picks and selections arriving
 * through the @BusReceiver method both update selectedModel and redraw the adapter. Loading starts
 * only from onReloadRequested with this fragment's TAG, after onViewCreated has set userInfo and
 * the adapter.
 */
package com.quaritia.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.CostCenterTagResponse;
import com.quaritia.android.business.comm.CostCenterVersionRequest;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.common.adapter.CostCenterAdapter;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.Subscription;
import rx.functions.Action1;

public class SelectGroupFragment extends BaseFragment {

    private static final String TAG = "SelectGroupFragment";
    private GetCostCenterModel selectedModel;
    private CostCenterAdapter listAdapter;

    private UserInfoResponse userInfo;
    private Subscription costCenterSubscription;

    @Bind(R.id.group_list)
    RecyclerView mGroupListRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.select_group, container, false);
        ButterKnife.bind(this, view);
        Bus.a().a(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be loaded before any request, because loadCostCenters reads userInfo.uid and
        // userInfo.userName.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupListRecycler.setLayoutManager(layoutManager);
        listAdapter = new CostCenterAdapter(getActivity());
        listAdapter.setOnSelectListener(new CostCenterAdapter.OnSelectListener() {
            @Override
            public void onSelect(GetCostCenterModel model) {
                // The pick is stored and handed to Bus.a().d before the list redraws to show the
                // new mark.
                selectedModel = model;
                Bus.a().d(selectedModel);
                listAdapter.notifyDataSetChanged();
            }
        });
        mGroupListRecycler.setAdapter(listAdapter);
        // The overlay stays until a non-empty result calls hideLoading.
        showLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    private void loadCostCenters() {
        CostCenterVersionRequest request = new CostCenterVersionRequest();
        request.corpId = AppPreferences.getCropId(getActivity());
        // type 0 with the uid, unlike ApprovalGroupFragment, which sends type 1 and no uid.
        request.type = 0;
        request.uid = userInfo.uid;
        costCenterSubscription = ServiceApi.getPublicCostCenterInfos(request).subscribe(new Action1<CostCenterTagResponse>() {
            @Override
            public void call(CostCenterTagResponse response) {
                // A null or empty list leaves the overlay up with a message instead of filling the
                // adapter.
                if (response.result.costCenters != null && response.result.costCenters.size() != 0) {
                    // The full list is handed to Bus.a().d before the adapter is filled.
                    Bus.a().d(response.result.costCenters);
                    listAdapter.setData(response.result.costCenters, selectedModel, userInfo.userName);
                    listAdapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    LoadingFragment fragment = getLoadingFragment();
                    if (fragment != null) {
                        fragment.showMessage("暂无成本中心", false);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable is shown, with its code and message, on the fragment
                // tagged "LoadingFragment".
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The subscription is set only after a load; unsubscribing stops callbacks from touching
        // torn-down views.
        if (costCenterSubscription != null) {
            costCenterSubscription.unsubscribe();
        }
        Bus.a().b(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onModelSelected(GetCostCenterModel model) {
        selectedModel = model;
        listAdapter.setSelected(selectedModel);
        listAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onReloadRequested(String fragment) {
        // A reload tag meant for another fragment is ignored.
        if (TAG.equals(fragment)) {
            loadCostCenters();
        }
    }

}
