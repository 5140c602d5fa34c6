/*
 * Passenger record sent and read with one-letter JSON keys. Each field's name on the wire comes
 * only from its @SerializedName, so renaming a Java field leaves the JSON unchanged.
 * SavePassengersRequest sends a list of these records.
 */
package com.quaritia.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Each letter from "a" to "q" is used once, but not in field order; for example costCenter goes
 * out as "a" and chineseName as "b".
 */
public class PassengerDetail {

    /** 中文姓名 */
    @Expose @SerializedName("b") public String chineseName;
    /** 姓 */
    @Expose @SerializedName("e") public String lastName;
    /** 中间名 */
    @Expose @SerializedName("f") public String middleName;
    /** 名字 */
    @Expose @SerializedName("g") public String firstName;
    /** 性别 */
    @Expose @SerializedName("h") public String gender;
    /** 国家 */
    @Expose @SerializedName("i") public String country;
    /** 生日 */
    @Expose @SerializedName("j") public String birthday;
    /** 手机 */
    @Expose @SerializedName("k") public String phone;
    /** 邮箱 */
    @Expose @SerializedName("m") public String email;
    /** 公司 */
    @Expose @SerializedName("n") public String company;
    /** 部门 */
    @Expose @SerializedName("o") public String department;
    /** 成本中心 */
    @Expose @SerializedName("a") public int costCenter;
    /** 是否有证件 */
    @Expose @SerializedName("c") public boolean hasIdCard;
    /** 是否默认 */
    @Expose @SerializedName("d") public boolean isDefault;
    /** 备注 */
    @Expose @SerializedName("q") public String remark;

    /**
     * passengerType is an int and reads 0 when "p" is missing.
     */
    @Expose @SerializedName("p") public int passengerType;

    /**
     * The ID card list is null when "l" is missing from the JSON.
     */
    @Expose @SerializedName("l") public ArrayList<IDCardModel> idCards;

}
