/*
 * Keeps one shared list of selected passengers, the person currently picked, and a select-all
 * flag, all reached through getInstance. clear and release both return these to their starting
 * values.
 */
package com.syvovio.android.session;

import com.syvovio.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * 当前已选中的旅客内容
 */
public class PassengerState {

	private PassengerState() {
		passengers = new ArrayList<PersonModel>();
	}

	private static final class PassengerStateHolder {
		public static final PassengerState INSTANCE = new PassengerState();
	}

	public static PassengerState getInstance() {
		return PassengerStateHolder.INSTANCE;
	}

	public PersonModel selectedPerson;
	public ArrayList<PersonModel> passengers;
	
	// 当前旅客是否全选
	public boolean selectAllFlag = true;
	
	public void clear() {
		// Empties the existing list in place, so any caller still holding that list reference also
		// sees it empty.
		passengers.clear();
		selectedPerson = null;
		selectAllFlag = true;
	}

	/**
	 * After release the passengers field holds a new empty list.
	 */
	public void release() {
		// The old list is emptied before it is replaced, so references taken earlier end up empty
		// and are no longer tied to the field.
		if (passengers != null) {
			passengers.clear();
			passengers = new ArrayList<PersonModel>();
		}
		selectedPerson = null;
		selectAllFlag = true;
	}
	
}
