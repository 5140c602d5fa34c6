/*
 * Shows the user's taxi orders in a RecyclerView page by page, with pull-to-refresh, a loading
 * footer and a shared error/empty panel. Each load goes through loadOrders, which builds a signed
 * request from the cached user's phone, fetches one page of 20 and either replaces the list (while
 * isFirstLoad is set) or appends after removing the footer. Refresh, reload and the detail-screen
 * result reset pageIndex to 1 and isFirstLoad to true before loading, while scrolling advances
 * pageIndex. The fields pageIndex, isFirstLoad, isLoading and hasMore are shared by all of these
 * paths. Failed loads show the error panel and store a retry that tapping the retry text replays.
 */
package com.syvovio.android.user.fragment;

import android.app.Dialog;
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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.alipay.ByteEncoder;
import com.syvovio.android.alipay.SignUtils;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.taxi.OrderListRequest;
import com.syvovio.android.business.taxi.OrderNewListResponse;
import com.syvovio.android.business.taxi.TaxiOrderModel;
import com.syvovio.android.business.taxi.TaxiOrderNewModel;
import com.syvovio.android.helper.ApiUrls;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.taxi.api.TaxiApi;
import com.syvovio.android.user.activity.TaxiOrderDetailActivity;
import com.syvovio.android.user.activity.UserOrderListActivity;
import com.syvovio.android.user.adapter.TaxiOrderAdapter;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class TaxiOrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    RecyclerView recyclerView;
    View errorLayout;
    TextView errorText;
    TextView retryText;
    SwipeRefreshLayout swipeRefreshLayout;

    MyLayoutManager layoutManager;
    TaxiOrderAdapter adapter;

    /**
     * Starts true so the scroll listener cannot ask for a second page before the first has
     * arrived; only the success path sets it back to false.
     */
    boolean isLoading = true;
    boolean hasMore = true;

    /**
     * 1-based page number sent with each request; a response counts as the last page when its page
     * count equals this value.
     */
    int pageIndex = 1;
    /**
     * While true, the next response replaces the adapter's contents and attaches the adapter to
     * the list; once false, responses are appended as further pages.
     */
    boolean isFirstLoad = true;
    /**
     * Holds the latest request so onDestroyView can unsubscribe it; each load overwrites it.
     */
    rx.Subscription ordersSubscription;
    /**
     * Replayed by onClick; showEmpty clears it, so a tap does nothing in the empty state.
     */
    Runnable retryAction;
    UserInfoResponse UserInfoResponse;
    UserOrderListActivity activity;
    Context context;
    /**
     * Created with the fragment, so posted retries run on the looper of the thread that created
     * it.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View view) {
        if (retryAction != null) {
            showLoading();
            // The spinner appears at once, and the stored retry runs 600 ms later through the
            // handler.
            handler.postDelayed(retryAction, 600);
        }
    }

    public TaxiOrderListFragment() {
    }

    public void bindHost(UserOrderListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_order_list_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.taxi_list);

        layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // load the next page once the last item is visible while scrolling down
                if (!isLoading && hasMore && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    pageIndex++;
                    isLoading = true;
                    loadOrders();
                }
            }
        });
        adapter = new TaxiOrderAdapter(this, getActivity());
        adapter.setOnTaxiOrderClickListener(new TaxiOrderAdapter.OnTaxiOrderClickListener() {
            @Override
            public void onTaxiOrderClicked(TaxiOrderNewModel order) {
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("orderId", order.OrderId);
                // onActivityResult checks for request code 1 to decide whether to reload.
                startActivityForResult(intent, 1);
            }
        });
        adapter.setOnTaxiOrderModelListener(new TaxiOrderAdapter.OnTaxiOrderModelListener() {
            @Override
            public void onTaxiOrderModelSelected(TaxiOrderModel order) {
                payOrder(order);
            }
        });
        errorLayout = view.findViewById(R.id.error_layout);
        errorText = (TextView) view.findViewById(R.id.error_text);
        retryText = (TextView) view.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);
        // Read before the posted first refresh runs, because loadOrders needs the phone number
        // from it.
        UserInfoResponse = ResponseCache.getInstance().loadUserInfo(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posted so that the spinner and the first load start after the view hierarchy has been
        // attached, not during onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void payOrder(TaxiOrderModel order) {
        PayManager manager = new PayManager(getActivity());
        manager.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean isSuccess, String errorMessage) {
                // A successful payment shows a fixed success message; otherwise the manager's
                // error text is shown.
                String message = isSuccess ? "支付成功" : errorMessage;
                Dialog dialog = DialogHelper.createMessageDialog(getActivity(), message);
                dialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the detail screen triggers a reload. Clearing the adapter
        // first keeps old rows from mixing with the new first page.
        if (requestCode == 1 && resultCode == 100) {
            showLoading();
            pageIndex = 1;
            isFirstLoad = true;
            adapter.getOrders().clear();
            adapter.notifyDataSetChanged();
            loadOrders();
        }
    }

    /**
     * Resets isFirstLoad, so the response replaces the list.
     */
    public void reload() {
        // Unlike onRefresh, this also hides the error panel through showLoading.
        showLoading();
        pageIndex = 1;
        isFirstLoad = true;
        adapter.clearOrders();
        loadOrders();
    }

    public void loadOrders() {
        // Without a non-empty mobile number in the cached user info, no request is made, and the
        // error panel offers a retry of this same method.
        if (UserInfoResponse != null && UserInfoResponse.mobile != null && !UserInfoResponse.mobile.equals("")) {
            // This string is signed but never sent as is; its page_size matches the request's
            // pageSize of 20, so the two must be changed together.
            String baseUrl = ApiUrls.getInstance().emptyBase + "&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=" + pageIndex + "&page_size=20&tp_customer_phone=" + UserInfoResponse.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = UserInfoResponse.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = pageIndex;
            request.pageSize = 20;
            // sig is computed from baseUrl's bytes, encoded by ByteEncoder and passed as bytes to
            // SignUtils.sign. pageIndex and the phone number appear both in the string and in the
            // request fields.
            request.sig = SignUtils.sign(ByteEncoder.encode(baseUrl.getBytes()).getBytes());

            // The first handler receives the response and the second any Throwable.
            ordersSubscription = TaxiApi.getOrderNewList(request).b(new rx.b.c<OrderNewListResponse>() {
                @Override
                public void call(OrderNewListResponse response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty first page shows the empty panel, with no retry, and hides the
                    // footer; isLoading is left unchanged on this path.
                    if (pageIndex == 1 && response.zcOrderListModel.items.size() == 0) {
                        showEmpty(getString(R.string.no_taxi_order), false);
                        setHasMore(false);
                    } else {
                        // Example: with pages equal to 3, the response for pageIndex 3 sets
                        // hasMore to false and hides the footer, and so does any empty later page;
                        // otherwise the footer stays for the next scroll.
                        if (response.zcOrderListModel.pages == pageIndex || response.zcOrderListModel.items.size() == 0) {
                            setHasMore(false);
                        } else {
                            setHasMore(true);
                        }
                        // Must run before the adapter receives the items, since it writes flags
                        // onto the order objects themselves.
                        markPending(response.zcOrderListModel.items);
                        // The adapter is attached to the RecyclerView only here, on the first
                        // successful page, and hideLoading then stops the spinner and hides the
                        // panel.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            adapter.updateOrders(response.zcOrderListModel.items, true);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            hideLoading();
                        } else {
                            // drop the loading footer before appending the next page
                            adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                            adapter.removeOrder(adapter.getItemCount() - 1);
                            adapter.updateOrders(response.zcOrderListModel.items, false);
                            adapter.notifyDataSetChanged();
                        }
                        // Set only after a non-empty page is handled, which lets scroll paging
                        // resume.
                        isLoading = false;
                    }
                }
            }, new rx.b.c<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only a RequestErrorThrowable reaches the error panel; a 408 code, and any
                    // other Throwable type, leave the current view as it is.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        if (requestErrorThrowable.getErrorCode() == 408) {

                        } else {
                            showError(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), new Runnable() {
                                @Override
                                public void run() {
                                    loadOrders();
                                }
                            }, false);
                        }
                    }
                }
            });
        } else {
            showError(-1, getString(R.string.taxi_phone_error), new Runnable() {
                @Override
                public void run() {
                    loadOrders();
                }
            }, false);
        }
    }

    /**
     * Only orders with status 43 are checked, each through a new CityHistoryStore queried with the
     * order id and 4. The result is stored in that order's isExistPending.
     */
    public void markPending(ArrayList<TaxiOrderNewModel> orders) {
        for (TaxiOrderNewModel order : orders) {
            if (order.OrderStatus == 43) {
                order.isExistPending = new CityHistoryStore(getActivity()).hasOrder(order.OrderId, 4);
            }
        }
    }

    /**
     * Keeps the paging flag and the adapter's loading footer in step, so callers use this rather
     * than setting hasMore directly.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        adapter.setShowLoadingFooter(hasMore);
    }

    private void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
    }

    private void showErrorView() {
        // Posted to the refresh layout, so the spinner stops and the panel appears in a later
        // message, after the caller has already set the panel's text.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showError(int errorCode, String errorMessage, Runnable retryAction, boolean showRetryButton) {
        showErrorView();
        // Codes 2449, 2450 and 2451 get fixed texts and icons. Any other code, including -1 for a
        // missing phone number, shows the given message, or the generic failure text when that
        // message is blank.
        switch (errorCode) {
            case 2449:
                errorText.setText("无网络链接,请检查网络设置");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                errorText.setText("连接超时,请检查网络或重试");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                errorText.setText("获取数据失败");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isBlank(errorMessage)) {
                    errorMessage = "获取数据失败";
                }
                errorText.setText(errorMessage);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }


        // The retry text is made visible and the action is stored on every call, so a later tap
        // replays this exact load.
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getResources().getColor(R.color.blue));
        retryText.setVisibility(View.VISIBLE);
        this.retryAction = retryAction;
    }

    private void showEmpty(String text, boolean isPhone) {
        showErrorView();
        // The retry text is hidden and the action cleared, so the empty state offers nothing to
        // tap.
        retryText.setVisibility(View.GONE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        errorText.setText(text);
        this.retryAction = null;
    }

    @Override
    public void onDestroyView() {
        if (ordersSubscription != null) {
            // Unsubscribing keeps a pending response or error handler from touching views that are
            // being torn down.
            ordersSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    @Override
    public void onRefresh() {
        // Called by swipe-to-refresh and by the initial post in onCreateView. It does not call
        // showLoading, so a visible error panel stays until a first page succeeds.
        adapter.clearOrders();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        isFirstLoad = true;
        this.loadOrders();
    }
}
