/*
 * Shows one train's details and its seat classes, and starts booking when a seat with tickets is
 * picked. onCreateView binds the views and at once runs bindTrainInfo, which reads trainInfo and
 * asks conditionHolder for stop info and remaining tickets. fillSeatList builds one row per seat,
 * first from the counts inside trainInfo.seats and again from seatStatus once tickets arrive. A
 * seat button leads through requestCorpPolicy, showPolicyChoice and onSeatSelected to
 * openOrderPage or SelectPolicyActivity, and these steps share and change
 * conditionHolder.condition along the way.
 */
package com.veltatro.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.train.SeatModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.business.train.RemainingTicket;
import com.veltatro.android.business.train.RemainingTicketsResponse2;
import com.veltatro.android.business.train.TrainListResponse;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.common.SelectPolicyActivity;
import com.veltatro.android.common.fragment.SelectTravelTypeFragment;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.TrainPolicyHelper;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.train.activity.TrainOrderActivity;
import com.veltatro.android.train.adapter2.StopInfoLoader;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.widget.DurationLineView;
import com.veltatro.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as its own click listener so that seat buttons with tickets can use it; the clicked
 * SeatModel travels in the button's tag.
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener {
    public final static String TAG = "TrainDetailFragment";
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.loading_view)
    View detailLoadingView;
    @Bind(R.id.stop_info_list)
    LinearLayout stopInfoList;
    @Bind(R.id.seat_layout)
    LinearLayout seatList;
    @Bind(R.id.line)
    DurationLineView durationLine;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.no_network_view)
    TextView noNetwork;
    /**
     * Holds the train this fragment shows. fillSeatList removes entries from its seats list, so
     * that list is changed in place.
     */
    TrainListModel trainInfo;
    /**
     * Provides stop info, remaining tickets and the mutable condition that the booking flow reads
     * and writes.
     */
    StopInfoLoader conditionHolder;
    /**
     * Holds the text handed to the travel-type dialog; requestCorpPolicy replaces it with text
     * built from the fetched policy.
     */
    String policyText;
    /**
     * Provides serverFee and corpServiceFee for the order and policy intents, so it must be set
     * before a seat is chosen.
     */
    TrainListResponse bookingInfo;
    /**
     * Holds the last policy fetched by requestCorpPolicy; openOrderPage attaches it to the order
     * intent in one case only.
     */
    CorpPolicyResponse corpPolicy;
    /**
     * Stays null until the first remaining-ticket result arrives; while it is null, fillSeatList
     * falls back to the counts inside each SeatModel.
     */
    RemainingTicketsResponse2 seatStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves it to the framework to add the returned view to
        // the container.
        View ret = inflater.inflate(R.layout.train_detail_layout, container, false);
        // Binding has to come before bindTrainInfo, which writes into the bound views straight
        // away.
        ButterKnife.bind(this, ret);
        bindTrainInfo(trainInfo);
        durationLine.setColor(getActivity().getResources().getColor(R.color.white));
        return ret;
    }

    /**
     * setTrainInfo and setConditionHolder must both run before onCreateView, since bindTrainInfo
     * dereferences these fields there.
     */
    public void setTrainInfo(TrainListModel trainInfo){
        this.trainInfo = trainInfo;
    }

    public void setConditionHolder(StopInfoLoader conditionHolder){
        this.conditionHolder = conditionHolder;
    }

    public void setPolicyText(String text){
        this.policyText = text;
    }

    public void setBookingInfo(TrainListResponse info){
        this.bookingInfo = info;
    }
    public void setCorpPolicy(CorpPolicyResponse policy){
        this.corpPolicy = policy;
    }

    /**
     * Fills the header, starts the stop-info load, subscribes to remaining tickets and then draws
     * the seat rows from the seat models. Because of that order, rows can appear before any ticket
     * result comes in.
     */
    private void bindTrainInfo(TrainListModel trainInfo) {
        number.setText(trainInfo.trainNumber);
        departTime.setText(trainInfo.depTime);
        arriveTime.setText(trainInfo.arriveTime);
        departDate.setText(DateUtils.formatDate(DateUtils.parseDate(trainInfo.depDate)));
        departStation.setText(trainInfo.fromStationName);
        arriveStation.setText(trainInfo.toStationName);
        duration.setText(DateUtils.formatDuration(trainInfo.runTime));
        // Station icons follow isFirstStation and isLastStation: the start or end icon when the
        // flag is true, the pass-by icon otherwise.
        if(trainInfo.isFirstStation){
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start,0,0,0);
        }else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby,0,0,0);
        }
        departStation.setText(trainInfo.fromStationName);

        if(trainInfo.isLastStation){
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end,0,0,0);
        }else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }

        // Hands the stop list container, the loading view and the no-network view to the loader
        // together with the train.
        conditionHolder.loadStopInfo(trainInfo.trainNumber, stopInfoList, detailLoadingView,trainInfo,noNetwork);

        // On success the rows are rebuilt from the returned tickets; on failure they keep what the
        // later fillSeatList call drew. Both paths hide each row's yupiao_loading_view and show
        // its yupiao text, so the loading indicator ends either way.
        conditionHolder.requestRemainingTickets().subscribe(new Action1<ArrayList<RemainingTicket>>() {
            @Override
            public void call(ArrayList<RemainingTicket> remainingTickets) {
                // The result is stored in seatStatus and the rows are rebuilt from it.
                if (seatStatus == null) {
                    // Created lazily, so a second result reuses the same object and only replaces
                    // its list.
                    seatStatus = new RemainingTicketsResponse2();
                }
                seatStatus.remainTickets = remainingTickets;
                // Must run before the loop below, because removeAllViews in fillSeatList would
                // otherwise throw away the rows whose loading views were just switched.
                fillSeatList();
                for(int i = 0; i < seatList.getChildCount(); i ++){
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                for(int i = 0; i < seatList.getChildCount(); i ++){
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs right after subscribing. If no result has been delivered yet, seatStatus is still
        // null and the rows use the counts carried in trainInfo.seats.
        fillSeatList();
    }

    /**
     * Rebuilds seatList from trainInfo.seats. It first drops seats whose name ends in either of
     * the two characters tested, then inflates one row per remaining seat. A row's availability
     * text and button come from the SeatModel while seatStatus has no list, and otherwise from the
     * RemainingTicket entries whose trainNumber matches this train.
     */
    private void fillSeatList(){
        for(int i = 0; i < trainInfo.seats.size(); i ++){
            SeatModel seatModel =trainInfo.seats.get(i);
            // Takes the last character of the name, so every seatName must be at least one
            // character long.
            String berth = seatModel.seatName.substring(seatModel.seatName.length() - 1,seatModel.seatName.length());
            if(berth.equals("中") || berth.equals("上")){
                // This removal changes trainInfo.seats itself, so later calls find nothing left to
                // drop and the trimmed list also goes into the intents. i-- makes sure the element
                // that shifted into slot i is checked next. Example: [A, B, C] with B removed at
                // i=1 sets i to 0, the loop raises it to 1, and C is checked.
                trainInfo.seats.remove(seatModel);
                i--;
            }
        }
        int count = trainInfo.seats.size();
        // Clears the old rows so that a second call does not append duplicates.
        seatList.removeAllViews();
        for(int i = 0; i < count; i ++){
            SeatModel seatModel = trainInfo.seats.get(i);
            View item = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item, seatList, false);
            TextView seatName = (TextView) item.findViewById(R.id.seat_name);
            TextView price = (TextView) item.findViewById(R.id.price);
            TextView yupiao = (TextView) item.findViewById(R.id.yupiao);
            PaperButton button = (PaperButton) item.findViewById(R.id.btn);
            // Holds the name without its last character; for example, a four-character name gives
            // its first three characters. That shortened name is shown only when it equals one of
            // the three sleeper labels checked. Names that contain the senior soft seat label show
            // just that label, and all others show in full.
            String buttonText = seatModel.seatName.substring(0, seatModel.seatName.length()-1);
            if(buttonText.equals(getString(R.string.hard_sleeping_berth)) || buttonText.equals(getString(R.string.soft_sleeping_berth)) || buttonText.equals("动卧")){
                seatName.setText(buttonText);
            }else {
                if(seatModel.seatName.contains(getString(R.string.senior_soft_seat))){
                    seatName.setText(getString(R.string.senior_soft_seat));
                }else {
                    seatName.setText(seatModel.seatName);
                }
            }
            // In this fallback path, availability comes from seatBookable and seatYupiao on the
            // model.
            if (seatStatus == null || seatStatus.remainTickets == null) {
                // A seat with seatBookable other than 1 always shows the no-seat text, and its
                // button is never wired.
                if (seatModel.seatBookable != 1) {
                    yupiao.setText(getString(R.string.train_no_seat));
                    // The price label is the currency sign plus seatPrice, so seatPrice 120 gives
                    // "￥120". The span covers index 0 up to 1, which is the one-character sign, at
                    // 12 dp.
                    SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                    int seatPriceStartStrIndex = 0;
                    int seatPriceEndStrIndex = seatPriceStartStrIndex+1;
                    spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    button.setText(spannableString.toString());
                }else {
                    // The count is shown and the button enabled only when seatYupiao is non-empty
                    // and neither "*" nor "0". A value of "5" passes, while "0" shows the no-seat
                    // text.
                    if (!StringUtils.isEmpty(seatModel.seatYupiao) && !"*".equals(seatModel.seatYupiao) && !"0".equals(seatModel.seatYupiao)) {
                        yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatModel.seatYupiao));
                        // The tag carries the model to onClick. Only buttons that reach this
                        // branch get the red color, clickability and the listener; others keep
                        // their layout state.
                        button.setTag(seatModel);
                        button.setColor(Color.RED);
                        button.setClickable(true);
                        button.setOnClickListener(this);
                    } else {
                        yupiao.setText("");
                        yupiao.setText(getString(R.string.train_no_seat));
                    }
                    SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                    int seatPriceStartStrIndex = 0;
                    int seatPriceEndStrIndex = seatPriceStartStrIndex+1;
                    spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    button.setText(spannableString.toString());
                }
            } else {
                // Every entry whose trainNumber equals this train's updates the row, so with
                // several matches the last one wins. With no match the row keeps its inflated
                // defaults.
                int yupiaoCount = seatStatus.remainTickets.size();
                for (int j = 0; j < yupiaoCount; j++) {
                    if (trainInfo.trainNumber.equals(seatStatus.remainTickets.get(j).trainNumber)) {
                        // seatId picks which count field of the entry is read: 1 reads yzYp, 2 to
                        // 4 read ywYp, 5 reads rzYp, 6 to 8 read rwYp, 9 reads swYp, 12 reads
                        // tdzYp, 16 reads gwYp, 13 reads rz1Yp and 14 reads rz2Yp. Any other id
                        // leaves the row untouched.
                        if(seatModel.seatId == 1) {
                            // A count is usable only when it is not "-", not empty and not "0";
                            // the same test repeats for each count field below.
                            if (!seatStatus.remainTickets.get(j).yzYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).yzYp) && !seatStatus.remainTickets.get(j).yzYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).yzYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            // "￥".length() is 1, so this span covers the same range as in the
                            // fallback path.
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 2 || seatModel.seatId == 3 || seatModel.seatId == 4){
                            if (!seatStatus.remainTickets.get(j).ywYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).ywYp) && !seatStatus.remainTickets.get(j).ywYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).ywYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 5) {
                            if (!seatStatus.remainTickets.get(j).rzYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).rzYp) && !seatStatus.remainTickets.get(j).rzYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rzYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 6 || seatModel.seatId == 7 || seatModel.seatId == 8) {
                            if (!seatStatus.remainTickets.get(j).rwYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).rwYp) && !seatStatus.remainTickets.get(j).rwYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rwYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 9) {
                            if (!seatStatus.remainTickets.get(j).swYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).swYp) && !seatStatus.remainTickets.get(j).swYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).swYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 12) {
                            if (!seatStatus.remainTickets.get(j).tdzYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).tdzYp) && !seatStatus.remainTickets.get(j).tdzYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).tdzYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 16) {
                            if (!seatStatus.remainTickets.get(j).gwYp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).gwYp) && !seatStatus.remainTickets.get(j).gwYp.equals("0") && !seatStatus.remainTickets.get(j).gwYp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).gwYp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            SpannableString spannableString = new SpannableString("￥" + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 13) {
                            if (!seatStatus.remainTickets.get(j).rz1Yp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).rz1Yp) && !seatStatus.remainTickets.get(j).rz1Yp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rz1Yp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            String priceStr = "￥";
                            SpannableString spannableString = new SpannableString(priceStr + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }

                        if(seatModel.seatId == 14) {
                            if (!seatStatus.remainTickets.get(j).rz2Yp.equals("-") && !StringUtils.isEmpty(seatStatus.remainTickets.get(j).rz2Yp) && !seatStatus.remainTickets.get(j).rz2Yp.equals("0")) {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rz2Yp));
                                button.setTag(seatModel);
                                button.setColor(Color.RED);
                                button.setClickable(true);
                                button.setOnClickListener(this);
                            } else {
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            String priceStr = "￥";
                            SpannableString spannableString = new SpannableString(priceStr + seatModel.seatPrice);
                            int seatPriceStartStrIndex = 0;
                            int seatPriceEndStrIndex = seatPriceStartStrIndex+"￥".length();
                            spannableString.setSpan(new AbsoluteSizeSpan(12,true), seatPriceStartStrIndex, seatPriceEndStrIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            button.setText(spannableString.toString());
                        }
                    }
                }
            }
            // Each row fills the width and takes its height from the train_seat_item dimension;
            // these layout params replace any size set in the item layout.
            seatList.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.train_seat_item));
        }
    }

    /**
     * Decides needPolicy, then opens the order page. The check runs only when both
     * includeHighSpeed and includeSoldOut are set; otherwise needPolicy stays false.
     */
    public void onSeatSelected(SeatModel seatModel){
        boolean needPolicy = false;
        if(conditionHolder.condition.includeHighSpeed && conditionHolder.condition.includeSoldOut){
            // The train number prefix picks the helper and the count passed: G or C uses
            // isSeatAllowed with adultCount, D uses isSeatAllowed with childCount, and anything
            // else uses isSeatTypeMatched with studentCount. requestCorpPolicy fills these three
            // counts from gSeat, dSeat and commonSeat. Example: "D301" goes to isSeatAllowed with
            // childCount.
            if(!trainInfo.trainNumber.startsWith("G") && !trainInfo.trainNumber.startsWith("C")){
                //动车的判断
                if(trainInfo.trainNumber.startsWith("D")){
                    needPolicy = TrainPolicyHelper.isSeatAllowed(getActivity().getApplicationContext(), seatModel.seatName, conditionHolder.condition.childCount);
                }else {
                    needPolicy = TrainPolicyHelper.isSeatTypeMatched(getActivity().getApplicationContext(),seatModel.seatName, conditionHolder.condition.studentCount);
                }
            }else {
                needPolicy = TrainPolicyHelper.isSeatAllowed(getActivity().getApplicationContext(), seatModel.seatName, conditionHolder.condition.adultCount);
            }
        }

        openOrderPage(seatModel, conditionHolder.condition, needPolicy);
    }

    /**
     * Passes the train, seat, condition and both fees to TrainOrderActivity; bookingInfo must be
     * non-null here.
     */
    public void openOrderPage(SeatModel seatModel, TrainConditionModel condition, boolean needPolicy) {
        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train",trainInfo);
        intent.putExtra("seat", seatModel);
        intent.putExtra("condition",condition);
        intent.putExtra("serviceFee", bookingInfo.serverFee);
        intent.putExtra("corpServiceFee", bookingInfo.corpServiceFee);
        // corpPolicy is attached only when both condition flags are set and needPolicy came out
        // false. The cast selects the Serializable overload of putExtra.
        if(!needPolicy && condition.includeHighSpeed && condition.includeSoldOut){
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicy);
        }
        startActivity(intent);
    }

    /**
     * The host activity must be a TrainListActivity, or the cast throws ClassCastException.
     */
    @OnClick(R.id.train_back_setting)
    public void toListPage() {
        ((TrainListActivity)getActivity()).closeTrainDetail();
    }

    /**
     * Shows the travel-type dialog with the current policyText and routes the choice. Each case
     * writes into conditionHolder.condition, which onSeatSelected and the launched screens then
     * read.
     */
    public void showPolicyChoice(final SeatModel seatModel) {
        final SelectTravelTypeFragment selectTravelTypeFragment = new SelectTravelTypeFragment();
        selectTravelTypeFragment.setPolicy(policyText, 2);
        selectTravelTypeFragment.setListener(new SelectTravelTypeFragment.OnTravelTypeSelectListener() {
            @Override
            public void onTravelTypeSelected(int travleType) {
                switch (travleType) {
                    // Value 11 sets both flags and goes straight to onSeatSelected, with
                    // includeSoldOut as requestCorpPolicy left it.
                    case 11:
                        conditionHolder.condition.includeHighSpeed = true;
                        conditionHolder.condition.includeOther = true;
                        onSeatSelected(seatModel);
                        break;
                    // Value 22 clears the shared passenger list and sends the seat and train to
                    // SelectPolicyActivity instead of the order page. orderType carries
                    // includeHighSpeed, which was just set to true.
                    case 22:
                        conditionHolder.condition.includeHighSpeed = true;
                        conditionHolder.condition.includeOther = false;
                        PassengerState.getInstance().passengers.clear();
                        Intent intent = new Intent(getActivity().getApplicationContext(), SelectPolicyActivity.class);
                        intent.putExtra("businessType", 2);
                        intent.putExtra("orderType", conditionHolder.condition.includeHighSpeed);
                        intent.putExtra("condition", conditionHolder.condition);
                        intent.putExtra("seatModel", seatModel);
                        intent.putExtra("train", trainInfo);
                        intent.putExtra("serviceFee", bookingInfo.serverFee);
                        intent.putExtra("corpServiceFee", bookingInfo.corpServiceFee);
                        intent.putExtra("type_color", 12);
                        startActivity(intent);
                        break;
                    // Value 33 clears passengers and turns includeHighSpeed off, so onSeatSelected
                    // skips the policy check and openOrderPage attaches no corpPolicy.
                    case 33:
                        PassengerState.getInstance().passengers.clear();
                        conditionHolder.condition.includeHighSpeed = false;
                        onSeatSelected(seatModel);
                        break;
                }
                // Runs for every value; a value that matches no case only closes the dialog.
                selectTravelTypeFragment.dismissDialog();
            }
        });
        selectTravelTypeFragment.showDialog(((BaseActivity)getActivity()).getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        // Only seat buttons reach this listener; fillSeatList wires them with their SeatModel as
        // the tag.
        switch (v.getId()){
            case R.id.btn:
                requestCorpPolicy((SeatModel) v.getTag());
                break;
        }
    }

    /**
     * Fetches the corporate policy before showing the travel-type dialog. A non-cancelable
     * progress dialog stays up until either callback dismisses it.
     */
    public void requestCorpPolicy(final SeatModel seatModel) {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage(getString(R.string.send_police));
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.show(getFragmentManager(), "");
        GetCorpPolicyRequest request;
        request = new GetCorpPolicyRequest();
        request.policyId = PrefsStore.getPolicyId(getActivity());
        request.cacheEnabled = true;
        UserApi.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                // dismissAllowingStateLoss lets the callback close the dialog even after the
                // activity has saved its state.
                progressDialogFragment.dismissAllowingStateLoss();
                corpPolicy = response;

                // The condition is updated before policyText is built and the dialog is shown,
                // because the dialog's choices and onSeatSelected read these values.
                conditionHolder.condition.ticketType = response.isTrainBooking;
                // If isTrainNeedRC matches "T" in any case, the policy's name, seat counts and
                // reasons are copied into the condition and includeSoldOut is set. Any other value
                // only clears includeSoldOut and leaves the earlier values as they were.
                if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                    conditionHolder.condition.endTime = response.policyName;
                    conditionHolder.condition.includeSoldOut = true;
                    conditionHolder.condition.adultCount = response.gSeat;
                    conditionHolder.condition.childCount = response.dSeat;
                    conditionHolder.condition.studentCount = response.commonSeat;
                    conditionHolder.condition.reasons = response.trainReason;
                }else{
                    conditionHolder.condition.includeSoldOut = false;
                }

                policyText = TrainPolicyHelper.getPolicyText(getActivity(), response);
                showPolicyChoice(seatModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialogFragment.dismissAllowingStateLoss();
                // Only a RequestErrorThrowable shows the snackbar and clears includeSoldOut; other
                // errors just close the progress dialog. No choice dialog appears in either case.
                if (throwable instanceof RequestErrorThrowable) {
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.get_police_failed));
                    conditionHolder.condition.includeSoldOut = false;
                }
            }
        });
    }
}
