/*
 * Builds one merged schedule list from six order sources: flights awaiting payment, taxi, upcoming
 * flights, parking, train and hotel. Each source is requested asynchronously and turns its orders
 * into ScheduleItemViewModel entries tagged with an orderType number. Each report goes to
 * onItemsCollected, which counts reports under a lock on the shared scheduleItems list and hands
 * the list to the ResultCallback on the sixth. When a request fails, its source falls back to the
 * last good response kept in ResponseCache memory and reports with the error attached. When six
 * reports carry errors, the ErrorCallback gets the last error instead. Both callbacks must be set
 * before refresh, since they are called without null checks.
 */
package com.syvovio.android.fragment;

import android.content.Context;

import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.epark.FindOrderDetailRequest;
import com.syvovio.android.business.epark.FindOrderDetailResponse;
import com.syvovio.android.business.epark.ResultModel;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderListResponse;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.syvovio.android.business.hotel.TravelHotelItemModel;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.business.train.GetTripOrdersRequest;
import com.syvovio.android.business.train.GetTripOrdersResponse;
import com.syvovio.android.business.train.TrainTripOrdersDTO;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleOrderLoader {
    private Context context;
    ResultCallback listener;
    ErrorCallback errorCallback;
    /**
     * The shared accumulator, which is also the lock for onItemsCollected. onResult receives this
     * same instance, and refresh clears it, so the delivered list is emptied by the next round.
     */
    ArrayList<ScheduleItemViewModel> scheduleItems;
    public rx.g.c<ArrayList<ScheduleItemViewModel>> scheduleSubject;
    /**
     * Counts reports in the current round. A round finishes at six, after which it returns to
     * zero.
     */
    private int completedCount;
    private int errorCount;
    public UserInfoResponse userInfo;
    /**
     * Filled only when the held-back taxi order has status 43. It is passed to onResult and then
     * reset to "".
     */
    private String selectedOrderId = "";
    /**
     * Holds the last taxi order whose OrderType is not 2. It stays out of the list until all six
     * reports are in.
     */
    private ScheduleItemViewModel pendingTaxiItem;
    public ResultModel resultModel;
    private boolean partialFailure = false;
    private Throwable lastError;

    /**
     * User info is read once here, and refresh does nothing if it was missing. loadTaxiOrders and
     * loadUpcomingFlightOrders read it again on each call.
     */
    public ScheduleOrderLoader(Context context) {
        this.context = context;
        scheduleSubject = rx.g.c.H();
        scheduleItems = new ArrayList<>();
        userInfo = ResponseCache.getInstance().loadUserInfo(context);
        completedCount = 0;
    }

    public void refresh() {
        if (userInfo == null) {
            return;
        }
        // Resetting before the requests start matters: leftover items or counts from an unfinished
        // round would be merged into this one, or would make the sixth report arrive early.
        // Replies may come in any order, so the merge depends on the counter, not on sequence.
        scheduleItems.clear();
        partialFailure=false;
        lastError = null;
        pendingTaxiItem = null;
        completedCount = 0;
        errorCount = 0;
        loadFlightNotPayOrders();
        loadTaxiOrders();
        loadUpcomingFlightOrders();
        loadParkingOrder(-1);
        loadTrainOrders();
        loadHotelOrders();
    }

    /**
     * Both flight loaders share this conversion. An awaiting-payment order ("待支付") is dropped if
     * CityHistoryStore marks it under kind 1, or if its payment deadline has passed.
     */
    private void handleFlightOrders(ArrayList<FlightOrderModel> items, Throwable e) {
        ArrayList<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
        for (FlightOrderModel item : items) {
            CityHistoryStore cityHistoryStore = new CityHistoryStore(context);
            boolean isHide = cityHistoryStore.hasOrder(item.id, 1);
            if (item.statusStr.equals("待支付") && isHide) {
                continue;
            }
            // Only the first leg supplies display fields, so flights must be non-empty or get(0)
            // throws.
            OrderFlightModel firstLine = item.flights.get(0);
            if (item.statusStr.equals("待支付")) {
                if (firstLine.adtk == null) {
                    continue;
                }
                // adtk carries a millisecond timestamp in parentheses. If that value is 600000
                // above the current time, countDown is 600000 and the order stays; zero or below
                // drops it.
                item.countDown = Long.parseLong(firstLine.adtk.substring(firstLine.adtk.indexOf("(") + 1, firstLine.adtk.indexOf(")")))
                        - System.currentTimeMillis();
                if (item.countDown <= 0) continue;
            }
            item.duration = formatDuration(firstLine.dateTakeOffTime, firstLine.dateArrivalTime);
            item.airLineName = firstLine.airLineName;
            item.dAirPortName = firstLine.dPortName;
            item.aAirPortName = firstLine.aPortName;
            // Both time fields must hold a date and a time separated by a space. Without a space,
            // index 1 throws.
            String[] takeOffTime = firstLine.takeOffTime.split(" ");
            item.takeOffDate = takeOffTime[0];
            item.takeOffTime = takeOffTime[1];
            String[] arriveTime = firstLine.arriveTime.split(" ");
            item.arriveDate = arriveTime[0];
            item.arriveTime = arriveTime[1];
            ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
            itemViewModel.flightOrderModel = item;
            itemViewModel.orderType = 3;
            itemViewModel.takeOffTime = item.takeOffDate + " " + item.takeOffTime;
            scheduleItems.add(itemViewModel);
        }
        // The report is made even when every order was skipped, so this source still counts toward
        // the six.
        onItemsCollected(scheduleItems, e);
    }

    // 时间字段形如 "...(毫秒数)..."，取括号内的时间戳计算历时
    private String formatDuration(String takeOffTime, String arriveTime) {
        long start = Long.parseLong(takeOffTime.substring(takeOffTime.indexOf("(") + 1, takeOffTime.indexOf(")")));
        long end = Long.parseLong(arriveTime.substring(arriveTime.indexOf("(") + 1, arriveTime.indexOf(")")));
        // The cast to int happens before dividing, so the gap must fit in an int, under about 24.8
        // days. A gap of 9000000 ms gives 150 minutes.
        return DateUtils.formatMinutes((int) (end - start) / 60000);
    }

    private void loadTrainOrders() {

        GetTripOrdersRequest request = new GetTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        // The first callback converts a fresh response and then caches it. The second handles a
        // Throwable by falling back to the cache.
        TrainOrderApi.getTripOrders(request).b(new rx.b.c<GetTripOrdersResponse>() {
            @Override
            public void call(GetTripOrdersResponse getTripOrdersResponse) {
                handleTrainOrders(getTripOrdersResponse.items, null);
                ResponseCache.getInstance().putToMemory(getTripOrdersResponse.getClass().getName(), getTripOrdersResponse);
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The cached copy is looked up by class name. Passing the throwable along makes
                // the report count as an error while its stale items are still merged.
                GetTripOrdersResponse response=(GetTripOrdersResponse)ResponseCache.getInstance().getFromMemory(GetTripOrdersResponse.class.getName());
                if (response==null){
                    onItemsCollected(null, throwable);
                }
                else handleTrainOrders(response.items, throwable);
            }
        });
    }

    private void handleTrainOrders(List<TrainTripOrdersDTO> trainData, Throwable e) {
        ArrayList<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
        CityHistoryStore cityHistoryStore = new CityHistoryStore(context);
        // Awaiting-payment train orders marked in CityHistoryStore under kind 3 are skipped. The
        // rest become orderType 5 entries sorted by departDateStr.
        for (TrainTripOrdersDTO order : trainData) {
            boolean isHide = cityHistoryStore.hasOrder(order.id, 3);
            if (order.statusStr.equals("待支付") && isHide) {
                continue;
            }
            ScheduleItemViewModel orderViewModel = new ScheduleItemViewModel();
            orderViewModel.orderType = 5;
            TravelTrainOrderItemModel train = new TravelTrainOrderItemModel();
            //订单流水编号
            train.orderId = order.id;
            //车次类型
            train.trainType = order.trainType;
            //车次
            train.trainNumber = order.trainNumber;
            //出发站
            train.fromStation = order.fromStation;
            //出发时间
            train.departTime = order.departTime;
            //历时
            train.duration = formatTrainDuration(order);
            //到达站
            train.toStation = order.toStation;
            //到达时间
            train.arriveTime = order.arriveTime;
            train.passengers = order.passengers;


            //订单状态描述
            train.statusStr = order.statusStr;

            orderViewModel.takeOffTime = order.departDateStr;
            orderViewModel.travelTrainOrderItemModel = train;
            scheduleItems.add(orderViewModel);
        }
        onItemsCollected(scheduleItems, e);
    }

    private String formatTrainDuration(TrainTripOrdersDTO order) {
        // The date comes from the first ten characters of departDateStr and the time from
        // departTime in hours and minutes, with seconds added. Using arriveDateStr for the end
        // covers overnight trips: 08:30 to 11:45 on the same day gives 195 minutes.
        DateTime start = new DateTime(order.departDateStr.substring(0, 10) + " " + order.departTime + ":00");
        DateTime end = new DateTime(order.arriveDateStr.substring(0, 10) + " " + order.arriveTime + ":00");
        return DateUtils.formatMinutes((int) (DateUtils.toMillis(end) - DateUtils.toMillis(start)) / 60000);
    }

    private void loadHotelOrders() {

        GetHotelTripOrdersRequest request = new GetHotelTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        HotelApi.getHotelTripOrders(request).b(new rx.b.c<GetHotelTripOrdersResponse>() {
            @Override
            public void call(GetHotelTripOrdersResponse response) {
                // Unlike the train loader, this one caches the response before converting it.
                ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                CityHistoryStore cityHistoryStore = new CityHistoryStore(context);
                ArrayList<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
                for (TravelHotelItemModel order : response.items) {
                    // Hotel orders with status 6 that CityHistoryStore marks under kind 2 are
                    // skipped. The others become orderType 4 entries keyed by comeDateStr.
                    if (order.status == 6 && cityHistoryStore.hasOrder(order.serialId, 2)) {
                        continue;
                    }
                    ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
                    itemViewModel.orderType = 4;
                    itemViewModel.travelHotelItemModel = order;
                    itemViewModel.takeOffTime = order.comeDateStr;
                    scheduleItems.add(itemViewModel);
                }
                onItemsCollected(scheduleItems, null);
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GetHotelTripOrdersResponse response=(GetHotelTripOrdersResponse)ResponseCache.getInstance().getFromMemory(GetHotelTripOrdersResponse.class.getName());
                if (response==null){
                    onItemsCollected(null, throwable);
                }
                else {
                    // Repeats the success conversion on the cached response, but reports the
                    // throwable so the error is counted.
                    CityHistoryStore cityHistoryStore = new CityHistoryStore(context);
                    ArrayList<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
                    for (TravelHotelItemModel order : response.items) {
                        if (order.status == 6 && cityHistoryStore.hasOrder(order.serialId, 2)) {
                            continue;
                        }
                        ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
                        itemViewModel.orderType = 4;
                        itemViewModel.travelHotelItemModel = order;
                        itemViewModel.takeOffTime = order.comeDateStr;
                        scheduleItems.add(itemViewModel);
                    }
                    onItemsCollected(scheduleItems, throwable);

                }

            }
        });
    }

    // 六个订单来源各回调一次，全部返回后再汇总回调
    private void onItemsCollected(ArrayList<ScheduleItemViewModel> items, Throwable e) {
        // Holding the lock keeps counter updates, list appends and the final hand-off from
        // interleaving between callbacks.
        synchronized (scheduleItems) {

            if(e!=null){
                errorCount++;
            }
            // If all six sources fail with no cache, the fifth report leaves errorCount at 5 and
            // completedCount at 5. The sixth triggers onError and returns before completedCount
            // moves, so onResult is not called for that round.
            if(errorCount==6){
                errorCallback.onError(e);
                errorCount=0;
                return;
            }
            else if(errorCount>0 && errorCount<6){
                partialFailure=true;
            }
            else{
                partialFailure=false;
            }
            completedCount++;
            if (items != null) {
                scheduleItems.addAll(items);
            }
            if (completedCount == 6) {
                // A held-back taxi order is placed at the front of the list unless its status is
                // 43. In that case only its OrderId is passed on, and it is left out of the list.
                if (pendingTaxiItem != null) {
                    if (pendingTaxiItem.taxiOrderNewModel.OrderStatus != 43) {
                        scheduleItems.add(0, pendingTaxiItem);
                    } else {
                        selectedOrderId = pendingTaxiItem.taxiOrderNewModel.OrderId;
                    }
                }
                // The listener runs while the lock is held and receives the shared list itself.
                listener.onResult(scheduleItems,partialFailure, selectedOrderId);
                //重置计数与状态
                completedCount = 0;
                errorCount = 0;
                partialFailure = false;
                selectedOrderId = "";
            }
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 待支付的机票订单
     */
    private void loadFlightNotPayOrders() {

        // Requests page 1 with 10 orders at status "1" and isNotTravel false.
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 10;
        request.status = "1";
        request.isNotTravel = false;
        FlightApi.getFlightOrderList(request).b(new rx.b.c<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                // A fixed key is used instead of the class name, because the upcoming-flight
                // loader caches the same response type under the class name. Without it, the two
                // would overwrite each other.
                ResponseCache.getInstance().putToMemory("getFlightNotPayOrders", response);
                if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    onItemsCollected(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, null);
                }
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GetFlightOrderListResponse response = (GetFlightOrderListResponse) ResponseCache.getInstance().getFromMemory("getFlightNotPayOrders");
                if(response==null){
                    onItemsCollected(null, throwable);
                }
                else if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    // A cached empty result reports without the throwable, so a failed request
                    // whose cache is empty does not count as an error.
                    onItemsCollected(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, throwable);
                }
            }
        });
    }

    /**
     * With -1, the result is appended through onItemsCollected as part of a round. Any other index
     * replaces the list entry at that position in place and does not report, so it does not count
     * toward a round.
     */
    public void loadParkingOrder(final int index) {

        OrderApi.findOrderDetail(new FindOrderDetailRequest()).b(new rx.b.c<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                handleParkingResult(response.resultmodel, index, null);
                resultModel = response.resultmodel;
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FindOrderDetailResponse response = (FindOrderDetailResponse) ResponseCache.getInstance().getFromMemory(FindOrderDetailResponse.class.getName());
                if(response==null){
                    onItemsCollected(null,throwable);
                }
                else {
                    handleParkingResult(response.resultmodel, index, throwable);
                    resultModel = response.resultmodel;
                }
            }
        });
    }

    private void handleParkingResult(ResultModel result, int index, Throwable e) {
        // A null result reports an empty slot and drops e, so that report never counts as an
        // error.
        if (result == null || "".equals(result)) {
            onItemsCollected(null, null);
        } else {
            ArrayList<ScheduleItemViewModel> scheduleItems = new ArrayList<>();
            ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
            itemViewModel.resultModel = result;
            itemViewModel.orderType = 7;

            // Statuses 12, 120, 13, 14 and 15 sort by parkedAppointment; every other status sorts
            // by takeCarAppointment.
            if (result.orderDetail.statusCode == 12 || result.orderDetail.statusCode == 120 || result.orderDetail.statusCode == 13 ||
                    result.orderDetail.statusCode == 14 || result.orderDetail.statusCode == 15) {
                itemViewModel.takeOffTime = result.orderDetail.parkedAppointment;
            } else {
                itemViewModel.takeOffTime = result.orderDetail.takeCarAppointment;
            }
            if(index!=-1){
                // The index must be below the current list size, or set throws.
                this.scheduleItems.set(index,itemViewModel);
            }
            else{
                scheduleItems.add(itemViewModel);
                onItemsCollected(scheduleItems, e);
            }

        }


    }

    public void loadTaxiOrders() {
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(context.getApplicationContext());
        if (userInfo == null) {
            return;
        }
        // This query text exists only to be signed. Its values repeat the request fields below.
        // Changing a field without the matching query text leaves the signature computed over the
        // old values.
        String url = ApiUrls.getInstance().emptyBase + "&appkey=YOUR_APP_KEY&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = userInfo.mobile;
        request.orderPayStatus = 2;
        request.pageIndex = 1;
        request.pageSize = 50;
        // The URL bytes are encoded with ByteEncoder, and that text is signed with SignUtils to
        // produce sig.
        request.sig = SignUtils.sign(ByteEncoder.encode(url.getBytes()).getBytes());
        TaxiApi.getOrderNewList(request).b(new rx.b.c<OrderNewListResponse>() {
            @Override
            public void call(OrderNewListResponse orderNewListResponse) {
                ResponseCache.getInstance().putToMemory(orderNewListResponse.getClass().getName(), orderNewListResponse);
                handleTaxiOrders(orderNewListResponse, null);
            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                OrderNewListResponse response = (OrderNewListResponse) ResponseCache.getInstance().getFromMemory(OrderNewListResponse.class.getName());
                if (response == null) {
                    onItemsCollected(null, throwable);
                } else {
                    handleTaxiOrders(response, throwable);
                }
            }
        });
    }


    private void handleTaxiOrders(OrderNewListResponse taxiResponse, Throwable e) {
        // zcOrderListModel must be non-null. A null or empty item list reports with no items and
        // no error, even when the report comes from the cache fallback.
        if (taxiResponse.zcOrderListModel.items == null || taxiResponse.zcOrderListModel.items.size() == 0) {
            onItemsCollected(null, null);
        } else {
            ArrayList<ScheduleItemViewModel> taxiItems = new ArrayList<>();
            for (TaxiOrderNewModel order : taxiResponse.zcOrderListModel.items) {
                ScheduleItemViewModel itemViewModel = new ScheduleItemViewModel();
                itemViewModel.taxiOrderNewModel = order;
                itemViewModel.orderType = 6;
                if (order.OrderTime != null) {
                    // OrderTime holds milliseconds in parentheses. Without it, the current time is
                    // used as the sort key.
                    itemViewModel.takeOffTime = DateUtils.formatDateTime(Long.parseLong(order.OrderTime.substring(order.OrderTime.indexOf("(") + 1, order.OrderTime.indexOf(")"))));
                } else {
                    itemViewModel.takeOffTime = DateUtils.formatDateTime(new Date().getTime());
                }
                // Orders with OrderType 2 go straight into the list. Any other order overwrites
                // pendingTaxiItem, so only the last such order is kept, and its copy carries no
                // takeOffTime.
                if (order.OrderType == 2) {
                    taxiItems.add(itemViewModel);
                } else {
                    pendingTaxiItem = new ScheduleItemViewModel();
                    pendingTaxiItem.taxiOrderNewModel = order;
                    pendingTaxiItem.orderType = 6;
                }
            }
            onItemsCollected(taxiItems, e);
        }
    }

    private void loadUpcomingFlightOrders() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(context.getApplicationContext());
        if (userInfo == null) {
            return;
        }
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 20;
        // Asks for up to 20 orders with isNotTravel true and no status filter. The response is
        // cached under the class name, apart from the awaiting-payment key.
        request.isNotTravel = true;
        FlightApi.getFlightOrderList(request).b(new rx.b.c<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                ResponseCache.getInstance().putToMemory(response.getClass().getName(), response);
                if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    onItemsCollected(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, null);
                }

            }
        }, new rx.b.c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GetFlightOrderListResponse response = (GetFlightOrderListResponse) ResponseCache.getInstance().getFromMemory(GetFlightOrderListResponse.class.getName());
                if (response == null) {
                    onItemsCollected(null, throwable);
                } else if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    onItemsCollected(null, null);
                } else {
                    handleFlightOrders(response.orderData.orderLists, throwable);
                }
            }
        });
    }

    /**
     * Only the first entry with a resultModel is changed, and seconds are appended: "09:30"
     * becomes "09:30:00". If takeCarAppointment is null, the time goes to parkedAppointment
     * instead. The entry's takeOffTime is left as it was.
     */
    public void updateAppointmentTime(String time) {
        for (int i = 0; i < scheduleItems.size(); i++) {
            if (scheduleItems.get(i).resultModel == null) {
            } else {
                if (scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment == null) {
                    scheduleItems.get(i).resultModel.orderDetail.parkedAppointment = time + ":00";
                } else {
                    scheduleItems.get(i).resultModel.orderDetail.takeCarAppointment = time + ":00";
                }
                break;
            }
        }
    }

    public interface ResultCallback {
        /**
         * hasError is the round's partialFailure flag. orderId is the status-43 taxi OrderId, or
         * "" when there is none.
         */
        void onResult(ArrayList<ScheduleItemViewModel> scheduleItems, boolean hasError,  String orderId);
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }
}
