/*
 * Collects the details of one hotel booking, checks them, optionally validates a guarantee credit
 * card, and submits the order to a results screen. onCreate reads the room, price policy, search
 * condition and corporate policy from the launching intent, then fills the summary views and the
 * over-standard reason spinner, and starts loading the guarantee policy. The guest list is shared
 * through the PassengerState singleton, which the passenger editor fragment also edits; the list
 * is cleared only after a successful submit. Picking a room count or arrival hour re-runs
 * refreshGuarantee, which decides needGuarantee and shows or hides the card form. Submitting runs
 * checkOrder, then (only when needGuarantee is set) checkCard and a remote card check, then
 * submitOrder, which uses buildOrderRequest.
 */
package com.veltatro.android.hotel.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.hotel.booking.OrderDataLoader;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.hotel.CostCenterShare;
import com.veltatro.android.business.hotel.GetGuaranteePolicyRequest2;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.business.hotel.HotelImageModel;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.business.hotel.PayInfoResponse;
import com.veltatro.android.business.hotel.SubmitOrderRequest;
import com.veltatro.android.business.hotel.ValidateCreditCardResponse2;
import com.veltatro.android.common.OrderResultActivity;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.helper.IdCardHelper;
import com.veltatro.android.hotel.fragment.CardValidityDateFragment;
import com.veltatro.android.hotel.fragment.HotelModifyPassengerFragment;
import com.veltatro.android.hotel.fragment.HourPickerFragment;
import com.veltatro.android.hotel.fragment.RoomCountPickerFragment;
import com.veltatro.android.hotel.model.CreditCardInfoModel;
import com.veltatro.android.hotel.model.HotelBankModel;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.ObserveScrollView;
import com.veltatro.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Fills in a hotel order for the room and price policy chosen on the detail page: guests, rooms,
 * arrival time, requirements, contact, trip purpose, the over-standard reason and, when the
 * guarantee policy asks for it, a credit card; then submits it and shows the result.
 */
public class HotelOrderActivity extends BaseActivity {

