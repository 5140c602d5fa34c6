/*
 * Reads travel reference data (flight cities, airlines, hotel, taxi and train cities, delivery
 * provinces, cities and cantons, aircraft types) from a bundled SQLite file, and keeps per-user
 * histories in a second database that HistoryDbHelper manages. Reference readers call
 * openDatabase, which opens the file under DATA_PATH and first overwrites it with the raw resource
 * copy when its stored version differs from DB_VERSION. Each reader then closes it through
 * closeDatabase, so the shared database field holds an open handle only during one call. History
 * methods take a readable or writable handle from the helper and close the helper when done. Saves
 * delete any earlier row with the same key before inserting, so the newest entry has the highest
 * id and "order by id desc" lists it first.
 */
package com.veltatro.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.veltatro.android.R;
import com.veltatro.android.business.account.NamedCode;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.business.flight.FlightDynamicModel;
import com.veltatro.android.business.taxi.TaxiCityModel;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.hotel.model.HotelCityModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalDataStore {

	/**
	 * File name of the reference database under DATA_PATH; the bundled raw resource is copied to
	 * this name.
	 */
	public static final String DB_NAME = "miutrip.db";

	public static final String PACKAGE_NAME = "com.veltatro.android";

	public static final String DATA_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	/**
	 * Version stamped into the reference file. Any other value found on open makes
	 * openOrCopyDatabase replace the file, so raising this forces a fresh copy from the raw
	 * resource on the next read.
	 */
	public static final int DB_VERSION = 10;

	private Context context;

	private HistoryDbHelper historyHelper;

	/**
	 * Set by openDatabase and closed by closeDatabase; it is valid only between those two calls
	 * inside one reader method.
	 */
	private SQLiteDatabase database;

	/**
	 * Only the history helper is built here; the reference database is not touched until a reader
	 * runs.
	 */
	public LocalDataStore(Context context) {
		this.context = context;
		historyHelper = new HistoryDbHelper(context);
	}

	/**
	 * Reopens the reference file on every call; nothing is cached between reads.
	 */
	private void openDatabase() {
		this.database = this.openOrCopyDatabase(DATA_PATH + "/" + DB_NAME);
	}

	/**
	 * A newly created empty file has version 0, which differs from DB_VERSION, so the first launch
	 * also takes the copy path. On a FileNotFoundException or IOException the error is logged and
	 * null is returned.
	 */
	private SQLiteDatabase openOrCopyDatabase(String dbfile) {
		try {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					dbfile, null);
			if (database.getVersion() == DB_VERSION) {
				return database;
			}
			// The mismatched handle is closed before its file is overwritten, so no open
			// connection is left on the old contents.
			database.close();
			// Version mismatch: replace the file with the bundled database
			InputStream inStream = context.getResources().openRawResource(
					R.raw.miutrip);
			FileOutputStream outStream = new FileOutputStream(dbfile);
			byte[] buffer = new byte[400000];
			int count;
			// read returns -1 at end of stream, so the loop ends on any non-positive count; each
			// pass writes only the count bytes actually read.
			while ((count = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
			}
			outStream.close();
			inStream.close();
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			// Stamping DB_VERSION makes the next open return this file directly instead of copying
			// again, whatever version the raw resource itself carries.
			database.setVersion(DB_VERSION);
			return database;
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
	 * 获取所有的机票城市
	 * 
	 * @return list
	 */
	public ArrayList<FlightCityModel> getFlightCities() {
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned. This moveToFirst/isAfterLast walk is the
		// pattern for every reader below. Any nonzero isHot counts as hot, and cityEnName fills
		// pinyin; rows arrive sorted by cityEnName.
		openDatabase();
		ArrayList<FlightCityModel> list = new ArrayList<FlightCityModel>();
		Cursor c = database.rawQuery(
				"SELECT * FROM FlightCities order by cityEnName", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			FlightCityModel model = new FlightCityModel();

			model.cityName = c.getString(c.getColumnIndex("cityName"));
			model.pinyin = c.getString(c.getColumnIndex("cityEnName"));
			model.cityCode = c.getString(c.getColumnIndex("cityCode"));
			model.hot = c.getInt(c.getColumnIndex("isHot")) == 0 ? false : true;

			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	/**
	 * 获取所有的航空公司
	 * 
	 * @return 航空公司集合
	 */
	public ArrayList<FlightCityModel> getFlightAirLines() {
		// FlightCityModel is reused for airlines: the short name goes into cityName and firstChar
		// into pinyin, sorted by firstChar.
		openDatabase();
		ArrayList<FlightCityModel> list = new ArrayList<FlightCityModel>();
		Cursor c = database.rawQuery(
				"SELECT * FROM FlightDynamicAirLine order by firstChar", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			FlightCityModel model = new FlightCityModel();

			model.cityName = c.getString(c.getColumnIndex("airLineShortName"));
			model.pinyin = c.getString(c.getColumnIndex("firstChar"));
			model.cityCode = c.getString(c.getColumnIndex("cityCode"));
			model.hot = c.getInt(c.getColumnIndex("isHot")) == 0 ? false : true;

			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	/**
	 * 获取所有的酒店城市列表
	 * 
	 * @return list
	 */
	public ArrayList<HotelCityModel> getHotelCities() {
		// Here isPopular is true only when isHot equals exactly 1. spelling fills cityCode, prefix
		// fills province, and rows are sorted by spelling.
		openDatabase();
		Cursor c = database.rawQuery("select * from HotelCities order by spelling", null);
		ArrayList<HotelCityModel> list = new ArrayList<HotelCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HotelCityModel model = new HotelCityModel();
			model.cityId = c.getInt(c.getColumnIndex("id"));
			model.cityName = c.getString(c.getColumnIndex("cityName"));
			model.cityCode = c.getString(c.getColumnIndex("spelling"));
			model.isPopular = c.getInt(c.getColumnIndex("isHot")) == 1;
			model.province = c.getString(c.getColumnIndex("prefix"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	public ArrayList<TaxiCityModel> getTaxiCities() {
		openDatabase();
		// Reads the bundled TaxiCityTable with no ORDER BY; this is separate from the TaxiCityList
		// history table that getSavedTaxiCities reads.
		Cursor c = database.rawQuery("select * from TaxiCityTable", null);
		ArrayList<TaxiCityModel> list = new ArrayList<TaxiCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TaxiCityModel model = new TaxiCityModel();
			model.cityId = c.getInt(c.getColumnIndex("cityId"));
			model.name = c.getString(c.getColumnIndex("name"));
			model.enName = c.getString(c.getColumnIndex("enName"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	public ArrayList<HotelCityModel> searchHotelCities(String name) {
		openDatabase();
		String sql = "select * from HotelCities where cityName like ?";
		// The appended "%" makes this a prefix match, so "Bei" matches every cityName starting
		// with Bei. A % or _ inside name also acts as a wildcard, and a null name becomes the
		// pattern "null%".
		Cursor c = database.rawQuery(sql, new String[] { name + "%" });
		ArrayList<HotelCityModel> list = new ArrayList<HotelCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			HotelCityModel model = new HotelCityModel();
			model.cityId = c.getInt(c.getColumnIndex("id"));
			model.cityName = c.getString(c.getColumnIndex("cityName"));
			model.cityCode = c.getString(c.getColumnIndex("spelling"));
			model.isPopular = c.getInt(c.getColumnIndex("isHot")) == 1;
			model.province = c.getString(c.getColumnIndex("prefix"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	/**
	 * Each province's code is the key that getAirDeliveryCities filters on, forming a province,
	 * then city, then canton chain with getAirDeliveryCantons.
	 */
	public List<NamedCode> getAirDeliveryProvinces() {
		openDatabase();
		Cursor c = database.rawQuery("select * from AirDeliveryProvinces",
				null);
		List<NamedCode> list = new ArrayList<NamedCode>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			NamedCode model = new NamedCode();
			model.name = c.getString(c.getColumnIndex("provinceName"));
			model.code = c.getString(c.getColumnIndex("provinceId"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	public List<NamedCode> getAirDeliveryCities(String provinceCode) {
		openDatabase();
		String sql = "select * from AirDeliveryCities where cityProvinceId = ?";
		// String.valueOf turns a null code into the text "null", so a null argument queries for
		// that literal and normally yields an empty list.
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(provinceCode) });
		List<NamedCode> list = new ArrayList<NamedCode>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			NamedCode model = new NamedCode();
			model.name = c.getString(c.getColumnIndex("cityName"));
			model.code = c.getString(c.getColumnIndex("cityId"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	public List<NamedCode> getAirDeliveryCantons(String cityCode) {
		openDatabase();
		String sql = "select * from AirDeliveryCantons where cantonCityId = ?";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(cityCode) });
		List<NamedCode> list = new ArrayList<NamedCode>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			NamedCode model = new NamedCode();
			model.name = c.getString(c.getColumnIndex("cantonName"));
			model.code = c.getString(c.getColumnIndex("cantonId"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	/**
	 * 根据机型编码获取机型信息
	 * 
	 * @param airTypeCode
	 */
	public String getAircraftTypeInfo(String airTypeCode) {
		// Joins Scale and Name with a comma. If several rows match, the last one read wins; if
		// none match, both stay empty and the result is ",".
		openDatabase();
		String sql = "select * from AirCraftType where ID = ?";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(airTypeCode) });
		String scale = "";
		String name = "";
		c.moveToFirst();
		while (!c.isAfterLast()) {
			scale = c.getString(c.getColumnIndex("Scale"));
			name = c.getString(c.getColumnIndex("Name"));
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return scale + ',' + name;
	}

	/**
	 * Returns the province name followed by the city name, for example province "P" and city "C"
	 * give "PC". With no match both are empty and the result is "".
	 */
	public String getAirDeliveryCityName(String cityCode) {
		openDatabase();
		String sql = "select * from AirDeliveryCities where cityId = ?";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(cityCode) });
		String city = "";
		String province = "";
		c.moveToFirst();
		while (!c.isAfterLast()) {
			city = c.getString(c.getColumnIndex("cityName"));
			province = c.getString(c.getColumnIndex("cityProvinceId"));
			c.moveToNext();
		}
		// The handle must be closed before getAirDeliveryProvinceName runs, because that call
		// reopens the file and reassigns the shared database field.
		c.close();
		closeDatabase();
		return getAirDeliveryProvinceName(province) + city;
	}

	/**
	 * Returns the last matching canton name, or "" when no row has that cantonId.
	 */
	public String getAirDeliveryCantonName(String cantonCode) {
		openDatabase();
		String sql = "select * from AirDeliveryCantons where cantonId = ?";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(cantonCode) });
		String name = "";
		c.moveToFirst();
		while (!c.isAfterLast()) {
			name = c.getString(c.getColumnIndex("cantonName"));
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return name;
	}

	/**
	 * Returns the last matching province name, or "" when none matches; getAirDeliveryCityName
	 * relies on this for its prefix.
	 */
	public String getAirDeliveryProvinceName(String provinceCode) {
		openDatabase();
		String sql = "select * from AirDeliveryProvinces where provinceId = ?";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(provinceCode) });
		String province = "";
		c.moveToFirst();
		while (!c.isAfterLast()) {
			province = c.getString(c.getColumnIndex("provinceName"));
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return province;
	}

	/**
	 * shortName fills cityCode, siteName fills cityName and siteSpell fills cityPinyin. isHotCity
	 * requires isHot to equal exactly 1.
	 */
	public List<TrainCityModel> getTrainSites() {
		openDatabase();
		Cursor c = database.rawQuery(
				"select * from TrainSites", null);
		List<TrainCityModel> list = new ArrayList<TrainCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TrainCityModel model = new TrainCityModel();
			model.cityCode = c.getString(c.getColumnIndex("shortName"));
			model.cityName = c.getString(c.getColumnIndex("siteName"));
			model.cityPinyin = c.getString(c.getColumnIndex("siteSpell"));
			model.isHotCity = c.getInt(c.getColumnIndex("isHot")) == 1;
			model.cityLetter = c.getString(c.getColumnIndex("firstChar"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		closeDatabase();
		return list;
	}

	/**
	 * Returns at most the ten newest entries for one direction. fromOrTo 1 stands for isFrom and 0
	 * for the other side, matching the values saveTaxiHistory writes. Each row becomes a PoiItem
	 * whose id, title and snippet are all the stored name.
	 */
	public ArrayList<PoiItem> getTaxiHistory(boolean isFrom) {
		SQLiteDatabase db = historyHelper.getReadableDatabase();
		Cursor c;
		if (isFrom) {
			c = db.rawQuery(
					"select * from TaxiSITEHISTORY where fromOrTo = 1 order by id desc LIMIT 10",
					null);
		} else {
			c = db.rawQuery(
					"select * from TaxiSITEHISTORY where fromOrTo = 0 order by id desc LIMIT 10",
					null);
		}
		ArrayList<PoiItem> list = new ArrayList<PoiItem>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String name = c.getString(c.getColumnIndex("name"));
			Double latitude = c.getDouble(c.getColumnIndex("latitude"));
			Double longitude = c.getDouble(c.getColumnIndex("longitude"));
			String cityName = c.getString(c.getColumnIndex("cityName"));
			PoiItem poi = new PoiItem(name, new LatLonPoint(latitude, longitude), name, name);
			poi.setAdCode("cityName");
			poi.setCityName(cityName);
			list.add(poi);
			c.moveToNext();
		}
		c.close();
		// Closing the helper closes its database, so each history call opens a fresh handle.
		historyHelper.close();
		return list;
	}

	/**
	 * A null name is ignored; isFrom is mapped to 1 or 0 before insertTaxiHistory runs.
	 */
	public void saveTaxiHistory(String name, double latitude, double longitude,
			String cityName, boolean isFrom) {
		if (name != null) {
			if (isFrom) {
				insertTaxiHistory(name, latitude, longitude, cityName, 1);
			} else {
				insertTaxiHistory(name, latitude, longitude, cityName, 0);
			}
		}
	}

	private void insertTaxiHistory(String name, double latitude,
			double longitude, String cityName, int fromOrTo) {
		if (name != null) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			// The direction is an int joined into the SQL text, while name is bound as a
			// parameter. An earlier row with the same name and direction is deleted first, so
			// saving again moves the entry to the top instead of duplicating it.
			Cursor c = db
					.rawQuery(
							"select * from TaxiSITEHISTORY where fromOrTo = "
									+ fromOrTo + " and name=?",
							new String[] { name });
			c.moveToFirst();
			if (c.getCount() > 0) {
				db.execSQL("DELETE FROM TaxiSITEHISTORY where fromOrTo ="
						+ fromOrTo + " and name=?", new Object[] { name });
			}
			c.close();
			// cityName goes through String.valueOf, so a null city is stored as the text "null".
			db.execSQL("insert into TaxiSITEHISTORY(name,latitude,longitude,cityName,fromOrTo)values(?,?,?,?,?)",
					new Object[] { name, latitude, longitude,
							String.valueOf(cityName), fromOrTo });
			historyHelper.close();
		}
	}

	/**
	 * Ten newest flights by id. The flightDepTerminal column fills flightHTerminal and
	 * flightArrTerminal fills flightTerminal.
	 */
	public ArrayList<FlightDynamicModel> getFlightNumberHistory() {
		SQLiteDatabase db = historyHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select * from FlightNumberHistory order by id desc LIMIT 10",
				null);
		ArrayList<FlightDynamicModel> list = new ArrayList<FlightDynamicModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			FlightDynamicModel model = new FlightDynamicModel();
			model.flightNo = c.getString(c.getColumnIndex("flightNum"));
			model.flightDepAirport = c.getString(c
					.getColumnIndex("flightDepAirport"));
			model.flightHTerminal = c.getString(c
					.getColumnIndex("flightDepTerminal"));
			model.flightArrAirport = c.getString(c
					.getColumnIndex("flightArrAirport"));
			model.flightTerminal = c
					.getString(c.getColumnIndex("flightArrTerminal"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		historyHelper.close();
		return list;
	}

	/**
	 * A null model is ignored. Rows are deduplicated by flightNum, and every field is stored
	 * through String.valueOf, so a null field is saved as the text "null".
	 */
	public void saveFlightNumberHistory(FlightDynamicModel model) {
		if (model != null) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			String flightNo = String.valueOf(model.flightNo);
			Cursor c = db
					.rawQuery(
							"select * from FlightNumberHistory where flightNum = ?",
							new String[] { flightNo });
			c.moveToFirst();
			if (c.getCount() > 0) {
				db.execSQL("DELETE FROM FlightNumberHistory where flightNum = ?",
						new Object[] { flightNo });
			}
			c.close();
			db.execSQL("insert into FlightNumberHistory (flightNum,flightDepAirport,flightDepTerminal,flightArrAirport,flightArrTerminal) values (?,?,?,?,?)",
					new Object[] { flightNo,
							String.valueOf(model.flightDepAirport),
							String.valueOf(model.flightHTerminal),
							String.valueOf(model.flightArrAirport),
							String.valueOf(model.flightTerminal) });
			historyHelper.close();
		}
	}

	/**
	 * Replaces the whole stored list: a null list leaves the table untouched, while an empty list
	 * clears it. The delete and the inserts run as separate statements.
	 */
	public void saveTaxiCities(ArrayList<TaxiCityModel> list) {
		if (list != null) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			db.execSQL("DELETE FROM TaxiCityList");
			for (TaxiCityModel model : list) {
				db.execSQL("insert into TaxiCityList (name,cityId,district,enNameDiDi) values (?,?,?,?)",
						new Object[] { String.valueOf(model.name),
								model.cityId,
								String.valueOf(model.district),
								String.valueOf(model.enNameDiDi) });
			}
			historyHelper.close();
		}
	}

	/**
	 * There is no ORDER BY here, so rows come back in whatever order SQLite returns them.
	 */
	public ArrayList<TaxiCityModel> getSavedTaxiCities() {
		SQLiteDatabase db = historyHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from TaxiCityList", null);
		ArrayList<TaxiCityModel> list = new ArrayList<TaxiCityModel>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TaxiCityModel model = new TaxiCityModel();
			model.name = c.getString(c.getColumnIndex("name"));
			model.cityId = c.getInt(c.getColumnIndex("cityId"));
			model.enNameDiDi = c.getString(c.getColumnIndex("enNameDiDi"));
			model.district = c.getString(c.getColumnIndex("district"));
			list.add(model);
			c.moveToNext();
		}
		c.close();
		historyHelper.close();
		return list;
	}

	/**
	 * Only the empty string is skipped. A null carNum is not equal to "", so it passes the check
	 * and is stored as the text "null". Duplicates are removed first, so the latest save has the
	 * highest id.
	 */
	public void saveParkCarNumber(String carNum) {
		if (!"".equals(carNum)) {
			SQLiteDatabase db = historyHelper.getWritableDatabase();
			String carNumText = String.valueOf(carNum);
			Cursor c = db
					.rawQuery(
							"select * from ParkCarNumberHistory where carNum = ?",
							new String[] { carNumText });
			c.moveToFirst();
			if (c.getCount() > 0) {
				db.execSQL("DELETE FROM ParkCarNumberHistory where carNum = ?",
						new Object[] { carNumText });
			}
			c.close();
			db.execSQL("insert into ParkCarNumberHistory (carNum) values (?)",
					new Object[] { carNumText });
			historyHelper.close();
		}
	}

	/**
	 * Returns the plate with the highest id, which is the most recent save, or "" when the table
	 * is empty.
	 */
	public String getLastParkCarNumber() {
		SQLiteDatabase db = historyHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"select * from ParkCarNumberHistory order by id desc LIMIT 1",
				null);
		String carNum = "";
		c.moveToFirst();
		while (!c.isAfterLast()) {
			carNum = c.getString(c.getColumnIndex("carNum"));
			c.moveToNext();
		}
		c.close();
		historyHelper.close();
		return carNum;
	}

	/**
	 * Closes whatever handle openDatabase last assigned; every reference reader calls it after
	 * closing its cursor.
	 */
	public void closeDatabase() {
		this.database.close();
	}

	/**
	 * Manages the per-user userData database at version 6. It is independent of the bundled
	 * reference file and is never overwritten by the copy in openOrCopyDatabase.
	 */
	private class HistoryDbHelper extends SQLiteOpenHelper {

		public static final String FLIGHT_CITY_TABLE = "FlightCityHistory";
		public static final String HOTEL_CITY_TABLE = "HotelCityHistory";
		public static final String TRAIN_CITY_TABLE = "TrainCityHistory";
		public static final String TAXI_SITE_TABLE = "TaxiSITEHISTORY";
		public static final String FLIGHT_NUMBER_TABLE = "FlightNumberHistory";
		public static final String TAXI_CITY_TABLE = "TaxiCityList";
		public static final String PARK_CAR_TABLE = "ParkCarNumberHistory";

		private static final String USER_DATA_DB_NAME = "userData";
		private static final int USER_DATA_DB_VERSION = 6;

		public HistoryDbHelper(Context context) {
			super(context, USER_DATA_DB_NAME, null, USER_DATA_DB_VERSION);
		}

		/**
		 * Runs only when userData does not yet exist, creating all seven tables with autoincrement
		 * ids that the history methods sort on.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table "
					+ FLIGHT_CITY_TABLE
					+ "(id integer primary key autoincrement,cityId integer,cityName text,enName text,isReturn integer);");
			db.execSQL("Create table "
					+ HOTEL_CITY_TABLE
					+ "(id integer primary key autoincrement,cityId integer,cityName text,spelling text);");
			db.execSQL("Create table "
					+ TRAIN_CITY_TABLE
					+ "(id integer primary key autoincrement,siteName text,siteSpell text,fromOrTo integer);");
			db.execSQL("Create table "
					+ TAXI_SITE_TABLE
					+ "(id integer primary key autoincrement,name text,longitude double,latitude double,cityName text,fromOrTo integer);");
			db.execSQL("Create table "
					+ FLIGHT_NUMBER_TABLE
					+ "(id integer primary key autoincrement,flightNum text,flightDepAirport text,flightDepTerminal text,flightArrAirport text,flightArrTerminal text);");
			db.execSQL("Create table "
					+ TAXI_CITY_TABLE
					+ "(id integer primary key autoincrement,name text,cityId integer,district text,enNameDiDi text);");
			db.execSQL("Create table "
					+ PARK_CAR_TABLE
					+ "(id integer primary key autoincrement,carNum text);");
		}

		/**
		 * Any version change drops all seven tables and recreates them empty, so every stored
		 * history and the saved taxi city list are lost on upgrade.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + FLIGHT_CITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + HOTEL_CITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TRAIN_CITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TAXI_SITE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + FLIGHT_NUMBER_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TAXI_CITY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + PARK_CAR_TABLE);
			onCreate(db);
		}

	}

}
