/*
 * Shows employees as letter header rows followed by person rows, and lets the user tick people
 * into the passenger list kept in the shared PassengerState singleton. getItemViewType separates
 * headers (isTitle) from person rows, and getView builds or reuses a matching holder for each.
 * Tapping a person row calls toggleSelection, which adds or removes that person in the shared list
 * and refreshes the adapter. getView then draws a tick for selected people and a coloured initial
 * for everyone else. Depending on travelType, each row shows the person's flight, hotel or train
 * policy text, and the computed text is cached on the model.
 */
package com.syvovio.android.common.adapter;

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

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.HotelPolicyHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class PassengerListAdapter extends ArrayAdapter<PersonModel> implements
		SectionIndexer {

	// 分区指示
	String[] sectionTitles;
	/**
	 * Pixel size of the default padding dimension, used for the header rows' left, top and bottom
	 * padding.
	 */
	int padding;
	// 每个分区对应的起始位置
	ArrayList<Integer> sectionPositions;
	Context context;
	boolean showDetail = true;
	boolean showPolicy = false;
	int titleColor;
	/**
	 * Chooses the policy text in getView: 0 uses flight policy, 1 uses hotel policy, and any other
	 * value uses train policy. A value of 2 also hides the approval view.
	 */
	int travelType;

	// show是否显示详细数据
	public PassengerListAdapter(Context context, int travelType, boolean show,
			boolean showPolicy, ArrayList<Integer> sectionPositions,
			ArrayList<String> dataList) {
		// Resource id 0 is passed because getView builds every row itself and never relies on a
		// layout resource from the base class.
		super(context, 0);
		this.context = context;
		this.travelType = travelType;
		this.showDetail = show;
		this.showPolicy = showPolicy;
		// getPositionForSection reads this list by section number, so it needs one entry per title
		// in dataList, in the same order.
		this.sectionPositions = sectionPositions;
		this.sectionTitles = dataList.toArray(new String[dataList.size()]);
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.default_padding);
		titleColor = context.getResources().getColor(R.color.blue);
	}

	/**
	 * Checks every entry of the shared passenger list. A match on a nonzero passengerId, an equal
	 * non-null uId or an equal non-null corpUID counts, so two records with different passengerIds
	 * but the same corpUID are treated as the same passenger.
	 */
	private boolean isSelected(PersonModel personModel2) {
		boolean isContains = false;
		for (PersonModel personModel : PassengerState.getInstance().passengers) {
			if ((personModel.passengerId != 0 && personModel.passengerId == personModel2.passengerId)
					|| (personModel.uId != null && personModel.uId
							.equals(personModel2.uId))
					|| (personModel.corpUID != null && personModel.corpUID
							.equals(personModel2.corpUID))) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	private void removeSelected(PersonModel personModel2) {
		// Only the first matching entry is removed. A value of -1 means nothing matched and the
		// list is left unchanged.
		int position = -1;
		for (int i = 0; i < PassengerState.getInstance().passengers.size(); i++) {
			PersonModel selectedPerson = PassengerState.getInstance().passengers
					.get(i);
			// Matching here uses corpUID, passengerId and uId, like isSelected.
			if ((!StringUtils.isBlank(selectedPerson.corpUID) && selectedPerson.corpUID
					.equals(personModel2.corpUID))
					|| (selectedPerson.corpUID != null && selectedPerson.corpUID
							.equals(personModel2.corpUID))
					|| (selectedPerson.passengerId != 0 && selectedPerson.passengerId == personModel2.passengerId)
					|| (selectedPerson.uId != null && selectedPerson.uId
							.equals(personModel2.uId))) {
				position = i;
				break;
			}
		}
		if (position != -1) {
			PassengerState.getInstance().passengers.remove(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		PassengerViewHolder holder = null;
		TitleViewHolder titleHolder = null;
		// Because getViewTypeCount returns 2, a recycled convertView always comes from the same
		// view type, so its tag can be cast to the matching holder.
		if (convertView == null) {
			switch (viewType) {
			case 0:
				TextView titleView = new TextView(context);
				convertView = titleView;

				titleHolder = new TitleViewHolder();
				titleView.setBackgroundColor(0xfff3f3f3);
				titleHolder.titleView = titleView;
				titleView.setTextColor(titleColor);

				titleView.getPaint().setFakeBoldText(true);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				titleView
						.setPadding(padding, padding / 3, 0, padding / 3);
				convertView.setTag(titleHolder);
				break;
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.passenger_list_item, parent, false);
				holder = new PassengerViewHolder();
				holder.circleView = (TextView) convertView
						.findViewById(R.id.circle);
				holder.selectCircleView = (TextView) convertView
						.findViewById(R.id.select_circle);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.deptView = (TextView) convertView
						.findViewById(R.id.dept_name);
				holder.policyView = (TextView) convertView
						.findViewById(R.id.policy);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.contentLayout = convertView
						.findViewById(R.id.content_layout);
				holder.approvalView = (TextView) convertView
						.findViewById(R.id.approvalType);
				// The approval view is hidden once, when the row view is created, and recycled
				// rows keep that state.
				if (travelType == 2) {
					holder.approvalView.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (viewType) {
			case 0:
				titleHolder = (TitleViewHolder) convertView.getTag();
				break;
			case 1:
				holder = (PassengerViewHolder) convertView.getTag();
				break;
			}
		}

		final PersonModel personModel = (PersonModel) getItem(position);

		// For header rows only titleHolder is filled in, and for person rows only holder, so each
		// branch reads its own holder.
		if (personModel.isTitle) {
			String letter = personModel.nameFirstLetter;
			titleHolder.titleView.setText(letter);
		} else {
			// 随机生成不透明的颜色
			int randomColor = (int) (-(1 + Math.random() * 0x0ffffff));
			GradientDrawable drawable = (GradientDrawable) holder.circleView
					.getBackground();
			if (personModel.userName != null
					&& !personModel.userName.equals("")) {
				holder.nameView.setText(personModel.userName);
			} else {
				// With lastName "LI" and firstName "MING", a flight list (travelType 0) shows
				// "LI/MING" and other types show "LI MING". A non-null middleName is appended
				// after a space.
				holder.nameView.setText(personModel.lastName
						+ (travelType == 0 ? "/" : " ") + personModel.firstName
						+ (personModel.middleName != null ? " " + personModel.middleName : ""));
			}
			// 判断是否点击选中状态，如果选中就显示勾勾，否则显示字母
			if (isSelected(personModel)) {
				holder.selectCircleView.setVisibility(View.VISIBLE);
				holder.circleView.setVisibility(View.GONE);
				// Clearing hasColor means the person gets a fresh colour the next time they are
				// shown unselected.
				personModel.hasColor = false;
			} else {
				holder.selectCircleView.setVisibility(View.GONE);
				holder.circleView.setVisibility(View.VISIBLE);
				// The colour is set only while hasColor is false, so repeated binds of an
				// unselected person skip setColor after the first.
				if (!personModel.hasColor) {
					drawable.setColor(randomColor);
					personModel.hasColor = true;
				}
				String firstName = StringUtils.getNameInitial(
						personModel).substring(0, 1)
						.toUpperCase();
				holder.circleView.setText(firstName);
			}

			final View finalContentLayout = holder.contentLayout;
			// The position is read back from the tag when the row is clicked, and a new listener
			// is attached on every bind.
			finalContentLayout.setTag(position);
			finalContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int index = (Integer) view.getTag();
					toggleSelection(index);
				}
			});
			if (showDetail) {
				holder.approvalView.setText(approvalTypeText(personModel.approvalType));
				holder.deptView.setText(personModel.deptName);
				String text = "";
				if (travelType == 0) {
					// The computed reason is written back onto the model, so later binds reuse it
					// instead of calling the helper again.
					if (StringUtils.isBlank(personModel.flightPolicyDesc)) {
						personModel.flightPolicyDesc = FlightHelper
								.getPolicyUnavailableReason(context, personModel);
					}
					// A policy name plus a bookable state shows the policy name and the approval
					// text. Otherwise the reason text is shown, followed by "无需审批" when the reason
					// is the no-policy string and by the approval text in all other cases.
					if (personModel.policyName != null && !personModel.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
						text = personModel.policyName + "差旅标准"+"，"+approvalTypeText(personModel.approvalType);
					} else {
						if (personModel.flightPolicyDesc
								.equals(context.getString(R.string.no_flt_policy))) {
							text = personModel.flightPolicyDesc + "，无需审批";
						} else {
							text = personModel.flightPolicyDesc+"，"+approvalTypeText(personModel.approvalType);
						}
					}
				} else if (travelType == 1) {
					if (StringUtils.isBlank(personModel.hotelPolicyDesc)) {
						personModel.hotelPolicyDesc = HotelPolicyHelper
								.getPersonPolicyBookingBlockReason(context, personModel);
					}
					if (personModel.policyName != null && !personModel.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
						text = personModel.policyName + "差旅标准,"+approvalTypeText(personModel.approvalType);
					} else {
						if (personModel.hotelPolicyDesc
								.equals(context.getString(R.string.no_flt_policy))) {
							text = personModel.hotelPolicyDesc + "，无需审批";
						} else {
							text = personModel.hotelPolicyDesc+"，"+approvalTypeText(personModel.approvalType);
						}
					}
				} else {
					if (StringUtils.isBlank(personModel.trainPolicyDesc)) {
						personModel.trainPolicyDesc = TrainUtils
								.getTrainPolicyHint(context.getApplicationContext(), personModel);
					}
					if (personModel.policyName != null && !personModel.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
						text = personModel.policyName + "差旅标准";
					} else {
						text = personModel.trainPolicyDesc;
					}
				}
				holder.policyView.setText(text);
			} else {
				holder.approvalView.setVisibility(View.GONE);
				// Called for each person bound while details are hidden.
				FlightHelper.selectDefaultCard(personModel);
				holder.deptView.setText(personModel.deptName);
			}
			if (!showPolicy) {
				holder.policyView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void toggleSelection(int position) {
		final PersonModel personModel = (PersonModel) getItem(position);
		if (!personModel.isTitle) {
			// Marks the person as picked from the employee list before adding or removing them in
			// the shared list.
			personModel.isEmployeeList = true;
			if (isSelected(personModel)) {
				removeSelected(personModel);
			} else {
				PassengerState.getInstance().passengers.add(personModel);
			}
			// Rebinds all rows so the ticks and initial circles reflect the changed shared list.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getPositionForSection(int section) {
		// Throws IndexOutOfBoundsException for a section number outside sectionPositions.
		return sectionPositions.get(section);
	}

	@Override
	public int getItemViewType(int position) {
		PersonModel personModel = (PersonModel) getItem(position);
		if (personModel.isTitle) {
			return 0;
		} else {
			return 1;
		}
	}

	static class PassengerViewHolder {
		TextView circleView;
		TextView nameView;
		AppCompatCheckBox checkBox;
		TextView policyView;
		TextView titleView;
		TextView deptView;
		TextView approvalView;
		View contentLayout;
		TextView selectCircleView;
	}

	static class TitleViewHolder {
		TextView titleView;
	}

	/**
	 * Maps 0, 1 and 2 to their labels. Any other value yields an empty string, which getView then
	 * appends after a comma.
	 */
	public String approvalTypeText(int approvalType) {
		String text = "";
		switch (approvalType) {
			case 0:
				text = "免审";
				break;
			case 1:
				text = "出行审批";
				break;
			case 2:
				text = "违规审批";
				break;
		}
		return text;
	}
}
