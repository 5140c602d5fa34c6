/*
 * Checks passenger names typed by the user and returns a user-facing error message, where an empty
 * string means the name passed. Each validator first maps the name type to a mode: type one or two
 * selects the Chinese mode, and any other value selects the English mode. The mode decides which
 * length limits and format rules apply. validateChineseName and validateEnglishName each check a
 * single free-text field. validatePersonName checks a PersonModel, using its userName when present
 * and otherwise a name built from its last, first and middle parts. The class holds no state, and
 * lengths of Chinese text are measured in GBK bytes through getGbkByteLength.
 */
package com.syvovio.android.util;

import android.content.Context;

import com.syvovio.android.R;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.util.StringUtils;

import java.nio.charset.Charset;

public class NameValidator {
    /**
     * Name types passed in by callers; only ONE and TWO are tested, so NONE or any unknown value
     * falls to the English mode.
     */
    public static final int NAME_TYPE_NONE = 0;
    public static final int NAME_TYPE_ONE = 1; // 一类
    public static final int NAME_TYPE_TWO = 2; // 二类
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    /**
     * Mode selectors used only inside this class, where they are compared only for equality.
     */
    public static final int ENGLISH_MODE = 11;
    public static final int CHINESE_MODE = 22;
    public static final int OTHER_MODE = 33;

    /**
     * 验证中文名字 输出：错误提示信息
     *
     * @return 验证中文名字并返回错误信息
     */
    public static String validateChineseName(Context context, String chName1, int nameType) {
        String chName = chName1; // 中文
        int mode;
        String errorMsg = "";
        // Types one and two use the Chinese-mode rules; NAME_TYPE_NONE or any other value uses the
        // English-mode rules.
        if (nameType == NAME_TYPE_TWO || nameType == NAME_TYPE_ONE) {
            mode = CHINESE_MODE;
        } else {
            mode = ENGLISH_MODE;
        }
        // An empty name returns at once; the next two failures are stored in errorMsg and reach
        // the caller through the final return, since no later branch runs after them.
        if (StringUtils.isEmpty(chName)) {
            return "请输入中文名字";
        } else if (chName.trim().length() < 2) {
            errorMsg = "姓名最少两个字符";
        } else if (!StringUtils.hasNoSpecialChars(chName)) {
            errorMsg = "中文姓名只能由中,英文字符组成";
        } else {
            // 长度检查
            if (mode == CHINESE_MODE) {
                // GBK counts each Chinese character as two bytes, so a limit of 30 allows 15
                // Chinese characters or 30 ASCII letters.
                if (getGbkByteLength(chName.trim()) > 30) {
                    return "乘客姓名长度过长，姓名最多30个字符";
                }
                if (!StringUtils.isValidName(chName)) {
                    return "中文姓名只能由中,英文字符组成";
                }
            }
            if (mode == ENGLISH_MODE) {
                if (getGbkByteLength(chName.trim()) > 55) {
                    return "乘客姓名长度过长，姓名最多27个字符";
                }
                if (!StringUtils.isLetterOrChinese(chName)) {
                    return "中文姓名只能由中,英文字符组成";
                }
                // From the position reported by indexOfFirstLetter onward the name must fail the
                // containsChinese check, so Chinese may come before the Latin part but not after
                // it; a negative index skips this check.
                int index = StringUtils.indexOfFirstLetter(chName.trim());
                if (index >= 0) {
                    String subString = chName.substring(index, chName.trim()
                            .length());
                    if (StringUtils.containsChinese(subString)) {
                        return "英文之后不可再输入中文";
                    }
                }
            }

        }
        // Empty when every check passed.
        return errorMsg;
    }

