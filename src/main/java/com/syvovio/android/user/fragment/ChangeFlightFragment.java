/*
 * Shows the flights an order can be moved to on a chosen date, and the change rules of each one.
 * initDate takes a date from the DATETIME argument or falls back to today, and the date picker can
 * replace that date later. onFlightEvent reacts to string events: getFlightInfo calls
 * searchFlights, which sends the ORDERID argument and the date to the presenter. The success and
 * failure events then show presenter.flights in the list, or show a message. A tap on a flight
 * sends its position to the hosting activity; the fragment then either removes itself or opens a
 * rule dialog, whose text is fetched through the presenter.
 */
package com.syvovio.android.user.fragment;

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
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightMModel;
import com.syvovio.android.business.flight.GetAPIChangeRuleResponse;
import com.syvovio.android.business.flight.SearchChangeFlightRequest;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.adapter.FlightChangeAdapter;
import com.syvovio.android.user.change.ChangeManager;
import com.syvovio.android.util.DateUtils;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

public class ChangeFlightFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ChangeFlightFragment";
    /**
     * Holds the picker made by the latest showDatePicker call; hideDatePicker removes whatever
     * instance is stored here, so showDatePicker must have run first.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * Date used by searchFlights and as the picker's starting day; initDate sets it from the
     * DATETIME argument or to today, and a picker selection replaces it.
     */
    private DateTime selectedDate = null;
    private RecyclerView flightInfoList;
    private RelativeLayout dateLayout;
    private TextView dateText, choiceText;
    /**
     * The hosting activity, cast in onAttach; it receives the list position of each tapped flight.
     */
    private OnSelectionChangeListener listener;
    private Context context;
    /**
     * Supplies the searched flights, the error text and the rule requests; it must be given
     * through setPresenter before any flight event or rule tap, because those paths use it
     * directly.
     */
    private ChangeManager presenter;
    private FlightChangeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before initDate runs, because initDate writes to dateText and may
        // disable dateLayout.
        View view = inflater.inflate(R.layout.fragment_change_flight, container, false);
        Bus.a().a(this);
        context = getActivity();
        flightInfoList = (RecyclerView) view.findViewById(R.id.flight_info_layout);
        flightInfoList.setLayoutManager(new MyLayoutManager(getActivity()));
        dateLayout = (RelativeLayout) view.findViewById(R.id.change_date_layout);
        dateText = (TextView) view.findViewById(R.id.change_date);
        choiceText = (TextView) view.findViewById(R.id.choiceView);
        dateLayout.setOnClickListener(this);
        initDate();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here but is only attached to the RecyclerView in refreshFlightList,
        // so the list stays empty until the first successful search.
        adapter = new FlightChangeAdapter(this);
        adapter.setOnItemClickListener(new FlightChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both tapped areas first report the position with isStart false; a tap on the
                // class row then removes this fragment, while a tap on the rule area keeps it open
                // and shows the rule dialog for the same flight.
                switch (view.getId()) {
                    case R.id.class_layout:
                        listener.onSelectionChanged(false, position);
                        popSelf();
                        break;
                    case R.id.class_rule:
                        listener.onSelectionChanged(false, position);
                        showFlightRule(position);
                        break;
                }
            }
        });
    }

    /**
     * Implemented by the hosting activity; within this fragment isStart is always false, and
     * position indexes presenter.flights, the list the adapter shows.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean isStart, int position);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement OnSelectionChangeListener makes this cast throw
        // ClassCastException during attach.
        listener = (OnSelectionChangeListener) getActivity();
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
        }
    }

    /**
     * The getFlightInfo event starts a search, and the success and failure strings end it. Both
     * ending events re-enable the date row that a date pick or initDate disabled; choiceText
     * becomes visible only on success.
     */
    @BusReceiver
    public void onFlightEvent(String event) {

        if ("getFlightInfoSuccess".equals(event)) {
            choiceText.setVisibility(View.VISIBLE);
            refreshFlightList();
            hideLoading();
            dateLayout.setEnabled(true);
        } else if ("getFlightInfoFailed".equals(event)) {
            // With no error text and an empty result, a fixed text (no matching flights) is shown;
            // otherwise the presenter's error message is shown.
            if (presenter.errorMessage == null && presenter.flights.size() == 0) {
                getStateView().showMessage(0, "没有符合条件的航班", false);
            } else {
                getStateView().showMessage(0, presenter.errorMessage, false);
            }
            dateLayout.setEnabled(true);
        } else if ("getFlightInfo".equals(event)) {
            searchFlights();
        }
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // A new picker is created on each tap and replaces the stored reference, so hideDatePicker
        // acts on the newest one.
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setMode(1);
        datePickerFragment.setOnDismissListener(
                new DatePickerFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        hideDatePicker();
                    }
                }
        );
        datePickerFragment.setOnDateSelectedListener(
                new DatePickerFragment.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(DateTime start, DateTime end) {
                        // Only the start date is used; the end date passed by the picker is
                        // ignored here.
                        selectedDate = start;
                        dateText.setText(start.format("MM月DD日"));
                        hideDatePicker();
                        // The date row stays disabled until a success or failure event
                        // re-enables it.
                        dateLayout.setEnabled(false);
                        // The loading view is given the tag getFlightInfo, the same string that
                        // onFlightEvent answers by calling searchFlights.
                        showLoading(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(getActivity(), R.color.flight));

                    }
                }
        );
        datePickerFragment.setFullScreen(true);
        // The picker opens on the current selectedDate, which initDate has already set to the
        // argument date or to today.
        datePickerFragment.setInitialDate(selectedDate, null);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the price is that this change is not restored with that state.
        getFragmentManager().
                beginTransaction()
                .add(R.id.date_picker_layout111, datePickerFragment)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        DialogHelper.hideKeyboard(getView());
    }

    /**
     * 隐藏日期选择器
     */
    public void hideDatePicker() {
        // The enter animation of 0 plays nothing; only the exit animation slides the picker out to
        // the bottom.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // Arguments must be set on the fragment. With a DATETIME argument the date is already
        // known, so loading starts at once and the row stays disabled. Without it, the row shows a
        // prompt (please choose a change date).
        if (getArguments().getSerializable("DATETIME") != null) {
            selectedDate = (DateTime) getArguments().getSerializable("DATETIME");
            if (selectedDate != null) {
                dateText.setText(selectedDate.format("MM-DD"));
            }
            dateLayout.setEnabled(false);
            showLoading(R.id.pick_loading_layout, "getFlightInfo", ContextCompat.getColor(getActivity(), R.color.flight));
        } else {
            // Today's date goes through DateUtils.toDateString and is parsed back into a DateTime,
            // so selectedDate is not null after either branch.
            selectedDate = new DateTime(DateUtils.toDateString(new Date()));
            dateText.setText("请选择改签日期");
        }
    }


    /**
     * The rule request starts before the dialog is built. Its callbacks later swap the progress
     * bar for the rule text inside the same inflated view that the dialog shows.
     */
    private void showFlightRule(int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

        // inflate layout
        View view = inflater.inflate(R.layout.flight_rule_dialog, null, false);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_bar);
        TextView textView = (TextView) view.findViewById(R.id.dialog_tgq_text);
        // position must be a valid index into presenter.flights, the list given to the adapter in
        // refreshFlightList.
        FlightMModel flight = presenter.flights.get(position);
        loadRule(flight, progressBar, textView);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.a(view, false);
        builder.a(R.string.flight_rule);
        builder.v(R.string.ok);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // The single button only dismisses the dialog.
                materialDialog.dismiss();
            }
        });
        builder.i();
    }

    /**
     * 弹出Fragment
     */
    private void popSelf() {
        // Removes this fragment from its manager with a slide-out-right exit, tolerating state
        // loss like the picker transactions do.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(this).commitAllowingStateLoss();
    }

    /**
     * The date comes from selectedDate, so the latest picker choice wins over the argument date.
     */
    private void searchFlights() {
        SearchChangeFlightRequest request = new SearchChangeFlightRequest();
        request.orderId = getArguments().getString("ORDERID");
        request.mealtime = selectedDate.format("YYYY-MM-DD");
        presenter.searchFlights(request);
    }

    private void refreshFlightList() {
        // Setting the adapter here attaches it on the first success; later calls reattach the same
        // adapter and redraw it with the presenter's current list.
        adapter.setFlights(presenter.flights);
        flightInfoList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setPresenter(ChangeManager p) {
        presenter = p;
    }

    private void loadRule(FlightMModel flight
            , final ProgressBar progressBar
            , final TextView textView) {
        // The first action gets each result cast to GetAPIChangeRuleResponse and the second gets
        // any error; both write only to the progress bar and text view passed in.
        presenter.fetchChangeRule(context, flight)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object object) {
                        handleRule((GetAPIChangeRuleResponse) object);
                    }

                    public void handleRule(GetAPIChangeRuleResponse response) {
                        String tgqText;
                        StringBuilder temp = new StringBuilder();
                        String refund = response.rule.refund;
                        String postponed = response.rule.cDate;
                        String endorse = response.rule.transfer;
                        // All three titles are searched for in the refund text only. indexOf
                        // returns -1 for a missing title, and any missing title breaks the
                        // ordering test below, which rules out the combined case.
                        int refundIndex = refund.indexOf(getString(R.string.flight_rule_refund));
                        int changeIndex = refund.indexOf(getString(R.string.flight_rule_change));
                        int endorseIndex = refund.indexOf(getString(R.string.flight_rule_transfer));
                        // Combined case: the server repeats one text in several fields, it is
                        // longer than 16 characters and holds the change, refund and transfer
                        // titles in that order. The sections are then cut out of the refund text
                        // at their title positions.
                        if ((refund.equals(postponed) || postponed.equals(endorse)) && refund.length() > 16
                                && changeIndex >= 0 && changeIndex <= refundIndex && refundIndex <= endorseIndex) {
                            // the same combined rule text is split by its section titles; each
                            // piece runs from one title to the next
                            String refundString = refund.substring(changeIndex, refundIndex);
                            // Example: with the change title at 0, the refund title at 20 and the
                            // transfer title at 40 in a 60-character text, refundString holds
                            // characters 0 to 19 (the change part), this holds 20 to 39, and
                            // endorseString holds 40 to the end.
                            String postponedString = refund.substring(refundIndex, endorseIndex);
                            String endorseString = refund.substring(endorseIndex, refund.length());
                            // Parts are appended as postponedString, refundString, endorseString,
                            // so the refund part comes first, then the change part, then the
                            // transfer part. Blank parts are dropped, and an all-blank result
                            // becomes the none text.
                            if (!StringUtils.isBlank(postponedString)) {
                                temp.append(postponedString).append("\n");
                            }
                            if (!StringUtils.isBlank(refundString)) {
                                temp.append(refundString).append("\n");
                            }
                            if (!StringUtils.isBlank(endorseString)) {
                                temp.append(endorseString).append("\n");
                            }
                            tgqText = temp.toString();
                            if (StringUtils.isBlank(tgqText)) {
                                tgqText = getString(R.string.none);
                            }
                        } else {
                            // The fields are read into swapped variables: refund now holds cDate
                            // and postponed holds the refund field. As a result, the refund title
                            // labels the refund field and the postponed title labels cDate.
                            refund = response.rule.cDate;
                            postponed = response.rule.refund;
                            endorse = response.rule.transfer;
                            temp = new StringBuilder();
                            // Each non-blank field becomes one line of the form title, colon,
                            // text. If all three fields are blank the text stays empty.
                            if (!StringUtils.isBlank(postponed)) {
                                temp.append(getString(R.string.flight_rule_refund) + ":").append(postponed).append("\n");
                            }
                            if (!StringUtils.isBlank(refund)) {
                                temp.append(getString(R.string.flight_rule_postponed) + ":").append(refund).append("\n");
                            }
                            if (!StringUtils.isBlank(endorse)) {
                                temp.append(getString(R.string.flight_rule_endorse) + ":").append(endorse).append("\n");
                            }
                            tgqText = temp.toString();

                        }
                        // Both branches end by replacing the spinner with the rule text.
                        progressBar.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(tgqText);
                    }
                },
                        new Action1() {
                    @Override
                    public void call(Object object) {
                        handleError((Throwable) object);
                    }

                    public void handleError(Throwable throwable) {
                        // Only a RequestErrorThrowable changes the dialog: the spinner is hidden
                        // and its message is shown, or a fixed text (failed to get data) when the
                        // message is blank.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                            String message = e.getMessage();
                            if (StringUtils.isBlank(message)) {
                                message = "获取数据失败";
                            }
                            progressBar.setVisibility(View.GONE);
                            textView.setText(message);
                        }
                    }
                }
        );
    }
}
