/*
 * Shows a paged, pull-to-refresh list of one kind of order (flight, hotel, train or park), chosen
 * by setOrderType before the view is built. onCreateView wires up the list, the error panel and
 * the refresh control, then posts an initial onRefresh. onViewCreated runs before that posted
 * refresh and creates only the adapter that matches orderType, so the adapter exists when the
 * first rows arrive. Each load method requests the current page with a page size of 20. Its
 * callbacks set or append the adapter rows and update hasMore and the list footer, or show the
 * empty or error panel. The scroll listener requests the next page, and it shares the loading,
 * hasMore and page fields with those callbacks.
 */
package com.syvovio.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.epark.FindModel;
import com.syvovio.android.business.epark.FindOrderListRequest;
import com.syvovio.android.business.epark.FindOrderListResponse;
import com.syvovio.android.business.flight.FlightOrderShortModel;
import com.syvovio.android.business.flight.GetFlightOrderListRequest;
import com.syvovio.android.business.flight.GetFlightOrderShortListResponse;
import com.syvovio.android.business.hotel.GetHotelOrdersListRequest;
import com.syvovio.android.business.hotel.GetHotelOrdersListResponse;
import com.syvovio.android.business.hotel.HotelOrdersListModel;
import com.syvovio.android.business.train.GetOrderListRequest;
import com.syvovio.android.business.train.GetOrderListResponse;
import com.syvovio.android.business.train.TrainOrderListItemModel;
import com.syvovio.android.business.train.TrainOrderTicketModel;
import com.syvovio.android.epark.order.OrderApi;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.CityHistoryStore;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.user.activity.FlightOrderDetailActivity;
import com.syvovio.android.user.activity.HotelOrderDetailActivity;
import com.syvovio.android.user.activity.ParkOrderDetailActivity;
import com.syvovio.android.user.activity.TrainOrderDetailActivity;
import com.syvovio.android.user.adapter.FlightOrderAdapter;
import com.syvovio.android.user.adapter.HotelOrderListAdapter;
import com.syvovio.android.user.adapter.ParkOrderListAdapter;
import com.syvovio.android.user.adapter.TrainOrderAdapter;
import com.syvovio.android.user.model.TrainOrderItemViewModel;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    /**
     * orderType is compared against these codes. In the scroll listener and in reload, any
     * orderType other than the first three takes the park branch, while onViewCreated and
     * onRefresh act only on the exact value 4.
     */
    public static final int FLIGHT_TYPE = 0;
    public static final int HOTEL_TYPE = 1;
    public static final int TRAIN_TYPE = 2;
    public static final int PARK_TYPE = 4;

    View errorLayout;
    TextView errorText;
    TextView retryText;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Starts true so the scroll listener cannot ask for page 2 before the first load finishes.
     * Each load sets it true right away, and it is cleared only once rows are shown or an error
     * callback runs.
     */
    boolean loading = true;
    /**
     * hasMore stays false until a response shows that more pages remain. page is 1-based: refresh
     * and reload reset it to 1, scrolling raises it, and a failed request rolls it back.
     */
    boolean hasMore = false;
    int page = 1;

    int orderType;
    private Handler handler = new Handler();
    /**
     * Holds the load that showError last registered for the retry text. showEmpty clears it, so a
     * tap in the empty state does nothing.
     */
    private Runnable retryAction;


    FlightOrderAdapter flightAdapter;
    HotelOrderListAdapter hotelAdapter;
    TrainOrderAdapter trainAdapter;
    ParkOrderListAdapter parkAdapter;

    /**
     * Only retryText is registered with this listener. A tap turns the spinner on and runs the
     * stored load after 600 ms.
     */
    @Override
    public void onClick(View v) {
        if(retryAction != null){
            showLoading();
            handler.postDelayed(retryAction, 600);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_list_fragment, null);
        recyclerView = (RecyclerView)layout.findViewById(R.id.list_view);
        // The scroll listener casts the layout manager to LinearLayoutManager, so MyLayoutManager
        // must be a LinearLayoutManager or that cast throws.
        recyclerView.setLayoutManager(new MyLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisitItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The next page is requested only when no request is in flight, the last response
                // promised more, and the last item is visible. For example, with 21 items the
                // request fires once position 20 is visible. Because the load method sets loading
                // to true synchronously, repeated scroll events cannot advance page twice.
                if (!loading && hasMore && (lastVisitItem == totalItemCount - 1)) {
                    // page is raised before the request is sent, so the error callbacks lower it
                    // again when the request fails.
                    page = page + 1;
                    if (orderType == FLIGHT_TYPE) {
                        loadFlightOrders();
                    } else if (orderType == HOTEL_TYPE) {
                        loadHotelOrders();
                    } else if (orderType == TRAIN_TYPE) {
                        loadTrainOrders();
                    } else {
                        loadParkOrders();
                    }
                }
            }
        });
        errorLayout = layout.findViewById(R.id.error_layout);
        errorText =(TextView) layout.findViewById(R.id.error_text);
        retryText =(TextView) layout.findViewById(R.id.retry_text);
        retryText.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // Posting defers the first refresh until after onViewCreated has built the adapter. This
        // also lets setRefreshing show the spinner on a laid-out view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        return layout;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the adapter that matches orderType is created. The other three stay null, which is
        // why reload touches only the one for the current type.
        switch (orderType){
            case FLIGHT_TYPE:
                this.flightAdapter = new FlightOrderAdapter(this, this.getActivity().getApplicationContext());
                flightAdapter.setOnOrderClickListener(new FlightOrderAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderClick(FlightOrderShortModel flightOrderShortModel) {
                        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent.putExtra("orderId", flightOrderShortModel.orderId);
                        // Request code 1 is the code that onActivityResult checks before
                        // reloading.
                        startActivityForResult(intent,1);
                    }
                });
                recyclerView.setAdapter(this.flightAdapter);
                break;
            case HOTEL_TYPE:
                this.hotelAdapter = new HotelOrderListAdapter(this, this.getActivity().getApplicationContext());
                this.hotelAdapter.setOnItemClickListener(new HotelOrderListAdapter.HotelOrderClickListener() {
                    @Override
                    public void onOrderClick(HotelOrdersListModel order) {
                        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intent.putExtra("orderId", order.orderId);
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(this.hotelAdapter);
                break;
            case TRAIN_TYPE:
                this.trainAdapter = new TrainOrderAdapter(this, this.getActivity().getApplicationContext());
                this.trainAdapter.setOnTrainOrderClickListener(new TrainOrderAdapter.OnTrainOrderClickListener() {
                    @Override
                    public void onTrainOrderClicked(TrainOrderItemViewModel order) {
                        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("orderId", order.id);
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(this.trainAdapter);
                break;
            case PARK_TYPE:
                this.parkAdapter = new ParkOrderListAdapter(this,this.getActivity().getApplicationContext());
                this.parkAdapter.setOnParkItemClickListener(new ParkOrderListAdapter.ParkOrderClickListener() {
                    @Override
                    public void onParkOrderClick(FindModel findModel) {
                        Intent intent=new Intent(getActivity(),ParkOrderDetailActivity.class);
                        // The park detail receives tag 2 and the order number. The clicked model
                        // is kept in selectedPark so that a result of 9 can update that row in
                        // place.
                        intent.putExtra("tag",2);
                        intent.putExtra("park",findModel.orderNumber);
                        selectedPark=findModel;
                        startActivityForResult(intent, 1);
                    }
                });
                recyclerView.setAdapter(this.parkAdapter);
                break;
        }
    }

    @Override
    public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
        super.onActivityResult(reqeustCode, resultCode, data);
        // A result of 100 from any detail screen opened with code 1 reloads the list from page 1.
        if (reqeustCode == 1) {
            if (resultCode == 100) {
                this.reload();
            }
        }
        // This branch does not check the request code. It copies the "time" extra into both
        // appointment fields of the park row last clicked. It depends on data, selectedPark and
        // parkAdapter being set, which happens only after a park order was opened.
        if (resultCode == 9) {
            String appointmentTime = data.getStringExtra("time");
            selectedPark.parkedAppointment=appointmentTime;
            selectedPark.takeCarAppointment=appointmentTime;

            parkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before the view is created, because onViewCreated picks the adapter from this
     * value.
     */
    public void setOrderType(int orderType){
        this.orderType = orderType;
    }

    /**
     * Unlike onRefresh, reload turns the spinner on itself and uses the current adapter without a
     * null check. It clears the old rows before loading page 1.
     */
    public void reload(){
        this.showLoading();
        this.page = 1;
        if(orderType == FLIGHT_TYPE){
            this.flightAdapter.clear();
            this.flightAdapter.notifyDataSetChanged();
            this.loadFlightOrders();
        }
        else if(orderType == HOTEL_TYPE){
            this.hotelAdapter.clear();
            this.hotelAdapter.notifyDataSetChanged();
            this.loadHotelOrders();
        }
        else if(orderType == TRAIN_TYPE){
            this.trainAdapter.clearOrders();
            this.trainAdapter.notifyDataSetChanged();
            this.loadTrainOrders();
        }else {
            this.parkAdapter.clear();
            this.parkAdapter.notifyDataSetChanged();
            this.loadParkOrders();
        }
    }

    /**
     * Called on success. It stops the spinner and hides the error/empty panel that covers the
     * list.
     */
    private void showContent() {
        this.refreshLayout.setRefreshing(false);
        this.errorLayout.setVisibility(View.GONE);
    }

    private void showLoading(){
        this.refreshLayout.setRefreshing(true);
        this.errorLayout.setVisibility(View.GONE);
    }

    /**
     * The panel shows, and the spinner stops, 2000 ms after the call. The text, icon and retry
     * settings made by the caller take effect at once.
     */
    private void showErrorDelayed(){
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * Codes 2449, 2450 and 2451 get fixed texts. Any other code shows errorMessage, or a generic
     * failure text when that message is blank. The retry action is stored for the next tap on the
     * retry text.
     */
    private void showError(int errorCode, String errorMessage, Runnable retryAction){
        showErrorDelayed();
        switch (errorCode){
            case 2449: // no network connection
                errorText.setText("无网络链接,请检查网络设置");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450: // connection timed out
                errorText.setText( "连接超时,请检查网络或重试");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_network_error, 0, 0);
                break;
            case 2451: // failed to fetch data
                errorText.setText("获取数据失败");
                errorText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_error, 0, 0);
                break;
            default:
                if(StringUtils.isBlank(errorMessage)){
                    errorMessage = "获取数据失败";
                }
                errorText.setText(errorMessage);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_error, 0, 0);
                break;
        }
        // The colors are set on every call because showEmpty and showError reuse the same two text
        // views.
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        retryText.setTextColor(getResources().getColor(R.color.blue));
        retryText.setVisibility(View.VISIBLE);
        this.retryAction = retryAction;
    }

    /**
     * Reuses the error panel for the empty state with an empty icon and no retry text. Clearing
     * retryAction makes a later tap do nothing.
     */
    private void showEmpty(String text){
        showErrorDelayed();
        retryText.setVisibility(View.GONE);
        errorText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_empty, 0, 0);
        errorText.setTextColor(getResources().getColor(R.color.gray_6));
        errorText.setText(text);
        this.retryAction=null;
    }

    private void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    /**
     * The flight request needs the cached user info for the user and corporate ids. When that info
     * is null, no request is made and loading stays true, so scrolling will not ask for more
     * pages.
     */
    private void loadFlightOrders(){
        loading = true;
        final GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(getActivity().getApplicationContext());
        if(userInfo != null){
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = page;
            request.pageCount = 20;
            request.isNotTravel = false;
            // The first Action1 handles a successful response and the second handles a Throwable.
            // Both check isAdded so that a detached fragment does not touch its views or
            // resources.
            FlightApi.getFlightOrderShortList(request).b(new Action1<GetFlightOrderShortListResponse>() {
                @Override
                public void call(GetFlightOrderShortListResponse response) {
                    if (isAdded()) {
                        // An empty first page means the user has no flight orders, so the empty
                        // panel is shown instead of the list.
                        if (page == 1 && (response.orderData == null || response.orderData.orderLists.size() == 0)) {
                            setHasMore(false);
                            showEmpty(getString(R.string.no_flight_order));
                        } else {
                            // This is the last page when the reported page count equals the
                            // current page. For example, with pages 3 and page 3, hasMore becomes
                            // false and the adapter hides its loading footer.
                            if (response.orderData.pages == page || (response.orderData == null || response.orderData.orderLists.size() == 0)) {
                                hasMore = false;
                                flightAdapter.setHasMore(false);
                            } else {
                                hasMore = true;
                                flightAdapter.setHasMore(true);
                            }
                            // getActivity is needed both by the pending-order check and by the
                            // adapter update below.
                            if (getActivity() != null) {
                                // Rows are marked before they reach the adapter, so the pending
                                // flag is already set when they are drawn.
                                markPendingFlightOrders(response.orderData.orderLists);
                                // Page 1 replaces the rows, and any later page is appended after
                                // the rows already shown.
                                if (page == 1) {
                                    flightAdapter.setOrders(response.orderData.orderLists);
                                } else {
                                    flightAdapter.addOrders(response.orderData.orderLists);
                                }
                                flightAdapter.notifyDataSetChanged();
                                showContent();
                                loading = false;
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(isAdded()) {
                        // Only a RequestErrorThrowable fills and shows the error panel. Any other
                        // Throwable only rolls back the page and stops further paging.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMessage = requestErrorThrowable.getMessage();
                            int errorCode = requestErrorThrowable.getErrorCode();

                            if (StringUtils.isBlank(errorMessage)) {
                                errorMessage = getString(R.string.get_flight_order_failed);
                            }
                            showError(errorCode, errorMessage, new Runnable() {
                                @Override
                                public void run() {
                                    loadFlightOrders();
                                }
                            });
                        }
                        // Undoes the increment made by the scroll listener. For example, a failed
                        // page 3 leaves page at 2, and a failed page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        loading = false;
                        // Paging stops until a refresh or reload finds more pages again.
                        setHasMore(false);
                    }
                }
            });
        }
    }

    private void loadHotelOrders(){
        loading = true;
        final GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        // The hotel request names its paging fields page and pageSize, and it sends no user ids.
        request.page = page;
        request.pageSize = 20;
        HotelApi.getHotelOrdersList(request).b(new Action1<GetHotelOrdersListResponse>() {
            @Override
            public void call(GetHotelOrdersListResponse getHotelOrdersListResponse) {
                if(isAdded()){
                    // The spinner stops on every hotel response, including an empty one, before
                    // the rows are examined.
                    refreshLayout.setRefreshing(false);
                    if(page == 1 && getHotelOrdersListResponse.data.size() == 0){
                        setHasMore(false);
                        showEmpty(getString(R.string.no_hotel_order));
                    }
                    else{
                        // The list is complete when totalPage equals the current page or this page
                        // came back empty. setFooterShown then hides the adapter's loading footer.
                        if (getHotelOrdersListResponse.totalPage == page || getHotelOrdersListResponse.data.size() == 0) {
                            //全部已加载
                            hasMore = false;
                            hotelAdapter.setFooterShown(false);
                        } else {
                            hasMore = true;
                            hotelAdapter.setFooterShown(true);
                        }
                        if (getActivity() != null) {
                            // Marks hotel orders with status 6 before they are handed to the
                            // adapter.
                            markPendingHotelOrders(getHotelOrdersListResponse.data);
                            if (page == 1) {
                                hotelAdapter.setOrders(getHotelOrdersListResponse.data);
                            } else {
                                hotelAdapter.addOrders(getHotelOrdersListResponse.data);
                            }
                            hotelAdapter.notifyDataSetChanged();
                            showContent();
                            loading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isAdded()){
                    // Rolls back the page raised by the scroll listener, as the flight error path
                    // does. A first page that fails stays at 1.
                    if(page > 1){
                        page--;
                    }
                    loading = false;
                    if(throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMessage = requestErrorThrowable.getMessage();
                        if (StringUtils.isBlank(errorMessage)) {
                            errorMessage = getString(R.string.get_hotel_order_failed);
                        } else {
                            errorMessage = requestErrorThrowable.getMessage();
                        }

                        setHasMore(false);
                        showError(requestErrorThrowable.getErrorCode(), errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                loadHotelOrders();
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * For each order with status 6, asks a new CityHistoryStore whether this order id is stored
     * under kind 2. Flight orders use status 1 with kind 1, and train orders use status 1 with
     * kind 3.
     */
    private void markPendingHotelOrders(ArrayList<HotelOrdersListModel> hotelOrders){
        for(HotelOrdersListModel hotelOrder : hotelOrders){
            if(hotelOrder.status == 6){
                hotelOrder.isExistPending = new CityHistoryStore(getActivity()).hasOrder(hotelOrder.orderId, 2);
            }
        }
    }

    private void loadTrainOrders(){
        loading = true;
        // Only the paging fields carry values. The date, id, payment-status and status filters are
        // all sent as empty strings.
        GetOrderListRequest request = new GetOrderListRequest();
        request.page = page;
        request.pageSize = 20;
        request.startDate = "";
        request.endDate = "";
        request.id = "";
        request.payStatus = "";
        request.status = "";
        TrainOrderApi.getOrderList(request).b(new Action1<GetOrderListResponse>() {
            @Override
            public void call(GetOrderListResponse getOrderListResponse) {
                if(isAdded()){
                    // Stops the spinner for any train response before the empty-page check.
                    refreshLayout.setRefreshing(false);
                    if(page == 1 && getOrderListResponse.items.size() == 0){
                        setHasMore(false);
                        showEmpty(getString(R.string.no_train_order));
                    }
                    else{
                        // The list is complete when the reported page count equals the current
                        // page, or when this page is empty.
                        if (getOrderListResponse.pages == page || getOrderListResponse.items.size() == 0) {
                            //全部已加载
                            hasMore = false;
                            trainAdapter.setShowLoadingFooter(false);
                        } else {
                            hasMore = true;
                            trainAdapter.setShowLoadingFooter(true);
                        }
                        if (getActivity() != null) {
                            // The train items are converted into view models here, and that method
                            // also chooses between replacing and appending.
                            appendTrainOrders(getOrderListResponse.items);
                            showContent();
                            loading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isAdded()){
                    if(page > 1){
                        page--;
                    }
                    loading = false;
                    if(throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMessage = requestErrorThrowable.getMessage();
                        if (StringUtils.isBlank(errorMessage)) {
                            errorMessage = getString(R.string.get_train_order_failed);
                        } else {
                            errorMessage = requestErrorThrowable.getMessage();
                        }

                        setHasMore(false);
                        showError(requestErrorThrowable.getErrorCode(), errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                loadTrainOrders();
                            }
                        });

                    }
                }
            }
        });
    }

    private void loadParkOrders(){
        loading = true;
        FindOrderListRequest request = new FindOrderListRequest();
        request.pageSize = 20;
        request.pageIndex = page;
        // As for the other types, the first Action1 handles the response and the second handles a
        // Throwable.
        OrderApi.findOrders(request).b(new Action1<FindOrderListResponse>() {
            @Override
            public void call(FindOrderListResponse findOrderListResponse) {
                if(isAdded()) {
                    refreshLayout.setRefreshing(false);
                    // An empty first page shows the empty panel. The return skips the paging and
                    // append steps below.
                    if (page == 1 && findOrderListResponse.result.orderCollection.size() == 0) {
                        setHasMore(false);
                        showEmpty(getString(R.string.no_park_order));
                        return;
                    }
                    // The total number of pages is derived from orderCount by dividing by 10 and
                    // rounding up. For example, 25 orders give 25 / 10 = 2, and the remainder of 5
                    // raises that to 3.
                    int totalPage = findOrderListResponse.result.orderCount / 10;
                    if (findOrderListResponse.result.orderCount % 10 != 0) {
                        totalPage++;
                    }
                    // The list is complete when the derived page total equals the current page, or
                    // when the collection is empty.
                    if (totalPage == page || findOrderListResponse.result.orderCollection.equals("") || findOrderListResponse.result.orderCollection == null || findOrderListResponse.result.orderCollection.size() == 0) {
                        //全部已加载
                        hasMore = false;
                        parkAdapter.setFooterShown(false);
                    } else {
                        hasMore = true;
                        parkAdapter.setFooterShown(true);
                    }
                    if (getActivity() != null) {
                        appendParkOrders(findOrderListResponse.result.orderCollection);
                        showContent();
                        loading = false;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(isAdded()){
                    if(page > 1){
                        page--;
                    }
                    loading = false;
                    if(throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMessage = requestErrorThrowable.getMessage();
                        if (StringUtils.isBlank(errorMessage)) {
                            // A blank server message is replaced with a fixed fallback text before
                            // showError runs.
                            errorMessage = "代泊";
                        } else {
                            errorMessage = requestErrorThrowable.getMessage();
                        }

                        setHasMore(false);
                        showError(requestErrorThrowable.getErrorCode(), errorMessage, new Runnable() {
                            @Override
                            public void run() {
                                loadParkOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it copies nine fields of each order into a
     * new FindModel, leaves all other fields at their defaults, and passes those copies to the
     * adapter. Because the adapter holds these copies, selectedPark points at a copy, and editing
     * it changes the shown row.
     */
    private void appendParkOrders(ArrayList<FindModel> orders) {
        if(orders == null || orders.size() == 0){
            return;
        }
        ArrayList<FindModel> parks = new ArrayList<>();
        for(FindModel order : orders){
            FindModel park = new FindModel();
            park.orderNumber = order.orderNumber;
            park.parkedAirport = order.parkedAirport;
            park.terminal = order.terminal;
            park.statusCode = order.statusCode;
            park.takeCarAppointment = order.takeCarAppointment;
            park.parkedAppointment = order.parkedAppointment;
            park.orderStatus = order.orderStatus;
            park.amount = order.amount;
            park.created = order.created;
            parks.add(park);
        }
        // Page 1 replaces the park rows, and any later page is appended.
        if (page == 1) {
            parkAdapter.setParkOrders(parks);
        } else {
            parkAdapter.addParkOrders(parks);
        }
        parkAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for a null or empty list. Otherwise it builds one TrainOrderItemViewModel per
     * order from the order and its first ticket, then sets or appends them.
     */
    private void appendTrainOrders(List<TrainOrderListItemModel> orderList) {
        if(orderList == null || orderList.size() == 0){
            return;
        }
        ArrayList<TrainOrderItemViewModel> adapterItems = new ArrayList<>();
        PrettyTime prettyTime;
        // A single PrettyTime in English or Chinese is created for the whole batch, based on the
        // activity's locale.
        if(PassengerValidator.isEnglishLocale(getActivity())){
            prettyTime  = new PrettyTime(Locale.ENGLISH);
        }
        else{
            prettyTime = new PrettyTime(Locale.CHINESE);
        }

        for(TrainOrderListItemModel order : orderList){
            TrainOrderItemViewModel itemViewModel = new TrainOrderItemViewModel();
            itemViewModel.id = order.Id;
            itemViewModel.status = order.status;
            itemViewModel.amount = order.amount;
            // Takes the text between the first "(" and the first ")" as milliseconds, so
            // "x(1234)y" yields 1234. If any character other than the digits and an optional
            // leading sign appears there, Long.parseLong throws.
            long createTime = Long.parseLong(order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")")));
            Date date = new Date();
            date.setTime(createTime);
            itemViewModel.createDate = DateUtils.formatDateTime(date);
            // Two forms of the same instant are kept: createDate is an absolute date-time string,
            // and createTime is a relative phrase from PrettyTime.
            itemViewModel.createTime = prettyTime.format(date);

            // Only the first ticket fills the row, so each order must carry at least one ticket or
            // get(0) throws.
            TrainOrderTicketModel ticket = order.tickets.get(0);
            itemViewModel.seatName = ticket.orgSeatName;
            itemViewModel.trainNumber = ticket.trainNumber;
            itemViewModel.ticketQuatity = ticket.ticketQuatity;
            itemViewModel.ticketPrice = ticket.ticketOrgUnitPrice;
            itemViewModel.fromStation = ticket.fromStation;
            itemViewModel.toStation = ticket.toStation;
            itemViewModel.rcCode = ticket.rcCode;
            // Departure and arrival use the same parenthesis parsing as the creation time. Each
            // result is formatted and then passed through DateUtils.extractDate.
            long departLongTime = Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")")));
            itemViewModel.departDate = DateUtils.extractDate(DateUtils.formatDateTime(DateUtils.toDate(departLongTime)));
            long arriveLongTime = Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")")));
            itemViewModel.arriveDate = DateUtils.extractDate(DateUtils.formatDateTime(DateUtils.toDate(arriveLongTime)));
            itemViewModel.departTime = ticket.departTime;
            itemViewModel.arriveTime = ticket.arriveTime;

            itemViewModel.persons = order.persons;
            // Orders with status 1 are checked in CityHistoryStore under kind 3 for a pending
            // entry.
            if(order.status == 1) {
                itemViewModel.isExistPending = new CityHistoryStore(getActivity()).hasOrder(order.Id, 3);
            }
            adapterItems.add(itemViewModel);
        }
        // Page 1 replaces the train rows, and any later page is appended.
        if(this.page == 1){
            trainAdapter.setOrders(adapterItems);
        }
        else {
            trainAdapter.addOrders(adapterItems);
        }
        trainAdapter.notifyDataSetChanged();
    }

    /**
     * Each flight order with status 1 is checked under kind 1. The model is changed in place, so
     * the same list then goes to the adapter.
     */
    private void markPendingFlightOrders(ArrayList<FlightOrderShortModel> flightOrderShortModels){
        for(FlightOrderShortModel model : flightOrderShortModels){
            if(model.status == 1){
                model.isExistPending = new CityHistoryStore(getActivity()).hasOrder(model.orderId, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).register(this);
    }

    /**
     * Set when a park order is clicked and read when a detail screen returns result 9. It stays
     * null until the first park click.
     */
    FindModel selectedPark;

    /**
     * Called by the swipe gesture and by the runnable posted in onCreateView. It resets page to 1,
     * clears the current adapter if it exists, and loads again. Unlike reload, it does not call
     * showLoading, because the swipe control already shows its spinner.
     */
    @Override
    public void onRefresh() {
        this.page = 1;
        switch (orderType) {
            case FLIGHT_TYPE:
                if (this.flightAdapter != null) {

                    this.flightAdapter.clear();
                    this.flightAdapter.notifyDataSetChanged();
                }
                this.loadFlightOrders();
                break;
            case HOTEL_TYPE:
                if (this.hotelAdapter != null) {
                    this.hotelAdapter.clear();
                    this.hotelAdapter.notifyDataSetChanged();
                }
                loadHotelOrders();
                break;
            case TRAIN_TYPE:
                if (this.trainAdapter != null) {
                    this.trainAdapter.clearOrders();
                    this.trainAdapter.notifyDataSetChanged();
                }
                this.loadTrainOrders();
                break;
            case PARK_TYPE:
                if (this.parkAdapter != null) {
                    this.parkAdapter.clear();
                    this.parkAdapter.notifyDataSetChanged();
                }
                this.loadParkOrders();
                break;
        }
        Log.e("on Refresh====","on");
    }
}
