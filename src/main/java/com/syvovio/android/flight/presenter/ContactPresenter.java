/*
 * Sends contact data to the account API and reports each outcome through one callback.
 * savePassenger wraps one person into a passenger-save request. loadContacts fetches a
 * corporation's contacts, adds the signed-in user to them, and keeps the response both in a field
 * and in the in-memory response cache. Both methods report through the presenter field, which must
 * be assigned before a request completes; only loadContacts writes errorCode.
 */
package com.syvovio.android.flight.presenter;

import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.GetContactRequest;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.SavePassengerList;
import com.syvovio.android.business.account.SavePassengerListRequest;
import com.syvovio.android.business.account.SavePassengerListResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.user.account.AccountApi;

import java.util.ArrayList;

import rx.functions.Action1;

public class ContactPresenter {
    /**
     * Callback for both requests; every success and failure path calls it without a null check.
     */
    public ContactResultCallback presenter;
    /**
     * Latest contact list from loadContacts, including any appended user entry; null until a load
     * succeeds.
     */
    public GetContactResponse contactResponse;
    /**
     * Read after a failed loadContacts; savePassenger never changes it.
     */
    public int errorCode;

    public ContactPresenter() {
    }

    public interface ContactResultCallback {
        void onResult(boolean success, String message);
    }

    /**
     * Only contacts.passengerID is taken from the model, while name and phone come from the
     * arguments, so edited values are saved under the contact's existing ID. The request always
     * carries exactly one passenger, with an empty ID-card list, Type 1 and both flags false.
     */
    public void savePassenger(final ContactModel contacts, String name, String mobilephone) {
        final ArrayList<SavePassengerList> arrayList = new ArrayList<>();
        ArrayList<IDCardModel> cardList = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList list = new SavePassengerList();
        list.IDCardList = cardList;
        list.Name = name;
        list.MobilePhone = mobilephone;
        list.IsEmoloyee = false;
        list.IsServer = false;
        list.PassengerID = contacts.passengerID;
        list.Type = 1;
        arrayList.add(list);
        request.Passengers = arrayList;
        AccountApi.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse result) {
                // The response body is ignored; success here only means the call did not fail.
                presenter.onResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RequestErrorThrowable are reported with no message, so the
                // caller shows its default text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    presenter.onResult(false, error.getMessage());
                } else {
                    presenter.onResult(false, null);
                }

            }
        });
    }

    /**
     * departCode is sent as the request's CorpID, and response supplies the signed-in user's
     * details that are merged into the fetched list.
     */
    public void loadContacts(int departCode, final UserInfoResponse response) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = departCode;

        AccountApi.getContact(request)
                  .subscribe(new Action1<GetContactResponse>() {
                      @Override
                      public void call(GetContactResponse result) {
                          ContactPresenter.this.contactResponse = result;
                          ContactModel contactModel = new ContactModel();
                          contactModel.userName = response.userName;
                          contactModel.mobilephone = response.mobile;
                          contactModel.email = response.userEmail;
                          contactModel.uId = response.uid;
                          // The user is appended only when a mobile number is present; a user
                          // whose mobile is null leaves the fetched list unchanged.
                          if (response.mobile != null) {
                              result.results.add(contactModel);
                          }

                          // The cache entry is keyed by the response class name, so each
                          // successful load replaces the previous entry; the stored object is the
                          // same one held in contactResponse.
                          ResponseCache.getInstance()
                                       .putToMemory(GetContactResponse.class.getName(), result);
                          presenter.onResult(true, null);
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          // errorCode is the request's for RequestErrorThrowable failures and 0
                          // otherwise.
                          if (throwable instanceof RequestErrorThrowable) {
                              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                              errorCode = error.getErrorCode();
                              presenter.onResult(false, error.getMessage());
                          } else {
                              errorCode = 0;
                              presenter.onResult(false, null);
                          }

                      }
                  });
    }
}
