/*
 * Keeps one process-wide booking flow state: the chosen outbound and return flights with their
 * cabin classes, six text slots, four int slots and six reason models, all as public fields that
 * callers read and write directly. The holder-class idiom creates the instance lazily on the first
 * getInstance call, and reset clears only the text and reason slots, leaving the flights, classes
 * and int values as they were.
 */
package com.veltatro.android.account;

import com.syvovio.android.business.account.ReasonModel;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;

/** 预订流程静态类 */
public class BookingState {
    public FlightListModel departFlight;
    public FlightListModel returnFlight;
    public FlightClassModel departClass;
    public FlightClassModel returnClass;

    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;

    public ReasonModel firstReason;
    public ReasonModel secondReason;
    public ReasonModel thirdReason;
    public ReasonModel fourthReason;
    public ReasonModel fifthReason;
    public ReasonModel sixthReason;

    /**
     * Loaded only when getInstance first touches it, so the JVM's class initialisation builds
     * INSTANCE exactly once without explicit locking.
     */
    private static final class BookingStateHolder {
        public static final BookingState INSTANCE = new BookingState();
    }

    private BookingState() {
    }

    public static BookingState getInstance() {
        return BookingStateHolder.INSTANCE;
    }

    public void reset() {
        firstText = null;
        secondText = null;
        thirdText = null;
        fourthText = null;
        fifthText = null;
        sixthText = null;
        firstReason = null;
        secondReason = null;
        thirdReason = null;
        fourthReason = null;
        fifthReason = null;
        sixthReason = null;
    }
}
