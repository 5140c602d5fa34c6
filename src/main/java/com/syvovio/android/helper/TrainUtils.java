/*
 * Train-ticket helpers for bit-flag checks, in-place sorting of the adapter's train list and
 * building policy text. The policy getters unpack three model types into buildPolicyText. That
 * method checks the policy id, the bookable flag in orderRange and the RC string before listing
 * allowed seats through matchesSeatFlag and matchesSeatType. Those two test a seat label against
 * localized strings and map each match to one bit of a flag mask. getTrainPolicyHint repeats the
 * same early checks but returns only a short hint.
 */
package com.syvovio.android.helper;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.enumtype.TrainSortEnum;
import com.syvovio.android.train.adapter.TrainListAdapter;
import com.syvovio.android.train.model.ArriveTimeComparator;
import com.syvovio.android.train.model.DepartTimeComparator;
import com.syvovio.android.train.model.RunTimeComparator;

import java.util.ArrayList;

/**
 * 火车票工具类
 *
 */

public class TrainUtils {

    /**
     * Bit 4 (value 16) of an order-range mask marks trains as bookable.
     */
    public static final int FLAG_BOOKABLE = 0x10;

    /**
     * The AND yields either 0 or 16, so 0x13 gives true and 0x0F gives false.
     */
    public static boolean isTrainBookable(int trainOrder){
        return 0 < (trainOrder & FLAG_BOOKABLE);
    }

    public static void sortTrainList(TrainListAdapter adapter, TrainSortEnum sortEnum){
        if (adapter != null) {
            ArrayList<TrainListModel> trains = adapter.getTrains();
            // Each case runs the same exchange sort with its own comparator, writes the list back
            // to the adapter and notifies a change over every item so all rows rebind.
            switch (sortEnum){
                case sortByDepartTime:
                    DepartTimeComparator dc = new DepartTimeComparator();
                    //交换排序
                    for(int i = 0; i < trains.size(); i++){
                        // j starts at i, so each pass compares position i with every later item
                        // and swaps whenever it is greater. For example, departures [3,1,2] become
                        // [1,3,2] at j=1 of pass 0, then [1,2,3] in pass 1. The sort is quadratic
                        // and not stable, so equal items may change order.
                        for(int j = i; j < trains.size(); j++){
                            TrainListModel x = trains.get(i);
                            TrainListModel y = trains.get(j);
                            if(dc.compareByDepartTime(x, y) > 0) {
                                //大于0会交换
                                trains.set(i, y);
                                trains.set(j, x);
                            }
                        }
                    }
                    // The list from getTrains was sorted in place; setting it back makes the
                    // adapter hold the ordered list whether or not getTrains returned a copy.
                    adapter.setTrains(trains);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case sortByArriveTime:
                    ArriveTimeComparator ac = new ArriveTimeComparator();
                    //交换排序
                    for(int i = 0; i < trains.size(); i++){
                        for(int j = i; j < trains.size(); j++){
                            TrainListModel x = trains.get(i);
                            TrainListModel y = trains.get(j);
                            if(ac.compareByArriveTime(x, y) > 0) {
                                //大于0会交换
                                trains.set(i, y);
                                trains.set(j, x);
                            }
                        }
                    }
                    adapter.setTrains(trains);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case sortByDuration:
                    RunTimeComparator rc = new RunTimeComparator();
                    //交换排序
                    for(int i = 0; i < trains.size(); i++){
                        for(int j = i; j < trains.size(); j++){
                            TrainListModel x = trains.get(i);
                            TrainListModel y = trains.get(j);
                            if(rc.compareByRunTime(x, y) > 0) {
                                //大于0会交换
                                trains.set(i, y);
                                trains.set(j, x);
                            }
                        }
                    }
                    adapter.setTrains(trains);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
            }

        }


    }

