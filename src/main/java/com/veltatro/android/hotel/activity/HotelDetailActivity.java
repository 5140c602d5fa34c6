/*
 * Shows one hotel's pictures, facts and bookable rooms, and takes the user from a chosen price
 * policy to the order screen. onCreate reads the hotel id, name and a shared HotelConditionModel
 * from the launching Intent, starts the picture request and puts up a loading view tagged
 * detailTag. The detail and room requests start only when onBusReceived gets the matching tag, and
 * bus delivery is registered only between onResume and onPause. When the detail arrives with a
 * condition, the room list is requested and drawn as rows. A row's pay button leads through
 * selectPolicy, checkRoomPrice, loadCorpPolicy and showOrderTypeDialog to startOrder or the
 * policy-selection screen. The condition object is the shared state: date picking, price checks
 * and policy loading all write into it, and it is handed to the around, policy-selection and order
 * screens.
 */
package com.veltatro.android.hotel.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.hotel.CheckRoomStatesResponse;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelRoomsGroup;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.business.hotel.OtaRoomPriceRequest;
import com.veltatro.android.business.hotel.SearchRoomsResponse;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.fragment.SelectTravelTypeFragment;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.hotel.adapter.HotelPicturePagerAdapter;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.controller.HotelDetailController;
import com.veltatro.android.hotel.fragment.HotelMessageDialogFragment;
import com.syvovio.android.hotel.fragment.HotelRoomDialogFragment;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.AutoScrollViewPager;
import com.veltatro.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * Implements the pager listener only to record the selected picture position in pageIndex; the
 * other two callbacks are left empty.
 */
