/*
 * Lets the user pick a new date for an existing order, loads the matching flights through a
 * ChangeTicketPresenter, lists them, and shows each flight's refund and change rules in a dialog.
 * Flight loading is driven by string events on the default Bus: the "getFlightInfo" event builds a
 * request from the ORDERID argument and the selected date, and the success or failure events
 * either fill the list from the presenter's flightList or show an error. The date comes from the
 * DATETIME argument on creation or from the date picker later, and the date row is disabled while
 * a load is running. The host activity must implement OnItemActionListener, and setPresenter must
 * be called before any event or item tap reaches this fragment.
 */
package com.veltatro.android.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.ChangeRuleResponse;
import com.veltatro.android.business.flight.FlightMModel;
import com.veltatro.android.business.flight.SearchFlightMealRequest;
import com.syvovio.android.fragment.DatePickerFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.FlightChangeAdapter;
import com.veltatro.android.user.change.ChangeTicketPresenter;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.BaseFragment;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

/**
 * 改签航班页面
 */

public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ChangeFlightFragment";
    private TextView dateText;
    private RecyclerView flightList;
    private FlightChangeAdapter adapter;
    private OnItemActionListener listener;
    /**
     * Date used for the flight query and preselected in the picker; initDate always sets it, from
     * the DATETIME argument or from the current date.
     */
    private DateTime selectedDate = null;
    private DatePickerFragment datePicker;
    private RelativeLayout changeDateLayout;
    /**
     * Supplies flightList, errorMessage, loadFlightInfo and queryChangeRule; it is read without
     * null checks, so setPresenter must run before any bus event or rule tap.
     */
    private ChangeTicketPresenter presenter;
    /**
     * The host activity, captured in onCreateView; used as the context for the rule dialog and for
     * the rule query.
     */
    private Context context;
    private TextView choiceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_flight, container, false);
        // Registers onFlightEvent on the default Bus; onDestroyView unregisters it, so events only
        // arrive while this view exists.
        Bus.getDefault().register(this);
        context = getActivity();
        flightList = (RecyclerView) view.findViewById(R.id.flight_info_layout);
        flightList.setLayoutManager(new MyLayoutManager(getActivity()));
        changeDateLayout = (RelativeLayout) view.findViewById(R.id.change_date_layout);
        dateText = (TextView) view.findViewById(R.id.change_date);
        choiceText = (TextView) view.findViewById(R.id.choiceView);
        changeDateLayout.setOnClickListener(this);
        // Must follow the view lookups above, since initDate writes dateText and may disable
        // changeDateLayout.
        initDate();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here but only attached to the list in refreshFlightList, after the
        // first successful load.
        adapter = new FlightChangeAdapter(this);
        adapter.setOnItemClickListener(new FlightChangeAdapter.OnFlightClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both clicks report the position, an index into presenter.flightList, to the host
                // with flag false; a class_layout tap then removes this fragment, while a
                // class_rule tap keeps it and opens the rule dialog.
                switch (view.getId()) {
                    case R.id.class_layout:
                        listener.onItemAction(false, position);
                        ChangeFlightFragment.this.popSelf();
                        break;
                    case R.id.class_rule:
                        listener.onItemAction(false, position);
                        showRuleDialog(position);
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast without a check, so a host that does not implement
        // OnItemActionListener fails here with a ClassCastException.
        listener = (OnItemActionListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_date_layout:
                showDatePicker();
                break;
        }
    }

    /**
     * "getFlightInfoSuccess" refreshes the list and re-enables date picking. "getFlightInfoFailed"
     * shows an error in the loading view and re-enables date picking too. "getFlightInfo" starts the request; it is the key passed
     * to showLoading.
     */
    @BusReceiver
    public void onFlightEvent(String flag) {
        if ("getFlightInfoSuccess".equals(flag)) {
            // The choice hint stays hidden until the first successful load.
            choiceText.setVisibility(View.VISIBLE);
            refreshFlightList();
            hideLoading();
            changeDateLayout.setEnabled(true);
        } else if ("getFlightInfoFailed".equals(flag)) {
            // An empty list with no error message means the search found nothing, so a fixed
            // no-flights text is shown; otherwise the presenter's message is shown. hideLoading is
            // not called on this path; the loading fragment shows the error instead.
            if (presenter.errorMessage == null && presenter.flightList.size() == 0) {
                getLoadingFragment().showError(0, "没有符合条件的航班", false);
            } else {
                getLoadingFragment().showError(0, presenter.errorMessage, false);
            }
            changeDateLayout.setEnabled(true);
        } else if ("getFlightInfo".equals(flag)) {
            requestFlightInfo();
        }
    }

    private void showDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setPickerType(1);
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                dismissDatePicker();
            }
        });
        datePicker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
                // Only startDate is used because the picker is set to single choice below.
                selectedDate = startDate;
                // The pattern gives a two-digit month and day, so the fifth of March shows as
                // 03月05日.
                dateText.setText(startDate.format("MM月DD日"));
                dismissDatePicker();
                // The date row stays disabled while flights load. The success and failure events
                // enable it again.
                changeDateLayout.setEnabled(false);
                showLoading(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(ChangeFlightFragment.this.getActivity(), R.color.flight));
            }
        });

        datePicker.setSingleChoice(true);

        // Opens the picker with the current selection highlighted; no end date is passed since
        // only one date is chosen.
        datePicker.setSelectedRange(selectedDate, null);

        // The picker is added into the date_picker_layout111 container; commitAllowingStateLoss
        // lets the transaction run even after the activity saved its state, at the cost of that
        // change being lost on restore.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, datePicker)
                .show(datePicker).commitAllowingStateLoss();
        DialogHelper.hideKeyboard(getView());
    }

    /**
     * Removes the current picker with a slide-out-bottom exit animation; called from the dismiss
     * listener and after a date is chosen, so datePicker must already be set by showDatePicker.
     */
    public void dismissDatePicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker).commitAllowingStateLoss();
    }

    private void initDate() {
        // getArguments must be non-null here. With a DATETIME argument the flights load at once
        // and the label uses MM-DD, such as 03-05; without it the current date is kept only as the
        // picker's preselection, a prompt is shown, and nothing loads until the user picks a date.
        if (getArguments().getSerializable("DATETIME") != null) {
            selectedDate = (DateTime) getArguments().getSerializable("DATETIME");
            if (selectedDate != null) {
                dateText.setText(selectedDate.format("MM-DD"));
            }
            changeDateLayout.setEnabled(false);
            showLoading(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(getActivity(), R.color.flight));
        } else {
            selectedDate = new DateTime(DateUtils.formatDate(new Date()));
            dateText.setText("请选择改签日期");
        }
    }

    private void showRuleDialog(int position) {
        // The layout is inflated with the application context, while the dialog itself is built
        // with the activity stored in context.
        Context mContext = getActivity().getApplicationContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mView = mInflater.inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar prograssBar = (ProgressBar) mView.findViewById(R.id.dialog_progress_bar);
        TextView tgqText = (TextView) mView.findViewById(R.id.dialog_tgq_text);
        // Rule loading starts before the dialog is shown; its callbacks later swap the progress
        // bar for text in this same custom view.
        loadFlightRules(presenter.flightList.get(position), prograssBar, tgqText);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(mView, false)
                .title(R.string.flight_rule)
                .positiveText(R.string.ok)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        materialDialog.dismiss();
                    }
                }).show();
    }

    private void popSelf() {
        // Removes this fragment with a slide-out-right exit animation, after the host has already
        // been given the tapped position.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                .remove(this).commitAllowingStateLoss();
    }

    /**
     * 请求航班数据
     */
    private void requestFlightInfo() {
        SearchFlightMealRequest request = new SearchFlightMealRequest();
        request.orderId = getArguments().getString("ORDERID");
        // The date is sent as a four-digit year, month and day joined by dashes; selectedDate is
        // non-null here because initDate always sets it.
        request.mealTime = selectedDate.format("YYYY-MM-DD");
        presenter.loadFlightInfo(request);
    }

    /**
     * 刷新列表
     */
    private void refreshFlightList() {
        adapter.setFlights(presenter.flightList);
        // setAdapter runs on every refresh, so the list is rebound to the adapter holding the
        // presenter's current flights each time.
        flightList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置presenter
     */
    public void setPresenter(ChangeTicketPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns text from start up to the nearest other position after start, or to the end if none
     * is. For a 40-character text with start 12 and others 0 and 25, 0 is skipped, 25 becomes the
     * end, and characters 12 to 24 are returned; a position equal to start is ignored. start must
     * lie within the text.
     */
    private static String ruleSection(String text, int start, int... others) {
        int end = text.length();
        for (int other : others) {
            if (other > start && other < end) {
                end = other;
            }
        }
        return text.substring(start, end);
    }

    /**
     * 加载航班规则
     */
    private void loadFlightRules(final FlightMModel info, final ProgressBar prograssBar, final TextView tgqText) {
        presenter.queryChangeRule(context, info).subscribe(new Action1<ChangeRuleResponse>() {
            @Override
            public void call(ChangeRuleResponse response) {
                StringBuilder sb = new StringBuilder();
                // equals is called on refundRule and changeDate, so both must be non-null for the
                // rules to be shown.
                String qbTGQ = response.changeRule.refundRule;
                String qbGQQ = response.changeRule.changeDate;
                String qbQQ = response.changeRule.transferRule;
                String showText;
                // This branch runs when refund equals postpone, or postpone equals endorse, and
                // the refund text is longer than 16 characters and holds all three labels. The
                // refund text is then treated as one combined rule and cut at the three label
                // positions: each part runs from its label to the next label, in any order. The
                // parts are shown as refund, change, transfer.
                if (!(!qbTGQ.equals(qbGQQ) && !qbGQQ.equals(qbQQ)) && qbTGQ.length() > 16
                        && qbTGQ.contains(getString(R.string.flight_rule_refund))
                        && qbTGQ.contains(getString(R.string.flight_rule_change))
                        && qbTGQ.contains(getString(R.string.flight_rule_transfer))) {
                    // First occurrence of each label; all three are non-negative because the
                    // condition above checked contains for each.
                    int tgqPos = qbTGQ.indexOf(getString(R.string.flight_rule_refund)); //退改签起始位置
                    int gqPos = qbTGQ.indexOf(getString(R.string.flight_rule_change));
                    int qqPos = qbTGQ.indexOf(getString(R.string.flight_rule_transfer));
                    // With refund at 0, change at 12 and transfer at 25 in a 40-character text, tq
                    // covers 0 to 12, gq 12 to 25 and qq 25 to 40, each starting with its own
                    // label.
                    String gq = ruleSection(qbTGQ, gqPos, tgqPos, qqPos);
                    String tq = ruleSection(qbTGQ, tgqPos, gqPos, qqPos);
                    String qq = ruleSection(qbTGQ, qqPos, gqPos, tgqPos);
                    if (!StringUtils.isEmpty(tq)) {
                        sb.append(tq).append("\n");
                    }
                    if (!StringUtils.isEmpty(gq)) {
                        sb.append(gq).append("\n");
                    }
                    if (!StringUtils.isEmpty(qq)) {
                        sb.append(qq).append("\n");
                    }
                    showText = sb.toString();
                    if (StringUtils.isEmpty(showText)) {
                        showText = getString(R.string.none);
                    }
                } else {
                    // Otherwise each non-empty field is shown on its own line behind a label and
                    // colon, using the refund, postponed and endorse labels; if all three are
                    // empty the text stays empty.
                    String content_tq = response.changeRule.refundRule;
                    String content_gq = response.changeRule.changeDate;
                    String content_qq = response.changeRule.transferRule;
                    StringBuilder sb2 = new StringBuilder();
                    if (!StringUtils.isEmpty(content_tq)) {
                        sb2.append(getString(R.string.flight_rule_refund) + ":").append(content_tq).append("\n");
                    }
                    if (!StringUtils.isEmpty(content_gq)) {
                        sb2.append(getString(R.string.flight_rule_postponed) + ":").append(content_gq).append("\n");
                    }
                    if (!StringUtils.isEmpty(content_qq)) {
                        sb2.append(getString(R.string.flight_rule_endorse) + ":").append(content_qq).append("\n");
                    }
                    showText = sb2.toString();
                }

                // The dialog may already be showing when this runs; the spinner is replaced by the
                // rule text.
                prograssBar.setVisibility(View.GONE);
                tgqText.setVisibility(View.VISIBLE);
                tgqText.setText(showText);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only a RequestErrorThrowable updates the dialog, with a generic failure text
                // when its message is empty; any other Throwable leaves the dialog as it is.
                if (e instanceof RequestErrorThrowable) {
                    String errorMsg = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "获取数据失败";
                    }
                    prograssBar.setVisibility(View.GONE);
                    tgqText.setText(errorMsg);
                }

            }
        });
    }

    /**
     * Implemented by the host activity; this fragment always passes false as flag and the tapped
     * position as an index into the presenter's flight list.
     */
    public interface OnItemActionListener {
        void onItemAction(boolean flag, int position);
    }
}
