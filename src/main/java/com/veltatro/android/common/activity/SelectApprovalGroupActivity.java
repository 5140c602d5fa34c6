/*
 * The screen reads the approval id and remark from the launching intent, builds two tabs and
 * registers on the event bus. The fragment in the container posts the cost center the user taps,
 * and onGroupSelected keeps it. The confirm button sends the kept choice together with the current
 * tab's type through ApiRequests.fetchForwardingApproval. Switching tabs clears the choice, so a
 * center from one list is never sent with the other list's type.
 */
package com.veltatro.android.common.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.ForwardingApprovalRequest;
import com.syvovio.android.business.account.ForwardingApprovalResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.common.fragment.ApprovalGroupFragment;
import com.veltatro.android.common.fragment.SelectGroupFragment;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

/**
 * 转交审批: picks the cost center whose approvers take over the approval "ApprovalID", from the
 * user's own cost centers (SelectGroupFragment, type 0) or the company's tree (ApprovalGroupFragment,
 * type 1), and forwards it with the approver's "Remark".
 */
public class SelectApprovalGroupActivity extends BaseActivity {

    /**
     * Falls back to 0 when the intent carries no "ApprovalID".
     */
    private int approvalId;
    private String remark;
    /**
     * The cost center type of the tab shown: 0 for the user's own, 1 for the company's tree.
     */
    private int costCenterType;
    /**
     * Null until a fragment posts a choice, and null again after every tab switch. forward refuses
     * to send while it is null.
     */
    private GetCostCenterModel selectedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_approval_group_activity);
        initToolbar();
        // The action bar is null-checked before the title is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.select_approval_group);
        }

        approvalId = getIntent().getIntExtra("ApprovalID", 0);
        remark = getIntent().getStringExtra("Remark");

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.approval_group_mine));
        tabs.addTab(tabs.newTab().setText(R.string.approval_group_all));
        // Only a new selection reloads the list. Reselecting the current tab does nothing, so its
        // list and the choice made in it stay.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGroups(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward();
            }
        });

        // Registration must come before any post from the fragments, and onDestroy undoes it so
        // the bus keeps no reference to a finished activity.
        Bus.getDefault().register(this);
        // The first tab added to a TabLayout is selected as it is added, which is before the
        // listener is set. No selection callback fires for it, so the first list is loaded here
        // directly.
        showGroups(0);
    }

    @Override
    protected void onDestroy() {
        Bus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One list at a time: both fragments put their loading view over R.id.loading_layout, and a
     * choice made in one list does not carry over to the other.
     */
    private void showGroups(int type) {
        costCenterType = type;
        selectedGroup = null;
        // Tab position 0 gives the user's own list. Any other position, and only position 1
        // exists, gives the company tree.
        Fragment fragment = type == 0 ? new SelectGroupFragment() : new ApprovalGroupFragment();
        // replace drops the previous list's fragment. commitAllowingStateLoss lets the switch go
        // through even after the activity state has been saved.
        getFragmentManager().beginTransaction().replace(R.id.group_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Both fragments post the cost center the user picks.
     */
    @BusReceiver
    public void onGroupSelected(GetCostCenterModel model) {
        // The latest post wins. A later tap in the list replaces the earlier choice without any
        // check.
        selectedGroup = model;
    }

    private void forward() {
        // The title string is reused as the prompt to pick a cost center first.
        if (selectedGroup == null) {
            DialogHelper.showSnackbar(getSnackbarView(), getString(R.string.select_approval_group));
            return;
        }
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        // Not cancelable, so the user cannot leave the dialog while the request is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        UserInfoResponse user = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        ForwardingApprovalRequest request = new ForwardingApprovalRequest();
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        request.costCenterId = selectedGroup.CostCenterListId;
        request.costCenterType = costCenterType;
        request.approvalId = approvalId;
        // shortLinkType is always 9 for this request.
        request.shortLinkType = 9;
        // uid comes from the cached user info.
        request.uId = user.uid;
        request.remark = remark;

        ApiRequests.fetchForwardingApproval(request).subscribe(new Action1<ForwardingApprovalResponse>() {
            @Override
            public void call(ForwardingApprovalResponse response) {
                // The dismiss listener is attached only on success, so the screen closes when the
                // success dialog goes away. After an error the screen stays open and confirm can
                // be pressed again.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                progressDialog.showSuccess(getString(R.string.forward_approval_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown. Any other failure reaches
                // showError with an empty message.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    message = throwable.getMessage();
                }
                progressDialog.showError(message);
            }
        });
    }
}
