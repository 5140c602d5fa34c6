/*
 * Keeps lists of recently chosen cities for flights, hotels and trains, plus payment records, in
 * one local Realm database. The constructor opens that database into the realm field, and every
 * method uses it. Each save method first queries for earlier records that match the new entry and
 * processes them one by one. It then numbers the new record from the existing records and stores
 * it. Each reader orders records by autoId descending and converts at most ten of them back into
 * the caller's model type.
 */
package com.syvovio.android.helper;

import android.content.Context;

import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.common.model.PayRecord;
import com.syvovio.android.flight.model.FlightCityRecord;
import com.syvovio.android.hotel.model.CacheEntryModel;
import com.syvovio.android.hotel.model.HotelCityModel;
import com.syvovio.android.train.model.TrainRealmModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Centralizes city history persistence for flight / hotel / train, and stored order records
 */
public class CityHistoryStore {
    public static final int TYPE_FLIGHT = 1;
    public static final int TYPE_HOTEL = 2;
    public static final int TYPE_TRAIN = 3;
    public static final int TYPE_ORDER = 4;
    /**
     * Opened once per instance in the constructor and shared by every method, so all histories and
     * order records go to the same database file.
     */
    private Realm realm;

    public CityHistoryStore(Context context){
        RealmConfiguration configuration = new RealmConfiguration
                .Builder(context)
                .a()
                .a("miutrip.realm").c();
        realm = Realm.c(configuration);
    }

    /**
     * Save a recently used city for flights
     */
    public void saveFlightCity(FlightCityModel cityModel, int isInterrupted) {
        // Matches earlier records for the same city code in the same direction; isInterrupted is
        // stored in the isReturn column, where 0 means a departure city and 1 a return city, as
        // the two readers below query.
        RealmResults<FlightCityRecord> rst = realm.b(FlightCityRecord.class).a("cityId", cityModel.code).a("isReturn", isInterrupted).g();
        if (rst.size() != 0) {
            for (int i = 0; i < rst.size(); i++) {
                realm.h();
                rst.a(i);
                realm.i();
            }
        }

        FlightCityRecord cityRecord = new FlightCityRecord();
        // Read before the insert, so the new record's number comes only from records that are
        // already stored.
        final RealmResults<FlightCityRecord> all = realm.b(FlightCityRecord.class).a("autoId", Sort.DESCENDING);

        cityRecord.b(cityModel.name);
        cityRecord.c(cityModel.enName);
        cityRecord.a(cityModel.code);
        cityRecord.b(isInterrupted);
        // The number is 1 when the table is empty, otherwise one more than a() of the first result
        // in autoId-descending order; for example, if that record returns 7 the new one gets 8.
        cityRecord.a(all.size() == 0 ? 1 : all.get(0).a() + 1);

        realm.h();
        realm.a(cityRecord);
        realm.i();
    }

    public ArrayList<FlightCityModel> getRecentFlightDepartureCities() {
        // Only records saved with isReturn 0 are read, newest autoId first.
        RealmResults<FlightCityRecord> cityRecords = realm.b(FlightCityRecord.class).a("isReturn", 0).a("autoId", Sort.DESCENDING);
        ArrayList<FlightCityModel> list = new ArrayList<>();
        int index = 0;
        for (FlightCityRecord cityRecord : cityRecords) {
            // Caps the list at ten entries; with fewer stored records the loop ends early, and
            // with none an empty list is returned.
            if (index == 10)
                break;
            FlightCityModel cityModel = new FlightCityModel();
            cityModel.name = cityRecord.c();
            cityModel.code = cityRecord.b();
            cityModel.enName = cityRecord.d();
            cityModel.isHistory = true;
            list.add(cityModel);
            index++;
        }
        return list;
    }

    public ArrayList<FlightCityModel> getRecentFlightReturnCities() {
        // Same as the departure reader, but for isReturn 1, the value saveFlightCity stores for
        // return cities.
        RealmResults<FlightCityRecord> cityRecords = realm.b(FlightCityRecord.class).a("isReturn", 1).a("autoId", Sort.DESCENDING);
        ArrayList<FlightCityModel> list = new ArrayList<>();
        int index = 0;
        for (FlightCityRecord cityRecord : cityRecords) {
            if (index == 10)
                break;
            FlightCityModel cityModel = new FlightCityModel();
            cityModel.name = cityRecord.c();
            cityModel.code = cityRecord.b();
            cityModel.enName = cityRecord.d();
            cityModel.isHistory = true;
            list.add(cityModel);
            index++;
        }
        return list;
    }

