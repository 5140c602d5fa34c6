/*
 * Builds a sectioned list of people: header rows show a letter, and person rows show a colored
 * initial circle or a selection mark, a name, a department and a policy line whose wording depends
 * on travelType. Selection lives in the shared PassengerState passenger list rather than in the
 * adapter; tapping a row calls toggleSelection, which adds or removes that person there and
 * redraws. getView reads that list through isSelected to decide each row's look, and the section
 * lists passed in drive fast scrolling through SectionIndexer.
 */
package com.quaritia.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaritia.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

/**
 * 出差人列表
 */
public class PassengerAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {
	/**
	 * Section labels, copied into an array in the constructor; entry i pairs with
	 * sectionPositions.get(i), the adapter position that section jumps to.
	 */
	private String[] sections;
	private ArrayList<Integer> sectionPositions;

	private int textColor;
	private int padding;

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private boolean showApprovalInfo = true;
	private boolean showPolicy = false;

	Context context;
	// 0: flight, 1: hotel, otherwise train
	int travelType;

	public PassengerAdapter(Context context, int travelType, boolean showApprovalInfo, boolean showPolicy, ArrayList<Integer> sectionPositions, ArrayList<String> sections) {
		// Resource id 0 is passed because getView builds every row itself; items are added later
		// through the ArrayAdapter methods.
		super(context, 0);
		this.context = context;
		this.travelType = travelType;
		this.showApprovalInfo = showApprovalInfo;
		this.showPolicy = showPolicy;
		this.sectionPositions = sectionPositions;
		this.sections = sections.toArray(new String[sections.size()]);

		padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
		textColor = context.getResources().getColor(R.color.blue);
	}

