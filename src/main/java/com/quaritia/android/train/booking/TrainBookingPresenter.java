/*
 * Prepares and checks a train booking for its Activity: it loads the corporate account, fills the
 * shared PassengerState with passengers, validates the form with dialogs, computes the total price
 * and turns the chosen train, seat, trip condition and contact into a TrainAddOrderRequest sent
 * through TrainRequests. Passenger data lives in the PassengerState singleton, which
 * buildBookingRequest, calcTotalPrice, checkBookingValid and the cost-center helpers all read, so
 * the list must be filled first. The fee fields are written by calcTotalPrice or the formatPrice
 * overloads and read later when the request is built, so one of those must run before
 * buildBookingRequest.
 */
package com.quaritia.android.train.booking;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.GetCostCenterModel;
import com.quaritia.android.business.train.CcInfoModel;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainAddOrderRequest;
import com.quaritia.android.business.train.TrainContactModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.business.train.TrainPassengerModel2;
import com.quaritia.android.business.train.TrainPayResponse;
import com.quaritia.android.business.train.TrainSeatDetailModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class TrainBookingPresenter
{
	/**
	 * Corporate service fee as text; set by calcTotalPrice or formatPrice(String) and copied into
	 * each passenger's insuranceUnitPrice.
	 */
	String corpServiceFee;
	/**
	 * Extra per-passenger fee added into the total; set by calcTotalPrice or formatPrice(float).
	 */
	float serviceFee;
	/**
	 * Corporate cost data, filled by ensureAccount from the memory cache or the network.
	 */
	public CorpCostResponse account;
	Activity activity;
	public CorpNoteToolTipResponse contactInfo;
	UserInfoResponse userInfo;

	public TrainBookingPresenter(Activity activity)
	{
		this.activity = activity;
		// User info is loaded once here, so setSelfPassenger and buildContact see the data as
		// cached when the presenter was built.
		userInfo = ResponseCache.getInstance().loadUserInfo(this.activity.getApplicationContext());
	}

	/**
	 * Sets account and reports through the listener, which may be null. A memory-cache hit answers
	 * at once, inside this call; otherwise the answer arrives when the corp-cost request
	 * completes.
	 */
	public void ensureAccount(final AccountLoadListener listener)
	{
		CacheItem cacheItem = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
		if(cacheItem != null)
		{
			account = (CorpCostResponse)cacheItem;
			if(listener != null)
				listener.onResult(true, "");
		}
		else
		{
			CorpCostRequest request = new CorpCostRequest();
			request.corpId = AppPreferences.getCropId(activity.getApplicationContext());
			// Asks for the cost data of the company id stored in preferences.
			AccountApi.requestCorpCost(request).subscribe(new Action1<CorpCostResponse>()
			{
				@Override
				public void call(CorpCostResponse response)
				{
					onCorpCostLoaded(response);
				}

				public void onCorpCostLoaded(CorpCostResponse response)
				{
					account = response;
					if(listener != null)
						listener.onResult(true, "");
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					onCorpCostError(throwable);
				}

				public void onCorpCostError(Throwable throwable)
				{
					// Only RequestErrorThrowable failures reach the listener, with false and the
					// error message; other throwable types produce no callback.
					if(throwable instanceof RequestErrorThrowable)
					{
						RequestErrorThrowable error = (RequestErrorThrowable)throwable;
						if(listener != null)
							listener.onResult(false, error.getMessage());
					}
				}
			});
		}
	}

	public Observable<TrainPayResponse> requestBooking(final TrainListModel trainModel, final SeatModel seat, final TrainConditionModel train, final ContactModel contact)
	{
		return TrainRequests.request(buildBookingRequest(trainModel, seat, train, contact));
	}

	/**
	 * Copies the train, seat and condition into the order request and adds one
	 * TrainPassengerModel2 per PassengerState passenger, in list order.
	 */
	public TrainAddOrderRequest buildBookingRequest(final TrainListModel trainList, final SeatModel seat, final TrainConditionModel condition, ContactModel contactList)
	{
		final TrainAddOrderRequest request = new TrainAddOrderRequest();

		request.departCities = new String[]{ trainList.fromStationName, trainList.fromStationPinyin } ;
		request.arriveCities = new String[]{ trainList.toStationName, trainList.toStationPinyin } ;

		request.departDate = condition.travelDate.format("MM月DD日");
		request.travelCode = condition.remark;
		request.travelRemark = condition.sortKey;
		// Public trips take the policy of PassengerState.selectedPerson, which must be set
		// (setSelfPassenger does so); private trips send policy id "0" and an empty uid.
		if(condition.isPublicTrip)
		{
			request.feeType = "PUB";
			PersonModel choosePerson = PassengerState.getInstance().selectedPerson;
			request.policyId = "" + choosePerson.policyId;
			request.policyUid = choosePerson.corpUid;

		}
		else
		{
			request.feeType = "OWN";
			request.policyId = "0";
			request.policyUid = "";
		}

		if(condition.isSelfBooking)
			request.bookingType = "self";
		else
			request.bookingType = "other";

		request.contacts = new TrainContactModel();
		request.contacts.contactId = contactList.passengerID;
		request.contacts.userName = contactList.userName;
		request.contacts.mobilePhone = contactList.mobilephone;

		request.firstRoute = new TrainSeatDetailModel();
		request.firstRoute.trainNumber = trainList.trainNumber;
		request.firstRoute.trainTypeName = trainList.trainTypeName;
		request.firstRoute.fromStationName = trainList.fromStationName;
		request.firstRoute.fromStationPin = trainList.fromStationPinyin;
		request.firstRoute.depTime = trainList.departTime;
		request.firstRoute.arriveTime = trainList.arriveTime;
		request.firstRoute.toStationName = trainList.toStationName;
		request.firstRoute.toStationPin = trainList.toStationPinyin;
		request.firstRoute.runTime = "" + trainList.runTime;
		request.firstRoute.depDate = trainList.departDate;
		request.firstRoute.arrDate = trainList.arriveDate;
		request.firstRoute.seatId = seat.seatId;
		request.firstRoute.seatName = seat.seatName;
		request.firstRoute.seatPrice = seat.seatPrice;

		request.rcCode = condition.trainType;

		request.passengers = new ArrayList<TrainPassengerModel2>();
		request.moreRemarkOne = trainList.moreRemarkOne;
		request.moreRemarkTwo = trainList.moreRemarkTwo;
		request.moreRemarkThree = trainList.moreRemarkThree;
		request.moreRemarkOneTitle = trainList.noteTipOne;
		request.moreRemarkTwoTitle = trainList.noteTipTwo;
		request.moreRemarkThreeTitle = trainList.noteTipThree;
		for(PersonModel passenger : PassengerState.getInstance().passengers)
		{
			TrainPassengerModel2 m = new TrainPassengerModel2();
			m.passengerId = passenger.passengerId;
			// A non-null insuranceTitle overrides the name; otherwise a non-zero card type with
			// lastName "L", firstName "F" and an empty middle name gives "L/F " with a trailing
			// space.
			if(passenger.insuranceTitle != null)
				m.name = passenger.insuranceTitle;
			else
			{
				// Card type 0 sends the plain user name; other cards send last/first plus the
				// middle name, if any.
				if(passenger.selectedCard.cardType == 0)
					m.name =  passenger.userName;
				else
					m.name = passenger.lastName + "/" + passenger.firstName + " " + (StringHelper.isEmpty(passenger.middleName) ? "" : passenger.middleName);
			}
			m.isSend = passenger.sequence;
			m.passengerMobile = passenger.mobilePhone;
			m.birthDate = passenger.birthday;
			m.cardType = StringHelper.getCardTypeLabel(passenger.selectedCard.cardType);
			m.cardNumber = passenger.selectedCard.cardNumber;
			m.corpUid = passenger.corpUid;
			// Each passenger gets an insurance count of 1 and type 0, priced at corpServiceFee.
			m.insuranceNum = 1;
			m.insuranceType = 0;
			m.insuranceUnitPrice = corpServiceFee;
			// Only the passenger's one chosen cost center is sent, always at index 1;
			// costCenterItems must already be a non-null list.
			if(passenger.costCenterModel != null)
			{
				CcInfoModel cc = new CcInfoModel();
				cc.ccId = passenger.costCenterModel.CostCenterListId;
				cc.ccIndex = 1;
				cc.ccValue = passenger.costCenterModel.CostCenterListName;
				m.costCenterItems.add(cc);
			}
			request.passengers.add(m);
		}
		return request;
	}

	// Total = passengers x (seat price + corporate service fee + service fee)
	public String calcTotalPrice(SeatModel seat)
	{
		int size = PassengerState.getInstance().passengers.size();
		// Fees are re-read from the launching Intent on each call, replacing values set by
		// formatPrice; corpServiceFee must be a numeric string there, and serviceFee defaults to
		// 0. Example: 2 passengers, seatPrice "100.5", corpServiceFee "5", serviceFee 3 give 2 x
		// 108.5 = 217.0 before one-decimal formatting.
		corpServiceFee = activity.getIntent().getStringExtra("corpServiceFee");
		serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0);
		return StringHelper.formatOneDecimal(Double.valueOf(size * (StringHelper.parseDoubleSafe(seat.seatPrice) + Float.valueOf(corpServiceFee).floatValue() + serviceFee)));
	}

	/**
	 * Runs its checks in order and stops at the first failure, showing a dialog for it; true comes
	 * back only when the passengers, the public-trip and reason rules, every passenger's cost
	 * center and mobile, and the contact all pass.
	 */
	public boolean checkBookingValid(TrainConditionModel condition, ContactModel contactModel, CorpPolicyResponse corpPolicy)
	{
		boolean isValid = TravelFormValidator.validatePassengers(activity, PassengerState.getInstance().passengers, 2);
		if(isValid)
			if(!"T".equals(condition.transferCity) && condition.isPublicTrip && corpPolicy != null)
			{
				// Reached when the passengers are valid, the trip is public, a corpPolicy exists
				// and transferCity is not "T"; the booking is refused outright.
				MessageDialogFragment2 errorDialog = new MessageDialogFragment2();
				errorDialog.setMessage(this.activity.getString(R.string.can_not_booking));
				errorDialog.show(activity.getFragmentManager(), "");
				isValid = false;
			}
			else
			if(corpPolicy != null && StringHelper.isEmpty(condition.trainType))
			{
				// With a corpPolicy present, an empty trainType (sent later as rcCode) blocks the
				// booking.
				showMessage(activity.getString(R.string.select_reason2));
				isValid = false;
			}
			else
			{
				// Walks passengers by index; past the last one the result is the contact check's,
				// so an empty list goes straight to validateContact.
				int i = 0;
				int size = PassengerState.getInstance().passengers.size();
				do
				{
					if(i >= size)
						return TravelFormValidator.validateContact(activity, contactModel);
					PersonModel passenger = PassengerState.getInstance().passengers.get(i);
					// Public trips need a chosen cost center per passenger; the message names the
					// first passenger without one.
					if(passenger.costCenterModel == null && condition.isPublicTrip)
					{
						MessageDialogFragment2 errorDialog = new MessageDialogFragment2();
						errorDialog.setMessage(passenger.userName + activity.getString(R.string.select_costCenter));
						errorDialog.show(activity.getFragmentManager(), "");
						isValid = false;
						break;
					}
					// Passengers whose sequence is "0" must have a mobile number; sequence must be
					// non-null here.
					if(StringHelper.isEmpty(passenger.mobilePhone) && passenger.sequence.equals("0"))
					{
						MessageDialogFragment2 errorDialog = new MessageDialogFragment2();
						errorDialog.setMessage(passenger.userName + "请填写手机号码");
						errorDialog.show(activity.getFragmentManager(), "");
						isValid = false;
						break;
					}
					++i;
				}while(true);
			}
		return isValid;
	}

	public SpannableString formatPrice(String value)
	{
		// Stores the text as corpServiceFee and returns it after a prefix character, whose size
		// AbsoluteSizeSpan sets to 12dip.
		corpServiceFee = value;
		String price = "\uffe5" + value;
		SpannableString textSpanner = new SpannableString(price);
		textSpanner.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
		return textSpanner;
	}

	public SpannableString formatPrice(float value)
	{
		// Same as the String overload but stores serviceFee; the float prints in Java's default
		// form, so 5 gives "5.0".
		serviceFee = value;
		String price = "\uffe5" + value;
		SpannableString textSpanner = new SpannableString(price);
		textSpanner.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, 33);
		return textSpanner;
	}

	/**
	 * Replaces the passenger list with just the logged-in user, built from the cached
	 * UserInfoResponse, marked as an employee and made the selectedPerson that public-trip
	 * bookings take their policy from.
	 */
	public void setSelfPassenger()
	{
		PassengerState passengerState = PassengerState.getInstance();
		if(passengerState.passengers != null)
			passengerState.passengers.clear();

		PersonModel p = new PersonModel();
		p.userName = userInfo.userName;
		p.email = userInfo.userEmail;
		p.firstName = userInfo.firstName;
		p.birthday = userInfo.birthday;
		p.middleName = userInfo.middleName;
		p.lastName = userInfo.lastName;
		p.mobilePhone = userInfo.mobile;
		p.policyId = userInfo.policyID;
		p.corpUid = "" + userInfo.uid;
		p.cardList = userInfo.cardList;
		p.defaultCostCenter = userInfo.defaultCostCenter;
		p.isEmployee = true;
		if(passengerState.passengers == null)
			passengerState.passengers = new ArrayList<PersonModel>();
		passengerState.passengers.add(p);
		passengerState.selectedPerson = p;
	}

	public ContactModel buildContact(ContactModel contactModel)
	{
		// Returns a new contact filled with the cached user's name, mobile and uid.
		contactModel= new ContactModel();
		contactModel.userName = userInfo.userName;
		contactModel.mobilephone = userInfo.mobile;
		contactModel.uId = userInfo.uid;
		return contactModel;
	}

	/**
	 * Always returns false. The callback's c method only dismisses; b dismisses, restores the
	 * toolbar background to full opacity and finishes the activity.
	 */
	public boolean showExitDialog(final Toolbar topBar)
	{
		View layout = LayoutInflater.from(activity).inflate(R.layout.back_layout, null, false);
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
		builder.a(R.string.hint);
		builder.v(R.string.ok);
		builder.D(R.string.cancel);
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		builder.a(layout, false);
		builder.a(new MaterialDialog.ButtonCallback()
		{
			@Override
			public void c(MaterialDialog materialDialog)
			{
				super.c(materialDialog);
				materialDialog.dismiss();
			}

			@Override
			public void b(MaterialDialog materialDialog)
			{
				super.b(materialDialog);
				materialDialog.dismiss();
				topBar.getBackground().setAlpha(255);
				activity.finish();
			}
		});
		builder.i();
		return false;
	}

	public void showError(String message)
	{
		// Falls back to the submit_order_failed text whenever StringHelper.isEmpty reports the
		// message empty.
		if(StringHelper.isEmpty(message))
			message = activity.getString(R.string.submit_order_failed);
		showMessage(message);
	}

	public void showMessage(String msg)
	{
		MessageDialogFragment2 allowError = new MessageDialogFragment2();
		allowError.setMessage(msg);
		allowError.show(activity.getFragmentManager(), "");
	}

	/**
	 * Returns false at the first character isSpecialChar flags and true otherwise, including for
	 * an empty string; str must be non-null.
	 */
	public boolean hasNoSpecialChars(String str)
	{
		boolean isValid = false;
		for(int i = 0; i < str.length(); ++i)
			if(isSpecialChar(String.valueOf(str.charAt(i))))
				return isValid;
		isValid = true;
		return isValid;
	}

	public boolean isSpecialChar(String str)
	{
		// String.matches must match the whole input, and hasNoSpecialChars passes one character at
		// a time.
		return str.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
	}

	/**
	 * Collects the keys cost centers are looked up by: an employee's corpUid, or the given id for
	 * each non-employee. The HashSet drops repeats, so two employees with corpUid "12" plus two
	 * non-employees give {"12", id}, in no set order.
	 */
	public String[] getPassengerIds(String id)
	{
		Set<String> idSet = new HashSet<String>();
		for(PersonModel passenger : PassengerState.getInstance().passengers)
		{
			if(passenger.isEmployee)
				idSet.add(passenger.corpUid);
			else
				idSet.add(id);
		}
		return (String[])idSet.toArray(new String[idSet.size()]);
	}

	/**
	 * Gives each passenger the list stored under the same key getPassengerIds used; when
	 * defaultCostCenter is non-zero it picks the entry whose CostCenterListId matches, leaving
	 * costCenterModel unchanged if none does. A non-zero default needs a non-null list in results.
	 */
	public void bindCostCenters(HashMap<String, GetCostCenterModel[]> results, String id)
	{
		for(PersonModel passenger : PassengerState.getInstance().passengers)
		{
			if(passenger.isEmployee)
				passenger.costCenterModels = results.get(passenger.corpUid);
			else
				passenger.costCenterModels = results.get(id);
			if(passenger.defaultCostCenter != 0)
				for(GetCostCenterModel cc : passenger.costCenterModels)
					if(passenger.defaultCostCenter == cc.CostCenterListId)
					{
						passenger.costCenterModel = cc;
						break;
					}
		}
	}

	/**
	 * Answer from ensureAccount: true with an empty message on success, false with the error
	 * message on a request error.
	 */
	public static interface AccountLoadListener
	{
		public void onResult(boolean valid, String message);
	}
}
