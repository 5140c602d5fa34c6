/*
 * Lists the user's taxi orders in a swipe-to-refresh RecyclerView, loading them 20 per page from
 * TaxiApi with a signed request keyed by the cached user's mobile number. onRefresh, reloadOrders
 * and onActivityResult all reset to page 1 and set firstLoad, so the next response replaces the
 * list and attaches the adapter; scrolling to the end increments pageIndex and appends. The
 * loading, hasMore, pageIndex and firstLoad fields are shared between the scroll listener and the
 * response callback and decide when another page may be requested. Failures and an empty first
 * page swap in an error layout whose retry link replays a stored action.
 */
package com.veltatro.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.alipay.Base64Encoder;
import com.veltatro.android.alipay.ParamEncoder;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.taxi.OrderListNewResponse;
import com.veltatro.android.business.taxi.OrderListRequest2;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.business.taxi.TaxiOrderNewModel;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.api.TaxiApi;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;
import com.veltatro.android.user.activity.UserOrderListActivity;
import com.veltatro.android.user.adapter.TaxiOrderAdapter;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class TaxiOrderListFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	SwipeRefreshLayout refreshLayout;
	RecyclerView orderList;
	UserOrderListActivity activity;
	TaxiOrderAdapter adapter;
	View errorLayout;
	TextView retryText;
	TextView errorText;
	Runnable retryAction;
	MyLayoutManager layoutManager;
	UserInfoResponse userInfo;
	/**
	 * Starts true so scrolling cannot request a page before the first response arrives; only a
	 * response that yields orders clears it, so after an empty first page or an error it stays
	 * true and scroll paging stays off until a later load succeeds.
	 */
	boolean loading = true;
	boolean hasMore = true;
	/**
	 * 1-based page number sent to the server; the empty-list check in the response handler
	 * compares it against 1.
	 */
	int pageIndex = 1;
	Context context;
	boolean firstLoad = true;
	/**
	 * Holds the most recent request, which onDestroyView unsubscribes so a late response does not
	 * touch torn-down views.
	 */
	rx.Subscription ordersSubscription;

	Handler handler = new Handler();

	@Override
	public void onClick(View v) {
		// Retry link handler: shows the refresh spinner, then runs the stored retry action 600 ms
		// later; when retryAction is null, as after showEmptyMessage, a click does nothing.
		if (retryAction != null) {
			showLoading();
			handler.postDelayed(retryAction, 600);
		}
	}

	public void bindActivity(UserOrderListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.taxi_order_list_layout, null);
		orderList = (RecyclerView) view.findViewById(R.id.taxi_list);
		layoutManager = new MyLayoutManager(getActivity());
		orderList.setLayoutManager(layoutManager);

		orderList.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Paging starts when the last visible position reaches the second-to-last item,
				// leaving the loading footer as the last row.
				int lastVisibleItemPosition = layoutManager
						.findLastVisibleItemPosition();
				int totalItemCount = layoutManager.getItemCount();

				// Example: with getItemCount 21, reaching position 20 while not loading and with
				// hasMore set requests the next page; dy > 0 limits this to downward scrolls, and
				// setting loading before the call blocks repeat requests from further scroll
				// events.
				if (!loading && hasMore
						&& lastVisibleItemPosition >= totalItemCount - 1) {
					if (dy > 0) {
						pageIndex++;
						loading = true;
						loadOrders();
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}
		});

		adapter = new TaxiOrderAdapter(this, getActivity());
		// Row taps open the detail screen with request code 1, which onActivityResult watches for;
		// model clicks go to payOrder instead.
		adapter.setOnItemClickListener(new TaxiOrderAdapter.TaxiOrderClickListener() {
			@Override
			public void onOrderClick(TaxiOrderNewModel order) {
				Intent intent = new Intent(getActivity(),
						TaxiOrderDetailActivity.class);
				intent.putExtra("orderId", order.OrderId);
				startActivityForResult(intent, 1);
			}
		});
		
		adapter.setModelClickListener(new TaxiOrderAdapter.TaxiModelClickListener(){
			@Override
			public void onModelClick(TaxiOrderModel order){
				payOrder(order);
			}
		});

		errorLayout = view.findViewById(R.id.error_layout);
		errorText = (TextView) view.findViewById(R.id.error_text);
		retryText = (TextView) view.findViewById(R.id.retry_text);
		retryText.setOnClickListener(this);

		// Read once per view creation; loadOrders depends on its mobile number and shows an error
		// instead of sending a request when it is missing.
		userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(this);

		// Posting defers the first refresh to the view's message queue, so it runs after
		// onCreateView has returned the view and the spinner can be shown.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				onRefresh();
			}
		});

		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void payOrder(TaxiOrderModel order){
		PaymentHelper paymentHelper = new PaymentHelper(getActivity());
		// The callback shows a fixed payment-succeeded text when result is true and the helper's
		// message otherwise.
		paymentHelper.setResultCallback(new PaymentHelper.PayResultCallback() {
			@Override
			public void onPayResult(Boolean result, String message) {
				String msg = result?"支付成功":message;
				DialogHelper
						.createAlertDialog(getActivity(), msg)
						.show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the detail screen started from a row tap; only result code 100 from it
		// clears the list and reloads from page 1 as a first load.
		if (requestCode == 1 && resultCode == 100) {
			showLoading();
			pageIndex = 1;
			firstLoad = true;
			adapter.getOrders().clear();
			adapter.notifyDataSetChanged();
			loadOrders();
		}
	}

	/**
	 * This resets firstLoad, so the response is handled as a first page and replaces the list.
	 */
	public void reloadOrders() {
		showLoading();
		pageIndex = 1;
		firstLoad = true;
		adapter.clear();
		loadOrders();
	}

	public void loadOrders() {
		// Without a non-empty mobile number no request is made; the retry action just calls
		// loadOrders again, which repeats this check against the same userInfo.
		if (userInfo == null || userInfo.mobile == null
				|| userInfo.mobile.equals("")) {
			showErrorMessage(-1, getString(R.string.taxi_phone_error),
					new Runnable() {
						@Override
						public void run() {
							loadOrders();
						}
					}, false);
			return;
		}
		// This query string is used only to build the signature; its page_size matches the
		// pageSize 20 sent in the request.
		String apiSuffix = ApiUrlConfig.getInstance().apiSuffix
				+ "&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=" + pageIndex
				+ "&page_size=20&tp_customer_phone=" + userInfo.mobile;
		OrderListRequest2 orderListRequest2 = new OrderListRequest2();
		orderListRequest2.tpCustomerPhone = userInfo.mobile;
		orderListRequest2.orderPayStatus = 0;
		orderListRequest2.pageIndex = pageIndex;
		orderListRequest2.pageSize = 20;
		// The query string's bytes are Base64 encoded and then passed through ParamEncoder to form
		// sig, so the signature carries the same page index and phone as the request fields.
		orderListRequest2.sig = ParamEncoder.encode(Base64Encoder
				.encode(apiSuffix.getBytes()).getBytes());

		ordersSubscription = TaxiApi.getNewOrderList(orderListRequest2).subscribe(
				new rx.functions.Action1<OrderListNewResponse>() {
					@Override
					public void call(OrderListNewResponse ordersResponse) {
						refreshLayout.setRefreshing(false);
						// An empty first page shows the empty message and turns off paging;
						// loading is not cleared on this path.
						if (pageIndex == 1 && ordersResponse.zcOrderList.items.size() == 0) {
							showEmptyMessage(
									getString(R.string.no_taxi_order), false);
							setHasMore(false);

						} else {
							// Example: pages 3 with pageIndex 3 means the last page arrived, so
							// hasMore becomes false and the adapter's loading footer is hidden; an
							// empty later page does the same.
							if (ordersResponse.zcOrderList.pages == pageIndex
									|| ordersResponse.zcOrderList.items.size() == 0)
								setHasMore(false);
							else
								setHasMore(true);
							//还在履行中的订单，设置是否存在待处理的标记
							checkPendingOrders(ordersResponse.zcOrderList.items);
							// A first load replaces the list and attaches the adapter to the
							// RecyclerView, which has no adapter until then; later pages drop the
							// adapter's last row before appending the new items.
							if (firstLoad) {
								firstLoad = false;
								adapter.setOrders(ordersResponse.zcOrderList.items,true);
								orderList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								showContent();
							} else {
								adapter.notifyItemRemoved(adapter.getItemCount() - 1);
								adapter.removeAt(adapter.getItemCount() - 1);
								adapter.setOrders(ordersResponse.zcOrderList.items,false);
								adapter.notifyDataSetChanged();
							}
							loading = false;
						}
					}
				}, new rx.functions.Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Only a RequestErrorThrowable is reported; code 408 or any other
						// throwable leaves the screen unchanged, with loading still true.
						if (throwable instanceof RequestErrorThrowable) {
							RequestErrorThrowable error = (RequestErrorThrowable) throwable;
							if (error.getErrorCode() != 408) {
								showErrorMessage(error.getErrorCode(),
										error.getMessage(), new Runnable() {
											@Override
											public void run() {
												loadOrders();
											}
										}, false);
							}
						}
					}
				});
	}

	/**
	 * Sets isExistPending on each order whose OrderStatus is 43 from
	 * CityHistoryStore.hasPaidOrderRecord for its OrderId with argument 4; other orders keep their
	 * current flag, and a new store is created for each matching order.
	 */
	public void checkPendingOrders(ArrayList<TaxiOrderNewModel> orderItems){
		for(TaxiOrderNewModel order : orderItems){
			if(order.OrderStatus == 43) {
				order.isExistPending = new CityHistoryStore(getActivity()).hasPaidOrderRecord(order.OrderId, 4);
			}
		}
	}

	/**
	 * Keeps the paging flag and the adapter's loading footer in step.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		adapter.setShowLoadingFooter(hasMore);
	}

	private void showContent() {
		refreshLayout.setRefreshing(false);
		errorLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		refreshLayout.setRefreshing(true);
		errorLayout.setVisibility(View.GONE);
	}

	private void showErrorLayout() {
		// Posted to the refresh layout's queue, so the spinner stops and the error layout appears
		// once the current UI work has run rather than at once.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showErrorMessage(int errorCode, String message,
			Runnable action, boolean hideCancelOrder) {
		showErrorLayout();

		String titleString;
		// Codes 2449, 2450 and 2451 get fixed texts for no network, connection timeout and failed
		// data fetch, the timeout with a network icon; any other code shows the given message, or
		// the fetch-failed text when it is empty.
		switch (errorCode) {
		case 2449:
			titleString = "无网络链接,请检查网络设置";
			errorText.setText(titleString);
			errorText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_error, 0, 0);
			break;
		case 2450:
			titleString = "连接超时,请检查网络或重试";
			errorText.setText(titleString);
			errorText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_network_error, 0, 0);
			break;
		case 2451:
			titleString = "获取数据失败";
			errorText.setText(titleString);
			errorText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_error, 0, 0);
			break;
		default:
			if (StringUtils.isEmpty(message))
				message = "获取数据失败";
			titleString = message;
			errorText.setText(titleString);
			errorText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_error, 0, 0);
		}

		errorText.setTextColor(getResources().getColor(R.color.gray_6));
		retryText.setTextColor(getResources().getColor(R.color.blue));
		retryText.setVisibility(View.VISIBLE);
		// Stored for onClick; both callers in this class pass a runnable that calls loadOrders.
		retryAction = action;
	}

	private void showEmptyMessage(String message, boolean hideCancelOrder) {
		showErrorLayout();

		// The empty state hides the retry link and clears retryAction, so a click cannot replay an
		// earlier error's action.
		retryText.setVisibility(View.GONE);
		errorText.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ic_empty, 0, 0);
		errorText.setTextColor(getResources().getColor(R.color.gray_6));
		errorText.setText(message);
		retryAction = null;
	}

	@Override
	public void onDestroyView() {
		if (ordersSubscription != null) {
			ordersSubscription.unsubscribe();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the destroyed fragment to the application's ref watcher so it can be tracked after
		// destruction.
		MiutripApplication.getRefWatcher(getActivity()).watch(this);
	}

	@Override
	public void onRefresh() {
		// Both the swipe gesture and the initial post in onCreateView arrive here; the list is
		// cleared before the request, so it stays empty while page 1 loads.
		adapter.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		firstLoad = true;
		loadOrders();
	}
}