public class HotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * showHotelMap forwards this extra unchanged, reading it as an int with 0 as the default when
     * the caller did not supply it.
     */
    public static final String EXTRA_FROM = "FROM";// 酒店来源于哪里

    /**
     * Auto-scroll is started once pictures arrive and again in onResume, and stopped in onPause,
     * so the pager does not keep cycling while the screen is in the background.
     */
    @Bind(R.id.pic_pager)        AutoScrollViewPager imageViewPager;
    @Bind(R.id.arriveAt_date)    TextView            arriveAtDateTX;
    @Bind(R.id.remark)           TextView            remarkText;
    @Bind(R.id.map_text)         TextView            mapText;
    @Bind(R.id.room_layout)      LinearLayout        roomLinearLayout;
    @Bind(R.id.hotel_introduction_layout) View       hotelIntroductionLayout;
    @Bind(R.id.deco_date)        TextView            decoDate;
    @Bind(R.id.polic_data_layout) LinearLayout       policyDataLayout;
    @Bind(R.id.introduction_layout) RelativeLayout   introductionLayout;
    @Bind(R.id.img_count)        TextView            imgCount;
    @Bind(R.id.hotel_phone_layout) RelativeLayout    mHotelPhoneLayout;
    @Bind(R.id.phone_number_view) TextView           mPhoneNumberText;
    @Bind(R.id.status_bar_mask_view) View            statusBarMaskView;
    /**
     * The collapsing layout carries the hotel name as its title; the app bar's offset listener in
     * onCreate drives the toolbar and status-bar mask fade.
     */
    @Bind(R.id.collapsing) CollapsingToolbarLayout   mCTLayout;
    @Bind(R.id.appbar)     AppBarLayout mAppBar;

    /**
     * Created in onCreate before any request; supplies the picture, detail and room observables
     * plus the text helpers resolveText, formatIntro and showTextLines.
     */
    HotelDetailController dataLoader;
    /**
     * Set to true after the detail response, whether it succeeded or failed.
     */
    boolean                   detailLoaded        = false;
    /**
     * Set when the date picker is added and cleared only when hideDatePicker finds the picker
     * fragment by its tag.
     */
    boolean                   datePickerShowing   = false;
    /**
     * Running count of child views added to roomLinearLayout in renderRooms, title rows included,
     * so a value read before an add equals that child's index in the layout; the guarantee footer
     * is not counted.
     */
    int                       roomCount;
    /**
     * Holds the picture response; openPictures reads its imageList to hand the full list to the
     * pictures screen.
     */
    GetHotelImageListResponse2 hotelInfo;
    String                    hotelName;
    /**
     * Comes from an int extra, or is parsed from a string extra when the caller's flag is
     * HotelAroundActivity; loadRoomTypes and openRoomPolicy read the extra again rather than this
     * field.
     */
    int                       hotelId;
    /**
     * Mutable search state shared by every step of booking: dates and stay length from the picker,
     * the chosen pricePolicy from selectPolicy, keywords and remark from the corporate policy, and
     * the refundable and wifi flags from the travel-type choice.
     */
    HotelConditionModel       condition;
    String                    phone;
    double                    latitude;
    double                    longitude;
    /**
     * Filled from the detail as a truncated int, while showHotelMap forwards the Intent's own
     * lowestPrice extra instead.
     */
    int                       lowestPrice;
    String                    address;
    HotelPicturePagerAdapter  pictureAdapter;
    /**
     * The first picture of the list, set when pictures load and sent to the order and
     * policy-selection screens as the hotel image.
     */
    HotelImageModel           currentImage;
    int                       pageIndex;
    /**
     * The most recent room dialog; a price-changed result in checkRoomPrice dismisses it before
     * asking the user to confirm the new price.
     */
    HotelRoomDialogFragment   policyDialog;
    /**
     * Set only after a successful corporate-policy request and sent to the order screen when the
     * chosen price is above condition.sortOption.
     */
    CorpPolicyResponse        corpPolicy;

    /**
     * Both tags are final fields with literal values, which makes them compile-time constants;
     * onBusReceived relies on that, because a switch case label must be a constant.
     */
    final String detailTag = "GET_HOTEL_DETAIL";
    final String roomTypeTag = "GET_ROOM_TYPE";

    /**
     * Passes the hotel's id, name, coordinates and picture to the map screen, using the Intent's
     * lowestPrice and condition extras rather than the values loaded here.
     */
    @OnClick(R.id.image_map)
    public void showHotelMap(){
        Intent intent = new Intent(getApplicationContext(), HotelMapDetailActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("latitude",latitude);
        intent.putExtra("longitude",longitude);
        intent.putExtra("lowestPrice",getIntent().getIntExtra("lowestPrice", 0));
        intent.putExtra("condition", (Parcelable)getIntent().getParcelableExtra("condition"));
        // An address supplied by the caller wins; otherwise the address stored by bindHotelDetail
        // is used, which is null until the detail has arrived.
        if (getIntent().getStringExtra("address")!=null) {
            intent.putExtra("address", getIntent().getStringExtra("address"));
        }else {
            intent.putExtra("address", address);
        }
        intent.putExtra("img", getIntent().getStringExtra("img"));
        intent.putExtra(EXTRA_FROM, getIntent().getIntExtra(EXTRA_FROM, 0));
        startActivity(intent);
    }
    @OnClick(R.id.introduction_layout)
    public void showIntroduction(){
        openIntroduction();
    }
    @OnClick(R.id.poi_date_layout)
    public void  pickDates(){
        openDatePicker();
    }
    /**
     * Asks for confirmation first; ACTION_DIAL only opens the dialer with the number filled in,
     * and the full stored number is used even though the label may show a shortened one.
     */
    @OnClick(R.id.hotel_phone_layout)
    public void callHotel(){
        DialogHelper.createConfirmDialog(this,getString(R.string.hotel_phone_hint),new DialogHelper.DialogConfirmListener() {
            @Override
            public void confirm(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
    /**
     * Sends the current condition field, so dates the user changed on this screen carry over to
     * the around screen.
     */
    @OnClick(R.id.to_around_layout)
    public void toAround(){
        Intent intent = new Intent(this, HotelAroundActivity.class);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelListModel", (Parcelable)getIntent().getParcelableExtra("hotelListModel"));
        startActivity(intent);
    }

    /**
     * The toolbar's up arrow behaves like the back key; other menu items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    /**
     * Only the index is kept; nothing else on this screen reacts to page changes.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
    }
    /**
     * Builds the window and toolbar, binds views, reads the launch extras and starts the picture
     * load; the detail load waits for the bus message carrying detailTag.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.hotel_detail_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();

        // From KitKat on, content is laid out beneath the status bar, so the toolbar is pushed
        // down by the status-bar height to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_bar_height), 0,0);
            toolbar.setLayoutParams(params);
        }

        // On Lollipop and later the translucent flag set above is swapped for a transparent,
        // app-drawn status bar with a fullscreen layout; the toolbar margin from the previous
        // block still applies because these versions also pass the KitKat check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Binding must come before anything touches the annotated fields, such as mCTLayout and
        // imageViewPager just below.
        ButterKnife.bind(this);
        dataLoader = new HotelDetailController(this);
        // The around screen sends the id as a string, so it is parsed here; Integer.parseInt
        // throws if that string is missing or not numeric.
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))){
            hotelId   = Integer.parseInt(getIntent().getStringExtra("id"));
        }else {
            hotelId   = getIntent().getIntExtra("id", 0);
        }
        hotelName = getIntent().getStringExtra("name");
        condition = (HotelConditionModel) getIntent().getParcelableExtra("condition");
        // A caller-supplied booking remark overrides the one in the condition, which must
        // therefore be non-null whenever this extra is present.
        if (getIntent().getStringExtra("ishotelbooking")!=null){
            condition.remark =  getIntent().getStringExtra("ishotelbooking");
        }
        setSupportActionBar(toolbar);
        mCTLayout.setTitle(hotelName);
        mCTLayout.setExpandedTitleTextAppearance(R.style.expanded_title);
        // The value is in pixels and leaves space below the expanded title.
        mCTLayout.setExpandedTitleMarginBottom(88);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Lets the picture pager wrap from the last image back to the first while auto-scrolling.
        imageViewPager.setCycle(true);
        showLoading();
        loadHotelImages();
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset runs from 0 when expanded down to minus the total scroll range when
                // collapsed. With a range of 400 and an offset of -100, alpha is 100/400*255, cut
                // to 63; fully collapsed gives 255.
                int alpha = (int)((float)(-i) / appBarLayout.getTotalScrollRange() * 255);
                Log.e("alpha-->",""+alpha);
                // Toolbar and status-bar mask fade together so the collapsed header becomes opaque
                // at the same rate; each fades its own copy of the colour, which other screens share.
                toolbar.getBackground().mutate().setAlpha(alpha);
                statusBarMaskView.getBackground().mutate().setAlpha(alpha);
            }
        });
    }
    /**
     * Reached only while registered, between onResume and onPause; keys other than the two tags
     * are ignored.
     */
    @BusReceiver
    public void onBusReceived(String key){
        switch (key){
            case detailTag:
                loadHotelDetail();
                break;
            case roomTypeTag:
                loadRoomTypes();
                break;
            default:
                break;
        }
    }
    /**
     * Covers the bottom container with the base class's loading view under detailTag, in the hotel
     * colour; the detail handlers later find that view under the fragment tag "LoadingFragment".
     */
    private void showLoading() {
        showLoading(R.id.bottom_container, detailTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    /**
     * Re-checks price and availability for condition.pricePolicy, which selectPolicy sets just
     * before calling. A modal dialog that cannot be cancelled stays up until the result is known.
     * The button is the one that was tapped, either in a list row or in the room dialog, and is
     * relabelled or disabled here.
     */
    public void checkRoomPrice(final HotelRoomModel room, final PaperButton button){
        final ProcessingDialogFragment processingDialog = new ProcessingDialogFragment();
        processingDialog.setMessage(getString(R.string.flight_get));
        processingDialog.setCancelable(false);
        processingDialog.show(getFragmentManager(), "");
        OtaRoomPriceRequest request = new OtaRoomPriceRequest();
        // The dates are sent in the DateTime string form, together with the OTA ids of the chosen
        // policy and the corporate id stored in preferences.
        request.comeDate = String.valueOf(condition.checkInDate);
        request.leaveDate = String.valueOf(condition.checkOutDate);
        request.hotelId = hotelId;
        request.otaType = condition.pricePolicy.otaType;
        request.otaRoomTypeId = condition.pricePolicy.roomTypeId;
        request.otaPolicyId = condition.pricePolicy.otaPolicyId;
        request.cityId = condition.city.cityId;
        request.corpId = PrefsStore.getCropId(getApplicationContext());
        // For stays longer than one night the average price is sent; for one night, the first
        // daily price is sent, so priceInfos must not be empty.
        if (condition.stayDays>1) {
            request.roomAvgPrice = Float.valueOf(condition.pricePolicy.avgPrice);
        }else {
            request.roomAvgPrice = condition.pricePolicy.priceInfos.get(0).salePrice;
        }
        // Each outcome is handled after the success dialog is dismissed, so the next dialog never
        // opens on top of it.
        HotelRequests.fetchRoomStatus(request)
                .subscribe(new Action1<CheckRoomStatesResponse>() {
                    @Override
                    public void call(CheckRoomStatesResponse checkRoomStatesResponse) {
                        handleRoomPrice(checkRoomStatesResponse);
                    }
                    public void handleRoomPrice(final CheckRoomStatesResponse response){
                        processingDialog.showSuccess("成功");
                        processingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The raw status is stored on the policy model before branching,
                                // so later screens receiving this policy can read it.
                                condition.pricePolicy.value = response.checkRoomStates;
                                // Status 1 carries on to the corporate policy with a second
                                // non-cancellable dialog, which loadCorpPolicy dismisses whatever
                                // the outcome.
                                if (1 ==(response.checkRoomStates)) {
                                    final ProcessingDialogFragment policyLoadingDialog = new ProcessingDialogFragment();
                                    policyLoadingDialog.setMessage(getString(R.string.send_police));
                                    policyLoadingDialog.setCancelable(false);
                                    policyLoadingDialog.show(getFragmentManager(), "");
                                    loadCorpPolicy(room,condition.pricePolicy,policyLoadingDialog);
                                }else if (3 ==(response.checkRoomStates)){
                                    if (policyDialog!=null) {
                                        policyDialog.dismissAllowingStateLoss();
                                    }
                                    DialogHelper.createConfirmDialog(HotelDetailActivity.this,getStatusMessage(response.checkRoomStates),new DialogHelper.DialogConfirmListener() {
                                        @Override
                                        public void confirm(MaterialDialog dialog) {
                                            // The new price is shown with two decimals only when
                                            // it has a fraction, and as a whole number otherwise.
                                            String price = "\uffe5";
                                            if (StringUtils.hasFraction(response.newRoomPrice)) {
                                                price += String.valueOf(StringUtils.keepTwoDecimals(response.newRoomPrice));
                                            }else {
                                                price += String.valueOf((int)response.newRoomPrice);
                                            }
                                            button.setText(price);
                                            // The new price is stored as the average price and,
                                            // for a one-night stay, as the first daily price; these
                                            // are the values openOrderActivity reads.
                                            condition.pricePolicy.avgPrice = response.newRoomPrice;
                                            if (condition.stayDays<=1) {
                                                condition.pricePolicy.priceInfos.get(0).salePrice = response.newRoomPrice;
                                            }
                                            // index is the child index recorded in
                                            // renderRooms for the main room row; -1 means the room
                                            // has no such row.
                                            if (room.index!=-1) {
                                                PaperButton payButton = (PaperButton) roomLinearLayout.getChildAt(room.index).findViewById(R.id.pay_btn);
                                                String priceLabel = "\uffe5";
                                                if (StringUtils.hasFraction(response.newRoomPrice)) {
                                                    priceLabel += String.valueOf(StringUtils.keepTwoDecimals(response.newRoomPrice));
                                                }else {
                                                    priceLabel += String.valueOf((int)response.newRoomPrice);
                                                }
                                                payButton.setText(priceLabel);
                                            }
                                        }
                                    }).show();
                                }else if (response.checkRoomStates==2||response.checkRoomStates==4||response.checkRoomStates==5){
                                    showMessageDialog(getStatusMessage(response.checkRoomStates));
                                    condition.pricePolicy.enabled = false;
                                    button.setColor(getResources().getColor(R.color.gray_9));
                                    if (response.checkRoomStates==2||response.checkRoomStates==4){
                                        button.setText("不可定");
                                    }else {
                                        button.setText("订完");
                                    }
                                    button.setEnabled(false);
                                    // The main row's button is updated too when the tap came from
                                    // the room dialog, so the list matches the dialog.
                                    if (room.index!=-1) {
                                        PaperButton payButton = (PaperButton) roomLinearLayout.getChildAt(room.index).findViewById(R.id.pay_btn);
                                        payButton.setColor(getResources().getColor(R.color.gray_9));
                                        if (response.checkRoomStates==2||response.checkRoomStates==4){
                                            payButton.setText("不可定");
                                        }else {
                                            payButton.setText("订完");
                                        }
                                        payButton.setEnabled(false);
                                    }
                                }
                            }
                        });
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleRoomPriceError(throwable);
                    }
                    // A request error stays in the processing dialog, with a null message replaced
                    // by the controller's text for code 0; any other failure closes the dialog and
                    // shows a generic snackbar.
                    public void handleRoomPriceError(Throwable throwable){
                        if (throwable instanceof RequestErrorThrowable) {
                            String errorMsg = ((RequestErrorThrowable) throwable).getMessage();
                            if (((RequestErrorThrowable) throwable).getMessage() == null) {
                                errorMsg = dataLoader.resolveText(0, "");
                            }else {
                                errorMsg = ((RequestErrorThrowable) throwable).getMessage();
                            }
                            processingDialog.showError(errorMsg);
                        } else {
                            processingDialog.dismissAllowingStateLoss();
                            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error));
                        }
                    }
                });
    }

    /**
     * Fetches the travel policy whose id is stored in preferences, allowing a cached answer. On
     * success, its description of the policy against the condition becomes condition.keywords, and
     * its isHotelBooking value becomes condition.remark. The response is kept for
     * openOrderActivity and the travel-type dialog follows. On failure the loading dialog closes,
     * and only request errors are reported, with the server's message.
     */
    public void loadCorpPolicy(final HotelRoomModel room,final HotelsRoomPricePolicie policie,final ProcessingDialogFragment dialog){
        GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = PrefsStore.getPolicyId(getApplicationContext());
        request.cacheEnabled = true;
        UserApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                handleCorpPolicy(corpPolicyResponse);
            }
            public void handleCorpPolicy(CorpPolicyResponse response) {
                dialog.dismissAllowingStateLoss();
                String keywords = HotelPolicyHelper.buildPolicyDescription(getApplicationContext(), response, condition);
                condition.keywords = keywords;
                condition.remark = response.isHotelBooking;
                corpPolicy = response;
                showOrderTypeDialog(room,policie);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleCorpPolicyError(throwable);
            }
            public void handleCorpPolicyError(Throwable error) {
                dialog.dismissAllowingStateLoss();
                if (error instanceof RequestErrorThrowable) {
                    String errorMsg = getString(R.string.get_police_failed);
                    errorMsg = ((RequestErrorThrowable) error).getMessage();
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
            }
        });
    }
    /**
     * Runs from onCreate, apart from the detail request; the picture count label is shown only
     * when at least one image came back.
     */
    private void loadHotelImages() {
        dataLoader.fetchHotelImages(hotelId)
                .subscribe(new Action1<GetHotelImageListResponse2>() {
                    @Override
                    public void call(GetHotelImageListResponse2 getHotelImageListResponse2) {
                        handleImages( getHotelImageListResponse2);
                    }

                    public void handleImages(GetHotelImageListResponse2 response ){
                        hotelInfo = response;
                        if (hotelInfo.imageList != null && hotelInfo.imageList.hotelImages != null) {
                            if (hotelInfo.imageList.hotelImages.size() > 0) {
                                pictureAdapter = new HotelPicturePagerAdapter(getFragmentManager(), hotelInfo.imageList.hotelImages);
                                // The first image becomes the one sent to the order screens,
                                // whatever page the pager later shows.
                                currentImage = hotelInfo.imageList.hotelImages.get(0);
                                imageViewPager.setAdapter(pictureAdapter);
                                imageViewPager.startAutoScroll();
                                imgCount.setVisibility(View.VISIBLE);
                                // The count label is the number of images followed by a fixed unit
                                // character.
                                imgCount.setText(hotelInfo.imageList.hotelImages.size() + "张");
                            }
                            else {
                                imgCount.setVisibility(View.GONE);
                            }
                        }
                        else {
                            imgCount.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleImagesError(throwable);
                    }

                    public void handleImagesError(Throwable error) {

                    }
                });
    }
    /**
     * Shows check-in and check-out as two formatted dates, each with its own label; with no
     * condition there are no dates to show and the text is left as it was.
     */
    private void updateDateText() {
        if (condition != null) {
            arriveAtDateTX.setText(DateUtils.formatDate(condition.checkInDate,getApplicationContext()) + getString(R.string.hotel_in)
                    + "  " + DateUtils.formatDate(condition.checkOutDate,getApplicationContext()) + getString(R.string.hotel_out));
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle state) {
    }

    /**
     * Unregistering here means a bus message sent while the screen is paused is not handled by
     * this screen.
     */
    @Override
    protected void onPause() {
        imageViewPager.stopAutoScroll();
        Bus.getDefault().unregister(this);
        super.onPause();
    }
    /**
     * Registration pairs with onPause, so a tag posted while the screen is visible reaches
     * onBusReceived.
     */
    @Override
    protected void onResume() {
        imageViewPager.startAutoScroll();
        Bus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies contact, location and description fields from the detail into views and into the
     * fields that the map and dial actions read later.
     */
    private void bindHotelDetail(GetHotelDetailResponse2 response){
        mapText.setText(response.hotelDetail.address);
        phone = response.hotelDetail.phone;
        if (!StringUtils.isEmpty(phone)) {
            // The displayed number is cut to 12 characters; the dial action uses the full number.
            if (phone.length()>12) {
                mPhoneNumberText.setText(phone.substring(0, 12));
            }else {
                mPhoneNumberText.setText(phone);
            }
        }else {
            mHotelPhoneLayout.setVisibility(View.GONE);
        }
        latitude = response.hotelDetail.latitude;
        longitude = response.hotelDetail.longitude;
        lowestPrice = (int)response.hotelDetail.lowestPrice;
        address = response.hotelDetail.address;
        String remark = response.hotelDetail.remark;
        if (!StringUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.VISIBLE);
            // Line breaks are stripped before formatting, and the same stripped text is what the
            // full-text dialog shows.
            remark = remark.replaceAll("\n", "");

            remarkText.setText(String.format(getString(R.string.hotel_remark_text), remark));
            // doInBackground does nothing; the task serves to run the ellipsis check later on the
            // main thread through onPostExecute, after the new text has been set.
            RemarkEllipsisTask rt = new RemarkEllipsisTask(remark);
            rt.execute();
        }

        // With no renovation date only the star rating is shown. Otherwise the date is split on
        // "-" and its first two parts are shown as year and month. One template is used when the
        // opening and renovation dates are equal and another when they differ, and both expect at
        // least one "-".
        if (StringUtils.isEmpty(response.hotelDetail.decoDate)) {
            decoDate.setText(response.hotelDetail.starRatedName);
        } else {
            if (response.hotelDetail.openingDate.equals(response.hotelDetail.decoDate)) {
                String[] deco = response.hotelDetail.decoDate.split("-");
                decoDate.setText(String.format(getString(R.string.hotel_intro_text4), response.hotelDetail.starRatedName, deco[0] + "年" + deco[1] + "月"));
            } else {
                String[] deco = response.hotelDetail.decoDate.split("-");
                decoDate.setText(String.format(getString(R.string.hotel_intro_text5), response.hotelDetail.starRatedName, deco[0] + "年" + deco[1] + "月"));
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Started by the bus message for detailTag; the outcome either replaces the loading view or
     * shows an error with retry in it.
     */
    private void loadHotelDetail() {

        dataLoader.fetchHotelDetail(hotelId).subscribe(new Action1<GetHotelDetailResponse2>() {
            @Override
            public void call(GetHotelDetailResponse2 getHotelDetailResponse2) {
                handleHotelDetail(getHotelDetailResponse2);
            }
            public void handleHotelDetail(final GetHotelDetailResponse2 response2) {
                // The loading fragment is looked up by the fixed tag "LoadingFragment", not by the
                // tag passed to showLoading.
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                // A response without a detail shows the default error text in the loading view and
                // leaves the rest of the page untouched.
                if (response2.hotelDetail == null) {
                        if (fragment != null) {
                            ((LoadingFragment) fragment).showMessage(getString(R.string.defalut_error_msg),true);
                        }
                } else {
                    bindHotelDetail(response2);
                    if (fragment != null) {
                        final LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        getFragmentManager().beginTransaction().setCustomAnimations(0,android.R.animator.fade_out)
                                .remove(loadingFragment).commitAllowingStateLoss();
                    }
                    detailLoaded = true;
                    // With a search condition the page becomes a booking page: the intro block is
                    // hidden, dates are shown and a room loading view tagged roomTypeTag appears,
                    // which leads to loadRoomTypes through the bus. Without one, the services
                    // intro is shown and rooms are never requested.
                    if (condition != null) {
                        hotelIntroductionLayout.setVisibility(View.GONE);
                        updateDateText();
                        roomLinearLayout.setVisibility(View.GONE);
                        showLoading(R.id.room_type_loading, roomTypeTag, ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
                    } else {
                        policyDataLayout.setVisibility(View.GONE);
                        hotelIntroductionLayout.setVisibility(View.VISIBLE);
                        introductionLayout.setVisibility(View.GONE);
                        bindServices(response2);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleHotelDetailError(throwable);
            }
            public void handleHotelDetailError(Throwable error) {
                // Marked as loaded even on failure so the options menu is rebuilt; request errors
                // are shown with their code, other failures with the default message, all with retry.
                detailLoaded = true;
                invalidateOptionsMenu();
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                // Nothing is shown when the loading view is already gone; only the menu is
                // refreshed.
                if (fragment == null) {
                    return;
                }
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    ((LoadingFragment)fragment).showError(throwable.getErrorCode(), throwable.getMessage(), false);
                } else {
                    ((LoadingFragment)fragment).showError(0, getString(R.string.defalut_error_msg), false);
                }
            }
        });
    }

    /**
     * Fills each services section from its text, using the controller's showTextLines, and hides a
     * section whose text is empty.
     */
    private void bindServices(GetHotelDetailResponse2 response){
        TextView introText = (TextView)findViewById(R.id.intro_text);
        View additionServiceLayout = findViewById(R.id.addition_service_layout);
        LinearLayout additionServiceList = (LinearLayout)findViewById(R.id.addition_service_list);
        View serviceLayout = findViewById(R.id.service_layout);
        LinearLayout serviceList = (LinearLayout)findViewById(R.id.service_list);
        View restaurantLayout = findViewById(R.id.restaurant_layout);
        LinearLayout restaurantList = (LinearLayout)findViewById(R.id.restaurant_list);
        View entertainmentLayout = findViewById(R.id.entertainment_layout);
        LinearLayout entertainmentList = (LinearLayout)findViewById(R.id.entertainment_list);
        View cardLayout = findViewById(R.id.card_layout);
        LinearLayout cardList = (LinearLayout)findViewById(R.id.card_list);
        View facilityLayout = findViewById(R.id.facility_layout);
        LinearLayout facilityList = (LinearLayout)findViewById(R.id.facility_list);

        String openingDate = response.hotelDetail.openingDate;
        String decoDate = response.hotelDetail.decoDate;
        // The controller joins the opening date, renovation date and intro into one text.
        introText.setText(dataLoader.formatIntro(openingDate, decoDate, response.hotelDetail.intro));

        String addtionService = response.hotelDetail.additionalService;
        // The extra-services section is also hidden when the "none" string ends with the value, so
        // a value that matches it is not listed.
        if (StringUtils.isEmpty(addtionService)||getString(R.string.none).endsWith(addtionService)) {
            additionServiceLayout.setVisibility(View.GONE);
        } else {
            dataLoader.showTextLines(addtionService, additionServiceList);
        }
        String service = response.hotelDetail.service;
        if (StringUtils.isEmpty(service)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            dataLoader.showTextLines(service, serviceList);
        }
        String facility = response.hotelDetail.facility;
        if (StringUtils.isEmpty(facility)) {
            facilityLayout.setVisibility(View.GONE);
        }else {
            dataLoader.showTextLines(facility, facilityList);
        }
        String restaurant = response.hotelDetail.tocateringken;
        if (StringUtils.isEmpty(restaurant)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            dataLoader.showTextLines(restaurant, restaurantList);
        }
        String entertainment = response.hotelDetail.recreation;
        if (StringUtils.isEmpty(entertainment)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            dataLoader.showTextLines(entertainment, entertainmentList);
        }
        String card = response.hotelDetail.creditCard;
        if (StringUtils.isEmpty(card)) {
            cardLayout.setVisibility(View.GONE);
        } else {
            dataLoader.showTextLines(card, cardList);
        }
    }

    /**
     * Hands the full image list loaded earlier to the pictures screen.
     */
    public void openPictures() {
        Intent intent = new Intent(getApplicationContext(), HotelPicturesActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("data", hotelInfo.imageList);
        startActivity(intent);
    }
    private void openIntroduction() {
        Intent intent = new Intent(this, HotelIntroductionActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        startActivity(intent);
    }
    /**
     * Opens a range picker preset to the current dates. A chosen range updates the condition and
     * stay length, hides the rooms, and shows a room loading view whose tag makes the bus trigger
     * a room reload.
     */
    private void openDatePicker(){
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setPickerType(2);
        datePicker.setSingleChoice(false);
        datePicker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime departDate, DateTime returnDate) {
                condition.checkInDate = departDate;
                condition.checkOutDate = returnDate;
                // stayDays is the number of nights, for example a check-out two days after
                // check-in gives 2; checkRoomPrice and renderRooms use it to choose between
                // average and first-day prices.
                condition.stayDays = departDate.numDaysFrom(returnDate);
                updateDateText();
                roomLinearLayout.setVisibility(View.GONE);
                showLoading(R.id.room_type_loading, roomTypeTag, ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
                hideDatePicker();
            }
        });
        datePicker.setSelectedRange(condition.checkInDate,condition.checkOutDate);
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        // The picker is added hidden in one transaction and shown in a second, so the slide-in
        // animation runs on the show step.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout,datePicker,"DatePickerFragment").setCustomAnimations(R.animator.slide_in_bottom, 0).hide(datePicker).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom,0,0, R.animator.slide_out_bottom).show(datePicker).commit();
        datePickerShowing = true;
    }


    /**
     * Removes the picker found by its fragment tag with a slide-out animation; when no picker is
     * found, the flag is left as it was.
     */
    private void hideDatePicker(){
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (fragment!=null) {
            DatePickerFragment datePicker = (DatePickerFragment) fragment;
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePicker).commitAllowingStateLoss();
            datePickerShowing = false;
        }
    }

    /**
     * The id is read again from the Intent and sent as a string, matching whichever extra type the
     * caller used.
     */
    private void loadRoomTypes() {
        String hoteId = "";
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))){
            hoteId = getIntent().getStringExtra("id");
        }else {
            hoteId = getIntent().getIntExtra("id",0)+"";
        }
        dataLoader.fetchHotelRooms(condition,hoteId).subscribe(new Action1<SearchRoomsResponse>() {
            @Override
            public void call(SearchRoomsResponse searchRoomsResponse) {
                handleRoomTypes(searchRoomsResponse);
            }

            public void handleRoomTypes(SearchRoomsResponse response) {
                LoadingFragment fragment = (LoadingFragment)getFragmentManager().findFragmentByTag("LoadingFragment");
                // A non-empty errorCode from the server is parsed as an integer for the loading
                // view, so it is expected to be numeric.
                if (!StringUtils.isEmpty(response.errorCode)) {
                    fragment.showError(Integer.valueOf(response.errorCode),response.errorMsg, false);
                    updateRoundVisibility();
                } else {
                    // Rooms are drawn only when the first group has at least one room, and only
                    // that group's rooms are drawn; the guarantee scan below still covers all
                    // groups.
                    if (response.data != null && response.data.size() != 0 && response.data.get(0).rooms.size()!= 0) {
                        if (fragment != null&&fragment.isAdded()) {
                            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
                        }
                        boolean hasGuarantee = false;
                        // hasGuarantee becomes true if any policy in any group has guaranteeType
                        // 1, which later adds the guarantee footer.
                        for (HotelRoomsGroup roomsGroup : response.data) {
                            Iterator<HotelRoomModel> iterator = roomsGroup.rooms.iterator();

                            while (iterator.hasNext()) {
                                HotelRoomModel room = iterator.next();

                                for (HotelsRoomPricePolicie pricePolicie : room.pricePolicies) {
                                    if (pricePolicie.guaranteeType==1) {
                                        if (!hasGuarantee) {
                                            hasGuarantee = true;//1保证类 2预付类
                                        }
                                    }
                                }
                            }
                        }
                        //预付模式不显示担保提示
                        hasGuarantee = condition.isAdvancePay ? false : hasGuarantee;
                        roomLinearLayout.setVisibility(View.VISIBLE);
                        renderRooms(response.data.get(0).rooms,hasGuarantee);
                    } else {

                            // An empty room list puts a fixed "cannot be booked at the moment"
                            // notice in the loading view instead of rows.
                            fragment.showMessage("很抱歉，此酒店因房态维护或其他未知原因暂时不能提供预订，建议您选择其他酒店预订！", false);


                        updateRoundVisibility();
                    }
                }
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleRoomTypesError(throwable);
            }

            // The error goes into the room loading view, and a request error with no message gets
            // the controller's text for code 0.
            public void handleRoomTypesError(Throwable error) {
                LoadingFragment fragment = (LoadingFragment)getFragmentManager().findFragmentByTag("LoadingFragment");
                if (error instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwable = (RequestErrorThrowable) error;
                    String errorMsg = throwable.getMessage();
                    if (throwable.getMessage() == null) {
                        errorMsg = dataLoader.resolveText(0, "");
                    }else {
                        errorMsg = throwable.getMessage();
                    }
                    fragment.showError(throwable.getErrorCode(), errorMsg, false);
                } else {
                    fragment.showError(0, getString(R.string.defalut_error_msg), false);
                }
                updateRoundVisibility();
            }
        });
    }


    /**
     * Rebuilds the room list. A room with more than one policy gets a title row followed by one
     * sub-row per policy; a room with exactly one policy gets a single main row that records
     * room.index. Example: room A with two policies fills children 0 to 2, then room B with one
     * policy takes child 3, so B.index is 3. A room with no policies adds nothing.
     */
    private void renderRooms(ArrayList<HotelRoomModel> rooms,boolean hasGuarantee){
        roomLinearLayout.removeAllViews();
        roomCount = 0;
        for (HotelRoomModel room : rooms) {
            boolean hasPriceTitle = false;
            if (room.pricePolicies.size() > 1) {
                hasPriceTitle = true;
                addRoomTitle(room);
            }
            for (int i = 0; i <room.pricePolicies.size(); i++) {
                final HotelsRoomPricePolicie model =  room.pricePolicies.get(i);

                // Sub rows leave room.index unchanged, so a room with several policies keeps
                // whatever value the model already holds.
                if (hasPriceTitle) {
                    View roomView = getLayoutInflater().inflate(R.layout.hotel_room_item_sub, null, false);
                    TextView policyName = (TextView) roomView.findViewById(R.id.policy_name);
                    TextView guarantee = (TextView) roomView.findViewById(R.id.guarantee);
                    TextView breakFast = (TextView) roomView.findViewById(R.id.breakfast);
                    final PaperButton payBtn = (PaperButton) roomView.findViewById(R.id.pay_btn);
                    // An empty or null policy name is shown as the "none" string.
                    if (model.policyName!=null&&!model.policyName.equals("")) {
                        policyName.setText(model.policyName);
                    }else {
                        policyName.setText(getString(R.string.none));
                    }
                    String guaranteeText = "";
                    // The guarantee label appears only outside advance-pay mode, while a prepay
                    // policy, type 2, is labelled prepay in any mode.
                    if (!condition.isAdvancePay && model.guaranteeType ==1) {
                        guaranteeText = getString(R.string.guarantee) + " ";
                    }
                    if (model.guaranteeType ==2) guaranteeText = getString(R.string.prepay);
                    guarantee.setText(room.pricePolicies.get(i).cancelType + " " + guaranteeText);

                    // The missing-breakfast text is written back into the model itself, so the
                    // dialog and order screens receiving this policy see it too.
                    if (model.breakfast==null) {
                        model.breakfast = "无";
                    }
                    breakFast.setText(model.bedType + " " + model.breakfast);
                    SpannableString priceText;
                    // Stays longer than one night show the average price; otherwise the first
                    // daily price. Fractions are cut by string: for 299.567 the text after the
                    // point is ".567", so the label is 299 plus ".56". For 299.5 the part is ".5",
                    // so "299.5" is kept as is. Whole prices show without decimals.
                    if (condition.stayDays>1) {
                        if (isFractionalPrice(Float.valueOf(model.avgPrice))) {
                            String s = "" + model.avgPrice;
                            String s2 = s.substring(s.indexOf("."), s.length());
                            String temp = "";
                            if (s2.length() > 2) {
                                temp = String.valueOf((int) model.avgPrice) + s2.substring(0, 3);
                            } else {
                                temp = ""+model.avgPrice;
                            }

                            priceText = new SpannableString(getString(R.string.rmb) + temp);
                        } else {
                            priceText = new SpannableString(getString(R.string.rmb) + String.valueOf((int)model.avgPrice));
                        }
                    }else {
                        String s = "" + model.priceInfos.get(0).salePrice;
                        String s2 = s.substring(s.indexOf("."), s.length());
                        String temp = "";
                        if (s2.length() > 2) {
                            temp = String.valueOf((int) model.priceInfos.get(0).salePrice) + s2.substring(0, 3);
                        } else {
                            temp = model.priceInfos.get(0).salePrice+"";
                        }
                        if (isFractionalPrice(model.priceInfos.get(0).salePrice)) {
                            priceText = new SpannableString(getString(R.string.rmb) + temp);
                        }else {
                            priceText = new SpannableString(getString(R.string.rmb) + String.valueOf((int)model.priceInfos.get(0).salePrice));
                        }
                    }
                    payBtn.setText(priceText.toString());
                    // The room goes into the default tag and the policy under tag_police; the
                    // click handler reads both back from the view, so the button needs no captured
                    // room.
                    payBtn.setTag(room);
                    payBtn.setTag(R.id.tag_police, model);
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final HotelsRoomPricePolicie pricePolicie = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);

                            if (pricePolicie.isCanBook == 0) {
                                HotelRoomModel roomModel = (HotelRoomModel) view.getTag();
                                selectPolicy(roomModel, pricePolicie,payBtn);
                            }
                        }
                    });
                    // A isCanBook other than 0 greys the button and labels it sold out; clicks
                    // are ignored by the handler's own check.
                    if (model.isCanBook != 0) {
                        payBtn.setColor(getResources().getColor(R.color.gray_9));
                        payBtn.setText("订完");
                    }
                    roomCount++;
                    // Width and height of -1 are MATCH_PARENT.
                    roomLinearLayout.addView(roomView, -1, -1);
                } else {
                    // A single-policy room shows the room name, the policy name and the price on
                    // one row.
                    View roomView = getLayoutInflater().inflate(R.layout.hotel_room_item, null, false);
                    TextView roomName = (TextView) roomView.findViewById(R.id.room_name);
                    TextView bedType = (TextView) roomView.findViewById(R.id.bed_type);
                    TextView guarantee = (TextView) roomView.findViewById(R.id.guarantee);
                    TextView threshold = (TextView) roomView.findViewById(R.id.room_info);
                    final PaperButton payBtn = (PaperButton) roomView.findViewById(R.id.pay_btn);
                    roomName.setText(room.roomName);
                    threshold.setText(model.policyName);

                    SpannableString priceText;
                    if (condition.stayDays>1) {
                        if (isFractionalPrice(Float.valueOf(model.avgPrice))) {
                            String s = "" + model.avgPrice;
                            String s2 = s.substring(s.indexOf("."), s.length());
                            String temp = "";
                            if (s2.length() > 2) {
                                temp = String.valueOf((int) model.avgPrice) + s2.substring(0, 3);
                            } else {
                                temp = ""+model.avgPrice;
                            }

                            priceText = new SpannableString(getString(R.string.rmb) + temp);
                        } else {
                            priceText = new SpannableString(getString(R.string.rmb) + String.valueOf((int)model.avgPrice));
                        }
                    }else {
                        if (isFractionalPrice(model.priceInfos.get(0).salePrice)) {
                            String s = "" + model.priceInfos.get(0).salePrice;
                            String s2 = s.substring(s.indexOf("."), s.length());
                            String temp = "";
                            if (s2.length() > 2) {
                                temp = String.valueOf((int) model.priceInfos.get(0).salePrice) + s2.substring(0, 3);
                            } else {
                                temp = ""+model.priceInfos.get(0).salePrice;
                            }

                            priceText = new SpannableString(getString(R.string.rmb) + temp);
                        }else {
                            priceText = new SpannableString(getString(R.string.rmb) + String.valueOf((int)model.priceInfos.get(0).salePrice));
                        }
                    }
                    payBtn.setText(priceText.toString());
                    String guaranteeText = "";
                    if (!condition.isAdvancePay && model.guaranteeType ==1) {
                        guaranteeText = getString(R.string.guarantee) + " ";
                    }
                    if (model.guaranteeType ==2) guaranteeText = getString(R.string.prepay);
                    guarantee.setText(model.cancelType + " " + guaranteeText);
                    if (model.breakfast==null) {
                        model.breakfast = "无";
                    }

                    if (guarantee.getText().equals("")){
                        guarantee.setVisibility(View.GONE);
                        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType
                                 + getString(R.string.hotel_breakfast) + model.breakfast + "  "
                                + getString(R.string.hotel_broadband) + room.broadbandDesc);
                    }else {
                        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType + " "
                                + getString(R.string.hotel_breakfast) + model.breakfast + " "
                                + getString(R.string.hotel_broadband) + room.broadbandDesc);
                    }
                    // index is set to roomCount before the increment below, so it equals the child
                    // position this row is about to take; checkRoomPrice uses it to find this
                    // row's pay button.
                    roomView.setTag(room);
                    room.index = roomCount;
                    payBtn.setTag(room);
                    payBtn.setTag(R.id.tag_police, model);
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final HotelsRoomPricePolicie pricePolicie = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);

                            if (pricePolicie.isCanBook == 0) {
                                HotelRoomModel roomModel = (HotelRoomModel) view.getTag();
                                selectPolicy(roomModel, pricePolicie,payBtn);
                            }
                        }
                    });
                    if (model.isCanBook != 0) {
                        payBtn.setColor(getResources().getColor(R.color.gray_9));
                        payBtn.setText("订完");
                    }
                    // Tapping the row outside its button opens the room dialog for this row's only
                    // policy.
                    roomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelRoomModel roomModel = (HotelRoomModel) view.getTag();
                            openRoomPolicy(roomModel, model);
                        }
                    });

                    roomCount++;
                    roomLinearLayout.addView(roomView, -1, -1);
                }
            }
        }
        // The footer is added after all rows and outside roomCount, so it never shifts a recorded
        // room.index.
        if (hasGuarantee) {
            View guaranteeView = getLayoutInflater().inflate(R.layout.hotel_room_footer, null);
            roomLinearLayout.addView(guaranteeView);
        }
        updateRoundVisibility();
    }

    /**
     * Adds the header row for a room with several policies. Tapping it opens the room dialog for
     * the first policy. It counts towards roomCount so that the indices of later rows stay aligned
     * with the layout.
     */
    public void addRoomTitle(final HotelRoomModel room) {
        View roomView = getLayoutInflater().inflate(R.layout.hotel_room_item_titile, null, false);
        TextView roomName = (TextView) roomView.findViewById(R.id.room_name);
        TextView bedType = (TextView) roomView.findViewById(R.id.bed_type);
        bedType.setMaxLines(1);
        roomName.setText(room.roomName);
        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType + " " + room.addBedDesc + " "
                + room.broadbandDesc
                + HotelPolicyHelper.getSmokingTypeText(getApplicationContext(), room.noSmoking));
        roomView.setTag(room);
        roomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotelRoomModel roomModel = (HotelRoomModel) view.getTag();
                openRoomPolicy(roomModel, roomModel.pricePolicies.get(0));
            }
        });
        roomCount++;
        roomLinearLayout.addView(roomView, -1, -1);
    }
    /**
     * Hides the surrounding-hotels entry when this screen was opened from the around screen, and
     * shows it otherwise.
     */
    private void updateRoundVisibility(){
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))){
            findViewById(R.id.hotel_round).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hotel_round).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the room dialog for one policy and keeps it in policyDialog. Its book button goes
     * through selectPolicy with the room captured here rather than the room it passes back, so any
     * price change is applied to this row.
     */
    public void openRoomPolicy(final HotelRoomModel room,HotelsRoomPricePolicie policie) {
        policyDialog = new HotelRoomDialogFragment();
        policyDialog.setRoom(room);

        policyDialog.setConditionAndPolicy(condition,policie);
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))){
            policyDialog.setHotelId(Integer.parseInt(getIntent().getStringExtra("id")));
        }else {
            policyDialog.setHotelId(getIntent().getIntExtra("id",0));
        }
        policyDialog.setBookListener(new HotelRoomDialogFragment.BookClickListener() {
            @Override
            public void onBookClick(HotelRoomModel room2, HotelsRoomPricePolicie policie,PaperButton button) {
                selectPolicy(room,policie,button);
            }
        });

        policyDialog.show(getFragmentManager(), "");
    }

    /**
     * Does nothing unless the policy is bookable. Example: advDays 3 and check-in 2 days from
     * today shows the pre-booking tip. The minimum stay is enforced only when continuousType
     * is non-zero.
     */
    public void selectPolicy(HotelRoomModel room,HotelsRoomPricePolicie price,PaperButton button) {
        if (price.isCanBook == 0) {
            final int preDay = price.advDays;
            final int continuousDay = price.continuousDays;
            // numDaysFrom gives the days from today until check-in, which is compared with the
            // policy's advance-booking days.
            if (preDay > 0 && (DateUtils.today().numDaysFrom(condition.checkInDate) < preDay)) {
                String tip = String.format(getString(R.string.hotel_pre_days_tip),preDay);
                showTipDialog(tip);
            } else if (price.continuousType!=0&&(condition.stayDays < continuousDay)) {
                String tip = String.format(getString(R.string.hotel_continuous_days_tip), continuousDay);
                showTipDialog(tip);
            } else {
                // The chosen policy is stored on the condition first because checkRoomPrice builds
                // its request from condition.pricePolicy.
                condition.pricePolicy = price;
                checkRoomPrice(room,button);
            }
        }
    }
    /**
     * Offers the travel types with the corporate policy keywords just stored. Types 11 and 33 go
     * straight to the order screen with different refundable and wifi flags. Type 22 opens the
     * policy-selection screen with the condition, room and hotel details. Types 22 and 33 first
     * clear the shared passenger list, and any other type only closes the dialog.
     */
    public void showOrderTypeDialog(final HotelRoomModel room,final HotelsRoomPricePolicie policie){
        final SelectTravelTypeFragment travelTypeDialog = new SelectTravelTypeFragment();
        travelTypeDialog.setPolicy(condition.keywords,1);
        travelTypeDialog.setListener(new SelectTravelTypeFragment.OnTravelTypeSelectListener() {
            @Override
            public void onTravelTypeSelected(int type) {
                travelTypeDialog.dismissDialog();
                switch (type) {
                    case 11:
                        condition.isRefundable = true;
                        condition.hasWifi = true;
                        startOrder(room,policie);
                        break;
                    case 22:
                        PassengerState.getInstance().passengers.clear();
                        condition.isRefundable = true;
                        condition.hasWifi = false;
                        Intent intent = new Intent(getApplicationContext(), SelectPolicyActivity.class);
                        intent.putExtra("businessType", 1);
                        intent.putExtra("orderType",condition.isRefundable);
                        intent.putExtra("condition", condition);
                        intent.putExtra("classModel", room);
                        intent.putExtra("id", hotelId);
                        intent.putExtra("name", hotelName);
                        intent.putExtra("hotelImage", currentImage);
                        intent.putExtra("idTC", getIntent().getIntExtra("idTC",0));
                        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
                        intent.putExtra("type_color",11);
                        startActivity(intent);
                        break;
                    case 33:
                        PassengerState.getInstance().passengers.clear();
                        condition.isRefundable = false;
                        startOrder(room,policie);
                        break;
                }
            }
        });
        // This dialog goes through the support fragment manager, while the other dialogs here use
        // the platform one.
        travelTypeDialog.showDialog(getSupportFragmentManager(),"");
    }
    /**
     * The tip's negative button reopens the date picker, so the user can pick dates that meet the
     * policy's limits.
     */
    private void showTipDialog(String message){
        HotelMessageDialogFragment dialog = new HotelMessageDialogFragment();
        dialog.setMessage(message);
        dialog.setNegativeListener(new HotelMessageDialogFragment.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                openDatePicker();
            }
        });
        dialog.show(getFragmentManager(),"");
    }

    /**
     * Sends the room, policy, condition and hotel image to the order screen. For stays longer than
     * one night the first daily price is overwritten with the average, which changes the policy
     * model itself. When the order is refundable with ascending sort and that price is above
     * sortOption, the cap and corporate policy are added; for example a price of 500 against 400
     * adds them.
     */
    public void openOrderActivity(HotelRoomModel room,HotelsRoomPricePolicie policie) {
        Intent intent = new Intent(this, HotelOrderActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("roomPolice", policie);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelImage", currentImage);
        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
        if (condition.stayDays>1) {
            policie.priceInfos.get(0).salePrice = Float.valueOf(policie.avgPrice);
        }
        if (condition.isRefundable&&condition.isSortAscending){
            if (policie.priceInfos.get(0).salePrice>condition.sortOption) {
                intent.putExtra("policyPrice",condition.sortOption);
                intent.putExtra("corpPolicyResponse",(Serializable)corpPolicy);
            }
        }
        startActivity(intent);
    }

    // Makes the remark clickable to show its full text when the last line is ellipsized
    class RemarkEllipsisTask extends AsyncTask<Void, Void, Void> implements View.OnClickListener {
        /**
         * The stripped remark, kept so the dialog can show the full text that the view cuts off.
         */
        String remark;

        RemarkEllipsisTask(String remark) {
            this.remark = remark;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // getLayout() is null until the TextView has been measured; in that case the check
            // waits for the next layout pass.
            if (remarkText.getLayout() == null) {
                remarkText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself before checking again, so it runs once for
                        // each layout that was still pending.
                        remarkText.removeOnLayoutChangeListener(this);
                        onPostExecute(null);
                    }
                });
                return;
            }
            // Only the last line is checked; if it holds ellipsized characters the remark becomes
            // clickable, and otherwise it stays plain text.
            int count = remarkText.getLayout().getLineCount();
            if (count > 0) {
                if (remarkText.getLayout().getEllipsisCount(count - 1) > 0) {
                    remarkText.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Shows the whole remark in an alert, since the view itself cuts it short.
            DialogHelper.createAlertDialog(HotelDetailActivity.this, remark).show();
        }
    }
    private void showMessageDialog(String message){
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(),"");
    }
    /**
     * Turns the room-state codes 1 to 5 from the price check into user messages; any other code
     * gives an empty string.
     */
    public String getStatusMessage(int status){

        String message = "";
        switch (status){
            case 1:
                message = "房态无变化";
                break;
            case 2:
                message = "房型已下架";
                break;
            case 3:
                message = "房型价格变动";
                break;
            case 4:
                message = "预定时间段内缺少房型售卖信息";
                break;
            case 5:
                message = "满房";
                break;
        }
        return message;
    }
    /**
     * Truncates to int and compares: 299.0 gives false and 299.5 gives true; the price labels use
     * this to decide whether to show decimals.
     */
    public boolean isFractionalPrice(float price){
        int i = (int)price;
        if (0.0f==price-i){
            return false;
        }
        return true;
    }

    /**
     * Only hands on to openOrderActivity.
     */
    public void startOrder(HotelRoomModel room,HotelsRoomPricePolicie policie){
        openOrderActivity(room,policie);
    }
}
