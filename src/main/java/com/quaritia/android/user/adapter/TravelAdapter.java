/*
 * Binds a list of schedule items (date headers, flights, hotels, trains, taxis, parking orders and
 * an empty-state placeholder) into a RecyclerView, using each item's orderType to pick the layout
 * and the holder fields. onCreateViewHolder inflates one layout per type, and TravelViewHolder
 * looks up only that layout's views. onBindViewHolder draws the timeline connectors from the row's
 * position and then hands off to one bind method per type. Cards and phone views carry their model
 * or number as a view tag and send taps to the adapter's single onClick, which opens order screens
 * on the fragment or shows dial dialogs. For flights departing today, live flight status is
 * fetched through FlightApi, parsed with Gson, cached per adapter position, and then the row is
 * re-bound.
 */
package com.quaritia.android.user.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.business.comm.DisplayText;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.GetVarFlightRequest;
import com.quaritia.android.business.flight.GetVarFlightResponse;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.hotel.HotelOrderInfo;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.fragment.TrainTravelItemModel;
import com.quaritia.android.fragment.TravelFragment;
import com.quaritia.android.helper.CarStatusHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.widget.DashedLine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The adapter is itself the View.OnClickListener, so every card and phone view registers this one
 * object. onClick then uses the view id to choose the action and the view tag to get the data set
 * during binding.
 */
