/*
 * Reads two SQLite databases, one bundled with the app and one for the user's history. The bundled
 * one is the miutrip.db file, copied out of the raw resource whenever its stored version differs
 * from DB_VERSION. It serves read-only lists of flight, hotel, taxi and train places and the
 * delivery province, city and canton codes. Each reader opens it through openDatabase, reads one
 * cursor into model objects, then closes it. The history database, userData, is managed by the
 * inner SQLiteOpenHelper and holds taxi sites, flight numbers, taxi cities and car numbers. Each
 * history method gets a handle from dbHelper and closes the helper before returning.
 */
package com.quaritia.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.quaritia.android.R;
import com.quaritia.android.business.account.NameCodePair;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.business.flight.FlightDynamicModel;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.business.train.TrainCityModel;
import com.quaritia.android.hotel.model.HotelCityModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no open connection between calls: every public method opens the database it needs and
 * closes it before returning, so instances can be kept long-lived.
 */
public class LocalDatabase {

	/**
	 * 数据库名
	 */
	public static final String DB_NAME = "miutrip.db";
	public static final String PACKAGE_NAME = "com.quaritia.android";
	/**
	 * Environment.getDataDirectory() normally returns "/data", so this gives
	 * "/data/data/com.quaritia.android", the app's private data folder where miutrip.db is placed.
	 */
	public static final String dbDirPath = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/" + PACKAGE_NAME;
	/**
	 * Compared with the SQLite user_version of the local miutrip.db; any other value makes
	 * openOrInitDatabase overwrite the file from the raw resource, so raising it forces a fresh
	 * copy.
	 */
	public static final int DB_VERSION = 9;
	/**
	 * Null until the first openDatabase call, and replaced by each later one; closeDatabase closes
	 * whatever handle it holds at that moment.
	 */
	private SQLiteDatabase database;
	/**
	 * Owns the userData history database; its handles come from getReadableDatabase or
	 * getWritableDatabase and are released by dbHelper.close().
	 */
	private HistoryDbHelper dbHelper;
	/**
	 * Kept only so openOrInitDatabase can reach the raw miutrip resource when the local copy needs
	 * replacing.
	 */
	private Context con;

	public LocalDatabase(Context con) {
		this.con = con;
		dbHelper = new HistoryDbHelper(con);
	}

	/**
	 * Must run before any query on database; it can leave the field null when the copy fails, and
	 * the following rawQuery then throws.
	 */
	private void openDatabase() {
		this.database = openOrInitDatabase(dbDirPath + "/" + DB_NAME);/* 保存的数据库文件名 */
	}

