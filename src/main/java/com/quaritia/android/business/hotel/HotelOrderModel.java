/*
 * Holds a full hotel order, with guests, payment, approval, cancellation and remark data, as Gson
 * binds it from the order JSON. It is carried between screens either as a Parcel or by Java
 * serialization. writeToParcel and CREATOR.createFromParcel form one fixed sequence covering every
 * declared field; each read must sit at the same position and use the same type as its write,
 * because a Parcel stores no field names. Booleans travel as ints with true written as 0, and the
 * guest list depends on HotelOrderGuest.CREATOR.
 */
package com.quaritia.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ================================================
 * <p>
 * 此类描述酒店订单解析字段模型
 * <p>
 * ================================================
 */

public class HotelOrderModel implements Parcelable, Serializable {
    @SerializedName("OrderID")
    @Expose
    public String orderID;//订单Id
    @SerializedName("HotelId")
    @Expose
    public int hotelId;
    @SerializedName("HotelName")
    @Expose
    public String hotelName;
    @SerializedName("HotelAddress")
    @Expose
    public String hotelAddress;
    @SerializedName("RoomTypeName")
    @Expose
    public String roomTypeName;
    @SerializedName("RoomNumber")
    @Expose
    public int roomNumber; // 房间数量
    @SerializedName("Amount")
    @Expose
    public float amount; // 订单金额
    /**
     * Kept as a boxed Float, so a missing JSON value stays null. Once parceled and rebuilt it
     * holds 0f instead, because createFromParcel autoboxes whatever float was written.
     */
    @SerializedName("ServicePrice")
    @Expose
    public Float servicePrice;
    @SerializedName("ComeDate")
    @Expose
    public String comeDate; // 到达日期
    @SerializedName("LeaveDate")
    @Expose
    public String leaveDate; // 离开日期
    @SerializedName("OrderDate")
    @Expose
    public String orderDate; // 下单日期
    @SerializedName("ContactName")
    @Expose
    public String contactName; // 联系人
    @SerializedName("ContactMobile")
    @Expose
    public String contactMobile; // 电话
    @SerializedName("Status")
    @Expose
    public int status; //状态
    /**
     * canCancel and canPay are primitive booleans, so a missing key leaves them false.
     */
    @SerializedName("CanCancel")
    @Expose
    public boolean canCancel; //是否能够取消订单，true：能，false：否
    @SerializedName("CanPay")
    @Expose
    public boolean canPay; //是否能够继续付款，true：能，false：否
    @SerializedName("PaySerialId")
    @Expose
    public String paySerialId; //付款订单号
    @SerializedName("Guests")
    @Expose
    public ArrayList<HotelOrderGuest> guests; // 同住人信息

    @SerializedName("OrderType")
    @Expose
    public int orderType; // 订单类型

    @SerializedName("SpecialRequies")
    @Expose
    public String specialRequies; //客户需求

    @SerializedName("ArrivedAt")
    @Expose
    public String arrivedAt; // 客户预计到达时间

    @SerializedName("ReasonCode")
    @Expose
    public String reasonCode; // 拒绝理由

    @SerializedName("PayString")
    @Expose
    public String payString; //支付需要的参数

    @SerializedName("latitude")
    @Expose
    public double latitude;//坐标
    @SerializedName("longitude")
    @Expose
    public double longitude;//坐标
    @SerializedName("CityId")
    @Expose
    public String cityId;//城市id
    @SerializedName("CityName")
    @Expose
    public String cityName;//城市名称

    @SerializedName("MoreRemarkOne")
    @Expose
    public String moreRemarkOne; //其他备注：

    @SerializedName("MoreRemarkTwo")
    @Expose
    public String moreRemarkTwo; //其他备注：

    @SerializedName("MoreRemarkThree")
    @Expose
    public String moreRemarkThree; //其他备注：

    /**
     * These three fields are bound to the moreRemark...Title keys under different Java names, so
     * searching the code for the JSON key will not find them by name.
     */
    @SerializedName("moreRemarkOneTitle")
    @Expose
    public String noteTooLTipOne; //更多备注标题

