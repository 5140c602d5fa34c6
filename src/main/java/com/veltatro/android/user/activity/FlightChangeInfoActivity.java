/*
 * Shows a flight change request and lets the user pay for it. onCreate reads the expense type and
 * the ChangeModel from the intent and builds the payment helper and the formatter. populateViews
 * then fills every bound view from the model, and shows the pay button and keeps serialId only
 * when changeStatus is 7. A click on the pay button runs startPayment, which registers a result
 * callback, asks PaymentHelper for the allowed pay types, lists them in a dialog and passes the
 * chosen one back to PaymentHelper together with serialId.
 */
package com.veltatro.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.account.PaymentMethodResponse;
import com.veltatro.android.business.flight.ChangeModel;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.pay.PaymentHelper;
import com.veltatro.android.user.change.ChangeInfoFormatter;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;

public class FlightChangeInfoActivity extends BaseActivity {

    @Bind(R.id.flight_change_passenger) TextView flightChangePassenger;
    @Bind(R.id.hope_date) TextView hopeDate;
    @Bind(R.id.hope_time) TextView hopeTime;
    @Bind(R.id.hope_airline) TextView hopeAirline;
    @Bind(R.id.hope_class) TextView hopeClass;
    @Bind(R.id.remark) TextView remark;
    @Bind(R.id.flight_dep_date) TextView depDate;
    @Bind(R.id.flight_number) TextView flightNumber;
    @Bind(R.id.take_off_time) TextView depTime;
    @Bind(R.id.take_off_airport) TextView depAirport;
    @Bind(R.id.arrive_time) TextView arrTime;
    @Bind(R.id.arrive_airport) TextView arrAirport;
    @Bind(R.id.class_name) TextView className;
    @Bind(R.id.price_view) TextView price;
    @Bind(R.id.change_rule_1) TextView changeRuleRefund;
    @Bind(R.id.change_rule_2) TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3) TextView changeRuleSign;
    @Bind(R.id.pay_btn) PaperButton payBtn;
    @Bind(R.id.hope_layout) LinearLayout hopeLayout;

    /**
     * True when the intent's expense type is PUB; it is passed to fetchPayTypes to choose which
     * pay types are offered.
     */
    private   boolean publicExpenses;
    private ChangeModel changeModel;
    private PaymentHelper paymentManager;
    /**
     * Set only by populateViews, and only when changeStatus is 7; every payment call uses it to
     * identify the order.
     */
    private String serialId;

    private ChangeInfoFormatter changeInfoFormatter;

    /**
     * Attached to the pay button by the view binder, which debounces the clicks.
     */
    @OnClick(R.id.pay_btn) void doPay(){
        startPayment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);

        // Binding has to come after setContentView, because the views are looked up in the layout
        // that setContentView inflates.
        ButterKnife.bind(this);
        initToolbar();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("改签信息");
        }

        // Needs an expensesType extra; any value other than exactly PUB leaves publicExpenses
        // false.
        publicExpenses = getIntent().getStringExtra("expensesType").equals("PUB");

        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        paymentManager = new PaymentHelper(this);

        // Created before populateViews because that method formats the times, the class, the
        // flight number and the date through it.
        changeInfoFormatter = new ChangeInfoFormatter();
        changeInfoFormatter.setContext(this);

        populateViews();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the formatter, which was given this activity as its context.
        changeInfoFormatter = null;
    }

    private void populateViews(){
        // Each airport label joins the port name and the building with no separator between them.
        final String depPortText = changeModel.changePortName + changeModel.changePortBuilding;
        final String arrPortText = changeModel.changeArrPortName + changeModel.changeArrPortBuilding;
        String refundRule = "退票规定:"+changeModel.changeRefund;
        String changeRule = "改签规定:"+changeModel.changeCdate;
        String transferRule = "签转规定:"+changeModel.changeTranfer;

        //是否显示期望值
        if (!StringUtils.isEmpty(changeModel.note) ) {
            // Only reached when a note exists. The fixed system message hides the hope layout and
            // any other note shows it; with no note, the layout keeps the visibility set in the
            // layout file.
            if (changeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
            }else{
                hopeLayout.setVisibility(View.VISIBLE);
            }
        }

        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(changeInfoFormatter.getExpTime(changeModel));
        hopeClass.setText(changeInfoFormatter.getExpClass(changeModel));

        if (StringUtils.isEmpty(changeModel.note)) {
            remark.setText("无");
        }else {
            remark.setText(changeModel.note);
        }

        // Only a null airline shows the placeholder text; an empty string is shown as it is.
        if (changeModel.expAirline == null) {
            hopeAirline.setText("不限");
        }else {
            hopeAirline.setText(changeModel.expAirline);
        }

        flightChangePassenger.setText(changeModel.passengerName);

        try {
            // The first ten characters of changedTimeStr are taken as the date part. If the
            // substring or the formatting fails, the error is logged, the date view is left
            // unchanged and the rest of the method still runs.
            depDate.setText(changeInfoFormatter
                    .formatDate(changeModel.changedTimeStr.substring(0,10)));
        }catch (Exception e) {
            e.printStackTrace();
        }
        flightNumber.setText(changeInfoFormatter.getFlightNoLabel(changeModel));
        // The time part starts at index 11, skipping the separator at index 10. This substring is
        // outside the try, so a string shorter than 11 characters throws out of populateViews.
        depTime.setText(changeModel.changedTimeStr.substring(11, changeModel.changedTimeStr.length()));
        arrTime.setText(changeModel.changeArrivalTimeStr.substring(11,changeModel.changeArrivalTimeStr.length()));
        depAirport.setText(depPortText);
        arrAirport.setText(arrPortText);
        // Keeps the text before the five characters that precede the first semicolon, then adds a
        // slash and everything after the semicolon. For example, in "abcde12345;xyz" the semicolon
        // is at index 10, which gives "abcde" + "/" + "xyz" = "abcde/xyz".
        className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") -5) +
                "/" + changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1, changeModel.changeClassStr.length()));
        String spreadText;
        String changefeeText;
        // The amounts are parsed as floats. A whole value loses its fraction and a fractional one
        // goes through keepTwoDecimals, so a spread of "120.0" shows as "120". The same rule is
        // applied to changefee below.
        if (StringUtils.hasFraction(Float.valueOf(changeModel.spread).floatValue())) {
            spreadText = String.valueOf(StringUtils.keepTwoDecimals(Float.valueOf(changeModel.spread).floatValue()));
        }else {
            spreadText = String.valueOf((int)Float.valueOf(changeModel.spread).floatValue());
        }

        if (StringUtils.hasFraction(Float.valueOf(changeModel.changefee).floatValue())) {
            changefeeText = String.valueOf(StringUtils.keepTwoDecimals(Float.valueOf(changeModel.changefee).floatValue()));
        }else {
            changefeeText = String.valueOf((int)Float.valueOf(changeModel.changefee).floatValue());
        }

        // Shows the spread first and the fee second; for example, a spread of 120 and a fee of 50
        // give "¥120/¥50".
        price.setText("¥" + spreadText + "/¥" + changefeeText);
        changeRuleRefund.setText(refundRule);
        changeRuleChangeTicket.setText(changeRule);
        changeRuleSign.setText(transferRule);

        // Only status 7 makes the pay button visible and records serialId; for any other status
        // the button keeps the visibility set in the layout.
        if (changeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            serialId =  changeModel.serialId;
        }
    }

    /**
     * Runs on each pay-button click. It registers the result callback again on the shared
     * PaymentHelper and fetches the pay types again, with a loading dialog open until the answer
     * arrives.
     */
    private void startPayment(){
        final ProgressDialogFragment progressDialog =
                DialogHelper.showLoadingFragment(FlightChangeInfoActivity.this,"获取支付方式");
        //支付回调
        paymentManager.setResultCallback(new PaymentHelper.PayResultCallback() {
            @Override public void onPayResult(Boolean result, String reason) {
                // On success the button is hidden, so the change cannot be paid again from this
                // screen, and the string "paySuccess" is posted on the default bus for other
                // listeners.
                if(result){
                    payBtn.setVisibility(View.GONE);
                    Bus.getDefault().post("paySuccess");
                    DialogHelper.createAlertDialog(FlightChangeInfoActivity.this,
                            "支付成功").show();
                }else {
                    DialogHelper.createAlertDialog(FlightChangeInfoActivity.this,
                            reason).show();
                }
            }
        });

        //获取paytype
        paymentManager.fetchPayTypes(publicExpenses,1,new PaymentHelper.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentMethodResponse response, String message) {
                // The loading dialog is dismissed only when the message equals the success text;
                // any other message is shown as an error in that same dialog.
                if (message.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // When none of pre-deposit, credit or third-party payment is allowed, the user
                    // gets a no-permission alert and no pay-type dialog opens.
                    if (!(response.isSupportCreditConsume) && !(response.isSupportPreDeposit) && !(response.isSupportThirdParty)) {
                        DialogHelper.createAlertDialog(FlightChangeInfoActivity.this,"您暂无任何支付权限，如有疑问请联系管理员" ).show();
                        return;
                    }
                    DialogHelper.showPayTypeDialog(FlightChangeInfoActivity.this.getFragmentManager(), response, new DialogHelper.ListItemSelectListener() {
                        @Override
                        public void onItemSelected(int which, String item) {
                            // Indexes 0, 1 and 2 map to pre-deposit, credit and Alipay, so they
                            // must match the item order showPayTypeDialog lists.
                            switch(which) {
                                // The company accounts go through checkCorpPay with that account's
                                // SMS and password verification flags from the response and its
                                // pay type name, while Alipay goes straight to payOrder.
                                case 0:
                                    paymentManager.checkCorpPay("公司预存款账户支付",
                                            response.preDepositSmsVerification,response
                                                    .preDepositPasswordVerification,
                                            serialId,"PreDeposit",2);
                                    break;
                                case 1:
                                    paymentManager.checkCorpPay("公司授信账户支付",
                                            response.creditConsumeSmsVerification,response
                                                    .creditConsumePasswordVerification,
                                            serialId,"CreditConsume",2);
                                    break;
                                case 2:
                                    paymentManager.payOrder(serialId,2,"Alipay");
                                    break;
                            }
                        }
                    });
                }else{
                    progressDialog.showError(message);
                }
            }
        });

        }
}