    @Bind(R.id.hotel_image)
    ImageView hotelImageView;
    @Bind(R.id.consumer_list)
    LinearLayout consumerList;
    @Bind(R.id.arrive_time)
    TextView arriveTimeText;
    @Bind(R.id.room_count)
    TextView roomCountText;
    @Bind(R.id.contactor_name)
    EditText contactTextName;
    @Bind(R.id.contactor_phone)
    EditText contactTextPhone;
    @Bind(R.id.contactor_pic)
    ImageView contactPic;
    @Bind(R.id.guarantee_desc)
    TextView guaranteeText;
    /**
     * Card entry form; its visibility always follows needGuarantee, as set in showGuarantee.
     */
    @Bind(R.id.dc_layout)
    LinearLayout dcLayout;
    @Bind(R.id.guarantee_amount)
    TextView guaranteeAmount;
    @Bind(R.id.guarantee_layout)
    View guaranteeLayout;
    @Bind(R.id.amount)
    TextView amountText;
    @Bind(R.id.scroll_view)
    ObserveScrollView mScrollView;
    @Bind(R.id.hotel_name)
    TextView hotelName;
    @Bind(R.id.date)
    TextView checkDate;
    @Bind(R.id.stay_night)
    TextView stayNight;
    @Bind(R.id.room)
    TextView roomText;
    @Bind(R.id.price)
    TextView priceText;
    @Bind(R.id.service_fee_layout)
    RelativeLayout serviceFeeLayout;
    @Bind(R.id.edit_btn)
    View addBtn;
    @Bind(R.id.guarantee_rule_line)
    View guaranteeRuleLine;
    @Bind(R.id.guarantee_desc_line)
    View guaranteeDescLine;
    @Bind(R.id.server_fee_price)
    TextView serviceFeeText;
    @Bind(R.id.price_text)
    TextView priceTextView;
    @Bind(R.id.spinner_price_reason)
    Spinner priceSpinner;
    @Bind(R.id.spinner_bank)
    Spinner mSpinnerBank;
    /**
     * The visibility of this section also serves as the flag for whether a reason is required:
     * checkOrder and buildOrderRequest both test it.
     */
    @Bind(R.id.reason_card_view)
    View reasonLayout;
    @Bind(R.id.validity_text)
    TextView mValidityDate;
    @Bind(R.id.card_number_text)
    EditText mCardNumber;
    @Bind(R.id.cvv_text)
    EditText mCVVText;
    @Bind(R.id.card_holder_name)
    EditText mCardHolderName;
    @Bind(R.id.card_holder_mobile_text)
    EditText mCardHolderMobile;
    @Bind(R.id.holder_id_text)
    EditText mCardHolderId;
    @Bind(R.id.cancel_rule)
    TextView mCancelRuleText;
    @Bind(R.id.cost_leader_list)
    LinearLayout mLayoutLeader;
    @Bind(R.id.hotel_cost_leader_layout)
    LinearLayout mHotelLeaderLayout;
    @Bind(R.id.submit_btn)
    PaperButton mButton;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    /**
     * Holds the passenger editor fragment; it is visible only while the editor is open.
     */
    @Bind(R.id.modify_passenger_container)
    FrameLayout modifyPassengerLayout;
    @Bind(R.id.place_holder_view)
    View placeHolderView;
    @Bind(R.id.passenger_hint)
    TextView mTvPassengerHint;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.check_approval_tips)
    TextView checkApprovalTips;
    @Bind(R.id.hotel_trip_purpose_layout)
    View mLayoutTripPurpose;
    @Bind(R.id.trip_purpose_text)
    TextView mTvTripPurpose;
    @Bind(R.id.hotel_trip_remark)
    EditText mEtTripRemark;
    @Bind(R.id.room_require_layout)
    RelativeLayout roomRequireLayout;
    @Bind(R.id.room_require)
    TextView roomRequireText;

    /**
     * Request code matched in onActivityResult to accept the room requirement page's answer.
     */
    private static final int REQUEST_ROOM_REQUIRE = 3;
    /**
     * Tag under which the passenger editor is added, so onBackPressed and closePassengerEditor can
     * find it again.
     */
    public static final String MODIFY_TAG = "HotelModifyPassengerFragment";

    HotelRoomModel room;
    HotelsRoomPricePolicie policy;
    HotelConditionModel condition;
    HotelImageModel hotelImage;
    CorpPolicyResponse corpPolicy;
    UserInfoResponse userInfo;
    OrderDataLoader loader;
    /**
     * Stays null until loadGuaranteePolicy succeeds. It is never loaded for advance-pay rooms or
     * for guarantee types other than 1, so in those cases refreshGuarantee never asks for a card.
     */
    GuaranteePolicyResponse guaranteePolicy;
    /**
     * Replaced wholesale by loadBanks, so its indexes line up with the bank spinner positions.
     * While it is empty, refreshGuarantee retries the load, and buildOrderRequest sends a null
     * card type.
     */
    ArrayList<HotelBankModel> banks = new ArrayList<>();
    int hotelId;
    /**
     * Set to -1 when the intent has no policyPrice extra; only a value of 0 or more lets
     * initReasons show the reason section.
     */
    int policyPrice;
    /**
     * Limited to 1..10 by the room count picker.
     */
    int roomCount = 1;
    /**
     * Latest arrival hour; values above 23 are early hours of the next day (see HourPickerFragment).
     */
    int arriveHour = 18;
    /**
     * Two requirement slots, set from HotelRequireActivity's result and joined by
     * buildSpecialRequest.
     */
    String[] roomRequire = {"", ""};
    /**
     * Written only by showGuarantee; it decides whether submit validates a card and whether the
     * request carries card details.
     */
    boolean needGuarantee;

    @OnClick(R.id.arrive_time_layout)
    public void pickArriveTime() {
        HourPickerFragment picker = new HourPickerFragment();
        picker.setTitle(getString(R.string.hotel_arrive_time));
        // The lower bound comes from getEarliestArriveHour, so a same-day check-in cannot pick an
        // hour that has passed; the current arriveHour is passed as the second argument.
        picker.setRange(getEarliestArriveHour(), arriveHour);
        picker.setListener(new HourPickerFragment.HourSelectListener() {
            @Override
            public void onHourSelected(int value) {
                arriveHour = value;
                refreshArriveTime();
                // The arrival hour is an input to HotelPolicyHelper.needsGuarantee, so a new hour
                // can show or hide the card form.
                refreshGuarantee();
            }
        });
        picker.show(getFragmentManager(), "HourPickerFragment");
    }

    @OnClick(R.id.room_count_layout)
    public void pickRoomCount() {
        RoomCountPickerFragment picker = new RoomCountPickerFragment();
        // Range 1 to 10 rooms, preset to the current count.
        picker.setCounts(1, 10, roomCount);
        picker.setListener(new RoomCountPickerFragment.CountSelectListener() {
            @Override
            public void onCountSelected(int value) {
                roomCount = value;
                roomCountText.setText(roomCount + getString(R.string.hotel_room_unit));
                // Room count feeds both the guarantee rule and fee and the total, so both are
                // refreshed.
                refreshGuarantee();
                refreshAmount();
            }
        });
        picker.show(getFragmentManager(), "RoomCountPickerFragment");
    }

    /**
     * The contact is one of the guests; the user can pick another from the list.
     */
    @OnClick(R.id.contactor_layout)
    public void pickContact() {
        // Reads the shared guest list directly; when nobody has been added yet, no dialog opens.
        final ArrayList<PersonModel> guests = PassengerState.getInstance().passengers;
        if (guests.size() == 0) {
            return;
        }
        String[] names = new String[guests.size()];
        for (int i = 0; i < guests.size(); i++) {
            names[i] = guests.get(i).userName;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes guests in the same order as names, so the tapped name maps to that
                // guest's name and mobile.
                contactTextName.setText(guests.get(which).userName);
                contactTextPhone.setText(guests.get(which).mobile);
            }
        }).show();
    }

    @OnClick(R.id.submit_btn)
    public void checkAndSubmitOrder(View view) {
        // Order fields are checked first; the card is checked and validated remotely only when a
        // guarantee is needed, and submitOrder runs after that succeeds.
        if (checkOrder()) {
            if (needGuarantee) {
                validateCardThenSubmit();
            } else {
                submitOrder();
            }
        }
    }

    @OnClick(R.id.edit_btn)
    public void addGuest() {
        // Position -1 together with add=true opens the editor for a new guest rather than an
        // existing one.
        openPassengerEditor(-1, true);
    }

    @OnClick(R.id.validity_layout)
    public void pickCardValidity() {
        CardValidityDateFragment dialogFragment = new CardValidityDateFragment();
        dialogFragment.setListener(new CardValidityDateFragment.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month) {
                // Zero-pads the month so the text is always "yyyy-MM" (month 3 becomes "03", month
                // 11 stays "11"), which is the layout isCardExpired reads at offsets 0-4 and 5-7.
                mValidityDate.setText(year + "-" + (month >= 10 ? "" + month : "0" + month));
            }
        });
        dialogFragment.show(getFragmentManager(), CardValidityDateFragment.TAG);
    }

    @OnClick(R.id.room_require_layout)
    public void toRequirePage() {
        Intent intent = new Intent(this, HotelRequireActivity.class);
        // Current selections are passed so the requirement page can show them; the answer is
        // applied only on RESULT_CODE_CONFIRM.
        intent.putExtra("roomRequire", roomRequire);
        startActivityForResult(intent, REQUEST_ROOM_REQUIRE);
    }

    @OnClick(R.id.trip_purpose_text)
    public void selectPurpose() {
        final String[] purposes = getResources().getStringArray(R.array.hotel_trip_purpose_array);
        new AlertDialog.Builder(this).setItems(purposes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the label changes; buildOrderRequest later reads this label's text as
                // travelReason.
                mTvTripPurpose.setText(purposes[which]);
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.fill_order);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));

        room = getIntent().getParcelableExtra("room");
        policy = getIntent().getParcelableExtra("roomPolice");
        condition = getIntent().getParcelableExtra("condition");
        hotelImage = getIntent().getParcelableExtra("hotelImage");
        hotelId = getIntent().getIntExtra("id", 0);
        // -1 means the caller passed no over-standard price; initReasons relies on this.
        policyPrice = getIntent().getIntExtra("policyPrice", -1);
        corpPolicy = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        // userInfo may be null; the self-guest, the default contact and the request's user fields
        // are all skipped in that case.
        userInfo = ResponseCache.getInstance().getUserInfo(getApplicationContext());
        loader = new OrderDataLoader(this);

        // Booking for oneself (travel type 11: isRefundable and hasWifi set): the user is the
        // guest.
        if (condition.isRefundable && condition.hasWifi && userInfo != null && PassengerState.getInstance().passengers.size() == 0) {
            // Added only when the shared list is empty, so returning to this screen never adds the
            // user twice.
            PassengerState.getInstance().passengers.add(buildSelf(userInfo));
        }
        // The contact defaults to the logged-in user and can be changed by pickContact or by
        // typing.
        if (userInfo != null) {
            contactTextName.setText(userInfo.userName);
            contactTextPhone.setText(userInfo.mobile);
        }

        hotelName.setText(getIntent().getStringExtra("name"));
        checkDate.setText(condition.checkInDate.format("MM-DD") + getString(R.string.hotel_in) + " "
                + condition.checkOutDate.format("MM-DD") + getString(R.string.hotel_out));
        stayNight.setText(condition.stayDays + getString(R.string.check_night));
        // Room name, followed by the policy name after a space when there is one.
        roomText.setText(room.roomName + (StringUtils.isEmpty(policy.policyName) ? "" : " " + policy.policyName));
        priceText.setText(getString(R.string.rmb) + formatPrice(getNightPrice()));
        if (hotelImage != null && !StringUtils.isEmpty(hotelImage.imageUrl)) {
            Picasso.with(this).load(hotelImage.imageUrl).placeholder(R.drawable.place_holder).into(hotelImageView);
        }
        // The service fee row is shown only for a positive fee; getTotalAmount adds
        // policy.serviceHtl per room per night either way.
        if (policy.serviceHtl > 0) {
            serviceFeeText.setText(getString(R.string.rmb) + formatPrice(policy.serviceHtl));
        } else {
            serviceFeeLayout.setVisibility(View.GONE);
        }
        mCancelRuleText.setText(policy.cancelRule);
        roomCountText.setText(roomCount + getString(R.string.hotel_room_unit));
        // Raises the default 18 to the earliest allowed hour. For example, a same-day check-in at
        // 19:xx gives an earliest hour of 20, so arriveHour becomes 20.
        arriveHour = Math.max(arriveHour, getEarliestArriveHour());
        refreshArriveTime();
        // These sections are always hidden on this screen.
        mHotelLeaderLayout.setVisibility(View.GONE);
        checkApprovalTips.setVisibility(View.GONE);
        remarkOneInput.setVisibility(View.GONE);
        remarkTwoInput.setVisibility(View.GONE);
        remarkThreeInput.setVisibility(View.GONE);

        // Must run before any submit, because the reason section's visibility is what checkOrder
        // and buildOrderRequest test.
        initReasons();
        // Clears needGuarantee and hides the guarantee views until a policy has loaded and
        // refreshGuarantee decides.
        showGuarantee(false);
        refreshPassengers();
        refreshAmount();
        // Runs last and asynchronously; its callback may later turn on the card form.
        loadGuaranteePolicy();
    }

    @Override
    public void onBackPressed() {
        // While the passenger editor is open, back closes it instead of leaving the order screen.
        Fragment fragment = getFragmentManager().findFragmentByTag(MODIFY_TAG);
        if (fragment != null) {
            closePassengerEditor();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data replaces the requirements; cancelling keeps the
        // earlier selection.
        if (requestCode == REQUEST_ROOM_REQUIRE && resultCode == HotelRequireActivity.RESULT_CODE_CONFIRM && data != null) {
            roomRequire = data.getStringArrayExtra("requireResult");
            roomRequireText.setText(buildSpecialRequest());
        }
    }

    /**
     * Copies the user's identity, department, policy, approval and cost center fields into a guest
     * entry marked as an employee; passengerId is not set.
     */
    private PersonModel buildSelf(UserInfoResponse user) {
        PersonModel self = new PersonModel();
        self.uId = user.uid;
        self.corpUID = user.corpUID;
        self.userName = user.userName;
        self.mobile = user.mobile;
        self.email = user.userEmail;
        self.deptName = user.deptName;
        self.policyId = user.policyID;
        self.approvalType = user.approvalType;
        self.defaultCostCenter = user.defaultCostCenter;
        self.isEmployee = true;
        return self;
    }

    /**
     * Over the travel standard (policyPrice is passed only then), a reason must be chosen; the
     * one chosen on the policy page is preselected.
     */
    private void initReasons() {
        // The section is hidden when the booking is not over standard or the corporate policy
        // gives no reasons; otherwise it shows the standard price.
        if (policyPrice < 0 || corpPolicy == null || corpPolicy.hotelReason == null || corpPolicy.hotelReason.size() == 0) {
            reasonLayout.setVisibility(View.GONE);
            return;
        }
        reasonLayout.setVisibility(View.VISIBLE);
        priceTextView.setText(String.format(getString(R.string.hotel_over_policy_price), policyPrice));
        ArrayList<String> items = new ArrayList<>();
        // A placeholder takes position 0, so spinner position p maps to hotelReason.get(p - 1),
        // and checkOrder rejects position 0.
        items.add(getString(R.string.hotel_select_reason));
        int selected = 0;
        for (int i = 0; i < corpPolicy.hotelReason.size(); i++) {
            ReasonModel reason = corpPolicy.hotelReason.get(i);
            items.add(reason.reasonCode);
            // Matches on rID; a match at list index 2 selects spinner position 3. If several
            // reasons match, the last one wins.
            if (condition.cancelReason != null && reason.rID == condition.cancelReason.rID) {
                selected = i + 1;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceSpinner.setAdapter(adapter);
        priceSpinner.setSelection(selected);
    }

    public int getEarliestArriveHour() {
        DateTime today = DateUtils.today();
        // Only a check-in today is limited by the clock; any later day starts at 12.
        if (condition.checkInDate.isSameDayAs(today)) {
            // The next whole hour. Because getHour is 0..23, this is 1..24, and the clamp below
            // then gives 12..24.
            int hour = DateTime.now(java.util.TimeZone.getDefault()).getHour() + 1;
            // Examples: at 08:xx, 9 is raised to 12; at 14:xx the result is 15; at 23:xx it is 24,
            // which means 00:00 the next day.
            return Math.min(Math.max(hour, 12), 30);
        }
        return 12;
    }

    private void refreshArriveTime() {
        // Hours past 23 fold back into 0..23 with a next-day prefix: 26 shows as the next-day
        // label plus "02:00", and 9 shows as "09:00".
        int hour = arriveHour > 23 ? arriveHour - 24 : arriveHour;
        String text = (hour < 10 ? "0" + hour : "" + hour) + ":00";
        if (arriveHour > 23) {
            text = getString(R.string.hotel_next_day) + text;
        }
        arriveTimeText.setText(text);
    }

    /**
     * Room price for one night: the average for longer stays, else the first night's price.
     */
    public float getNightPrice() {
        // The average price is used only for stays of several nights and only when it is positive;
        // otherwise the first nightly sale price is used, falling back to avgPrice when no price
        // list exists.
        if (condition.stayDays > 1 && policy.avgPrice > 0) {
            return policy.avgPrice;
        }
        return policy.priceInfos != null && policy.priceInfos.size() > 0 ? policy.priceInfos.get(0).salePrice : policy.avgPrice;
    }

    public float getTotalAmount() {
        // Example: a night price of 300 plus a service fee of 20, for 2 rooms over 3 nights, gives
        // 320 * 2 * 3 = 1920.
        return (getNightPrice() + policy.serviceHtl) * roomCount * condition.stayDays;
    }

    private void refreshAmount() {
        amountText.setText(getString(R.string.rmb) + formatPrice(getTotalAmount()));
    }

    private String formatPrice(float price) {
        // Whole amounts print without decimals (1920.0 becomes "1920"); fractional amounts go
        // through keepTwoDecimals.
        return StringUtils.hasFraction(price) ? "" + StringUtils.keepTwoDecimals(price) : "" + (int) price;
    }

    // ------------------------------------------------------------------------------------
    // guests

    public void refreshPassengers() {
        // Rebuilt from scratch each time, so it can be called after any edit to the shared guest
        // list.
        consumerList.removeAllViews();
        final ArrayList<PersonModel> guests = PassengerState.getInstance().passengers;
        for (int i = 0; i < guests.size(); i++) {
            PersonModel person = guests.get(i);
            View item = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);
            TextView name = (TextView) item.findViewById(R.id.name);
            TextView dept = (TextView) item.findViewById(R.id.dept);
            TextView info = (TextView) item.findViewById(R.id.msg_info);
            name.setText(person.userName);
            dept.setText(person.costCenterModel != null ? person.costCenterModel.CostCenterListName
                    : (person.deptName == null ? "" : person.deptName));
            info.setText(person.mobile);
            // A final copy of the index is kept for the click listener, which opens the editor on
            // that guest.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPassengerEditor(position, false);
                }
            });
            consumerList.addView(item);
        }
        // The hint appears only when there are no guests.
        mTvPassengerHint.setVisibility(guests.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void openPassengerEditor(int position, boolean add) {
        HotelModifyPassengerFragment fragment = new HotelModifyPassengerFragment();
        fragment.setPassengerData(false, position, null, add);
        fragment.setOnSaveListener(new HotelModifyPassengerFragment.OnSaveListener() {
            @Override
            public void onSaved() {
                // The fragment edits the shared PassengerState list, so after a save the editor is
                // closed and the list is redrawn from that state.
                closePassengerEditor();
                refreshPassengers();
            }
        });
        modifyPassengerLayout.setVisibility(View.VISIBLE);
        // The editor is added under MODIFY_TAG; commitAllowingStateLoss lets the transaction run
        // even after the activity's state has been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .replace(R.id.modify_passenger_container, fragment, MODIFY_TAG).commitAllowingStateLoss();
        getSupportActionBar().setTitle(add ? R.string.hotel_add_guest : R.string.hotel_edit_guest);
    }

    private void closePassengerEditor() {
        // The fragment is removed only if it is present, but the container and title are restored
        // either way.
        Fragment fragment = getFragmentManager().findFragmentByTag(MODIFY_TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        modifyPassengerLayout.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.fill_order);
    }

    // ------------------------------------------------------------------------------------
    // guarantee

    /**
     * Only pay-at-hotel rooms of guarantee type 1 have a guarantee policy.
     */
    private void loadGuaranteePolicy() {
        if (condition.isAdvancePay || policy.guaranteeType != 1) {
            return;
        }
        GetGuaranteePolicyRequest2 request = new GetGuaranteePolicyRequest2();
        // The request identifies the hotel, room type, rate plan and stay dates in "YYYY-MM-DD"
        // form.
        request.hotelId = hotelId;
        request.roomTypeId = policy.roomTypeId;
        request.pricePolicyId = policy.otaPolicyId;
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        loader.getGuaranteePolicy(request).subscribe(new Action1<GuaranteePolicyResponse>() {
            @Override
            public void call(GuaranteePolicyResponse response) {
                // The policy is stored before refreshGuarantee runs, because refreshGuarantee
                // reads guaranteePolicy.
                guaranteePolicy = response;
                guaranteeText.setText(HotelPolicyHelper.buildCancelRuleText(getApplicationContext(), response));
                refreshGuarantee();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure only the text changes; guaranteePolicy stays null, so no card is ever
                // required.
                guaranteeText.setText(R.string.hotel_room_guarantee_rules_failed);
            }
        });
    }

    /**
     * Whether a card is needed follows the policy, the room count and the arrival time.
     */
    public void refreshGuarantee() {
        // A card is needed only after a policy has loaded; the helper then decides from the room
        // count and arrival hour.
        boolean need = guaranteePolicy != null
                && HotelPolicyHelper.needsGuarantee(guaranteePolicy, roomCount, arriveHour);
        showGuarantee(need);
        if (need) {
            // The fee amount comes from the helper, using the night price, the room count and the
            // number of nights.
            float fee = HotelPolicyHelper.computeFee(guaranteePolicy, getNightPrice(), roomCount, condition.stayDays);
            guaranteeAmount.setText(getString(R.string.rmb) + formatPrice(fee));
            // The bank list is loaded the first time the card form is shown, and again whenever it
            // is still empty.
            if (banks.size() == 0) {
                loadBanks();
            }
        }
    }

    private void showGuarantee(boolean show) {
        // The only place needGuarantee is written, which keeps the flag in step with the visible
        // card form.
        needGuarantee = show;
        int visibility = show ? View.VISIBLE : View.GONE;
        // The guarantee rule section shows whenever a policy is loaded, even when no card is
        // needed; the card form and its divider follow show.
        guaranteeLayout.setVisibility(guaranteePolicy != null ? View.VISIBLE : View.GONE);
        guaranteeRuleLine.setVisibility(guaranteePolicy != null ? View.VISIBLE : View.GONE);
        guaranteeDescLine.setVisibility(visibility);
        dcLayout.setVisibility(visibility);
    }

    private void loadBanks() {
        loader.getLongCooperativeBanks().subscribe(new Action1<ArrayList<HotelBankModel>>() {
            @Override
            public void call(ArrayList<HotelBankModel> list) {
                // The list is replaced before the adapter is built, so spinner position i is
                // banks.get(i) when buildOrderRequest reads the card type.
                banks = list;
                ArrayList<String> names = new ArrayList<>();
                for (HotelBankModel bank : list) {
                    names.add(bank.categoryName);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(HotelOrderActivity.this,
                        android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerBank.setAdapter(adapter);
            }
        }, new Action1<Throwable>() {
            // Failure is silent; banks stays empty, so the next refreshGuarantee retries the load.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * A card whose validity month ("yyyy-MM") is before the current month has expired.
     */
    public static boolean isCardExpired(String periodDate, DateTime today) {
        // Empty text, or text shorter than "yyyy-MM", counts as expired.
        if (StringUtils.isEmpty(periodDate) || periodDate.length() < 7) {
            return true;
        }
        int year = StringUtils.parseIntSafe(periodDate.substring(0, 4));
        int month = StringUtils.parseIntSafe(periodDate.substring(5, 7));
        // Compares months as year * 12 + month. For a card ending in month 5 of year Y, checked in
        // month 6 of Y, Y*12+5 < Y*12+6, so the card has expired. A card ending in the current
        // month compares equal and is still valid.
        return year * 12 + month < today.getYear() * 12 + today.getMonth();
    }

    /**
     * Checks the card fields in order and stops at the first failure, with the messages of the
     * card form (AddCreditCardFragment): number, CVV, validity (chosen and not expired), holder
     * name, mobile, ID number.
     */
    public boolean checkCard() {
        // The else-if chain stops at the first bad field, so only that field shows an error.
        String cardNumber = mCardNumber.getText().toString().trim();
        if (StringUtils.isEmpty(cardNumber)) {
            mCardNumber.setError(getString(R.string.credit_card_number_error));
            mCardNumber.requestFocus();
        } else if (cardNumber.length() < 15) {
            mCardNumber.setError(getString(R.string.credit_card_number_error1));
            mCardNumber.requestFocus();
        } else if (mCVVText.length() != 3) {
            mCVVText.setError(getString(R.string.bank_cvv2_error));
            mCVVText.requestFocus();
        } else if (StringUtils.isEmpty(mValidityDate.getText().toString().trim())
                || isCardExpired(mValidityDate.getText().toString().trim(), DateUtils.today())) {
            // The validity field is set by a picker, not typed, so its error is shown in a dialog
            // instead of on the field.
            showMessage(getString(R.string.credit_card_validity_error));
        } else if (StringUtils.isEmpty(mCardHolderName.getText().toString().trim())) {
            mCardHolderName.setError(getString(R.string.credit_card_holder_name_error));
            mCardHolderName.requestFocus();
        } else {
            String phone = mCardHolderMobile.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error));
            } else if (!StringUtils.isMobilePhone(phone)) {
                mCardHolderMobile.setError(getString(R.string.credit_card_holder_mobile_error1));
            } else {
                String id = mCardHolderId.getText().toString().trim();
                if (StringUtils.isEmpty(id)) {
                    mCardHolderId.setError(getString(R.string.credit_card_holder_id_error));
                    mCardHolderId.requestFocus();
                } else {
                    try {
                        // An empty result from validate means the ID number passed; any other text
                        // is shown as the error.
                        String val = IdCardHelper.validate(id);
                        if (!"".equals(val)) {
                            mCardHolderId.setError(val);
                            mCardHolderId.requestFocus();
                            return false;
                        }
                    } catch (ParseException e) {
                        // A ParseException is only logged, and the method then returns true.
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void validateCardThenSubmit() {
        // Local checks run first, so the network is used only for a well-formed card.
        if (!checkCard()) {
            return;
        }
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.hotel_validate_card));
        dialog.setCancelable(false);
        // The progress dialog cannot be cancelled, so the user waits for the validation result.
        dialog.show(getFragmentManager(), "");
        loader.validateCreditCard(mCardNumber.getText().toString().trim())
                .subscribe(new Action1<ValidateCreditCardResponse2>() {
                    @Override
                    public void call(ValidateCreditCardResponse2 response) {
                        dialog.dismissAllowingStateLoss();
                        // Only an isValid of "T", in any case, counts as valid; a missing card
                        // model is treated as invalid.
                        if (response.creditCardModel != null && "T".equalsIgnoreCase(response.creditCardModel.isValid)) {
                            submitOrder();
                        } else {
                            mCardNumber.setError(getString(R.string.credit_card_number_error1));
                            mCardNumber.requestFocus();
                            showMessage(getString(R.string.credit_card_number_error1));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismissAllowingStateLoss();
                        // Any failure shows the throwable's own message.
                        showMessage(throwable.getMessage());
                    }
                });
    }

    // ------------------------------------------------------------------------------------
    // submit

    /**
     * Guests, contact and the over-standard reason must be given before submitting.
     */
    public boolean checkOrder() {
        // Guests are read from the shared PassengerState list, the same list the editor fills.
        if (PassengerState.getInstance().passengers.size() == 0) {
            showMessage(getString(R.string.select_hotel_passenger));
            return false;
        }
        if (StringUtils.isEmpty(contactTextName.getText().toString().trim())) {
            contactTextName.setError(getString(R.string.hotel_contact_name_error));
            contactTextName.requestFocus();
            return false;
        }
        // The contact mobile is checked with the same rule and message as the card holder's
        // mobile.
        if (!StringUtils.isMobilePhone(contactTextPhone.getText().toString().trim())) {
            contactTextPhone.setError(getString(R.string.credit_card_holder_mobile_error1));
            contactTextPhone.requestFocus();
            return false;
        }
        // Checked only while the reason section is shown; position 0 is the placeholder.
        if (reasonLayout.getVisibility() == View.VISIBLE && priceSpinner.getSelectedItemPosition() <= 0) {
            showMessage(getString(R.string.hotel_select_reason));
            return false;
        }
        return true;
    }

    public SubmitOrderRequest buildOrderRequest() {
        SubmitOrderRequest request = new SubmitOrderRequest();
        request.hotelId = hotelId;
        // String ids are converted with parseIntSafe before they go into the request.
        request.roomTypeId = StringUtils.parseIntSafe(room.roomTypeId);
        request.hotelName = getIntent().getStringExtra("name");
        request.roomTypeName = room.roomName;
        request.roomNumber = roomCount;
        request.personNumber = PassengerState.getInstance().passengers.size();
        request.cityId = condition.city.cityId;
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.guaranteeType = policy.guaranteeType;
        request.ratePlanId = policy.otaPolicyId;
        request.policyId = StringUtils.parseIntSafe(policy.policyId);
        // Sent as the float's string form, for example "1920.0".
        request.totalAmount = "" + getTotalAmount();
        if (userInfo != null) {
            request.userName = userInfo.userName;
            request.userMobile = userInfo.mobile;
            request.userUid = userInfo.uid;
            request.userEmail = userInfo.userEmail;
        }
        // The arrival time is set on the right day: arriveHour 26 with check-in day D gives day
        // D+1 and "02:00", while 18 gives day D and "18:00".
        int hour = arriveHour > 23 ? arriveHour - 24 : arriveHour;
        DateTime arriveDay = arriveHour > 23 ? condition.checkInDate.plusDays(1) : condition.checkInDate;
        request.arrivalTime = arriveDay.format("YYYY-MM-DD") + " " + (hour < 10 ? "0" + hour : "" + hour) + ":00";
        request.bedType = room.bedType;
        request.breakfast = policy.breakfast;
        request.cancelRule = policy.cancelRule;
        request.specialRequest = buildSpecialRequest();
        request.orderSource = 1;
        request.contactName = contactTextName.getText().toString().trim();
        request.contactPhone = contactTextPhone.getText().toString().trim();
        request.travelReason = mTvTripPurpose.getText().toString();
        request.travelReasonRemark = mEtTripRemark.getText().toString();
        // Uses the spinner offset; checkOrder has already made sure the position is at least 1.
        if (reasonLayout.getVisibility() == View.VISIBLE) {
            request.remark = corpPolicy.hotelReason.get(priceSpinner.getSelectedItemPosition() - 1).reasonCode;
        }
        request.costCenters = new ArrayList<>();
        // One cost center share per guest, in list order, with cost center fields only when the
        // guest has one.
        for (PersonModel person : PassengerState.getInstance().passengers) {
            CostCenterShare share = new CostCenterShare();
            share.uid = person.uId;
            share.pid = person.passengerId;
            share.userName = person.userName;
            share.userMobile = person.mobile;
            share.deptName = person.deptName;
            share.approvalType = person.approvalType;
            if (person.costCenterModel != null) {
                share.costCenterId = person.costCenterModel.CostCenterListId;
                share.costCenter = person.costCenterModel.CostCenterListName;
                share.costCenterType = person.costCenterModel.CostCenterListType;
            }
            request.costCenters.add(share);
        }
        // 1 for advance pay, 0 otherwise.
        request.payType = condition.isAdvancePay ? 1 : 0;
        request.isGuaranteed = needGuarantee;
        if (needGuarantee) {
            CreditCardInfoModel card = new CreditCardInfoModel();
            card.cardNumber = mCardNumber.getText().toString().trim();
            // The card type is the selected bank's categoryId, or null when no banks have loaded.
            card.cardType = banks.size() > 0 ? "" + banks.get(mSpinnerBank.getSelectedItemPosition()).categoryId : null;
            card.valiCode = mCVVText.getText().toString().trim();
            card.periodDate = mValidityDate.getText().toString().trim();
            // The holder's certificate type is always the IDCard string, matching the ID number
            // check in checkCard.
            card.certificatesType = getString(R.string.IDCard);
            card.certificatesNumber = mCardHolderId.getText().toString().trim();
            card.masterName = mCardHolderName.getText().toString().trim();
            card.masterMobileNumber = mCardHolderMobile.getText().toString().trim();
            request.creditCardInfo = card;
        }
        return request;
    }

    private String buildSpecialRequest() {
        // Joins the two slots with a comma and skips empty ones: {"A","B"} gives "A,B", {"","B"}
        // gives "B", and {"A",""} gives "A"; a null first slot counts as empty.
        String text = roomRequire[0] == null ? "" : roomRequire[0];
        if (!StringUtils.isEmpty(roomRequire[1])) {
            text = StringUtils.isEmpty(text) ? roomRequire[1] : text + "," + roomRequire[1];
        }
        return text;
    }

    private void submitOrder() {
        // The request is built before the dialog opens, so its totalAmount can be passed to the
        // results screen.
        final SubmitOrderRequest request = buildOrderRequest();
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.hotel_submitting_order));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        loader.submitHotelOrder(request).subscribe(new Action1<PayInfoResponse>() {
            @Override
            public void call(PayInfoResponse response) {
                dialog.dismissAllowingStateLoss();
                // The shared guest selection is cleared only on success, so a failed submit keeps
                // the guests for a retry.
                PassengerState.getInstance().clearSelection();
                Intent intent = new Intent(HotelOrderActivity.this, OrderResultActivity.class);
                intent.putExtra("type", OrderResultActivity.ORDER_TYPE_HOTEL);
                intent.putExtra("orderId", response.serialId);
                intent.putExtra("amount", request.totalAmount);
                intent.putExtra("paySerialId", response.paySerialId);
                intent.putExtra("payString", response.payString);
                intent.putExtra("isPrePay", condition.isAdvancePay);
                intent.putExtra("isNeedGuarantee", needGuarantee);
                // Approval is flagged when the logged-in user's approvalType is non-zero.
                intent.putExtra("isApproval", userInfo != null && userInfo.approvalType != 0);
                startActivity(intent);
                // Finishing stops back navigation from returning to an order that has already been
                // submitted.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                // Only RequestErrorThrowable messages are shown to the user; other errors, or an
                // empty message, fall back to the generic failure text.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                showMessage(StringUtils.isEmpty(msg) ? getString(R.string.hotel_submit_failed) : msg);
            }
        });
    }

    private void showMessage(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }
}
