/*
 * Bundles every hotel search condition, from city, stay dates and filters to payment, room, price
 * and policy settings, and passes it between Android components as a Parcelable. The constructor
 * fills in defaults for a one-night stay starting today, the full price range and a star range up
 * to 5. writeToParcel and readFromParcel must list the fields in exactly the same order and types,
 * because the parcel stores no field names. searchText, locale and sortOrder are not written, so a
 * copy read back keeps the constructor defaults for them.
 */
package com.syvovio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.android.business.account.ReasonModel;
import com.syvovio.android.business.hotel.HotelsRoomPricePolicie;
import com.syvovio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * 酒店查询条件
 */
public class HotelConditionModel implements Parcelable {

  public String searchText;
  public HotelCityModel city;
  public DateTime checkInDate;
  public DateTime checkOutDate;
  public int nights;
  public boolean starFilterEnabled;
  public boolean priceFilterEnabled;
  public int sortType;

  public String locale;
  public String regionName;
  public int sortOrder;
  public String cancelNote;
  public boolean freeCancel;
  public boolean advancePay;
  public boolean spotPayAllowed;
  public double latitude;
  public double longitude;
  public boolean noRoomLimit;
  public String address;
  public String roomName;
  public int roomType;
  public String starLevel;

  public String keyword;

  public int minStar;
  public int maxStar;

  public static final int MIN_PRICE = 0;
  public static final int MAX_PRICE = 100000;

  /**
   * 最低价格
   */
  public int minPrice;

  /**
   * 最高价格
   */
  public int maxPrice;

  public ReasonModel reason;

  public HotelsRoomPricePolicie pricePolicy;
  public String policyCode;

  public HotelConditionModel() {
    // Check-in is today's date as text from DateUtils, parsed by date4j. Check-out is derived from
    // nights, so one night gives the following day.
    DateTime dateTime = new DateTime(DateUtils.toDateString(new Date()));

    nights = 1;
    checkInDate = dateTime;
    checkOutDate = checkInDate.plusDays(nights);
    starFilterEnabled = true;
    priceFilterEnabled = true;
    advancePay = false;
    spotPayAllowed = true;
    minPrice = MIN_PRICE;
    maxPrice = MAX_PRICE;
    locale = "";
    searchText = "";
    sortOrder = -1;
    roomType = 0;
    roomName = "";
    // minStar and the boolean flags not set here default to 0 or false, so the star range starts
    // at 0 to 5.
    maxStar = 5;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The city, reason and price policy are written through their own Parcelable code. Both dates
    // are written as year-month-day text, which requires them to be non-null and drops any time of
    // day.
    dest.writeParcelable(this.city, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    dest.writeString(this.checkInDate.format("YYYY-MM-DD"));
    dest.writeString(this.checkOutDate.format("YYYY-MM-DD"));
    dest.writeInt(this.nights);
    // Booleans are stored inverted, true as 0 and false as 1, and the reader maps 0 back to true.
    // Both sides must keep this encoding.
    dest.writeInt(this.starFilterEnabled ? 0 : 1);
    dest.writeInt(this.priceFilterEnabled ? 0 : 1);
    dest.writeInt(this.sortType);
    dest.writeString(this.regionName);
    dest.writeString(this.cancelNote);
    dest.writeInt(this.freeCancel ? 0 : 1);
    dest.writeInt(this.advancePay ? 0 : 1);
    dest.writeInt(this.spotPayAllowed ? 0 : 1);
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
    dest.writeInt(this.noRoomLimit ? 0 : 1);
    dest.writeString(this.address);
    dest.writeString(this.roomName);
    dest.writeInt(this.roomType);
    dest.writeString(this.starLevel);
    dest.writeInt(this.minStar);
    dest.writeInt(this.maxStar);
    dest.writeInt(this.minPrice);
    dest.writeInt(this.maxPrice);
    dest.writeString(this.keyword);
    dest.writeParcelable(this.reason, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    dest.writeParcelable(this.pricePolicy, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    dest.writeString(this.policyCode);
  }

  public static final Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
    public HotelConditionModel createFromParcel(Parcel source) {
      return readFromParcel(source);
    }

    public HotelConditionModel[] newArray(int size) {
      return newArrayOf(size);
    }

    public HotelConditionModel readFromParcel(Parcel in) {
      // Starting from a fresh model means fields missing from the parcel keep the constructor
      // defaults; for example, locale and searchText stay empty strings.
      HotelConditionModel model = new HotelConditionModel();
      // Each nested Parcelable is read with its own class loader, at the position where it was
      // written.
      model.city = in.readParcelable(HotelCityModel.class.getClassLoader());
      // The dates come back from the year-month-day strings written earlier.
      model.checkInDate = new DateTime(in.readString());
      model.checkOutDate = new DateTime(in.readString());
      model.nights = in.readInt();
      model.starFilterEnabled = in.readInt() == 0;
      model.priceFilterEnabled = in.readInt() == 0;
      model.sortType = in.readInt();
      model.regionName = in.readString();
      model.cancelNote = in.readString();
      model.freeCancel = in.readInt() == 0;
      model.advancePay = in.readInt() == 0;
      model.spotPayAllowed = in.readInt() == 0;
      model.latitude = in.readDouble();
      model.longitude = in.readDouble();
      model.noRoomLimit = in.readInt() == 0;
      model.address = in.readString();
      model.roomName = in.readString();
      model.roomType = in.readInt();
      model.starLevel = in.readString();
      model.minStar = in.readInt();
      model.maxStar = in.readInt();
      model.minPrice = in.readInt();
      model.maxPrice = in.readInt();
      model.keyword = in.readString();
      model.reason = in.readParcelable(ReasonModel.class.getClassLoader());
      model.pricePolicy = in.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
      model.policyCode = in.readString();
      return model;
    }

    public HotelConditionModel[] newArrayOf(int size) {
      return new HotelConditionModel[size];
    }
  };
}
