/*
 * Gathers the data calls and view helpers of a hotel detail screen bound to one Activity. The get
 * and search methods build requests and return Observables for the caller to subscribe to.
 * loadCorpPolicy subscribes itself, takes the policy id from shared preferences, and stores the
 * result before calling back. The remaining methods turn data into views or strings, and
 * canOrderDomesticHotel both answers and, when ordering is refused, shows a message dialog.
 */
package com.syvovio.android.hotel.booking;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.CorpPolicyRequest;
import com.syvovio.android.business.account.CorpPolicyResponse;
import com.syvovio.android.business.hotel.GetHotelDetailRequest;
import com.syvovio.android.business.hotel.GetHotelDetailResponse;
import com.syvovio.android.business.hotel.GetHotelImageListRequest;
import com.syvovio.android.business.hotel.GetHotelImageListResponse;
import com.syvovio.android.business.hotel.HotelRoomSearchRequest;
import com.syvovio.android.business.hotel.HotelRoomSearchResponse;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.OrderRestrictionChecker;
import com.syvovio.android.hotel.api.HotelApi;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.SharedPrefs;
import com.syvovio.android.user.account.AccountApi;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailHelper {

    Activity activity;
    /**
     * These response fields are public slots, and only corpPolicyResponse is assigned within this
     * class.
     */
    public GetHotelImageListResponse imageListResponse;
    public GetHotelDetailResponse detailResponse;
    public HotelRoomSearchResponse roomSearchResponse;
    public CorpPolicyResponse corpPolicyResponse;

    public HotelDetailHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadCorpPolicy(final PolicyCallback callback) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        // The policy id comes from shared preferences through the application context, not from
        // the caller.
        request.policyId = SharedPrefs.getPolicyId(activity.getApplicationContext());

        AccountApi.getCorpPolicy(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handlePolicy((CorpPolicyResponse) o);
            }

            public void handlePolicy(CorpPolicyResponse response) {
                corpPolicyResponse = response;
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                // A request error forwards its message unchanged, while any other error reports a
                // fixed fallback message.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (callback != null) {
                        callback.onResult(false, error.getMessage());
                    }
                } else if (callback != null) {
                    callback.onResult(false, "获取数据失败");
                }
            }
        });
    }

    /**
     * Always asks for the first page, with 20 images per page.
     */
    public GetHotelImageListRequest buildImageListRequest(int hotelId) {
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = 1;
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse> getHotelImageList(int hotelId) {
        GetHotelImageListRequest request = buildImageListRequest(hotelId);
        return HotelApi.getHotelImageList(request);
    }

    public Observable<GetHotelDetailResponse> getHotelDetail(int hotelId) {
        GetHotelDetailRequest request = new GetHotelDetailRequest();
        request.hotelId = hotelId;
        return HotelApi.getHotelDetail(request);
    }

    /**
     * The condition must have both dates and its city set, since each is dereferenced here.
     */
    private HotelRoomSearchRequest buildRoomSearchRequest(HotelConditionModel condition, String hotelId) {
        HotelRoomSearchRequest request = new HotelRoomSearchRequest();
        request.hotelId = hotelId;

        String format = "";
        request.checkInDate = condition.checkInDate.format(format);
        request.checkOutDate = condition.checkOutDate.format(format);
        request.priceLow = condition.minPrice;
        request.priceHigh = condition.maxPrice;
        request.cityId = condition.city.cityId;
        request.isPrePay = condition.advancePay;
        return request;
    }

    public Observable<HotelRoomSearchResponse> searchHotelRooms(HotelConditionModel condition, String hotelId) {
        HotelRoomSearchRequest request = buildRoomSearchRequest(condition, hotelId);
        return HotelApi.searchHotelRooms(request);
    }

    public void addTextLines(String text, LinearLayout layout) {
        // A blank text or null layout returns before removeAllViews, so any lines already shown
        // stay on screen.
        if (StringUtils.isBlank(text) || layout == null) return;

        layout.removeAllViews();
        text = text.trim();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is a third of default_margin using integer division, e.g. 12px gives 4px
        // and 13px also gives 4px.
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3, 0, 0);

        // The first separator found wins, in the order comma, space, then 、. For example, "WiFi,
        // Parking" splits on the comma into "WiFi" and " Parking". Pieces are not trimmed, and
        // text containing a comma is never split on spaces.
        if (text.contains(",")) {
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

    /**
     * Each view is inflated with the layout as parent but not attached, so the params passed to
     * addView decide its layout. An empty array adds nothing.
     */
    private void addTextViews(String[] array, LinearLayout layout, LinearLayout.LayoutParams params) {
        for (String str : array) {
            TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            tv.setText(str);
            layout.addView(tv, params);
        }
    }

    public String getDisplayText(int room_left_num, String text) {
        // The three listed codes blank out the text. Any other count keeps the given text, with a
        // blank value normalized to an empty string.
        switch (room_left_num) {
            case 2449:
                text = "";
                break;

            case 2450:
                text = "";
                break;

            case 2451:
                text = "";
                break;

            default:
                if (StringUtils.isBlank(text)) {
                    text = "";
                }
                break;
        }
        return text;
    }

    public boolean canOrderDomesticHotel() {
        boolean result;
        // On refusal the dialog fills the no-access tip with the domestic hotel label, and false
        // is returned.
        if (!OrderRestrictionChecker.canOrderInRange(activity, 1)) {
            result = false;
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(String.format(activity.getString(R.string.tip_self_no_access), activity.getString(R.string.hotel_domestic_hotel)));
            dialog.show(activity.getFragmentManager(), "");
        } else {
            result = true;
        }
        return result;
    }

    public String buildIntroText(String startStar, String endStar, String text3) {
        // Both stars blank returns text3 unchanged. Only endStar uses hotel_intro_text3, and only
        // startStar or two equal values use hotel_intro_text2 with a single star. Two different
        // values, e.g. "3" and "5", use hotel_intro_text with both.
        if (!StringUtils.isBlank(startStar) || !StringUtils.isBlank(endStar)) {
            if (StringUtils.isBlank(startStar) && !StringUtils.isBlank(endStar)) {
                text3 = String.format(activity.getString(R.string.hotel_intro_text3), endStar, text3);
            } else if (!StringUtils.isBlank(startStar) && StringUtils.isBlank(endStar)) {
                text3 = String.format(activity.getString(R.string.hotel_intro_text2), startStar, text3);
            } else if (startStar.equals(endStar)) {
                text3 = String.format(activity.getString(R.string.hotel_intro_text2), startStar, text3);
            } else {
                text3 = String.format(activity.getString(R.string.hotel_intro_text), startStar, endStar, text3);
            }
        }
        return text3;
    }

    /**
     * applyDimension scales by display density and the cast truncates, e.g. 10.5dp at density 1.5
     * gives 15.75 and then 15.
     */
    public int dpToPx(float dp) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public interface PolicyCallback {
        void onResult(boolean result, String text);
    }
}
