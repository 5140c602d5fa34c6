/*
 * Lists flight search results in a RecyclerView and highlights the cheapest choice, either across
 * the whole day or within a time window around one chosen flight. selectPosition records the
 * chosen row and a highlight range, sets a window of sixty minutes either side of its departure
 * minute and recomputes lowestPrice. showAllFlights instead computes that price over every flight.
 * fillViewHolder then colours each card by comparing its shown price with lowestPrice, using the
 * same price rule as displayedPrice, and may post a snackbar with the policy text. Tapping a card
 * posts its model on the event bus.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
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

import com.veltatro.android.R;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.flight.fragment.FlightListFragment;
import com.syvovio.android.flight.model.FlightEvent;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class FlightListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private ArrayList<FlightListModel> flightList = new ArrayList<>();
    int selectedIndex;
    /**
     * Inclusive bounds of the comparison window in minutes; -1 before any selection and after
     * reset.
     */
    int windowStart = -1;
    int windowEnd = -1;
    /**
     * Row chosen as the reference flight; a lowest-price row between highlightFrom and highlightTo
     * also sets lowestInWindow.
     */
    int selectedPosition = -1;
    int highlightFrom = -1;
    int highlightTo = -1;
    /**
     * Once set while binding, this stays true until reset, so every later in-window bind shows the
     * snackbar without a price.
     */
    boolean lowestInWindow = false;
    /**
     * Lowest displayed price among the flights in the window, or among all of them when showAll is
     * set. It is zero after reset and keeps its value when no flight qualifies.
     */
    int lowestPrice;
    boolean showAll = false;
    String selectedTakeOffTime;
    FlightListFragment fragment;
    LocalDataStore craftHelper;
    int redColor;
    int yellowColor;
    int blueColor;
    int whiteColor;
    int blackColor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((FlightListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FlightListAdapter(Context context, FlightListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Supplies the cached aircraft info looked up for each row in fillViewHolder.
        craftHelper = new LocalDataStore(context);
        // Red is a fixed ARGB value; the other colours come from resources.
        redColor = 0xffff0000;
        yellowColor = context.getResources().getColor(R.color.yellow);
        blueColor = context.getResources().getColor(R.color.blue);
        whiteColor = context.getResources().getColor(R.color.white);
        blackColor = context.getResources().getColor(R.color.black_3);
    }


    @Override
    public void onClick(View v) {
        FlightListModel tagModel = (FlightListModel) v.getTag();
        // The payload depends on the fragment's state: the bare model on a round trip, otherwise the
        // model wrapped in a FlightEvent.
        if (fragment.isRoundTrip()) {
            Bus.getDefault().post(tagModel);
        } else {
            FlightEvent event = new FlightEvent();
            event.outboundFlight = tagModel;
            Bus.getDefault().post(event);
        }
    }

    /**
     * Choosing the already selected row only recomputes and redraws. A new row clears the previous
     * selection state first and then builds the window around its departure minute.
     */
    public void selectPosition(int position, int from, int to) {
        showAll = false;
        if (position == selectedPosition) {
            recomputeLowestPrice();
            notifyDataSetChanged();
        } else {
            reset();
            selectedPosition = position;
            highlightFrom = from;
            highlightTo = to;
            FlightListModel selected = flightList.get(position);
            final int takeOffTime = selected.takeOffTimeMinute;
            selectedTakeOffTime = selected.takeOffTime;
            updateWindow(takeOffTime);
        }
    }

    public void showAllFlights() {
        showAll = true;
        recomputeLowestPrice();
        notifyDataSetChanged();
    }


    // Compares flights departing within one hour before or after the given minute.
    private void updateWindow(int takeOffTime) {
        // For a departure minute of 600 the window is 540 to 660, and both ends count as inside.
        windowStart = takeOffTime - 60;
        windowEnd = takeOffTime + 60;
        recomputeLowestPrice();
        notifyDataSetChanged();
    }

    /**
     * Gathers the qualifying flights, then takes the minimum displayedPrice; for example, prices
     * 820, 650 and 700 give 650.
     */
    private void recomputeLowestPrice() {
        ArrayList<FlightListModel> alternatives = new ArrayList<>();
        for (FlightListModel each : flightList) {
            if (showAll) {
                alternatives.add(each);
            } else {
                if (each.takeOffTimeMinute >= windowStart && each.takeOffTimeMinute <= windowEnd) {
                    alternatives.add(each);
                }
            }

        }
        if (alternatives.size() > 0) {
            lowestPrice = displayedPrice(alternatives.get(0));
            for (FlightListModel each : alternatives) {
                lowestPrice = Math.min(lowestPrice, displayedPrice(each));
            }
        }
    }

    // The price shown for a flight while binding: the first sub-class price if any, else the adult price.
    private static int displayedPrice(FlightListModel model) {
        // Casting to int drops any fraction, so 650.9 becomes 650. This matches the shownPrice
        // computed in fillViewHolder, so the equality checks there hold.
        if (model.subClasses == null || model.subClasses.size() == 0) {
            return (int) model.adultPrice;
        }
        return (int) model.subClasses.get(0).adultPrice;
    }


    /**
     * Stores the caller's list itself, so clearFlights empties that same list. It does not notify.
     */
    public void setFlightList(ArrayList<FlightListModel> flightList) {
        this.flightList = flightList;
    }

    public void clearFlights() {
        this.flightList.clear();
        notifyDataSetChanged();
    }


    public ArrayList<FlightListModel> getFlightList() {
        return flightList;
    }

    /**
     * Clears the selection, window, highlight range and lowest price, but leaves showAll and
     * selectedTakeOffTime as they were.
     */
    public void reset() {
        lowestPrice = 0;
        selectedIndex = 0;
        windowEnd = -1;
        windowStart = -1;
        selectedPosition = -1;
        lowestInWindow = false;
        highlightTo = -1;
        highlightFrom = -1;
    }

    public FlightListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flight_list_item, null);
        FlightListViewHolder holder = new FlightListViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    public void fillViewHolder(FlightListViewHolder holder, int position) {
        // The footer is shown on the last row only.
        if (position == getItemCount() - 1) {
            holder.footView.setVisibility(View.VISIBLE);
        } else {
            holder.footView.setVisibility(View.GONE);
        }

        FlightListModel model = flightList.get(position);

        // The cached aircraft info is split at its first comma: for 'A,B' the type is 'A' and the
        // name 'B', shown as 'B(A)'. The cached string must contain a comma, or the substring call
        // throws. Both parts are written into the model.
        if (model.craftType != null) {
            String cache = craftHelper.getAircraftTypeInfo(model.craftType);
            model.airCraftTypeString = cache.substring(0, cache.indexOf(","));
            model.airTypeNameString = cache.substring(cache.indexOf(",") + 1, cache.length());
        }


        String airTypeString = "";
        if (!TextUtils.isEmpty(model.airTypeNameString) && !model.airTypeNameString.equals("null")) {
            airTypeString += model.airTypeNameString;
        }
        if (!TextUtils.isEmpty(model.airCraftTypeString) && !model.airCraftTypeString.equals("null")) {
            airTypeString += ("(" + model.airCraftTypeString + ")");
        }


        // With neither part available, the raw craftType is shown.
        if (airTypeString.equals("") || airTypeString == null) {
            airTypeString = model.craftType;
        }

        holder.airLineView.setText(model.airlineShortName + model.flight + " " + airTypeString);
        holder.airLineLogo.setImageResource(model.airLineLogo);
        holder.takeOffTimeView.setText(model.takeOffTime);

        // The English locale shows the airport code and terminal; otherwise the short airport name
        // and terminal are shown.
        if (PassengerValidator.isEnglish(context.getApplicationContext())) {
            holder.takeOffAirportView.setText(model.dPortCode + " " + model.dPortBuilding);
        } else {
            String temAirPort = model.dAirportShortName + model.dPortBuilding;
            holder.takeOffAirportView.setText(temAirPort);
        }

        holder.arriveTimeView.setText(model.arriveTime);
        if (PassengerValidator.isEnglish(context.getApplicationContext())) {
            holder.arriveAirportView.setText(model.aPortCode + " " + model.aPortBuilding);
        } else {
            String temAirPort = model.aAirportShortName + model.aPortBuilding;
            holder.arriveAirportView.setText(temAirPort);
        }


        // Removes every occurrence of the text 00分, dropping a zero-minute part from the duration.
        holder.durationView.setText(model.flyTime.replace("00分", ""));


        holder.cardView.setTag(model);
        holder.cardView.setOnClickListener(this);

        // A stopover replaces the plain airline line with the stop info block. The stop city is
        // filled in only when the stop itself is present.
        if (model.stopFlightInfo != null) {
            holder.stopInfoLayout.setVisibility(View.VISIBLE);
            holder.airlineLine.setVisibility(View.GONE);
            if (model.stopFlightInfo.stop != null) {
                holder.stopAirlineView.setText(model.stopFlightInfo.stop.city);
            }
        } else {
            holder.stopInfoLayout.setVisibility(View.GONE);
            holder.airlineLine.setVisibility(View.VISIBLE);
        }
        String className = model.flightClass;
        String flightSubClass = model.subClass;
        float df = model.discount;
        int shownPrice;
        // When the first sub-class is marked 全价, the discount prefix is left off its class name.
        boolean isFullPrice = model.subClasses != null && model.subClasses.size() != 0
                && model.subClasses.get(0).flightClass.contains("全价");
        // Without sub-classes the model's own class and adult price are shown; otherwise those of
        // the first sub-class are used, the same choice displayedPrice makes.
        if (model.subClasses == null || model.subClasses.size() == 0) {
            shownPrice = (int) model.adultPrice;
            String disStr = StringUtils.formatDiscount(df, context);
            holder.classNameView.setText(disStr + className.trim());
        } else {
            holder.classNameView.setText((isFullPrice ? "" : StringUtils.formatDiscount(df, context)) + model.subClasses.get(0)
                    .flightClass.trim());
            shownPrice = (int) model.subClasses.get(0).adultPrice;
        }

        holder.seatStyleView.setText(model.flightClass);


        SpannableString string = new SpannableString(context.getString(R.string.rmb) + shownPrice);
        // Only the first character, the currency sign from R.string.rmb, is drawn at 12dp.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        string.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(string);


        // In show-all mode every flight at the day's lowest price is red with the day-lowest
        // label, and all others are white.
        if (showAll) {
            if (shownPrice == lowestPrice) {
                holder.cardView.setBackgroundColor(redColor);
                holder.lowestPriceView.setVisibility(View.VISIBLE);
                holder.lowestPriceView.setText(context.getString(R.string.flight_day_lowest_price));
            } else {
                holder.cardView.setBackgroundColor(whiteColor);
                holder.lowestPriceView.setVisibility(View.GONE);
            }
        } else {

            boolean declared = false;
            // Inside the window a flight at lowestPrice is red and others are yellow; outside the
            // window it is white. A lowest-price row that also lies between highlightFrom and
            // highlightTo is marked declared, which keeps its red when it is the selected row.
            if (model.takeOffTimeMinute >= windowStart && model.takeOffTimeMinute <= windowEnd) {
                if (shownPrice == lowestPrice) {
                    holder.cardView.setBackgroundColor(redColor);
                    holder.lowestPriceView.setVisibility(View.VISIBLE);
                    holder.lowestPriceView.setText(context.getString(R.string.flight_lowest_price));
                    if (position >= highlightFrom && position <= highlightTo) {
                        declared = true;
                        lowestInWindow = true;
                    }
                } else {
                    holder.cardView.setBackgroundColor(yellowColor);
                    holder.lowestPriceView.setVisibility(View.GONE);
                }
                // A snackbar is posted for every in-window row bound. Once lowestInWindow is set
                // it shows only the selected time; otherwise it shows the time and the lowest
                // price.
                if (lowestInWindow) {
                    DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            String.format(context.getString(R.string.policy_standards), selectedTakeOffTime));
                } else {
                    DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            String.format(context.getString(R.string.policy_standards_price), selectedTakeOffTime, lowestPrice));

                }
            } else {
                holder.cardView.setBackgroundColor(whiteColor);
                holder.lowestPriceView.setVisibility(View.GONE);
            }

            // The selected row gets a blue time and label, and a blue card unless it was declared
            // above.
            if (selectedPosition == position) {
                holder.takeOffTimeView.setTextColor(blueColor);
                holder.selectPositionView.setVisibility(View.VISIBLE);
                holder.selectPositionView.setText(context.getString(R.string.flight_consult_time));
                if (!declared) {
                    holder.cardView.setBackgroundColor(blueColor);
                }
            } else {
                holder.selectPositionView.setVisibility(View.GONE);
                holder.takeOffTimeView.setTextColor(blackColor);
            }

            if (model.airType == 1) {
                holder.priceMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.priceMarkView.setVisibility(View.GONE);
            }

            // Copies the model's airType onto its first sub-class whenever the row is bound.
            if (model.subClasses != null && model.subClasses.size() > 0) {
                model.subClasses.get(0).airType = model.airType;
            }

        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return flightList == null ? 0 : flightList.size();
    }

    static class FlightListViewHolder extends RecyclerView.ViewHolder {
        View footView;
        View cardView;
        ImageView airLineLogo;
        TextView airLineView;
        TextView takeOffTimeView;
        TextView takeOffAirportView;
        TextView arriveTimeView;
        TextView arriveAirportView;
        TextView durationView;
        TextView classNameView;
        TextView seatStyleView;
        TextView priceView;
        DurationLineView durationLine;
        View stopInfoLayout;
        View airlineLine;
        TextView stopAirlineView;
        TextView lowestPriceView;
        TextView selectPositionView;
        ImageView priceMarkView;

        public FlightListViewHolder(View view) {
            super(view);
            footView = view.findViewById(R.id.foot);
            cardView = view.findViewById(R.id.card_layout);
            airLineLogo = (ImageView) view.findViewById(R.id.air_line_logo);
            airLineView = (TextView) view.findViewById(R.id.air_line);
            takeOffTimeView = (TextView) view.findViewById(R.id.take_off_time);
            takeOffAirportView = (TextView) view.findViewById(R.id.take_off_airport);
            arriveTimeView = (TextView) view.findViewById(R.id.arrive_time);
            arriveAirportView = (TextView) view.findViewById(R.id.arrive_airport);
            durationView = (TextView) view.findViewById(R.id.duration);
            classNameView = (TextView) view.findViewById(R.id.class_name);
            seatStyleView = (TextView) view.findViewById(R.id.seat_style);
            priceView = (TextView) view.findViewById(R.id.price);
            durationLine = (DurationLineView) view.findViewById(R.id.line);
            stopInfoLayout = view.findViewById(R.id.stop_info_layout);
            airlineLine = view.findViewById(R.id.airline_line);
            stopAirlineView = (TextView) view.findViewById(R.id.stop_info_airline);
            lowestPriceView = (TextView) view.findViewById(R.id.lowest_price);
            selectPositionView = (TextView) view.findViewById(R.id.select_flight_position);
            priceMarkView = (ImageView) view.findViewById(R.id.price_mark);
        }
    }


}
