/*
 * Renders a vertical trip timeline in a RecyclerView: date headers, flight, hotel, train, taxi and
 * parking orders, plus a full-height placeholder when the list has no trips. Each item's orderType
 * picks the layout to inflate, the views the holder looks up and the bind routine to run; bindItem
 * then sets the timeline connector lines by row position. Every tappable view keeps its model in
 * its tag and routes to the adapter's single onClick, which hands it to the fragment, the host
 * activity or a taxi listener. Flight rows dated today fetch live flight data, cache it by
 * position and re-bind that row. Parking rows pass their holder and result to the status helpers
 * through the shared fields currentHolder and parkResult.
 */
package com.syvovio.android.user.adapter;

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
import com.syvovio.android.R;
import com.syvovio.android.business.comm.TravelTimeModel;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.flight.FlightDynamicRequest;
import com.syvovio.android.business.flight.FlightDynamicResponse;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.hotel.TravelHotelItemModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.business.train.TrainOrderPassengerModel;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.fragment.TravelListFragment;
import com.syvovio.android.fragment.TravelTrainOrderItemModel;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.helper.RideStatusHelper;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.widget.DashedLine;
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
 * One adapter serves every row kind; it is also the click listener for the cards and phone fields
 * it binds.
 */
public class TravelItineraryAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Backing list for the rows; its order is the timeline order, and each entry's orderType must
     * be one of the TYPE_ constants below.
     */
    public ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
    TaxiSelectListener taxiSelectListener;
    DateChangeListener dateChangeListener;
    /**
     * These constants are both the ScheduleItemViewModel.orderType values and the RecyclerView
     * view types, because getItemViewType returns orderType unchanged.
     */
    public final static int TYPE_EMPTY = 1;
    public final static int TYPE_TIME = 2;
    public final static int TYPE_FLIGHT = 3;
    public final static int TYPE_HOTEL = 4;
    public final static  int TYPE_TRAIN = 5;
    public final static int TYPE_TAXI = 6;
    public final static int TYPE_PARK = 7;
    /**
     * Set by bindItem just before bindParkOrder runs, so bindParkStatus and isAppointmentPassed
     * can reach the parking row being bound without taking it as an argument.
     */
    TravelViewHolder currentHolder;
    ResultModel parkResult;

    /**
     * Paging values stored by setPagingInfo.
     */
    int pageSize;
    int pageIndex;
    int totalPages;
    /**
     * Take-off date of the flight row bound most recently; bindFlightOrder overwrites it on each
     * call.
     */
    DateTime flightDate;
    private String boldFontName = "Roboto-Bold.ttf";
    /**
     * Live flight data keyed by adapter position, so an entry belongs to whatever row sits at that
     * index; a null entry for a today-dated flight row makes bindFlightOrder start a fetch.
     */
    private Map<Integer,ArrayList<FlightDynamicModel>> flightDynamicCache = new Hashtable<>();
    /**
     * Result of the most recent flight data fetch, parsed from the response JSON into a list.
     */
    private ArrayList<FlightDynamicModel> flightDynamics = new ArrayList<>();
    /**
     * The spin on the reload icon that was started most recently; fetch callbacks cancel it once a
     * response or request error arrives.
     */
    private Animation rotateAnimation = null;
    TrainOrderPassengerModel trainOrderModel;
    TravelListFragment fragment;
    /**
     * Unlike clearItems, this also drops the cached flight data, so row positions reused by a new
     * list do not show data from the old one.
     */
    public void clearAll(){
        items.clear();
        if(flightDynamicCache != null){
            flightDynamicCache.clear();
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TravelViewHolder)viewHolder, position);
    }

    /**
     * Runs the bind routine for the row's type, then fixes the timeline decoration: the first row
     * has no top line and shows the top header, and the last row has no middle or bottom line and
     * shows the closing piece.
     */
    public void bindItem(TravelViewHolder holder, int position) {
        ScheduleItemViewModel model = items.get(position);
        switch (model.orderType){
            case TYPE_EMPTY:
                // The placeholder fills most of the screen: with a screen height of 1920 px its
                // minimum height becomes 1920 - 150 = 1770 px.
                int height = fragment.getActivity().getResources().getDisplayMetrics().heightPixels -150;
                holder.errorLayout.setMinimumHeight(height);
                holder.loadingLayout.setVisibility(View.GONE);
                holder.errorLayout.setVisibility(View.VISIBLE);
                holder.retryText.setVisibility(View.GONE);
                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_travel, 0, 0);
                holder.errorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.travel_no_data));
                holder.errorText.setTextSize(13);
                holder.errorText.setText(fragment.getActivity().getString(R.string.user_not_trip));
                break;
            case TYPE_TIME:
                bindTimeItem(holder,model);
                break;
            case TYPE_FLIGHT:
                bindFlightOrder(holder,model.flightOrderModel,this.flightDynamicCache,position);
                break;
            case TYPE_HOTEL:
                bindHotelOrder(holder,model);
                break;
            case TYPE_TRAIN:
                bindTrainOrder(holder,model);
                break;
            case TYPE_TAXI:
                bindTaxiOrder(holder,model.taxiOrderNewModel);
                break;
            case TYPE_PARK:
                // The parking helpers read these two fields, so they must be assigned before
                // bindParkOrder is called.
                currentHolder = holder;
                parkResult = model.resultModel;
                bindParkOrder(holder,model.resultModel);
                break;
        }

        // The empty holder never looks up the line and header views, so those fields stay null and
        // this block has to skip it.
        if(model.orderType != TYPE_EMPTY){
            if(position == 0){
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

            // With a single row, position 0 is also the last one, so that row gets both the
            // first-row and last-row settings.
            if(position == getItemCount() - 1){
                holder.middleLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.airlineBottom.setVisibility(View.VISIBLE);
            } else {
                holder.middleLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.airlineBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    /**
     * Inflates the layout for the view type; parent is passed with attachToRoot false, so
     * RecyclerView adds the view itself while the layout params still come from the parent.
     */
    public TravelViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        switch (viewType){
            case TYPE_EMPTY:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_image_layout, viewGroup, false);
                break;
            case TYPE_TIME:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_time_layout, viewGroup, false);
                break;
            case TYPE_FLIGHT:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_flight_item, viewGroup, false);
                break;
            case TYPE_HOTEL:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hotel_travel_item_layout, viewGroup, false);
                break;
            case TYPE_TRAIN:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_train_item, viewGroup, false);
                break;
            case TYPE_TAXI:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_taxi_item, viewGroup, false);
                break;
            case TYPE_PARK:
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_park_item, viewGroup, false);
                break;

        }
        // A viewType outside the seven constants leaves view null, and RecyclerView.ViewHolder
        // does not accept a null item view.
        return new TravelViewHolder(view,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Row type and view type are the same value, which ties each row to the holder built for
        // its layout.
        return items.get(position).orderType;
    }

    /**
     * Holds view references for every row kind; the constructor fills only the fields that the
     * given type's layout contains, so each bind routine must touch only the fields of its own
     * type.
     */
    public static class TravelViewHolder extends RecyclerView.ViewHolder  {
        DashedLine middleLine;
        DashedLine topLine;
        DashedLine bottomLine;
        View loadingLayout;
        View errorLayout;
        TextView errorText;
        TextView retryText;
        View contentLayout;
        TextView travelStatus;
        View airlineSpace;
        View airlineTop;
        View topViewLayout;
        View airlineBottom;
        LinearLayout dataLayout;
        TextView dataText;

        TextView hotelName;
        TextView arriveAndLeaveTime;
        TextView arriveTime;
        TextView roomType;
        TextView checkPerson;
        TextView hotelPhone;


        View trainCardView;
        TextView trainType;
        TextView seatType;
        TextView departStation;
        TextView departTime;
        TextView arriveStation;
        TextView duration;

        TextView departPlace;
        TextView arrivePlace;
        TextView appointmentTime;
        TextView driverInfo;
        TextView carInfo;
        TextView driverPhone;

        TextView flightType;
        TextView takeOffDate;
        TextView departStationAlt;

        RelativeLayout flightDynamicLayout;
        TextView flightStatus;
        TextView timeView;
        LinearLayout timeViewLayout;
        RelativeLayout reloadLayout;
        ImageView reloadIcon;
        TextView boardingGateValue;
        TextView counterValue;
        TextView luggageValue;


        TextView appointmentLocation;
        TextView appointmentDate;
        TextView hintText;
        TextView hintTextOne;
        RelativeLayout parkHintLayout;
        RelativeLayout parkNoticeLayout;

        public TravelViewHolder(View itemView, int itemType) {
            super(itemView);
            // The same switch as createItemHolder, so the IDs looked up here must exist in the
            // layout inflated for that type.
            switch (itemType){
                case TYPE_EMPTY:
                    loadingLayout = itemView.findViewById(R.id.loading_layout);
                    errorLayout = itemView.findViewById(R.id.error_layout);
                    errorText = (TextView)itemView.findViewById(R.id.error_text);
                    retryText = (TextView)itemView.findViewById(R.id.retry_text);
                    break;
                case TYPE_TIME:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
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
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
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
                    // Looks up the same depart_station ID as departStation above, so the two
                    // fields point at one view.
                    departStationAlt = (TextView)itemView.findViewById(R.id.depart_station);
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
                    boardingGateValue = (TextView)itemView.findViewById(R.id.flight_boarding_gate_value);
                    counterValue = (TextView)itemView.findViewById(R.id.flight_counter_value);
                    luggageValue = (TextView)itemView.findViewById(R.id.flight_luggage_value);
                    break;
                case TYPE_HOTEL:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
                    // For hotels contentLayout is the hotel card, so a click on it arrives in
                    // onClick under hotel_card_view, not content_layout.
                    contentLayout = itemView.findViewById(R.id.hotel_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineBottom = itemView.findViewById(R.id.airline_buttom);
                    travelStatus = (TextView)itemView.findViewById(R.id.travel_status);
                    hotelName = (TextView)itemView.findViewById(R.id.hotel_name);
                    arriveAndLeaveTime = (TextView)itemView.findViewById(R.id.arrive_and_leave_time);
                    arriveTime = (TextView)itemView.findViewById(R.id.arrive_time);
                    roomType = (TextView)itemView.findViewById(R.id.room_type);
                    checkPerson = (TextView)itemView.findViewById(R.id.check_person);
                    hotelPhone = (TextView)itemView.findViewById(R.id.hotel_phone);
                    break;
                case TYPE_TRAIN:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine)itemView.findViewById(R.id.bottom_line);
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
                case TYPE_TAXI:
                    middleLine = (DashedLine)itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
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
                    topLine = (DashedLine)itemView.findViewById(R.id.top_line);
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
            }


        }
    }

    /**
     * The fragment supplies the activity, resources and navigation calls used by binding and
     * clicks, so it must be attached whenever rows are bound or clicked.
     */
    public TravelItineraryAdapter(TravelListFragment tf){
        this.fragment=tf;
    }


    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's ID; each case casts the tag to the type its
        // bind routine stored there.
        switch (v.getId()){
            // Flight card: its tag holds the FlightOrderModel, which is wrapped in a new
            // ScheduleItemViewModel that carries only that order.
            case R.id.content_layout:
                FlightOrderModel fmodel = (FlightOrderModel)v.getTag();
                // The cast requires the fragment to be hosted by IndexActivity whenever a flight
                // card is clicked.
                IndexActivity index = (IndexActivity)fragment.getActivity();
                ScheduleItemViewModel model2 = new ScheduleItemViewModel();
                model2.flightOrderModel = fmodel;
                index.openOrderDetail(model2);
                break;
            // Taxi card: the tap is forwarded only if a listener was set through
            // setTaxiSelectListener; otherwise nothing happens.
            case R.id.taxi_card_view:
                TaxiOrderNewModel taxiOrderModel = (TaxiOrderNewModel)v.getTag();
                if(taxiSelectListener!=null){
                    taxiSelectListener.onTaxiSelected(taxiOrderModel);
                }
                break;
            case R.id.hotel_card_view:
                TravelHotelItemModel hotelitem = (TravelHotelItemModel)v.getTag();
                fragment.openHotelOrder(hotelitem);
                break;
            // Phone fields keep the raw number string as their tag, set in bindHotelOrder and
            // bindTaxiOrder.
            case R.id.hotel_phone:
                showHotelCallDialog((String)v.getTag());
                break;
            case R.id.driver_phone:
                showDriverCallDialog((String)v.getTag());
                break;
            // The parking tag holds the ResultModel itself, so it is wrapped into a
            // ScheduleItemViewModel the way the fragment expects.
            case R.id.park_card_view:
                ResultModel itemModel = (ResultModel)v.getTag();
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.resultModel = itemModel;
                fragment.openParkOrder(scheduleItemViewModel);
                break;
            // The train card's tag is the whole ScheduleItemViewModel, unlike the other cards,
            // which store only the inner order model.
            case R.id.train_card_view:
                ScheduleItemViewModel trainItem = (ScheduleItemViewModel)v.getTag();
                fragment.openTrainOrder(trainItem);
                break;
            case R.id.train_content_layout:
                ScheduleItemViewModel tradinItem1 = (ScheduleItemViewModel)v.getTag();
                fragment.openOrderDetail("T", tradinItem1);
                break;

        }
    }

    /**
     * Asks for confirmation before dialing the hotel; the override named c only closes the dialog,
     * and the one named b closes it and opens the dialer.
     */
    private void showHotelCallDialog(final String hotelTel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b("联系酒店？");
        builder.a(new MaterialDialog.b() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotelTel));
                // The new-task flag lets startActivity work even when the context is not an
                // activity that is in the foreground.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(phoneIntent);
            }
        });
        builder.i();
    }

    /**
     * Same confirm-then-dial flow as the hotel dialog, with the message taken from a string
     * resource and the driver's number dialed instead.
     */
    private void showDriverCallDialog(final String driverPhone) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(fragment.getActivity().getString(R.string.taxi_driver_phone));
        builder.a(new MaterialDialog.b() {
            @Override
            public void c(MaterialDialog dialog) {
                super.c(dialog);
                dialog.dismiss();
            }

            @Override
            public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(phoneIntent);
            }
        });
        builder.i();

    }

    /**
     * Fills a train card from the row's TravelTrainOrderItemModel; passengers must hold at least
     * one entry, because the first one supplies the seat type and starts the name list.
     */
    private void bindTrainOrder(TravelViewHolder holder, ScheduleItemViewModel model) {
        TravelTrainOrderItemModel travelItemModel = model.travelTrainOrderItemModel;

        // Hides the status badge unless the order status text is exactly "待支付".
        if(!travelItemModel.statusStr.equals("待支付")) {
            holder.travelStatus.setVisibility(View.GONE);
        }
        holder.duration.setText(travelItemModel.duration);
        holder.travelStatus.setText(travelItemModel.statusStr);
        // The train-type label comes before the number: "G123" gives "高铁G123", and an unknown
        // first letter adds nothing, so only the number shows.
        holder.trainType.setText(getTrainTypeName(travelItemModel.trainNumber)+travelItemModel.trainNumber);
        holder.seatType.setText(travelItemModel.passengers.get(0).seatType);
        holder.departStation.setText(travelItemModel.departStation);
        holder.departTime.setText(travelItemModel.departTime);
        holder.arriveStation.setText(travelItemModel.arriveStation);
        holder.arriveTime.setText(travelItemModel.arriveTime);
        holder.trainCardView.setTag(model);
        holder.trainCardView.setOnClickListener(this);

        // Names are joined with "、": passengers A, B and C become "A、B、C", which is then shown
        // after the "乘客:" label.
        String checkPerson = travelItemModel.passengers.get(0).passengerName;
        for(int i=1;i<travelItemModel.passengers.size();i++){
            checkPerson += "、"+travelItemModel.passengers.get(i).passengerName;
        }
        holder.checkPerson.setText("乘客:"+checkPerson);
    }

    /**
     * Maps the first character of the train number to a type label; the number must be non-empty
     * for substring(0, 1), and letters other than the six listed give an empty string.
     */
    private String getTrainTypeName(String trainNumber){
        switch (trainNumber.substring(0, 1)){
            case "G":
                return "高铁";
            case "D":
                return "动车";
            case "Z":
                return "直达";
            case "T":
                return "特快";
            case "K":
                return "快车";
            case "C":
                return "城际列车";
            default:
                return "";
        }
    }

    /**
     * Fills a hotel card from the row's TravelHotelItemModel and makes both the card and the phone
     * field clickable.
     */
    private void bindHotelOrder(TravelViewHolder holder,ScheduleItemViewModel model) {
        TravelHotelItemModel travelItemModel = model.travelHotelItemModel;
        holder.hotelName.setText(travelItemModel.hotelName+"("+travelItemModel.hotelAddress+")");
        // The badge shows only for status codes 6 and 12; the explicit VISIBLE branch resets a
        // recycled holder that an earlier row had hidden.
        if(travelItemModel.status!=6&&travelItemModel.status!=12) {
            holder.travelStatus.setVisibility(View.GONE);
        }else{
            holder.travelStatus.setVisibility(View.VISIBLE);
        }
        holder.travelStatus.setText(travelItemModel.statusStr);

        // The come and leave date strings go to date4j, whose format tokens MM and DD give month
        // and day, as in the card text "入离店时间:".
        DateTime arriveDate = new DateTime(travelItemModel.comeDateStr);
        DateTime leaveDate = new DateTime(travelItemModel.leaveDateStr);
        // Nights are found by integer division of quantity by roomNumber: a quantity of 6 with 2
        // rooms gives 3 nights. roomNumber must be non-zero.
        int day = travelItemModel.quantity / travelItemModel.roomNumber;

        holder.arriveAndLeaveTime.setText("入离店时间:" + arriveDate.format("MM月DD日") + "-" + leaveDate.format("MM月DD日")
                + "  共" + day + "晚");
        // The arrival hour gets ":00" appended, so an arriveAtStr of "14" shows as "14:00".
        holder.arriveTime.setText("到店时间:" + travelItemModel.arriveAtStr + ":00");

        holder.roomType.setText(travelItemModel.roomTypeName + "  " + travelItemModel.roomNumber + "间");

        // customersList must be non-empty; the guests are joined with "、" just like the train
        // passengers.
        String checkPerson = travelItemModel.customersList.get(0);
        for (int i = 1; i<travelItemModel.customersList.size(); i++) {
            checkPerson += ("、"+travelItemModel.customersList.get(i));
        }
        holder.checkPerson.setText("入住人:"+checkPerson);

        // The phone tag holds the raw number that onClick passes to showHotelCallDialog.
        holder.hotelPhone.setTag(travelItemModel.hotelTel);
        holder.hotelPhone.setOnClickListener(this);
        holder.contentLayout.setTag(travelItemModel);
        holder.contentLayout.setOnClickListener(this);
    }

    /**
     * Date header row: it shows the date, its weekday and a relative label, and uses a different
     * background when the date is today.
     */
    private void bindTimeItem(TravelViewHolder holder,ScheduleItemViewModel model) {
        TravelTimeModel timeModel = model.timeModel;
        String preDate = getRelativeDayLabel(timeModel.time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(new Date());
        // The header date must be in yyyy-MM-dd form, because the today check is an exact string
        // match against today formatted that way.
        if(currentDate.equals(timeModel.time)) {
            holder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_today));
        }else{
            holder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_other));
        }
        holder.dataText.setText(timeModel.time+"  "+getWeekdayName(timeModel.time)+" "+preDate);
    }

    /**
     * Returns "今天", "明天" or "后天" when the date equals today, tomorrow or the day after, matched by
     * comparing toString forms with DateUtils.today(); any other date gives an empty string.
     */
    public static String getRelativeDayLabel(String arriveDate){
        String preDate = "";
        DateTime arriveDateTime = new DateTime(arriveDate);
        if (arriveDateTime.toString().equals(DateUtils.today().toString())) {
            preDate = "今天";
        } else if (arriveDateTime.toString().equals(DateUtils.today().plusDays(1).toString())) {
            preDate = "明天";
        } else if (arriveDate.toString().equals(DateUtils.today().plusDays(2).toString())) {
            preDate = "后天";
        }
        return preDate;
    }

    /**
     * Gives the weekday name for a yyyy-MM-dd string by reading Calendar.DAY_OF_WEEK, where 1 is
     * Sunday and 7 is Saturday.
     */
    public static String getWeekdayName(String dateString) {
        String week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the exception is printed and the calendar keeps the current time,
            // so today's weekday is returned.
            calendar.setTime(format.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1)
            week = "星期日";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 2)
            week = "星期一";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 3)
            week = "星期二";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 4)
            week = "星期三";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 5)
            week = "星期四";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 6)
            week = "星期五";

        if (calendar.get(Calendar.DAY_OF_WEEK) == 7)
            week = "星期六";
        return week;
    }

    /**
     * Fills a taxi card from the order; the driver phone field and the card both route clicks back
     * to this adapter.
     */
    public void bindTaxiOrder(TravelViewHolder holder, TaxiOrderNewModel order) {
        // The badge stays visible only for OrderStatus 43, and its text is always "待支付".
        if(order.OrderStatus != 43){
            holder.travelStatus.setVisibility(View.GONE);
        }
        holder.travelStatus.setText("待支付");
        try {
            // Addresses arrive URL-encoded and are decoded as UTF-8, so "A%20B" shows as "A B" and
            // a '+' becomes a space.
            holder.departPlace.setText(URLDecoder.decode(order.StartAddr,"utf-8"));
            holder.arrivePlace.setText(URLDecoder.decode(order.DestAddr,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (order.OrderTime != null) {
            // OrderTime carries a millisecond count inside parentheses: for text "X(12345)" the
            // digits between '(' and ')' give 12345, which is formatted by
            // DateUtils.formatOrderTime.
            int start = order.OrderTime.indexOf("(");
            int end = order.OrderTime.indexOf(")");
            long orderTime = Long.parseLong(order.OrderTime.substring(start + 1, end));
            if (PassengerValidator.isEnglishLocale(fragment.getActivity())) {
                holder.appointmentTime.setText("预约时间：" + DateUtils.formatOrderTime(orderTime));
            } else {
                holder.appointmentTime.setText("预约时间：" + DateUtils.formatOrderTime(orderTime));
            }
        } else {
            // With no OrderTime the current time is formatted instead, and it is shown without the
            // appointment label.
            holder.appointmentTime.setText(DateUtils.formatTime(new Date().getTime()));
        }
        // OrderType 1 hides the appointment line; any other type shows it.
        if (order.OrderType == 1) {
            holder.appointmentTime.setVisibility(View.GONE);
        } else {
            holder.appointmentTime.setVisibility(View.VISIBLE);
        }
        holder.driverInfo.setText(order.DriverName + " " + order.DriverPhone);
        holder.carInfo.setText(order.CarModel + "  " + order.CarPlateId);

        holder.driverPhone.setOnClickListener(this);
        holder.driverPhone.setTag(order.DriverPhone);
        holder.contentLayout.setTag(order);
        holder.contentLayout.setOnClickListener(this);
    }

    /**
     * Stores the current page index, page size and page total as given.
     */
    public void setPagingInfo(int pageIndex,int pageSize,int total) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.totalPages = total;
    }

    /**
     * Builds the reload-icon spin: one full turn per 800 ms about the icon's centre, played 51
     * times in all (the first run plus 50 repeats), so about 40.8 s unless a fetch cancels it
     * sooner.
     */
    private Animation rotateAnimation(){
        RotateAnimation rotate = null;
        // RELATIVE_TO_SELF 0.5 on both axes puts the pivot at the centre of the icon.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        //动画的重复次数
        rotate.setRepeatCount(50);
        //动画结束后保持最后的状态
        rotate.setFillAfter(true);
        //设置每次动画时间
        rotate.setDuration(800);
        return rotate;
    }

    /**
     * Requests live data for one flight on one date and, on success, caches the parsed list at the
     * row's position and asks that row to re-bind, so bindFlightOrder then takes its cache branch.
     */
    private void loadFlightDynamic(String flightDate,String flightNum,final int position){
            FlightDynamicRequest request = new FlightDynamicRequest();
            request.date = flightDate;
            request.fnum = flightNum;
            // Two raw Action1 callbacks are passed, one for the response and one for the error,
            // which is why each casts its argument.
            FlightApi.getFlightDynamic(request).subscribe(new Action1() {
                @Override
                public void call(Object flightResponse) {
                    FlightDynamicResponse response = (FlightDynamicResponse)flightResponse;
                    // Stops the reload spin as soon as any response arrives, before the payload is
                    // read.
                    if(rotateAnimation != null){
                        rotateAnimation.cancel();
                    }
                    String flightDynamicStr = response.FltVarFlightResult;
                    // The result may be one JSON object or an array; a lone "{...}" is wrapped to
                    // "[{...}]" so one parse into a List covers both cases.
                    if(!flightDynamicStr.substring(0, 1).equals("[")){
                        flightDynamicStr = "[" + flightDynamicStr + "]";
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FlightDynamicModel>>(){}.getType();
                    flightDynamics = gson.fromJson(flightDynamicStr, type);
                    // A non-empty error_code on the first element means the request failed: its
                    // message is shown in a snackbar and nothing is cached, so a later bind of
                    // this row fetches again.
                    if(flightDynamics.get(0).error_code != null && !flightDynamics.get(0).error_code.equals("")){
                        DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                flightDynamics.get(0).errorMsg);
                        rotateAnimation.cancel();
                    }else {
                        // Caching before notifyItemChanged matters: the re-bind reads the cache,
                        // and an empty entry would start another fetch.
                        flightDynamicCache.put(position,flightDynamics);
                        notifyItemChanged(position);
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object throwable) {
                    Throwable error = (Throwable)throwable;
                    // Only RequestErrorThrowable errors show a message and stop the spin; any
                    // other throwable is ignored.
                    if(error instanceof RequestErrorThrowable){
                        final String errorMsg = ((RequestErrorThrowable)error).getMessage();
                        DialogHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                        rotateAnimation.cancel();
                    }
                }
            });
    }

    /**
     * Fills a flight card from the first flight segment, then, for flights leaving today only,
     * shows live gate, counter, baggage and status data from the cache or starts a fetch for it.
     */
    public void bindFlightOrder(final TravelViewHolder holder, final FlightOrderModel order, final Map<Integer, ArrayList<FlightDynamicModel>> flightDynamicCache, final int position) {
        flightDate = new DateTime(order.takeOffDate);

        flightDate = new DateTime(order.takeOffDate);
        OrderFlightModel flight = order.flights.get(0);
        // The badge shows only when statusStr is "待支付" or "待审批"; every other status hides it.
        if(order.statusStr.equals("待支付") || order.statusStr.equals("待审批")){
            holder.travelStatus.setVisibility(View.VISIBLE);
        }else {
            holder.travelStatus.setVisibility(View.GONE);
        }
        holder.duration.setText(order.duration);
        holder.travelStatus.setText(order.statusStr);
        holder.flightType.setText(order.airLineName + flight.flight);
        holder.takeOffDate.setText(flightDate.format("MM月DD日"));
        String departInfoStr;
        // The city name is put in front of the airport name only when the airport name does not
        // already contain it, and the terminal building is added when present.
        if(order.dAirPortName.contains(flight.dCityName)){
            departInfoStr = order.dAirPortName +(flight.departAirportBuilding !=null? flight.departAirportBuilding:"");
        } else {
            departInfoStr = flight.dCityName + order.dAirPortName + (flight.departAirportBuilding != null ? flight.departAirportBuilding : "");
        }
        holder.departStation.setText(departInfoStr);
        holder.departTime.setText(order.takeOffTime!=null? order.takeOffTime :"");
        String arriveInfoStr;
        if(order.aAirPortName.contains(flight.aCityName)){
            arriveInfoStr = order.aAirPortName +(flight.arriveAirportBuilding !=null? flight.arriveAirportBuilding:"");
        } else {
            arriveInfoStr = flight.aCityName + order.aAirPortName + (flight.arriveAirportBuilding != null ? flight.arriveAirportBuilding : "");
        }
        holder.arriveStation.setText(arriveInfoStr);
        holder.arriveTime.setText(order.arriveTime!=null? order.arriveTime :"");
        String checkPerson = "";
        // passengers must be non-empty; names are joined with "、" after the "登机人：" label.
        checkPerson = order.passengers.get(0).passengerName;
        for(int i=1;i<order.passengers.size();i++){
            checkPerson += ("、"+order.passengers.get(i).passengerName);
        }
        holder.checkPerson.setText("登机人："+checkPerson);
        // Runs after the statusStr text is set, so for the codes it knows it replaces that text
        // with a string resource, and for any other code the statusStr text stays.
        setFlightStatusText(holder.travelStatus, order.status);
        holder.contentLayout.setTag(order);
        holder.contentLayout.setOnClickListener(this);
        // Both sides of the today check are ten-character year-month-day strings, so substring(0,
        // 10) keeps the whole formatted date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String today = format.format(new Date(System.currentTimeMillis()));

        if(today.substring(0, 10).equals(flightDate.format("YYYY-MM-DD"))){
                // A cache hit fills the live-data panel; a miss starts the spin and a fetch, whose
                // success re-binds this row.
                if (flightDynamicCache.get((Integer)position) != null){
                    for(int i=0;i<flightDynamicCache.get((Integer)position).size();i++) {
                        // Only a cached entry whose flight number and departure city match the
                        // first segment is shown, so data for another flight at a reused position
                        // stays hidden.
                        if(flightDynamicCache.get((Integer)position).get(i).flightNo.equals(order.flights.get(0).flight) &&
                                flightDynamicCache.get((Integer)position).get(i).flightDep.equals(order.flights.get(0).dCityName)){
                        holder.flightDynamicLayout.setVisibility(View.VISIBLE);
                        // Empty strings in the live data are shown as "--" for the gate, counter
                        // and baggage values.
                        if(flightDynamicCache.get((Integer)position).get(i).boardGate.equals("")){
                            holder.boardingGateValue.setText("--");
                        } else{
                            holder.boardingGateValue.setText(flightDynamicCache.get(position).get(i).boardGate);
                        }
                        if(flightDynamicCache.get(position).get(i).checkinTable.equals("")){
                            holder.counterValue.setText("--");
                        } else {
                            holder.counterValue.setText(flightDynamicCache.get(position).get(i).checkinTable);
                        }
                        if(flightDynamicCache.get(position).get(i).baggageID.equals("")){
                            holder.luggageValue.setText("--");
                        } else {
                            holder.luggageValue.setText(flightDynamicCache.get(position).get(i).baggageID);
                        }
                        holder.flightStatus.setText(flightDynamicCache.get(position).get(i).flightState);
                        // The text view's original colours are saved in its tag the first time, so
                        // rows with a normal status can get them back after a recycled holder was
                        // recoloured.
                        if (holder.flightStatus.getTag() == null) {
                            holder.flightStatus.setTag(holder.flightStatus.getTextColors());
                        }
                        // "延误", "取消" and "备降" are drawn in black_1; any other state restores the
                        // saved colours.
                        if(flightDynamicCache.get(position).get(i).flightState.equals("延误") ||
                                flightDynamicCache.get(position).get(i).flightState.equals("取消") || flightDynamicCache.get(position).get(i).flightState.equals("备降")){
                            holder.flightStatus.setTextColor(fragment.getActivity().getResources().getColor(R.color.black_1));
                        } else {
                            holder.flightStatus.setTextColor((ColorStateList) holder.flightStatus.getTag());
                        }
                        // For "延误" with a non-empty expected time, its first 16 characters are
                        // shown in the time row; otherwise the time row is hidden.
                        if(flightDynamicCache.get(position).get(i).flightState.equals("延误") && !flightDynamicCache.get(position).get(i).flightDeptimeReadyDate.equals("")){
                            String readyDate = flightDynamicCache.get(position).get(i).flightDeptimeReadyDate.substring(0, 16);
                            holder.timeView.setText(readyDate);
                            holder.timeView.setVisibility(View.VISIBLE);
                            holder.timeViewLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.timeView.setVisibility(View.GONE);
                            holder.timeViewLayout.setVisibility(View.GONE);
                        }
                        }
                    }
                } else {
                    rotateAnimation = rotateAnimation();
                    holder.reloadIcon.startAnimation(rotateAnimation);
                    loadFlightDynamic(today.substring(0, 10), order.flights.get(0).flight,position);
                }
            // The reload tap drops the cached entry first, so the re-bind after the fetch cannot
            // show the old data.
            holder.reloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flightDynamicCache.remove((Integer)position);
                    rotateAnimation = rotateAnimation();
                    holder.reloadIcon.startAnimation(rotateAnimation);
                    loadFlightDynamic(today.substring(0, 10), order.flights.get(0).flight,position);
                }
            });
        } else {
            // Flights not leaving today show no live-data panel at all.
            holder.flightDynamicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the taxi order from a tapped taxi card.
     */
    public interface TaxiSelectListener{
        void onTaxiSelected(TaxiOrderNewModel taxiOrder);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it reach the adapter
     * directly.
     */
    public ArrayList<ScheduleItemViewModel> getItems(){
        return items;
    }

    /**
     * Empties only the rows; cached flight data stays, unlike in clearAll.
     */
    public void clearItems(){
        items.clear();
    }

    /**
     * Appends without any notify call, so the caller must notify the adapter afterwards.
     */
    public void addItems(ArrayList<ScheduleItemViewModel> models){
        items.addAll(models);
    }

    public void setTaxiSelectListener(TaxiSelectListener listener){
        taxiSelectListener = listener;
    }

    /**
     * Callback carrying a date as both a string and a date4j DateTime.
     */
    public interface DateChangeListener{
        void onDateChanged(String pDate,DateTime pDateTime);
    }

    public void setDateChangeListener(DateChangeListener listener){
        dateChangeListener = listener;
    }

    /**
     * Fills a parking card; the location and appointment shown depend on the status code, and hint
     * texts are set through the shared currentHolder.
     */
    private void bindParkOrder(TravelViewHolder holder, ResultModel parkModel) {
        holder.travelStatus.setText(RideStatusHelper.getRideStatusText(parkModel.orderDetail.statusCode,fragment.getActivity()));
        // Status codes 12, 13, 14, 15 and 120 show where the car is parked; any other code shows
        // the pickup airport and pickup appointment.
        if(parkModel.orderDetail.statusCode == 12||parkModel.orderDetail.statusCode == 13||parkModel.orderDetail.statusCode == 14||
                parkModel.orderDetail.statusCode == 15||parkModel.orderDetail.statusCode == 120){
            holder.appointmentLocation.setText(parkModel.orderDetail.parkedAirport + parkModel.orderDetail.parkedTerminal);
        } else {
            holder.appointmentLocation.setText(parkModel.orderDetail.takeCarAirport + parkModel.orderDetail.takeCarAppointment);
        }
        // With no pickup appointment the parking appointment is shown instead, formatted by date4j
        // as month, day, hours and minutes.
        if(parkModel.orderDetail.takeCarAppointment == null){
            DateTime date = new DateTime(parkModel.orderDetail.parkedAppointment);
            holder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":"+date.format("MM月DD日 hh:mm"));
        }else {
            DateTime date = new DateTime(parkModel.orderDetail.takeCarAppointment);
            holder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":"+date.format("MM月DD日 hh:mm"));
        }
        // Takes only the status code; the holder and order come from currentHolder and parkResult,
        // which bindItem set for this same row.
        bindParkStatus(parkModel.orderDetail.statusCode);
        holder.contentLayout.setTag(parkModel);
        holder.contentLayout.setOnClickListener(this);
    }

    /**
     * Chooses which hint text the parking card shows for the status code; codes not listed hide
     * both hints.
     */
    private void bindParkStatus(int parkStatus) {
        switch (parkStatus){
            case 12:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                if(isAppointmentPassed()) {
                    currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                    currentHolder.hintText.setVisibility(View.VISIBLE);
                } else {
                    currentHolder.hintText.setVisibility(View.GONE);
                }
                break;
            case 13:
                currentHolder.hintText.setVisibility(View.GONE);
                currentHolder.hintTextOne.setVisibility(View.GONE);
                break;
            case 14:
                currentHolder.hintText.setVisibility(View.GONE);
                currentHolder.hintTextOne.setVisibility(View.GONE);
                break;
            case 15:
                currentHolder.hintText.setText("泊车员已停车，请预约取车时间");
                currentHolder.hintText.setVisibility(View.VISIBLE);
                currentHolder.hintTextOne.setVisibility(View.GONE);
                break;
            // For code 22 the check depends on whether the order asked for an immediate pickup:
            // that case allows a 15-minute margin after the pickup time, and the other case uses
            // the appointment time with no margin.
            case 22:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                if(parkResult.orderService!=null && parkResult.orderService.isUseTakeCarImmediately){
                    if(isPickupTimePassed(parkResult.orderDetail.takeCarAppointment)){
                        currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                        currentHolder.hintText.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.hintText.setVisibility(View.GONE);
                    }
                }else{
                    if(isAppointmentPassed()) {
                        currentHolder.hintText.setText("分配代泊员失败，请及时处理");
                        currentHolder.hintText.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.hintText.setVisibility(View.GONE);
                    }
                }

                break;
            // Codes 120 and 220 share one hint, shown in the second hint view while the first is
            // hidden.
            case 120:
            case 220:
                currentHolder.hintTextOne.setVisibility(View.VISIBLE);
                currentHolder.hintTextOne.setText("已分配泊车员，代泊员将在预约时间前15分钟内与您联系");
                currentHolder.hintText.setVisibility(View.GONE);
                break;
            default:
                currentHolder.hintTextOne.setVisibility(View.GONE);
                currentHolder.hintText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * True once the current time is more than 15 minutes past the pickup time: for a pickup at
     * 10:00, it is false at 10:14 (10:15 - 10:14 is positive) and true at 10:16.
     */
    public boolean isPickupTimePassed(String takeCarAppointmentTime) {
        Long pickupTime = DateUtils.parseDate(takeCarAppointmentTime).getTime();
        Long currentTime = System.currentTimeMillis();
        if (pickupTime + 15 * 60 * 1000 - currentTime < 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the appointment from parkResult: codes 120 and 12 use the parking appointment, and
     * every other code uses the pickup appointment.
     */
    public boolean isAppointmentPassed() {
        Long appointmentTime;
        if(parkResult.orderDetail.statusCode == 120||parkResult.orderDetail.statusCode == 12){
            appointmentTime = DateUtils.parseDate(parkResult.orderDetail.parkedAppointment).getTime();
        } else {
            appointmentTime = DateUtils.parseDate(parkResult.orderDetail.takeCarAppointment).getTime();
        }
        Long currentTime = System.currentTimeMillis();
        // The result is true only when the appointment lies strictly before the current time; an
        // appointment one minute ahead gives false.
        if (appointmentTime - currentTime < 0) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the status text with a string resource for the flight status codes listed below.
     */
    private void setFlightStatusText(TextView statusTextView, int status) {
        switch (status) {
            case 2:
                statusTextView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                statusTextView.setText(R.string.already_out_ticket);
                break;
            case 4:
                statusTextView.setText(R.string.reject);
                break;
            case 5:
                statusTextView.setText(R.string.already_cancel);
                break;
            case 9:
                statusTextView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                statusTextView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                statusTextView.setText(R.string.wait_handle);
                break;
            case 14:
                statusTextView.setText(R.string.refund_ing);
                break;
            // Any other code keeps the text already in the view, which bindFlightOrder set from
            // statusStr.
            default:
                break;
        }
    }
}