	/**
	 * 版本不符时用 raw 中的数据库文件覆盖本地文件; 失败时返回 null
	 */
	private SQLiteDatabase openOrInitDatabase(String dbPath) {
		SQLiteDatabase result = null;
		try {
			// A missing file is created empty with user_version 0, which differs from DB_VERSION
			// and so takes the copy path; a first run is handled just like an outdated file.
			result = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			if (result.getVersion() != DB_VERSION) {
				// The handle is closed before the file is overwritten so the copied bytes are not
				// written under an open connection.
				result.close();// 先关闭新版之前的数据库
				InputStream myInput = con.getResources().openRawResource(
						R.raw.miutrip);// 读取raw内会有miutrip.db数据库文件
				String outFileName = dbPath;
				OutputStream myOutput = new FileOutputStream(outFileName);
				// Copies in 400000-byte chunks; the loop stops when read returns 0 or -1, so the
				// file may be larger than one buffer.
				byte[] buffer = new byte[400000];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.close();
				myInput.close();
				// Reopened on the new bytes, then stamped with DB_VERSION so later opens skip the
				// copy until the constant changes.
				result = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
				result.setVersion(DB_VERSION);
			}
			return result;
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		// Reached only after a FileNotFoundException or IOException, which are logged; callers get
		// null and no exception.
		return null;
	}

	/**
	 * Rows come back sorted by cityEnName. Fields are filled from differently named columns:
	 * cityCode from cityName, cityName from cityEnName, cityPinyin from cityCode. Any non-zero
	 * isHot sets isChecked.
	 */
	public ArrayList<FlightCityModel> getFlightCities() {
		openDatabase();
		ArrayList<FlightCityModel> models = new ArrayList<FlightCityModel>();
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM FlightCities order by cityEnName",
						null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FlightCityModel model = new FlightCityModel();
			model.cityCode = cursor.getString(cursor.getColumnIndex("cityName"));
			model.cityName = cursor
					.getString(cursor.getColumnIndex("cityEnName"));
			model.cityPinyin = cursor
					.getString(cursor.getColumnIndex("cityCode"));
			model.isChecked = cursor.getInt(cursor.getColumnIndex("isHot")) != 0;

			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return models;
	}

	/**
	 * Reuses FlightCityModel for airline rows sorted by firstChar. cityCode holds
	 * airLineShortName, cityName holds firstChar and cityPinyin holds the cityCode column.
	 */
	public ArrayList<FlightCityModel> getFlightAirlines() {
		openDatabase();
		ArrayList<FlightCityModel> models = new ArrayList<FlightCityModel>();
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM FlightDynamicAirLine order by firstChar",
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FlightCityModel model = new FlightCityModel();
			model.cityCode = cursor.getString(cursor
					.getColumnIndex("airLineShortName"));
			model.cityName = cursor
					.getString(cursor.getColumnIndex("firstChar"));
			model.cityPinyin = cursor
					.getString(cursor.getColumnIndex("cityCode"));
			model.isChecked = cursor.getInt(cursor.getColumnIndex("isHot")) != 0;

			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return models;
	}

	/**
	 * Sorted by spelling. isHot here is true only for the value 1, so a stored 2 reads as false,
	 * whereas the flight readers treat any non-zero value as true.
	 */
	public ArrayList<HotelCityModel> getHotelCities() {
		openDatabase();
		Cursor cursor = database.rawQuery(
				"select * from HotelCities order by spelling", null);
		ArrayList<HotelCityModel> cityModels = new ArrayList<HotelCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HotelCityModel model = new HotelCityModel();
			model.cityId = cursor.getInt(cursor.getColumnIndex("id"));
			model.cityName = cursor.getString(cursor
					.getColumnIndex("cityName"));
			model.cityCode = cursor.getString(cursor
					.getColumnIndex("spelling"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.pinyin = cursor.getString(cursor
					.getColumnIndex("prefix"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}

	/**
	 * Returns rows in the table's own order, since the query has no ORDER BY.
	 */
	public ArrayList<TaxiCityModel> getTaxiCities() {
		openDatabase();
		Cursor cursor = database.rawQuery("select * from TaxiCityTable", null);
		ArrayList<TaxiCityModel> cityModels = new ArrayList<TaxiCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TaxiCityModel model = new TaxiCityModel();
			model.cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
			model.name = cursor.getString(cursor
					.getColumnIndex("name"));
			model.enName = cursor.getString(cursor
					.getColumnIndex("enName"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}

	/**
	 * Prefix match: "%" is appended, so input "Sh" matches "Shanghai" and "Shenzhen". LIKE ignores
	 * ASCII case in SQLite, and a % or _ inside the input also acts as a wildcard.
	 */
	public ArrayList<HotelCityModel> searchHotelCities(String cityName) {
		openDatabase();
		String sql = "select * from HotelCities where cityName like ?";
		Cursor cursor = database
				.rawQuery(sql, new String[]{cityName + "%"});
		ArrayList<HotelCityModel> cityModels = new ArrayList<HotelCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HotelCityModel model = new HotelCityModel();
			model.cityId = cursor.getInt(cursor.getColumnIndex("id"));
			model.cityName = cursor.getString(cursor
					.getColumnIndex("cityName"));
			model.cityCode = cursor.getString(cursor
					.getColumnIndex("spelling"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.pinyin = cursor.getString(cursor
					.getColumnIndex("prefix"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}


	/**
	 * Top level of the three-level province, city and canton lookup; each code returned here is a
	 * provinceId for getAirDeliveryCities.
	 */
	public List<NameCodePair> getAirDeliveryProvinces() {
		openDatabase();
		Cursor cursor = database.rawQuery(
				"select * from AirDeliveryProvinces", null);
		List<NameCodePair> cityModels = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NameCodePair model = new NameCodePair();
			model.name = cursor.getString(cursor.getColumnIndex("provinceName"));
			model.code = cursor.getString(cursor.getColumnIndex("provinceId"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}

	/**
	 * Second level, filtered by cityProvinceId; each returned code is a cityId that
	 * getAirDeliveryCantons accepts.
	 */
	public List<NameCodePair> getAirDeliveryCities(String provinceId) {
		openDatabase();
		String sql = "select * from AirDeliveryCities where cityProvinceId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(provinceId)});
		List<NameCodePair> cityModels = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NameCodePair model = new NameCodePair();
			model.name = cursor.getString(cursor.getColumnIndex("cityName"));
			model.code = cursor.getString(cursor.getColumnIndex("cityId"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}

	/**
	 * Third level, filtered by cantonCityId; an unknown cityId yields an empty list.
	 */
	public List<NameCodePair> getAirDeliveryCantons(String cityId) {
		openDatabase();
		String sql = "select * from AirDeliveryCantons where cantonCityId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(cityId)});
		List<NameCodePair> cityModels = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NameCodePair model = new NameCodePair();
			model.name = cursor.getString(cursor.getColumnIndex("cantonName"));
			model.code = cursor.getString(cursor.getColumnIndex("cantonId"));
			cityModels.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return cityModels;
	}

	/**
	 * Joins Scale and Name with a comma. With no matching row both stay empty and the result is
	 * ",". With several rows the last one read wins.
	 */
	public String getAircraftType(String id) {
		openDatabase();
		String sql = "select * from AirCraftType where ID = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
		String result = "";
		String s = "", n = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			s = cursor.getString(cursor.getColumnIndex("Scale"));
			n = cursor.getString(cursor.getColumnIndex("Name"));
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		result = s + "," + n;
		return result;
	}

	/**
	 * Builds province name plus city name, e.g. province "A" and city "B" give "AB". With no
	 * matching row both parts are empty and the result is "".
	 */
	public String getAirDeliveryCityFullName(String cityId) {
		openDatabase();
		String sql = "select * from AirDeliveryCities where cityId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(cityId)});
		String result = "";
		String provinceId = "";
		String city = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			city = cursor.getString(cursor.getColumnIndex("cityName"));
			provinceId = cursor.getString(cursor.getColumnIndex("cityProvinceId"));
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		// This call runs only after the city cursor and database are closed, because
		// getAirDeliveryProvinceName calls openDatabase and replaces the shared database field.
		result = getAirDeliveryProvinceName(provinceId) + city;
		return result;
	}

	/**
	 * Returns "" when no canton matches; if several match, the last row read is returned.
	 */
	public String getAirDeliveryCantonName(String cantonId) {
		openDatabase();
		String sql = "select * from AirDeliveryCantons where cantonId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(cantonId)});
		String result = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result = cursor.getString(cursor.getColumnIndex("cantonName"));
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return result;
	}

	/**
	 * Returns "" when the id is unknown, which also makes the province part of
	 * getAirDeliveryCityFullName empty.
	 */
	public String getAirDeliveryProvinceName(String provinceId) {
		openDatabase();
		String sql = "select * from AirDeliveryProvinces where provinceId = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(provinceId)});
		String result = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result = cursor.getString(cursor.getColumnIndex("provinceName"));
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return result;
	}

	/**
	 * Unordered list. cityId takes shortName, cityCode takes siteSpell, pinyin takes firstChar,
	 * and isHot is true only for the value 1.
	 */
	public List<TrainCityModel> getTrainSites(){
		openDatabase();
		Cursor cursor = database.rawQuery(
				"select * from TrainSites", null);
		List<TrainCityModel> models = new ArrayList<TrainCityModel>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TrainCityModel model = new TrainCityModel();
			model.cityId = cursor.getString(cursor.getColumnIndex("shortName"));
			model.cityName = cursor.getString(cursor
					.getColumnIndex("siteName"));
			model.cityCode = cursor.getString(cursor
					.getColumnIndex("siteSpell"));
			model.isHot = cursor.getInt(cursor.getColumnIndex("isHot")) == 1;
			model.pinyin = cursor.getString(cursor
					.getColumnIndex("firstChar"));
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		closeDatabase();
		return models;
	}

	/**
	 * Returns at most the ten newest entries for one direction: isFrom true selects fromOrTo = 1,
	 * false selects 0. Newest means the highest autoincrement id first.
	 */
	public ArrayList<PoiItem> getTaxiHistory(boolean isFrom) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = isFrom ? "select * from " + HistoryDbHelper.taxiSiteTable + " where fromOrTo = 1 order by id desc LIMIT 10"
				: "select * from " + HistoryDbHelper.taxiSiteTable + " where fromOrTo = 0 order by id desc LIMIT 10";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<PoiItem> models = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			Double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
			Double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));
			String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
			// The stored name serves as the PoiItem's id, title and snippet, since only name and
			// coordinates are kept per entry.
			PoiItem model = new PoiItem(name, new LatLonPoint(lat, lon), name, name);
			model.setAdCode("cityName");
			model.setCityName(cityName);
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return models;
	}

	/**
	 * Maps the boolean to the stored fromOrTo flag, 1 for from and 0 for to; a null name is
	 * ignored.
	 */
	public void saveTaxiHistory(String name, double lat, double lon, String cityName, boolean isFrom) {
		if (name == null)
			return;
		if (isFrom) {
			replaceTaxiHistory(name, lat, lon, cityName, 1);
		} else {
			replaceTaxiHistory(name, lat, lon, cityName, 0);
		}
	}

	/**
	 * Deletes any earlier row with the same name and direction before inserting, so a reused place
	 * gets a new, higher id. It then sorts first in getTaxiHistory instead of appearing twice.
	 */
	private void replaceTaxiHistory(String s, double lat, double lon, String cityName, int fromOrTo) {
		if (s == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + HistoryDbHelper.taxiSiteTable + " where fromOrTo = " + fromOrTo + " and name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{s});
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			sql = "DELETE FROM " + HistoryDbHelper.taxiSiteTable + " where fromOrTo =" + fromOrTo + " and name=?";
			db.execSQL(sql, new Object[]{s});
		}
		cursor.close();
		// lat and lon are written as quoted text; the double column type gives them REAL affinity,
		// so SQLite stores them as numbers. The name and city name go in as bound parameters.
		sql = "insert into "
				+ HistoryDbHelper.taxiSiteTable
				+ "(name,latitude,longitude,cityName,fromOrTo)"
				+ "values(?,'" + lat + "','" + lon + "',?"
				+ ",'" + fromOrTo + "')";
		// String.valueOf turns a null cityName into the text "null", which getTaxiHistory later
		// reads back as the city name.
		db.execSQL(sql, new Object[]{s, String.valueOf(cityName)});
		dbHelper.close();
	}

	/**
	 * Returns up to ten flights, newest first. The stored flightDepTerminal and flightArrTerminal
	 * fill flightHTerminal and flightTerminal.
	 */
	public ArrayList<FlightDynamicModel> getFlightNumberHistory() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + HistoryDbHelper.flightNumberTable + " order by id desc LIMIT 10";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<FlightDynamicModel> models = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FlightDynamicModel model = new FlightDynamicModel();
			model.flightNo = cursor.getString(cursor.getColumnIndex("flightNum"));
			model.flightDepAirport = cursor.getString(cursor.getColumnIndex("flightDepAirport"));
			model.flightHTerminal = cursor.getString(cursor.getColumnIndex("flightDepTerminal"));
			model.flightArrAirport = cursor.getString(cursor.getColumnIndex("flightArrAirport"));
			model.flightTerminal = cursor.getString(cursor.getColumnIndex("flightArrTerminal"));
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return models;
	}

	/**
	 * Keyed on the flight number alone: an existing row with the same number is removed and a new
	 * one inserted, so the entry moves to the top. Each field goes through String.valueOf, so a
	 * null field is stored as the text "null".
	 */
	public void saveFlightNumberHistory(FlightDynamicModel model) {
		if (model == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String flightNo = String.valueOf(model.flightNo);
		String sql = "select * from " + HistoryDbHelper.flightNumberTable + " where flightNum = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{flightNo});
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			sql = "DELETE FROM " + HistoryDbHelper.flightNumberTable + " where flightNum = ?";
			db.execSQL(sql, new Object[]{flightNo});
		}
		cursor.close();
		sql = "insert into "
				+ HistoryDbHelper.flightNumberTable
				+ " (flightNum,flightDepAirport,flightDepTerminal,flightArrAirport,flightArrTerminal) "
				+ "values (?,?,?,?,?)";
		db.execSQL(sql, new Object[]{flightNo, String.valueOf(model.flightDepAirport),
				String.valueOf(model.flightHTerminal), String.valueOf(model.flightArrAirport),
				String.valueOf(model.flightTerminal)});
		dbHelper.close();
	}

	/**
	 * Replaces the whole cached city list. A null list leaves the table as it is, while an empty
	 * list clears it.
	 */
	public void saveTaxiCities(ArrayList<TaxiCityModel> models) {
		if (models == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DELETE FROM " + HistoryDbHelper.taxiCityTable;
		db.execSQL(sql);
		for (TaxiCityModel model : models) {
			// cityId is an int pasted into the SQL as a quoted literal; the integer column
			// affinity stores it as a number, and the text fields are bound.
			sql = "insert into " + HistoryDbHelper.taxiCityTable + " (name,cityId,district,enNameDiDi) values " +
					"(?,'" + model.cityId + "',?,?)";
			db.execSQL(sql, new Object[]{String.valueOf(model.name), String.valueOf(model.district),
					String.valueOf(model.enNameDiDi)});
		}
		dbHelper.close();
	}

	/**
	 * Reads the list written by saveTaxiCities in stored order; it is empty until that method has
	 * run once.
	 */
	public ArrayList<TaxiCityModel> getSavedTaxiCities() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + HistoryDbHelper.taxiCityTable;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<TaxiCityModel> models = new ArrayList<>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TaxiCityModel model = new TaxiCityModel();
			model.name = cursor.getString(cursor.getColumnIndex("name"));
			model.cityId = cursor.getInt(cursor.getColumnIndex("cityId"));
			model.enNameDiDi = cursor.getString(cursor.getColumnIndex("enNameDiDi"));
			model.district = cursor.getString(cursor.getColumnIndex("district"));
			models.add(model);
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return models;
	}

	/**
	 * Only the empty string is skipped. A null value passes the check and String.valueOf stores it
	 * as the text "null". A repeated plate is deleted and re-inserted so it becomes the latest.
	 */
	public void saveParkCarNumber(String carNum) {
		if ("".equals(carNum))
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String carNumValue = String.valueOf(carNum);
		String sql = "select * from " + HistoryDbHelper.parkCarNumberTable + " where carNum = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{carNumValue});
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			sql = "DELETE FROM " + HistoryDbHelper.parkCarNumberTable + " where carNum = ?";
			db.execSQL(sql, new Object[]{carNumValue});
		}
		cursor.close();
		sql = "insert into " + HistoryDbHelper.parkCarNumberTable + " (carNum) values (?)";
		db.execSQL(sql, new Object[]{carNumValue});
		dbHelper.close();
	}

	/**
	 * Returns the most recently saved plate by highest id, or "" when nothing has been saved.
	 */
	public String getLastParkCarNumber() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from " + HistoryDbHelper.parkCarNumberTable + " order by id desc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		String result = "";
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result = cursor.getString(cursor.getColumnIndex("carNum"));
			cursor.moveToNext();
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	/**
	 * Closes the current handle on miutrip.db; it expects openDatabase to have run first, since
	 * database is null before that.
	 */
	public void closeDatabase() {
		database.close();
	}


	/**
	 * Manages the userData file, versioned separately from DB_VERSION: a change of dbVersion
	 * triggers onUpgrade, while DB_VERSION only governs the copied miutrip.db.
	 */
	private class HistoryDbHelper extends SQLiteOpenHelper {

		public HistoryDbHelper(Context context) {
			super(context, dbName, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "Create table "
					+ flightCityTable
					+ "(id integer primary key autoincrement,"
					+ "cityId integer,"
					+ "cityName text,"
					+ "enName text,"
					+ "isReturn integer);";
			db.execSQL(sql);
			sql = "Create table "
					+ hotelCityTable
					+ "(id integer primary key autoincrement,"
					+ "cityId integer," + "cityName text," + "spelling text);";
			db.execSQL(sql);
			sql = "Create table "
					+ trainCityTable
					+ "(id integer primary key autoincrement,"
					+ "siteName text,"
					+ "siteSpell text,fromOrTo integer);";
			db.execSQL(sql);
			sql = "Create table " + taxiSiteTable
					+ "(id integer primary key autoincrement," + "name text,"
					+ "longitude double,"
					+ "latitude double,"
					+ "cityName text," + "fromOrTo integer);";
			db.execSQL(sql);
			sql = "Create table " + flightNumberTable + "(id integer primary key autoincrement,"
					+ "flightNum text," + "flightDepAirport text," + "flightDepTerminal text,"
					+ "flightArrAirport text," + "flightArrTerminal text);";
			db.execSQL(sql);
			sql = "Create table " + taxiCityTable + "(id integer primary key autoincrement,"
					+ "name text,"
					+ "cityId integer,"
					+ "district text,"
					+ "enNameDiDi text);";
			db.execSQL(sql);
			sql = "Create table " + parkCarNumberTable + "(id integer primary key autoincrement,"
					+ "carNum text);";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "DROP TABLE IF EXISTS " + flightCityTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + hotelCityTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + trainCityTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + taxiSiteTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + flightNumberTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + taxiCityTable;
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + parkCarNumberTable;
			db.execSQL(sql);
			onCreate(db);
		}

		private static final String dbName = "userData";
		private static final int dbVersion = 6;
		public static final String flightCityTable = "FlightCityHistory";
		public static final String hotelCityTable = "HotelCityHistory";
		public static final String trainCityTable = "TrainCityHistory";
		/**
		 * The table names are plain SQL identifiers concatenated into every query above, so
		 * renaming one here renames the table used by those queries and by onCreate and onUpgrade.
		 */
		public static final String taxiSiteTable = "TaxiSITEHISTORY";
		public static final String flightNumberTable = "FlightNumberHistory";
		public static final String taxiCityTable = "TaxiCityList";
		public static final String parkCarNumberTable = "ParkCarNumberHistory";
	}

}
