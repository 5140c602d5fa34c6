package com.veltatro.android.helper;

import com.syvovio.android.business.account.IDCardModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The mainland resident ID card number (card type 0): 18 characters, or 15 digits for the old
 * cards. It is checked for its province code, its date of birth and, for 18 characters, its
 * check character. The checks give "" for a valid number, otherwise the message to show.
 */
public class IdCardHelper {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Set<String> PROVINCES = new HashSet<String>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"));

    public static String validate(String idNumber) throws ParseException {
        String number = idNumber == null ? "" : idNumber.trim();
        if (number.length() != 15 && number.length() != 18) {
            return "身份证号码应为15位或18位";
        }
        String body = number.length() == 18 ? number.substring(0, 17) : number;
        if (!body.matches("\\d+")) {
            return number.length() == 18 ? "身份证号码前17位应为数字" : "15位身份证号码应全部为数字";
        }
        if (!PROVINCES.contains(number.substring(0, 2))) {
            return "身份证号码地区编码错误";
        }
        String birthday = birthdayDigits(number);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证号码出生日期无效";
        }
        if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
            return "身份证号码出生日期不在有效范围内";
        }
        if (number.length() == 18) {
            char check = Character.toUpperCase(number.charAt(17));
            if (check != checkChar(body)) {
                return "身份证号码校验位错误";
            }
        }
        return "";
    }

    public static String checkIdCard(String idNumber) throws ParseException {
        return validate(idNumber);
    }

    public static String validateCardNumber(String idNumber) throws ParseException {
        return validate(idNumber);
    }

    public static String getIdCardError(String idNumber) throws ParseException {
        return validate(idNumber);
    }

    /**
     * The date of birth in the number as "yyyy-MM-dd"; "" when the number has no place for one.
     */
    public static String getBirthday(String idNumber) {
        String number = idNumber == null ? "" : idNumber.trim();
        if (number.length() != 15 && number.length() != 18) {
            return "";
        }
        String digits = birthdayDigits(number);
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    public static String extractBirthday(String idNumber) {
        return getBirthday(idNumber);
    }

    /**
     * The card the passenger travels on: the one marked default ("T"), else the first.
     */
    public IDCardModel selectCard(ArrayList<IDCardModel> cards) {
        for (IDCardModel card : cards) {
            if ("T".equals(card.isDefault)) {
                return card;
            }
        }
        return cards.get(0);
    }

    private static String birthdayDigits(String number) {
        return number.length() == 18 ? number.substring(6, 14) : "19" + number.substring(6, 12);
    }

    private static char checkChar(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS[sum % 11];
    }
}
