/*
 * Holds one hotel search's criteria (city, dates, filters, price and star ranges, sort settings
 * and booking extras) and carries them between components as a Parcelable. The constructor fills
 * defaults, and createFromParcel starts from those defaults before overwriting each parcelled
 * field. A Parcel is read positionally, so writeToParcel and createFromParcel must list fields in
 * the same order and with the same types. One skipped or reordered field shifts every later value.
 * Booleans travel as ints.
 */
package com.veltatro.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.android.business.account.ReasonModel;
import com.veltatro.android.business.hotel.HotelsRoomPricePolicie;
import com.veltatro.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelConditionModel implements Parcelable {

    public static final int MIN_PRICE = 0;
    public static final int MAX_PRICE = 100000;

    public HotelCityModel city;             // 城市
    public DateTime checkInDate;            // 入住
    public DateTime checkOutDate;           // 退房
    public int stayDays;                    // 住几天
    public boolean isRefundable;
    public boolean hasWifi;             // 是否显示无线wifi
    public boolean isAdvancePay;            // 是否支持提前付款
    public boolean isAvailableOnly;
    public double latitude;
    public double longitude;
    public boolean hasNoGuarantee;          // 不要担保房
    public String locationName;             // 地理位置
    public int sortOption;// 0为最低价 1为最高价
    public String keywords;
    public String brandName;
    public boolean isSortAscending;
    public int hotelType;                   // 1：海外 0：国内
    public String addressFilter;
    public String searchKeyword;            //搜索词
    public String sortKey;                  //排序字段
    public int sortIndex;                   //排序索引
    public String starLevel;                // 星级
    public int minStar;
    public int maxStar;
    public int minPrice;
    public int maxPrice;
    public String roomType;                 //房型

    public ReasonModel cancelReason;            //原因
    public HotelsRoomPricePolicie pricePolicy;   //产品政策
    public String remark;                        //备注

    public HotelConditionModel() {
        // Today's date is formatted through DateUtils and parsed back into a DateTime. Check-out
        // is stayDays later, so the default search runs from today to tomorrow.
        DateTime searchDate = new DateTime(DateUtils.formatDate(new Date()));
        this.stayDays = 1;
        this.checkInDate = searchDate;
        this.checkOutDate = searchDate.plusDays(stayDays);
        isRefundable = true;
        hasWifi = true;
        isAdvancePay = false;
        isAvailableOnly = true;
        //默认搜索范围为不限制
        this.minPrice = MIN_PRICE;
        // minPrice 0 and maxPrice 100000 bound the full price range used as the unrestricted
        // default.
        this.maxPrice = MAX_PRICE;
        this.searchKeyword = "";
        this.sortKey = "";
        this.sortIndex = -1;
        this.hotelType = 0;
        this.addressFilter = "";
        // maxStar defaults to 5 while minStar stays at 0, matching HotelStarFragment's own 0 and 5
        // field defaults.
        this.maxStar = 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // city may be null; writeParcelable records the null, and readParcelable turns it back
        // into null. The same holds for cancelReason and pricePolicy.
        out.writeParcelable(city, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Dates travel as date-only strings in date4j's YYYY-MM-DD pattern, so any time part is
        // dropped. Both dates must be non-null here.
        out.writeString(checkInDate.format("YYYY-MM-DD"));
        out.writeString(checkOutDate.format("YYYY-MM-DD"));
        out.writeInt(stayDays);
        out.writeInt(isRefundable ? 0 : 1); //true 0; false 1
        out.writeInt(hasWifi ? 0 : 1); //true 0; false 1
        out.writeInt(sortOption); // 0为最低价 1为最高价
        out.writeString(keywords);
        out.writeString(brandName);
        out.writeInt(isSortAscending ? 0 : 1); //true 0; false 1
        out.writeInt(isAdvancePay ? 0 : 1); //true 0; false 1
        out.writeInt(isAvailableOnly ? 0 : 1); //true 0; false 1
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeInt(hasNoGuarantee ? 0 : 1); //true 0; false 1
        out.writeString(locationName);
        out.writeString(addressFilter);
        out.writeInt(hotelType);//0--国内酒店 1--国外酒店
        out.writeString(starLevel);
        out.writeInt(minStar);
        out.writeInt(maxStar);
        out.writeInt(minPrice);
        out.writeInt(maxPrice);
        out.writeString(roomType);
        out.writeParcelable(cancelReason, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(pricePolicy, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeString(remark);
    }

    public static final Creator<HotelConditionModel> CREATOR = new Creator<HotelConditionModel>() {
        public HotelConditionModel createFromParcel(Parcel in) {
            // Starting from a fresh default model means searchKeyword, sortKey and sortIndex,
            // which are not parcelled, keep their constructor values. The default today/tomorrow
            // dates are overwritten at once.
            HotelConditionModel conditionModel = new HotelConditionModel();
            // Each nested Parcelable is read with its own class's loader so that its CREATOR can
            // be found.
            conditionModel.city = in.readParcelable(HotelCityModel.class.getClassLoader());
            conditionModel.checkInDate = new DateTime(in.readString());
            conditionModel.checkOutDate = new DateTime(in.readString());
            // stayDays is read as stored, not recomputed from the two dates, so the sender must
            // keep it consistent with them.
            conditionModel.stayDays = in.readInt();
            // Each == 0 test undoes the inverted boolean encoding, so an isRefundable written as 0
            // reads back as true.
            conditionModel.isRefundable = in.readInt() == 0; //true 0; false 1
            conditionModel.hasWifi = in.readInt()  == 0; //true 0; false 1
            conditionModel.sortOption = in.readInt(); // 0为最低价 1为最高价
            conditionModel.keywords = in.readString();
            conditionModel.brandName = in.readString();
            conditionModel.isSortAscending = in.readInt() == 0; //true 0; false 1
            conditionModel.isAdvancePay = in.readInt() == 0;
            conditionModel.isAvailableOnly = in.readInt() == 0; //true 0; false 1
            conditionModel.latitude = in.readDouble();
            conditionModel.longitude = in.readDouble();
            conditionModel.hasNoGuarantee = in.readInt() == 0; //true 0; false 1
            conditionModel.locationName = in.readString();
            conditionModel.addressFilter = in.readString();
            conditionModel.hotelType = in.readInt();
            conditionModel.starLevel = in.readString();
            conditionModel.minStar = in.readInt();
            conditionModel.maxStar = in.readInt();
            conditionModel.minPrice = in.readInt();
            conditionModel.maxPrice = in.readInt();
            conditionModel.roomType = in.readString();
            conditionModel.cancelReason = in.readParcelable(ReasonModel.class.getClassLoader());
            conditionModel.pricePolicy = in.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            conditionModel.remark = in.readString();
            return conditionModel;
        }

        public HotelConditionModel[] newArray(int size) {
            return new HotelConditionModel[size];
        }
    };
}
