/*
 * Builds a Material dialog for one room and one of its price policies, showing the room name, the
 * bed and breakfast line, size and floor, the guarantee terms, the cancel rule and a price button.
 * onCreateDialog reads room, condition and policy directly, so setRoom and setConditionAndPolicy
 * must be called before the dialog is created. setHotelId must also be called first when guarantee
 * terms may load. When a guarantee applies, an asynchronous request fills guaranteeRuleView after
 * the dialog is already built. Tapping the price button hands room, policy and button to the
 * BookClickListener.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;
import com.veltatro.android.business.hotel.GetGuaranteePolicyRequest2;
import com.veltatro.android.business.hotel.GuaranteePolicyResponse;
import com.veltatro.android.business.hotel.HotelRoomModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.helper.HotelPolicyHelper;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;

import rx.functions.Action1;

public class HotelRoomDialogFragment extends DialogFragment {
    public static final String TAG = "HotelRoomDialogFragment";
    BookClickListener bookListener;
    HotelRoomModel room;
    HotelConditionModel condition;
    HotelsRoomPricePolicie policy;
    String cityName;
    String hotelName;
    int hotelId;
    /**
     * Recomputed in buildDialog only when the room has several price policies. The single-policy
     * path never reads it, and with an empty policy list it keeps its starting value of true.
     */
    boolean guaranteeVisible = true;
    /**
     * Held as a field rather than a local so the guarantee-request callbacks can write the rule
     * text after buildDialog has returned.
     */
    TextView guaranteeRuleView;

    // detect whether the fragment is destroyed.
    boolean destroyed = false;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is rebuilt from the current fields each time, and savedInstanceState is
        // passed through but not read by buildDialog.
        return buildDialog(savedInstanceState);
    }

    public void setHotelName(String name) {
        this.hotelName = name;
    }

    public void setHotelId(int id) {
        this.hotelId = id;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setBookListener(BookClickListener bookListener) {
        this.bookListener = bookListener;
    }

    @NonNull
    public MaterialDialog buildDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view is handed to MaterialDialog as its custom view.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.hotel_room_dialog_item, null);
        TextView roomNameView = (TextView)contentView.findViewById(R.id.room_name);//房间名
        TextView bedTypeView = (TextView)contentView.findViewById(R.id.bed_type);//床和早
        TextView roomDescView = (TextView)contentView.findViewById(R.id.room_desc);//面积+楼层
        LinearLayout guaranteeLayout = (LinearLayout)contentView.findViewById(R.id.guarantee_layout);//担保线
        TextView cancelRuleView = (TextView)contentView.findViewById(R.id.cancel_rule);//取消规则
        TextView guaranteeView = (TextView)contentView.findViewById(R.id.guarantee);//担保
        final PaperButton payButton = (PaperButton)contentView.findViewById(R.id.pay_btn);//价格按钮
        guaranteeRuleView = (TextView)contentView.findViewById(R.id.guarantee_rule);

        String roomName = room.roomName;
        String policyName = policy.policyName;
        if (StringUtils.isEmpty(policyName)) {
            roomNameView.setText(roomName);//房间名字
        } else {
            // The policy name is appended only when the room has exactly one price policy. For
            // "Deluxe" plus "Flex", the spans run from 7 to 11, which covers just "Flex" (after
            // the space) and draws it gray at 12dp.
            if (room.pricePolicies.size()==1) {
                SpannableString spannableString = new SpannableString(roomName + " " + policyName);//房间名字和价格方案
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), roomName.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), roomName.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                roomNameView.setText(spannableString);
            }else{
                roomNameView.setText(roomName);
            }
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking is forwarded only when isCanBook is 0, and a null listener is silently
                // skipped.
                if (policy.isCanBook == 0) {
                    if (bookListener != null) bookListener.onBookClick(room, policy, payButton);
                }
            }
        });

        // Stays longer than one night show the average price; otherwise the first nightly sale
        // price is shown, so priceInfos must not be empty. When hasFraction is false the value is
        // cast to int, so 300.0 is shown as "￥300".
        if (condition.stayDays > 1) {
            String avgPrice = StringUtils.hasFraction(policy.avgPrice)? "￥" + String.valueOf(StringUtils.keepTwoDecimals(policy.avgPrice)):"￥" + String.valueOf((int)policy.avgPrice);
            payButton.setText(avgPrice);
        } else {
            String price = StringUtils.hasFraction(policy.priceInfos.get(0).salePrice)? "￥" + String.valueOf(StringUtils.keepTwoDecimals(policy.priceInfos.get(0).salePrice)):"￥" + String.valueOf((int)policy.priceInfos.get(0).salePrice);
            payButton.setText(price);
        }
        // This block overrides the price text set above. The label becomes "不可定" when
        // value (the checked room state) is 2 or 4, and "订完" otherwise.
        if (policy.isCanBook != 0 || !policy.enabled) {
            payButton.setColor(getResources().getColor(R.color.gray_9));
            payButton.setText("订完");
            payButton.setEnabled(false);
            if(policy.value==2||policy.value==4){
                payButton.setText("不可定");
            }else{
                payButton.setText("订完");
            }
        }
        // A null breakfast is replaced on the policy object itself, so the caller's policy also
        // sees "无" afterwards.
        if (policy.breakfast == null) {
            policy.breakfast = "无";
        }
        // The bed-type prefix is used only when bedType is non-null and non-empty; otherwise the
        // line starts with the breakfast label.
        if(null!=room.bedType&&!"".equals(room.bedType)){
            bedTypeView.setText(getString(R.string.hotel_room_bedtype) + room.bedType + " " + policy.breakfast);
        }else{
            bedTypeView.setText(getString(R.string.hotel_breakfast) + policy.breakfast);
        }
        roomDescView.setText(buildRoomDescription(room));
        // With zero or several policies, the guarantee section is shown if any policy has
        // guaranteeType 1. The loop stops at the first match, and the price button is hidden.
        if( room.pricePolicies.size()!=1){
            for(int i=0;i<room.pricePolicies.size();i++){
                if(room.pricePolicies.get(i).guaranteeType!=1){
                    guaranteeVisible = false;
                }else{
                    guaranteeVisible = true;
                    break;
                }
            }
            if(guaranteeVisible){
                guaranteeLayout.setVisibility(View.VISIBLE);
                guaranteeRuleView.setVisibility(View.VISIBLE);
                guaranteeView.setText(getString(R.string.guarantee));
                // The request is built from the fragment's single policy field, not from the
                // policy that matched in the loop.
                loadGuaranteePolicy();
            }else{
                guaranteeLayout.setVisibility(View.GONE);
                guaranteeRuleView.setVisibility(View.GONE);
            }
            payButton.setVisibility(View.GONE);
        }else{
            // The parts are joined in this order: guarantee or prepay text, advance days,
            // continuous-stay days, then free nights. Each part stays empty when its condition
            // fails.
            String daysString = "", guaranteeString = "",continuousDaysString = "",continuousFreeDaysString = "";
            if (policy.advDays != 0) {
                daysString = String.format(getString(R.string.hotel_policy_dys), policy.advDays);
            }
            // Guarantee terms are fetched only for pay-at-hotel searches on a guaranteeType 1
            // policy; otherwise the guarantee lines are hidden.
            if (!condition.isAdvancePay && policy.guaranteeType == 1) {
                guaranteeString = getString(R.string.guarantee) + " ";
                loadGuaranteePolicy();
            }else{
                guaranteeLayout.setVisibility(View.GONE);
                guaranteeRuleView.setVisibility(View.GONE);
            }
            // guaranteeType 2 replaces guaranteeString with the prepay text. It cannot also be 1,
            // so it never overwrites the guarantee label.
            if (policy.guaranteeType == 2) {
                guaranteeString = getString(R.string.prepay);
            }
            if (policy.continuousType != 0) {
                continuousDaysString =" "+String.format(getString(R.string.hotel_continuous_days), policy.continuousDays);
            }
            // Only a positive count adds text; for example, 2 yields "," + send label + "2" +
            // night label.
            if (policy.continuousFreeDays != 0&&policy.continuousFreeDays>0) {
                continuousFreeDaysString ="," +getString(R.string.hotel_send)+policy.continuousFreeDays+getString(R.string.night);
            }
            guaranteeView.setText(guaranteeString+daysString+continuousDaysString+continuousFreeDaysString);
        }
        cancelRuleView.setText(policy.cancelRule);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // The false argument tells MaterialDialogs not to wrap the content in a scroll view.
        builder.customView(contentView, false);
        return builder.build();
    }

    public void setRoom(HotelRoomModel room) {
        this.room = room;
    }

    public void setConditionAndPolicy(HotelConditionModel conditionModel, HotelsRoomPricePolicie hotelsRoomPricePolicie) {
        this.condition = conditionModel;
        this.policy = hotelsRoomPricePolicie;
    }

    /**
     * Builds two lines: first the bed width, add-bed note and smoking text, then after the newline
     * the area and floor. Empty fields are skipped, but the spaces between parts stay.
     */
    private String buildRoomDescription(HotelRoomModel room) {
        if (room == null) return "";
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(room.bedWidth)) {
            sb.append(String.format(getString(R.string.hotel_room_bed_width) + getResources().getString(R.string.hotel_bed_width), room.bedWidth)).append(" ");
        }
        if (!StringUtils.isEmpty(room.addBedDesc)) {
            sb.append(getString(R.string.hotel_room_add_bed)).append(room.addBedDesc);
        }
        sb.append(" ").append(HotelPolicyHelper.getSmokingTypeText(getActivity().getApplicationContext(), room.noSmoking)).append(" \n");

        if (!StringUtils.isEmpty(room.area)) {
            sb.append(String.format(getResources().getString(R.string.hotel_room_size), room.area));
        }
        sb.append(" ");
        if (!StringUtils.isEmpty(room.floor)) {
            sb.append(getString(R.string.hotel_building_floor)).append(room.floor);
        }
        return sb.toString();
    }

    private void loadGuaranteePolicy() {
        GetGuaranteePolicyRequest2 request = new GetGuaranteePolicyRequest2();
        // The request identifies the stay dates, hotel, room type and policy, with the policy
        // given by otaPolicyId.
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.hotelId = hotelId;
        request.roomTypeId = policy.roomTypeId;
        request.pricePolicyId = policy.otaPolicyId;
        HotelRequests.fetchGuaranteePolicy(request).subscribe(new Action1<GuaranteePolicyResponse>() {
            @Override
            public void call(GuaranteePolicyResponse guaranteePolicyResponse) {
                // A result arriving after the fragment is detached is dropped, because getString
                // and getActivity need an attached fragment.
                if (!HotelRoomDialogFragment.this.isAdded()) {
                    return;
                }
                guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules) + HotelPolicyHelper.buildCancelRuleText(getActivity(), guaranteePolicyResponse));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error path checks the destroyed flag set in onDestroy, not isAdded.
                if (destroyed) {
                    return;
                }
                guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules_failed));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is registered with the application's RefWatcher for leak watching, then
        // marked destroyed so later guarantee-request errors are ignored.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
        destroyed = true;
    }

    /**
     * The button is passed along so the listener can change its state when booking starts.
     */
    public interface BookClickListener {
        void onBookClick(HotelRoomModel hotelRoomModel, HotelsRoomPricePolicie hotelsRoomPricePolicie, final PaperButton payButton);
    }
}
