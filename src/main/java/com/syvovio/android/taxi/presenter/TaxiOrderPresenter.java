/*
 * Backs the taxi ordering screen. It forwards price estimate, taxi type, city car and order
 * placement requests to TaxiApi as unsubscribed Observables. It also reads and saves city and
 * place history through a CityDatabase created from the activity. The remaining helpers are
 * synchronous and independent: they build the price label, find the cheapest estimate and check
 * text input for special characters.
 */
package com.syvovio.android.taxi.presenter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.amap.api.services.core.PoiItem;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetCorpNoteToolTipResponse;
import com.syvovio.android.business.taxi.CityCarLevel;
import com.syvovio.android.business.taxi.GetCityCarRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.syvovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.syvovio.android.business.taxi.GetTaxiTypeResponse;
import com.syvovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.syvovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class TaxiOrderPresenter {

    public interface ResultCallback {
        void onResult(boolean success, String msg);
    }

    private Activity activity;
    private CityDatabase helper;
    public GetCorpNoteToolTipResponse corpNoteToolTip;

    public TaxiOrderPresenter(Activity activity) {
        this.activity = activity;
        helper = new CityDatabase(activity);
    }

    public Observable<GetDiEstimatePriceResponse> estimatePrice(GetDiEstimatePriceRequest request) {
        return TaxiApi.estimatePrice(request);
    }

    public Observable<GetTaxiTypeResponse> getTaxiTypes(Map<String, String> inParams) {
        return TaxiApi.getTaxiTypes(inParams);
    }

    public Observable<ArrayList<TaxiCityModel>> getCityCars(GetCityCarRequest request) {
        return TaxiApi.getCityCars(request);
    }

    public Observable<PlaceOrderMiutripResponse> placeOrder(PlaceOrderMiutripRequest request) {
        return TaxiApi.placeOrderMiutrip(request);
    }

    public SpannableString buildPriceText(String price) {
        // Example: price "23" gives a five-character text with the ￥ at index 2. The style span
        // then covers indices 2 to 5, the ￥ alone gets one size span (2 to 3), and the digits get
        // another (3 to 5).
        SpannableString priceText = new SpannableString("预估￥" + price);
        int index = priceText.toString().indexOf("￥");
        TextAppearanceSpan priceSpan = new TextAppearanceSpan(this.activity, R.style.text_rmb_style);
        priceText.setSpan(priceSpan, index, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size dip-based rather than pixel-based. Two span objects are
        // needed because setting one span object again only moves it to the new range.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        priceText.setSpan(sizeSpan, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        priceText.setSpan(sizeSpan2, index+1, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceText;
    }


    public float lowestPrice(GetDiEstimatePriceResponse response) {
        // A null response yields a price of 0.
        if (response == null) {
            return 0;
        }

        // Copies each value of the data map into a list so it can be sorted; the map keys are
        // ignored. Example: levels priced 30.5, 18.0 and 25.0 sort to 18.0, 25.0, 30.5, and 18.0
        // is returned.
        ArrayList<CityCarLevel> levels = new ArrayList<>();
        Iterator iterator = response.data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CityCarLevel level = (CityCarLevel) entry.getValue();
            levels.add(level);
        }
        Collections.sort(levels, new LevelComparator());
        CityCarLevel lowestLevel = levels.get(0);
        float price = lowestLevel.price;
        return price;
    }

    class LevelComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLevel((CityCarLevel) lhs, (CityCarLevel) rhs);
        }

        /**
         * Orders by float price in ascending order and returns 0 for equal prices. lowestPrice
         * only reads index 0, so ties do not change its result.
         */
        public int compareLevel(CityCarLevel lhs, CityCarLevel rhs) {
            float lhsPrice = lhs.price;
            float rhsPrice = rhs.price;
            if (lhsPrice > rhsPrice) return 1;
            if (lhsPrice < rhsPrice) return -1;
            return 0;
        }
    }

    public ArrayList<PoiItem> getNearbyPois(boolean group) {
        // Returns whatever getTaxiHistory stores for the given group flag; no location lookup
        // happens here.
        return helper.getTaxiHistory(group);
    }

    public ArrayList<TaxiCityModel> getCities() {
        return helper.getTaxiCities();
    }

    public ArrayList<TaxiCityModel> getHistoryCities() {
        return helper.getTaxiCityList();
    }

    public void saveCities(ArrayList<TaxiCityModel> cities) {
        // The list is passed to the database as is; this presenter keeps no copy.
        helper.saveTaxiCityList(cities);
    }

    public boolean hasNoSpecialChars(String string) {
        // Checks one character at a time and stops at the first hit, so an empty string returns
        // true. Each char is tested alone, so a surrogate pair is tested as two separate halves.
        for (int i=0; i < string.length(); i++) {
            String c = String.valueOf(string.charAt(i));
            if (isSpecialChar(c)) return false;
        }
        return true;
    }

    public boolean isSpecialChar(String str) {
        // The class lists ASCII punctuation alongside full-width forms. matches() requires the
        // whole input to match and the class matches one character, so only single-character
        // strings can return true. The pattern is compiled again on every call.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