    @SerializedName("moreRemarkTwoTitle")
    @Expose
    public String noteTooLTipTwo; //更多备注标题

    @SerializedName("moreRemarkThreeTitle")
    @Expose
    public String noteTooLTipThree; //更多备注标题


    @SerializedName("HotelTel")
    @Expose
    public String hotelTel; //酒店电话

    /**
     * isExistPending has no Gson annotations, so it is not tied to a declared JSON key and starts
     * false. It is still written to and read from the Parcel, so its value survives passing
     * between screens.
     */
    public boolean isExistPending = false; // 是否有审批

    @SerializedName("TravelReason")
    @Expose
    public String travelReason; //出差原因

    @SerializedName("TravelReasonRemark")
    @Expose
    public String travelReasonRemark; //出差原因备注

    @SerializedName("CancelType")
    @Expose
    public String cancelType; // 取消政策

    @SerializedName("LastCancelTime")
    @Expose
    public String lastCancelTime; // 最晚取消时间

    @SerializedName("Breakfast")
    @Expose
    public String breakfast; //早餐

    @SerializedName("IsApproalOrder")
    @Expose
    public boolean isApproalOrder; //是否是审批订单


    @SerializedName("ApproalPerson")
    @Expose
    public String approalPerson; // 申请审批人

    @SerializedName("ApprovalStatus")
    @Expose
    public int approvalStatus;//审批状态

    @SerializedName("ApprovalStatusStr")
    @Expose
    public String approvalStatusStr;//审批信息

    @SerializedName("OTAType")
    @Expose
    public int oTAType; // OTA类型

