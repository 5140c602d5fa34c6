/*
 * Runs a company application form: the user enters company details and a mobile number, solves an
 * image code to get an SMS code, then submits the form. getCode checks the phone, opens a dialog
 * whose view sets the verificationCodeEdit and verificationImage fields, and loads the image into
 * it. A correct image code sends the SMS request; on success a 60-second countdown locks the code
 * button through the shared canGetCode flag. submit runs validateForm, then sends all fields and
 * shows a processing dialog until the server answers. One TextWatcher serves all seven inputs,
 * clearing the error of whichever field has focus.
 */
package com.veltatro.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatro.android.business.account.ApplyCorpAccountResponse2;
import com.veltatro.android.business.account.ChangePasswordResponse2;
import com.veltatro.android.business.account.CorpRegCodeRequest;
import com.veltatro.android.business.account.CorpRegImageCodeRequest;
import com.veltatro.android.business.account.CorpRegImageCodeResponse;
import com.veltatro.android.business.account.CreateCorpRegInfoRequest;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.ImageHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BusinessApplicationActivity extends BaseActivity implements TextWatcher {

    /**
     * Set only by createVerificationView, so it is null until the first verification dialog is
     * built and is replaced each time one is.
     */
    private EditText verificationCodeEdit;
    private TextView verificationImage;

    @Bind(R.id.btn_get_code)
    PaperButton mPagerBtnGetCode;

    @Bind(R.id.company_name)
    AppCompatEditText mCompanyName;
    @Bind(R.id.company_name_input_layout)
    TextInputLayout mCompanyNameInput;
    @Bind(R.id.company_address)
    AppCompatEditText mCompanyAddress;
    @Bind(R.id.company_address_input_layout)
    TextInputLayout mCompanyAddressInput;
    @Bind(R.id.company_area_code)
    AppCompatEditText mCompanyAreaCode;
    @Bind(R.id.company_area_code_input_layout)
    TextInputLayout mCompanyAreaCodeInput;
    @Bind(R.id.company_tel)
    AppCompatEditText mCompanyTel;
    @Bind(R.id.company_tel_input_layout)
    TextInputLayout mCompanyTelInput;
    @Bind(R.id.company_contact)
    AppCompatEditText mCompanyContact;
    @Bind(R.id.company_contact_input_layout)
    TextInputLayout mCompanyContactInput;
    @Bind(R.id.company_mobile_phone)
    AppCompatEditText mCompanyMobilePhone;
    @Bind(R.id.company_mobile_phone_input_layout)
    TextInputLayout mCompanyMobilePhoneInput;
    @Bind(R.id.company_identification)
    AppCompatEditText mCompanyIdentification;
    @Bind(R.id.company_identification_input_layout)
    TextInputLayout mCompanyIdentificationInput;
    @Bind(R.id.submit_btn)
    PaperButton submitApply;

    CountDownTimer countDownTimer;
    /**
     * Cleared when an SMS code is sent and set again when the countdown ends or a send error is
     * confirmed; getCode does nothing while it is false.
     */
    boolean canGetCode = true;

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // The dialog must be built first because loadVerificationImage writes to
        // verificationImage, which showVerificationDialog creates.
        if (canGetCode && validateMobilePhone()) {
            showVerificationDialog();
            loadVerificationImage();
        }
    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        if (validateForm()) {
            submitApplication();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_application);
        // Binding must come before the listeners below, since the bound fields stay null until
        // this call.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("企业申请");

        // The activity itself is the watcher for every field; onTextChanged uses focus to tell
        // which field changed.
        mCompanyName.addTextChangedListener(this);
        mCompanyAddress.addTextChangedListener(this);
        mCompanyAreaCode.addTextChangedListener(this);
        mCompanyTel.addTextChangedListener(this);
        mCompanyContact.addTextChangedListener(this);
        mCompanyMobilePhone.addTextChangedListener(this);
        mCompanyIdentification.addTextChangedListener(this);

    }

    /**
     * 验证码已发送，禁用按钮并开始倒计时
     */
    private void onCodeSent() {
        // Disabling the button here and in startCountdown keeps it inert from the moment the send
        // succeeds.
        mPagerBtnGetCode.setEnabled(false);
        int blueGrey = getResources().getColor(R.color.normal_day);
        mPagerBtnGetCode.setColor(blueGrey);
        canGetCode = false;
        startCountdown();
    }

    /**
     * The timer is kept in a field so a failed send can cancel it from the error dialog.
     */
    public void startCountdown() {
        mPagerBtnGetCode.setEnabled(false);
        // 总共60秒，每秒钟减一
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left, e.g. 42500 ms left shows 42.
                mPagerBtnGetCode.setText(String.valueOf(millisUntilFinished / 1000) + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // Re-enables both the flag and the button so getCode works again after the 60
                // seconds.
                canGetCode = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                int blueGrey = getResources().getColor(R.color.blue);
                mPagerBtnGetCode.setColor(blueGrey);
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks run in a fixed order and only the first failure sets an error, so the user sees one
     * message at a time; the result is true only if every check passes.
     */
    private boolean validateForm() {
        boolean validate = false;
        // hasNoSpecialChars returns true for an empty string, so an empty name passes this check
        // and is caught by the length check that follows.
        if (!hasNoSpecialChars(mCompanyName.getText().toString().trim())) {
            mCompanyNameInput.setError("公司名称中不能包含特殊字符");
        } else if (mCompanyName.length() == 0) {
            mCompanyNameInput.setError("公司名称不能为空");
        } else if (!hasNoSpecialChars(mCompanyAddress.getText().toString().trim())) {
            mCompanyAddressInput.setError("公司地址中不能包含特殊字符");
        } else if ("".equals(mCompanyContact.getText().toString())) {
            mCompanyContactInput.setError("联系人不能为空");
        } else if (!hasNoSpecialChars(mCompanyContact.getText().toString().trim())) {
            mCompanyContactInput.setError(getString(R.string.contact_not_special_character));
        } else if (validateMobilePhone()) {
            // The SMS code must be exactly four characters, e.g. "1234" passes and "123" or
            // "12345" fail.
            if (mCompanyIdentification.getText().toString().length() != 4) {
                mCompanyIdentificationInput.setError("请输入4位短信验证码");
            } else {
                validate = true;
            }
        }
        return validate;
    }


    /**
     * Shared by getCode and validateForm; it returns false and sets an error on the phone input
     * for empty text, a failed pattern match or an unknown prefix.
     */
    private boolean validateMobilePhone() {
        boolean validateMobilePhone = false;
        if ("".equals(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("请输入11位手机号");
        } else if (!isPhoneNumber(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("手机号码格式不正确");
        } else {
            // isPhoneNumber has already matched, so the text has at least two characters and
            // substring cannot fail.
            String getViewFirstTwoData = mCompanyMobilePhone.getText().toString().substring(0, 2);
            // Only prefixes 13 to 18 pass, e.g. "13912345678" gives "13" and passes, while
            // "19912345678" gives "19" and gets the format error.
            if ("13".equals(getViewFirstTwoData) == false & "14".equals(getViewFirstTwoData) == false & "15".equals(getViewFirstTwoData) == false & "16".equals(getViewFirstTwoData) == false &
                    "17".equals(getViewFirstTwoData) == false & "18".equals(getViewFirstTwoData) == false) {
                mCompanyMobilePhoneInput.setError("手机号码格式不正确");
            } else {
                validateMobilePhone = true;
            }
        }
        return validateMobilePhone;
    }

    //验证区域码
    private static boolean isAreaCode(String mobiles) {
        // Matches a 0 followed by two or three digits, e.g. "010" or "0755", but not "10" or
        // "07555".
        Pattern p = Pattern.compile("(^0\\d{2,3}$)");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //验证电话号码
    private static boolean isPhoneNumber(String phoneNumber) {
        // The mobile branch accepts 11 digits starting 13 to 18.
        Pattern p = Pattern.compile("((^(13|15|18|14|17|16)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    //    特殊字符验证
    public boolean hasNoSpecialChars(String str) {
        boolean flag = true;
        // Each character is tested alone against the character class and the loop stops at the
        // first match, so "ABC&Co" returns false at "&".
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (isSpecialChar(String.valueOf(c))) {
                return false;
            }
        }
        return flag;
    }

    public boolean isSpecialChar(String str) {
        // String.matches needs the whole input to match, so this is true only for a one-character
        // string found in the class.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    private void requestVerificationCode(final MaterialDialog dialog) {
        // The image-code dialog is closed before the network call, so on an image-code error it
        // must be rebuilt in the error handler.
        dialog.dismiss();
        CorpRegCodeRequest request = new CorpRegCodeRequest();
        // The typed image code and the phone number are sent together so the server can check the
        // image code issued for that number.
        request.imageCode = verificationCodeEdit.getText().toString();
        request.sourceId = MiutripApplication.channelCode;
        request.authTkn = "";
        request.mobilephone = mCompanyMobilePhone.getText().toString();
        // Only a success response starts the countdown; errors that are not RequestErrorThrowable
        // show nothing and leave the button as it was.
        UserApi.getCorpRegCode(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((ApplyCorpAccountResponse2) o);
            }

            public void onSuccess(ApplyCorpAccountResponse2 t) {
                onCodeSent();
                DialogHelper.createAlertDialog(BusinessApplicationActivity.this, "短信验证码已发送").show();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                if (e instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) e;
                    DialogHelper.createAlertDialogWithListener(BusinessApplicationActivity.this, error.getMessage(), new DialogHelper.DialogConfirmListener() {
                        @Override
                        public void confirm(MaterialDialog dialog) {
                            // The timer may be null when no code has ever been sent, hence the
                            // check before cancel.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            canGetCode = true;
                            mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                            int blueGrey = getResources().getColor(R.color.blue);
                            mPagerBtnGetCode.setColor(blueGrey);
                            mPagerBtnGetCode.setEnabled(true);
                            // Only this exact server message reopens a fresh image-code dialog and
                            // image; other errors just reset the button.
                            if (error.getMessage().equals("图形验证码错误！")) {
                                showVerificationDialog();
                                loadVerificationImage();
                            }
                        }
                    }
                    ).show();
                }
            }
        });
    }


    /**
     * Runs only after validateForm has returned true.
     */
    private void submitApplication() {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        // Non-cancelable so the user cannot dismiss it and submit again while the request is
        // pending.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.submit_apply));
        dialog.show(getFragmentManager(), "");
        CreateCorpRegInfoRequest request = new CreateCorpRegInfoRequest();
        request.corpName = mCompanyName.getText().toString();
        request.corpAddress = mCompanyAddress.getText().toString();
        // Area code and number are joined with a dash, e.g. "010" and "12345678" give
        // "010-12345678".
        request.corpPhone = mCompanyAreaCode.getText().toString() + "-" + mCompanyTel.getText().toString();
        request.userName = mCompanyContact.getText().toString();
        request.userPhone = mCompanyMobilePhone.getText().toString();
        request.code = mCompanyIdentification.getText().toString();
        request.sourceId = MiutripApplication.channelCode;
        request.authTkn = "";
        UserApi.createCorpRegInfo(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((ChangePasswordResponse2) o);
            }

            public void onSuccess(ChangePasswordResponse2 t) {
                // Success is judged only by errorMsg equal to the success text; a null response
                // changes no dialog.
                if (t != null) {
                    if ("成功".equals(t.errorMsg)) {
                        dialog.dismissAllowingStateLoss();
                        showAlertDialog(BusinessApplicationActivity.this, "提交申请成功，我们的客户经理会尽快与您联系，提供更细致和专业的服务").show();
                    } else {
                        showAlertDialog(BusinessApplicationActivity.this, "提交申请失败,请稍后再试").show();
                    }
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                // Server errors show their own message in the processing dialog; any other failure
                // shows a generic retry message.
                if (e instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) e;
                    dialog.showError(error.getMessage());
                } else {
                    dialog.showError("提交申请失败,请稍后再试");
                }
            }
        });

    }


    /**
     * Both the success and failure alerts use this builder, so closing either one finishes the
     * activity.
     */
    private static MaterialDialog showAlertDialog(final Activity activity, String showStr) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.negativeText(R.string.ok);
        builder.content(showStr);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                activity.finish();
            }
        });

        return builder.build();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Errors are cleared only when the changed field is non-empty, so deleting all the text
        // keeps an existing error.
        if (charSequence.length() > 0) {
            // The focused field is taken to be the one being edited, since this watcher gets no
            // reference to its source.
            if (mCompanyName.hasFocus()) {
                mCompanyNameInput.setError(null);
            } else if (mCompanyAddress.hasFocus()) {
                mCompanyAddressInput.setError(null);
            } else if (mCompanyAreaCode.hasFocus()) {
                mCompanyAreaCodeInput.setError(null);
            } else if (mCompanyTel.hasFocus()) {
                mCompanyTelInput.setError(null);
            } else if (mCompanyContact.hasFocus()) {
                mCompanyContactInput.setError(null);
            } else if (mCompanyMobilePhone.hasFocus()) {
                mCompanyMobilePhoneInput.setError(null);
            } else if (mCompanyIdentification.hasFocus()) {
                mCompanyIdentificationInput.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Each call inflates a new custom view, which replaces verificationCodeEdit and
     * verificationImage with the new dialog's views.
     */
    private void showVerificationDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(createVerificationView(), false);
        builder.title((CharSequence) "验证通过后发送短信验证码");
        // With auto-dismiss off, a bad image code leaves the dialog open; requestVerificationCode
        // closes it once the code is sent.
        builder.autoDismiss(false);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.positiveText("获取验证码");
        builder.negativeText(R.string.cancel);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The image code must be four characters before the SMS request is made, the same
                // length rule as the SMS code.
                if (isVerificationCodeValid()) {
                    DialogHelper.hideKeyboard(mCompanyName);
                    requestVerificationCode(dialog);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                DialogHelper.hideKeyboard(mPagerBtnGetCode);
            }
        });

        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }


    private boolean isVerificationCodeValid() {
        // Only the length is checked here; the server decides whether the code is correct.
        if (verificationCodeEdit.getText().toString().length() != 4) {
            verificationCodeEdit.setError("请输入正确的验证码");
            return false;
        }
        return true;
    }

    private View createVerificationView() {
        // Inflated without a parent because the dialog attaches it as its custom view.
        View view = getLayoutInflater().inflate(R.layout.verification_code_layout, null);
        verificationCodeEdit = (EditText) view.findViewById(R.id.edit_text);
        verificationImage = (TextView) view.findViewById(R.id.image);
        // Tapping the image loads a new one, which also serves as the retry after a failed load.
        verificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVerificationImage();
            }
        });
        verificationCodeEdit.setHint("请输入图片中的验证码");
        return view;
    }


    private void loadVerificationImage() {
        // Taps are ignored while a load is pending so overlapping image requests are not started.
        verificationImage.setClickable(false);
        CorpRegImageCodeRequest request = new CorpRegImageCodeRequest();
        request.mobilephone = mCompanyMobilePhone.getText().toString();
        ApiRequests.fetchCorpRegImageCode(request).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((CorpRegImageCodeResponse) o);
            }

            public void onSuccess(CorpRegImageCodeResponse t) {
                // ImageHelper turns the response's imageCode into a Bitmap before it is scaled.
                Bitmap resultBitmap = ImageHelper.toBitmap(t.imageCode);
                Matrix matrix = new Matrix();
                // Width is scaled by 4 and height by 5, e.g. a 30x20 image becomes 120x100.
                matrix.postScale(4, 5); //长和宽放大缩小的比例
                // The last argument turns on bitmap filtering, which smooths the enlarged pixels.
                Bitmap imgNew = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
                // The text is cleared so it does not draw over the image set as the background.
                verificationImage.setText("");
                verificationImage.setBackground(new BitmapDrawable(imgNew));
                verificationImage.setClickable(true);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                // The image is cleared and replaced by retry text, and tapping it calls
                // loadVerificationImage again.
                verificationImage.setClickable(true);
                verificationImage.setBackground(null);
                verificationImage.setText("点击重新获取");
                // A snackbar appears only for server errors; other failures show just the retry
                // text.
                if (e instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) e;
                    DialogHelper.showSnackbar(BusinessApplicationActivity.this.getSnackbarView(), error.getMessage());
                }
            }
        });
    }
}
