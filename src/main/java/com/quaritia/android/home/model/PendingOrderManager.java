/*
 * Collects the user's pending approvals and soon-to-expire unpaid orders from the flight, hotel,
 * taxi and train services and turns them into ScheduleItemViewModel entries grouped under three
 * keys. Fetch methods send a paged request and, in their result or error callback, hand the items
 * they keep (or null on failure) to addOrders. addOrders appends to the shared map and calls
 * orderSubject.onNext with the whole map on every third call. removeOrder calls it again, or calls
 * onCompleted once the map is empty. buildNoticeText and getPendingOrders read the map in the
 * priority order approvals, unpaid taxi orders, other unpaid orders, while fetchFlightApproval,
 * fetchHotelApproval and loadTaxiOrders with mode 1 only set the single nextItem field.
 */
package com.quaritia.android.home.model;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ApprovalItemModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.ShowAnnouncementRequest2;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.OrderListPageResponse;
import com.quaritia.android.business.flight.ApprovalSearchRequest2;
import com.quaritia.android.business.flight.ApprovalSearchResponse2;
import com.quaritia.android.business.hotel.HotelApprovalOnline;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.SearchApprovalOrderRequest2;
import com.quaritia.android.business.hotel.ApprovalOrdersResponse;
import com.quaritia.android.business.hotel.GetOrdersRequest;
import com.quaritia.android.business.hotel.GetOrdersResponse;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.taxi.ZcOrderListRequest;
import com.quaritia.android.business.taxi.ZcOrderListResponse;
import com.quaritia.android.business.train.TrainOrderItemModel;
import com.quaritia.android.business.train.TrainOrderTicketModel;
import com.quaritia.android.business.train.OrdersRequest;
import com.quaritia.android.business.train.OrdersResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.b_2;
import rx.g.c;

public class PendingOrderManager {
    /**
     * Keys of ordersByKey for approvals, unpaid taxi orders and other unpaid orders (flight,
     * hotel, train). buildNoticeText and getPendingOrders consult them in this order.
     */
    private static final String APPROVAL_APPLY_KEY = "approval_apply";
    private static final String TAX_NOT_PAY_ORDER_KEY = "tax_not_pay_order";
    private static final String OTHER_NOT_PAY_ORDERS_KEY = "other_not_pay_orders";
    /**
     * Lists here are only appended to by addOrders and are never cleared in this class. Only
     * removeOrder takes items or whole keys out.
     */
    private HashMap<String, ArrayList<ScheduleItemViewModel>> ordersByKey;
    private Context context;
    /**
     * Number of addOrders calls since the map was last pushed. addOrders resets it to 0 on
     * reaching 3, and removeOrder leaves it alone.
     */
    private int loadCount;
    /**
     * Gets onNext with the whole map from addOrders (every third call) and from removeOrder. It
     * gets onCompleted from removeOrder once the map becomes empty.
     */
    public c<HashMap<String, ArrayList<ScheduleItemViewModel>>> orderSubject;
    /**
     * Set independently by fetchFlightApproval, fetchHotelApproval and loadTaxiOrders in mode 1,
     * so whichever callback runs last decides its value.
     */
    public ScheduleItemViewModel nextItem;
    /**
     * Loaded once in the constructor and may be null. fetchFlightApproval, fetchHotelApproval,
     * fetchTaxiOrders and fetchHotelApprovals check it first; fetchFlightApprovals,
     * fetchFlightOrders and loadTaxiOrders dereference it and need it non-null.
     */
    public UserInfoResponse userInfo;
    public ArrayList<AnnouncementContext> announcements;

    /**
     * Starts with an empty map and a zero load count. userInfo is read from ResponseCache here and
     * is not refreshed anywhere else in this class.
     */
    public PendingOrderManager(Context context) {
        this.context = context;
        ordersByKey = new HashMap<>();
        orderSubject = c.H();
        announcements = new ArrayList<>();
        userInfo = ResponseCache.getInstance().loadUserInfo(context);
        loadCount = 0;
    }

