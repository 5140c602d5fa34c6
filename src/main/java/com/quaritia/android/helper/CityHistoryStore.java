/*
 * Keeps recently chosen flight, hotel and train cities, plus order payment records, in one Realm
 * database opened in the constructor and shared by every method. Each city save method first
 * queries the records that match the new city's key and runs a per-index transaction over them. It
 * then writes a new record whose sequence id is one above the id taken from an ascending query, so
 * later entries carry larger ids. The read methods sort descending on a sequence id and turn at
 * most ten records back into city models. Every write runs inside its own begin/commit transaction
 * on the shared Realm.
 */
package com.quaritia.android.helper;

import android.content.Context;

import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.common.model.OrderPayRecord;
import com.quaritia.android.flight.model.FlightCityRecord;
import com.quaritia.android.hotel.model.HotelCacheModel;
import com.quaritia.android.hotel.model.HotelCityModel;
import com.quaritia.android.train.model.CityRecord;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryStore {
    public static final int CITY_TYPE_1 = 1;
    public static final int CITY_TYPE_2 = 2;
    public static final int CITY_TYPE_3 = 3;
    public static final int CITY_TYPE_4 = 4;

    /**
     * Realm instance opened in the constructor and used by every query and write below.
     */
    private Realm realm;

    public CityHistoryStore(Context ctx) {
        // The configuration names a fixed database file, so every instance of this class opens the
        // same store.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(ctx).a().name("miutrip.realm").build();
        realm = Realm.getInstance(realmConfig);
    }

    public void saveFlightCity(FlightCityModel model, int isReturn) {
        // Existing records for the same city and the same direction flag are selected before the
        // new one is written; the cityId field holds the model's cityPinyin, not its cityCode.
        RealmResults<FlightCityRecord> list = realm.where(FlightCityRecord.class).equalTo("cityId", model.cityPinyin).equalTo("isReturn", isReturn).findAll();

        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {

                realm.beginTransaction();
                // Remove it from the list
                list.a(i);

                realm.commitTransaction();
            }
        }

        // where() returns a typed RealmQuery which you can use to query for objects.
        RealmResults<FlightCityRecord> allList = realm.where(FlightCityRecord.class).findAllSorted("autoId", Sort.ASCENDING);

        FlightCityRecord record = new FlightCityRecord();

        record.setCityCode(model.cityCode);
        record.setCityName(model.cityName);
        record.setCityId(model.cityPinyin);
        // isReturn is stored as given; the read methods only look for 0 and 1.
        record.setIsReturn(isReturn);
        // Sequence id: 1 when no flight records exist; otherwise the autoId of the record that b()
        // returns from the ascending list, plus one. For example, if that record holds 7, the new
        // record gets 8. The query covers both directions, so outbound and return records share
        // one id sequence.
        record.setAutoId(allList.size() == 0 ? 1 : allList.b().getAutoId() + 1);

        realm.beginTransaction(); // Begin write transaction
        realm.a(record); // Persist unmanaged objects
        realm.commitTransaction();
    }

    /**
     * Outbound cities: records with isReturn 0, highest autoId first.
     */
    public ArrayList<FlightCityModel> getRecentFlightCities() {
        RealmResults<FlightCityRecord> records = realm.where(FlightCityRecord.class).equalTo("isReturn", 0).findAllSorted("autoId", Sort.DESCENDING);

        ArrayList<FlightCityModel> models = new ArrayList<>();

        int index = 0;
        for (FlightCityRecord record : records) {
            // Stops after ten models; with fewer records the list is shorter, and an empty store
            // gives an empty list, never null.
            if (index == 10) {
                break;
            }
            FlightCityModel model = new FlightCityModel();
            model.cityCode = record.getCityCode();
            model.cityPinyin = record.getCityId();
            model.cityName = record.getCityName();

            // Every returned model is marked as selected.
            model.isSelected = true;

            models.add(model);

            index ++;
        }

        return models;
    }

    /**
     * Same as getRecentFlightCities, but for records saved with isReturn 1.
     */
    public ArrayList<FlightCityModel> getReturnFlightCities() {
        RealmResults<FlightCityRecord> records = realm.where(FlightCityRecord.class).equalTo("isReturn", 1).findAllSorted("autoId", Sort.DESCENDING);

        ArrayList<FlightCityModel> models = new ArrayList<>();

        int index = 0;
        for (FlightCityRecord record : records) {
            if (index == 10) {
                break;
            }

            FlightCityModel model = new FlightCityModel();
            model.cityCode = record.getCityCode();
            model.cityPinyin = record.getCityId();
            model.cityName = record.getCityName();

            model.isSelected = true;

            models.add(model);

            index ++;
        }

        return models;
    }

    public void saveHotelCity(HotelCityModel model) {
        // A null model is ignored and nothing is written.
        if (model != null) {
            // Matching is on the id field against the city id; hotel records carry no direction
            // flag.
            RealmResults<HotelCacheModel> list = realm.where(HotelCacheModel.class).equalTo("id", model.cityId).findAll();

            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {

                    realm.beginTransaction();
                    // Remove it from the list
                    list.a(i);

                    realm.commitTransaction();
                }
            }

            RealmResults<HotelCacheModel> allList = realm.where(HotelCacheModel.class).findAllSorted("cacheId", Sort.ASCENDING);
            HotelCacheModel record = new HotelCacheModel();

            // The city model is spread over the generic cache fields: cityId into cacheIndex,
            // cityName into cacheKey and cityCode into cacheValue. getRecentHotelCities reads them
            // back with the same mapping.
            record.setCacheIndex(model.cityId);
            record.setCacheKey(model.cityName);
            record.setCacheValue(model.cityCode);
            // cacheId follows the same one-above rule as the flight autoId, taken over all hotel
            // records.
            record.setCacheId(allList.size() == 0 ? 1 : allList.b().getCacheId() + 1);

            realm.beginTransaction();
            realm.a(record);
            realm.commitTransaction();
        }
    }

    public ArrayList<HotelCityModel> getRecentHotelCities() {
        // Sorted descending on autoId and cut to ten models.
        RealmResults<HotelCacheModel> records = realm.where(HotelCacheModel.class).findAllSorted("autoId", Sort.DESCENDING);

        ArrayList<HotelCityModel> models = new ArrayList<>();

        int index = 0;
        for (HotelCacheModel record : records) {
            if (index == 10) {
                break;
            }
            HotelCityModel model = new HotelCityModel();

            model.cityId = record.getCacheIndex();
            model.cityName = record.getCacheKey();
            model.cityCode = record.getCacheValue();

            models.add(model);

            index ++;
        }

        return models;
    }

    /**
     * fromOrTo is 1 for the departure city and 0 for the arrival city, matching how
     * saveTrainCityPair writes and getTrainCities reads.
     */
    private void saveTrainCity(TrainCityModel model, int fromOrTo) {
        if (model != null) {
            // Duplicates are matched on direction plus siteSpell, which holds the model's
            // cityCode.
            RealmResults<CityRecord> list = realm.where(CityRecord.class).equalTo("fromOrTo", fromOrTo).equalTo("siteSpell", model.cityCode).findAll();

            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {

                    realm.beginTransaction();
                    // Remove it from the list
                    list.a(i);

                    realm.commitTransaction();
                }
            }

            RealmResults<CityRecord> allList = realm.where(CityRecord.class).findAllSorted("autoId", Sort.ASCENDING);
            CityRecord record = new CityRecord();

            record.setSiteSpell(model.cityCode);
            record.setSiteName(model.cityName);
            record.setFromOrTo(fromOrTo);

            record.setAutoId(allList.size() == 0 ? 1 : allList.b().getAutoId() + 1);

            realm.beginTransaction();
            realm.a(record);
            realm.commitTransaction();
        }
    }

    public List<TrainCityModel> getTrainCities(boolean isFrom) {
        RealmResults<CityRecord> records = realm.where(CityRecord.class).equalTo("fromOrTo", isFrom ? 1 : 0).findAllSorted("autoId", Sort.DESCENDING);

        List<TrainCityModel> models = new ArrayList<>();

        int index = 0;
        for (CityRecord record : records) {
            if (index == 10) {
                break;
            }
            TrainCityModel model = new TrainCityModel();

            model.cityName = record.getCityCode();
            model.cityCode = record.getCityName();

            models.add(model);

            index ++;
        }

        return models;
    }

    public void saveTrainCityPair(TrainCityModel fromModel, TrainCityModel toModel) {
        // Both cities must be non-null, or neither is saved. The departure city is written first,
        // so it gets the smaller autoId.
        if (fromModel != null && toModel != null) {
            saveTrainCity(fromModel, 1);
            saveTrainCity(toModel, 0);
        }
    }

    /**
     * Writes the record as passed, with no duplicate check; hasOrderRecord looks up existing
     * records.
     */
    public void saveOrderRecord(OrderPayRecord record) {
        realm.beginTransaction();
        realm.a(record);
        realm.commitTransaction();
    }

    public void clearOrderRecords() {
        // Selects every payment record; f() is then called on that whole result inside one
        // transaction.
        RealmResults<OrderPayRecord> records = realm.where(OrderPayRecord.class).findAll();

        realm.beginTransaction(); // Begin write transaction

        // Remove the result from realm
        records.f();

        realm.commitTransaction(); // Commit
    }

    /**
     * True when at least one payment record has this order number in orderId and this order type.
     */
    public boolean hasOrderRecord(String orderNo, int type) {
        RealmResults<OrderPayRecord> records = realm.where(OrderPayRecord.class).equalTo("orderId", orderNo).equalTo("orderType", type).findAll();

        return records.size() > 0;
    }

}
