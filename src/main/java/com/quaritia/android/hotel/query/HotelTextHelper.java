/*
 * Formats hotel detail text for an Activity: price intro lines from template resources, and
 * delimited strings split into stacked TextView rows. It also passes a detail request straight to
 * HotelApi. It mirrors HotelDetailPresenter's helpers, but reads prices as '-'-separated parts and
 * also splits on newlines.
 */
package com.quaritia.android.hotel.query;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.GetHotelDetailRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailResponse2;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.util.StringHelper;

import rx.Observable;

public class HotelTextHelper {
    Activity activity;

    public HotelTextHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each present price is split on '-', and the value put into the template is built from its
     * first two parts, so a present price needs at least one '-' or index 1 is out of range. The
     * template follows which prices are present: neither returns msg, max only uses text3, min
     * only uses text2, equal prices use text2 with one value, and otherwise hotel_intro_text is
     * used with both.
     */
    public String formatIntro(String minPrice, String maxPrice, String msg) {
        if (StringHelper.isEmpty(minPrice) && StringHelper.isEmpty(maxPrice)) {
            return msg;
        }

        if (StringHelper.isEmpty(minPrice) && (!StringHelper.isEmpty(maxPrice))) {
            String[] maxPrices = maxPrice.split("-");
            msg = String.format(activity.getString(R.string.hotel_intro_text3), maxPrices[0] + "" + maxPrices[1] + "", msg);
            return msg;
        }

        if (!StringHelper.isEmpty(minPrice) && StringHelper.isEmpty(maxPrice)) {
            String[] minPrices = minPrice.split("-");
            msg = String.format(activity.getString(R.string.hotel_intro_text2), minPrices[0] + "" + minPrices[1] + "", msg);

            return msg;
        }

        // Reached only when both prices are present; equal strings use the single-price template.
        if (minPrice.equals(maxPrice)) {
            String[] maxPrices = maxPrice.split("-");
            msg = String.format(activity.getString(R.string.hotel_intro_text2), maxPrices[0] + "" + maxPrices[1] + "", msg);
            return msg;
        }

        String[] minPrices = minPrice.split("-");
        String[] maxPrices = maxPrice.split("-");

        msg = String.format(activity.getString(R.string.hotel_intro_text), minPrices[0] + "" + minPrices[1] + "", maxPrices[0] + "" + maxPrices[1] + "", msg);
        return msg;
    }

    /**
     * Builds rows the same way as HotelDetailPresenter.showTextItems, but a newline is tried first
     * and the top margin is half of default_margin. E.g. "Pool\nGym, Spa" splits on the newline
     * only, into two rows.
     */
    public void showTextItems(String content, LinearLayout linearLayout){
        if (!StringHelper.isEmpty(content) && linearLayout != null) {
            linearLayout.removeAllViews();
            content = content.trim();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2, 0, 0);

            String[] items = null;
            if(content.contains("\n")){
                items = content.split("\n");
                addTextItems(items, linearLayout, params);
            }else if(content.contains(",")){
                items = content.split(",");
                addTextItems(items, linearLayout, params);
            }else if(content.contains(" ")){
                items = content.split(" ");
                addTextItems(items, linearLayout, params);
            }else if(content.contains("、")){
                items = content.split("、");
                addTextItems(items, linearLayout, params);
            }else {
                TextView detailItemView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, linearLayout, false);
                detailItemView.setText(content);
                linearLayout.addView(detailItemView, params);
            }
        }
    }

    /**
     * The caller builds the request and subscribes to the returned observable.
     */
    public Observable<GetHotelDetailResponse2> fetchHotelDetail(GetHotelDetailRequest2 request) {
        return HotelApi.fetchHotelComments(request);
    }

    /**
     * Appends without clearing, and each piece is set as it is, so empty pieces from adjacent
     * delimiters become empty rows.
     */
    public void addTextItems(String[] items, LinearLayout linearLayout,  LinearLayout.LayoutParams params){
        for (String item : items) {
            TextView detailItemView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, linearLayout, false);
            detailItemView.setText(item);
            linearLayout.addView(detailItemView, params);
        }
    }
}
