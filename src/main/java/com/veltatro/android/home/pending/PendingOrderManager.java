/*
 * Gathers the user's pending approvals and unpaid orders from the flight, hotel, train and taxi
 * services into one map keyed by category, and publishes that map through an RxJava
 * PublishSubject. refreshPendingOrders and refreshTaxiOrders clear their categories, raise the
 * pendingLoads counter and start asynchronous requests. Each counted request reports once to
 * mergeItems, on success or on error, and mergeItems appends the items and publishes once the
 * counter is back at zero. Unpaid flight, hotel and train orders are kept only in the last minutes
 * before their payment deadline, and some orders are dropped when CityHistoryStore already records
 * them as paid. buildPendingMessage and getPendingList read the map in priority order, approvals
 * first, while removeItem edits the map and republishes it.
 */
package com.veltatro.android.home.pending;

import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.ApprovalItemModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.business.comm.AnnouncementRequest;
import com.veltatro.android.business.flight.ApprovalSearchRequest2;
import com.veltatro.android.business.flight.ApprovalSearchResponse2;
import com.veltatro.android.business.flight.FlightOrderModel;
import com.veltatro.android.business.flight.OrderFlightModel;
import com.veltatro.android.business.flight.OrderListRequest2;
import com.veltatro.android.business.flight.OrderListResponse2;
import com.veltatro.android.business.hotel.ApprovalCountResponse;
import com.veltatro.android.business.hotel.GetOrdersRequest;
import com.veltatro.android.business.hotel.GetOrdersResponse;
import com.veltatro.android.business.hotel.HotelApprovalOnline;
import com.veltatro.android.business.hotel.HotelOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.train.TrainOrderItemModel;
import com.veltatro.android.business.train.TrainOrderResponse;
import com.veltatro.android.business.train.TrainOrderTicketModel;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.flight.api.FlightApi;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.user.model.TrainOrderItemViewModel;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PendingOrderManager {

    /**
     * Used to build CityHistoryStore instances and to read the cabin-class string resources.
     */
    private Context context;
    /**
     * Emits the pendingByType map instance itself, not a snapshot, after every full round of loads
     * and after each removeItem that changes the map. It completes once removeItem empties the
     * map.
     */
    public PublishSubject<HashMap<String, ArrayList<ScheduleItemViewModel>>> pendingSubject;
    public ArrayList<AnnouncementContext> announcements;
    /**
     * Read once from ResponseCache in the constructor; when it is null the refresh and loadFirst
     * methods return without sending any request.
     */
    public UserInfoResponse userInfo;
    /**
     * Written by loadFirstFlightApproval, loadFirstHotelApproval and loadTaxiOrders(1); whichever
     * response arrives last decides the value, and a failure or empty result sets it to null.
     */
    public ScheduleItemViewModel currentItem;

    /**
     * Category key to its list of view models; it also serves as the lock that guards pendingLoads
     * and the list updates in mergeItems.
     */
    private HashMap<String, ArrayList<ScheduleItemViewModel>> pendingByType;

    /**
     * Approvals (orderType 0 and 1) go under this key, unpaid taxi orders (type 3) under the next
     * one, and unpaid flight, hotel and train orders (types 4, 5, 6) under the last one.
     */
    private static final String APPROVAL_KEY = "approval_apply";
    private static final String TAX_NOT_PAY_KEY = "tax_not_pay_order";
    private static final String OTHER_NOT_PAY_KEY = "other_not_pay_orders";

    /**
     * Counts loads started and not yet reported to mergeItems. The map is published when it
     * falls back to 0.
     */
    private int pendingLoads;

    public PendingOrderManager(Context context) {
        this.context = context;
        this.pendingByType = new HashMap<>();
        this.pendingSubject = PublishSubject.create();
        this.announcements = new ArrayList<>();
        this.userInfo = ResponseCache.getInstance().getUserInfo(context);
        pendingLoads = 0;
    }


    /**
     * Both approval loaders share APPROVAL_KEY and three loaders share OTHER_NOT_PAY_KEY, so their
     * results pile up in one list per key rather than replacing each other.
     */
    private void mergeItems(ArrayList<ScheduleItemViewModel> items, String key) {

        synchronized (pendingByType) {
            // The decrement happens even when items is null, which is how an error callback still
            // counts as a finished load.
            pendingLoads--;
            ArrayList<ScheduleItemViewModel> validItems = pendingByType.get(key);
            if (validItems == null) {
                validItems = new ArrayList<ScheduleItemViewModel>();
                pendingByType.put(key, validItems);
            }
            // A null from an error leaves the category present but empty; buildPendingMessage and
            // getPendingList treat an empty list the same as a missing one.
            if (items != null)
                validItems.addAll(items);

            // publish once every started load has reported
            if (pendingLoads <= 0) {
                // Example: refreshPendingOrders adds 5 and refreshTaxiOrders adds 1, so the map is
                // published only at the sixth report. The reset below keeps the next round
                // counting from zero even if reports outnumbered starts.
                pendingSubject.onNext(pendingByType);
                pendingLoads = 0;
            }
        }
    }

    /**
     * Picks one summary line by priority: approvals first, then unpaid taxi orders, then other
     * unpaid orders. With three approvals the result is the count message built with 3. It returns
     * null when every category is empty.
     */
    public String buildPendingMessage() {
        String pendingMsg = null;
        ArrayList<ScheduleItemViewModel> validItems = pendingByType.get(APPROVAL_KEY);

        if (validItems == null || validItems.size() <= 0) {
            validItems = pendingByType.get(TAX_NOT_PAY_KEY);
            if (validItems != null && validItems.size() > 0) {
                pendingMsg = "您有一个用车订单尚未支付";
            } else {
                validItems = pendingByType.get(OTHER_NOT_PAY_KEY);
                if (validItems != null && validItems.size() > 0) {
                    if (validItems.size() == 1) {
                        ScheduleItemViewModel orderItem = validItems.get(0);
                        // Only orderType 4, 5 and 6 match a case; a single item of any other type
                        // leaves the message null.
                        switch (orderItem.orderType) {
                            case 4:
                                pendingMsg = "您有一个未支付的机票订单即将被取消";
                                break;
                            case 5:
                                pendingMsg = "您有一个未支付的酒店订单即将被取消";
                                break;
                            case 6:
                                pendingMsg = "您有一个未支付的火车票订单即将被取消";
                                break;
                        }
                    } else {
                        pendingMsg = "您有" + validItems.size() + "个未支付的订单即将被取消";
                    }
                }
            }
        } else {
            if (validItems.size() == 1) {
                ScheduleItemViewModel orderItem = validItems.get(0);
                // For a single approval, orderType 0 gives the flight approval text and any other
                // type gives the hotel approval text.
                if (orderItem.orderType == 0) {
                    pendingMsg = "您有一个机票审批申请待审批";
                } else {
                    pendingMsg = "您有一个酒店审批申请待审批";
                }
            } else {
                pendingMsg = "您有" + validItems.size() + "个审批申请待审批";
            }
        }

        return pendingMsg;
    }


    /**
     * Uses the same priority as buildPendingMessage, so the list matches the message shown. The
     * list returned is the one held in the map, so changes to it change the manager's state, and
     * null stands for no pending items.
     */
    public List<ScheduleItemViewModel> getPendingList() {
        ArrayList<ScheduleItemViewModel> validItems = pendingByType.get(APPROVAL_KEY);

        if (validItems == null || validItems.size() <= 0) {
            validItems = pendingByType.get(TAX_NOT_PAY_KEY);

            if (validItems == null || validItems.size() <= 0) {
                validItems = pendingByType.get(OTHER_NOT_PAY_KEY);
                if (validItems == null || validItems.size() <= 0) {
                    validItems = null;
                }
            }
        }
        return validItems;
    }

    public void removeItem(ScheduleItemViewModel item) {
        if (item != null) {
            String removeKey;
            // This mapping mirrors the orderType each loader assigns; type 2 and any unknown type
            // fall to the empty key, which no loader fills.
            switch (item.orderType) {
                case 0:
                case 1:
                    removeKey = APPROVAL_KEY;
                    break;
                case 3:
                    removeKey = TAX_NOT_PAY_KEY;
                    break;
                case 4:
                case 5:
                case 6:
                    removeKey = OTHER_NOT_PAY_KEY;
                    break;
                default:
                    removeKey = "";
            }

            ArrayList<ScheduleItemViewModel> validItems = pendingByType.get(removeKey);
            if (validItems != null && validItems.size() != 0) {
                // List.remove matches by equals, so the item must equal the instance stored in the
                // list.
                validItems.remove(item);
                if (validItems.size() == 0) {
                    // Dropping the emptied key lets buildPendingMessage move on to the next
                    // category.
                    pendingByType.remove(removeKey);
                }

                if (pendingByType.size() == 0) {
                    // When nothing is left the subject completes, and once completed a
                    // PublishSubject delivers no further values to its subscribers.
                    pendingSubject.onCompleted();
                } else {
                    pendingSubject.onNext(pendingByType);
                }
            }
        }
    }

    public Observable<ArrayList<AnnouncementContext>> fetchAnnouncements() {
        AnnouncementRequest request = new AnnouncementRequest();
        // The request always carries the fixed corpId 20, whatever the current user's company.
        request.corpId = 20;
        return ApiRequests.fetchAnnouncements(request);
    }

    /**
     * Fills currentItem with the first pending flight approval, as orderType 0. It does not touch
     * pendingByType or pendingLoads.
     */
    public void loadFirstFlightApproval() {
        if (userInfo == null) {
            return;
        }

        ApprovalSearchRequest2 request2 = new ApprovalSearchRequest2();
        request2.approvalPersonUid = userInfo.uid;
        request2.approvalStatus = "0";
        request2.businessType = 1;
        FlightApi.requestApprovalSearch(request2)
                .subscribe(new rx.functions.Action1<ApprovalSearchResponse2>() {
                    @Override
                    public void call(ApprovalSearchResponse2 response) {
                        if (response.approvalList != null && response.approvalList.size() != 0) {
                            ScheduleItemViewModel flightItem = new ScheduleItemViewModel();
                            flightItem.orderType = 0;
                            flightItem.approvalItemModel = response.approvalList.get(0);
                            currentItem = flightItem;
                        } else {
                            currentItem = null;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        currentItem = null;
                    }
                });
    }

    /**
     * Hotel counterpart of loadFirstFlightApproval: it asks for page 1 of up to 10 pending
     * approvals and keeps only the first one, as orderType 1.
     */
    public void loadFirstHotelApproval() {
        if (userInfo == null) {
            return;
        }

        com.veltatro.android.business.hotel.ApprovalSearchRequest2 req = new com.veltatro.android.business.hotel.ApprovalSearchRequest2();
        req.approvalPersonUid = userInfo.uid;
        req.pageIndex = 1;
        req.pageSize = 10;
        req.approvalStatus = 0;
        HotelRequests
                .searchApprovalOrder(req)
                .subscribe(new rx.functions.Action1<ApprovalCountResponse>() {
                    @Override
                    public void call(ApprovalCountResponse response) {
                        if (response.approvalList != null && response.approvalList.size() != 0) {
                            ScheduleItemViewModel hotelItem = new ScheduleItemViewModel();
                            hotelItem.orderType = 1;
                            hotelItem.approvalHotelItemModel = response.approvalList.get(0);
                            currentItem = hotelItem;
                        } else {
                            currentItem = null;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        currentItem = null;
                    }
                });
    }

    public void refreshTaxiOrders() {
        if (userInfo == null) {
            return;
        }

        // Type 3 is the counted unpaid-taxi load; loadTaxiOrders clears that category and raises
        // the counter itself.
        loadTaxiOrders(3);
    }

    /**
     * Loads the pending approvals and the unpaid flight, hotel and train orders; with the taxi
     * load these are the six loads that mergeItems counts.
     */
    public void refreshPendingOrders() {
        if (userInfo == null) {
            return;
        }

        // Clearing first stops mergeItems from appending onto the previous round's lists. Adding
        // all 5 before any request starts means an early response cannot bring the counter to zero
        // and publish a partial map. The taxi category is left alone here.
        synchronized (pendingByType) {
            pendingByType.remove(APPROVAL_KEY);
            pendingByType.remove(OTHER_NOT_PAY_KEY);
            pendingLoads += 5;
        }

        loadFlightApprovals();
        loadHotelApprovals();
        loadFlightUnpaid();
        loadHotelUnpaid();
        loadTrainUnpaid();
    }

    /**
     * Each approval in the response becomes an orderType 0 item. The error path still calls
     * mergeItems with null so the counter drops.
     */
    private void loadFlightApprovals() {
        ApprovalSearchRequest2 request2 = new ApprovalSearchRequest2();
        request2.approvalPersonUid = userInfo.uid;
        request2.approvalStatus = "0";
        request2.businessType = 1;
        FlightApi.requestApprovalSearch(request2)
                .subscribe(new rx.functions.Action1<ApprovalSearchResponse2>() {
                    @Override
                    public void call(ApprovalSearchResponse2 response) {
                        ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();
                        for (ApprovalItemModel itemModel : response.approvalList) {
                            ScheduleItemViewModel flightItem = new ScheduleItemViewModel();
                            flightItem.orderType = 0;
                            flightItem.approvalItemModel = itemModel;
                            filterItems.add(flightItem);
                        }

                        mergeItems(filterItems, APPROVAL_KEY);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mergeItems(null, APPROVAL_KEY);
                    }
                });
    }

    /**
     * Each hotel approval becomes an orderType 1 item under the shared approval key; only page 1
     * with size 10 is requested.
     */
    private void loadHotelApprovals() {
        if (userInfo == null) {
            return;
        }

        com.veltatro.android.business.hotel.ApprovalSearchRequest2 req = new com.veltatro.android.business.hotel.ApprovalSearchRequest2();
        req.approvalPersonUid = userInfo.uid;
        req.pageIndex = 1;
        req.pageSize = 10;
        req.approvalStatus = 0;
        HotelRequests
                .searchApprovalOrder(req)
                .subscribe(new rx.functions.Action1<ApprovalCountResponse>() {
                    @Override
                    public void call(ApprovalCountResponse response) {
                        ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();
                        for (HotelApprovalOnline hotelAppoval : response.approvalList) {
                            ScheduleItemViewModel hotelItem = new ScheduleItemViewModel();
                            hotelItem.orderType = 1;
                            hotelItem.approvalHotelItemModel = hotelAppoval;
                            filterItems.add(hotelItem);
                        }
                        mergeItems(filterItems, APPROVAL_KEY);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mergeItems(null, APPROVAL_KEY);
                    }
                });
    }

    /**
     * Asks for page 1 of up to 10 orders with status "1". The success path reports through
     * addFlightUnpaid, which calls mergeItems itself, so each outcome reports once.
     */
    private void loadFlightUnpaid() {
        OrderListRequest2 orderListRequest = new OrderListRequest2();
        orderListRequest.uid = userInfo.uid;
        orderListRequest.corpId = userInfo.corpID;
        orderListRequest.pageNumber = 1;
        orderListRequest.pageSize = 10;
        orderListRequest.status = "1";
        orderListRequest.notTravel = false;

        FlightApi.requestOrderList12(orderListRequest)
                .subscribe(new rx.functions.Action1<OrderListResponse2>() {
                    @Override
                    public void call(OrderListResponse2 orderListResponse2) {
                        addFlightUnpaid(orderListResponse2.orderLists.items);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mergeItems(null, OTHER_NOT_PAY_KEY);
                    }
                });
    }

    /**
     * Keeps an order with status 12, or with status 6 when no paid record of kind 2 exists, and
     * then only when 0 < countDown < 5 minutes.
     */
    private void loadHotelUnpaid() {
        GetOrdersRequest orderRequest = new GetOrdersRequest();
        orderRequest.status = 0;
        orderRequest.page = 1;
        orderRequest.pageSize = 10;
        HotelRequests.fetchOrders(orderRequest)
                .subscribe(new rx.functions.Action1<GetOrdersResponse>() {
                    @Override
                    public void call(GetOrdersResponse getOrdersResponse) {
                        CityHistoryStore store = new CityHistoryStore(context);
                        ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();
                        for (HotelOrderModel item : getOrdersResponse.orders) {
                            if ((item.status == 6 && store.hasPaidOrderRecord(item.orderID, 2))
                                    || (item.status != 6 && item.status != 12)) {
                                continue;
                            }

                            // The deadline is 30 minutes after orderDate. Example: an order placed
                            // 27 minutes ago gives 1,800,000 − 1,620,000 = 180,000 ms and is kept;
                            // one placed 20 minutes ago has 10 minutes left and is skipped.
                            Long countDown = 30 * 60 * 1000 - (System.currentTimeMillis() - DateUtils.parseDate(item.orderDate).getTime());
                            if (countDown <= 0 || countDown >= 5 * 60 * 1000)
                                continue;

                            ScheduleItemViewModel hotelItem = new ScheduleItemViewModel();
                            hotelItem.orderType = 5;
                            hotelItem.hotelItemModel = item;
                            filterItems.add(hotelItem);
                        }

                        mergeItems(filterItems, OTHER_NOT_PAY_KEY);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mergeItems(null, OTHER_NOT_PAY_KEY);
                    }
                });
    }

    /**
     * type is sent as orderPayStatus. With type 1 a success sets currentItem from the first order;
     * with type 3 the load is counted and reports to TAX_NOT_PAY_KEY.
     */
    public void loadTaxiOrders(final int type) {
        // The early return comes before the counter is raised, so no mergeItems report is owed
        // when there is no phone number.
        if (userInfo.mobile == null) {
            return;
        }

        // Only the counted type clears the old taxi list and raises pendingLoads, under the same
        // lock mergeItems uses.
        if (type == 3) {
            synchronized (pendingByType) {
                pendingByType.remove(TAX_NOT_PAY_KEY);
                pendingLoads++;
            }
        }

        com.veltatro.android.business.taxi.OrderListRequest2 rq = new com.veltatro.android.business.taxi.OrderListRequest2();
        rq.tpCustomerPhone = userInfo.mobile;
        rq.orderPayStatus = type;
        rq.pageIndex = 1;
        rq.pageSize = 10;
        TaxiApi.getOrderList(rq)
                .subscribe(new rx.functions.Action1<com.veltatro.android.business.taxi.OrderListResponse2>() {
                    @Override
                    public void call(com.veltatro.android.business.taxi.OrderListResponse2 response) {
                        if (type == 1) {
                            if (response.zcOrderList.items.size() > 0) {
                                ScheduleItemViewModel taxiItem = new ScheduleItemViewModel();
                                taxiItem.taxiOrderModel = response.zcOrderList.items.get(0);
                                taxiItem.orderType = 2;
                                currentItem = taxiItem;
                            } else {
                                currentItem = null;
                            }
                        } else {
                            CityHistoryStore store = new CityHistoryStore(context);
                            ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();
                            for (TaxiOrderModel item : response.zcOrderList.items) {
                                // Taxi orders already recorded locally as paid (kind 4) are left
                                // out; there is no time window for taxi orders.
                                if (store.hasPaidOrderRecord(item.OrderId, 4)) {
                                    continue;
                                }
                                ScheduleItemViewModel taxiItem = new ScheduleItemViewModel();
                                taxiItem.taxiOrderModel = item;
                                taxiItem.orderType = 3;
                                filterItems.add(taxiItem);
                            }
                            mergeItems(filterItems, TAX_NOT_PAY_KEY);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path reports only for type 3, matching the single increment
                        // made above for that type.
                        if (type == 3) {
                            mergeItems(null, TAX_NOT_PAY_KEY);
                        }
                    }
                });
    }

    /**
     * Asks for page 1 of up to 20 train orders with status "1"; a success reports through
     * addTrainUnpaid.
     */
    private void loadTrainUnpaid() {
        com.veltatro.android.business.train.GetOrdersRequest rq = new com.veltatro.android.business.train.GetOrdersRequest();
        rq.page = 1;
        rq.pageSize = 20;
        rq.status = "1";
        TrainApi.getOrders(rq).subscribe(new rx.functions.Action1<TrainOrderResponse>() {
            @Override
            public void call(TrainOrderResponse response) {
                addTrainUnpaid(response.items);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mergeItems(null, OTHER_NOT_PAY_KEY);
            }
        });
    }

    /**
     * For each order not recorded as paid (kind 1), it parses the times, fills the display fields
     * and keeps the order only when its payment deadline is within 5 minutes. It then makes one
     * mergeItems call even when the list is empty.
     */
    private void addFlightUnpaid(ArrayList<FlightOrderModel> items) {
        PrettyTime p = new PrettyTime();
        ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();

        for (FlightOrderModel item : items) {
            CityHistoryStore store = new CityHistoryStore(context);
            if (store.hasPaidOrderRecord(item.id, 1)) {
                continue;
            }
            // The digits between "(" and ")" in createTime are read as epoch milliseconds, which
            // then drive orderDate and the Calendar used for the relative-time text.
            long createTime = Long.parseLong(item.createTime.substring(item.createTime.indexOf("(") + 1, item.createTime.indexOf(")")));
            OrderFlightModel flightModel = item.flights.get(0);

            item.orderDate = DateUtils.fromMillis(createTime);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(createTime);

            long adtk = Long.parseLong(flightModel.adtk.substring(flightModel.adtk.indexOf("(") + 1, flightModel.adtk.indexOf(")")));
            // Example: a deadline 4 minutes ahead gives 240,000 ms and is kept; 6 minutes gives
            // 360,000, above 300,000, and is skipped. Exactly 300,000 is kept.
            item.countDown = adtk - System.currentTimeMillis();

            if (item.countDown <= 0 || item.countDown > 5 * 60 * 1000) {
                continue;
            }

            item.airlogoResId = FlightHelper.getAirlineLogoRes(flightModel.airLineCode);
            item.airLineName = FlightHelper.getAirlineFullName(flightModel.airLineCode);
            // takeOffTime and arriveTime must be a date and a time separated by a space; index 0
            // becomes the date and index 1 the time.
            String[] takePlaneTime = flightModel.takeOffTime.split(" ");
            item.takeOffDate = takePlaneTime[0];
            item.takeOffTime = takePlaneTime[1];
            String[] arriveTime = flightModel.arriveTime.split(" ");
            item.arriveDate = arriveTime[0];
            item.arriveTime = arriveTime[1];
            //规范机场名
            item.dAirPortName = StringUtils.trimAirportSuffix(flightModel.dPortName);
            item.aAirPortName = StringUtils.trimAirportSuffix(flightModel.aPortName);

            // orderdate
            item.orderDateStr = p.format(c).replaceAll(" ", "");

            //舱位名
            String flightClass = flightModel.flightClass;
            // Only the codes Y, F and C, in any case, map to a cabin-name resource; any other code
            // leaves className empty.
            if (flightClass.equalsIgnoreCase("Y")) {
                //经济舱
                item.className = context.getString(com.veltatro.android.R.string.coach_class);
            } else if (flightClass.equalsIgnoreCase("F")) {
                //头等舱
                item.className = context.getString(com.veltatro.android.R.string.first_class_cabin);
            } else if (flightClass.equalsIgnoreCase("C")) {
                //商务舱
                item.className = context.getString(com.veltatro.android.R.string.business_class);
            } else {
                //未知舱位等级
                item.className = "";
            }

            ScheduleItemViewModel flightItem = new ScheduleItemViewModel();
            flightItem.flightOrderModel = item;
            // orderType 4 is the value removeItem maps back to OTHER_NOT_PAY_KEY and
            // buildPendingMessage reads as a flight order.
            flightItem.orderType = 4;

            filterItems.add(flightItem);
        }

        mergeItems(filterItems, OTHER_NOT_PAY_KEY);
    }

    /**
     * The payment deadline is 60 minutes after creation, and an order is kept when 0 < countDown
     * <= 5 minutes. Example: created 57 minutes ago gives 3,600,000 − 3,420,000 = 180,000 ms, so
     * it is kept.
     */
    private void addTrainUnpaid(List<TrainOrderItemModel> trainOrderItems) {
        ArrayList<ScheduleItemViewModel> filterItems = new ArrayList<ScheduleItemViewModel>();

        for (TrainOrderItemModel item : trainOrderItems) {
            long createTime = Long.parseLong(item.createTime.substring(item.createTime.indexOf("(") + 1, item.createTime.indexOf(")")));

            long countDown = 60 * 60 * 1000 - (System.currentTimeMillis() - createTime);
            if (countDown > 0 && countDown <= 5 * 60 * 1000) {
                CityHistoryStore store = new CityHistoryStore(context);
                // The paid-record check (kind 3) runs only for orders already inside the time
                // window.
                if (store.hasPaidOrderRecord(item.orderId, 3)) {
                    continue;
                }

                ScheduleItemViewModel trainItem = new ScheduleItemViewModel();
                trainItem.orderType = 6;
                TrainOrderItemViewModel trainOrderItem = new TrainOrderItemViewModel();
                trainOrderItem.trainProvider = item.trainProvider;
                trainOrderItem.id = item.orderId;
                trainOrderItem.contactName = item.contactName;
                trainOrderItem.contactMobile = item.contactMobile;
                trainOrderItem.status = item.status;
                trainOrderItem.payStatus = item.payStatus;
                trainOrderItem.paySerialId = item.paySerialId;
                trainOrderItem.amount = item.amount;
                trainOrderItem.payString = item.payString;
                trainOrderItem.corpServiceFee = item.corpServiceFee;
                Date trianCreatetime = new Date();
                trianCreatetime.setTime(createTime);
                trainOrderItem.createDate = DateUtils.formatDate(trianCreatetime);
                trainOrderItem.createTime = item.createTime;
                trainOrderItem.countDown = countDown;

                // The first ticket supplies the seat, train number, price and stations, so an
                // order needs at least one ticket.
                TrainOrderTicketModel trainTicketModel = item.tickets.get(0);
                trainOrderItem.seatName = trainTicketModel.orgSeatName;
                trainOrderItem.trainNumber = trainTicketModel.trainNumber;
                trainOrderItem.ticketQuatity = trainTicketModel.ticketQuantity;
                trainOrderItem.ticketPrice = trainTicketModel.ticketOrgUnitPrice;
                trainOrderItem.fromStation = trainTicketModel.fromStation;
                trainOrderItem.toStation = trainTicketModel.toStation;
                trainOrderItem.rcCode = trainTicketModel.rcCode;
                // departDate and arriveDate carry epoch milliseconds between parentheses, in the
                // same form as createTime.
                long departDate = Long.parseLong(trainTicketModel.departDate.substring(trainTicketModel.departDate.indexOf("(") + 1, trainTicketModel.departDate.indexOf(")")));
                long arriveDate = Long.parseLong(trainTicketModel.arriveDate.substring(trainTicketModel.arriveDate.indexOf("(") + 1, trainTicketModel.arriveDate.indexOf(")")));
                // The millisecond value becomes the "yyyy-MM-dd" date text the view model holds.
                trainOrderItem.departDate = DateUtils.formatDisplayDate(DateUtils.formatDate(DateUtils.toDate(departDate)));
                trainOrderItem.arriveDate = DateUtils.formatDisplayDate(DateUtils.formatDate(DateUtils.toDate(arriveDate)));
                trainOrderItem.departTime = trainTicketModel.departTime;
                trainOrderItem.arriveTime = trainTicketModel.arriveTime;
                trainOrderItem.passengers = item.passengers;
                trainOrderItem.serverFee = item.serverFee;
                trainItem.trainOrderItemModel = trainOrderItem;
                filterItems.add(trainItem);
            }
        }
        // Called even with no matches so that this load still lowers pendingLoads.
        mergeItems(filterItems, OTHER_NOT_PAY_KEY);
    }

}