    /**
     * Save a recently used city for hotels
     */
    public void saveHotelCity(HotelCityModel cityModel) {
        // A null city is ignored, so nothing is matched or written.
        if (cityModel == null)
            return;

        //清空同名的城市字段,保证单条记录
        RealmResults<CacheEntryModel> rst = realm.b(CacheEntryModel.class).a("id", cityModel.cityId).g();
        if (rst.size() != 0) {
            for (int i = 0; i < rst.size(); i++) {
                realm.h();
                rst.a(i);
                realm.i();
            }
        }

        //新增当前城市的记录
        CacheEntryModel cityRecord = new CacheEntryModel();
        final RealmResults<CacheEntryModel> all = realm.b(CacheEntryModel.class).a("autoId", Sort.DESCENDING);

        cityRecord.b(cityModel.cityId);
        cityRecord.a(cityModel.cityName);
        cityRecord.b(cityModel.cityCode);
        // Numbered like the flight records: 1 for an empty table, otherwise one more than a() of
        // the first record by descending autoId.
        cityRecord.a(all.size() == 0 ? 1 : all.get(0).a() + 1);

        realm.h();
        realm.a(cityRecord);
        realm.i();
    }

    public ArrayList<HotelCityModel> getRecentHotelCities() {
        // No filter is applied here, so every hotel record is ordered by autoId descending and the
        // first ten are converted.
        RealmResults<CacheEntryModel> cityRecords = realm.b(CacheEntryModel.class).a("autoId", Sort.DESCENDING);

        ArrayList<HotelCityModel> list = new ArrayList<>();
        int index = 0;
        for (CacheEntryModel cityRecord : cityRecords) {
            if (index == 10)
                break;
            HotelCityModel cityModel = new HotelCityModel();
            cityModel.cityId = cityRecord.b();
            cityModel.cityName = cityRecord.c();
            cityModel.cityCode = cityRecord.d();
            list.add(cityModel);
            index++;
        }
        return list;
    }

    /**
     * Save a recently used station for trains
     */
    private void saveTrainCity(TrainCityModel cityModel, int isInterrupted) {
        if (cityModel == null)
            return;

        //清空同名的城市字段
        RealmResults<TrainRealmModel> rst = realm.b(TrainRealmModel.class).a("fromOrTo", isInterrupted).a("siteSpell", cityModel.siteSpell).g();
        if (rst.size() != 0) {
            for (int i = 0; i < rst.size(); i++) {
                realm.h();
                rst.a(i);
                realm.i();
            }
        }

        //新增当前车站的记录
        TrainRealmModel cityRecord = new TrainRealmModel();
        final RealmResults<TrainRealmModel> all = realm.b(TrainRealmModel.class).a("autoId", Sort.DESCENDING);

        cityRecord.a(cityModel.siteSpell);
        cityRecord.b(cityModel.siteName);
        cityRecord.b(isInterrupted);
        cityRecord.a(all.size() == 0 ? 1 : all.get(0).a() + 1);

        realm.h();
        realm.a(cityRecord);
        realm.i();
    }

    public List<TrainCityModel> getRecentTrainCities(boolean isDeparture) {
        int type = isDeparture ? 1 : 0;   ///1=出发，0=到达
        // At most ten records of the requested direction are returned, newest autoId first.
        RealmResults<TrainRealmModel> cityRecords = realm.b(TrainRealmModel.class).a("fromOrTo", type).a("autoId", Sort.DESCENDING);
        List<TrainCityModel> list = new ArrayList<>();
        int index = 0;
        for (TrainRealmModel cityRecord : cityRecords) {
            if (index == 10) {
                break;
            }
            TrainCityModel cityModel = new TrainCityModel();
            cityModel.siteName = cityRecord.c();
            cityModel.siteSpell = cityRecord.b();
            list.add(cityModel);
            index++;
        }
        return list;
    }

    public void saveTrainRoute(TrainCityModel departureModel, TrainCityModel arrivalModel) {
        // Both stations are required: if either is null, neither is saved, so a route is never
        // half recorded.
        if(departureModel == null || arrivalModel == null)
            return;

        // The departure is saved with direction 1 and the arrival with 0, the values that
        // getRecentTrainCities(true) and getRecentTrainCities(false) query.
        saveTrainCity(departureModel, 1);
        saveTrainCity(arrivalModel, 0);
    }

    /**
     * Saves an order record.
     * @param trafficOrder order record to store.
     */
    public void saveOrder(PayRecord trafficOrder) {
        // Stores the record as given, without first looking for a record with the same orderId;
        // callers can use hasOrder to check beforehand.
        realm.h();
        realm.a(trafficOrder);
        realm.i();
    }

    public void clearOrders() {
        // The query has no filter, so the f() call below covers every stored PayRecord.
        RealmResults<PayRecord> rst = realm.b(PayRecord.class).g();

        realm.h();
        rst.f();
        realm.i();
    }

    public boolean hasOrder(String paymentNo, int type) {
        RealmResults<PayRecord> records = realm.b(PayRecord.class)
                .a("orderId", paymentNo)
                .a("orderType", type).g();
        // True when at least one stored record matches both the given orderId and the given
        // orderType.
        return records.size() > 0;
    }
}
