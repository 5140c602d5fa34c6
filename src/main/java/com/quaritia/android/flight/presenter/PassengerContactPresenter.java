/*
 * Saves a new passenger contact and loads a contact list through the account API, reporting each
 * outcome to the callback held in presenter. Neither method checks presenter for null, so it must
 * be set before a request finishes. loadContacts keeps the response in passengerList, appends an
 * entry built from the given user when that user has a mobile number, and stores the result in the
 * in-memory response cache. A failed load also records errorCode.
 */
package com.quaritia.android.flight.presenter;

import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.ContactRequest;
import com.quaritia.android.business.account.ContactResponse;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PassengerDetail;
import com.quaritia.android.business.account.PidListResponse;
import com.quaritia.android.business.account.SavePassengersRequest;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;

import java.util.ArrayList;

import rx.functions.Action1;

public class PassengerContactPresenter {

    public ContactResponse passengerList;

    public PassengerCallback presenter;

    /**
     * Written only by loadContacts' error action; other calls leave it unchanged.
     */
    public int errorCode;

    public interface PassengerCallback {
        void onResult(boolean success, String error);
    }

    /**
     * Sends one passenger with no ID cards, both flags false, cost center 1 and the contact's
     * passengerID as its type. name becomes firstName and remark is passed through. contact must
     * not be null.
     */
    public void addContact(final ContactModel contact, final String name, final String remark) {
        // build the request
        ArrayList<PassengerDetail> passengerDetails = new ArrayList<>();
        ArrayList<IDCardModel> idcards = new ArrayList<>();

        SavePassengersRequest request = new SavePassengersRequest();
        PassengerDetail p = new PassengerDetail();

        p.idCards = idcards;
        p.firstName = name;
        p.remark = remark;
        p.hasIdCard = false;
        p.isDefault = false;
        p.passengerType = contact.passengerID;
        p.costCenter =1;

        passengerDetails.add(p);

        request.passengers = passengerDetails;


        // submit it
        AccountApi.savePassengers(request).
                subscribe(new Action1() {
                              @Override
                              public void call(Object o) {
                                  PidListResponse response = (PidListResponse) o;
                                  presenter.onResult(true, null);
                              }

                          }

                        , new Action1() {
                            @Override
                            public void call(Object throwable) {

                                // Errors that are not RequestErrorThrowable are reported with no
                                // message, so the caller shows its default text.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable ret = (RequestErrorThrowable) throwable;
                                    presenter.onResult(false, ret.getMessage());
                                } else {
                                    presenter.onResult(false, null);
                                }

                            }
                        });

    }

    /**
     * contactType is sent as the contact index. user is read only inside the success action, where
     * a null user throws before the callback runs.
     */
    public void loadContacts(int contactType, final UserInfoResponse user) {

        ContactRequest contactRequest = new ContactRequest();
        contactRequest.contactIndex = contactType;


        AccountApi.getContacts(contactRequest).
                subscribe(new Action1() {
                              @Override
                              public void call(Object o) {
                                  ContactResponse response = (ContactResponse) o;
                                  // passengerList is the same object as response, so the user
                                  // entry appended below also shows through passengerList.
                                  passengerList = response;
                                  ContactModel model = new ContactModel();
                                  model.userName = user.userName;
                                  model.mobilephone = user.mobile;
                                  model.email = user.userEmail;
                                  model.uId = user.uid;
                                  // The user entry is appended only when a mobile number is set,
                                  // and response.result must already be a list for add to work.
                                  if (user.mobile != null) {
                                      response.result.add(model);
                                  }

                                  // Keyed by the ContactResponse class name, so every load uses
                                  // the same cache key.
                                  ResponseCache.getInstance().putInMemory(ContactResponse.class.getName(), response);
                                  presenter.onResult(true, null);
                              }
                          }

                        , new Action1() {
                            @Override
                            public void call(Object throwable) {

                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable ret = (RequestErrorThrowable) throwable;
                                    // errorCode is the request's for RequestErrorThrowable failures
                                    // and 0 otherwise.
                                    errorCode = ret.getErrorCode();
                                    presenter.onResult(false, ret.getMessage());
                                } else {
                                    errorCode = 0;
                                    presenter.onResult(false, null);
                                }

                            }
                        });
    }
}
