/*
 * Gathers a signed-in user's orders from six sources into one list of ScheduleItemViewModel
 * entries: unpaid flights, taxis, flights, parking, trains and hotels. refresh resets the shared
 * counters and starts the six requests. Their success and error handlers turn the orders into
 * items and report to collectResults, which merges them under a lock and hands the list to
 * ScheduleCallback once six reports have arrived. A failed request falls back to the last response
 * kept in ResponseCache memory, so the round can still complete, flagged as a partial failure.
 * Both callbacks must be set before refresh, because collectResults calls them without a null
 * check.
 */
package com.veltatro.android.fragment;

import android.content.Context;

import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.epark.OrderResponse;
import com.veltatro.android.business.epark.ResultModel;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResponse2;
import com.veltatro.android.business.hotel.HotelOrderItem;
import com.veltatro.android.business.hotel.PagedItemsResponse;
import com.veltatro.android.business.hotel.TripOrdersRequest;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.business.train.GetTripOrdersRequest2;
import com.veltatro.android.business.train.TrainTripOrdersDTO;
import com.veltatro.android.business.train.TripOrdersResponse;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleOrdersLoader {

    private Context context;
    private int completedCount;//已经完成的加载请求数
    /**
     * Counts the reports in the current round that carried an error, whether or not cached items
     * came with them. Any nonzero value marks the round as a partial failure.
     */
    private int errorCount;
    /**
     * Counts the reports that carried an error and no items. When it reaches 6, the round ends
     * through the error callback instead of the result callback.
     */
    private int failedCount;
    /**
     * Read once in the constructor. While it is null, refresh starts nothing.
     */
    public com.syvovio.android.business.account.UserInfoResponse userInfo;
    public rx.subjects.PublishSubject<ArrayList<ScheduleItemViewModel>> scheduleSubject;
    ArrayList<ScheduleItemViewModel> scheduleItems;
    private Throwable lastError;
    ErrorCallback errorCallback;
    ScheduleCallback resultCallback;
    private String taxiOrderId = "";//状态为43的专车订单id
    /**
     * Holds the last taxi order whose OrderType isn't 2. It is kept out of the list until the
     * round completes, and refresh clears it.
     */
    private ScheduleItemViewModel pendingTaxiItem;
    private boolean partialFailure = false;
    /**
     * Holds the last parking ResultModel received, from the network or, after a failure, from the
     * cache.
     */
    public ResultModel parkingResult;

    public ScheduleOrdersLoader(Context context) {
        this.context = context;
        scheduleSubject = rx.subjects.PublishSubject.create();
        scheduleItems = new ArrayList<>();
        userInfo = com.veltatro.android.account.ResponseCache.getInstance().getUserInfo(context);
        completedCount = 0;
    }

    /**
     * The list and counters are cleared before the requests start; otherwise the previous round's
     * items and counts would mix with the new ones. The requests are only started here, and
     * results arrive later through the callbacks.
     */
    public void refresh() {
        if (userInfo != null)
        {
            scheduleItems.clear();
            partialFailure = false;
            lastError = null;
            pendingTaxiItem = null;
            completedCount = 0;
            errorCount = 0;
            failedCount = 0;
            loadFlightNotPayOrders();
            loadTaxiOrders();
            loadFlightOrders();
            // Index -1 makes the parking result join this round through collectResults instead of
            // replacing an existing entry.
            loadParkingOrders(-1);
            loadTrainOrders();
            loadHotelOrders();
        }
    }

    /**
     * Turns flight orders into schedule items tagged orderType 3 and reports them, together with
     * e, in one collectResults call. The call happens even when the loop skips all orders, so the
     * round still counts this source.
     */
    private void addFlightOrders(ArrayList<FlightOrderModel> orders, Throwable e) {
        ArrayList<ScheduleItemViewModel> items = new ArrayList<ScheduleItemViewModel>();
        for (FlightOrderModel item : orders)
        {
            CityHistoryStore store = new CityHistoryStore(context);
            // An order whose status text is 待支付 is dropped when CityHistoryStore holds a paid
            // record for its id under type 1.
            boolean has = store.hasPaidOrderRecord(item.id, 1);
            if (item.statusStr.equals("待支付") && has)
            {
                continue;
            }
            // Only the first flight segment supplies the times, airports and airline.
            OrderFlightModel flightModel = item.flights.get(0);

            if (item.statusStr.equals("待支付") )
            {
                if (flightModel.adtk != null) {
                    // The deadline is the number inside the parentheses of adtk, taken as
                    // milliseconds, and countDown is its distance from now. For example, a
                    // deadline 90000 ms after the current time gives a countDown of 90000 and the
                    // order stays. A deadline already past gives zero or less and drops the order.
                    // 待支付 orders without adtk are dropped as well.
                    String deadline = flightModel.adtk.substring(flightModel.adtk.indexOf("(") + 1, flightModel.adtk.indexOf(")"));
                    item.countDown = Long.parseLong(deadline) - System.currentTimeMillis();
                    if (item.countDown <= 0) {
                        continue;
                    }
                }
                else continue;

            }
            item.duration = formatDuration(flightModel.dateTakeOffTime, flightModel.dateArrivalTime);
            item.airLineName = flightModel.airLineName;
            item.dAirPortName = flightModel.dPortName;
            item.aAirPortName = flightModel.aPortName;
            // The takeoff and arrival strings are split on spaces, and the first two parts become
            // the date and the time. Each string must therefore contain a space, or reading index
            // 1 fails.
            String[] tempTakeOffHours = flightModel.takeOffTime.split(" ");

            item.takeOffDate = tempTakeOffHours[0];
            item.takeOffTime = tempTakeOffHours[1];

            String[] temp = flightModel.arriveTime.split(" ");
            item.arriveDate = temp[0];
            item.arriveTime = temp[1];
            ScheduleItemViewModel scheduleItem = new ScheduleItemViewModel();
            scheduleItem.flightOrderModel = item;
            scheduleItem.orderType = 3;
            scheduleItem.takeOffTime = item.takeOffDate + " " + item.takeOffTime;
            items.add(scheduleItem);
        }
        collectResults(items, e);
    }

    /**
     * Both arguments carry a millisecond timestamp between parentheses, and the duration is their
     * difference in whole minutes. For a takeoff of (1000000) and an arrival of (8200000), the
     * difference is 7200000 ms, so 120 minutes go to DateUtils.formatMinutes.
     */
    private String formatDuration(String takeoffTime, String arrivalTime){
        String takeOffTime = takeoffTime.substring(takeoffTime.indexOf("(") + 1, takeoffTime.indexOf(")"));
        String landOffTime = arrivalTime.substring(arrivalTime.indexOf("(") + 1, arrivalTime.indexOf(")"));
        long duration = Long.parseLong(landOffTime) - Long.parseLong(takeOffTime);
        return DateUtils.formatMinutes((int) duration / 60000);
    }

    /**
     * Requests the first 50 train trip orders. A success reports the items and then caches the
     * response under its class name. A failure reports the cached items, if any, together with the
     * error, or only the error when nothing is cached.
     */
    private void loadTrainOrders() {
        GetTripOrdersRequest2 request = new GetTripOrdersRequest2();
        request.page = 1;
        request.pageSize = 50;
        TrainApi.getTripOrders(request)
                .subscribe(new rx.functions.Action1<TripOrdersResponse>() {
                    @Override
                    public void call(TripOrdersResponse tripOrdersResponse) {
                        onTrainOrdersLoaded(tripOrdersResponse);
                    }

                    public void onTrainOrdersLoaded(TripOrdersResponse tripOrders){
                        addTrainOrders(tripOrders.items, null);
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory(tripOrders.getClass().getName(), tripOrders);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onTrainOrdersError((Throwable) o);
                    }
                    public void onTrainOrdersError(Throwable throwable) {
                        TripOrdersResponse response = (TripOrdersResponse) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory(TripOrdersResponse.class.getName());
                        if (response == null)
                        {
                            collectResults(null, throwable);
                        }
                        else
                        {
                            addTrainOrders(response.items, throwable);
                        }
                    }
                });
    }

    /**
     * Builds orderType 5 items from the train orders and reports them in one collectResults call.
     * 待支付 orders with a paid record under type 3 are skipped.
     */
    private void addTrainOrders(List<TrainTripOrdersDTO> tripOrders, Throwable e) {
        ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
        CityHistoryStore store = new CityHistoryStore(context);
        for (TrainTripOrdersDTO tripOrder : tripOrders)
        {
            boolean has = store.hasPaidOrderRecord(tripOrder.id, 3);
            if (tripOrder.statusStr.equals("待支付") && has)
            {
                continue;
            }
            else
            {
                ScheduleItemViewModel item = new ScheduleItemViewModel();
                item.orderType = 5;
                TrainOrderItemModel2 trainOrderItemModel = new TrainOrderItemModel2();
                trainOrderItemModel.id = tripOrder.id;
                trainOrderItemModel.trainType = tripOrder.trainType;
                trainOrderItemModel.trainNumber = tripOrder.trainNumber;
                trainOrderItemModel.fromStation = tripOrder.fromStation;
                trainOrderItemModel.departTime = tripOrder.departTime;
                trainOrderItemModel.duration = trainDuration(tripOrder);
                trainOrderItemModel.toStation = tripOrder.toStation;
                trainOrderItemModel.arriveTime = tripOrder.arriveTime;
                trainOrderItemModel.passengers = tripOrder.passengers;
                trainOrderItemModel.statusStr = tripOrder.statusStr;
                // The item's takeOffTime is the whole departure date string, while the model keeps
                // the separate departure time.
                item.takeOffTime = tripOrder.departDateStr;
                item.travelTrainOrderItemModel = trainOrderItemModel;
                items.add(item);
            }

        }
        collectResults(items, e);
    }

    /**
     * Joins the first ten characters of each date string with its time and ":00" seconds, parses
     * both as date4j DateTime values and returns the gap in minutes. For a departure at 08:30 and
     * an arrival at 11:45 on the same day, the gap is 11700000 ms, or 195 minutes.
     */
    private String trainDuration(TrainTripOrdersDTO tripOrder) {
        String startString = tripOrder.departDateStr.substring(0, 10) + " " + tripOrder.departTime + ":00";
        DateTime start = new DateTime(startString);
        String endString = tripOrder.arriveDateStr.substring(0, 10) + " " + tripOrder.arriveTime + ":00";
        DateTime end = new DateTime(endString);
        long duration = DateUtils.toMillis(end) - DateUtils.toMillis(start);
        return DateUtils.formatMinutes((int) duration / 60000);
    }

    /**
     * Requests the first 50 hotel trip orders and reports them as orderType 4 items. Orders with
     * status 6 that have a paid record for their serialId under type 2 are skipped. The error
     * handler applies the same filter to the cached response and passes the error along, or
     * reports only the error when nothing is cached.
     */
    private void loadHotelOrders() {
        TripOrdersRequest request = new TripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        HotelRequests.fetchTripOrders(request)
                .subscribe(new rx.functions.Action1<PagedItemsResponse>() {
                    @Override
                    public void call(PagedItemsResponse pagedItemsResponse) {
                        onHotelOrdersLoaded(pagedItemsResponse);
                    }
                    public void onHotelOrdersLoaded(PagedItemsResponse response) {
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                        CityHistoryStore store = new CityHistoryStore(context);
                        ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
                        for (HotelOrderItem item : response.items) {
                            if (item.status == 6 && store.hasPaidOrderRecord(item.serialId, 2))
                                continue;
                            ScheduleItemViewModel scheduleItem = new ScheduleItemViewModel();
                            scheduleItem.orderType = 4;
                            scheduleItem.travelHotelItemModel = item;
                            scheduleItem.takeOffTime = item.comeDateStr;
                            items.add(scheduleItem);
                        }
                        collectResults(items, null);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onHotelOrdersError((Throwable) o);
                    }
                    public void onHotelOrdersError(Throwable throwable) {
                        PagedItemsResponse response = (PagedItemsResponse) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory(PagedItemsResponse.class.getName());
                        if (response == null){
                            collectResults(null, throwable);
                        }else {
                            CityHistoryStore store = new CityHistoryStore(context);
                            ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
                            for (HotelOrderItem item : response.items){
                                if (item.status == 6 && store.hasPaidOrderRecord(item.serialId, 2))
                                    continue;
                                ScheduleItemViewModel scheduleItemViewModel1 = new ScheduleItemViewModel();
                                scheduleItemViewModel1.orderType = 4;
                                scheduleItemViewModel1.travelHotelItemModel = item;
                                scheduleItemViewModel1.takeOffTime = item.comeDateStr;
                                items.add(scheduleItemViewModel1);
                            }
                            collectResults(items, throwable);
                        }
                    }

                });
    }

    /**
     * Merges one loader's report into the round. A report counts as an error when e is set, and
     * also as a failure when items is null as well. Example: five reports without errors are
     * already in, and a sixth comes from the cache after a failed request. Then errorCount is 1,
     * partialFailure is true, and the result callback receives the merged list with that flag set.
     */
    private void collectResults(ArrayList<ScheduleItemViewModel> items, Throwable e) {
        // Locking on the list keeps the counter updates and list additions of reports that arrive
        // concurrently from interleaving.
        synchronized (scheduleItems) {
            if (e != null) {
                errorCount++;
                if (items == null)
                    failedCount++;
            }

            // Six failures with no cached items in one round means every source failed, so only
            // the error callback fires and no result is delivered; the counters reset for the next
            // round. Errors from cached fallbacks still count towards partialFailure.
            if (failedCount == 6) {
                //出现异常
                errorCallback.onError(e);
                errorCount = 0;
                failedCount = 0;
            } else {
                if (errorCount > 0)
                    partialFailure = true;
                else
                    partialFailure = false;
                // A report with no items and no error, such as an empty order list, still counts
                // toward completion.
                completedCount += 1;
                if (items  != null) {
                    scheduleItems.addAll(items);
                }
                if (completedCount == 6) {
                    // The held-back taxi order goes to the head of the list unless its OrderStatus
                    // is 43. In that case only its OrderId is passed on as taxiId.
                    if (pendingTaxiItem != null ){
                        if (pendingTaxiItem.taxiOrderNewModel.OrderStatus != 43)
                            scheduleItems.add(0, pendingTaxiItem);
                        else
                            taxiOrderId = pendingTaxiItem.taxiOrderNewModel.OrderId;
                    }

                    resultCallback.onResult(scheduleItems, partialFailure, taxiOrderId);
                    // The counters reset after delivery so the next round starts from zero. The
                    // callback receives scheduleItems itself, which only refresh clears.
                    completedCount = 0;
                    errorCount = 0;
                    failedCount = 0;
                    partialFailure = false;
                    taxiOrderId = "";
                }
            }
        }
    }

    public void setResultCallback(ScheduleCallback callback) {
        resultCallback = callback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 加载未支付的机票订单，结果缓存在 getFlightNotPayOrders 下。
     */
    private void loadFlightNotPayOrders() {
        // Asks for the first 10 orders with status "1" and notTravel false. loadFlightOrders
        // instead sets notTravel true and asks for 20.
        OrderListRequest2 flightNotPayOrderRequest = new OrderListRequest2();
        flightNotPayOrderRequest.uid = userInfo.uid;
        flightNotPayOrderRequest.corpId = userInfo.corpID;
        flightNotPayOrderRequest.pageNumber = 1;
        flightNotPayOrderRequest.pageSize = 10;
        flightNotPayOrderRequest.status = "1";
        flightNotPayOrderRequest.notTravel = false;
        com.veltatro.android.flight.api.FlightApi.requestOrderList12(flightNotPayOrderRequest)
                .subscribe(new rx.functions.Action1<OrderListResponse2>() {
                    @Override
                    public void call(final OrderListResponse2 o) {
                        onFlightNotPayOrdersLoaded(o);
                    }
                    public void onFlightNotPayOrdersLoaded(final OrderListResponse2 response) {
                        // A fixed key is used because loadFlightOrders caches the same response
                        // class under its class name. Separate keys keep the two lists from
                        // overwriting each other.
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory("getFlightNotPayOrders", response);
                        // A missing or empty list is reported as no items and no error.
                        if (response.orderLists != null && response.orderLists.items.size() != 0) {
                            addFlightOrders(response.orderLists.items, null);
                        }else {
                            collectResults(null, null);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onFlightNotPayOrdersError((Throwable) o);
                    }
                    public void onFlightNotPayOrdersError(Throwable throwable) {
                        OrderListResponse2 orderListResponse2 = (OrderListResponse2) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory("getFlightNotPayOrders");
                        if (orderListResponse2 == null) {
                            collectResults(null, throwable);
                        }else {
                            if (orderListResponse2.orderLists != null && orderListResponse2.orderLists.items.size() != 0) {
                                addFlightOrders(orderListResponse2.orderLists.items, throwable);
                            }else {
                                collectResults(null, null);
                            }
                        }

                    }
                });
    }

    /**
     * Fetches the parking order detail with a new OrderRequest. With index -1 the result joins the
     * current round. Any other index replaces the entry at that position in scheduleItems without
     * reporting to collectResults.
     */
    public void loadParkingOrders(final int index) {
        com.veltatro.android.business.epark.OrderRequest request = new com.veltatro.android.business.epark.OrderRequest();
        com.veltatro.android.epark.api.ParkApi.findOrderDetail(request)
                .subscribe(new rx.functions.Action1<OrderResponse>() {
                    @Override
                    public void call(OrderResponse response) {
                        onParkingOrdersLoaded(response);
                    }
                    public void onParkingOrdersLoaded(OrderResponse response) {
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                        addParkingOrder(response.result, index ,null);
                        // parkingResult is set after addParkingOrder returns, so callbacks fired
                        // during that call still see the previous value.
                        parkingResult = response.result;
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onParkingOrdersError((Throwable) o);
                    }
                    public void onParkingOrdersError(Throwable throwable) {
                        OrderResponse response =
                                (OrderResponse) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory(OrderResponse.class.getName());
                        if (response == null) {
                            collectResults(null, throwable);
                        }else {
                            addParkingOrder(response.result, index ,throwable);
                            parkingResult = response.result;
                        }

                    }
                });

    }

    /**
     * A null result is reported as no items and no error, so the round still advances.
     */
    private void addParkingOrder(ResultModel result, int index , Throwable throwable){
        if (result != null && !"".equals(result)) {
            ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
            ScheduleItemViewModel item = new ScheduleItemViewModel();
            item.resultModel = result;
            item.orderType = 7;
            // 状态 12、120、13、14、15 使用停车预约时间，其余使用取车预约时间
            if (result.orderDetail.statusCode == 12 || result.orderDetail.statusCode == 120 || result.orderDetail.statusCode == 13
                    || result.orderDetail.statusCode == 14 || result.orderDetail.statusCode == 15) {
                item.takeOffTime = result.orderDetail.parkedAppointment;
            } else {
                item.takeOffTime = result.orderDetail.takeCarAppointment;
            }
            if (index != -1) {
                // index must be a valid position in the current list for set to succeed.
                scheduleItems.set(index, item);
            }else {
                items.add(item);
                collectResults(items, throwable);
            }
        }
        else collectResults(null, null);
    }

    /**
     * Reads the user info from ResponseCache again and stops when it is null. The signature base
     * string joins apiSuffix with the request parameters and the user's mobile number. Its bytes
     * are Base64-encoded, and the result is passed through ParamEncoder.
     */
    public void loadTaxiOrders(){
        UserInfoResponse response = com.veltatro.android.account.ResponseCache.getInstance().getUserInfo(context.getApplicationContext());
        if (response == null)
            return;
        String sig_base_string = ApiUrlConfig.getInstance().apiSuffix
                + "&appkey=YOUR_APP_KEY&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone="
                + response.mobile;
        com.veltatro.android.business.taxi.OrderListRequest2 request = new com.veltatro.android.business.taxi.OrderListRequest2();
        // These request values match the ones written into the signature string.
        request.tpCustomerPhone = response.mobile;
        request.orderPayStatus = 2;
        request.pageIndex = 1;
        request.pageSize = 50;
        request.sig = ParamEncoder.encode(Base64Encoder.encode(sig_base_string.getBytes()).getBytes());
        TaxiApi.getNewOrderList(request)
                .subscribe(new rx.functions.Action1<OrderListNewResponse>() {
                    @Override
                    public void call(OrderListNewResponse response) {
                        onTaxiOrdersLoaded(response);
                    }

                    public void onTaxiOrdersLoaded(OrderListNewResponse response) {
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                        addTaxiOrders(response, null);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onTaxiOrdersError((Throwable) o);
                    }

                    public void onTaxiOrdersError(Throwable throwable) {
                        OrderListNewResponse response = (OrderListNewResponse) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory(OrderListNewResponse.class.getName());
                        if (response == null){
                            collectResults(null, throwable);
                        }else {
                            addTaxiOrders(response, throwable);
                        }
                    }
                });
    }

    /**
     * Turns the zcOrderList items into orderType 6 items. Orders with OrderType 2 are reported
     * with the others. Any other order is held in pendingTaxiItem, and when several such orders
     * arrive, only the last one is kept.
     */
    private void addTaxiOrders(OrderListNewResponse response, Throwable e){
        // A missing or empty list is reported as no items and no error.
        if (response.zcOrderList.items == null || response.zcOrderList.items.size() == 0) {
            collectResults(null, null);
        }else {
            ArrayList<ScheduleItemViewModel> models = new ArrayList<>();
            for (TaxiOrderNewModel model : response.zcOrderList.items){
                ScheduleItemViewModel item = new ScheduleItemViewModel();
                item.taxiOrderNewModel = model;
                item.orderType = 6;
                if (model.OrderTime != null) {
                    // OrderTime carries milliseconds between parentheses, which DateUtils formats.
                    // Without OrderTime, the current time is used.
                    item.takeOffTime = DateUtils.formatDateTime(Long.parseLong(model.OrderTime.substring(model.OrderTime.indexOf("(") + 1, model.OrderTime.indexOf(")"))));
                }
                else
                    item.takeOffTime = DateUtils.formatDateTime(new Date().getTime());
                if (model.OrderType == 2)
                    models.add(item);
                else {
                    pendingTaxiItem = new ScheduleItemViewModel();
                    pendingTaxiItem.taxiOrderNewModel = model;
                    pendingTaxiItem.orderType = 6;
                }
            }


            collectResults(models, e);
        }
    }

    /**
     * Requests the first 20 flight orders with notTravel true and caches them under the
     * OrderListResponse2 class name. It returns without any request when no user info is cached.
     */
    private void loadFlightOrders() {
        final OrderListRequest2 flightOrderRequest = new OrderListRequest2();
        UserInfoResponse response = com.veltatro.android.account.ResponseCache.getInstance().getUserInfo(context.getApplicationContext());
        if (response == null) return;
        flightOrderRequest.uid = response.uid;
        flightOrderRequest.corpId = response.corpID;
        flightOrderRequest.pageNumber = 1;
        flightOrderRequest.pageSize = 20;
        flightOrderRequest.notTravel = true;
        com.veltatro.android.flight.api.FlightApi.requestOrderList12(flightOrderRequest)
                .subscribe(new rx.functions.Action1<OrderListResponse2>() {
                    @Override
                    public void call(final OrderListResponse2 response) {
                        onFlightOrdersLoaded(response);
                    }
                    public void onFlightOrdersLoaded(final OrderListResponse2 response) {
                        com.veltatro.android.account.ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                        if(response.orderLists != null && response.orderLists.items.size() != 0){
                            addFlightOrders(response.orderLists.items, null);
                        }
                        else {
                            collectResults(null, null);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onFlightOrdersError((Throwable) o);
                    }
                    public void onFlightOrdersError(final Throwable throwable) {
                        OrderListResponse2 orderListResponse2 = (OrderListResponse2) com.veltatro.android.account.ResponseCache.getInstance().getFromMemory(OrderListResponse2.class.getName());
                        if (orderListResponse2 == null) {
                            collectResults(null, throwable);
                        }
                        else {
                            if (orderListResponse2.orderLists != null && orderListResponse2.orderLists.items.size() != 0){
                                addFlightOrders(orderListResponse2.orderLists.items, throwable);
                            }
                            else {
                                collectResults(null, null);
                            }
                        }
                    }
                });
    }

    /**
     * Updates the first item in scheduleItems that has a resultModel with a new appointment given
     * to the minute, adding ":00" seconds. The take-car time is updated when present; when it is
     * null, the parked time is updated instead. Nothing changes when no such item exists.
     */
    public void updateAppointmentTime(String takeCarAppointment) {
        int j = 0;
        for (; j < scheduleItems.size(); j++) {
            if (scheduleItems.get(j).resultModel != null) {
                if (scheduleItems.get(j).resultModel.orderDetail.takeCarAppointment == null) {
                    scheduleItems.get(j).resultModel.orderDetail.parkedAppointment = takeCarAppointment + ":00";
                } else {
                    scheduleItems.get(j).resultModel.orderDetail.takeCarAppointment = takeCarAppointment + ":00";
                }
                break;
            }
        }
    }

    public static interface ErrorCallback{
        void onError(Throwable e);
    }

    /**
     * onResult receives the merged list, whether any source reported an error, and the OrderId of
     * a status-43 taxi order or an empty string.
     */
    public static interface ScheduleCallback{
        void onResult(ArrayList<ScheduleItemViewModel> viewModels, boolean partialFailure, String taxiId);
    }
}
