/*
 * Wraps HotelApi in methods that each turn one call into an Observable through the same pipeline.
 * First, failures of the call itself are converted by RequestHelper.toRequestError. Then any reply
 * whose result field is not the string "0" becomes a RequestErrorThrowable carrying -1 and the
 * reply's errorMsg. A successful reply is emitted either whole or, for pending orders and banks,
 * as the list taken from it. Work is subscribed on the io scheduler and delivered on the Android
 * main thread. The only state is a HotelApi client and a Gson instance, both set in the
 * constructor and not reassigned elsewhere in the class.
 */
package com.veltatro.android.api;

import com.quaritia.android.api.ApiClient;
import android.util.Log;

import com.veltatro.android.business.hotel.ApprovalCountResponse;
import com.veltatro.android.business.hotel.ApprovalSearchRequest2;
import com.veltatro.android.business.hotel.BanksListResponse;
import com.veltatro.android.business.hotel.CancelOrderRequest2;
import com.veltatro.android.business.hotel.CancelOrderResponse2;
import com.veltatro.android.business.hotel.CheckRoomStatesResponse;
import com.veltatro.android.business.hotel.CooperativeBanksRequest;
import com.veltatro.android.business.hotel.EmptyResponse;
import com.veltatro.android.business.hotel.GetGuaranteePolicyRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.veltatro.android.business.hotel.GetHotelImageListRequest2;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.business.hotel.GetOrdersListRequest;
import com.veltatro.android.business.hotel.GetOrdersListResponse;
import com.veltatro.android.business.hotel.GetOrdersRequest;
import com.veltatro.android.business.hotel.GetOrdersResponse;
import com.veltatro.android.business.hotel.GetPendingOrdersRequest;
import com.veltatro.android.business.hotel.GetPendingOrdersResponse;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.business.hotel.HotelEmptyResponse;
import com.veltatro.android.business.hotel.HotelListRequest;
import com.veltatro.android.business.hotel.HotelPeripheralResponse;
import com.veltatro.android.business.hotel.HotelSearchRequest;
import com.veltatro.android.business.hotel.HotelSearchResponse;
import com.veltatro.android.business.hotel.OtaRoomPriceRequest;
import com.veltatro.android.business.hotel.PagedItemsResponse;
import com.veltatro.android.business.hotel.PayInfoResponse;
import com.veltatro.android.business.hotel.SearchRoomsRequest;
import com.veltatro.android.business.hotel.SearchRoomsResponse;
import com.veltatro.android.business.hotel.SubmitOrderRequest;
import com.veltatro.android.business.hotel.SubmitWarrantyRequest;
import com.veltatro.android.business.hotel.TripOrdersRequest;
import com.veltatro.android.business.hotel.UpdateApprovalStatusRequest2;
import com.veltatro.android.business.hotel.ValidateCreditCardRequest2;
import com.veltatro.android.business.hotel.ValidateCreditCardResponse2;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.hotel.model.HotelBankModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.rx.RequestHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Public methods keep no per-call state in the repository. Each returns a fresh Observable chain
 * built from apiService, which is the only field any of them reads.
 */
public class HotelRepository {

    /**
     * Every public method starts from one of this client's calls, so it must be set before any
     * method runs; the constructor sets it.
     */
    private HotelApi apiService;
    /**
     * This Gson has HTML escaping turned off, so characters such as <, > and & are written as they
     * are rather than as unicode escapes when it serialises.
     */
    private Gson gson;

