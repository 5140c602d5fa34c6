/*
 * Renders a filter panel for hotel star rating and payment type, seeded from a
 * HotelConditionModel. It reports the user's choices through FilterListener when the done button
 * is tapped. The radio group picks one star value, the RangeBar sets a minimum and maximum star
 * index, and the switch chooses spot or advance payment. Each control only updates fields on the
 * fragment, and onClick passes them on together. setCondition, and setPayHidden if needed, must be
 * called before the view is created, because onCreateView reads both.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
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

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.hotel.model.HotelConditionModel;
import com.syvovio.android.widget.MyRadioGroup;
import com.syvovio.android.widget.RangeBar;

public class HotelStarFragment extends Fragment implements View.OnClickListener, MyRadioGroup.CheckedChangeListener {

  public static final String TAG = "HotelStarFragment";
  DismissListener dismissListener;
  RangeBar rangeBar;
  RadioButton starOneButton, starTwoButton, starThreeButton, starFourButton, starFiveButton;
  MyRadioGroup starGroup;
  TextView titleView, errorView;
  View doneButton;
  HotelConditionModel condition;

  TextView spotPayView, advancePayView;
  SwitchCompat payTypeSwitch;

  /**
   * Current star range from the RangeBar. It starts at 0 to 5, is overwritten from the condition,
   * and is then updated on every thumb move.
   */
  int minStar = 0, maxStar = 5;
  /**
   * advancePayChecked tracks the switch state that the click handler flips, while advancePay is
   * the value reported to FilterListener. Both start from condition.advancePay.
   */
  boolean advancePayChecked = false;
  boolean advancePay = false;
  boolean payHidden = false;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.hotel_star_layout, container, false);

    final View contentView = layout.findViewById(R.id.contentView);
    layout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float top = contentView.getTop();

        // A touch above the content area dismisses the panel
        if (y < top) {
          if (dismissListener != null) {
            dismissListener.onDismiss();
          }
        }

        // Returning false leaves the touch unconsumed, so the layout's own touch handling still
        // runs after a dismiss.
        return false;
      }
    });

    rangeBar = (RangeBar) layout.findViewById(R.id.range_bar);
    starOneButton = (RadioButton) layout.findViewById(R.id.radio_star_one);
    starTwoButton = (RadioButton) layout.findViewById(R.id.radio_star_two);
    starThreeButton = (RadioButton) layout.findViewById(R.id.radio_star_three);
    starFourButton = (RadioButton) layout.findViewById(R.id.radio_star_four);
    starFiveButton = (RadioButton) layout.findViewById(R.id.radio_star_five);

    // A null starLevel leaves every radio button unchecked and starValue null until the user picks
    // one. "2" to "5" check the matching button, and any other non-null value, such as "1" or "",
    // checks the first.
    if (condition.starLevel != null) {
      starValue = condition.starLevel;
      switch (condition.starLevel) {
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
    // Zero and five are already the field defaults, so these checks copy only values that differ.
    // For example, a condition with minStar 2 and maxStar 4 puts the thumbs at indices 2 and 4.
    if (condition.minStar != 0) {
      minStar = condition.minStar;
    }
    if (condition.maxStar != 5) {
      maxStar = condition.maxStar;
    }
    rangeBar.setThumbIndices(minStar, maxStar);

    rangeBar.setTickHeight(0);
    rangeBar.setBarWeight(10);
    rangeBar.setThumbRadius(10);
    rangeBar.setConnectingLineColor(getResources().getColor(R.color.hotel_normal_color));
    rangeBar.setThumbColorPressed(getResources().getColor(R.color.hotel_normal_color));
    rangeBar.setBarColor(getResources().getColor(R.color.gray_9));

    starGroup = (MyRadioGroup) layout.findViewById(R.id.radio_group_star);
    starGroup.setOnCheckedChangeListener(this);

    titleView = (TextView) layout.findViewById(R.id.title);

    doneButton = layout.findViewById(R.id.done_btn);
    doneButton.setOnClickListener(this);

    errorView = (TextView) layout.findViewById(R.id.error_view);

    spotPayView = (TextView) layout.findViewById(R.id.spot_pay);
    advancePayView = (TextView) layout.findViewById(R.id.advance_pay);

    payTypeSwitch = (SwitchCompat) layout.findViewById(R.id.pay_type_switch);
    // The selected payment label is drawn blue and the other gray_6, and both payment flags start
    // from the condition's value.
    if (condition.advancePay) {
      payTypeSwitch.setChecked(true);
      spotPayView.setTextColor(getResources().getColor(R.color.gray_6));
      advancePayView.setTextColor(getResources().getColor(R.color.blue));
      advancePayChecked = true;
      advancePay = condition.advancePay;
    } else {
      payTypeSwitch.setChecked(false);
      spotPayView.setTextColor(getResources().getColor(R.color.blue));
      advancePayView.setTextColor(getResources().getColor(R.color.gray_6));
      advancePayChecked = false;
      advancePay = condition.advancePay;
    }

    payTypeSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The switch state is set explicitly from advancePayChecked, and the flag is flipped
            // after the branch so the next click takes the other path. For example, starting from
            // spot payment, one click gives advancePay true and advancePayChecked true, and a
            // second click gives both false.
            if (advancePayChecked) {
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
            advancePayChecked = !advancePayChecked;
          }
        }
    );

    // The switch and both labels are shown or hidden together. When hidden, advancePay keeps the
    // condition's value and is still reported.
    if (payHidden) {
      payTypeSwitch.setVisibility(View.GONE);
      spotPayView.setVisibility(View.GONE);
      advancePayView.setVisibility(View.GONE);
    } else {
      payTypeSwitch.setVisibility(View.VISIBLE);
      spotPayView.setVisibility(View.VISIBLE);
      advancePayView.setVisibility(View.VISIBLE);
    }

    rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
      @Override
      public void onIndexChange(RangeBar rangeBar, int leftIndex, int rightIndex) {
        // Indices are stored as they arrive, so the last thumb positions are what the done button
        // reports.
        minStar = leftIndex;
        maxStar = rightIndex;
      }
    });

    return layout;
  }

  public void setDismissListener(DismissListener listener) {
    dismissListener = listener;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hiding clears the parent's background to transparent, and showing sets it to black at alpha
    // 0x33 as a translucent dim behind the panel. Both branches do nothing when the view or its
    // parent is missing.
    if (hidden) {
      if (getView() != null) {
        ViewParent parent = getView().getParent();
        if (parent != null) {
          ((View) parent).setBackgroundColor(0x00000000);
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

  public void setFilterListener(FilterListener listener) {
    this.filterListener = listener;
  }

  private FilterListener filterListener;

  public interface DismissListener {
    public void onDismiss();
  }

  String starValue;

  @Override
  public void onCheckedChanged(MyRadioGroup group, int checkedId) {
    // Reads the group's current checked id rather than the checkedId argument. The first button
    // maps to an empty string, and an unknown id keeps the previous starValue.
    switch (group.getCheckedRadioButtonId()) {
      case R.id.radio_star_one:
        starValue = "";
        break;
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
      default:
        break;
    }
  }

  public interface FilterListener {
    public void onFilter(String star, int minStar, int maxStar, boolean advancePay);
  }

  @Override
  public void onClick(View v) {
    // Sends the star value, the range and the payment choice in one call. filterListener must be
    // set before done is tapped.
    filterListener.onFilter(starValue, minStar, maxStar, advancePay);
  }

  public void setCondition(HotelConditionModel condition) {
    this.condition = condition;
  }

  public void setPayHidden(boolean payHidden) {
    this.payHidden = payHidden;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    MiutripApplication.getBus(getActivity()).a(this);
  }
}
