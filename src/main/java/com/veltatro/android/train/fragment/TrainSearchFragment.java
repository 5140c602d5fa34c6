/*
 * Runs the search panel where the user picks departure and arrival cities and a travel date, all
 * stored in a shared TrainConditionModel. Tapping a city layout records which side was tapped and
 * opens CityListActivity for a result. onActivityResult writes the returned city into the model.
 * The swap button exchanges the model's cities and slides the two layouts past each other.
 * isSwapped records this state, and the city text, picker and result logic all read it. The date
 * picker is a child fragment that is added, shown and hidden inside date_picker_layout, and its
 * selection sets travelDate. setConditionModel must come before onCreateView, which reads the
 * model at once.
 */
package com.veltatro.android.train.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.train.activity.TrainListActivity;
import com.veltatro.android.train.model.TrainConditionModel;
import com.mcxiaoke.bus.Bus;

import hirondelle.date4j.DateTime;

public class TrainSearchFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public final static String TAG = "TrainSearchFragment";

    LinearLayout arriveLayout;

    LinearLayout departLayout;

    TextView departText;

    TextView arriveText;

    TextView dateText;

    View changeButton;

    View line;

    View datePickerLayout;

    TrainConditionModel conditionModel;

    DatePickerFragment datePicker;

    TrainListActivity activity;

    SearchListener listener;

    /**
     * Public flag set by onCityPicked, hideCityList and showCityList to record whether the city
     * list fragment is considered loaded.
     */
    public boolean cityListLoaded = false;

    boolean datePickerShown = false;

    boolean cityListVisible = false;

    /**
     * Which layout was tapped last: true for the departure layout, false for the arrival layout.
     * startCityPicker and onActivityResult both read it.
     */
    boolean isDepartSelected;

    /**
     * Toggled only by swapCities. While true, the model's departure city belongs to the arrival
     * layout and the other way round, and the two layouts sit in each other's place on screen.
     */
    boolean isSwapped = false;

    /**
     * Read by the root touch listener; setHideOnTouchOutside controls it.
     */
    boolean hideOnTouchOutside = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_depart_city_layout:
                isDepartSelected = true;
                startCityPicker();
                break;
            case R.id.edit_arrive_city_layout:
                isDepartSelected = false;
                startCityPicker();
                break;
            case R.id.text_change:
                swapCities();
                break;
            case R.id.date:
                openDatePicker();
                break;
            case R.id.search_btn:
                // Passenger selection is cleared before the station check, so it is cleared even
                // when the check fails.
                PassengerState.getInstance().clearSelection();
                if (checkStations()) {
                    doSearch();
                }
                break;
            default:
                break;
        }
    }

    public boolean swapCities() {
        // The model's cities are exchanged on every call, in both directions, while the animation
        // and icons depend on the new isSwapped value.
        isSwapped = !isSwapped;
        TrainCityModel depart = conditionModel.departureCity;
        TrainCityModel arrive = conditionModel.arrivalCity;
        conditionModel.departureCity = arrive;
        conditionModel.arrivalCity = depart;
        if (isSwapped) {

            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            // Slides the two layouts past each other by half the screen width plus 15 pixels each
            // way. Example: with a width of 1080, departLayout ends at +555 and arriveLayout at
            // -555.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(departLayout, "translationX",
                     0, width/2 + 15);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(arriveLayout, "translationX",
                     0, -width/2 - 15);

            AnimatorSet as = new AnimatorSet();
            as.setDuration(200);
            as.setInterpolator(new DecelerateInterpolator());
            as.playTogether(anim2, anim1);
            as.start();


            // The views keep their own text, so their icons are exchanged instead: the departure
            // text now shows the arrival icon and the arrival text shows the take-off icon.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrive);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            departText.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_take_off);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            arriveText.setCompoundDrawables(drawable1, null, null, null);

        } else {
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            // Undoes the slide by animating each layout from half the width back to 0. Example:
            // with a width of 1080, departLayout goes from 540 to 0 and arriveLayout from -540 to
            // 0.
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(departLayout, "translationX",
                    width/2, 0);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(arriveLayout, "translationX",
                    -width/2, 0);

            AnimatorSet as = new AnimatorSet();
            as.setDuration(200);
            as.setInterpolator(new DecelerateInterpolator());
            as.playTogether(anim1, anim2);
            as.start();

            Drawable drawable = getResources().getDrawable(R.drawable.ic_take_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            departText.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_arrive);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            arriveText.setCompoundDrawables(drawable1, null, null, null);
        }
        return isSwapped;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {}

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The cast needs the host to be a TrainListActivity; onCityPicked later uses it to set the
        // action bar title.
        activity = (TrainListActivity)getActivity();

        View view = inflater.inflate(R.layout.train_search_layout, container, false);

        arriveLayout = (LinearLayout) view.findViewById(R.id.edit_arrive_city_layout);
        departLayout = (LinearLayout) view.findViewById(R.id.edit_depart_city_layout);
        departText = (TextView) view.findViewById(R.id.text_depart_city);
        arriveText = (TextView) view.findViewById(R.id.text_arrive_city);
        changeButton = view.findViewById(R.id.text_change);
        departLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        line = view.findViewById(R.id.line);

        dateText = (TextView) view.findViewById(R.id.date);
        dateText.setOnClickListener(this);

        datePickerLayout = view.findViewById(R.id.date_picker_layout);

        view.findViewById(R.id.search_btn).setOnClickListener(this);

        final View content = view.findViewById(R.id.train_serach_content);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While hideOnTouchOutside is false the panel ignores touches; otherwise a touch
                // below the content hides it. Returning false lets the touch pass through either
                // way.
                if (!hideOnTouchOutside) {
                    return false;
                }
                // Hides the panel only for touches below the bottom edge of the content view,
                // using the root view's coordinates. The hide uses a slide-out-top exit animation
                // and is committed even if the activity state is already saved.
                if (event.getY() > content.getBottom()) {
                    getActivity().getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(0, R.animator.slide_out_top)
                            .hide(TrainSearchFragment.this)
                            .commitAllowingStateLoss();
                }
                return false;
            }
        });

        // Both text updates read conditionModel, and updateDateText reads its travelDate, so the
        // model and its date must be set before the view is created.
        initState();
        updateCityText();
        updateDateText();

        return view;
    }

    private void initDatePicker() {
        // Each call creates a new picker and adds it hidden into date_picker_layout under a fixed
        // tag. openDatePicker then shows it with a slide-in animation.
        datePicker = new DatePickerFragment();
        datePicker.setPickerType(DatePickerFragment.TYPE_DEPART_ONLY);
        datePicker.setSingleChoice(true);
        datePicker.setSelectListener(new DateChangeListener());
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    private void openDatePicker() {
        initDatePicker();
        // Preselects the current travel date with no end date, matching the single-choice picker.
        datePicker.setSelectedRange(conditionModel.travelDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Needs datePicker to exist, which happens only after openDatePicker. It resets the picker's
     * selection to the stored date, so a picker closed without a choice does not keep a different
     * highlight.
     */
    public void hideDatePicker() {
        datePicker.setSelectedRange(conditionModel.travelDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }

    public TrainConditionModel getConditionModel() {
        return conditionModel;
    }

    public void setConditionModel(TrainConditionModel model) {
        this.conditionModel = model;
    }

    public void updateDateText() {
        // The date4j pattern prints the four-digit year, two-digit month and two-digit day, each
        // followed by its unit character.
        dateText.setText(conditionModel.travelDate.format("YYYY年MM月DD日"));
    }

    private void initState() {}

    public void updateCityText() {
        // While swapped, each call exchanges the model's cities again and writes the arrival city
        // into the departure text. It must therefore follow an exchange that brings the model back
        // to the unswapped order, as onActivityResult does. A null city leaves its text unchanged.
        if (isSwapped) {
            TrainCityModel depart = conditionModel.departureCity;
            TrainCityModel arrive = conditionModel.arrivalCity;
            conditionModel.departureCity = arrive;
            conditionModel.arrivalCity = depart;
            if (conditionModel.arrivalCity != null) {
                departText.setText(conditionModel.arrivalCity.cityName);
            }
            if (conditionModel.departureCity != null) {
                arriveText.setText(conditionModel.departureCity.cityName);
            }
        } else {
            if (conditionModel.departureCity != null) {
                departText.setText(conditionModel.departureCity.cityName);
            }
            if (conditionModel.arrivalCity != null) {
                arriveText.setText(conditionModel.arrivalCity.cityName);
            }
        }
    }

    private void startCityPicker() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        // Once swapped, the departure layout carries the arrival icon, so the picker is told the
        // opposite end from the layout that was tapped. The result comes back to onActivityResult
        // with request code 2.
        intent.putExtra("isSelectDepartCity", (isSwapped ? !isDepartSelected : isDepartSelected));
        startActivityForResult(intent, 2);
    }

    /**
     * check if depart station and arrive station is same
     * @return depart station and arrive station is same, return false
     */
    public boolean checkStations() {
        // Compared by pinyin; while either city is still null, asks for a city and does not search.
        if (conditionModel.departureCity == null || conditionModel.arrivalCity == null) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.hotel_no_select_city));
            dialog.show(getFragmentManager(), "");
            return false;
        }
        // Two distinct city objects with equal pinyin count as the same city.
        if (conditionModel.departureCity.cityPinyin
                .equals(conditionModel.arrivalCity.cityPinyin)) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setMessage(getString(R.string.train_station_error_tip));
            dialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    public void onCityPicked(TrainCityListFragment cityListFragment) {
        // The text is refreshed even when no city list fragment is passed; the fragment removal,
        // title reset and flag clearing happen only for a non-null fragment.
        updateCityText();
        if (cityListFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(cityListFragment)
                    .commitAllowingStateLoss();
            activity.getSupportActionBar().setTitle(R.string.train_search_label);
            cityListVisible = false;
            cityListLoaded = false;
        }
    }

    private void hideCityList() {
        TrainCityListFragment cityListFragment
                = (TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment");
        cityListFragment.resetSearch();
        cityListLoaded = false;
    }

    private void showCityList() {
        TrainCityListFragment cityListFragment
                = (TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment");
        cityListFragment.showEmptyView();
        cityListLoaded = true;
    }

    private void doSearch() {

    }

    public void notifySearch() {
        // A search request with no listener set is ignored.
        if (listener != null) {
            listener.onSearch();
        }
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public TrainConditionModel getSearchConditionModel() {
        return conditionModel;
    }

    public void setHideOnTouchOutside(boolean hideOnTouchOutside) {
        this.hideOnTouchOutside = hideOnTouchOutside;
    }

    class DateChangeListener implements DatePickerFragment.OnDateSelectedListener {

        @Override
        public void onDateRangeSelected(DateTime startTime, DateTime endTime) {
            // Only the start of the range is used, because the picker is single-choice; endTime is
            // ignored.
            conditionModel.travelDate = startTime;
            updateDateText();
            hideDatePicker();
        }
    }

    public interface SearchListener {
        public void onSearch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Clears the parent's background while hidden and tints it while shown, whenever the view
        // and its parent exist.
        if (hidden) {
            if (getView() != null) {
                ViewParent vp = getView().getParent();
                if (vp != null) {
                    ((View)vp).setBackgroundColor(0);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent vp = getView().getParent();
                if (vp != null) {
                    // translucent black overlay behind the search panel
                    ((View)vp).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Trace with the model as depart B, arrive A after a swap, and the departure layout
            // showing A, then picking C there. This exchange gives depart A, arrive B. The next
            // step sets depart to C. updateCityText then exchanges to depart B, arrive C and shows
            // C in the departure layout.
            if (isSwapped) {
                TrainCityModel depart = conditionModel.departureCity;
                TrainCityModel arrive = conditionModel.arrivalCity;
                conditionModel.departureCity = arrive;
                conditionModel.arrivalCity = depart;
                departText.setText(conditionModel.departureCity.cityName);
                arriveText.setText(conditionModel.arrivalCity.cityName);
            }

            // Stores the city by the layout that was tapped, not by the flag sent to the picker.
            // The swap handling around this step maps it to the right end.
            if (isDepartSelected) {
                conditionModel.departureCity = data.getParcelableExtra("model");
            } else {
                conditionModel.arrivalCity = data.getParcelableExtra("model");
            }

            updateCityText();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher so that it is tracked
        // after destruction.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);

        Bus.getDefault().unregister(this);
    }
}
