/*
 * Collects a company registration form, obtains an SMS code through an image captcha, and sends
 * the application to the server. Tapping the code button validates the mobile number, opens a
 * captcha dialog and loads its image; confirming a four-character captcha asks AccountApi for an
 * SMS code, and success starts a 60-second countdown that keeps the button disabled. Tapping
 * submit validates the form field by field, stopping at the first error, and then posts every
 * field in one request behind a progress dialog. The activity itself is the TextWatcher for all
 * seven edit texts and clears the focused field's error as the user types. The captcha views live
 * in fields that are replaced each time the dialog opens.
 */
package com.quaritia.android;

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
import com.quaritia.android.business.account.CorpRegCodeRequest;
import com.quaritia.android.business.account.ApplyCorpAccountResponse2;
import com.quaritia.android.business.account.CorpRegImageCodeRequest;
import com.quaritia.android.business.account.CorpRegImageCodeResponse;
import com.quaritia.android.business.account.CreateCorpRegInfoRequest;
import com.quaritia.android.business.account.NoContentResponse;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.BitmapHelper;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BusinessApplicationActivity extends BaseActivity implements TextWatcher {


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

    /**
     * True until an SMS code has been sent; set back to true when the countdown finishes or after
     * the user confirms an SMS request error, so getCode ignores taps in between.
     */
    boolean canRequestCode = true;

    /**
     * The phone is validated before any dialog opens, so a bad number only shows an error under
     * the phone field. showVerificationDialog must run before loadCaptcha because it creates
     * captchaImage, which loadCaptcha uses at once.
     */
    @OnClick(R.id.btn_get_code)
    public void getCode() {
        if (canRequestCode && validatePhone()){
            showVerificationDialog();
            loadCaptcha();
        }
    }

    /**
     * Nothing is sent unless validateForm returns true; a failure leaves an error on exactly one
     * input layout.
     */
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
        // Binding must follow setContentView and precede the listener calls below, which
        // dereference the bound fields.
        ButterKnife.bind(this);

        initActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("企业申请");

        // One watcher serves all seven fields, so onTextChanged cannot tell which field fired and
        // works it out from focus instead.
        mCompanyName.addTextChangedListener(this);
        mCompanyAddress.addTextChangedListener(this);
        mCompanyAreaCode.addTextChangedListener(this);
        mCompanyTel.addTextChangedListener(this);
        mCompanyContact.addTextChangedListener(this);
        mCompanyMobilePhone.addTextChangedListener(this);
        mCompanyIdentification.addTextChangedListener(this);
    }

    /**
     * Called only from the SMS success callback; the grey normal_day color and disabled state last
     * until onFinish of the countdown or an error confirmation restores them.
     */
    private void onCodeRequested() {
        mPagerBtnGetCode.setEnabled(false);
        mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
        canRequestCode = false;
        startCountdown();
    }

    /**
     * Kept so the SMS error handler can cancel a running countdown; null until the first
     * successful SMS request.
     */
    CountDownTimer countDownTimer;

    public void startCountdown() {
        mPagerBtnGetCode.setEnabled(false);
        // 60000 ms in total with a 1000 ms interval, so onTick runs roughly once a second for a
        // minute.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // l is the remaining time in milliseconds and integer division truncates, so 59400
                // shows as 59 followed by the try_again_later text.
                mPagerBtnGetCode.setText((l / 1000) + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // Restores the button the same way as the error confirmation in requestSmsCode, so
                // changes to one should be made to both.
                canRequestCode = true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, address, contact, mobile
     * number, then the four-character SMS code; area code and telephone are not checked here.
     */
    private boolean validateForm() {
        boolean isOk = false;
        // hasNoSpecialChars returns true for an empty string, so the emptiness check on the next
        // branch is still needed; the name is trimmed only for the character check, while length()
        // counts the raw text.
        if (!hasNoSpecialChars(mCompanyName.getText().toString().trim())) {
            mCompanyNameInput.setError("公司名称中不能包含特殊字符");
        } else if (mCompanyName.length() == 0) {
            mCompanyNameInput.setError("公司名称不能为空");
        } else if (!hasNoSpecialChars(mCompanyAddress.getText().toString().trim())) {
            mCompanyAddressInput.setError("公司地址中不能包含特殊字符");
        } else if ("".equals(mCompanyContact.getText().toString())) {
            // For the contact, emptiness is tested before characters, the reverse of the name
            // order, so an empty contact gets the empty-field message.
            mCompanyContactInput.setError("联系人不能为空");
        } else if (!hasNoSpecialChars(mCompanyContact.getText().toString().trim())) {
            mCompanyContactInput.setError(getString(R.string.contact_not_special_character));
        } else if (validatePhone()) {
            // Reached only when validatePhone passed, which otherwise sets its own error; only the
            // code's length is checked, so "12ab" passes as well as "1234".
            if (mCompanyIdentification.getText().toString().length() != 4) {
                mCompanyIdentificationInput.setError("请输入4位短信验证码");
            } else {
                isOk = true;
            }
        }

        return isOk;
    }

    /**
     * Shared by getCode and validateForm; on failure it sets one of two errors on the phone layout
     * and returns false.
     */
    private boolean validatePhone() {
        boolean isOk = false;
        if ("".equals(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("请输入11位手机号");
        } else if (!isPhoneNumber(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("手机号码格式不正确");
        } else {
            // Reached only after isPhoneNumber matched; for "13812345678" the prefix is "13",
            // which is in the accepted list, so isOk becomes true.
            String s = mCompanyMobilePhone.getText().toString().substring(0, 2);
            if ("13".equals(s) || "14".equals(s) || "15".equals(s) || "16".equals(s) || "17".equals(s) || "18".equals(s)) {
                isOk = true;
            } else {
                mCompanyMobilePhoneInput.setError("手机号码格式不正确");
            }
        }
        return isOk;
    }


    //验证地区代码
    private static boolean isAreaCode(String code) {
        // Matches a 0 followed by two or three digits, so "010" and "0755" pass while "10" and
        // "01234" fail.
        Pattern p = Pattern.compile("(^0\\d{2,3}$)");
        Matcher m = p.matcher(code);
        return m.matches();
    }

    //验证手机号码格式
    private static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit; the first alternative accepts 13 to 18 followed
        // by nine digits, eleven digits in all, as in "13812345678".
        Pattern p = Pattern.compile("((^(13|15|18|14|17|16)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Tests one character at a time and returns false at the first special one; an empty string
     * yields true.
     */
    public boolean hasNoSpecialChars(String str) {
        boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            if (isSpecialChar(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return flag;
    }

    public boolean isSpecialChar(String str) {
        // String.matches requires the whole input to fit this single-character class, so a result
        // is only meaningful for one-character strings, which is what hasNoSpecialChars passes.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return str.matches(regEx);
    }

    /**
     * The captcha dialog closes before the request starts, whatever the outcome; the captcha text
     * comes from codeEditText, which still refers to that dialog's field.
     */
    private void requestSmsCode(final MaterialDialog dialog) {
        dialog.dismiss();
        CorpRegCodeRequest corpRegCodeRequest = new CorpRegCodeRequest();
        corpRegCodeRequest.imageCode = codeEditText.getText().toString();
        corpRegCodeRequest.sourceId = MiutripApplication.serverId;
        corpRegCodeRequest.authTkn = "";
        corpRegCodeRequest.mobilephone = mCompanyMobilePhone.getText().toString();
        // The first action runs on success and the second on failure; only a RequestErrorThrowable
        // failure produces a dialog, and other throwables show nothing.
        AccountApi.requestCorpRegCode(corpRegCodeRequest).b(new Action1<ApplyCorpAccountResponse2>() {
            @Override
            public void call(ApplyCorpAccountResponse2 response) {
                onCodeRequested();
                DialogHelper.showMessageDialog(BusinessApplicationActivity.this, "短信验证码已发送").show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                if (t instanceof RequestErrorThrowable) {
                    final RequestErrorThrowable error = (RequestErrorThrowable) t;
                    DialogHelper.showMessageDialogWithCallback(BusinessApplicationActivity.this, error.getMessage(), new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm(MaterialDialog dialog) {
                            // Cancelling stops a countdown left from an earlier successful
                            // request, so it cannot later overwrite the restored button text.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            canRequestCode = true;
                            mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                            mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                            mPagerBtnGetCode.setEnabled(true);
                            // Only when the server reports a wrong image code, matched by exact
                            // message text, does the captcha dialog reopen with a fresh image; any
                            // other error just re-enables the button.
                            if (error.getMessage().equals("图形验证码错误！")) {
                                showVerificationDialog();
                                loadCaptcha();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * The progress dialog cannot be cancelled by the user. It is dismissed on a successful
     * response or a non-request failure, and a request error shows the message inside it.
     */
    private void submitApplication() {
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.submit_apply));
        progressDialog.show(getFragmentManager(), "");

        CreateCorpRegInfoRequest createCorpRegInfoRequest = new CreateCorpRegInfoRequest();
        createCorpRegInfoRequest.corpName = mCompanyName.getText().toString();
        createCorpRegInfoRequest.corpAddress = mCompanyAddress.getText().toString();
        // Area code and number are joined with a hyphen, so "010" and "12345678" become
        // "010-12345678", and two empty fields become "-".
        createCorpRegInfoRequest.corpPhone = mCompanyAreaCode.getText().toString() + "-" + mCompanyTel.getText().toString();
        createCorpRegInfoRequest.userName = mCompanyContact.getText().toString();
        createCorpRegInfoRequest.userPhone = mCompanyMobilePhone.getText().toString();
        createCorpRegInfoRequest.code = mCompanyIdentification.getText().toString();
        createCorpRegInfoRequest.sourceId = MiutripApplication.serverId;
        createCorpRegInfoRequest.authTkn = "";
        AccountApi.createCorpRegInfo(createCorpRegInfoRequest).b(new Action1<NoContentResponse>() {
            @Override
            public void call(NoContentResponse response) {
                // A null response shows no dialog; success is decided by errorMsg being equal to a
                // fixed text, not by a status code.
                if (response != null) {
                    if ("成功".equals(response.errorMsg)) {
                        progressDialog.dismissAllowingStateLoss();
                        showResultDialog(BusinessApplicationActivity.this,"提交申请成功，我们的客户经理会尽快与您联系，提供更细致和专业的服务").show();
                    } else {
                        showResultDialog(BusinessApplicationActivity.this,"提交申请失败,请稍后再试").show();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // A request error is shown inside the progress dialog through showError; any other
                // failure dismisses it and shows a generic message dialog instead.
                if (t instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) t;
                    progressDialog.showError(error.getMessage());
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    DialogHelper.showMessageDialog(BusinessApplicationActivity.this, "提交申请失败,请稍后再试").show();
                }
            }
        });
    }

    /**
     * Static, so it works only through the activity passed in; the callback built below dismisses
     * the dialog and finishes that activity, whether the submission succeeded or failed.
     */
    private static MaterialDialog showResultDialog(final Activity activity,String result) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
        dialogBuilder.D(R.string.ok);
        dialogBuilder.b(result);
        dialogBuilder.x(R.color.blue);
        dialogBuilder.B(R.color.blue);
        dialogBuilder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        return dialogBuilder.h();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text leaves errors in place, so deleting everything in a field does not clear that
        // field's error.
        if (charSequence.length() > 0) {
            // The first focused field in this chain is the one whose error clears; fields without
            // focus keep their errors.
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
     * Built fresh on each call with a new captcha view. Its b callback validates the captcha and
     * requests the SMS code; its c callback dismisses the dialog and hides the keyboard.
     */
    private void showVerificationDialog() {
        MaterialDialog.Builder captchaDialogBuilder = new MaterialDialog.Builder(this);
        captchaDialogBuilder.a(createCaptchaView(), false);
        captchaDialogBuilder.a((CharSequence)"验证通过后发送短信验证码");
        captchaDialogBuilder.d(false);
        captchaDialogBuilder.x(R.color.blue);
        captchaDialogBuilder.B(R.color.blue);
        captchaDialogBuilder.c("获取验证码");
        captchaDialogBuilder.D(R.string.cancel);
        captchaDialogBuilder.a(new MaterialDialog.ButtonCallback() {
            @Override
            public void b(MaterialDialog dialog) {
                // An invalid captcha leaves the dialog open with an error on codeEditText, so the
                // user can correct it and confirm again.
                if (isCaptchaValid()) {
                    DialogHelper.hideKeyboard(mCompanyName);
                    requestSmsCode(dialog);
                }
            }

            @Override
            public void c(MaterialDialog dialog) {
                dialog.dismiss();
                DialogHelper.hideKeyboard(mPagerBtnGetCode);
            }
        });
        captchaDialogBuilder.h().show();
    }

    /**
     * Only the length is checked; any four characters pass, and the server judges whether they
     * match the image.
     */
    private boolean isCaptchaValid() {
        boolean isValid = true;
        if (codeEditText.getText().toString().length() != 4) {
            codeEditText.setError("请输入正确的验证码");
            isValid = false;
        }

        return isValid;
    }

    /**
     * Both fields are replaced each time createCaptchaView runs, so they refer to the most
     * recently built dialog.
     */
    private EditText codeEditText;
    private TextView captchaImage;


    /**
     * Inflated with a null parent because the dialog hosts the view; tapping the image requests a
     * new captcha.
     */
    private View createCaptchaView() {
        View view = getLayoutInflater().inflate(R.layout.verification_code_layout, null);
        codeEditText = (EditText) view.findViewById(R.id.edit_text);
        captchaImage = (TextView) view.findViewById(R.id.image);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCaptcha();
            }
        });
        codeEditText.setHint("请输入图片中的验证码");
        return view;
    }

    /**
     * Clicks stay off while a request is in flight, so taps on the image cannot start overlapping
     * requests; both callbacks turn them back on.
     */
    private void loadCaptcha() {
        captchaImage.setClickable(false);
        CorpRegImageCodeRequest imageCodeRequest = new CorpRegImageCodeRequest();
        imageCodeRequest.mobilephone = mCompanyMobilePhone.getText().toString();
        ServiceApi.requestCorpRegImageCode(imageCodeRequest).b(new Action1<CorpRegImageCodeResponse>() {
            @Override
            public void call(CorpRegImageCodeResponse body) {
                // The text is cleared once the decoded image is set as the background, so only the
                // picture shows.
                final Bitmap bitmap = BitmapHelper.decode(body.imageCode);
                final Matrix matrix = new Matrix();
                // Scales the width by 4 and the height by 5 with filtering, so a 30 by 20 bitmap
                // becomes 120 by 100.
                matrix.postScale((float) 4, (float) 5);
                Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                captchaImage.setText("");
                captchaImage.setBackground(new BitmapDrawable(bit));
                captchaImage.setClickable(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // On failure the image is removed and the label shows a retry prompt; because
                // clicks are enabled again, tapping it calls loadCaptcha once more.
                captchaImage.setClickable(true);
                captchaImage.setBackground(null);
                captchaImage.setText("点击重新获取");
                if (t instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) t;
                    DialogHelper.showProgressDialog(getContext(), error.getMessage());
                }
            }
        });
    }
}
