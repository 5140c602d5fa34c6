/*
 * Reads bit-flag train booking rules, turns them into display text, and sorts a train list
 * adapter. buildPolicyText, reached through the getPolicyText overloads, first chooses between no
 * policy, no booking and a detailed rule text. The detailed text lists allowed seat names from
 * train_gd_seates, checked with isSeatAllowed against gSeat and then dSeat. It then lists
 * ordinary-train seats from train_pt_seates, checked with isSeatTypeMatched against commonSeat.
 * getPolicyHint repeats the same first decision to return a short hint.
 */
package com.veltatro.android.helper;

import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.enumtype.TrainSortEnum;
import com.veltatro.android.train.adapter.TrainListAdapter;
import com.veltatro.android.train.model.TrainCountComparator;
import com.veltatro.android.train.model.TrainDepartureComparator;
import com.veltatro.android.train.model.TrainNameComparator;

import java.util.ArrayList;

public class TrainPolicyHelper {

    /**
     * 允许预订火车的标志位
     */
    public static final int BOOKABLE_FLAG = 0x10;

    /**
     * 判断当前是否允许预定
     */
    public static boolean isBookable(int orderRange) {
        // Example: 0x13 has bit 0x10 set and gives true, while 0x03 gives false. buildPolicyText
        // and getPolicyHint also treat an orderRange of 0 as bookable, which this method does not.
        return (orderRange & BOOKABLE_FLAG) > 0 ? true : false;
    }

    /**
     * 对车次列表进行排序
     */
    public static void sortTrainList(TrainListAdapter adapter, TrainSortEnum sortType) {
        // A null adapter is ignored. sortType must not be null, because switching on a null enum
        // throws NullPointerException.
        if (adapter == null) {
            return;
        }

        // The list from getModels is reordered by swapping entries and then handed back through
        // setModels.
        ArrayList<TrainListModel> originList = adapter.getModels();

        switch (sortType) {
            case sortByDepartTime:
                TrainDepartureComparator departureComparator = new TrainDepartureComparator();
                // Exchange sort: for each i, every later j whose element compares smaller than the
                // current one at i is swapped in, so position i ends with the smallest remaining
                // element. It makes O(n²) comparisons and is not stable. Example with 3,1,2: at
                // i=0 the swap with j=1 gives 1,3,2, and at i=1 the swap with j=2 gives 1,2,3.
                for (int i = 0; i < originList.size(); i++) {
                    for (int j = i; j < originList.size(); j++) {
                        TrainListModel obj_i = originList.get(i);
                        TrainListModel obj_j = originList.get(j);
                        
                        if (departureComparator.compareByDeparture(obj_i, obj_j) > 0) {
                            originList.set(i, obj_j);
                            originList.set(j, obj_i);
                        }
                    }
                }

                adapter.setModels(originList);
                // Every row is marked changed, because any position may have moved.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                break;

            case sortByDuration:
                // Same exchange sort, ordered by compareByRunTime; the next case orders by
                // compareByArriveTime.
                TrainCountComparator durationComparator = new TrainCountComparator();
                for (int i = 0; i < originList.size(); i++) {
                    for (int j = i; j < originList.size(); j++) {
                        TrainListModel obj_i = originList.get(i);
                        TrainListModel obj_j = originList.get(j);
                        if (durationComparator.compareByRunTime(obj_i, obj_j) > 0) {
                            originList.set(i, obj_j);
                            originList.set(j, obj_i);
                        }
                    }
                }

                adapter.setModels(originList);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                break;

            case sortByArriveTime:
                TrainNameComparator arrivalComparator = new TrainNameComparator();
                for (int i = 0; i < originList.size(); i++) {
                    for (int j = i; j < originList.size(); j++) {
                        TrainListModel obj_i = originList.get(i);
                        TrainListModel obj_j = originList.get(j);
                        if (arrivalComparator.compareByArriveTime(obj_i, obj_j) > 0) {
                            originList.set(i, obj_j);
                            originList.set(j, obj_i);
                        }
                    }
                }

                adapter.setModels(originList);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                break;
        }
    }

