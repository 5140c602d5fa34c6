/*
 * Shows the details of one flight change request and lets the user pay its fee. onCreate reads a
 * ChangeModel and an expense-type string from the launching intent, and showChangeInfo fills the
 * bound views from the model with help from ChangeFieldFormatter. The pay button appears only for
 * changeStatus 7, the only case that stores serialId. A pay tap runs requestPayment, which
 * registers a result callback on PayManager, loads the allowed payment methods and pays the chosen
 * one against serialId.
 */
package com.syvovio.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetPaymentMethodResponse;
import com.syvovio.android.business.flight.ChangeModel;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.payment.PayManager;
import com.syvovio.android.user.change.ChangeFieldFormatter;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.mcxiaoke.bus.Bus;

/**
 * 改签价格提交订单页面
 */
public class FlightChangeInfoActivity extends BaseActivity {


    @Bind(R.id.flight_change_passenger)
    TextView flightChangePassenger;//改签乘客姓名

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
    TextView depDate;//出发日期

    @Bind(R.id.flight_number)
    TextView classNumber;//班次号

    @Bind(R.id.take_off_time)
    TextView depTime;//起飞时间

    @Bind(R.id.take_off_airport)
    TextView depAirport;//起飞机场

    @Bind(R.id.arrive_time)
    TextView arrTime;//降落时间

    @Bind(R.id.arrive_airport)
    TextView arrAirport;//降落机场

    @Bind(R.id.class_name)
    TextView className;//舱位名
    @Bind(R.id.price_view)
    TextView price;//详细价格

    @Bind(R.id.change_rule_1)
    TextView changeRuleRefund;//退票规定
    @Bind(R.id.change_rule_2)
    TextView changeRuleChangeTicket;//改签规定
    @Bind(R.id.change_rule_3)
    TextView changeRuleSign;

    @Bind(R.id.pay_btn)
    PaperButton payBtn;//支付按钮

    @Bind(R.id.hope_layout)
    LinearLayout hopeLayout;//期望航班信息布局

    private ChangeFieldFormatter formatter;
    private PayManager paymentService;
    /**
     * Order serial sent with every payment call; set only in showChangeInfo when changeStatus is
     * 7, otherwise it stays null.
     */
    private String serialId;
    /**
     * True when the intent's expensesType extra equals PUB; passed as the first argument to
     * loadPaymentMethods.
     */
    private boolean isPublicExpense;

