/*
 * Binds a list of FlightListModel to flight cards and highlights prices against either a chosen
 * reference flight or the whole day. selectTimeRange picks a reference row, sets a take-off window
 * around it and recomputes lowestPrice from the flights in that window; showAllFlights switches to
 * comparing against every flight. onBindViewHolder reads this shared state (allFlights, minTime,
 * maxTime, lowestPrice, selectedMinute, rangeStart, rangeEnd) to colour each card, mark the lowest
 * price and the reference flight, and show a snackbar message. A card tap passes its model, or a
 * FlightEvent wrapping it, to Bus.a().d, depending on whether the fragment reports that loading is
 * done.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightListModel;
import com.syvovio.android.flight.detail.FlightListFragment;
import com.syvovio.android.flight.model.FlightEvent;
import com.syvovio.android.flight.model.PriceComparator;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.FlightViewHolder> implements View.OnClickListener {
	private Context context;
	/**
	 * Looks up aircraft type text by craftType; onBindViewHolder splits the result at its first
	 * comma.
	 */
	CityDatabase aircraftHelper;
	private ArrayList<FlightListModel> flightList = new ArrayList<>();
	FlightListFragment fragment;

	int bestCount;
	/**
	 * The integer lowest adult price among the candidate flights; it is 0 after resetSelection and
	 * stays unchanged when updateLowestPrice finds no candidates.
	 */
	int lowestPrice;
	/**
	 * Bounds of the take-off minute window; both are -1 while no reference flight is chosen.
	 */
	int minTime = -1;
	int maxTime = -1;
	/**
	 * Adapter position of the reference flight, or -1 when there is none; selecting the same
	 * position again only recomputes the price instead of resetting.
	 */
	int selectedMinute = -1;
	/**
	 * Position range supplied by the caller; a lowest-price row inside it sets lowestHit.
	 */
	int rangeStart = -1;
	int rangeEnd = -1;
	/**
	 * Once set during binding it stays true until resetSelection, and it decides which snackbar
	 * message every later in-window bind shows.
	 */
	boolean lowestHit = false;
	int blueColor;
	int yellowColor;
	int whiteColor;
	int highlightColor;

	String takeOffTimeText;
	/**
	 * When true, binding compares every card with the day's lowest price and ignores the window.
	 */
	boolean allFlights = false;
	int blackColor;

	public FlightListAdapter(Context context, FlightListFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		aircraftHelper = new CityDatabase(context);
		// The highlight is opaque red in ARGB, while the other colours come from resources.
		highlightColor = 0xffff0000;
		yellowColor = context.getResources().getColor(R.color.yellow);
		blueColor = context.getResources().getColor(R.color.blue);
		whiteColor = context.getResources().getColor(R.color.white);
		blackColor = context.getResources().getColor(R.color.black_3);

	}

	@Override
	public void onClick(View view) {
		// The tag is the model that onBindViewHolder set on cardLayout, the only view given this
		// listener.
		FlightListModel flightListModel = (FlightListModel) view.getTag();
		if (fragment.isLoadingDone()) {
			Bus.a().d(flightListModel);
		} else {
			FlightEvent flightEvent = new FlightEvent();
			flightEvent.flightModel = flightListModel;
			Bus.a().d(flightEvent);
		}
	}

	public void selectTimeRange(int position, int rangeStart, int rangeEnd) {
		this.allFlights = false;
		// Choosing the current reference flight again keeps the window and just refreshes;
		// choosing a new one clears all selection state first and then records it.
		if (position == selectedMinute) {
			updateLowestPrice();
			notifyDataSetChanged();
		} else {
			resetSelection();
			this.selectedMinute = position;
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
			// position must be a valid index into flightList; this model's take-off minute and
			// text become the reference shown in the snackbar.
			FlightListModel model = flightList.get(position);
			int takeOffMinute = model.takeOffTimeMinute;
			takeOffTimeText = model.takeOffTime;
			setTimeWindow(takeOffMinute);
		}
	}

	public void showAllFlights() {
		this.allFlights = true;
		updateLowestPrice();
		notifyDataSetChanged();
	}

	// Window of one hour either side of the selected take-off time
	private void setTimeWindow(int takeOffMinute) {
		this.minTime = takeOffMinute - 60;
		this.maxTime = takeOffMinute + 60;
		updateLowestPrice();
		notifyDataSetChanged();
	}

	private void updateLowestPrice() {
		// In allFlights mode every flight is a candidate; otherwise only those whose take-off
		// minute lies in minTime..maxTime inclusive. For example, a reference at minute 600 gives
		// a window of 540 to 660, so a flight at 660 counts and one at 661 does not.
		ArrayList<FlightListModel> candidates = new ArrayList<FlightListModel>();
		for (FlightListModel model : flightList) {
			if (allFlights) {
				candidates.add(model);
			} else {
				if (model.takeOffTimeMinute >= minTime
						&& model.takeOffTimeMinute <= maxTime) {
					candidates.add(model);
				}
			}
		}
		// With no candidates lowestPrice keeps its previous value. Sorting a separate list with
		// PriceComparator leaves flightList order, and so adapter positions, untouched; the int
		// cast truncates, so 899.5 becomes 899.
		if (candidates.size() > 0) {
			Collections.sort(candidates, new PriceComparator());
			lowestPrice = (int) candidates.get(0).adultPrice;
		}
	}

	public void setFlightList(ArrayList<FlightListModel> flights) {
		// Keeps the caller's list object itself and does not call notifyDataSetChanged.
		this.flightList = flights;
	}

	public void clearFlights() {
		// Clears the list object in place, so a list passed to setFlightList is emptied for its
		// owner too.
		this.flightList.clear();
		notifyDataSetChanged();
	}

	public ArrayList<FlightListModel> getFlightList() {
		return this.flightList;
	}

	/**
	 * Neither refreshes the view nor changes allFlights; selectTimeRange calls it before recording
	 * a new reference.
	 */
	public void resetSelection() {
		lowestPrice = 0;
		bestCount = 0;
		maxTime = -1;
		minTime = -1;
		selectedMinute = -1;
		lowestHit = false;
		rangeEnd = -1;
		rangeStart = -1;
	}

	@Override
	public int getItemCount() {
		return (flightList == null) ? 0 : flightList.size();
	}

	@Override
	public void onBindViewHolder(FlightViewHolder holder, int position) {
		FlightViewHolder viewHolder = (FlightViewHolder) holder;

		// Only the last row shows the footer.
		if (position == getItemCount() - 1) {
			viewHolder.footView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.footView.setVisibility(View.GONE);
		}
		String airType;
		String semiColon = ",";
		String airCraftType;
		FlightListModel flightListModel = flightList.get(position);
		
		// getAircraftType's result must contain a comma: the part before the first comma becomes
		// the type code and the rest becomes the type name, so "X,Y" gives code "X" and name "Y".
		// Both are written back onto the model.
		if (flightListModel.craftType != null) {
			airType = aircraftHelper.getAircraftType(flightListModel.craftType);
			flightListModel.airCraftTypeString = airType.substring(0, airType.indexOf(semiColon));
			flightListModel.airTypeNameString = airType.substring(airType.indexOf(semiColon) + 1, airType.length());
		}
		airCraftType = "";
		// The label is the name followed by the code in parentheses, skipping any part that is
		// empty or the literal text null; if neither part remains, the raw craftType is shown.
		if (!TextUtils.isEmpty(flightListModel.airTypeNameString) && !flightListModel.airTypeNameString.equals("null")) {
			airCraftType += flightListModel.airTypeNameString;
		}
		if (!TextUtils.isEmpty(flightListModel.airCraftTypeString) && !flightListModel.airCraftTypeString.equals("null")) {
			airCraftType += "(" + flightListModel.airCraftTypeString + ")";
		}
		if (airCraftType.equals("") || airCraftType == null) {
			airType = flightListModel.craftType;
		} else {
			airType = airCraftType;
		}

		viewHolder.airLineText.setText("" + flightListModel.airlineShortName + flightListModel.flight + " " + airType);
		viewHolder.airLineLogo.setImageResource(flightListModel.airLineLogo);
		viewHolder.takeOffTime.setText(flightListModel.takeOffTime);


		// In an English locale the airport code and terminal are shown; otherwise the short
		// airport name and terminal are joined without a space.
		if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
			viewHolder.takeOffAirport.setText(flightListModel.dPortCode + " " + flightListModel.dPortBuilding);
		} else {
			String dAirport = flightListModel.dAirportShortName + flightListModel.dPortBuilding;
			viewHolder.takeOffAirport.setText(dAirport);
		}

		viewHolder.arriveTime.setText(flightListModel.arriveTime);

		if (PassengerValidator.isEnglishLocale(context.getApplicationContext())) {
			viewHolder.arriveAirport.setText(flightListModel.aPortCode + " " + flightListModel.aPortBuilding);
		} else {
			String aAirport = flightListModel.aAirportShortName + flightListModel.aPortBuilding;
			viewHolder.arriveAirport.setText(aAirport);
		}

		// Every occurrence of that literal is removed from the duration text.
		viewHolder.durationText.setText(flightListModel.flyTime.replace("00分", ""));

		viewHolder.cardLayout.setTag(flightListModel);
		viewHolder.cardLayout.setOnClickListener(this);

		// A stop replaces the plain route line with the stop layout; the stop city is set only
		// when stopItem exists.
		if (flightListModel.stopFlightInfo != null) {
			viewHolder.stopInfoLayout.setVisibility(View.VISIBLE);
			viewHolder.airlineLine.setVisibility(View.GONE);
			if (flightListModel.stopFlightInfo.stopItem != null) {
				viewHolder.stopInfoAirline.setText(flightListModel.stopFlightInfo.stopItem.city);
			}
		} else {
			viewHolder.stopInfoLayout.setVisibility(View.GONE);
			viewHolder.airlineLine.setVisibility(View.VISIBLE);
		}

		String seatClass = flightListModel.flightClass;

		String className = flightListModel.subClass;
		int price = 0;
		float discount = flightListModel.discount;
        // isFull is true only when the first subclass's class text contains that literal, and in
        // that case the discount prefix is left off.
        boolean isFull = flightListModel.subClasses != null && flightListModel.subClasses.size() != 0
                && flightListModel.subClasses.get(0).flightClass.contains("全价");
		// When a first subclass exists it supplies both the class label and the price; otherwise
		// the model's own discount, class and adult price are used. This price can come from a
		// subclass while lowestPrice comes from models' adultPrice, and equality between the two
		// decides the highlight below.
		if (flightListModel.subClasses != null && flightListModel.subClasses.size() != 0) {
			viewHolder.classNameText.setText(((isFull) ? "" : StringUtils.formatDiscount(discount, context)) + flightListModel.subClasses.get(0).flightClass.trim());
			price = (int) flightListModel.subClasses.get(0).adultPrice;
		} else {
			viewHolder.classNameText.setText(StringUtils.formatDiscount(discount, context) + seatClass.trim());
			price = (int) flightListModel.adultPrice;
		}

		viewHolder.seatStyleText.setText(flightListModel.flightClass);

		// The span covers only index 0, so just the first character of the currency string is
		// drawn at 12; the true flag makes that size dip.
		final SpannableString priceSpan = new SpannableString(context.getString(R.string.rmb) + price);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
		priceSpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.priceText.setText(priceSpan);

		// In all-flights mode any card whose price equals lowestPrice turns red with the
		// day-lowest label and the others turn white; the reference marker, price mark icon and
		// snackbar are handled only in window mode.
		if (allFlights) {
			if (price == lowestPrice) {
				viewHolder.cardLayout.setBackgroundColor(highlightColor);
				viewHolder.lowestPriceText.setVisibility(View.VISIBLE);
				viewHolder.lowestPriceText.setText(context.getString(R.string.flight_day_lowest_price));
			} else {
				viewHolder.cardLayout.setBackgroundColor(whiteColor);
				viewHolder.lowestPriceText.setVisibility(View.GONE);
			}
		} else {
			boolean inRange = false;
            // Inside the window, a price equal to lowestPrice gets red and the lowest label and
            // other prices get yellow; cards outside the window turn white.
            if (flightListModel.takeOffTimeMinute >= minTime && flightListModel.takeOffTimeMinute <= maxTime) {
				if (price == lowestPrice) {
					viewHolder.cardLayout.setBackgroundColor(highlightColor);
					viewHolder.lowestPriceText.setVisibility(View.VISIBLE);
					viewHolder.lowestPriceText.setText(context.getString(R.string.flight_lowest_price));
					// lowestHit and inRange are set only when the lowest-price card also lies
					// within the caller's rangeStart..rangeEnd positions.
					if (position >= rangeStart && position <= rangeEnd) {
						this.lowestHit = true;
						inRange = true;
					}
				} else {
					viewHolder.cardLayout.setBackgroundColor(yellowColor);
					viewHolder.lowestPriceText.setVisibility(View.GONE);
				}
				// A snackbar is shown on every bind of an in-window card, so one refresh can show
				// several; with lowestHit the message uses only the reference time, otherwise it
				// also includes lowestPrice.
				if (lowestHit) {
					DialogHelper.showSnackbar(fragment.getActivity().getWindow()
							.getDecorView().findViewById(android.R.id.content), String.format(
							context.getString(R.string.policy_standards), takeOffTimeText));
				} else {
					DialogHelper.showSnackbar(fragment.getActivity().getWindow()
							.getDecorView().findViewById(android.R.id.content), String.format(
							context.getString(R.string.policy_standards_price), takeOffTimeText, lowestPrice));
				}
			} else {
				viewHolder.cardLayout.setBackgroundColor(whiteColor);
				viewHolder.lowestPriceText.setVisibility(View.GONE);
			}

			// The reference card gets a blue take-off time and label; its card turns blue unless
			// this bind marked it as an in-range lowest price, in which case it stays red.
			if (selectedMinute == position) {
				viewHolder.takeOffTime.setTextColor(blueColor);
				viewHolder.positionText.setVisibility(View.VISIBLE);
				viewHolder.positionText.setText(context.getString(R.string.flight_consult_time));
				if (!inRange) {
					viewHolder.cardLayout.setBackgroundColor(blueColor);
				}
			} else {
				viewHolder.positionText.setVisibility(View.GONE);
				viewHolder.takeOffTime.setTextColor(blackColor);
			}

			// An airType of 1 shows the price mark icon, and the first subclass is given the
			// model's airType.
			if (flightListModel.airType == 1) {
				viewHolder.priceMarkIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.priceMarkIcon.setVisibility(View.GONE);
			}

			if (flightListModel.subClasses != null && flightListModel.subClasses.size() > 0) {
				flightListModel.subClasses.get(0).airType = flightListModel.airType;
			}
		}
	}

	@Override
	public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view also carries its holder as a tag.
		View view = LayoutInflater.from(context).inflate(R.layout.flight_list_item, null);
		FlightViewHolder holder = new FlightViewHolder(view);
		view.setTag(holder);
		return holder;
	}

	static class FlightViewHolder extends RecyclerView.ViewHolder {
		View footView;
		View cardLayout;
		ImageView airLineLogo;
		TextView airLineText;
		TextView takeOffTime;
		TextView takeOffAirport;
		TextView arriveTime;
		TextView arriveAirport;
		TextView durationText;
		TextView classNameText;
		TextView seatStyleText;
		TextView priceText;
		DurationLineView durationLine;
		View stopInfoLayout;
		View airlineLine;
		TextView stopInfoAirline;
		TextView lowestPriceText;
		TextView positionText;
		ImageView priceMarkIcon;

		public FlightViewHolder(View view) {
			super(view);
			footView = view.findViewById(R.id.foot);
			cardLayout = view.findViewById(R.id.card_layout);
			airLineLogo = (ImageView) view.findViewById(R.id.air_line_logo);
			airLineText = (TextView) view.findViewById(R.id.air_line);
			takeOffTime = (TextView) view.findViewById(R.id.take_off_time);
			takeOffAirport = (TextView) view.findViewById(R.id.take_off_airport);
			arriveTime = (TextView) view.findViewById(R.id.arrive_time);
			arriveAirport = (TextView) view.findViewById(R.id.arrive_airport);
			durationText = (TextView) view.findViewById(R.id.duration);
			classNameText = (TextView) view.findViewById(R.id.class_name);
			seatStyleText = (TextView) view.findViewById(R.id.seat_style);
			priceText = (TextView) view.findViewById(R.id.price);
			durationLine = (DurationLineView) view.findViewById(R.id.line);
			stopInfoLayout = view.findViewById(R.id.stop_info_layout);
			airlineLine = view.findViewById(R.id.airline_line);
			stopInfoAirline = (TextView) view.findViewById(R.id.stop_info_airline);
			lowestPriceText = (TextView) view.findViewById(R.id.lowest_price);
			positionText = (TextView) view.findViewById(R.id.select_flight_position);
			priceMarkIcon = (ImageView) view.findViewById(R.id.price_mark);
		}
	}
}
