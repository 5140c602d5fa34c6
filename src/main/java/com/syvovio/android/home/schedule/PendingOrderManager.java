/*
 * Gathers the user's pending work from the business APIs into pendingItems, one list per category
 * key: flight and hotel approvals where the user is the approver, unpaid taxi orders, and flight,
 * hotel and train orders close to a deadline. Each asynchronous list load ends in mergeItems, also
 * on error, and every third call publishes the whole map through itemsSubject. getNoticeMessage
 * and getPendingItems read the map with a fixed priority: approvals, then taxi, then other unpaid
 * orders. removeItem edits the map and republishes it. The loadNext methods and loadTaxiOrders
 * with pay status 1 instead fill the single nextItem field, which the last finished response
 * overwrites.
 */
package com.syvovio.android.home.schedule;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ApprovalItemModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.comm.AnnouncementContext;
import com.syvovio.android.business.comm.ShowAnnouncementRequest;
import com.syvovio.android.business.flight.ApprovalSearchRequest;
import com.syvovio.android.business.flight.ApprovalSearchResponse;
import com.syvovio.android.business.flight.FlightOrderModel;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderListResponse;
import com.syvovio.android.business.flight.OrderFlightModel;
import com.syvovio.android.business.hotel.GetHotelOrdersRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersResponse;
import com.syvovio.android.business.hotel.HotelApprovalOnline;
import com.syvovio.android.business.hotel.HotelOrderModel;
import com.syvovio.android.business.hotel.SearchApprovalOrderRequest;
import com.syvovio.android.business.hotel.SearchApprovalOrderResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderListResponse;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.business.train.GetTrainOrdersRequest;
import com.syvovio.android.business.train.GetTrainOrdersResponse;
import com.syvovio.android.business.train.TrainOrderItemModel;
import com.syvovio.android.business.train.TrainOrderTicketModel;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.user.model.ScheduleItemViewModel;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Observable;
import rx.functions.Action1;
import rx.g.c;

public class PendingOrderManager {

	private static final String APPROVAL_APPLY_KEY = "approval_apply";
	private static final String OTHER_NOT_PAY_ORDERS_KEY = "other_not_pay_orders";
	private static final String TAX_NOT_PAY_ORDER_KEY = "tax_not_pay_order";

	/**
	 * Maps APPROVAL_APPLY_KEY, TAX_NOT_PAY_ORDER_KEY and OTHER_NOT_PAY_ORDERS_KEY to their item
	 * lists; a key can hold an empty list after a load that found nothing or failed.
	 */
	private HashMap<String, ArrayList<ScheduleItemViewModel>> pendingItems;
	private Context context;

	/**
	 * Number of mergeItems calls since the last publish, counted across all keys rather than per
	 * source.
	 */
	private int loadCount;

	/**
	 * Receives the pendingItems map itself, the same instance each time, from mergeItems and
	 * removeItem, and a completion once removeItem empties the map.
	 */
	public c<HashMap<String, ArrayList<ScheduleItemViewModel>>> itemsSubject;
	/**
	 * Type 0 or 1 from the loadNext methods, type 2 from loadTaxiOrders(1); set to null after an
	 * empty result or, for the approval loads, after an error.
	 */
	public ScheduleItemViewModel nextItem;
	public ArrayList<AnnouncementContext> announcements;
	public UserInfoResponse userInfo;

	public PendingOrderManager(Context context) {
		this.context = context;
		pendingItems = new HashMap<>();
		itemsSubject = c.H();
		announcements = new ArrayList<>();
		// Can be null; loadNextFlightApproval, loadNextHotelApproval, loadUnpaidTaxiOrders and
		// loadHotelApprovalList return early then, while loadFlightApprovalList, loadFlightOrders
		// and loadTaxiOrders read its fields directly and so need it non-null.
		userInfo = ResponseCache.getInstance().loadUserInfo(context);
		loadCount = 0;
	}

