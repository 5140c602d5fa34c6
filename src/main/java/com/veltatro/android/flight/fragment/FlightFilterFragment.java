/*
 * Shows one checkable row per airline and edits the selection held in a FlightFilterModel in
 * place. The caller hands over the model and the airline list through setFilter before the view is
 * created. onViewCreated then builds the rows and ticks those whose pair's first value matches an
 * entry in selectedAirlines. Tapping a row adds or removes that airline in the same model object
 * the caller passed, so the caller sees the change at once; the confirm button only notifies the
 * OnConfirmListener and passes no data. onDestroyView drops both references, so setFilter must be
 * called again before the view is recreated.
 */
package com.veltatro.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.flight.StringPair;
import com.veltatro.android.flight.model.FlightFilterModel;
import com.veltatro.android.helper.FlightHelper;

import java.util.ArrayList;

public class FlightFilterFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightFilterFragment";

    private FlightFilterModel filterModel;
    private ArrayList<StringPair> airlines;
    private LinearLayout airlineList;
    private OnConfirmListener listener;

    /**
     * Copies the airlines into the fragment's own list, which is reused across calls, so later
     * changes to the caller's list do not alter the rows. The argument must not be null, because
     * addAll would throw. The model itself is kept by reference.
     */
    public void setFilter(FlightFilterModel filter, ArrayList<StringPair> airlines) {
        this.filterModel = filter;

        if (this.airlines == null) {
            this.airlines = new ArrayList<StringPair>();
        }

        this.airlines.clear();
        this.airlines.addAll(airlines);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; with no listener set, the tap does nothing.
        switch (v.getId()) {
            case R.id.btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.flight_filter_content, container, false);

        airlineList = (LinearLayout) view.findViewById(R.id.airline_list);

        view.findViewById(R.id.btn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        renderAirlines();
    }

    @Override
    public void onDestroyView() {
        // Clears the rows before dropping the reference; clearing the fragment's own copy of the
        // airlines leaves the caller's list untouched.
        airlineList.removeAllViews();
        airlineList = null;

        if (airlines != null) {
            airlines.clear();
            airlines = null;
        }

        filterModel = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, the fragment is handed to the application's ref watcher so that it
        // can be checked for release.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    private void renderAirlines() {
        // Rebuilds every row from scratch, so calling this again does not duplicate entries.
        airlineList.removeAllViews();

        for (int i = 0; i < airlines.size(); i++) {
            final StringPair entry = airlines.get(i);

            final View item = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_airline_item, null);
            final ImageView image = (ImageView) item.findViewById(R.id.image);
            final TextView name = (TextView) item.findViewById(R.id.text);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) item.findViewById(R.id.check_box);

            name.setText(entry.second);

            final int logoRes = FlightHelper.getAirlineLogoRes(entry.first);

            image.setVisibility(View.VISIBLE);
            image.setImageResource(logoRes);

            // An airline is checked when it is already among the selected ones
            boolean found = false;
            // Scans the whole selection without stopping, and a match on the first value anywhere
            // sets found; for example, selection [A, B] with row B gives true.
            for (StringPair p : filterModel.selectedAirlines) {
                found = p.first.equals(entry.first) || found;
            }

            final boolean checked = found;

            // The checked state is applied in a runnable queued on the check box rather than set
            // immediately.
            checkBox.post(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(checked);
                }
            });

            item.setTag(entry);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringPair entry = (StringPair) v.getTag();
                    boolean found = false;
                    for (StringPair p : filterModel.selectedAirlines) {
                        found = found || p.first.equals(entry.first);
                        // Removes the first matching entry and breaks at once, because continuing
                        // the for-each after remove would throw ConcurrentModificationException;
                        // found is true here, so the box is unchecked.
                        if (found) {
                            checkBox.setChecked(!found);
                            filterModel.selectedAirlines.remove(p);
                            break;
                        }
                    }

                    // No match means the airline was not selected, so this row's pair is added and
                    // the box ticked.
                    if (!found) {
                        checkBox.setChecked(true);
                        filterModel.selectedAirlines.add(entry);
                    }
                }
            });

            // Each row takes the full width and a fixed height from default_cell_height.
            airlineList.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    public void setConfirmListener(OnConfirmListener l) {
        listener = l;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
