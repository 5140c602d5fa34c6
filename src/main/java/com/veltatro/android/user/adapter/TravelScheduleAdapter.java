/*
 * Feeds a RecyclerView with a mixed trip timeline. Each ScheduleItemViewModel's orderType picks
 * both the layout that createHolder inflates and the binder that bindViewHolder runs, covering
 * date headers, flight, hotel, train, taxi and parking orders, plus a no-trip placeholder. Binders
 * store the order model or a phone number as the tag of a card or phone view and register this
 * adapter as its click listener. onClick reads that tag back and hands it to the owning
 * TravelFragment or its activity, or opens a dial confirmation dialog. Flight cards dated today
 * fetch live status through FlightApi, cache the parsed list in flightDynamicsTable under the
 * adapter position, and call notifyItemChanged so the next bind reads the cache instead of
 * requesting again.
 */
package com.veltatro.android.user.adapter;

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
import com.veltatro.android.R;
import com.veltatro.android.business.comm.TextItem;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.flight.VarFlightRequest;
import com.veltatro.android.business.flight.VarFlightResult;
import com.veltatro.android.business.hotel.HotelOrderItem;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.business.train.TrainOrderPassengerModel;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.fragment.TrainOrderItemModel2;
import com.veltatro.android.fragment.TravelFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.helper.TaxiStatusHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.widget.DashedLine;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hirondelle.date4j.DateTime;
import rx.functions.Action1;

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

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder has to cast each holder to
 * ScheduleViewHolder; createHolder is the only place holders are made, which keeps that cast
 * valid.
 */
