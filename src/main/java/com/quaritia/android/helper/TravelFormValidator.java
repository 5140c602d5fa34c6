/*
 * Validates booking form input for flight and train orders and reports the first problem to the
 * user in a message dialog. validatePassengers checks the passenger count, then each passenger's
 * card, number, birthday and name, then every pair of passengers for repeated cards.
 * validateContact and validateContacts check contact names and phone numbers. Each validator
 * returns false at the first failure after showing its tip, and true only when every check passes.
 * A null activity makes them return false without any dialog.
 */
package com.quaritia.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.util.InputValidator;
import com.quaritia.android.util.StringHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class TravelFormValidator {

    /**
     * Any type other than TYPE_FLIGHT is handled as train, both for the passenger limit and for
     * the name input type.
     */
    public static final int TYPE_FLIGHT = 1;
    public static final int TYPE_TRAIN = 2;

    /**
     * 机票或火车票订单表单参数验证
     */
    public static boolean validatePassengers(Activity context, ArrayList<PersonModel> list, int type) {
        if (context == null) {
            return false;
        }

        // Name input type passed to InputValidator: 0 for flights, 1 for anything else.
        int inputType = type == TYPE_FLIGHT ? 0 : 1;
        String nameCheck;
        String idCheck;
        boolean nameIsEnglish, nameIsChinese;


        // 是否选择了乘机人或乘机人的数量超过最大限制
        if (list == null || list.size() == 0) {
            showTip(context, context.getString(R.string.select_passenger));
            return false;
        } else if (type == TYPE_FLIGHT) {
            if (list.size() > 9) {
                String countError = context.getString(R.string.flight_passenger_count_error);
                showTip(context, countError);
                return false;
            }
        } else if (list.size() > 5) {
            String countError = context.getString(R.string.train_passenger_count_error);
            showTip(context, countError);
            return false;
        }

        for (PersonModel person : list) {
            // 是否选择了证件
            if (person.selectedCard == null) {
                showTip(context,
                        String.format(context.getString(R.string.tip_passenger_no_card), person.insuranceTitle));
                return false;
            }

            // 是否填写了证件号码
            if (StringHelper.isEmpty(person.selectedCard.cardNumber)) {
                showTip(context, String.format(context.getString(R.string.tip_passenger_no_card_number),
                        person.insuranceTitle));
                return false;
            }

            int cardType = person.selectedCard.cardType;

            // 校验身份证号并由其获取出生日期
            if (person.selectedCard.cardType == 0) {
                try {
                    idCheck = IdCardHelper.checkIdCard(person.selectedCard.cardNumber);
                    // A non-empty result from checkIdCard is the problem text, shown after the
                    // passenger label and name.
                    if (!"".equals(idCheck)) {
                        showTip(context, context.getString(R.string.passenger) + person.insuranceTitle
                                + idCheck);
                        return false;
                    }
                    person.birthday = IdCardHelper.getBirthday(person.selectedCard.cardNumber);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (person.selectedCard.cardNumber.length() < 6) {
                showTip(context, String.format(context.getString(R.string.tip_passenger_card_number_length_invalid),
                        person.insuranceTitle));
                return false;
            } else if (StringHelper.isEmpty(person.birthday)) {
                showTip(context, String.format(context.getString(R.string.tip_passenger_no_birthday),
                        person.insuranceTitle));
                return false;
            }

            // 名称验证
            if (!(person.selectedCard.cardType == 0 ||
                    person.selectedCard.cardType == 2)
                    ) {
                nameIsEnglish = false;
                nameIsChinese = false;
                nameCheck = "";
                // A name holding both a space and a slash is taken as English, unless it also
                // contains Chinese characters.
                if (person.insuranceTitle.contains(" ") && person.insuranceTitle.contains("/"))
                    nameIsEnglish = true;
                // A name that passes isAllLetters without the English form counts as Chinese, as
                // does any name containing Chinese characters.
                if (StringHelper.isAllLetters(person.insuranceTitle) && !nameIsEnglish)
                    nameIsChinese = true;
                if (StringHelper.containsChinese(person.insuranceTitle)) nameIsChinese = true;
                //没有中文名时，选择英文验证
                if (!nameIsChinese) {
                    // An empty result means the name passed; any other text is shown after the
                    // name.
                    nameCheck = InputValidator.validateName(person.insuranceTitle, inputType);
                    if (!nameCheck.equals("")) {
                        showTip(context, person.insuranceTitle + nameCheck);
                        return false;
                    }
                }//中文名时，选择中文验证
                else {
                    nameCheck = InputValidator.validateName(context, person.insuranceTitle, inputType);
                    if (!nameCheck.equals("")) {
                        showTip(context, person.insuranceTitle + nameCheck);
                        return false;
                    }
                }
            } else {// 户口本和身份证
                nameCheck = InputValidator.validateName(context, person.insuranceTitle, inputType);
                if (!nameCheck.equals("")) {
                    showTip(context, person.insuranceTitle + nameCheck);
                    return false;
                }
            }
        }

        // 证件或乘客是否重复
        boolean sameCard, sameName;

        // Each unordered pair is compared once, with j starting after i. Two passengers clash when
        // both card type and number match: different names give the card-repeat tip naming both,
        // and equal names give the passenger-repeat tip. The same name with different cards is
        // allowed.
        for (int i = 0; i < list.size(); i++) {
            PersonModel personI = list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                PersonModel personJ = list.get(j);
                // selectedCard is non-null here, because the first loop returned on any passenger
                // without one.
                sameCard = (personI.selectedCard.cardType == personJ.selectedCard.cardType && personI.selectedCard.cardNumber.equals(personJ.selectedCard.cardNumber));
                String nameI = personI.insuranceTitle;
                String nameJ = personJ.insuranceTitle;
                sameName = nameI.equals(nameJ);

                if (sameCard && !sameName) {
                    showTip(context, String.format(context.getString(R.string.tip_passenger_card_repeat), nameI, nameJ));
                    return false;
                }

                if (sameCard && sameName) {
                    showTip(context, String.format(context.getString(R.string.tip_passenger_repeat), nameI));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 机票或火车票订单联系人验证
     */
    public static boolean validateContact(Activity context, ContactModel contactsInfo) {
        if (context == null) {
            return false;
        }

        if (contactsInfo == null) {
            showTip(context, context.getString(R.string.select_contacts));
            return false;
        }

        // 联系人名是否正常
        if (StringHelper.isEmpty(contactsInfo.userName)) {
            showTip(context, context.getString(R.string.contacts_name_error));
            return false;
        }

        // 是否有输入联系人电话
        String contactTel = contactsInfo.mobilephone;
        if (StringHelper.isEmpty(contactTel)) {
            showTip(context, context.getString(R.string.contacts_tel_error));
            return false;
        } else if (!StringHelper.isPhoneNumber(contactTel)) {
            showTip(context, context.getString(R.string.contacts_name_error1));
            return false;
        }

        return true;
    }

    /**
     * 联系人列表验证
     */
    public static boolean validateContacts(Activity context, ArrayList<ContactModel> contactsList) {
        if (context == null) {
            return false;
        }

        // Every contact in the list needs a name and a valid phone; the phone tips include that
        // contact's name.
        if (contactsList == null || contactsList.size() == 0) {
            showTip(context, context.getString(R.string.select_contacts));
            return false;
        }

        for (ContactModel info : contactsList) {
            if (StringHelper.isEmpty(info.userName)) {
                showTip(context, context.getString(R.string.contacts_name_error));
                return false;
            }

            String contactTel = info.mobilephone;
            if (StringHelper.isEmpty(contactTel)) {
                showTip(context, String.format(context.getString(R.string.contacts_tel_error2), info.userName));
                return false;
            } else if (!StringHelper.isPhoneNumber(contactTel)) {
                showTip(context, String.format(context.getString(R.string.contacts_name_error2), info.userName));
                return false;
            }
        }

        return true;
    }

    public static void showTip(Activity context, String message) {
        // Null activities and empty messages show nothing; otherwise each call shows a new dialog
        // fragment under an empty tag.
        if (context != null && !StringHelper.isEmpty(message)) {
            MessageDialogFragment2 dialog = new MessageDialogFragment2();
            dialog.setMessage(message);
            dialog.show(context.getFragmentManager(), "");
        }
    }

    public static boolean isEnglish(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;//获得当前配置的语言环境
        // True only when the locale's language is exactly "en", whatever the region.
        return "en".equals(locale.getLanguage());//是否是英语环境
    }
}
