/*
 * Shows PersonModel entries, added through ArrayAdapter, as executor_item rows with the person's
 * userName and a second line chosen by policyType, which is fixed at construction.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.PersonModel;

public class ExecutorAdapter extends ArrayAdapter<PersonModel> {

	private Context context;
	private int policyType;

	public ExecutorAdapter(Context context, int policyType) {
		super(context, 0);
		this.context = context;
		this.policyType = policyType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// UI holder.
		ViewHolder holder = new ViewHolder();
		// Cached.
		if (convertView == null) {
			// Root view.
			convertView = LayoutInflater.from(context).inflate(R.layout.executor_item, null);
			// Find views.
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// The policy view is cached next to the name in the holder stored as the row's tag, so
			// recycled rows skip both lookups.
			holder.policy = (TextView) convertView.findViewById(R.id.policy);
			// Cached.
			convertView.setTag(holder);
		} else {
			// Cached.
			holder = (ViewHolder) convertView.getTag();
		}
		final PersonModel person = this.getItem(position);
		holder.name.setText(person.userName);
		// policyType 0 shows selectedDeptName and 1 shows selectedCorpUid; any other value, for
		// example 2 or -1, shows selectedPolicy.
		if (policyType == 0) {
			holder.policy.setText(person.selectedDeptName);
		} else if (policyType == 1) {
			holder.policy.setText(person.selectedCorpUid);
		} else {
			holder.policy.setText(person.selectedPolicy);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView policy;
	}

}
