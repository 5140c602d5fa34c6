/*
 * Runs the trip home screen: an announcement card, a three-image banner with a dot indicator, six
 * service buttons and a notice bar that reports pending orders or pushed messages. onCreate
 * registers a local broadcast receiver for pushes, and onDestroy removes it. onViewCreated builds
 * the PendingOrderManager, loads announcements and subscribes to its order stream, and every order
 * update rebuilds the notice bar. A click on the notice bar is routed by the integer tag that
 * showNotice stores on the layout. Detail screens report back through onActivityResult, which
 * reads selectedItem to decide whether to remove an order or rebuild the notice.
 */
package com.quaritia.android.home.trip;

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
import com.quaritia.android.R;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.YunBarPushModel;
import com.quaritia.android.business.taxi.TaxiOrderModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.epark.activity.ParkingActivity;
import com.quaritia.android.flight.activity.FlightDynamicActivity;
import com.quaritia.android.flight.activity.FlightSearchActivity;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.home.activity.BannerWebViewActivity;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.home.model.PendingOrderManager;
import com.quaritia.android.hotel.activity.HotelSearchActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.activity.TaxiBookingActivity;
import com.quaritia.android.taxi.activity.TaxiRouteActivity;
import com.quaritia.android.train.activity.TrainSearchActivity;
import com.quaritia.android.user.activity.ApprovalDetailActivity;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.activity.HotelApprovalDetailActivity;
import com.quaritia.android.user.activity.HotelOrderDetailActivity;
import com.quaritia.android.user.activity.TaxiOrderDetailActivity;
import com.quaritia.android.user.activity.TrainOrderDetailActivity;
import com.quaritia.android.user.activity.UserNoticeInfoActivity;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.widget.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * One click handler serves plain views through onClick and RippleView buttons through onComplete,
 * and both choose their branch by view id.
 */
