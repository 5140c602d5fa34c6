/*
 * Validates the passenger and contact selections of a booking form before it is submitted. Each
 * validate method checks its rules in a fixed order and stops at the first failure, showing the
 * reason in a MessageDialogFragment through showMessage and returning false; true means every
 * check passed. A null Activity returns false with no dialog. As a side effect, validatePassengers
 * writes a birthday derived from the ID card number back into each passenger model with card type
 * 0.
 */
package com.syvovio.android.helper;

import android.app.Activity;
import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.util.NameValidator;
import com.syvovio.android.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class PassengerValidator {

    /**
     * FLIGHT_TYPE selects the flight name rules and the 9-passenger limit; any other bookType,
     * including TRAIN_TYPE, gets the 5-passenger limit.
     */
    public static final int FLIGHT_TYPE = 1;
    public static final int TRAIN_TYPE = 2;

    /**
     * 校验 乘机人,入住人有效性
     */
    public static boolean validatePassengers(Activity activity, ArrayList<PersonModel> passengers, int bookType) {
        // Returns false before any activity.getString call, which every later check depends on.
        if (activity == null)
            return  false;

        // 姓名校验的类型: 机票为0,其他为1
        int nameCheckType = 1;
        if (FLIGHT_TYPE == bookType) {
            nameCheckType = 0;
        }

        //check person
        if (null == passengers || passengers.size() == 0) {
            showMessage(activity, activity.getString(R.string.select_passenger));
            return false;
        }

        // 校验乘机人数或住店人数
        if (bookType == FLIGHT_TYPE) {
            // Flights allow at most 9 passengers; every other bookType allows at most 5 and
            // reports the train count message, so 6 hotel guests also fail here with that message.
            if (passengers.size() > 9) {
                showMessage(activity, activity.getString(R.string.flight_passenger_count_error));
                return false;
            }
        } else if (passengers.size() > 5) {
            showMessage(activity, activity.getString(R.string.train_passenger_count_error));
            return false;
        }

        //check person card
        for (PersonModel model : passengers) {

            // 首先校验是否选择了证件
            if (null == model.mSelectedCard) {
                showMessage(activity, String.format(activity.getString(R.string.tip_passenger_no_card), model.applyUserName));
                return false;
            }

            // 校验证件号是否为空
            if (StringUtils.isBlank(model.mSelectedCard.cardNumber)) {
                showMessage(activity, String.format(activity.getString(R.string.tip_passenger_no_card_number), model.applyUserName));
                return false;
            }

            // 如果证件为身份证,从身份证中自己提取出该乘客的生日
            int cardType = model.mSelectedCard.cardType;
            // For card type 0 the number is checked by IdCardHelper, and a non-empty message
            // aborts. On success the model's birthday is overwritten from the number. A
            // ParseException is only printed, and that passenger then goes on to the name checks.
            if (model.mSelectedCard.cardType == 0) {
                try {
                    String message = IdCardHelper.validate(model.mSelectedCard.cardNumber);
                    if (!"".equals(message)) {
                        String ret = activity.getString(R.string.passenger) + model.applyUserName + message;
                        showMessage(activity, ret);
                        return false;
                    }
                    model.birthday = IdCardHelper.getBirthday(model.mSelectedCard.cardNumber);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Other card types need at least 6 characters and a birthday already set on the
                // model, since none is derived from the number here.
                if (model.mSelectedCard.cardNumber.length() < 6) {
                    showMessage(activity, String.format(activity.getString(R.string.tip_passenger_card_number_length_invalid), model.applyUserName));
                    return false;
                }
                if (StringUtils.isBlank(model.birthday)) {
                    showMessage(activity, String.format(activity.getString(R.string.tip_passenger_no_birthday), model.applyUserName));
                    return false;
                }
            }

            // 证件类型为0或2时直接按中文名校验,其余证件根据姓名内容选择校验方式
            if(model.mSelectedCard.cardType == 0 || model.mSelectedCard.cardType == 2){
                String ret = NameValidator.validateName(activity, model.applyUserName, nameCheckType);
                if (!ret.equals("")) {
                    showMessage(activity, model.applyUserName + ret);
                    return false;
                }
            }else {
                // For other card types the name decides the rule. An English-only name must
                // contain both a space and a slash to reach validateEnglishName; if either is
                // missing, or if the name contains Chinese at all, ret gets a marker and the name
                // goes to validateName instead.
                String ret = "";
                if (StringUtils.isEnglishOnly(model.applyUserName)) {
                    if(!model.applyUserName.contains(" ") || !model.applyUserName.contains("/")){
                        ret = "中文名";
                    }
                }
                if(StringUtils.containsChinese(model.applyUserName)) {
                    ret ="中文名";
                }

                // ret is only a routing marker at this point; the chosen validator's result
                // replaces it, and an empty result means the name passed.
                if(ret.equals("")){
                    ret = NameValidator.validateEnglishName(model.applyUserName, nameCheckType);
                    if (!ret.equals("")) {
                        showMessage(activity, model.applyUserName + ret);
                        return false;
                    }
                }else {
                    ret = NameValidator.validateName(activity, model.applyUserName, nameCheckType);
                    if (!ret.equals("")) {
                        showMessage(activity, model.applyUserName + ret);
                        return false;
                    }
                }

            }
        }

        //check person repeat
        for (int i = 0; i < passengers.size(); ++i) {
            PersonModel personA = passengers.get(i);
            for (int j = i + 1; j < passengers.size(); ++j) {
                PersonModel personB = passengers.get(j);

                // A duplicate means the same card type and the same number; two passengers with
                // the same name but different cards are allowed.
                boolean bCardRepeat = personA.mSelectedCard.cardType
                        == personB.mSelectedCard.cardType
                        && personA.mSelectedCard.cardNumber
                        .equals(personB.mSelectedCard.cardNumber);

                String nameA = personA.applyUserName;
                String nameB = personB.applyUserName;

                boolean bNameRepeat = nameA.equals(nameB);

                // The same card under different names reports both names; the same card and the
                // same name reports one repeated passenger. Either way, the first offending pair
                // ends validation.
                if (bCardRepeat && !bNameRepeat) {

                    showMessage(activity, String.format(activity.getString(R.string.tip_passenger_card_repeat), nameA, nameB));

                    return false;
                } else if (bCardRepeat && bNameRepeat) {
                    showMessage(activity, String.format(activity.getString(R.string.tip_passenger_repeat), nameA));

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 校验联系人有效性
     */
    public static boolean validateContact(Activity activity, ContactModel contact) {
        // Checks in order: contact present, name not blank, phone not blank, then phone format via
        // StringUtils.isPhoneNumber. The messages are generic and do not name the contact.
        if (activity == null)
            return false;

        //check contact
        if (null == contact) {
            showMessage(activity, activity.getString(R.string.select_contacts));
            return false;
        } else {
            // 如果联系人不为空，则需要对联系人数据进行二次校验
            if (StringUtils.isBlank(contact.userName)) {
                showMessage(activity, activity.getString(R.string.contacts_name_error));
                return false;
            } else {
                String phone = contact.mobilephone;
                if (StringUtils.isBlank(phone)) {
                    showMessage(activity, activity.getString(R.string.contacts_tel_error));

                    return false;
                } else if (!StringUtils.isPhoneNumber(phone)) {
                    showMessage(activity, activity.getString(R.string.contacts_name_error1));

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * List form of validateContact: a null or empty list fails, and each contact is checked in
     * order with messages that include its userName, stopping at the first bad one.
     */
    public static boolean validateContacts(Activity activity, ArrayList<ContactModel> contacts) {
        if (activity == null)
            return false;

        //check contact
        if (null == contacts || contacts.size() == 0) {
            showMessage(activity, activity.getString(R.string.select_contacts));
            return false;
        } else {
            // 如果联系人不为空，则需要对联系人数据进行二次校验
            for (ContactModel contact : contacts) {
                if (StringUtils.isBlank(contact.userName)) {
                    showMessage(activity, activity.getString(R.string.contacts_name_error));

                    return false;
                } else {
                    String phone = contact.mobilephone;
                    if (StringUtils.isBlank(phone)) {
                        showMessage(activity, String.format(activity.getString(R.string.contacts_tel_error2), contact.userName));

                        return false;
                    } else if (!StringUtils.isPhoneNumber(phone)) {
                        showMessage(activity, String.format(activity.getString(R.string.contacts_name_error2), contact.userName));

                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shows the message in a new MessageDialogFragment through the activity's framework
     * FragmentManager with an empty tag; a null activity or a blank message shows nothing.
     */
    public static void showMessage(Activity activity, String message) {
        if (activity == null || StringUtils.isBlank(message))
            return;

        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(activity.getFragmentManager(), "");
    }

    public static boolean isEnglishLocale(Context context) {
        // Compares only the language part of the current locale, so en_US and en_GB both count as
        // English.
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
