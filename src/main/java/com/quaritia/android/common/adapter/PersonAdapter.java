/*
 * Shows a ListView of PersonModel entries mixed with section header rows. Tapping a person adds
 * them to or removes them from the passenger list held by the PassengerState singleton, and
 * SectionIndexer provides section jumps. A row whose selected flag is true is a header showing
 * extraInfo; every other row is a person with a name, an initial circle or a selected marker, and
 * a subtitle line. The adapter keeps no selection state itself: each bind checks isSelected
 * against PassengerState, and toggleSelection edits that shared list and then redraws.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;

public class PersonAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {

	Context context;
	int padding;
	int textColor;
	boolean showSubtitle;
	int policyMode;
	String[] sectionLabels;
	ArrayList<Integer> sectionPositions;
	String subtitle="";

	public PersonAdapter(Context context, int policyMode, boolean showSubtitle, ArrayList<String> sectionLabels, ArrayList<Integer> sectionPositions, String subtitle) {
		super(context,0);
		this.context=context;
		this.policyMode=policyMode;
		this.showSubtitle=showSubtitle;
		this.sectionPositions = sectionPositions;
		// Labels are copied into an array for getSections, while sectionPositions is kept as given
		// and indexed by the same section index, so both lists must match in length and order.
		this.sectionLabels = sectionLabels.toArray(new String[sectionLabels.size()]);
		this.padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
		this.textColor = context.getResources().getColor(R.color.blue);
		this.subtitle = subtitle;
	}
	
	@Override
	public int getViewTypeCount() {
	  // With two types, the ListView hands back only a convertView of the same type, so the tag
	  // cast in getView matches the row kind.
	  return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Header view.
		if (getItem(position).selected) {
			return 0;
		// Content view.
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header view holder.
		HeaderViewHolder headerHolder = null;
		// Content view holder.
		PersonViewHolder personHolder = null;
		// View type.
		int viewType = getItemViewType(position);
		// Cached.
		if (convertView == null) {
			// Build view and holder by view type.
			switch (viewType) {
				// Header view.
				case 0:
					TextView header = new TextView(context);
					// Set views.
					header.setBackgroundColor(0xfff3f3f3);
					// Header rows are built in code rather than inflated. They use the blue color
					// read in the constructor and vertical padding of a third of default_padding.
					header.setTextColor(textColor);
					header.getPaint().setFakeBoldText(true);
					header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					header.setPadding(padding, padding / 3, 0, padding / 3);
					convertView = header;
					// Build view holder.
					headerHolder = new HeaderViewHolder();
					headerHolder.header = header;
					// Cached.
					convertView.setTag(headerHolder);
					break;
				// Content view.
				case 1:
					// Build view.
					convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
					// Build view holder.
					personHolder = new PersonViewHolder();
					// Find views.
					personHolder.name = (TextView) convertView.findViewById(R.id.contact_name);
					//部门隐藏
					personHolder.type = (TextView) convertView.findViewById(R.id.contact_type);
					personHolder.number = (TextView) convertView.findViewById(R.id.contact_number);
					personHolder.circle = (TextView) convertView.findViewById(R.id.circle);
					personHolder.selectCircle = (TextView) convertView.findViewById(R.id.select_circle);
					personHolder.content = convertView.findViewById(R.id.content);
					personHolder.stuff = (TextView) convertView.findViewById(R.id.contact_stuff);
					convertView.setTag(personHolder);
					break;
				default:
					break;
			}
		}
		// Cached.
		else {
			// Get view holder by type.
			switch (viewType) {
				// Header view.
				case 0:
					headerHolder = (HeaderViewHolder) convertView.getTag();
					break;
				// Content view.
				case 1:
					personHolder = (PersonViewHolder) convertView.getTag();
					break;
				default:
					break;
			}
		}
		// Bind data by type.
		final PersonModel person = this.getItem(position);
		switch (viewType) {
			// Header view.
			case 0:
				headerHolder.header.setText(person.extraInfo);
				break;
			// Content view.
			case 1:
				// Random opaque color for the initial circle.
				int rgb = -(int) (Math.random()*16777215 + 1);
				final GradientDrawable d = (GradientDrawable) personHolder.circle.getBackground();
				FlightHelper.selectDefaultCard(person);
				if(person.userName!=null && !person.userName.equals("")){
					personHolder.name.setText(person.userName);
				}else{
					// For lastName Li, firstName Wei and no middle name, policyMode 0 gives
					// "Li/Wei" and other modes give "Li Wei".
					personHolder.name.setText(person.lastName + (policyMode == 0 ? "/" : " ") + person.firstName
							+ (person.middleName!=null?" "+person.middleName:""));
				}
				personHolder.stuff.setText("(非员工)");
				if (isSelected(person)) {
					//圈圈设置为选中
					personHolder.selectCircle.setVisibility(View.VISIBLE);
					personHolder.circle.setVisibility(View.GONE);
					// canBook also works as a marker here. Setting it false while the person is
					// selected makes the circle get a fresh random color once the person is shown
					// unselected again; while it stays true, the color is left as it is.
					person.canBook = false;
				} else {
					//圈圈设置为未选中
					personHolder.selectCircle.setVisibility(View.GONE);
					personHolder.circle.setVisibility(View.VISIBLE);
					if(!person.canBook){
						d.setColor(rgb);
						person.canBook = true;
					}
					String namePrefix = StringHelper.getNameInitial(person);
					// Relies on getNameInitial returning at least one character.
					namePrefix = namePrefix.substring(0, 1).toUpperCase();
					personHolder.circle.setText(namePrefix);
				}
				if (policyMode == 0) {
					personHolder.number.setText(subtitle);
				}else{
					personHolder.number.setText(context.getString(R.string.no_flt_policy));
				}
				if (!showSubtitle) {
					personHolder.number.setVisibility(View.GONE);
				}
				// The position goes in the tag so the click handler reads this row's current
				// position even after the view is recycled for another item.
				personHolder.content.setTag(position);
				//多选后圈圈状态改变
				personHolder.content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						toggleSelection(position);
					}
				});
				break;
			default:
				break;
		}
		return convertView;
	}

	private boolean isSelected(PersonModel person){
		// Walks the whole shared passenger list on each call, so every bind costs time in
		// proportion to its size.
		for(PersonModel p: PassengerState.getInstance().passengers){
			// A match is an equal nonzero passengerId, an equal non-null uniqueId or an equal
			// non-empty corpUid; any one of them is enough.
			if((p.passengerId!=0 && p.passengerId==person.passengerId)
					||(p.uniqueId!=null && p.uniqueId.equals(person.uniqueId))||(p.corpUid!=null && !p.corpUid.equals("") && p.corpUid.equals(person.corpUid)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the first match, and matches by corpUid, passengerId or uniqueId, like
	 * isSelected.
	 */
	private void removeFromSelection(PersonModel person){
		int index=-1;
		for(int i=0;i<PassengerState.getInstance().passengers.size();i++)
		{
			PersonModel p = PassengerState.getInstance().passengers.get(i);
			if(!StringHelper.isEmpty(p.corpUid) && p.corpUid.equals(person.corpUid))
			{
				index=i;
				break;
			}
			if((p.corpUid!=null && !p.corpUid.equals("")) && p.corpUid.equals(person.corpUid))
			{
				index=i;
				break;
			}
			if(p.passengerId!=0 && p.passengerId==person.passengerId){
				index=i;
				break;
			}
			if(p.uniqueId!=null && p.uniqueId.equals(person.uniqueId)){
				index=i;
				break;
			}
		}
		// An index of -1 means no entry matched, and the list is left unchanged.
		if(index!=-1) {
			PassengerState.getInstance().passengers.remove(index);
		}
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0.
		return 0;
	}
	
	public void toggleSelection(int position){
		PersonModel p = getItem(position);
		// Header rows have selected set and are ignored.
		if(p.selected) return;
		// Toggling in either direction clears hasInsurance.
		p.hasInsurance = false;
		if(isSelected(p))
			removeFromSelection(p);
		else{
			PassengerState.getInstance().passengers.add(p);
		}
		// The redraw makes every row run isSelected again against the updated shared list.
		notifyDataSetChanged();
	}

	static class HeaderViewHolder {
		TextView header;
	}

	static class PersonViewHolder {
		TextView name;
		TextView type;
		TextView number;
		TextView circle;
		TextView selectCircle;
		TextView stuff;
		View content;
	}

}
