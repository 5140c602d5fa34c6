/*
 * Shows the signed-in user's profile screen: company logo, user name and company name, plus a menu
 * of rows that open other activities, a travel-policy dialog and a customer-service dialer.
 * Startup data comes from the user info held in ResponseCache; the company policy is then
 * requested so the policy dialog has something to show. Pulling the menu down far enough on the
 * DragFrameLayout starts a fresh user-info request, whose result is cached again and rebound into
 * the header. The fields userInfo and corpPolicy are shared by the click handlers, the network
 * callbacks and the bus receiver, and both stay null until their data arrives.
 */
package com.veltatro.android.user.fragment;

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
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.account.GetUserLoginInfo;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.helper.ImageHelper;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.home.activity.IndexActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.ApprovalOrderListActivity;
import com.veltatro.android.user.activity.UserChangeTelNumberActivity;
import com.veltatro.android.user.activity.UserContactActivity;
import com.veltatro.android.user.activity.UserDeliveryAddressActivity;
import com.veltatro.android.user.activity.UserInfoModifyActivity;
import com.veltatro.android.user.activity.UserModifyPassWordActivity;
import com.veltatro.android.user.activity.UserPassengerActivity;
import com.veltatro.android.user.activity.UserRecentOrderActivity;
import com.veltatro.android.user.activity.UserSettingsActivity;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.AnimatorEndListener;
import com.veltatro.android.widget.CircleProgressView;
import com.veltatro.android.widget.DragFrameLayout;
import com.veltatro.android.widget.MaterialRippleLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

