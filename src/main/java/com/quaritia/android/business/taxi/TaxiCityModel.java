/*
 * City record that Gson fills from JSON and that also passes between Android components as a
 * Parcelable. Only cityId, name, enNameDiDi and district go through the parcel, in that same order
 * on write and read. abbr, enName, title, isTitle and cityCarLevel come back as defaults.
 */
package com.quaritia.android.business.taxi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class TaxiCityModel implements Serializable,Parcelable{

	@Expose
	@SerializedName("cityId")
	public int cityId;
	
	@Expose
	@SerializedName("name")
	public String name;
	
	@Expose
	@SerializedName("abbr")
	public String abbr;
	
	@Expose
	@SerializedName("enName")
	public String enName;
	
	@Expose
	@SerializedName("district")
	public String district;
	
	public String enNameDiDi;
	
	public String title;
	public boolean isTitle=false;
	
	public HashMap<String,CityCarLevel> cityCarLevel;
	/**
	 * Throws NullPointerException when enName is null, as on a copy rebuilt from a parcel, and
	 * StringIndexOutOfBoundsException when it is empty. For example, "beijing" gives "B".
	 */
	public String getFirstLetter(){
		return this.enName.substring(0,1).toUpperCase();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.cityId);
		dest.writeString(this.name);
		dest.writeString(this.enNameDiDi);
		dest.writeString(this.district);
	}
	
	public static final Creator<TaxiCityModel> CREATOR = new Creator<TaxiCityModel>() {
		
		@Override
		public TaxiCityModel[] newArray(int size) {
			return new TaxiCityModel[size];
		}
		
		@Override
		public TaxiCityModel createFromParcel(Parcel source) {
			TaxiCityModel instance =new TaxiCityModel();
			instance.cityId=source.readInt();
			instance.name=source.readString();
			instance.enNameDiDi=source.readString();
			instance.district=source.readString();
			return instance;
		}
	};
	
	
	
	

}