    /**
     * Returns an empty string for a null context. policyID 0 gives no_policy. Otherwise, an
     * orderRange of 0 or one with bit 0x10 leads to the detailed text, and any other orderRange
     * gives can_not_booking_train.
     */
    private static String buildPolicyText(Context context, int orderRange, String isTrainNeedRC,
                                          String policyName, int gSeat, int dSeat, int commonSeat,
                                          int policyID, String isTrainBooking) {
        String policyText = "";

        if (context == null) {
            return policyText;
        }

        if (policyID == 0) {
            policyText = context.getString(R.string.no_policy);

        } else if (orderRange == 0 || (orderRange & BOOKABLE_FLAG) > 0) {

            // Any isTrainNeedRC other than the empty string, including null since "".equals(null)
            // is false, yields no_policy instead of the detail.
            if(!"".equals(isTrainNeedRC)){
                policyText = context.getString(R.string.no_policy);
            }else{
                StringBuilder builder = new StringBuilder();

                builder.append(context.getString(R.string.highway_order));

                // The same seat-name array is scanned for both the gSeat and the dSeat groups;
                // only the bit values differ.
                String[] seatNames = context.getResources().getStringArray(R.array.train_gd_seates);
                String gd_seat_names = "";
                int gd_seates = 0;
                // An allowed name gets ";" when it is the array's last entry and "," otherwise.
                // Example with three names where gSeat allows the first and third: "first,third;"
                // is built. With gSeat 0 nothing is allowed and an empty string is appended.
                for (int i = 0; i < seatNames.length; i++) {
                    if (isSeatAllowed(context, seatNames[i], gSeat)) {
                        if (i == seatNames.length - 1) {
                            gd_seat_names += (seatNames[i] + ";");
                        } else {
                            gd_seat_names += (seatNames[i] + ",");
                        }

                        gd_seates++;
                    }
                }

                // When every entry in the array is allowed, the all_order text replaces the list
                // of names.
                if (gd_seates == seatNames.length) {
                    builder.append(context.getString(R.string.all_order));
                } else {
                    builder.append(gd_seat_names);
                }

                builder.append(context.getString(R.string.mu_train_order));

                String d_seat_names = "";
                int d_seates = 0;
                for (int i = 0; i < seatNames.length; i++) {
                    if (isSeatAllowed(context, seatNames[i], dSeat)) {
                        if (i == seatNames.length - 1) {
                            d_seat_names += (seatNames[i] + ";");
                        } else {
                            d_seat_names += (seatNames[i] + ",");
                        }

                        d_seates++;
                    }
                }

                if (d_seates == seatNames.length) {
                    builder.append(context.getString(R.string.all_order));
                } else {
                    builder.append(d_seat_names);
                }

                builder.append(context.getString(R.string.other_can_order));

                //普通车次舱位状态0:不允许,1:允许
                String[] pt_seat_names = context.getResources().getStringArray(R.array.train_pt_seates);
                int pt_seates = 0;
                String pt_orders = "";
                // Ordinary seats are checked with isSeatTypeMatched against commonSeat, using the
                // same separator and all_order rules.
                for (int i = 0; i < pt_seat_names.length; i++) {
                    if (isSeatTypeMatched(context, pt_seat_names[i], commonSeat)) {
                        if (i == pt_seat_names.length - 1) {
                            pt_orders += (pt_seat_names[i] + ";");
                        } else {
                            pt_orders += (pt_seat_names[i] + ",");
                        }

                        pt_seates++;
                    }
                }

                if (pt_seates == pt_seat_names.length) {
                    builder.append(context.getString(R.string.all_order));
                } else {
                    builder.append(pt_orders);
                }

                // A null or empty isTrainBooking adds nothing; any other value appends a fixed
                // notice.
                if(isTrainBooking!=null){
                    if("".equals(isTrainBooking)){
                        builder.append("");
                    }else{
                        builder.append("不允许违规预订");
                    }
                }

                policyText = builder.toString();
            }
        } else {
            policyText = context.getString(R.string.can_not_booking_train);
        }

        return policyText;
    }

    /**
     * 获取差旅火车票政策
     */
    public static String getPolicyText(Context context, CorpPolicyResponse model) {
        if (model == null) {
            return "";
        }

        // Passes -1 as policyID, so for this response type the policyID-0 branch is never taken
        // and only orderRange and isTrainNeedRC decide.
        return buildPolicyText(context, model.orderRange, model.isTrainNeedRC, model.policyName, model.gSeat, model.dSeat, model.commonSeat, -1, model.isTrainBooking);
    }

