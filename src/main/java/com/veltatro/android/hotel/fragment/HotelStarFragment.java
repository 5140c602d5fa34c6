/*
 * Builds a filter panel for a star range, a single star choice and pay type, seeded from a
 * HotelConditionModel. The owner must call setConditionModel, and setPayTypeHidden if wanted,
 * before onCreateView runs, because the view reads both while it is built. The radio group, range
 * bar and pay switch each write into fields (starValue, minStar/maxStar, advancePayValue). The
 * done button hands those fields to StarFilterListener, and the model itself is never written
 * back. Touches above the content area go to OnOutsideTouchListener, and onHiddenChanged tints or
 * clears the parent's background.
 */
package com.veltatro.android.hotel.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.hotel.model.HotelConditionModel;
import com.veltatro.android.widget.MyRadioGroup;
import com.veltatro.android.widget.RangeBar;

public class HotelStarFragment extends Fragment implements View.OnClickListener, MyRadioGroup.OnRadioGroupCheckedListener {
    public static final String TAG = "HotelStarFragment";

    TextView titleView;
    SwitchCompat payTypeSwitch;
    View doneButton;
    RadioButton starOneButton;
    RadioButton starTwoButton;
    RadioButton starThreeButton;
    RadioButton starFourButton;
    RadioButton starFiveButton;
    TextView advancePayView;
    TextView spotPayView;
    MyRadioGroup starGroup;
    TextView errorView;
    /**
     * Stays null until the model has a starLevel or a radio button is picked; the one-star button
     * maps to an empty string.
     */
    String starValue;
    RangeBar rangeBar;
    /**
     * Range-bar thumb indices; they keep their current values when the model holds 0 and 5.
     */
    int minStar = 0;
    int maxStar = 5;
    /**
     * advancePaySelected drives the switch toggle and advancePayValue is what gets reported. Both
     * are set together in onCreateView and flipped together on each switch click, so they stay
     * equal.
     */
    boolean advancePaySelected = false;
    boolean advancePayValue = false;
    /**
     * Read only in onCreateView, so setPayTypeHidden has no effect on a view that already exists.
     */
    boolean payTypeHidden = false;
    HotelConditionModel conditionModel;

