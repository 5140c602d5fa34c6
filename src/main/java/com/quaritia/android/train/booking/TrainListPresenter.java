/*
 * Drives the train list screen: it builds the stop-info, train-list and remaining-ticket requests
 * from the shared condition and sends them through TrainRequests, draws a train's stops into a
 * given layout, and adds or removes values in selection lists. condition must be set before any
 * request is built, since every builder reads its travel date and the list builders its city
 * codes. Stop info flows from loadStopInfo through the network call to renderStopInfo, which
 * replaces the layout's rows on success.
 */
package com.quaritia.android.train.booking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.train.RemainingTicketModel;
import com.quaritia.android.business.train.RemainingTicketsRequest2;
import com.quaritia.android.business.train.SearchCheciRequest2;
import com.quaritia.android.business.train.StopInfoModel;
import com.quaritia.android.business.train.TrainListModel;
import com.quaritia.android.business.train.TrainListRequest;
import com.quaritia.android.business.train.TrainListResponse;
import com.quaritia.android.business.train.TrainRouteResponse;
import com.quaritia.android.helper.OrderPolicyChecker;
import com.quaritia.android.train.model.TrainConditionModel;
import com.quaritia.android.train.request.TrainRequests;
import com.quaritia.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class TrainListPresenter
{
	/**
	 * Search condition read by each request builder; it must be non-null, with its cities and
	 * travel date set, before a request is made.
	 */
	public TrainConditionModel condition;
	public ArrayList selectedStations = new ArrayList();
	public ArrayList selectedTransfers = new ArrayList();
	public ArrayList selectedTrains = new ArrayList();
	Activity activity;

	public TrainListPresenter(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Fetches the stops of train cheCi on the travel date. Both outcomes hide loadingView; success
	 * draws the stations only when the list is non-null, and failure shows errorView with a fixed
	 * text and an image above it.
	 */
	public void loadStopInfo(final String cheCi, final LinearLayout layout, final View loadingView, final TrainListModel model, final TextView errorView)
	{
        requestStopInfo(cheCi).subscribe(new Action1<TrainRouteResponse>()
        {
            @Override
            public void call(TrainRouteResponse response)
            {
                handleRoute(response);
            }

            public void handleRoute(TrainRouteResponse response)
            {
                loadingView.setVisibility(View.GONE);
                if(response.stations != null)
                    renderStopInfo(response.stations, layout, model);
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable)
            {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("无网络链接,请检查网络设置");
                errorView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
            }
        });
	}

	private Observable<TrainRouteResponse> requestStopInfo(String cheCi)
	{
		return TrainRequests.request(buildStopInfoRequest(cheCi));
	}

    public Observable<TrainListResponse> requestTrainList()
    {
        return TrainRequests.request(buildTrainListRequest());
    }


	public Observable<ArrayList<RemainingTicketModel>> requestTrainSearch()
	{
		return TrainRequests.request(buildTrainSearchRequest());
	}

	private SearchCheciRequest2 buildStopInfoRequest(String cheCi)
	{
		SearchCheciRequest2 request = new SearchCheciRequest2();
		request.cheCi = cheCi;
		// Dates use the "YYYY-MM-DD" pattern of travelDate.format, as in the other two builders.
		request.date = condition.travelDate.format("YYYY-MM-DD");
		return request;
	}
    /**
     * Train-list and remaining-ticket requests carry the same from, to and date fields, so both
     * follow the current condition.
     */
    private TrainListRequest buildTrainListRequest() {
        TrainListRequest request = new TrainListRequest();
        request.from = condition.departCity.code;
        request.to = condition.arriveCity.code;
        request.date = condition.travelDate.format("YYYY-MM-DD");
        return request;
    }

    private RemainingTicketsRequest2 buildTrainSearchRequest()
	{
		RemainingTicketsRequest2 request = new RemainingTicketsRequest2();
		request.from = condition.departCity.code;
		request.to = condition.arriveCity.code;
		request.date = condition.travelDate.format("YYYY-MM-DD");
		return request;
	}

	/**
	 * Rebuilds layout with one inflated row per stop. The first row hides its top line and the
	 * last its bottom line, so a one-stop list hides both. Intermediate stops show what
	 * DateUtils.minutesBetween returns for from_time and to_time; the last stop gets an empty
	 * duration and the first keeps the row's own text.
	 */
	private void renderStopInfo(List<StopInfoModel> list, LinearLayout layout, TrainListModel model)
	{
		layout.removeAllViews();
		int i = 0;
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		int j = list.size();

		while(true)
		{
			if(i >= j)
				return;
			StopInfoModel stopInfoModel = list.get(i);
			View stopInfoLayout = layoutInflater.inflate(R.layout.train_stop_info_item, layout, false);
			View topLine = stopInfoLayout.findViewById(R.id.top_line);
			View bottomLine = stopInfoLayout.findViewById(R.id.bottom_line);
			TextView timeText = (TextView)stopInfoLayout.findViewById(R.id.time);
			TextView stationText = (TextView)stopInfoLayout.findViewById(R.id.station);
			TextView stopDurationText = (TextView)stopInfoLayout.findViewById(R.id.stop_duration);
			if(i == 0)
				topLine.setVisibility(View.INVISIBLE);
			if(i == j - 1)
				bottomLine.setVisibility(View.INVISIBLE);
			timeText.setText(stopInfoModel.to_time);
			stationText.setText(stopInfoModel.to_stations_name);
			// The first and last stations show no stop duration
			if(i > 0)
			{
				String duration = "";
				if(i < j - 1)
				{
					int stopDuration = DateUtils.minutesBetween(stopInfoModel.from_time, stopInfoModel.to_time);
					duration += String.format(activity.getString(R.string.train_stop_duration_label), Integer.valueOf(stopDuration));
				}
				stopDurationText.setText(duration);
			}
			// A stop matching the train's departure pinyin is tinted train_normal_color and one
			// matching its arrival pinyin red; red is set last, so it wins if both match.
			String pinyin = stopInfoModel.to_station_pinyin;
			if(pinyin != null)
			{
				if(pinyin.equals(model.fromStationPinyin))
				{
					int color = activity.getResources().getColor(R.color.train_normal_color);
					stationText.setTextColor(color);
					timeText.setTextColor(color);
				}
				if(pinyin.equals(model.toStationPinyin))
				{
					int color = activity.getResources().getColor(R.color.red);
					stationText.setTextColor(color);
					timeText.setTextColor(color);
				}
			}
			// Width -1 is MATCH_PARENT; height is the default_cell_height dimension in pixels.
			layout.addView(stopInfoLayout, -1, activity.getResources().getDimensionPixelSize(R.dimen.default_cell_height));
			++i;
		}
	}

	public boolean checkPermission()
	{
		// Passes 2, the same number the booking presenter gives TravelFormValidator when checking
		// passengers.
		return OrderPolicyChecker.isOrderAllowed(activity, 2);
	}

	// Returns true when the value was added, false when it was removed
	public boolean toggleSelection(String value, ArrayList list)
	{
		boolean isSelected = false;
		int size = list.size();
		// Only the first element equal to value is removed: toggling "A" in ["A","B","A"] leaves
		// ["B","A"] and returns false.
		if(list.contains(value))
		{
			for(int i = 0; i < size; ++i)
			{
				if(list.get(i).equals(value))
				{
					list.remove(i);
					break;
				}
			}
		}
		else
		{
			list.add(value);
			isSelected = true;
		}
		return isSelected;
	}
}
