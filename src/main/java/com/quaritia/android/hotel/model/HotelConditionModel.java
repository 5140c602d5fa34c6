/*
 * Holds a full set of hotel search and booking conditions (city, stay dates, filters, sort, price
 * and star bounds, chosen room policy) and passes them between components as a Parcelable. The
 * constructor fills a default search starting from the current date. writeToParcel and readModel
 * must list the fields in exactly the same order, since the parcel carries no field names.
 * readModel starts from a fresh default instance, so any field not written keeps its constructor
 * value.
 */
package com.quaritia.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaritia.android.business.account.ReasonModel;
import com.quaritia.android.business.hotel.HotelsRoomPricePolicie;
import com.quaritia.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelConditionModel implements Parcelable {
    public HotelCityModel city;
    public DateTime checkInDate;
    public DateTime checkOutDate;
    public int stayDays;
    public boolean showPrice;
    public boolean showRoomType;
    public int roomCount;
    public String keyword;
    public String district;
    public boolean showSpotPay;
    public boolean isAdvancePay;
    public boolean showStarFilter;
    public double latitude;
    public double longitude;
    public boolean nearbyOnly;
    public String sortBy;
    public String brand;
    public int sortOrder;
    public String starLevel;
    /**
     * Star bounds for the range filter. The constructor sets maxStar to 5 and leaves minStar at 0,
     * the values HotelStarFragment treats as its own defaults.
     */
    public int minStar;
    public int maxStar;
    public int minPrice;
    public int maxPrice;
    /**
     * Defaults assigned to minPrice and maxPrice by the constructor, so a fresh model spans 0 to
     * 100000.
     */
    public static final int DEFAULT_MIN_PRICE = 0;
    public static final int DEFAULT_MAX_PRICE = 100000;
    public String roomType;
    public ReasonModel cancelReason;
    public HotelsRoomPricePolicie pricePolicy;
    public String paymentNote;
    public String hotelName;
    public String hotelCode;
    /**
     * Set to -1 by the constructor. It is not parcelled, so a model read from a parcel also holds
     * -1.
     */
    public int selectedId;

    public HotelConditionModel() {
        // The check-out date is derived after stayDays is set: with stayDays 1, a check-in on day
        // D gives a check-out on D plus one. Changing stayDays later does not update checkOutDate.
        this.checkInDate = new DateTime(DateUtils.formatDate(new Date()));
        this.stayDays = 1;
        this.checkOutDate = this.checkInDate.plusDays(stayDays);
        this.showPrice = true;
        this.showRoomType = true;
        this.isAdvancePay = false;
        this.showStarFilter = true;
        this.minPrice = DEFAULT_MIN_PRICE;
        this.maxPrice = DEFAULT_MAX_PRICE;
        this.hotelName = "";
        this.hotelCode = "";
        this.selectedId=-1;
        this.sortOrder=0;
        this.brand="";
        this.maxStar=5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write must match a read of the same type at the same position in readModel. hotelName,
     * hotelCode and selectedId are not written, so on the reading side they are "", "" and -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // booleans are written as 0 for true and 1 for false
        dest.writeParcelable(city, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Dates go out as date4j pattern text with a four-digit year and two-digit month and day,
        // and are parsed back by the DateTime string constructor. Both dates must be non-null
        // here.
        dest.writeString(checkInDate.format("YYYY-MM-DD"));
        dest.writeString(checkOutDate.format("YYYY-MM-DD"));
        dest.writeInt(stayDays);
        dest.writeInt(showPrice ? 0 : 1);
        dest.writeInt(showRoomType ? 0 : 1);
        dest.writeInt(roomCount);
        dest.writeString(keyword);
        dest.writeString(district);
        dest.writeInt(showSpotPay ? 0 : 1);
        dest.writeInt(isAdvancePay ? 0 : 1);
        dest.writeInt(showStarFilter ? 0 : 1);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(nearbyOnly ? 0 : 1);
        dest.writeString(sortBy);
        dest.writeString(brand);
        dest.writeInt(sortOrder);
        dest.writeString(starLevel);
        dest.writeInt(minStar);
        dest.writeInt(maxStar);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeString(roomType);
        // A null cancelReason or pricePolicy is written as a null marker and read back as null.
        // readModel loads each nested object with its own class's loader.
        dest.writeParcelable(cancelReason, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(pricePolicy, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(paymentNote);
    }

    public final static Parcelable.Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
        @Override
        public HotelConditionModel createFromParcel(Parcel source) {
            return readModel(source);
        }

        @Override
        public HotelConditionModel[] newArray(int size) {
            return createArray(size);
        }

        public HotelConditionModel readModel(Parcel parcel) {
            // The no-arg constructor supplies defaults for fields the parcel lacks. The dates it
            // computes are overwritten by the parcel values just below.
            HotelConditionModel model = new HotelConditionModel();
            model.city = parcel.readParcelable(HotelCityModel.class.getClassLoader());
            model.checkInDate = new DateTime(parcel.readString());
            model.checkOutDate = new DateTime(parcel.readString());
            model.stayDays = parcel.readInt();
            model.showPrice = (parcel.readInt() == 0);
            model.showRoomType = (parcel.readInt() == 0);
            model.roomCount = parcel.readInt();
            model.keyword = parcel.readString();
            model.district = parcel.readString();
            model.showSpotPay = (parcel.readInt() == 0);
            model.isAdvancePay = (parcel.readInt() == 0);
            model.showStarFilter = (parcel.readInt() == 0);
            model.latitude = parcel.readDouble();
            model.longitude = parcel.readDouble();
            // Same 0-means-true rule as the other booleans, written as an inverted ternary.
            model.nearbyOnly = (parcel.readInt() != 0) ? false : true;
            model.sortBy = parcel.readString();
            model.brand = parcel.readString();
            model.sortOrder = parcel.readInt();
            model.starLevel = parcel.readString();
            model.minStar = parcel.readInt();
            model.maxStar = parcel.readInt();
            model.minPrice = parcel.readInt();
            model.maxPrice = parcel.readInt();
            model.roomType = parcel.readString();
            model.cancelReason = parcel.readParcelable(ReasonModel.class.getClassLoader());
            model.pricePolicy = parcel.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            model.paymentNote = parcel.readString();
            return model;
        }

        public HotelConditionModel[] createArray(int size) {
            return new HotelConditionModel[size];
        }
    };
}
