/*
 * Shows one train's details (times, stations, date, run time, stop list) and a row per seat class
 * with its remaining-ticket count and price, and starts booking from a seat row. The host sets the
 * train, presenter and search response before the view is created. onCreateView binds the views,
 * and bindTrainInfo fills them, asks the presenter to load stops and subscribes to remaining
 * tickets. Seat rows are first built from the train's own seat data, then rebuilt when remaining
 * tickets arrive. A tap on an enabled row loads the corporate policy, writes its rules into the
 * presenter's shared condition model, asks for a travel type and then opens the order page or the
 * policy selection page.
 */
package com.syvovio.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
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

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.train.RemainTicketItem;
import com.syvovio.android.business.train.RemainingTicketsResponse;
import com.syvovio.android.business.train.SearchTrainResponse;
import com.syvovio.android.business.train.SeatModel;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.common.SelectPolicyActivity;
import com.syvovio.android.common.fragment.SelectTravelTypeFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.TrainUtils;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.PassengerState;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.train.activity.TrainListActivity;
import com.syvovio.android.train.activity.TrainOrderActivity;
import com.syvovio.android.train.booking.TrainSearchHelper;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.DurationLineView;
import com.syvovio.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**      
 * <p>Title: TrainDetailFragment.java</p>
 * <p>Description: 车次详情页</p>  
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "TrainDetailFragment";

    /**
     * Train shown by this fragment; it must be set through setTrain before onCreateView.
     * populateSeatList removes entries from its seats list, so the object the caller passed in is
     * changed too.
     */
    TrainListModel train;

    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.depart_time)
    TextView departTime;

    @Bind(R.id.arrive_time)
    TextView arriveTime;

    @Bind(R.id.depart_date)
    TextView departDate;

    @Bind(R.id.depart_station)
    TextView departStation;

    @Bind(R.id.arrive_station)
    TextView arriveStation;

    @Bind(R.id.duration)
    TextView duration;

    @Bind(R.id.line)
    DurationLineView durationLine;

    /**
     * Container the presenter fills with stop rows; it is passed to loadStopInfo together with the
     * loading and no-network views.
     */
    @Bind(R.id.stop_info_list)
    LinearLayout stopInfoList;

    /**
     * Holds one inflated train_seat_item row per kept seat; populateSeatList clears and refills it
     * on every call.
     */
    @Bind(R.id.seat_layout)
    LinearLayout seatList;

    @Bind(R.id.no_network_view)
    TextView noNetwork;

    /**
     * Loading indicator handed to the presenter while the stop list loads.
     */
    @Bind(R.id.loading_view)
            View detailLoadingView;

    /**
     * Must be set before onCreateView. Its conditionModel is shared state: startOrder reads it,
     * and loadCorpPolicy and the travel type dialog overwrite it.
     */
    TrainSearchHelper presenter;
    /**
     * Text shown in the travel type dialog; loadCorpPolicy replaces it with text built from the
     * loaded policy before each dialog.
     */
    String policyMessage;
    /**
     * Supplies the serviceFee and corpServiceFee values put into both booking intents, so it must
     * be set before a seat is booked.
     */
    SearchTrainResponse searchResponse;
    /**
     * Last loaded corporate policy; launchOrderPage attaches it to the order intent only in the
     * case it checks.
     */
    CorpPolicyResponse corpPolicyResponse;

    /**
     * Null until the first remaining-tickets result arrives; while it or its list is null, seat
     * rows use each seat's own remaining count instead.
     */
    RemainingTicketsResponse remainingTicketsResponse;

    /**
     * Inflates the layout, binds the views, then fills them. The order matters: bindTrainInfo
     * writes into the bound views and needs train and presenter to be set already.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.train_detail_layout, container, false);

        ButterKnife.bind(this, root);

        bindTrainInfo(train);

        // Reads the line color from resources, which needs the fragment to be attached; that holds
        // during onCreateView.
        durationLine.setColor(getActivity().getResources().getColor(R.color.white));

        return root;
    }

    /**
     * Stores the reference as given, with no copy.
     */
    public void setTrain(TrainListModel train) {
        this.train = train;
    }

    public void setPresenter(TrainSearchHelper presenter) {
        this.presenter = presenter;
    }
    /**    
     * <p>Title:setPolicyMessage</p>  
     * <p>Description:设置差旅政策信息 </p>  
     * @param policyMessage  
     */
    public void setPolicyMessage(String policyMessage) {
        this.policyMessage = policyMessage;
    }

    public void setSearchResponse(SearchTrainResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

    /**
     * Usually replaced by the result of loadCorpPolicy before a booking starts.
     */
    public void setCorpPolicyResponse(CorpPolicyResponse corpPolicyResponse) {
        this.corpPolicyResponse = corpPolicyResponse;
    }

    /**
     * Fills the header views from the model, starts the stop list load and the remaining-tickets
     * request, and then builds the seat rows once from the train's own data, so rows appear before
     * any tickets arrive.
     */
    private void bindTrainInfo(TrainListModel model) {
        number.setText(model.trainNumber);
        departTime.setText(model.departTime);
        arriveTime.setText(model.arriveTime);
        // The departure date string is parsed and then formatted again for display.
        departDate.setText(DateUtils.formatDate(DateUtils.parseDate(model.departDate)));
        departStation.setText(model.fromStationName);
        arriveStation.setText(model.toStationName);
        duration.setText(DateUtils.formatDuration(model.runTime));

        if (model.isFirstStation) { //始发站
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {  //途经站
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }

        departStation.setText(model.fromStationName);

        if (model.isLastStation) { //终点站
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {  //途经站
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        //车次经停站信息
        presenter.loadStopInfo(model.trainNumber, stopInfoList, detailLoadingView, model, noNetwork);
        //车次详情加载剩余票信息
        presenter.requestRemainTickets().subscribe(new Action1<ArrayList<RemainTicketItem>>() {
            // On success the list is stored and the rows are rebuilt; on error the rows keep their
            // fallback values. Both paths end by hiding each row's loading view and showing its
            // count view.
            @Override
            public void call(ArrayList<RemainTicketItem> remainTicketItems) {
                onRemainTicketsLoaded(remainTicketItems);
            }

            public void onRemainTicketsLoaded(ArrayList<RemainTicketItem> remainTicketItems) {
                // Stores the loaded tickets and rebuilds the seat rows so they use them.
                if (remainingTicketsResponse == null) {
                    remainingTicketsResponse = new RemainingTicketsResponse();
                }
                remainingTicketsResponse.remainTickets = remainTicketItems;
                populateSeatList();
                // populateSeatList inflates fresh rows, so each new row must have its loading view
                // hidden and its count view shown here, after the rebuild.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onRemainTicketsError(throwable);
            }

            // Nothing is stored on error; the rows just reveal the counts already filled in from
            // each seat's own fields.
            public void onRemainTicketsError(Throwable throwable) {
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility(View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        });

        // 座位信息
        populateSeatList();
    }

    /**
     * Rebuilds every seat row. It first drops seats whose name ends with either of the two checked
     * characters. It then inflates a row per remaining seat with its display name, remaining count
     * and price. When tickets remain, it also sets up an enabled book button tagged with the seat.
     */
    private void populateSeatList() {
        //过滤掉座位名以"中"或"上"结尾的座位
        for (int i = 0; i < train.seats.size(); i++) {
            SeatModel seatModel = train.seats.get(i);
            // Only the final character of the seat name decides whether the seat is filtered out.
            final String lastChar = seatModel.seatName
                    .substring(seatModel.seatName.length() - 1, seatModel.seatName.length());
            if (lastChar.equals("\u4e2d") || lastChar.equals("\u4e0a")) {
                // Removes the seat from train.seats itself, so the filter is permanent and later
                // calls find nothing new to drop.
                train.seats.remove(seatModel);
                // Removing shifts later seats one place to the left, so i-- makes the loop check
                // the same index again. Example: with [A, B, C] and B removed at i=1, i drops to 0
                // and then returns to 1, which now holds C.
                i--;
            }
        }
        // Count is taken after filtering, so every index below it is valid.
        int count = train.seats.size();
        // Clears rows left from any earlier call so a rebuild does not duplicate them.
        seatList.removeAllViews();
        for (int i = 0; i < count; i++) {

            final SeatModel seat = train.seats.get(i);

            final View view = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item,
                    seatList, false);

            final TextView name = (TextView) view.findViewById(R.id.seat_name);
            final TextView price = (TextView) view.findViewById(R.id.price);
            final TextView tvYupiao = (TextView) view.findViewById(R.id.yupiao);
            // The book button stays unbound unless a branch below finds tickets, so only rows with
            // tickets react to taps and carry a seat tag.
            final PaperButton book = (PaperButton) view.findViewById(R.id.btn);

            // Drops the last character of the name for the comparisons below.
            String seatName = seat.seatName.substring(0, seat.seatName.length() - 1);
            // If the trimmed name equals one of the two sleeper strings or the literal, the
            // trimmed name is shown. Otherwise a name containing the senior soft seat string shows
            // only that string, and any other name is shown in full.
            if (seatName.equals(getString(R.string.hard_sleeping_berth)) ||
                    seatName.equals(getString(R.string.soft_sleeping_berth)) ||
                    seatName.equals("\u52a8\u5367")) {
                name.setText(seatName);

            } else if (seat.seatName.contains(getString(R.string.senior_soft_seat))) {
                name.setText(getString(R.string.senior_soft_seat));

            } else {
                name.setText(seat.seatName);
            }

            //如果剩余票数据为空，使用车次自带的余票信息
            if (remainingTicketsResponse == null || remainingTicketsResponse.remainTickets == null) {
                // Fallback path: only seats whose seatBookable is 1 can enable the button; any
                // other value always shows the no-seat text.
                if (seat.seatBookable == 1) {

                    // Blank, "*" and "0" all count as no tickets. Example: a seatYupiao of "5" is
                    // formatted into the remaining-seat text, and the button is enabled.
                    if (StringUtils.isBlank(seat.seatYupiao) || "*".equals(seat.seatYupiao) || "0".equals(seat.seatYupiao)) {
                        tvYupiao.setText("");
                        tvYupiao.setText(getString(R.string.train_no_seat));
                    } else {
                        tvYupiao.setText(String.format(getString(R.string.train_remaining_seat), seat.seatYupiao));
                        book.setTag(seat);
                        // Opaque red in ARGB marks the button as bookable.
                        book.setColor(0xffff0000);
                        book.setClickable(true);
                        // The fragment handles the tap in onClick, which reads the seat back from
                        // the tag set just above.
                        book.setOnClickListener(this);
                    }

                    // Price label is one prefix character followed by seatPrice; a seatPrice of
                    // 100 gives that character then "100".
                    SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                    content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    book.setText(content.toString());
                } else {
                    // Non-bookable seats still show their price, but their button is left unbound.
                    tvYupiao.setText(getString(R.string.train_no_seat));
                    SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                    content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    book.setText(content.toString());
                }
            } else {
                //当前车次
                int size = remainingTicketsResponse.remainTickets.size();
                // Live path: scans every remaining-ticket item and uses only those whose
                // train_number equals this train's number. If several items match, each is applied
                // in turn, so the text from the last one wins.
                for (int j = 0; j < size; j++) {
                    if (train.trainNumber.equals(remainingTicketsResponse.remainTickets.get(j).train_number)) {
                        //硬座
                        if (seat.seatId == 1) {
                            // seatId 1 reads YZ_YP. In every branch, "-", blank and "0" mean no
                            // tickets; any other value is formatted into the remaining-seat text
                            // and enables the button.
                            if (remainingTicketsResponse.remainTickets.get(j).YZ_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).YZ_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).YZ_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).YZ_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //硬卧
                        if (seat.seatId == 2 || seat.seatId == 3 || seat.seatId == 4) {
                            // seatIds 2, 3 and 4 share the YW_YP count, so all three rows show the
                            // same number.
                            if (remainingTicketsResponse.remainTickets.get(j).YW_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).YW_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).YW_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).YW_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //软座
                        if (seat.seatId == 5) {
                            // seatId 5 reads RZ_YP, using the same no-ticket rule.
                            if (remainingTicketsResponse.remainTickets.get(j).RZ_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).RZ_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).RZ_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).RZ_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //软卧
                        if (seat.seatId == 6 || seat.seatId == 7 || seat.seatId == 8) {
                            // seatIds 6, 7 and 8 share the RW_YP count.
                            if (remainingTicketsResponse.remainTickets.get(j).RW_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).RW_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).RW_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).RW_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //商务座
                        if (seat.seatId == 9) {
                            // seatId 9 reads SW_YP.
                            if (remainingTicketsResponse.remainTickets.get(j).SW_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).SW_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).SW_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).SW_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //特等座
                        if (seat.seatId == 12) {
                            // seatId 12 reads TDZ_YP.
                            if (remainingTicketsResponse.remainTickets.get(j).TDZ_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).TDZ_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).TDZ_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).TDZ_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        //观光座
                        if (seat.seatId == 16) {
                            // seatId 16 reads GW_YP.
                            if (remainingTicketsResponse.remainTickets.get(j).GW_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).GW_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).GW_YP.equals("0")
                                    || remainingTicketsResponse.remainTickets.get(j).GW_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).GW_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        // seatIds 13 and 14 read RZ1_YP and RZ2_YP. A seatId outside every listed
                        // value gets no count text and no price on this path, and its button stays
                        // unbound.
                        if (seat.seatId == 13) {
                            if (remainingTicketsResponse.remainTickets.get(j).RZ1_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).RZ1_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).RZ1_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).RZ1_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                        if (seat.seatId == 14) {
                            if (remainingTicketsResponse.remainTickets.get(j).RZ2_YP.equals("-")
                                    || StringUtils.isBlank(remainingTicketsResponse.remainTickets.get(j).RZ2_YP)
                                    || remainingTicketsResponse.remainTickets.get(j).RZ2_YP.equals("0")) {
                                tvYupiao.setText(getString(R.string.train_no_seat));
                            } else {
                                tvYupiao.setText(String.format(getString(R.string.train_remaining_seat),remainingTicketsResponse.remainTickets.get(j).RZ2_YP));
                                book.setTag(seat);
                                book.setColor(0xffff0000);
                                book.setClickable(true);
                                book.setOnClickListener(this);
                            }
                            SpannableString content = new SpannableString("\uffe5" + seat.seatPrice);
                            content.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            book.setText(content.toString());
                        }
                    }
                }
            }

            // Each row gets the full width and a fixed height taken from the train_seat_item
            // dimension.
            seatList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.train_seat_item));
        }
    }

    /**
     * Computes isSpecialTrain from the train number prefix and the policy seat fields, then opens
     * the order page. When showHighSpeed and onlyAvailable are both true, "G7" or "C7" is checked
     * with matchesSeatFlag against sortType, "D101" with matchesSeatFlag against sortOrder, and
     * "K5" with matchesSeatType against timeRange. loadCorpPolicy fills those three fields from
     * gSeat, dSeat and commonSeat. If either flag is false, the result is false.
     */
    public void startOrder(SeatModel seat) {
        final boolean isSpecialTrain = (presenter.conditionModel.showHighSpeed && presenter.conditionModel.onlyAvailable)
                ? (!(train.trainNumber.startsWith("G") || //高速
                train.trainNumber.startsWith("C")))//城际
                ? (train.trainNumber.startsWith("D") ?  //动车
                TrainUtils.matchesSeatFlag(getActivity().getApplicationContext(), seat.seatName, presenter.conditionModel.sortOrder) :
                TrainUtils.matchesSeatType(getActivity().getApplicationContext(), seat.seatName, presenter.conditionModel.timeRange)) :
                TrainUtils.matchesSeatFlag(getActivity().getApplicationContext(), seat.seatName, presenter.conditionModel.sortType)
                : false;

        launchOrderPage(seat, presenter.conditionModel, isSpecialTrain);
    }

    /**
    * <p>Title: launchOrderPage</p>
    * <p>Description: 跳转到填写订单信息页面 </p>
    * @param seat
    * @param condition
    */
    public void launchOrderPage(SeatModel seat, TrainConditionModel condition, boolean isSpecialTrain) {
        // Builds the order intent with the train, seat, condition and both fees, so searchResponse
        // must be set beforehand.
        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity.class);

        intent.putExtra("train", train);
        intent.putExtra("seat", seat);
        intent.putExtra("condition", condition);
        intent.putExtra("serviceFee", searchResponse.serviceFee);
        intent.putExtra("corpServiceFee", searchResponse.corpServiceFee);

        // The policy is attached only when the seat did not match (isSpecialTrain false) while
        // showHighSpeed and onlyAvailable are both true. Example: choice 33 sets showHighSpeed to
        // false, so no policy goes with the order.
        if (!isSpecialTrain && condition.showHighSpeed && condition.onlyAvailable) {
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicyResponse);
        }

        startActivity(intent);
    }

    /**
     * Handles the change button; the host must be a TrainListActivity, which closes this detail
     * view.
     */
    @OnClick(R.id.change)
    public void toListPage() {
        ((TrainListActivity) (getActivity())).closeTrainDetail();
    }

    /**
     * Shows the travel type dialog with policyMessage and business type 2. Each known choice sets
     * the speed flags and continues booking. The dialog is dismissed after any choice, including
     * an unknown code.
     */
    public void showPolicyChoice(final SeatModel model) {
        final SelectTravelTypeFragment travelTypeDialog = new SelectTravelTypeFragment();
        travelTypeDialog.setPolicy(policyMessage, 2);
        travelTypeDialog.setListener(new SelectTravelTypeFragment.TravelTypeListener() {
            @Override
            public void onTravelTypeSelected(int type) {
                switch (type) {
                    // 11 keeps both speed flags on and goes straight to startOrder.
                    case 11:
                        presenter.conditionModel.showHighSpeed = true;
                        presenter.conditionModel.showNormalSpeed = true;
                        startOrder(model);
                        break;
                    // 22 clears the stored passengers and opens SelectPolicyActivity. orderType is
                    // always true here, because showHighSpeed was just set.
                    case 22:
                        presenter.conditionModel.showHighSpeed = true;
                        presenter.conditionModel.showNormalSpeed = false;
                        PassengerState.getInstance().passengers.clear();
                        Intent intent = new Intent(getActivity().getApplicationContext(), SelectPolicyActivity.class);
                        intent.putExtra("businessType", 2);
                        intent.putExtra("orderType", presenter.conditionModel.showHighSpeed);
                        intent.putExtra("condition", presenter.conditionModel);
                        intent.putExtra("seatModel", model);
                        intent.putExtra("train", train);
                        intent.putExtra("serviceFee", searchResponse.serviceFee);
                        intent.putExtra("corpServiceFee", searchResponse.corpServiceFee);
                        intent.putExtra("type_color", 12);
                        startActivity(intent);
                        break;
                    // 33 clears the passengers and turns showHighSpeed off, so startOrder yields
                    // false and launchOrderPage attaches no policy.
                    case 33:
                        PassengerState.getInstance().passengers.clear();
                        presenter.conditionModel.showHighSpeed = false;
                        startOrder(model);
                        break;
                    default:
                        break;
                }
                travelTypeDialog.dismissDialog();
            }
        });
        // Needs a BaseActivity host to get the support fragment manager.
        travelTypeDialog.showDialog(((BaseActivity) getActivity()).getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        // Only the book button is handled; populateSeatList gives every bound button its seat as
        // the tag.
        if (v.getId() == R.id.btn) {
            SeatModel seat = (SeatModel) v.getTag();
            loadCorpPolicy(seat);

        }
    }

    /**
     * Shows a non-cancelable progress dialog and fetches the corporate policy for the stored
     * policy id. On success it updates the shared condition model and asks for a travel type. On
     * failure it only closes the dialog and, for request errors, informs the user.
     */
    public void loadCorpPolicy(final SeatModel seat) {
        final ProcessingDialogFragment loadingDialog = new ProcessingDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_police));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        CorpPolicyRequest policyRequest = new CorpPolicyRequest();
        policyRequest.policyId = SharedPrefs.getPolicyId(getActivity());
        // Marks the request as one whose result may be cached.
        policyRequest.isNeedCache = true;
        AccountApi.getCorpPolicy(policyRequest).subscribe(
                new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        onCorpPolicyLoaded(response);
                    }

                    public void onCorpPolicyLoaded(CorpPolicyResponse response) {
                        // dismissAllowingStateLoss lets the dialog close even if the response
                        // arrives after the activity has saved its state.
                        loadingDialog.dismissAllowingStateLoss();
                        corpPolicyResponse = response;

                        // isTrainBooking is copied into sortBy on every successful load.
                        presenter.conditionModel.sortBy = response.isTrainBooking;

                        // "T" in any case turns policy checks on and copies the seat fields that
                        // startOrder reads. Any other value, including null, turns onlyAvailable
                        // off.
                        if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                            presenter.conditionModel.seatType = response.policyName;
                            presenter.conditionModel.onlyAvailable = true;
                            presenter.conditionModel.sortType = response.gSeat;
                            presenter.conditionModel.sortOrder = response.dSeat;
                            presenter.conditionModel.timeRange = response.commonSeat;
                            presenter.conditionModel.reasons = response.trainReason;
                        } else {
                            presenter.conditionModel.onlyAvailable = false;
                        }

                        // The message is rebuilt from this response, so the dialog shows the
                        // policy text just loaded.
                        policyMessage = TrainUtils.getCorpPolicyText(getActivity(), response);

                        showPolicyChoice(seat);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCorpPolicyError(throwable);
                    }

                    public void onCorpPolicyError(Throwable throwable) {
                        loadingDialog.dismissAllowingStateLoss();
                        // Other throwable types close the dialog silently and leave onlyAvailable
                        // unchanged.
                        if (throwable instanceof RequestErrorThrowable) {
                            // The snackbar is anchored to the activity's content view.
                            DialogHelper.showSnackbar(
                                    getActivity().getWindow().getDecorView()
                                            .findViewById(android.R.id.content), getString(R.string.get_police_failed));
                            presenter.conditionModel.onlyAvailable = false;
                        }
                    }
                });
    }
}
