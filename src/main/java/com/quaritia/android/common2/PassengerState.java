/*
 * Singleton holding the passenger list, the selected person and a default flag, shared by every
 * caller of getInstance.
 */
package com.quaritia.android.common2;

import com.quaritia.android.business.account.PersonModel;

import java.util.ArrayList;

public class PassengerState {
    public ArrayList<PersonModel> passengers;
    public PersonModel selectedPerson;
    public boolean isDefault;
    private PassengerState() {
        isDefault = true;
        passengers = new ArrayList<>();
    }
    private static final class InstanceHolder {
        public static final PassengerState instance = new PassengerState();
    }
    public static PassengerState getInstance() {
        return PassengerState.InstanceHolder.instance;
    }
    /**
     * Empties the list in place, so other holders of the same list see it empty.
     */
    public void clearAll() {
        this.passengers.clear();
        this.selectedPerson = null;
        this.isDefault = true;
    }
    /**
     * Sets passengers to null, so clearAll, which dereferences the list, needs a state where
     * release has not run.
     */
    public void release()
    {
        if (this.passengers != null) {
            this.passengers.clear();
            this.passengers = null;
        }
        this.selectedPerson = null;
        this.isDefault = true;
    }
}
