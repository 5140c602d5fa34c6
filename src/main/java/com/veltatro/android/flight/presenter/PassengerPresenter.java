/*
 * Loads a user's contacts and saves a new passenger through UserApi, reporting each outcome to one
 * ResultView. loadContacts stores the reply and appends the signed-in user as a contact when a
 * mobile number is known. It then puts the reply in the in-memory ResponseCache and reports
 * success. addPassenger sends a one-passenger save request and reports success or the error
 * message. view must be set before either reply arrives, since the callbacks call it without a
 * null check.
 */
package com.veltatro.android.flight.presenter;

import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.business.account.ContactRequest;
import com.veltatro.android.business.account.ContactResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.business.account.PassengerInfo;
import com.veltatro.android.business.account.PidsResponse;
import com.veltatro.android.business.account.SavePassengerList2;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;

import java.util.ArrayList;

import rx.functions.Action1;

public class PassengerPresenter {

    /**
     * A single receiver serves both operations. The boolean tells success, and the string carries
     * a server message or null.
     */
    public ResultView view;
    public ContactResponse userContacts;
    /**
     * Only loadContacts updates this, so addPassenger failures leave the previous value.
     */
    public int errorCode;

    public interface ResultView {
        void onResult(boolean success, String error);
    }

    public void loadContacts(int uid, final UserInfoResponse userInfo) {

        ContactRequest contactRequest = new ContactRequest();
        contactRequest.contactId = uid;
        // contactId carries the uid passed in.
        UserApi.getContact(contactRequest).subscribe(new Action1<ContactResponse>() {
            @Override
            public void call(ContactResponse contactResponse) {
                handleContacts(contactResponse);
            }

            public void handleContacts(ContactResponse response) {
                // userContacts and the cached entry are the same object as response, so the
                // contact appended below shows up in both.
                userContacts = response;
                ContactModel contact = new ContactModel();
                contact.userName = userInfo.userName;
                contact.mobilephone = userInfo.mobile;
                contact.email = userInfo.userEmail;
                contact.uId = userInfo.uid;

                // The user's own entry goes at the end of the list, and only when mobile is
                // non-null.
                if (userInfo.mobile != null) {
                    response.contacts.add(contact);
                }

                // save to local cache
                ResponseCache
                        .getInstance()
                        .putToMemory(ContactResponse.class.getName(), response);

                // The cache is written before the view hears of success, so a view that reads the
                // cache from onResult sees the new list.
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // A RequestErrorThrowable passes its code and message; any other error code 0 and no
            // message.
            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // The code is kept on the presenter so the view can read it after
                    // onResult(false, ...).
                    errorCode = error.getErrorCode();
                    view.onResult(false, error.getMessage());
                } else {
                    errorCode = 0;
                    view.onResult(false, null);
                }
            }
        });

    }

    public void addPassenger(ContactModel contact, String name, String phone) {

        // Each call sends a list holding exactly this one passenger, with an empty ID card list.
        ArrayList<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
        ArrayList<IDCardModel> idCards = new ArrayList<IDCardModel>();
        SavePassengerList2 savePassengerList2 = new SavePassengerList2();
        PassengerInfo passenger = new PassengerInfo();
        passenger.idCards = idCards;
        // the request's keys as every other caller fills them (EditContactsFragment,
        // HotelModifyPassengerFragment, SelectContactActivity): the name goes in nationality, the
        // phone in passengerId, and contact.passengerID (0 for a new one) in passengerType
        passenger.nationality = name;
        passenger.passengerId = phone;
        passenger.isChild = false;
        passenger.isDomestic = false;
        passenger.passengerType = contact.passengerID;
        // Status 1 and both flags set to false are fixed for every passenger saved here.
        passenger.status = 1;
        passengers.add(passenger);

        savePassengerList2.passengers = passengers;

        UserApi.savePassengerList(savePassengerList2).subscribe(new Action1<PidsResponse>() {
            @Override
            public void call(PidsResponse pidsResponse) {
                handleResponse(pidsResponse);
            }

            public void handleResponse(PidsResponse pidsResponse) {
                // The PidsResponse is not read; success only means the request completed without
                // error.
                view.onResult(true, null);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // As in loadContacts, errors that are not RequestErrorThrowable pass no message.
            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    view.onResult(false, error.getMessage());
                } else {
                    view.onResult(false, null);
                }
            }
        });

    }
}