	@Override
	public int getViewTypeCount() {
		// Two types let ListView recycle header views and person views separately, so a
		// convertView always matches the holder type expected below.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (getItem(position).isTitle)
			return TYPE_HEADER;
		else
			return TYPE_ITEM;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Throws if section is not a valid index into sectionPositions.
		return sectionPositions.get(section);
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PassengerViewHolder viewHolder = null;
		HeaderViewHolder headerViewHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case TYPE_HEADER:
					TextView textView = new TextView(context);

					view = textView;
					textView.setBackgroundColor(0xfff3f3f3);
					textView.setTextColor(textColor);
					textView.getPaint().setFakeBoldText(true);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					// Vertical padding is a third of the default padding, and there is none on the
					// right.
					textView.setPadding(padding, padding / 3, 0, padding / 3);

					headerViewHolder = new HeaderViewHolder();
					headerViewHolder.textView = textView;
					view.setTag(headerViewHolder);
					break;
				case TYPE_ITEM:
					view = LayoutInflater.from(context).inflate(R.layout.passenger_list_item, parent, false);

					viewHolder = new PassengerViewHolder();
					viewHolder.circleView = (TextView) view.findViewById(R.id.circle);
					viewHolder.selectCircleView = (TextView) view.findViewById(R.id.select_circle);
					viewHolder.nameView = (TextView) view.findViewById(R.id.name);
					viewHolder.deptView = (TextView) view.findViewById(R.id.dept_name);
					viewHolder.policyView = (TextView) view.findViewById(R.id.policy);
					viewHolder.titleView = (TextView) view.findViewById(R.id.title);
					viewHolder.contentLayout = view.findViewById(R.id.content_layout);
					viewHolder.approvalTypeView = (TextView) view.findViewById(R.id.approvalType);
					// travelType 2 hides the approval label when the view is created; since item
					// views are recycled only among item rows, it stays hidden.
					if (travelType == 2) {
						viewHolder.approvalTypeView.setVisibility(View.GONE);
					}
					view.setTag(viewHolder);
					break;
			}
		}
		else {
			view = convertView;
			switch (type) {
				case TYPE_HEADER:
					headerViewHolder = (HeaderViewHolder) view.getTag();
					break;

				case TYPE_ITEM:
					viewHolder = (PassengerViewHolder) view.getTag();
					break;
			}
		}

		final PersonModel person = getItem(position);
		if (person.isTitle) {
			headerViewHolder.textView.setText(person.nameFirstLetter);
		}
		else {
			// x runs from 1 to 0xffffff, so -x as an int lies between 0xff000001 and 0xffffffff:
			// the alpha byte is always 0xff and the color is opaque, e.g. x = 1 gives 0xffffffff.
			final int x = (int) (Math.random() * 0xffffff + 1);
			int randomColor = -x;
			GradientDrawable background = (GradientDrawable) viewHolder.circleView.getBackground();

			if (person.userName != null && !person.userName.equals("")) {
				viewHolder.nameView.setText(person.userName);
			}
			else {
				// Without a userName the name is built from parts: for flights, lastName Li and
				// firstName Lei give Li/Lei, otherwise Li Lei, with any middleName appended after
				// a space.
				viewHolder.nameView.setText(person.lastName + (travelType == 0 ? "/" : " ") + person.firstName + (person.middleName == null ? "" : " " + person.middleName));
			}
			if (isSelected(person)) {
				viewHolder.selectCircleView.setVisibility(View.VISIBLE);
				viewHolder.circleView.setVisibility(View.GONE);
				// Clearing the flag makes the circle get a fresh color the next time this person
				// is shown unselected.
				person.hasColor = false;
			}
			else {
				viewHolder.selectCircleView.setVisibility(View.GONE);
				viewHolder.circleView.setVisibility(View.VISIBLE);
				// A person is colored only once while unselected, so rebinding the same person
				// does not change the color.
				if (!person.hasColor) {
					background.setColor(randomColor);
					person.hasColor = true;
				}
				// Only the first character of the initial is shown, upper-cased.
				String nameInitial = StringUtils.getNameInitial(person).substring(0, 1).toUpperCase();
				viewHolder.circleView.setText(nameInitial);
			}

			// The position is stored on the view so the listener reads the row it is currently
			// bound to.
			viewHolder.contentLayout.setTag(position);
			viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					toggleSelection(position);
				}
			});
			if (showApprovalInfo) {
				viewHolder.approvalTypeView.setText(getApprovalLabel(person.approvalType));

				viewHolder.deptView.setText(person.deptName);
				String policy = "";
				if (travelType == 0) {
					// The description is computed once and cached on the person, so later binds
					// reuse it.
					if (StringUtils.isEmpty(person.flightPolicyDesc)) {
						person.flightPolicyDesc = FlightHelper.getPolicyBlockReason(context, person);
					}
					// A named policy wins unless the description says flights cannot be booked;
					// the no-policy description is shown as needing no approval; anything else
					// shows the description with the approval label.
					if (person.policyName != null && !person.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
						policy = person.policyName + "差旅标准，" + getApprovalLabel(person.approvalType);
					}
					else if (person.flightPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
						policy = person.flightPolicyDesc + "，无需审批";
					}
					else {
						policy = person.flightPolicyDesc + "，" + getApprovalLabel(person.approvalType);
					}
				}
				else if (travelType == 1) {
					if (StringUtils.isEmpty(person.hotelPolicyDesc)) {
						person.hotelPolicyDesc = HotelPolicyHelper.getHotelPolicyHint(context, person);
					}
					if (person.policyName != null && !person.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
						policy = person.policyName + "差旅标准," + getApprovalLabel(person.approvalType);
					}
					else if (person.hotelPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
						policy = person.hotelPolicyDesc + "，无需审批";
					}
					else {
						policy = person.hotelPolicyDesc + "，" + getApprovalLabel(person.approvalType);
					}
				}
				else {
					if (StringUtils.isEmpty(person.trainPolicyDesc)) {
						person.trainPolicyDesc = TrainPolicyHelper.getPolicyHint(context.getApplicationContext(), person);
					}
					// Train rows show no approval label: only the policy name, or the description
					// when there is no name or booking is not allowed.
					if (person.policyName != null && !person.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
						policy = person.policyName + "差旅标准";
					}
					else {
						policy = person.trainPolicyDesc;
					}
				}

				viewHolder.policyView.setText(policy);
			}
			else {
				viewHolder.approvalTypeView.setVisibility(View.GONE);
				// Called on every bind of a person row while approval info is off.
				FlightHelper.selectDefaultCard(person);
				viewHolder.deptView.setText(person.deptName);
			}
			if (!showPolicy) {
				viewHolder.policyView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private boolean isSelected(PersonModel person) {
		boolean selected = false;
		// A person counts as selected when any stored passenger shares a non-zero passengerId, a
		// non-null uId or a non-null corpUID, checked in that order for each passenger.
		for (PersonModel passenger : PassengerState.getInstance().passengers) {
			if (passenger.passengerId != 0 && passenger.passengerId == person.passengerId) {
				selected = true;
				break;
			}
			if (passenger.uId != null && passenger.uId.equals(person.uId)) {
				selected = true;
				break;
			}
			if (passenger.corpUID != null && passenger.corpUID.equals(person.corpUID)) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * Removes only the first match, checking corpUid, then uniqueId, then passengerId. If nothing
	 * matches, the list is left unchanged.
	 */
	private void removeSelected(PersonModel person) {
		// Checks run per passenger in the order non-empty corpUID, non-null corpUID, uId,
		// passengerId, so the first passenger matching on any of them is removed.
		int index = -1;
		for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
			PersonModel passenger = PassengerState.getInstance().passengers.get(i);
			if (!StringUtils.isEmpty(passenger.corpUID) && passenger.corpUID.equals(person.corpUID)) {
				index = i;
				break;
			}
			if (passenger.corpUID != null && passenger.corpUID.equals(person.corpUID)) {
				index = i;
				break;
			}
			if (passenger.uId != null && passenger.uId.equals(person.uId)) {
				index = i;
				break;
			}
			if (passenger.passengerId != 0 && passenger.passengerId == person.passengerId) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			PassengerState.getInstance().passengers.remove(index);
		}
	}

	public String getApprovalLabel(int approvalType) {
		String approvalTypeLabel = "";

		// Any type other than 0, 1 or 2 yields an empty label.
		switch (approvalType) {
			case 0:
				approvalTypeLabel = "免审";
				break;
			case 1:
				approvalTypeLabel = "出行审批";
				break;
			case 2:
				approvalTypeLabel = "违规审批";
				break;
		}
		return approvalTypeLabel;
	}

	public void toggleSelection(int position) {
		PersonModel person = getItem(position);
		// Header rows ignore taps.
		if (!person.isTitle) {
			// Set on both adding and removing, before the shared selection is changed.
			person.isEmployeeList = true;
			if (isSelected(person)) {
				removeSelected(person);
			}
			else {
				PassengerState.getInstance().passengers.add(person);
			}
			// Redraws every row so isSelected is re-evaluated and the circle and selection mark
			// swap.
			notifyDataSetChanged();
		}
	}

	static class PassengerViewHolder {
		TextView nameView;
		TextView deptView;
		TextView policyView;
		AppCompatCheckBox checkBox;
		TextView titleView;
		TextView approvalTypeView;
		TextView circleView;
		TextView selectCircleView;
		View contentLayout;
	}


	static class HeaderViewHolder {
		TextView textView;
	}
}
