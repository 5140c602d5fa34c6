/*
 * Holds one reason record read from the JSON keys RID, CorpID, ReasonCode, RCClass and RCType. It
 * can be passed between Android components as a Parcel or through Java serialization.
 * writeToParcel and CREATOR must handle the fields in the same order, because a Parcel is read
 * back by position.
 */
package com.syvovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReasonModel implements Parcelable, Serializable {
	@Expose
	@SerializedName("RID")
	public int rID;
	@Expose
	@SerializedName("CorpID")
	public int corpId;
	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	@Expose
	@SerializedName("RCClass")
	public int rcClass;
	@Expose
	@SerializedName("RCType")
	public int rcType;

	/** 实现Parcelable接口新增 */

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(rID);
		dest.writeInt(corpId);
		dest.writeString(reasonCode);
		dest.writeInt(rcClass);
		dest.writeInt(rcType);
	}

	public static final Parcelable.Creator<ReasonModel> CREATOR = new Parcelable.Creator<ReasonModel>() {
		@Override
		public ReasonModel createFromParcel(Parcel source) {
			// Reads the fields in the order writeToParcel wrote them; swapping two int reads would
			// mix up values silently instead of failing.
			ReasonModel reason = new ReasonModel();
			reason.rID = source.readInt();
			reason.corpId = source.readInt();
			reason.reasonCode = source.readString();
			reason.rcClass = source.readInt();
			reason.rcType = source.readInt();

			return reason;
		}

		@Override
		public ReasonModel[] newArray(int size) {
			return new ReasonModel[size];
		}
	};
}
