/*
 * Shows the signed-in user's name, company name and company logo above a menu of account actions,
 * each of which opens a screen or a dialog. On creation the header is filled from the cached
 * user-info response, and the company travel policy is then requested. Pulling the drag layout far
 * enough triggers a fresh user-info request, which updates the stored policy ids, replaces the
 * cache and redraws the header. The userInfo and corpPolicy fields are shared by these paths:
 * loadCorpPolicy reads userInfo, and the policy dialog opens only once corpPolicy has arrived. A
 * bus event carrying this class's name requests the policy again.
 */
package com.quaritia.android.user.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.helper.BitmapHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.FlightPolicyHelper;
import com.quaritia.android.helper.HotelPolicyHelper;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.home.activity.IndexActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.user.activity.ApprovalOrderListActivity;
import com.quaritia.android.user.activity.UserChangeTelNumberActivity;
import com.quaritia.android.user.activity.UserContactActivity;
import com.quaritia.android.user.activity.UserDeliveryAddressActivity;
import com.quaritia.android.user.activity.UserInfoModifyActivity;
import com.quaritia.android.user.activity.UserModifyPassWordActivity;
import com.quaritia.android.user.activity.UserPassengerActivity;
import com.quaritia.android.user.activity.UserRecentOrderActivity;
import com.quaritia.android.user.activity.UserSettingsActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.CircleProgressView;
import com.quaritia.android.widget.DragFrameLayout;
import com.quaritia.android.widget.MaterialRippleLayout;
import com.quaritia.android.widget.SimpleAnimatorListener;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人信息 展示 界面
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "UserInfoFragment";
    IndexActivity indexActivity;
    CircleProgressView progressView;
    DragFrameLayout dragLayout;
    LinearLayout menuLayout;
    /**
     * These layout params are changed in place during a drag. menuTopMargin is the resting top
     * margin read from the inflated layout. A drag offset is added to it, and resetMenuMargin
     * animates back to it.
     */
    FrameLayout.LayoutParams menuLayoutParams;
    int menuTopMargin;
    View policeView;
    View contactView;
    View passengerView;
    View addressView;
    View orderView;
    View approvalOrderView;
    ImageView settingsView;
    ImageView servicePhoneView;
    View modifyPhoneView;
    View modifySelfMsgView;
    View modifyPasswordView;

    ImageView corpLogoView;
    TextView userNameView;
    TextView corpNameView;

    /**
     * Null until the cache or a network refresh supplies it. loadCorpPolicy, the policy dialog and
     * the password click all read it.
     */
    UserInfoResponse userInfo;
    /**
     * Set only by a successful policy request. While it is null, tapping the policy item does
     * nothing.
     */
    CorpPolicyResponse corpPolicy;
    /**
     * Holds only the most recent refresh subscription, which onDestroy unsubscribes. A second pull
     * replaces the reference to the first.
     */
    Subscription userInfoSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_function_layout, container, false);
        indexActivity = (IndexActivity) getActivity();

        dragLayout = (DragFrameLayout) view.findViewById(R.id.layout_container);
        // The callback uses menuLayout and menuLayoutParams, which are assigned further down. Drag
        // events come from touches on the returned view, so those fields are already set when the
        // callback runs.
        dragLayout.setOnDragChangedListener(new DragFrameLayout.OnDragChangedListener() {
            @Override
            public void onDragChanged(int state, float value) {
                // 2: dragging, 1: released
                if (state == 2) {
                    // The drag value is added to the resting margin and then truncated. For
                    // example, a resting margin of 40 px and a value of 120.7 give 40 + 120 = 160
                    // px.
                    menuLayoutParams.setMargins(0, menuTopMargin + (int) value, 0, 0);
                    menuLayout.setLayoutParams(menuLayoutParams);

                    // Progress is the drag as a fraction of the maximum, and anything above 0.96
                    // snaps to 1. For example, with a maximum of 300, a drag of 290 gives 0.967,
                    // which becomes 1 and therefore counts as a full pull.
                    float progress = value / dragLayout.getMaxDragValue();
                    progressView.setProgress(progress > 0.96F ? 1F : progress);
                }

                // On release the menu always springs back. A partial pull only rewinds the circle,
                // and only a full pull (progress of 1) starts the loading spinner and a refresh.
                if (state == 1) {
                    resetMenuMargin();
                    if (progressView.getProgress() < 1F) {
                        progressView.animateBack();
                    } else {
                        progressView.startLoading();
                        loadUserInfo();
                    }
                }
            }
        });

        menuLayout = (LinearLayout) view.findViewById(R.id.menu_layout);
        menuLayoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        // The resting margin is captured once here, before any drag can change the params.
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

        modifyPhoneView = view.findViewById(R.id.modify_phone_mun);
        modifyPhoneView.setOnClickListener(this);

        modifySelfMsgView = view.findViewById(R.id.modify_self_msg);
        modifySelfMsgView.setOnClickListener(this);

        modifyPasswordView = view.findViewById(R.id.modify_password);
        modifyPasswordView.setOnClickListener(this);

        approvalOrderView = view.findViewById(R.id.my_approval_order);
        approvalOrderView.setOnClickListener(this);

        settingsView = (ImageView) view.findViewById(R.id.my_settings);
        settingsView.setOnClickListener(this);
        servicePhoneView=(ImageView)view.findViewById(R.id.service_phone);
        servicePhoneView.setOnClickListener(this);
        corpLogoView = (ImageView) view.findViewById(R.id.corp_logo);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        corpNameView = (TextView) view.findViewById(R.id.corp_name);

        progressView = (CircleProgressView) view.findViewById(R.id.myProgress);

        // Every menu item gets the same ripple colour, alpha, hover, overlay and fade settings.
        // Only the phone-change item uses a 280 ms ripple instead of 240 ms.
        int rippleColor = 0xd3d3d3;
        float alpha = 0.8F;
        MaterialRippleLayout.on(orderView).
            rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(policeView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(approvalOrderView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(modifyPhoneView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(280).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(modifySelfMsgView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(modifyPasswordView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(passengerView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(contactView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();

        MaterialRippleLayout.on(addressView)
            .rippleColor(rippleColor).rippleAlpha(alpha).rippleHover(true)
            .rippleOverlay(true).rippleDuration(240).rippleFadeDuration(100).create();


        // The header is filled from the cache before the view is returned. When the cache is
        // empty, the error is passed to a LoadingFragment instead.
        loadUserInfoFromCache();

        // The service-phone icon is hidden when no mobile number is stored, because its dial
        // action builds the tel: URI from this same preference.
        if(StringHelper.isEmpty(AppPreferences.getTmcMobile(getActivity().getApplicationContext())))
        {
            servicePhoneView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The refresh path. On success it stores the policy ids, replaces the cached response and
     * redraws the header. On either outcome it ends the loading indicator.
     */
    private void loadUserInfo() {
        final GetUserLoginInfoRequest request = new GetUserLoginInfoRequest();
        userInfoSubscription = AccountApi
            .requestUserInfo(request)
            .subscribe(new Action1<UserInfoResponse>() {
                @Override
                public void call(UserInfoResponse userInfoResponse) {
                    onSuccess(userInfoResponse);
                }

                public void onSuccess(UserInfoResponse userInfoResponse) {
                    // The response can arrive after the fragment has left its activity. In that
                    // case everything is skipped, including the cache update.
                    if (getActivity() == null) {
                        return;
                    }
                    userInfo = userInfoResponse;

                    AppPreferences.setPolicyIds(getActivity(), userInfo.policyID, userInfo.corpID);

                    // Clearing before saving leaves the new response as the only cached user info.
                    ResponseCache.getInstance().clearUserInfo(getActivity());
                    ResponseCache.getInstance().saveUserInfo(getActivity(), userInfoResponse);

                    // fadeOutProgress is called on both success and failure, so a started spinner
                    // is always wound down.
                    fadeOutProgress();
                    showUserInfo(userInfo);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onFailure(throwable);
                }

                public void onFailure(Throwable throwable) {
                    fadeOutProgress();
                    // Only RequestErrorThrowable produces a snackbar. Any other error just ends
                    // the spinner. The snackbar is anchored to the activity's content view, which
                    // is why the activity must still be present.
                    if (throwable instanceof RequestErrorThrowable && getActivity() != null) {
                        DialogHelper.showSnackbarRes(
                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            R.string.get_user_info_failed
                        );
                    }
                }
            });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so bus events reach the
        // fragment only while it exists.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // The subscription stays null when no refresh was ever pulled.
        if (userInfoSubscription != null) {
            userInfoSubscription.unsubscribe();
        }
        // The fragment is handed to the leak watcher obtained through the activity, after
        // everything else is released.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @BusReceiver
    public void onBusEvent(String action) {
        // Bus string events that are not this class's fully qualified name are ignored.
        if (action.equals(UserInfoFragment.class.getName())) {
            loadCorpPolicy();
        }
    }

    private void resetMenuMargin() {
        // The margin animates from wherever the drag left it back to the resting value. For
        // example, it goes from 160 to 40 over 240 ms, with a bounce at the end.
        final ValueAnimator marginAnim = ValueAnimator.ofInt(menuLayoutParams.topMargin, menuTopMargin);
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                menuLayoutParams.setMargins(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
                menuLayout.setLayoutParams(menuLayoutParams);
            }
        });
        marginAnim.setDuration(240);
        marginAnim.setInterpolator(new BounceInterpolator());
        marginAnim.start();
    }

    private void fadeOutProgress() {
        // The fade waits 1000 ms and then fades the circle from alpha 1 to 0.2 over 600 ms. At the
        // end it stops loading and restores alpha 1, so the next pull starts fully visible.
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(progressView, "alpha", 1F, 0.2F);
        fadeOutAnimator.setDuration(600);
        fadeOutAnimator.setStartDelay(1000);
        fadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                progressView.stopLoading();
                progressView.setAlpha(1F);
            }
        });
        fadeOutAnimator.start();
    }

    private void showErrorTip(int errorCode, String message) {
        // Errors are shown through the fragment tagged "LoadingFragment". If no such fragment is
        // attached, the error is dropped.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showError(errorCode, message, false);
        }
    }

    public void loadUserInfoFromCache() {
        // A cache miss reports error code 2451 with an empty message and skips the policy request,
        // because that request needs userInfo.policyID.
        userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
        if(userInfo == null)
        {
            showErrorTip(2451,"");
        }
        else {
            showUserInfo(userInfo);
            loadCorpPolicy();
        }
    }

    public void showUserInfo(UserInfoResponse userInfoResponse) {
        // If the logo cannot be decoded, the previous image stays, but the name and company text
        // are still updated.
        Bitmap bitmap = BitmapHelper.decodeBitmap(userInfoResponse.logo);
        if (bitmap != null) {
            Bitmap resizeBitmap = BitmapHelper.resize(bitmap);
            // The target size is the action bar height in pixels × density × 0.75. For example,
            // 112 px at density 2.0 gives 112 × 2 × 0.75 = 168.
            float targeSize = (getResources().getDimensionPixelSize(R.dimen.actionbar_height) *
                getResources().getDisplayMetrics().density * 0.75F);
            int bWidth = resizeBitmap.getWidth();
            int bHeight = resizeBitmap.getHeight();
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the result is always targeSize square
            // whatever the aspect ratio. For example, 200×100 with a target of 168 uses scales of
            // 0.84 and 1.68.
            matrix.postScale(targeSize / bWidth, targeSize / bHeight);
            bitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, bWidth, bHeight, matrix, true);
            corpLogoView.setImageBitmap(bitmap);
        }
        userNameView.setText(userInfoResponse.userName);
        corpNameView.setText(userInfoResponse.corpName);
    }

    public void loadCorpPolicy() {
        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        // userInfo must be set before this is called. loadUserInfoFromCache calls it only after
        // the cache returned a user.
        request.policyId = userInfo.policyID;
        request.cacheEnabled = false;
        AccountApi
            .requestCorpPolicy(request)
            .subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse policyResponse) {
                    onSuccess(policyResponse);
                }

                public void onSuccess(CorpPolicyResponse policyResponse) {
                    // The response is saved asynchronously, keyed by the request key and the
                    // user's uid. It is then kept in corpPolicy for the policy dialog.
                    ResponseCache.getInstance().saveResponseAsync(
                        request.getRequestKey(),
                        policyResponse,
                        userInfo.uid
                    );
                    corpPolicy = policyResponse;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    onFailure(throwable);
                }
                public void onFailure(Throwable throwable) {
                    // Only RequestErrorThrowable is forwarded, with its own code and message, to
                    // the LoadingFragment. Other errors are ignored.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        showErrorTip(errorThrowable.getErrorCode(), errorThrowable.getMessage());

                    }
                }
            });
    }

    /**
     * 返回审批类型
     */
    public String getApprovalTypeText(int approvalType) {
        // Types 0, 1 and 2 map to the no-approval, trip-approval and violation-approval strings.
        // Any other value, including a negative one, falls back to the generic "none" string.
        String approvalTypeText = null;
        switch (approvalType) {
            case 0:
                approvalTypeText = getString(R.string.user_no_approve);
                break;
            case 1:
                approvalTypeText = getString(R.string.user_trip_approve);
                break;
            case 2:
                approvalTypeText = getString(R.string.user_violation_approve);
                break;
            default:
                approvalTypeText = getString(R.string.none);
                break;
        }
        return approvalTypeText;
    }

    private void showPolicyDialog() {
        // Without a loaded policy the tap does nothing. Otherwise the flight, hotel and train
        // lines are each produced by their own helper from the same corpPolicy.
        if (corpPolicy != null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_my_police_dialog, null);
            TextView flightPolicy = (TextView) view.findViewById(R.id.flight_policy);
            TextView hotelPolicy = (TextView) view.findViewById(R.id.hotel_policy);
            TextView trainPolicy=(TextView) view.findViewById(R.id.train_policy);
            TextView myPolicyTextView = (TextView) view.findViewById(R.id.my_policy);
            flightPolicy.setText(FlightPolicyHelper.describeFlightPolicy(getActivity().getApplicationContext(), corpPolicy));
            hotelPolicy.setText(HotelPolicyHelper.getPolicyText(getActivity().getApplicationContext(), corpPolicy));
            trainPolicy.setText(TrainUtils.getCorpPolicyText(getActivity().getApplicationContext(), corpPolicy));
            // The last line reads: policy label, ':', the policy name, ',', the approval-type
            // label, then the text from getApprovalTypeText. This also requires userInfo to be
            // set.
            myPolicyTextView.setText(getString(R.string.policy_label) + ":" + userInfo.policyName+","+getString(R.string.user_approve_type)+getApprovalTypeText(userInfo.approvalType));
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.my_travel_rules));
            builder.customView(view, false);
            builder.build().show();
        }
    }

    /**
     * The card list is the response's own list, not a copy, so rewriting the expiry strings below
     * also changes the cards held by the response.
     */
    private PersonModel toPersonModel(UserInfoResponse response){
        PersonModel returnMode = new PersonModel();
        returnMode.userName = response.userName;
        returnMode.firstName = response.firstName;
        returnMode.middleName = response.middleName;
        returnMode.lastName = response.lastName;
        returnMode.cardList = response.cardList;
        if(returnMode.cardList!=null){
            for(IDCardModel tmpModel : returnMode.cardList){
                // Only non-empty strings containing '(' are rewritten. The characters between the
                // first '(' and the first ')' are parsed as a long and formatted with
                // DateUtils.formatDate. Strings without '(' are kept unchanged.
                if(tmpModel.cardExpireString !=null && !tmpModel.cardExpireString.equals("") && tmpModel.cardExpireString.contains("(")){
                    tmpModel.cardExpireString = DateUtils.formatDate(Long.parseLong(tmpModel.cardExpireString.substring(tmpModel.cardExpireString.indexOf("(")+1,tmpModel.cardExpireString.indexOf(")"))));
                }
            }
        }
        returnMode.defaultCostCenter = response.defaultCostCenter;
        returnMode.email = response.userEmail;
        returnMode.country = response.country;
        returnMode.gender = response.gender;
        returnMode.birthday = response.birthday;
        return returnMode;
    }

    @Override
    public void onClick(View view) {
        // Each menu id opens its own screen. The phone change uses request code 10, and the
        // profile edit uses request code 0 with a FLAG extra of 2. The password screen opens only
        // once userInfo is loaded, and it receives canUserCorpPay and the uid.
        switch (view.getId()) {
            case R.id.my_order:
                startActivity(new Intent(getActivity(), UserRecentOrderActivity.class));
                break;
            case R.id.my_settings:
                startActivity(new Intent(getActivity(), UserSettingsActivity.class));
                break;
            case R.id.my_police:
                showPolicyDialog();
                break;
            case R.id.my_approval_order:
                startActivity(new Intent(getActivity(), ApprovalOrderListActivity.class));
                break;
            case R.id.modify_phone_mun:
                startActivityForResult(new Intent(getActivity(), UserChangeTelNumberActivity.class), 10);
                break;
            case R.id.modify_self_msg:
                Intent intent = new Intent(getActivity(), UserInfoModifyActivity.class);
                intent.putExtra("FLAG", 2);
                startActivityForResult(intent, 0);
                break;
            case R.id.modify_password: {
                if(userInfo !=null) {
                    Intent changePwdIntent = new Intent(getActivity(), UserModifyPassWordActivity.class);
                    changePwdIntent.putExtra("canUserCorpPay",userInfo.canUserCorpPay);
                    changePwdIntent.putExtra("uid",userInfo.uid);
                    startActivity(changePwdIntent);
                }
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
            case R.id.service_phone:
                // The number is dialled only after the user confirms. ACTION_DIAL opens the dialer
                // with the stored number filled in, and the number is read again at confirm time.
                DialogHelper.showConfirmDialog((Context)getActivity(), getString(R.string.customer_service), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(MaterialDialog materialDialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPreferences.getTmcMobile
                                (getActivity().getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode. Code 9 reloads the cached user
        // and updates the name and company text but not the logo. Code 10 shows the phone-changed
        // snackbar.
        if (resultCode == 9) {
            userInfo = ResponseCache.getInstance().loadUserInfo(getActivity());
            userNameView.setText(userInfo.userName);
            corpNameView.setText(userInfo.corpName);
        }
        if (resultCode == 10) {
            DialogHelper.showSnackbarRes(
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                R.string.modify_tel_num_success
            );
        }
    }

}
