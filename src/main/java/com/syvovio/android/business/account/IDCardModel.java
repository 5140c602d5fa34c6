/*
 * Holds one identity document of a person. It is filled by Gson from JSON and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR handle the same five fields in the
 * same order: UId, cardType, cardNumber, isDefault and cardExpireString. cardPeriodStr is not
 * written, so it comes back null after a Parcel round trip. Serializable lets the whole object,
 * including cardPeriodStr, go through Java serialisation as well.
 */
package com.syvovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 证件信息Model
 */
public class IDCardModel implements Parcelable,Serializable {

    /**
     * Fixed at 1 so Java serialisation keeps accepting streams written by this class; change it
     * only when the field set changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("UID")
    public String UId;

    @Expose
    @SerializedName("CardType")
    public int cardType;


    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    /**
     * The default flag arrives as a string, not a boolean.
     */
    @Expose
    @SerializedName("IsDefault")
    public String isDefault;

    //[CardPeriodStr] nvarchar(100) NULL, -- 证件有效期String
    @Expose
    @SerializedName("CardPeriodStr")
    public String cardPeriodStr;

    //[CardPeriod] datetime NULL, -- 证件有效期, 该证件有没有过期
    @Expose
    @SerializedName("CardPeriod")
    public String cardExpireString;

    public IDCardModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UId);
        dest.writeInt(this.cardType);
        dest.writeString(this.cardNumber);
        dest.writeString(this.isDefault);
        dest.writeString(this.cardExpireString);
    }

    public static final Parcelable.Creator<IDCardModel> CREATOR = new Parcelable.Creator<IDCardModel>() {
        @Override
        public IDCardModel createFromParcel(Parcel source) {
            // Reads must follow writeToParcel's order exactly; any mismatch shifts every later
            // field into the wrong slot.
            IDCardModel mIDCardModel = new IDCardModel();
            mIDCardModel.UId = source.readString();
            mIDCardModel.cardType = source.readInt();
            mIDCardModel.cardNumber = source.readString();
            mIDCardModel.isDefault = source.readString();
            mIDCardModel.cardExpireString = source.readString();
            return mIDCardModel;
        }

        @Override
        public IDCardModel[] newArray(int size) {
            return new IDCardModel[size];
        }
    };
}
