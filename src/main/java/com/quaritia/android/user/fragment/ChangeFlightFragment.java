/*
 * Shows a date row and a list of alternative flights for changing a booked order, plus a dialog
 * with one flight's refund and change rules. The date comes from the "DATETIME" argument or from a
 * date picker. Either path disables the date row and calls showLoading with the "getFlightInfo"
 * tag, and onBusEvent answers that event by building a request from the order id and date and
 * handing it to the FlightChangeManager. Later success and failure events fill the list from
 * model.flightItems or show an error, and both enable the date row again. The model and the
 * arguments must be set before the view is created, and the host activity must implement
 * FlightRuleSelectListener.
 */
package com.quaritia.android.user.fragment;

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
import com.quaritia.android.R;
import com.quaritia.android.business.flight.ChangeRuleResponse;
import com.quaritia.android.business.flight.FlightMModel;
import com.quaritia.android.business.flight.SearchFlightMealRequest;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.FlightChangeAdapter;
import com.quaritia.android.user.booking.FlightChangeManager;
import com.quaritia.android.util.DateUtils;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.BaseFragment;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Date used for the flight request and as the picker's starting date; initDate leaves it
     * non-null on both of its branches.
     */
    private DateTime selectedDate = null;

    private DatePickerFragment datePicker;
    private RecyclerView flightInfoList;
    private FlightChangeAdapter adapter;
    /**
     * Supplies flightItems, errorMessage, loadFlightInfo and fetchFlightDetail; nothing here
     * creates it, so setModel must be called before any flight event arrives or a rule dialog is
     * opened.
     */
    private FlightChangeManager model;
    private TextView dateText;
    private RelativeLayout dateLayout;
    /**
     * The host activity, stored in onCreateView and used to build the rule dialog and the detail
     * request.
     */
    private Context context;
    private TextView choiceText;
    /**
     * The host activity, cast in onAttach; it is told which row was touched before the fragment
     * closes or shows the rules.
     */
    private FlightRuleSelectListener listener;

    public static final String TAG = "ChangeFlightFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_flight, container, false);
        Bus.a().a(this);
        context = getActivity();
        flightInfoList = (RecyclerView) root.findViewById(R.id.flight_info_layout);
        flightInfoList.setLayoutManager(new MyLayoutManager(getActivity()));
        dateLayout = (RelativeLayout) root.findViewById(R.id.change_date_layout);
        dateText = (TextView) root.findViewById(R.id.change_date);
        choiceText = (TextView) root.findViewById(R.id.choiceView);
        dateLayout.setOnClickListener(this);
        // initDate needs dateText and dateLayout already looked up, so it runs last; it also reads
        // getArguments(), which must not be null at this point.
        initDate();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets its data, and is attached to the list, only when refreshFlightList runs
        // on a success event.
        adapter = new FlightChangeAdapter(this);
        adapter.setItemClickListener(new FlightChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (view.getId()) {
                    // Tapping a class row reports the position to the activity as unchecked, then
                    // removes this fragment with a slide-out animation.
                    case R.id.class_layout:
                        listener.setItemChecked(false, pos);
                        closeFragment();
                        break;
                    // Tapping the rule link reports the position the same way but keeps the
                    // fragment open, and shows the rules for model.flightItems at that position.
                    case R.id.class_rule:
                        listener.setItemChecked(false, pos);
                        showFlightRule(pos);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // FlightRuleSelectListener.
        listener = (FlightRuleSelectListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.a().b(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_date_layout:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity; both item clicks pass false together with the adapter
     * position.
     */
    public interface FlightRuleSelectListener {
        void setItemChecked(boolean isChecked, int position);
    }

    /**
     * Reacts to three string events: a load success shows the list, a load failure shows an error,
     * and "getFlightInfo" starts the request.
     */
    @BusReceiver
    public void onBusEvent(String event) {
        if ("getFlightInfoSuccess".equals(event)) {
            choiceText.setVisibility(View.VISIBLE);
            refreshFlightList();
            hideLoading();
            dateLayout.setEnabled(true);
        } else if ("getFlightInfoFailed".equals(event)) {
            // With no error message and an empty flight list, a fixed no-matching-flights text is
            // shown; in every other case the model's errorMessage is shown.
            if (model.errorMessage == null && model.flightItems.size() == 0) {
                getLoadingLayout().showError(0, "没有符合条件的航班", false);
            } else {
                getLoadingLayout().showError(0, model.errorMessage, false);
            }
            // The date row is enabled again on failure, so the user can pick another date.
            dateLayout.setEnabled(true);
        } else if ("getFlightInfo".equals(event)) {
            requestFlightInfo();
        }
    }

    /**
     * Builds a new single-date picker on each click, starting at selectedDate, and adds it into
     * the date_picker_layout111 container.
     */
    private void showDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setMode(1);
        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });

        datePicker.setDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime dateTime, DateTime endTime) {
                // The chosen date replaces selectedDate before loading starts, so the request
                // built for "getFlightInfo" uses it; the row stays disabled until a success or
                // failure event.
                selectedDate = dateTime;
                dateText.setText(dateTime.format("MM月DD日"));
                hideDatePicker();
                dateLayout.setEnabled(false);
                showLoading(R.id.pick_loading_layout, "getFlightInfo",
                        ContextCompat.getColor(getActivity(), R.color.flight));
            }
        });

        datePicker.setSingleDate(true);
        datePicker.setDates(selectedDate, null);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of the change not being restored.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout111, datePicker).show(datePicker)
                .commitAllowingStateLoss();
        DialogHelper.hideKeyboard(getView());
    }

    /**
     * Removes the picker with a slide-out-bottom exit animation; datePicker must already have been
     * created by showDatePicker.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePicker)
                .commitAllowingStateLoss();
    }

    /**
     * A passed DateTime starts loading at once, using the same "getFlightInfo" tag that onBusEvent
     * answers with requestFlightInfo; without one, the row shows a prompt until the user picks a
     * date.
     */
    private void initDate() {
        if (getArguments().getSerializable("DATETIME") != null) {
            selectedDate = (DateTime) getArguments().getSerializable("DATETIME");
            if (selectedDate != null) {
                dateText.setText(selectedDate.format("MM-DD"));
            }
            dateLayout.setEnabled(false);
            showLoading(R.id.pick_loading_layout, "getFlightInfo",
                    ContextCompat.getColor(getActivity(), R.color.flight));
        } else {
            // The current date only seeds the picker; no request is made until a date is chosen.
            selectedDate = new DateTime(DateUtils.formatDateTime(new Date()));
            dateText.setText("请选择改签日期");
        }
    }

    /**
     * 查看航班舱位规则
     */
    private void showFlightRule(int pos) {
        LayoutInflater inflater =
                LayoutInflater.from(getActivity().getApplicationContext());
        View flightRuleLayout = inflater.inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar progressBar =
                (ProgressBar) flightRuleLayout.findViewById(R.id.dialog_progress_bar);
        TextView textView = (TextView) flightRuleLayout.findViewById(R.id.dialog_tgq_text);
        loadFlightRule(model.flightItems.get(pos), progressBar, textView);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(flightRuleLayout, false);
        builder.a(R.string.flight_rule);
        builder.v(R.string.ok);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.i();
    }

    private void closeFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right).remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Sends the order id from the "ORDERID" argument and the date formatted as four-digit year,
     * two-digit month and two-digit day.
     */
    private void requestFlightInfo() {
        SearchFlightMealRequest request = new SearchFlightMealRequest();
        request.orderId = getArguments().getString("ORDERID");
        request.mealTime = selectedDate.format("YYYY-MM-DD");
        model.loadFlightInfo(request);
    }

    /**
     * Sets the adapter on the list on every call, so the first success attaches it and later
     * successes rebind it to the new items.
     */
    private void refreshFlightList() {
        adapter.setFlights(model.flightItems);
        flightInfoList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setModel(FlightChangeManager model) {
        this.model = model;
    }

    /**
     * Returns the text from start up to the nearest later position among others, or to the end of
     * the text. Example: length 30, start 10, others 0 and 20; 0 is not after 10 but 20 is, so the
     * result is text.substring(10, 20). A position of -1 is never after start, so it is ignored.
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

    private void loadFlightRule(FlightMModel flight, final ProgressBar progressBar,
            final TextView textView) {
        // The first callback receives the rule response and the second receives any error; both
        // update the progress bar and text view of the dialog that is already open.
        model
                .fetchFlightDetail(context, flight)
                .b(new Action1<ChangeRuleResponse>() {
                    @Override
                    public void call(ChangeRuleResponse changeRuleResponse) {
                        StringBuilder builder = new StringBuilder();
                        String rule1 = changeRuleResponse.rule.refundRule;
                        String rule2 = changeRuleResponse.rule.postponeRule;
                        String rule3 = changeRuleResponse.rule.endorseRule;
                        String message = null;
                        // Equal rule texts longer than 16 characters that hold all three section
                        // titles are treated as one combined text and split on those titles.
                        if ((rule1.equals(rule2) || rule2.equals(rule3))
                                && rule1.length() > 16
                                && rule1.contains(getString(R.string.flight_rule_refund))
                                && rule1.contains(getString(R.string.flight_rule_change))
                                && rule1.contains(getString(R.string.flight_rule_transfer))) {
                            // 规则合并在一段文字中时,按标题拆分
                            int refundPosition = rule1.indexOf(getString(R.string.flight_rule_refund));
                            int changePosition = rule1.indexOf(getString(R.string.flight_rule_change));
                            int transferPosition = rule1
                                    .indexOf(getString(R.string.flight_rule_transfer));
                            // Each section runs from its title to the next title, in any order.
                            String change = ruleSection(rule1, changePosition, refundPosition,
                                    transferPosition);
                            String refund = ruleSection(rule1, refundPosition, changePosition,
                                    transferPosition);
                            String transfer = ruleSection(rule1, transferPosition, changePosition,
                                    refundPosition);

                            // Sections are appended as refund, change, transfer, whatever their
                            // order in the text, each followed by a line break.
                            if (!StringHelper.isEmpty(refund)) {
                                builder.append(refund).append("\n");
                            }
                            if (!StringHelper.isEmpty(change)) {
                                builder.append(change).append("\n");
                            }
                            if (!StringHelper.isEmpty(transfer)) {
                                builder.append(transfer).append("\n");
                            }
                            message = builder.toString();
                            // Falls back to the none string only when all three sections are
                            // empty.
                            if (StringHelper.isEmpty(message)) {
                                message = getString(R.string.none);
                            }
                        } else {
                            // Otherwise each non-empty rule is prefixed with its title and a
                            // colon, in the order refund, postponed, endorse; if all three are
                            // empty the message is an empty string.
                            String postponed = changeRuleResponse.rule.postponeRule;
                            String refund = changeRuleResponse.rule.refundRule;
                            String endorse = changeRuleResponse.rule.endorseRule;
                            StringBuilder sb = new StringBuilder();
                            if (!StringHelper.isEmpty(refund)) {
                                sb.append(getString(R.string.flight_rule_refund) + ":")
                                        .append(refund)
                                        .append("\n");
                            }
                            if (!StringHelper.isEmpty(postponed)) {
                                sb.append(getString(R.string.flight_rule_postponed) + ":")
                                        .append(postponed)
                                        .append("\n");
                            }
                            if (!StringHelper.isEmpty(endorse)) {
                                sb.append(getString(R.string.flight_rule_endorse) + ":")
                                        .append(endorse)
                                        .append("\n");
                            }
                            message = sb.toString();
                        }
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a RequestErrorThrowable is handled here; an empty message is
                        // replaced by a fixed failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error =
                                    (RequestErrorThrowable) throwable;
                            String msg = error.getMessage();
                            if (StringHelper.isEmpty(msg)) {
                                msg = "获取数据失败";
                            }

                            progressBar.setVisibility(View.GONE);
                            textView.setText(msg);
                        }
                    }
                });
    }

}
