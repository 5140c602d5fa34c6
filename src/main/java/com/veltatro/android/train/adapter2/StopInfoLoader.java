/*
 * Loads a train's stop list for a chosen train number and draws it as a vertical timeline of rows
 * inside a given container. It also builds the train-list and remaining-ticket queries from the
 * shared search condition. All three request builders read the public condition field, so callers
 * must assign it before any request method runs. loadStopInfo drives the main flow: it sends the
 * request, hides the loading view, then either renders the rows or shows an error state.
 * toggleSelection and isPermissionGranted are standalone helpers that work on the caller's own
 * data.
 */
package com.veltatro.android.train.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.train.GetTrainListRequest;
import com.veltatro.android.business.train.RemainingTicket;
import com.veltatro.android.business.train.SearchCheciRequest2;
import com.veltatro.android.business.train.SearchRemainingTicketsRequest;
import com.veltatro.android.business.train.StopInfoModel;
import com.veltatro.android.business.train.TrainListModel;
import com.veltatro.android.business.train.TrainListResponse;
import com.veltatro.android.business.train.TrainRouteResponse;
import com.veltatro.android.helper.OrderPolicyHelper;
import com.veltatro.android.train.api.TrainApi;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class StopInfoLoader {

    public ArrayList selectedItems = new ArrayList();
    public ArrayList departStations = new ArrayList();
    public ArrayList arriveStations = new ArrayList();
    /**
     * Search criteria shared by all three request builders. They dereference its date and cities,
     * so it must be set before any request method is called.
     */
    public TrainConditionModel condition;

    Activity activity;

    public StopInfoLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both the success and the error handler hide loadingView first, so the spinner goes away
     * however the request ends. A response whose stations list is null leaves the container as it
     * was.
     */
    public void loadStopInfo(String checi, final LinearLayout container,
                             final View loadingView, final TrainListModel trainItem, final TextView errorView) {
        requestStopInfo(checi)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object object) {
                        handleStopInfo((TrainRouteResponse) object);
                    }

                    public void handleStopInfo(TrainRouteResponse msg) {
                        loadingView.setVisibility(View.GONE);
                        if (msg.stations != null) {
                            renderStopList(msg.stations, container, trainItem);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object error) {
                        handleError((Throwable) error);
                    }

                    // Any failure, whatever its type, shows the same fixed no-network message with
                    // an empty-state icon above the text.
                    public void handleError(Throwable error) {
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("无网络链接,请检查网络设置");
                        errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
                    }
                });
    }

    private Observable<TrainRouteResponse> requestStopInfo(String checi) {
        SearchCheciRequest2 request = buildStopInfoRequest(checi);
        return TrainApi.searchTrainNumbers(request);
    }

    public Observable<TrainListResponse> requestTrainList() {
        GetTrainListRequest request = buildTrainListRequest();
        return TrainApi.getTrainList(request);
    }

    public Observable<ArrayList<RemainingTicket>> requestRemainingTickets() {
        SearchRemainingTicketsRequest request = buildRemainingTicketsRequest();
        return TrainApi.searchRemainingTickets(request);
    }

    private SearchCheciRequest2 buildStopInfoRequest(String checi) {
        SearchCheciRequest2 request = new SearchCheciRequest2();
        request.cheCi = checi;
        request.date = condition.travelDate.format("YYYY-MM-DD");
        return request;
    }

    private GetTrainListRequest buildTrainListRequest() {
        GetTrainListRequest request = new GetTrainListRequest();
        request.fromStation = condition.departureCity.cityName;
        request.toStation = condition.arrivalCity.cityName;
        request.date = condition.travelDate.format("YYYY-MM-DD");
        return request;
    }

    private SearchRemainingTicketsRequest buildRemainingTicketsRequest() {
        SearchRemainingTicketsRequest request = new SearchRemainingTicketsRequest();
        request.fromStation = condition.departureCity.cityName;
        request.toStation = condition.arrivalCity.cityName;
        request.travelDate = condition.travelDate.format("YYYY-MM-DD");
        return request;
    }

    /**
     * Inflates one row per stop, in list order. Connector lines are hidden above the first row and
     * below the last, so a single-stop list shows neither. Rows whose pinyin matches the departure
     * or arrival station of trainInfo are recolored.
     */
    private void renderStopList(List<StopInfoModel> stopList, LinearLayout container, TrainListModel trainInfo) {
        // Clears earlier rows so that a repeated load does not append a second copy of the list.
        container.removeAllViews();

        LayoutInflater inflater = activity.getLayoutInflater();
        int cityCount = stopList.size();
        for (int i = 0; i < cityCount; i++) {
            StopInfoModel city = stopList.get(i);
            View cityItemView = inflater.inflate(R.layout.train_stop_info_item, container, false);
            View topLine = cityItemView.findViewById(R.id.top_line);
            View bottomLine = cityItemView.findViewById(R.id.bottom_line);
            TextView timeTv = (TextView) cityItemView.findViewById(R.id.time);
            TextView cityName = (TextView) cityItemView.findViewById(R.id.station);
            TextView stopDurationTv = (TextView) cityItemView.findViewById(R.id.stop_duration);

            if (i == 0) {
                topLine.setVisibility(View.INVISIBLE);
            }
            if (i == cityCount - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            }
            timeTv.setText(city.to_time);
            cityName.setText(city.to_stations_name);

            // The first and last stops show no stop duration
            if (i > 0) {
                // The last stop has an empty string written into its duration view. The first stop
                // skips this block entirely and keeps whatever text the layout inflates with.
                String stopDuration = "";
                if (i < cityCount - 1) {
                    // Dwell time is derived from this stop's from_time and to_time, then formatted
                    // into the label resource.
                    int minutesBetween = DateUtils.minutesBetween(city.from_time, city.to_time);
                    stopDuration += String.format(activity.getString(R.string.train_stop_duration_label), minutesBetween);
                }
                stopDurationTv.setText(stopDuration);
            }

            String stationPinyin = city.to_station_pinyin;
            if (stationPinyin != null) {
                if (stationPinyin.equals(trainInfo.fromStationPin)) {
                    cityName.setTextColor(
                            activity.getResources().getColor(R.color.train_normal_color));
                    timeTv.setTextColor(
                            activity.getResources().getColor(R.color.train_normal_color));
                }
                // Checked after the departure match, so if one station matches both pinyins, the
                // red arrival color wins.
                if (stationPinyin.equals(trainInfo.toStationPin)) {
                    cityName.setTextColor(
                            activity.getResources().getColor(R.color.red));
                    timeTv.setTextColor(
                            activity.getResources().getColor(R.color.red));
                }
            }

            // Each row is added at full width, with a fixed height taken from the default cell
            // dimension.
            container.addView(cityItemView, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    /**
     * Passes through, unchanged, the order-policy helper's result for order type 2.
     */
    public boolean isPermissionGranted() {
        if (OrderPolicyHelper.isOrderTypeAllowed(activity, 2)) {
            return true;
        }
        return false;
    }

    /**
     * Flips the membership of pinyin in selected and changes the list in place. It returns true
     * when pinyin was absent and got appended, and false when its first equal entry was removed.
     * For example, selected ["a","b"] toggled with "a" becomes ["b"] and returns false.
     */
    public boolean toggleSelection(String pinyin, ArrayList selected) {
        boolean isSelected = false;
        int cnt = selected.size();
        if (selected.contains(pinyin)) {
            for (int i = 0; i < cnt; i++) {
                Object superTag = selected.get(i);
                if (superTag.equals(pinyin)) {
                    selected.remove(i);
                    break;
                }
            }
        } else {
            isSelected = true;
            selected.add(pinyin);
        }
        return isSelected;
    }
}
