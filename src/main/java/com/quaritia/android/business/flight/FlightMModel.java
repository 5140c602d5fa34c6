/*
 * Holds one full flight offer as Gson reads it, with nested objects for AAirport, DAirport and
 * Airline; FlightCModel carries one of these under key Flt. Most Java names match their keys
 * exactly, but a few are lower-case (jsAdjustPrice, comPrice, tempGuid). The class is Serializable
 * with no declared serialVersionUID, so adding or removing fields changes the derived id and
 * copies serialized earlier fail to load.
 */
package com.quaritia.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightMModel implements Serializable {
    public boolean isTitle;
    @SerializedName("MiutripGuid")
    @Expose
    public String MiutripGuid;
    @SerializedName("AirType")
    @Expose
    public int AirType;
    @SerializedName("OTAType")
    @Expose
    public int OTAType;
    @SerializedName("IsLowestPrice")
    @Expose
    public boolean IsLowestPrice;
    /**
     * AAirport is typed ArrAirportInfoModel and DAirport is typed DepAirportInfoModel. Both types
     * read the same keys.
     */
    @SerializedName("AAirport")
    @Expose
    public ArrAirportInfoModel AAirport;
    @SerializedName("AAcrossDay")
    @Expose
    public String AAcrossDay;
    @SerializedName("IsPolicy")
    @Expose
    public boolean IsPolicy;
    @SerializedName("CDate")
    @Expose
    public String CDate;
    @SerializedName("ArriveTime")
    @Expose
    public String ArriveTime;
    @SerializedName("APortCode")
    @Expose
    public String APortCode;
    @SerializedName("DPortBuilding")
    @Expose
    public String DPortBuilding;
    @SerializedName("ProductSource")
    @Expose
    public int ProductSource;
    @SerializedName("ChildStandardPrice")
    @Expose
    public float ChildStandardPrice;
    @SerializedName("BabyPrice")
    @Expose
    public float BabyPrice;
    @SerializedName("JsAdjustPrice")
    @Expose
    public float jsAdjustPrice;
    @SerializedName("DPortCode")
    @Expose
    public String DPortCode;
    @SerializedName("BabyStandardPrice")
    @Expose
    public float BabyStandardPrice;
    /**
     * HasMoreFlight, HasMoreBase and IsShowMore read as false when their keys are absent.
     */
    @SerializedName("HasMoreFlight")
    @Expose
    public boolean HasMoreFlight;
    @SerializedName("PassengerType")
    @Expose
    public String PassengerType;
    @SerializedName("Refund")
    @Expose
    public String Refund;
    @SerializedName("ArriveDate")
    @Expose
    public String ArriveDate;
    @SerializedName("RouteIndex")
    @Expose
    public int RouteIndex;
    @SerializedName("ComPrice")
    @Expose
    public float comPrice;
    @SerializedName("PolicyRemark")
    @Expose
    public String PolicyRemark;
    @SerializedName("Transfer")
    @Expose
    public String Transfer;
    @SerializedName("ChildOilFee")
    @Expose
    public float ChildOilFee;
    @SerializedName("DAirport")
    @Expose
    public DepAirportInfoModel DAirport;
    @SerializedName("AirlineCode")
    @Expose
    public String AirlineCode;
    @SerializedName("InterfaceName")
    @Expose
    public String InterfaceName;
    @SerializedName("HasMoreBase")
    @Expose
    public boolean HasMoreBase;
    /**
     * Java allows a field named Class because identifiers are case-sensitive; it is distinct from
     * the class keyword and from getClass().
     */
    @SerializedName("Class")
    @Expose
    public String Class;
    @SerializedName("Airline")
    @Expose
    public ChangeAirlineModel Airline;
    /**
     * Price, Rate, Tax and StandardPrice are floats, 0.0 when absent, and hold about seven
     * significant digits.
     */
    @SerializedName("Price")
    @Expose
    public float Price;
    @SerializedName("IsShowMore")
    @Expose
    public boolean IsShowMore;
    @SerializedName("AdultPrice")
    @Expose
    public float AdultPrice;
    @SerializedName("Remarks")
    @Expose
    public String Remarks;
    @SerializedName("AdultTax")
    @Expose
    public float AdultTax;
    @SerializedName("ChildTax")
    @Expose
    public float ChildTax;
    @SerializedName("ChildPrice")
    @Expose
    public float ChildPrice;
    @SerializedName("AdultStandardPrice")
    @Expose
    public float AdultStandardPrice;
    @SerializedName("TAcrossDay")
    @Expose
    public String TAcrossDay;
    @SerializedName("OilFee")
    @Expose
    public float OilFee;
    /**
     * TmcJSPrice is a String while jsAdjustPrice is a float. Gson's String adapter keeps a JSON
     * number as text, so 35.5 arrives as "35.5".
     */
    @SerializedName("TmcJSPrice")
    @Expose
    public String TmcJSPrice;
    @SerializedName("PlPrice")
    @Expose
    public float PlPrice;
    @SerializedName("WorkTime")
    @Expose
    public String WorkTime;
    @SerializedName("Flight")
    @Expose
    public String Flight;
    @SerializedName("FlyTime")
    @Expose
    public String FlyTime;
    @SerializedName("InvalidTicketTime")
    @Expose
    public String InvalidTicketTime;
    @SerializedName("AdultOilFee")
    @Expose
    public float AdultOilFee;
    @SerializedName("TempGuid")
    @Expose
    public String tempGuid;
    @SerializedName("TakeOffDate")
    @Expose
    public String TakeOffDate;
    @SerializedName("CraftType")
    @Expose
    public String CraftType;
    @SerializedName("TakeOffTime")
    @Expose
    public String TakeOffTime;
    @SerializedName("APortBuilding")
    @Expose
    public String APortBuilding;
    @SerializedName("Guid")
    @Expose
    public String Guid;
    @SerializedName("SubClass")
    @Expose
    public String SubClass;
    @SerializedName("Rate")
    @Expose
    public float Rate;
    @SerializedName("Tax")
    @Expose
    public float Tax;
    /**
     * A missing Quantity key reads as 0.
     */
    @SerializedName("Quantity")
    @Expose
    public int Quantity;
    /**
     * ServerFee is a String here but a float in FlightClassModel and FlightListModel. Moving the
     * value between them needs a parse, and Float.parseFloat throws NumberFormatException on
     * non-numeric text.
     */
    @SerializedName("ServerFee")
    @Expose
    public String ServerFee;
    @SerializedName("StopTimes")
    @Expose
    public int StopTimes;
    @SerializedName("StandardPrice")
    @Expose
    public float StandardPrice;
    @SerializedName("BabyOilFee")
    @Expose
    public float BabyOilFee;
    @SerializedName("BabyTax")
    @Expose
    public float BabyTax;

    /**
     * IsPatNoSale is an int, as in FlightClassModel; a missing key leaves it at 0.
     */
    @SerializedName("IsPatNoSale")
    @Expose
    public int IsPatNoSale;
}
