/*
 * Shows the signed-in user's profile screen inside IndexActivity: a header with name, company and
 * logo, and a menu whose entries open other activities or a travel-rules dialog. The header is
 * filled first from ResponseCache. A pull-down gesture on DragFrameLayout moves the menu and fills
 * CircleProgressView, and releasing at full progress calls loadUserInfo to refetch, cache and
 * redisplay the user. Company travel policy is fetched after cached user info is shown, or when a
 * bus event carrying this class name arrives, and is kept in policy until the rules dialog reads
 * it.
 */
package com.syvovio.android.user.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoRequest;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.helper.BitmapUtil;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.helper.HotelPolicyHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.home.activity.IndexActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.activity.ApprovalOrderListActivity;
import com.syvovio.android.user.activity.UserChangeTelNumberActivity;
import com.syvovio.android.user.activity.UserContactActivity;
import com.syvovio.android.user.activity.UserDeliveryAddressActivity;
import com.syvovio.android.user.activity.UserInfoModifyActivity;
import com.syvovio.android.user.activity.UserModifyPassWordActivity;
import com.syvovio.android.user.activity.UserPassengerActivity;
import com.syvovio.android.user.activity.UserRecentOrderActivity;
import com.syvovio.android.user.activity.UserSettingsActivity;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.AnimatorEndListener;
import com.syvovio.android.widget.CircleProgressView;
import com.syvovio.android.widget.DragFrameLayout;
import com.syvovio.android.widget.MaterialRippleLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class UserInfoFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "UserInfoFragment";
    /**
     * Latest user info, from the cache or the network; null until one of them supplies it, and the
     * password entry, policy dialog and policy request all read it.
     */
    UserInfoResponse userInfo;
    //公司差旅政策
    CorpPolicyResponse policy;

    IndexActivity activity;
    ImageView corpLogoView;
    TextView userNameView;
    TextView corpNameView;
    ImageView settingsView;
    ImageView servicePhoneView;
    View orderView;
    View approvalOrderView;
    View policeView;
    View phoneModifyView;
    View selfMsgView;
    View passwordView;
    View passengerView;
    View contactView;
    View addressView;

    LinearLayout menuLayout;

    CircleProgressView progressView;
    DragFrameLayout dragLayout;

    /**
     * The menu's own layout params object, mutated in place by both the drag listener and
     * animateMenuBack, then reapplied so the new margin takes effect.
     */
    FrameLayout.LayoutParams menuLayoutParams;
    /**
     * Resting top margin captured once in onCreateView; drag offsets are added to it and
     * animateMenuBack returns to it.
     */
    int menuTopMargin;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in, and only after the
                // user confirms; the button itself is hidden in onCreateView when no TMC mobile is
                // stored.
                DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
                    @Override
                    public void onConfirm(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SharedPrefs.getTmcMobile(getActivity().getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
                break;
            case R.id.my_settings:
                startActivity(new Intent(getActivity(), UserSettingsActivity.class));
                break;
            case R.id.my_order:
                startActivity(new Intent(getActivity(), UserRecentOrderActivity.class));
                break;
            case R.id.my_police:
                showPolicyDialog();
                break;
            case R.id.my_approval_order:
                startActivity(new Intent(getActivity(), ApprovalOrderListActivity.class));
                break;
            case R.id.modify_phone_mun:
                intent = new Intent(getActivity(), UserChangeTelNumberActivity.class);
                // Request code 10; onActivityResult ignores request codes and reacts to result
                // codes 9 and 10 only.
                startActivityForResult(intent, 10);
                break;
            case R.id.modify_self_msg:
                intent = new Intent(getActivity(), UserInfoModifyActivity.class);
                //窗口跳转标志
                intent.putExtra("FLAG", 2);
                startActivityForResult(intent, 0);
                break;
            case R.id.modify_password:
                // Before any user info is loaded, from cache or network, this click does nothing,
                // because the extras come from userInfo.
                if (userInfo != null) {
                    intent = new Intent(getActivity(), UserModifyPassWordActivity.class);
                    intent.putExtra("canUserCorpPay", userInfo.canUserCorpPay);
                    intent.putExtra("uid", userInfo.uid);
                    startActivity(intent);
                }
                break;
            case R.id.my_passenger:
                startActivity(new Intent(getActivity(), UserPassengerActivity.class));
                break;
            case R.id.my_Contact:
                startActivity(new Intent(getActivity(), UserContactActivity.class));
                break;
            case R.id.my_address_layout:
                startActivity(new Intent(getActivity(), UserDeliveryAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_function_layout, container, false);
        activity = (IndexActivity) getActivity();
        dragLayout = (DragFrameLayout) view.findViewById(R.id.layout_container);
        // Drives the pull-to-refresh gesture: moves follow the finger, release either cancels or
        // starts a reload.
        dragLayout.setOnDragChangedListener(new DragFrameLayout.OnDragChangedListener() {
            @Override
            public void onDragChanged(int event, float deltaY) {
                if (event == MotionEvent.ACTION_MOVE) {
                    // Menu follows the finger: with a resting margin of 40 and deltaY 120 the top
                    // margin becomes 160.
                    menuLayoutParams.setMargins(0,
                            menuTopMargin + (int) (deltaY), 0, 0);
                    menuLayout.setLayoutParams(menuLayoutParams);
                    // Progress is the drag as a share of the layout's maximum; with a maximum of
                    // 200, deltaY 100 gives 0.5 and deltaY 194 gives 0.97, which the next check
                    // snaps to 1.
                    float progress = deltaY / dragLayout.getMaxDragValue();
                    // Snapping above 0.96 lets the user reach full progress without dragging
                    // exactly to the limit.
                    if (progress > 0.96f) {
                        progress = 1;
                    }
                    progressView.setProgress(progress);
                }
                if (event == MotionEvent.ACTION_UP) {
                    // The menu always springs back on release, whether or not a reload starts.
                    animateMenuBack();
                    // Only a drag that reached 1 triggers a network reload; anything less just
                    // rolls the indicator back.
                    if (progressView.getProgress() < 1) {
                        progressView.rollBack();
                    } else {
                        progressView.startLoading();
                        loadUserInfo();
                    }
                }

            }
        });
        menuLayout = (LinearLayout) view.findViewById(R.id.menu_layout);
        menuLayoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        // Read after the layout params are fetched so the drag code has a fixed base to offset
        // from.
        menuTopMargin = menuLayoutParams.topMargin;
        policeView = view.findViewById(R.id.my_police);
        policeView.setOnClickListener(this);
        contactView = view.findViewById(R.id.my_Contact);
        contactView.setOnClickListener(this);
        passengerView = view.findViewById(R.id.my_passenger);
        passengerView.setOnClickListener(this);
        addressView = view.findViewById(R.id.my_address_layout);
        addressView.setOnClickListener(this);
        orderView = view.findViewById(R.id.my_order);
        orderView.setOnClickListener(this);
        phoneModifyView = view.findViewById(R.id.modify_phone_mun);
        phoneModifyView.setOnClickListener(this);
        selfMsgView = view.findViewById(R.id.modify_self_msg);
        selfMsgView.setOnClickListener(this);
        passwordView = view.findViewById(R.id.modify_password);
        passwordView.setOnClickListener(this);
        approvalOrderView = view.findViewById(R.id.my_approval_order);
        approvalOrderView.setOnClickListener(this);
        settingsView = (ImageView) view.findViewById(R.id.my_settings);
        settingsView.setOnClickListener(this);
        servicePhoneView = (ImageView) view.findViewById(R.id.service_phone);
        servicePhoneView.setOnClickListener(this);


        corpLogoView = (ImageView) view.findViewById(R.id.corp_logo);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        corpNameView = (TextView) view.findViewById(R.id.corp_name);

        progressView = (CircleProgressView) view.findViewById(R.id.myProgress);

        // Each menu entry gets the same ripple settings; only the phone-change entry uses a longer
        // 280 ms ripple.
        MaterialRippleLayout.on(orderView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(policeView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(approvalOrderView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(phoneModifyView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(selfMsgView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(passwordView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(passengerView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(contactView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(addressView)
                .rippleColor(0xd3d3d3)
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        // Runs after every view reference is assigned, since it may write into the header views
        // and start the policy request.
        loadUserInfoFromCache();

        if (StringUtils.isBlank(SharedPrefs.getTmcMobile(getActivity().getApplicationContext()))) {
            servicePhoneView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Fetches fresh user info after a completed pull gesture; both callbacks call
     * animateProgressAlpha so the indicator leaves the loading state on success and failure alike.
     */
    private void loadUserInfo() {
        UserInfoRequest request = new UserInfoRequest();
        AccountApi.getUserInfo(request).subscribe(new rx.functions.Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse) {
                // Stored before the activity check, so the field is updated even when the fragment
                // has been detached and the screen is not touched.
                userInfo = userInfoResponse;
                if (getActivity() == null) {
                    return;
                }
                SharedPrefs.savePolicy(getActivity(), userInfoResponse.policyID, userInfo.corpID);
                //保存用户信息到缓存中
                ResponseCache.getInstance().clearUserInfo(getActivity());
                ResponseCache.getInstance().saveUserInfo(getActivity(), userInfoResponse);
                animateProgressAlpha();
                showUserInfo(userInfo);

            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                animateProgressAlpha();
                // Only request errors are shown to the user, and only while attached; other
                // throwables just end the progress animation.
                if (throwable instanceof RequestErrorThrowable && getActivity() != null) {
                    DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            R.string.get_user_info_failed);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists and unregistered in onDestroy, so onBusEvent can fire
        // only between those two points.
        com.mcxiaoke.bus.Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.mcxiaoke.bus.Bus.getDefault().unregister(this);
        MiutripApplication.getBus(getActivity()).a(this);
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Only a string equal to this class's full name triggers a policy reload; all other
        // strings are ignored.
        if (event.equals(UserInfoFragment.class.getName())) {
            // loadCorpPolicy reads userInfo.policyID, so this relies on userInfo having been
            // loaded.
            loadCorpPolicy();
        }
    }

    private void animateMenuBack() {

        // Animates from wherever the drag left the margin back to the resting margin over 240 ms,
        // with a bounce at the end.
        ValueAnimator animator = ValueAnimator.ofInt(menuLayoutParams.topMargin, menuTopMargin);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menuLayoutParams.setMargins(
                        0,
                        (Integer) animation.getAnimatedValue(), 0, 0);
                menuLayout.setLayoutParams(menuLayoutParams);
            }
        });
        animator.setDuration(240);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    private void animateProgressAlpha() {
        // After a 1000 ms pause the indicator fades from full to 0.2 alpha over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView,
                "alpha",
                1f, 0.2f);
        animator.setDuration(600);
        animator.setStartDelay(1000);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Loading is finished and alpha restored to 1 at the end, so the next drag starts
                // with a fully visible indicator.
                progressView.finishLoading();
                progressView.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * Forwards an error code and message to a LoadingFragment found by its tag; when no such
     * fragment is attached nothing happens.
     */
    private void showLoading(int errorCode, String msg) {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            ((LoadingFragment) loadingFragment).showError(errorCode, msg, false);
        }
    }

    /**
     * 从缓存中加载 用户信息
     */
    public void loadUserInfoFromCache() {
        // Cache is read synchronously, so the header can show data before any network call
        // completes.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        if (userInfo == null) {
            // With no cached user info the header stays empty and policy is not requested; a
            // pull-down refresh is then the only path in this class that loads the user.
            showLoading(2451, "");
        } else {
            //显示用户信息
            showUserInfo(userInfo);
            loadCorpPolicy();
        }
    }

    public void showUserInfo(UserInfoResponse userInfoResponse) {
        // When the logo cannot be decoded the previous image is kept and only the name and company
        // text change.
        Bitmap bitmap = BitmapUtil.decodeBitmap(userInfoResponse.logo);
        if (bitmap != null) {
            bitmap = BitmapUtil.transformBitmap(bitmap);
            int dimension = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            float density = getResources().getDisplayMetrics().density;
            // Target edge in pixels: the action bar height in pixels times density times 0.75,
            // e.g. 112 px at density 2 gives 168.
            float size = dimension * density * 0.75f;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Width and height are scaled separately to the same target, so a non-square logo ends
            // up square and stretched.
            matrix.postScale(size / width, size / height);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            corpLogoView.setImageBitmap(resizeBitmap);
        }
        userNameView.setText(userInfoResponse.userName);
        corpNameView.setText(userInfoResponse.corpName);
    }

    /**
     * 获取公司差旅政策
     */
    public void loadCorpPolicy() {
        // Requests the policy named by the user's policyID with isNeedCache off, then stores the
        // result asynchronously in ResponseCache under the request key and user id.
        final CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = userInfo.policyID;
        request.isNeedCache = false;
        AccountApi.getCorpPolicy(request).subscribe(new rx.functions.Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse
                                     corpPolicyResponse) {
                ResponseCache.getInstance().cacheResponseAsync(request.getRequestKey(),
                        corpPolicyResponse, userInfo.uid);
                // Policy is held in memory so showPolicyDialog can use it; until this arrives the
                // rules menu entry does nothing.
                policy = corpPolicyResponse;
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Request errors are passed to the LoadingFragment with their code and message;
                // other failures are dropped and policy keeps its previous value.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    showLoading(errorThrowable.getErrorCode(), errorThrowable.getMessage());
                }

            }
        });
    }

    /**
     * Maps approval type 0, 1 and 2 to their labels; any other value, negative included, gets the
     * generic none string.
     */
    public String getApproveTypeText(int approveType) {
        String typeText;
        switch (approveType) {
            case 0:
                typeText = getString(R.string.user_no_approve);
                break;
            case 1:
                typeText = getString(R.string.user_trip_approve);
                break;
            case 2:
                typeText = getString(R.string.user_violation_approve);
                break;
            default:
                typeText = getString(R.string.none);
                break;
        }
        return typeText;
    }

    private void showPolicyDialog() {
        // Opening the dialog needs a loaded policy and also reads userInfo for the policy name and
        // approval type.
        if (policy != null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_my_police_dialog, null);
            TextView flightPolicy = (TextView) view.findViewById(R.id.flight_policy);
            TextView hotelPolicy = (TextView) view.findViewById(R.id.hotel_policy);
            TextView trainPolicy = (TextView) view.findViewById(R.id.train_policy);
            TextView corpPolicy = (TextView) view.findViewById(R.id.my_policy);
            // Flight, hotel and train texts are each produced by their own helper from the same
            // policy response.
            flightPolicy.setText(FlightHelper.describeCorpPolicy(getActivity().getApplicationContext(), policy));
            hotelPolicy.setText(HotelPolicyHelper.getCorpPolicyHotelSummary(getActivity().getApplicationContext(), policy));
            trainPolicy.setText(TrainUtils.getCorpPolicyText(getActivity().getApplicationContext(), policy));
            corpPolicy.setText(getString(R.string.policy_label) + ":" + userInfo.policyName + ","
                    + getString(R.string.user_approve_type) + getApproveTypeText(userInfo.approvalType));

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.my_travel_rules));
            builder.customView(view, false);
            builder.build().show();
        }
    }

    /**
     * Copies name, ID cards, cost centre, email, country, gender and birthday from the user info
     * into a new PersonModel.
     */
    private PersonModel toPersonModel(UserInfoResponse userInfo) {
        PersonModel p = new PersonModel();
        p.userName = userInfo.userName;
        p.firstName = userInfo.firstName;
        p.middleName = userInfo.middleName;
        p.lastName = userInfo.lastName;
        // The card list is shared, not copied, so the expiry rewrite below also changes the cards
        // held by userInfo.
        p.cardList = userInfo.cardList;
        if (p.cardList != null) {
            for (IDCardModel card : p.cardList) {
                // Null and empty expiry strings are skipped, which also keeps the substring calls
                // below away from them.
                if (card.cardExpireString != null && !card.cardExpireString.equals("")) {
                    if (card.cardExpireString.contains("(")) {
                        // Takes the text between the first "(" and the first ")" as epoch
                        // milliseconds, e.g. "x(1234)y" gives 1234 for DateUtils.formatDate; text
                        // there that is not a number makes Long.parseLong throw.
                        card.cardExpireString = DateUtils.formatDate(Long.parseLong(card.cardExpireString.substring(card.cardExpireString.indexOf("(") + 1, card.cardExpireString.indexOf(")"))));
                    }
                }
            }
        }
        p.defaultCostCenter = userInfo.defaultCostCenter;
        p.email = userInfo.userEmail;
        p.country = userInfo.country;
        p.gender = userInfo.gender;
        p.birthday = userInfo.birthday;
        return p;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 9 rereads user info from the cache and refreshes name and company only; the
        // logo is left as it was.
        if (resultCode == 9) {
            userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
            userNameView.setText(userInfo.userName);
            corpNameView.setText(userInfo.corpName);
        }
        // Result code 10 shows a phone-number-changed snackbar over the activity's content view.
        if (resultCode == 10) {
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.modify_tel_num_success);
        }

    }

}
