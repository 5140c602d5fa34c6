/*
 * Formats hotel detail text for one Activity: an intro line built from hyphenated star values, and
 * one TextView per piece of a split facility string. It also passes detail requests straight
 * through to the API. Its text helpers follow HotelDetailHelper's, but star values are split on a
 * hyphen, newlines are tried before the other separators, and the gap is half of default_margin.
 */
package com.syvovio.android.hotel.booking;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.hotel.GetHotelDetailRequest;
import com.syvovio.android.business.hotel.GetHotelDetailResponse;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelDetailService {

    Activity activity;

    public HotelDetailService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each non-blank star value must contain a hyphen, because its first two pieces are joined,
     * e.g. "3-5" becomes "35". A value without a hyphen makes index 1 throw
     * ArrayIndexOutOfBoundsException. Template choice follows the same blank and equality cases as
     * buildIntroText.
     */
    public String formatIntroText(String startStar, String endStar, String text3) {
        if (!StringUtils.isBlank(startStar) || !StringUtils.isBlank(endStar)) {
            if (StringUtils.isBlank(startStar) && !StringUtils.isBlank(endStar)) {
                String[] star = endStar.split("-");
                text3 = String.format(activity.getString(R.string.hotel_intro_text3), star[0] + "" + star[1] + "", text3);
            } else if (!StringUtils.isBlank(startStar) && StringUtils.isBlank(endStar)) {
                String[] star = startStar.split("-");
                text3 = String.format(activity.getString(R.string.hotel_intro_text2), star[0] + "" + star[1] + "", text3);
            } else if (startStar.equals(endStar)) {
                String[] star = endStar.split("-");
                text3 = String.format(activity.getString(R.string.hotel_intro_text2), star[0] + "" + star[1] + "", text3);
            } else {
                String[] startS = startStar.split("-");
                String[] endS = endStar.split("-");
                text3 = String.format(activity.getString(R.string.hotel_intro_text), startS[0] + "" + startS[1] + "", endS[0] + "" + endS[1] + "", text3);
            }
        }
        return text3;
    }

    public void addTextLines(String text, LinearLayout layout) {
        // A blank text or null layout returns before clearing, so existing views remain.
        if (StringUtils.isBlank(text) || layout == null) return;

        layout.removeAllViews();
        text = text.trim();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half of default_margin using integer division, e.g. 13px gives 6px.
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2, 0, 0);

        // Separators are tried in the order newline, comma, space, then 、. For example,
        // "Pool\nGym, Sauna" splits only on the newline, into "Pool" and "Gym, Sauna".
        if (text.contains("\n")) {
            String[] array = text.split("\n");
            addTextViews(array, layout, params);
        } else if (text.contains(",")) {
            String[] array = text.split(",");
            addTextViews(array, layout, params);
        } else if (text.contains(" ")) {
            String[] array = text.split(" ");
            addTextViews(array, layout, params);
        } else if (text.contains("、")) {
            String[] array = text.split("、");
            addTextViews(array, layout, params);
        } else {
            TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            textView.setText(text);
            layout.addView(textView, params);
        }
    }

    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
        return HotelApi.getHotelDetail(request);
    }

    /**
     * Each piece is inflated against the layout without attaching and then added with the shared
     * params. An empty array adds nothing.
     */
    public void addTextViews(String[] array, LinearLayout layout, LinearLayout.LayoutParams params) {
        for (String s : array) {
            TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            tv.setText(s);
            layout.addView(tv, params);
        }
    }
}
