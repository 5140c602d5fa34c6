/*
 * Derives train booking rules from bit-mask fields: whether an order-range mask has the bookable
 * bit, which seat classes a policy mask allows, and readable policy text built from string
 * resources. The three get*PolicyText methods unpack their model into buildPolicyText. It checks
 * context, policy id, order range and the RC field in turn, then lists the allowed seats for three
 * train groups using isSeatAllowed and matchesSeatType. sortTrainList reorders an adapter's train
 * list in place with one of three comparators and refreshes the adapter.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.enumtype.TrainSortEnum;
import com.quaritia.android.train.adapter.TrainListAdapter;
import com.quaritia.android.train.model.TrainDepartureComparator;
import com.quaritia.android.train.model.TrainNameComparator;
import com.quaritia.android.train.model.TrainRankComparator;

import java.util.ArrayList;

public class TrainUtils {
    /**
     * Bit 16 (0x10) of an order range marks train booking as allowed.
     */
    public final static int BOOKABLE_FLAG = 16;

    public static boolean isBookable(int priceRange) {
        // Example: 24 (16 + 8) & 16 is 16, so true; 8 & 16 is 0, so false.
        return (priceRange & BOOKABLE_FLAG) > 0;
    }

    public static void sortTrainList(TrainListAdapter adapter, TrainSortEnum sortType) {
        // A null adapter does nothing. A null sortType throws in the switch, and unlisted types
        // reach default and leave the list as it is.
        if (adapter != null) {
            ArrayList<TrainListModel> trainList = adapter.getTrains();
            switch (sortType) {
                case sortByDepartTime:
                    TrainDepartureComparator tdc = new TrainDepartureComparator();
                    // For each i, every later element j is compared with the current element at i,
                    // and the two are swapped when i's is greater. After the inner loop, i holds
                    // the smallest of i..end. Example: [3,1,2] becomes [1,3,2], then [1,2,3].
                    for (int i = 0; i < trainList.size(); i++) {
                        for (int j = i; j < trainList.size(); j++) {
                            TrainListModel data1 = trainList.get(i);
                            TrainListModel data2 = trainList.get(j);
                            if (tdc.compareByDeparture(data1, data2) > 0) {
                                trainList.set(i, data2);
                                trainList.set(j, data1);
                            }
                        }
                    }
                    // The list from getTrains is sorted in place, set back, and every item is
                    // marked changed so the adapter redraws all rows.
                    adapter.setTrains(trainList);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case sortByArriveTime:
                    // Same swap pass, ordered by compareByName.
                    TrainNameComparator tnc = new TrainNameComparator();
                    for (int i = 0; i < trainList.size(); i++) {
                        for (int j = i; j < trainList.size(); j++) {
                            TrainListModel data1 = trainList.get(i);
                            TrainListModel data2 = trainList.get(j);
                            if (tnc.compareByName(data1, data2) > 0) {
                                trainList.set(i, data2);
                                trainList.set(j, data1);
                            }
                        }
                    }
                    adapter.setTrains(trainList);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                case sortByDuration:
                    // Same swap pass, ordered by compareByRank.
                    TrainRankComparator trc = new TrainRankComparator();
                    for (int i = 0; i < trainList.size(); i++) {
                        for (int j = i; j < trainList.size(); j++) {
                            TrainListModel data1 = trainList.get(i);
                            TrainListModel data2 = trainList.get(j);
                            if (trc.compareByRank(data1, data2) > 0) {
                                trainList.set(i, data2);
                                trainList.set(j, data1);
                            }
                        }
                    }
                    adapter.setTrains(trainList);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    break;
                default:
                    break;
            }
        }
    }


    private static String buildPolicyText(Context context, int orderRange, String isRcRequired, String policyNote, int hsSeat, int gdSeat, int ptSeat, int policyId, final String isTrainBooking) {
        StringBuilder builder;
        // Checks run in this order, and the first that applies decides the result: null context
        // gives "", policyId 0 gives no_policy, a restricted order range gives
        // can_not_booking_train, and a non-empty RC field gives no_policy.
        if (context == null) {
            return "";
        }
        if (policyId == 0) {
            return context.getString(R.string.no_policy);
        }
        // An orderRange of 0 passes this check. A non-zero range without bit 16, such as 8, is
        // rejected.
        if ((orderRange != 0 && (orderRange & BOOKABLE_FLAG) <= 0)) {
            return context.getString(R.string.can_not_booking_train);
        }
        // A null isRcRequired also fails this test, because "".equals(null) is false, so it
        // returns no_policy as well.
        if (!"".equals(isRcRequired)) {
            return context.getString(R.string.no_policy);
        }
        builder = new StringBuilder();
        String gdHint = context.getString(R.string.highway_order);
        String[] gdSeats = context.getResources().getStringArray(R.array.train_gd_seates);
        String seat = "";
        int count = 0;
        // Allowed seat names are joined with commas, and a semicolon follows only the last array
        // entry. Example: for three seats with only the first and third allowed, the result is
        // "A,C;".
        for (int i = 0; i < gdSeats.length; i++) {
            String seatName = gdSeats[i];
            if (isSeatAllowed(context, seatName, hsSeat)) {
                if (i == gdSeats.length - 1) {
                    seat += seatName + ";";
                } else {
                    seat += seatName + ",";
                }
                count++;
            }
        }
        // When every seat in the array is allowed, the list is replaced by the all_order text.
        if (count == gdSeats.length) {
            gdHint += context.getString(R.string.all_order);
        } else {
            gdHint += seat;
        }
        builder.append(gdHint);
        String ptHint = context.getString(R.string.mu_train_order);
        String[] ptSeats = context.getResources().getStringArray(R.array.train_gd_seates);
        seat = "";
        count = 0;
        for (int i = 0; i < ptSeats.length; i++) {
            String seatName = ptSeats[i];
            // This second group is filtered by the gdSeat mask, while the first group uses hsSeat.
            if (isSeatAllowed(context, seatName, gdSeat)) {
                if (i == ptSeats.length - 1) {
                    seat += seatName + ";";
                } else {
                    seat += seatName + ",";
                }
                count++;
            }
        }
        if (count == ptSeats.length) {
            ptHint += context.getString(R.string.all_order);
        } else {
            ptHint += seat;
        }
        builder.append(ptHint);

        //其余列车
        String otherHint = context.getString(R.string.other_can_order);
        // The remaining trains use the train_pt_seates array and are filtered with matchesSeatType
        // against the ptSeat mask.
        String[] otherSeats = context.getResources().getStringArray(R.array.train_pt_seates);
        seat = "";
        count = 0;
        for (int i = 0; i < otherSeats.length; i++) {
            String otherSeat = otherSeats[i];
            if (matchesSeatType(context, otherSeat, ptSeat)) {
                if (i == otherSeats.length - 1) {
                    seat += otherSeat + ";";
                } else {
                    seat += otherSeat + ",";
                }
                count++;
            }
        }

        if (count == otherSeats.length) {
            otherHint += context.getString(R.string.all_order);
        } else {
            otherHint += seat;
        }
        builder.append(otherHint);

        // A null isTrainBooking appends nothing, and an empty one appends an empty string. Any
        // other value appends a fixed notice.
        if (isTrainBooking != null) {
            if ("".equals(isTrainBooking)) {
                builder.append("");
            } else {
                builder.append("不允许违规预订");
            }
        }

        return builder.toString();
    }

    public static String getCorpPolicyText(Context context, CorpPolicyResponse policyModel) {
        if (policyModel == null) {
            return "";
        }
        // policyId is passed as -1, so the policyId == 0 check in buildPolicyText never fires for
        // corporate policies.
        return buildPolicyText(context, policyModel.orderRange, policyModel.isTrainNeedRC, policyModel.policyName, policyModel.gSeat, policyModel.dSeat, policyModel.commonSeat, -1, policyModel.isTrainBooking);
    }

    public static String getPersonPolicyText(Context context, PersonModel personModel) {
        if (personModel == null) {
            return "";
        }
        // The model's gSeat, dSeat and commonSeat fill the first, second and other-train masks, in
        // that order.
        return buildPolicyText(context, personModel.orderRange, personModel.isTrainNeedRc, personModel.policyName, personModel.gSeat, personModel.dSeat, personModel.commonSeat, personModel.policyId, personModel.isTrainBooking);
    }

    public static String getUserPolicyText(Context context, UserInfoResponse userModel) {
        if (userModel == null) {
            return "";
        }
        return buildPolicyText(context, userModel.orderRange, userModel.isTrainNeedRC, userModel.policyName, userModel.gSeat, userModel.dSeat, userModel.commonSeat, userModel.policyID, userModel.isTrainBooking);
    }

    /**
     * Runs the same first checks as buildPolicyText, but with the no_tra_policy text. An empty
     * result means none of the checks failed.
     */
    public static String getPolicyErrorText(Context context, PersonModel personModel) {
        if (personModel == null) {
            return "";
        }
        if (personModel.policyId == 0) {
            return context.getString(R.string.no_tra_policy);
        }
        if (personModel.orderRange != 0 && (personModel.orderRange & BOOKABLE_FLAG) <= 0) {
            return context.getString(R.string.can_not_booking_train);
        }
        if (!"".equals(personModel.isTrainNeedRc)) {
            return context.getString(R.string.no_tra_policy);
        }
        return "";
    }

    /**
     * A mask of 0 allows nothing. Otherwise the first resource name found inside seatType picks
     * the bit (1, 2, 4, 8 or 16), and unmatched names are allowed. Example: with mask 5 (1 + 4), a
     * business_sit name is allowed and a the_principal_seat name is not.
     */
    public static boolean isSeatAllowed(Context context, String seatType, int mask) {
        if (mask == 0) {
            return false;
        }
        if (seatType.contains(context.getString(R.string.business_sit))) {
            return (mask & 1) > 0;
        } else if (seatType.contains(context.getString(R.string.the_principal_seat))) {
            return (mask & 2) > 0;
        } else if (seatType.contains(context.getString(R.string.A_seat))) {
            return (mask & 4) > 0;
        } else if (seatType.contains(context.getString(R.string.B_seat))) {
            return (mask & 8) > 0;
        } else if (seatType.contains(context.getString(R.string.soft_sleeping_berth))) {
            return (mask & 16) > 0;
        }

        return true;
    }

    /**
     * A mask of 0 matches nothing. Names that match none of the branches give false, unlike
     * isSeatAllowed, which allows them. The later branches test bits 2, 4, 8, 16 and 32.
     */
    public static boolean matchesSeatType(Context context, String seatType, int mask) {
        if (mask == 0) {
            return false;
        }
        boolean result = false;
        if (seatType.contains(context.getString(R.string.soft_sleeping_berth)) && !seatType.contains("")) {
            result = (mask & 1) > 0;
        } else if (seatType.contains(context.getString(R.string.hard_sleeping_berth))) {
            result = (mask & 2) > 0;
        } else if (seatType.contains(context.getString(R.string.soft_seat))) {
            result = (mask & 4) > 0;
        } else if (seatType.contains(context.getString(R.string.hard_seat))) {
            result = (mask & 8) > 0;
        } else if (seatType.contains(context.getString(R.string.no_seat))) {
            result = (mask & 16) > 0;
        } else if (seatType.contains(context.getString(R.string.senior_soft_seat))) {
            result = (mask & 32) > 0;
        }

        return result;
    }
}
