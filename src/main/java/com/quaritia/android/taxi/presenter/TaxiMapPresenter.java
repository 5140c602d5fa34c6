/*
 * Supports the taxi map screen. It forwards price estimate, car type, city and order calls to
 * TaxiApi as Observables, and reads and writes search history and city lists through a
 * LocalDatabase built from the activity. buildPriceSpan formats an estimate for display.
 * getMinPrice picks the cheapest car level from an estimate reply. hasNoSymbols checks text one
 * character at a time through isSymbol.
 */
package com.quaritia.android.taxi.presenter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.taxi.CityCarLevel;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.EstimatePriceRequest;
import com.quaritia.android.business.taxi.GetDiEstimatePriceResponse;
import com.quaritia.android.business.taxi.GetTaxiTypeResponse;
import com.quaritia.android.business.taxi.PlaceOrderMiutripRequest;
import com.quaritia.android.business.taxi.PlaceOrderResponse;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.taxi.api.TaxiApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import rx.Observable;

public class TaxiMapPresenter {
    private Activity activity;
    public CorpNoteToolTipResponse userInfo;
    private LocalDatabase poiHelper;

    public TaxiMapPresenter(Activity activity) {
        this.activity = activity;
        // The LocalDatabase is created once per presenter and shared by the history and city
        // methods below.
        poiHelper = new LocalDatabase(activity);
    }

    public Observable<GetDiEstimatePriceResponse> getEstimatePrice(EstimatePriceRequest requestContent) {
        return TaxiApi.getEstimatePrice(requestContent);
    }

    //获取该城市所有可用的车型
    public Observable<GetTaxiTypeResponse> getTaxiTypes( Map<String, String> requestContent) {
        return TaxiApi.getTaxiTypes(requestContent);
    }

    //获取所有可用的城市
    public Observable<ArrayList<TaxiCityModel>> getTaxiCities( CityCarRequest requestContent) {
        return TaxiApi.getTaxiCities(requestContent);
    }

    public Observable<PlaceOrderResponse> placeOrder(PlaceOrderMiutripRequest requestContent) {
        return TaxiApi.placeOrder(requestContent);
    }


    // 将预估价格添加为富文本对象
    public SpannableString buildPriceSpan(String price) {
        // The prefix is two characters, so startRmb is 2. For price "35" the text has length 5:
        // the currency sign covers 2..3 and the digits cover 3..5.
        SpannableString s = new SpannableString("预估￥" + price);
        int startRmb = s.toString().indexOf("￥");

        // The style span runs from the currency sign to the end. The two size spans after it then
        // size the sign and the digits separately.
        s.setSpan(new TextAppearanceSpan(activity, R.style.text_rmb_style), startRmb, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(14, true), startRmb, startRmb + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小是DIP
        s.setSpan(new AbsoluteSizeSpan(14, true), startRmb + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
    //用车时获取最低的价格

    public float getMinPrice (GetDiEstimatePriceResponse result){

        // A null reply, or a data map with no entries, yields 0, so a return of 0 cannot be told
        // apart from a real zero price.
        float price = 0;
        if (result == null) {
            price = 0;
        } else {
            ArrayList<CityCarLevel> optionList = new ArrayList<>();
            // Each value in result.data is cast to CityCarLevel, so the map must hold only that
            // type.
            for (Map.Entry entry : result.data.entrySet()) {
                CityCarLevel option = (CityCarLevel) entry.getValue();
                optionList.add(option);
            }
            if (!optionList.isEmpty()) {
                // Sorting ascending by price puts the cheapest level first. For prices 30.5, 22
                // and 41, the result is 22.
                Collections.sort(optionList, new CarLevelComparator());
                CityCarLevel product = optionList.get(0);
                price = product.price;
            }
        }
        return price;
    }



    /**
     * 获取搜索记录
     */
    public ArrayList<PoiItem> getPoiItems(boolean type) {
        // The boolean is passed through to LocalDatabase unchanged.
        return poiHelper.getTaxiHistory(type);
    }

    public ArrayList<TaxiCityModel> getCities() {
        return poiHelper.getTaxiCities();
    }

    public ArrayList<TaxiCityModel> getRecentCities() {
        return poiHelper.getSavedTaxiCities();
    }

    public void saveCities(ArrayList<TaxiCityModel> locateCities) {
        poiHelper.saveTaxiCities(locateCities);
    }

    public boolean hasNoSymbols(String string) {
        boolean match = true;
        // Returns true only if no character matches isSymbol. An empty string gives true, and the
        // loop stops at the first symbol found.
        for (int i = 0; i < string.length(); i++) {
            String s = String.valueOf(string.charAt(i));
            if (isSymbol(s)) {
                match = false;
                break;
            }
        }
        return match;
    }

    // 正则表达式判断是否包含特殊字符
    public boolean isSymbol(String s) {
        boolean match = false;
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // matches must cover the whole input, and hasNoSymbols passes in one character at a time.
        if (s.matches(regex)) {
            match = true;
        }
        return match;

    }


    public interface MapCallback {
        void onResult(boolean ok, String msg);
    }

    class CarLevelComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareLevel((CityCarLevel) arg0, (CityCarLevel) arg1);
        }

        /**
         * Orders by price, ascending, using explicit comparisons. If either price is NaN, both
         * tests fail and the pair compares equal.
         */
        public int compareLevel(CityCarLevel p1, CityCarLevel p2) {

            float a = p1.price;
            float b = p2.price;
            return (a > b) ? 1 : (a < b) ? -1 : 0;
        }
    }
}