    /**
     * Must be set before the done button is tapped, because onClick calls it without a null check.
     */
    private StarFilterListener filterListener;
    OnOutsideTouchListener outsideTouchListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_star_layout, container, false);

        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch above the content view is reported as an outside touch.
                if (event.getY() < contentView.getTop()) {
                    if (outsideTouchListener != null) {
                        outsideTouchListener.onOutsideTouch();
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after the outside-touch callback.
                return false;
            }
        });
        rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
        starOneButton = (RadioButton) view.findViewById(R.id.radio_star_one);
        starTwoButton = (RadioButton) view.findViewById(R.id.radio_star_two);
        starThreeButton = (RadioButton) view.findViewById(R.id.radio_star_three);
        starFourButton = (RadioButton) view.findViewById(R.id.radio_star_four);
        starFiveButton = (RadioButton) view.findViewById(R.id.radio_star_five);

        // Any non-null starLevel other than "2" to "5", such as "" or "1", checks the one-star
        // button. A null starLevel leaves all buttons unchecked and starValue null.
        if (conditionModel.starLevel != null) {
            starValue = conditionModel.starLevel;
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

        // Because only non-default model values are copied, a second onCreateView on the same
        // fragment can keep a range picked earlier. For example, a model with minStar 2 and
        // maxStar 4 places the thumbs at indices 2 and 4.
        if (conditionModel.minStar != 0) {
            minStar = conditionModel.minStar;
        }
        if (conditionModel.maxStar != 5) {
            maxStar = conditionModel.maxStar;
        }
        rangeBar.setThumbIndices(minStar, maxStar);
        rangeBar.setTickHeight(0);
        rangeBar.setBarWeight(10);
        rangeBar.setThumbRadius(10);
        rangeBar.setConnectingLineColor(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setThumbColorPressed(getResources().getColor(R.color.hotel_normal_color));
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));
        starGroup = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        // A checked change updates starValue only; nothing is reported until the done button is
        // tapped.
        starGroup.setOnCheckedChangeListener(this);

        titleView = (TextView) view.findViewById(R.id.title);

        doneButton = view.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        errorView = (TextView) view.findViewById(R.id.error_view);

        spotPayView = (TextView) view.findViewById(R.id.spot_pay);
        advancePayView = (TextView) view.findViewById(R.id.advance_pay);

        payTypeSwitch = (SwitchCompat) view.findViewById(R.id.pay_type_switch);
        // Both branches set the two pay flags from isAdvancePay, colour the active label blue and
        // colour the other label gray_6.
        if (conditionModel.isAdvancePay) {
            payTypeSwitch.setChecked(true);
            spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePayView.setTextColor(getResources().getColor(R.color.blue));
            advancePaySelected = true;
            advancePayValue = conditionModel.isAdvancePay;
        } else {
            payTypeSwitch.setChecked(false);
            spotPayView.setTextColor(getResources().getColor(R.color.blue));
            advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
            advancePaySelected = false;
            advancePayValue = conditionModel.isAdvancePay;
        }

        // A click listener, not a checked-change listener, drives the toggle: it sets the switch
        // state explicitly from advancePaySelected and then flips that flag. For example, starting
        // unselected, a click checks the switch, highlights advance pay, and makes true the value
        // reported.
        payTypeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advancePaySelected) {
                    payTypeSwitch.setChecked(false);
                    spotPayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePayValue = false;
                } else {
                    payTypeSwitch.setChecked(true);
                    spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePayView.setTextColor(getResources().getColor(R.color.blue));
                    advancePayValue = true;
                }
                advancePaySelected = !advancePaySelected;
            }
        });

        // Hiding removes the switch and both labels from the layout, but advancePayValue is still
        // reported, taken from the model's isAdvancePay.
        if (payTypeHidden) {
            payTypeSwitch.setVisibility(View.GONE);
            spotPayView.setVisibility(View.GONE);
            advancePayView.setVisibility(View.GONE);
        } else {
            payTypeSwitch.setVisibility(View.VISIBLE);
            spotPayView.setVisibility(View.VISIBLE);
            advancePayView.setVisibility(View.VISIBLE);
        }

        // Thumb moves overwrite minStar and maxStar directly, so the values sent on done are the
        // last indices the bar reported.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                minStar = leftThumbIndex;
                maxStar = rightThumbIndex;
            }
        });

        return view;
    }

    public void setOutsideTouchListener(OnOutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the parent view's background changes; a null view or parent, as before
        // onCreateView, is skipped.
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setFilterListener(StarFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; getActivity is still attached at this stage because onDetach
        // comes later.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the current selections only; the receiver must store them, as conditionModel is
        // not updated here.
        filterListener.onFilterChanged(starValue, minStar, maxStar, advancePayValue);
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // Reads the group's checked id rather than the checkedId argument. The one-star case falls
        // through to default, which does nothing more.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_two:
                starValue = "2";
                break;
            case R.id.radio_star_three:
                starValue = "3";
                break;
            case R.id.radio_star_four:
                starValue = "4";
                break;
            case R.id.radio_star_five:
                starValue = "5";
                break;
            case R.id.radio_star_one:
                starValue = "";
            default:
                break;
        }
    }

    public interface StarFilterListener {
        void onFilterChanged(String starValue, int minStar, int maxStar, boolean advancePayValue);
    }

    /**
     * The fragment keeps this reference and reads starLevel, minStar, maxStar and isAdvancePay
     * from it when building its view.
     */
    public void setConditionModel(HotelConditionModel conditionModel) {
        this.conditionModel = conditionModel;
    }

    public void setPayTypeHidden(boolean payTypeHidden) {
        this.payTypeHidden = payTypeHidden;
    }

    public interface OnOutsideTouchListener {
        void onOutsideTouch();
    }
}
