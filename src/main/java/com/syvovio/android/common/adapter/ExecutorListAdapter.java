/*
 * Lists people in a ListView with each person's name and one travel policy description, chosen by
 * the policy type fixed at construction: 0 shows the flight policy, 1 the hotel policy, and any
 * other value the train policy. Items live in ArrayAdapter's own storage, because the super
 * constructor gets only the context and a zero resource id, and getView builds every row itself.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;

public class ExecutorListAdapter extends ArrayAdapter<PersonModel> {

	private Context context;

	private int policyType;

	public ExecutorListAdapter(Context context, int policyType) {
		super(context, 0);
		this.context = context;
		this.policyType = policyType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExecutorHolder holder;

		// A recycled row keeps its holder in the tag, so its views are looked up only once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.executor_item, null);

			holder = new ExecutorHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.policyView = (TextView) convertView
					.findViewById(R.id.policy);
			convertView.setTag(holder);
		} else {
			holder = (ExecutorHolder) convertView.getTag();
		}

		PersonModel item = getItem(position);
		holder.nameView.setText(item.userName);
		// Every bind sets the policy text on one branch, so a recycled row never keeps another
		// person's policy.
		if (this.policyType == 0) {
			holder.policyView.setText(item.flightPolicyDesc);
		} else if (this.policyType == 1){
			holder.policyView.setText(item.hotelPolicyDesc);
		}
		else {
			holder.policyView.setText(item.trainPolicyDesc);
		}

		return convertView;
	}

	static class ExecutorHolder {
		TextView nameView;
		TextView policyView;
	}
}
