/*
 * Wraps each hotel endpoint of the HotelRemoteService in an rx Observable chain, and every method
 * builds that chain the same way. service.call(request) yields the typed response.
 * onErrorResumeNext converts any failure of that call through RequestUtil.toRequestError. A Func1
 * passed to l checks the response's result field. The chain is then passed to d with
 * Schedulers.io() and to a with AndroidSchedulers.mainThread(). Most methods emit the whole
 * response on success, but getHotelPendingOrders and getLongCooperativeBanks emit only a list
 * taken from it. All methods share the service field set by the constructor.
 */
package com.syvovio.android.api;

import android.util.Log;

import com.syvovio.android.business.hotel.CancelHotelOrderRequest;
import com.syvovio.android.business.hotel.CancelHotelOrderResponse;
import com.syvovio.android.business.hotel.CheckRoomStateRequest;
import com.syvovio.android.business.hotel.CheckRoomStateResponse;
import com.syvovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.syvovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.syvovio.android.business.hotel.GetHotelDetailRequest;
import com.syvovio.android.business.hotel.GetHotelDetailResponse;
import com.syvovio.android.business.hotel.GetHotelImageListRequest;
import com.syvovio.android.business.hotel.GetHotelImageListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersListRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersResponse;
import com.syvovio.android.business.hotel.GetHotelPendingOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelPendingOrdersResponse;
import com.syvovio.android.business.hotel.GetHotelPeripheralRequest;
import com.syvovio.android.business.hotel.GetHotelPeripheralResponse;
import com.syvovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.syvovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.syvovio.android.business.hotel.GetLongCooperativeBanksResponse;
import com.syvovio.android.business.hotel.HotelListSearchRequest;
import com.syvovio.android.business.hotel.HotelListSearchResponse;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.business.hotel.HotelRoomSearchRequest;
import com.syvovio.android.business.hotel.HotelRoomSearchResponse;
import com.syvovio.android.business.hotel.SearchApprovalOrderRequest;
import com.syvovio.android.business.hotel.SearchApprovalOrderResponse;
import com.syvovio.android.business.hotel.SubmitHotelOrderRequest;
import com.syvovio.android.business.hotel.SubmitHotelOrderResponse;
import com.syvovio.android.business.hotel.SubmitWarrantyInfoRequest;
import com.syvovio.android.business.hotel.SubmitWarrantyInfoResponse;
import com.syvovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.syvovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.syvovio.android.business.hotel.ValidateCreditCardRequest;
import com.syvovio.android.business.hotel.ValidateCreditCardResponse;
import com.syvovio.android.hotel.model.HotelBankModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.rx.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Hotel service calls. A response whose result is not "0" is emitted as a RequestErrorThrowable.
 */
public class HotelApiClient {
	/**
	 * Assigned once in the constructor and read by every method. Each HotelApiClient instance gets
	 * its own from a fresh ApiClient, so two clients do not share this reference through this
	 * class.
	 */
	private HotelRemoteService service;
	private Gson gson;
	
	/**
	 * Building a client creates a new ApiClient and takes its order API as the service. No method
	 * can be called meaningfully before this runs, because each one dereferences service right
	 * away.
	 */
	public HotelApiClient(){
		service = new ApiClient().getOrderApi();
		gson = new GsonBuilder().disableHtmlEscaping().create();
	}
	
