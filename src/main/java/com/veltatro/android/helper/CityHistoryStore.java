/*
 * Keeps recently chosen flight, hotel and train cities, plus paid-order markers, in a local Realm
 * database, and reads the newest entries back as UI models. Each save first removes stored records
 * for the same city and direction. It then inserts a new record whose counter field is one above
 * the current maximum. Each read sorts that counter in descending order and stops after ten
 * entries. All methods share the one Realm instance opened in the constructor, and Realm instances
 * are confined to the thread that opened them.
 */
package com.veltatro.android.helper;

import android.content.Context;

import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.common.model.PayTypeModel;
import com.veltatro.android.flight.model.FlightCityRecord;
import com.veltatro.android.hotel.model.HotelCityModel;
import com.veltatro.android.hotel.model.HotelFilterCache;
import com.veltatro.android.train.model.TrainRecordModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryStore {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * Opened in the constructor and shared by every read and write.
     */
    private Realm realm;

    public CityHistoryStore(Context ct) {
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder(ct);
        // deleteRealmIfMigrationNeeded means a schema change wipes the stored history instead of
        // migrating it.
        RealmConfiguration realmConfig = realmConfigBuilder.deleteRealmIfMigrationNeeded().name("miutrip.realm").build();
        realm = Realm.getInstance(realmConfig);
    }

    public void saveFlightCity(FlightCityModel model, int type) {
        // type is stored in isReturn; the readers treat 0 as outbound cities and 1 as return
        // cities.
        RealmResults models = realm.where(FlightCityRecord.class).equalTo("cityId", model.cityCode).equalTo("isReturn", type).findAll();
        // Stored records for this city and direction are removed first, each removal in its own
        // transaction, before the fresh record is appended.
        if (models.size() != 0) {
            for (int i = 0; i < models.size(); i++) {
                realm.beginTransaction();
                models.remove(i);
                realm.commitTransaction();
            }
        }
        FlightCityRecord city = new FlightCityRecord();

        // Queried after the removals, so a deleted record that held the top id no longer counts
        // toward the next one.
        RealmResults list = realm.where(FlightCityRecord.class).findAllSorted("autoId", Sort.ASCENDING);
        city.setCityName(model.cityName);
        city.setPinyin(model.pinyin);
        city.setCityId(model.cityCode);
        city.setIsReturn(type);

        // The next autoId is the largest id plus 1 (the list is sorted on autoId), or 1 when the
        // table is empty.
        city.setAutoId(list.size() == 0 ? 1 : ((FlightCityRecord) list.last()).getAutoId() + 1);

        // copyToRealm writes a copy of the unmanaged object, so changes made to city after this
        // line are not stored.
        realm.beginTransaction();
        realm.copyToRealm(city);
        realm.commitTransaction();
    }

    /**
     * Newest first by autoId, at most ten entries. With outbound ids 1 to 12, it returns the
     * cities of ids 12 down to 3. checked is set on every returned model.
     */
    public ArrayList<FlightCityModel> getRecentOutboundFlightCities() {
        RealmResults models = realm.where(FlightCityRecord.class).equalTo("isReturn", 0).findAllSorted("autoId", Sort.DESCENDING);

        ArrayList<FlightCityModel> flightCityModels = new ArrayList<>();

        int i = 0;

        for (FlightCityRecord model : (RealmResults<FlightCityRecord>) models) {
            if (i == 10)
                break;

            FlightCityModel city = new FlightCityModel();
            city.cityName = model.getCityName();
            city.cityCode = model.getCityId();
            city.pinyin = model.getPinyin();
            city.checked = true;
            flightCityModels.add(city);
            i++;
        }
        return flightCityModels;
    }

    /**
     * Same as the outbound reader, but filters on isReturn 1.
     */
    public ArrayList<FlightCityModel> getRecentReturnFlightCities() {
        RealmResults models = realm.where(FlightCityRecord.class).equalTo("isReturn", 1).findAllSorted("autoId", Sort.DESCENDING);

        ArrayList<FlightCityModel> flightCityModels = new ArrayList<>();

        int i = 0;

        for (FlightCityRecord model : (RealmResults<FlightCityRecord>) models) {
            if (i == 10)
                break;

            FlightCityModel city = new FlightCityModel();
            city.cityName = model.getCityName();
            city.cityCode = model.getCityId();
            city.pinyin = model.getPinyin();
            city.checked = true;
            flightCityModels.add(city);
            i++;
        }
        return flightCityModels;
    }

    /**
     * A null city is ignored. HotelFilterCache is used with sortOrder holding the city id and
     * starLevel acting as the insertion counter. The same remove-then-append steps as for flights
     * apply, keyed only on the city id.
     */
    public void saveHotelCity(HotelCityModel city) {
        if (city == null)
            return;

        RealmResults cities = realm.where(HotelFilterCache.class).equalTo("sortOrder", city.cityId).findAll();
        if (cities.size() != 0) {
            for (int i = 0; i < cities.size(); i++) {
                realm.beginTransaction();
                cities.remove(i);
                realm.commitTransaction();
            }
        }

        HotelFilterCache cache = new HotelFilterCache();
        // Sorted ascending on starLevel, so last() gives the current highest; an empty table
        // starts at 1.
        RealmResults list = realm.where(HotelFilterCache.class).findAllSorted("starLevel", Sort.ASCENDING);
        cache.setSortOrder(city.cityId);
        cache.setCityName(city.cityName);
        cache.setCityCode(city.cityCode);
        cache.setStarLevel(list.size() == 0 ? 1 : ((HotelFilterCache) list.last()).getStarLevel() + 1);

        realm.beginTransaction();
        realm.copyToRealm(cache);
        realm.commitTransaction();
    }

    /**
     * Returns up to ten cities, highest starLevel first; only cityId, cityName and cityCode are
     * copied back.
     */
    public ArrayList<HotelCityModel> getRecentHotelCities() {
        RealmResults caches = realm.where(HotelFilterCache.class).findAllSorted("starLevel", Sort.DESCENDING);
        ArrayList<HotelCityModel> models = new ArrayList<>();
        int i = 0;

        for (HotelFilterCache cache : (RealmResults<HotelFilterCache>) caches) {
            if (i == 10)
                break;

            HotelCityModel model = new HotelCityModel();
            model.cityId = cache.getSortOrder();
            model.cityName = cache.getCityName();
            model.cityCode = cache.getCityCode();
            models.add(model);
            i++;
        }

        return models;
    }

    /**
     * fromOrTo is stored in type: 1 for a departure city and 0 for an arrival city, as set by
     * saveTrainCityPair. The record keeps the pinyin in name and the city name in code. version is
     * the insertion counter, computed as for flights.
     */
    private void saveTrainCity(TrainCityModel model, int fromOrTo) {
        if (model == null)
            return;

        // Matching uses type and pinyin, so two cities with equal pinyin share one slot per
        // direction.
        RealmResults cities = realm.where(TrainRecordModel.class).equalTo("type", fromOrTo).equalTo("name", model.cityPinyin).findAll();
        if (cities.size() != 0) {
            for (int i = 0; i < cities.size(); i++) {
                realm.beginTransaction();
                cities.remove(i);
                realm.commitTransaction();
            }
        }
        TrainRecordModel record = new TrainRecordModel();

        RealmResults list = realm.where(TrainRecordModel.class).findAllSorted("version", Sort.ASCENDING);
        record.setName(model.cityPinyin);
        record.setCode(model.cityName);
        record.setType(fromOrTo);
        record.setVersion(list.size() == 0 ? 1 : ((TrainRecordModel) list.last()).getVersion() + 1);
        realm.beginTransaction();
        realm.copyToRealm(record);
        realm.commitTransaction();
    }

    public List<TrainCityModel> getRecentTrainCities(boolean isFromCity) {
        // true reads departure cities (type 1) and false reads arrival cities (type 0). Results
        // come newest version first, at most ten, with name and code mapped back to pinyin and
        // city name.
        RealmResults caches = realm.where(TrainRecordModel.class).equalTo("type", isFromCity ? 1 : 0).findAllSorted("version", Sort.DESCENDING);
        List<TrainCityModel> models = new ArrayList<>();
        int i = 0;

        for (TrainRecordModel cache : (RealmResults<TrainRecordModel>) caches) {
            if (i == 10)
                break;

            TrainCityModel model = new TrainCityModel();
            model.cityName = cache.getCode();
            model.cityPinyin = cache.getName();
            models.add(model);
            i++;
        }

        return models;
    }

    /**
     * Nothing is saved unless both cities are given; the departure city is written before the
     * arrival city.
     */
    public void saveTrainCityPair(TrainCityModel fromCity, TrainCityModel toCity) {
        if (fromCity == null || toCity == null)
            return;

        saveTrainCity(fromCity, 1);
        saveTrainCity(toCity, 0);
    }

    /**
     * Stores the marker as given, without looking for an existing one, so repeated saves add
     * repeated rows; hasPaidOrderRecord only asks whether any row exists.
     */
    public void savePaidOrderRecord(final PayTypeModel model) {
        realm.beginTransaction();
        realm.copyToRealm(model);
        realm.commitTransaction();
    }

    /**
     * Deletes every PayTypeModel row in a single transaction.
     */
    public void clearPaidOrderRecords() {
        RealmResults models = realm.where(PayTypeModel.class).findAll();
        realm.beginTransaction();
        models.clear();
        realm.commitTransaction();
    }

    /**
     * True when at least one saved marker has name equal to orderId and the given type.
     */
    public boolean hasPaidOrderRecord(String orderId, int orderType) {
        RealmResults models = realm.where(PayTypeModel.class).equalTo("name", orderId).equalTo("type", orderType).findAll();
        return models.size() > 0;
    }
}
