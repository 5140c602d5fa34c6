/*
 * Gathers trip orders from six sources (unpaid flights, taxis, paid flights, parking, trains,
 * hotels) into one list of ScheduleItemViewModel, tagging each item with an orderType: 3 flight, 4
 * hotel, 5 train, 6 taxi, 7 parking. reload starts all six requests. Each response or error
 * handler turns its data, or a cached copy of an earlier response, into items and reports them to
 * deliverItems, which appends them under a lock and counts reports. After the sixth report the
 * list goes to the ResultCallback, or to the ErrorCallback if all six failed with nothing cached.
 * The counters are shared state that is reset by reload and after each publish.
 */
package com.quaritia.android.fragment;

import android.content.Context;

import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.epark.OrderDetailRequest;
import com.quaritia.android.business.epark.OrderDetailResponse;
import com.quaritia.android.business.epark.ResultModel;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.flight.OrderListPageResponse;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.hotel.GetTripOrdersRequest2;
import com.quaritia.android.business.hotel.HotelOrderInfo;
import com.quaritia.android.business.hotel.PagedItemsResponse;
import com.quaritia.android.business.taxi.TaxiOrderListRequest;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.train.TrainTripOrdersDTO;
import com.quaritia.android.business.train.TripOrdersRequest;
import com.quaritia.android.business.train.TripOrdersResponse;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleOrdersPresenter {
    private Context context;
    public rx.g.c<ArrayList<ScheduleItemViewModel>> scheduleSubject;

    /**
     * deliverItems calls both callbacks without a null check, so set them before calling reload.
     */
    ResultCallback resultCallback;
    ErrorCallback errorCallback;
    /**
     * Items gathered in the current round, and also the lock deliverItems holds; this same
     * instance is handed to onItemsReady and is cleared by the next reload, so a receiver that
     * keeps it sees the later contents.
     */
    ArrayList<ScheduleItemViewModel> scheduleItems;

    /**
     * Read from ResponseCache once in the constructor; while it is null reload starts nothing, and
     * loadUnpaidFlightOrders takes uid and corpID from it, whereas the taxi and paid-flight
     * loaders read the cache again.
     */
    public UserInfoResponse userInfo;
    /**
     * Reports received in this round, except the one that makes failedLoads reach six; the round
     * publishes when this reaches six.
     */
    private int completedLoads;
    /**
     * Reports that came with a Throwable, whether or not a cached response still supplied items.
     */
    private int errorCount;
    /**
     * Reports with a Throwable and no items, meaning no cached response to fall back on; six of
     * these send the round to errorCallback instead of resultCallback.
     */
    private int failedLoads;
    /**
     * Recomputed on each report from errorCount, which only grows during a round, so once any
     * source errs it stays true until the round publishes.
     */
    private boolean hasPartialError = false;
    private Throwable lastError;
    /**
     * The taxi order held back by buildTaxiItems (OrderType other than 2); deliverItems puts it at
     * the top of the list when the round finishes.
     */
    private ScheduleItemViewModel pendingTaxiItem;

    /**
     * Filled with the held taxi order's OrderId when its OrderStatus is 43, passed to
     * onItemsReady, then set back to its initial value after each publish.
     */
    private String pendingTaxiOrderId = "";
    /**
     * Last parking ResultModel seen, from the network or the cache fallback; it is assigned after
     * buildParkingItem returns, so a round published from inside that call still sees the previous
     * value.
     */
    public ResultModel parkingResult;

    public ScheduleOrdersPresenter(Context context) {
        this.context = context;
        scheduleSubject = rx.g.c.H();
        scheduleItems = new ArrayList<>();
        userInfo = ResponseCache.getInstance().loadUserInfo(context);
        completedLoads = 0;
    }

    /**
     * Items are appended in the order their reports reach deliverItems, not the order of the
     * loader calls below; only the held taxi item gets a fixed place, index 0. The reset must come
     * before the loaders so no report is counted against old state.
     */
    public void reload(){
        if (userInfo == null) {
        } else {
            scheduleItems.clear();
            hasPartialError = false;
            lastError = null;
            pendingTaxiItem = null;
            completedLoads = 0;
            errorCount = 0;
            failedLoads = 0;
            loadUnpaidFlightOrders();
            loadTaxiOrders();
            loadPaidFlightOrders();
            loadParkingOrder(-1);
            loadTrainOrders();
            loadHotelOrders();
        }
    }

    /**
     * Turns flight orders into orderType 3 items and reports them, with the given error, to
     * deliverItems; shared by the unpaid and paid loaders for fresh and cached pages alike. Each
     * model is filled in place with duration, airline, airport names and split date and time
     * strings taken from its first flight.
     */
    private void buildFlightItems(ArrayList<FlightOrderModel> flightItemModels, Throwable error) {
        ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
        for (FlightOrderModel model : flightItemModels) {
            // A new CityHistoryStore per model; hasOrderRecord takes 1 here, while trains use 3
            // and hotels 2.
            boolean isFinished = new CityHistoryStore(context).hasOrderRecord(model.id, 1);
            // Orders in the status compared here that already have a history record are dropped
            // before any flight field is read.
            if (model.statusStr.equals("待支付") && isFinished) {
                continue;
            }
            // Only the first flight is used, so each order needs a non-empty flights list.
            OrderFlightModel flight = model.flights.get(0);
            if (model.statusStr.equals("待支付")) {
                if (flight.adtk == null) {
                    continue;
                } else {
                    // An order in that status is kept only when adtk's parenthesised number is
                    // later than now: countDown is that number minus System.currentTimeMillis,
                    // e.g. now + 600000 gives 600000 ms and the order stays, while a past value
                    // gives zero or less and the order is skipped.
                    model.countDown = Long.parseLong(flight.adtk.substring(flight.adtk.indexOf("(") + 1, flight.adtk.indexOf(")"))) - System.currentTimeMillis();
                    if (model.countDown <= 0) {
                        continue;
                    }
                }
            }
            model.duration = formatDuration(flight.dateTakeOffTime, flight.dateArrivalTime);
            model.airLineName = flight.airLineName;
            model.dAirPortName = flight.dPortName;
            model.aAirPortName = flight.aPortName;
            // takeOffTime and arriveTime must hold a date and a time separated by a space; part 0
            // goes to the date field and part 1 to the time field, and a value without a space
            // makes index 1 throw.
            String[] departDt = flight.takeOffTime.split(" ");
            model.takeOffDate = departDt[0];
            model.takeOffTime = departDt[1];
            String[] arriveDt = flight.arriveTime.split(" ");
            model.arriveDate = arriveDt[0];
            model.arriveTime = arriveDt[1];

            ScheduleItemViewModel schM = new ScheduleItemViewModel();
            schM.flightOrderModel = model;
            schM.orderType = 3;
            schM.takeOffTime = model.takeOffDate + " " + model.takeOffTime;
            items.add(schM);
        }
        deliverItems(items, error);
    }

    /**
     * Reads the millisecond numbers between the parentheses of both strings and formats their
     * difference in minutes; e.g. (3600000) and (9000000) differ by 5400000 ms, which gives 90.
     */
    private String formatDuration(String departTime, String arrivalTime) {
        departTime = departTime.substring(departTime.indexOf("(") + 1, departTime.indexOf(")"));
        long departTimeLong = Long.parseLong(departTime);
        arrivalTime = arrivalTime.substring(arrivalTime.indexOf("(") + 1, arrivalTime.indexOf(")"));
        long arrivalTimeLong = Long.parseLong(arrivalTime);
        // The int cast applies to the millisecond difference before the divisions, so that
        // difference must fit in an int, about 24.8 days.
        int diffMin = (int) (arrivalTimeLong - departTimeLong) / 1000 / 60;
        return DateUtils.formatMinutes(diffMin);
    }

    /**
     * Requests the first 50 train orders; on success it builds items and then caches the response
     * under its class name, and on error it rebuilds from that cached response and passes the
     * error along, so deliverItems counts it as partial rather than failed.
     */
    private void loadTrainOrders() {
        TripOrdersRequest request = new TripOrdersRequest();
        request.pageIndex = 1;
        request.pageSize = 50;
        TrainRequests.getTripOrders(request).b(new rx.b.c<TripOrdersResponse>() {
            @Override
            public void call(TripOrdersResponse response) {
                handleTrainResult(response);
            }

            void handleTrainResult(TripOrdersResponse response) {
                buildTrainItems(response.orders, null);
                ResponseCache.getInstance().put(response.getClass().getName(), response);
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleTrainError(throwable);
            }

            void handleTrainError(Throwable error) {
                TripOrdersResponse response = (TripOrdersResponse) ResponseCache.getInstance().get(TripOrdersResponse.class.getName());
                // No cached response: report a failure with no items, which counts toward the
                // six-failure error path.
                if (response == null) {
                    deliverItems(null, error);
                } else {
                    buildTrainItems(response.orders, error);
                }
            }
        });
    }

    /**
     * Builds orderType 5 items, one TrainTravelItemModel each, and reports them once; trainTrips
     * must be non-null, and an empty list still reports an empty item list.
     */
    private void buildTrainItems(List<TrainTripOrdersDTO> trainTrips, Throwable error) {
        ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
        CityHistoryStore historyStore = new CityHistoryStore(context);
        for (TrainTripOrdersDTO item : trainTrips) {
            boolean isFinished = historyStore.hasOrderRecord(item.id, 3);
            if (item.statusStr.equals("待支付") && isFinished) {
                continue;
            }

            ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
            scheduleItemViewModel.orderType = 5;
            TrainTravelItemModel travelModel = new TrainTravelItemModel();
            travelModel.id = item.id;
            travelModel.trainType = item.trainType;
            travelModel.trainNumber = item.trainNumber;
            travelModel.fromStation = item.fromStation;
            travelModel.departTime = item.departTime;
            travelModel.duration = formatTrainDuration(item);
            travelModel.toStation = item.toStation;
            travelModel.arriveTime = item.arriveTime;
            travelModel.passengers = item.passengers;
            travelModel.status = item.statusStr;
            // takeOffTime takes the whole departDateStr unchanged, whereas flights combine a date
            // part and a time part.
            scheduleItemViewModel.takeOffTime = item.departDateStr;
            scheduleItemViewModel.travelTrainOrderItemModel = travelModel;
            items.add(scheduleItemViewModel);
        }
        deliverItems(items, error);
    }

    /**
     * Builds a DateTime string from the first ten characters of each date string plus the time and
     * ":00" (so times are expected as hours:minutes), then formats the minute difference; e.g. the
     * same date with 08:15 and 10:45 gives 150, and each later arrival day adds 1440. Both date
     * strings need at least ten characters.
     */
    private String formatTrainDuration(TrainTripOrdersDTO item) {
        DateTime departTime = new DateTime(item.departDateStr.substring(0, 10) + " " + item.departTime + ":00");
        DateTime arriveTime = new DateTime(item.arriveDateStr.substring(0, 10) + " " + item.arriveTime + ":00");
        int diffMinute = (int) (DateUtils.toMillis(arriveTime) - DateUtils.toMillis(departTime)) / 1000 / 60;
        return DateUtils.formatMinutes(diffMinute);
    }

    /**
     * Requests the first 50 hotel orders and builds orderType 4 items timed by checkInDate; the
     * response is cached before building, and on error the cached copy is rebuilt the same way but
     * reported with the error.
     */
    private void loadHotelOrders() {
        GetTripOrdersRequest2 request = new GetTripOrdersRequest2();
        request.pageIndex = 1;
        request.pageSize = 50;
        HotelApi.getTripOrders(request).b(new rx.b.c<PagedItemsResponse>() {
            @Override
            public void call(PagedItemsResponse pagedItemsResponse) {
                handleHotelResult(pagedItemsResponse);
            }

            void handleHotelResult(PagedItemsResponse response) {
                ResponseCache.getInstance().put(response.getClass().getName(), response);
                CityHistoryStore historyStore = new CityHistoryStore(context);
                ArrayList<ScheduleItemViewModel> scheduleItemViewModels = new ArrayList<ScheduleItemViewModel>();
                for (HotelOrderInfo orderInfo : response.items) {
                    // Hotel orders with status 6 that already have a history record under 2 are
                    // skipped, in both the success and the fallback path.
                    if (orderInfo.status == 6 && historyStore.hasOrderRecord(orderInfo.id, 2)) {
                        continue;
                    }
                    ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                    scheduleItemViewModel.orderType = 4;
                    scheduleItemViewModel.travelHotelItemModel = orderInfo;
                    scheduleItemViewModel.takeOffTime = orderInfo.checkInDate;
                    scheduleItemViewModels.add(scheduleItemViewModel);
                }
                deliverItems(scheduleItemViewModels, null);
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleHotelError(throwable);
            }

            void handleHotelError(Throwable error) {

                PagedItemsResponse response = (PagedItemsResponse) ResponseCache.getInstance().get(PagedItemsResponse.class.getName());
                if (response == null) {
                    deliverItems(null, error);
                } else {
                    CityHistoryStore historyStore = new CityHistoryStore(context);
                    ArrayList<ScheduleItemViewModel> scheduleItemViewModels = new ArrayList<ScheduleItemViewModel>();
                    for (HotelOrderInfo orderInfo : response.items) {
                        if (orderInfo.status == 6 && historyStore.hasOrderRecord(orderInfo.id, 2)) {
                            continue;
                        }
                        ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                        scheduleItemViewModel.orderType = 4;
                        scheduleItemViewModel.travelHotelItemModel = orderInfo;
                        scheduleItemViewModel.takeOffTime = orderInfo.checkInDate;
                        scheduleItemViewModels.add(scheduleItemViewModel);
                    }
                    deliverItems(scheduleItemViewModels, error);
                }

            }
        });
    }

    // Each of the six loaders reports here once; the collected items are published after all have answered.
    private void deliverItems(ArrayList<ScheduleItemViewModel> models, Throwable error) {
        // The lock keeps the counter updates, the append and the publish check together when
        // reports arrive concurrently.
        synchronized (scheduleItems) {
            // An error with items means a cached response was shown (partial); an error with null
            // items means nothing could be shown for that source.
            if (error != null) {
                errorCount++;
                if (models == null) {
                    failedLoads++;
                }
            }
            // All six failed: only the last error reaches errorCallback, and completedLoads is not
            // reset here; reload zeroes it before the next round.
            if (failedLoads == 6) {
                errorCallback.onError(error);
                errorCount = 0;
                failedLoads = 0;
            } else {
                if (errorCount > 0) {
                    hasPartialError = true;
                }else {
                    hasPartialError = false;
                }
                // Empty and failed sources count too, so the round finishes once every source has
                // reported, e.g. four with items, one empty and one failed without cache give 6.
                completedLoads += 1;
                if (models != null) {
                    scheduleItems.addAll(models);
                }

                // Last report of the round: put the held taxi order first, unless its OrderStatus
                // is 43, in which case only its OrderId is passed on.
                if (completedLoads == 6) {
                    if (pendingTaxiItem != null) {
                        if (pendingTaxiItem.taxiOrderNewModel.OrderStatus != 43) {
                            scheduleItems.add(0, pendingTaxiItem);
                        }else {
                            pendingTaxiOrderId = pendingTaxiItem.taxiOrderNewModel.OrderId;
                        }
                    }
                    // The shared list itself is passed, not a copy.
                    resultCallback.onItemsReady(scheduleItems, hasPartialError, pendingTaxiOrderId);
                    // Counters reset for the next round; scheduleItems and pendingTaxiItem keep
                    // their contents until the next reload.
                    completedLoads = 0;
                    errorCount = 0;
                    failedLoads = 0;
                    hasPartialError = false;
                    pendingTaxiOrderId = "";
                }

            }
        }
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * hasError is true if any source reported an error this round; pendingTaxiId is the held taxi
     * order's OrderId when its status was 43, otherwise the field's initial value.
     */
    public static interface ResultCallback {
        void onItemsReady(ArrayList<ScheduleItemViewModel> itemModels, boolean hasError, String pendingTaxiId);
    }

    /**
     * Called only when all six sources failed with nothing cached, with the last source's error.
     */
    public static interface ErrorCallback {
        void onError(Throwable error);
    }

    /**
     * First 10 unpaid flight orders (payStatus "1", isPaid false) for the user read at
     * construction; they are cached under a fixed key rather than the class name, so they do not
     * overwrite the paid orders cached under OrderListPageResponse's class name.
     */
    private void loadUnpaidFlightOrders() {
        OrderListRequest2 request = new OrderListRequest2();
        request.uid = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageSize = 10;
        request.payStatus = "1";
        request.isPaid = false;
        FlightApi.getOrderList(request).b(new rx.b.c<OrderListPageResponse>() {
            @Override
            public void call(OrderListPageResponse flightOrderListResponse) {
                handleUnpaidResult(flightOrderListResponse);
            }

            void handleUnpaidResult(OrderListPageResponse flightOrderListResponse) {
                ResponseCache.getInstance().put("getFlightNotPayOrders", flightOrderListResponse);
                // A missing page or an empty item list reports an empty, error-free load instead
                // of calling buildFlightItems.
                if (flightOrderListResponse.page == null || flightOrderListResponse.page.items.size() == 0) {
                    deliverItems(null, null);
                } else {
                    buildFlightItems(flightOrderListResponse.page.items, null);
                }
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleUnpaidError(throwable);
            }

            void handleUnpaidError(Throwable error) {
                OrderListPageResponse response = (OrderListPageResponse) ResponseCache.getInstance().get("getFlightNotPayOrders");
                if (response == null) {
                    deliverItems(null, error);
                } else {
                    if (response.page == null || response.page.items.size() == 0) {
                        // Here the error is dropped: an empty cached page counts as a clean load,
                        // not a partial error.
                        deliverItems(null, null);
                    } else {
                        buildFlightItems(response.page.items, error);
                    }
                }
            }
        });


    }

    /**
     * With -1, as reload passes, the parking order is reported to deliverItems as one source of
     * the round; with any other index the fetched item replaces scheduleItems at that index
     * without reporting (a null result still reports an empty load), so that index must exist in
     * the list.
     */
    public void loadParkingOrder(final int orderIndex) {
        // The request is sent with no fields set.
        OrderDetailRequest request = new OrderDetailRequest();
        ParkApi.getOrderDetail(request).b(new rx.b.c<OrderDetailResponse>() {
            @Override
            public void call(OrderDetailResponse detailResponse) {
                handleParkingResult(detailResponse);
            }

            void handleParkingResult(OrderDetailResponse detailResponse) {
                ResponseCache.getInstance().put(detailResponse.getClass().getName(), detailResponse);
                buildParkingItem(detailResponse.result, orderIndex, null);
                parkingResult = detailResponse.result;
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleParkingError(throwable);
            }

            void handleParkingError(Throwable error) {
                OrderDetailResponse response = (OrderDetailResponse) ResponseCache.getInstance().get(OrderDetailResponse.class.getName());
                if (response == null) {
                    deliverItems(null, error);
                } else {
                    buildParkingItem(response.result, orderIndex, error);
                    parkingResult = response.result;
                }
            }
        });
    }

    /**
     * Builds at most one orderType 7 item from the parking ResultModel; a null result reports an
     * empty load and drops any error, so it is never counted as a failure.
     */
    private void buildParkingItem(ResultModel result, int orderIndex, Throwable error) {
        if (result == null || "".equals(result)) {
            deliverItems(null, null);
        } else {
            ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
            ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
            scheduleItemViewModel.resultModel = result;
            scheduleItemViewModel.orderType = 7;
            // For status codes 12, 120, 13, 14 and 15 the item's time is parkedAppointment; any
            // other code uses takeCarAppointment. orderDetail must be non-null.
            if (result.orderDetail.statusCode == 12 || result.orderDetail.statusCode == 120 || result.orderDetail.statusCode == 13 || result.orderDetail.statusCode == 14 || result.orderDetail.statusCode == 15) {
                scheduleItemViewModel.takeOffTime = result.orderDetail.parkedAppointment;
            }else {
                scheduleItemViewModel.takeOffTime = result.orderDetail.takeCarAppointment;
            }
            if (orderIndex != -1) {
                // Replaces in place; nothing goes to deliverItems, so the round counters are
                // untouched.
                scheduleItems.set(orderIndex, scheduleItemViewModel);
            }else {
                items.add(scheduleItemViewModel);
                deliverItems(items, error);
            }

        }
    }

    /**
     * Requests the first 50 taxi orders with pay status 2 for the mobile number in the cached user
     * info; with no cached user info nothing is requested and nothing is reported for this source.
     */
    public void loadTaxiOrders() {
        UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(context.getApplicationContext());
        if (userInfoResponse != null) {
            // The string to sign repeats the request's pay status, page index, page size and phone
            // as query parameters after ApiConfig's emptyPrefix, so any change to those request
            // fields needs the same change here.
            String createOrderParams = ApiConfig.getInstance().emptyPrefix
                    + "&appkey=YOUR_APP_KEY&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone=" + userInfoResponse.mobile;

            TaxiOrderListRequest request = new TaxiOrderListRequest();
            request.phone = userInfoResponse.mobile;
            request.payStatus = 2;
            request.pageIndex = 1;
            request.pageSize = 50;
            // sign is the string's bytes run through ByteEncoder.encode and then
            // AlipayHelper.encode.
            request.sign = AlipayHelper.encode(ByteEncoder.encode(createOrderParams.getBytes()).getBytes());
            TaxiApi.getOrderList(request).b(new rx.b.c<ZcOrderListNewResponse>() {
                @Override
                public void call(ZcOrderListNewResponse zcOrderListNewResponse) {
                    handleTaxiResult(zcOrderListNewResponse);
                }

                void handleTaxiResult(ZcOrderListNewResponse response) {

                    ResponseCache.getInstance().put(response.getClass().getName(), response);
                    buildTaxiItems(response, null);
                }
            }, new rx.b.c<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleTaxiError(throwable);
                }

                void handleTaxiError(Throwable error) {
                    ZcOrderListNewResponse orderListNewResponse = (ZcOrderListNewResponse) ResponseCache.getInstance().get(ZcOrderListNewResponse.class.getName());
                    if (orderListNewResponse == null) {
                        deliverItems(null, error);
                    } else {
                        buildTaxiItems(orderListNewResponse, error);
                    }
                }
            });
        }
    }

    /**
     * Turns the taxi list into orderType 6 items: orders with OrderType 2 go into the reported
     * list, and every other one replaces pendingTaxiItem, so only the last such order is held.
     * zcOrderList must be non-null; a null or empty items list reports an empty load and drops any
     * error.
     */
    private void buildTaxiItems(ZcOrderListNewResponse orderListNewResponse, Throwable error) {
        if (orderListNewResponse.zcOrderList.items != null && orderListNewResponse.zcOrderList.items.size() != 0) {
            ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
            for (TaxiOrderNewModel model : orderListNewResponse.zcOrderList.items) {
                ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                scheduleItemViewModel.taxiOrderNewModel = model;
                scheduleItemViewModel.orderType = 6;

                // OrderTime holds a millisecond number in parentheses that becomes takeOffTime;
                // when OrderTime is null the current time is used instead.
                if (model.OrderTime != null) {
                    String orderTimeMillis = model.OrderTime.substring(model.OrderTime.indexOf("(") + 1, model.OrderTime.indexOf(")"));
                    scheduleItemViewModel.takeOffTime = DateUtils.formatDateTime(Long.parseLong(orderTimeMillis));
                } else {
                    scheduleItemViewModel.takeOffTime = DateUtils.formatDateTime(new Date().getTime());
                }
                if (model.OrderType == 2) {
                    items.add(scheduleItemViewModel);
                } else {
                    // The held item gets only the model and orderType, not the takeOffTime
                    // computed above.
                    pendingTaxiItem = new ScheduleItemViewModel();
                    pendingTaxiItem.taxiOrderNewModel = model;
                    pendingTaxiItem.orderType = 6;
                }
            }
            deliverItems(items, error);
        } else {
            deliverItems(null, null);
        }

    }

    /**
     * First 20 paid flight orders for user info read again from the cache at call time; with none
     * cached nothing is requested and nothing is reported. The response is cached under
     * OrderListPageResponse's class name, separate from the unpaid key.
     */
    private void loadPaidFlightOrders() {
        OrderListRequest2 request = new OrderListRequest2();
        UserInfoResponse userInfoResponse = ResponseCache.getInstance().loadUserInfo(context.getApplicationContext());
        if (userInfoResponse != null) {
            request.uid = userInfoResponse.uid;
            request.corpId = userInfoResponse.corpID;
            request.pageIndex = 1;
            request.pageSize = 20;
            request.isPaid = true;
            FlightApi.getOrderList(request).b(new rx.b.c<OrderListPageResponse>() {
                @Override
                public void call(OrderListPageResponse flightOrderListResponse) {
                    handlePaidResult(flightOrderListResponse);
                }

                void handlePaidResult(OrderListPageResponse flightOrderListResponse) {
                    ResponseCache.getInstance().put(flightOrderListResponse.getClass().getName(), flightOrderListResponse);
                    if (flightOrderListResponse.page == null || flightOrderListResponse.page.items.size() == 0) {
                        deliverItems(null, null);
                    } else {
                        buildFlightItems(flightOrderListResponse.page.items, null);
                    }
                }
            }, new rx.b.c<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handlePaidError(throwable);
                }

                void handlePaidError(Throwable error) {
                    // Falls back to that class-name cache entry, so the unpaid list cached under
                    // its fixed key is never used here.
                    OrderListPageResponse response = (OrderListPageResponse) ResponseCache.getInstance().get(OrderListPageResponse.class.getName());
                    if (response == null) {
                        deliverItems(null, error);
                    } else {
                        if (response.page == null || response.page.items.size() == 0) {
                            deliverItems(null, null);
                        } else {
                            buildFlightItems(response.page.items, error);
                        }
                    }
                }
            });
        }


    }

    // Updates the appointment time of the first parking item in the list.
    public void updateAppointmentTime(String time){
        // Only the first item with a resultModel is changed, and ":00" is appended, so "09:30"
        // becomes "09:30:00"; when takeCarAppointment is null the time goes to parkedAppointment
        // instead. The item's takeOffTime is not updated.
        for (int i = 0 ; i < scheduleItems.size() ; i++) {
            if (scheduleItems.get(i).resultModel != null){
                if (scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment == null){
                    scheduleItems.get(i).resultModel.orderDetail.parkedAppointment = time + ":00";
                }else {
                    scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment = time + ":00";
                }
                break;
            }
        }
    }
}
