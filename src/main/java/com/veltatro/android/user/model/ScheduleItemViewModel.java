package com.veltatro.android.user.model;

import com.veltatro.android.business.account.ApprovalDTO;
import com.veltatro.android.business.account.ApprovalItemModel;
import com.veltatro.android.business.comm.TextItem;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.hotel.HotelApprovalOnline;
import com.veltatro.android.business.hotel.HotelOrderItem;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.fragment.TrainOrderItemModel2;

/**
 * One row of the trip schedule and of the home screen's notices: orderType says what it is, and
 * the field of that kind holds it (a flight, hotel, train, taxi or parking order, an approval, or
 * a date heading). takeOffTime is when it starts ("yyyy-MM-dd HH:mm"), by which rows are sorted.
 */
public class ScheduleItemViewModel {

    public int orderType;
    /**
     * Fixed-width text, so text order is time order: "2016-03-05 08:30" sorts before "2016-03-05
     * 14:00".
     */
    public String takeOffTime;
    public TextItem timeModel;

    public FlightOrderModel flightOrderModel;
    public HotelOrderModel hotelItemModel;
    public HotelOrderItem travelHotelItemModel;
    public TrainOrderItemViewModel trainOrderItemModel;
    public TrainOrderItemModel2 travelTrainOrderItemModel;
    public TaxiOrderModel taxiOrderModel;
    public TaxiOrderNewModel taxiOrderNewModel;
    public ResultModel resultModel;

    /**
     * Flight and hotel approvals share ApprovalDTO and are told apart only by which of the two
     * fields holds them.
     */
    public ApprovalItemModel approvalItemModel;
    public HotelApprovalOnline approvalHotelItemModel;
    public ApprovalDTO flightApprovalItem;
    public ApprovalDTO hotelApprovalItem;
}