	/**
	 * Sends the cancel request. Subscribers receive the full CancelHotelOrderResponse only when
	 * the server marks the cancel as succeeded with result "0".
	 */
	public Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request){
		 // The error handler sits before the result check. Only failures raised by service.call
		 // itself go through RequestUtil.toRequestError, while the RequestErrorThrowable built by
		 // the check below reaches subscribers unchanged. Moving the handler after l would also
		 // feed those result errors into toRequestError.
		 return service.call(request)
	        	.onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelHotelOrderResponse>>() {
					@Override
					public Observable<? extends CancelHotelOrderResponse> call(
							Throwable t) {
						// Replaces the original throwable with whatever RequestUtil.toRequestError
						// returns for it, so subscribers never see the raw transport or parsing
						// exception.
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<CancelHotelOrderResponse, Observable<CancelHotelOrderResponse>>() {
					@Override
					public Observable<CancelHotelOrderResponse> call(CancelHotelOrderResponse response){
						String result = response.result;
						// Integer.parseInt("-1") always yields -1, so every result-check failure
						// carries code -1 whatever the server sent, and the server's own result
						// value is dropped. For example, result "0" emits the response. Result
						// "1001" emits RequestErrorThrowable(-1, errorMsg). A null result also
						// takes the error path without throwing, because equals is called on the
						// literal. The response object itself must be non-null, since its result
						// field is read directly.
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());

	}
	
	/**
	 * Loads the guarantee policy for a booking. On failure, onError receives either the converted
	 * call failure or a RequestErrorThrowable with code -1 carrying the server's errorMsg.
	 */
	public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetGuaranteePolicyResponse>>() {
					@Override
					public Observable<? extends GetGuaranteePolicyResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetGuaranteePolicyResponse, Observable<GetGuaranteePolicyResponse>>() {
					@Override
					public Observable<GetGuaranteePolicyResponse> call(GetGuaranteePolicyResponse response){
						String result = response.result;
						// Only the exact string "0" passes. " 0" or "00" would be treated as a
						// failure because the comparison is a plain string equals.
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Fetches hotel details. Callers read the detail fields from the emitted response, which is
	 * delivered only after the result check passes.
	 */
	public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelDetailResponse>>() {
					@Override
					public Observable<? extends GetHotelDetailResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelDetailResponse, Observable<GetHotelDetailResponse>>() {
					@Override
					public Observable<GetHotelDetailResponse> call(GetHotelDetailResponse response){
						String result = response.result;
						// A failed detail lookup exposes nothing but errorMsg. Any other fields
						// the server put in the failing response are discarded along with it.
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
				
	}
	/**
	 * Fetches the hotel's image list. The whole response is emitted rather than the list inside
	 * it, unlike getHotelPendingOrders and getLongCooperativeBanks.
	 */
	public Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelImageListResponse>>() {
					@Override
					public Observable<? extends GetHotelImageListResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelImageListResponse, Observable<GetHotelImageListResponse>>() {
					@Override
					public Observable<GetHotelImageListResponse> call(GetHotelImageListResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Fetches hotel orders. The chain emits at most one response, or one error, for each response
	 * that service.call produces.
	 */
	public Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelOrdersResponse>>() {
					@Override
					public Observable<? extends GetHotelOrdersResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelOrdersResponse, Observable<GetHotelOrdersResponse>>() {
					@Override
					public Observable<GetHotelOrdersResponse> call(GetHotelOrdersResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Fetches the trip-linked hotel orders. Its error handling and result check match the other
	 * response-emitting methods exactly.
	 */
	public Observable<GetHotelTripOrdersResponse> getHotelTripOrders(GetHotelTripOrdersRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelTripOrdersResponse>>() {
					@Override
					public Observable<? extends GetHotelTripOrdersResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelTripOrdersResponse, Observable<GetHotelTripOrdersResponse>>() {
					@Override
					public Observable<GetHotelTripOrdersResponse> call(GetHotelTripOrdersResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Unlike most methods, this emits only t.data. Subscribers therefore never see result or
	 * errorMsg when the call succeeds, and whatever t.data holds, including an empty list, is
	 * passed on unchanged.
	 */
	public Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders (GetHotelPendingOrdersRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPendingOrdersResponse>>() {
					@Override
					public Observable<? extends GetHotelPendingOrdersResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelPendingOrdersResponse, Observable<ArrayList<HotelOrderModel>>>() {

					@Override
					public Observable<ArrayList<HotelOrderModel>> call(
							GetHotelPendingOrdersResponse t) {
						// The same "0" rule as the other methods decides between emitting the
						// order list and failing with code -1.
						if("0".equals(t.result)){
							return Observable.just(t.data);
						}
						else{
							return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), t.errorMsg));
						}
						
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Runs a hotel list search. Paging or filter values travel inside request and are not
	 * inspected here.
	 */
	public Observable<HotelListSearchResponse> searchHotelList(HotelListSearchRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelListSearchResponse>>() {
					@Override
					public Observable<? extends HotelListSearchResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<HotelListSearchResponse, Observable<HotelListSearchResponse>>() {
					@Override
					public Observable<HotelListSearchResponse> call(HotelListSearchResponse response){
						String result = response.result;
						// A search that the server reports as failed becomes an error, so an empty
						// but successful search must still arrive with result "0" to reach onNext.
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Searches rooms for a hotel, with the same conversion of call failures and the same result
	 * check as searchHotelList.
	 */
	public Observable<HotelRoomSearchResponse> searchHotelRooms(HotelRoomSearchRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelRoomSearchResponse>>() {
					@Override
					public Observable<? extends HotelRoomSearchResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<HotelRoomSearchResponse, Observable<HotelRoomSearchResponse>>() {
					@Override
					public Observable<HotelRoomSearchResponse> call(HotelRoomSearchResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Submits a hotel order. When the result is not "0", the subscriber gets only the errorMsg
	 * inside the error, and the rest of the submit response is not delivered.
	 */
	public Observable<SubmitHotelOrderResponse> submitHotelOrder(SubmitHotelOrderRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitHotelOrderResponse>>() {
					@Override
					public Observable<? extends SubmitHotelOrderResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<SubmitHotelOrderResponse, Observable<SubmitHotelOrderResponse>>() {
					@Override
					public Observable<SubmitHotelOrderResponse> call(SubmitHotelOrderResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Emits only the banks list nested in the response's data. A successful response must
	 * therefore carry a non-null data, because data.banks is read directly.
	 */
	public Observable<ArrayList<HotelBankModel>> getLongCooperativeBanks(GetLongCooperativeBanksRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetLongCooperativeBanksResponse>>() {
					@Override
					public Observable<? extends GetLongCooperativeBanksResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetLongCooperativeBanksResponse, Observable<ArrayList<HotelBankModel>>>() {

					@Override
					public Observable<ArrayList<HotelBankModel>> call(
							GetLongCooperativeBanksResponse t) {
						if("0".equals(t.result)){
							// Reaches two levels into the response. For example, result "0" with
							// data holding three banks emits that three-element list as one item.
							return Observable.just(t.data.banks);
						}
						else{
							// Failure here is reported the same way as everywhere else in the
							// class: code -1 plus the server's errorMsg, with no list emitted.
							return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), t.errorMsg));
						}
						
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Validates credit card details with the server. A card the server rejects arrives as an error
	 * with code -1, not as a response with a failure flag.
	 */
	public Observable<ValidateCreditCardResponse> validateCreditCard(ValidateCreditCardRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends ValidateCreditCardResponse>>() {
					@Override
					public Observable<? extends ValidateCreditCardResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<ValidateCreditCardResponse, Observable<ValidateCreditCardResponse>>() {
					@Override
					public Observable<ValidateCreditCardResponse> call(ValidateCreditCardResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Searches approval orders. This is the only method that logs the call failure before
	 * converting it.
	 */
	public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchApprovalOrderResponse>>() {
					@Override
					public Observable<? extends SearchApprovalOrderResponse> call(
							Throwable t) {
						// Writes the raw throwable's string form to the error log, so the original
						// exception stays visible even though subscribers only get the converted
						// error.
						Log.e("dddddddddd", "ddddddddd"+t);
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<SearchApprovalOrderResponse, Observable<SearchApprovalOrderResponse>>() {
					@Override
					public Observable<SearchApprovalOrderResponse> call(SearchApprovalOrderResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Updates an approval's status. Callers cannot tell from the error code alone whether the call
	 * failed or the server refused the change; errorMsg or the converted error type is the only
	 * difference.
	 */
	public Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateApprovalStatusResponse>>() {
					@Override
					public Observable<? extends UpdateApprovalStatusResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<UpdateApprovalStatusResponse, Observable<UpdateApprovalStatusResponse>>() {
					@Override
					public Observable<UpdateApprovalStatusResponse> call(UpdateApprovalStatusResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Submits warranty (guarantee) information. The chain matches getGuaranteePolicy, so both
	 * steps of the guarantee flow report errors the same way.
	 */
	public Observable<SubmitWarrantyInfoResponse> submitWarrantyInfo(SubmitWarrantyInfoRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitWarrantyInfoResponse>>() {
					@Override
					public Observable<? extends SubmitWarrantyInfoResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<SubmitWarrantyInfoResponse, Observable<SubmitWarrantyInfoResponse>>() {
					@Override
					public Observable<SubmitWarrantyInfoResponse> call(SubmitWarrantyInfoResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Fetches the paged or listed hotel orders and emits the whole GetHotelOrdersListResponse,
	 * leaving extraction of the list to the caller.
	 */
	public Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelOrdersListResponse>>() {
					@Override
					public Observable<? extends GetHotelOrdersListResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelOrdersListResponse, Observable<GetHotelOrdersListResponse>>() {
					@Override
					public Observable<GetHotelOrdersListResponse> call(GetHotelOrdersListResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	/**
	 * Checks room availability state. A room the server reports as unavailable with a non-"0"
	 * result surfaces as onError, not as onNext.
	 */
	public Observable<CheckRoomStateResponse> checkRoomState(CheckRoomStateRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckRoomStateResponse>>() {
					@Override
					public Observable<? extends CheckRoomStateResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<CheckRoomStateResponse, Observable<CheckRoomStateResponse>>() {
					@Override
					public Observable<CheckRoomStateResponse> call(CheckRoomStateResponse response){
						String result = response.result;
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
	}
	
	/**
	 * Fetches information about the area around a hotel. It is the last endpoint and follows the
	 * same chain as every other method in the class.
	 */
	public Observable<GetHotelPeripheralResponse> getHotelPeripheral(GetHotelPeripheralRequest request){
		return service.call(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPeripheralResponse>>() {
					@Override
					public Observable<? extends GetHotelPeripheralResponse> call(
							Throwable t) {
						return Observable.error(RequestUtil.toRequestError(t));
					}
				})
				.l(new Func1<GetHotelPeripheralResponse, Observable<GetHotelPeripheralResponse>>() {
					@Override
					public Observable<GetHotelPeripheralResponse> call(GetHotelPeripheralResponse response){
						String result = response.result;
						// A successful response is handed to subscribers untouched, and the error
						// path carries only errorMsg with code -1.
						return "0".equals(result)?Observable.just(response):Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"),response.errorMsg));
					}
				})
				.d(Schedulers.io())
				.a(AndroidSchedulers.mainThread());
				
	}
}
