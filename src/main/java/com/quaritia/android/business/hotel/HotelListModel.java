/*
 * Models one row of a hotel list. Gson fills it from JSON, and it is flattened into a Parcel so it
 * can travel inside an Intent. writeToParcel writes twelve values and createFromParcel reads the
 * same twelve in the same order. As a result, tag, hotelIdTc, starRatedName, starRatedId,
 * allRoomTypeCount and isLoading come back at their defaults on the receiving side.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ================================================
 * <p>
 * 此类描述酒店列表item字段数据结构体
 * <p>
 * ================================================
 */

public class HotelListModel implements Parcelable {

    @SerializedName("hotelId")
    @Expose
    public int hotelId;
    public String tag;//Tag

    @SerializedName("HotelId_TC")
    @Expose
    public int hotelIdTc;

    @SerializedName("hotelName")
    @Expose
    public String hotelName;

    @SerializedName("img")
    @Expose
    public String imageUrl;

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("commentGood")
    @Expose
    public int commentGood;

    @SerializedName("commentTotal")
    @Expose
    public int commentTotal;

    @SerializedName("starRatedName")
    @Expose
    public String starRatedName;

    @SerializedName("starRatedId")
    @Expose
    public int starRatedId;

    /**
     * Coordinates are kept as strings here rather than doubles, so they are parceled with
     * writeString and have to be parsed before any arithmetic.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("cityID")
    @Expose
    public int cityId;

    @SerializedName("AllRoomTypeCount")
    @Expose
    public int allRoomTypeCount;

    @SerializedName("score")
    @Expose
    public String score;

    @SerializedName("lowestPrice")
    @Expose
    public float lowestPrice;

    @SerializedName("Phone")
    @Expose
    public String phone;

    /**
     * isLoading has no Gson annotations and is not parceled, so it starts at 0 on every copy built
     * by createFromParcel.
     */
    public int isLoading=0;



    //实现Parcelable接口的目的为了保存到可序列化的Intent中，通过Intent进行数据传递
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {  //按照顺序写入数据 需要注意的是这里写入的时候和需要转换的对象里面设计的顺序一致
        parcel.writeInt(hotelId);
        parcel.writeString(hotelName);
        parcel.writeString(imageUrl);
        parcel.writeString(address);
        parcel.writeInt(commentGood);
        parcel.writeInt(commentTotal);
        parcel.writeString(score);
        // latitude is written before longitude, the reverse of their declaration order. The reader
        // at the matching position keeps the same latitude-then-longitude order, and both sides
        // must change together.
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeFloat(lowestPrice);
        parcel.writeInt(cityId);
        parcel.writeString(phone);
    }
    //再声明一个参照属性
    public static final Creator<HotelListModel> CREATOR = new Creator<HotelListModel>() { //该参照属性为public final static 类的对象，对象名为CREATOR，这也是它自身要实现的接口测一个功能（实现Parcelable的Java类必须要实现Parcelable.Creator接口，否则在解析的时候会报错）
        @Override
        public HotelListModel[] newArray(int size) {
            // Returns an array of the requested length with every slot null; for example, size 3
            // gives three empty slots.
            return new HotelListModel[size];
        }

        @Override
        public HotelListModel createFromParcel(Parcel parcel) { //读入数据的顺序和写出数据的顺序一致
            HotelListModel hotelListModel = new HotelListModel();
            hotelListModel.hotelId = parcel.readInt();
            hotelListModel.hotelName = parcel.readString();
            hotelListModel.imageUrl = parcel.readString();
            hotelListModel.address = parcel.readString();
            hotelListModel.commentGood = parcel.readInt();
            hotelListModel.commentTotal = parcel.readInt();
            hotelListModel.score = parcel.readString();
            hotelListModel.latitude = parcel.readString();
            hotelListModel.longitude = parcel.readString();
            hotelListModel.lowestPrice = parcel.readFloat();
            hotelListModel.cityId = parcel.readInt();
            hotelListModel.phone = parcel.readString();
            return hotelListModel;
        }
    };
}
