/*
 * Collects a departure city, an arrival city and a date for a route-based flight status search,
 * then opens FlightDynamicListActivity with them. The cities and dates live in the dateModel of
 * the injected FlightDatePresenter, which must be set before onCreateView. Cities are picked in
 * CityListActivity and come back through onActivityResult. The swap button slides the two city
 * fields past each other and exchanges the model's cities, and the swapped flag then changes how
 * later picks and names are mapped. Dates come from a DatePickerFragment that is added to and
 * removed from the host layout. A search proceeds only when the two cities differ and are not both
 * in the SHA/PVG group or both in the PEK/NAY group.
 */
package com.quaritia.android.flight.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.CityListActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.business.flight.FlightCityModel;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.enumtype.BusinessEnum;
import com.quaritia.android.flight.activity.FlightDynamicListActivity;
import com.quaritia.android.flight.presenter.FlightDatePresenter;
import com.quaritia.android.fragment.DatePickerFragment;
import com.quaritia.android.fragment.MessageDialogFragment2;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.TravelFormValidator;

import hirondelle.date4j.DateTime;

public class FlightDynamicLegSearchFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "FlightDynamicLegSearchFragment";

    /**
     * Holds dateModel with the cities and dates this screen reads and writes. setSearchParams must
     * run before onCreateView, which dereferences it.
     */
    private FlightDatePresenter searchParams;

    private TextView departCityText;
    private TextView arriveCityText;

    private LinearLayout departLayout;
    private LinearLayout arriveLayout;

    private TextView dateText;

    /**
     * selectingArrive records which field was tapped for the pending city pick; swapped is true
     * while the two city fields are shown in exchanged positions.
     */
    private boolean selectingArrive;
    private boolean swapped = false;

    private View swapButton;
    /**
     * The picker that is currently attached; hideDatePicker removes this instance.
     */
    private DatePickerFragment datePicker;

    public void setSearchParams(FlightDatePresenter mSearchParams) {
        this.searchParams = mSearchParams;
    }

    @Override
    public void onClick(View view) {
        // The city fields record which side is being picked before opening the city list. The swap
        // button exchanges the sides, the date field opens the picker, the search button validates
        // and then searches, and the phone row asks for confirmation before dialing.
        switch (view.getId()) {
            case R.id.edit_depart_city_layout:
                this.selectingArrive = false;
                openCityList();
                break;
            case R.id.edit_arrive_city_layout:
                this.selectingArrive = true;
                openCityList();
                break;
            case R.id.text_change:
                swapCities();
                break;
            case R.id.date:
                showDatePicker();
                break;
            case R.id.search_btn:
                // The list opens only after validateSearch passes; when the check fails,
                // validateSearch has already shown its dialog.
                if (validateSearch())
                    openFlightList();
                break;

            case R.id.phone_layout:
                DialogHelper.showConfirmDialog((Context) getActivity(), getString(R.string.customer_service),
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {
                                // After the user confirms, this dials the number from
                                // AppPreferences.getTmcMobile, with FLAG_ACTIVITY_NEW_TASK set on
                                // the dial intent.
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppPreferences.getTmcMobile(getActivity())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }).show();


                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment, container, false);

        arriveLayout = (LinearLayout) view.findViewById(R.id.edit_arrive_city_layout);
        departLayout = (LinearLayout) view.findViewById(R.id.edit_depart_city_layout);
        departCityText = (TextView) view.findViewById(R.id.edit_depart_city);
        swapButton = view.findViewById(R.id.text_change);
        arriveCityText = (TextView) view.findViewById(R.id.edit_arrive_city);

        swapButton.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        departLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);

        dateText = (TextView) view.findViewById(R.id.date);
        dateText.setOnClickListener(this);
        dateText.setText(searchParams.buildDateLabel(getActivity()));

        searchParams.fillDefaults();

        //判断是否填写的集团服务电话
        LinearLayout phoneLayout = (LinearLayout) view.findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(this);
        // The phone row is hidden when no number is stored, so the phone case in onClick only
        // fires when there is a number to dial.
        if (AppPreferences.getTmcMobile(getActivity()).equals(""))
            phoneLayout.setVisibility(View.GONE);

        // Fills the city fields from the model; a city that is still null leaves its text as the
        // layout set it.
        refreshCityNames();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is hidden, the parent's background is cleared to transparent; when it
        // is shown again, the parent gets the 0x33000000 tint back. Nothing happens before the
        // view exists.
        if (hidden && getView() != null) {
            final ViewParent pr = getView().getParent();
            if (pr != null) {
                ((View) pr).setBackgroundColor(0);
            }
        } else if (getView() != null) {
            final ViewParent pr = getView().getParent();
            if (pr != null) {
                ((View) pr).setBackgroundColor(
                        0x33000000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    private void openCityList() {
        Intent locations = new Intent(getActivity(), CityListActivity.class);
        locations.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // isSelectBackCity is true when exactly one of swapped and selectingArrive holds. That
        // means tapping the arrival field normally, or tapping the departure field after a swap,
        // because that field then sits on the arrival side. Request code 0 is not checked in
        // onActivityResult.
        locations.putExtra("isSelectBackCity", swapped != selectingArrive);
        locations.putExtra("isFlightDynamic", true);
        startActivityForResult(locations, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing changes; resultCode is not checked.
        if (data != null) {
            // While swapped, the model is kept in on-screen order. So it is first flipped back to
            // match the text views, the picked city is stored against the tapped field, and
            // refreshCityNames flips it again. Trace: starting from A to B, a swap gives model B
            // to A. Picking C from the departure field flips the model to A to B and sets it to C
            // to B. refreshCityNames then flips it to B to C, and departCityText shows C.
            if (swapped) {
                FlightCityModel tmp = searchParams.dateModel.departCity;
                searchParams.dateModel.departCity = searchParams.dateModel.arriveCity;
                searchParams.dateModel.arriveCity = tmp;

                if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
                    departCityText.setText(searchParams.dateModel.departCity.englishName);
                    arriveCityText.setText(searchParams.dateModel.arriveCity.englishName);
                } else {
                    departCityText.setText(searchParams.dateModel.departCity.chineseName);
                    arriveCityText.setText(searchParams.dateModel.arriveCity.chineseName);
                }
            }
            if (selectingArrive) {
                searchParams.dateModel.arriveCity = data
                        .getParcelableExtra("data");
            } else {
                searchParams.dateModel.departCity = data
                        .getParcelableExtra("data");
            }
            refreshCityNames();
        }
    }

    /**
     * Toggles swapped, exchanges the model's cities, and slides the two city layouts past each
     * other over 200 ms. On a screen 1080 pixels wide, a swap moves the departure layout 555 px
     * right and the arrival layout 555 px left (1080 / 2 + 15), and unswapping animates from 540
     * px back to 0.
     */
    private boolean swapCities() {
        swapped = !swapped;
        FlightCityModel tmp = searchParams.dateModel.departCity;
        searchParams.dateModel.departCity = searchParams.dateModel.arriveCity;
        searchParams.dateModel.arriveCity = tmp;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixel = dm.widthPixels;
        if (swapped) {
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(departLayout, "translationX", 0, widthPixel / 2 + 15);
            ObjectAnimator moveRight = ObjectAnimator.ofFloat(arriveLayout, "translationX", 0, -widthPixel / 2 - 15);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(moveRight, moveLeft);
            animatorSet.start();

            // Once the fields are exchanged, the departure text takes the arrival icon and the
            // arrival text takes the take-off icon, matching the side each now sits on. setBounds
            // is needed because setCompoundDrawables draws using the drawable's own bounds.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                departCityText.setCompoundDrawables(drawable, null, null, null);
            }

            Drawable drawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                arriveCityText.setCompoundDrawables(drawable1, null, null, null);
            }

        } else {

            ObjectAnimator moveLeft2 = ObjectAnimator.ofFloat(departLayout, "translationX", widthPixel / 2, 0);
            ObjectAnimator moveRight2 = ObjectAnimator.ofFloat(arriveLayout, "translationX", -widthPixel / 2, 0);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.setDuration(200);
            animatorSet2.setInterpolator(new DecelerateInterpolator());
            animatorSet2.playTogether(moveRight2, moveLeft2);
            animatorSet2.start();

            Drawable drawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                departCityText.setCompoundDrawables(drawable1, null, null, null);
            }

            Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                arriveCityText.setCompoundDrawables(drawable2, null, null, null);
            }
        }

        return swapped;
    }

    /**
     * Writes the city names in English or Chinese, according to TravelFormValidator.isEnglish.
     * When swapped, it first exchanges the model's cities and then shows arriveCity in
     * departCityText and departCity in arriveCityText, so each text view, which moved with its
     * layout, shows the city now on its side. Every call while swapped flips the model, which is
     * why onActivityResult flips it back first.
     */
    private void refreshCityNames() {
        if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
            if (swapped) {
                FlightCityModel tmp = searchParams.dateModel.departCity;
                searchParams.dateModel.departCity = searchParams.dateModel.arriveCity;
                searchParams.dateModel.arriveCity = tmp;
                if (searchParams.dateModel.arriveCity != null)
                    departCityText.setText(searchParams.dateModel.arriveCity.englishName);
                if (searchParams.dateModel.departCity != null)
                    arriveCityText.setText(searchParams.dateModel.departCity.englishName);
            } else {
                if (searchParams.dateModel.departCity != null)
                    departCityText.setText(searchParams.dateModel.departCity.englishName);
                if (searchParams.dateModel.arriveCity != null)
                    arriveCityText.setText(searchParams.dateModel.arriveCity.englishName);
            }
        } else {
            if (swapped) {
                FlightCityModel tmp = searchParams.dateModel.departCity;
                searchParams.dateModel.departCity = searchParams.dateModel.arriveCity;
                searchParams.dateModel.arriveCity = tmp;
                if (searchParams.dateModel.arriveCity != null)
                    departCityText.setText(searchParams.dateModel.arriveCity.chineseName);
                if (searchParams.dateModel.departCity != null)
                    arriveCityText.setText(searchParams.dateModel.departCity.chineseName);
            } else {
                if (searchParams.dateModel.departCity != null)
                    departCityText.setText(searchParams.dateModel.departCity.chineseName);
                if (searchParams.dateModel.arriveCity != null)
                    arriveCityText.setText(searchParams.dateModel.arriveCity.chineseName);
            }
        }
    }

    /**
     * Passes the city codes, the localized city names, the departure date as YYYY-MM-DD under
     * "date", and a display date under "mydate". The display date uses YYYY-MM-DD in English and
     * the 年月日 form otherwise. The "id" extra marks the request as a leg search.
     */
    private void openFlightList() {
        Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
        intent.putExtra("id", "legSearch");
        intent.putExtra("arriveCode", searchParams.dateModel.arriveCity.cityCode);
        intent.putExtra("departCode", searchParams.dateModel.departCity.cityCode);

        if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
            intent.putExtra("arriveCity", searchParams.dateModel.arriveCity.englishName);
            intent.putExtra("departCity", searchParams.dateModel.departCity.englishName);
            if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
                intent.putExtra("mydate", searchParams.dateModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate", searchParams.dateModel.departDate.format("YYYY-MM-DD"));
            }
            intent.putExtra("date", searchParams.dateModel.departDate.format("YYYY-MM-DD"));
        } else {
            intent.putExtra("arriveCity", searchParams.dateModel.arriveCity.chineseName);
            intent.putExtra("departCity", searchParams.dateModel.departCity.chineseName);
            if (TravelFormValidator.isEnglish(getActivity().getApplicationContext())) {
                intent.putExtra("mydate", searchParams.dateModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate", searchParams.dateModel.departDate.format("YYYY年MM月DD日"));
            }
            intent.putExtra("date", searchParams.dateModel.departDate.format("YYYY-MM-DD"));
        }


        startActivity(intent);
    }


    /**
     * Both cities must be set, because their codes are dereferenced here. Identical codes are
     * rejected, and so are routes with both ends in SHA/PVG or both ends in PEK/NAY, such as SHA
     * to PVG. Each rejection shows city_error_2 and returns false.
     */
    private boolean validateSearch() {
        if (searchParams.dateModel.arriveCity.cityCode.equals(searchParams.dateModel.departCity.cityCode)) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(getString(R.string.city_error_2));
            dialogFragment.show(getFragmentManager(), "");
        } else if ((searchParams.dateModel.arriveCity.cityCode.equals("SHA") || searchParams.dateModel.arriveCity.cityCode.equals("PVG"))
                && (searchParams.dateModel.departCity.cityCode.equals("SHA") || searchParams.dateModel.departCity.cityCode.equals("PVG"))) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(getString(R.string.city_error_2));
            dialogFragment.show(getFragmentManager(), "");
        } else if ((searchParams.dateModel.arriveCity.cityCode.equals("PEK") || searchParams.dateModel.arriveCity.cityCode.equals("NAY"))
                && (searchParams.dateModel.departCity.cityCode.equals("PEK") || searchParams.dateModel.departCity.cityCode.equals("NAY"))) {
            MessageDialogFragment2 dialogFragment = new MessageDialogFragment2();
            dialogFragment.setMessage(getString(R.string.city_error_2));
            dialogFragment.show(getFragmentManager(), "");
        } else {
            return true;
        }

        return false;
    }

    protected void showDatePicker() {
        // The picker receives the current trip type and the model's dates. A selection stores the
        // departure date and, for a single trip, a return date one day later; it then rebuilds the
        // date label and removes the picker.
        datePicker = new DatePickerFragment();
        datePicker.setMode(4);
        datePicker.setOnCancelListener(new DatePickerFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                hideDatePicker();
            }
        });
        datePicker.setDateSelectListener(new DatePickerFragment.DateSelectListener() {
            @Override
            public void onDateSelected(DateTime mDepartDate, DateTime mReturnDate) {
                searchParams.dateModel.departDate = mDepartDate;
                if (searchParams.dateModel.singleTrip) {
                    searchParams.dateModel.returnDate = mDepartDate.plusDays(1);
                } else {
                    searchParams.dateModel.returnDate = mReturnDate;
                }
                dateText.setText(searchParams.buildDateLabel(getActivity()));
                hideDatePicker();
            }
        });
        datePicker.setSingleTrip(this.searchParams.dateModel.singleTrip);
        datePicker.setDates(searchParams.dateModel.departDate,
                searchParams.dateModel.returnDate);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the cost of it not being kept in that saved state.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout11, datePicker).show(datePicker)
                .commitAllowingStateLoss();
    }

    public void hideDatePicker() {
        // Slides the picker out with slide_out_bottom. It relies on datePicker having been set by
        // an earlier call to showDatePicker.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePicker).commitAllowingStateLoss();
    }
}
