/*
 * Builds a flight-status search by route. The user picks the departure and arrival cities through
 * CityListActivity, can swap them with an animation, and chooses a date in an embedded
 * DatePickerFragment. The search button then opens FlightDynamicListActivity with the cities'
 * codes, names and the date. All choices live in the searchModel field of the DateLabelPresenter
 * given through setSearchModel, which must be set before onCreateView. While the citySwapped flag
 * is set, the two city layouts sit in each other's place and the model's cities are exchanged;
 * openCityList, onActivityResult and refreshCityTexts all depend on it.
 */
package com.veltatro.android.flight.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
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
import com.veltatro.android.CityListActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.business.flight.FlightCityModel;
import com.veltatro.android.enumtype.BusinessEnum;
import com.veltatro.android.flight.activity.FlightDynamicListActivity;
import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.syvovio.android.fragment.DatePickerFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.PassengerValidator;

import hirondelle.date4j.DateTime;

public class FlightDynamicLegSearchFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "FlightDynamicLegSearchFragment";
	private LinearLayout arriveCityLayout;
	private LinearLayout departCityLayout;
	private TextView departCityText;
	private View textChangeView;
	private TextView arriveCityText;
	/**
	 * True when the arrive layout, rather than the depart layout, opened the city list. It records
	 * the tapped layout, not the role that layout holds after a swap.
	 */
	private boolean arriveSelected;
    private TextView dateText;
    /**
     * Holds cities and dates in its own searchModel field; dereferenced from onCreateView onward,
     * so it must not be null by then.
     */
    private DateLabelPresenter searchModel;
	/**
	 * Toggled by toggleCitySwap; it stays set until the next toggle.
	 */
	private boolean citySwapped = false;
	/**
	 * Null until the first showDatePicker; afterwards it keeps the last picker created.
	 */
	private DatePickerFragment datePicker;

    public void setSearchModel(DateLabelPresenter searchModel) {
        this.searchModel = searchModel;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        // Dials only after the user confirms the dialog. ACTION_DIAL opens the dialer with the
        // number filled in and does not place the call.
        case R.id.phone_layout:
            DialogHelper.createConfirmDialog(getActivity(), getString(R.string.customer_service), new DialogHelper.DialogConfirmListener() {
                @Override
                public void confirm(MaterialDialog dialog) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefsStore.getTmcMobile(getActivity())));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show();
            break;
		case R.id.edit_depart_city_layout:
			arriveSelected = false;
			openCityList();
			break;
		case R.id.text_change:
			toggleCitySwap();
			break;
		case R.id.edit_arrive_city_layout:
			arriveSelected = true;
			openCityList();
			break;
        case R.id.date:
            showDatePicker();
            break;
		case R.id.search_btn:
			// A rejected route either returns silently when a city is missing or shows its own
			// dialog.
			if (validateSearch()) {
				startFlightDynamicList();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment, container, false);
		arriveCityLayout = (LinearLayout) rootView.findViewById(R.id.edit_arrive_city_layout);
		departCityLayout = (LinearLayout) rootView.findViewById(R.id.edit_depart_city_layout);
		departCityText = (TextView) rootView.findViewById(R.id.edit_depart_city);
		textChangeView = rootView.findViewById(R.id.text_change);
		arriveCityText = (TextView) rootView.findViewById(R.id.edit_arrive_city);
		textChangeView.setOnClickListener(this);
		rootView.findViewById(R.id.search_btn).setOnClickListener(this);
		departCityLayout.setOnClickListener(this);
		arriveCityLayout.setOnClickListener(this);
        dateText = (TextView) rootView.findViewById(R.id.date);
        dateText.setOnClickListener(this);
        dateText.setText(searchModel.buildDateLabel(getActivity()));
        searchModel.fillMissingDates();
        LinearLayout phoneLayout = (LinearLayout) rootView.findViewById(R.id.phone_layout);
        phoneLayout.setOnClickListener(this);
        // The phone entry is hidden when no number is stored.
        if (PrefsStore.getTmcMobile(getActivity()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // With citySwapped set, this also flips the model's cities; see refreshCityTexts.
        refreshCityTexts();
		return rootView;
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// While hidden, the parent's background is cleared to 0, which is transparent; when shown,
		// it gets the overlay colour. Both cases check getView() because it is null outside the
		// view's lifetime.
		if (hidden) {
			if (getView() != null) {
				ViewParent vp = this.getView().getParent();
				if (vp != null) {
					((View) vp).setBackgroundColor(0);
				}
			}
		} else {
			if (getView() != null) {
				ViewParent vp = getView().getParent();
				if (vp != null) {
					int overlayColor =  855638016;
					((View) vp).setBackgroundColor(overlayColor);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MiutripApplication.getRefWatcher(getActivity()).watch(this);
	}

	private void openCityList() {
		Intent intent = new Intent(getActivity(),CityListActivity.class);
		intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
		// XOR of the two flags gives the on-screen side. Unswapped, the arrive layout sends true.
		// Swapped, the depart layout has slid to the arrival side, so false != true sends true.
		intent.putExtra("isSelectBackCity", citySwapped != arriveSelected);
		intent.putExtra("isFlightDynamic", true);
		// The request code is not checked in onActivityResult; any result carrying data is taken
		// as the city chosen here.
		startActivityForResult(intent, 0);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick cancelled without data changes nothing.
		if (data != null) {
			// Undoes the swap so the tapped layout's city is back in its own model slot. Example,
			// swapped: model depart=B, arrive=A, departCityText shows A. Tapping the depart layout
			// and picking C gives depart=A, then depart=C. refreshCityTexts swaps again to
			// depart=B, arrive=C and writes C into departCityText.
			if (citySwapped) {
				FlightCityModel tempCityModel = searchModel.searchModel.departCity;
				searchModel.searchModel.departCity  = searchModel.searchModel.arriveCity;
				searchModel.searchModel.arriveCity = tempCityModel;
				// 交换后名称也交换
				if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
					if (searchModel.searchModel.departCity != null) departCityText.setText(searchModel.searchModel.departCity.pinyin);
					if (searchModel.searchModel.arriveCity != null) arriveCityText.setText(searchModel.searchModel.arriveCity.pinyin);
				} else {
					if (searchModel.searchModel.departCity != null) departCityText.setText(searchModel.searchModel.departCity.cityName);
					if (searchModel.searchModel.arriveCity != null) arriveCityText.setText(searchModel.searchModel.arriveCity.cityName);
				}
			}
			// The picked city goes into the unswapped slot of the tapped layout; refreshCityTexts
			// then restores the swapped order if needed and redraws.
			if (arriveSelected) {
                searchModel.searchModel.arriveCity = data.getParcelableExtra("data");
			} else {
                searchModel.searchModel.departCity = data.getParcelableExtra("data");
			}
			refreshCityTexts();
		}
	}

	/**
	 * Flips the flag and exchanges the model's cities, then slides the layouts so each takes the
	 * other's place. It also swaps the take-off and arrive icons so each icon follows the screen
	 * side. The city texts are not rewritten, because the views themselves move.
	 */
	private boolean toggleCitySwap() {
        citySwapped = !citySwapped;
		FlightCityModel tempCityModel = searchModel.searchModel.departCity;
        searchModel.searchModel.departCity = searchModel.searchModel.arriveCity;
        searchModel.searchModel.arriveCity = tempCityModel;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		if (citySwapped) {
			// Integer maths: on a 1080-pixel-wide screen the depart layout moves 540 + 15 = 555 px
			// right and the arrive layout 555 px left, together over 200 ms with deceleration.
			ObjectAnimator oa = ObjectAnimator.ofFloat(departCityLayout, "translationX", 0, screenW / 2 + 15);
			ObjectAnimator oa2 = ObjectAnimator.ofFloat(arriveCityLayout, "translationX", 0, -screenW / 2 - 15);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(200);
			animSet.setInterpolator(new DecelerateInterpolator());
			animSet.playTogether(oa2, oa);
			animSet.start();
			Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
			if (drawable != null) {
				// setCompoundDrawables uses the bounds already on the drawable, so they are set
				// here to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				departCityText.setCompoundDrawables(drawable, null, null, null);
			}
			drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				arriveCityText.setCompoundDrawables(drawable, null, null, null);
			}
		} else {
			// Slides both layouts from half the screen width back to their resting place and
			// restores the normal icons.
			ObjectAnimator oa = ObjectAnimator.ofFloat(departCityLayout, "translationX", screenW / 2 ,0);
			ObjectAnimator oa2 = ObjectAnimator.ofFloat(arriveCityLayout, "translationX", -screenW / 2, 0);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(200);
			animSet.setInterpolator(new DecelerateInterpolator());
			animSet.playTogether(oa2, oa);
			animSet.start();
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                departCityText.setCompoundDrawables(drawable, null, null, null);
            }
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                arriveCityText.setCompoundDrawables(drawable, null, null, null);
            }
		}
		return citySwapped;
	}

	/**
	 * Writes pinyin for English, else cityName; a null city leaves its text unchanged. With
	 * citySwapped set, it swaps the model's cities first and writes each into the opposite text,
	 * so every call flips the model. onActivityResult relies on this by swapping them back
	 * beforehand.
	 */
	private void refreshCityTexts() {
		if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
			if (citySwapped) {
				FlightCityModel tempCityModel = searchModel.searchModel.departCity;
                searchModel.searchModel.departCity = searchModel.searchModel.arriveCity;
                searchModel.searchModel.arriveCity = tempCityModel;
				if (searchModel.searchModel.arriveCity != null) {
					departCityText.setText(searchModel.searchModel.arriveCity.pinyin);
				}
				if (searchModel.searchModel.departCity != null) {
					arriveCityText.setText(searchModel.searchModel.departCity.pinyin);
				}
			} else {
                if (searchModel.searchModel.departCity != null) {
                    departCityText.setText(searchModel.searchModel.departCity.pinyin);
                }
                if (searchModel.searchModel.arriveCity != null) {
                    arriveCityText.setText(searchModel.searchModel.arriveCity.pinyin);
                }
			}
		} else {
			if (citySwapped) {
				FlightCityModel tempCityModel = searchModel.searchModel.departCity;
                searchModel.searchModel.departCity = searchModel.searchModel.arriveCity;
                searchModel.searchModel.arriveCity = tempCityModel;
				if (searchModel.searchModel.arriveCity != null) {
					departCityText.setText(searchModel.searchModel.arriveCity.cityName);
				}
				if (searchModel.searchModel.departCity != null) {
					arriveCityText.setText(searchModel.searchModel.departCity.cityName);
				}
			} else {
                if (searchModel.searchModel.departCity != null) {
                    departCityText.setText(searchModel.searchModel.departCity.cityName);
                }
                if (searchModel.searchModel.arriveCity != null) {
                    arriveCityText.setText(searchModel.searchModel.arriveCity.cityName);
                }
			}
		}
	}

	/**
	 * Only reached after validateSearch, so both cities are non-null. "date" is always YYYY-MM-DD.
	 * "mydate" is YYYY-MM-DD for English, and for other languages uses the pattern with the 年, 月
	 * and 日 markers. Names are sent as pinyin or cityName to match the language.
	 */
	private void startFlightDynamicList() {
        Intent intent = new Intent(getActivity(),FlightDynamicListActivity.class);
        intent.putExtra("id","legSearch");
        intent.putExtra("arriveCode", searchModel.searchModel.arriveCity.cityCode);
        intent.putExtra("departCode", searchModel.searchModel.departCity.cityCode);
        if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
            intent.putExtra("arriveCity", searchModel.searchModel.arriveCity.pinyin);
            intent.putExtra("departCity", searchModel.searchModel.departCity.pinyin);
            if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
                intent.putExtra("mydate",searchModel.searchModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate",searchModel.searchModel.departDate.format("YYYY-MM-DD"));
            }
            intent.putExtra("date",searchModel.searchModel.departDate.format("YYYY-MM-DD"));
        } else {
            intent.putExtra("arriveCity", searchModel.searchModel.arriveCity.cityName);
            intent.putExtra("departCity", searchModel.searchModel.departCity.cityName);
            if (PassengerValidator.isEnglish(getActivity().getApplicationContext())) {
                intent.putExtra("mydate",searchModel.searchModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate",searchModel.searchModel.departDate.format("YYYY年MM月DD日"));
            }
            intent.putExtra("date",searchModel.searchModel.departDate.format("YYYY-MM-DD"));
        }
        startActivity(intent);
    }

	/**
	 * Returns false without a message when either city is missing. A route is rejected with
	 * city_error_2 when both codes are equal or when both codes fall within one of the pairs
	 * SHA/PVG or PEK/NAY. Example: PVG to SHA is rejected, and PEK to SHA is valid because only
	 * the arrival code is in the SHA/PVG pair.
	 */
	private boolean validateSearch() {
        boolean valid = false;
		if (searchModel.searchModel.arriveCity == null || searchModel.searchModel.departCity == null) {
			return false;
		}
		if (searchModel.searchModel.arriveCity.cityCode.equals(searchModel.searchModel.departCity.cityCode)) {
			MessageDialogFragment diaFragment = new MessageDialogFragment();
			diaFragment.setMessage(getString(R.string.city_error_2));
			diaFragment.show(getFragmentManager(), "");
        } else if (searchModel.searchModel.arriveCity.cityCode.equals("SHA") || searchModel.searchModel.arriveCity.cityCode.equals("PVG")) {
            if (searchModel.searchModel.departCity.cityCode.equals("SHA") || searchModel.searchModel.departCity.cityCode.equals("PVG")) {
                MessageDialogFragment diaFragment = new MessageDialogFragment();
                diaFragment.setMessage(getString(R.string.city_error_2));
                diaFragment.show(getFragmentManager(), "");
            } else {
                valid = true;
            }
        } else if (searchModel.searchModel.arriveCity.cityCode.equals("PEK") || searchModel.searchModel.arriveCity.cityCode.equals("NAY")) {
            if (searchModel.searchModel.departCity.cityCode.equals("PEK") || searchModel.searchModel.departCity.cityCode.equals("NAY")) {
                MessageDialogFragment diaFragment = new MessageDialogFragment();
                diaFragment.setMessage(getString(R.string.city_error_2));
                diaFragment.show(getFragmentManager(), "");
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }
		return valid;
	}

	protected void showDatePicker() {
        // A picker already open is removed first, so a second tap does not leave one behind.
        hideDatePicker();
        datePicker = new DatePickerFragment();
        // The generic mode is passed through to DatePickerFragment unchanged.
        datePicker.setPickerType(DatePickerFragment.TYPE_GENERIC);
        datePicker.setDismissListener(new DatePickerFragment.OnDismissListener() {
            @Override
            public void onDismissed() {
                hideDatePicker();
            }
        });
        datePicker.setSelectListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateRangeSelected(DateTime startDate, DateTime endDate) {
                // In single-day mode the return date is forced to the day after the start;
                // otherwise the picked end date is used. The label is then rebuilt and the picker
                // closed.
                searchModel.searchModel.departDate = startDate;
                if (searchModel.searchModel.singleDay) {
                    searchModel.searchModel.returnDate = startDate.plusDays(1);
                } else {
                    searchModel.searchModel.returnDate = endDate;
                }
                dateText.setText(searchModel.buildDateLabel(getActivity()));
                hideDatePicker();
            }
        });
        datePicker.setSingleChoice(searchModel.searchModel.singleDay);
        datePicker.setSelectedRange(searchModel.searchModel.departDate, searchModel.searchModel.returnDate);
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost of the transaction not being restored with that state.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout11, datePicker)
                .show(datePicker)
                .commitAllowingStateLoss();
	}

    /**
     * Does nothing until showDatePicker has run; the page scroll listener calls this at any time.
     */
    public void hideDatePicker() {
        if (datePicker == null) {
            return;
        }
        // The exit animation slide_out_bottom plays as the picker is removed; there is no enter
        // animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker)
                .commitAllowingStateLoss();
    }
}
