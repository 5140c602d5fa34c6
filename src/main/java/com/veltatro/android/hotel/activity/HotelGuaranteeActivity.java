package com.veltatro.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.hotel.booking.OrderDataLoader;
import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.CreditCardInfo;
import com.veltatro.android.business.hotel.EmptyResponse;
import com.veltatro.android.business.hotel.SubmitWarrantyRequest;
import com.veltatro.android.business.hotel.ValidateCreditCardResponse2;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.veltatro.android.hotel.api.HotelRequests;
import com.veltatro.android.hotel.fragment.AddCreditCardFragment;
import com.veltatro.android.hotel.model.CacheCreditCardInfoModel;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.DateUtils;
import com.veltatro.android.util.StringUtils;

import rx.functions.Action1;

/**
 * Guarantees a booked hotel order with a credit card afterwards (opened from the itinerary). The
 * card is entered in AddCreditCardFragment, checked by the server, then sent with the order id.
 */
public class HotelGuaranteeActivity extends BaseActivity {

    @Bind(R.id.hotel_name)
    TextView hotelNameText;
    @Bind(R.id.room)
    TextView roomText;
    @Bind(R.id.date)
    TextView dateText;
    @Bind(R.id.amount)
    TextView amountText;

    String orderId;
    OrderDataLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_guarantee_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.hotel_guarantee_title);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        loader = new OrderDataLoader(this);

        orderId = getIntent().getStringExtra("orderID");
        hotelNameText.setText(getIntent().getStringExtra("hotelName"));
        roomText.setText(getIntent().getStringExtra("roomType") + " " + getIntent().getIntExtra("roomNumber", 1)
                + getString(R.string.hotel_room_unit));
        dateText.setText(getIntent().getStringExtra("comeDate") + " - " + getIntent().getStringExtra("leaveDate"));
        float amount = getIntent().getFloatExtra("amount", 0);
        amountText.setText(getString(R.string.rmb) + (StringUtils.hasFraction(amount) ? "" + StringUtils.keepTwoDecimals(amount) : "" + (int) amount));

        AddCreditCardFragment cardFragment = (AddCreditCardFragment) getFragmentManager().findFragmentByTag(AddCreditCardFragment.TAG);
        boolean addFragment = cardFragment == null;
        if (addFragment) {
            cardFragment = new AddCreditCardFragment();
        }
        cardFragment.setOnSaveListener(new AddCreditCardFragment.OnCardSaveListener() {
            @Override
            public void onCardSaved(CacheCreditCardInfoModel cardModel) {
                if (HotelOrderActivity.isCardExpired(cardModel.cardModel.periodDate, DateUtils.today())) {
                    showMessage(getString(R.string.credit_card_validity_error));
                } else {
                    validateCard(cardModel);
                }
            }
        });
        if (addFragment) {
            getFragmentManager().beginTransaction().add(R.id.card_container, cardFragment, AddCreditCardFragment.TAG).commitAllowingStateLoss();
        }
    }

    private void validateCard(final CacheCreditCardInfoModel card) {
        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.hotel_validate_card));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        loader.validateCreditCard(card.cardModel.cardNumber)
                .subscribe(new Action1<ValidateCreditCardResponse2>() {
                    @Override
                    public void call(ValidateCreditCardResponse2 response) {
                        dialog.dismissAllowingStateLoss();
                        if (response.creditCardModel != null && "T".equalsIgnoreCase(response.creditCardModel.isValid)) {
                            submitWarranty(card);
                        } else {
                            showMessage(getString(R.string.credit_card_number_error1));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismissAllowingStateLoss();
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void submitWarranty(CacheCreditCardInfoModel card) {
        SubmitWarrantyRequest request = new SubmitWarrantyRequest();
        request.orderId = orderId;
        CreditCardInfo info = new CreditCardInfo();
        info.cardNumber = card.cardModel.cardNumber;
        info.cardType = card.cardModel.cardType;
        info.valiCode = card.cardModel.valiCode;
        info.periodDate = card.cardModel.periodDate;
        info.certificatesType = getString(R.string.IDCard);
        info.certificatesNumber = card.cardModel.certificatesNumber;
        info.masterName = card.cardModel.masterName;
        info.masterMobileNumber = card.cardModel.masterMobileNumber;
        request.creditCardInfo = info;

        final ProcessingDialogFragment dialog = new ProcessingDialogFragment();
        dialog.setMessage(getString(R.string.send_save));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        HotelRequests.submitWarrantyInfo(request).subscribe(new Action1<EmptyResponse>() {
            @Override
            public void call(EmptyResponse response) {
                dialog.dismissAllowingStateLoss();
                setResult(RESULT_OK);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                showMessage(StringUtils.isEmpty(msg) ? getString(R.string.hotel_submit_failed) : msg);
            }
        });
    }

    private void showMessage(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "");
    }
}
