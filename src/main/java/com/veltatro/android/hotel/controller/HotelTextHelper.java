/*
 * Text helpers for the hotel detail screen. formatIntro fills intro templates using a shortened
 * form of each date, and showTextLines splits text into rows of TextViews. fetchHotelDetail
 * returns the detail observable for a request the caller has built. Compared with the same-named
 * methods in HotelDetailController, showTextLines also splits on newlines and uses a larger top
 * margin, and formatIntro shortens the dates.
 */
package com.veltatro.android.hotel.controller;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.GetHotelDetailRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.util.StringUtils;

import rx.Observable;

public class HotelTextHelper {

    Activity activity;

    public HotelTextHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Chooses templates the same way as HotelDetailController.formatIntro. Each present date must
     * contain a "-", or reading array[1] throws ArrayIndexOutOfBoundsException.
     */
    public String formatIntro(String date1, String date2, String n) {
        String result;

        if (StringUtils.isEmpty(date1) && StringUtils.isEmpty(date2)) {
            return n;
        } else if (StringUtils.isEmpty(date1) && !StringUtils.isEmpty(date2)) {
            result = activity.getString(R.string.hotel_intro_text3);
            String[] array = date2.split("-");
            // Keeps the first two "-"-separated parts joined together, so "A-B-C" becomes "AB".
            date2 = array[0] + "" + array[1] + "";
            return String.format(result, date2, n);
        } else if (!StringUtils.isEmpty(date1) && StringUtils.isEmpty(date2)) {
            result = activity.getString(R.string.hotel_intro_text2);
            String[] array = date1.split("-");
            date1 = array[0] + "" + array[1] + "";
            return String.format(result, date1, n);
        } else if (date1.equals(date2)) {
            result = activity.getString(R.string.hotel_intro_text2);
            String[] array = date2.split("-");
            date1 = array[0] + "" + array[1] + "";
            return String.format(result, date1, n);
        } else {
            result = activity.getString(R.string.hotel_intro_text);
            String[] array1 = date1.split("-");
            String[] array2 = date2.split("-");

            date1 = array1[0] + "" + array1[1] + "";
            date2 = array2[0] + "" + array2[1] + "";

            return String.format(result, date1, date2, n);
        }
    }

    /**
     * Splitting follows this order: newlines, then commas, then 、 when there is no space, then
     * spaces. For example, "Pool\nGym, Spa" gives the rows "Pool" and "Gym, Spa". Each row's top
     * margin is half of default_margin.
     */
    public void showTextLines(String text, LinearLayout container) {
        if (StringUtils.isEmpty(text) || container == null) {
            return;
        }
        container.removeAllViews();
        text = text.trim();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2, 0, 0);

        if (text.contains("\n")) {
            String[] values = text.split("\n");
            addTextViews(values, container, params);
        } else if (text.contains(",")) {
            String[] values = text.split(",");
            addTextViews(values, container, params);
        } else if (!text.contains(" ")) {
            if (text.contains("、")) {
                String[] values = text.split("、");
                addTextViews(values, container, params);
            } else {
                TextView indexView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, container, false);
                indexView.setText(text);
                container.addView(indexView, params);
            }
        } else {
            String[] values = text.split(" ");
            addTextViews(values, container, params);
        }
    }

    public Observable<GetHotelDetailResponse2> fetchHotelDetail(GetHotelDetailRequest2 request) {
        return HotelRequests.fetchHotelDetailInfo(request);
    }

    /**
     * Inflates one row for each value, including empty ones, and does not trim them.
     */
    public void addTextViews(String[] values, LinearLayout container, LinearLayout.LayoutParams params) {
        for (String value : values) {
            TextView indexView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, container, false);

            indexView.setText(value);
            container.addView(indexView, params);
        }
    }
}
