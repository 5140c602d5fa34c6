/*
 * Lets the user drill down through a corporate cost-center tree and pick one entry. A single load
 * fetches the flat list of cost centers into allGroups, and getChildGroups rebuilds each level by
 * matching a parent's CostCenterListId against each entry's CostCenterGradeId. selectedGroups is
 * the breadcrumb path shown in the horizontal list, starting with a synthetic "首页" root of id 0;
 * the vertical detail list shows the children of the last node chosen. refreshGroups redraws both
 * lists together. Loading begins only when onLoadRequested receives this fragment's TAG, and
 * onViewCreated must have built the adapters before then.
 */
package com.syvovio.android.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.GetCostCenterModel;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.syvovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.syvovio.android.common.adapter.CostCenterAdapter;
import com.syvovio.android.common.adapter.CostCenterGroupAdapter;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.common.holder.AbstractRequestHolder;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.widget.AutoNextLineLayoutManager;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 选择使用成本
 */
public class ApprovalGroupFragment extends BaseFragment {
    private static final String TAG = "ApprovalGroupFragment";

    /**
     * Cached user info; its userName is handed to the detail adapter on every refresh.
     */
    private UserInfoResponse userInfo;
    /**
     * Flat list of every cost center from the last successful load. getChildGroups scans it, so it
     * must be set before any refresh runs.
     */
    private ArrayList<GetCostCenterModel> allGroups;
    /**
     * Breadcrumb path from the root to the node being browsed. Once a load succeeds, index 0 holds
     * the synthetic root.
     */
    private ArrayList<GetCostCenterModel> selectedGroups;
    /**
     * The cost center last chosen by the user; it is passed to the detail adapter so the adapter
     * can mark it.
     */
    private GetCostCenterModel currentGroup;
    private AbstractRequestHolder groupsHolder;
    /**
     * Kept so onDestroyView can cancel a pending load.
     */
    private Subscription loadSubscription;

    private CostCenterAdapter detailAdapter;
    private AutoNextLineLayoutManager groupsLayoutManager;
    private CostCenterGroupAdapter groupListAdapter;

    @Bind(R.id.group_list)
    RecyclerView mGroupsRecycler;
    @Bind(R.id.show_all_btn)
    View mBtnShowAll;
    @Bind(R.id.group_detail_list)
    RecyclerView mGroupDetailRecycler;

    @OnClick(R.id.show_all_btn)
    public void showAllGroup() {
        // Expanding changes only the layout manager; notifyDataSetChanged makes the breadcrumb
        // list lay its items out again under the expanded mode.
        groupsLayoutManager.expand();
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.approval_group_layout, container, false);
        ButterKnife.bind(this, view);
        Bus.a().a(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        selectedGroups = new ArrayList<>();
        // 部门明细列表
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupDetailRecycler.setLayoutManager(layoutManager);

        detailAdapter = new CostCenterAdapter(getActivity());
        detailAdapter.setClickListener(new CostCenterAdapter.OnCostCenterClickListener() {
            @Override
            public void onCostCenterClicked(GetCostCenterModel costCenterModel) {
                // Only nodes that have children are drilled into, so a tap on a leaf does nothing
                // here. Selecting a leaf goes through the change listener below instead.
                if (getChildGroups(costCenterModel).size() > 0) {
                    selectedGroups.add(costCenterModel);
                    //重新刷新被选中的父节点和子节点
                    currentGroup = costCenterModel;
                    Bus.a().d(currentGroup);
                    refreshGroups(costCenterModel);
                }
            }
        });

        detailAdapter.setChangeListener(new CostCenterAdapter.OnCostCenterChangeListener() {
            @Override
            public void onCostCenterChanged(GetCostCenterModel costCenterModel) {
                currentGroup = costCenterModel;
                Bus.a().d(currentGroup);
            }
        });

        mGroupDetailRecycler.setAdapter(detailAdapter);

        // 选中部门列表
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The breadcrumb layout manager is given the full display width. It starts collapsed until
        // showAllGroup expands it.
        groupsLayoutManager = new AutoNextLineLayoutManager(getActivity(), display.getWidth());
        groupsLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        groupsLayoutManager.collapse();
        mGroupsRecycler.setLayoutManager(groupsLayoutManager);

        groupListAdapter = new CostCenterGroupAdapter(getActivity());
        groupListAdapter.setItemClickListener(new CostCenterGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClicked(GetCostCenterModel costCenterModel) {

                if(costCenterModel.CostCenterListId != 0) {
                    //不是“首页”，才会发送改变
                    currentGroup = costCenterModel;
                    Bus.a().d(currentGroup);
                }

                // Trims the path so it ends at the tapped entry. For [root, A, B, C] and a tap on
                // A (index 1), i=3 and i=2 are removed and the loop stops at i=1, leaving [root,
                // A]. The loop never reaches index 0, so the root survives. If indexOf returns -1,
                // every entry after the root is removed.
                int chooseIndex = selectedGroups.indexOf(costCenterModel);
                for (int i = selectedGroups.size() - 1; i > 0; i--) {
                    if (i > chooseIndex) {
                        selectedGroups.remove(i);
                    } else {
                        break;
                    }
                }

                // Shows the tapped entry's children. For the root, that is every cost center whose
                // CostCenterGradeId is 0.
                refreshGroups(costCenterModel);
            }
        });
        mGroupsRecycler.setAdapter(groupListAdapter);

