/*
 * Shows one flight change request and lets the user pay for it. onCreate reads a ChangeModel and
 * an expense-type flag from the launching intent and binds the views. fillViews then copies the
 * model into them, formatting times, class and prices, and shows the pay button only for change
 * status 7, which also stores the serial id the payment calls need. Tapping the button runs
 * startPayment, which fetches the allowed payment types, lets the user pick one in a dialog, and
 * reports the outcome through a listener registered beforehand.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.PaymentSupportResult;
import com.quaritia.android.business.flight.ChangeModel;
import com.quaritia.android.d.PayManager;
import com.quaritia.android.util.FormatUtils;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.user.booking.ChangeFormatter;
import com.quaritia.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;

public class FlightChangeInfoActivity extends BaseActivity {

    /**
     * The bound fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.flight_change_passenger)
    TextView flightChangePassenger;
    @Bind(R.id.hope_date)
    TextView hopeDate;
    @Bind(R.id.hope_time)
    TextView hopeTime;
    @Bind(R.id.hope_airline)
    TextView hopeAirline;
    @Bind(R.id.hope_class)
    TextView hopeClass;
    @Bind(R.id.remark)
    TextView remark;
    @Bind(R.id.flight_dep_date)
    TextView depDate;
    @Bind(R.id.flight_number)
    TextView classNumber;
    @Bind(R.id.take_off_time)
    TextView depTime;
    @Bind(R.id.take_off_airport)
    TextView depAirport;
    @Bind(R.id.arrive_time)
    TextView arrTime;
    @Bind(R.id.arrive_airport)
    TextView arrAirport;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.price_view)
    TextView price;
    @Bind(R.id.change_rule_1)
    TextView changeRuleRefund;
    @Bind(R.id.change_rule_2)
    TextView changeRuleChangeTicket;
    @Bind(R.id.change_rule_3)
    TextView changeRuleSign;
    @Bind(R.id.pay_btn)
    PaperButton payBtn;

    @Bind(R.id.hope_layout)
    LinearLayout hopeLayout;

    /**
     * Created in onCreate before fillViews, which calls it for the times, class, flight number and
     * date.
     */
    private ChangeFormatter presenter;
    /**
     * Stays null unless fillViews sees change status 7; it is passed as the order key to every
     * payment call.
     */
    private String serialId;
    private PayManager paymentHelper;
    private ChangeModel changeModel;
    /**
     * True only when the intent's expensesType extra equals "PUB"; it is passed to the
     * payment-type lookup.
     */
    private boolean publicExpense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        initToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签信息");
        }

        publicExpense = getIntent().getStringExtra("expensesType").equals("PUB");

        // fillViews reads this model's fields with no null checks, so the extra must be present.
        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        paymentHelper = new PayManager(this);

        presenter = new ChangeFormatter();
        presenter.setContext(this);

        fillViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @OnClick(R.id.pay_btn)
    void doPay() {
        startPayment();
    }

    private void fillViews() {
        String changePort = changeModel.changePortName + changeModel.changePortBuilding;
        String changeArrPort = changeModel.changeArrPortName + changeModel.changeArrPortBuilding;
        String change_rule_refund = "退票规定:" + changeModel.changeRefund;
        String change_rule_change = "改签规定:" + changeModel.changeCdate;
        String change_rule_sign = "签转规定:" + changeModel.changeTranfer;
        // The requested-flight section is hidden when the note says a flight was already chosen
        if (!FormatUtils.isEmpty(changeModel.note)) {
            // Any other non-empty note shows the section. With an empty note, its visibility is
            // left as the layout defines it.
            if (changeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
            }
        }

        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(presenter.getExpTime(changeModel));
        hopeClass.setText(presenter.getExpClass(changeModel));
        // An empty note is shown as a fixed placeholder text.
        if (FormatUtils.isEmpty(changeModel.note)) {
            remark.setText("无");
        } else {
            String hopeRemark = changeModel.note;
            remark.setText(hopeRemark);
        }
        // Only a null airline gets the fixed "unrestricted" text; an empty string is shown as it
        // is.
        if (changeModel.expAirline == null) {
            hopeAirline.setText("不限");
        } else {
            hopeAirline.setText(changeModel.expAirline);
        }
        flightChangePassenger.setText(changeModel.passengerName);

        try {
            // The first ten characters are taken as the date part, so a value shaped like
            // yyyy-MM-dd HH:mm gives yyyy-MM-dd. An exception here is printed and leaves the date
            // view blank, while the rest of the method still runs.
            depDate.setText(presenter.formatDate(changeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        classNumber.setText(presenter.getChangedFlightNo(changeModel));
        // Everything from index 11 on is taken as the time, skipping ten date characters and one
        // separator, so yyyy-MM-dd HH:mm yields HH:mm.
        depTime.setText(changeModel.changedTimeStr.substring(11, changeModel.changedTimeStr.length()));
        arrTime.setText(changeModel.changeArrivalTimeStr.substring(11, changeModel.changeArrivalTimeStr.length()));

        depAirport.setText(changePort);
        arrAirport.setText(changeArrPort);

        // Class name is taken from before the ';' (minus a 5-char suffix) and joined with the part after it
        className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") - 5) + "/" + changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1, changeModel.changeClassStr.length()));
        // Each amount is parsed as a float. When hasDecimal is false it is cast to int, so a whole
        // value such as 120.0 prints as 120; otherwise formatDecimal's result is used. With spread
        // 120.0 and fee 50.0 the price reads ¥120/¥50.
        String spreadString = FormatUtils.hasDecimal(Float.valueOf(changeModel.spread).floatValue()) ? String.valueOf(FormatUtils.formatDecimal(Float.valueOf(changeModel.spread).floatValue())) : String.valueOf((int) Float.valueOf(changeModel.spread).floatValue());
        String changeFeeString = FormatUtils.hasDecimal(Float.valueOf(changeModel.changefee).floatValue()) ? String.valueOf(FormatUtils.formatDecimal(Float.valueOf(changeModel.changefee).floatValue())) : String.valueOf((int) Float.valueOf(changeModel.changefee).floatValue());
        price.setText("¥" + spreadString + "/¥" + changeFeeString);
        changeRuleRefund.setText(change_rule_refund);
        changeRuleChangeTicket.setText(change_rule_change);
        changeRuleSign.setText(change_rule_sign);

        // Any status other than 7 leaves the button as the layout defines it and serialId null.
        if (changeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            serialId = changeModel.serialId;
        }
    }

    private void startPayment() {
        final ProgressDialogFragment progressDialog = DialogHelper.showProgress(this, "获取支付方式");
        // Registered before the fetch so the result of whichever payment the user picks comes back
        // here.
        paymentHelper.setPayListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(Boolean result, String info) {
                if (result) {
                    // Once the button is hidden, a further tap can no longer start payment from
                    // this screen.
                    payBtn.setVisibility(View.GONE);

                    //发送应用内通知
                    Bus.a().d("paySuccess");

                    DialogHelper.makeTip(FlightChangeInfoActivity.this, "支付成功").show();
                } else {
                    DialogHelper.makeTip(FlightChangeInfoActivity.this, info).show();
                }
            }
        });

        // The second argument is a fixed 1; the callback decides what to offer from the returned
        // support flags.
        paymentHelper.fetchPayTypes(publicExpense, 1, new PayManager.PayTypeCallback() {
            @Override
            public void onPayTypes(final PaymentSupportResult result, String info) {
                // Success is detected by comparing the returned message with a fixed success text.
                // Any other message keeps the dialog open and shows that message as an error.
                if (info.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // When none of the three payment kinds is allowed, a no-permission tip is
                    // shown and no picker opens.
                    if (!result.supportThirdParty && !result.supportCreditConsume && !result.supportPreDeposit) {
                        DialogHelper.makeTip(FlightChangeInfoActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                        return;
                    }

                    DialogHelper.showPayTypeDialog(getFragmentManager(), result, new DialogHelper.OnPayTypeSelectListener() {
                        @Override
                        public void onItemSelect(int position, String data) {
                            // Positions map as fixed: 0 is corporate pre-deposit, 1 is corporate
                            // credit, each with its own SMS and password flags, and 2 is Alipay.
                            // Each call passes serialId and a fixed 2.
                            if (position == 0)
                                paymentHelper.checkCorpPay("公司预存款账户支付", result.preDepositSmsVerification, result.preDepositPasswordVerification, serialId, "PreDeposit", 2);
                            if (position == 1)
                                paymentHelper.checkCorpPay("公司授信账户支付", result.creditConsumeSmsVerification, result.creditConsumePasswordVerification, serialId, "CreditConsume", 2);
                            if (position == 2)
                                paymentHelper.payWithDialog(serialId, 2, "Alipay");
                        }
                    });
                } else {
                    // The progress dialog is not dismissed on this path; it switches to showing
                    // the error message.
                    progressDialog.showError(info);
                }
            }
        });
    }
}
