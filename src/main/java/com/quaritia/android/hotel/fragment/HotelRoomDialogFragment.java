/*
 * Builds a dialog for one hotel room and one of its price policies, showing the name, a price
 * button, bed and breakfast details, a room description, guarantee text and the cancellation rule.
 * The host must call setRoom, setConditionAndPolicy and the other setters before the dialog is
 * created, because onCreateDialog goes straight to buildDialog, which dereferences room,
 * pricePolicy and condition. When a guarantee applies, loadGuaranteeRules requests the guarantee
 * policy asynchronously and writes either the rules or a failure text into guaranteeRuleView. That
 * view is kept as a field so the callbacks can reach it after buildDialog returns. Taps on a
 * bookable price button are passed to the OnRoomClickListener.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetGuaranteePolicyRequest2;
import com.quaritia.android.business.hotel.GuaranteePolicy;
import com.quaritia.android.business.hotel.HotelRoomModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.helper.HotelPolicyHelper;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.PaperButton;

import rx.functions.Action1;

public class HotelRoomDialogFragment extends DialogFragment {
  String checkInDate, checkOutDate;
  int roomCount;
  public static final String TAG = "HotelRoomDialogFragment";
  HotelConditionModel condition;
  TextView guaranteeRuleView;
  OnRoomClickListener roomClickListener;
  HotelsRoomPricePolicie pricePolicy;
  HotelRoomModel room;
  /**
   * Starts true. The multi-policy branch of buildDialog overwrites it, and the single-policy
   * branch never reads it.
   */
  boolean guaranteeRequired = true;
  boolean destroyed = false;// set in onDestroy so a late failure callback leaves the view alone

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return buildDialog(savedInstanceState);
  }

  public void setCheckInDate(String checkInDate) {
    this.checkInDate = checkInDate;
  }

  public void setRoomCount(int roomCount) {
    this.roomCount = roomCount;
  }

  public void setCheckOutDate(String checkOutDate) {
    this.checkOutDate = checkOutDate;
  }

  public void setRoomClickListener(OnRoomClickListener roomClickListener) {
    this.roomClickListener = roomClickListener;
  }

  @NonNull
  public MaterialDialog buildDialog(Bundle savedInstanceState) {
    LayoutInflater layoutInflater  = getActivity().getLayoutInflater();
    View           dialogLayout = layoutInflater.inflate(R.layout.hotel_room_dialog_item, null);
    TextView       roomNameView = (TextView) dialogLayout.findViewById(R.id.room_name);
    TextView       bedTypeView = (TextView) dialogLayout.findViewById(R.id.bed_type);
    TextView       roomDesc = (TextView) dialogLayout.findViewById(R.id.room_desc);
    LinearLayout   guaranteeLayout = (LinearLayout) dialogLayout.findViewById(R.id.guarantee_layout);
    TextView       cancelRule = (TextView) dialogLayout.findViewById(R.id.cancel_rule);
    TextView       guaranteeText = (TextView) dialogLayout.findViewById(R.id.guarantee);
    final PaperButton payButton = (PaperButton) dialogLayout.findViewById(R.id.pay_btn);
    guaranteeRuleView = (TextView) dialogLayout.findViewById(R.id.guarantee_rule);

    String roomName = room.roomName;
    String policyName = pricePolicy.policyName;

    // Three cases for the title. With an empty policy name, or with several policies, only the
    // room name is shown. With exactly one policy the policy name is appended in smaller gray
    // text; for roomName "Deluxe" and policyName "Flex", both spans cover offsets 7 to 11, which
    // is just "Flex".
    if (StringHelper.isEmpty(policyName)) {
      roomNameView.setText(roomName);
    } else if (room.pricePolicies.size() == 1) {
      SpannableString styledText = new SpannableString(roomName+" "+ policyName);
      styledText.setSpan(new ForegroundColorSpan(getResources()
          .getColor(R.color.black_9)), roomName.length() + 1,
          styledText.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      styledText.setSpan(new AbsoluteSizeSpan(12, true),
          roomName.length() + 1, styledText.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      roomNameView.setText(styledText);
    }else {
      roomNameView.setText(roomName);
    }

    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener fires only when isCanBook is 0 and a listener is set, so a tap with no
        // listener does nothing.
        if (pricePolicy.isCanBook == 0 && roomClickListener != null) {
          roomClickListener.onRoomClick(room, pricePolicy, payButton);
        }
      }
    });
    // Stays longer than one night show avgPrice; otherwise the first priceInfos entry is shown, so
    // that list must not be empty. When hasFraction is false the price is cast to int, so it
    // prints without decimals.
    if (condition.stayDays > 1) {
      payButton.setText(StringHelper.hasFraction(pricePolicy.avgPrice)
                            ? "￥" + String.valueOf(StringHelper.truncateToTwoDecimals(pricePolicy.avgPrice))
                            : "￥" + String.valueOf((int) pricePolicy.avgPrice));
    } else {
      payButton.setText(
          StringHelper.hasFraction(pricePolicy.priceInfos.get(0).price) ? "￥" + String.valueOf(
              StringHelper.truncateToTwoDecimals(pricePolicy.priceInfos.get(0).price))
              : "￥" + String.valueOf((int) pricePolicy.priceInfos.get(0).price));
    }

    // Unless the policy is both bookable (isCanBook 0) and selected, the button is grayed and
    // disabled, and its label is chosen by index: 2 or 4 get one fixed label and every other index
    // gets the other.
    if (!(pricePolicy.isCanBook == 0 && pricePolicy.isSelected)) {
      payButton.setColor(getResources().getColor(R.color.gray_9));
      payButton.setText("订完");
      payButton.setEnabled(false);
      if (pricePolicy.index == 2 || pricePolicy.index == 4) {
        payButton.setText("不可定");
      } else {
        payButton.setText("订完");
      }
    }

    // The default is written into the shared policy object itself, so it stays in place after the
    // dialog closes.
    if (pricePolicy.breakfast == null) {
      pricePolicy.breakfast = "无";
    }
    // With no bed type, only the breakfast label and value are shown.
    if ((room.bedType == null) || "".equals(room.bedType)) {
      bedTypeView.setText(getString(R.string.hotel_breakfast) + pricePolicy.breakfast);
    } else {
      bedTypeView.setText(
          getString(R.string.hotel_room_bedtype) + room.bedType + " " + pricePolicy.breakfast);
    }

    roomDesc.setText(buildRoomDescription(room));

    // Several policies, or none, take this branch. Guarantee rules are shown when any policy has
    // guaranteeType 1, and the loop stops at the first one. With an empty list the loop never runs
    // and guaranteeRequired keeps its earlier value, which is initially true. The price button is
    // hidden in this branch.
    if (room.pricePolicies.size() != 1) {
      for (int i = 0; i < room.pricePolicies.size(); i++) {
        if (room.pricePolicies.get(i).guaranteeType == 1) {
          guaranteeRequired = true;
          break;
        } else {
          guaranteeRequired = false;
        }
      }

      if (guaranteeRequired) {
        guaranteeLayout.setVisibility(View.VISIBLE);
        guaranteeRuleView.setVisibility(View.VISIBLE);
        guaranteeText.setText(getString(R.string.guarantee));
        loadGuaranteeRules();
      } else {
        guaranteeLayout.setVisibility(View.GONE);
        guaranteeRuleView.setVisibility(View.GONE);
      }
      payButton.setVisibility(View.GONE);
    } else {
      // With exactly one policy, the guarantee line is built from up to four pieces, and each
      // piece stays empty when its condition does not hold.
      String advanceDaysString = "";
      String guaranteeDesc = "";
      String conDaysString = "";
      String conDaysString2 = "";

      if (pricePolicy.advDays != 0) {
        advanceDaysString = String.format(getString(R.string.hotel_policy_dys), pricePolicy.advDays);
      }

      // Rules are fetched only for guaranteeType 1 when the search is not an advance-pay one; in
      // every other case both guarantee views are hidden.
      if (!condition.isAdvancePay && pricePolicy.guaranteeType == 1) {
        guaranteeDesc = getString(R.string.guarantee) + " ";
        loadGuaranteeRules();
      } else {
        guaranteeLayout.setVisibility(View.GONE);
        guaranteeRuleView.setVisibility(View.GONE);
      }

      // This runs after the guaranteeType 1 check, so for type 2 the prepay label is what ends up
      // in guaranteeDesc.
      if (pricePolicy.guaranteeType == 2) {
        guaranteeDesc = getString(R.string.prepay);
      }

      if (pricePolicy.continuousType != 0) {
        int totalDays = pricePolicy.continuousDays;
        conDaysString += " " + String.format(getString(R.string.hotel_continuous_days), totalDays);
      }

      // Only positive free-night counts are appended; negative values pass the outer check but
      // fail the inner one.
      if (pricePolicy.continuousFreeDays != 0) {
        int sendDays = pricePolicy.continuousFreeDays;
        if (sendDays > 0) {
          conDaysString2 += "," + getString(R.string.hotel_send) + sendDays + getString(R.string.night);
        }
      }

      guaranteeText.setText(guaranteeDesc + advanceDaysString + conDaysString + conDaysString2);
    }

    cancelRule.setText(pricePolicy.cancelRule);


    // The inflated layout becomes the dialog's custom view.
    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    builder.B(R.color.blue);
    builder.x(R.color.blue);
    builder.a(dialogLayout, false);

    return builder.h();
  }

  public void setRoom(HotelRoomModel room) {
    this.room = room;
  }

  public void setConditionAndPolicy(HotelConditionModel condition, HotelsRoomPricePolicie pricePolicy) {
    this.condition = condition;
    this.pricePolicy = pricePolicy;
  }

  public interface OnRoomClickListener {
    void onRoomClick(HotelRoomModel room, HotelsRoomPricePolicie pricePolicie, PaperButton payButton);
  }

  /**
   * Joins bed width, extra-bed text and smoking text, then a line break, then area and floor.
   * Empty fields are skipped, but the separating spaces are still appended. A null room gives "".
   */
  private String buildRoomDescription(HotelRoomModel room) {
    if (room == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    if (!StringHelper.isEmpty(room.bedWidth)) {
      sb.append(String.format(getString(R.string.hotel_room_bed_width) + getResources().getString(
          R.string.hotel_bed_width), room.bedWidth));
      sb.append(" ");
    }
    if (!StringHelper.isEmpty(room.addBedDesc)) {
      sb.append(getString(R.string.hotel_room_add_bed)).append(room.addBedDesc);
    }
    sb.append(" ");
    sb.append(HotelPolicyHelper.getSmokingTypeText(getActivity().getApplicationContext(), room.noSmoking));
    sb.append(" \n");
    if (!StringHelper.isEmpty(room.area)) {
      sb.append(String.format(getResources().getString(R.string.hotel_room_size), room.area));
    }
    sb.append(" ");
    if (!StringHelper.isEmpty(room.floor)) {
      sb.append(getString(R.string.hotel_building_floor)).append(room.floor);
    }
    return sb.toString();
  }

  /**
   * Sends one guarantee-policy request built from the condition's dates and the policy's room type
   * and OTA policy ids; hotelId is filled from roomCount.
   */
  private void loadGuaranteeRules() {
    GetGuaranteePolicyRequest2 request = new GetGuaranteePolicyRequest2();
    request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
    request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
    request.hotelId = roomCount;
    request.roomTypeId = pricePolicy.roomTypeId;
    request.pricePolicyId = pricePolicy.otaPolicyId;
    HotelApi.fetchRoomList(request).b(new Action1() {
      @Override
      public void call(Object o) {
        showGuaranteeRules((GuaranteePolicy) o);
      }

      public void showGuaranteeRules(GuaranteePolicy guaranteePolicy) {
        // isAdded guards getString and getActivity, which need the fragment to still be attached
        // when the response arrives.
        if (isAdded()) {
          guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules) + HotelPolicyHelper
              .getCancelChangeRule(getActivity(), guaranteePolicy));
        }
      }
    }, new Action1() {
      @Override
      public void call(Object o) {
        showError((Throwable) o);
      }

      public void showError(Throwable throwable) {
        // The failure path checks the destroyed flag rather than isAdded.
        if (!destroyed) {
          guaranteeRuleView.setText(getString(R.string.hotel_room_guarantee_rules_failed));
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MiutripApplication.getRefWatcher(getActivity()).a(this);
    destroyed = true;
  }
}
