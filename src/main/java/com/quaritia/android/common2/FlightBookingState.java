/*
 * Process-wide singleton holding a flight booking in progress: outbound and return flight lists
 * and cabin classes, several reason models, contact details, cities, a remark and passenger
 * counts. All fields are public and mutable, so screens share booking data by reading and writing
 * the one instance.
 */
package com.quaritia.android.common2;

import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.flight.FlightClassModel;
import com.quaritia.android.business.flight.FlightListModel;

public class FlightBookingState {
    private FlightBookingState() {}
    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * creates the instance once even across threads.
     */
    private static final class InstanceHolder {
        public static final FlightBookingState instance = new FlightBookingState();
    }
    public static FlightBookingState getInstance() {
        return FlightBookingState.InstanceHolder.instance;
    }

    public FlightListModel departureFlightList;
    public FlightListModel returnFlightList;
    public FlightClassModel departureFlightClass;
    public FlightClassModel returnFlightClass;

    public ReasonModel cancelReason;
    public ReasonModel changeReason;
    public ReasonModel refundReason;
    public ReasonModel noShowReason;
    public ReasonModel rebookReason;
    public ReasonModel otherReason;

    public String contactName;
    public String contactPhone;
    public String contactEmail;
    public String departureCity;
    public String arrivalCity;
    public String remark;
    public int passengerCount;
    public int adultCount;
    public int childCount;
    public int infantCount;
    /**
     * Clears reasons, contact details, cities and remark, but leaves flight lists, cabin classes
     * and all four counts unchanged.
     */
    public void reset() {
        cancelReason = null;
        changeReason = null;
        refundReason = null;
        noShowReason = null;
        rebookReason = null;
        otherReason = null;

        contactName = null;
        contactPhone = null;
        contactEmail = null;
        departureCity = null;
        arrivalCity = null;
        remark = null;
    }
}