public class TravelScheduleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * These constants are also the ScheduleItemViewModel.orderType values, because getItemViewType
     * returns orderType unchanged. createHolder inflates a layout only for these seven values.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_TRAVEL_TIME = 2;
    public static final int TYPE_FLIGHT = 3;
    public static final int TYPE_HOTEL = 4;
    public static final int TYPE_TRAIN = 5;
    public static final int TYPE_TAXI = 6;
    public static final int TYPE_PARK = 7;


    /**
     * The fragment is kept for the adapter's whole lifetime. Every inflation, resource lookup,
     * dialog and navigation call goes through fragment.getActivity(), so binding and clicks need
     * the fragment to be attached.
     */
    public TravelScheduleAdapter(TravelFragment fragmentV4){
        fragment = fragmentV4;
    }

    /**
     * Optional: onClick forwards taxi card taps only after setTaxiOrderListener has supplied a
     * listener.
     */
    TaxiOrderListener taxiOrderListener;
    DateSelectListener dateSelectListener;
    TravelFragment fragment;
    TrainOrderPassengerModel travelTrainOrderModel;
    /**
     * Take-off date of the flight bound most recently. bindFlightItem overwrites it on each call
     * and uses it for the card's date text and for the test of whether the flight leaves today.
     */
    DateTime dt;

    //flight
    private String boldFontName = "Roboto-Bold.ttf";
    /**
     * Live flight status lists, keyed by adapter position rather than by flight. bindFlightItem
     * requests a fetch only when its position has no entry, and the reload button removes the
     * entry to force a new request. Hashtable accepts no null keys or values.
     */
    private Map<Integer, ArrayList<FlightDynamicModel>> flightDynamicsTable = new Hashtable<Integer, ArrayList<FlightDynamicModel>>();
    /**
     * Most recently parsed response of loadFlightDynamic; on success the same list object is also
     * stored in flightDynamicsTable.
     */
    private ArrayList<FlightDynamicModel> flightDynamics = new ArrayList<FlightDynamicModel>();
    /**
     * Shared spin animation for the reload icon. Each new fetch replaces it, so a response that
     * cancels it stops only the spin started most recently.
     */
    private Animation animation = null;

    /**
     * RecyclerView calls this for each row it shows; the cast holds because every holder comes
     * from createHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ScheduleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Dispatches on the id of the tapped view. The cast in each case must match the tag the binder
     * stored: a ScheduleItemViewModel on the train card, a String number on the two phone views,
     * and a TaxiOrderNewModel, ResultModel, HotelOrderItem or FlightOrderModel on the other cards.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            //train card
            case R.id.train_card_view:
                ScheduleItemViewModel trainOrderItemModel = (ScheduleItemViewModel) v.getTag();
                fragment.openTrainOrder(trainOrderItemModel);
                break;
            case R.id.train_content_layout:
                ScheduleItemViewModel travelTrainOrderModel= (ScheduleItemViewModel) v.getTag();
                fragment.openOrderDetail("T",travelTrainOrderModel);
                break;

            //taxi
            case R.id.driver_phone:
                String phone= (String) v.getTag();
                callDriverDialog(phone);
                break;
            case R.id.taxi_card_view:
                TaxiOrderNewModel orderNewModel= (TaxiOrderNewModel)v.getTag();
                // With no listener set, a taxi card tap does nothing.
                if(taxiOrderListener!=null){
                    taxiOrderListener.onTaxiOrderClick(orderNewModel);
                }
                break;

            //park
            case R.id.park_card_view:
                // The park card carries only the ResultModel, so a new ScheduleItemViewModel is
                // built around it to match what openParkOrder takes.
                ResultModel parkOrderModel= (ResultModel) v.getTag();


                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.resultModel = parkOrderModel;
                fragment.openParkOrder(scheduleItemViewModel);

                break;

            //hotel
            case R.id.hotel_phone:
                String hotelPhone= (String) v.getTag();
                callHotelDialog(hotelPhone);
                break;
            case R.id.hotel_card_view:
                HotelOrderItem hoi= (HotelOrderItem)v.getTag();
                fragment.openHotelOrder(hoi);
                break;

            //flight
            case R.id.content_layout:
                // Flight detail is opened on the activity, not the fragment, so this cast requires
                // the fragment to be hosted by IndexActivity. As with parking, the bare
                // FlightOrderModel is wrapped in a new ScheduleItemViewModel.
                FlightOrderModel flightOrderModel= (FlightOrderModel) v.getTag();

                IndexActivity activity = (IndexActivity) fragment.getActivity();
                ScheduleItemViewModel model = new ScheduleItemViewModel();
                model.flightOrderModel = flightOrderModel;
                activity.openFlightOrderDetail(model);

                break;


        }

    }

    /**
     * Asks for confirmation before dialing the hotel. Only the positive button builds the
     * ACTION_DIAL intent, which opens the dialer with the number filled in and does not place the
     * call itself.
     */
    private void callHotelDialog(String hotelPhone) {
        // Copied into a final local so the anonymous button callback can capture it.
        final String phone=hotelPhone;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());

        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content("联系酒店？");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog materialDialog) {
                super.onNegative(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                materialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });

        builder.show();
    }
    /**
     * Same confirmation flow as callHotelDialog, but the prompt comes from the taxi_driver_phone
     * string resource instead of a literal.
     */
    private void callDriverDialog(String driverPhone) {
        final String phone=driverPhone;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());

        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(fragment.getActivity().getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog materialDialog) {
                super.onNegative(materialDialog);
                materialDialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                materialDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });

        builder.show();
    }

    /**
     * Returns orderType directly, so RecyclerView pools holders per order type. A recycled holder
     * therefore always has the view fields that its type's constructor branch looked up.
     */
    @Override
    public int getItemViewType(int position) {
        int orderType = items.get(position).orderType;
        return orderType;
    }

    /**
     * One holder class serves every row type. The constructor looks up only the views in the
     * layout chosen for viewType, so fields belonging to other types stay null and each binder may
     * touch only the fields of its own type.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {

        //loading
        View loadingLayout;
        View errorLayout;
        TextView errorText;
        TextView retryText;

        //time
        DashedLine middleLine;
        /**
         * topLine, middleLine and bottomLine draw the dashed timeline between cards.
         * bindViewHolder toggles them, together with airlineTop, airlineBottom and topViewLayout,
         * according to the row's position.
         */
        DashedLine topLine;
        DashedLine bottomLine;
        View airlineSpace;
        View airlineTop;
        View topViewLayout;
        View airlineBottom;
        LinearLayout dataLayout;
        TextView dataText;

        //others common
        View contentLayout;
        TextView travelStatus;

        //hotel
        TextView hotelName;
        TextView stayTime;
        TextView arriveTime;
        TextView roomType;
        TextView checkPerson;
        TextView hotelPhone;

        //train
        View trainCardView;
        TextView trainType;
        TextView seatType;
        TextView departStation;
        TextView departTime;
        TextView duration;
        TextView arriveStation;
        TextView departStationView;

        //taxi
        TextView departPlace;
        TextView arrivePlace;
        TextView appointmentTime;
        TextView driverInfo;
        TextView carInfo;
        TextView driverPhone;

        //flight
        TextView flightType;
        TextView takeOffDate;
        RelativeLayout flightDynamicLayout;
        TextView flightStatus;
        TextView timeView;
        LinearLayout timeViewLayout;
        RelativeLayout reloadLayout;
        ImageView reloadIcon;
        TextView boardingGate;
        TextView checkinCounter;
        TextView baggage;

        //park
        TextView appointmentLocation;
        TextView appointmentDate;
        TextView hintTextOne;
        TextView  hintText;

        //never assigned from the layout
        RelativeLayout placeholderLayout;
        RelativeLayout placeholderView;

        /**
         * Every branch except TYPE_LOADING fills the timeline fields, which bindViewHolder uses on
         * every non-loading row. The TYPE_TRAVEL_TIME branch fills neither contentLayout nor
         * travelStatus.
         */
        public ScheduleViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType){
                case TYPE_TRAVEL_TIME:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    dataLayout = (LinearLayout)itemView.findViewById(R.id.data_layout);
                    dataText = (TextView)itemView.findViewById(R.id.data);
                    break;
                case TYPE_FLIGHT:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    contentLayout = itemView.findViewById(R.id.content_layout);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    departStation = (TextView)itemView.findViewById(R.id.depart_station);
                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    flightType = (TextView)itemView.findViewById(R.id.flight_type);
                    takeOffDate = (TextView)itemView.findViewById(R.id.take_off_date);
                    // departStationView and departStation both point to the same depart_station
                    // view in the flight layout.
                    departStationView = (TextView)itemView.findViewById(R.id.depart_station);
                    departTime = (TextView)itemView.findViewById(R.id.depart_time);
                    duration = (TextView)itemView.findViewById(R.id.duration);
                    arriveStation = (TextView)itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView)itemView.findViewById(R.id.arrive_time);
                    checkPerson = (TextView)itemView.findViewById(R.id.check_person);

                    flightDynamicLayout = (RelativeLayout)itemView.findViewById(R.id.flight_dynamic_layout);
                    flightStatus = (TextView)itemView.findViewById(R.id.flight_status);
                    timeView = (TextView)itemView.findViewById(R.id.time_view);
                    timeViewLayout = (LinearLayout)itemView.findViewById(R.id.time_view_layout);
                    reloadLayout = (RelativeLayout)itemView.findViewById(R.id.reload_layout);
                    reloadIcon = (ImageView)itemView.findViewById(R.id.reload);
                    boardingGate = (TextView)itemView.findViewById(R.id.flight_boarding_gate_value);
                    checkinCounter = (TextView)itemView.findViewById(R.id.flight_counter_value);
                    baggage = (TextView)itemView.findViewById(R.id.flight_luggage_value);
                    break;
                case TYPE_HOTEL:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    // For hotel, taxi and park rows, contentLayout is the card view itself, so the
                    // card's id is what onClick switches on.
                    contentLayout = itemView.findViewById(R.id.hotel_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    hotelName = (TextView)itemView.findViewById(R.id.hotel_name);
                    stayTime = (TextView)itemView.findViewById(R.id.arrive_and_leave_time);
                    arriveTime = (TextView)itemView.findViewById(R.id.arrive_time);
                    roomType = (TextView)itemView.findViewById(R.id.room_type);
                    checkPerson = (TextView)itemView.findViewById(R.id.check_person);
                    hotelPhone = (TextView)itemView.findViewById(R.id.hotel_phone);
                    break;
                case TYPE_TAXI:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    contentLayout = itemView.findViewById(R.id.taxi_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    departPlace = (TextView)itemView.findViewById(R.id.depart_place);
                    arrivePlace = (TextView)itemView.findViewById(R.id.arrive_place);
                    appointmentTime = (TextView)itemView.findViewById(R.id.appointment_time);
                    driverInfo = (TextView)itemView.findViewById(R.id.driver_info);
                    carInfo = (TextView)itemView.findViewById(R.id.car_info);
                    driverPhone = (TextView)itemView.findViewById(R.id.driver_phone);
                    break;
                case TYPE_PARK:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    contentLayout = itemView.findViewById(R.id.park_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    appointmentLocation = (TextView)itemView.findViewById(R.id.appointment_location);
                    appointmentDate = (TextView)itemView.findViewById(R.id.appointment_date);
                    hintTextOne = (TextView)itemView.findViewById(R.id.hint_text_one);
                    hintText = (TextView)itemView.findViewById(R.id.hint_text);
                    break;
                case TYPE_TRAIN:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    // Train rows use trainCardView for clicks; contentLayout is not assigned for
                    // this type.
                    trainCardView = itemView.findViewById(R.id.train_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);

                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    trainType = (TextView)itemView.findViewById(R.id.train_type);
                    seatType = (TextView)itemView.findViewById(R.id.seat_type);
                    departStation = (TextView)itemView.findViewById(R.id.depart_station);
                    departTime = (TextView)itemView.findViewById(R.id.depart_time);
                    duration = (TextView)itemView.findViewById(R.id.duration);
                    arriveStation = (TextView)itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView)itemView.findViewById(R.id.arrive_time);
                    checkPerson = (TextView)itemView.findViewById(R.id.check_person);
                    break;
                case TYPE_LOADING:
                    loadingLayout = itemView.findViewById(R.id.loading_layout);
                    errorLayout = itemView.findViewById(R.id.error_layout);
                    errorText = (TextView)itemView.findViewById(R.id.error_text);
                    retryText = (TextView)itemView.findViewById(R.id.retry_text);
            }
        }
    }

    int year;
    int month;
    int day;

    /**
     * Backing list of the timeline. It is public and is also returned by getItems, so outside code
     * can change it. An item's index in this list is also its key in flightDynamicsTable.
     */
    public ArrayList<ScheduleItemViewModel> items = new ArrayList<>();

    /**
     * Inflates the layout for viewType with attachToRoot set to false, so RecyclerView attaches
     * the view itself. Each case here must stay in step with the matching branch of the holder
     * constructor, which looks up ids from that same layout.
     */
    public ScheduleViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = null;
            switch (viewType){
                case TYPE_LOADING:
                    view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_image_layout, parent, false);
                    break;
                case TYPE_TRAVEL_TIME:
                    view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_time_layout, parent, false);
                    break;
                case TYPE_FLIGHT:
                    view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_flight_item, parent, false);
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
        return new ScheduleViewHolder(view, viewType);
    }

    /**
     * Works in two steps. For every row except the loading row it first sets the timeline end caps
     * from the position, then it dispatches to the binder for the row's type.
     */
    public void bindViewHolder(ScheduleViewHolder viewHolder, int position) {

        ScheduleItemViewModel item = items.get(position);

        int orderType = item.orderType;
        // 1 is TYPE_LOADING, whose layout has no timeline views.
        if(orderType != 1) {

            // On the first row the top dashed line becomes invisible but keeps its space, and
            // topViewLayout is shown, so the timeline starts at this card.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.INVISIBLE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.GONE);
            }

            // The last row closes the line with airlineBottom. For example, with 3 items, position
            // 2 hides middleLine and bottomLine while positions 0 and 1 show them. Both branches
            // set every view involved, so a recycled holder keeps nothing from an earlier
            // position.
            if (position == getItemCount() - 1) {
                viewHolder.middleLine.setVisibility(View.INVISIBLE);
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.airlineBottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.middleLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                viewHolder.airlineBottom.setVisibility(View.GONE);
            }

        }

        switch (orderType){
            case TYPE_LOADING:

                // The error layout's minimum height is the screen height in pixels minus 150, so
                // the no-trip message fills about the whole list. For example, a screen 1920 px
                // tall gives 1770.
                int contentHeightWithoutTitle = fragment.getActivity().getResources().getDisplayMetrics().heightPixels
                        - 75 * 2;
                viewHolder.errorLayout.setMinimumHeight(contentHeightWithoutTitle);
                // This type acts as the empty state: the loading view and retry text are hidden,
                // and the error text shows the no_travel drawable above the user_not_trip string.
                viewHolder.loadingLayout.setVisibility(View.GONE);
                viewHolder.errorLayout.setVisibility(View.VISIBLE);
                viewHolder.retryText.setVisibility(View.GONE);
                viewHolder.errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_travel, 0, 0);
                viewHolder.errorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.travel_no_data));
                viewHolder.errorText.setTextSize(13);
                viewHolder.errorText.setText(fragment.getActivity().getString(R.string.user_not_trip));
                break;
            case TYPE_TRAVEL_TIME:
                bindTravelTimeItem(viewHolder,item);
                break;
            case TYPE_TRAIN:
                bindTrainItem(viewHolder,item);
                break;
            case TYPE_HOTEL:
                bindHotelItem(viewHolder, item);
                break;
            case TYPE_FLIGHT:
                bindFlightItem(viewHolder, item.flightOrderModel, flightDynamicsTable, position);
                break;
            case TYPE_TAXI:
                bindTaxiItem(viewHolder, item.taxiOrderNewModel);
                break;
            case TYPE_PARK:
                // currentHolder and resultModel must be set before bindParkItem runs, because
                // bindParkStatus and isParkAppointmentOverdue read these fields instead of taking
                // parameters.
                currentHolder = viewHolder;
                this.resultModel = item.resultModel;
                bindParkItem(viewHolder, item.resultModel);
                break;
        }
    }

    /**
     * Fills a taxi card. The phone view is tagged with DriverPhone and the card with the whole
     * model, and onClick reads both back.
     */
    public void bindTaxiItem(ScheduleViewHolder viewHolder, TaxiOrderNewModel model) {

        // Any OrderStatus other than 43 hides the status label. The text set next is a fixed
        // literal, not a value taken from the model.
        if (model.OrderStatus != 43) {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }

        viewHolder.travelStatus.setText("待支付");

        // StartAddr and DestAddr arrive URL-encoded. Decoding turns '+' and %XX sequences back
        // into characters, so A%20B becomes A B.
        try {
            viewHolder.departPlace.setText(URLDecoder
                    .decode(model.StartAddr, "utf-8"));
            viewHolder.arrivePlace.setText(URLDecoder
                    .decode(model.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (model.OrderTime != null) {
            // The text between the first '(' and the first ')' of OrderTime is parsed as a long
            // and passed to DateUtils.formatOrderTime; for example, x(1500)y gives 1500. A value
            // missing either bracket makes substring throw.
            String time = model.OrderTime.substring(model.OrderTime.indexOf("(") + 1, model.OrderTime.indexOf(")"));
            long orderTime = Long.parseLong(time);
            if (PassengerValidator.isEnglish(fragment.getActivity())) {
                viewHolder.appointmentTime.setText("预约时间：" + DateUtils.formatOrderTime(orderTime));
            } else {
                viewHolder.appointmentTime.setText("预约时间：" + DateUtils.formatOrderTime(orderTime));
            }
        } else {
            // Without an OrderTime the current time is shown, with no label prefix.
            viewHolder.appointmentTime.setText(DateUtils.formatTime(new Date().getTime()));
        }

        // OrderType 1 hides the appointment line and any other value shows it, so a recycled
        // holder always has this visibility reset.
        if (model.OrderType == 1) {
            viewHolder.appointmentTime.setVisibility(View.GONE);
        } else {
            viewHolder.appointmentTime.setVisibility(View.VISIBLE);
        }

        viewHolder.driverInfo.setText(model.DriverName + " " + model.DriverPhone);
        viewHolder.carInfo.setText(model.CarModel + "  " + model.CarPlateId);
        viewHolder.driverPhone.setOnClickListener(this);
        viewHolder.driverPhone.setTag(model.DriverPhone);
        viewHolder.contentLayout.setTag(model);
        viewHolder.contentLayout.setOnClickListener(this);
    }


    /**
     * Binds a flight card from the order's first leg. When the take-off date is today, it also
     * shows live status from the cached table or starts a fetch for it. The table passed in is the
     * adapter's own flightDynamicsTable, supplied by bindViewHolder.
     */
    public void bindFlightItem(ScheduleViewHolder viewHolder, FlightOrderModel flightOrderModel,
                               Map<Integer, ArrayList<FlightDynamicModel>> flightDynamicsTable, int position) {
        // Final copies so the reload click listener can capture the position and the table.
        final int pos = position;
        final Map<Integer, ArrayList<FlightDynamicModel>> table = flightDynamicsTable;
        dt = new DateTime(flightOrderModel.takeOffDate);
        dt = new DateTime(flightOrderModel.takeOffDate);

        // Only the first entry of flights is shown; an order with an empty flights list makes
        // get(0) throw.
        OrderFlightModel flight = flightOrderModel.flights.get(0);
        // The status label is shown only for the two pending status literals. setOrderStatusText
        // further down may then replace its text for the codes it knows.
        if (flightOrderModel.statusStr.equals("待支付") || flightOrderModel.statusStr.equals("待审批")) {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }
        viewHolder.duration.setText(flightOrderModel.duration);
        viewHolder.travelStatus.setText(flightOrderModel.statusStr);
        viewHolder.flightType.setText(flightOrderModel.airLineName + flight.flight);
        viewHolder.takeOffDate.setText(dt.format("MM月DD日"));

        String departAirport;
        // The city name is added in front only when the airport name does not already contain it.
        // For example, city Foo with airport Foo North stays Foo North, while airport Bar becomes
        // FooBar. The terminal building is appended when it is present.
        if (flightOrderModel.dAirPortName.contains(flight.dCityName)) {
            departAirport = flightOrderModel.dAirPortName + (flight.departAirportBuilding != null ? flight.departAirportBuilding : "");
        } else {
            departAirport = flight.dCityName + flightOrderModel.dAirPortName + (flight.departAirportBuilding != null ? flight.departAirportBuilding : "");
        }
        viewHolder.departStation.setText(departAirport);
        viewHolder.departTime.setText(flightOrderModel.takeOffTime != null ? flightOrderModel.takeOffTime : "");

        String arriveAirport;
        if (flightOrderModel.aAirPortName.contains(flight.aCityName)) {
            arriveAirport = flightOrderModel.aAirPortName + (flight.arriveAirportBuilding != null ? flight.arriveAirportBuilding : "");
        } else {
            arriveAirport = flight.aCityName + flightOrderModel.aAirPortName + (flight.arriveAirportBuilding != null ? flight.arriveAirportBuilding : "");
        }
        viewHolder.arriveStation.setText(arriveAirport);
        viewHolder.arriveTime.setText(flightOrderModel.arriveTime != null ? flightOrderModel.arriveTime : "");

        // Names are joined with the 、 separator, starting from the first passenger, so at least
        // one passenger is required. For example, passengers P, Q and R give P、Q、R.
        String names = flightOrderModel.passengers.get(0).passengerName;
        for(int i = 1; i < flightOrderModel.passengers.size(); i++) {
            names +=  "、" + flightOrderModel.passengers.get(i).passengerName;
        }
        viewHolder.checkPerson.setText("登机人：" + names);
        // Runs after statusStr has been written, so for the codes setOrderStatusText knows, the
        // resource string replaces statusStr; any other code keeps statusStr.
        setOrderStatusText(viewHolder.travelStatus, flightOrderModel.status);

        viewHolder.contentLayout.setTag(flightOrderModel);
        viewHolder.contentLayout.setOnClickListener(this);

        //航班动态
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted as yyyy-MM-dd and compared with the take-off date formatted with the
        // date4j pattern YYYY-MM-DD, which has the same shape. Only flights leaving today show
        // live status.
        String today = sdf.format(new Date(System.currentTimeMillis()));

        if (today.substring(0, 10).equals(dt.format("YYYY-MM-DD"))) {

            // With a cached list, each entry is checked against this leg's flight number and
            // departure city name, and each match fills the dynamic panel. If nothing matches, the
            // panel keeps whatever visibility it had before.
            if (flightDynamicsTable.get(pos) != null) {
                for (int i = 0; i < flightDynamicsTable.get(pos).size(); i++) {
                    if (flightDynamicsTable.get(pos).get(i).flightNo.equals(flightOrderModel.flights.get(0).flight)
                            && flightDynamicsTable.get(pos).get(i).flightDep.equals(flightOrderModel.flights.get(0).dCityName)) {

                        viewHolder.flightDynamicLayout.setVisibility(View.VISIBLE);

                        // An empty value is shown as -- so the field never appears blank.
                        if (flightDynamicsTable.get(pos).get(i).boardGate.equals("")) {
                            viewHolder.boardingGate.setText("--");
                        } else {
                            viewHolder.boardingGate.setText(flightDynamicsTable.get(pos).get(i).boardGate);
                        }

                        if (flightDynamicsTable.get(pos).get(i).checkinTable.equals("")) {
                            viewHolder.checkinCounter.setText("--");
                        } else {
                            viewHolder.checkinCounter.setText(flightDynamicsTable.get(pos).get(i).checkinTable);
                        }

                        if (flightDynamicsTable.get(pos).get(i).baggageID.equals("")) {
                            viewHolder.baggage.setText("--");
                        } else {
                            viewHolder.baggage.setText(flightDynamicsTable.get(pos).get(i).baggageID);
                        }

                        viewHolder.flightStatus.setText(flightDynamicsTable.get(pos).get(i).flightState);
                        // The first time a holder shows a status, its original text colors are
                        // saved in the tag. Any state other than the three alert states restores
                        // them, which undoes the black_1 color a recycled holder may still carry.
                        if (viewHolder.flightStatus.getTag() == null) {
                            viewHolder.flightStatus.setTag(viewHolder.flightStatus.getTextColors());
                        }

                        if (flightDynamicsTable.get(pos).get(i).flightState.equals("延误")
                                || flightDynamicsTable.get(pos).get(i).flightState.equals("取消")
                                || flightDynamicsTable.get(pos).get(i).flightState.equals("备降")) {
                            viewHolder.flightStatus.setTextColor(fragment.getActivity().getResources().getColor(R.color.black_1));
                        } else {
                            viewHolder.flightStatus.setTextColor((ColorStateList) viewHolder.flightStatus.getTag());
                        }
                        // Only the delay state with a non-empty expected departure shows the time
                        // row. The first 16 characters are kept, so a value shaped yyyy-MM-dd
                        // HH:mm:ss is cut to yyyy-MM-dd HH:mm.
                        if ((flightDynamicsTable.get(pos).get(i).flightState.equals("延误"))
                                && !flightDynamicsTable.get(pos).get(i).flightDeptimeReadyDate.equals("")) {
                            viewHolder.timeView.setText(flightDynamicsTable.get(Integer.valueOf(pos)).get(i).flightDeptimeReadyDate.substring(0, 16));
                            viewHolder.timeView.setVisibility(View.VISIBLE);
                            viewHolder.timeViewLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.timeView.setVisibility(View.GONE);
                            viewHolder.timeViewLayout.setVisibility(View.GONE);
                        }

                    }
                }

            } else {
                    // No cache entry yet: the reload icon spins around its center and the data is
                    // requested. The response stores the list under pos and rebinds this row.
                    animation = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                // 50 repeats after the first run, at 800 ms each, give 51 turns, about 40.8 s,
                // unless the response cancels the spin sooner. setFillAfter keeps the last frame
                // when the animation ends.
                animation.setRepeatCount(50);
                animation.setFillAfter(true);
                animation.setDuration(800);
                viewHolder.reloadIcon.startAnimation(animation);

                loadFlightDynamic(today.substring(0, 10), flightOrderModel.flights.get(0).flight, pos);
            }

            // Reload drops the cached entry and fetches again. Until the response arrives, a
            // rebind of this row finds no entry and starts another request.
            viewHolder.reloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    table.remove(Integer.valueOf(pos));
                    animation = new RotateAnimation(0.0f, 360.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    animation.setInterpolator(interpolator);
                    animation.setRepeatCount(50);
                    animation.setFillAfter(true);
                    animation.setDuration(800);
                    viewHolder.reloadIcon.startAnimation(animation);

                    loadFlightDynamic(today.substring(0, 10), flightOrderModel.flights.get(0).flight, pos);
                }
            });
        } else { //不是当天的
            // Flights on any other day hide the dynamic panel and never start a request.
            viewHolder.flightDynamicLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Fills a train card. The card view, not contentLayout, carries the whole
     * ScheduleItemViewModel as its tag, and onClick passes it on to openTrainOrder.
     */
    private void bindTrainItem(ScheduleViewHolder viewHolder, ScheduleItemViewModel item) {
        TrainOrderItemModel2 travelTrainOrderItemModel = item.travelTrainOrderItemModel;

        // Any status text other than the pending literal hides the status label.
        if (!travelTrainOrderItemModel.statusStr.equals("待支付")) {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }

        viewHolder.duration.setText(travelTrainOrderItemModel.duration);
        viewHolder.travelStatus.setText(travelTrainOrderItemModel.statusStr);
        // The type label comes before the number, so G123 shows the label for G followed by G123.
        // The seat type is taken from the first passenger only.
        viewHolder.trainType.setText(getTrainTypeName(travelTrainOrderItemModel.trainNumber) + travelTrainOrderItemModel.trainNumber);

        viewHolder.seatType.setText(travelTrainOrderItemModel.passengers.get(0).seatType);
        viewHolder.departStation.setText(travelTrainOrderItemModel.fromStation);
        viewHolder.departTime.setText(travelTrainOrderItemModel.departTime);
        viewHolder.arriveStation.setText(travelTrainOrderItemModel.toStation);
        viewHolder.arriveTime.setText(travelTrainOrderItemModel.arriveTime);

        viewHolder.trainCardView.setTag(item);
        viewHolder.trainCardView.setOnClickListener(this);

        String passagers = travelTrainOrderItemModel.passengers.get(0).passengerName;
        for(int i=1;i<travelTrainOrderItemModel.passengers.size();i++){
            passagers = passagers + "、" + travelTrainOrderItemModel.passengers.get(i).passengerName;
        }
        viewHolder.checkPerson.setText("乘客:" + passagers);
    }

    /**
     * Maps the first character of the train number to a label. Any other first letter gives an
     * empty label, and an empty train number makes substring throw.
     */
    private  String getTrainTypeName(String trainType){
        String trainTypeName = "";
        switch (trainType.substring(0,1)){
            case "G":
                trainTypeName = "高铁";
                break;
            case "C":
                trainTypeName = "城际列车";
                break;
            case "Z":
                trainTypeName = "直达";
                break;
            case "T":
                trainTypeName = "特快";
                break;
            case "K":
                trainTypeName = "快车";
                break;
            case "D":
                trainTypeName = "动车";
                break;
        }
        return trainTypeName;
    }
    /**
     * Fills a hotel card. The phone view is tagged with hotelTel and the card with the
     * HotelOrderItem, both read back by onClick.
     */
    private void bindHotelItem(ScheduleViewHolder viewHolder, ScheduleItemViewModel item) {
        HotelOrderItem hotel = item.travelHotelItemModel;

        viewHolder.hotelName.setText(hotel.hotelName + "(" + hotel.hotelAddress + ")");
        // Status codes 6 and 12 show the status label; every other code hides it.
        if (hotel.status != 6 && hotel.status != 12 ) {
            viewHolder.travelStatus.setVisibility(View.GONE);
        } else {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        }
        viewHolder.travelStatus.setText(hotel.statusStr);

        DateTime arriveTime = new DateTime(hotel.comeDateStr);
        DateTime leaveTime = new DateTime(hotel.leaveDateStr);
        // Nights are quantity divided by roomNumber using integer division, so quantity 6 over 2
        // rooms gives 3 nights. A roomNumber of 0 throws ArithmeticException.
        int inNightCount = hotel.quantity / hotel.roomNumber;
        viewHolder.stayTime.setText("入离店时间:" + arriveTime.format("MM月DD日") + "-" + leaveTime.format("MM月DD日") + "  共" + inNightCount + "晚");

        // ":00" is appended to arriveAtStr, so a value of 14 is shown as 14:00.
        viewHolder.arriveTime.setText("到店时间:" + hotel.arriveAtStr +":00");
        viewHolder.roomType.setText(hotel.roomTypeName + "  " + hotel.roomNumber + "间");

        // At least one customer is required; names are joined with 、 the same way as flight and
        // train passengers.
        String checkers = hotel.customersList.get(0);
        for(int i=1;i<hotel.customersList.size();i++){
            checkers = checkers + "、" +hotel.customersList.get(i);
        }
        viewHolder.checkPerson.setText("入住人:" + checkers);
        viewHolder.hotelPhone.setTag(hotel.hotelTel);
        viewHolder.hotelPhone.setOnClickListener(this);
        viewHolder.contentLayout.setTag(hotel);
        viewHolder.contentLayout.setOnClickListener(this);

    }

    /**
     * Date header row. Today's date gets the travel_time_today background and other dates get
     * travel_time_other. The text is the date, its weekday label and the relative-day label, in
     * that order.
     */
    private void bindTravelTimeItem(ScheduleViewHolder viewHolder, ScheduleItemViewModel item) {

        TextItem textItem = item.timeModel;

        String day = getRelativeDayLabel(textItem.text);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(new Date());

        if (nowTime.equals(textItem.text)) {
            viewHolder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_today));
        } else {
            viewHolder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_other));
        }
        viewHolder.dataText.setText(textItem.text + "  " + getWeekdayLabel(textItem.text) + " " + day);
    }

    /**
     * Returns a label for today, tomorrow or the day after, and an empty string otherwise. The
     * first two checks compare DateTime string forms with DateUtils.today() plus 0 or 1 days; the
     * third compares the raw input string.
     */
    public static String getRelativeDayLabel(String textItem) {
        DateTime dt = new DateTime(textItem);
        if (dt.toString().equals(DateUtils.today().toString())) {
            return "今天";
        } else if(dt.toString().equals(DateUtils.today().plusDays(1).toString())) {
            return "明天";
        }else if(textItem.toString().equals(DateUtils.today().plusDays(2).toString())) {
            return "后天";
        }

        return "";
    }

    /**
     * Parses a yyyy-MM-dd string and maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is
     * Saturday, to a weekday label. If parsing fails, the calendar keeps the current time, so the
     * label is today's weekday.
     */
    public static String getWeekdayLabel(String date) {

        String Week = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week = "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week = "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week = "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week = "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week = "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week = "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week = "星期六";
        }

        return Week;
    }

    /**
     * Set by bindViewHolder just before bindParkItem and read by bindParkStatus and
     * isParkAppointmentOverdue, so they always refer to the park row bound most recently.
     */
    ScheduleViewHolder currentHolder;
    ResultModel resultModel;

    /**
     * The location text depends on the order's stage. Statuses 12, 13, 14, 15 and 120 show the
     * parked airport and terminal; any other status shows the pick-up airport followed by
     * takeCarAppointment.
     */
    private void bindParkItem(ScheduleViewHolder viewHolder, ResultModel item) {
        viewHolder.travelStatus.setText(TaxiStatusHelper.getStatusText(item.orderDetail.statusCode, fragment.getActivity()));

        if(item.orderDetail.statusCode == 12 || item.orderDetail.statusCode == 13 || item.orderDetail.statusCode == 14
                || item.orderDetail.statusCode == 15 || item.orderDetail.statusCode == 120) {
            viewHolder.appointmentLocation.setText(item.orderDetail.parkedAirport + item.orderDetail.parkedTerminal);
        } else {
            viewHolder.appointmentLocation.setText(item.orderDetail.takeCarAirport + item.orderDetail.takeCarAppointment);
        }


        // Without a pick-up appointment, the parking appointment is shown instead; both pass
        // through the same date4j pattern.
        if(item.orderDetail.takeCarAppointment == null) {
            DateTime dt = new DateTime(item.orderDetail.parkedAppointment);
            viewHolder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":" + dt.format("MM月DD日 hh:mm"));
        } else {
            DateTime dt = new DateTime(item.orderDetail.takeCarAppointment);
            viewHolder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":" + dt.format("MM月DD日 hh:mm"));
        }

        //设置状态
        bindParkStatus(item.orderDetail.statusCode);

        viewHolder.contentLayout.setTag(item);
        viewHolder.contentLayout.setOnClickListener(this);
    }

    //根据代泊订单状态设置提示信息
    private void bindParkStatus(int statusCode) {
        // Chooses which of the two hint lines to show for the status code, writing through
        // currentHolder. Statuses 12 and 22 show the failure hint only when the relevant
        // appointment time has already passed.
        switch (statusCode) {
            case 12:
                currentHolder.hintTextOne.setVisibility(View.GONE);

                if(isParkAppointmentOverdue()){
                    currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                    currentHolder.hintText.setVisibility(View.VISIBLE);
                }else{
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

            // For 22, an order with isUseTakeCarImmediately set counts as overdue 15 minutes after
            // its pick-up time. Otherwise, and also when orderService is null,
            // isParkAppointmentOverdue decides.
            case 22:
                currentHolder.hintTextOne.setVisibility(View.GONE);

                if(resultModel.orderService != null) {
                    if (resultModel.orderService.isUseTakeCarImmediately) { //秒取
                        if (isTakeCarOverdue(resultModel.orderDetail.takeCarAppointment)) {
                            currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                            currentHolder.hintText.setVisibility(View.VISIBLE);
                        } else {
                            currentHolder.hintText.setVisibility(View.GONE);
                        }
                    } else { //普通预约取车
                        if(isParkAppointmentOverdue()){
                            currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                            currentHolder.hintText.setVisibility(View.VISIBLE);
                        }else{
                            currentHolder.hintText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(isParkAppointmentOverdue()){
                        currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                        currentHolder.hintText.setVisibility(View.VISIBLE);
                    }else{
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
            // Any other code hides both hints, which also clears hints left by an earlier bind of
            // a recycled holder.
            default:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                currentHolder.hintText.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * True once the current time passes the given time plus 15 minutes (900000 ms); for example, a
     * 10:00 time counts as overdue from 10:15.
     */
    public boolean isTakeCarOverdue(String timeString) {
        Long appointmentTimeStamp = DateUtils.parseDate(timeString).getTime() + 15 * 60 * 1000;
        Long currentTimeStamp = System.currentTimeMillis();
        return appointmentTimeStamp - currentTimeStamp < 0;
    }

    /**
     * Statuses 120 and 12 are measured against the parking appointment and all others against the
     * pick-up appointment; the result is true once that time lies in the past. It reads the
     * resultModel field, so it reflects the park row bound most recently.
     */
    public boolean isParkAppointmentOverdue() {

        Long appointmentTimeStamp = null;

        if(resultModel.orderDetail.statusCode == 120 || resultModel.orderDetail.statusCode == 12) {
            String appointmentTime = resultModel.orderDetail.parkedAppointment;
            appointmentTimeStamp = DateUtils.parseDate(appointmentTime).getTime();

        } else {
            String appointmentTime = resultModel.orderDetail.takeCarAppointment;
            appointmentTimeStamp = DateUtils.parseDate(appointmentTime).getTime();
        }


        Long currentTimeStamp = System.currentTimeMillis();
        return appointmentTimeStamp - currentTimeStamp < 0;
    }

    /**
     * Replaces the status text for the listed flight order codes; any other code leaves the text
     * unchanged.
     */
    private void setOrderStatusText(TextView tvStatus, int status) {
        switch (status) {
            case 2: // 出票中
                tvStatus.setText(R.string.out_ticket_ing);
                break;
            case 3: // 已出票
                tvStatus.setText(R.string.already_out_ticket);
                break;
            case 4: // 已拒绝
                tvStatus.setText(R.string.reject);
                break;
            case 5: // 已取消
                tvStatus.setText(R.string.already_cancel);
                break;
            case 14: // 退票中
                tvStatus.setText(R.string.refund_ing);
                break;
            case 9: // 已退票
                tvStatus.setText(R.string.already_refund_ticket);
                break;
            case 10: // 部分退票
                tvStatus.setText(R.string.refund_part_ticket);
                break;
            case 15:
                tvStatus.setText(R.string.wait_handle);
                break;
        }
    }

    /**
     * Clears the list and the flight status cache together. Because the cache is keyed by
     * position, a leftover entry would be found by a new flight at the same position and would
     * stop that flight's fetch.
     */
    public void clearAll() {
        items.clear();
        if (flightDynamicsTable != null) {
            flightDynamicsTable.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends without calling any notify method; the list on screen changes only after the caller
     * notifies the adapter.
     */
    public void addItems(ArrayList<ScheduleItemViewModel> item) {
        items.addAll(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the live items list, not a copy.
     */
    public ArrayList<ScheduleItemViewModel> getItems() {
        return items;
    }

    public void setTaxiOrderListener(TaxiOrderListener listener) {
        this.taxiOrderListener = listener;
    }

    public void setDateListener(DateSelectListener listener) {

        this.dateSelectListener = listener;
    }

    /**
     * Stores the date parts only; it triggers no rebind.
     */
    public void setDate(int year, int month, int day) {
        this.month = month;
        this.year = year;
        this.day = day;
    }

    public interface TaxiOrderListener {

        public void onTaxiOrderClick(TaxiOrderNewModel order);
    }

    public interface DateSelectListener {

        public void onDateSelected(String date, DateTime dt);

    }

    /**
     * Requests live status for a flight number on a date. On success it stores the parsed list
     * under pos and calls notifyItemChanged(pos), so bindFlightItem rebinds that row from the
     * cache.
     */
    private void loadFlightDynamic(String date, String flightNO, final int pos) {
        VarFlightRequest request = new VarFlightRequest();
        request.date = date;
        request.flightNumber = flightNO;
        FlightApi.requestVarFlight(request)

                .subscribe(new Action1<VarFlightResult>() {
                    @Override
                    public void call(VarFlightResult result) {
                        handleResult(result);

                    }

                    public void handleResult(VarFlightResult result) {
                        if (animation != null) {
                            animation.cancel();
                        }
                        String str = result.varFlightResult;//此处接收返回值

                        // The response may be a single JSON object or an array. Wrapping a lone
                        // object in brackets, so {...} becomes [{...}], lets one Gson list type
                        // parse both forms.
                        if (str.substring(0, 1).equals("[") != true) {
                            str = "[" + str + "]";
                        }

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FlightDynamicModel>>() {
                        }.getType();
                        // The parsed list replaces flightDynamics. Its first element carries
                        // error_code and errorMsg when the service reports a failure.
                        flightDynamics = gson.fromJson(str, type);

                        //航班动态的网络请求异常
                        if (flightDynamics.get(0).error_code != null && !flightDynamics.get(0).error_code.equals("")) {
                            DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), flightDynamics.get(0).errorMsg);
                            animation.cancel();
                        } else {
                            // Only a response without an error code is cached, so after an error
                            // the position has no entry and the next bind of this row requests
                            // again.
                            flightDynamicsTable.put(pos, flightDynamics);
                            notifyItemChanged(pos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handleError(e);

                    }

                    // Only a RequestErrorThrowable produces a snackbar with its message and stops
                    // the spin.
                    public void handleError(Throwable e) {
                        if (e instanceof RequestErrorThrowable) {
                            String errorInfo = ((RequestErrorThrowable) e).getMessage();
                            DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorInfo);
                            animation.cancel();
                        }
                    }
                });
    }
}
