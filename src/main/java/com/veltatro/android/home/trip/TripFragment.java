/*
 * Runs the trip home screen: a looping three-image banner with dot indicators, six entry buttons
 * that open booking and service screens, an announcement panel and a pop-in notice strip.
 * onViewCreated creates a PendingOrderManager that later steps share; it supplies the
 * announcements, the pending-order summary shown in the strip, and the current push item. A local
 * broadcast receiver registered in onCreate turns push intents into a cancellation dialog, a
 * detail dialog or a strip message, and onDestroy unregisters it. Tapping the strip opens an
 * approval or order detail screen, or passes several items to IndexActivity. Results from those
 * screens replace the announcements or remove the handled item.
 */
package com.veltatro.android.home.trip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.business.comm.YunBarPushModel;
import com.veltatro.android.business.taxi.TaxiOrderModel;
import com.veltatro.android.epark.activity.ParkingActivity;
import com.veltatro.android.flight.activity.FlightDynamicActivity;
import com.veltatro.android.flight.activity.FlightSearchActivity;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.home.activity.BannerWebViewActivity;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.home.pending.PendingOrderManager;
import com.syvovio.android.hotel.activity.HotelSearchActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.taxi.activity.TaxiBookingActivity;
import com.veltatro.android.taxi.activity.TaxiRouteActivity;
import com.veltatro.android.train.activity.TrainSearchActivity;
import com.veltatro.android.user.activity.ApprovalDetailActivity;
import com.veltatro.android.user.activity.FlightOrderDetailActivity;
import com.veltatro.android.user.activity.HotelApprovalDetailActivity;
import com.veltatro.android.user.activity.HotelOrderDetailActivity;
import com.veltatro.android.user.activity.TaxiOrderDetailActivity;
import com.veltatro.android.user.activity.TrainOrderDetailActivity;
import com.veltatro.android.user.activity.UserNoticeInfoActivity;
import com.veltatro.android.user.model.ScheduleItemViewModel;
import com.veltatro.android.widget.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Handles plain clicks for the announcement panel and notice strip, and ripple completions for the
 * six entry buttons; both handlers dispatch on the view id.
 */
public class TripFragment extends Fragment implements View.OnClickListener, RippleView.OnRippleCompleteListener
{
    public static final String TAG = "TripFragment";
    private TextView titleText;
    private TextView pageText;
    private TextView noticeText;
    private LinearLayout noticeLayout;

    private ImageView pointIndicator1;
    private ImageView pointIndicator2;
    private ImageView pointIndicator3;
    
    /**
     * Auto-scroll starts in setupBanners and again in each onResume, and stops in onPause.
     */
    private AutoScrollViewPager bannerPager;
    /**
     * Null until onViewCreated runs, so every handler that reads it depends on the view having
     * been created first.
     */
    private PendingOrderManager homeManager;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Holds the outcome of the announcement fetch: the two fixed strings for a non-empty or empty
     * list, or the message of a RequestErrorThrowable.
     */
    private String announcementStatus;

    /**
     * Request code 10, used when approval detail screens are opened from the strip; order and taxi
     * screens use 0x01 instead.
     */
    private int requestCode = 0x000A;
    /**
     * True from onStart until the next onPause; a pause followed directly by onResume leaves it
     * false until the next onStart. It decides whether a 4006 push shows the cancellation dialog.
     */
    private boolean resumed = true;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The list screen opens only once announcements were stored by the fetch in
            // onViewCreated; request 0x0102 is matched in onActivityResult to read back an edited
            // list.
            case R.id.announcement_layout:
                if(homeManager.announcements != null)
                {
                    Intent intent = new Intent(getActivity(), UserNoticeInfoActivity.class);
                    if(homeManager.announcements!=null && homeManager.announcements.size()>0){
                        intent.putExtra("annContext", homeManager.announcements);
                    }
                    startActivityForResult(intent, 0x0102);
                }
                break;
            case R.id.notice_layout:
                onNoticeClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(RippleView view)
    {
        // Indexes 0 to 3 go through openSearchPage; the flight-status and parking buttons start
        // their screens directly.
        switch (view.getId())
        {
            case R.id.flight_btn_layout:
                openSearchPage(0);
                break;
            case R.id.hotel_btn_layout:
                openSearchPage(1);
                break;
            case R.id.train_btn_layout:
                openSearchPage(2);
                break;
            case R.id.taxi_btn_layout:
                openSearchPage(3);
                break;
            case R.id.flight_dynamic_btn_layout:
                startActivity(new Intent(getActivity(), FlightDynamicActivity.class));
                break;
            case R.id.park_btn_layout:
                startActivity(new Intent(getActivity(), ParkingActivity.class));
                break;
        }
    }

