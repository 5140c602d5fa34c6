/*
 * Describes one room type of a hotel and its price policies as Gson binds them from JSON, plus the
 * policy picked on the client. Only a subset crosses a Parcel: writeToParcel sends eight values
 * and createFromParcel reads the same eight in the same order. Bed, area, floor, smoking and bath
 * details and the full pricePolicies list are not parceled, so they are null or 0 on the receiving
 * side.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * ================================================
 * <p>
 * 此类描述房间类型数据结构
 * <p>
 * ================================================
 */

public class HotelRoomModel implements Parcelable {
    @SerializedName("roomTypeId")
    @Expose
    public String roomTypeId;
    @SerializedName("RoomOTAType")
    @Expose
    public int roomOtaType;

    @SerializedName("roomName")
    @Expose
    public String roomName;
    @SerializedName("bedType")
    @Expose
    public String bedType;
    @SerializedName("adsl")
    @Expose
    public int adsl;
    @SerializedName("bedWidth")
    @Expose
    public String bedWidth;
    @SerializedName("area")
    @Expose
    public String area;
    @SerializedName("floor")
    @Expose
    public String floor;
    @SerializedName("ownBath")
    @Expose
    public String ownBath;
    @SerializedName("noSmoking")
    @Expose
    public int noSmoking;
    @SerializedName("allowAddBed")
    @Expose
    public int allowAddBed;
    @SerializedName("allowAddBedRemark")
    @Expose
    public String allowAddBedRemark;
    @SerializedName("adslDesc")
    @Expose
    public String adslDesc;
    @SerializedName("addBedDesc")
    @Expose
    public String addBedDesc;
    @SerializedName("noSmokingDesc")
    @Expose
    public String noSmokingDesc;
    @SerializedName("ownBathDesc")
    @Expose
    public String ownBathDesc;
    @SerializedName("broadbandDesc")
    @Expose
    public String broadbandDesc;
    @SerializedName("PricePolicies")
    @Expose
    public ArrayList<HotelsRoomPricePolicie> pricePolicies;
    /**
     * These three fields have no Gson annotations and hold client-side selection state.
     * selectedIndex starts at -1, which is not a valid list index, so until it is set it points at
     * no entry.
     */
    public HotelsRoomPricePolicie selectedPricePolicy;
    public String pricePolicyName;
    public int selectedIndex = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roomTypeId);
        out.writeInt(roomOtaType);
        out.writeString(roomName);
        // writeParcelable records the object's class name before its fields, so a null
        // selectedPricePolicy is accepted and comes back as null.
        out.writeParcelable(selectedPricePolicy, 1);
        out.writeString(pricePolicyName);
        out.writeString(addBedDesc);
        out.writeString(broadbandDesc);
        // selectedIndex is written last, and its readInt must stay last in createFromParcel to
        // line up.
        out.writeInt(selectedIndex);
    }

    public static final Creator<HotelRoomModel> CREATOR = new Creator<HotelRoomModel>() {
        @Override
        public HotelRoomModel[] newArray(int size) {
            return new HotelRoomModel[size];
        }

        @Override
        public HotelRoomModel createFromParcel(Parcel parcel) {
            HotelRoomModel hotelRoomModel = new HotelRoomModel();
            hotelRoomModel.roomTypeId = parcel.readString();
            hotelRoomModel.roomOtaType = parcel.readInt();
            hotelRoomModel.roomName = parcel.readString();
            // The HotelsRoomPricePolicie class loader lets Parcel find that class by the name
            // written in writeParcelable and use it to rebuild the object.
            hotelRoomModel.selectedPricePolicy = parcel.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            hotelRoomModel.pricePolicyName = parcel.readString();
            hotelRoomModel.addBedDesc = parcel.readString();
            hotelRoomModel.broadbandDesc = parcel.readString();
            hotelRoomModel.selectedIndex = parcel.readInt();
            return hotelRoomModel;
        }
    };

}
