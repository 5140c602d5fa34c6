/*
 * Builds train-number, route search and remaining-ticket requests from conditionModel, which has
 * to be assigned before any request method runs, and renders one train's stops into a layout.
 * requestSearchTrain and requestRemainTickets hand TrainOrderApi's results to the caller, while
 * loadStopInfo issues its own request and fills the views from the handlers it passes.
 * checkPermission and toggleItem are independent helpers for the search screen.
 */
package com.syvovio.android.train.booking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.train.RemainTicketItem;
import com.syvovio.android.business.train.RemainingTicketsRequest;
import com.syvovio.android.business.train.SearchCheciRequest;
import com.syvovio.android.business.train.SearchCheciResponse;
import com.syvovio.android.business.train.SearchTrainRequest;
import com.syvovio.android.business.train.SearchTrainResponse;
import com.syvovio.android.business.train.StopInfoModel;
import com.syvovio.android.business.train.TrainListModel;
import com.syvovio.android.helper.OrderRestrictionChecker;
import com.syvovio.android.train.api.TrainOrderApi;
import com.syvovio.android.train.model.TrainConditionModel;
import com.syvovio.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.b_2;

public class TrainSearchHelper {

    Activity activity;

    /**
     * Not set by the constructor; callers assign it before building any request.
     */
    public TrainConditionModel conditionModel;
    /**
     * Raw lists created empty in the constructor; toggleItem can add and remove labels in any of
     * them.
     */
    public ArrayList trainItems;
    public ArrayList stationItems;
    public ArrayList selectedItems;

    public TrainSearchHelper(Activity context) {
        trainItems = new ArrayList();
        stationItems = new ArrayList();
        selectedItems = new ArrayList();
        this.activity = context;
    }



    /**
     * Used only by loadStopInfo to fetch the stops for one train number.
     */
    private b_2<SearchCheciResponse> requestCheci(String strTrainNum){
        b_2<SearchCheciResponse> observable = TrainOrderApi.searchCheci(buildCheciRequest(strTrainNum));
        return observable;
    }

    public  b_2<SearchTrainResponse> requestSearchTrain(){
        b_2<SearchTrainResponse> observable = TrainOrderApi.searchTrain(buildSearchTrainRequest());
        return observable;
    }

    public  b_2<ArrayList<RemainTicketItem>> requestRemainTickets(){
        b_2<ArrayList<RemainTicketItem>> observable = TrainOrderApi.getRemainingTickets(buildRemainingTicketsRequest());
        return observable;
    }

    private SearchCheciRequest buildCheciRequest(String trainNum){
        SearchCheciRequest request = new SearchCheciRequest();

        request.trainNumber = trainNum;
        // All three search requests send the date in the same year-month-day pattern.
        request.date = conditionModel.travelDate.format("YYYY-MM-DD"); //注意日期格式

        return request;
    }

    private SearchTrainRequest buildSearchTrainRequest(){
        SearchTrainRequest request = new SearchTrainRequest();

        // Route searches send the city siteName, not a code.
        request.fromCity = conditionModel.fromCity.siteName;
        request.toCity = conditionModel.toCity.siteName;
        request.date = conditionModel.travelDate.format("YYYY-MM-DD"); //注意日期格式

        return request;
    }

    private RemainingTicketsRequest buildRemainingTicketsRequest(){
        RemainingTicketsRequest request = new RemainingTicketsRequest();

        request.from = conditionModel.fromCity.siteName;
        request.to = conditionModel.toCity.siteName;
        request.date = conditionModel.travelDate.format("YYYY-MM-DD"); //注意日期格式

        return request;
    }



    /**
     * The first handler hides the loading view and draws the stops only when stations is non-null.
     * The second hides the loading view and shows emptyView with a no-network message and the
     * hotel_empty drawable above the text.
     */
    public void loadStopInfo(String trainNumber, final LinearLayout stopLayout,
                             final View loadingView, final TrainListModel model,
                             final TextView emptyView) {
        b_2<SearchCheciResponse> observable = requestCheci(trainNumber);
        observable.b(new rx.b.c() {
            @Override
            public void call(Object o) {
                onSearchSuccess((SearchCheciResponse) o);
            }

            public void onSearchSuccess(SearchCheciResponse response){
                loadingView.setVisibility(View.GONE);
                if (response.stations != null) {

                    showStopList(response.stations, stopLayout,model );
                }
            }
        }, new rx.b.c() {
            @Override
            public void call(Object o) {
                onSearchError((Throwable) o);
            }

            public void onSearchError(Throwable e){
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("无网络链接,请检查网络设置");
                emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
            }
        });
    }

    private void showStopList(List<StopInfoModel> list, LinearLayout container,
                              TrainListModel train){
        // Clearing the container first keeps repeated loads from stacking rows.
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();

        int count = list.size();
        StopInfoModel model;
        View itemView;
        View lineTop;
        View lineBottom;
        TextView timeView;
        TextView cityView;
        TextView durationView;

        for(int i=0; i<count; i++){
            model = list.get(i);
            itemView = inflater.inflate(R.layout.train_stop_info_item,
                    container, false);
            lineTop = itemView.findViewById(R.id.top_line);
            lineBottom = itemView.findViewById(R.id.bottom_line);
            timeView = (TextView)itemView.findViewById(R.id.time);
            cityView = (TextView)itemView.findViewById(R.id.station);
            durationView = (TextView)itemView.findViewById(R.id.stop_duration);

            // The first row hides its top line and the last row hides its bottom line, so a
            // single-stop list hides both.
            if(i==0) {
                lineTop.setVisibility(View.INVISIBLE);
            }
            if(i==count-1) {
                lineBottom.setVisibility(View.INVISIBLE);
            }
            timeView.setText(model.to_time);
            cityView.setText(model.to_stations_name);

            // Only rows between the first and the last show a stop duration, taken from from_time
            // to to_time. Example: with 5 stops, rows 1 to 3 get a duration, row 4 gets an empty
            // string, and row 0 is left untouched.
            if(i>0) {
                String duration = "";
                if(i<count-1){
                    int d = DateUtils.getTimeDifference(model.from_time,
                            model.to_time);
                    duration += String.format(activity.getString(R.string.train_stop_duration_label),
                            d);
                }

                durationView.setText(duration);
            }

            // The boarding station is tinted train_normal_color and the destination red. If one
            // pinyin equals both, red wins because it is applied second.
            String pinyin = model.to_station_pinyin;
            if(pinyin!=null){
                if(pinyin.equals(train.fromStationPin)){
                    int color = activity.getResources().getColor(R.color.train_normal_color);
                    cityView.setTextColor(color);
                    timeView.setTextColor(color);
                }
                if(pinyin.equals(train.toStationPin)){
                    int color = activity.getResources().getColor(R.color.red);
                    cityView.setTextColor(color);
                    timeView.setTextColor(color);
                }
            }

            // Every row gets the full container width and the fixed default_cell_height.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    /**
     * Delegates to OrderRestrictionChecker with the value 2.
     */
    public boolean checkPermission(){
        return OrderRestrictionChecker.canOrderInRange(activity, 2);
    }

    /**
     * Removes the first element equal to label and returns false, or appends label and returns
     * true. Example: toggling "A" on ["A","B"] leaves ["B"] and returns false.
     */
    public boolean toggleItem(String label, ArrayList list) {
        boolean isSelected = false;
        final int count = list.size();
        if (list.contains(label)) {
            for (int i = 0; i < count; i++) {
                Object item = list.get(i);
                if (item.equals(label)) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            list.add(label);
            isSelected = true;
        }
        return isSelected;
    }
}
