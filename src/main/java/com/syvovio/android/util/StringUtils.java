/*
 * Static string helpers for the app's forms and lists: regular-expression checks, lenient number
 * parsing, price, percent, discount and distance formatting, address assembly from model fields,
 * certificate-type labels and pinyin initials. Most checks use full-string matches, so a partial
 * match counts as a failure. Blankness throughout means isBlank: null, empty or the text "null".
 * Several validators return false on blank input, while the per-character checks treat an empty
 * string as a pass.
 */
package com.syvovio.android.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.business.flight.CorpAddressModel;
import com.syvovio.android.business.flight.ZQAddressModel;
import com.syvovio.android.helper.PassengerValidator;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String param) {
        // Whitespace-only text is not blank: " " returns false, while null, "" and the four-letter
        // text "null" return true.
        boolean result = false;
        if (null == param || "".equals(param) || "null".equals(param)) {
            result = true;
        }
        return result;
    }

    /**
     * 判断字符串是否emil地址
     */
    public static boolean isEmail(String param) {
        String check = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(param);
        boolean isMatched = matcher.matches();
        return isMatched;
    }

    /**
     * 判断字符串是否为有效电话号码；
     * 兼容13，15，14，17，18的11位手机号
     */
    public static boolean isPhoneNumber(String param) {
        // Eleven digits with an optional hyphen after the first three; the prefix must be 13, 14,
        // 15, 17 or 18 plus one digit, and the last three may be ***, so "138-12345***" matches.
        String check = "^((?:13\\d|15[\\d]|14[\\d]|17[\\d]|18[\\d])-?\\d{5}(\\d{3}|\\*{3}))$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(param);
        return matcher.matches();
    }

    /**
     * 判断字符串是否座机号
     */
    public static boolean isLandline(String param) {
        // An optional three- or four-digit area code with a hyphen, then seven or eight digits;
        // matches() needs the whole string, so "010-12345678" passes and "010 12345678" fails.
        String check = "(\\d{4}-|\\d{3}-)?(\\d{8}|\\d{7})";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(param);
        boolean isMatched = matcher.matches();
        return isMatched;
    }

    /**
     * 判断字符是否中文
     */
    public static boolean isAllChinese(String param) {
        boolean flag = true;
        String str = "";
        Pattern pattern = null;
        Matcher matcher = null;
        // Each character is tested alone against U+4E00 to U+9FA5 and the loop stops at the first
        // miss; an empty string returns true because flag starts true.
        for (int i = 0; i < param.length(); i++) {
            str = param.substring(i, i + 1);
            // 中文字符的正则表达式
            String chinese = "[\\u4e00-\\u9fa5]+";
            pattern = Pattern.compile(chinese);// 创建Pattern
            matcher = pattern.matcher(str);// 创建matcher
            if (matcher.matches()) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 判断是否为中文字符
     */
    public static boolean containsChinese(String param) {
        // Returns at the first character in U+4E00 to U+9FA5; an empty string gives false.
        for (int i = 0; i < param.length(); i++) {
            String str = param.substring(i, i + 1);
            String chinese = "[\\u4e00-\\u9fa5]+";
            Pattern pattern = Pattern.compile(chinese);
            Matcher matcher = pattern.matcher(str);
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断字符串是否全为中文
     */
    public static boolean isChineseOnly(String param) {
        // Unlike isAllChinese, blank input gives false here.
        if (StringUtils.isBlank(param)) {
            return false;
        }
        String regex = "[\\u4e00-\\u9fa5]+";
        boolean isContained = param.matches(regex);
        return isContained;
    }

    /**
     * 判断字符串是否只含英文字母和空白
     */
    public static boolean isEnglishWithSpace(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        // \s also accepts tabs and line breaks, not only spaces.
        String regex = "^[a-zA-Z\\s]+$";
        boolean isContained = param.matches(regex);
        return isContained;
    }


    /**
     * 判断字符是否英文
     */
    public static boolean isEnglishOnly(String param) {
        boolean flag = true;
        String str = "";
        // Empty input returns true; getPinyinInitial calls this with a one-character string.
        for (int i = 0; i < param.length(); i++) {
            str = param.substring(i, i + 1);
            // 英文字符的正则表达式
            String english = "^[a-zA-Z]+$";
            Pattern pattern = Pattern.compile(english);// 创建Pattern
            Matcher matcher = pattern.matcher(str);// 创建matcher
            if (matcher.matches()) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 中文字符
     */
    public static boolean isChineseChars(String param) {
        boolean flag = true;
        String str = "";
        // Same per-character test and empty-string result as isAllChinese.
        for (int i = 0; i < param.length(); i++) {
            str = param.substring(i, i + 1);
            // 中文字符的正则表达式
            String chinese = "[\\u4e00-\\u9fa5]+";
            Pattern pattern = Pattern.compile(chinese);// 创建Pattern
            Matcher matcher = pattern.matcher(str);// 创建matcher
            if (matcher.matches()) {
                flag = true;
            } else {
                flag = false;
                break;
            }
        }
        return flag;
    }


    /**
     * 空字符串转换
     */
    public static String nullToEmpty(String param) {
        // The text "null" also becomes "", since isBlank treats it as blank.
        if (StringUtils.isBlank(param)) {
            param = "";
        }
        return param;
    }

    /**
     * 判断字符串是否是正常的中英文名字
     */
    public static boolean isValidName(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        // Accepts ASCII letters, CJK characters, the full stop and the middle dot, as in "A·B";
        // spaces are rejected.
        String regex = "^[A-Za-z\\u4e00-\\u9fa5.·]+$";
        boolean isContained = param.matches(regex);
        return isContained;
    }

    /**
     * 判断字符串是否是正常的英文名字
     */
    public static boolean isValidEnglishName(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        // Allows spaces as well as the full stop and middle dot, but no CJK characters.
        String regex = "^[A-Za-z .·]+$";
        boolean isContained = param.matches(regex);
        return isContained;
    }

    public static boolean isLettersOrChinese(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        // No spaces or punctuation of any kind are allowed.
        String regex = "^[A-Za-z\\u4e00-\\u9fa5]+$";
        boolean isContained = param.matches(regex);
        return isContained;
    }

    public static boolean isEnglishWithSlash(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        // Only ASCII letters, spaces and slashes.
        String regex = "^[A-Za-z /]+$";
        boolean isContained = param.matches(regex);
        return isContained;
    }

    public static boolean hasNoPunctuation(String str) {
        // Empty input returns true; each character is checked on its own with isPunctuation.
        for (int i = 0; i < str.length(); i++) {
            if (isPunctuation(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPunctuation(String param) {
        // The class matches one character and matches() needs the whole string, so only a
        // single-character argument can return true.
        String reg = "[`~!@#$%^&*()+=|{}':;',[\\\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return param.matches(reg);
    }

    /**
     * 获取第一个英文字符索引
     */
    public static int indexOfFirstLetter(String param) {
        // Gives the index of the first ASCII letter or -1: "中文A" gives 2, and blank input gives
        // -1.
        int index = -1;
        if (!StringUtils.isBlank(param)) {
            String chineseA;
            for (int i = 0; i < param.length(); i++) {
                chineseA = param.substring(i, i + 1);
                String chinese = "^[A-Za-z]+$";
                if (chineseA.matches(chinese)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 格式化为百分比，整数部分不足两位补零
     */
    public static String formatPercent(Double d) {
        // The % suffix multiplies by 100 and "00" pads to two digits: 0.05 becomes "05%", 0.5
        // "50%" and 1.25 "125%".
        return new DecimalFormat("00%").format(d);
    }

    /**
     * @return 保留1位小数
     */
    public static String formatOneDecimal(Double d) {
        // Always shows one decimal, so 3 becomes "3.0".
        return new DecimalFormat("0.0").format(d);
    }

    public static String formatFloatOneDecimal(Float d) {
        return new DecimalFormat("0.0").format(d);
    }

    public static int parseIntSafe(String param) {
        int i = 0;
        // Empty or unparsable text and negative values all give 0: "12" gives 12, while "-5" and
        // "abc" give 0, so zero cannot be told apart from bad input.
        if (param != null && !"".equals(param)) {
            try {
                i = Integer.parseInt(param);
                if (i < 0) {
                    i = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static double parseDoubleSafe(String param) {
        double i = 0;
        // Same rules as parseIntSafe for doubles: "2.5" gives 2.5 and "-1.5" gives 0.
        if (param != null && !"".equals(param)) {
            try {
                i = Double.parseDouble(param);
                if (i < 0) {
                    i = 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static SpannableString priceSpanInt(Context context, int price) {
        String pirceStr = String.format(context.getString(R.string.price_text_double), price);
        return priceSpan(context, pirceStr);
    }

    public static SpannableString priceSpanString(Context context, String price) {
        String pirceStr = String.format(context.getString(R.string.price_text_string), price);
        return priceSpan(context, pirceStr);
    }

    public static SpannableString priceSpanFloat(Context context, float price) {
        // The float is first formatted to one decimal through formatOneDecimal, then placed in the
        // same string template as priceSpanString.
        String priceStr = StringUtils.formatOneDecimal((double) price);
        String pirceStr = String.format(context.getString(R.string.price_text_string), priceStr);
        return priceSpan(context, pirceStr);
    }

    private static SpannableString priceSpan(Context context, String price) {
        SpannableString msp = new SpannableString(price);
        // Only the first character of the formatted text is set to 12 dip (the true flag selects
        // density-independent pixels); the rest keeps the view's text size.
        msp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Joins province, city, district and street with no separators; a province ending in the city
     * string loses one trailing character, and a non-blank city gets the city string appended
     * after it.
     */
    public static String getCorpFullAddress(Context context, CorpAddressModel addressModel) {
        String address = "";
        if (addressModel == null) {
            return address;
        }
        StringBuilder sb = new StringBuilder();
        String tempStr = addressModel.ProvinceName;
        if (!StringUtils.isBlank(tempStr) && tempStr.endsWith(context.getString(R.string.city))) {
            tempStr = tempStr.substring(0, tempStr.length() - 1);
        }
        sb.append(tempStr);

        tempStr = addressModel.CityName;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr).append(context.getString(R.string.city));
        }
        tempStr = addressModel.CantonName;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr);
        }
        tempStr = addressModel.Address;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr);
        }
        address = sb.toString();
        return address;
    }

    /**
     * Reads only the Address field, with the same one-character trim of a trailing city string as
     * the province in getCorpFullAddress.
     */
    public static String getZqFullAddress(Context context, ZQAddressModel addressModel) {
        String address = "";
        if (addressModel == null) {
            return address;
        }
        StringBuilder sb = new StringBuilder();
        String tempStr = addressModel.Address;
        if (!StringUtils.isBlank(tempStr) && tempStr.endsWith(context.getString(R.string.city))) {
            tempStr = tempStr.substring(0, tempStr.length() - 1);
        }
        sb.append(tempStr);

        address = sb.toString();
        return address;
    }

    /**
     * Same assembly as getCorpFullAddress, reading the lower-case fields of
     * CommonDeliveryAddressModel.
     */
    public static String getDeliveryFullAddress(Context context, CommonDeliveryAddressModel addressModel) {
        String address = "";
        if (addressModel == null) {
            return address;
        }
        StringBuilder sb = new StringBuilder();
        String tempStr = addressModel.provinceName;
        if (!StringUtils.isBlank(tempStr) && tempStr.endsWith(context.getString(R.string.city))) {
            tempStr = tempStr.substring(0, tempStr.length() - 1);
        }
        sb.append(tempStr);

        tempStr = addressModel.cityName;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr).append(context.getString(R.string.city));
        }
        tempStr = addressModel.cantonName;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr);
        }
        tempStr = addressModel.address;
        if (!StringUtils.isBlank(tempStr)) {
            sb.append(tempStr);
        }
        address = sb.toString();
        return address;
    }


    public static String trimAirportSuffix(String str) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        // The four-character suffix is tested first so the longest one wins, and only one suffix
        // is removed: "X国际机场" and "X机场" both become "X".
        if (str.endsWith("国际机场")) {
            str = str.substring(0, str.length() - 4);
        } else if (str.endsWith("机场")) {
            str = str.substring(0, str.length() - 2);
        } else if (str.endsWith("国际")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    public static String formatDistance(Context context, float distance) {
        // Below 1000 the distance shows in whole metres, truncated (999.9 gives 999); from 1000 up
        // it shows in kilometres with one decimal (2500 gives 2.5), after the literal prefix 约.
        if (distance < 1000) {
            return "约" + (int) distance + context.getString(R.string.m);
        }
        return "约" + formatOneDecimal(Double.valueOf(distance / 1000)) + context.getString(R.string.km);
    }

    /**
     * Codes 0 to 5 each have their own string resource; 9 and every unlisted code map to
     * R.string.other.
     */
    public static String getCertificateNameLocalized(Context context, int certType) {

        String result;
        switch (certType) {

            case 0: {
                result = context.getString(R.string.IDCard);
                break;
            }
            case 1: {
                result = context.getString(R.string.passport);
                break;
            }
            case 2: {
                result = context.getString(R.string.certificate_officers);
                break;
            }

            case 3: {
                result = context.getString(R.string.re_entry_permit);
                break;
            }

            case 4: {
                result = context.getString(R.string.HongKong_and_Macao_pass);
                break;
            }

            case 5: {
                result = context.getString(R.string.MTP);
                break;
            }
            case 9: {
                result = context.getString(R.string.other);
                break;
            }
            default: {
                result = context.getString(R.string.other);
            }

        }

        return result;
    }

    /**
     * Same code table as getCertificateNameLocalized but with fixed Chinese labels instead of
     * resources, so the two switches must change together.
     */
    public static String getCertificateTypeLabel(int certType) {
        String result = "";
        switch (certType) {

            case 0: {
                result = "身份证";
                break;
            }
            case 1: {
                result = "护照";
                break;
            }
            case 2: {
                result = "军官证";
                break;
            }

            case 3: {
                result = "回乡证";
                break;
            }

            case 4: {
                result = "港澳通行证";
                break;
            }

            case 5: {
                result = "台胞证";
                break;
            }
            case 9: {
                result = "其他";
                break;
            }
            default: {
                result = "其他";
            }

        }

        return result;
    }

    // 获得首字的汉语拼音
    public static String getPinyinInitial(String chinese) {
        // "#" is returned for null or empty input and whenever pinyin4j gives no reading.
        String pinyin = "#";
        if (!(chinese == null || chinese.length() == 0)) {
            String initial = chinese.substring(0, 1);
            // An ASCII first letter is returned as it is, keeping its case.
            if (isEnglishOnly(initial)) {
                pinyin = initial;
            } else {
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.a(net.sourceforge.pinyin4j.format.c.b);
                String[] pinyins = null;
                try {
                    // pinyin4j returns null for characters without a Hanyu Pinyin reading, which
                    // leaves the "#" default.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(chinese.charAt(0), format);
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
                if (pinyins != null) {
                    // For a character with several readings only the first is used, and it is a
                    // whole syllable as formatted above, not a single letter.
                    pinyin = pinyins[0];
                }
            }
        }
        return pinyin;
    }

    public static String getNameInitial(PersonModel personModel) {
        // Falls back to firstName when userName is null or empty; the chosen name needs at least
        // one character or substring throws.
        String name = personModel.userName;
        if (name == null || name.length() == 0) {
            name = personModel.firstName;
        }
        return name.substring(0, 1);
    }

    public static String substringBetween(String content, String leftPartition, String rightPartition) {
        String result = content;
        // With content "a[b]c", left "[" and right "]", the start is 1 + 1 = 2 and the end 3,
        // giving "b"; a missing left partition makes indexOf give -1, so the start becomes its
        // length minus one, and any exception returns the whole content.
        int index1 = content.indexOf(leftPartition);
        int leftPartitionLength = leftPartition.length();
        try {
            if (rightPartition != null) {
                result = content.substring(index1 + leftPartitionLength, content.indexOf(rightPartition));
            } else {
                result = content.substring(index1 + leftPartitionLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatDiscount(float flightDiscount, Context context) {
        String str = "";
        // Discounts are on a 0 to 10 scale; 0, 10 and anything above 10 give an empty string.
        if (flightDiscount == 0 || flightDiscount == 10) {
            return str;
        } else if (flightDiscount > 10) {
            return str;
        } else {
            if (PassengerValidator.isEnglishLocale(context)) {
                // 8.5 gives 100 - 85, so the text is "15.0% off".
                str = (100.0f - flightDiscount * 10.0f) + "% off";
            } else {
                // Keeps the first three characters of the float's text: 8.5 gives "8.5" and 7.25
                // gives "7.2", a truncation rather than a rounding.
                str = Float.toString(flightDiscount).substring(0, 3);
            }
            str = String.format(context.getString(R.string.flight_discount), str);
        }
        return str;
    }

    //判断浮点型小数点后面是否有值
    public static boolean hasFraction(float price) {
        // 3.5 casts to 3 and leaves 0.5, so the result is true; 3.0 gives false.
        int temp = (int) price;
        return price - temp != 0.0f;
    }

    //将浮点型只保留两位小数
    public static float truncateToTwoDecimals(float price) {
        // Truncates through the decimal text rather than rounding: 3.14159 becomes "3.14" and then
        // 3.14, while values with at most two decimals, such as 3.5, come back unchanged.
        String temp = String.valueOf(price);
        int decimalsLen = temp.substring(temp.indexOf(".") + 1, temp.length()).length();
        if (decimalsLen > 2) {
            temp = temp.substring(0, temp.indexOf(".") + 3);
            price = Float.valueOf(temp);
        }
        return price;
    }
}
