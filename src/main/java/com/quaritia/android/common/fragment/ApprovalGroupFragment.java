/*
 * Shows a company cost-center tree as a breadcrumb row plus a list of the current node's children.
 * loadCostCenters fetches a flat list into allGroups. childrenOf builds each level on demand by
 * matching a child's CostCenterGradeId to the parent's CostCenterListId. Tapping a detail item
 * that has children pushes it onto breadcrumbs and descends, and tapping a breadcrumb trims the
 * trail back to it. Each selection is handed to Bus.a().d, and the @BusReceiver methods take in
 * selections and reload tags. onViewCreated must run before any load, because it creates
 * breadcrumbs and both adapters.
 */
package com.quaritia.android.common.fragment;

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

import com.quaritia.android.R;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.CostCenterTagResponse;
import com.quaritia.android.business.comm.CostCenterVersionRequest;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.common.adapter.CostCenterAdapter;
import com.quaritia.android.common.adapter.GroupAdapter;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common.base.BaseRequest;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.widget.AutoNextLineLayoutManager;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ApprovalGroupFragment extends BaseFragment {

    private static final String TAG = "ApprovalGroupFragment";
    /**
     * Flat list of every cost center from the last successful load; childrenOf reads it for every
     * level.
     */
    private ArrayList<GetCostCenterModel> allGroups;
    private GetCostCenterModel selectedModel;
    /**
     * Navigation trail, starting with the synthetic root model whose CostCenterListId is 0.
     */
    private ArrayList<GetCostCenterModel> breadcrumbs;
    private UserInfoResponse userInfo;

    @Bind(R.id.group_list)
    RecyclerView mGroupsRecycler;
    @Bind(R.id.show_all_btn)
    View mBtnShowAll;
    @Bind(R.id.group_detail_list)
    RecyclerView mGroupDetailRecycler;

    private AutoNextLineLayoutManager groupsLayoutManager;
    private GroupAdapter groupsAdapter;
    private CostCenterAdapter detailAdapter;
    private BaseRequest request;
    private Subscription costCenterSubscription;

    @OnClick(R.id.show_all_btn)
    public void showAllGroup() {
        // The breadcrumb row starts collapsed; expandAll only changes the layout manager, so the
        // adapter refresh forces the rows to be laid out again.
        groupsLayoutManager.expandAll();
        groupsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_group_layout, container, false);
        // Binding must happen here, before onViewCreated touches mGroupsRecycler and
        // mGroupDetailRecycler.
        ButterKnife.bind(this, view);
        Bus.a().a(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded before any request so that showDetailFor can pass userInfo.userName to the detail
        // adapter.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());

        breadcrumbs = new ArrayList<>();

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupDetailRecycler.setLayoutManager(layoutManager);
        detailAdapter = new CostCenterAdapter(getActivity());
        detailAdapter.setOnItemClickListener(new CostCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GetCostCenterModel model) {
                // Only nodes that have children are descended into; tapping a leaf does nothing
                // here, and leaves are chosen through the select listener instead.
                ArrayList<GetCostCenterModel> children = childrenOf(model);
                if (children.size() > 0) {
                    breadcrumbs.add(model);
                    selectedModel = model;
                    Bus.a().d(selectedModel);
                    refreshGroupList(model);
                }
            }
        });
        detailAdapter.setOnSelectListener(new CostCenterAdapter.OnSelectListener() {
            @Override
            public void onSelect(GetCostCenterModel model) {
                selectedModel = model;
                Bus.a().d(selectedModel);
            }
        });
        mGroupDetailRecycler.setAdapter(detailAdapter);

        // The layout manager receives the display's width in pixels.
        groupsLayoutManager = new AutoNextLineLayoutManager(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
        groupsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupsLayoutManager.collapse();
        mGroupsRecycler.setLayoutManager(groupsLayoutManager);

        groupsAdapter = new GroupAdapter(getActivity());
        groupsAdapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(GetCostCenterModel model) {
                // The root crumb has CostCenterListId 0, so tapping it navigates without changing
                // the selection.
                if (model.CostCenterListId != 0) {
                    selectedModel = model;
                    Bus.a().d(selectedModel);
                }

                // drop every breadcrumb after the clicked one, the first entry always stays
                int index = breadcrumbs.indexOf(model);
                // The loop runs downward so each removal leaves the indices still to be visited in
                // place. For example, with [root, A, B, C] and A tapped (index 1), positions 3 and
                // 2 are removed, leaving [root, A]. If the model is not found, index is -1 and
                // everything but position 0 goes.
                for (int i = breadcrumbs.size() - 1; i > 0; i--) {
                    if (i > index) {
                        breadcrumbs.remove(i);
                    }
                }
                refreshGroupList(model);
            }
        });
        mGroupsRecycler.setAdapter(groupsAdapter);
        // The loading overlay stays up until a successful, non-empty load calls hideLoading.
        showLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * Runs only from onReloadRequested, and only when the tag matches TAG.
     */
    private void loadCostCenters() {
        CostCenterVersionRequest request = new CostCenterVersionRequest();
        request.corpId = AppPreferences.getCropId(getActivity());
        // type 1 and no uid, whereas SelectGroupFragment sends type 0 with the user's uid.
        request.type = 1;
        costCenterSubscription = ServiceApi.getPublicCostCenterInfos(request).subscribe(new Action1<CostCenterTagResponse>() {
            @Override
            public void call(CostCenterTagResponse response) {
                if (response.result.costCenters != null && response.result.costCenters.size() != 0) {
                    // allGroups must be set before refreshGroupList, because childrenOf iterates
                    // it.
                    allGroups = response.result.costCenters;
                    Bus.a().d(allGroups);

                    // The synthetic root has CostCenterListId 0, so childrenOf returns the entries
                    // whose CostCenterGradeId is 0, the same set as for a null model.
                    GetCostCenterModel model = new GetCostCenterModel();
                    model.CostCenterListName = "首页";
                    model.CostCenterListId = 0;
                    breadcrumbs.add(model);
                    refreshGroupList(model);
                    hideLoading();
                } else {
                    // An empty or null list keeps the overlay and shows a message in the loading
                    // fragment, if one is attached.
                    LoadingFragment fragment = getLoadingFragment();
                    if (fragment != null) {
                        fragment.showMessage("暂无成本中心", false);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // RequestErrorThrowable is shown with its code; any other error shows the general
                // message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // This branch finds the loading fragment by the "LoadingFragment" tag, while
                    // the other branch uses getLoadingFragment.
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showError(error.getErrorCode(), error.getMessage(), false);
                    }
                } else {
                    LoadingFragment fragment = getLoadingFragment();
                    if (fragment != null) {
                        fragment.showError(2451, "", false);
                    }
                }
            }
        });
    }

    /**
     * Always redraws the whole trail from breadcrumbs; the model only chooses which children the
     * detail list shows.
     */
    public void refreshGroupList(GetCostCenterModel model) {
        groupsAdapter.setGroups(breadcrumbs);
        groupsAdapter.notifyDataSetChanged();
        showDetailFor(model);
    }

    public void showDetailFor(GetCostCenterModel model) {
        ArrayList<GetCostCenterModel> children = childrenOf(model);
        if (children.size() == 0) {
            detailAdapter.clear();
            detailAdapter.notifyDataSetChanged();
        } else {
            // Passes the current selection so the adapter can mark it among the children.
            detailAdapter.setData(children, selectedModel,userInfo.userName);
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one level by a linear scan of allGroups. For example, model id 5 returns every entry
     * whose CostCenterGradeId is 5, and a null model returns the entries with grade id 0.
     */
    public ArrayList<GetCostCenterModel> childrenOf(GetCostCenterModel model) {
        ArrayList<GetCostCenterModel> children = new ArrayList<>();
        for (GetCostCenterModel model1 : allGroups) {
            if (model == null) {
                if (model1.CostCenterGradeId == 0) {
                    children.add(model1);
                }
            } else {
                if (model.CostCenterListId == model1.CostCenterGradeId) {
                    children.add(model1);
                }
            }
        }
        return children;
    }

    @Override
    public void onDestroyView() {
        // The subscription exists only after a load, hence the null check; unsubscribing stops
        // callbacks from reaching views that have been torn down.
        if (costCenterSubscription != null) {
            costCenterSubscription.unsubscribe();
        }
        Bus.a().b(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onSelectionChanged(GetCostCenterModel model) {
        selectedModel = model;
        detailAdapter.setSelected(selectedModel);
        detailAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onReloadRequested(String fragment) {
        if (TAG.equals(fragment)) {
            loadCostCenters();
        }
    }
}
