/*
 * Runs a company-registration form whose seven text fields are each paired with a TextInputLayout
 * that shows their errors; the fields are validated locally and then sent in one request through
 * AccountApi. Getting the SMS code is a chain: getCode checks the mobile number and opens a dialog
 * showing an image code fetched through BusinessApi. Only after a four-character image code is
 * entered does requestVerificationCode ask the server to send the SMS. A successful send locks the
 * code button through canRequestCode and a 60-second CountDownTimer, and confirming a send error
 * unlocks it early. The activity is its own TextWatcher, so typing into a focused field clears
 * that field's error.
 */
package com.syvovio.android;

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
import com.syvovio.android.business.account.CreatCorpRegInfoRequest;
import com.syvovio.android.business.account.CreatCorpRegInfoResponse;
import com.syvovio.android.business.account.GetCorpRegCodeRequest;
import com.syvovio.android.business.account.GetCorpRegCodeResponse;
import com.syvovio.android.business.account.GetCorpRegImageCodeRequest;
import com.syvovio.android.business.account.GetCorpRegImageCodeResponse;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.BitmapUtil;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class BusinessApplicationActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.btn_get_code) PaperButton mPagerBtnGetCode;

    /**
     * Both checks must pass: canRequestCode is false while the resend lockout runs, and
     * validateMobilePhone sets its own error text. The dialog is shown before loadImageCode
     * because building it assigns verificationImage, which loadImageCode writes to; on the first
     * tap that field is still null.
     */
    @OnClick(R.id.btn_get_code)
    public void getCode(){
        if(canRequestCode && validateMobilePhone()){
            showVerificationDialog();
            loadImageCode();
        }
    }

    @Bind(R.id.company_name) AppCompatEditText mCompanyName;
    @Bind(R.id.company_name_input_layout) TextInputLayout mCompanyNameInput;

    @Bind(R.id.company_address) AppCompatEditText mCompanyAddress;
    @Bind(R.id.company_address_input_layout) TextInputLayout mCompanyAddressInput;

    @Bind(R.id.company_area_code) AppCompatEditText mCompanyAreaCode;
    @Bind(R.id.company_area_code_input_layout) TextInputLayout mCompanyAreaCodeInput;

    @Bind(R.id.company_tel) AppCompatEditText mCompanyTel;
    @Bind(R.id.company_tel_input_layout) TextInputLayout mCompanyTelInput;

    @Bind(R.id.company_contact) AppCompatEditText mCompanyContact;
    @Bind(R.id.company_contact_input_layout) TextInputLayout mCompanyContactInput;

    @Bind(R.id.company_mobile_phone) AppCompatEditText mCompanyMobilePhone;
    @Bind(R.id.company_mobile_phone_input_layout) TextInputLayout mCompanyMobilePhoneInput;

    @Bind(R.id.company_identification) AppCompatEditText mCompanyIdentification;
    @Bind(R.id.company_identification_input_layout) TextInputLayout mCompanyIdentificationInput;

    /**
     * Set to false by onVerificationCodeSent and back to true by the timer's onFinish or by
     * confirming a send error; getCode reads it.
     */
    boolean canRequestCode=true;//用户是否可以发送验证码(1分钟才能发送)


    @Bind(R.id.submit_btn) PaperButton submitApply;

    /**
     * Nothing is sent unless validateForm passes, and validateForm stops at the first failing
     * field, so only one error shows at a time.
     */
    @OnClick(R.id.submit_btn)
    public void submit(){
        if(validateForm()){
            submitApplication();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_application);

        // Must run after setContentView, since the views are looked up by id in the inflated
        // layout, and before the listener calls below, which use the bound fields.
        ButterKnife.bind(this);

        initToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("企业申请");

        // One watcher instance serves all seven fields. onTextChanged works out which field
        // changed from focus, because the callback does not say which EditText fired.
        mCompanyName.addTextChangedListener(this);
        mCompanyAddress.addTextChangedListener(this);
        mCompanyAreaCode.addTextChangedListener(this);
        mCompanyTel.addTextChangedListener(this);
        mCompanyContact.addTextChangedListener(this);
        mCompanyMobilePhone.addTextChangedListener(this);
        mCompanyIdentification.addTextChangedListener(this);
    }

    private EditText verificationCodeInput;
    private TextView verificationImage;

    /**
     * Called only after the server confirms the SMS was sent: it greys the button, blocks getCode
     * through canRequestCode and starts the lockout.
     */
    private void onVerificationCodeSent() {
        mPagerBtnGetCode.setEnabled(false);
        mPagerBtnGetCode.setColor(getResources().getColor(R.color.normal_day));
        canRequestCode=false;
        startCountDown();
    }

    CountDownTimer countDownTimer;
    public void startCountDown() {
        mPagerBtnGetCode.setEnabled(false);
        // 60000 ms in total, with a tick every 1000 ms. The timer is kept in a field so the
        // send-error handler can cancel it.
        countDownTimer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds: with 42500 ms left, the label starts with
                // 42, followed by the try_again_later string.
                mPagerBtnGetCode.setText(millisUntilFinished/1000+getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // All four resets belong together: restoring only the text would leave the button
                // disabled or getCode still blocked.
                canRequestCode=true;
                mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                mPagerBtnGetCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks name, address, contact, mobile number and SMS code in that order, returning false at
     * the first failure after setting that field's TextInputLayout error. The result is true only
     * when every check passes and the SMS code has exactly four characters.
     */
    private boolean validateForm(){
        boolean isValidateSuccess=false;

        //公司名称
        String companyName=mCompanyName.getText().toString().trim();
        if(!hasNoSpecialChars(companyName)){
            mCompanyNameInput.setError("公司名称中不能包含特殊字符");
            return false;
        }
        // Runs after the character test because hasNoSpecialChars returns true for an empty
        // string, so emptiness needs its own check.
        if(mCompanyName.length()==0){
            mCompanyNameInput.setError("公司名称不能为空");
            return false;
        }
        //公司地址
        if(!hasNoSpecialChars(mCompanyAddress.getText().toString().trim())){
            mCompanyAddressInput.setError("公司地址中不能包含特殊字符");
            return false;
        }
        // The contact must be non-empty; the character test below would accept empty text.
        if ("".equals(mCompanyContact.getText().toString())) {
            mCompanyContactInput.setError("联系人不能为空");
            return false;
        }

        //联系人
        if (!hasNoSpecialChars(mCompanyContact.getText().toString().trim())) {
            mCompanyContactInput.setError(getString(R.string.contact_not_special_character));
            return false;
        }
        //手机号
        if (!validateMobilePhone()) {
            return false;
        } else {
            // A wrong length sets the error but does not return, leaving isValidateSuccess false
            // for the final return.
            if(mCompanyIdentification.getText().toString().length()!=4){
                mCompanyIdentificationInput.setError("请输入4位短信验证码");
            }else{
                isValidateSuccess=true;
            }
        }

        return isValidateSuccess;
    }


    /**
     * 验证手机号码格式
     */
    private boolean validateMobilePhone() {
        // 验证手机号码
        if ("".equals(mCompanyMobilePhone.getText().toString())) {
            // Each failing branch sets an error and falls through to return false; only the prefix
            // branch returns true.
            mCompanyMobilePhoneInput.setError("请输入11位手机号");
        } else if (!isPhoneNumber(mCompanyMobilePhone.getText().toString())) {
            mCompanyMobilePhoneInput.setError("手机号码格式不正确");
        } else {
            // 验证号码开头
            String temp = mCompanyMobilePhone.getText().toString().substring(0, 2);
            // isPhoneNumber has matched by now, so the text is long enough for substring(0, 2).
            // For "13800000000", temp is "13" and the method returns true.
            if ("13".equals(temp) || "14".equals(temp) || "15".equals(temp)
                    || "16".equals(temp) || "17".equals(temp) || "18".equals(temp)) {
                return true;
            } else {
                mCompanyMobilePhoneInput.setError("手机号码格式不正确");
            }
        }
        return false;
    }


    /**判断是否是区号*/
    private static boolean isAreaCode(String str){
        // Whole-string match of a 0 followed by two or three digits: "010" and "0755" match, while
        // "10" and "07555" do not.
        Pattern pattern = Pattern.compile("(^0\\d{2,3}$)");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**判断是否是手机号或者固定电话*/
    private static boolean isPhoneNumber(String str){
        // matches() requires the whole string to fit one alternative. The first alternative
        // accepts eleven digits starting with 13, 15, 18, 14 or 17, such as "15912345678".
        Pattern pattern = Pattern.compile("((^(13|15|18|14|17)[0-9]{9}$)|(^0[1,2]{1}d{1}-?d{8}$)|(^0[3-9] {1}d{2}-?d{7,8}$)|(^0[1,2]{1}d{1}-?d{8}-(d{1,4})$)|(^0[3-9]{1}d{2}-? d{7,8}-(d{1,4})$))");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
    //判断一个字符串是否不含特殊字符
    public boolean hasNoSpecialChars(String str){
        // Tests one character at a time and returns false at the first special one. A string with
        // none, including the empty string, reaches flag=true.
        boolean flag=false;
        for(int i=0;i<str.length();i++){
            if(containsSpecialChar(String.valueOf(str.charAt(i)))){
                return flag;
            }
        }
        flag=true;
        return flag;
    }

    //判断一个字符是否是特殊字符
    public boolean containsSpecialChar(String str){
        //定义特殊字符[在正则表达式中]
        String  regEx="[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // The pattern is a single character class, and matches() needs the whole input to match.
        // So it is true only for a one-character string that is in the set, which is why
        // hasNoSpecialChars passes single characters. The pattern is compiled again on every call,
        // once per character checked.
        Pattern p = Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        return m.matches();
    }

    /**
     * Runs when the image-code dialog is confirmed with four characters. The dialog is dismissed
     * before the network call, so a retry has to build a new one through showVerificationDialog.
     */
    private void requestVerificationCode(final MaterialDialog dialog) {
        dialog.dismiss();

        final GetCorpRegCodeRequest request=new GetCorpRegCodeRequest();
        request.imageCode = verificationCodeInput.getText().toString();
        request.tmcId= MiutripApplication.serverCode;
        request.authTkn ="";
        request.mobelPhone=mCompanyMobilePhone.getText().toString();

        // The lockout starts only in the success callback, after the server accepts the request.
        // For a RequestErrorThrowable, the server's message is shown in a confirm dialog.
        AccountApi.getCorpRegCode(request).subscribe(new Action1<GetCorpRegCodeResponse>() {
            @Override
            public void call(GetCorpRegCodeResponse response) {
                onVerificationCodeSent();
                DialogHelper.createMessageDialog(BusinessApplicationActivity.this, "短信验证码已发送").show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if(error instanceof RequestErrorThrowable){
                    final RequestErrorThrowable request= (RequestErrorThrowable) error;
                    DialogHelper.createActivityConfirmDialog(BusinessApplicationActivity.this, request.getMessage(), new DialogHelper.DialogConfirmListener() {
                        @Override
                        public void onConfirm(MaterialDialog dialog) {
                            // countDownTimer stays null until the first successful send, hence the
                            // check. Confirming restores the same button state as the timer's
                            // onFinish, so the user can ask again at once.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            canRequestCode = true;
                            mPagerBtnGetCode.setText(getString(R.string.user_verification_code));
                            mPagerBtnGetCode.setColor(getResources().getColor(R.color.blue));
                            mPagerBtnGetCode.setEnabled(true);

                            // Only when the message equals this exact text is the image dialog
                            // reopened with a fresh image; any other message just leaves the
                            // button ready.
                            if (request.getMessage().equals("图形验证码错误！")) {
                                showVerificationDialog();
                                loadImageCode();

                            }
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Sends the validated form in one request while a loading dialog that cannot be cancelled
     * covers the screen.
     */
    private void submitApplication() {

        final LoadingDialogFragment loadingDialog=new LoadingDialogFragment();
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.submit_apply));

        // The loading dialog cannot be cancelled. It is dismissed on the "成功" path and on
        // non-request errors, and on a request error it shows the message instead of closing.
        loadingDialog.show(getFragmentManager(),"");

        CreatCorpRegInfoRequest request=new CreatCorpRegInfoRequest();
        request.corpName=mCompanyName.getText().toString();
        request.corpAddress=mCompanyAddress.getText().toString();
        // The two phone fields are joined with a hyphen: area code "010" and number "12345678"
        // give "010-12345678".
        request.corpPhone=mCompanyAreaCode.getText().toString() + "-" + mCompanyTel.getText().toString();
        request.corpUserName=mCompanyContact.getText().toString();
        request.userPhone=mCompanyMobilePhone.getText().toString();
        request.messageCode=mCompanyIdentification.getText().toString();
        request.tmcId=MiutripApplication.serverCode;
        request.authTkn ="";


        AccountApi.createCorpRegInfo(request).subscribe(new Action1<CreatCorpRegInfoResponse>() {
            @Override
            public void call(CreatCorpRegInfoResponse response) {
                if (response != null) {
                    // Success is recognised only when errorMsg equals this exact text; any other
                    // value takes the failure branch, and a null response does nothing. Both
                    // branches go through showMessageAndFinish, so the activity closes once the
                    // message is acknowledged.
                    if ("成功".equals(response.errorMsg)) {
                        loadingDialog.dismissAllowingStateLoss();
                        showMessageAndFinish(BusinessApplicationActivity.this, "提交申请成功，我们的客户经理会尽快与您联系，提供更细致和专业的服务").show();
                    } else {
                        showMessageAndFinish(BusinessApplicationActivity.this, "提交申请失败,请稍后再试").show();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if(error instanceof RequestErrorThrowable){
                    final RequestErrorThrowable request= (RequestErrorThrowable) error;
                    loadingDialog.showError(request.getMessage());
                } else {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Builds the dialog without showing it, so callers chain show().
     */
    private static MaterialDialog showMessageAndFinish(final Activity activity, String message){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.D(R.string.ok);
        builder.b(message);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        // The callback ignores which action fired: it dismisses the dialog and then finishes the
        // given activity.
        builder.b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        return builder.build();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a non-empty change clears an error, so deleting a field's text down to empty keeps
        // its message. The focused field is taken as the one being edited, and at most one error
        // is cleared per change.
        if(s.length()>0){
            if(mCompanyName.hasFocus()){
                mCompanyNameInput.setError(null);
            }else if(mCompanyAddress.hasFocus()){
                mCompanyAddressInput.setError(null);
            }else if(mCompanyAreaCode.hasFocus()){
                mCompanyAreaCodeInput.setError(null);
            }else if(mCompanyTel.hasFocus()){
                mCompanyTelInput.setError(null);
            }else if(mCompanyContact.hasFocus()){
                mCompanyContactInput.setError(null);
            }else if(mCompanyMobilePhone.hasFocus()){
                mCompanyMobilePhoneInput.setError(null);
            }else if(mCompanyIdentification.hasFocus()){
                mCompanyIdentificationInput.setError(null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Each call inflates a new custom view, which reassigns verificationCodeInput and
     * verificationImage, so those fields point at the most recently opened dialog.
     */
    private void showVerificationDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(createVerificationCodeView(), false);
        builder.a("验证通过后发送短信验证码");
        builder.d(false);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.c("获取验证码");
        builder.D(R.string.cancel);
        builder.callback(new MaterialDialog.ButtonCallback() {
            // Requests the SMS only when the image code has four characters. Otherwise
            // isVerificationCodeValid leaves an error on the input, and the dialog stays open
            // because nothing here dismisses it.
            @Override public void b(MaterialDialog dialog) {
                if (isVerificationCodeValid()) {
                    DialogHelper.hideKeyboard(mCompanyName);
                    requestVerificationCode(dialog);
                }
            }

            // Dismisses without any request. canRequestCode is untouched, so getCode can open the
            // dialog again.
            @Override public void c(MaterialDialog dialog) {
                dialog.dismiss();
                DialogHelper.hideKeyboard(mPagerBtnGetCode);
            }
        });

        builder.build().show();
    }

    private boolean isVerificationCodeValid(){
        // Checks only the length, which must be exactly four characters; "ab1" or "ab123" set an
        // error.
        if(verificationCodeInput.getText().toString().length()!=4){
            verificationCodeInput.setError("请输入正确的验证码");
            return false;
        }else{
            return true;
        }
    }

    private View createVerificationCodeView(){
        View view = getLayoutInflater().inflate(R.layout.verification_code_layout, null);
        verificationCodeInput= (EditText) view.findViewById(R.id.edit_text);
        verificationImage= (TextView) view.findViewById(R.id.image);
        // Tapping the image fetches a new one through loadImageCode, which blocks further taps
        // until that load finishes.
        verificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageCode();
            }
        });
        verificationCodeInput.setHint("请输入图片中的验证码");

        return  view;
    }

    /**
     * Fetches an image code for the current mobile number and draws it, enlarged, as the
     * background of verificationImage.
     */
    private void loadImageCode(){
        // Clicks stay disabled while the request is in flight, so repeated taps do not start
        // overlapping loads. Both result callbacks turn them back on.
        verificationImage.setClickable(false);
        GetCorpRegImageCodeRequest request=new GetCorpRegImageCodeRequest();
        request.phpne=mCompanyMobilePhone.getText().toString();
        BusinessApi.getCorpRegImageCode(request).subscribe(new Action1<GetCorpRegImageCodeResponse>() {
            @Override
            public void call(GetCorpRegImageCodeResponse response) {

                Bitmap bitmap= BitmapUtil.decodeImage(response.imageCode);

                Matrix matrix=new Matrix();
                // Scales 4x in width and 5x in height, so a 30x10 image becomes 120x50. The final
                // createBitmap argument, true, filters the scaled pixels.
                matrix.postScale(4.0f,5.0f);
                Bitmap resizeBitmap=Bitmap.createBitmap(bitmap,0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // Clearing the text leaves only the image visible; the error path below sets retry
                // text instead.
                verificationImage.setText("");
                verificationImage.setBackground(new BitmapDrawable(resizeBitmap));
                verificationImage.setClickable(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {

                // Removing the background drops any earlier image, so the retry text is not drawn
                // over an old code.
                verificationImage.setClickable(true);
                verificationImage.setBackground(null);
                verificationImage.setText("点击重新获取");
                if(error instanceof RequestErrorThrowable){
                    RequestErrorThrowable throwable= (RequestErrorThrowable) error;
                    DialogHelper.createMessageDialog(getActivity(),throwable.getMessage());
                }
            }
        });
    }
}
