/*
 * Static text helpers: regex checks for emails, phone numbers, names and character classes;
 * parsing and number formatting; price spannables; address strings assembled from address models;
 * airport name trimming; document type names; and pinyin initials via pinyin4j. Most checks go
 * through isEmpty, which treats null, "" and the literal string "null" alike, so a field holding
 * "null" is skipped or rejected as if it were absent. The methods keep no state and can be called
 * in any order.
 */
package com.quaritia.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.quaritia.android.R;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.business.flight.CorpAddressModel;
import com.quaritia.android.business.flight.DeliveryAddress;
import com.quaritia.android.helper.TravelFormValidator;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringHelper {

    public static boolean isEmpty(String str) {
        // For example, isEmpty("null") is true, and so is isEmpty(null).
        return null == str || "".equals(str) || "null".equals(str);
    }

    /**
     * 校验邮箱格式
     */
    public static boolean isEmail(String strEmail) {
        Pattern pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        return pattern.matcher(strEmail).matches();
    }


    public static boolean isPhoneNumber(String strEmail) {
        // Accepts numbers starting with 13x, 14x, 15x, 17x or 18x, then an optional dash, five
        // digits, and either three digits or three asterisks; for example, "13812345678" and
        // "138-12345***" both match.
        Pattern pattern = Pattern.compile("^((?:13\\d|15[\\d]|14[\\d]|17[\\d]|18[\\d])-?\\d{5}(\\d{3}|\\*{3}))$");
        return pattern.matcher(strEmail).matches();
    }

    /**
     * 校验电话号码，可选区号加上座机号码： (区号)+（"-"）+（座机号码）
     * 参数校验并不严格
     */
    public static boolean isTelephone(String strTel) {

        String areaCode = "(\\d{4}-|\\d{3}-)?"; // 区号
        String phoneCode = "(\\d{8}|\\d{7})";   // 座机
        String regex = areaCode + phoneCode;
        // "010-1234567" matches with a 3-digit code and a 7-digit number, and "12345678" matches
        // with no code; a code without its dash fails unless the whole string is still 7 or 8
        // digits.
        return Pattern.compile(regex).matcher(strTel).matches();
    }

    /**
     * 全是汉字 return: cString全是汉字返回true
     */
    public static boolean isAllChinese(String str) {
        // Each character is checked against the range U+4E00 to U+9FA5; an empty string returns
        // true because the loop never runs.
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            if (!character.matches("[\\u4e00-\\u9fa5]+")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有一个汉字就返回true
     */
    public static boolean containsChinese(String str) {
        boolean chinese = false;
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            // Breaks at the first match; a string with no such character, or an empty one, leaves
            // chinese false.
            chinese = character.matches("[\\u4e00-\\u9fa5]+");
            if (chinese) {
                break;
            }
        }
        return chinese;
    }

    /**
     * 非空且全是汉字返回true
     */

    public static boolean isChinese(String str) {
        // Unlike isAllChinese, null or empty input gives false here.
        return !isEmpty(str) && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 都是英文字母，空格也算
     */
    public static boolean isEnglishWithSpaces(String str) {
        return !isEmpty(str) && str.matches("^[a-zA-Z\\s]+$");
    }

    /**
     * 全是字母，含其他字符返回false
     */
    public static boolean isAllLetters(String str) {
        // Empty input returns true, since no character fails the check.
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            if (!character.matches("^[a-zA-Z]+$")) {
                return false;
            }
        }
        return true;
    }


    /**
     * 全是汉字
     */
    public static boolean isAllChineseChars(String str) {
        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            if (!character.matches("[\\u4e00-\\u9fa5]+")) {
                return false;
            }
        }
        return true;

    }

    /**
     * 空值转为空字符串
     */
    public static String nullToEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }

    public static boolean isValidName(String name) {
        // Allows Latin letters, the CJK range, the dot and the middle dot, but no spaces: "A B"
        // fails while "A·B" passes.
        return !(isEmpty(name)) && name.matches("^[A-Za-z\\u4e00-\\u9fa5.·]+$");
    }

    public static boolean isEnglishName(String name) {
        // Like isValidName, but it allows spaces and excludes CJK characters.
        return !(isEmpty(name)) && name.matches("^[A-Za-z .·]+$");
    }

    /**
     * English letters and Chinese characters
     */
    public static boolean isLettersOrChinese(String name) {
        return !(isEmpty(name)) && name.matches("^[A-Za-z\\u4e00-\\u9fa5]+$");
    }

    /**
     * English letters slash and spaces
     */
    public static boolean isLettersAndSlash(String name) {
        return !(isEmpty(name)) && name.matches("^[A-Za-z /]+$");
    }


    public static boolean hasNoSpecialChars(String string) {
        boolean special = false;
        // Each character is tested on its own, returning false at the first special one; an empty
        // string returns true.
        for (int i = 0; i < string.length(); i++) {
            String character = String.valueOf(string.charAt(i));
            special = isSpecialChar(character);
            if (special) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSpecialChar(String str) {
        // matches() needs the whole input to be one character from the class, so it returns true
        // only for single-character input such as hasNoSpecialChars passes.
        String regEx = "[`~!@#$%^&*()+=|{}':;',[\\\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Matcher matcher = Pattern.compile(regEx).matcher(str);
        return matcher.matches();
    }

    /**
     * 返回第一个字母的位置，没有字母返回-1
     */
    public static int indexOfFirstLetter(String str) {
        int length = -1;
        if (!isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                String character = str.substring(i, i + 1);
                // For example, "12ab" gives 2; null, empty input or a string with no Latin letter
                // gives -1.
                if (character.matches("^[A-Za-z]+$")) {
                    length = i;
                    break;
                }
            }
        }
        return length;

    }

    public static String formatPercent(Double value) {
        // The percent pattern multiplies by 100 and pads to two digits: 0.05 gives "05%" and 0.256
        // gives "26%".
        DecimalFormat df = new DecimalFormat("00%");
        return df.format(value);
    }

    public static String formatOneDecimal(Double value) {
        // 3.14 gives "3.1"; DecimalFormat rounds half-even by default, so 0.25 gives "0.2".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

    /**
     * Formats a float, displaying a single decimal place.
     *
     * @param value the value to format
     * @return the formatted value as a String
     */
    public static String formatFloat(Float value) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

    /**
     * Parses an integer, defaulting to 0 on error or if the string is invalid or negative.
     *
     * @param string the string to parse
     * @return the integer value, or 0 if parsing fails or the value is negative
     */
    public static int parseIntSafe(String string) {
        // Null and "" return 0 without parsing. A non-numeric string prints its stack trace and
        // also yields 0, and "-5" is clamped to 0.
        if (null == string || "".equals(string)) {
            return 0;
        }

        int value = 0;
        try {
            value = Integer.parseInt(string);
            if (value < 0) {
                value = 0;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        return value;
    }

    /**
     * Parses a decimal, defaulting to 0 on error or if the string is invalid or negative.
     *
     * @param string the string to parse
     * @return the decimal value, or 0 if parsing fails or the value is negative
     */
    public static double parseDoubleSafe(String string) {
        if (null == string || "".equals(string)) {
            return 0F;
        }

        double value = 0;
        try {
            value = Double.parseDouble(string);
            if (value < 0) {
                value = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns the formatted price with its first character in a small font size
     */
    public static SpannableString buildPriceSpannable(Context context, int price) {
        // The int is formatted into price_text_double, and only the first character (index 0 to 1)
        // is set to 12 dip. The formatted string must therefore be at least one character long.
        String priceString = String.format(context.getString(R.string.price_text_double), price);
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString buildPriceSpannableString(Context context, String price) {
        String priceString = String.format(context.getString(R.string.price_text_string), price);
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString buildPriceSpannableFloat(Context context, float price) {
        // The price first goes through formatOneDecimal, so 12.34f becomes "12.3" before it is
        // placed in the template.
        String priceString = String.format(context.getString(R.string.price_text_string), formatOneDecimal((double) price));
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Gets the full address of a company address, adding the city suffix to the city name.
     *
     * @param context    the Android context
     * @param addressModel the address model
     * @return the full address string
     */
    public static String getFullAddress(Context context,CorpAddressModel addressModel) {
        if (null == addressModel) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String tmp = addressModel.ProvinceName;
        // If the province ends with the city string, one trailing character is dropped, while the
        // city name always gets the city string appended. With suffix S, province "XS" becomes "X"
        // and city "Y" becomes "YS".
        if (!isEmpty(tmp) && tmp.endsWith(context.getString(R.string.city))) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        sb.append(tmp);

        tmp = addressModel.CityName;
        if (!isEmpty(tmp)) {
            //有时省市后缀的“市”被截掉了
            sb.append(tmp).append(context.getString(R.string.city));
        }

        tmp = addressModel.CantonName;
        // The canton and street parts are appended with no separators, so the result runs
        // province, city, canton and address together.
        if (!isEmpty(tmp)) {
            sb.append( tmp);
        }

        tmp = addressModel.Address;
        if (!isEmpty(tmp)) {
            sb.append(tmp);
        }

        return sb.toString();
    }

    /**
     * 从收货地址中，获取到城市名字
     */
    public static String getCityName(Context context, DeliveryAddress address) {
        if (null == address) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String tmp = address.address;
        // Only the address field is used, with one trailing character removed when it ends with
        // the city string, as in getFullAddress.
        if (!isEmpty(tmp) && tmp.endsWith(context.getString(R.string.city))) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        sb.append(tmp);
        return sb.toString();
    }

    /**
     * Assembles the same way as getFullAddress, but from AddressDetail's lowercase fields;
     * DeliveryAddressAdapter caches the result in the model's extra field.
     */
    public static String getFormattedAddress(Context context,AddressDetail address) {
        if (null == address) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        String tmp = address.provinceName;
        if (!isEmpty(tmp) && tmp.endsWith(context.getString(R.string.city))) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        sb.append(tmp);


        tmp = address.cityName;
        if (!isEmpty(tmp)) {//有时省市后缀的“市”被截掉了
            sb.append( tmp).append(context.getString(R.string.city));
        }

        tmp = address.cantonName;
        if (!isEmpty(tmp)) {
            sb.append( tmp);
        }

        tmp = address.address;
        if (!isEmpty(tmp)) {
            sb.append( tmp);
        }

        return sb.toString();
    }

    /**
     * 去掉"****国际机场"这类字眼  再包含“机场"  “国际”
     */
    public static String stripAirportSuffix(String names) {
        String result = names;

        if (isEmpty(names)) {
            return "";
        }
        // Suffixes are checked from longest to shortest and only one is removed: "X国际机场" gives
        // "X", "X机场" gives "X" and "X国际" gives "X".
        if (names.endsWith("国际机场")) {
            result = names.substring(0, names.length() - 4);
        } else if (names.endsWith("机场")) {
            result = names.substring(0, names.length() - 2);
        } else if (names.endsWith("国际")) {
            result = names.substring(0, names.length() - 2);
        }

        return result;
    }

    public static String formatDistance(Context context, float flightDistance) {
        //转换距离
        String displayFlightDistance;
        // Below 1000 the value is truncated to whole metres; from 1000 up it is shown in km with
        // one decimal, so 1500 gives the prefix followed by "1.5" and the km string.
        if (flightDistance < 1000) {
            // 当 flightDistance=5.5，由于是float，舍去小数,结果为"约5m"
            displayFlightDistance = "约" + (int) flightDistance + context.getString(R.string.m);
        } else {
            displayFlightDistance = "约" + formatOneDecimal((double) (flightDistance / 1000.0F)) + context.getString(R.string.km);
        }
        return displayFlightDistance;
    }

    /**
     * 获取证件名字
     */

    public static String getCardTypeName(Context context, int cardType) {
        String cardName;
        // Codes 0 to 5 and 9 have their own strings; 9 and any unknown code both map to the
        // "other" string.
        switch (cardType) {

            case 0:
                cardName = context.getString(R.string.IDCard);//"身份证";
                break;
            case 1:
                cardName = context.getString(R.string.passport); //"护照";
                break;
            case 2:
                cardName = context.getString(R.string.certificate_officers);//"军官证";
                break;
            case 3:
                cardName = context.getString(R.string.re_entry_permit);// "回乡证";
                break;
            case 4:
                cardName = context.getString(R.string.HongKong_and_Macao_pass);//"港澳通行证";
                break;
            case 5:
                cardName = context.getString(R.string.MTP);//"台胞证";
                break;
            case 9:  //其他
                cardName = context.getString(R.string.other);//"其他";
                break;
            default:
                cardName = context.getString(R.string.other);
        }
        return cardName;
    }

    /**
     * 获取证件名字中文
     */

    public static String getCardTypeLabel(int cardType) {
        String cardName;
        // Same mapping as getCardTypeName, but with fixed Chinese literals instead of resources,
        // so the result does not follow the device language.
        switch (cardType) {

            case 0:
                cardName = "身份证";
                break;
            case 1:
                cardName = "护照";
                break;
            case 2:
                cardName = "军官证";
                break;
            case 3:
                cardName = "回乡证";
                break;
            case 4:
                cardName = "港澳通行证";
                break;
            case 5:
                cardName = "台胞证";
                break;
            case 9:  //其他
                cardName = "其他";
                break;
            default:
                cardName = "其他";
        }
        return cardName;
    }

    /**
     * 获取字符串首字的拼音，首字为英文字母时直接返回该字母
     */
    public static String getPinyinInitial(String chinese) {
        String FirstLetter = "#"; // 不是英文字符返回的默认首字母
        if (chinese != null && chinese.length() != 0) {
            // 先比较第一个字符是不是英文
            FirstLetter = chinese.substring(0, 1);
            // A leading Latin letter is returned unchanged, keeping its case; any other first
            // character goes through pinyin4j.
            if (!isAllLetters(FirstLetter)) {

                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.a(net.sourceforge.pinyin4j.format.c.b);

                String[] pinyins = null;// 只有汉字才有拼音
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(0), format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }

                // A null result gives "#", and that includes the case where the caught exception
                // left pinyins null.
                if (pinyins == null) {// 不是汉字
                    FirstLetter = "#";
                } else {
                    // The whole pinyin of the first listed reading is returned, not just its first
                    // letter.
                    FirstLetter = pinyins[0]; // 是汉字取第一个读音的拼音
                }
            }
        }
        return FirstLetter;
    }

    /**
     * 乘机人model
     * 取用户名的首字符，用户名为空时取名字的首字符
     */
    public static String getNameInitial(PersonModel personModel) {
        String username = personModel.userName;
        if ((username == null) || username.length() == 0) {
            username = personModel.firstName;

        }
        // Only the first character is returned; userName is used when non-empty, and firstName
        // otherwise.
        return username.substring(0, 1);
    }


    /**
     * 取出beforeStr与afterStr之间的子串，afterStr为null时取到末尾；出错时返回原串
     */
    public static String substringBetween(String text, String beforeStr, String afterStr) {
        String temp = text;
        // endIndex is the first occurrence of afterStr in the whole text, not after beforeStr. For
        // ("a[b]c", "[", "]"), the start is 1+1=2 and the end is 3, giving "b". If substring
        // throws, the original text is returned.
        int startIndex = temp.indexOf(beforeStr);
        int beforestrLength = beforeStr.length();
        try {
            if (afterStr != null) {
                int endIndex = temp.indexOf(afterStr);
                temp = temp.substring(startIndex + beforestrLength, endIndex);
            } else {
                temp = temp.substring(startIndex + beforestrLength);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return temp;
    }

    /**
     * 获取票价折扣
     *
     * @param rebate1 ="9.0f"
     */
    public static String getDiscountText(float rebate1, Context context) {
        String discount = "";
        // A rebate of 0, 10 or above 10 gives "". In English, 8.5 becomes 100 - 85 = 15.0, shown
        // as "15.0% off". Otherwise the first three characters of Float.toString are used, so 8.5
        // shows "8.5". Either result is then wrapped by flight_discount.
        if (rebate1 == 0.0f || rebate1 == 10.0f) {
            discount = "";
        } else if (rebate1 > 10.0f) {
            discount = "";
        } else {
            if (TravelFormValidator.isEnglish(context)) {
                rebate1 = (100.0f - rebate1 * 10f);//xx% off
                discount = Float.toString(rebate1) + "% off";
            } else {
                discount = Float.toString(rebate1).substring(0, 3);
            }

            discount = String.format(context.getString(R.string.flight_discount), discount);

        }
        return discount;
    }

    /**
     * @param fraction 16.45 ---true 16.0f  --- false
     */
    public static boolean hasFraction(float fraction) {

        // 16.45 minus its truncated int 16 leaves about 0.45, which is non-zero, so the result is
        // true; 16.0 leaves 0 and gives false.
        if (0.0f != (fraction - (int) fraction)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 限定两位小数
     */
    public static float truncateToTwoDecimals(float needsTruncated) {
        // Converts to string

        String number = String.valueOf(needsTruncated);
        // Gets just the numbers to the right of the decimal
        String numbersRightOfDecimal = number.substring(number.indexOf(".") + 1, number.length());
        // Truncates only when more than two digits follow the decimal point.
        if (numbersRightOfDecimal.length() > 2) {
            // Truncates through the decimal string instead of rounding. 3.14159f prints as
            // "3.14159", which has more than two digits after the dot, so "3.14" is parsed back.
            // 2.5f has one digit and is returned unchanged.
            needsTruncated = Float.valueOf(number.substring(0, number.indexOf(".") + 3));
        }
        return needsTruncated;
    }


}
