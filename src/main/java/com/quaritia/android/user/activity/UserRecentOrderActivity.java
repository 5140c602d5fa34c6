/*
 * Loads the user's flight, hotel, train, taxi and parking orders in five parallel requests and
 * shows them as one list, newest first, limited to the last three months. Each success callback
 * appends to its own source list and bumps a shared counter. When the counter reaches five,
 * buildMergedList interleaves the five lists and onLoadStep builds the adapter and its click
 * handling. A failed request shows an error panel whose retry action cancels every subscription,
 * clears all lists, resets the counter and starts all five loads again. Pay and detail screens
 * that report a change trigger the same full reload.
 */
package com.quaritia.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.alipay.AlipayHelper;
import com.quaritia.android.alipay.ByteEncoder;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.epark.CarListRequest;
import com.quaritia.android.business.epark.FindModel;
import com.quaritia.android.business.epark.FindOrderResponse;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.FlightOrderShortModel;
import com.quaritia.android.business.flight.OrderListRequest2;
import com.quaritia.android.business.flight.OrderListResultResponse;
import com.quaritia.android.business.hotel.HotelOrderModel;
import com.quaritia.android.business.hotel.HotelOrderModel2;
import com.quaritia.android.business.hotel.GetOrdersListRequest;
import com.quaritia.android.business.hotel.GetOrdersListResponse;
import com.quaritia.android.business.taxi.TaxiOrderNewModel;
import com.quaritia.android.business.taxi.ZcOrderListNewResponse;
import com.quaritia.android.business.taxi.ZcOrderListRequest;
import com.quaritia.android.business.train.TrainOrderListItemModel;
import com.quaritia.android.business.train.TrainOrderTicketModel;
import com.quaritia.android.business.train.OrdersListRequest;
import com.quaritia.android.business.train.OrdersListResponse;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.epark.api.ParkApi;
import com.quaritia.android.flight.api.FlightApi;
import com.quaritia.android.helper.ApiConfig;
import com.quaritia.android.helper.CityHistoryStore;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TravelFormValidator;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.user.adapter.RecentOrderAdapter;
import com.quaritia.android.user.model.TrainOrderItemViewModel;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

