/*
 * Lists the user's taxi orders page by page, 20 per request, with pull-to-refresh, infinite scroll
 * and a panel for errors or an empty list. Every load goes through loadOrders, which signs a
 * request with the cached user's mobile number and handles the response asynchronously. The fields
 * pageIndex, firstLoad, loading and hasMore are shared by the scroll listener, the refresh path
 * and the reload paths, and they decide whether a response replaces or extends the adapter's list.
 * Refresh, restart and a result from the detail screen all reset to page 1 with firstLoad set
 * before calling loadOrders.
 */
package com.quaritia.android.user.fragment;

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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.Base64;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.taxi.ZcOrderListRequest;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.pay.PayHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.user.activity.UserOrderListActivity;
import com.quaritia.android.user.adapter.TaxiOrderAdapter;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class TaxiOrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    RecyclerView  recyclerView;
    UserOrderListActivity orderActivity;
    TaxiOrderAdapter orderAdapter;
    MyLayoutManager layoutManager;

    /**
     * Starts true so the scroll listener cannot ask for page 2 before the first page arrives. It
     * only becomes false after a response with items has been handled.
     */
    boolean loading = true;
    boolean hasMore = true;
    /**
     * The 1-based page that loadOrders requests next; the scroll listener increments it before
     * loading.
     */
    int pageIndex = 1;
    /**
     * When true, the next response replaces the list and installs the adapter. When false, the
     * response is appended after the adapter's last item is removed.
     */
    boolean firstLoad = true;
    rx.Subscription ordersSubscription;
    Handler handler = new Handler();
    Context context;
    View errorLayout;
    TextView errorText;
    TextView retryText;
    /**
     * Set by showError and cleared by showEmpty, so the retry link repeats whichever load last
     * failed.
     */
    Runnable retryAction;
    SwipeRefreshLayout swipeRefreshLayout;
    UserInfoResponse userInfo;

    @Override
    public void onClick(View v) {
        if(retryAction != null){
            showLoading();
            // The retry runs 600 ms later, after the refresh indicator has been turned on.
            handler.postDelayed(retryAction,600);
        }
    }

    public void attach(UserOrderListActivity orderActivity, Context context) {
        this.orderActivity = orderActivity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.taxi_order_list_layout, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.taxi_list);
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
                // Holds a position, not a count. With 21 items (positions 0–20) and position 20
                // visible, 20 >= 20, so the next page is requested.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount() - 1;
                // Load the next page once the last item is visible while scrolling down
                if (!loading && hasMore && visibleItemCount >= totalItemCount && dy > 0) {
                    pageIndex += 1;
                    loading = true;
                    loadOrders();
                }
            }
        });
        orderAdapter = new TaxiOrderAdapter(this,getActivity());
        orderAdapter.setClickListener(new TaxiOrderAdapter.OnTaxiOrderClickListener() {
            @Override
            public void onOrderClick(TaxiOrderNewModel m) {
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                // The detail screen is started with request code 1, which onActivityResult checks.
                intent.putExtra("orderId", m.OrderId);
                startActivityForResult(intent, 1);
            }
        });
        orderAdapter.setOrderListener(new TaxiOrderAdapter.OnTaxiOrderModelListener() {
            @Override
            public void onPayClick(TaxiOrderModel m) {
                payOrder(m);
            }
        });

        errorLayout = root.findViewById(R.id.error_layout);
        errorText = (TextView) root.findViewById(R.id.error_text);
        retryText = (TextView) root.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);
        // Read once here. Every later loadOrders call, including its own retry, checks this same
        // object.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        swipeRefreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so that it runs after onCreateView returns. It turns the indicator on and loads
        // the first page through onRefresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void payOrder(TaxiOrderModel m){

        final PayHelper alipayHelper = new PayHelper(getActivity());
        // When success is true, the message is replaced with a fixed success text. In either case
        // the message is shown in a progress dialog.
        alipayHelper.setPayListener(new PayHelper.OnPayResultListener() {
            @Override
            public void onPayResult(Boolean success, String msg) {
                if (success)
                    msg = "支付成功";
                DialogHelper.showProgressDialog(getActivity(), msg).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the detail screen clears the list and reloads from page 1.
        if (requestCode == 1 && resultCode == 100) {
            showLoading();
            pageIndex = 1;
            firstLoad = true;
            orderAdapter.getOrders().clear();
            orderAdapter.notifyDataSetChanged();
            loadOrders();
        }
    }

    /**
     * Like onRefresh, this resets firstLoad, so the response replaces the list.
     */
    public void restart() {
        showLoading();
        pageIndex = 1;
        firstLoad = true;
        orderAdapter.release();
        loadOrders();
    }

    public void loadOrders() {
        // Without a non-empty mobile number, no request is made. Instead the error panel offers a
        // retry that calls loadOrders again.
        if(userInfo == null || userInfo.mobile == null || userInfo.mobile.equals("")) {
            showError(-1, getString(R.string.taxi_phone_error), new Runnable() {
                @Override
                public void run() {
                    loadOrders();
                }
            }, false);
            return;
        }
        // This query string is only used to compute the signature. Its page_size is the 20 the
        // request asks for.
        String emptyUrl = ApiConfig.getInstance().emptyPrefix + "&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=" + pageIndex + "&page_size=" +20 +"&tp_customer_phone="+ userInfo.mobile;
        // The request carries the same four values as the query string above, whose keys are in
        // alphabetical order, so the signature covers the values actually sent.
        ZcOrderListRequest request = new ZcOrderListRequest();
        request.customerPhone = userInfo.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = pageIndex;
        request.pageSize = 20;
        // Signature built from the encoded query string
        request.sig = AlipayHelper.sign(Base64.encode(emptyUrl.getBytes()).getBytes());
        // Only the latest subscription is kept, and that one is cancelled in onDestroyView.
        ordersSubscription = TaxiApi.getTaxiStatus(request).subscribe(new Action1<ZcOrderListNewResponse>() {
            @Override
            public void call(ZcOrderListNewResponse response) {

                swipeRefreshLayout.setRefreshing(false);
                // An empty first page shows the empty panel without a retry link. The loading flag
                // is not changed in this branch.
                if (pageIndex == 1 && response.zcOrderList.items.size() == 0) {
                    showEmpty(getString(R.string.no_taxi_order), false);
                    setHasMore(false);
                } else {
                    // For example, pages 3 with pageIndex 3 ends paging, while pages 3 with
                    // pageIndex 2 keeps the footer and scroll loading on. An empty later page also
                    // ends paging.
                    if (response.zcOrderList.pages == pageIndex || response.zcOrderList.items.size() == 0 ) {
                        setHasMore(false);
                    } else {
                        setHasMore(true);
                    }
                    markPendingOrders(response.zcOrderList.items);
                    // On the first page, the adapter is attached only after its list has been
                    // filled with the response.
                    if (firstLoad) {
                        firstLoad = false;
                        orderAdapter.updateOrders(response.zcOrderList.items,true);
                        recyclerView.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                        hideLoading();
                    } else {
                        // The adapter's current last item is removed before the new page is
                        // appended.
                        orderAdapter.notifyItemRemoved(orderAdapter.getItemCount() - 1);
                        orderAdapter.removeOrder(orderAdapter.getItemCount() - 1);
                        orderAdapter.updateOrders(response.zcOrderList.items,false);
                        orderAdapter.notifyDataSetChanged();
                    }
                    loading = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable reaches the error panel. Any other throwable leaves
                // the view unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // Timeouts (408) are not shown as an error
                    if (error.getErrorCode() != 408) {
                        showError(error.getErrorCode(), error.getMessage(), new Runnable() {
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
    public void markPendingOrders(ArrayList<TaxiOrderNewModel> orders) {
        for (TaxiOrderNewModel m : orders) {
            // For orders with status 43, a fresh history store is created and its lookup sets
            // isExistPending. Other orders keep their current flag.
            if (m.OrderStatus == 43) {
                m.isExistPending = new CityHistoryStore(getActivity()).hasOrderRecord(m.OrderId, 4);
            }
        }
    }

    /**
     * Keeps the scroll listener's flag and the adapter's footer in step.
     */
    public void setHasMore(boolean has) {
        hasMore = has;
        orderAdapter.setFooterShown(has);
    }
    private void hideLoading(){
        swipeRefreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.GONE);
    }

    private void showLoading(){
        swipeRefreshLayout.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
    }
    private void showErrorState() {
        // Posted to the layout's queue, so it runs after any indicator change already queued, such
        // as the first post in onCreateView, and leaves the indicator off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showError(int errorCode,String error,Runnable retry,boolean show) {
        showErrorState();
        // The three listed codes get fixed texts and icons. Any other code shows the given
        // message, or a default text when that message is empty.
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
                String message = StringHelper.isEmpty(error) ? "获取数据失败" : error;
                errorText.setText(message);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getResources().getColor(R.color.blue));
        retryText.setVisibility(View.VISIBLE);
        // Stored so that onClick repeats this load.
        retryAction = retry;
    }

    private void showEmpty(String message, boolean showRetry) {
        showErrorState();
        retryText.setVisibility(View.GONE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        errorText.setText(message);
        // With no retry action, a click on the hidden retry link does nothing.
        retryAction = null;
    }

    @Override
    public void onDestroyView() {
        if (ordersSubscription != null) {
            // Cancelling stops the response callbacks from touching views after they are
            // destroyed.
            ordersSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's reference watcher.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onRefresh() {
        // The list is emptied and paging restarts at page 1. Because firstLoad is set, the
        // response reinstalls the adapter with the new list.
        orderAdapter.release();
        orderAdapter.notifyDataSetChanged();
        pageIndex = 1;
        firstLoad = true;
        loadOrders();
    }
}
