/*
 * Lets the user pick a departure city, an arrival city and a date for a flight status search by
 * route, then opens FlightDynamicListActivity with the chosen codes, names and date. All choices
 * live in the dateModel of the DateLabelPresenter given through setSearchModel, which must be set
 * before onCreateView. City taps launch CityListActivity, and onActivityResult writes the returned
 * city back. swapCities exchanges the cities in the model while sliding the two layouts past each
 * other, and isSwapped tells the picker and refreshCityNames which on-screen side each view now
 * occupies. Dates come from a DatePickerFragment added and removed through the fragment manager.
 */
package com.syvovio.android.flight.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.CityListActivity;
import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.flight.FlightCityModel;
import com.syvovio.android.enumtype.BusinessEnum;
import com.syvovio.android.flight.activity.FlightDynamicListActivity;
import com.syvovio.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.PassengerValidator;
import com.syvovio.android.session.SharedPrefs;

import hirondelle.date4j.DateTime;

public class FlightLegSearchFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightDynamicLegSearchFragment";

    /**
     * Records which layout was tapped. It is set before CityListActivity starts and read again in
     * onActivityResult, so it must hold across that round trip.
     */
    private boolean isArriveSelection;

    private DateLabelPresenter searchModel;
    /**
     * True while the layouts sit in each other's places. The views keep the texts they had, but
     * swapCities has flipped the model, so departCityView then shows the model's arriveCity and
     * arriveCityView its departCity.
     */
    private boolean isSwapped = false;
    private TextView arriveCityView;
    private TextView departCityView;
    private TextView dateView;
    /**
     * The picker most recently shown; hideDatePicker removes this instance.
     */
    private DatePickerFragment datePicker;

    // 出发城市布局
    private LinearLayout departCityLayout;
    // 目的城市布局
    private LinearLayout arriveCityLayout;

    private View swapButton;

    public void setSearchModel(DateLabelPresenter searchModel) {
        this.searchModel = searchModel;
    }

    @Override
    public void onClick(View view) {

        // Views are told apart by id; each clickable view wired in onCreateView registers this
        // fragment as its listener.
        switch(view.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.text_change:
                swapCities();
                break;
            case R.id.edit_arrive_city_layout:
                // The flag is set before launching, so both launchCityPicker and the later result
                // know which layout was tapped.
                isArriveSelection = true;
                launchCityPicker();
                break;
            case R.id.edit_depart_city_layout:
                isArriveSelection = false;
                launchCityPicker();
                break;
            case R.id.search_btn:
                // The list opens only when validateSearch finds that the two cities are different
                // places.
                if (validateSearch()) {
                    openFlightList();
                }
                break;
            // 拨打客服电话
            case R.id.phone_layout:
                DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service),
                        new DialogHelper.DialogConfirmListener() {
                            @Override
                            public void onConfirm(MaterialDialog dialog) {
                                // ACTION_DIAL opens the dialer with the customer-service number
                                // filled in and leaves placing the call to the user;
                                // FLAG_ACTIVITY_NEW_TASK lets it start as its own task.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPrefs.getTmcMobile(getActivity())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment, container, false);
        // 目的城市所在布局
        arriveCityLayout = (LinearLayout) rootView.findViewById(R.id.edit_arrive_city_layout);
        // 出发城市所在布局
        departCityLayout = (LinearLayout) rootView.findViewById(R.id.edit_depart_city_layout);
        // 出发城市
        departCityView = (TextView) rootView.findViewById(R.id.edit_depart_city);
        // 转换出发和目的城市
        swapButton = rootView.findViewById(R.id.text_change);
        // 目的城市
        arriveCityView = (TextView) rootView.findViewById(R.id.edit_arrive_city);

        swapButton.setOnClickListener(this);
        rootView.findViewById(R.id.search_btn).setOnClickListener(this);
        departCityLayout.setOnClickListener(this);
        arriveCityLayout.setOnClickListener(this);
        // 航班日期
        dateView = (TextView) rootView.findViewById(R.id.date);
        // 选择日期
        dateView.setOnClickListener(this);
        // 显示日期
        dateView.setText(searchModel.getDateLabel(getActivity()));
        // 默认日期
        searchModel.fillDefaults();
        // 客服号码
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.phone_layout);
        ll.setOnClickListener(this);
        // 没有客服号码时隐藏
        if (SharedPrefs.getTmcMobile(getActivity()).equals("")) {
            ll.setVisibility(View.GONE);
        }
        // 初始化布局
        refreshCityNames();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the parent's background is set fully transparent; when shown, it is set to
        // black at alpha 0x33, a light dim. Both paths do nothing before the view exists or after
        // it is gone, when getView returns null.
        if (hidden) {
            if (getView() != null) {
                // 父布局
                View actionBarView = (View) getView().getParent();
                if (actionBarView != null) {
                    // 设置透明背景
                    actionBarView.setBackgroundColor(0x0);
                }
            }
        } else {
            if (getView() != null) {
                // 父布局
                View actionBarView = (View) getView().getParent();
                if (actionBarView != null) {
                    // 设置背景色
                    actionBarView.setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the application bus after the superclass teardown.
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    private void launchCityPicker() {
        // isSelectBackCity is isSwapped XOR isArriveSelection, so it follows the on-screen side,
        // not the view. Unswapped, tapping the arrival layout gives true; swapped, tapping the
        // departure layout, which then sits on the arrival side, also gives true.
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // isSwapped 是否被交换
        // isArriveSelection 选择到达地城市
        intent.putExtra("isSelectBackCity", isSwapped != isArriveSelection);
        intent.putExtra("isFlightDynamic", true);
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is applied, whatever its request or result code; a result
        // without data changes nothing.
        if (data != null) {
            // While swapped, the model is first flipped back to view order, so the field named by
            // the tapped layout matches the view the user touched. Example: swapping A to B leaves
            // depart B, arrive A. Tapping the departure layout and picking C flips to depart A,
            // sets depart C, and refreshCityNames then flips again to depart B, arrive C, matching
            // the screen.
            if (isSwapped) {
                FlightCityModel temp = searchModel.dateModel.departCity;
                searchModel.dateModel.departCity = searchModel.dateModel.arriveCity;
                searchModel.dateModel.arriveCity = temp;

                if(PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
                    departCityView.setText(searchModel.dateModel.departCity.enName);
                    arriveCityView.setText(searchModel.dateModel.arriveCity.enName);
                } else {
                    // 去程
                    departCityView.setText(searchModel.dateModel.departCity.name);
                    // 返程
                    arriveCityView.setText(searchModel.dateModel.arriveCity.name);
                }
            }

            if(isArriveSelection) {
                // The picked city comes back as the parcelable extra "data".
                searchModel.dateModel.arriveCity = data.getParcelableExtra("data");
            } else {
                // 去程
                searchModel.dateModel.departCity = data.getParcelableExtra("data");
            }
            // refreshCityNames expects the model in view order here and, when swapped, flips it
            // back to on-screen order.
            refreshCityNames();
        }
    }

    /**
     * 交换出发地和目的地
     */
    private boolean swapCities() {
        // The flag and the model are flipped together; the views' texts are not touched, because
        // the animation moves the views themselves.
        isSwapped = !isSwapped;
        // 交换城市
        FlightCityModel temp = searchModel.dateModel.departCity;
        searchModel.dateModel.departCity = searchModel.dateModel.arriveCity;
        searchModel.dateModel.arriveCity = temp;

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // Each layout moves half the screen plus 15 px toward the other. Example: at 1080 px wide,
        // the departure layout slides to 555 and the arrival layout to -555; integer division
        // drops the half pixel on odd widths.
        if (isSwapped) {
            // 出发城市动画
            ObjectAnimator animatorDepart = ObjectAnimator.ofFloat(departCityLayout, "translationX", 0,
                    screenWidth / 2 + 15);
            // 到达城市动画
            ObjectAnimator animatorArrive = ObjectAnimator.ofFloat(arriveCityLayout, "translationX", 0,
                    -screenWidth / 2 - 15);

            AnimatorSet animatorSet = new AnimatorSet();
            // Both moves run together over 200 ms and slow down as they end.
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(animatorArrive, animatorDepart);
            animatorSet.start();

            // The icons follow the side, not the view: departCityView, now on the arrival side,
            // gets the arrival icon, and arriveCityView gets the take-off icon.
            Drawable drawableDepart = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            // 这一步必须要做,否则不会显示.
            if (drawableDepart != null) {
                drawableDepart.setBounds(0, 0, drawableDepart.getMinimumWidth(), drawableDepart.getMinimumHeight());
                departCityView.setCompoundDrawables(drawableDepart, null, null, null);
            }

            Drawable drawableArrive = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            // 这一步必须要做,否则不会显示.
            if (drawableArrive != null) {
                drawableArrive.setBounds(0, 0, drawableArrive.getMinimumWidth(), drawableArrive.getMinimumHeight());
                arriveCityView.setCompoundDrawables(drawableArrive, null, null, null);
            }


        } else {
            // Unswapping animates each layout from exactly half the screen width back to 0, its
            // resting offset, and restores the original icons.
            ObjectAnimator animatorDepart = ObjectAnimator.ofFloat(departCityLayout, "translationX",
                    screenWidth / 2, 0);
            ObjectAnimator animatorArrive = ObjectAnimator
                    .ofFloat(arriveCityLayout, "translationX", -screenWidth / 2, 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(animatorArrive, animatorDepart);
            animatorSet.start();

            Drawable drawableDepart = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            // 这一步必须要做,否则不会显示.
            if (drawableDepart != null) {
                drawableDepart.setBounds(0, 0, drawableDepart.getMinimumWidth(), drawableDepart.getMinimumHeight());
                departCityView.setCompoundDrawables(drawableDepart, null, null, null);
            }
            Drawable drawableArrive = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            // 这一步必须要做,否则不会显示.
            if (drawableArrive != null) {
                drawableArrive.setBounds(0, 0, drawableArrive.getMinimumWidth(), drawableArrive.getMinimumHeight());
                arriveCityView.setCompoundDrawables(drawableArrive, null, null, null);
            }
        }

        // Returns the new value of isSwapped.
        return isSwapped;
    }

    /**
     * 初始化布局
     */
    private void refreshCityNames() {
        // 判断是否为英文模式
        if(PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
            // While swapped, the model is flipped from view order into on-screen order, and each
            // view is filled from the opposite field, which shows the same cities as before the
            // flip. This must therefore run only when the model is in view order, as onCreateView
            // and onActivityResult leave it.
            if (isSwapped) {
                // 交换城市
                FlightCityModel temp = searchModel.dateModel.departCity;
                searchModel.dateModel.departCity = searchModel.dateModel.arriveCity;
                searchModel.dateModel.arriveCity = temp;

                // A null city is skipped, leaving that view's current text.
                if (searchModel.dateModel.arriveCity != null) {
                    // 出发城市
                    departCityView.setText(searchModel.dateModel.arriveCity.enName);
                }
                if (searchModel.dateModel.departCity != null) {
                    // 到达城市
                    arriveCityView.setText(searchModel.dateModel.departCity.enName);
                }
            } else {
                if (searchModel.dateModel.departCity != null) {
                    // 出发城市
                    departCityView.setText(searchModel.dateModel.departCity.enName);
                }
                if (searchModel.dateModel.arriveCity != null) {
                    // 到达城市
                    arriveCityView.setText(searchModel.dateModel.arriveCity.enName);
                }
            }
        // 中文模式
        } else {
            // Same steps as the English branch above, using the name field instead of enName.
            if (isSwapped) {
                // 交换城市
                FlightCityModel temp = searchModel.dateModel.departCity;
                searchModel.dateModel.departCity = searchModel.dateModel.arriveCity;
                searchModel.dateModel.arriveCity = temp;
                if (searchModel.dateModel.arriveCity != null) {
                    // 出发城市
                    departCityView.setText(searchModel.dateModel.arriveCity.name);
                }
                if (searchModel.dateModel.departCity != null) {
                    // 到达城市
                    arriveCityView.setText(searchModel.dateModel.departCity.name);
                }
            } else {
                if (searchModel.dateModel.departCity != null) {
                    // 出发城市
                    departCityView.setText(searchModel.dateModel.departCity.name);
                }
                if (searchModel.dateModel.arriveCity != null) {
                    // 到达城市
                    arriveCityView.setText(searchModel.dateModel.arriveCity.name);
                }
            }
        }
    }

    /**
     * 查询航班动态列表
     */
    private void openFlightList() {
        // Needs both cities set, as their codes and names are read without null checks.
        Intent intent = new Intent(getActivity(), FlightDynamicListActivity.class);
        intent.putExtra("id","legSearch");
        // 到达城市三字码
        intent.putExtra("arriveCode",searchModel.dateModel.arriveCity.code);
        // 出发城市三字码
        intent.putExtra("departCode", searchModel.dateModel.departCity.code);

        // 判断是否是英文模式
        if(PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
            // 到达城市
            intent.putExtra("arriveCity",searchModel.dateModel.arriveCity.enName);
            // 出发城市
            intent.putExtra("departCity", searchModel.dateModel.departCity.enName);
            if(PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
                // In English both date extras use the YYYY-MM-DD pattern; the inner locale check
                // picks the same pattern on either path.
                intent.putExtra("mydate", searchModel.dateModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate", searchModel.dateModel.departDate.format("YYYY-MM-DD"));
            }
            intent.putExtra("date", searchModel.dateModel.departDate.format("YYYY-MM-DD"));
        } else {
            // 到达城市
            intent.putExtra("arriveCity",searchModel.dateModel.arriveCity.name);
            // 出发城市
            intent.putExtra("departCity", searchModel.dateModel.departCity.name);
            if(PassengerValidator.isEnglishLocale(getActivity().getApplicationContext())) {
                intent.putExtra("mydate", searchModel.dateModel.departDate.format("YYYY-MM-DD"));
            } else {
                // Only here, in Chinese display, does mydate use the YYYY年MM月DD日 pattern; the date
                // extra keeps YYYY-MM-DD in every case.
                intent.putExtra("mydate", searchModel.dateModel.departDate.format("YYYY年MM月DD日"));
            }
            intent.putExtra("date", searchModel.dateModel.departDate.format("YYYY-MM-DD"));
        }

        startActivity(intent);
    }

    /**
     * 条件判定
     */
    private boolean validateSearch() {
        // Returns false and shows city_error_2 when both ends are the same place: identical codes,
        // both codes in SHA and PVG, or both in PEK and NAY. Example: depart PVG, arrive SHA
        // passes the first check and fails the second.
        boolean hasTripDatesValid = true;
        // 不能选择同一个城市
        if (searchModel.dateModel.arriveCity.code.equals(searchModel.dateModel.departCity.code)) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.city_error_2));
            // Each failing case shows its own MessageDialogFragment with an empty tag.
            messageDialog.show(getFragmentManager(),"");
            hasTripDatesValid = false;
        } else if ((searchModel.dateModel.arriveCity.code.equals("SHA") || searchModel.dateModel.arriveCity.code.equals("PVG")) &&
                (searchModel.dateModel.departCity.code.equals("SHA") || searchModel.dateModel.departCity.code.equals("PVG"))) {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.city_error_2));
            messageDialog.show(getFragmentManager(), "");
            hasTripDatesValid = false;
        } else if ((searchModel.dateModel.arriveCity.code.equals("PEK") || searchModel.dateModel.arriveCity.code.equals("NAY"))&&
                (searchModel.dateModel.departCity.code.equals("PEK") || searchModel.dateModel.departCity.code.equals("NAY"))){
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            messageDialog.setMessage(getString(R.string.city_error_2));
            messageDialog.show(getFragmentManager(), "");
            hasTripDatesValid = false;
        }

        return hasTripDatesValid;
    }

    /**
     * 更新出行时间
     */
    protected void showDatePicker() {
        // A new picker is built on every call; mode 4 is passed through as is.
        datePicker = new DatePickerFragment();
        datePicker.setMode(4);
        datePicker.setOnDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                // For a round trip, the return date is set to the day after the chosen start;
                // otherwise the picker's end date is kept.
                searchModel.dateModel.departDate = startDate;
                if (searchModel.dateModel.roundTrip) {
                    searchModel.dateModel.returnDate = startDate.plusDays(1);
                } else {
                    searchModel.dateModel.returnDate = endDate;
                }
                // The label is rebuilt from the updated model before the picker is removed.
                dateView.setText(searchModel.getDateLabel(getActivity()));
                hideDatePicker();
            }
        });

        // The round-trip flag and current dates are handed over before the picker is added, so it
        // opens on them.
        datePicker.setRoundTrip(searchModel.dateModel.roundTrip);
        datePicker.setDates(searchModel.dateModel.departDate, searchModel.dateModel.returnDate);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost that the change may be lost if that state is restored.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout11, datePicker).show(datePicker).commitAllowingStateLoss();
    }

    /**
     * 隐藏时间选择器
     */
    public void hideDatePicker() {
        // Does nothing until showDatePicker has run. Dismiss and date selection can both call this
        // for the same picker.
        if (datePicker == null) {
            return;
        }
        // The exit animation slide_out_bottom plays as the picker is removed; 0 means no enter
        // animation.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker)
                .commitAllowingStateLoss();
    }
}