public class UserRecentOrderActivity	extends BaseActivity
										implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	@Bind(R.id.error_text)
	TextView	mErrorText;
	@Bind(R.id.retry_text)
	TextView	mRetryText;
	@Bind(R.id.error_layout)
	LinearLayout	mErrorLayout;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.all_order)
	TextView all_order;
	@Bind(R.id.service_phone)
    TextView servicePhone;
	@Bind(R.id.and_layout)
    LinearLayout andLayout;
	private RecentOrderAdapter	adapter;
	@Bind(R.id.recent_order_list)
	RecyclerView recent_order_list;

	private Subscription flightOrdersSubscription;
	private Subscription hotelOrdersSubscription;
	private Subscription trainOrdersSubscription;
	private Subscription taxiOrdersSubscription;
	private Subscription parkOrdersSubscription;
	/**
	 * Number of source requests that have succeeded since the last reset. onLoadStep builds the
	 * list only when this reaches 5. Every reload path sets it back to 0 first, so a stale count
	 * cannot make the list appear early.
	 */
	private int pendingRequestCount = 0;

	/**
	 * Raw orders per source, filled by the load callbacks and read by buildMergedList. The merge
	 * keeps its result newest first only if each of these lists already comes back newest first.
	 */
	private ArrayList<FlightOrderShortModel>	flightOrders	= new ArrayList<FlightOrderShortModel>();
	private ArrayList<HotelOrderModel2>			hotelOrders		= new ArrayList<HotelOrderModel2>();
	private List<TrainOrderItemViewModel>		trainOrders		= new ArrayList<TrainOrderItemViewModel>();
	private ArrayList<TaxiOrderNewModel>		taxiOrders		= new ArrayList<TaxiOrderNewModel>();
	private ArrayList<FindModel>				parkOrders		= new ArrayList<FindModel>();

	/**
	 * Merged list shown by the adapter. Click handlers look up items here by adapter position.
	 */
	private ArrayList<RecentOrderAdapter.OrderItem>	adapterItems	= new ArrayList<RecentOrderAdapter.OrderItem>();
	
	/**
	 * The "index" extra, or -1 when the caller did not pass one. Any other value makes Back go to
	 * IndexActivity instead of the previous screen.
	 */
	private int			openIndex;
	/**
	 * Parking order whose detail screen was opened last, kept so that a result with code 9 can
	 * write the chosen appointment time back into it.
	 */
	private FindModel	parkOrder;
	
	private Handler		handler	= new Handler();

	/**
	 * Reload action from the most recent error panel, run by the retry text. It is null after an
	 * empty result, so retry then does nothing.
	 */
	private Runnable	retryAction;

	/**
	 * One candidate during the merge. The type codes are 0 flight, 1 hotel, 2 train, 3 taxi and 4
	 * parking; the adapter click handling switches on the same codes. time is in epoch
	 * milliseconds and is the value the merge compares.
	 */
	private class OrderListItem {
		public int type = 0;
		public long time;
		private Object model;

		private OrderListItem( int type, Object model, long time ) {
			this.type = type;
			this.model = model;
			this.time = time;
		}

		private RecentOrderAdapter.OrderItem toAdapterItem() {
			return new RecentOrderAdapter.OrderItem( type, model );
		}
	}

	/**
	 * Opens the dialer with the service number stored in AppPreferences. ACTION_DIAL only fills in
	 * the number, and the user still has to place the call.
	 */
	@OnClick(R.id.call_phone)
	public void call(){
		String phone = AppPreferences.getTmcMobile(this);
		Intent intent = new Intent(
				Intent.ACTION_DIAL,
				Uri.parse(""+phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Shows the spinner and hides the error panel first, then runs the stored reload 600
			// ms later.
			case R.id.retry_text :
				if ( retryAction != null ) {
					showLoading();
					handler.postDelayed( retryAction, 600L );
				}
				break;
			case R.id.all_order:
				startActivity(new Intent(getApplicationContext(), UserOrderListActivity.class));
				break;
		}
	}

	@Override
	public void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Detail screens are started with request code 1; when one returns 100, all five sources
		// are reloaded.
		if ( requestCode == 1 && resultCode == 100 ) {
			reloadAfterChange();
		}

		// Result code 9 carries a "time" extra that becomes both appointment fields of the parking
		// order opened last. Only the adapter is redrawn; nothing is reloaded.
		if ( resultCode == 9 )
		{
			String time = data.getStringExtra( "time" );
			parkOrder.parkedAppointment = time;
			parkOrder.takeCarAppointment = time;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		
		// The adapter is null until the first load succeeds, which is why it is checked here.
		if ( adapter != null ) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
		}
		pendingRequestCount = 0;
		clearLists();
		loadAllOrders();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still in flight, so no callback touches views after the activity is
		// gone.
		unsubscribeAll();
	}

	@Override
	protected void onCreate(
			Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.recent_order_activity );
		ButterKnife.bind( this );

		setupToolbar();
		if ( getSupportActionBar() != null ) {
			getSupportActionBar().setTitle( R.string.user_recent_order_title );
			getSupportActionBar()
						.setBackgroundDrawable( new ColorDrawable( getResources().getColor( R.color.blue ) ) );
		}

		recent_order_list.setLayoutManager( new LinearLayoutManager( this ) );
		mRetryText.setOnClickListener( this );
		all_order.setOnClickListener( this );

		swipeRefreshLayout.setOnRefreshListener( this );
		// Posted so the spinner is switched on after the layout has been attached and measured.
		swipeRefreshLayout.post( new Runnable() {

			public void run() {
				swipeRefreshLayout.setRefreshing( true );
			}
		} );
		openIndex = getIntent().getIntExtra( "index", -1 );
		
		// Starts the first load through the same path as a pull-to-refresh.
		onRefresh();
	}

	@Override
	public void onBackPressed() {
		if (openIndex != -1) {
			backToIndex();
		}
		else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Clears the passengers held in the PassengerState singleton, then opens IndexActivity and
	 * finishes this screen.
	 */
	private void backToIndex() {
		PassengerState.getInstance().passengers.clear();
		startActivity(new Intent(this.getApplicationContext(), IndexActivity.class));
		this.finish();
	}

	/**
	 * Fires all five requests at once. A source whose cached user info is missing sends no request
	 * and never increments the counter.
	 */
	private void loadAllOrders() {

		loadFlightOrders();
		loadHotelOrders();
		loadTrainOrders();
		loadTaxiOrders();
		loadParkOrders();
	}

	/**
	 * Called by every success callback with the new count. Nothing happens until step is 5, which
	 * means all five sources have answered.
	 */
	private void onLoadStep(int step) {
		if ( step == 5 ) // FlightOrders + Hotel + Epark + Taxi + Train
		{
			adapterItems = buildMergedList();
			// No order from the last three months in any source shows the empty panel with no
			// retry option.
			if ( adapterItems.size() == 0 ) {
				showEmptyState( "最近暂无订单" );
			}
			else {
				// A new adapter and listener are created on every completed load, replacing the
				// previous ones.
				adapter = new RecentOrderAdapter( this.getApplicationContext(), adapterItems );
				adapter.setOnItemClickListener( new RecentOrderAdapter.OnItemClickListener() {

					public void onItemClick(
							View v,
							final int position ) {

						switch ( v.getId() ) {
						// 机票支付
							case R.id.flight_pay : {
								// Pay buttons wait 300 ms before paying. The payload is read from
								// adapterItems by position when the runnable runs, and the second
								// argument tells payOrder which source the order came from.
								v.postDelayed( new Runnable() {

									public void run() {
										FlightOrderModel order = (FlightOrderModel) adapterItems
																					.get( position ).payload;
										payOrder( order, 0 );
									}
								}, 300 );

							}
								break;
							// 酒店支付
							case R.id.hotel_pay : {
								v.postDelayed( new Runnable() {

									public void run() {
										HotelOrderModel order = (HotelOrderModel) adapterItems
																					.get( position ).payload;
										payOrder( order, 1 );
									}
								}, 300 );
							}
								break;
							// 火车票支付
							case R.id.train_pay : {
								v.postDelayed( new Runnable() {

									public void run() {
										TrainOrderItemViewModel order = (TrainOrderItemViewModel) adapterItems
																											.get( position ).payload;
										payOrder( order, 2 );
									}
								}, 300 );
							}
								break;
							// 打车联系司机
							case R.id.call_driver :
							{
								TaxiOrderNewModel order = (TaxiOrderNewModel) adapterItems.get( position ).payload;
								// Taxi rows offer a confirmation dialog that dials the driver's
								// phone.
								showDriverDialDialog( order.DriverPhone );
							}
								break;
							default : {
								RecentOrderAdapter.OrderItem orderItem = adapterItems.get( position );
								// A tap anywhere else on a row opens that order type's detail
								// screen. Each is started with request code 1, so that
								// onActivityResult can reload after changes.
								switch ( adapterItems.get( position ).type ) {
								// 机票详情

									case 0 : {
										Intent intent = new Intent(
												UserRecentOrderActivity.this.getApplicationContext(),
												FlightOrderDetailActivity.class );
										intent.putExtra(
												"orderId",
												((FlightOrderShortModel) orderItem.payload ).orderId );
										startActivityForResult( intent, 1 );
									}
										break;
									// 酒店详情
									case 1 : {
										Intent intent = new Intent(
												UserRecentOrderActivity.this.getApplicationContext(),
												HotelOrderDetailActivity.class );
										HotelOrderModel2 order = (HotelOrderModel2) orderItem.payload;
										intent.putExtra( "orderId", order.orderId );
										startActivityForResult( intent, 1 );
									}
										break;
									// 火车票详情
									case 2 : {
										Intent intent = new Intent(
												UserRecentOrderActivity.this.getApplicationContext(),
												TrainOrderDetailActivity.class );
										TrainOrderItemViewModel order = (TrainOrderItemViewModel) orderItem.payload;
										intent.putExtra( "orderId", order.id );
										startActivityForResult( intent, 1 );
									}
										break;
									// 打车详情
									case 3 : {
										Intent intent = new Intent(
												UserRecentOrderActivity.this.getApplicationContext(),
												TaxiOrderDetailActivity.class );
										intent.putExtra( "orderId", ((TaxiOrderNewModel) orderItem.payload ).OrderId );
										startActivityForResult( intent, 1 );
									}
										break;
									// 车位详情
									case 4 : {
										Intent intent = new Intent(
												UserRecentOrderActivity.this.getApplicationContext(),
												ParkOrderDetailActivity.class );
										FindModel model = (FindModel) orderItem.payload;
										// Remembered for onActivityResult. The detail screen
										// receives tag 2 and the order number under "park".
										parkOrder = (FindModel) orderItem.payload;
										intent.putExtra( "tag", 2 );
										intent.putExtra( "park", model.orderNumber );
										startActivityForResult( intent, 1 );
									}
										break;
								}
							}
								break;
						}
					}
				} );
				recent_order_list.setAdapter( adapter );
				adapter.notifyDataSetChanged();
				// Resets the counter once the list is shown, ready for the next load.
				pendingRequestCount = 0;
				
				swipeRefreshLayout.setRefreshing( false );
			}
		}
	}

	/* 类似归并排序算法
	 */
	private ArrayList<RecentOrderAdapter.OrderItem> buildMergedList() {

		// Works like the merge step of merge sort, across five inputs. Each pass takes the head of
		// every list that is not exhausted, appends the newest of those heads, and advances only
		// that list's index. For example, with flight heads at times 900, 500 and a hotel head at
		// 700, the output is 900, 700, 500.
		ArrayList<RecentOrderAdapter.OrderItem> items = new ArrayList<RecentOrderAdapter.OrderItem>();
		// The merge stops as soon as the newest remaining head is older than this. Since the heads
		// are the newest of what remains, the rest is skipped without being examined.
		long cutoff = threeMonthsAgoMillis();

		boolean flightsRemaining = true, hotelsRemaining = true, trainsRemaining = true, taxisRemaining = true,
				parksRemaining = true;
		int flightIndex = 0;
		int hotelIndex = 0;
		int trainIndex = 0;
		int taxiIndex = 0;
		int parkIndex = 0;

		// A source's flag turns false once its index passes its size. The pass after the last item
		// is taken finds no heads, gets null from findLatestItem, and then the loop ends.
		while ( flightsRemaining || hotelsRemaining || trainsRemaining || taxisRemaining || parksRemaining ) {
			ArrayList<OrderListItem> latestItems = new ArrayList<OrderListItem>();
			long flightTime = 0, hotelTime = 0, trainTime = 0, taxiTime = 0, parkTime = 0;

			if ( flightOrders.size() > 0 && flightIndex < flightOrders.size() ) {
				FlightOrderShortModel item = flightOrders.get( flightIndex );
				// Flight times are the digits between the first "(" and the first ")". For
				// example, "/Date(1500000000000)/" yields 1500000000000 ms.
				flightTime = Long.parseLong( item.creatTime.substring( item.creatTime.indexOf( "(" ) + 1,
						item.creatTime.indexOf( ")" ) ) );

				latestItems.add( new OrderListItem( 0, item, flightTime ) );
			}
			else {
				flightsRemaining = false;
			}

			if ( hotelOrders.size() > 0 && hotelIndex < hotelOrders.size() ) {
				HotelOrderModel2 item = hotelOrders.get( hotelIndex );
				// Hotel, train and parking times use parseCreateTime. An unparsable string becomes
				// 0, which never beats a valid head and ends the merge once it is the newest head
				// left.
				hotelTime = parseCreateTime( item.orderDate );

				latestItems.add( new OrderListItem( 1, item, hotelTime ) );
			}
			else {
				hotelsRemaining = false;
			}

			if ( trainOrders.size() > 0 && trainIndex < trainOrders.size() ) {
				TrainOrderItemViewModel item = trainOrders.get( trainIndex );
				// Train entries are compared by createDate, the string that convertTrainOrders
				// formatted from the server's millisecond value.
				trainTime = parseCreateTime( item.createDate );

				latestItems.add( new OrderListItem( 2, item, trainTime ) );
			}
			else {
				trainsRemaining = false;
			}

			if ( taxiOrders.size() > 0 && taxiIndex < taxiOrders.size() ) {
				TaxiOrderNewModel item = taxiOrders.get( taxiIndex );
				taxiTime = Long.parseLong( item.CreateTime.substring( item.CreateTime.indexOf( "(" ) + 1,
						item.CreateTime.indexOf( ")" ) ) );

				latestItems.add( new OrderListItem( 3, item, taxiTime ) );
			}
			else {
				taxisRemaining = false;
			}

			if ( parkOrders.size() > 0 && parkIndex < parkOrders.size() ) {
				FindModel item = parkOrders.get( parkIndex );
				parkTime = parseCreateTime( item.created );

				latestItems.add( new OrderListItem( 4, item, parkTime ) );
			}
			else {
				parksRemaining = false;
			}
			OrderListItem latestItem = findLatestItem( latestItems );
			// Heads older than the cutoff end the whole merge, not just their own source.
			if ( latestItem != null && latestItem.time < cutoff ) {
				break;
			}
			else if ( latestItem != null ) {
				items.add( latestItem.toAdapterItem() );

				// Only the winning source advances; the other heads are offered again in the next
				// pass.
				switch ( latestItem.type ) {
					case 0 :
						flightIndex++;
						break;
					case 1 :
						hotelIndex++;
						break;
					case 2 :
						trainIndex++;
						break;
					case 3 :
						taxiIndex++;
						break;
					case 4 :
						parkIndex++;
						break;
				}
			}
		}

		return items;
	}

	/**
	 * Returns the candidate with the largest time, or null for an empty list. Ties keep the
	 * earlier entry because the comparison is strict, so equal times are taken in the order
	 * flight, hotel, train, taxi, parking.
	 */
	private OrderListItem findLatestItem( ArrayList<OrderListItem> items ) {
		if ( items.size() == 0 ) {
			return null;
		}
		OrderListItem latest = items.get( 0 );
		for ( OrderListItem o : items ) {
			if ( o.time > latest.time ) {
				latest = o;
			}
		}
		return latest;
	}

	/**
	 * Uses Calendar month arithmetic. When the target month is shorter, the day is pinned to that
	 * month's last day instead of overflowing into the next month.
	 */
	private long threeMonthsAgoMillis() {
		Date currentTime = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime( currentTime );
		cal.add( Calendar.MONTH, -3 );
		return cal.getTime().getTime();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds. A
	 * ParseException is printed and the method returns 0.
	 */
	private static long parseCreateTime(
			String time ) {
		try {
			Date date = (new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" )).parse( time );
			return date.getTime();
		}
		catch ( ParseException e ) {
			e.printStackTrace();
		}
		return 0;
	}

	private void loadFlightOrders() {
		OrderListRequest2 request = new OrderListRequest2();
		UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo( this.getApplicationContext() );
		// Requests page 1 of 50 orders for the cached user and company. Without cached user info
		// no request is made.
		if ( userInfo != null ) {
			request.uid = userInfo.uid;
			request.corpId = userInfo.corpID;
			request.pageNumber = 1;
			request.pageSize = 50;
			request.notTravel = false;
			flightOrdersSubscription = FlightApi.fetchCalendarPriceDetail( request ).subscribe(
					new Action1<OrderListResultResponse>() {

						public void call(
								OrderListResultResponse response ) {
							// Pending flags are set before the orders are added, so the merged
							// list sees them.
							fillPendingFlightOrders( response.orderLists.orders );
							flightOrders.addAll( response.orderLists.orders );
							onLoadStep( ++pendingRequestCount );
						}
					}, new Action1<Throwable>() {

						public void call(
								Throwable e ) {
							// Only RequestErrorThrowable failures change the screen. An empty
							// server message is replaced by the flight-specific string resource.
							if ( e instanceof RequestErrorThrowable ) {
								RequestErrorThrowable error = (RequestErrorThrowable) e;
								String message = error.getMessage();
								if ( StringHelper.isEmpty( message ) ) {
									message = getString( R.string.get_flight_order_failed );
								}
								// Retrying cancels every source, not just this one, because the
								// counter only works when all five start from zero together.
								showErrorState( error.getErrorCode(), message, new Runnable() {

									public void run() {
										unsubscribeAll();
										clearLists();
										pendingRequestCount = 0;
										loadAllOrders();
									}
								} );
							}
						}
					} );
		}
	}
	
	private void fillPendingFlightOrders(ArrayList<FlightOrderShortModel> orders) {
		for (FlightOrderShortModel order : orders) {
			// Only flight orders with status 1 are checked against CityHistoryStore, under record
			// type 1.
			if (order.status == 1) {
				CityHistoryStore store = new CityHistoryStore(this);
				order.isExistPending = store.hasOrderRecord(order.orderId, 1);
			}
		}
	}

	private void loadHotelOrders() {
		GetOrdersListRequest request = new GetOrdersListRequest();
		UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(
				this.getApplicationContext().getApplicationContext());
		if ( userInfo != null ) {
			request.page = 1;
			request.pageSize = 50;

			hotelOrdersSubscription = HotelApi.fetchRoomTypes( request ).subscribe(
					new Action1<GetOrdersListResponse>() {

						public void call(
								GetOrdersListResponse response ) {
							fillPendingHotelOrders(response.orders);
							hotelOrders.addAll( response.orders );
							onLoadStep( ++pendingRequestCount );
						}
					}, new Action1<Throwable>() {

						public void call(
								Throwable e ) {
							if ( e instanceof RequestErrorThrowable ) {
								RequestErrorThrowable error = (RequestErrorThrowable) e;
								String message = error.getMessage();
								if ( StringHelper.isEmpty( message ) ) {
									message = getString( R.string.get_hotel_order_failed );
								}
								showErrorState( error.getErrorCode(), message, new Runnable() {

									public void run() {
										unsubscribeAll();
										clearLists();
										pendingRequestCount = 0;
										loadAllOrders();
									}
								} );
							}
						}
					} );
		}
	}
	
	private void fillPendingHotelOrders(ArrayList<HotelOrderModel2> orders) {
		for (HotelOrderModel2 order : orders) {
			// Hotel orders with status 6 are checked under record type 2, and the result is stored
			// in isSelected.
			if (order.status == 6) {
				CityHistoryStore store = new CityHistoryStore(this);
				order.isSelected = store.hasOrderRecord(order.orderId, 2);
			}
		}
	}

	private void loadTrainOrders() {
		OrdersListRequest request = new OrdersListRequest();
		UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(
				this.getApplicationContext().getApplicationContext());
		if ( userInfo != null ) {
			request.page = 1;
			request.pageSize = 50;
			request.startDate = "";
			request.endDate = "";
			request.id = "";
			request.payStatus = "";
			request.status = "";
			trainOrdersSubscription = TrainRequests.request( request ).subscribe( new Action1<OrdersListResponse>() {

				public void call(
						OrdersListResponse response ) {
					// The train list is cleared before being refilled with the converted orders.
					trainOrders.clear();
					trainOrders.addAll( convertTrainOrders( response.items ) );
					onLoadStep( ++pendingRequestCount );
				}
			}, new Action1<Throwable>() {

				public void call(
						Throwable e ) {
					if ( e instanceof RequestErrorThrowable ) {
						RequestErrorThrowable error = (RequestErrorThrowable) e;
						String message = error.getMessage();
						if ( StringHelper.isEmpty( message ) ) {
							message = getString( R.string.get_train_order_failed );
						}
						showErrorState( error.getErrorCode(), message, new Runnable() {

							public void run() {
								unsubscribeAll();
								clearLists();
								pendingRequestCount = 0;
								loadAllOrders();
							}
						} );
					}
				}
			} );
		}
	}

	private ArrayList<TrainOrderItemViewModel> convertTrainOrders(
			List<TrainOrderListItemModel> serverItems ) {
		ArrayList<TrainOrderItemViewModel> items = new ArrayList<TrainOrderItemViewModel>();

		PrettyTime p;
		// Relative creation text is formatted in English or Chinese, depending on
		// TravelFormValidator.isEnglish.
		if ( TravelFormValidator.isEnglish( getApplicationContext() ) ) {
			p = new PrettyTime( Locale.ENGLISH );
		}
		else {
			p = new PrettyTime( Locale.CHINESE );
		}
		for ( TrainOrderListItemModel modelItem : serverItems ) {
			TrainOrderItemViewModel orderItem = new TrainOrderItemViewModel();
			orderItem.id = modelItem.id;
			orderItem.status = modelItem.status;
			orderItem.amount = modelItem.amount;

			// The creation time is the millisecond value between the parentheses. It is stored
			// twice: as an absolute string for sorting and as relative text, such as "3 days ago",
			// for display.
			long time = Long.parseLong( modelItem.createTime.substring( modelItem.createTime.indexOf( "(" ) + 1,
					modelItem.createTime.indexOf( ")" ) ) );
			Date d = new Date();
			d.setTime( time );

			orderItem.createDate = DateUtils.formatDateTime( d );
			orderItem.createTime = p.format( d );

			// Each order is expected to carry at least one ticket. Only the first ticket's seat,
			// train, station and time data are copied.
			TrainOrderTicketModel ticketItem = modelItem.tickets.get( 0 );
			orderItem.seatName = ticketItem.seatName;
			orderItem.trainNumber = ticketItem.trainNumber;
			orderItem.ticketQuatity = ticketItem.ticketQuantity;
			orderItem.ticketPrice = ticketItem.ticketPrice;
			orderItem.fromStation = ticketItem.fromStation;
			orderItem.toStation = ticketItem.toStation;
			orderItem.rcCode = ticketItem.rcCode;
			// Departure and arrival use the same parenthesised millisecond format, reformatted
			// through DateUtils for display.
			orderItem.departDate = DateUtils.toDisplayDate( DateUtils.formatDateTime( DateUtils.fromMillis( Long.parseLong( ticketItem.departDate.substring(
					ticketItem.departDate.indexOf( "(" ) + 1, ticketItem.departDate.indexOf( ")" ) ) ) ) ) );
			orderItem.arriveDate = DateUtils.toDisplayDate( DateUtils.formatDateTime( DateUtils.fromMillis( Long.parseLong( ticketItem.arriveDate.substring(
					ticketItem.arriveDate.indexOf( "(" ) + 1, ticketItem.arriveDate.indexOf( ")" ) ) ) ) ) );
			orderItem.departTime = ticketItem.departTime;
			orderItem.arriveTime = ticketItem.arriveTime;

			orderItem.persons = modelItem.persons;
			if ( modelItem.status == 1 ) {
				CityHistoryStore store = new CityHistoryStore(this);
				// Status 1 train orders are checked under record type 3.
				orderItem.isExistPending = store.hasOrderRecord(modelItem.id, 3);
			}
			items.add( orderItem );
		}

		return items;
	}

	private void loadTaxiOrders() {
		UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo( this.getApplicationContext() );
		if ( userInfo != null ) {
			ApiConfig config = ApiConfig.getInstance();
			// This string repeats the values placed in the request fields: pay status 0, page 1,
			// size 50 and the user's phone. The sign is derived from it, so the string and the
			// fields must change together.
			String baseInfo = config.emptyPrefix+"&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=1&page_size=50&tp_customer_phone="+userInfo.mobile;
			ZcOrderListRequest request = new ZcOrderListRequest();
			request.phone =userInfo.mobile;
			request.payStatus = 0;
			request.pageIndex = 1;
			request.pageSize = 50;
			// The signing string is converted with the platform default charset before it is
			// encoded.
			request.sign = AlipayHelper.encode(ByteEncoder.encode(baseInfo.getBytes()).getBytes());
			taxiOrdersSubscription = TaxiApi.getTaxiStatus( request ).subscribe( new Action1<ZcOrderListNewResponse>() {

				public void call(
						ZcOrderListNewResponse response ) {
					fillPendingTaxiOrders(response.zcOrderList.items);
					taxiOrders.addAll( response.zcOrderList.items );
					onLoadStep( ++pendingRequestCount );
				}

			}, new Action1<Throwable>() {

				public void call(
						Throwable e ) {
					if ( e instanceof RequestErrorThrowable ) {
						RequestErrorThrowable error = (RequestErrorThrowable) e;
						// Taxi errors with code 408 are ignored and show no panel. Other codes
						// show the server message without a fallback string.
						if ( error.getErrorCode() != 408 ) {
							showErrorState( error.getErrorCode(), error.getMessage(), new Runnable() {

								public void run() {
									unsubscribeAll();
									clearLists();
									pendingRequestCount = 0;
									loadAllOrders();
								}
							} );
						}
					}
				}
			} );
		}
	}
	
	private void fillPendingTaxiOrders(ArrayList<TaxiOrderNewModel> orders) {
		for (TaxiOrderNewModel order : orders) {
			// Taxi orders with status 43 are checked under record type 4.
			if (order.OrderStatus == 43) {
				CityHistoryStore store = new CityHistoryStore(this);
				order.isExistPending = store.hasOrderRecord(order.OrderId, 4);
			}
		}
	}

	private void loadParkOrders() {
		UserInfoResponse userInfo = ResponseCache.getInstance().loadUserInfo(
				this.getApplicationContext().getApplicationContext());
		
		if ( userInfo != null ) {
			CarListRequest request = new CarListRequest();
			request.pageSize = 50;
			request.pageIndex = 1;
			
			parkOrdersSubscription = ParkApi.getCarList(request).subscribe(new Action1<FindOrderResponse>() {

				@Override
				public void call(
						FindOrderResponse response ) {
					// Parking orders are appended as returned, with no pending check.
					parkOrders.addAll( response.result.orders );

					onLoadStep( ++pendingRequestCount );
				}
			}, new Action1<Throwable>() {

				public void call(
						Throwable e ) {
					if ( e instanceof RequestErrorThrowable ) {
						RequestErrorThrowable error = (RequestErrorThrowable) e;
						// As with taxis, code 408 is skipped.
						if ( error.getErrorCode() != 408 ) {
							showErrorState( error.getErrorCode(), error.getMessage(), new Runnable() {

								public void run() {
									unsubscribeAll();
									clearLists();
									pendingRequestCount = 0;
									loadAllOrders();
								}
							} );
						}
					}
				}
			} );
		}
	}

	private void showDriverDialDialog(final String phone) {
		DialogHelper.showConfirmDialog( this, getString( R.string.taxi_driver_phone ), new DialogHelper.DialogCallback() {

			public void onPositive(
					MaterialDialog dialog ) {
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse(""+phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UserRecentOrderActivity.this.startActivity(intent);
			}
		} ).show();
	}

	private void payOrder(
			Object order,
			int index ) {
		String payString = "";
		// Selects the payString of a flight (0), hotel (1) or train (2) order. Any other index
		// leaves it unchanged.
		switch ( index ) {
			case 0 : {
				FlightOrderModel item = (FlightOrderModel) order;
				payString = item.payString;
			}
				break;

			case 1 : {
				HotelOrderModel item = (HotelOrderModel) order;
				payString = item.payString;
			}
				break;

			case 2 : {
				TrainOrderItemViewModel item = (TrainOrderItemViewModel) order;
				payString = item.payString;
			}
				break;
		}

		new PayManager( this ).setPayListener( new PayManager.PayResultListener() {

			@Override
			public void onPayResult(
					Boolean result,
					String resultContent ) {
				// A successful payment replaces the result text and reloads every source. The
				// message dialog is shown either way.
				if ( result ) {
					resultContent = "";
					reloadAfterChange();
				}

				DialogHelper.showMessageDialog( UserRecentOrderActivity.this, resultContent ).show();
			}
		} );
	}

	/**
	 * Full reload after a change made elsewhere. It expects the adapter to exist already, which is
	 * the case when the call comes from a list item or from a detail screen opened from one.
	 */
	private void reloadAfterChange() {
		showLoading();
		unsubscribeAll();

		pendingRequestCount = 0;
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		clearLists();
		loadAllOrders();
	}

	private void showLoadError() {

		// Posted through the refresh layout, so the spinner stops and the panel appears on the UI
		// thread's message queue.
		swipeRefreshLayout.post( new Runnable() {

			public void run() {
				swipeRefreshLayout.setRefreshing( false );
				mErrorLayout.setVisibility( View.VISIBLE );
			}
		} );
	}

	private void showLoading() {
		swipeRefreshLayout.setRefreshing( true );
		mErrorLayout.setVisibility( View.GONE );
	}

	private void showErrorState(
			int errorCode,
			String message,
			Runnable retryAction ) {

		showLoadError();
		// Codes 2449, 2450 and 2451 blank the text and set an icon; 2450 uses the network-error
		// drawable. Any other code shows the message with the generic error icon.
		switch ( errorCode ) {
			case 2449 :
				mErrorText.setText( "" );
				mErrorText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_error, 0, 0 );
				break;
			case 2450 :
				mErrorText.setText( "" );
				mErrorText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_network_error, 0, 0 );
				break;
			case 2451 :
				mErrorText.setText( "" );
				mErrorText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_error, 0, 0 );
				break;
			default : {
				if ( StringHelper.isEmpty( message ) ) {
					message = "";
				}
				mErrorText.setText( message );
				mErrorText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_error, 0, 0 );
			}
				break;
		}
		mErrorText.setTextColor( getResources().getColor( R.color.gray_6 ) );
		mRetryText.setTextColor( getResources().getColor( R.color.blue ) );
		mRetryText.setVisibility( View.VISIBLE );
		// Stored for the retry text and replaced by each later error. The service phone row and
		// its companion layout are shown with every error.
		this.retryAction = retryAction;
		servicePhone.setVisibility(View.VISIBLE);
		andLayout.setVisibility(View.VISIBLE);
	}

	private void showEmptyState(
			String message ) {

		showLoadError();

		// The empty state reuses the error panel, hides retry and drops any stored retry action.
		mRetryText.setVisibility( View.GONE );
		mErrorText.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_empty, 0, 0 );
		mErrorText.setTextColor( getResources().getColor( R.color.gray_6 ) );
		mErrorText.setText( message );
		this.retryAction = null;
	}

	private void clearLists() {
		// Clears the merged list as well as the five sources, so a reload cannot mix old and new
		// rows.
		adapterItems.clear();
		flightOrders.clear();
		hotelOrders.clear();
		trainOrders.clear();
		taxiOrders.clear();
		parkOrders.clear();
	}

	private void unsubscribeAll() {
		// Each subscription stays null until its source sends a request, which happens only when
		// cached user info exists. Hence every field is checked.
		if ( flightOrdersSubscription != null ) {
			flightOrdersSubscription.unsubscribe();
		}
		if ( hotelOrdersSubscription != null ) {
			hotelOrdersSubscription.unsubscribe();
		}
		if ( trainOrdersSubscription != null ) {
			trainOrdersSubscription.unsubscribe();
		}
		if ( taxiOrdersSubscription != null ) {
			taxiOrdersSubscription.unsubscribe();
		}
		if ( parkOrdersSubscription != null ) {
			parkOrdersSubscription.unsubscribe();
		}
	}
}