	// Items are published once three loads have reported in.
	private void mergeItems(ArrayList<ScheduleItemViewModel> items, String itemTypeKey) {
		// Locking the map keeps the count, the append and the publish together, so callbacks from
		// several loads cannot interleave them.
		synchronized (pendingItems) {
			loadCount++;
			// A null items argument, as sent by the error handlers, still creates an empty list
			// for the key and still counts toward the three.
			ArrayList<ScheduleItemViewModel> itemList = pendingItems.get(itemTypeKey);
			if (itemList == null) {
				itemList = new ArrayList<>();
				pendingItems.put(itemTypeKey, itemList);
			}

			if (items != null) {
				// Appends to what the key already holds; earlier entries stay until removeItem
				// takes them out.
				itemList.addAll(items);
			}

			// Example: flight approvals, hotel approvals and unpaid taxi orders each report once,
			// so the third call publishes and resets; a fourth source's report then counts as 1
			// toward the next publish.
			if (loadCount == 3) {
				itemsSubject.onNext(pendingItems);
				loadCount = 0;
			}
		}
	}

	/**
	 * Returns text for the first non-empty category, or null when all three are missing or empty.
	 * A single approval is told apart by type 0 (set by the flight approval load) versus any other
	 * type; unpaid taxi orders always get the one-order text whatever their count; a single other
	 * order needs type 4, 5 or 6, or msg stays null.
	 */
	public String getNoticeMessage() {
		String msg = null;
		ArrayList<ScheduleItemViewModel> approvalList = pendingItems.get(APPROVAL_APPLY_KEY);
		if (approvalList != null && approvalList.size() > 0) {
			if (approvalList.size() == 1) {
				ScheduleItemViewModel item = approvalList.get(0);
				if (item.orderType == 0) {
					msg = "您有一个机票审批申请待审批";
				} else {
					msg = "您有一个酒店审批申请待审批";
				}
			} else {
				// Example: three pending approvals of mixed types give the count text with 3,
				// without naming either kind.
				msg = "您有" + approvalList.size() + "个审批申请待审批";
			}
		} else {
			ArrayList<ScheduleItemViewModel> taxiNotPayList = pendingItems.get(TAX_NOT_PAY_ORDER_KEY);
			if (taxiNotPayList != null && taxiNotPayList.size() > 0) {
				msg = "您有一个用车订单尚未支付";
			} else {
				ArrayList<ScheduleItemViewModel> otherNotPayList = pendingItems.get(OTHER_NOT_PAY_ORDERS_KEY);
				if (otherNotPayList != null && otherNotPayList.size() > 0) {
					if (otherNotPayList.size() == 1) {
						int orderType = otherNotPayList.get(0).orderType;
						switch (orderType) {
							case 4:
								msg = "您有一个未支付的机票订单即将被取消";
								break;
							case 5:
								msg = "您有一个未支付的酒店订单即将被取消";
								break;
							case 6:
								msg = "您有一个未支付的火车票订单即将被取消";
								break;
						}
					} else {
						msg = "您有" + otherNotPayList.size() + "个未支付的订单即将被取消";
					}
				}
			}
		}

		return msg;
	}

	/**
	 * Same priority as getNoticeMessage; the list returned is the one held in pendingItems, so
	 * changing it changes the manager's state. Returns null when no category has items.
	 */
	public List<ScheduleItemViewModel> getPendingItems() {
		List<ScheduleItemViewModel> itemList = pendingItems.get(APPROVAL_APPLY_KEY);
		if (itemList != null && itemList.size() > 0) {
			return itemList;
		} else {
			itemList = pendingItems.get(TAX_NOT_PAY_ORDER_KEY);
			if (itemList != null && itemList.size() > 0) {
				return itemList;
			} else {
				itemList = pendingItems.get(OTHER_NOT_PAY_ORDERS_KEY);
				if (itemList != null && itemList.size() > 0) {
					return itemList;
				}
			}
		}

		return null;
	}

