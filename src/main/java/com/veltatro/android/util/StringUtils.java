/*
 * Static helpers for text checks, number and price formatting, and address and name composition.
 * Most null-tolerant helpers go through isEmpty, which also counts the text "null" as empty. The
 * address builders combine province, city, district and street fields, and the adapters cache the
 * result on their models. Other helpers turn ID type codes and city names into display text and
 * pinyin initials.
 */
package com.veltatro.android.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.veltatro.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.business.flight.CorpAddressModel;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.business.flight.DeliveryAddress;
import com.veltatro.android.helper.PassengerValidator;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // The text "null" counts as empty alongside null and "", and every helper here that calls
        // isEmpty inherits this.
        return (str == null || "".equals(str) || "null".equals(str));
    }

    public static boolean isEmail(String str) {
        Pattern pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isMobilePhone(String str) {
        Pattern pattern = Pattern.compile("^((?:13\\d|15[\\d]|14[\\d]|17[\\d]|18[\\d])-?\\d{5}(\\d{3}|\\*{3}))$"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isTelephone(String str) {
        Pattern pattern = Pattern.compile("(\\d{4}-|\\d{3}-)?(\\d{8}|\\d{7})"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Tests one character at a time against the CJK range U+4E00 to U+9FA5 and returns at the
     * first miss. An empty string returns true, unlike isChineseOnly.
     */
    public static boolean isAllChinese(String str) {
        boolean temp = true;
        for (int i = 0; i < str.length(); i++) {
            String tempStr = str.substring(i, i + 1);
            if (tempStr.matches("[\\u4e00-\\u9fa5]+")) {
                temp = true;
            } else {
                temp = false;
                return temp;
            }
        }
        return temp;
    }

    /**
     * 是否包含中文字符
     */
    public static boolean containsChinese(String str) {
        boolean temp = false;
        for (int i = 0; i < str.length(); i++) {
            String tempStr = str.substring(i, i + 1);
            if (tempStr.matches("[\\u4e00-\\u9fa5]+")) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * Returns false for null, "" or "null", whereas isAllChinese and isAllChineseStrict return
     * true for an empty string.
     */
    public static boolean isChineseOnly(String str) {
        if (isEmpty(str)) {
            return false;
        }

        return str.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isLetterOrSpace(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return str.matches("^[a-zA-Z\\s]+$");
    }

    /**
     * An empty string yields true; getPinyinInitial calls this with a single character.
     */
    public static boolean isAllEnglishLetters(String str) {
        boolean temp = true;
        for (int i = 0; i < str.length(); i++) {
            String tempStr = str.substring(i, i + 1);
            if (tempStr.matches("^[a-zA-Z]+$")) {
                temp = true;
            } else {
                temp = false;
                return temp;
            }
        }
        return temp;
    }

    public static boolean isAllChineseStrict(String str) {
        boolean temp = true;
        for (int i = 0; i < str.length(); i++) {
            String tempStr = str.substring(i, i + 1);
            if (tempStr.matches("[\\u4e00-\\u9fa5]+")) {
                temp = true;
            } else {
                temp = false;
                return temp;
            }
        }
        return temp;
    }

    public static String nullToEmpty(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * 验证姓名, 支持中英文字母及'.'、'·'
     */
    public static boolean isValidName(String str) {
        if (isEmpty(str)) {
            return false;
        }

        return str.matches("^[A-Za-z\\u4e00-\\u9fa5.·]+$");
    }

    /**
     * Unlike isValidName, allows spaces but no Chinese characters.
     */
    public static boolean isEnglishName(String str) {
        if (isEmpty(str)) {
            return false;
        }

        return str.matches("^[A-Za-z .·]+$");
    }


    public static boolean isLetterOrChinese(String str) {
        if (isEmpty(str)) {
            return false;
        }

        return str.matches("^[A-Za-z\\u4e00-\\u9fa5]+$");
    }

    /**
     * Allows ASCII letters, spaces and slashes, so "SMITH/JOHN" passes.
     */
    public static boolean isEnglishWithSlash(String str) {
        if (isEmpty(str)) {
            return false;
        }

        return str.matches("^[A-Za-z /]+$");
    }

    /**
     * 验证没有特殊字符
     *
     * @return true 没有特殊字符
     */
    public static boolean hasNoSpecialChars(String str) {
        // Tests each character alone through isSpecialChar and stops at the first hit; an empty
        // string counts as having none.
        boolean noSpecialChars = true;
        for (int i = 0; i < str.length(); i++) {
            boolean isSpecialChar = isSpecialChar(String.valueOf(str.charAt(i)));
            if (isSpecialChar) {
                noSpecialChars = false;
                break;
            }
        }
        return noSpecialChars;
    }

    //判断是否为特殊字符
    public static boolean isSpecialChar(String str) {
        // The pattern is one character class, so only a one-character string can match.
        return str.matches
                ("[`~!@#$%^&*()+=|{}':;',[\\\\].<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
    }

    //获取字符串中第一个字母的位置
    public static int indexOfFirstLetter(String str) {

        // Returns the index of the first ASCII letter: "12a3" gives 2. Null, "", "null" and
        // strings without letters give -1.
        if (!isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                String tempStr = str.substring(i, i + 1);
                if (tempStr.matches("^[A-Za-z]+$")) {
                    return i;
                }
            }

        } else {
            return -1;
        }

        return -1;
    }

    public static String formatPercent(Double per) {
        // DecimalFormat multiplies by 100 for the percent sign and keeps at least two integer
        // digits: 0.05 gives "05%", 0.5 gives "50%".
        DecimalFormat df = new DecimalFormat("00%");
        return df.format(per);
    }

    public static String formatDecimal(Double value) {
        // Rounds to one decimal and keeps ".0" on whole numbers: 2.36 gives "2.4", 3 gives "3.0".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

    public static String formatFloat(Float value) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value);
    }

    public static int parseIntSafe(String str) {
        // Null, "", negative numbers and unparseable text, including "null", all give 0.
        int amount = 0;
        if (str != null && !"".equals(str)) {

            try {
                int temp = Integer.parseInt(str);
                if (temp >= 0) {
                    amount = temp;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        return amount;
    }

    public static double parseDoubleSafe(String str) {
        double amount = 0.0;
        if (str != null && !"".equals(str)) {
            try {
                double temp = Double.parseDouble(str);
                // Written as not-less-than-zero, so 0 and positive values are kept, negatives fall
                // back to 0.0, and a parsed NaN is kept.
                if (!(temp < 0)) {
                    amount = temp;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return amount;
    }

    public static SpannableString formatPriceInt(Context context, int value) {
        String str = String.format(context.getString(R.string.price_text_double), value);
        SpannableString priceSpan = new SpannableString(str);
        // Sets only the first character of the formatted text to 12 dip; the rest keeps the view's
        // text size.
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    public static SpannableString formatPriceString(Context context, String value) {
        String str = String.format(context.getString(R.string.price_text_string), value);
        SpannableString priceSpan = new SpannableString(str);
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    public static SpannableString formatPriceFloat(Context context, float value) {
        // The value is first rounded to one decimal by formatDecimal, so 12.26f is shown as
        // "12.3".
        String temp = StringUtils.formatDecimal((double) value);
        String str = String.format(context.getString(R.string.price_text_string), temp);
        SpannableString priceSpan = new SpannableString(str);
        priceSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    public static String buildAddress(Context context, CorpAddressModel address) {
        if (address == null) {
            return "";
        }

        String str = "";

        StringBuilder buffer = new StringBuilder();

        String provinceName = address.ProvinceName;
        // A province ending in the city suffix loses its last character. Example: province "P"
        // plus suffix, city "C", canton "D" and street "S" give "PC" plus the suffix plus "DS".
        if (!isEmpty(provinceName) && provinceName.endsWith(context.getString(R.string.city))) {
            provinceName = provinceName.substring(0, provinceName.length() - 1);
        }
        buffer.append(provinceName);

        String cityName = address.CityName;
        // The city suffix is appended after every non-empty city name.
        if (!isEmpty(cityName)) {
            buffer.append(cityName).append(context.getString(R.string.city));
        }

        String cantonName = address.CantonName;
        if (!isEmpty(cantonName)) {
            buffer.append(cantonName);
        }
        String streetAddress = address.Address;
        if (!isEmpty(streetAddress)) {
            buffer.append(streetAddress);
        }

        str = buffer.toString();
        return str;
    }

    /**
     * Reads only the model's address field and trims the city suffix the same way as buildAddress.
     */
    public static String buildCityName(Context context, DeliveryAddress address) {
        if (address == null) {
            return "";
        }

        String str = "";

        StringBuilder buffer = new StringBuilder();

        String provinceName = address.address;
        if (!isEmpty(provinceName) && provinceName.endsWith(context.getString(R.string.city))) {
            provinceName = provinceName.substring(0, provinceName.length() - 1);
        }
        buffer.append(provinceName);

        str = buffer.toString();
        return str;
    }

    /**
     * Same composition as buildAddress but reads the ContactAddress fields; AddressListAdapter
     * caches the result as displayAddress.
     */
    public static String buildFlightAddress(Context context, ContactAddress address) {
        if (address == null) {
            return "";
        }

        String str = "";

        StringBuilder buffer = new StringBuilder();

        String provinceName = address.provinceName;
        if (!isEmpty(provinceName) && provinceName.endsWith(context.getString(R.string.city))) {
            provinceName = provinceName.substring(0, provinceName.length() - 1);
        }
        buffer.append(provinceName);

        String cityName = address.cityName;
        if (!isEmpty(cityName)) {
            buffer.append(cityName).append(context.getString(R.string.city));
        }

        String cantonName = address.cantonName;
        if (!isEmpty(cantonName)) {
            buffer.append(cantonName);
        }
        String streetAddress = address.address;
        if (!isEmpty(streetAddress)) {
            buffer.append(streetAddress);
        }

        str = buffer.toString();
        return str;
    }


    public static String trimAirportSuffix(String airport) {
        if (isEmpty(airport)) {
            airport = "";
        } else {
            // The four-character suffix is tested before the two-character ones, so a name ending
            // in it loses all four characters rather than only the last two.
            if (airport.endsWith("国际机场")) {
                airport = airport.substring(0, airport.length() - 4);
            } else if (airport.endsWith("机场")) {
                airport = airport.substring(0, airport.length() - 2);
            } else if (airport.endsWith("国际")) {
                airport = airport.substring(0, airport.length() - 2);
            }
        }

        return airport;
    }

    public static String formatDistance(Context context, float distance) {
        String str = "";
        // Below 1000 the metres are truncated to an integer, so 850.7 gives 850. From 1000 up,
        // kilometres are shown with one decimal, so 1234 gives 1.2.
        if (distance < 1000) {
            str = "约" + (int) distance + context.getString(R.string.m);
        } else {
            str = "约" + StringUtils.formatDecimal((double) (distance / 1000)) + context.getString(R.string.km);
        }

        return str;
    }

    public static String getIdTypeName(Context context, int type) {
        String text;
        // Codes 0 to 5 map to their own strings; 9 and every other code share the "other" text.
        switch (type) {
            case 0:
                text = context.getString(R.string.IDCard);
                break;
            case 1:
                text = context.getString(R.string.passport);
                break;
            case 2:
                text = context.getString(R.string.certificate_officers);
                break;
            case 3:
                text = context.getString(R.string.re_entry_permit);
                break;
            case 4:
                text = context.getString(R.string.HongKong_and_Macao_pass);
                break;
            case 5:
                text = context.getString(R.string.MTP);
                break;
            case 9:
                text = context.getString(R.string.other);
                break;
            default:
                text = context.getString(R.string.other);
                break;
        }

        return text;
    }

    /**
     * Same code table as getIdTypeName, but with fixed Chinese text instead of string resources,
     * so the result does not follow the app language.
     */
    public static String getIdTypeText(int idType) {
        String text;
        switch (idType) {
            case 0:
                text = "身份证";
                break;
            case 1:
                text = "护照";
                break;
            case 2:
                text = "军官证";
                break;
            case 3:
                text = "回乡证";
                break;
            case 4:
                text = "港澳通行证";
                break;
            case 5:
                text = "台胞证";
                break;
            case 9:
                text = "其他";
                break;
            default:
                text = "其他";
                break;
        }

        return text;
    }

    public static String getPinyinInitial(String cityName) {
        // Null or empty input returns "#".
        String firstLetter = "#";

        if (cityName == null || cityName.length() == 0) {
            return firstLetter;
        }

        firstLetter = cityName.substring(0, 1);
        // An ASCII first letter is returned as is, with its case kept. Otherwise the first
        // character becomes toneless pinyin, and the whole first reading, a syllable rather than
        // one letter, is returned. If pinyin4j returns no reading, the result is "#".
        if (!isAllEnglishLetters(firstLetter)) {

            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            String[] pinyinArray = null;
            try {
                pinyinArray = PinyinHelper.toHanyuPinyinStringArray(cityName.charAt(0), format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }

            if (pinyinArray == null) {
                firstLetter = "#";
            } else {
                firstLetter = pinyinArray[0];
            }
        }

        return firstLetter;
    }

    public static String getNameInitial(PersonModel flier) {
        // Requires userName or firstName to be non-empty; otherwise substring fails.
        String name = flier.userName;
        if (name == null || name.length() == 0) {
            name = flier.firstName;
        }

        String initial = name.substring(0, 1);

        return initial;
    }

    public static String substringBetween(final String str, final String open, final String close) {

        // The start is just after the first occurrence of open, and close is searched from the
        // beginning of str. If substring throws, str is returned unchanged. Example: "a[b]c" with
        // "[" and "]" gives start 2, end 3 and result "b".
        String result = str;
        int i = str.indexOf(open);
        int offset = open.length();
        try {
            if (close != null) {
                result = str.substring(i + offset, str.indexOf(close));
            } else {
                result = str.substring(i + offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatDiscount(float discount, Context context) {
        String strDiscount = "";
        // 0, 10 and anything above 10 give an empty string without using the format resource.
        if (discount == 0f || discount == 10f) {
            strDiscount = "";
        } else if (discount > 10.0f) {
            strDiscount = "";
        } else {
            if (PassengerValidator.isEnglish(context)) {
                // In English, 8.5 gives 100 - 85, shown as "15.0% off". Other languages keep the
                // first three characters of the float text, such as "8.5", or "7.0" for 7.
                strDiscount = (100f - discount * 10) + "% off";
            } else {
                strDiscount = Float.toString(discount).substring(0, 3);
            }
            strDiscount = String.format(context.getString(R.string.flight_discount), strDiscount);
        }
        return strDiscount;
    }


    /**
     * 判断一个小数是否有小数部分
     */
    public static boolean hasFraction(float value) {
        // The cast truncates toward zero: 2.5 leaves 0.5, so the result is true, while -3.0 leaves
        // 0, so it is false.
        int a = (int) value;
        return 0.0f != value - a;
    }

    /**
     * 保留两位小数,直接截取到第二位,不四舍五入
     */
    public static float keepTwoDecimals(float value) {
        // Works on the decimal text: 3.14159f has five decimals, so its text is cut to "3.14" and
        // parsed back, with no rounding. Values with two or fewer decimals come back unchanged.
        String text = String.valueOf(value);
        String decimals = text.substring(text.indexOf(".") + 1, text.length());
        if (decimals.length() > 2) {
            return Float.valueOf(text.substring(0, text.indexOf(".") + 3));
        }
        return value;
    }
}
