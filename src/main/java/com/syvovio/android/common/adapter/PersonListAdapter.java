/*
 * Shows an alphabet-indexed list in which title rows holding a letter are mixed with person rows,
 * and lets the user tick people into the passenger list held by PassengerState's single instance.
 * getView picks one of two row kinds from each item's isTitle flag. Tapping a person row calls
 * toggleSelection, which adds or removes that person in the shared passenger list and redraws.
 * isSelected reads the same list to decide whether a row shows the selection circle or a colored
 * initial. The section index comes from the name and position lists passed in, whose entries must
 * line up index by index.
 */
package com.syvovio.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

public class PersonListAdapter extends ArrayAdapter<PersonModel> implements
		SectionIndexer {

	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * View types must run from 0 to TYPE_COUNT - 1 so the ListView hands back only recycled rows
	 * of the same kind.
	 */
	private static final int TYPE_COUNT = 2;

	Context context;
	int padding;
	int textColor;
	/**
	 * When false, the number line is hidden on every person row.
	 */
	boolean showNumber;

	ArrayList<Integer> sectionPositions;
	String[] sectionNames;
	/**
	 * Text shown on the number line when the passenger type is 0.
	 */
	String label = "";

	/**
	 * Passenger type: 0 joins last and first names with "/" and shows the label; any other value
	 * joins them with a space and shows the no-policy string.
	 */
	int type;

	public PersonListAdapter(Context context, int passengerType,
			boolean isBooking, ArrayList<String> sectionNameList,
			ArrayList<Integer> sectionPositions, String text) {
		super(context, 0);
		this.context = context;
		this.type = passengerType;
		this.showNumber = isBooking;
		this.sectionPositions = sectionPositions;
		// The names are copied into an array once, so getSections returns the same array each
		// time.
		sectionNames = sectionNameList.toArray(new String[sectionNameList
				.size()]);
		this.padding = context.getResources().getDimensionPixelSize(
				R.dimen.default_padding);
		this.textColor = context.getResources().getColor(R.color.blue);
		this.label = text;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		PersonModel item = getItem(position);
		return item.isTitle ? TYPE_TITLE : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleHolder titleHolder = null;
		ContactHolder contactHolder = null;

		// The row kind comes from the item, so a recycled convertView is already of that kind and
		// its tag holds the matching holder.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE_TITLE:
				TextView titleView = new TextView(context);
				convertView = titleView;
				titleView.setBackgroundColor(0xFFF3F3F3);
				titleView.setTextColor(textColor);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				// Vertical padding is a third of the default padding; for example, 30 px of
				// default padding gives 10 px above and below.
				titleView.setPadding(padding, padding / 3, 0, padding / 3);

				titleHolder = new TitleHolder();
				titleHolder.titleView = titleView;

				convertView.setTag(titleHolder);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.contact_list_item, parent, false);
				contactHolder = new ContactHolder();
				contactHolder.nameView = ((TextView) convertView
						.findViewById(R.id.contact_name));
				contactHolder.typeView = ((TextView) convertView
						.findViewById(R.id.contact_type));
				contactHolder.numberView = (TextView) convertView
						.findViewById(R.id.contact_number);
				contactHolder.circleView = (TextView) convertView
						.findViewById(R.id.circle);
				contactHolder.selectCircleView = (TextView) convertView
						.findViewById(R.id.select_circle);
				contactHolder.contentView = convertView
						.findViewById(R.id.content);
				contactHolder.stuffView = (TextView) convertView
						.findViewById(R.id.contact_stuff);
				convertView.setTag(contactHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TITLE:
				titleHolder = (TitleHolder) convertView.getTag();
				break;
			case TYPE_ITEM:
				contactHolder = (ContactHolder) convertView.getTag();
				break;
			}
		}

		final PersonModel item = getItem(position);

		switch (type) {
		case TYPE_TITLE:
			titleHolder.titleView.setText(item.nameFirstLetter);
			break;
		case TYPE_ITEM:
			// random opaque color for the initial circle
			final int colorId = -(int) (Math.random() * 0xFFFFFF + 1);
			// The negated value above lies between -1 and -0xFFFFFF, which always sets the alpha
			// byte to FF: 1 gives 0xFFFFFFFF and 0xFFFFFF gives 0xFF000001.
			final GradientDrawable bg = (GradientDrawable) contactHolder.circleView
					.getBackground();
			FlightHelper.selectDefaultCard(item);

			// Without a user name, the name is built from its parts; last "Li" and first "Wei"
			// with no middle name give "Li/Wei" for type 0 and "Li Wei" otherwise.
			if (item.userName != null && !item.userName.equals("")) {
				contactHolder.nameView.setText(item.userName);
			} else {
				contactHolder.nameView.setText(item.lastName
						+ (this.type == 0 ? "/" : " ") + item.firstName
						+ (item.middleName != null ? " " + item.middleName : ""));
			}

			contactHolder.stuffView.setText("(非员工)");
			if (isSelected(item)) {
				contactHolder.selectCircleView.setVisibility(View.VISIBLE);
				contactHolder.circleView.setVisibility(View.GONE);
				// Clearing hasColor while selected makes a new random color get drawn the next
				// time the person shows unselected.
				item.hasColor = false;
			} else {
				contactHolder.selectCircleView.setVisibility(View.GONE);
				contactHolder.circleView.setVisibility(View.VISIBLE);
				// A color is applied only when the item has none yet, and the flag is then set so
				// later redraws do not pick another.
				if (item.hasColor == false) {
					bg.setColor(colorId);
					item.hasColor = true;
				}
				String name = StringUtils.getNameInitial(item)
						.substring(0, 1).toUpperCase();
				contactHolder.circleView.setText(name);
			}

			if (this.type == 0) {
				contactHolder.numberView.setText(label);
			} else
				contactHolder.numberView
						.setText(context.getString(R.string.no_flt_policy));

			if (!showNumber)
				contactHolder.numberView.setVisibility(View.GONE);

			// The position is stored on the view and read back on tap, so the click code works on
			// the row the view currently shows.
			contactHolder.contentView.setTag(position);
			contactHolder.contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					toggleSelection(position);
				}
			});
		}

		return convertView;
	}

	private boolean isSelected(PersonModel person) {
		// A stored passenger matches on a non-zero passengerId, a non-null uId, or a non-empty
		// corpUID; two people with passengerId 0 and null uIds can match only through corpUID.
		for (PersonModel model : PassengerState.getInstance().passengers) {
			if ((model.passengerId != 0 && model.passengerId == person.passengerId)
					|| (model.uId != null && model.uId.equals(person.uId))
					|| (model.corpUID != null && !model.corpUID.equals("") && model.corpUID
							.equals(person.corpUID))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches on corpUID, uId or passengerId, as isSelected does, and removes just the first match.
	 */
	private void removePerson(PersonModel person) {
		// An index of -1 means no stored passenger matched, and the list is left unchanged.
		int index = -1;
		for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
			PersonModel model = PassengerState.getInstance().passengers.get(i);
			if ((!StringUtils.isBlank(model.corpUID) && model.corpUID
					.equals(person.corpUID))
					|| (model.corpUID != null && !model.corpUID.equals("") && model.corpUID
							.equals(person.corpUID))
					|| (model.uId != null && model.uId.equals(person.uId))
					|| (model.passengerId != 0 && model.passengerId == person.passengerId)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			PassengerState.getInstance().passengers.remove(index);
		}
	}

	@Override
	public Object[] getSections() {
		return sectionNames;
	}

	@Override
	public int getPositionForSection(int section) {
		// The section index goes straight into the position list, so it must be within that list's
		// size.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	static class TitleHolder {
		TextView titleView;
	}

	static class ContactHolder {
		TextView nameView;
		TextView typeView;
		TextView numberView;
		TextView circleView;
		TextView selectCircleView;
		View contentView;
		TextView stuffView;
	}

	/**
	 * Title rows are ignored. For a person row, isEmployeeList is cleared before the add or
	 * remove, and the redraw then updates every circle against the new passenger list.
	 */
	public void toggleSelection(int position) {
		PersonModel item = getItem(position);

		if (!item.isTitle) {

			item.isEmployeeList = false;
			if (isSelected(item)) {
				removePerson(item);
			} else {
				PassengerState.getInstance().passengers.add(item);
			}
			notifyDataSetChanged();
		}
	}
}
