/*
 * Shows cost centers split into a department list and a custom list, and returns the one the user
 * taps. onCreate takes the candidates either from a serialized list in the "data" extra or from
 * the passenger at index "pos" in PassengerState. showCostCenters sorts them by
 * CostCenterListType, and fillLayout inflates one row per entry into the matching container. A tap
 * stores the choice on that passenger when no "data" extra was given, posts it on the default Bus
 * and closes the activity.
 */
package com.veltatro.android.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.GetCostCenterModel;
import com.veltatro.android.common.base.BaseHolder;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成本中心
 */
public class SelectGroupOrderActivity extends BaseActivity {

    /**
     * Receives department rows, meaning entries whose CostCenterListType is not 0.
     */
    @Bind(R.id.dept_layout) LinearLayout mLayoutDept;
    @Bind(R.id.custom_layout) LinearLayout mLayoutCustom;

    private BaseHolder holder;
    private UserInfoResponse userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_order_group);
        // Binding must come after setContentView so the containers exist, and before
        // loadCostCenters, which adds rows to them.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.select_costCenter));

        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        loadCostCenters();
        applyTypeColor(getIntent().getIntExtra("type_color", 10));
    }

    public void loadCostCenters() {

        // A non-null "data" extra takes priority, and PassengerState is read only when it is
        // absent; the click handler repeats the same test to decide whether a passenger gets
        // updated.
        if(getIntent().getSerializableExtra("data") != null) {
            List<GetCostCenterModel> costDatas = (List<GetCostCenterModel>)getIntent().getSerializableExtra("data");
            GetCostCenterModel[] datas = costDatas.toArray(new GetCostCenterModel[costDatas.size()]);
            showCostCenters(datas);
        }
        else {
            // 按所选人员加载成本中心
            if(PassengerState.getInstance().passengers == null || PassengerState.getInstance().passengers.size() == 0) {
                // With no passengers, fillLayout is never called, so both containers stay empty
                // without even the placeholder row.
                return;
            } else {
                // 获取下标
                int pos = getIntent().getIntExtra("pos", 0);
                // pos defaults to 0, so a missing extra selects the first passenger.
                PersonModel model = PassengerState.getInstance().passengers.get(pos);
                if(model.getCostCenterModels != null)
                    showCostCenters(model.getCostCenterModels);
            }
        }
    }

    public void showCostCenters(GetCostCenterModel[] models) {

        // 分类
        ArrayList<GetCostCenterModel> depts = new ArrayList<>();
        ArrayList<GetCostCenterModel> customs = new ArrayList<>();
        for(GetCostCenterModel model : models) {
            // Type 0 goes to the custom list and every other value goes to the department list;
            // for example, types {0, 1, 2} give one custom row and two department rows.
            if(model.CostCenterListType == 0) // 自定义
                customs.add(model);
            else // 部门
                depts.add(model);
        }
        fillLayout(mLayoutDept, depts);
        fillLayout(mLayoutCustom, customs);
    }

    /**
     * Appends rows without removing existing children. An empty list produces a single row with
     * its content hidden and its empty view shown, so a section shows a placeholder rather than
     * nothing.
     */
    public void fillLayout(LinearLayout layout, ArrayList<GetCostCenterModel> costCenters) {
        if(costCenters.size() == 0) {
            View convertView = LayoutInflater.from(SelectGroupOrderActivity.this).inflate(R.layout.select_order_group_item, null, false);
            View itemView = convertView.findViewById(R.id.content_layout);
            View emptyView = convertView.findViewById(R.id.empty_view);
            itemView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            layout.addView(convertView);
        }
        else {
            for (GetCostCenterModel model : costCenters) {
                View convertView = LayoutInflater.from(SelectGroupOrderActivity.this).inflate(R.layout.select_order_group_item, null, false);
                TextView nameView = (TextView) convertView.findViewById(R.id.cost_center_name);
                View itemView = convertView.findViewById(R.id.content_layout);
                // The click handler reads the entry back from the clicked view's tag instead of
                // from the loop variable.
                itemView.setTag(model);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GetCostCenterModel model = (GetCostCenterModel) v.getTag();
                        // The passenger update, the bus post and finish all run together in this
                        // block, 300 ms after the tap.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(getIntent().getSerializableExtra("data") == null) {
                                    int pos = getIntent().getIntExtra("pos", 0);
                                    // Reads pos again at tap time and writes the chosen entry into
                                    // that passenger's costCenterModel field.
                                    PersonModel person = PassengerState.getInstance().passengers.get(pos);
                                    person.costCenterModel = model;
                                }

                                // Posted on the default Bus before finish, so receivers registered
                                // for GetCostCenterModel, such as the fragments' onModelSelected,
                                // get the chosen entry.
                                Bus.getDefault().post(model);
                                finish();
                            }
                        }, 300);
                    }
                });
                nameView.setText(model.CostCenterListName);
                layout.addView(convertView);
            }
        }
    }
}
