/*
 * Represents one hotel in a search list. Gson fills the annotated fields from JSON, and the
 * Parcelable methods copy a subset of those fields into and out of a Parcel. writeToParcel and
 * CREATOR must stay in step, field for field. distance and isLoading carry no Gson annotations, so
 * they are left for other code to set.
 */
package com.syvovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelListModel implements Parcelable
{

    /**
     * is需加载更多控制
     */
    public int isLoading = 0;

    @Expose
    @SerializedName("hotelId")
    public int hotelId;// 酒店Id

    @Expose
    @SerializedName("HotelId_TC")
    public int hotelIdTC;// 酒店Id

    @Expose
    @SerializedName("hotelName")
    public String hotelName;// 酒店名称

    @Expose
    @SerializedName("img")
    public String img;// 酒店图片

    @Expose
    @SerializedName("address")
    public String address;// 酒店地址

    @Expose
    @SerializedName("commentGood")
    public int commentGood;// 酒店点评均值

    @Expose
    @SerializedName("commentTotal")
    public int commentTotal;// 点评总分

    @Expose
    @SerializedName("score")
    public String score;// 酒店评分

    /**
     * latitude and longitude are held as strings, exactly as the JSON supplies them, not as
     * numbers.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;// 纬度

    @Expose
    @SerializedName("longitude")
    public String longitude;// 经度

    @Expose
    @SerializedName("lowestPrice")
    public float lowestPrice;// 最低价格

    @Expose
    @SerializedName("cityID")
    public int cityId;// 酒店城市

    @Expose
    @SerializedName("Phone")
    public String hotelPhone;// 酒店电话

    @Expose
    @SerializedName("AllRoomTypeCount")
    public int allRoomTypeCount;

    /**
     * 星级ID
     */
    @Expose
    @SerializedName("starRatedId")
    public int starRatedId;

    /**
     * 星级名称
     */
    @Expose
    @SerializedName("starRatedName")
    public String starRatedName;


    // 自动计算距离
    public String distance;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes hotelId, hotelName, img, address, commentGood, commentTotal, score, latitude,
        // longitude, lowestPrice, cityId and hotelPhone, in that order, and createFromParcel reads
        // the same twelve values in the same order. hotelIdTC, allRoomTypeCount, the star fields,
        // distance and isLoading are not written, so a rebuilt copy holds 0 or null for them.
        dest.writeInt(hotelId);
        dest.writeString(hotelName);
        dest.writeString(img);
        dest.writeString(address);
        dest.writeInt(commentGood);
        dest.writeInt(commentTotal);
        dest.writeString(score);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeFloat(lowestPrice);
        dest.writeInt(cityId);
        dest.writeString(hotelPhone);
    }

    public static final Parcelable.Creator<HotelListModel> CREATOR = new Parcelable.Creator<HotelListModel>() {
        @Override
        public HotelListModel createFromParcel(Parcel source) {
            // Starts from a new instance, so isLoading is 0 from its initializer and every field
            // not read below keeps its default.
            HotelListModel model = new HotelListModel();
            model.hotelId=source.readInt();
            model.hotelName=source.readString();
            model.img=source.readString();
            model.address=source.readString();
            model.commentGood=source.readInt();
            model.commentTotal=source.readInt();
            model.score=source.readString();
            model.latitude=source.readString();
            model.longitude=source.readString();
            model.lowestPrice=source.readFloat();
            model.cityId=source.readInt();
            model.hotelPhone=source.readString();
            return model;
        }

        @Override
        public HotelListModel[] newArray(int size) {
           // Returns an array of the requested size with every slot null.
           return new HotelListModel[size];
        }
    };
}