    /**
     * Set when the strip is tapped with exactly one pending item, so that a later result code 100
     * removes that item from the manager.
     */
    ScheduleItemViewModel selectedSchedule;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here rather than with the view keeps the receiver alive from creation to
        // onDestroy, across view recreation.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.index_content_layout1, container, false);
        contentView.findViewById(R.id.announcement_layout).setOnClickListener(this);
        pageText = (TextView)contentView.findViewById(R.id.text_page);
        titleText = (TextView) contentView.findViewById(R.id.text_title);
        // Placeholder texts stay visible until a non-empty announcement list arrives.
        pageText.setText(getString(R.string.user_not_announcement_info));
        titleText.setText(getString(R.string.corp_announcement));
        bannerPager = (AutoScrollViewPager) contentView.findViewById(R.id.pic_pager);
        bannerPager.setCycle(true);
        noticeLayout = (LinearLayout) contentView.findViewById(R.id.notice_layout);

        RippleView flightButtonView = (RippleView)contentView.findViewById(R.id.flight_btn_layout);
        flightButtonView.setOnRippleCompleteListener(this);
        RippleView hotleButtonView = (RippleView)contentView.findViewById(R.id.hotel_btn_layout);
        hotleButtonView.setOnRippleCompleteListener(this);
        RippleView trainButtonView = (RippleView)contentView.findViewById(R.id.train_btn_layout);
        trainButtonView.setOnRippleCompleteListener(this);
        RippleView taxiButtonView = (RippleView)contentView.findViewById(R.id.taxi_btn_layout);
        taxiButtonView.setOnRippleCompleteListener(this);
        RippleView parkButtonView = (RippleView)contentView.findViewById(R.id.park_btn_layout);
        parkButtonView.setOnRippleCompleteListener(this);
        RippleView flightDynamicButtonView = (RippleView)contentView.findViewById(R.id.flight_dynamic_btn_layout);
        flightDynamicButtonView.setOnRippleCompleteListener(this);

        // The banner page listener set up in setupBanners recolors these three dots, so they must
        // be looked up before it runs.
        pointIndicator1 = (ImageView)contentView.findViewById(R.id.point1);
        pointIndicator2 = (ImageView)contentView.findViewById(R.id.point2);
        pointIndicator3 = (ImageView)contentView.findViewById(R.id.point3);

        noticeText = (TextView) contentView.findViewById(R.id.notice_text);

        // The strip stays hidden until refreshNotice finds a pending summary or a push message
        // arrives.
        noticeLayout.setVisibility(View.GONE);

        noticeLayout.setOnClickListener(this);

