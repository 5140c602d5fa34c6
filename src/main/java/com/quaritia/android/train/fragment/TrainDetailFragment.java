/*
 * Shows one train's detail screen: its number, times, stations, date and duration, plus one row
 * per seat class. A seat tap on that screen leads into ordering. The host sets the train,
 * presenter, fees and policy through the setters before the view is created, because onCreateView
 * binds the train at once and the order paths read those fields. bindTrain fills the header, asks
 * the presenter for the stop list, and builds seat rows from the model. It rebuilds those rows
 * once remaining-ticket counts arrive. A tap on a bookable seat fetches the corporate policy,
 * writes it into the presenter's shared condition, offers a travel-type choice, and then opens the
 * order or policy screen.
 */
package com.quaritia.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.train.RemainingTicketModel;
import com.quaritia.android.business.train.RemainingTicketsResponse2;
import com.quaritia.android.business.train.SeatModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.business.train.TrainListResponse;
import com.quaritia.android.common.SelectPolicyActivity;
import com.quaritia.android.common.fragment.SelectTravelTypeFragment;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TrainUtils;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.train.activity.TrainListActivity;
import com.quaritia.android.train.activity.TrainOrderActivity;
import com.quaritia.android.train.booking.TrainListPresenter;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.DurationLineView;
import com.quaritia.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The fragment itself is the click listener for every enabled seat button; onClick reads the
 * SeatModel stored in the button's tag.
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener{
    public static final String TAG="TrainDetailFragment";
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
    LinearLayout seatList;//创建座椅的线性布局
    @Bind(R.id.line)
    DurationLineView durationLine;
    @Bind(R.id.depart_date)
    TextView departDate;
    @Bind(R.id.no_network_view)
    TextView noNetwork;

    /**
     * The train being shown. addSeatViews removes entries from its seats list in place, so the
     * object the host passed in is changed as well.
     */
    TrainListModel trainModel;
    /**
     * Supplies the stop-list load and the ticket query, and owns condition: the order settings
     * that the policy and choice steps write and that travel to the order screens.
     */
    TrainListPresenter trainController;
    CorpPolicyResponse corpPolicy;
    /**
     * Read only for serverFee and corpServiceFee when the order or policy screen is opened, so it
     * must be set before a seat is booked.
     */
    TrainListResponse fees;
    /**
     * Null until the first remaining-ticket answer arrives; while it is null, seat rows fall back
     * to each seat's own bookable flag and ticket count.
     */
    RemainingTicketsResponse2 seatStatus;
    /**
     * Text shown in the travel-type dialog; it is replaced from each policy response.
     */
    String policyText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.train_detail_layout, container, false);
        ButterKnife.bind(this, rootView);

        // trainModel and trainController must already be set, since bindTrain dereferences both
        // straight away.
        bindTrain(trainModel);
        durationLine.setColor(getActivity().getResources().getColor(R.color.white));//设置颜色
        return rootView;
    }


    public void setTrainModel(TrainListModel model) {
        trainModel = model;
    }

    public void setTrainController(TrainListPresenter presenter) {
        trainController = presenter;
    }

    public void setPolicyText(String policy) {
        policyText = policy;
    }

    public void setFees(TrainListResponse response) {
        fees = response;
    }

    public void setCorpPolicy(CorpPolicyResponse response) {
        corpPolicy = response;
    }

    /**
     * Fills the header fields and starts two loads: the stop list and the remaining-ticket query.
     * It then builds the first seat rows from the model alone, before either load answers.
     */
    private void bindTrain(TrainListModel model) {
        number.setText(model.trainNumber);       //车次
        departTime.setText(model.departTime);    //出发时间
        arriveTime.setText(model.arriveTime);    //到达时间
        departDate.setText(DateUtils.formatDate(DateUtils.parseDate(model.departDate)));  //出发日期
        departStation.setText(model.fromStationName);  //出发站名称
        arriveStation.setText(model.toStationName);    //到达站名称
        duration.setText(DateUtils.formatDuration(model.runTime));       //历时时间
        // The departure icon distinguishes a starting station from a pass-through one; the arrival
        // icon below does the same for the terminus.
        if (model.isFirstStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        departStation.setText(model.fromStationName);
        if (model.isLastStation) {

            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        // The presenter receives the list, loading and no-network views so it can show progress
        // and failure on its own.
        trainController.loadStopInfo(model.trainNumber, stopInfoList, detailLoadingView, model,noNetwork);  // 获取时刻表
//查询余票信息
        trainController.requestTrainSearch().subscribe(new Action1<ArrayList<RemainingTicketModel>>() {
            @Override
            public void call(ArrayList<RemainingTicketModel> remainingTicketModels) {

                // The answer is stored in seatStatus and the rows are rebuilt from it.
                if (seatStatus == null) {
                    seatStatus = new RemainingTicketsResponse2();
                }
                // Each answer replaces the whole list, so the rows reflect only the latest answer.
                seatStatus.remainTickets = remainingTicketModels;
                addSeatViews();
                // Rows rebuilt by addSeatViews get their count text shown and their per-row
                // spinner hidden.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }

        }, new Action1<Throwable>() {
            // On failure the rows keep the counts from the model-based build. Their spinners are
            // still hidden so that none is left running.
            @Override
            public void call(Throwable throwable) {
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }


        });
        // Runs right after subscribing, so rows appear from model data before the query answers.
        // When seatStatus already holds an earlier answer, that answer is used instead.
        addSeatViews();
    }


    /**
     * Rebuilds seatList from trainModel.seats, with one inflated row per seat showing its name,
     * remaining count and price button. When seatStatus holds a list, counts come from it, matched
     * by train number and then by seatId to one ticket field. Otherwise counts come from the
     * seat's own seatBookable and seatTicket.
     */
    private void addSeatViews() {

        // Drops seats whose name ends in 中 or 上. The i-- stops the loop from skipping the element
        // that shifts into the removed slot. For example, with names [A, B中, C], removing at i=1
        // moves C to index 1, and i-- makes the next pass check it.
        for (int i = 0; i < trainModel.seats.size(); i++) {

            SeatModel seat = trainModel.seats.get(i);
            // seatName must be non-empty here, since substring(-1, 0) throws.
            String last = seat.seatName.substring(seat.seatName.length() - 1, seat.seatName.length());
            if (last.equals("中")||last.equals("上")) {
                trainModel.seats.remove(seat);
                i--;
            }

        }

        int total = trainModel.seats.size();
        // Clearing first keeps repeated calls from stacking duplicate rows.
        seatList.removeAllViews();//清空seatList的所有view
        for (int i = 0; i < total; i++) {
            final SeatModel seat = trainModel.seats.get(i);
            // Inflated with seatList as parent so layout params resolve, but left unattached;
            // addView at the end of the loop attaches it.
            View seatItem = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item, seatList, false);//获取一个座椅信息布局
            TextView seatName = (TextView) seatItem.findViewById(R.id.seat_name);//获取座椅名字
            TextView price = (TextView) seatItem.findViewById(R.id.price);       //获取座椅价格
            TextView yupiao = (TextView) seatItem.findViewById(R.id.yupiao);
            PaperButton action = (PaperButton) seatItem.findViewById(R.id.btn);  //获取预订按钮
            // Takes the name without its last character. If that equals the hard-sleeper string,
            // the soft-sleeper string or 动卧, the shortened name is shown. Otherwise a name
            // containing the senior-soft-seat string shows that string alone, and any other name
            // is shown in full.
            String ss = seat.seatName.substring(0, seat.seatName.length() - 1);
            if (ss.equals(getString(R.string.hard_sleeping_berth)) || ss.equals(getString(R.string.soft_sleeping_berth)) || ss.equals("动卧")) {
                seatName.setText(ss);
            } else {
                if (seat.seatName.contains(getString(R.string.senior_soft_seat))) {
                    seatName.setText(getString(R.string.senior_soft_seat));
                } else {
                    seatName.setText(seat.seatName);
                }
            }
            // Every ticket entry whose trainNumber equals this train's is applied, so when several
            // match, later entries overwrite the row's text.
            if (seatStatus != null && seatStatus.remainTickets != null) {
                int size = seatStatus.remainTickets.size();
                for (int j = 0; j < size; j++) {
                    if (trainModel.trainNumber.equals(seatStatus.remainTickets.get(j).trainNumber)) {
                        // Each seatId selects one count field: 1 reads yzYp, 2 to 4 read ywYp, 5
                        // rzYp, 6 to 8 rwYp, 9 swYp, 12 tdzYp, 13 rz1Yp, 14 rz2Yp and 16 gwYp. Any
                        // other id leaves the row without count text or price in this branch.
                        if (seat.seatId == 1) {
                            // A count of "-", empty or "0" shows the no-seat text and leaves the
                            // button unwired. Any other value is formatted into the remaining-seat
                            // text, and the button is made red, clickable and tagged with the seat
                            // for onClick.
                            if (seatStatus.remainTickets.get(j).yzYp.equals("-") || StringHelper.isEmpty(seatStatus.remainTickets.get(j).yzYp) || seatStatus.remainTickets.get(j).yzYp.equals("0")) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).yzYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            // The button label is the yen sign followed by the price, so seatPrice
                            // 553.5 gives "￥553.5". It is set whether or not tickets remain.
                            SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }

                        if ((seat.seatId == 2) || (seat.seatId == 3) || (seat.seatId == 4)) {
                            if (seatStatus.remainTickets.get(j).ywYp.equals("-") || StringHelper.isEmpty(seatStatus.remainTickets.get(j).ywYp) || seatStatus.remainTickets.get(j).ywYp.equals("0")) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).ywYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }
                        if (seat.seatId==5){

                            if (seatStatus.remainTickets.get(j).rzYp.equals("-") || StringHelper.isEmpty(seatStatus.remainTickets.get(j).rzYp) || seatStatus.remainTickets.get(j).rzYp.equals("0")) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rzYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());



                        }


                        if ((seat.seatId == 6) || (seat.seatId == 7) || (seat.seatId == 8)) {
                            if (seatStatus.remainTickets.get(j).rwYp.equals("-") || StringHelper.isEmpty(seatStatus.remainTickets.get(j).rwYp) || seatStatus.remainTickets.get(j).rwYp.equals("0")) {
                                yupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat), seatStatus.remainTickets.get(j).rwYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());

                        }


                        if (seat.seatId==9){
                            if(seatStatus.remainTickets.get(j).swYp.equals("-")||StringHelper.isEmpty(seatStatus.remainTickets.get(j).swYp)||seatStatus.remainTickets.get(j).swYp.equals("0")){
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat),seatStatus.remainTickets.get(j).swYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥"+seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }


                        if (seat.seatId==12){
                            if(seatStatus.remainTickets.get(j).tdzYp.equals("-")||StringHelper.isEmpty(seatStatus.remainTickets.get(j).tdzYp)||seatStatus.remainTickets.get(j).tdzYp.equals("0")){
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat),seatStatus.remainTickets.get(j).tdzYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥"+seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }


                        if (seat.seatId==16){
                            if(seatStatus.remainTickets.get(j).gwYp.equals("-")||StringHelper.isEmpty(seatStatus.remainTickets.get(j).gwYp)||seatStatus.remainTickets.get(j).gwYp.equals("0")||
                                    seatStatus.remainTickets.get(j).gwYp.equals("0")){
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat),seatStatus.remainTickets.get(j).gwYp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥"+seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }


                        if (seat.seatId==13){
                            if(seatStatus.remainTickets.get(j).rz1Yp.equals("-")||StringHelper.isEmpty(seatStatus.remainTickets.get(j).rz1Yp)||seatStatus.remainTickets.get(j).rz1Yp.equals("0")){
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat),seatStatus.remainTickets.get(j).rz1Yp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥"+seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }

                        if (seat.seatId==14){
                            if(seatStatus.remainTickets.get(j).rz2Yp.equals("-")||StringHelper.isEmpty(seatStatus.remainTickets.get(j).rz2Yp)||seatStatus.remainTickets.get(j).rz2Yp.equals("0")){
                                yupiao.setText(getString(R.string.train_no_seat));
                            }
                            else {
                                yupiao.setText(String.format(getString(R.string.train_remaining_seat),seatStatus.remainTickets.get(j).rz2Yp));
                                action.setTag(seat);
                                action.setColor(Color.RED);
                                action.setClickable(true);
                                action.setOnClickListener(this);
                            }

                            SpannableString spanText = new SpannableString("￥"+seat.seatPrice);
                            spanText.setSpan(new AbsoluteSizeSpan(12,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            action.setText(spanText.toString());
                        }



                    }

                }


            } else {
                // With no ticket data, a seat whose seatBookable is not 1 shows the no-seat text
                // and its price, and its button is left unwired.
                if (seat.seatBookable != 1) {

                    yupiao.setText(getString(R.string.train_no_seat));
                    SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                    spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    action.setText(spanText.toString());
                } else {
                    // A bookable seat still counts as sold out when seatTicket is empty, "*" or
                    // "0". A seatTicket of "12", for example, is formatted into the remaining-seat
                    // text and enables the button.
                    if (StringHelper.isEmpty(seat.seatTicket) || "*".equals(seat.seatTicket) || "0".equals(seat.seatTicket)) {
                        yupiao.setText("");
                        yupiao.setText(getString(R.string.train_no_seat));
                    } else {
                        yupiao.setText(String.format(getString(R.string.train_remaining_seat), seat.seatTicket));

                        action.setTag(seat);
                        action.setColor(Color.RED);
                        action.setClickable(true);
                        action.setOnClickListener(this);
                    }

                    SpannableString spanText = new SpannableString("￥" + seat.seatPrice);
                    spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    action.setText(spanText.toString());
                }

            }


            // A width of -1 is MATCH_PARENT; the height is the train_seat_item dimension in
            // pixels.
            seatList.addView(seatItem, -1, getResources().getDimensionPixelSize(R.dimen.train_seat_item));

        }


    }




    /**
     * Checks whether the seat passes the policy's seat rule, then opens the order screen. The
     * check runs only when the condition needs a policy and hasStudentFare is set; otherwise
     * allowPreBook stays false.
     */
    public void onSeatChosen(final SeatModel model) {
        boolean allowPreBook = false;
        if (trainController.condition.needPolicy && trainController.condition.hasStudentFare) {
            // The train number's prefix picks the rule. G or C trains are checked against the
            // count that onPolicyLoaded copies from gSeat, and D trains against the one from
            // dSeat. Any other prefix goes through matchesSeatType with the count from commonSeat.
            if (trainModel.trainNumber.startsWith("G") || trainModel.trainNumber.startsWith("C")) {
                allowPreBook = TrainUtils.isSeatAllowed(getActivity().getApplicationContext(), model.seatName, trainController.condition.adultCount);
            } else if (trainModel.trainNumber.startsWith("D")) {
                allowPreBook = TrainUtils.isSeatAllowed(getActivity().getApplicationContext(), model.seatName, trainController.condition.childCount);
            } else {
                allowPreBook = TrainUtils.matchesSeatType(getActivity().getApplicationContext(), model.seatName, trainController.condition.seatCount);
            }
        }

        startOrder(model, trainController.condition, allowPreBook);
    }

    /**
     * Passes the train, seat, condition and both fees to the order screen, so fees must be
     * non-null at this point.
     */
    public void startOrder(SeatModel model, TrainConditionModel condition, boolean preBook) {
        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", trainModel);
        intent.putExtra("seat", model);
        intent.putExtra("condition", condition);
        intent.putExtra("serviceFee", fees.serverFee);
        intent.putExtra("corpServiceFee", fees.corpServiceFee);
        // preBook is false here under a policy with seat rules only when the seat failed the
        // check, so the order screen receives the policy response only in that case.
        if (!preBook && condition.needPolicy && condition.hasStudentFare) {
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicy);
        }
        startActivity(intent);
    }

    /**
     * Closes the detail view through the host; the host activity must be a TrainListActivity or
     * the cast throws.
     */
    @OnClick(R.id.train_back_setting)
    public void toListPage(){
        ((TrainListActivity)getActivity()).closeTrainDetail();

    }

    /**
     * Reached only after a policy response. Shows the travel-type dialog with the current policy
     * text and, for the chosen type, sets condition flags before continuing.
     */
    public void showChoiceDialog(final SeatModel seatModel) {
        final SelectTravelTypeFragment dialog = new SelectTravelTypeFragment();
        dialog.setDescription(policyText, 2);
        dialog.setListener(new SelectTravelTypeFragment.OnTravelTypeSelectListener() {
            @Override
            public void onTravelTypeSelected(int orderType) {
                // Types 11, 22 and 33 are handled; any other value only closes the dialog.
                switch (orderType) {
                    case 11: {
                        // Corp policy order
                        trainController.condition.needPolicy = true;
                        trainController.condition.corpOrder = true;
                        onSeatChosen(seatModel);
                        break;
                    }
                    // Instead of ordering directly, this clears stored passengers and hands the
                    // same data plus the chosen seat to the policy selection screen.
                    case 22: {
                        // Choose a policy before ordering
                        trainController.condition.needPolicy = true;
                        trainController.condition.corpOrder = false;
                        PassengerState.getInstance().passengers.clear();
                        Intent intent = new Intent(getActivity().getApplicationContext(), SelectPolicyActivity.class);
                        intent.putExtra("businessType",2);
                        intent.putExtra("orderType", trainController.condition.needPolicy);
                        intent.putExtra("condition", trainController.condition);
                        intent.putExtra("seatModel", seatModel);
                        intent.putExtra("train", trainModel);
                        intent.putExtra("serviceFee", fees.serverFee);
                        intent.putExtra("corpServiceFee", fees.corpServiceFee);
                        intent.putExtra("type_color",12);
                        startActivity(intent);
                        break;
                    }
                    // Types 22 and 33 clear PassengerState's passengers while type 11 does not, so
                    // a corporate-policy order keeps whatever passengers are already stored there.
                    case 33: {
                        PassengerState.getInstance().passengers.clear();
                        // Personal order
                        trainController.condition.needPolicy = false;
                        onSeatChosen(seatModel);
                        break;
                    }
                }
                // The dialog is dismissed after the handler runs, so onSeatChosen or the policy
                // screen starts before it closes.
                dialog.dismissDialog();
            }
        });
        // The host must be a BaseActivity to supply its support fragment manager.
        dialog.showDialog(((BaseActivity) getActivity()).getSupportFragmentManager(), "");
    }

    /**
     * Only the seat buttons are routed here, each tagged with its SeatModel in addSeatViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                requestPolicy((SeatModel) v.getTag());
                break;
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then loads the corporate policy using the
     * policy id from preferences. The progress dialog is closed in both the success and the error
     * path.
     */
    public void requestPolicy(final SeatModel seat) {
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(getString(R.string.send_police));
        progress.setCancelable(false);
        progress.show(getFragmentManager(), "");

        final GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = AppPreferences.getPolicyId(getActivity());
        request.cacheEnabled = true;

        AccountApi.requestCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                onPolicyLoaded(corpPolicyResponse);
            }

            // Copies policy fields into the shared condition before showing the choice dialog,
            // because onSeatChosen reads them afterwards.
            public void onPolicyLoaded(CorpPolicyResponse response) {
                progress.dismissAllowingStateLoss();
                corpPolicy = response;
                trainController.condition.trainBooking = response.isTrainBooking;

                // Only an isTrainNeedRC of "T", in either case, turns on the seat rules and copies
                // the counts and reasons. Any other value clears hasStudentFare and leaves earlier
                // counts in condition.
                if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                    trainController.condition.seatType = response.policyName;
                    trainController.condition.hasStudentFare = true;
                    trainController.condition.adultCount = response.gSeat;
                    trainController.condition.childCount = response.dSeat;
                    trainController.condition.seatCount = response.commonSeat;
                    trainController.condition.reasons = response.trainReason;
                } else {
                    trainController.condition.hasStudentFare = false;
                }
                // The dialog text is rebuilt from this response, replacing any value given through
                // setPolicyText.
                policyText = TrainUtils.getCorpPolicyText(getActivity(), response);
                showChoiceDialog(seat);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onPolicyError(throwable);
            }

            // Only a RequestErrorThrowable shows the snackbar and clears hasStudentFare; any other
            // error just closes the progress dialog. No choice dialog follows in either case, so
            // the booking stops here.
            public void onPolicyError(Throwable throwable) {
                progress.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    DialogHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.get_police_failed));
                    trainController.condition.hasStudentFare = false;
                }
            }
       });
    }
}
