/*
 * Holds one room type and its price policies as decoded by Gson, plus app-side fields index,
 * selectedPricePolicy and extra. Only eight values cross a Parcel, written by writeToParcel and
 * read by readFromParcel in the same order. The bed, floor and facility fields, the int flags and
 * the pricePolicies list come back as null or 0 after unparcelling. The selected policy travels
 * inside this parcel as a nested parcelable.
 */
package com.veltatro.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomModel implements Parcelable {
    
    /**
     * index starts at -1 and is carried through the parcel, so -1 survives a round trip.
     */
    public int index = -1;
    
    @Expose
    @SerializedName("roomTypeId")
    public String roomTypeId;
    
    @Expose
    @SerializedName("RoomOTAType")
    public int roomOtaType;
    
    @Expose
    @SerializedName("roomName")
    public String roomName;
    
    @Expose
    @SerializedName("bedType")
    public String bedType;
    
    @Expose
    @SerializedName("adsl")
    public int adsl;
    
    @Expose
    @SerializedName("bedWidth")
    public String bedWidth;
    
    @Expose
    @SerializedName("area")
    public String area;
    
    @Expose
    @SerializedName("floor")
    public String floor;
    
    @Expose
    @SerializedName("ownBath")
    public String ownBath;
    
    @Expose
    @SerializedName("noSmoking")
    public int noSmoking;
    
    @Expose
    @SerializedName("allowAddBed")
    public int allowAddBed;
    
    @Expose
    @SerializedName("allowAddBedRemark")
    public String allowAddBedRemark;
    
    @Expose
    @SerializedName("adslDesc")
    public String adslDesc;
    
    @Expose
    @SerializedName("addBedDesc")
    public String addBedDesc;
    
    @Expose
    @SerializedName("noSmokingDesc")
    public String noSmokingDesc;
    
    @Expose
    @SerializedName("ownBathDesc")
    public String ownBathDesc;
    
    @Expose
    @SerializedName("broadbandDesc")
    public String broadbandDesc;
    
    /**
     * 客人点击房型上的预定按钮 选择的具体房型
     */
    public HotelsRoomPricePolicie selectedPricePolicy;
    
    public String extra;
    
    @Expose
    @SerializedName("PricePolicies")
    public ArrayList<HotelsRoomPricePolicie> pricePolicies;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomTypeId);
        dest.writeInt(this.roomOtaType);
        dest.writeString(this.roomName);
        // writeParcelable records the policy's class name before its contents, so a null policy is
        // written as a null marker and read back as null. The flag is passed on to the policy's
        // own writeToParcel.
        dest.writeParcelable(this.selectedPricePolicy, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.extra);
        dest.writeString(this.addBedDesc);
        dest.writeString(this.broadbandDesc);
        dest.writeInt(this.index);
    }
    
    public static final Creator<HotelRoomModel> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
        
        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
        
        public HotelRoomModel readFromParcel(Parcel in) {
            HotelRoomModel result = new HotelRoomModel();
            result.roomTypeId = in.readString();
            result.roomOtaType = in.readInt();
            result.roomName = in.readString();
            // The class loader of HotelsRoomPricePolicie resolves the class name that
            // writeParcelable stored. This read must stay fourth, matching its write position.
            result.selectedPricePolicy = in.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            result.extra = in.readString();
            result.addBedDesc = in.readString();
            result.broadbandDesc = in.readString();
            // index is the last value in both methods, and any new value must take the same
            // position in both.
            result.index = in.readInt();
            return result;
        }
        
        public HotelRoomModel[] createArray(int size) {
            // Returns an array of the size asked for.
            return new HotelRoomModel[size];
        }
    };
}