public class TripFragment extends Fragment
        implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    public static final String TRIP_FRAGMENT_TAG = "TripFragment";
    /**
     * Set only when the notice bar opens a single pending order, and read in onActivityResult to
     * pick which order to remove when a result code of 100 comes back.
     */
    ScheduleItemViewModel selectedItem;
    private AutoScrollViewPager bannerPager;
    private TextView pageText;
    /**
     * Created in onViewCreated, so onClick, onActivityResult and the receiver's taxi reload all
     * need the view to have been created first.
     */
    private PendingOrderManager model;
    private TextView titleText;
    private ImageView firstPoint;
    private ImageView secondPoint;
    private ImageView thirdPoint;
    private String resultMessage;
    private LinearLayout noticeLayout;
    private TextView noticeText;
    /**
     * Request code for the approval detail screens opened from the notice bar; taxi, flight, hotel
     * and train details use request code 1.
     */
    private int approvalRequestCode = 10;

    @Override
    public void onClick(View v) {
        // Only the notice bar and the announcement card register this listener, so other ids fall
        // through without action.
        switch (v.getId()) {
            case R.id.notice_layout:
                openNoticeDetail();
                break;
            case R.id.announcement_layout:
                // Nothing opens until announcements have loaded; the list goes along only when it
                // is non-empty, so an empty list opens the screen without the extra.
                if (model.announcements != null) {
                    Intent intent = new Intent(getActivity(), UserNoticeInfoActivity.class);
                    if (model.announcements != null && model.announcements.size() > 0) {
                        intent.putExtra("annContext", model.announcements);
                    }
                    // The request code 0x102 is matched in onActivityResult to read back the list
                    // that the announcement screen returns.
                    startActivityForResult(intent, 0x102);
                }
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The four booking buttons go through openSearchPage with indexes 0 to 3, while flight
        // dynamics and parking start their activities directly.
        switch (rippleView.getId()) {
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

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // The receiver is registered here, before any view exists, so pushes can arrive before
        // onCreateView; onDestroy unregisters the same instance.
        registerPushReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.index_content_layout1, container, false);

        contentView.findViewById(R.id.announcement_layout).setOnClickListener(this);
        pageText = (TextView) contentView.findViewById(R.id.text_page);
        titleText = (TextView) contentView.findViewById(R.id.text_title);
        // These placeholder strings stay visible until a non-empty announcement list replaces
        // them, and they remain if the list comes back empty.
        pageText.setText(getString(R.string.user_not_announcement_info));
        titleText.setText(getString(R.string.corp_announcement));
        bannerPager = (AutoScrollViewPager) contentView.findViewById(R.id.pic_pager);
        bannerPager.setCycle(true);
        noticeLayout = (LinearLayout) contentView.findViewById(R.id.notice_layout);
        ((RippleView) contentView.findViewById(R.id.flight_btn_layout)).setOnRippleCompleteListener(this);
        ((RippleView) contentView.findViewById(R.id.hotel_btn_layout)).setOnRippleCompleteListener(this);
        ((RippleView) contentView.findViewById(R.id.train_btn_layout)).setOnRippleCompleteListener(this);
        ((RippleView) contentView.findViewById(R.id.taxi_btn_layout)).setOnRippleCompleteListener(this);
        ((RippleView) contentView.findViewById(R.id.park_btn_layout)).setOnRippleCompleteListener(this);
        ((RippleView) contentView.findViewById(R.id.flight_dynamic_btn_layout)).setOnRippleCompleteListener(this);
        // The three dot views must be assigned before setupBanner runs, because its page listener
        // writes to them as soon as the pager scrolls.
        firstPoint = (ImageView) contentView.findViewById(R.id.point1);
        secondPoint = (ImageView) contentView.findViewById(R.id.point2);
        thirdPoint = (ImageView) contentView.findViewById(R.id.point3);
        noticeText = (TextView) contentView.findViewById(R.id.notice_text);
        // The notice bar starts hidden, and only showNotice makes it visible, so its tag is always
        // set before it can be clicked.
        noticeLayout.setVisibility(View.GONE);
        noticeLayout.setOnClickListener(this);
        // Focus is on by default; handleAnnouncements turns it off when the first announcement's
        // content is longer than 100 characters.
        pageText.setFocusable(true);
        pageText.setFocusableInTouchMode(true);
        // On Lollipop and later the status bar is made transparent, and the layout flags let the
        // content draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setupBanner(inflater.getContext());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager gets the application context rather than the activity.
        model = new PendingOrderManager(getActivity().getApplicationContext());
        // The first callback casts its argument to the announcement list and the second casts it
        // to a Throwable.
        model.loadAnnouncements().b(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleAnnouncements((ArrayList<AnnouncementContext>) o);
                    }

                    public void handleAnnouncements(ArrayList<AnnouncementContext> data) {
                        // With a non-empty list, the first entry fills the card and the whole list
                        // is kept on the model for the announcement screen; with an empty list,
                        // only the failure message is recorded.
                        if (data.size() > 0) {
                            model.announcements = data;
                            pageText.setText(data.get(0).content);
                            titleText.setText(data.get(0).title);
                            // For example, content of 101 characters clears both focus flags that
                            // onCreateView set, while content of 100 characters keeps them.
                            if (data.get(0).content.length() > 100) {
                                pageText.setFocusable(false);
                                pageText.setFocusableInTouchMode(false);
                            }
                            resultMessage = "成功";
                        } else {
                            resultMessage = "失败";
                        }
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleAnnouncementError((Throwable) o);
                    }

                    public void handleAnnouncementError(Throwable throwable) {
                        // Only a RequestErrorThrowable copies its message into resultMessage; any
                        // other error leaves it unchanged, and the stack trace is printed in both
                        // cases.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable reError = (RequestErrorThrowable) throwable;
                            resultMessage = reError.getMessage();
                        }
                        throwable.printStackTrace();
                    }
                }
        );

        model.fetchTaxiOrders();

        // Each emitted schedule map triggers refreshAnnouncement, so the notice text comes from
        // model.buildNoticeText and not from the map itself; errors are ignored.
        Subscriber<HashMap<String, ArrayList<ScheduleItemViewModel>>> ordersSubscriber =
                new Subscriber<HashMap<String, ArrayList<ScheduleItemViewModel>>>() {
                    @Override
                    public void onCompleted() {
                        // Completion drops the subscription, so later emissions on orderSubject no
                        // longer reach this fragment.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HashMap<String, ArrayList<ScheduleItemViewModel>> scheduleMap) {
                        onOrdersLoaded(scheduleMap);
                    }

                    public void onOrdersLoaded(HashMap<String, ArrayList<ScheduleItemViewModel>> map) {
                        refreshAnnouncement();
                    }
                };
        model.orderSubject.b(ordersSubscriber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 0x102 is the announcement screen's request, and the returned
        // "list" extra replaces the stored announcements, with its first entry shown on the card.
        if (requestCode == 0x102 && resultCode == 0x93) {
            model.announcements = (ArrayList<AnnouncementContext>) data.getSerializableExtra("list");
            pageText.setText(model.announcements.get(0).content);
            titleText.setText(model.announcements.get(0).title);
        }
        // A result of 100 is checked for every request code: with a selected order, that order is
        // removed from the model; otherwise the notice bar is rebuilt.
        if (resultCode == 100) {
            if (selectedItem != null) {
                model.removeOrder(selectedItem);
            } else {
                refreshAnnouncement();
            }
        }
    }

    @Override
    public void onPause() {
        // From here until the next onStart, a pushed action 4006 is shown through the generic push
        // dialog instead of the cancellation dialog.
        isForeground = false;
        bannerPager.b();
        super.onPause();
    }

    @Override
    public void onResume() {
        bannerPager.a();
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart sets the flag back to true.
        isForeground = true;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so pushes no longer reach a destroyed fragment.
        broadcastManager.unregisterReceiver(receiver);
    }

    private void setupBanner(Context context) {
        // The three image views are built once and reused for the life of the adapter, so each
        // page position always shows the same view instance.
        List<View> banners = new ArrayList<View>();
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(R.drawable.banner_one);
        // Only the first banner is clickable: it records an analytics event with a fixed channel
        // label and then opens the banner web page.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "banner_clicked", "channel_one=hjjrtrip");
                Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                startActivity(intent);
            }
        });
        banners.add(iv);
        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.banner2);
        iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banners.add(iv2);
        ImageView iv3 = new ImageView(context);
        iv3.setImageResource(R.drawable.banner3);
        iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banners.add(iv3);
        bannerPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The count must match the three views in banners, because instantiateItem and
                // destroyItem index that list by position.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view removed here is the same instance that instantiateItem added, which
                // lets isViewFromObject compare by identity.
                container.removeView(banners.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(banners.get(position), 0);
                return banners.get(position);
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
                // The dots follow the page at the pager's left edge. For example, while page 1 is
                // dragged toward page 2, position stays 1 and the second dot stays white until the
                // scroll passes over; any position above 1 lights the third dot.
                if (position == 0) {
                    firstPoint.setImageResource(R.drawable.point_white);
                    secondPoint.setImageResource(R.drawable.point_black);
                    thirdPoint.setImageResource(R.drawable.point_black);
                } else if (position == 1) {
                    secondPoint.setImageResource(R.drawable.point_white);
                    firstPoint.setImageResource(R.drawable.point_black);
                    thirdPoint.setImageResource(R.drawable.point_black);
                } else {
                    thirdPoint.setImageResource(R.drawable.point_white);
                    secondPoint.setImageResource(R.drawable.point_black);
                    firstPoint.setImageResource(R.drawable.point_black);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        bannerPager.a();
    }

    /**
     * The bar is hidden first, so when buildNoticeText returns null it stays hidden. Otherwise it
     * is shown with tag 1, which makes a click open the pending orders.
     */
    public void refreshAnnouncement() {
        hideNotice();

        String noticeText = model.buildNoticeText();

        if (noticeText != null) {
            showNotice(noticeText, false);
        }
    }

    private void showNotice(String content, boolean showDetail) {
        // The layout is hidden while the tag and text change. The animation starts from scale 0
        // before the layout becomes visible again, so the bar grows in.
        noticeLayout.setVisibility(View.GONE);
        // tag 0: a click opens the pushed item, tag 1: a click opens the pending orders
        noticeLayout.setTag(showDetail ? 0 : 1);
        noticeText.setText(content);

        playNoticeAnimation();
        noticeLayout.setVisibility(View.VISIBLE);
    }

    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
    }

    private void playNoticeAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // X and Y scale from 0 to 1 together, then the bar moves through the vertical offsets -25,
        // 25, -15, 15 and settles back at 0.
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(noticeLayout, "scaleY", 0, 1);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(noticeLayout, "scaleX", 0, 1);
        ObjectAnimator shakeAnimatorY = ObjectAnimator.ofFloat(noticeLayout, "translationY", -25, 25, -15, 15, 0);
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
        animatorSet.play(shakeAnimatorY).after(scaleAnimatorY);
        // The AnimatorSet duration applies to each child animator, so the scale takes 300 ms and
        // the shake that follows takes another 300 ms, about 600 ms in all.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Read only by the push receiver, to choose between the cancellation dialog and the generic
     * push dialog.
     */
    private boolean isForeground = true;

    private LocalBroadcastManager broadcastManager;

    private BroadcastReceiver receiver;

    private void registerPushReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent carrying a serialized "PushModel" opens a dialog; an intent without
                // one is handled as a plain text message under "msg".
                if (intent.getSerializableExtra("PushModel") != null) {
                    // Action 4006 opens the cancellation dialog only while isForeground is true.
                    // When it is false, 4006 goes to showPushDialog, where no case matches, so its
                    // positive button only dismisses.
                    if (((YunBarPushModel) intent.getSerializableExtra("PushModel")).action == 4006 && isForeground) {
                        showCarCancelledDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                    } else {
                        showPushDialog((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                    }
                } else {
                    handlePushMessage(intent.getStringExtra("msg"));
                }
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void showCarCancelledDialog(final YunBarPushModel model) {
        // The action is checked again here, so any other action passed in shows nothing.
        if (model.action == 4006) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.a(
                    "司机因故取消订单，请重新叫车"
            ).c("确定").x(R.color.blue);
            builder.a(inflate, false);
            builder.a(new MaterialDialog.ButtonCallback() {
                          @Override
                          public void b(MaterialDialog dialog) {
                              super.b(dialog);
                              dialog.dismiss();
                          }
                      }
            );
            // The dialog is built from the builder configured above, including the inflated layout
            // and the callback that dismisses the dialog.
            builder.h().show();
        }
    }

    private void showPushDialog(final YunBarPushModel model) {
        DialogHelper.showEditDialog(getActivity(),
                "立即查看", "取消", model.alert,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        // Each action range opens its own order detail screen and passes infoId as
                        // the "orderId" string. For example, 2002 opens hotel order details, while
                        // any action outside the listed ranges only closes the dialog.
                        switch (model.action) {
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                            case 1005:
                            case 1006:
                                Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                                intent.putExtra("orderId", model.infoId);
                                startActivity(intent);
                                break;
                            case 2001:
                            case 2002:
                            case 2003:
                                Intent intent2 = new Intent(getActivity(), HotelOrderDetailActivity.class);
                                intent2.putExtra("orderId", model.infoId);
                                startActivity(intent2);
                                break;
                            case 3001:
                            case 3002:
                            case 3003:
                                Intent intent3 = new Intent(getActivity(), TrainOrderDetailActivity.class);
                                intent3.putExtra("orderId", model.infoId);
                                startActivity(intent3);
                                break;
                            case 4001:
                            case 4002:
                            case 4003:
                            case 4004:
                                Intent intent4 = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                                intent4.putExtra("orderId", model.infoId);
                                startActivity(intent4);
                                break;
                            case 6001:
                            case 6002:
                            case 6003:
                            case 6004:
                                // Approval actions 6001 to 6004 pick the flight approval screen
                                // when the alert text contains the air-ticket keyword, and the
                                // hotel approval screen otherwise.
                                if (model.alert.contains("机票")) {
                                    Intent approvalIntent = new Intent(getActivity(), ApprovalDetailActivity.class);
                                    // Approval screens take an int id, so infoId must be numeric
                                    // here. For example, "57" becomes 57, and a non-numeric value
                                    // makes parseInt throw NumberFormatException.
                                    approvalIntent.putExtra("approvalId", Integer.parseInt(model.infoId));
                                    startActivity(approvalIntent);
                                } else {
                                    Intent approvalIntent = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                                    approvalIntent.putExtra("approvalId", Integer.parseInt(model.infoId));
                                    startActivity(approvalIntent);
                                }
                                break;
                        }
                    }
                }
        ).show();
    }

    private void handlePushMessage(String message) {
        showNotice(message, true);
        // The message is always shown with tag 0. Taxi orders are reloaded only when the text
        // contains neither approval keyword and does contain one of the two taxi status phrases.
        if (!(message.contains("通过") || message.contains("驳回"))) {
            if (message.contains("司机接单") || message.contains("专车已到达")) {
                model.loadTaxiOrders(1);
            }
        }
    }

    private void openSearchPage(int pageIndex) {
        // Indexes 0 to 3 map to flight, hotel, train and taxi booking in that order; any other
        // index starts nothing.
        switch (pageIndex) {
            case 0:
                startActivity(new Intent(getActivity(), FlightSearchActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), HotelSearchActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), TrainSearchActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), TaxiBookingActivity.class));
        }
    }

    private void openNoticeDetail() {
        // Unboxing the tag is sound because showNotice stores 0 or 1 before the bar becomes
        // visible and clickable.
        int tag = (int) noticeLayout.getTag();
        String text = noticeText.getText().toString();
        final TaxiOrderModel taxiOrderModel;
        if (tag == 0) {
            // Tag 0 comes from a pushed text message. When the model holds a next item and the
            // text has neither approval keyword, orderType 0, 1 or 2 opens approval, hotel
            // approval or the taxi route screen.
            if (model.nextItem != null && !(text.contains("通过") || text.contains("驳回"))) {
                switch (model.nextItem.orderType) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("model", model.nextItem.approvalItemModel);
                        startActivityForResult(intent, approvalRequestCode);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                        intent1.putExtra("model1", model.nextItem.approvalHotelItemModel);
                        startActivityForResult(intent1, approvalRequestCode);
                        break;
                    case 2:
                        taxiOrderModel = model.nextItem.taxiOrderModel;
                        Intent intent2 = new Intent(getActivity(), TaxiRouteActivity.class);
                        // The route screen receives both coordinate pairs as separate extras and
                        // also the whole taxi order model.
                        intent2.putExtra("start_lat", taxiOrderModel.StartLat);
                        intent2.putExtra("start_lang", taxiOrderModel.StartLng);
                        intent2.putExtra("dest_lat", taxiOrderModel.DestLat);
                        intent2.putExtra("dest_lang", taxiOrderModel.DestLng);
                        intent2.putExtra("taxiOrderModel", taxiOrderModel);
                        startActivityForResult(intent2, 1);
                        break;
                }
            } else {
                // A pushed notice with an approval keyword, or with no next item, is replaced by
                // the order-based notice from refreshAnnouncement.
                refreshAnnouncement();
            }
        } else {
            // Tag 1 works on the pending orders: none does nothing, one opens its detail directly,
            // and two or more go to the activity's schedule list.
            List<ScheduleItemViewModel> orders = model.getPendingOrders();
            if (orders == null || orders.size() == 0) {
                return;
            } else if (orders.size() == 1) {
                // Only this branch sets selectedItem, so a later result of 100 removes this order
                // in onActivityResult.
                selectedItem = orders.get(0);
                switch (orders.get(0).orderType) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                        intent.putExtra("model", selectedItem.approvalItemModel);
                        startActivityForResult(intent, approvalRequestCode);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), HotelApprovalDetailActivity.class);
                        intent1.putExtra("model1", selectedItem.approvalHotelItemModel);
                        startActivityForResult(intent1, approvalRequestCode);
                        break;
                    case 3:
                        Intent intent4 = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                        intent4.putExtra("orderId", selectedItem.taxiOrderModel.OrderId);
                        startActivityForResult(intent4, 1);
                        break;
                    case 4:
                        Intent intent2 = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intent2.putExtra("data", selectedItem.flightOrderModel);
                        startActivityForResult(intent2, 1);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intent5.putExtra("orderId", selectedItem.hotelItemModel.orderID);
                        startActivityForResult(intent5, 1);
                        break;
                    case 6:
                        Intent intent3 = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent3.putExtra("orderId", selectedItem.trainOrderItemModel.id);
                        startActivityForResult(intent3, 1);
                        break;
                }
            } else {
                ((IndexActivity) getActivity()).showScheduleFragment(orders);
            }
        }
    }


    private void showCustomerServiceDialog() {
        // The positive button does not dial directly: it opens a second confirmation dialog
        // through dialCustomerService.
        DialogHelper.showEditDialogNoHint(getActivity(), "联系客服", "取消", "贵公司暂不能使用该功能,如有疑问请联系客服",
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialCustomerService();
                    }
                }).show();
    }

    private void dialCustomerService() {
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.customer_service), new DialogHelper.DialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The dial intent only fills the dialer with the number from
                // AppPreferences.getTmcMobile, so the user must still place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile(getActivity())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

}