    /**
     * 验证全英文名字 输入：英文名字 输出：错误提示信息
     */
    public static String validateEnglishName(String enName1, int nameType) {
        String errorMsg = "";
        String enName = enName1;
        int mode;
        // Same type-to-mode mapping as validateChineseName: types one and two select the Chinese
        // mode.
        if (nameType == NAME_TYPE_TWO || nameType == NAME_TYPE_TWO
                || nameType == NAME_TYPE_ONE || nameType == NAME_TYPE_ONE) {
            mode = CHINESE_MODE;
        } else {
            mode = ENGLISH_MODE;
        }
        if (StringUtils.isEmpty(enName)) {
            return "请输入英文姓名";
        } else if (enName.trim().length() < 2) {
            errorMsg = "姓名最少两个字符";
        } else if (!StringUtils.hasNoSpecialChars(enName)) {
            errorMsg = "英文文姓名只能由英文字符组成";
        } else {
            if (mode == CHINESE_MODE) {
                if (getGbkByteLength(enName.trim()) > 30) {
                    return "乘客姓名长度过长，姓名最多30个字符";
                }
                // In Chinese mode the name parts are separated by spaces, and the text before the
                // first space is taken as the last name.
                if (!enName.contains(" ")) {
                    return "英文姓名请按LastName(姓) FirstName(名) MiddleName(中间名)的格式输入";
                }
                // 英文姓名中只能输入英文字母,空格，“.”和“·”。
                if (!StringUtils.isEnglishName(enName)) {
                    return "英文姓名中只能包含英文字母,空格，“.”和“·”";
                }
                else if (enName.trim().length() > 28) {
                    return "英文姓名长度过长，英文姓名最多26个字符，请缩写";
                } else {
                    // The contains check above guarantees a space, so indexOf is never -1 here;
                    // for "Li Ming" the last name is "Li", which meets the two-character minimum,
                    // and a leading space yields an empty last name that fails it.
                    String lastname = enName.substring(0, enName.indexOf(" "));
                    if (lastname.length() < 2) {
                        return "Lastname最少两个英文字符";
                    }
                    if (lastname.contains(" ")) {
                        return "Lastname中间不能有空格";
                    }
                }
            }
            if (mode == ENGLISH_MODE) {
                // English mode needs a slash between the last and first name, as in "SMITH/JOHN
                // PAUL", whose last name is the text before the first slash, "SMITH".
                if (!enName.trim().contains("/")) {
                    return "英文姓名请按LastName(姓)/FirstName(名) MiddleName(中间名)的格式输入";
                } else if (enName.trim().length() > 57) {
                    return "英文姓名长度过长，英文姓名最多55个字符";
                } else if (!StringUtils.isEnglishWithSlash(enName)) {
                    return "英文姓名中只能输入英文字符，/和空格";
                } else {
                    String lastname = enName.substring(0, enName.indexOf("/"));
                    if (lastname.length() < 2) {
                        return "Lastname最少两个英文字符";
                    }
                    if (lastname.contains(" ")) {
                        return "Lastname中间不能有空格";
                    }
                }
            }

        }

        return errorMsg;
    }