    @SerializedName("FeeType")
    @Expose
    public int feeType; // 费用类型



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderID);
        parcel.writeInt(status);
        parcel.writeInt(orderType);
        parcel.writeInt(hotelId);
        parcel.writeString(hotelName);
        parcel.writeString(hotelAddress);
        parcel.writeString(roomTypeName);
        parcel.writeInt(roomNumber);
        parcel.writeFloat(amount);
        parcel.writeString(comeDate);
        parcel.writeString(leaveDate);
        parcel.writeString(contactName);
        parcel.writeString(contactMobile);
        // Booleans are written as ints, with true stored as 0 and false as 1, and the reader at
        // the same position tests == 0. For example, canCancel true writes 0, which reads back as
        // true. Both sides must change together.
        parcel.writeInt(canCancel ? 0 : 1);
        parcel.writeInt(canPay ? 0 : 1);
        parcel.writeString(paySerialId);
        // The guest list is written as a length plus each HotelOrderGuest's own fields. It sits
        // between paySerialId and orderDate, and the reader depends on that position.
        parcel.writeTypedList(guests);
        parcel.writeString(orderDate);
        // writeFloat takes a primitive, so the boxed servicePrice is unboxed here; null is written as 0.
        parcel.writeFloat(servicePrice != null ? servicePrice : 0f);
        parcel.writeString(arrivedAt);
        parcel.writeString(reasonCode);
        parcel.writeString(payString);
        parcel.writeString(moreRemarkOne);
        parcel.writeString(moreRemarkTwo);
        parcel.writeString(moreRemarkThree);
        parcel.writeString(hotelTel);
        // isExistPending uses the same encoding as the other booleans, 0 for true.
        parcel.writeInt(isExistPending ? 0 : 1);
        parcel.writeString(noteTooLTipOne);
        parcel.writeString(noteTooLTipTwo);
        parcel.writeString(noteTooLTipThree);
        parcel.writeString(travelReason);
        parcel.writeString(travelReasonRemark);
        parcel.writeString(cancelType);
        parcel.writeString(breakfast);
        parcel.writeInt(isApproalOrder ? 0 : 1);
        parcel.writeString(approalPerson);
        parcel.writeInt(approvalStatus);
        parcel.writeString(approvalStatusStr);
        parcel.writeInt(oTAType);
        parcel.writeInt(feeType);
        parcel.writeString(cityId);
        parcel.writeString(cityName);
        parcel.writeString(lastCancelTime);
        // Coordinates are doubles and must be read with readDouble. Reading them with another type
        // would take the wrong number of bytes and shift every value after them.
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        // specialRequies is the last value written, so any new field appended after it must also
        // be read at the end of createFromParcel.
        parcel.writeString(specialRequies);
    }

    public static final Creator<HotelOrderModel> CREATOR = new Creator<HotelOrderModel>() {
        @Override
        public HotelOrderModel[] newArray(int size) {
            return null;
        }

        @Override
        public HotelOrderModel createFromParcel(Parcel parcel) {
            HotelOrderModel hotelOrderModel = new HotelOrderModel();
            // Reads mirror writeToParcel step for step, starting with orderID and then the three
            // ints status, orderType and hotelId.
            hotelOrderModel.orderID = parcel.readString();
            hotelOrderModel.status = parcel.readInt();
            hotelOrderModel.orderType = parcel.readInt();
            hotelOrderModel.hotelId = parcel.readInt();
            hotelOrderModel.hotelName = parcel.readString();
            hotelOrderModel.hotelAddress = parcel.readString();
            hotelOrderModel.roomTypeName = parcel.readString();
            hotelOrderModel.roomNumber = parcel.readInt();
            hotelOrderModel.amount = parcel.readFloat();
            hotelOrderModel.comeDate = parcel.readString();
            hotelOrderModel.leaveDate = parcel.readString();
            hotelOrderModel.contactName = parcel.readString();
            hotelOrderModel.contactMobile = parcel.readString();
            // A stored 0 gives true and any other value gives false, matching the writer's
            // encoding of true as 0.
            hotelOrderModel.canCancel = parcel.readInt() == 0;
            hotelOrderModel.canPay = parcel.readInt() == 0;
            hotelOrderModel.paySerialId = parcel.readString();
            // A fresh list is always created, filled and stored, so guests is never null after
            // unparceling. A null list on the writing side comes back empty.
            ArrayList guests = new ArrayList<HotelOrderGuest>();
            parcel.readTypedList(guests, HotelOrderGuest.CREATOR);
            hotelOrderModel.guests = guests;
            hotelOrderModel.orderDate = parcel.readString();
            hotelOrderModel.servicePrice = parcel.readFloat();
            hotelOrderModel.arrivedAt = parcel.readString();
            hotelOrderModel.reasonCode = parcel.readString();
            hotelOrderModel.payString = parcel.readString();
            hotelOrderModel.moreRemarkOne = parcel.readString();
            hotelOrderModel.moreRemarkTwo = parcel.readString();
            hotelOrderModel.moreRemarkThree = parcel.readString();
            hotelOrderModel.hotelTel = parcel.readString();
            hotelOrderModel.isExistPending = parcel.readInt() == 0;
            hotelOrderModel.noteTooLTipOne = parcel.readString();
            hotelOrderModel.noteTooLTipTwo = parcel.readString();
            hotelOrderModel.noteTooLTipThree = parcel.readString();
            hotelOrderModel.travelReason = parcel.readString();
            hotelOrderModel.travelReasonRemark = parcel.readString();
            hotelOrderModel.cancelType = parcel.readString();
            hotelOrderModel.breakfast = parcel.readString();
            // This uses the same decoding as the other booleans, where 0 means true; the
            // conditional yields exactly what the == 0 test gives.
            hotelOrderModel.isApproalOrder = parcel.readInt() == 0 ? true : false;
            hotelOrderModel.approalPerson = parcel.readString();
            hotelOrderModel.approvalStatus = parcel.readInt();
            hotelOrderModel.approvalStatusStr = parcel.readString();
            hotelOrderModel.oTAType = parcel.readInt();
            hotelOrderModel.feeType = parcel.readInt();
            hotelOrderModel.cityId = parcel.readString();
            hotelOrderModel.cityName = parcel.readString();
            hotelOrderModel.lastCancelTime = parcel.readString();
            hotelOrderModel.latitude = parcel.readDouble();
            hotelOrderModel.longitude = parcel.readDouble();
            // This last read must stay paired with the last write; if any earlier read is added or
            // removed without its write, this value and those before it pick up the wrong bytes.
            hotelOrderModel.specialRequies = parcel.readString();




            return hotelOrderModel;
        }
    };
}
