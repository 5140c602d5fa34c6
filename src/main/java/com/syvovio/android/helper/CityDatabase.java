/*
 * Serves reference data (flight cities, airlines, hotel, taxi and train cities, delivery
 * provinces, cities and cantons, aircraft types) from a prebuilt SQLite file copied out of the
 * app's raw resources. It also keeps user history in a second database run by an inner
 * SQLiteOpenHelper. Each reference query opens the file through openCityDatabase, copying it first
 * when its stored version differs from DB_VERSION, maps cursor rows to models, then closes the
 * handle. History saves delete any earlier row with the same key before inserting, so reads can
 * sort by id descending to get most recent first.
 */
package com.syvovio.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.syvovio.android.R;
import com.syvovio.android.business.account.MyListItem;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.business.flight.FlightDynamicModel;
import com.syvovio.android.business.taxi.TaxiCityModel;
import com.syvovio.android.business.train.TrainCityModel;
import com.syvovio.android.hotel.model.HotelCityModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabase {
	public final static String PACKAGE_NAME = "com.syvovio.android";
	/**
	 * Built by prefixing "/data" to the platform data directory; when that directory is /data the
	 * path becomes /data/data/com.syvovio.android, where the bundled database file is written.
	 */
	public final static String DATA_DIR = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_FILE_NAME = "miutrip.db";
	/**
	 * Compared against the version stored in the on-disk file; raising it makes the next open
	 * overwrite that file with the copy from the raw resources.
	 */
	public static final int DB_VERSION = 9;

	/**
	 * Used only to reach the raw resource that holds the bundled database.
	 */
	private Context context;
	/**
	 * Shared by every reference query: each one reassigns it in openCityDatabase and closes it in
	 * closeDatabase before returning, so one query must finish before the next opens.
	 */
	private SQLiteDatabase database;
    /**
     * Owns the separate history database; history methods get a handle from it and call its close
     * when they are done.
     */
    private HistoryDatabaseHelper historyHelper;
	
	public CityDatabase(Context context){
		this.context = context;
		historyHelper = new HistoryDatabaseHelper(context);
	}
	
	/**
	 * Opening and copying happen on every reference query, so the first call after install or
	 * after a DB_VERSION change pays for the file copy.
	 */
	private void openCityDatabase() {
		String citydb_file_path = DATA_DIR + "/" + DB_FILE_NAME;
		database = openOrCopyDatabase(citydb_file_path);
	}
	
	// Copies the bundled database from the raw resources when the stored version differs
	private SQLiteDatabase openOrCopyDatabase(String filepath) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(filepath,
					null);
			if (db.getVersion() != DB_VERSION) {
				// The handle is closed before the file is overwritten, and a new handle is opened
				// on the copied bytes afterward.
				db.close();
				InputStream is = this.context.getResources().openRawResource(
						R.raw.miutrip);
				FileOutputStream fos = new FileOutputStream(filepath);
				byte[] buffer = new byte[400000];
				int count = 0;
				// Reads the resource in chunks and writes only the bytes actually read, so the
				// final partial chunk is not padded.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				db = SQLiteDatabase.openOrCreateDatabase(filepath, null);
				// set database version
				db.setVersion(DB_VERSION);
			}
			return db;
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns every row of FlightCities sorted by English name; isHot is true for any nonzero
	 * value. An empty table gives an empty list, because isAfterLast is already true on an empty
	 * cursor.
	 */
	public ArrayList<FlightCityModel> getFlightCities(){
		openCityDatabase();
		ArrayList<FlightCityModel> models = new ArrayList<FlightCityModel>();
		Cursor c = this.database.rawQuery("SELECT * FROM FlightCities order by cityEnName", null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			FlightCityModel model = new FlightCityModel();
			model.name = c.getString(c.getColumnIndex("cityName"));
			model.enName = c.getString(c.getColumnIndex("cityEnName"));
			model.code = c.getString(c.getColumnIndex("cityCode"));
			model.isHot = c.getInt(c.getColumnIndex("isHot")) != 0;
			models.add(model);
			c.moveToNext();
		}
		c.close();closeDatabase();
		return models;
	}

    /**
     * Reuses FlightCityModel for airlines: name holds the short airline name, enName the first
     * character used for sorting, and code the cityCode column.
     */
    public ArrayList<FlightCityModel> getFlightAirlines(){
        openCityDatabase();
        ArrayList<FlightCityModel> models = new ArrayList<FlightCityModel>();
        Cursor c = this.database.rawQuery("SELECT * FROM FlightDynamicAirLine order by firstChar", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            FlightCityModel model = new FlightCityModel();
            model.name = c.getString(c.getColumnIndex("airLineShortName"));
            model.enName = c.getString(c.getColumnIndex("firstChar"));
            model.code = c.getString(c.getColumnIndex("cityCode"));
            model.isHot = c.getInt(c.getColumnIndex("isHot")) != 0;
            models.add(model);
            c.moveToNext();
        }
        c.close();closeDatabase();
        return models;
    }
	
	/**
	 * isHot is true only when the column equals 1, unlike the flight query, which treats any
	 * nonzero value as hot. cityCode receives the spelling column and pinyin receives the prefix
	 * column.
	 */
	public ArrayList<HotelCityModel> getHotelCities() {
		openCityDatabase();
		String sql = "select * from HotelCities order by spelling";
		Cursor c = this.database.rawQuery(sql, null);
		ArrayList<HotelCityModel> cities = new ArrayList<HotelCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HotelCityModel city = new HotelCityModel();
			city.cityId = c.getInt(c.getColumnIndex("id"));
			city.cityName = c.getString(c.getColumnIndex("cityName"));
			city.cityCode = c.getString(c.getColumnIndex("spelling"));
			city.isHot = c.getInt(c.getColumnIndex("isHot")) == 1;
			city.pinyin = c.getString(c.getColumnIndex("prefix"));
			cities.add(city);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return cities;
	}

	/**
	 * Rows come back in table order because no ORDER BY is given.
	 */
	public ArrayList<TaxiCityModel> getTaxiCities() {
		openCityDatabase();
		String sql = "select * from TaxiCityTable";
		Cursor c = this.database.rawQuery(sql, null);
		ArrayList<TaxiCityModel> cities = new ArrayList<TaxiCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TaxiCityModel city = new TaxiCityModel();
			city.cityId = c.getInt(c.getColumnIndex("cityId"));
			city.name = c.getString(c.getColumnIndex("name"));
			city.enName = c.getString(c.getColumnIndex("enName"));
			cities.add(city);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return cities;
	}
	
	/**
	 * Prefix search: the input plus a "%" is bound as a LIKE pattern, so "Be" matches names that
	 * start with "Be". An empty string matches every row. Binding the value keeps quotes in the
	 * input from changing the SQL.
	 */
	public ArrayList<HotelCityModel> searchHotelCities(String cityName) {
		openCityDatabase();
		String sql = "select * from HotelCities where cityName like ?";
		Cursor c = this.database.rawQuery(sql, new String[]{cityName + "%"});
		ArrayList<HotelCityModel> cities = new ArrayList<HotelCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HotelCityModel city = new HotelCityModel();
			city.cityId = c.getInt(c.getColumnIndex("id"));
			city.cityName = c.getString(c.getColumnIndex("cityName"));
			city.cityCode = c.getString(c.getColumnIndex("spelling"));
			city.isHot = c.getInt(c.getColumnIndex("isHot")) == 1;
			city.pinyin = c.getString(c.getColumnIndex("prefix"));
			cities.add(city);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return cities;
	}

	/**
	 * Fills MyListItem with provinceName as the display name and provinceId as the code that
	 * getAirDeliveryCities takes.
	 */
	public List<MyListItem> getAirDeliveryProvinces(){
		openCityDatabase();
		Cursor c = this.database.rawQuery("select * from AirDeliveryProvinces", null);
		List<MyListItem> models = new ArrayList<MyListItem>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			MyListItem model = new MyListItem();
			model.name = c.getString(c.getColumnIndex("provinceName"));
			model.code = c.getString(c.getColumnIndex("provinceId"));
			models.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return models;
	}

    /**
     * Takes a province code from getAirDeliveryProvinces. String.valueOf turns a null id into the
     * text "null", which is then searched for literally.
     */
    public List<MyListItem> getAirDeliveryCities(String cityProvinceId){
        openCityDatabase();
        String sql = "select * from AirDeliveryCities where cityProvinceId = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(cityProvinceId)});
        List<MyListItem> models = new ArrayList<MyListItem>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            MyListItem model = new MyListItem();
            model.name = c.getString(c.getColumnIndex("cityName"));
            model.code = c.getString(c.getColumnIndex("cityId"));
            models.add(model);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return models;
    }

    /**
     * The city code from getAirDeliveryCities is matched against cantonCityId to list that city's
     * cantons.
     */
    public List<MyListItem> getAirDeliveryCantons(String cityId){
        openCityDatabase();
        String sql = "select * from AirDeliveryCantons where cantonCityId = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(cityId)});
        List<MyListItem> models = new ArrayList<MyListItem>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            MyListItem model = new MyListItem();
            model.name = c.getString(c.getColumnIndex("cantonName"));
            model.code = c.getString(c.getColumnIndex("cantonId"));
            models.add(model);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return models;
    }

    /**
     * Returns Scale and Name joined by a comma, for example "M,A320" when a row has Scale "M" and
     * Name "A320". With no matching row it returns just ",". If several rows match, the last one
     * read wins.
     */
    public String getAircraftType(String typeId){
        openCityDatabase();
        String sql = "select * from AirCraftType where ID = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(typeId)});
        String scale = "", name = "";
        c.moveToFirst();
        while (!c.isAfterLast()) {
            scale = c.getString(c.getColumnIndex("Scale"));
            name = c.getString(c.getColumnIndex("Name"));
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return scale+","+name;
    }

    /**
     * Concatenates province name and city name with no separator. The city handle is closed before
     * getProvinceName runs, because that call reopens and then closes the same shared field. With
     * no matching city, the province lookup runs with an empty id.
     */
    public String getCityFullName(String cityId){
        openCityDatabase();
        String sql = "select * from AirDeliveryCities where cityId = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(cityId)});
        String cityName = "", provinceId = "";
        c.moveToFirst();
        while (!c.isAfterLast()) {
            cityName = c.getString(c.getColumnIndex("cityName"));
            provinceId = c.getString(c.getColumnIndex("cityProvinceId"));
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return getProvinceName(provinceId)+cityName;
    }

	/**
	 * Returns "" when no canton has this id; with duplicate ids the last row read is used.
	 */
	public String getCantonName(String cantonId){
        openCityDatabase();
        String sql = "select * from AirDeliveryCantons where cantonId = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(cantonId)});
        String cantonName = "";
        c.moveToFirst();
        while (!c.isAfterLast()) {
            cantonName = c.getString(c.getColumnIndex("cantonName"));
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return cantonName;
    }

    /**
     * Returns "" when nothing matches; getCityFullName relies on this to add nothing for an
     * unknown province.
     */
    public String getProvinceName(String provinceId){
        openCityDatabase();
        String sql = "select * from AirDeliveryProvinces where provinceId = ?";
        Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(provinceId)});
        String provinceName = "";
        c.moveToFirst();
        while (!c.isAfterLast()) {
            provinceName = c.getString(c.getColumnIndex("provinceName"));
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return provinceName;
    }

    /**
     * isHot is set only for a stored 1. firstChar is copied as text for grouping in the caller.
     */
    public List<TrainCityModel> getTrainSites(){
        openCityDatabase();
        Cursor c = this.database.rawQuery("select * from TrainSites", null);
        List<TrainCityModel> models = new ArrayList<TrainCityModel>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            TrainCityModel model = new TrainCityModel();
            model.shortName = c.getString(c.getColumnIndex("shortName"));
            model.siteName = c.getString(c.getColumnIndex("siteName"));
            model.siteSpell = c.getString(c.getColumnIndex("siteSpell"));
            model.isHot = c.getInt(c.getColumnIndex("isHot")) == 1;
            model.firstChar = c.getString(c.getColumnIndex("firstChar"));
            models.add(model);
            c.moveToNext();
        }
        c.close();
        closeDatabase();
        return models;
    }

	/**
	 * fromOrTo 1 holds origins and 0 holds destinations. Only the ten newest rows for the chosen
	 * side come back, newest first by autoincrement id.
	 */
	public ArrayList<PoiItem> getTaxiHistory(boolean isFrom) {
		SQLiteDatabase db = historyHelper.getReadableDatabase();
		String sql = isFrom ? "select * from "+HistoryDatabaseHelper.taxiSiteHistoryTable+" where fromOrTo = 1 order by id desc LIMIT 10" : "select * from "+HistoryDatabaseHelper.taxiSiteHistoryTable+" where fromOrTo = 0 order by id desc LIMIT 10";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<PoiItem> sites = new ArrayList<PoiItem>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String name = c.getString(c.getColumnIndex("name"));
			// Latitude and longitude are read back as doubles even though they were bound as
			// strings; SQLite's REAL affinity on those columns converts numeric text when it is
			// stored.
			Double latitude = c.getDouble(c.getColumnIndex("latitude"));
			Double longitude = c.getDouble(c.getColumnIndex("longitude"));
			String cityName = c.getString(c.getColumnIndex("cityName"));
			// The place name fills the id, title and snippet arguments of the PoiItem, since the
			// table keeps no separate id or address.
			PoiItem poiItem = new PoiItem(name, new LatLonPoint(latitude, longitude), name, name);
			poiItem.setAdCode("cityName");
			poiItem.setCityName(cityName);
			sites.add(poiItem);
			c.moveToNext();
		}
		c.close();
		historyHelper.close();
		return sites;
	}

	/**
	 * A null name is ignored. The boolean is mapped to 1 for origin and 0 for destination before
	 * insertion, matching what getTaxiHistory filters on.
	 */
	public void saveTaxiHistory(String name, double latitude, double longitude, String cityName, boolean isFrom) {
		if (name != null) {
			if (isFrom) {
				insertTaxiHistory(name, latitude, longitude, cityName, 1);
			} else {
				insertTaxiHistory(name, latitude, longitude, cityName, 0);
			}
		}
	}

	private void insertTaxiHistory(String name, double latitude, double longitude, String cityName, int isFrom) {
		if (name != null) {
			SQLiteDatabase database = this.historyHelper.getWritableDatabase();
			// isFrom is concatenated into the SQL directly; callers pass only 0 or 1. The name is
			// bound as a parameter.
			String sql = "select * from " + HistoryDatabaseHelper.taxiSiteHistoryTable + " where fromOrTo = "+isFrom+" and name=?";
			Cursor cursor = database.rawQuery(sql, new String[]{name});
			cursor.moveToFirst();
			int c = cursor.getCount();
			// Removing an existing entry with the same name and side first means the re-inserted
			// row gets a new, higher id, so a reused place moves to the top instead of appearing
			// twice.
			if (c > 0) {
				database.execSQL("DELETE FROM "+ HistoryDatabaseHelper.taxiSiteHistoryTable+" where fromOrTo =" + isFrom + " and name=?", new Object[]{name});
			}
			cursor.close();
			String sql2 = "insert into "+HistoryDatabaseHelper.taxiSiteHistoryTable+"(name,latitude,longitude,cityName,fromOrTo)values(?,?,?,?,?)";
			database.execSQL(sql2, new Object[]{name, String.valueOf(latitude), String.valueOf(longitude), String.valueOf(cityName), String.valueOf(isFrom)});
			this.historyHelper.close();
		}
	}

    /**
     * Returns up to ten flight numbers, newest first. flightHTerminal is filled from the departure
     * terminal column and flightTerminal from the arrival terminal column, the same mapping
     * saveFlightNumberHistory writes.
     */
    public ArrayList<FlightDynamicModel> getFlightNumberHistory(){
        SQLiteDatabase db = historyHelper.getReadableDatabase();
        String sql = "select * from "+HistoryDatabaseHelper.flightNumberHistoryTable+" order by id desc LIMIT 10";
        Cursor c = db.rawQuery(sql, null);
        ArrayList<FlightDynamicModel> flightDynamicModels = new ArrayList<FlightDynamicModel>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            FlightDynamicModel model = new FlightDynamicModel();
            model.flightNo = c.getString(c.getColumnIndex("flightNum"));
            model.flightDepAirport = c.getString(c.getColumnIndex("flightDepAirport"));
            model.flightHTerminal = c.getString(c.getColumnIndex("flightDepTerminal"));
            model.flightArrAirport = c.getString(c.getColumnIndex("flightArrAirport"));
            model.flightTerminal = c.getString(c.getColumnIndex("flightArrTerminal"));
            flightDynamicModels.add(model);
            c.moveToNext();
        }
        c.close();
        historyHelper.close();
        return flightDynamicModels;
    }

    /**
     * Duplicates are detected by flight number only, so a newer save replaces the airports and
     * terminals stored for that number. Null model fields are stored as the text "null" by
     * String.valueOf.
     */
    public void saveFlightNumberHistory(FlightDynamicModel model){
        if (model != null) {
            SQLiteDatabase db = this.historyHelper.getWritableDatabase();
            String sql = "select * from " + HistoryDatabaseHelper.flightNumberHistoryTable + " where flightNum = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(model.flightNo)});
            cursor.moveToFirst();
            int c = cursor.getCount();
            if (c > 0) {
                db.execSQL("DELETE FROM "+ HistoryDatabaseHelper.flightNumberHistoryTable+" where flightNum = ?", new Object[]{String.valueOf(model.flightNo)});
            }
            cursor.close();
            String sql2 = "insert into "+HistoryDatabaseHelper.flightNumberHistoryTable+" (flightNum,flightDepAirport,flightDepTerminal,flightArrAirport,flightArrTerminal) values (?,?,?,?,?)";
            db.execSQL(sql2, new Object[]{String.valueOf(model.flightNo), String.valueOf(model.flightDepAirport), String.valueOf(model.flightHTerminal), String.valueOf(model.flightArrAirport), String.valueOf(model.flightTerminal)});
            historyHelper.close();
        }
    }

    /**
     * Replaces the whole table: every row is deleted and then each model is inserted. An empty
     * list clears the table, while null leaves it untouched. The inserts run outside an explicit
     * transaction.
     */
    public void saveTaxiCityList(ArrayList<TaxiCityModel> modelList){
        if (modelList != null) {
            SQLiteDatabase db = this.historyHelper.getWritableDatabase();
            db.execSQL("DELETE FROM "+ HistoryDatabaseHelper.taxiCityListTable);
            for (TaxiCityModel model : modelList) {
                String sql2 = "insert into "+HistoryDatabaseHelper.taxiCityListTable+" (name,cityId,district,enNameDiDi) values (?,?,?,?)";
                db.execSQL(sql2, new Object[]{String.valueOf(model.name), String.valueOf(model.cityId), String.valueOf(model.district), String.valueOf(model.enNameDiDi)});
            }
            historyHelper.close();
        }
    }

    /**
     * Reads back whatever saveTaxiCityList last wrote, in table order. cityId was bound as text
     * and comes back through getInt.
     */
    public ArrayList<TaxiCityModel> getTaxiCityList(){
        SQLiteDatabase db = historyHelper.getReadableDatabase();
        String sql = "select * from "+HistoryDatabaseHelper.taxiCityListTable;
        Cursor c = db.rawQuery(sql, null);
        ArrayList<TaxiCityModel> modelList = new ArrayList<TaxiCityModel>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            TaxiCityModel model = new TaxiCityModel();
            model.name = c.getString(c.getColumnIndex("name"));
            model.cityId = c.getInt(c.getColumnIndex("cityId"));
            model.enNameDiDi = c.getString(c.getColumnIndex("enNameDiDi"));
            model.district = c.getString(c.getColumnIndex("district"));
            modelList.add(model);
            c.moveToNext();
        }
        c.close();
        historyHelper.close();
        return modelList;
    }

    /**
     * Only the empty string is skipped. A null passes the check and is stored as the text "null",
     * since String.valueOf of a null String gives that word. A repeated number is deleted and
     * reinserted so it becomes the newest row.
     */
    public void saveParkCarNumber(String carNumber){
        if (!"".equals(carNumber)) {
            SQLiteDatabase db = this.historyHelper.getWritableDatabase();
            String sql = "select * from " + HistoryDatabaseHelper.parkCarNumberHistoryTable + " where carNum = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(carNumber)});
            cursor.moveToFirst();
            int c = cursor.getCount();
            if (c > 0) {
                db.execSQL("DELETE FROM "+ HistoryDatabaseHelper.parkCarNumberHistoryTable+" where carNum = ?", new Object[]{String.valueOf(carNumber)});
            }
            cursor.close();
            String sql2 = "insert into "+HistoryDatabaseHelper.parkCarNumberHistoryTable+" (carNum) values (?)";
            db.execSQL(sql2, new Object[]{String.valueOf(carNumber)});
            historyHelper.close();
        }
    }

    /**
     * Takes the single row with the highest id, which is the last saved number; returns "" when
     * the table is empty.
     */
    public String getLastParkCarNumber(){
        SQLiteDatabase db = historyHelper.getReadableDatabase();
        String sql = "select * from "+HistoryDatabaseHelper.parkCarNumberHistoryTable+" order by id desc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        String lastCarNumber = "";
        c.moveToFirst();
        while (!c.isAfterLast()) {
            lastCarNumber = c.getString(c.getColumnIndex("carNum"));
            c.moveToNext();
        }
        c.close();
        historyHelper.close();
        return lastCarNumber;
    }
	
	/**
	 * Closes the handle from the latest openCityDatabase call. It has to follow an open on this
	 * instance, and each reference query calls it itself before returning.
	 */
	public void closeDatabase() {
		this.database.close();
	}
	
	/**
	 * Keeps user history in its own "userData" database, apart from the bundled file, so recopying
	 * that file on a DB_VERSION change leaves history intact.
	 */
	private class HistoryDatabaseHelper extends SQLiteOpenHelper {
		
		public static final String flightCityTable = "FlightCityHistory";
		public static final String hotelCityTable = "HotelCityHistory";
		public static final String trainCityTable = "TrainCityHistory";
		public static final String taxiSiteHistoryTable = "TaxiSITEHISTORY";
		public static final String flightNumberHistoryTable = "FlightNumberHistory";
        public static final String taxiCityListTable = "TaxiCityList";
        public static final String parkCarNumberHistoryTable = "ParkCarNumberHistory";

		private static final String DATABASE_NAME = "userData";
		/**
		 * Raising this number makes onUpgrade run on existing installs, which erases all stored
		 * history.
		 */
		private static final int DATABASE_VERSION = 6;

		public HistoryDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			sqLiteDatabase.execSQL("Create table "+ flightCityTable +"(id integer primary key autoincrement,cityId integer,cityName text,enName text,isReturn integer);");
			sqLiteDatabase.execSQL("Create table "+ hotelCityTable +"(id integer primary key autoincrement,cityId integer,cityName text,spelling text);");
			sqLiteDatabase.execSQL("Create table "+ trainCityTable +"(id integer primary key autoincrement,siteName text,siteSpell text,fromOrTo integer);");
			sqLiteDatabase.execSQL("Create table "+ taxiSiteHistoryTable +"(id integer primary key autoincrement,name text,longitude double,latitude double,cityName text,fromOrTo integer);");
			sqLiteDatabase.execSQL("Create table "+ flightNumberHistoryTable +"(id integer primary key autoincrement,flightNum text,flightDepAirport text,flightDepTerminal text,flightArrAirport text,flightArrTerminal text);");
            sqLiteDatabase.execSQL("Create table "+ taxiCityListTable +"(id integer primary key autoincrement,name text,cityId integer,district text,enNameDiDi text);");
            sqLiteDatabase.execSQL("Create table "+ parkCarNumberHistoryTable +"(id integer primary key autoincrement,carNum text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+flightCityTable);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+hotelCityTable);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+trainCityTable);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+taxiSiteHistoryTable);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+flightNumberHistoryTable);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+taxiCityListTable);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+parkCarNumberHistoryTable);
			onCreate(sqLiteDatabase);
		}
	}
}
