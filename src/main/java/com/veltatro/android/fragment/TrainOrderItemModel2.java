package com.veltatro.android.fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A train trip in the schedule: the train, its stations and times, the travel time (text) and the
 * travellers with their seats.
 */
public class TrainOrderItemModel2 implements Serializable {

    public String id;
    public String trainType;
    public String trainNumber;
    public String fromStation;
    public String departTime;
    public String toStation;
    public String arriveTime;
    public String duration;
    public String statusStr;
    public ArrayList<PassengerSeat> passengers;
}