    /**
     * Each instance builds its own HotelApi client through ApiClient. Creating many
     * repositories creates many clients.
     */
    public HotelRepository() {
        apiService = new ApiClient().getHotelApi();
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * Cancels a hotel order through HotelApi.cancelOrder.
     */
    public Observable<CancelOrderResponse2> cancelOrder(CancelOrderRequest2 requestModel) {
        // The chain order matters. onErrorResumeNext sits before flatMap, so it converts only
        // failures of the HTTP call itself, such as network, status or parsing errors. The
        // RequestErrorThrowable raised in flatMap for a business failure therefore reaches the
        // subscriber without passing through RequestHelper. Every method in this class uses the
        // same order.
        return apiService.cancelOrder(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse2>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse2> call(Throwable throwable) {
                        // Returning Observable.error instead of throwing keeps the failure inside
                        // the stream, and the subscriber's onError receives whatever
                        // toRequestError builds from the original throwable.
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<CancelOrderResponse2, Observable<CancelOrderResponse2>>() {
                    @Override
                    public Observable<CancelOrderResponse2> call(CancelOrderResponse2 responseModel) {
                        // The success test compares strings with the "0" literal first, so a null
                        // result takes the error branch instead of throwing, and values like "00"
                        // or " 0" also count as failure. For example, result "0" emits this
                        // response, while result "1" with errorMsg "x" ends the stream with
                        // RequestErrorThrowable(-1, "x").
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            // Integer.parseInt("-1") always yields -1, so every business failure
                            // carries code -1 whatever the server put in result. The server's own
                            // explanation reaches the subscriber only through errorMsg.
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This follows the cancelOrder pipeline. subscribeOn(Schedulers.io()) runs the request off the
     * main thread. Because observeOn(AndroidSchedulers.mainThread()) comes last, the emitted
     * response and both kinds of error are all delivered on the main thread, so subscribers may
     * update views directly.
     */
    public Observable<GuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest2 requestModel) {
        return apiService.getGuaranteePolicy(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GuaranteePolicyResponse>>() {
                    @Override
                    public Observable<? extends GuaranteePolicyResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GuaranteePolicyResponse, Observable<GuaranteePolicyResponse>>() {
                    @Override
                    public Observable<GuaranteePolicyResponse> call(GuaranteePolicyResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the GetHotelDetailResponse2 itself on success. Nothing is sent until the Observable is
     * subscribed, and because Retrofit's Observables are cold, subscribing twice sends the request
     * twice.
     */
    public Observable<GetHotelDetailResponse2> getHotelDetail(GetHotelDetailRequest2 requestModel) {
        return apiService.getHotelDetail(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelDetailResponse2>>() {
                    @Override
                    public Observable<? extends GetHotelDetailResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelDetailResponse2, Observable<GetHotelDetailResponse2>>() {
                    @Override
                    public Observable<GetHotelDetailResponse2> call(GetHotelDetailResponse2 responseModel) {
                        // If responseModel were null, reading result would throw
                        // NullPointerException inside flatMap. RxJava 1 catches that and delivers
                        // it as onError, without RequestHelper conversion, because that step sits
                        // upstream.
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This has the same contract as getHotelDetail, applied to the image-list request: one
     * response item on success, otherwise a single error. A subscriber without an error handler
     * gets OnErrorNotImplementedException from RxJava 1 when either error path fires.
     */
    public Observable<GetHotelImageListResponse2> getHotelImageList(GetHotelImageListRequest2 requestModel) {
        return apiService.getHotelImageList(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelImageListResponse2>>() {
                    @Override
                    public Observable<? extends GetHotelImageListResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelImageListResponse2, Observable<GetHotelImageListResponse2>>() {
                    @Override
                    public Observable<GetHotelImageListResponse2> call(GetHotelImageListResponse2 responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each subscription yields at most one GetOrdersResponse followed by completion, or one error.
     * No retry is applied here, so a failed call is repeated only by subscribing again.
     */
    public Observable<GetOrdersResponse> getOrders(GetOrdersRequest requestModel) {
        return apiService.getOrders(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetOrdersResponse, Observable<GetOrdersResponse>>() {
                    @Override
                    public Observable<GetOrdersResponse> call(GetOrdersResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The paged response is returned untouched, and the repository remembers nothing between
     * calls, so a caller wanting further results must send a new TripOrdersRequest describing
     * them.
     */
    public Observable<PagedItemsResponse> getTripOrders(TripOrdersRequest requestModel) {
        return apiService.getTripOrders(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PagedItemsResponse>>() {
                    @Override
                    public Observable<? extends PagedItemsResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<PagedItemsResponse, Observable<PagedItemsResponse>>() {
                    @Override
                    public Observable<PagedItemsResponse> call(PagedItemsResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike most methods here, this one unwraps the reply. On result "0" the subscriber receives
     * responseModel.orders rather than the response, so any other fields of
     * GetPendingOrdersResponse are not passed on.
     */
    public Observable<ArrayList<HotelOrderModel>> getPendingOrders(GetPendingOrdersRequest requestModel) {
        return apiService.getPendingOrders(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPendingOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetPendingOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetPendingOrdersResponse, Observable<ArrayList<HotelOrderModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelOrderModel>> call(GetPendingOrdersResponse responseModel) {
                        // If orders is null, Observable.just still emits it, because RxJava 1
                        // accepts null items, so the subscriber gets null rather than an empty
                        // list.
                        if ("0".equals(responseModel.result)) {
                            // the whole list is emitted as one item, not item by item
                            return Observable.<ArrayList<HotelOrderModel>>just(responseModel.orders);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The hotel search response is passed on whole. Any non-"0" result becomes the same
     * RequestErrorThrowable with code -1, so the subscriber can tell server failures apart only by
     * their errorMsg text.
     */
    public Observable<HotelSearchResponse> searchHotels(HotelSearchRequest requestModel) {
        return apiService.searchHotels(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelSearchResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<HotelSearchResponse, Observable<HotelSearchResponse>>() {
                    @Override
                    public Observable<HotelSearchResponse> call(HotelSearchResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The room search response is delivered on the main thread, so heavy processing of its
     * contents inside onNext runs on the UI thread unless the subscriber moves it elsewhere.
     */
    public Observable<SearchRoomsResponse> searchHotelRooms(SearchRoomsRequest requestModel) {
        return apiService.searchHotelRooms(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchRoomsResponse>>() {
                    @Override
                    public Observable<? extends SearchRoomsResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<SearchRoomsResponse, Observable<SearchRoomsResponse>>() {
                    @Override
                    public Observable<SearchRoomsResponse> call(SearchRoomsResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns only responseModel.data.banks from a successful reply. data must be non-null
     * whenever result is "0". Otherwise the NullPointerException raised while reading banks
     * reaches onError as it is, not as a RequestErrorThrowable.
     */
    public Observable<ArrayList<HotelBankModel>> getHotelBanks(CooperativeBanksRequest requestModel) {
        return apiService.getHotelBanks(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BanksListResponse>>() {
                    @Override
                    public Observable<? extends BanksListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<BanksListResponse, Observable<ArrayList<HotelBankModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelBankModel>> call(BanksListResponse responseModel) {
                        // For example, result "0" with data holding two banks emits one ArrayList
                        // of size 2 and then completes, while result "2" emits no list and fails
                        // with code -1.
                        if ("0".equals(responseModel.result)) {
                            // the whole list is emitted as one item, not item by item
                            return Observable.<ArrayList<HotelBankModel>>just(responseModel.data.banks);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The validation response is returned as it is. Only the result field is checked here, and the
     * meaning of any other field in ValidateCreditCardResponse2 is left to the caller.
     */
    public Observable<ValidateCreditCardResponse2> validateCreditCard(ValidateCreditCardRequest2 requestModel) {
        return apiService.validateCreditCard(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ValidateCreditCardResponse2>>() {
                    @Override
                    public Observable<? extends ValidateCreditCardResponse2> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<ValidateCreditCardResponse2, Observable<ValidateCreditCardResponse2>>() {
                    @Override
                    public Observable<ValidateCreditCardResponse2> call(ValidateCreditCardResponse2 responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This uses the same pipeline as the other methods, except that failures of the call itself
     * are also written to Logcat at error level before conversion. Business failures raised in
     * flatMap are not logged, because they never pass through that handler.
     */
    public Observable<ApprovalCountResponse> searchApprovalOrder(ApprovalSearchRequest2 requestModel) {
        return apiService.searchApprovalOrder(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalCountResponse>>() {
                    @Override
                    public Observable<? extends ApprovalCountResponse> call(Throwable throwable) {
                        // The throwable is joined into the message by string concatenation, which
                        // uses its toString(), so only its class and message are logged, not its
                        // stack trace.
                        Log.e("dddddddddd","ddddddddd"+throwable);
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<ApprovalCountResponse, Observable<ApprovalCountResponse>>() {
                    @Override
                    public Observable<ApprovalCountResponse> call(ApprovalCountResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Submits a SubmitOrderRequest and expects PayInfoResponse.
     */
    public Observable<PayInfoResponse> submitOrder(SubmitOrderRequest requestModel) {
        return apiService.submitOrder(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PayInfoResponse>>() {
                    @Override
                    public Observable<? extends PayInfoResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<PayInfoResponse, Observable<PayInfoResponse>>() {
                    @Override
                    public Observable<PayInfoResponse> call(PayInfoResponse responseModel) {
                        // A PayInfoResponse reaches the subscriber only when result is "0". On any
                        // other result the subscriber sees no PayInfoResponse at all, only the
                        // RequestErrorThrowable, so payment handling can rely on onNext meaning
                        // success.
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The emitted HotelEmptyResponse signals success. Reaching onNext means the server answered
     * the status update with result "0".
     */
    public Observable<HotelEmptyResponse> updateApprovalStatus(UpdateApprovalStatusRequest2 requestModel) {
        return apiService.updateApprovalStatus(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelEmptyResponse>>() {
                    @Override
                    public Observable<? extends HotelEmptyResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<HotelEmptyResponse, Observable<HotelEmptyResponse>>() {
                    @Override
                    public Observable<HotelEmptyResponse> call(HotelEmptyResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This uses EmptyResponse, a different type from HotelEmptyResponse, yet the same result and
     * errorMsg check applies. Both types must expose those two fields for this class to compile.
     */
    public Observable<EmptyResponse> submitWarrantyInfo(SubmitWarrantyRequest requestModel) {
        return apiService.submitWarrantyInfo(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends EmptyResponse>>() {
                    @Override
                    public Observable<? extends EmptyResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<EmptyResponse, Observable<EmptyResponse>>() {
                    @Override
                    public Observable<EmptyResponse> call(EmptyResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes an OtaRoomPriceRequest and emits a CheckRoomStatesResponse. The request and response
     * names differ, but success is decided by the same result "0" check as everywhere else.
     */
    public Observable<CheckRoomStatesResponse> checkRoomState(OtaRoomPriceRequest requestModel) {
        return apiService.checkRoomState(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckRoomStatesResponse>>() {
                    @Override
                    public Observable<? extends CheckRoomStatesResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<CheckRoomStatesResponse, Observable<CheckRoomStatesResponse>>() {
                    @Override
                    public Observable<CheckRoomStatesResponse> call(CheckRoomStatesResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This is separate from getOrders. It calls HotelApi.getOrdersList with a GetOrdersListRequest
     * and emits a GetOrdersListResponse, so the two order queries cannot share request or response
     * objects.
     */
    public Observable<GetOrdersListResponse> getOrdersList(GetOrdersListRequest requestModel) {
        return apiService.getOrdersList(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrdersListResponse>>() {
                    @Override
                    public Observable<? extends GetOrdersListResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<GetOrdersListResponse, Observable<GetOrdersListResponse>>() {
                    @Override
                    public Observable<GetOrdersListResponse> call(GetOrdersListResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a HotelListRequest and emits the HotelPeripheralResponse on result "0". Like every
     * method here it returns at once without doing any work, and unsubscribing before the reply
     * arrives means neither onNext nor onError is delivered.
     */
    public Observable<HotelPeripheralResponse> getHotelPeripheral(HotelListRequest requestModel) {
        return apiService.getHotelPeripheral(requestModel)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelPeripheralResponse>>() {
                    @Override
                    public Observable<? extends HotelPeripheralResponse> call(Throwable throwable) {
                        return Observable.error(RequestHelper.toRequestError(throwable));
                    }
                })
                .flatMap(new Func1<HotelPeripheralResponse, Observable<HotelPeripheralResponse>>() {
                    @Override
                    public Observable<HotelPeripheralResponse> call(HotelPeripheralResponse responseModel) {
                        if ("0".equals(responseModel.result)) {
                            return Observable.just(responseModel);
                        } else {
                            return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), responseModel.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
