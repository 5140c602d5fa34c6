/*
 * Shows one checkable row per airline and records the user's choices in a FlightFilterModel owned
 * by the caller. The caller must call setFilter before the view is created, because
 * renderAirlines, run from onViewCreated, reads both the copied airline list and the model's
 * selectedAirlines. Tapping a row adds or removes that airline in selectedAirlines by code, and
 * the confirm button only notifies the OnConfirmListener, which then reads the same model it
 * passed in. onDestroyView drops the airline copy and the model, so a re-created view needs
 * setFilter again.
 */
package com.syvovio.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.AirLineModel;
import com.syvovio.android.flight.model.FlightFilterModel;
import com.syvovio.android.helper.FlightHelper;

import java.util.ArrayList;

/**
 * <p/>
 * A simple {@link Fragment} subclass.
 * 航班过滤
 * </p>
 */
public class FlightFilterFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "FlightFilterFragment";

    private OnConfirmListener listener;

    private FlightFilterModel flightFilter;

    private LinearLayout airlineContainer;

    private ArrayList<AirLineModel> airLines;

    public FlightFilterFragment() {
        // Required empty public constructor
    }

    /**
     * The model is kept by reference, so row taps change the caller's selectedAirlines directly,
     * while the airlines are copied into a list this fragment owns; a null airLines argument makes
     * addAll throw.
     */
    public void setFilter(FlightFilterModel filter, ArrayList<AirLineModel> airLines) {
        this.flightFilter = filter;
        if (this.airLines == null)
            this.airLines = new ArrayList<>();

        this.airLines.clear();
        this.airLines.addAll(airLines);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired here; no filter data is passed, and nothing happens
        // when no listener was set.
        switch (v.getId()) {
            case R.id.btn:
                if (listener != null)
                    listener.onConfirm();

                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.flight_filter_content, container, false);
        airlineContainer = (LinearLayout) root.findViewById(R.id.airline_list);

        root.findViewById(R.id.btn).setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderAirlines();
    }

    @Override
    public void onDestroyView() {
        airlineContainer.removeAllViews();
        airlineContainer = null;

        // After these fields are nulled, renderAirlines would throw until setFilter supplies new
        // data.
        if (airLines != null) {
            airLines.clear();
            airLines = null;
        }

        flightFilter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).a(this);
    }

    /**
     * Rebuilds every row from scratch; removeAllViews first keeps rows from piling up if this runs
     * more than once.
     */
    private void renderAirlines() {
        airlineContainer.removeAllViews();
        for (int ii = 0; ii < airLines.size(); ii++) {
            final AirLineModel airline = airLines.get(ii);
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_airline_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            TextView textView = (TextView) itemView.findViewById(R.id.text);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);

            textView.setText(airline.shortName);
            int imageRes = FlightHelper.getAirlineLogo(airline.code);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageRes);

            // Selection is matched by airline code, not object identity, so a different instance
            // with the same code still shows as checked.
            boolean isChecked = false;
            for (AirLineModel model : flightFilter.selectedAirlines) {
                if (model.code.equals(airline.code))
                    isChecked = true;
            }

            final boolean finalIsChecked = isChecked;
            // The checked state is applied through post, so it runs later on the UI thread instead
            // of during inflation.
            checkBox.post(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(finalIsChecked);
                }
            });

            itemView.setTag(airline);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AirLineModel airline = (AirLineModel) v.getTag();

                    // toggle the airline in the selected set
                    for (AirLineModel model : flightFilter.selectedAirlines) {
                        if (model.code.equals(airline.code)) {
                            checkBox.setChecked(false);
                            // Returning right after remove leaves the for-each loop before its
                            // iterator advances again, which avoids a
                            // ConcurrentModificationException; only the first entry with a
                            // matching code is removed.
                            flightFilter.selectedAirlines.remove(model);
                            return;
                        }
                    }

                    // No code matched, so the row's own airline is added; example: with selected
                    // [X], tapping Y gives [X, Y], and tapping X again gives [Y].
                    checkBox.setChecked(true);
                    flightFilter.selectedAirlines.add(airline);
                }
            });

            // Each row spans the container width at the default cell height resource.
            airlineContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