    /**
     * A null context yields "". The order of checks decides the text: policyId 0 gives no_policy;
     * a non-zero orderRange without the bookable bit returns can_not_booking_train at once; any
     * isNeedRC other than "", null included, gives no_policy. Only after these is the seat summary
     * built.
     */
    private static String buildPolicyText(Context context, int orderRange, String isNeedRC, String policyName, int gSeat, int dSeat, int commonSeat, int policyId, String isTrainBooking) {
        if (context == null) {
            return "";
        }
        String policyStr;
        if (policyId == 0) {
            policyStr = context.getString(R.string.no_policy);
        } else {
            if (orderRange != 0 && !isTrainBookable(orderRange)) {
                policyStr = context.getString(R.string.can_not_booking_train);
                return policyStr;
            }
            if (!"".equals(isNeedRC)) {
                policyStr = context.getString(R.string.no_policy);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.highway_order));
                //高铁
                String[] gSeats = context.getResources().getStringArray(R.array.train_gd_seates);
                // Each matching seat is appended with "," unless it is the array's last entry,
                // which gets ";". With labels X, Y and Z and only X and Y allowed, the text is
                // "X,Y,".
                String availableSeats = "";
                int count = 0;
                for (int i = 0; i < gSeats.length; i++) {
                    String s = gSeats[i];
                    if (matchesSeatFlag(context, s, gSeat)) {
                        count++;
                        if (i == gSeats.length - 1) {
                            availableSeats += s + ";";
                        } else {
                            availableSeats += s + ",";

                        }
                    }
                }
                // When every label matches, the list is replaced by all_order; an empty array also
                // counts as all.
                if (count == gSeats.length) {
                    sb.append(context.getString(R.string.all_order));
                } else {
                    sb.append(availableSeats);
                }
                sb.append(context.getString(R.string.mu_train_order));
                //动车
                String djSeat = "";
                int count1 = 0;
                // This pass tests the same gSeats labels, this time against the dSeat mask.
                for (int j = 0; j < gSeats.length; j++) {
                    String s = gSeats[j];
                    if (matchesSeatFlag(context, s, dSeat)) {
                        count1++;
                        if (j == gSeats.length - 1) {
                            djSeat += s + ";";
                        } else {
                            djSeat += s + ",";
                        }
                    }
                }
                //判断是否等于完整的动车/高铁车票数组
                if (count1 == gSeats.length) {
                    sb.append(context.getString(R.string.all_order));
                } else {
                    sb.append(djSeat);
                }
                sb.append(context.getString(R.string.other_can_order));
                //普通车
                String[] ptSeats = context.getResources().getStringArray(R.array.train_pt_seates);
                String toPtSeats = "";
                int count2 = 0;
                // Ordinary seats use their own label array and matchesSeatType, whose bit layout
                // differs from matchesSeatFlag.
                for (int k = 0; k < ptSeats.length; k++) {
                    String s = ptSeats[k];
                    if (matchesSeatType(context, s, commonSeat)) {
                        count2++;
                        if (k == ptSeats.length - 1) {
                            toPtSeats += s + ";";
                        } else {
                            toPtSeats += s + ",";
                        }
                    }
                }
                //判断是否等于完整的普通车车票数组
                if (count2 == ptSeats.length) {
                    sb.append(context.getString(R.string.all_order));
                } else {
                    sb.append(toPtSeats);
                }

                //是否允许违规预订
                if (isTrainBooking != null){
                    if ("".equals(isTrainBooking)){
                        sb.append("");
                    } else {
                        sb.append("不允许违规预订");
                    }
                }
                String policyInfo = sb.toString();
                policyStr = policyInfo;
            }
        }
        return policyStr;
    }

    public static String getCorpPolicyText(Context context, CorpPolicyResponse policy) {
        if (policy == null) {
            return "";
        }
        // Passes -1 as policyId, so the policyId-0 no_policy branch is never taken for corporate
        // policies.
        return buildPolicyText(context, policy.orderRange, policy.isTrainNeedRC, policy.policyName, policy.gSeat, policy.dSeat, policy.commonSeat, -1, policy.isTrainBooking);
    }

    public static String getPersonPolicyText(Context context, PersonModel policy) {
        if (policy == null) {
            return "";
        }
        // PersonModel supplies isNeedRC_Trn as the RC string, along with its own policyId.
        return buildPolicyText(context, policy.orderRange, policy.isNeedRC_Trn, policy.policyName, policy.gSeat, policy.dSeat, policy.commonSeat, policy.policyId, policy.isTrainBooking);
    }

    public static String getUserPolicyText(Context context, UserInfoResponse policy) {
        if (policy == null) {
            return "";
        }
        // UserInfoResponse names its id policyID.
        return buildPolicyText(context, policy.orderRange, policy.isTrainNeedRC, policy.policyName, policy.gSeat, policy.dSeat, policy.commonSeat, policy.policyID, policy.isTrainBooking);
    }

    /**
     * Mirrors the first three checks of buildPolicyText, using no_tra_policy in place of
     * no_policy, and returns "" when booking is allowed under the policy.
     */
    public static String getTrainPolicyHint(Context context, PersonModel model) {
        if (model == null) {
            return "";
        }
        String policyText;
        if (model.policyId == 0){
            policyText = context.getString(R.string.no_tra_policy);
        } else {
            if (model.orderRange != 0 && !isTrainBookable(model.orderRange)) {
                policyText = context.getString(R.string.can_not_booking_train);
            } else {
                if (!"".equals(model.isNeedRC_Trn)) {
                    policyText = context.getString(R.string.no_tra_policy);
                } else {
                    policyText = "";
                }
            }
        }
        return policyText;
    }

    /**
     * A zero flag rejects every label. Otherwise the first resource string contained in s selects
     * its bit: business_sit 1, the_principal_seat 2, A_seat 4, B_seat 8, soft_sleeping_berth 16.
     * So flag 5 accepts business_sit and A_seat labels, and a label that matches none is accepted.
     */
    public static boolean matchesSeatFlag(Context context, String s, int flag) {
        if (flag == 0) {
            return false;
        }
        String stringDrawable = s;
        if (stringDrawable.contains(context.getString(R.string.business_sit))) {
            return (flag & 1) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.the_principal_seat))) {
            return (flag & 2) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.A_seat))) {
            return (flag & 4) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.B_seat))) {
            return (flag & 8) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.soft_sleeping_berth))) {
            return (flag & 16) > 0;
        } else {
            return true;
        }
    }

    /**
     * A zero mask rejects every label. For ordinary trains, hard_sleeping_berth is bit 2,
     * soft_seat 4, hard_seat 8, no_seat 16 and senior_soft_seat 32. The first contained label
     * wins, so branch order matters, and unlike matchesSeatFlag an unknown label is rejected.
     */
    public static boolean matchesSeatType(Context context, String type, int flags) {
        if (flags == 0) {
            return false;
        }
        String stringDrawable = type;
        if (stringDrawable.contains(context.getString(R.string.soft_sleeping_berth)) && !stringDrawable.contains("")) {
            return (flags & 1) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.hard_sleeping_berth))) {
            return (flags & 2) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.soft_seat))) {
            return (flags & 4) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.hard_seat))) {
            return (flags & 8) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.no_seat))) {
            return (flags & 16) > 0;
        } else if (stringDrawable.contains(context.getString(R.string.senior_soft_seat))) {
            return (flags & 32) > 0;
        } else {
            return false;
        }
    }
}