	public void removeItem(ScheduleItemViewModel itemModel) {

		if (itemModel == null) {
			return;
		}

		// Mirrors the types the loaders set: 0 and 1 are approvals, 3 unpaid taxi, 4, 5 and 6
		// flight, hotel and train orders. Type 2 or an unknown type keeps the empty key, under
		// which nothing is stored, so the method returns at the lookup.
		String key = "";
		switch (itemModel.orderType) {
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

		ArrayList<ScheduleItemViewModel> itemList = pendingItems.get(key);
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		// ArrayList.remove(Object) drops the first element equal to itemModel; if none matches,
		// the list is unchanged but the map is still republished below.
		itemList.remove(itemModel);
		if (itemList.size() == 0) {
			// Dropping the emptied key lets the size check below see that every category is
			// cleared.
			pendingItems.remove(key);
		}
		// Completion ends the itemsSubject stream once nothing is pending; otherwise observers get
		// the updated map.
		if (pendingItems.size() == 0) {
			itemsSubject.onCompleted();
		} else {
			itemsSubject.onNext(pendingItems);
		}
	}

	/**
	 * Only builds a request for up to 20 announcements and returns the API observable; nothing
	 * here subscribes to it or fills the announcements field.
	 */
	public Observable<ArrayList<AnnouncementContext>> getAnnouncements() {
		ShowAnnouncementRequest request = new ShowAnnouncementRequest();
		request.maxsize = 20;
		return BusinessApi.showAnnouncement(request);
	}

	/**
	 * Fetches approvals with status "0" and business type 1 for this approver and keeps only the
	 * first as nextItem, type 0; unlike loadFlightApprovalList it allows a null list and never
	 * touches pendingItems.
	 */
	public void loadNextFlightApproval() {
		if (userInfo == null) {
			return;
		}

		ApprovalSearchRequest request = new ApprovalSearchRequest();
		request.approvalPersonUID = userInfo.uid;
		request.approvalStatus = "0";
		request.businessType = 1;

		FlightApi.searchApprovals(request).subscribe(new Action1<ApprovalSearchResponse>() {
			@Override
			public void call(ApprovalSearchResponse response) {
				handleResponse(response);
			}

			public void handleResponse(ApprovalSearchResponse response) {
				if (response.approvalList == null || response.approvalList.size() == 0) {
					nextItem = null;
				} else {
					ScheduleItemViewModel newItem = new ScheduleItemViewModel();
					newItem.orderType = 0;
					newItem.approvalItemModel = response.approvalList.get(0);
					nextItem = newItem;
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				nextItem = null;
			}
		});
	}

	/**
	 * Hotel counterpart: first page of 10 approvals with status 0; the first becomes nextItem with
	 * type 1, and an empty list or an error clears nextItem.
	 */
	public void loadNextHotelApproval() {
		if (userInfo == null) {
			return;
		}

		SearchApprovalOrderRequest request = new SearchApprovalOrderRequest();
		request.approvalPersonUID = userInfo.uid;
		request.pageIndex = 1;
		request.pageSize = 10;
		request.approvalStatus = 0;

		HotelApi.searchApprovalOrder(request).subscribe(new Action1<SearchApprovalOrderResponse>() {
			@Override
			public void call(SearchApprovalOrderResponse response) {
				handleResponse(response);
			}

			public void handleResponse(SearchApprovalOrderResponse response) {
				if (response.approvalList == null || response.approvalList.size() == 0) {
					nextItem = null;
				} else {
					ScheduleItemViewModel newItem = new ScheduleItemViewModel();
					newItem.orderType = 1;
					newItem.approvalHotelItemModel = response.approvalList.get(0);
					nextItem = newItem;
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				nextItem = null;
			}
		});
	}

	/**
	 * Checks userInfo, which loadTaxiOrders dereferences, and asks for pay status 3, the branch
	 * that merges into the taxi key.
	 */
	public void loadUnpaidTaxiOrders() {
		if (userInfo == null) {
			return;
		}

		loadTaxiOrders(3);
	}

	/**
	 * Turns every returned approval into a type-0 item under the approval key and expects
	 * approvalList to be non-null; the error path merges null so this source still counts toward
	 * the three reports.
	 */
	private void loadFlightApprovalList() {
		ApprovalSearchRequest request = new ApprovalSearchRequest();
		request.approvalPersonUID = userInfo.uid;
		request.approvalStatus = "0";
		request.businessType = 1;
		FlightApi.searchApprovals(request).subscribe(new Action1<ApprovalSearchResponse>() {
			@Override
			public void call(ApprovalSearchResponse approvalSearchResponse) {
				handleResponse(approvalSearchResponse);
			}

			public void handleResponse(ApprovalSearchResponse approvalSearchResponse) {
				ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
				for (ApprovalItemModel approvalItemModel : approvalSearchResponse.approvalList) {
					ScheduleItemViewModel newItem = new ScheduleItemViewModel();
					newItem.orderType = 0;
					newItem.approvalItemModel = approvalItemModel;
					items.add(newItem);
				}

				mergeItems(items, APPROVAL_APPLY_KEY);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				mergeItems(null, APPROVAL_APPLY_KEY);
			}
		});
	}

	/**
	 * Hotel approvals become type-1 items merged under the same APPROVAL_APPLY_KEY, so both
	 * approval kinds share one list.
	 */
	private void loadHotelApprovalList() {

		if (userInfo == null) {
			return;
		}

		SearchApprovalOrderRequest request = new SearchApprovalOrderRequest();
		request.approvalPersonUID = userInfo.uid;
		request.pageIndex = 1;
		request.pageSize = 10;
		request.approvalStatus = 0;

		HotelApi.searchApprovalOrder(request).subscribe(new Action1<SearchApprovalOrderResponse>() {
			@Override
			public void call(SearchApprovalOrderResponse searchApprovalOrderResponse) {
				handleResponse(searchApprovalOrderResponse);
			}

			public void handleResponse(SearchApprovalOrderResponse searchApprovalOrderResponse) {
				ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
				for (HotelApprovalOnline hotelApprovalOnline : searchApprovalOrderResponse.approvalList) {
					ScheduleItemViewModel newItem = new ScheduleItemViewModel();
					newItem.orderType = 1;
					newItem.approvalHotelItemModel = hotelApprovalOnline;
					items.add(newItem);
				}

				mergeItems(items, APPROVAL_APPLY_KEY);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				mergeItems(null, APPROVAL_APPLY_KEY);
			}
		});
	}

	/**
	 * Asks for the first 10 orders with status "1" for this user and company; addFlightOrders
	 * filters the result and does the merge, while a failure merges null.
	 */
	private void loadFlightOrders() {
		GetFlightOrderListRequest request = new GetFlightOrderListRequest();
		request.uId = userInfo.uid;
		request.corpId = userInfo.corpID;
		request.pageIndex = 1;
		request.pageCount = 10;
		request.status = "1";
		request.isNotTravel = false;

		FlightApi.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
			@Override
			public void call(GetFlightOrderListResponse response) {
				handleResponse(response);
			}

			public void handleResponse(GetFlightOrderListResponse response) {
				addFlightOrders(response.orderData.orderLists);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				mergeItems(null, OTHER_NOT_PAY_ORDERS_KEY);
			}
		});
	}

	/**
	 * The request carries no user fields, only status 0 and the first page of 10.
	 */
	private void loadHotelOrders() {
		GetHotelOrdersRequest getHotelOrdersRequest = new GetHotelOrdersRequest();
		getHotelOrdersRequest.status = 0;
		getHotelOrdersRequest.page = 1;
		getHotelOrdersRequest.pageSize = 10;

		HotelApi.getHotelOrders(getHotelOrdersRequest).subscribe(new Action1<GetHotelOrdersResponse>() {
			@Override
			public void call(GetHotelOrdersResponse response) {
				handleResponse(response);
			}

			public void handleResponse(GetHotelOrdersResponse response) {
				CityHistoryStore store = new CityHistoryStore(context);
				ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
				for (HotelOrderModel model : response.data) {
					// Kept: status 12 always, and status 6 unless the local store already records
					// the order under type 2; every other status is skipped.
					if ((model.status == 6 && store.hasOrder(model.orderID, 2)) || (model.status != 6 && model.status != 12)) {
						continue;
					}
					// Time left in the 30-minute payment window; only the last 5 minutes are reported
					Long ticks = 1800000 - (System.currentTimeMillis() - DateUtils.parseDate(model.orderDate).getTime());
					// Example: an order placed 27 minutes ago leaves 1,800,000 - 1,620,000 =
					// 180,000 ms and is kept; one placed 20 minutes ago leaves 600,000 ms and is
					// skipped, as is any order older than 30 minutes.
					if (ticks > 0 && ticks < 300000) {
						ScheduleItemViewModel newItem = new ScheduleItemViewModel();
						newItem.orderType = 5;
						newItem.hotelItemModel = model;
						items.add(newItem);
					}
				}

				mergeItems(items, OTHER_NOT_PAY_ORDERS_KEY);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				mergeItems(null, OTHER_NOT_PAY_ORDERS_KEY);
			}
		});
	}

	/**
	 * payStatus 1 puts the first order into nextItem as type 2; any other value drops orders the
	 * store records under type 4 and merges the rest as type 3. With a null userInfo.mobile no
	 * request is made and mergeItems is not called, so this source adds nothing to the count.
	 */
	public void loadTaxiOrders(final int payStatus) {
		if (userInfo.mobile != null) {
			OrderListRequest request = new OrderListRequest();
			request.tpCustomerPhone = userInfo.mobile;
			request.orderPayStatus = payStatus;
			request.pageIndex = 1;
			request.pageSize = 10;

			TaxiApi.getOrderList(request).subscribe(new Action1<OrderListResponse>() {
				@Override
				public void call(OrderListResponse orderListResponse) {
					handleResponse(orderListResponse);
				}

				public void handleResponse(OrderListResponse orderListResponse) {
					if (payStatus == 1) {
						if (orderListResponse.zcOrderListModel.items.size() > 0) {
							ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
							scheduleItemViewModel.taxiOrderModel = orderListResponse.zcOrderListModel.items.get(0);
							scheduleItemViewModel.orderType = 2;
							nextItem = scheduleItemViewModel;
						} else {
							nextItem = null;
						}
					} else {
						CityHistoryStore store = new CityHistoryStore(context);
						ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
						for (TaxiOrderModel model : orderListResponse.zcOrderListModel.items) {
							if (!store.hasOrder(model.OrderId, 4)) {
								ScheduleItemViewModel newItem = new ScheduleItemViewModel();
								newItem.taxiOrderModel = model;
								newItem.orderType = 3;
								items.add(newItem);
							}
						}

						mergeItems(items, TAX_NOT_PAY_ORDER_KEY);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					handleError(throwable);
				}

				public void handleError(Throwable e) {
					// Only pay status 3 reports a failure to mergeItems; with any other value a
					// failed call neither merges nor clears nextItem.
					if (payStatus == 3) {
						mergeItems(null, TAX_NOT_PAY_ORDER_KEY);
					}
				}
			});
		}
	}

	/**
	 * Requests the first 20 train orders with status "1"; addTrainOrders filters and merges them,
	 * and a failure merges null instead.
	 */
	private void loadTrainOrders() {
		GetTrainOrdersRequest request = new GetTrainOrdersRequest();
		request.page = 1;
		request.pageSize = 20;
		request.status = "1";

		TrainOrderApi.getTrainOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
			@Override
			public void call(GetTrainOrdersResponse response) {
				handleResponse(response);
			}

			public void handleResponse(GetTrainOrdersResponse response) {
				addTrainOrders(response.items);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				handleError(throwable);
			}

			public void handleError(Throwable e) {
				mergeItems(null, OTHER_NOT_PAY_ORDERS_KEY);
			}
		});
	}