    private ChangeModel changeModel;//改签对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, since binding looks up every view by id;
        // the title is set only when an action bar exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签信息");
        }
        isPublicExpense = getIntent().getStringExtra("expensesType").equals("PUB");
        // The model and the formatter with its context must both be ready before showChangeInfo,
        // which reads the first and calls the second for several labels.
        changeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");
        paymentService = new PayManager(this);
        formatter = new ChangeFieldFormatter();
        formatter.setContext(this);
        showChangeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        formatter = null;
    }

    /**
     * Reached through the pay button's listener set up at bind time; each tap restarts the whole
     * payment-method lookup.
     */
    @OnClick(R.id.pay_btn)
    void doPay(){//点击进行支付
        requestPayment();
    }

    /**
     * 展示航班详情信息
     */
    private void showChangeInfo() {
        String changePortName = changeModel.changePortName;
        String arrPortNme = changeModel.changeArrPortName;
        String changePortBui = changeModel.changePortBuilding;
        String arrPortBui = changeModel.changeArrPortBuilding;
        String changePort = changePortName + changePortBui;
        String arrPort = arrPortNme + arrPortBui;
        String changeRefund = "退票规定:" + changeModel.changeRefund;
        String changeCdate = "改签规定:" + changeModel.changeCdate;
        String changeTransfer = "签转规定:" + changeModel.changeTranfer;

        // The expected-flight block is hidden only when the note is exactly the system text saying
        // a flight is already selected; any other non-blank note shows it, and a blank note leaves
        // the layout's own visibility untouched.
        if (!StringUtils.isBlank(changeModel.note)) {
            if (changeModel.note.equals("[系统提示] 已选择航班")) {
                hopeLayout.setVisibility(View.GONE);
            } else {
                hopeLayout.setVisibility(View.VISIBLE);
            }
        }


        hopeDate.setText(changeModel.expDate);
        hopeTime.setText(formatter.getExpTime(changeModel));
        hopeClass.setText(formatter.getExpClass(changeModel));
        if (StringUtils.isBlank(changeModel.note)) {
            remark.setText("无");
        } else {
            String remarkStr = changeModel.note;
            remark.setText(remarkStr);
        }
        // Only a null airline becomes 不限 (no preference); an empty string is shown as it is.
        if (changeModel.expAirline == null) {
            hopeAirline.setText("不限");
        } else {
            hopeAirline.setText(changeModel.expAirline);
        }
        flightChangePassenger.setText(changeModel.passengerName);

        // Characters 0 to 9 of changedTimeStr are taken as the date and passed to formatDate; the
        // try covers only this line, so a failure here is logged and leaves depDate unset while
        // the rest of the screen is still filled.
        try {
            depDate.setText(formatter.formatDate(changeModel.changedTimeStr.substring(0, 10)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        classNumber.setText(formatter.getFlightNoLabel(changeModel));
        // Times are everything from index 11 to the end, skipping the character at index 10 after
        // the date part; the arrival string is cut the same way.
        depTime.setText(changeModel.changedTimeStr.substring(11, changeModel.changedTimeStr.length()));
        arrTime.setText(changeModel.changeArrivalTimeStr.substring(11, changeModel.changeArrivalTimeStr.length()));
        depAirport.setText(changePort);
        arrAirport.setText(arrPort);
        // 舱位串以";"分隔：取分号前部分（去掉末尾5个字符）与分号后部分，用"/"连接
        className.setText(changeModel.changeClassStr.substring(0, changeModel.changeClassStr.indexOf(";") - 5) + "/"
                + changeModel.changeClassStr.substring(changeModel.changeClassStr.indexOf(";") + 1, changeModel.changeClassStr.length()));
        // Each amount goes through truncateToTwoDecimals when hasFraction reports a fractional
        // part and is otherwise cast to int, so a value of 120.0 is shown as 120.
        String changePrice = StringUtils.hasFraction(Float.valueOf(changeModel.spread)) ?
                String.valueOf(StringUtils.truncateToTwoDecimals(Float.valueOf(changeModel.spread))) : String.valueOf((int) (Float.valueOf(changeModel.spread).floatValue()));

        String doublePrice = StringUtils.hasFraction(Float.valueOf(changeModel.changefee)) ?
                String.valueOf(StringUtils.truncateToTwoDecimals(Float.valueOf(changeModel.changefee))) : String.valueOf((int) (Float.valueOf(changeModel.changefee).floatValue()));

        // Spread comes first and change fee second, each with the yen sign, e.g. ¥120/¥50.
        price.setText("\u00A5" + changePrice + "/" + "\u00A5" + doublePrice);
        changeRuleRefund.setText(changeRefund);
        changeRuleChangeTicket.setText(changeCdate);
        changeRuleSign.setText(changeTransfer);

        // Only status 7 reveals the pay button and records serialId; for other statuses the button
        // keeps its layout visibility.
        switch (changeModel.changeStatus) {
            case 7:
                payBtn.setVisibility(View.VISIBLE);
                serialId = changeModel.serialId;
        }


    }

    private void requestPayment() {
        // The loading dialog is dismissed only when the method load succeeds; on failure it
        // switches to showing the error text instead.
        final LoadingDialogFragment loadingDialog = DialogHelper.showLoadingFragment(this, "获取支付方式");
        paymentService.setResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(Boolean isSuccess, String message) {
                // On success the pay button is hidden so this change cannot be paid again from the
                // screen, then Bus.a().d is called with paySuccess and a success message is shown;
                // on failure PayManager's message is shown.
                if (isSuccess) {
                    payBtn.setVisibility(View.GONE);
                    Bus.a().d("paySuccess");
                    DialogHelper.createMessageDialog(FlightChangeInfoActivity.this, "支付成功").show();
                } else {
                    DialogHelper.createMessageDialog(FlightChangeInfoActivity.this, message).show();
                }
            }
        });

        paymentService.loadPaymentMethods(isPublicExpense, 1,
                new PayManager.PaymentMethodCallback() {
                    @Override
                    public void onPaymentMethods(final GetPaymentMethodResponse response, String resultMsg) {
                        // Success is detected only by comparing resultMsg with the exact text 操作成功
                        // (operation succeeded); any other message counts as failure.
                        if (resultMsg.equals("操作成功")) {
                            loadingDialog.dismissAllowingStateLoss();
                            // The method picker opens if at least one of third-party, credit or
                            // pre-deposit payment is supported; with none, the user is told they
                            // have no payment permission.
                            if (response.isSupportThirdParty || response.isSupportCreditConsume
                                    || response.isSupportPreDeposit) {
                                DialogHelper.showPaymentMethodDialog(getFragmentManager(), response, new DialogHelper.ItemSelectListener() {
                                    @Override
                                    public void onItemSelected(int which, String selectedItemName) {
                                        // The picked index chooses the channel: 0 pays from the
                                        // company pre-deposit account with the response's matching
                                        // SMS and password values, 1 from the company credit
                                        // account, 2 through Alipay; any other index does nothing.
                                        if (which == 0) {
                                            paymentService.payByCorp("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, serialId, "PreDeposit", 2);
                                        }
                                        if (which == 1) {
                                            paymentService.payByCorp("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, serialId, "CreditConsume", 2);
                                        }
                                        if (which == 2) {
                                            paymentService.payWithLoading(serialId, 2, "Alipay");
                                        }
                                    }
                                });
                            } else {
                                DialogHelper.createMessageDialog(FlightChangeInfoActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                            }
                        } else {
                            loadingDialog.showError(resultMsg);
                        }
                    }
                });
    }

}