/**
 * Fragment that acts as its own click listener for every menu row and header icon, dispatching on
 * the clicked view's id.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {

    public final static String TAG = "UserInfoFragment";

    View myPoliceView;
    View myContactView;
    View myPassengerView;
    View myAddressView;
    View myOrderView;
    View modifyPhoneView;
    View modifySelfMsgView;
    View modifyPasswordView;
    View myApprovalOrderView;
    ImageView corpLogoView;
    TextView userNameView;
    ImageView settingsView;
    ImageView servicePhoneView;
    TextView corpNameView;
    LinearLayout menuLayout;
    CircleProgressView progressView;
    DragFrameLayout dragContainer;

    /**
     * Resting top margin of the menu, read once from the inflated layout; drag offsets are added
     * to it and the bounce animation returns to it.
     */
    int originalTopMargin;
    /**
     * The menu's live layout params, mutated in place and reassigned by both the drag listener and
     * animateMenuToTop.
     */
    FrameLayout.LayoutParams menuLayoutParams;

    /**
     * Current profile: null until initUserInfo finds a cached copy or a refresh succeeds, and
     * replaced on each successful refresh or result code 9.
     */
    UserInfoResponse userInfo;
    IndexActivity indexActivity;

    /**
     * Stays null until loadCorpPolicy succeeds; while null, the policy row click does nothing.
     */
    CorpPolicyResponse corpPolicy;
    /**
     * Handle of the latest user-info request, kept so onDestroy can cancel it; each refresh
     * overwrites it.
     */
    rx.Subscription userInfoSubscription;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_police:
                showTravelPolicyDialog();
                break;
            case R.id.my_Contact:
                startActivity(new Intent(getActivity(), UserContactActivity.class));
                break;
            case R.id.my_passenger:
                startActivity(new Intent(getActivity(), UserPassengerActivity.class));
                break;
            case R.id.my_address_layout:
                startActivity(new Intent(getActivity(), UserDeliveryAddressActivity.class));
                break;
            case R.id.my_order:
                startActivity(new Intent(getActivity(), UserRecentOrderActivity.class));
                break;
            case R.id.modify_phone_mun:
                Intent intentPhone = new Intent(getActivity(), UserChangeTelNumberActivity.class);
                startActivityForResult(intentPhone, 10);
                break;
            case R.id.modify_self_msg:
                Intent intentModify = new Intent(getActivity(), UserInfoModifyActivity.class);
                intentModify.putExtra("FLAG", 2);
                startActivityForResult(intentModify, 0);
                break;
            case R.id.modify_password:
                // The password screen needs uid and canUserCorpPay from the profile, so the click
                // is ignored while no profile is loaded.
                if (userInfo != null) {
                    Intent intentPasswor = new Intent(getActivity(), UserModifyPassWordActivity.class);
                    intentPasswor.putExtra("canUserCorpPay", userInfo.canUserCorpPay);
                    intentPasswor.putExtra("uid", userInfo.uid);
                    startActivity(intentPasswor);
                }

                break;
            case R.id.my_approval_order:
                startActivity(new Intent(getActivity(), ApprovalOrderListActivity.class));
                break;
            case R.id.my_settings:
                Intent intent = new Intent(getActivity(), UserSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.service_phone:
                // Dialing only happens after the user confirms; the number is read from PrefsStore
                // at confirm time, so a newer stored value is used.
                DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service),
                        new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void confirm(MaterialDialog dialog) {
                                // open dialing activity
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity().getApplicationContext())));
                                // The dialer runs as a separate task rather than inside this app's
                                // activity stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_info_function_layout, container, false);

        // Casts unconditionally, so the fragment may only be hosted by IndexActivity; any other
        // host throws ClassCastException here.
        indexActivity = (IndexActivity) getActivity();

        dragContainer = (DragFrameLayout) rootView.findViewById(R.id.layout_container);
        // Registered before menuLayout and menuLayoutParams are looked up below; that works
        // because drag callbacks only arrive after onCreateView has returned.
        dragContainer.setOnDragChangedListener(new DragFrameLayout.DragChangedListener() {
            @Override
            public void onDragChanged(int status, float y) {
                // while dragging: the menu follows the drag offset
                if (status == MotionEvent.ACTION_MOVE) {
                    // The menu is pushed down by the drag distance y, so y = 120 with a resting
                    // margin of 20 gives a top margin of 140.
                    menuLayoutParams.setMargins(0, originalTopMargin + (int) y, 0, 0);
                    menuLayout.setLayoutParams(menuLayoutParams);

                    // Progress is the drag's share of the maximum drag; with a maximum of 300, y =
                    // 150 gives 0.5 and y = 290 gives about 0.967, which is snapped to 1 so that
                    // nearly full pulls still count.
                    float ratio = y / ((float) (dragContainer.getMaxDragValue()));
                    progressView.setProgress(ratio > 0.96f ? 1f : ratio);
                }

                // drag released: bounce back, refresh when pulled far enough
                if (status == MotionEvent.ACTION_UP) {
                    animateMenuToTop();
                    // Only a pull that reached full progress (1.0) triggers a refresh; any shorter
                    // pull just rewinds the indicator without a request.
                    if (progressView.getProgress() < 1.0f) {
                        progressView.rewindProgress();
                    } else {
                        // The spinner keeps turning until animateProgressFade runs in either
                        // callback of loadUserInfo.
                        progressView.startSpinning();
                        loadUserInfo();
                    }
                }
            }
        });
        menuLayout = (LinearLayout) rootView.findViewById(R.id.menu_layout);
        menuLayoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        // Captured after the layout params are read, so it is the margin defined by the layout and
        // not a dragged value.
        originalTopMargin = menuLayoutParams.topMargin;

        myPoliceView = rootView.findViewById(R.id.my_police);
        myPoliceView.setOnClickListener(this);
        myContactView = rootView.findViewById(R.id.my_Contact);
        myContactView.setOnClickListener(this);
        myPassengerView = rootView.findViewById(R.id.my_passenger);
        myPassengerView.setOnClickListener(this);
        myAddressView = rootView.findViewById(R.id.my_address_layout);
        myAddressView.setOnClickListener(this);
        myOrderView = rootView.findViewById(R.id.my_order);
        myOrderView.setOnClickListener(this);
        modifyPhoneView = rootView.findViewById(R.id.modify_phone_mun);
        modifyPhoneView.setOnClickListener(this);
        modifySelfMsgView = rootView.findViewById(R.id.modify_self_msg);
        modifySelfMsgView.setOnClickListener(this);
        modifyPasswordView = rootView.findViewById(R.id.modify_password);
        modifyPasswordView.setOnClickListener(this);
        myApprovalOrderView = rootView.findViewById(R.id.my_approval_order);
        myApprovalOrderView.setOnClickListener(this);

        settingsView = (ImageView) rootView.findViewById(R.id.my_settings);
        settingsView.setOnClickListener(this);
        servicePhoneView = (ImageView) rootView.findViewById(R.id.service_phone);
        servicePhoneView.setOnClickListener(this);

        corpLogoView = (ImageView) rootView.findViewById(R.id.corp_logo);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        corpNameView = (TextView) rootView.findViewById(R.id.corp_name);
        progressView = (CircleProgressView) rootView.findViewById(R.id.myProgress);

        // One shared colour for every row ripple; it is only passed to the ripple builder and not
        // used elsewhere.
        final int RIPPLE_COLOR = 0xd3d3d3;
        MaterialRippleLayout.on(myOrderView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myPoliceView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myApprovalOrderView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        // Same ripple settings as the other eight rows, except this row's ripple lasts 280 ms
        // instead of 240 ms.
        MaterialRippleLayout.on(modifyPhoneView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(modifySelfMsgView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(modifyPasswordView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myPassengerView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myContactView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myAddressView)
                .rippleColor(RIPPLE_COLOR)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(240)
                .rippleFadeDuration(100)
                .create();


        // fill init data
        initUserInfo();
        // Without a stored service number the phone icon is removed, so its confirm-and-dial path
        // cannot be reached.
        if (StringUtils.isEmpty(PrefsStore.getTmcMobile(getActivity().getApplicationContext()))) {
            servicePhoneView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Sends one user-info request; on success or failure it fades the progress indicator, which
     * also ends the spinner started on a full pull.
     */
    private void loadUserInfo() {
        userInfoSubscription = UserApi.getUserInfo(new GetUserLoginInfo()).subscribe(new rx.functions.Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse) {
                handleUserInfo(userInfoResponse);
            }

            public void handleUserInfo(UserInfoResponse response) {
                // A reply that arrives after the fragment has left its activity is dropped,
                // because everything below needs a Context.
                if (getActivity() == null) {
                    return;
                }

                userInfo = response;
                // The policy id and company id are saved to preferences before the cached response
                // is replaced.
                PrefsStore.savePolicy(getActivity(), response.policyID, userInfo.corpID);

                // The old cached entry is removed before the new response is put, so later readers
                // such as onActivityResult see only the fresh profile.
                ResponseCache.getInstance().removeUserInfo(getActivity());
                ResponseCache.getInstance().putUserInfo(getActivity(), response);
                animateProgressFade();
                bindUserInfo(userInfo);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // The indicator fades for any error, but the snackbar only appears for a
                // RequestErrorThrowable while the fragment is still attached; other errors fail
                // silently.
                animateProgressFade();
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

        // Registered once the view exists and unregistered in onDestroy, so bus events can reach
        // this fragment between those two calls.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bus.getDefault().unregister(this);
        if (userInfoSubscription != null) {
            // Cancelling the pending request stops its callbacks from touching views of a
            // destroyed fragment.
            userInfoSubscription.unsubscribe();
        }

        // Hands this fragment to the application's reference watcher once it is destroyed.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Bus events are plain strings; only a string equal to this class's fully qualified name
     * reloads the company policy, and all other strings are ignored.
     */
    @BusReceiver
    public void onBusEvent(String eventString) {
        if (eventString.equals(UserInfoFragment.class.getName())) {
            loadCorpPolicy();
        }
    }

    /**
     * Animates the top margin from wherever the drag left it back to originalTopMargin in 240 ms;
     * the bounce interpolator makes the menu overshoot-settle at the end.
     */
    private void animateMenuToTop() {
        final ValueAnimator animator = ValueAnimator.ofInt(menuLayoutParams.topMargin, originalTopMargin);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menuLayoutParams.setMargins(0, (Integer) animation.getAnimatedValue(), 0, 0);
                menuLayout.setLayoutParams(menuLayoutParams);
            }
        });
        animator.setDuration(240);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    /**
     * Waits 1 s, then fades the indicator from alpha 1 to 0.2 over 600 ms; at the end it resets
     * progress and restores full alpha so the next pull starts from an empty, fully visible
     * indicator.
     */
    private void animateProgressFade() {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "alpha", 1f, 0.2f);
        animator.setDuration(600);
        animator.setStartDelay(1000);
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.resetProgress();
                progressView.setAlpha(1f);
            }
        });
        animator.start();
    }

    /**
     * Sends an error code and message to the fragment tagged "LoadingFragment" if the fragment
     * manager holds one; without such a fragment the call does nothing.
     */
    private void showLoadingMessage(int errorCode, String message) {
        Fragment loadingFragment = getFragmentManager().findFragmentByTag(
                "LoadingFragment");
        if (loadingFragment != null) {
            ((LoadingFragment) loadingFragment).updateMessage(errorCode, message,
                    false);
        }
    }


    /**
     * Uses only the cached profile: with no cache entry it reports code 2451 with an empty message
     * to the loading fragment; with one it binds the header and then requests the policy, which
     * reads userInfo.policyID and so must come after the profile is known.
     */
    public void initUserInfo() {

        userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
        if (null == userInfo) {
            showLoadingMessage(2451, "");
        } else {
            bindUserInfo(userInfo);
            loadCorpPolicy();
        }
    }

    /**
     * Loads the logo bitmap, processes it and scales it to a square of side actionbar-height
     * pixels times screen density times 0.75, then sets the name and company texts; when no bitmap
     * can be loaded the logo view keeps its previous image.
     */
    public void bindUserInfo(UserInfoResponse userInfo) {
        Bitmap bmp = ImageHelper.loadBitmap(userInfo.logo);
        if (bmp != null) {
            bmp = ImageHelper.processBitmap(bmp);
            // For example, a 112 px action bar height at density 2.0 gives 112 * 2.0 * 0.75 = 168
            // px.
            float drawSize = getResources().getDimensionPixelSize(R.dimen.actionbar_height) *
                    getResources().getDisplayMetrics().density * 0.75f;

            int outWidth = bmp.getWidth();
            int outHeight = bmp.getHeight();
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, so an 84 x 42 bitmap gets factors 2.0 and 4.0 and
            // ends up 168 x 168, changing its aspect ratio.
            matrix.postScale(drawSize / outWidth, drawSize / outHeight);
            Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, outWidth, outHeight, matrix, true);
            corpLogoView.setImageBitmap(newBmp);
        }

        userNameView.setText(userInfo.userName);
        corpNameView.setText(userInfo.corpName);
    }

    /**
     * Requests the company policy for the current userInfo.policyID with caching disabled, so
     * userInfo must already be non-null when this is called.
     */
    public void loadCorpPolicy() {
        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = userInfo.policyID;
        request.cacheEnabled = false;

        UserApi.getCorpPolicy(request).subscribe(new rx.functions.Action1<CorpPolicyResponse>() {
                                             @Override
                                             public void call(CorpPolicyResponse corpPolicyResponse) {
                                                 handlePolicy(corpPolicyResponse);
                                             }

                                             public void handlePolicy(CorpPolicyResponse response) {
                                                 // The response is written to disk under the request
                                                 // key and the user's uid, and then kept in
                                                 // corpPolicy for the policy dialog.
                                                 ResponseCache.getInstance().writeToDisk(request.getRequestKey(),
                                                         response, userInfo.uid);
                                                 corpPolicy = response;
                                             }
                                         },
                new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Only a RequestErrorThrowable is shown, by passing its code and message
                        // to the loading fragment; other errors leave corpPolicy unchanged and
                        // show nothing.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            showLoadingMessage(error.getErrorCode(), error.getMessage());
                        }
                    }
                });
    }

    /**
     * Maps the numeric approval type to display text: 0 gives the no-approval string, 1 the
     * trip-approval string, 2 the violation-approval string, and any other value, negative ones
     * included, gives the "none" string.
     */
    public String getApprovalTypeText(int type) {
        String approvalType = "";
        switch (type) {
            case 0:
                approvalType = getString(R.string.user_no_approve);
                break;
            case 1:
                approvalType = getString(R.string.user_trip_approve);
                break;
            case 2:
                approvalType = getString(R.string.user_violation_approve);
                break;
            default:
                approvalType = getString(R.string.none);
        }

        return approvalType;
    }

    /**
     * Builds the policy dialog from the cached corpPolicy; until loadCorpPolicy has succeeded,
     * tapping the row does nothing.
     */
    private void showTravelPolicyDialog() {
        if (corpPolicy != null) {
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.user_my_police_dialog, null);
            TextView flightPolicy = (TextView) dialogView.findViewById(R.id.flight_policy);
            TextView hotelPolicy = (TextView) dialogView.findViewById(R.id.hotel_policy);
            TextView trainPolicy = (TextView) dialogView.findViewById(R.id.train_policy);
            TextView myPolicy = (TextView) dialogView.findViewById(R.id.my_policy);
            // Flight, hotel and train text each come from their own helper, all reading the same
            // corpPolicy.
            flightPolicy.setText(FlightHelper.describeCorpPolicy(getActivity().getApplicationContext(), corpPolicy));
            hotelPolicy.setText(HotelPolicyHelper.buildPolicySummary(getActivity().getApplicationContext(), corpPolicy));
            trainPolicy.setText(TrainPolicyHelper.getPolicyText(getActivity().getApplicationContext(), corpPolicy));
            // Produces a line in the form "<policy label>:<policyName>,<approve label><approval
            // text>", for example with approvalType 1 the trip-approval string follows the approve
            // label; userInfo must be set here as well.
            myPolicy.setText(getString(R.string.policy_label) + ":" + userInfo.policyName + "," +
                    getString(R.string.user_approve_type) + getApprovalTypeText(userInfo.approvalType));

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title((CharSequence) getString(R.string.my_travel_rules));
            // The custom view is added without the dialog's own scrolling wrapper.
            builder.customView(dialogView, false);
            builder.build().show();
        }
    }


    /**
     * Copies name, ID-card, cost-center, email, country, gender and birthday fields from the
     * response into a new PersonModel, rewriting card expiry strings in place on the response's
     * own card objects.
     */
    private PersonModel buildPersonModel(UserInfoResponse response) {
        PersonModel personModel = new PersonModel();
        personModel.userName = response.userName;
        personModel.firstName = response.firstName;
        personModel.middleName = response.middleName;
        personModel.lastName = response.lastName;
        personModel.cardList = response.cardList;
        if (personModel.cardList != null) {
            for (IDCardModel card : personModel.cardList) {
                if (card.cardExpireString != null) {
                    if (!card.cardExpireString.equals("")) {
                        // Only expiry strings that contain "(" are rewritten: the text between the
                        // first "(" and the first ")" is parsed as a long and formatted by
                        // DateUtils, so "x(123)" becomes the formatted date for 123; null or empty
                        // strings stay as they are, and non-numeric content throws
                        // NumberFormatException.
                        if (card.cardExpireString.contains("(")) {
                            card.cardExpireString = DateUtils.
                                    formatDate(Long.parseLong(card.cardExpireString.
                                            substring(card.cardExpireString.indexOf("(") + 1,
                                                    card.cardExpireString.indexOf(")"))));
                        }
                    }
                }
            }
        }

        personModel.defaultCostCenter = response.defaultCostCenter;
        personModel.email = response.userEmail;
        personModel.country = response.country;
        personModel.gender = response.gender;
        personModel.birthday = response.birthday;

        return personModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code: 9 reloads the profile from cache
        // and refreshes the two header texts but not the logo, which assumes the cache holds a
        // profile at that point.
        if (resultCode == 9) {
            userInfo = ResponseCache.getInstance().getUserInfo(getActivity());
            userNameView.setText(userInfo.userName);
            corpNameView.setText(userInfo.corpName);
        }

        // Result code 10 only shows a success snackbar; the header is not refreshed for it.
        if (resultCode == 10) {
            DialogHelper.showSnackbarRes(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.modify_tel_num_success);
        }

    }
}
