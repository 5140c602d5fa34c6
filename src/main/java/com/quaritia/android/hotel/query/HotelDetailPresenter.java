/*
 * Gathers the data calls and small view helpers a hotel detail screen uses, tied to one Activity
 * for resources, preferences, dialogs and inflation. loadCorpPolicy subscribes itself and stores
 * the result in corpPolicy before telling the callback. The fetch methods build requests and
 * return HotelApi observables for the caller to subscribe to. The remaining methods format text:
 * splitting a delimited string into rows, filling price intro templates, blanking values for
 * certain check codes and converting dp to pixels.
 */
package com.quaritia.android.hotel.query;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpPolicyResponse;
import com.quaritia.android.business.account.GetCorpPolicyRequest;
import com.quaritia.android.business.hotel.GetHotelDetailRequest2;
import com.quaritia.android.business.hotel.GetHotelDetailResponse2;
import com.quaritia.android.business.hotel.GetHotelImageListRequest2;
import com.quaritia.android.business.hotel.GetHotelImageListResponse2;
import com.quaritia.android.business.hotel.HotelRoomsResponse;
import com.quaritia.android.business.hotel.SearchHotelRoomsRequest;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.OrderPolicyChecker;
import com.quaritia.android.hotel.api.HotelApi;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailPresenter {
    Activity activity;
    /**
     * Set by loadCorpPolicy on success. It stays null until then, and a failed load leaves any
     * earlier value in place.
     */
    public CorpPolicyResponse corpPolicy;
    public HotelRoomsResponse availability;

    public GetHotelImageListResponse2 hotelSearchParam;
    public GetHotelDetailResponse2 hotelDetail;

    public HotelDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    public interface PolicyLoadCallback {
        public void onResult(boolean result, String msg);
    }

    /**
     * The policy id comes from AppPreferences. On success the response is stored first, so the
     * callback can read corpPolicy. On failure a RequestErrorThrowable passes its own message, and
     * any other error passes a fixed fallback text. A null callback is allowed.
     */
    public void loadCorpPolicy(final PolicyLoadCallback callback) {
        GetCorpPolicyRequest request = new GetCorpPolicyRequest();
        request.policyId = AppPreferences.getPolicyId(activity.getApplicationContext());

        AccountApi.requestCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponse) {
                onSuccess(corpPolicyResponse);
            }

            public void onSuccess(CorpPolicyResponse policyResponse) {
                corpPolicy = policyResponse;

                if(callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable t = (RequestErrorThrowable) throwable;

                    if(callback != null) {
                        callback.onResult(false, t.getMessage());
                    }

                } else if (callback != null) {
                    callback.onResult(false, "获取数据失败");
                }
            }
        });
    }

    /**
     * Always the first page, with 20 entries.
     */
    public GetHotelImageListRequest2 buildListRequest(int id){
        GetHotelImageListRequest2 request = new GetHotelImageListRequest2();
        request.hotelId = id;
        request.pageIndex = 1;
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse2> fetchHotelList(int id) {
        return HotelApi.fetchHotelPictures(buildListRequest(id));
    }

    /**
     * Returns the HotelApi observable for this hotel id; nothing is stored on the presenter.
     */
    public Observable<GetHotelDetailResponse2> fetchHotelDetail(int id) {
        GetHotelDetailRequest2 request = new GetHotelDetailRequest2();
        request.hotelId = id;

        return HotelApi.fetchHotelComments(request);
    }

    /**
     * When OrderPolicyChecker refuses type 1, a message dialog built from two string resources is
     * shown and false is returned. True returns with no UI shown.
     */
    public boolean checkAccess(){

        if (!OrderPolicyChecker.isOrderAllowed(activity, 1)) {
            MessageDialogFragment2 dlg = new MessageDialogFragment2();
            String content = String.format(activity.getString(R.string.tip_self_no_access), activity.getString(R.string.hotel_domestic_hotel));
            dlg.setMessage(content);
            dlg.show(activity.getFragmentManager(), "");
            return false;
        }

        return true;
    }

   /**
    * Copies dates, price range, city id and prepay flag from the search conditions. hotelParam,
    * its city and both dates must be non-null, because they are read directly.
    */
   private SearchHotelRoomsRequest buildAvailabilityRequest(HotelConditionModel hotelParam, String ids){
       SearchHotelRoomsRequest request = new SearchHotelRoomsRequest();
       request.hotelIds = ids;
       request.comeDate = hotelParam.checkInDate.format("");
       request.leaveDate = hotelParam.checkOutDate.format("");
       request.priceLow = hotelParam.minPrice;
       request.priceHigh = hotelParam.maxPrice;
       request.cityId = hotelParam.city.id;
       request.isPrePay = hotelParam.isAdvancePay;

       return request;
   }

    public Observable<HotelRoomsResponse> fetchAvailability(HotelConditionModel hotelParam, String ids) {
        return HotelApi.fetchBookingStatus(buildAvailabilityRequest(hotelParam, ids));
    }

    /**
     * Replaces the layout's rows with one TextView per item. The first delimiter found wins, tried
     * in the order comma, space, then 、, so "Pool,Gym Spa" splits on commas only, into "Pool" and
     * "Gym Spa". With no delimiter, the whole trimmed text becomes one row. Empty content or a
     * null layout leaves the layout untouched, old rows included.
     */
    public void showTextItems(String content, LinearLayout linearLayout){
        if (!StringHelper.isEmpty(content) && linearLayout != null) {
            linearLayout.removeAllViews();
            content = content.trim();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row's top margin is a third of default_margin using integer division, e.g. 16px
            // gives 5px.
            params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3, 0, 0);

            String[] items = null;
            if(content.contains(",")){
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
     * Appends rows without clearing; showTextItems clears first. Empty pieces from adjacent
     * delimiters become empty rows.
     */
    private void addTextItems(String[] items, LinearLayout linearLayout,  LinearLayout.LayoutParams params){
        for (String item : items) {
            TextView detailItemView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, linearLayout, false);
            detailItemView.setText(item);
            linearLayout.addView(detailItemView, params);
        }
    }

    /**
     * Codes 2449, 2450 and 2451 always yield an empty string. Any other code returns the value,
     * replaced by "" when StringHelper.isEmpty reports it empty.
     */
    public String normalizeValue(int corpCheckResult, String value) {
        switch (corpCheckResult) {
            case 2449:
                value = "";
                break;
            case 2450:
                value = "";
                break;
            case 2451:
                value = "";
                break;
            default:
                if (StringHelper.isEmpty(value)) {

                    value = "";
                }
                break;
        }
        return value;
    }

    /**
     * Picks a template by which prices are present: max only uses hotel_intro_text3, min only uses
     * hotel_intro_text2, equal prices use text2 with the single price, and different prices use
     * hotel_intro_text with both. msg is the last argument each time. With neither price, msg
     * comes back unchanged.
     */
    public String formatIntro(String minPrice, String maxPrice, String msg) {

        if (!StringHelper.isEmpty(minPrice) || !StringHelper.isEmpty(maxPrice)) {
            if (StringHelper.isEmpty(minPrice) && (!StringHelper.isEmpty(maxPrice))) {
                msg = String.format(activity.getString(R.string.hotel_intro_text3), maxPrice, msg);
            } else if (!StringHelper.isEmpty(minPrice) && StringHelper.isEmpty(maxPrice)) {
                msg = String.format(activity.getString(R.string.hotel_intro_text2), minPrice, msg);
            } else {
                if (minPrice.equals(maxPrice)) {
                    msg = String.format(activity.getString(R.string.hotel_intro_text2), minPrice, msg);
                } else {
                    msg = String.format(activity.getString(R.string.hotel_intro_text), minPrice, maxPrice, msg);
                }
            }
        }

        return msg;
    }

    /**
     * Uses the activity's display density and truncates, e.g. 10dp at density 1.5 gives 15, and
     * 3dp gives 4 (4.5 cut down).
     */
    public int dpToPx(float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, activity.getResources().getDisplayMetrics());
        return px;
    }

}
