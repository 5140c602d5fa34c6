/*
 * Parcelable city record, used as the city inside HotelConditionModel.
 */
package com.quaritia.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelCityModel implements Parcelable {
    public int cityId;
    public String cityName;
    public String cityCode;
    public boolean isDefault;
    public boolean isHot;
    public String pinyin;
    public String englishName;

    public HotelCityModel() {

    }

    /**
     * A city built from a name alone is marked as the default, and every other field keeps its
     * zero, false or null value.
     */
    public HotelCityModel(String cityName) {
        this.cityName = cityName;
        this.isDefault = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only cityId, cityName and cityCode are written, and readModel reads them back in the
        // same order. After a parcel round trip, isDefault and isHot come back false, and pinyin
        // and englishName come back null.
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeString(cityCode);
    }

    public final static Parcelable.Creator<HotelCityModel> CREATOR = new Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel source) {
            return readModel(source);
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return createArray(size);
        }

        public HotelCityModel readModel(Parcel parcel) {
            HotelCityModel model = new HotelCityModel();
            model.cityId = parcel.readInt();
            model.cityName = parcel.readString();
            model.cityCode = parcel.readString();
            return model;
        }

        public HotelCityModel[] createArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
