package com.veltatro.android.user.model;

import com.veltatro.android.business.train.TrainOrderPassengerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One train order as the order lists and the trip schedule show it: the order, its first ticket
 * and, for an unpaid order, what paying it needs. Dates are "yyyy-MM-dd".
 */
public class TrainOrderItemViewModel implements Serializable {

    public String id;
    public int status;
    public String payStatus;
    public String amount;
    public String createDate;
    public String createTime;
    public int trainProvider;
    public String contactName;
    public String contactMobile;
    public String paySerialId;
    public String payString;
    public String corpServiceFee;
    /**
     * Boxed, so it may be null and needs a check before unboxing.
     */
    public Float serverFee;
    /** Milliseconds left to pay. */
    public long countDown;
    /** Whether a payment of this order is waiting for its result. */
    public boolean isExistPending;

    public String trainNumber;
    public String seatName;
    public int ticketQuatity;
    public float ticketPrice;
    public String fromStation;
    public String toStation;
    public String rcCode;
    public String departDate;
    public String departTime;
    public String arriveDate;
    public String arriveTime;

    /** Number of travellers. */
    public int persons;
    /**
     * Serializing this model serializes the list too, so TrainOrderPassengerModel has to stay
     * Serializable for the model to go into an Intent.
     */
    public ArrayList<TrainOrderPassengerModel> passengers;
}