        initLoading(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    private void loadCostCenters() {
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();
        request.corpId = SharedPrefs.getCropId(getActivity());
        // Type 1 is the list this screen browses. SelectGroupFragment asks with type 0 and a uid
        // instead.
        request.costCenterType = 1;
        loadSubscription = BusinessApi.getPublicCorpCostCenterInfo(request).subscribe(new Action1<GetPublicCorpCostCenterInfoResponse>() {
            @Override
            public void call(GetPublicCorpCostCenterInfoResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GetPublicCorpCostCenterInfoResponse response) {
                // A missing or empty list shows a message in the loading view and leaves allGroups
                // unset, so both lists stay empty.
                if (response.modelCenterResult.costCenterModels == null ||
                        response.modelCenterResult.costCenterModels.size() == 0) {
                    // 没有成本部门
                    LoadingFragment loadingFragment = getLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showMessage("暂无成本中心", false);
                    }
                } else {
                    allGroups = response.modelCenterResult.costCenterModels;
                    Bus.a().d(allGroups);
                    //构造第一层首页的数据。
                    GetCostCenterModel launchPage = new GetCostCenterModel();
                    launchPage.CostCenterListName = "首页";
                    launchPage.CostCenterListId = 0;
                    selectedGroups.add(launchPage);
                    refreshGroups(launchPage);
                    // The loading view is hidden only after both lists have been filled.
                    hideLoading();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // Only RequestErrorThrowable errors are reported, to the fragment found by the
                // "LoadingFragment" tag. Any other throwable leaves the loading view as it was.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable err = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (loadingFragment != null) {
                        loadingFragment.showError(err.getErrorCode(), err.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * 刷新目录列表和部门列表
     */
    public void refreshGroups(GetCostCenterModel group) {
        // Both lists are redrawn in one step so the breadcrumb and the visible detail level stay
        // in step.
        groupListAdapter.setGroups(selectedGroups);
        groupListAdapter.notifyDataSetChanged();
        refreshDetails(group);
    }

    public void refreshDetails(GetCostCenterModel group) {
        ArrayList<GetCostCenterModel> childGroups = getChildGroups(group);

        // A node with no children empties the detail list rather than leaving the previous level
        // on screen.
        if (childGroups.size() == 0) {
            detailAdapter.clear();
            detailAdapter.notifyDataSetChanged();
        } else {
            detailAdapter.setData(childGroups, currentGroup, userInfo.userName);
            detailAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<GetCostCenterModel> getChildGroups(GetCostCenterModel parent) {
        ArrayList<GetCostCenterModel> children = new ArrayList<>();

        // Each call scans the whole list, so the cost is linear in the number of cost centers per
        // refresh. A null parent yields the entries with CostCenterGradeId 0, the same level the
        // synthetic root produces.
        for (GetCostCenterModel costCenter : allGroups) {
            if (parent == null) {
                if (costCenter.CostCenterGradeId == 0) {
                    children.add(costCenter);
                }
            } else {
                if (parent.CostCenterListId == costCenter.CostCenterGradeId) {
                    children.add(costCenter);
                }
            }
        }

        return children;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a late response from reaching handleResponse after the views are gone.
        // Setting the field to null records that no load is pending.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        Bus.a().b(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onGroupSelected(GetCostCenterModel current) {
        // Brings currentGroup in line with a selection made elsewhere and re-marks it in the
        // detail list without rebuilding the level.
        currentGroup = current;
        detailAdapter.setSelected(currentGroup);
        detailAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onLoadRequested(String target) {
        // Strings meant for other targets are ignored; only this fragment's TAG starts the load.
        if (TAG.equals(target)) {
            loadCostCenters();
        }
    }
}
