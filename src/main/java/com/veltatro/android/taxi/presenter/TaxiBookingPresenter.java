/*
 * Serves a booking screen. It forwards price, car type, city and order requests to TaxiApi, and
 * reads and saves taxi history and city lists through a LocalDataStore built from the activity. It
 * also holds helpers for the price text, the cheapest car level and punctuation checks. The
 * activity given to the constructor is used both to build the store and to resolve the price text
 * style.
 */
package com.veltatro.android.taxi.presenter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.amap.api.services.core.PoiItem;
import com.veltatro.android.R;
import com.veltatro.android.business.account.CorpNoteToolTipResponse;
import com.veltatro.android.business.taxi.CityCarLevel;
import com.veltatro.android.business.taxi.DiEstimatePriceRequest;
import com.veltatro.android.business.taxi.GetCityCarRequest2;
import com.veltatro.android.business.taxi.GetDiEstimatePriceResponse;
import com.veltatro.android.business.taxi.GetTaxiTypeResponse;
import com.veltatro.android.business.taxi.PlaceOrderMiutripRequest;
import com.veltatro.android.business.taxi.PlaceOrderResponse;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class TaxiBookingPresenter {

    private Activity activity;

    private LocalDataStore locationHelper;

    public CorpNoteToolTipResponse userInfo;

    public TaxiBookingPresenter(Activity activity) {
        this.activity = activity;
        // The store is built once here, so every history and city call below shares it.
        locationHelper = new LocalDataStore(activity);
    }

    public Observable<GetDiEstimatePriceResponse> getDiEstimatePrice(DiEstimatePriceRequest params) {

        return TaxiApi.getDiEstimatePrice(params);
    }

    public Observable<GetTaxiTypeResponse> getTaxiType(Map<String, String> params) {

        return TaxiApi.getTaxiType(params);
    }

    public Observable<ArrayList<TaxiCityModel>> getTaxiCities(GetCityCarRequest2 options) {

        return TaxiApi.getTaxiCities(options);
    }

    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest request) {

        return TaxiApi.placeOrder(request);
    }

    public SpannableString buildPriceText(String priceStr) {
        // Example: a priceStr of "35" gives the two-character prefix, then ￥ at index 2, for a
        // total length of 5.
        String price = "预估￥" + priceStr;
        SpannableString sp_priceText = new SpannableString(price);

        // The ￥ index is found in the prefix, so a sign inside priceStr does not move it. The rmb
        // text style covers the text from the sign to the end.
        int serviceBeginIndex = sp_priceText.toString().indexOf("￥");
        int serviceEndIndex = sp_priceText.length();
        sp_priceText.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style),
                serviceBeginIndex, serviceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both size spans are 14 dip, from the true flag. The first covers only the ￥ sign and the
        // second covers the digits after it, so in the example above the ranges are 2..3 and 3..5.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        sp_priceText.setSpan(absoluteSizeSpan, serviceBeginIndex, serviceBeginIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(14, true);
        sp_priceText.setSpan(absoluteSizeSpan2, serviceBeginIndex + 1, sp_priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp_priceText;
    }

    /**
     * Returns 0 for a null response or for empty data; otherwise it returns the price of the
     * cheapest level.
     */
    public float getLowestPrice(GetDiEstimatePriceResponse response) {
        float lowestPrice = 0;
        if (response == null) {
            return lowestPrice;
        }

        List<CityCarLevel> list = new ArrayList<CityCarLevel>();
        // Assumes data is non-null; an empty map keeps the default price.
        Set entries = response.data.entrySet();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Each value is cast to CityCarLevel; the keys are ignored.
            Map.Entry entry = (Map.Entry) iterator.next();
            list.add((CityCarLevel) entry.getValue());
        }

        if (!list.isEmpty()) {
            // The sort is ascending, so index 0 holds the lowest price: levels priced 30.5, 22 and
            // 41 give 22.
            Collections.sort(list, new PriceLevelComparator());
            lowestPrice = list.get(0).price;
        }
        return lowestPrice;
    }

    public ArrayList<PoiItem> getPoiItems(boolean isStart) {
        // Passes isStart through; the store decides which history list comes back.
        return locationHelper.getTaxiHistory(isStart);
    }

    public ArrayList<TaxiCityModel> getCityList() {
        return locationHelper.getTaxiCities();
    }

    public ArrayList<TaxiCityModel> getHistoryCities() {
        // Reads the store's saved cities, which is a different call from the getTaxiCities used by
        // getCityList.
        return locationHelper.getSavedTaxiCities();
    }

    public void saveCityList(ArrayList<TaxiCityModel> cityModels) {
        locationHelper.saveTaxiCities(cityModels);
    }

    /**
     * Returns false at the first punctuation character. An empty string returns true, and a null
     * string throws.
     */
    public boolean isPlainText(String txt){
        for (int i = 0; i < txt.length(); i++) {
            char ch = txt.charAt(i);
            if(isPunctuation(String.valueOf(ch))){
                return false;
            }
        }
        return true;
    }

    public boolean isPunctuation(String txt){
        // matches needs the whole string to fit one bracketed character class, so only a
        // one-character string can return true; isPlainText passes in one character at a time.
        if (txt.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]")) {
            return true;
        } else {
            return false;
        }
    }

    public interface BookingCallback {

        void onResult(boolean success, String error);
    }

    class PriceLevelComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {

            return compareLevelPrice((CityCarLevel) lhs, (CityCarLevel) rhs);
        }

        public int compareLevelPrice(CityCarLevel lhs, CityCarLevel rhs) {

            // Compares the raw prices, so unlike PriceComparator, fractional differences count.
            return lhs.price > rhs.price ? 1 : (lhs.price < rhs.price ? -1 : 0);
        }
    }

}
