/*
 * Holds a shared passenger list, one selected passenger and a flag that starts true, in a lazily
 * created singleton reached through getInstance.
 */
package com.veltatro.android.account;

import com.syvovio.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * 常旅客选择全局静态类
 */
public class PassengerState {

    public ArrayList<PersonModel> passengers;

    public PersonModel selectedPassenger;

    public boolean defaultFlag;

    private static final class PassengerStateHolder {
        public static final PassengerState INSTANCE = new PassengerState();
    }

    private PassengerState() {
        defaultFlag = true;
        passengers = new ArrayList<PersonModel>();
    }

    public static PassengerState getInstance() {
        return PassengerStateHolder.INSTANCE;
    }

    public void clearSelection() {
        passengers.clear();
        selectedPassenger = null;
        defaultFlag = true;
    }

    /**
     * Sets passengers to null rather than emptying it, so clearSelection or any other list access
     * throws NullPointerException until the field is assigned a new list.
     */
    public void release() {
        if (passengers != null) {
            passengers.clear();
            passengers = null;
        }
        selectedPassenger = null;
        defaultFlag = true;
    }
}
