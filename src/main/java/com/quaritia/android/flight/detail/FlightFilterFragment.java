/*
 * Shows one row per airline, each with a logo, a name and a check box, and keeps the user's
 * choices in filterModel.selectedAirlines. That is the same model object the caller passed to
 * setData, so the caller sees changes without any copying back. setData must run before the view
 * is created, because renderAirlines reads both airlines and filterModel during onViewCreated. The
 * confirm button only notifies the registered listener and never touches the selection.
 */
package com.quaritia.android.flight.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.Airline;
import com.quaritia.android.flight.model.FlightFilterModel;
import com.quaritia.android.helper.FlightHelper;

import java.util.ArrayList;

public class FlightFilterFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightFilterFragment";
    private FilterConfirmListener listener;
    private FlightFilterModel filterModel;
    private ArrayList<Airline> airlines;
    private LinearLayout airlineList;

    /**
     * Copies the airline references into a list this fragment owns, so the clearing in
     * onDestroyView never empties the caller's list; the filter model is kept by reference.
     */
    public void setData(FlightFilterModel filterModel, ArrayList<Airline> airlines) {
        this.filterModel = filterModel;
        if(this.airlines == null){
            this.airlines = new ArrayList<>();
        }
        this.airlines.clear();
        this.airlines.addAll(airlines);
    }

    /**
     * Only the confirm button is handled; with no listener set, the click does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_filter_content, container, false);
        airlineList = (LinearLayout) view.findViewById(R.id.airline_list);
        view.findViewById(R.id.btn).setOnClickListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderAirlines();
    }

    /**
     * Since airlines becomes null here, setData has to be called again before a new view is
     * created, because renderAirlines reads it.
     */
    @Override
    public void onDestroyView() {
        airlineList.removeAllViews();
        airlineList = null;
        if(airlines != null){
            airlines.clear();
            airlines = null;
        }
        filterModel = null;
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }


    /**
     * Removes old rows first so repeated calls do not duplicate them.
     */
    private void renderAirlines() {

        airlineList.removeAllViews();
        for (int j = 0; j < airlines.size(); j++) {
            Airline airlineModel = airlines.get(j);
            View cell = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_airline_item, null);
            ImageView image = (ImageView) cell.findViewById(R.id.image);
            TextView text = (TextView) cell.findViewById(R.id.text);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) cell.findViewById(R.id.check_box);

            text.setText(airlineModel.name);

            int ico = FlightHelper.getAirlineLogo(airlineModel.code);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(ico);

            // An airline counts as selected when any selected entry has the same code; matching is
            // by code, so a separate Airline instance with an equal code still counts.
            boolean checked = false;

            for (Airline airline : filterModel.selectedAirlines) {
                if (airline.code.equals(airlineModel.code)) {
                    checked = true;
                }
            }
            final boolean finalChecked = checked;
            // The checked state is applied through post, so it is set on a later pass of the UI
            // message queue rather than during the row's inflation.
            checkBox.post(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(finalChecked);
                }
            });

            // The row carries its Airline as the tag, which the click handler reads back.
            cell.setTag(airlineModel);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Airline airline = (Airline) v.getTag();

                    //移除旧的
                    for (Airline airline1 : filterModel.selectedAirlines) {
                        // Clicking a selected airline unchecks it and removes the first entry with
                        // its code; returning right after the remove ends the loop, which avoids
                        // iterating a list that was just changed.
                        if (airline1.code.equals(airline.code)) {
                            checkBox.setChecked(false);
                            filterModel.selectedAirlines.remove(airline1);
                            return;
                        }
                    }
                    //添加新的
                    checkBox.setChecked(true);
                    // No match was found, so the airline is added and checked; for example, a
                    // selection of [A] becomes [A, B] after tapping B and returns to [A] on a
                    // second tap.
                    filterModel.selectedAirlines.add(airline);
                }
            });
            // Each row fills the width and takes the fixed default cell height from resources.
            airlineList.addView(cell, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }

    }

    public void setListener(FilterConfirmListener listener) {
        this.listener = listener;
    }

    public interface FilterConfirmListener {
        void onConfirm();
    }
}