    /**
     * Merges one fetch's result into ordersByKey under key and counts the call. A null orders
     * still creates an empty list for key and still counts, so a failed request moves the count
     * toward a push just as a successful one does. Example: calls for approvals, taxi and others
     * push the map once with all three keys, and a fourth call only raises the count to 1.
     */
    private void addOrders(ArrayList<ScheduleItemViewModel> orders, String key) {
        // Locking the map makes the count, the lazy list creation and the push happen as one step.
        synchronized (ordersByKey) {
            loadCount++;
            // 每三次触发一次更新
            ArrayList<ScheduleItemViewModel> ordersInCache = ordersByKey.get(key);
            if (ordersInCache == null) {
                ordersInCache = new ArrayList<>();
                ordersByKey.put(key, ordersInCache);
            }
            if (orders != null) {
                ordersInCache.addAll(orders);
            }
            // The live map object is passed rather than a copy, so later addOrders or removeOrder
            // calls change what receivers already hold.
            if (loadCount == 3) {
                orderSubject.onNext(ordersByKey);
                loadCount = 0;
            }
        }
    }

    /**
     * Returns a message for the highest-priority non-empty group, or null when all three groups
     * are absent or empty. A single approval's wording depends on whether orderType is 0 or any
     * other value, and several entries give a sentence containing the count; for example, three
     * approvals give a message with 3 in it.
     */
    public String buildNoticeText() {
        String noticeText = null;
        ArrayList<ScheduleItemViewModel> approvals = ordersByKey.get(APPROVAL_APPLY_KEY);
        if (approvals != null && approvals.size() > 0) {
            if (approvals.size() == 1) {
                if (approvals.get(0).orderType == 0) {
                    noticeText = "您有一个机票审批申请待审批";
                } else {
                    noticeText = "您有一个酒店审批申请待审批";
                }
            } else {
                noticeText = "您有"+approvals.size()+"个审批申请待审批";
            }
        } else {
            ArrayList<ScheduleItemViewModel> taxis = ordersByKey.get(TAX_NOT_PAY_ORDER_KEY);
            if (taxis != null && taxis.size() > 0) {
                // This sentence carries no count, so it is the same for one unpaid taxi order or
                // several.
                noticeText = "您有一个用车订单尚未支付";
            } else {
                ArrayList<ScheduleItemViewModel> others = ordersByKey.get(OTHER_NOT_PAY_ORDERS_KEY);
                if (others != null && others.size() > 0) {
                    if (others.size() == 1) {
                        // Only types 4, 5 and 6 have a single-order message, so any other
                        // orderType leaves noticeText null.
                        switch (others.get(0).orderType) {
                            case 4:
                                noticeText = "您有一个未支付的机票订单即将被取消";
                                break;
                            case 5:
                                noticeText = "您有一个未支付的酒店订单即将被取消";
                                break;
                            case 6:
                                noticeText = "您有一个未支付的火车票订单即将被取消";
                                break;
                        }
                    } else {
                        noticeText = "您有"+others.size()+"个未支付的订单即将被取消";
                    }
                }
            }
        }
        return noticeText;
    }

    /**
     * Uses the same priority as buildNoticeText and returns the stored list itself, so changes
     * made by the caller show up in ordersByKey. Returns null when every group is absent or empty.
     */
    public List<ScheduleItemViewModel> getPendingOrders() {
        ArrayList<ScheduleItemViewModel> approvals = ordersByKey.get(APPROVAL_APPLY_KEY);
        if (approvals != null && approvals.size() > 0) {
            return approvals;
        } else {
            ArrayList<ScheduleItemViewModel> taxis = ordersByKey.get(TAX_NOT_PAY_ORDER_KEY);
            if (taxis != null && taxis.size() > 0) {
                return taxis;
            } else {
                ArrayList<ScheduleItemViewModel> others = ordersByKey.get(OTHER_NOT_PAY_ORDERS_KEY);
                if (others != null && others.size() > 0) {
                    return others;
                }
            }
        }
        return null;
    }