        // These flags are turned off again in onViewCreated when the first announcement's content
        // is longer than 100 characters.
        pageText.setFocusable(true);
        pageText.setFocusableInTouchMode(true);
        // From API 21 the status bar is made transparent and the layout extends underneath it.
        if(Build.VERSION.SDK_INT >= 21){
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Depends on bannerPager and the indicator views assigned above.
        setupBanners(inflater.getContext());

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Built with the application context, not the activity.
        homeManager = new PendingOrderManager(getActivity().getApplicationContext());
        // On a non-empty list the first announcement fills the panel and the list is kept for the
        // panel click; an empty list leaves the placeholder texts in place.
        homeManager.fetchAnnouncements().subscribe(new Action1<ArrayList<AnnouncementContext>>()
        {
            @Override
            public void call(ArrayList<AnnouncementContext> list)
            {
                if(list.size() > 0){
                    homeManager.announcements = list;
                    pageText.setText(list.get(0).content);
                    titleText.setText(list.get(0).title);
                    // Example: a 150-character first announcement makes the text view
                    // non-focusable, while an 80-character one keeps the focus flags set in
                    // onCreateView.
                    if (list.get(0).content.length() > 100) {
                        pageText.setFocusable(false);
                        pageText.setFocusableInTouchMode(false);
                    }
                    announcementStatus = "成功";
                }else{
                    announcementStatus = "失败";
                }
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                // Only a RequestErrorThrowable updates announcementStatus; any other error is just
                // printed.
                if (throwable instanceof RequestErrorThrowable)
                {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    announcementStatus = requestErrorThrowable.getMessage();
                }
                throwable.printStackTrace();
            }
        });
        homeManager.refreshTaxiOrders();
        homeManager.refreshPendingOrders();
        // Reacts to each emission of the manager's pendingSubject by rebuilding the strip.
        Subscriber<HashMap<String, ArrayList<ScheduleItemViewModel>>> scheduleSubscriber = new Subscriber<HashMap<String, ArrayList<ScheduleItemViewModel>>>() {
            @Override
            public void onCompleted()
            {
                // Drops the subscription once the subject completes.
                this.unsubscribe();
            }
            @Override
            public void onError(Throwable e)
            {
            }
            @Override
            public void onNext(HashMap<String, ArrayList<ScheduleItemViewModel>> stringArrayListHashMap)
            {
                // The map itself is not read; refreshNotice asks the manager for its own summary.
                onScheduleLoaded(stringArrayListHashMap);
            }
            public void onScheduleLoaded(HashMap<String, ArrayList<ScheduleItemViewModel>> scheduleHashMap) {
                refreshNotice();
            }


        };
        homeManager.pendingSubject.subscribe(scheduleSubscriber);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the announcement list opened with 0x0102 and returning code 0x93 replaces the
        // stored list; the panel then shows the first entry of the returned list.
        if(requestCode == 0x0102 && resultCode == 0x93){
            homeManager.announcements = (ArrayList<AnnouncementContext>)data.getSerializableExtra("list");
            pageText.setText(homeManager.announcements.get(0).content);
            titleText.setText(homeManager.announcements.get(0).title);
        }
        // Result code 100 is checked for any request: the single item opened from the strip is
        // removed, otherwise the strip summary is rebuilt.
        if (resultCode == 100) {
            if (selectedSchedule != null)
                homeManager.removeItem(selectedSchedule);
            else
                refreshNotice();
        }
    }

