/*
 * Shows a hotel filter panel for star level and pay type, seeded from a HotelConditionModel. The
 * panel reports the user's choices through StarFilterListener when the done button is pressed.
 * Callers must call setConditionModel, and setPayTypeHidden if needed, before the view is created,
 * because onCreateView reads both. The star filter listener must be set before done is tapped. The
 * radio group, range bar and pay switch each write into fields (selectedStar, minStar and maxStar,
 * advancePay) that onClick sends out together, while touches above the content area go to
 * OutsideTouchListener and hiding or showing the fragment changes its parent's background.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.hotel.model.HotelConditionModel;
import com.quaritia.android.widget.MyRadioGroup;
import com.quaritia.android.widget.RangeBar;

public class HotelStarFragment extends Fragment implements View.OnClickListener,
        MyRadioGroup.OnCheckedChangeListener {

    public static final String FRAGMENT_TAG = "HotelStarFragment";
    TextView titleView;
    MyRadioGroup starGroup;
    RadioButton starOneButton;
    RadioButton starTwoButton;
    RadioButton starThreeButton;
    RadioButton starFourButton;
    RadioButton starFiveButton;
    /**
     * Star code reported on done. The first button maps to "", and the field stays null if the
     * model had no star level and the user never picks one.
     */
    String selectedStar;
    RangeBar rangeBar;
    /**
     * Star bounds fed to the range bar. 0 and 5 match the HotelConditionModel constructor
     * defaults, so a model left at its defaults leaves these unchanged.
     */
    int minStar = 0;
    int maxStar = 5;
    View doneButton;
    TextView errorView;
    TextView spotPayView;
    TextView advancePayView;
    SwitchCompat payTypeSwitch;
    /**
     * advancePaySelected mirrors what the switch shows and drives the toggle, while advancePay is
     * the value reported on done. Both are set together in onCreateView and in the switch
     * listener.
     */
    boolean advancePaySelected = false;
    boolean advancePay = false;
    HotelConditionModel conditionModel;
    /**
     * Read only in onCreateView, so calling setPayTypeHidden after the view exists has no visible
     * effect.
     */
    boolean hidePayType = false;
    private StarFilterListener starFilterListener;
    OutsideTouchListener outsideTouchListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_star_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        // The listener returns false, so the touch is not consumed here. Example: with
        // contentView's top at 300 px, a touch at y 120 fires onOutsideTouch, while one at y 400
        // does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch above the content area counts as a touch outside the panel
                if (event.getY() < contentView.getTop()) {
                    if (null != outsideTouchListener) {
                        outsideTouchListener.onOutsideTouch();
                    }
                }
                return false;
            }
        });
        rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
        starOneButton = (RadioButton) view.findViewById(R.id.radio_star_one);
        starTwoButton = (RadioButton) view.findViewById(R.id.radio_star_two);
        starThreeButton = (RadioButton) view.findViewById(R.id.radio_star_three);
        starFourButton = (RadioButton) view.findViewById(R.id.radio_star_four);
        starFiveButton = (RadioButton) view.findViewById(R.id.radio_star_five);

        // The button is checked before the group listener is attached at the
        // setOnCheckedChangeListener call, so onCheckedChanged does not run here and selectedStar
        // is copied straight from the model. Any code other than "2" to "5", such as "" or "1",
        // checks the first button but keeps the model's string as selectedStar until the user
        // changes the selection.
        if (null != conditionModel.starLevel) {
            selectedStar = conditionModel.starLevel;
            switch (conditionModel.starLevel) {
                case "2":
                    starTwoButton.setChecked(true);
                    break;
                case "3":
                    starThreeButton.setChecked(true);
                    break;
                case "4":
                    starFourButton.setChecked(true);
                    break;
                case "5":
                    starFiveButton.setChecked(true);
                    break;
                default:
                    starOneButton.setChecked(true);
                    break;
            }
        }

        // Each guard keeps the field default when the model holds the same value; any other value
        // replaces it. For example, model minStar 3 and maxStar 4 pass 3 and 4 to setRange.
        if (conditionModel.minStar != 0) {
            minStar = conditionModel.minStar;
        }

        if (conditionModel.maxStar != 5) {
            maxStar = conditionModel.maxStar;
        }

        rangeBar.setRange(minStar, maxStar);
        rangeBar.setTickHeight(0);
        rangeBar.setBarWeight(10);
        rangeBar.setThumbRadius(10);
        rangeBar.setConnectingLineColor(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setThumbColorPressed(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));

        starGroup = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        starGroup.setOnCheckedChangeListener(this);

        titleView = (TextView) view.findViewById(R.id.title);
        doneButton = view.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
        errorView = (TextView) view.findViewById(R.id.error_view);
        spotPayView = (TextView) view.findViewById(R.id.spot_pay);
        advancePayView = (TextView) view.findViewById(R.id.advance_pay);
        payTypeSwitch = (SwitchCompat) view.findViewById(R.id.pay_type_switch);
        // Both branches copy isAdvancePay into advancePay and set the switch, label colours and
        // advancePaySelected to match, so the panel opens in the model's pay state.
        if (conditionModel.isAdvancePay) {
            payTypeSwitch.setChecked(true);
            spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePayView.setTextColor(getResources().getColor(R.color.blue));
            advancePaySelected = true;
            advancePay = conditionModel.isAdvancePay;

        } else {
            payTypeSwitch.setChecked(false);
            spotPayView.setTextColor(getResources().getColor(R.color.blue));
            advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePaySelected = false;
            advancePay = conditionModel.isAdvancePay;

        }
        // The switch state is set from advancePaySelected rather than read back from the widget,
        // and the flag is inverted last. After each click, advancePay equals the new
        // advancePaySelected.
        payTypeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advancePaySelected) {
                    payTypeSwitch.setChecked(false);
                    spotPayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePay = false;
                } else {
                    payTypeSwitch.setChecked(true);
                    spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePay = true;
                }
                advancePaySelected = !advancePaySelected;
            }
        });
        // GONE removes the three pay-type views from layout, not just from sight.
        if (hidePayType) {
            payTypeSwitch.setVisibility(View.GONE);
            spotPayView.setVisibility(View.GONE);
            advancePayView.setVisibility(View.GONE);
        } else {
            payTypeSwitch.setVisibility(View.VISIBLE);
            spotPayView.setVisibility(View.VISIBLE);
            advancePayView.setVisibility(View.VISIBLE);
        }
        // Thumb indexes are stored as the star bounds each time they move; nothing is reported
        // until done is pressed.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.RangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                minStar = leftThumbIndex;
                maxStar = rightThumbIndex;
            }
        });
        return view;
    }


    /**
     * Optional; with a null listener, touches above the content area do nothing.
     */
    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // clear the dimmed parent background while hidden, restore it when shown
        if (hidden) {
            if (null != getView()) {
                ViewParent parent = getView().getParent();
                if (null != parent) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (null != getView()) {
                ViewParent parent = getView().getParent();
                if (null != parent) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setStarFilterListener(StarFilterListener starFilterListener) {
        this.starFilterListener = starFilterListener;
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than checkedId. An id not listed leaves
        // selectedStar unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_two:
                selectedStar = "2";
                break;
            case R.id.radio_star_three:
                selectedStar = "3";
                break;
            case R.id.radio_star_four:
                selectedStar = "4";
                break;
            case R.id.radio_star_five:
                selectedStar = "5";
                break;
            case R.id.radio_star_one:
                selectedStar = "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the done button is registered with this listener, so every call sends the current
        // star code, star bounds and pay choice at once. starFilterListener must be non-null here.
        starFilterListener.onStarFilter(selectedStar, minStar, maxStar, advancePay);
    }

    public void setConditionModel(HotelConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setPayTypeHidden(boolean hidden) {
        this.hidePayType = hidden;
    }

    /**
     * starCode may be "", a level from "2" to "5", the model's original string, or null.
     */
    public interface StarFilterListener {
        void onStarFilter(String starCode, int minStar, int maxStar, boolean isAdvancedPay);
    }

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