    /**
     * Finds the group from orderType (0 and 1 are approvals, 3 is taxi, 4 to 6 are other) and
     * removes orderItem by equals. An unmatched type such as 2 leaves key as the empty string,
     * which addOrders never uses as a key, so nothing happens. A group emptied by the removal is
     * dropped from the map before the notification is sent.
     */
    public void removeOrder(ScheduleItemViewModel orderItem) {
        if (orderItem != null) {
            String key = "";
            switch (orderItem.orderType) {
                case 0:
                case 1:
                    key = APPROVAL_APPLY_KEY;
                    break;
                case 3:
                    key = TAX_NOT_PAY_ORDER_KEY;
                    break;
                case 4:
                case 5:
                case 6:
                    key = OTHER_NOT_PAY_ORDERS_KEY;
                    break;
            }
            ArrayList<ScheduleItemViewModel> orders = ordersByKey.get(key);
            // Returning here means a missing or empty group sends no notification at all.
            if (orders == null || orders.size() == 0) {
                return;
            }
            orders.remove(orderItem);
            if (orders.size() == 0) {
                ordersByKey.remove(key);
            }
            if (ordersByKey.size() == 0) {
                orderSubject.onCompleted();
            } else {
                orderSubject.onNext(ordersByKey);
            }
        }
    }

    /**
     * Builds the request with announcementId 20 and returns ServiceApi's result unchanged. Nothing
     * here stores the announcements, so the caller handles the response.
     */
    public b_2<ArrayList<AnnouncementContext>> loadAnnouncements() {
        ShowAnnouncementRequest2 request = new ShowAnnouncementRequest2();
        request.announcementId = 20;
        return ServiceApi.fetchAnnouncements(request);
    }