	/**
	 * Keeps orders the store does not record under type 1 whose adtk deadline is 0 to 5 minutes
	 * away, fills their display fields and merges them as type 4; only the first flight of each
	 * order is read.
	 */
	private void addFlightOrders(ArrayList<FlightOrderModel> orders) {
		PrettyTime summaryTime = new PrettyTime();
		ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
		for (FlightOrderModel model : orders) {
			CityHistoryStore store = new CityHistoryStore(context);
			if (!store.hasOrder(model.id, 1)) {
				// Timestamps arrive as "/Date(millis)/"
				long milliseconds = Long.parseLong(model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")")));
				OrderFlightModel flight = model.flights.get(0);
				model.orderDate = DateUtils.fromMillis(milliseconds);
				Calendar summaryCal = Calendar.getInstance();
				summaryCal.setTimeInMillis(milliseconds);

				// countDown is the adtk time, cut out of its parentheses the same way, minus now.
				// Example: a deadline 240,000 ms ahead is kept; 0 or below, or over 300,000, skips
				// the order.
				model.countDown = Long.parseLong(flight.adtk.substring(flight.adtk.indexOf("(") + 1, flight.adtk.indexOf(")"))) - System.currentTimeMillis();
				if (model.countDown <= 0 || model.countDown > 300000) {
					continue;
				}
				model.airlogoResId = FlightHelper.getAirlineLogo(flight.airLineCode);
				model.airLineName = FlightHelper.getAirlineFullName(flight.airLineCode);

				// takeOffTime and arriveTime must hold a date and a time separated by a space; the
				// first part becomes the date field, the second the time.
				String[] dates = flight.takeOffTime.split(" ");
				model.takeOffDate = dates[0];
				model.takeOffTime = dates[1];
				dates = flight.arriveTime.split(" ");
				model.arriveDate = dates[0];
				model.arriveTime = dates[1];

				model.dAirPortName = StringUtils.trimAirportSuffix(flight.dPortName);
				model.aAirPortName = StringUtils.trimAirportSuffix(flight.aPortName);
				// Relative creation time from PrettyTime, with all spaces removed.
				model.orderDateStr = summaryTime.format(summaryCal).replaceAll(" ", "");
				String flightClass = flight.flightClass;
				// Cabin codes Y, F and C, in any case, map to string resources; any other code
				// leaves an empty class name.
				if (flightClass.equalsIgnoreCase("Y")) {
					model.className = context.getString(R.string.coach_class);
				} else if (flightClass.equalsIgnoreCase("F")) {
					model.className = context.getString(R.string.first_class_cabin);
				} else if (flightClass.equalsIgnoreCase("C")) {
					model.className = context.getString(R.string.business_class);
				} else {
					model.className = "";
				}

				ScheduleItemViewModel newItem = new ScheduleItemViewModel();
				newItem.flightOrderModel = model;
				newItem.orderType = 4;
				items.add(newItem);
			}
		}

		// Merges even when no order qualifies, so the empty list still counts as this source's
		// report.
		mergeItems(items, OTHER_NOT_PAY_ORDERS_KEY);
	}

	/**
	 * Parses each order's creation time from between the parentheses, keeps orders in the last
	 * five minutes of the hour that the store does not record under type 3, and builds type-6 view
	 * models from the order and its first ticket.
	 */
	private void addTrainOrders(List<TrainOrderItemModel> orders) {
		ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
		for (TrainOrderItemModel model : orders) {
			long createTime = Long.parseLong(model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")")));
			// Time left in the one-hour payment window; only the last 5 minutes are reported
			long milliSeconds = 3600000 - (System.currentTimeMillis() - createTime);
			// Example: created 57 minutes ago gives 3,600,000 - 3,420,000 = 180,000 ms and is
			// kept; here the 300,000 bound is inclusive, unlike the hotel check.
			if (milliSeconds > 0 && milliSeconds <= 300000) {
				CityHistoryStore historyStore = new CityHistoryStore(context);
				if (!historyStore.hasOrder(model.Id, 3)) {
					ScheduleItemViewModel newItem = new ScheduleItemViewModel();
					newItem.orderType = 6;
					TrainOrderItemViewModel itemModel = new TrainOrderItemViewModel();
					itemModel.trainProvider = model.trainProvider;
					itemModel.id = model.Id;
					itemModel.contactName = model.contactName;
					itemModel.contactMobile = model.contactMobile;
					itemModel.status = model.status;
					itemModel.payStatus = model.payStatus;
					itemModel.paySerialId = model.paySerialId;
					itemModel.amount = model.amount;
					itemModel.payString = model.payString;
					itemModel.corpServiceFee = model.corpServiceFee;
					Date date = new Date();
					date.setTime(createTime);
					itemModel.createDate = DateUtils.formatDate(date);
					itemModel.createTime = model.createTime;
					// Remaining payment milliseconds computed above.
					itemModel.countDown = milliSeconds;

					TrainOrderTicketModel ticketModel = model.tickets.get(0);
					itemModel.seatName = ticketModel.orgSeatName;
					itemModel.trainNumber = ticketModel.trainNumber;
					itemModel.ticketQuatity = ticketModel.ticketQuatity;
					itemModel.ticketPrice = ticketModel.ticketOrgUnitPrice;
					itemModel.fromStation = ticketModel.fromStation;
					itemModel.toStation = ticketModel.toStation;
					itemModel.rcCode = ticketModel.rcCode;
					// Depart and arrive dates are turned from millis into a Date, formatted and
					// parsed back through DateUtils, so they keep only what that format holds.
					itemModel.departDate = DateUtils.parseDate(DateUtils.formatDate(DateUtils.fromMillis(Long.parseLong(ticketModel.departDate.substring(ticketModel.departDate.indexOf("(") + 1, ticketModel.departDate.indexOf(")"))))));
					itemModel.arriveDate = DateUtils.parseDate(DateUtils.formatDate(DateUtils.fromMillis(Long.parseLong(ticketModel.arriveDate.substring(ticketModel.arriveDate.indexOf("(") + 1, ticketModel.arriveDate.indexOf(")"))))));
					itemModel.departTime = ticketModel.departTime;
					itemModel.arriveTime = ticketModel.arriveTime;
					itemModel.passengers = model.passengers;
					itemModel.serverFee = model.serverFee;

					newItem.trainOrderItemModel = itemModel;

					items.add(newItem);
				}
			}
		}

		// Merges once per call, also with an empty list, so this source always reports.
		mergeItems(items, OTHER_NOT_PAY_ORDERS_KEY);
	}
}