    @Override
    public void onPause()
    {
        // Clearing the flag here makes a 4006 push arriving while paused take the detail-dialog
        // path instead of the cancellation dialog.
        resumed = false;
        bannerPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        bannerPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onStart()
    {
        resumed = true;
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would keep a reference
        // to this fragment after it is destroyed.
        broadcastManager.unregisterReceiver(receiver);
    }

    private void setupBanners(Context context)
    {
        // The same three views are kept in this list, so instantiateItem and destroyItem add and
        // remove these instances rather than creating new ones.
        final ArrayList<View> banners = new ArrayList<View>();
        ImageView banner1 = new ImageView(context);
        banner1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner1.setImageResource(R.drawable.banner_one);

        banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Only the first banner reacts to clicks: it logs an analytics event and opens the
                // banner web view.
                MobclickAgent.onEvent(getActivity(),"banner_clicked","channel_one=yfhktrip");

                Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                startActivity(intent);
            }
        });

        banners.add(banner1);

        // Pages end up in the order banner_one, banner2, banner3 drawables, regardless of the
        // local variable names.
        ImageView banner3 = new ImageView(context);
        banner3.setImageResource(R.drawable.banner2);
        banner3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banners.add(banner3);

        ImageView banner2 = new ImageView(context);
        banner2.setImageResource(R.drawable.banner3);
        banner2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banners.add(banner2);

        PagerAdapter pagerAdapter = new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                // Fixed at 3 to match the three views added above; adding a banner means changing
                // this count and the indicator logic.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o)
            {
                // instantiateItem returns the view itself, so identity is the correct match.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView(banners.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                container.addView(banners.get(position), 0);
                return banners.get(position);
            }
        };
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge during a drag, so swiping from page 0
                // toward page 1 keeps the first dot lit until page 1 fully arrives; any position
                // other than 0 or 1 lights the third dot.
                if(position == 0){
                    pointIndicator1.setImageResource(R.drawable.point_white);
                    pointIndicator2.setImageResource(R.drawable.point_black);
                    pointIndicator3.setImageResource(R.drawable.point_black);
                }else if(position == 1){
                    pointIndicator2.setImageResource(R.drawable.point_white);
                    pointIndicator1.setImageResource(R.drawable.point_black);
                    pointIndicator3.setImageResource(R.drawable.point_black);
                }else{
                    pointIndicator3.setImageResource(R.drawable.point_white);
                    pointIndicator2.setImageResource(R.drawable.point_black);
                    pointIndicator1.setImageResource(R.drawable.point_black);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerPager.startAutoScroll();
    }

    /**
     * Hides the strip first, so a null summary from the manager leaves it hidden; a non-null
     * summary is shown with tag 1.
     */
    public void refreshNotice() {
        hideNotice();
        String notice = homeManager.buildPendingMessage();
        if (notice != null)
            showNotice(notice, false);
    }

    // tag 0: notice from a push message, tag 1: pending-order summary
    private void showNotice(String notice, boolean full) {
        // Hiding before the animation starts means the strip reappears from zero scale rather than
        // flashing at full size.
        noticeLayout.setVisibility(View.GONE);
        noticeLayout.setTag(full ? 0 : 1);
        noticeText.setText(notice);
        animateNotice();
        noticeLayout.setVisibility(View.VISIBLE);
    }

    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
    }

    private void animateNotice() {
        AnimatorSet as = new AnimatorSet();
        // Scale X and Y grow together from 0 to 1, and the vertical bounce through -25, 25, -15,
        // 15 and 0 plays after them. setDuration(300) applies to each animator, so the whole
        // effect lasts about 600 ms.
        ObjectAnimator aY = ObjectAnimator.ofFloat(noticeLayout, "scaleY", 0f, 1f);
        ObjectAnimator aX = ObjectAnimator.ofFloat(noticeLayout, "scaleX", 0f, 1f);
        ObjectAnimator aTranslation = ObjectAnimator.ofFloat(noticeLayout, "translationY", -25f, 25f, -15f, 15f, 0f);
        as.play(aX).with(aY);
        as.play(aTranslation).after(aY);
        as.setDuration(300);
        as.start();
    }

    private void registerReceiver()
    {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, filtered
        // here on the action string "ACTION".
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Intents carrying a serialized PushModel are routed by its action code; all
                // others are treated as a plain "msg" text for the strip.
                if(intent.getSerializableExtra("PushModel") != null){
                    // Action 4006 shows the cancellation dialog only while resumed is true;
                    // otherwise, and for every other code, the detail dialog is shown.
                    if(((YunBarPushModel)intent.getSerializableExtra("PushModel")).action == 4006 && resumed)
                    {

                        showCancelledDialog((YunBarPushModel)intent.getSerializableExtra("PushModel"));
                    }
                    else{
                        showPushDetail((YunBarPushModel)intent.getSerializableExtra("PushModel"));
                    }

                }
                else{
                    showPushMessage(intent.getStringExtra("msg"));
                }
            }
        };
        broadcastManager.registerReceiver(receiver , intentFilter);
    }

    private void showCancelledDialog(final YunBarPushModel push)
    {
        if(push.action == 4006){
            // The custom layout is inflated without a parent because the dialog builder attaches
            // it.
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title((CharSequence) "司机因故取消订单，请重新叫车");
            builder.positiveText("确定");
            builder.positiveColorRes(R.color.blue);
            builder.customView(customView, false);
            builder.callback(new MaterialDialog.ButtonCallback()
            {
                @Override
                public void onPositive(MaterialDialog materialDialog)
                {
                    super.onPositive(materialDialog);
                    materialDialog.dismiss();
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.show();
        }
    }

    private void showPushDetail(final YunBarPushModel push)
    {

        // Shows the push alert with confirm and cancel buttons; confirm dismisses the dialog and
        // then picks a detail screen from the action code range, passing push.infoId.
        DialogHelper.createTwoFieldDialog(getActivity(), "立即查看", "取消", push.alert, new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                dialog.dismiss();
                switch(push.action){
                    // Codes 1001 to 1006 open the flight order, 2001 to 2003 the hotel order, 3001
                    // to 3003 the train order, 4001 to 4004 the taxi order; codes outside these
                    // ranges, including 4006, only dismiss.
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:{
                        Intent goFlightOrderIntent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        goFlightOrderIntent.putExtra("orderId", push.infoId);
                        startActivity(goFlightOrderIntent);
                    }
                    break;
                    case 2001:
                    case 2002:
                    case 2003:{
                        Intent goHotelOrderIntent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        goHotelOrderIntent.putExtra("orderId", push.infoId);
                        startActivity(goHotelOrderIntent);
                    }
                    break;
                    case 3001:
                    case 3002:
                    case 3003:{
                        Intent goTrainOrderIntent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        goTrainOrderIntent.putExtra("orderId", push.infoId);
                        startActivity(goTrainOrderIntent);
                    }
                    break;
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:{
                        Intent goTaxiOrderIntent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                        goTaxiOrderIntent.putExtra("orderId", push.infoId);
                        startActivity(goTaxiOrderIntent);
                    }
                    break;
                    case 6001:
                    case 6002:
                    case 6003:
                    case 6004:{
                        // The approval type is chosen from the alert text: containing "机票" opens
                        // the flight approval screen, anything else the hotel approval screen.
                        if(push.alert.contains("机票")){
                            Intent goApprovalTicketIntent = new Intent(getActivity(), ApprovalDetailActivity.class);
                            // infoId must be a decimal integer here; any other text makes
                            // Integer.parseInt throw NumberFormatException inside the confirm
                            // callback.
                            goApprovalTicketIntent.putExtra("approvalId", Integer.parseInt(push.infoId));
                            startActivity(goApprovalTicketIntent);
                        }
                        else{
                            Intent goApprovalHotelIntent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                            goApprovalHotelIntent.putExtra("approvalId", Integer.parseInt(push.infoId));
                            startActivity(goApprovalHotelIntent);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void showPushMessage(String text) {
        // The message is shown with tag 0, and taxi orders are reloaded only when the text
        // contains neither of the two approval keywords but does mention the driver accepting or
        // the car arriving.
        showNotice(text, true);
        boolean accept = text.contains("通过");
        boolean reject = text.contains("驳回");
        // 更新的情况
        if (!accept && !reject && (text.contains("司机接单") || text.contains("专车已到达"))) {
            homeManager.loadTaxiOrders(1);
        }
    }


    /**
     * Maps 0 flight, 1 hotel, 2 train and 3 taxi booking; any other number does nothing.
     */
    private void openSearchPage(int num){
        switch (num){
            case 0:
                Intent flightIntent = new Intent(getActivity(), FlightSearchActivity.class);
                startActivity(flightIntent);
                break;
            case 1:
                Intent hotelIntent = new Intent(getActivity(), HotelSearchActivity.class);
                startActivity(hotelIntent);
                break;
            case 2:
                Intent trainIntent = new Intent(getActivity(), TrainSearchActivity.class);
                startActivity(trainIntent);
                break;
            case 3:
                startActivity(new Intent(getActivity(), TaxiBookingActivity.class));
                break;
            default:
                break;
        }
    }

    private void onNoticeClicked() {
        // The strip can only be tapped after showNotice made it visible and set this tag to 0 or
        // 1.
        int tag = (int) noticeLayout.getTag();
        String text = noticeText.getText().toString();
        // notice from a push message
        if (tag == 0) {
            boolean accept = text.contains("通过");
            boolean reject = text.contains("驳回");

            if (accept || reject || homeManager.currentItem == null)
                refreshNotice();
            else {
                Intent intent;
                // Types 0 and 1 open approval screens with request code 10; type 2 opens the taxi
                // route screen with 0x01; any other type does nothing.
                switch (homeManager.currentItem.orderType) {
                    case 0: // 机票审批
                        intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("approvalId", homeManager.currentItem.approvalItemModel.approvalID);
                        startActivityForResult(intent, requestCode);
                        break;

                    case 1: // 酒店审批
                        intent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                        intent.putExtra("approvalId", homeManager.currentItem.approvalHotelItemModel.ID);
                        startActivityForResult(intent, requestCode);
                        break;

                    case 2: // 出租车
                        TaxiOrderModel taxiOrder = homeManager.currentItem.taxiOrderModel;
                        intent = new Intent(getActivity(), TaxiRouteActivity.class);
                        // The extra keys "start_lang" and "dest_lang" carry longitudes and must
                        // match the names TaxiRouteActivity reads.
                        intent.putExtra("start_lat", taxiOrder.StartLat);
                        intent.putExtra("start_lang", taxiOrder.StartLng);
                        intent.putExtra("dest_lat", taxiOrder.DestLat);
                        intent.putExtra("dest_lang", taxiOrder.DestLng);
                        intent.putExtra("taxiOrderModel", taxiOrder);
                        startActivityForResult(intent, 0x01);
                        break;
                }
            }
        } else {
            // For the summary strip: no pending items does nothing, exactly one opens its detail
            // screen directly, and more than one is handed to the host activity as a list.
            List<ScheduleItemViewModel> items = homeManager.getPendingList();
            if (items == null || items.size() == 0)
                return;
            if (items.size() == 1) {
                selectedSchedule = items.get(0);
                Intent intent;
                // Handles types 0, 1, 3, 4, 5 and 6; type 2 opens nothing. Approvals use request
                // code 10, orders 0x01.
                switch (items.get(0).orderType) {
                    case 0: // 机票审批
                        intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("approvalId", selectedSchedule.approvalItemModel.approvalID);
                        startActivityForResult(intent, requestCode);
                        break;

                    case 1: // 酒店审批
                        intent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                        intent.putExtra("approvalId", selectedSchedule.approvalHotelItemModel.ID);
                        startActivityForResult(intent, requestCode);
                        break;

                    case 3: // 出租车订单
                        intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                        intent.putExtra("orderId", selectedSchedule.taxiOrderModel.OrderId);
                        startActivityForResult(intent, 0x01);
                        break;

                    case 4: // 机票订单
                        intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        // The flight order screen receives the whole order model under "data"
                        // rather than an id.
                        intent.putExtra("data", selectedSchedule.flightOrderModel);
                        startActivityForResult(intent, 0x01);
                        break;

                    case 6: // 火车订单
                        intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("orderId", selectedSchedule.trainOrderItemModel.id);
                        startActivityForResult(intent, 0x01);
                        break;

                    case 5: // 酒店订单
                        intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intent.putExtra("orderId", selectedSchedule.hotelItemModel.orderID);
                        startActivityForResult(intent, 0x01);
                        break;
                }
            } else {
                ((IndexActivity)getActivity()).showSchedule(items);
            }
        }
    }

    /**
     * Confirming the explanation dialog leads to a second confirm dialog before the dialer opens.
     */
    private void showServiceDialog(){
        DialogHelper.createTwoFieldDialogNoHint(getActivity(), "联系客服", "取消", "贵公司暂不能使用该功能,如有疑问请联系客服", new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                callCustomerService();
            }
        }).show();
    }

    private void callCustomerService()
    {

        DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service),
                new DialogHelper.DialogConfirmListener()
                {
                    @Override
                    public void confirm(MaterialDialog dialog)
                    {
                        // ACTION_DIAL only opens the dialer with the number filled in from
                        // PrefsStore; the user still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
}