    /**
     * 验证乘客名字 输入：PersonModel对象 输出：错误提示信息
     *
     * @return 验证乘客姓名
     */
    public static String validatePersonName(Context context, PersonModel model, int nameType,
                                            boolean isOrder) {
        int mode;
        // A missing model yields an empty string, which callers cannot tell apart from a valid
        // name.
        if (model == null) {
            return "";
        }
        if (nameType == NAME_TYPE_TWO || nameType == NAME_TYPE_ONE
                || nameType == NAME_TYPE_TWO) {
            mode = CHINESE_MODE;
        } else {
            mode = ENGLISH_MODE;
        }
        // An empty userName means the passenger is named by separate Latin parts; otherwise only
        // userName is checked and the parts are ignored.
        if (StringUtils.isEmpty(model.userName)) {
            String enName;
            if (mode == ENGLISH_MODE) {// 英文
                // This appends the middle name after a space, only when it is not blank.
                enName = model.lastName + "/" + model.firstName
                        + (StringUtils.isEmpty(model.middleName) ? "" : " " + model.middleName);
                // For lastName "SMITH", firstName "JOHN" and no middle name this checks
                // "SMITH/JOHN", ten characters, under the 28-character limit.
                if (!StringUtils.isEnglishWithSlash(enName)) {
                    // Resource strings serve as format patterns with the assembled name as the
                    // argument, so each message can quote the text that was checked.
                    return String.format(
                            context.getString(R.string.name_EN_name_error1),
                            enName);
                } else if (enName.length() > 28) {
                    return String.format(
                            context.getString(R.string.name_length_error2),
                            enName);
                }
            } else {
                // The space-separated form keeps a trailing space when middleName is empty, as in
                // "SMITH JOHN ", and that space counts toward the 32-character limit.
                enName = model.lastName + " " + model.firstName + " "
                        + (StringUtils.isEmpty(model.middleName) ? "" : model.middleName);
                // 验证英文姓名
                if (!StringUtils.isEnglishName(enName)) {
                    return String.format(
                            context.getString(R.string.name_EN_name_error2),
                            enName);
                }
                if (enName.length() > 32) {
                    return String
                            .format(context.getString(R.string.name_length_error),
                                    enName);
                }
            }
            // The part checks run after the combined-name checks, so a name that fails both
            // reports the combined-name error first.
            if (model.lastName.length() < 2) {
                return String.format(
                        context.getString(R.string.lastname_length_error),
                        enName);
            }
            if (model.lastName.contains(" ")) {
                return String.format(
                        context.getString(R.string.lastname_form_error),
                        enName);
            }

            if (model.firstName.contains(" ")) {
                return String.format(
                        context.getString(R.string.firstname_form_error),
                        enName);
            }
            if (!StringUtils.isEmpty(model.middleName)) {
                if (model.middleName.contains(" ")) {
                    return String.format(
                            context.getString(R.string.middlename_form_error),
                            enName);
                }
            }
        }
        // 验证中文名
        else {
            String userName = model.userName;
            // 姓名长度最少2个字符
            if (userName.length() < 2) {
                return String.format(
                        context.getString(R.string.name_length_error1),
                        userName);
            }
            // 中文
            if (mode == CHINESE_MODE) {
                // Chinese mode needs the containsChinese check to pass, then the isValidName
                // check, then the 30-byte GBK limit; for example, four Chinese characters measure
                // 8 bytes.
                if (!StringUtils.containsChinese(userName)) {
                    return String.format(
                            context.getString(R.string.name_contain_chinese),
                            userName);
                }
                if (!StringUtils.isValidName(userName)) {
                    return String.format(
                            context.getString(R.string.name_form_error),
                            userName);
                }
                if (getGbkByteLength(userName.trim()) > 30) {
                    return String.format(
                            context.getString(R.string.name_length_error),
                            userName);
                }

            }
            // 英文
            else {
                // The name must pass isLetterOrChinese, and from the index reported by
                // indexOfFirstLetter onward it must fail containsChinese, the same ordering rule
                // used in validateChineseName.
                if (!StringUtils.isLetterOrChinese(userName)) {
                    return String.format(
                            context.getString(R.string.name_form_error),
                            userName);
                } else {
                    int index = StringUtils.indexOfFirstLetter(userName);
                    if (index >= 0) {
                        String subString = userName.substring(index,
                                userName.length());
                        if (StringUtils.containsChinese(subString)) {
                            return String
                                    .format(context
                                                    .getString(R.string.name_error_CN_EN_CN),
                                            userName);
                        }
                    }
                }
            }
        }
        // Reached only when no check returned a message.
        return "";
    }

    // GBK 编码后的字节数（中文按两个字符计）
    public static int getGbkByteLength(String str) {
        // Starts as a one-character string, so when encoding throws (a null input, or GBK being
        // unavailable) the method returns 1 instead of failing.
        String st = " ";
        try {
            // ISO8859_1 decodes each byte to exactly one char, so the resulting length equals the
            // GBK byte count: "张三" encodes to 4 bytes and gives 4, while "Li" gives 2.
            st = new String((str.getBytes(Charset.forName("GBK"))), "ISO8859_1");
        } catch (Exception ex) {

        }
        return st.length();
    }

}
