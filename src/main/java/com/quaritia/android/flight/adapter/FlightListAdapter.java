/*
 * Lists candidate flights in a RecyclerView and highlights them around a consulted take-off time.
 * selectFlight records the chosen row and a range of consult positions, then applyTimeWindow sets
 * a window of minutes around that row's take-off minute. updateLowestPrice takes the reference
 * price from flights inside the window, or from all flights once showAllFlights has run.
 * bindFlight colours each row by comparing the price it displays with that reference and shows a
 * policy snackbar. A tap hands the row's model, or a FlightSelectedEvent wrapping it, to
 * Bus.a().d.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightListModel;
import com.quaritia.android.flight.detail.FlightListFragment;
import com.quaritia.android.flight.model.FlightPriceComparator;
import com.quaritia.android.flight.model.FlightSelectedEvent;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class FlightListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Inclusive bounds, in the same minute units as takeOffTimeMinute, and -1 until a flight is
     * selected.
     */
    int windowStart = -1;
    int windowEnd = -1;
    /**
     * Reference price truncated to int. It is 0 after resetSelection and changes only when
     * updateLowestPrice finds candidates.
     */
    int lowestPrice;
    /**
     * Adapter position of the consulted flight, or -1 when none is selected.
     */
    int selectedPosition = -1;
    String selectedTakeOffTime;
    /**
     * Inclusive range of adapter positions supplied by the caller of selectFlight, or -1 when
     * reset.
     */
    int consultStart = -1;
    int consultEnd = -1;
    /**
     * Set during binding once a lowest-price row inside the consult range is bound. It stays true
     * until resetSelection and decides which snackbar message is shown.
     */
    boolean consultHintShown = false;
    /**
     * Set only by showAllFlights. resetSelection does not clear it, so after that call the window
     * no longer limits prices or colours.
     */
    boolean showAll = false;
    int count;
    private ArrayList<FlightListModel> flights = new ArrayList<FlightListModel>();
    LocalDatabase craftTypeHelper;
    private Context context;
    FlightListFragment fragment;
    int defaultColor, windowColor, consultColor, lowestColor;
    int textColor;

    public FlightListAdapter(Context context, FlightListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Database helper used by bindFlight to turn a craftType into aircraft type and name text.
        craftTypeHelper = new LocalDatabase(context);
        lowestColor = Color.RED;
        windowColor = context.getResources().getColor(R.color.yellow);
        consultColor = context.getResources().getColor(R.color.blue);
        defaultColor = context.getResources().getColor(R.color.white);
        textColor = context.getResources().getColor(R.color.black_3);
    }

    @Override
    public FlightListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FlightListViewHolder holder = null;
        holder = createFlightViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFlight((FlightListViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the model set in bindFlight. hasMoreData on the fragment decides whether the
        // bare model or the wrapping event is passed on.
        FlightListModel selectedFlight = (FlightListModel) v.getTag();
        if (fragment.hasMoreData()) {
            Bus.a().d(selectedFlight);
        } else {
            FlightSelectedEvent event = new FlightSelectedEvent();
            event.flight = selectedFlight;
            Bus.a().d(event);
        }

    }

    public void selectFlight(int position, int consultStart, int consultEnd) {
        // Choosing the same position again keeps the existing window and consult range, ignores
        // the new range arguments, and only recomputes the price and redraws.
        if (position == selectedPosition) {
            updateLowestPrice();
            notifyDataSetChanged();
        } else {
            // Resetting first stops the hint flag and bounds of the previous selection from
            // carrying over.
            resetSelection();
            selectedPosition = position;
            this.consultStart = consultStart;
            this.consultEnd = consultEnd;
            FlightListModel flight = flights.get(position);
            int takeOffTimeMunute = flight.takeOffTimeMinute;
            selectedTakeOffTime = flight.takeOffTime;
            // For example, a takeOffTimeMinute of 600 gives a window from 540 to 660.
            applyTimeWindow(takeOffTimeMunute);
        }
    }

    public void showAllFlights() {
        showAll = true;
        updateLowestPrice();
        notifyDataSetChanged();
    }

    // window of one hour either side of the selected take-off time
    private void applyTimeWindow(int takeOffTimeMunute) {
        windowStart = takeOffTimeMunute - 60;
        windowEnd = takeOffTimeMunute + 60;
        updateLowestPrice();
        notifyDataSetChanged();
    }

    private void updateLowestPrice() {
        // Candidates use inclusive bounds. With a 540 to 660 window, flights at 540 and 660 count
        // and one at 661 does not.
        ArrayList<FlightListModel> flightsCanConsulted = new ArrayList<FlightListModel>();
        for (FlightListModel flight : flights) {
            if (showAll)
                flightsCanConsulted.add(flight);
            else {
                if (flight.takeOffTimeMinute >= windowStart
                        && flight.takeOffTimeMinute <= windowEnd) {
                    flightsCanConsulted.add(flight);
                }
            }
        }
        // With no candidates, lowestPrice keeps its previous value.
        if (flightsCanConsulted.size() > 0) {
            // Sorting a separate list leaves the adapter's own order, and so the rows, untouched.
            // The first element after sorting with FlightPriceComparator supplies the price.
            Collections.sort(flightsCanConsulted, new FlightPriceComparator());
            // The cast drops any fraction, so 850.9 becomes 850, matching the int prices compared
            // in bindFlight.
            lowestPrice = (int) flightsCanConsulted.get(0).adultPrice;
        }
    }

    public void setFlights(ArrayList<FlightListModel> flights) {
        // Stores the reference without notifying, so the caller must trigger a refresh.
        // clearFlights later empties this same list object.
        this.flights = flights;
    }

    public void clearFlights() {
        flights.clear();
        notifyDataSetChanged();
    }

    public ArrayList<FlightListModel> getFlights() {
        return flights;
    }

    public void resetSelection() {
        lowestPrice = 0;
        count = 0;
        windowStart = windowEnd = -1;
        selectedPosition = -1;
        consultStart = consultEnd = -1;
        consultHintShown = false;
    }

    public FlightListViewHolder createFlightViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.flight_list_item, null);
        FlightListViewHolder holder = new FlightListViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }

    public void bindFlight(FlightListViewHolder holder, final int position) {
        // Only the last row shows the footer.
        if (position == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }
        FlightListModel flight = flights.get(position);
        if (flight.craftType != null) {
            // The lookup result is split at its first comma: "X,Y" gives airCraftTypeString "X"
            // and airTypeNameString "Y". A result with no comma makes substring(0, -1) throw.
            String craftNameDetailBycraftType=craftTypeHelper.getAircraftType(flight.craftType);
            flight.airCraftTypeString=craftNameDetailBycraftType.substring(0,craftNameDetailBycraftType.indexOf(","));
            flight.airTypeNameString=craftNameDetailBycraftType.substring(craftNameDetailBycraftType.indexOf(",")+1,craftNameDetailBycraftType.length());
        }
        String plan = "";
        // Builds "name(type)" and skips parts that are empty or the literal text "null". If both
        // are skipped, the raw craftType is shown instead.
        if (!TextUtils.isEmpty(flight.airTypeNameString)
                && !flight.airTypeNameString.equals("null")) {
            plan += flight.airTypeNameString;
        }
        if (!TextUtils.isEmpty(flight.airCraftTypeString)
                && !flight.airCraftTypeString.equals("null")) {
            plan += "(" + flight.airCraftTypeString + ")";
        }

        if (plan.equals("") || plan == null)
            plan = flight.craftType;
        holder.airLineView.setText(flight.airlineShortName + flight.flight + " " + plan);
        holder.airLineLogo.setImageResource(flight.airLineLogo);
        holder.takeOffTimeView.setText(flight.takeOffTime);
        // The English layout shows airport codes and the other layout shows short airport names.
        // Both add the terminal building.
        if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
            holder.takeOffAirportView.setText(flight.dPortCode + " " + flight.dPortBuilding);
        } else {
            String takeOffAirport = flight.dAirportShortName + flight.dPortBuilding;
            holder.takeOffAirportView.setText(takeOffAirport);
        }
        holder.arriveTimeView.setText(flight.arriveTime);
        if (TravelFormValidator.isEnglish(context.getApplicationContext())) {
            holder.arriveAirportView.setText(flight.aPortCode + " " + flight.aPortBuilding);
        } else {
            String arriveAirport = flight.aAirportShortName + flight.aPortBuilding;
            holder.arriveAirportView.setText(arriveAirport);
        }
        holder.durationView.setText(flight.flyTime.replace("00分", ""));
        holder.cardLayout.setTag(flight);
        holder.cardLayout.setOnClickListener(this);
        // A stop shows the stop layout in place of the divider. The stop airport name is written
        // only when stopAirport is present.
        if (flight.stopFlightInfo != null) {
            holder.stopInfoLayout.setVisibility(View.VISIBLE);
            holder.airLineDivider.setVisibility(View.GONE);
            if (flight.stopFlightInfo.stopAirport != null)
                holder.stopAirlineView.setText(flight.stopFlightInfo.stopAirport.name);
        } else {
            holder.stopInfoLayout.setVisibility(View.GONE);
            holder.airLineDivider.setVisibility(View.VISIBLE);
        }

        String className = flight.flightClass;
        String classId = flight.subClass;
        float discount = flight.discount;

        int adultPrice;
        // When the first subclass's class text contains the fixed literal, the discount prefix is
        // left off the class label.
        boolean isAirline = flight.subClasses != null && flight.subClasses.size() != 0
                && flight.subClasses.get(0).flightClass.contains("全价");

        // When subclasses exist, the first one supplies both the label and the price; otherwise
        // the flight's own class and price are used. Either price is truncated to int.
        if (flight.subClasses != null && flight.subClasses.size() != 0) {
            holder.classNameView.setText((isAirline ? "" : StringHelper.getDiscountText(discount, context)) + flight.subClasses.get(0).flightClass.trim());
            adultPrice = (int) flight.subClasses.get(0).adultPrice;
        } else {
            holder.classNameView.setText(StringHelper.getDiscountText(discount, context) + className.trim());
            adultPrice = (int) flight.adultPrice;
        }
        holder.seatStyleView.setText(flight.flightClass);
        SpannableString spanString = new SpannableString(context.getString(R.string.rmb) + adultPrice);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        // Span range 0 to 1 covers only the first character of the R.string.rmb text, drawing it
        // at 12dp because the second argument is true.
        spanString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(spanString);

        // Showing all flights marks every row whose price equals lowestPrice, with no window or
        // consult logic.
        if (showAll) {
            if (adultPrice == lowestPrice) {
                holder.cardLayout.setBackgroundColor(lowestColor);
                holder.lowestPriceView.setVisibility(View.VISIBLE);
                holder.lowestPriceView.setText(context.getString(R.string.flight_day_lowest_price));
            } else {
                holder.cardLayout.setBackgroundColor(defaultColor);
                holder.lowestPriceView.setVisibility(View.GONE);
            }
        } else {
            boolean consultRangeWithLowestFlight = false;
            // In windowed mode, only rows whose take-off minute lies inside the inclusive window
            // are coloured and trigger the snackbar.
            if (flight.takeOffTimeMinute >= windowStart
                    && flight.takeOffTimeMinute <= windowEnd) {
                if (adultPrice == lowestPrice) {
                    holder.cardLayout.setBackgroundColor(lowestColor);
                    holder.lowestPriceView.setVisibility(View.VISIBLE);
                    holder.lowestPriceView.setText(context.getString(R.string.flight_lowest_price));
                    // A lowest-price row inside the consult position range keeps its lowest colour
                    // even if it is the selected row, and sets the sticky hint flag.
                    if (position >= consultStart
                            && position <= consultEnd) {
                        consultRangeWithLowestFlight = true;
                        consultHintShown = true;
                    }
                } else {
                    holder.cardLayout.setBackgroundColor(windowColor);
                    holder.lowestPriceView.setVisibility(View.GONE);
                }
                // The snackbar is posted on every bind of an in-window row, so scrolling posts it
                // again. Its text depends on consultHintShown, which an earlier bound row may
                // already have set.
                if (consultHintShown) {
                    View rootView = fragment.getActivity().getWindow().getDecorView()
                            .findViewById(android.R.id.content);
                    DialogHelper.showSnackbar(
                            rootView,
                            String.format(
                                    context.getString(R.string.policy_standards),
                                    selectedTakeOffTime));
                } else {
                    View rootView = fragment.getActivity().getWindow().getDecorView()
                            .findViewById(android.R.id.content);
                    DialogHelper.showSnackbar(rootView, String.format(
                            context.getString(R.string.policy_standards_price),
                            selectedTakeOffTime, lowestPrice));
                }

            } else {
                holder.cardLayout.setBackgroundColor(defaultColor);
                holder.lowestPriceView.setVisibility(View.GONE);
            }

            // The selected row gets the consult text colour and label. Its background also turns
            // to the consult colour unless the check above kept it as the lowest-price row.
            if (selectedPosition == position) {
                holder.takeOffTimeView.setTextColor(consultColor);
                holder.positionView.setVisibility(View.VISIBLE);
                holder.positionView.setText(context.getString(R.string.flight_consult_time));
                if (!consultRangeWithLowestFlight)
                    holder.cardLayout.setBackgroundColor(consultColor);
            } else {
                holder.positionView.setVisibility(View.GONE);
                holder.takeOffTimeView.setTextColor(textColor);

            }
            // The price mark and the airType copy below run only in windowed mode.
            if (flight.airType == 1) {
                holder.priceMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.priceMarkView.setVisibility(View.GONE);
            }

            // Copies the flight's airType onto its first subclass so that object carries the same
            // value.
            if (flight.subClasses != null && flight.subClasses.size() > 0) {
                flight.subClasses.get(0).airType = flight.airType;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return (flights == null ? 0 : flights.size());
    }

    static class FlightListViewHolder extends RecyclerView.ViewHolder {
        View footView;
        View cardLayout;
        ImageView airLineLogo;
        TextView airLineView, takeOffTimeView, takeOffAirportView, arriveTimeView, arriveAirportView, durationView, classNameView, seatStyleView, priceView, positionView, lowestPriceView,
                stopAirlineView;
        DurationLineView durationLine;
        View stopInfoLayout, airLineDivider;
        ImageView priceMarkView;

        /**
         * Looks up all child views once per holder, so bindFlight only sets values and visibility.
         */
        public FlightListViewHolder(View convertView) {
            super(convertView);
            footView = convertView.findViewById(R.id.foot);
            cardLayout = convertView.findViewById(R.id.card_layout);
            airLineLogo = (ImageView) convertView.findViewById(R.id.air_line_logo);
            airLineView = (TextView) convertView.findViewById(R.id.air_line);
            takeOffTimeView = (TextView) convertView.findViewById(R.id.take_off_time);
            takeOffAirportView = (TextView) convertView.findViewById(R.id.take_off_airport);
            arriveTimeView = (TextView) convertView.findViewById(R.id.arrive_time);
            arriveAirportView = (TextView) convertView.findViewById(R.id.arrive_airport);
            durationView = (TextView) convertView.findViewById(R.id.duration);
            classNameView = (TextView) convertView.findViewById(R.id.class_name);
            seatStyleView = (TextView) convertView.findViewById(R.id.seat_style);
            priceView = (TextView) convertView.findViewById(R.id.price);
            durationLine = (DurationLineView) convertView.findViewById(R.id.line);
            stopInfoLayout = convertView.findViewById(R.id.stop_info_layout);
            airLineDivider = convertView.findViewById(R.id.airline_line);
            stopAirlineView = (TextView) convertView.findViewById(R.id.stop_info_airline);
            lowestPriceView = (TextView) convertView.findViewById(R.id.lowest_price);
            positionView = (TextView) convertView.findViewById(R.id.select_flight_position);
            priceMarkView = (ImageView) convertView.findViewById(R.id.price_mark);
        }
    }
}