    // 机票,酒店审批申请
    public void fetchFlightApproval() {
        // Asks for the current user's approvals with status "0" and businessType 1 and keeps only
        // the first one as nextItem, with orderType 0. An empty list or a failure sets nextItem to
        // null, and nothing is written to ordersByKey.
        if (userInfo != null) {
            ApprovalSearchRequest2 approvalSearchRequest = new ApprovalSearchRequest2();
            approvalSearchRequest.approvalPersonUid = userInfo.uid;
            approvalSearchRequest.approvalStatus = "0";
            approvalSearchRequest.businessType = 1;
            // The first callback receives the response and the second receives a Throwable; both
            // are cast from Object.
            FlightApi.fetchTripSummary(approvalSearchRequest).b(new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleResult((ApprovalSearchResponse2) o);
                }

                public void handleResult(ApprovalSearchResponse2 response) {
                    if (response.approvalList != null && response.approvalList.size() != 0) {
                        ScheduleItemViewModel apply = new ScheduleItemViewModel();
                        apply.orderType = 0;
                        apply.approvalItemModel = response.approvalList.get(0);
                        nextItem = apply;
                    } else {
                        nextItem = null;
                    }
                }
            }, new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    nextItem = null;
                }
            });
        }
    }

    public void fetchHotelApproval() {
        // The hotel counterpart of fetchFlightApproval: it asks for the first page of ten pending
        // approvals and makes the first entry nextItem with orderType 1, or sets nextItem to null.
        if (userInfo != null) {
            SearchApprovalOrderRequest2 approvalRequest = new SearchApprovalOrderRequest2();
            approvalRequest.approvalPersonUid = userInfo.uid;
            approvalRequest.pageIndex = 1;
            approvalRequest.pageSize = 10;
            approvalRequest.approvalStatus = 0;
            HotelApi.fetchCoupons(approvalRequest).b(new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleResult((ApprovalOrdersResponse) o);
                }

                public void handleResult(ApprovalOrdersResponse response) {
                    if (response.approvalList != null && response.approvalList.size() != 0) {
                        ScheduleItemViewModel apply = new ScheduleItemViewModel();
                        apply.orderType = 1;
                        apply.approvalHotelItemModel = response.approvalList.get(0);
                        nextItem = apply;
                    } else {
                        nextItem = null;
                    }
                }
            }, new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    nextItem = null;
                }
            });
        }
    }

    // 打车订单
    public void fetchTaxiOrders() {
        if (userInfo != null) {
            // Mode 3 is sent as orderPayStatus and selects the branch of loadTaxiOrders that fills
            // the taxi group through addOrders.
            loadTaxiOrders(3);
        }
    }

    /**
     * Adds every pending flight approval as an orderType 0 item under the approvals key. Unlike
     * fetchFlightApproval it has no userInfo check, so userInfo must be set before calling.
     */
    private void fetchFlightApprovals() {
        ApprovalSearchRequest2 approvalSearchRequest = new ApprovalSearchRequest2();
        approvalSearchRequest.approvalPersonUid = userInfo.uid;
        approvalSearchRequest.approvalStatus = "0";
        approvalSearchRequest.businessType = 1;
        FlightApi.fetchTripSummary(approvalSearchRequest).b(new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleResult((ApprovalSearchResponse2) o);
            }
            public void handleResult(ApprovalSearchResponse2 response) {
                ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
                // approvalList must be non-null here. An empty list still reaches addOrders and
                // counts toward the push.
                for (ApprovalItemModel orderItem : response.approvalList) {
                    ScheduleItemViewModel apply = new ScheduleItemViewModel();
                    apply.orderType = 0;
                    apply.approvalItemModel = orderItem;
                    result.add(apply);
                }
                addOrders(result, APPROVAL_APPLY_KEY);
            }
        }, new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) {
                // A failure still counts toward the three calls, with no items added.
                addOrders(null, APPROVAL_APPLY_KEY);
            }
        });
    }

    /**
     * Hotel approvals go in as orderType 1 items in the same approvals group as flight approvals,
     * so both kinds share one list. When userInfo is null no request is sent and addOrders is not
     * called, so this fetch adds nothing to the count.
     */
    private void fetchHotelApprovals() {
        SearchApprovalOrderRequest2 approvalRequest = new SearchApprovalOrderRequest2();
        if (userInfo != null) {
            approvalRequest.approvalPersonUid = userInfo.uid;
            approvalRequest.pageIndex = 1;
            approvalRequest.pageSize = 10;
            approvalRequest.approvalStatus = 0;
            HotelApi.fetchCoupons(approvalRequest).b(new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleResult((ApprovalOrdersResponse) o);
                }
                public void handleResult(ApprovalOrdersResponse response) {
                    ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
                    for (HotelApprovalOnline orderItem : response.approvalList) {
                        ScheduleItemViewModel apply = new ScheduleItemViewModel();
                        apply.orderType = 1;
                        apply.approvalHotelItemModel = orderItem;
                        result.add(apply);
                    }
                    addOrders(result, APPROVAL_APPLY_KEY);
                }
            }, new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    addOrders(null, APPROVAL_APPLY_KEY);
                }
            });
        }
    }

    /**
     * Requests the first ten flight orders with status "1" for the user and company in userInfo,
     * which must be non-null, and passes the orders to processFlightOrders. A failure adds no
     * items but still counts for the other group.
     */
    private void fetchFlightOrders() {
        OrderListRequest2 orderRequest = new OrderListRequest2();
        orderRequest.uid = userInfo.uid;
        orderRequest.corpId = userInfo.corpID;
        orderRequest.pageNumber = 1;
        orderRequest.pageSize = 10;
        orderRequest.status = "1";
        orderRequest.notTravel = false;
        FlightApi.fetchCalendarPrices(orderRequest).b(new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleResult((OrderListPageResponse) o);
            }
            public void handleResult(OrderListPageResponse pagedList) {
                processFlightOrders(pagedList.orderList.orders);
            }
        }, new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) {
                addOrders(null, OTHER_NOT_PAY_ORDERS_KEY);
            }
        });
    }

    /**
     * Requests the first ten hotel orders with status 0, without any user fields. It keeps orders
     * that fall in the last five minutes before thirty minutes have passed since orderDate.
     */
    private void fetchHotelOrders() {
        GetOrdersRequest ordersRequest = new GetOrdersRequest();
        ordersRequest.status = 0;
        ordersRequest.page = 1;
        ordersRequest.pageSize = 10;
        HotelApi.fetchHotelPolicy(ordersRequest).b(new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleResult((GetOrdersResponse) o);
            }
            public void handleResult(GetOrdersResponse orders) {
                CityHistoryStore store = new CityHistoryStore(context);
                ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
                for (HotelOrderModel orderItem : orders.orders) {
                    // Keeps status 12 orders, and status 6 orders with no hasOrderRecord entry for
                    // type 2. Every other status is skipped.
                    if ((orderItem.status == 6 && store.hasOrderRecord(orderItem.orderID, 2)) || (orderItem.status != 6 && orderItem.status != 12) ) {
                        continue;
                    }
                    long orderDate = DateUtils.parseDate(orderItem.orderDate).getTime();
                    // Milliseconds left until 30 minutes after the order date. Example: an order
                    // placed 27 minutes ago gives 180000 and is kept. One placed 20 minutes ago
                    // gives 600000, and one placed 31 minutes ago gives -60000; both are skipped,
                    // and exactly 300000 is also excluded.
                    long count = 30*60*1000 - (System.currentTimeMillis() - orderDate);
                    if (count > 0 && count < 5*60*1000) {
                        ScheduleItemViewModel other = new ScheduleItemViewModel();
                        other.orderType = 5;
                        other.hotelItemModel = orderItem;
                        result.add(other);
                    }
                }
                addOrders(result, OTHER_NOT_PAY_ORDERS_KEY);
            }
        }, new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) {
                addOrders(null, OTHER_NOT_PAY_ORDERS_KEY);
            }
        });
    }

    /**
     * mode is sent as orderPayStatus and also picks the handling. With 1, nextItem becomes the
     * first item as orderType 2, or null when the list is empty. Any other value adds each item
     * that has no hasOrderRecord entry for type 4 to the taxi group as orderType 3. Nothing is
     * sent when userInfo.mobile is null, and userInfo itself must be non-null.
     */
    public void loadTaxiOrders(final int mode){
        if(userInfo.mobile != null) {
            ZcOrderListRequest requestModel = new ZcOrderListRequest();
            requestModel.customerPhone = userInfo.mobile;
            requestModel.orderPayStatus = mode;
            requestModel.pageIndex = 1;
            requestModel.pageSize = 10;
            TaxiApi.getTaxiDetail(requestModel).b(new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleResult((ZcOrderListResponse) o);
                }
                public void handleResult(ZcOrderListResponse taxiOrderListResponse) {
                    if (mode == 1) {
                        if (taxiOrderListResponse.zcOrderList.items.size() > 0) {
                            ScheduleItemViewModel apply = new ScheduleItemViewModel();
                            apply.taxiOrderModel = taxiOrderListResponse.zcOrderList.items.get(0);
                            apply.orderType = 2;
                            nextItem = apply;
                        } else {
                            nextItem = null;
                        }
                    } else {
                        CityHistoryStore store = new CityHistoryStore(context);
                        ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
                        for (TaxiOrderModel orderItem : taxiOrderListResponse.zcOrderList.items) {
                            if (!store.hasOrderRecord(orderItem.OrderId, 4)) {
                                ScheduleItemViewModel apply = new ScheduleItemViewModel();
                                apply.taxiOrderModel = orderItem;
                                apply.orderType = 3;
                                result.add(apply);
                            }
                        }
                        addOrders(result, TAX_NOT_PAY_ORDER_KEY);
                    }
                }
            }, new rx.b.c<Object>() {
                @Override
                public void call(Object o) {
                    handleError((Throwable) o);
                }
                public void handleError(Throwable throwable) {
                    // Only mode 3 reports a failure to addOrders. A failed mode 1 call leaves
                    // nextItem as it was, and a failure in any other mode adds nothing to the
                    // count.
                    if (mode == 3) {
                        addOrders(null, TAX_NOT_PAY_ORDER_KEY);
                    }
                }
            });
        }
    }

    // 火车票订单
    private void fetchTrainOrders() {
        // Asks for the first page of twenty train orders with status "1" and passes the results to
        // processTrainOrders. A failure counts as an empty result for the other group.
        OrdersRequest request = new OrdersRequest();
        request.page = 1;
        request.pageSize = 20;
        request.status = "1";
        TrainRequests.request(request).b(new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleResult((OrdersResponse) o);
            }
            public void handleResult(OrdersResponse response) {
                processTrainOrders(response.items);
            }
        }, new rx.b.c<Object>() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) {
                addOrders(null, OTHER_NOT_PAY_ORDERS_KEY);
            }
        });
    }

    /**
     * Turns flight orders into orderType 4 items for the other group. An order is kept only if it
     * has no hasOrderRecord entry for type 1 and its first flight's adtk time is at most five
     * minutes away. Display fields are filled in on each kept order model.
     */
    private void processFlightOrders(ArrayList<FlightOrderModel> orders) {
        PrettyTime p = new PrettyTime();
        ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
        for (FlightOrderModel orderItem : orders) {
            CityHistoryStore store = new CityHistoryStore(context);
            if (store.hasOrderRecord(orderItem.id, 1)) {
                continue;
            }
            // createTime holds epoch milliseconds between parentheses. The digits between the
            // first "(" and the ")" are parsed with Long.parseLong, so a value without them
            // throws.
            long orderDate = Long.parseLong(orderItem.createTime.substring(orderItem.createTime.indexOf("(")+1, orderItem.createTime.indexOf(")")));
            OrderFlightModel flightItem = orderItem.flights.get(0);
            // orderDate is written before the window check, so skipped orders also get it set on
            // their model.
            orderItem.orderDate = DateUtils.toDate(orderDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(orderDate);
            // Milliseconds from now until the first flight's adtk time, parsed from between
            // parentheses the same way as createTime.
            orderItem.countDown = Long.parseLong(flightItem.adtk.substring(flightItem.adtk.indexOf("(")+1, flightItem.adtk.indexOf(")"))) - System.currentTimeMillis();
            // Example: an adtk 3 minutes ahead gives 180000 and the order is kept. One 6 minutes
            // ahead (360000), or one already past (zero or less), is skipped, while exactly 300000
            // is kept.
            if (orderItem.countDown <= 0 || orderItem.countDown > 5*60*1000) {
                continue;
            }
            orderItem.airlogoResId = FlightHelper.getAirlineLogo(flightItem.airLineCode);
            orderItem.airLineName =  FlightHelper.getAirlineFullName(flightItem.airLineCode);
            // takeOffTime and arriveTime must contain a space between a date part and a time part.
            // Only the first two pieces are used.
            String takeOffArriveDateStr[] = flightItem.takeOffTime.split(" ");
            orderItem.takeOffDate = takeOffArriveDateStr[0];
            orderItem.takeOffTime = takeOffArriveDateStr[1];
            takeOffArriveDateStr = flightItem.arriveTime.split(" ");
            orderItem.arriveDate = takeOffArriveDateStr[0];
            orderItem.arriveTime = takeOffArriveDateStr[1];
            orderItem.dAirPortName = StringHelper.stripAirportSuffix(flightItem.dPortName);
            orderItem.aAirPortName = StringHelper.stripAirportSuffix(flightItem.aPortName);
            // The order's relative age from PrettyTime, based on the calendar set from createTime,
            // with spaces removed.
            orderItem.orderDateStr = p.format(calendar).replaceAll(" ", "");

            String flightClass = flightItem.flightClass;
            // Cabin codes Y, F and C, in any letter case, map to string resources; any other code
            // gives an empty class name.
            if (flightClass.equalsIgnoreCase("Y")) {
                orderItem.className = context.getString(R.string.coach_class);
            } else if (flightClass.equalsIgnoreCase("F")) {
                orderItem.className = context.getString(R.string.first_class_cabin);
            } else if (flightClass.equalsIgnoreCase("C")) {
                orderItem.className = context.getString(R.string.business_class);
            } else {
                orderItem.className = "";
            }

            ScheduleItemViewModel other = new ScheduleItemViewModel();
            other.flightOrderModel = orderItem;
            other.orderType = 4;
            result.add(other);
        }
        addOrders(result, OTHER_NOT_PAY_ORDERS_KEY);
    }

    /**
     * Turns train orders into orderType 6 items for the other group when they are in the last five
     * minutes of the hour after creation and have no hasOrderRecord entry for type 3. Each kept
     * order's fields are copied into a TrainOrderItemViewModel built from the order and its first
     * ticket.
     */
    private void processTrainOrders(List<TrainOrderItemModel> items) {
        ArrayList<ScheduleItemViewModel> result = new ArrayList<>();
        for (TrainOrderItemModel trainOrderItemModel : items) {
            long orderDate = Long.parseLong(trainOrderItemModel.createTime.substring(trainOrderItemModel.createTime.indexOf("(") + 1, trainOrderItemModel.createTime.indexOf(")")));
            // Example: an order created 57 minutes ago gives 180000 and is kept. One created
            // exactly 55 minutes ago gives 300000 and is also kept because the bound is inclusive,
            // while one created 50 minutes ago gives 600000 and is skipped.
            long count = 60*60*1000 - (System.currentTimeMillis() - orderDate);
            if (count > 0 && count <= 5 * 60 * 1000) {
                CityHistoryStore store = new CityHistoryStore(context);
                if (!store.hasOrderRecord(trainOrderItemModel.orderId, 3)) {
                    ScheduleItemViewModel other = new ScheduleItemViewModel();
                    other.orderType = 6;
                    TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
                    viewModel.trainProvider = trainOrderItemModel.trainProvider;
                    viewModel.id = trainOrderItemModel.orderId;
                    viewModel.contactName = trainOrderItemModel.contactName;
                    viewModel.contactMobile = trainOrderItemModel.contactMobile;
                    viewModel.status = trainOrderItemModel.status;
                    viewModel.payStatus = trainOrderItemModel.payStatus;
                    viewModel.paySerialId = trainOrderItemModel.paySerialId;
                    viewModel.amount = trainOrderItemModel.amount;
                    viewModel.payString = trainOrderItemModel.payString;
                    viewModel.corpServiceFee = trainOrderItemModel.corpServiceFee;
                    Date d = new Date();
                    d.setTime(orderDate);
                    viewModel.createDate = DateUtils.formatDate(d);
                    viewModel.createTime = trainOrderItemModel.createTime;
                    viewModel.countDown = count;
                    // Only the first ticket is read, so tickets must have at least one entry.
                    TrainOrderTicketModel ticketModel = trainOrderItemModel.tickets.get(0);
                    viewModel.seatName = ticketModel.orgSeatName;
                    viewModel.trainNumber = ticketModel.trainNumber;
                    viewModel.ticketQuatity = ticketModel.ticketQuantity;
                    viewModel.ticketPrice = ticketModel.ticketUnitPrice;
                    viewModel.fromStation = ticketModel.fromStation;
                    viewModel.toStation = ticketModel.toStation;
                    viewModel.rcCode = ticketModel.rcCode;
                    // The epoch value between parentheses goes through DateUtils.toDate,
                    // formatDate and parseDate, so departDate keeps only what formatDate writes
                    // out. arriveDate below is built the same way.
                    viewModel.departDate = DateUtils.parseDate(DateUtils.formatDate(DateUtils.toDate(Long.parseLong(ticketModel.departDate.substring(ticketModel.departDate.indexOf("(") + 1, ticketModel.departDate.indexOf(")"))))));
                    viewModel.arriveDate = DateUtils.parseDate(DateUtils.formatDate(DateUtils.toDate(Long.parseLong(ticketModel.arriveDate.substring(ticketModel.arriveDate.indexOf("(") + 1, ticketModel.arriveDate.indexOf(")"))))));
                    viewModel.departTime = ticketModel.departTime;
                    viewModel.arriveTime = ticketModel.arriveTime;
                    viewModel.passengers = trainOrderItemModel.passengers;
                    viewModel.serverFee = trainOrderItemModel.serverFee;
                    other.trainOrderItemModel = viewModel;
                    result.add(other);
                }
            }
        }
        // Called even when nothing passes the filter, so each train response counts once toward
        // the push.
        addOrders(result, OTHER_NOT_PAY_ORDERS_KEY);
    }
}
