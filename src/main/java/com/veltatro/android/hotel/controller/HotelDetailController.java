/*
 * Serves the hotel detail screen. It loads the corporate policy into corpPolicy and reports the
 * outcome through a callback. It builds requests and returns observables for the image list, hotel
 * detail and room search, and leaves subscribing to the caller. It also renders comma-, 、- or
 * space-separated text as rows of TextViews and picks intro templates using the activity's
 * resources. corpPolicy is the only public field assigned in this class.
 */
package com.veltatro.android.hotel.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.account.GetCorpPolicyRequest;
import com.veltatro.android.business.hotel.GetHotelDetailRequest2;
import com.veltatro.android.business.hotel.GetHotelDetailResponse2;
import com.veltatro.android.business.hotel.GetHotelImageListRequest2;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.business.hotel.SearchRoomsRequest;
import com.veltatro.android.business.hotel.SearchRoomsResponse;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.OrderPolicyHelper;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailController {

    /**
     * Supplies the application context, resources, layout inflater and fragment manager used by
     * the methods below.
     */
    Activity activity;

    public CorpPolicyResponse corpPolicy;

    public GetHotelImageListResponse2 locationInfo;

    public SearchRoomsResponse priceInfo;

    public GetHotelDetailResponse2 hotelInfo;

    public HotelDetailController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Subscribes at once, using the policy id stored in PrefsStore. On success it stores the
     * response and then calls the callback with (true, ""). On failure it calls the callback with
     * false and a message.
     */
    public void requestCorpPolicy(final PolicyCallback callback) {
        GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = PrefsStore.getPolicyId(activity.getApplicationContext());

        Observable<CorpPolicyResponse> observable = UserApi.getCorpPolicy(request);

        observable.subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                handleResponse(corpPolicyResponse);
            }

            public void handleResponse(CorpPolicyResponse policy) {
                corpPolicy = policy;

                if (callback != null) {
                    callback.onPolicyResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // A RequestErrorThrowable passes its own message through; any other error gets the
            // fixed fallback string.
            public void handleError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (callback != null) {
                        callback.onPolicyResult(false, error.getMessage());
                    }
                } else if (callback != null) {
                    callback.onPolicyResult(false, "获取数据失败");
                }
            }
        });
    }

    /**
     * Always asks for the first page of 20 images.
     */
    public GetHotelImageListRequest2 buildImageListRequest(int hotelId) {
        GetHotelImageListRequest2 request = new GetHotelImageListRequest2();
        request.hotelId = hotelId;
        request.pageIndex = 1;
        request.pageSize = 20;

        return request;
    }

    /**
     * Returns the observable without subscribing.
     */
    public Observable<GetHotelImageListResponse2> fetchHotelImages(final int hotelId) {
        GetHotelImageListRequest2 request = buildImageListRequest(hotelId);
        return HotelRequests.fetchHotelPhotos(request);
    }

    public Observable<GetHotelDetailResponse2> fetchHotelDetail(int hotelId) {
        GetHotelDetailRequest2 request = new GetHotelDetailRequest2();
        request.hotelId = hotelId;

        return HotelRequests.fetchHotelDetailInfo(request);
    }

    /**
     * condition.city must be non-null. The dates are sent as the String.valueOf form of the
     * condition fields.
     */
    private SearchRoomsRequest buildSearchRequest(HotelConditionModel condition, String hotelIds) {
        SearchRoomsRequest request = new SearchRoomsRequest();
        request.hotelIds = hotelIds;
        request.comeDate = String.valueOf(condition.checkInDate);
        request.leaveDate = String.valueOf(condition.checkOutDate);
        request.priceLow = condition.minPrice;
        request.priceHigh = condition.maxPrice;
        request.cityId = condition.city.cityId;
        request.isPrePay = condition.isAdvancePay;

        return request;
    }

    public Observable<SearchRoomsResponse> fetchHotelRooms(HotelConditionModel condition, String hotelIds) {
        SearchRoomsRequest request = buildSearchRequest(condition, hotelIds);
        return HotelRequests.searchHotelRooms(request);
    }

    /**
     * Does nothing if the text is empty or the container is null, and keeps any existing rows in
     * that case. Splitting follows this order: commas first; if there is no comma and no space,
     * split by 、 or show one row; otherwise split by spaces. For example, "Wifi,Parking" gives two
     * rows, while "A、B C" has a space and splits into "A、B" and "C". Each row's top margin is a
     * third of default_margin.
     */
    public void showTextLines(String text, LinearLayout container) {
        if (StringUtils.isEmpty(text) || container == null) {
            return;
        }
        container.removeAllViews();
        // Trimming first keeps leading and trailing spaces from steering the space check.
        text = text.trim();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3, 0, 0);

        if (text.contains(",")) {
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

    /**
     * Pieces are not trimmed and empty pieces still get a row, so "a, b" produces "a" and " b".
     */
    private void addTextViews(String[] values, LinearLayout container, LinearLayout.LayoutParams params) {
        for (String value : values) {
            TextView indexView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, container, false);

            indexView.setText(value);
            container.addView(indexView, params);
        }
    }

    /**
     * Types 2449, 2450 and 2451 always give "". Any other type returns the text unchanged, except
     * that text StringUtils.isEmpty treats as empty becomes "".
     */
    public String resolveText(int type, String text) {
        switch (type) {
            case 2451:
                text = "";
                break;
            case 2450:
                text = "";
                break;
            case 2449:
                text = "";
                break;
            default:
                if (StringUtils.isEmpty(text)) {
                    text = "";
                }
                break;
        }

        return text;
    }

    /**
     * Checks order type 1 through OrderPolicyHelper. If it is not allowed, shows a dialog naming
     * the domestic-hotel service and returns false so the caller can stop.
     */
    public boolean checkHotelAccess() {
        boolean isOrderPolicyAllowed = OrderPolicyHelper.isOrderTypeAllowed(activity, 1);
        if (!isOrderPolicyAllowed) {
            MessageDialogFragment errorDialog = new MessageDialogFragment();
            String message = activity.getString(R.string.tip_self_no_access);
            message = String.format(message, activity.getString(R.string.hotel_domestic_hotel));
            errorDialog.setMessage(message);
            errorDialog.show(activity.getFragmentManager(), "");

            return false;
        }
        return true;
    }

    /**
     * Chooses a template from the dates present. Both empty gives n alone. Only date2 gives
     * hotel_intro_text3(date2, n). Only date1, or equal dates, gives hotel_intro_text2(date1, n).
     * Different dates give hotel_intro_text(date1, date2, n).
     */
    public String formatIntro(String date1, String date2, String n) {
        String result;
        if (StringUtils.isEmpty(date1) && StringUtils.isEmpty(date2)) {
            return n;
        } else if (StringUtils.isEmpty(date1) && !StringUtils.isEmpty(date2)) {
            result = activity.getString(R.string.hotel_intro_text3);
            return String.format(result, date2, n);
        } else if (!StringUtils.isEmpty(date1) && StringUtils.isEmpty(date2)) {
            result = activity.getString(R.string.hotel_intro_text2);
            return String.format(result, date1, n);
        } else if (date1.equals(date2)) {
            result = activity.getString(R.string.hotel_intro_text2);
            return String.format(result, date1, n);
        } else {
            result = activity.getString(R.string.hotel_intro_text);
            return String.format(result, date1, date2, n);
        }
    }

    /**
     * The result is truncated: 10dp at a density of 1.5 gives 15px, and 1dp at 1.5 gives 1.
     */
    public int dpToPx(float dp) {
        Resources r = activity.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public interface PolicyCallback {
        void onPolicyResult(boolean success, String errorMsg);
    }
}