    /**
     * 获取员工差旅政策
     */
    public static String getPolicyText(Context context, PersonModel model) {
        if (model == null) {
            return "";
        }

        // PersonModel supplies its own policyId and its isNeedRC_Trn flag in place of
        // isTrainNeedRC.
        return buildPolicyText(context, model.orderRange, model.isNeedRC_Trn, model.policyName, model.gSeat, model.dSeat, model.commonSeat, model.policyId, model.isTrainBooking);
    }

    /**
     * 获取员工默认火车票政策
     */
    public static String getPolicyText(Context context, UserInfoResponse model) {
        if (model == null) {
            return "";
        }

        return buildPolicyText(context, model.orderRange, model.isTrainNeedRC, model.policyName, model.gSeat, model.dSeat, model.commonSeat, model.policyID, model.isTrainBooking);
    }

    /**
     * 获取政策提示
     */
    public static String getPolicyHint(Context context, PersonModel model) {
        if (model == null) {
            return "";
        }

        // Mirrors the first decision in buildPolicyText, but uses no_tra_policy and returns an
        // empty hint when the detailed rules would apply. context must not be null here, unlike in
        // buildPolicyText.
        if (model.policyId == 0) {
            return context.getString(R.string.no_tra_policy);

        } else if (model.orderRange == 0 || (model.orderRange & BOOKABLE_FLAG) > 0) {

            if (!"".equals(model.isNeedRC_Trn)) {
                return context.getString(R.string.no_tra_policy);
            } else {
                return "";
            }

        } else {
            return context.getString(R.string.can_not_booking_train);
        }
    }

    /**
     * 指定座位类型是否允许
     *
     * @param gdSeat   座位状态位,对应位1:允许,0:不允许
     */
    public static boolean isSeatAllowed(Context context, String seatType, int gdSeat) {
        // Zero allows nothing. The name is tested with contains against each seat string resource
        // in turn, and the first match picks the bit: business_sit 0x01, the_principal_seat 0x02,
        // A_seat 0x04, B_seat 0x08, soft_sleeping_berth 0x10. A name matching none is allowed.
        // Example: gdSeat 0x05 allows names containing the business_sit or A_seat strings.
        if (gdSeat == 0) {
            return false;
        }

        if (seatType.contains(context.getString(R.string.business_sit))) {
            return (gdSeat & 0x01) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.the_principal_seat))) {
            return (gdSeat & 0x02) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.A_seat))) {
            return (gdSeat & 0x04) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.B_seat))) {
            return (gdSeat & 0x08) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.soft_sleeping_berth))) {
            return (gdSeat & 0x10) > 0 ? true : false;
        } else {
            return true;
        }
    }

    /**
     * 指定座位类型是否允许
     *
     * @param ptSeat   座位状态位,对应位1:允许,0:不允许
     */
    public static boolean isSeatTypeMatched(Context context, String seatType, int ptSeat) {
        // Zero allows nothing. The first matching branch decides the bit: hard_sleeping_berth
        // 0x02, soft_seat 0x04, hard_seat 0x08, no_seat 0x10, senior_soft_seat 0x20. Unlike
        // isSeatAllowed, a name matching none is refused. Example: ptSeat 0x0C allows names that
        // reach the soft_seat or hard_seat branch.
        if (ptSeat == 0) {
            return false;
        }

        if (seatType.contains(context.getString(R.string.soft_sleeping_berth))&&!seatType.contains("")) {
            return (ptSeat & 0x01) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.hard_sleeping_berth))) {
            return (ptSeat & 0x02) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.soft_seat))) {
            return (ptSeat & 0x04) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.hard_seat))) {
            return (ptSeat & 0x08) > 0 ? true : false;
        } else if (seatType.contains(context.getString(R.string.no_seat))) {
            return (ptSeat & 0x10) > 0 ;
        } else if (seatType.contains(context.getString(R.string.senior_soft_seat))) {
            return (ptSeat & 0x20) > 0 ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 普通车次座位是否允许，同 isSeatTypeMatched（选择政策执行人页面用此名）
     */
    public static boolean isCommonSeatAllowed(Context context, String seatType, int ptSeat) {
        return isSeatTypeMatched(context, seatType, ptSeat);
    }
}