public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.TravelViewHolder> implements View.OnClickListener {
    /**
     * These are the values of ScheduleItemViewModel.orderType. getItemViewType returns orderType
     * unchanged, so the same numbers act as RecyclerView view types and select both the inflated
     * layout and the fields TravelViewHolder looks up.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_TRAVEL_TIME = 2;
    public static final int TYPE_FLIGHT = 3;
    public static final int TYPE_HOTEL = 4;
    public static final int TYPE_TRAIN = 5;
    public static final int TYPE_TAXI = 6;
    public static final int TYPE_PARK = 7;

    /**
     * Backing list for getItemCount, getItemViewType and onBindViewHolder. The field is public and
     * getItems returns this same instance, so changes made from outside appear the next time rows
     * are bound.
     */
    public ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
    /**
     * Receives taxi card taps from onClick. While it is null, a tap on a taxi card does nothing.
     */
    TaxiOrderListener taxiListener;
    DateChangeListener dateListener;
    TrainOrderPassengerModel trainOrderModel;
    /**
     * Departure day of the flight currently being bound. It is overwritten on every flight bind
     * and compared with today's date to decide whether the flight dynamics panel is shown.
     */
    DateTime departDate;
    int year, month, day;
    private String boldFontFile = "Roboto-Bold.ttf";
    /**
     * Flight dynamics keyed by adapter position: bindFlightItem receives the row position as its
     * last argument, loadFlightDynamic stores the parsed list under it, and the reload button
     * removes it. reset clears the whole map.
     */
    private Map<Integer, ArrayList<FlightDynamicModel>> flightDynamicCache = new Hashtable<>();
    /**
     * Most recent list parsed by loadFlightDynamic. Each successful response replaces it, while
     * the cache keeps its own reference to each position's list.
     */
    private ArrayList<FlightDynamicModel> flightDynamics = new ArrayList<>();
    /**
     * Holder and model of the parking row being bound. onBindViewHolder sets both right before
     * bindParkItem, because updateParkStatus and isParkAppointmentPassed read these fields instead
     * of taking parameters.
     */
    TravelViewHolder currentHolder;
    ResultModel parkResult;
    /**
     * Spinner most recently started on a flight reload icon. Each response callback cancels
     * whatever animation this field holds when the callback runs, which may belong to a different
     * row than the one that sent the request.
     */
    private Animation loadingAnimation = null;


    /**
     * Host fragment. It supplies the context for inflating views and building dialogs, the
     * resources, and the methods that open order screens.
     */
    TravelFragment fragment;

    public TravelAdapter(TravelFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Dispatches on the clicked view's id. Each bind method stored a model or phone number as that
     * view's tag, so every cast here must match what was tagged for that id. For example, the
     * flight card (content_layout) carries a FlightOrderModel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxi_card_view:
                TaxiOrderNewModel item = (TaxiOrderNewModel) v.getTag();
                if (taxiListener != null) {
                    // The taxi model comes from the card tag set in bindTaxiItem. The adapter
                    // opens nothing for taxis itself and leaves the reaction entirely to the
                    // listener.
                    taxiListener.onTaxiOrderClick(item);
                }
                break;
            case R.id.content_layout:
                FlightOrderModel orderModel = (FlightOrderModel) v.getTag();
                // The cast requires the hosting activity to be an IndexActivity. The order is
                // wrapped in a fresh ScheduleItemViewModel with only flightOrderModel set, so
                // openFlightOrderDetail receives no other fields of the original item.
                IndexActivity activity = (IndexActivity) fragment.getActivity();
                ScheduleItemViewModel model = new ScheduleItemViewModel();
                model.flightOrderModel = orderModel;
                activity.openFlightOrderDetail(model);
                break;
            case R.id.hotel_card_view:
                HotelOrderInfo orderInfo = (HotelOrderInfo) v.getTag();
                fragment.openHotelOrder(orderInfo);
                break;
            case R.id.hotel_phone:
                String phone = (String) v.getTag();
                // The tag is the hotelPhone string set in bindHotelItem. The dialer is only opened
                // inside the dialog's callback override b, not directly on the tap.
                callHotelDialog(phone);
                break;
            case R.id.train_card_view:
                // The train card is tagged with the whole ScheduleItemViewModel rather than the
                // train model alone, so openTrainOrder receives the complete schedule item.
                ScheduleItemViewModel itemModel = (ScheduleItemViewModel) v.getTag();

                fragment.openTrainOrder(itemModel);

                break;
            case R.id.train_content_layout:
                ScheduleItemViewModel trainItemModel = (ScheduleItemViewModel) v.getTag();
                fragment.openOrderDetail("T", trainItemModel);
                break;
            case R.id.driver_phone:
                String Phone = (String) v.getTag();
                callDriverDialog(Phone);
                break;
            case R.id.park_card_view:
                // The parking card carries the ResultModel from bindParkItem. It is wrapped in a
                // new ScheduleItemViewModel because openParkOrder takes that type.
                ResultModel resultModel = (ResultModel) v.getTag();
                ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
                itemViewModel.resultModel = resultModel;

                fragment.openParkOrder(itemViewModel);
                break;

        }
    }

    /**
     * Builds a prompt dialog for calling the hotel. The override c only dismisses. The override b
     * dismisses and then starts ACTION_DIAL with a tel: URI, which opens the dialer with the
     * number filled in but does not place the call.
     */
    private void callHotelDialog(final String phone) {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(fragment.getActivity());
        mBuilder.a(R.string.hint);
        mBuilder.v(R.string.ok);
        mBuilder.D(R.string.cancel);
        mBuilder.B(R.color.blue);
        mBuilder.x(R.color.blue);
        mBuilder.b("联系酒店？");
        mBuilder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();

            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // FLAG_ACTIVITY_NEW_TASK makes the dialer start as its own task rather than inside
                // the app's task stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });
        mBuilder.i();
    }

    /**
     * Same dialog flow as callHotelDialog. The prompt comes from the taxi_driver_phone string
     * resource, and the number is the DriverPhone value that bindTaxiItem put in the tag.
     */
    private void callDriverDialog(final String phone) {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(fragment.getActivity());
        mBuilder.a(R.string.hint);
        mBuilder.v(R.string.ok);
        mBuilder.D(R.string.cancel);
        mBuilder.B(R.color.blue);
        mBuilder.x(R.color.blue);
        mBuilder.b(fragment.getActivity().getString(R.string.taxi_driver_phone));
        mBuilder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });
        mBuilder.i();
    }

    /**
     * Returns orderType unchanged. It must be one of the seven TYPE_ constants for
     * onCreateViewHolder to choose a layout.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).orderType;
    }

    /**
     * Each type inflates its own layout with attachToRoot false, so RecyclerView attaches the view
     * itself. The same viewType goes to TravelViewHolder, so only ids present in that layout are
     * looked up.
     */
    @Override
    public TravelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_EMPTY:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_image_layout, parent, false);
                break;
            case TYPE_FLIGHT:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_flight_item, parent, false);
                break;
            case TYPE_TRAVEL_TIME:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_time_layout, parent, false);
                break;
            case TYPE_HOTEL:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hotel_travel_item_layout, parent, false);
                break;
            case TYPE_TRAIN:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_train_item, parent, false);
                break;
            case TYPE_TAXI:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_taxi_item, parent, false);
                break;
            case TYPE_PARK:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_park_item, parent, false);
                break;
        }
        TravelViewHolder holder = new TravelViewHolder(view, viewType);
        return holder;
    }

    /**
     * Sets the timeline decoration first, based only on position, and then fills the type-specific
     * content. The decoration is set on every bind because holders are recycled between positions.
     */
    @Override
    public void onBindViewHolder(TravelViewHolder holder, int position) {
        ScheduleItemViewModel item = items.get(position);
        int type = item.orderType;
        // The placeholder holder never looks up the connector and spacer views, so those fields
        // are null for it and must be skipped here.
        if (type != TYPE_EMPTY) {
            // The first row shows the top header area and hides its upper connector, and later
            // rows do the reverse. airlineSpace and airlineTop are hidden in both branches.
            if (position == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.airlineSpace.setVisibility(View.GONE);
                holder.airlineTop.setVisibility(View.GONE);
                holder.topViewLayout.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
                holder.airlineSpace.setVisibility(View.GONE);
                holder.airlineTop.setVisibility(View.GONE);
                holder.topViewLayout.setVisibility(View.GONE);

            }
            // The last row hides the middle connector and bottom line and shows the closing
            // airlineBottom view. In a one-row list, both the first-row and last-row settings
            // apply to the same holder.
            if (position == getItemCount() - 1) {
                holder.middleLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.airlineBottom.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.middleLine.setVisibility(View.VISIBLE);
                holder.airlineBottom.setVisibility(View.GONE);
            }
        }

        switch (type) {
            case TYPE_EMPTY: {
                // Screen height minus 150 pixels, so the placeholder nearly fills the screen. On a
                // display 1920 pixels tall the minimum height becomes 1770 pixels.
                int margin = fragment.getActivity().getResources().getDisplayMetrics().heightPixels - 150;
                holder.errorLayout.setMinimumHeight(margin);
                holder.loadingLayout.setVisibility(View.GONE);
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.retryText.setVisibility(View.GONE);
                // Only a top drawable is given, so the no_travel image sits above the message
                // text.
                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_travel, 0, 0);
                holder.errorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.travel_no_data));
                holder.errorText.setTextSize(13);
                holder.errorText.setText(fragment.getActivity().getString(R.string.user_not_trip));
            }
            break;
            case TYPE_TRAVEL_TIME: {
                bindTimeItem(holder, item);
            }
            break;
            case TYPE_FLIGHT: {
                // position is passed as the last argument. bindFlightItem calls it type and uses
                // it as the key into flightDynamicCache.
                bindFlightItem(holder, item.flightOrderModel, flightDynamicCache, position);
            }
            break;
            case TYPE_HOTEL: {
                bindHotelItem(holder, item);

            }
            break;
            case TYPE_TRAIN: {
                bindTrainItem(holder, item);
            }
            break;
            case TYPE_TAXI: {
                bindTaxiItem(holder, item.taxiOrderNewModel);
            }
            break;
            case TYPE_PARK: {
                // Both fields must be set before bindParkItem runs, because its call to
                // updateParkStatus reads currentHolder and parkResult rather than its own
                // arguments.
                currentHolder = holder;
                parkResult = item.resultModel;
                bindParkItem(holder, item.resultModel);
            }
            break;
        }
    }

    /**
     * Fills a taxi row from a TaxiOrderNewModel. The card and the driver phone view are tagged, so
     * onClick can pass the order to taxiListener or offer to dial the driver.
     */
    public void bindTaxiItem(TravelViewHolder holder, TaxiOrderNewModel item) {
        // Any OrderStatus other than 43 hides the status label. The label text is then set to
        // "待支付" in every case.
        if (item.OrderStatus != 43) {
            holder.statusText.setVisibility(View.GONE);
        }
        holder.statusText.setText("待支付");
        // Start and destination addresses are URL-decoded as UTF-8, so "%20" or "+" become spaces.
        // Java guarantees UTF-8 support, but the checked exception must still be caught.
        try {
            holder.departPlace.setText(URLDecoder.decode(item.StartAddr, "utf-8"));
            holder.arrivePlace.setText(URLDecoder.decode(item.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The text between the first "(" and the first ")" is parsed as a long. For "(1234)" the
        // value 1234 goes to formatDateTime. If either parenthesis is missing, substring throws;
        // if non-digits appear between them, parseLong throws.
        if (item.OrderTime != null) {

            // the order time carries its epoch milliseconds between parentheses
            long value = Long.parseLong(item.OrderTime.substring(item.OrderTime.indexOf("(") + 1, item.OrderTime.indexOf(")")));

            if (TravelFormValidator.isEnglish(fragment.getActivity())) {
                holder.appointmentTime.setText("预约时间：" + DateUtils.formatDateTime(value));
            } else {
                holder.appointmentTime.setText("预约时间：" + DateUtils.formatDateTime(value));
            }
        } else {
            // Without an order time, the current moment is shown, formatted by formatTime and with
            // no label prefix.
            holder.appointmentTime.setText(DateUtils.formatTime(new Date().getTime()));
        }
        // OrderType 1 hides the appointment line completely, whatever was written to it above.
        // Every other type shows it.
        if (item.OrderType == 1) {
            holder.appointmentTime.setVisibility(View.GONE);
        } else {
            holder.appointmentTime.setVisibility(View.VISIBLE);
        }
        // Driver name and phone are joined with one space, car model and plate with two spaces.
        holder.driverInfo.setText(item.DriverName + " " + item.DriverPhone);
        holder.carInfo.setText(item.CarModel + "  " + item.CarPlateId);
        holder.driverPhone.setOnClickListener(this);
        holder.driverPhone.setTag(item.DriverPhone);
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(this);
    }

    /**
     * Fills a flight row using the first segment in flights and the full passengers list. Both
     * lists need at least one entry, because get(0) is read unconditionally. The last parameter is
     * the adapter position and the key into flightDynamicCache2, which onBindViewHolder passes as
     * flightDynamicCache.
     */
    public void bindFlightItem(TravelViewHolder holder, FlightOrderModel item, final Map<Integer, ArrayList<FlightDynamicModel>> flightDynamicCache2, final int type) {

        departDate = new DateTime(item.takeOffDate);
        departDate = new DateTime(item.takeOffDate);
        final OrderFlightModel orderFlightModel = item.flights.get(0);
        // The label is visible only when statusStr is one of the two pending texts. setStatusText
        // below may still replace the text shown in it.
        if (item.statusStr.equals("待支付") || item.statusStr.equals("待审批")) {
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        holder.duration.setText(item.duration);
        holder.statusText.setText(item.statusStr);
        holder.flightType.setText(item.airLineName + orderFlightModel.flight);
        holder.takeOffDate.setText(departDate.format("MM月DD日"));
        // The city is put in front of the airport name unless the airport name already contains
        // it, and the terminal building is added when present. With city "X" and airport "Y" the
        // result is "XY" plus the building; with airport "X Y" the result stays "X Y" plus the
        // building.
        String depatAirPortName = item.dAirPortName.contains(orderFlightModel.dCityName) ? item.dAirPortName + (orderFlightModel.departAirportBuilding != null ? orderFlightModel.departAirportBuilding : "") : orderFlightModel.dCityName + item.dAirPortName + (orderFlightModel.departAirportBuilding != null ? orderFlightModel.departAirportBuilding : "");
        holder.departStation.setText(depatAirPortName);
        holder.departTime.setText(item.takeOffTime != null ? item.takeOffTime : "");
        String arriveAirPortName = item.aAirPortName.contains(orderFlightModel.aCityName) ? item.aAirPortName + (orderFlightModel.arriveAirportBuilding != null ? orderFlightModel.arriveAirportBuilding : "") : orderFlightModel.aCityName + item.aAirPortName + (orderFlightModel.arriveAirportBuilding != null ? orderFlightModel.arriveAirportBuilding : "");
        holder.arriveStation.setText(arriveAirPortName);
        holder.arriveTime.setText(item.arriveTime != null ? item.arriveTime : "");
        // Passenger names are joined with "、", so A, B and C become "A、B、C".
        String personsName = item.passengers.get(0).passengerName;
        for (int x = 1; x < item.passengers.size(); x++) {
            personsName = personsName + "、" + item.passengers.get(x).passengerName;
        }
        holder.passengerText.setText("登机人：" + personsName);
        // This runs after statusStr was written, so for any status code listed in setStatusText
        // the text becomes a string resource. Other codes keep statusStr.
        setStatusText(holder.statusText, item.status);
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        // Today's date as yyyy-MM-dd in the default time zone. departDate is formatted with
        // date4j's YYYY-MM-DD pattern so both strings have the same ten-character shape. The same
        // string is later sent as the query date.
        String str = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // flight dynamics are only shown for flights taking off today
        if (!str.substring(0, 10).equals(departDate.format("YYYY-MM-DD"))) {

            // Rows for other days hide the dynamics panel and do not get a reload listener.
            holder.flightDynamicLayout.setVisibility(View.GONE);

        } else {
            // A cached list means the fetch for this position already succeeded. It is searched
            // for the entry whose flightNo and flightDep match the first segment's flight and
            // dCityName. If no entry matches, the panel keeps whatever visibility it had.
            if (flightDynamicCache2.get(type) != null) {
                for (int i = 0; i < flightDynamicCache2.get(type).size(); i++) {
                    if (flightDynamicCache2.get(type).get(i).flightNo.equals(item.flights.get(0).flight) && flightDynamicCache2.get(type).get(i).flightDep.equals(item.flights.get(0).dCityName)) {

                        holder.flightDynamicLayout.setVisibility(View.VISIBLE);
                        // An empty gate, check-in counter or baggage value is shown as "--"
                        // instead of a blank.
                        if (flightDynamicCache2.get(type).get(i).boardGate.equals("")) {
                            holder.boardingGate.setText("--");
                        } else {
                            holder.boardingGate.setText(flightDynamicCache2.get(type).get(i).boardGate);
                        }
                        if (flightDynamicCache2.get(type).get(i).checkinTable.equals("")) {
                            holder.counterValue.setText("--");
                        } else {
                            holder.counterValue.setText(flightDynamicCache2.get(type).get(i).checkinTable);
                        }
                        if (flightDynamicCache2.get(type).get(i).baggageID.equals("")) {
                            holder.luggageValue.setText("--");
                        } else {
                            holder.luggageValue.setText(flightDynamicCache2.get(type).get(i).baggageID);
                        }
                        holder.flightStatus.setText(flightDynamicCache2.get(type).get(i).flightState);
                        // The view's original ColorStateList is stored in its tag on the first
                        // bind. Later binds of a recycled holder can then restore it after the
                        // highlight colour was applied.
                        if (holder.flightStatus.getTag() == null) {
                            holder.flightStatus.setTag(holder.flightStatus.getTextColors());
                        }
                        // The states "延误", "取消" and "备降" get the black_1 colour. Every other state
                        // gets the saved original colours back.
                        if (flightDynamicCache2.get(type).get(i).flightState.equals("延误") || flightDynamicCache2.get(type).get(i).flightState.equals("取消") || flightDynamicCache2.get(type).get(i).flightState.equals("备降")) {
                            holder.flightStatus.setTextColor(fragment.getActivity().getResources().getColor(R.color.black_1));
                        } else {
                            holder.flightStatus.setTextColor((ColorStateList) holder.flightStatus.getTag());
                        }
                        // For "延误" with a known ready time, only the first 16 characters are
                        // shown. For a value in yyyy-MM-dd HH:mm:ss form, that keeps the date,
                        // hour and minute. The value must be at least 16 characters long, or
                        // substring throws.
                        if (flightDynamicCache2.get(type).get(i).flightState.equals("延误") && !flightDynamicCache2.get(type).get(i).flightDeptimeReadyDate.equals("")) {
                            holder.timeView.setText(flightDynamicCache2.get(type).get(i).flightDeptimeReadyDate.substring(0, 16));
                            holder.timeView.setVisibility(View.VISIBLE);
                            holder.timeViewLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.timeView.setVisibility(View.GONE);
                            holder.timeViewLayout.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                // With nothing cached yet, the reload icon spins while the request runs. Rotation
                // is around its centre at constant speed. A repeat count of 50 means 51 turns of
                // 800 ms, about 40.8 seconds, unless a response callback cancels it sooner.
                loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lir = new LinearInterpolator();
                loadingAnimation.setInterpolator(lir);
                loadingAnimation.setRepeatCount(50);
                loadingAnimation.setFillAfter(true);
                loadingAnimation.setDuration(800);
                holder.reloadIcon.startAnimation(loadingAnimation);
                // Requests the first segment's flight number for today's date. On success, the
                // list is stored under this position and notifyItemChanged re-binds the row, so
                // this method runs again and takes the cached branch.
                loadFlightDynamic(str.substring(0, 10), item.flights.get(0).flight, type);
            }
            // A new reload listener is attached on every bind of a today's flight. A tap removes
            // this position's cache entry and repeats the spinner and fetch, so the panel is
            // rebuilt from fresh data when the response arrives.
            holder.reloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flightDynamicCache2.remove(type);
                    loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lir = new LinearInterpolator();
                    loadingAnimation.setInterpolator(lir);
                    loadingAnimation.setRepeatCount(50);
                    loadingAnimation.setFillAfter(true);
                    loadingAnimation.setDuration(800);
                    holder.reloadIcon.startAnimation(loadingAnimation);
                    loadFlightDynamic(str.substring(0, 10), item.flights.get(0).flight, type);
                }
            });

        }
    }

    /**
     * Fills a train row. The card is tagged with the whole schedule item for onClick. passengers
     * needs at least one entry, because the first passenger also supplies the seat type.
     */
    private void bindTrainItem(TravelViewHolder holder, ScheduleItemViewModel item) {
        TrainTravelItemModel travelTrainOrderItemModel = item.travelTrainOrderItemModel;
        // Only the "待支付" status keeps the label. Any other status hides it.
        if (!travelTrainOrderItemModel.status.equals("待支付")) {
            holder.statusText.setVisibility(View.GONE);
        }
        holder.duration.setText(travelTrainOrderItemModel.duration);
        holder.statusText.setText(travelTrainOrderItemModel.status);
        // The class name from getTrainTypeName is put in front of the number. "G123" is shown as
        // "高铁G123", while an unlisted first letter adds nothing.
        holder.trainType.setText(getTrainTypeName(travelTrainOrderItemModel.trainNo) + travelTrainOrderItemModel.trainNo);
        holder.seatType.setText(travelTrainOrderItemModel.passengers.get(0).seatType);
        holder.departStation.setText(travelTrainOrderItemModel.departStation);
        holder.departTime.setText(travelTrainOrderItemModel.departTime);
        holder.arriveStation.setText(travelTrainOrderItemModel.arriveStation);
        holder.arriveTime.setText(travelTrainOrderItemModel.arriveTime);

        holder.trainCardView.setTag(item);
        holder.trainCardView.setOnClickListener(this);
        // Names are joined with "、", the same way as in flight and hotel rows.
        String passengerName = travelTrainOrderItemModel.passengers.get(0).passengerName;
        for (int m = 1; m < travelTrainOrderItemModel.passengers.size(); m++) {
            passengerName = passengerName + "、" + travelTrainOrderItemModel.passengers.get(m).passengerName;
        }
        holder.passengerText.setText("乘客:" + passengerName);
    }

    private String getTrainTypeName(String trainNo) {
        // Only the first character is examined, so trainNo must be non-empty, or substring(0, 1)
        // throws. Letters without a case return the empty string.
        String trainType = "";
        // the first letter of the train number tells the train class
        switch (trainNo.substring(0, 1)) {
            case "T":
                trainType = "特快";
                break;
            case "K":
                trainType = "快车";
                break;
            case "D":
                trainType = "动车";
                break;
            case "G":
                trainType = "高铁";
                break;
            case "C":
                trainType = "城际列车";
                break;
            case "Z":
                trainType = "直达";
        }
        return trainType;
    }

    /**
     * Fills a hotel row from HotelOrderInfo. The card is tagged with that model and the phone view
     * with the hotel's number, which onClick uses to open the order or the dial dialog.
     */
    private void bindHotelItem(TravelViewHolder holder, ScheduleItemViewModel item) {
        HotelOrderInfo travelHotelItemModel = item.travelHotelItemModel;
        holder.hotelName.setText(travelHotelItemModel.hotelName + "(" + travelHotelItemModel.branchName + ")");
        // Status codes 6 and 12 show the label. All other codes hide it.
        if (travelHotelItemModel.statusCode != 6 && travelHotelItemModel.statusCode != 12) {
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
        }
        holder.statusText.setText(travelHotelItemModel.statusName);
        DateTime checkInTime = new DateTime(travelHotelItemModel.checkInDate);
        DateTime checkOutTime = new DateTime(travelHotelItemModel.checkOutDate);
        // Nights per room, using integer division: 6 room nights over 2 rooms gives 3, and 5 over
        // 2 gives 2. roomCount must not be zero, or the division throws ArithmeticException.
        int stayDate = travelHotelItemModel.roomNights / travelHotelItemModel.roomCount;
        holder.stayTime.setText("入离店时间:" + checkInTime.format("MM月DD日") + "-" + checkOutTime.format("MM月DD日") + "  共" + stayDate + "晚");
        // arrivalHour is shown as a whole hour, so a value of 18 appears as "18:00".
        holder.arriveTime.setText("到店时间:" + travelHotelItemModel.arrivalHour + ":00");
        holder.roomType.setText(travelHotelItemModel.roomTypeName + "  " + travelHotelItemModel.roomCount + "间");
        // guestNames needs at least one entry. Guest names are joined with "、".
        String personsName = travelHotelItemModel.guestNames.get(0);
        for (int x = 1; x < travelHotelItemModel.guestNames.size(); x++) {
            personsName = personsName + "、" + travelHotelItemModel.guestNames.get(x);
        }
        holder.passengerText.setText("入住人:" + personsName);
        holder.hotelPhone.setTag(travelHotelItemModel.hotelPhone);
        holder.hotelPhone.setOnClickListener(this);
        holder.cardView.setTag(travelHotelItemModel);
        holder.cardView.setOnClickListener(this);

    }

    /**
     * Draws a date header row. timeModel.text must be in yyyy-MM-dd form, because it is compared
     * with today's date for the background and parsed by getWeekdayName and getDayLabel.
     */
    private void bindTimeItem(TravelViewHolder holder, ScheduleItemViewModel item) {
        DisplayText displayText = item.timeModel;
        String dayLabel = getDayLabel(displayText.text);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String str = simpleDateFormat.format(new Date());
        if (str.equals(displayText.text)) {
            // The today background is used only when the header text exactly matches today's
            // yyyy-MM-dd string. Every other date gets travel_time_other.
            holder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_today));
        } else {
            holder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_other));
        }
        // The label is the date, its weekday and a relative-day word. For dates further ahead than
        // the day after tomorrow, the last part is empty and the label ends with a space.
        holder.dataText.setText(displayText.text + "  " + getWeekdayName(displayText.text) + " " + dayLabel);
    }

    /**
     * Compares the date4j string form of the parsed date with today, tomorrow and the day after,
     * giving "今天", "明天" or "后天". Any other date yields the empty string.
     */
    public static String getDayLabel(String time) {
        String DayLabel = "";

        DateTime timeSelected = new DateTime(time);
        if (timeSelected.toString().equals(DateUtils.today().toString())) {
            DayLabel = "今天";
        } else if (timeSelected.toString().equals(DateUtils.today().plusDays(1).toString())) {
            DayLabel = "明天";
        } else if (time.toString().equals(DateUtils.today().plusDays(2).toString())) {
            DayLabel = "后天";
        }
        return DayLabel;
    }

    /**
     * Parses a yyyy-MM-dd date and maps Calendar.DAY_OF_WEEK to a Chinese weekday name, where 1 is
     * Sunday and 7 is Saturday. If parsing fails, the stack trace is printed and the calendar
     * keeps the current time, so today's weekday is returned.
     */
    public static String getWeekdayName(String time) {
        String selectedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            selectedDate = "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            selectedDate = "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            selectedDate = "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            selectedDate = "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            selectedDate = "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            selectedDate = "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            selectedDate = "星期六";
        }
        return selectedDate;
    }

    /**
     * Fills a parking row from ResultModel.orderDetail and then sets the hint lines through
     * updateParkStatus. That relies on onBindViewHolder having set currentHolder and parkResult to
     * this same row.
     */
    private void bindParkItem(TravelViewHolder holder, ResultModel item) {
        holder.statusText.setText(CarStatusHelper.getCarStatusText(item.orderDetail.statusCode, fragment.getActivity()));
        // Codes 12, 13, 14, 15 and 120 show the parked airport and terminal. Any other code shows
        // the take-car airport followed by the takeCarAppointment value.
        if (item.orderDetail.statusCode == 12 ||
                item.orderDetail.statusCode == 13 ||
                item.orderDetail.statusCode == 14 ||
                item.orderDetail.statusCode == 15 ||
                item.orderDetail.statusCode == 120) {
            holder.appointmentLocation.setText(item.orderDetail.parkedAirport + item.orderDetail.parkedTerminal);
        } else {
            holder.appointmentLocation.setText(item.orderDetail.takeCarAirport + item.orderDetail.takeCarAppointment);
        }
        // Without a take-car appointment, the parked appointment is shown; otherwise the take-car
        // appointment is shown. Both use the park_order_time label and date4j's "MM月DD日 hh:mm"
        // pattern.
        if (item.orderDetail.takeCarAppointment == null) {
            DateTime time = new DateTime(item.orderDetail.parkedAppointment);
            holder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time) + ":" + time.format("MM月DD日 hh:mm"));
        } else {
            DateTime time = new DateTime(item.orderDetail.takeCarAppointment);
            holder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time) + ":" + time.format("MM月DD日 hh:mm"));
        }
        updateParkStatus(item.orderDetail.statusCode);
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(this);
    }

    /**
     * Sets the hint texts on currentHolder for a parking status; any other status hides both
     * hints.
     */
    private void updateParkStatus(int statusCode) {
        // Code 12 warns once the parked appointment has passed. 15 asks for a pick-up time. 120
        // and 220 show the valet notice in hintTextOne. 13 and 14 hide both lines, the same as
        // unlisted codes.
        switch (statusCode) {
            case 12:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                if (isParkAppointmentPassed()) {
                    currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                    currentHolder.hintText.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.hintText.setVisibility(View.GONE);
                }

                break;
            case 13:
            case 14:
                currentHolder.hintText.setVisibility(View.GONE);
                currentHolder.hintTextOne.setVisibility(View.GONE);
                break;
            case 15:
                currentHolder.hintText.setText("泊车员已停车，请预约取车时间");
                currentHolder.hintText.setVisibility(View.VISIBLE);
                currentHolder.hintTextOne.setVisibility(View.GONE);
                break;
            // For code 22 with orderService requesting immediate pick-up, the warning waits until
            // 15 minutes after the take-car appointment. Otherwise, including when orderService is
            // null, it appears as soon as isParkAppointmentPassed returns true.
            case 22:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                if (parkResult.orderService != null) {
                    if (parkResult.orderService.isUseTakeCarImmediately) {
                        if (isAppointmentOverdue(parkResult.orderDetail.takeCarAppointment)) {
                            currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                            currentHolder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            currentHolder.hintText.setVisibility(View.GONE);
                        }
                    } else {
                        if (isParkAppointmentPassed()) {
                            currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                            currentHolder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            currentHolder.hintText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isParkAppointmentPassed()) {
                        currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                        currentHolder.hintText.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.hintText.setVisibility(View.GONE);
                    }
                }
                break;
            case 120:
            case 220:
                currentHolder.hintTextOne.setVisibility(View.VISIBLE);
                currentHolder.hintTextOne.setText("已分配泊车员，代泊员将在预约时间前15分钟内与您联系");
                currentHolder.hintText.setVisibility(View.GONE);
                break;
            default: {
                currentHolder.hintTextOne.setVisibility(View.GONE);
                currentHolder.hintText.setVisibility(View.GONE);
            }
            break;
        }
    }

    // true once more than 15 minutes have passed since the appointment
    public boolean isAppointmentOverdue(String parkedAppointment) {
        // Adds 900000 ms, which is 15 minutes, to the parsed appointment. With an appointment at
        // 10:00 and the time now 10:16, the duration is -60000 ms, so the result is true; at 10:14
        // it is +60000 ms, so false. parseDate must return a non-null Date for its string.
        Long appointment = DateUtils.parseDate(parkedAppointment).getTime();
        Long present = System.currentTimeMillis();
        Long duration = (appointment + 900000L) - present;
        boolean isOverdue = duration < 0;
        return isOverdue;
    }

    /**
     * Reads parkResult, so it only describes the row bound most recently. Codes 120 and 12 check
     * the parked appointment, and every other code checks the take-car appointment. The result is
     * true once that moment is strictly before now, with no 15-minute allowance.
     */
    public boolean isParkAppointmentPassed() {
        Long appointment = null;
        if (parkResult.orderDetail.statusCode == 120 ||
                parkResult.orderDetail.statusCode == 12) {
            appointment = DateUtils.parseDate(parkResult.orderDetail.parkedAppointment).getTime();
        } else {
            appointment = DateUtils.parseDate(parkResult.orderDetail.takeCarAppointment).getTime();
        }
        Long present = System.currentTimeMillis();
        Long duration = appointment - present;
        boolean isOverdue = duration < 0;
        return isOverdue;
    }

    /**
     * Sets a string resource for flight status codes 2, 3, 4, 5, 9, 10, 14 and 15. Any other code
     * leaves the text already on the view, which bindFlightItem set to statusStr just before.
     */
    private void setStatusText(TextView statusText, int status) {
        switch (status) {
            case 2: {
                statusText.setText(R.string.out_ticket_ing);
                break;
            }
            case 3: {
                statusText.setText(R.string.already_out_ticket);
                break;
            }
            case 4: {
                statusText.setText(R.string.reject);
                break;
            }
            case 5: {
                statusText.setText(R.string.already_cancel);
                break;
            }
            case 14: {
                statusText.setText(R.string.refund_ing);
                break;
            }

            case 9: {
                statusText.setText(R.string.already_refund_ticket);
                break;
            }
            case 10: {
                statusText.setText(R.string.refund_part_ticket);
                break;
            }
            case 15: {
                statusText.setText(R.string.wait_handle);
                break;
            }
        }
    }

    /**
     * Looks up views according to the viewType from onCreateViewHolder. Fields the type's layout
     * does not use stay null, so each bind method may only touch its own type's fields. Every type
     * except TYPE_EMPTY fills the connector and spacer views that onBindViewHolder toggles.
     */
    public static class TravelViewHolder extends RecyclerView.ViewHolder {
        View errorLayout;
        View loadingLayout;
        TextView errorText;
        TextView retryText;

        DashedLine middleLine;
        DashedLine topLine;
        DashedLine bottomLine;
        View cardView;
        View trainCardView;
        View airlineSpace;
        View airlineTop;
        View topViewLayout;
        View airlineBottom;
        LinearLayout dataLayout;
        TextView statusText;
        TextView duration;
        TextView departTime;
        TextView arriveTime;
        TextView flightType;
        TextView departStation;
        TextView arriveStation;
        TextView passengerText;
        TextView takeOffDate;
        TextView trainType;
        TextView seatType;
        TextView hotelName;
        TextView stayTime;
        TextView roomType;
        TextView hotelPhone;
        TextView departStationView;
        TextView departPlace;
        TextView arrivePlace;
        TextView appointmentTime;
        TextView driverInfo;
        TextView carInfo;
        TextView driverPhone;
        RelativeLayout flightDynamicLayout;
        TextView flightStatus;
        TextView timeView;
        LinearLayout timeViewLayout;
        RelativeLayout reloadLayout;
        ImageView reloadIcon;
        TextView boardingGate;
        TextView counterValue;
        TextView luggageValue;

        TextView dataText;
        TextView appointmentLocation;
        TextView appointmentDate;
        TextView hintTextOne;
        TextView hintText;
        RelativeLayout noticeLayout;
        RelativeLayout hintLayout;

        public TravelViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_EMPTY:
                    loadingLayout = itemView.findViewById(R.id.loading_layout);
                    errorLayout = itemView.findViewById(R.id.error_layout);
                    errorText = (TextView) itemView.findViewById(R.id.error_text);
                    retryText = (TextView) itemView.findViewById(R.id.retry_text);
                    break;
                case TYPE_TRAVEL_TIME:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    dataLayout = (LinearLayout) itemView.findViewById(R.id.data_layout);
                    dataText = (TextView) itemView.findViewById(R.id.data);
                    break;
                case TYPE_FLIGHT:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    cardView = itemView.findViewById(R.id.content_layout);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    departStation = (TextView) itemView.findViewById(R.id.depart_station);
                    statusText = (TextView) itemView.findViewById(R.id.travel_status);
                    flightType = (TextView) itemView.findViewById(R.id.flight_type);
                    takeOffDate = (TextView) itemView.findViewById(R.id.take_off_date);
                    departStationView = (TextView) itemView.findViewById(R.id.depart_station);
                    departTime = (TextView) itemView.findViewById(R.id.depart_time);
                    duration = (TextView) itemView.findViewById(R.id.duration);
                    arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    passengerText = (TextView) itemView.findViewById(R.id.check_person);
                    flightDynamicLayout = (RelativeLayout) itemView.findViewById(R.id.flight_dynamic_layout);
                    flightStatus = (TextView) itemView.findViewById(R.id.flight_status);
                    timeView = (TextView) itemView.findViewById(R.id.time_view);
                    timeViewLayout = (LinearLayout) itemView.findViewById(R.id.time_view_layout);
                    reloadLayout = (RelativeLayout) itemView.findViewById(R.id.reload_layout);
                    reloadIcon = (ImageView) itemView.findViewById(R.id.reload);
                    boardingGate = (TextView) itemView.findViewById(R.id.flight_boarding_gate_value);
                    counterValue = (TextView) itemView.findViewById(R.id.flight_counter_value);
                    luggageValue = (TextView) itemView.findViewById(R.id.flight_luggage_value);
                    break;
                case TYPE_TRAIN:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    trainCardView = itemView.findViewById(R.id.train_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    statusText = (TextView) itemView.findViewById(R.id.travel_status);
                    trainType = (TextView) itemView.findViewById(R.id.train_type);
                    seatType = (TextView) itemView.findViewById(R.id.seat_type);
                    departStation = (TextView) itemView.findViewById(R.id.depart_station);
                    departTime = (TextView) itemView.findViewById(R.id.depart_time);
                    duration = (TextView) itemView.findViewById(R.id.duration);
                    arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    passengerText = (TextView) itemView.findViewById(R.id.check_person);
                    break;
                case TYPE_HOTEL:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    cardView = itemView.findViewById(R.id.hotel_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    statusText = (TextView) itemView.findViewById(R.id.travel_status);
                    hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                    stayTime = (TextView) itemView.findViewById(R.id.arrive_and_leave_time);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    roomType = (TextView) itemView.findViewById(R.id.room_type);
                    passengerText = (TextView) itemView.findViewById(R.id.check_person);
                    hotelPhone = (TextView) itemView.findViewById(R.id.hotel_phone);
                    break;
                case TYPE_TAXI:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    cardView = itemView.findViewById(R.id.taxi_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    statusText = (TextView) itemView.findViewById(R.id.travel_status);
                    departPlace = (TextView) itemView.findViewById(R.id.depart_place);
                    arrivePlace = (TextView) itemView.findViewById(R.id.arrive_place);
                    appointmentTime = (TextView) itemView.findViewById(R.id.appointment_time);
                    driverInfo = (TextView) itemView.findViewById(R.id.driver_info);
                    carInfo = (TextView) itemView.findViewById(R.id.car_info);
                    driverPhone = (TextView) itemView.findViewById(R.id.driver_phone);
                    break;
                case TYPE_PARK:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    cardView = itemView.findViewById(R.id.park_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    statusText = (TextView) itemView.findViewById(R.id.travel_status);
                    appointmentLocation = (TextView) itemView.findViewById(R.id.appointment_location);
                    appointmentDate = (TextView) itemView.findViewById(R.id.appointment_date);
                    hintTextOne = (TextView) itemView.findViewById(R.id.hint_text_one);
                    hintText = (TextView) itemView.findViewById(R.id.hint_text);
                    break;
            }

        }
    }

    /**
     * Clears the rows and the flight dynamics cache without notifying RecyclerView, so the caller
     * has to notify before the next layout. Because the cache is cleared, the next bind of a
     * flight departing today fetches its dynamics again.
     */
    public void reset() {
        items.clear();
        if (flightDynamicCache != null) {
            flightDynamicCache.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends after the existing rows and does not notify RecyclerView. Existing rows keep their
     * positions, so their flight cache keys still match.
     */
    public void addItems(ArrayList<ScheduleItemViewModel> completedList) {
        items.addAll(completedList);
    }

    /**
     * Unlike reset, this leaves flightDynamicCache in place, and its entries stay keyed by
     * position.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change what is bound.
     */
    public ArrayList<ScheduleItemViewModel> getItems() {
        return items;
    }

    public void setTaxiListener(TaxiOrderListener taxiListener) {
        this.taxiListener = taxiListener;
    }

    public void setDateListener(DateChangeListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface TaxiOrderListener {
        void onTaxiOrderClick(TaxiOrderNewModel taxiOrderModel);
    }

    public void setDate(int year, int month, int day) {
        this.month = month;
        this.year = year;
        this.day = day;
    }

    /**
     * Contract carrying a filter text and a DateTime. The adapter only stores an instance through
     * setDateListener.
     */
    public interface DateChangeListener {
        void onDateChanged(String filterText, DateTime date);
    }

    /**
     * Queries flight status for one flight number on one date. The parsed list is stored under
     * type, which is the adapter position of the row that asked. The icon spinner is stopped
     * through the shared loadingAnimation field.
     */
    private void loadFlightDynamic(String date, String flightNo, final int type) {

        GetVarFlightRequest request = new GetVarFlightRequest();
        request.date = date;
        request.fnum = flightNo;
        FlightApi.fetchCabinInfo(request)
                .subscribe(new Action1<GetVarFlightResponse>() {
                    @Override
                    public void call(GetVarFlightResponse flightDynamicResponse) {
                        // The spinner stops as soon as any response arrives, before the payload is
                        // checked.
                        if (loadingAnimation != null) {
                            loadingAnimation.cancel();
                        }
                        // Gson needs a JSON array to fill the List type, so an object such as
                        // {"a":1} becomes [{"a":1}]. fltVarFlightResult must be non-empty text,
                        // because its first character is read.
                        String json = flightDynamicResponse.fltVarFlightResult;
                        String json2;
                        // a single object is wrapped so it parses as a list
                        if (!json.substring(0, 1).equals("[")) {
                            json2 = "[" + json + "]";
                        } else {
                            json2 = json;
                        }
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<FlightDynamicModel>>() {
                        }.getType();
                        flightDynamics = gson.fromJson(json2, listType);
                        // Errors are reported in the first element. A non-null, non-empty
                        // error_code shows errorMsg in a snackbar on the activity's content view
                        // and leaves the cache untouched, so the row keeps showing its reload
                        // control for another try.
                        if (!"".equals(flightDynamics.get(0).error_code) && flightDynamics.get(0).error_code != null) {
                            DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), flightDynamics.get(0).errorMsg);
                            loadingAnimation.cancel();
                        } else {
                            // notifyItemChanged is given the position held in type. That row is
                            // re-bound, and bindFlightItem finds the newly cached list.
                            flightDynamicCache.put(type, flightDynamics);
                            notifyItemChanged(type);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable failures show their message and stop the
                        // spinner. Any other failure shows nothing here, and the animation keeps
                        // running until its repeats run out.
                        if (throwable instanceof RequestErrorThrowable) {
                            String errorMessage = ((RequestErrorThrowable) throwable).getMessage();

                            DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);

                            loadingAnimation.cancel();
                        }
                    }
                });
    }
}
