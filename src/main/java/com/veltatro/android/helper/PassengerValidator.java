/*
 * Checks booking input before it is submitted: a passenger list is checked for count, selected
 * card, card number, ID or birthday, name format and duplicate cards, and contacts are checked for
 * a name and a mobile number. Each validator stops at the first problem, shows it through showTip
 * as a message dialog on the given Activity and returns false; true means every check passed. The
 * passenger check also writes each ID card holder's birthday back into the PersonModel, so callers
 * see changed models after a successful call. isEnglish is a separate locale query that none of
 * the validators call.
 */
package com.veltatro.android.helper;

import android.app.Activity;
import android.content.Context;

import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.util.NameValidator;
import com.veltatro.android.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class PassengerValidator {

    /**
     * Passed as type to validatePassengers; TYPE_FLIGHT allows up to 9 passengers and name check
     * mode 0, while any other value, TYPE_TRAIN included, allows up to 5 and mode 1.
     */
    public static final int TYPE_FLIGHT = 1;
    public static final int TYPE_TRAIN = 2;

    /**
     * Returns false with no dialog when act is null; otherwise it returns false after showing one
     * tip for the first failed check, in this order: list size, then per passenger the card, card
     * number, card-specific checks and name, then duplicate cards across the whole list.
     */
    public static boolean validatePassengers(Activity act, ArrayList<PersonModel> personModels,
                                             int type) {
        if (act == null) {
            return false;
        }
        // Mode handed to NameValidator for every name check below: 0 for flights, 1 for any other
        // type.
        int nameCheckType;
        if (type == TYPE_FLIGHT) {
            nameCheckType = 0;
        } else {
            nameCheckType = 1;
        }
        if (personModels == null || personModels.size() == 0) {
            showTip(act, act.getString(R.string.select_passenger));
            return false;
        } else {
            // 乘机旅客不能大于9人
            // 其他旅客不能大于5人
            if (type == TYPE_FLIGHT) {
                if (personModels.size() > 9) {
                    showTip(act, act.getString(R.string.flight_passenger_count_error));
                    return false;
                }

            } else {
                if (personModels.size() > 5) {
                    showTip(act, act.getString(R.string.train_passenger_count_error));
                    return false;
                }
            }
        }

        for (PersonModel per : personModels) {
            if (per.mSelectedCard == null) {
                showTip(act, String.format(act.getString(R.string.tip_passenger_no_card),
                        per.applyUserName));
                return false;
            }

            if (StringUtils.isEmpty(per.mSelectedCard.cardNumber)) {
                showTip(act, String.format(act.getString(R.string.tip_passenger_no_card_number),
                        per.applyUserName));
                return false;
            }

            int cardType = per.mSelectedCard.cardType;
            // card type 0 is checked as an ID card number
            if (per.mSelectedCard.cardType == 0) {
                // Type 0 numbers must pass IdCardHelper.checkIdCard, which returns an empty string
                // when valid; on success the birthday is read from the number itself. If parsing
                // throws ParseException the stack trace is printed and the passenger goes on to
                // the name check without a new birthday.
                try {
                    String tipMsg = IdCardHelper.checkIdCard(per.mSelectedCard.cardNumber);
                    if (!"".equals(tipMsg)) {
                        showTip(act, act.getString(R.string.passenger) + per.applyUserName + tipMsg);
                        return false;
                    } else {
                        per.birthday = IdCardHelper.getBirthday(per.mSelectedCard.cardNumber);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other card type needs at least 6 characters, so a 5 character number is
                // rejected, and needs a birthday already set on the model, since it is not read
                // from the number.
                if (per.mSelectedCard.cardNumber.length() < 6) {
                    showTip(
                            act,
                            String.format(act
                                    .getString(R.string.tip_passenger_card_number_length_invalid),
                                    per.applyUserName));
                    return false;
                }

                if (StringUtils.isEmpty(per.birthday)) {
                    showTip(act, String.format(act.getString(R.string.tip_passenger_no_birthday),
                            per.applyUserName));
                    return false;
                }

            }

            // Card types 0 and 2 always get the Chinese name rules; every other type picks Chinese
            // or English rules from the name itself.
            if (per.mSelectedCard.cardType == 0
                    || per.mSelectedCard.cardType == 2) {
                // 验证
                String resultText = NameValidator.validateChineseName(act, per.applyUserName, nameCheckType);
                if (!resultText.equals("")) {
                    showTip(act, per.applyUserName + resultText);
                    return false;
                }
            } else {
                // Used as a marker: non-empty sends the name to the Chinese rules, empty to the
                // English rules, and afterwards it holds the chosen validator's message, where
                // empty means the name passed.
                String result = "";
                // 其他证件的姓名可能是中文
                if (StringUtils.isAllEnglishLetters(per.applyUserName)) {
                    if (!per.applyUserName.contains(" ") || !per.applyUserName.contains("/")) {
                        // 可能是中文名
                        result = "中文名";
                    }
                }
                // Any Chinese character forces the Chinese rules, whatever the letter check above
                // decided.
                if (StringUtils.containsChinese(per.applyUserName)) {
                    result = "中文名";
                }
                if (result.equals("")) {
                    // 英文名验证
                    result = NameValidator.validateEnglishName(per.applyUserName, nameCheckType);
                    if (!result.equals("")) {
                        showTip(act, per.applyUserName + result);
                        return false;
                    }
                } else {
                    // 中文名验证
                    result = NameValidator.validateChineseName(act, per.applyUserName, nameCheckType);
                    if (!result.equals("")) {
                        showTip(act, per.applyUserName + result);
                        return false;
                    }
                }
            }
        }

        // Runs only after the first loop has rejected any passenger without a card, so
        // mSelectedCard is set for everyone here. Each unordered pair is compared once, n(n-1)/2
        // pairs, e.g. 3 pairs for 3 passengers; a pair is a duplicate only when card type and card
        // number both match.
        for (int i = 0; i < personModels.size(); i++) {
            PersonModel per1 = personModels.get(i);
            String shouchi1Name = per1.applyUserName;
            for (int j = i + 1; j < personModels.size(); j++) {
                PersonModel per2 = personModels.get(j);
                String shouchi2Name = per2.applyUserName;
                boolean nameIsSame = shouchi1Name.equals(shouchi2Name);
                boolean cardIsSame = false;
                if (per1.mSelectedCard.cardType == per2.mSelectedCard.cardType
                        && per1.mSelectedCard.cardNumber.equals(per2.mSelectedCard.cardNumber)) {
                    cardIsSame = true;
                }
                // The same card under two names reports both names; the same card and the same
                // name reports that passenger once. Matching names with different cards are not
                // reported.
                if (cardIsSame && !nameIsSame) {
                    showTip(act, String.format(act.getString(R.string.tip_passenger_card_repeat),
                            shouchi1Name, shouchi2Name));
                    return false;
                } else if (cardIsSame && nameIsSame) {
                    showTip(act, String.format(act.getString(R.string.tip_passenger_repeat),
                            shouchi1Name));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks one contact: a null contact, an empty name, an empty mobile number, or a number
     * StringUtils.isMobilePhone rejects each shows its own tip and returns false.
     */
    public static boolean validateContact(Activity act, ContactModel cm) {
        if (act == null) {
            return false;
        }
        if (cm == null) {
            showTip(act, act.getString(R.string.select_contacts));
            return false;
        } else {
            if (StringUtils.isEmpty(cm.userName)) {
                showTip(act, act.getString(R.string.contacts_name_error));
                return false;
            }

            String phoneNumber = cm.mobilephone;
            if (StringUtils.isEmpty(phoneNumber)) {
                showTip(act, act.getString(R.string.contacts_tel_error));
                return false;
            } else {
                if (!StringUtils.isMobilePhone(phoneNumber)) {
                    showTip(act, act.getString(R.string.contacts_name_error1));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Runs the same checks as validateContact on each contact in list order, but the phone
     * messages are formatted with the contact's name to show which one failed; a null or empty
     * list shows the select-contacts tip.
     */
    public static boolean validateContacts(Activity act, ArrayList<ContactModel> cms) {
        if (act == null) {
            return false;
        }
        if (cms == null || cms.size() == 0) {
            showTip(act, act.getString(R.string.select_contacts));
            return false;
        } else {
            for (ContactModel cm : cms) {
                if (StringUtils.isEmpty(cm.userName)) {
                    showTip(act, act.getString(R.string.contacts_name_error));
                    return false;
                }

                String phoneNumber = cm.mobilephone;
                if (StringUtils.isEmpty(phoneNumber)) {
                    showTip(
                            act,
                            String.format(act.getString(R.string.contacts_tel_error2), cm.userName));
                    return false;
                } else {
                    if (!StringUtils.isMobilePhone(phoneNumber)) {

                        showTip(
                                act,
                                String.format(act.getString(R.string.contacts_name_error2),
                                        cm.userName));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A null activity or empty text shows nothing. Each call shows a new MessageDialogFragment
     * through the activity's framework FragmentManager, with an empty tag.
     */
    public static void showTip(Activity act, String text) {
        if (act == null || StringUtils.isEmpty(text)) {
            return;
        }
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(text);
        fragment.show(act.getFragmentManager(), "");
    }

    /**
     * Reads the language code of the current configuration locale; for example en_US and en_GB
     * both give "en" and return true, while zh_CN returns false.
     */
    public static boolean isEnglish(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        String language = l.getLanguage();
        return "en".equals(language);
    }
}
