/*
 * Shows a form for adding or editing a delivery address: receiver name, phone, zip code, detail
 * address, and a province, city and district picked from cascading dialogs over the local city
 * database. If setAddress supplied a model before the view is built, the form is prefilled and
 * shown at once; otherwise it is revealed with an animation from the point given to
 * setRevealCenter. Picking a province reloads the cities and clears city and district, and picking
 * a city reloads the districts and clears the district; an id of 0 means nothing is chosen.
 * Submitting runs validateForm, then sends a save request and tells the listener from
 * setOnSaveListener once the success dialog is dismissed. animateOut plays the reveal backwards
 * and removes the fragment.
 */
package com.syvovio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetContactResponse;
import com.syvovio.android.business.account.MyListItem;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.business.flight.SaveMemberDeliverRequest;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.helper.CityDatabase;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.LocaleHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.adapter.AddressListAdapter;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.PaperButton;
import com.syvovio.android.widget.RevealLayout;

import java.util.List;

import rx.functions.Action1;

/**
 * 添加/修改配送地址
 */
public class AddAddressFragment extends Fragment implements TextWatcher,
		View.OnClickListener {

	public static final String TAG = "UserInfoAddAddressFragment";

	/**
	 * All four edits share this fragment as their TextWatcher, so onTextChanged tells them apart
	 * by which one has focus.
	 */
	AppCompatEditText nameEdit, phoneEdit, zipCodeEdit, addressEdit;

	PaperButton submitButton;

	/**
	 * Each layout shows validation errors for the edit it wraps.
	 */
	TextInputLayout nameLayout, phoneLayout, zipCodeLayout,
			addressLayout;

	CityDatabase addressHelper;

	TextView provinceText, cityText, cantonText;

	LinearLayout provinceLayout, cityLayout, cantonLayout;

	/**
	 * Provinces are loaded once in onCreateView; cities and cantons are reloaded each time their
	 * parent region is picked.
	 */
	List<MyListItem> provinces, cities, cantons;

	/**
	 * A null city or canton adapter means its parent region has not been chosen yet, and onClick
	 * relies on that to refuse opening the dialog.
	 */
	AddressListAdapter provinceAdapter, cityAdapter, cantonAdapter;

	ListView provinceList;

	AlertDialog.Builder dialogBuilder;

	Dialog provinceDialog, cityDialog, cantonDialog;

	/**
	 * Non-null means edit mode; it is read only in onCreateView and submitAddress, so setAddress
	 * must run before the view is created.
	 */
	CommonDeliveryAddressModel addressModel;

	// 地址选择保存后回调
	OnAddressSavedListener saveListener;

	/**
	 * Center of both the reveal-in and reveal-out animations, set through setRevealCenter.
	 */
	int revealX, revealY;
	/**
	 * Selected region ids; 0 stands for no selection, which validateForm rejects.
	 */
	int provinceId = 0;
	int cityId = 0;
	int cantonId = 0;
	ScrollView scrollView;
	View revealView;
	RevealLayout revealLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_info_addaddress, container,
				false);

		nameEdit = (AppCompatEditText) view.findViewById(R.id.recive_name);
		phoneEdit = (AppCompatEditText) view
				.findViewById(R.id.reciver_telephone);
		zipCodeEdit = (AppCompatEditText) view.findViewById(R.id.zipCode);
		addressEdit = (AppCompatEditText) view.findViewById(R.id.Address_detail);

		// 错误提示的输入框
		nameLayout = (TextInputLayout) view
				.findViewById(R.id.recive_name_input_layout);
		phoneLayout = (TextInputLayout) view
				.findViewById(R.id.recive_telephone_input_layout);
		addressLayout = (TextInputLayout) view
				.findViewById(R.id.Address_detail_input_layout);
		zipCodeLayout = (TextInputLayout) view
				.findViewById(R.id.zipCode_input_layout);

		// 收件人
		nameEdit.addTextChangedListener(this);

		// 联系电话
		phoneEdit.addTextChangedListener(this);

		// 邮政编码
		zipCodeEdit.addTextChangedListener(this);

		// 详细地址
		addressEdit.addTextChangedListener(this);

		// 地址初始化
		addressHelper = new CityDatabase(getActivity());

		provinceText = (TextView) view.findViewById(R.id.user_Province);
		provinceLayout = (LinearLayout) view
				.findViewById(R.id.type_layout_privince);
		provinceLayout.setOnClickListener(this);

		cityText = (TextView) view.findViewById(R.id.user_city);
		cityLayout = (LinearLayout) view.findViewById(R.id.type_layout_city);
		cityLayout.setOnClickListener(this);

		cantonText = (TextView) view.findViewById(R.id.user_Canton);
		cantonLayout = (LinearLayout) view
				.findViewById(R.id.type_layout_canton);
		cantonLayout.setOnClickListener(this);

		// 加载数据库中的省份
		provinces = addressHelper.getAirDeliveryProvinces();

		submitButton = (PaperButton) view
				.findViewById(R.id.userinfoaddress_submit_btn);

		submitButton.setOnClickListener(this);

		// 修改地址
		if (addressModel != null) {
			nameEdit.setText(addressModel.receiver);
			phoneEdit.setText(addressModel.mobile);
			zipCodeEdit.setText(addressModel.zipCode);
			addressEdit.setText(addressModel.address);
			provinceText.setText(addressModel.provinceName);
			cityText.setText(addressModel.cityName);
			cantonText.setText(addressModel.cantonName);
			provinceId = addressModel.provinceId;
			cityId = addressModel.cityId;
			cantonId = addressModel.cantonId;

			// 根据省编码加载省内的市地区
			loadCities(String.valueOf(addressModel.provinceId));

			// 根据市编码加载市内的区地区
			loadCantons(String.valueOf(addressModel.cityId));
		}

		scrollView = (ScrollView) view.findViewById(R.id.address_scrollview);
		revealView = view.findViewById(R.id.reveal_view);
		revealLayout = (RevealLayout) view.findViewById(R.id.layout);
		// Only a new address gets the reveal animation; edit mode shows the form directly in the
		// else branch.
		if (addressModel == null) {
			// Wait for the layout to be created
			revealPending = true;
			revealLayout.setContentShown(false);
			// revealIn needs the layout to be measured, so it waits for the first global layout
			// pass.
			revealLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							// The listener removes itself on its first callback so the reveal runs
							// once; the older method name is used below API 16, where
							// removeOnGlobalLayoutListener does not exist.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								revealLayout
										.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							} else {
								revealLayout
										.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
							// Posting with zero delay defers revealIn to a later turn of the
							// message loop, after the current layout pass has finished.
							revealLayout.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Expands from the reveal center over 350 ms.
									revealLayout.revealIn(revealX, revealY,
											350,
											new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(
														Animation animation) {

												}

												@Override
												public void onAnimationEnd(
														Animation animation) {
													// Once the reveal ends, the placeholder view is
													// hidden and the form fades in from alpha 0 to 1
													// over 200 ms.
													revealView
															.setVisibility(View.GONE);
													scrollView
															.setVisibility(View.VISIBLE);
													scrollView.setAlpha(0);
													scrollView
															.animate()
															.alpha(1)
															.setDuration(200)
															.start();

												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {

												}
											});
								}
							}, 0);
						}
					});

		} else {
			// Edit mode swaps straight to the form with no animation.
			revealView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * True only when the view was built for a new address; submitAddress passes it to the save
	 * listener.
	 */
	boolean revealPending = false;

	public void setPivot(float x, float y) {
		pivotX = (int) x;
		pivotY = (int) y;
	}

	int pivotX;
	int pivotY;

	/**
	 * Has no effect on an already created view, because prefilling happens only in onCreateView.
	 */
	public void setAddress(CommonDeliveryAddressModel addressModel) {
		this.addressModel = addressModel;
	}

	/**
	 * The province dialog and its adapter are built anew on every click, over the provinces list
	 * loaded in onCreateView.
	 */
	@SuppressLint("InflateParams")
	public void showProvinceDialog() {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View dialogView = factory.inflate(R.layout.user_addressprovie_list,
				null, false);

		dialogBuilder = new AlertDialog.Builder(getActivity());

		dialogBuilder.setTitle(getString(R.string.province_label));

		dialogBuilder.setView(dialogView);

		provinceList = (ListView) dialogView.findViewById(R.id.province_list);

		provinceAdapter = new AddressListAdapter(getActivity(),
				getString(R.string.province_label), provinces);

		provinceList.setAdapter(provinceAdapter);

		provinceList.setOnItemClickListener(new ProvincePickListener());
		provinceDialog = dialogBuilder.create();
		provinceDialog.show();

	}

	/**
	 * Reuses the cityAdapter built by the last loadCities call; onClick opens this only when that
	 * adapter is non-null.
	 */
	@SuppressLint("InflateParams")
	public void showCityDialog() {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View dialogView = factory.inflate(R.layout.user_addressprovie_list,
				null, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getString(R.string.city_label));
		builder.setView(dialogView);

		ListView cityList = (ListView) dialogView
				.findViewById(R.id.province_list);
		cityList.setAdapter(cityAdapter);

		cityList.setOnItemClickListener(new CityPickListener());
		cityDialog = builder.create();
		cityDialog.show();
	}

	/**
	 * Reuses the cantonAdapter from the last loadCantons call, which onClick checks for null
	 * first.
	 */
	@SuppressLint("InflateParams")
	public void showCantonDialog() {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View dialogView = factory.inflate(R.layout.user_addressprovie_list,
				null, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.canton_label);
		builder.setView(dialogView);

		ListView cantonList = (ListView) dialogView
				.findViewById(R.id.province_list);
		cantonList.setAdapter(cantonAdapter);

		cantonList.setOnItemClickListener(new CantonPickListener());
		cantonDialog = builder.create();
		cantonDialog.show();

	}

	// 加载城市
	public void loadCities(String provinceCode) {
		// provinceCode is either the picked MyListItem code or, in edit mode, the stored
		// provinceId turned into a string.
		cities = addressHelper.getCities(provinceCode);
		cityAdapter = new AddressListAdapter(getActivity(),
				getString(R.string.city_label), cities);
	}

	public void loadCantons(String cityCode) {
		cantons = addressHelper.getCantons(cityCode);
		cantonAdapter = new AddressListAdapter(getActivity(),
				getString(R.string.canton_label), cantons);
	}

	@Override
	public void onClick(View view) {
		// Each region row hides the keyboard before opening its dialog so the keyboard does not
		// cover the list.
		switch (view.getId()) {
		case R.id.type_layout_privince:
			DialogHelper.hideKeyboard(getView());
			showProvinceDialog();
			break;
		case R.id.type_layout_city:
			DialogHelper.hideKeyboard(getView());
			// cityAdapter stays null until a province is picked or prefilled, so the user is asked
			// to choose the parent first.
			if (cityAdapter != null) {
				showCityDialog();
			} else {
				MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
				messageDialogFragment.setMessage(getString(R.string.select_city));
				messageDialogFragment.show(getFragmentManager(), "");
			}
			break;
		case R.id.type_layout_canton:
			DialogHelper.hideKeyboard(getView());
			if (cantonAdapter != null) {
				showCantonDialog();
			} else {
				MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
				messageDialogFragment.setMessage(getString(R.string.select_canton));
				messageDialogFragment.show(getFragmentManager(), "");
			}
			break;
		// 提交表单验证
		case R.id.userinfoaddress_submit_btn:
			// The request is sent only when every check in validateForm passes.
			if (validateForm()) {
				submitAddress();
			}
			break;
		}

	}

	class ProvincePickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {

			// A new province invalidates the city and district: texts are cleared back to a hint,
			// ids reset to 0, and both adapters dropped so stale lists cannot be opened.
			cityText.setText(null);
			cityText.setHint(getString(R.string.select_ing));

			cantonText.setText(null);
			cantonText.setHint(getString(R.string.select_ing));

			cityId = 0;
			cantonId = 0;

			// cantonAdapter stays null after this pick, because loadCities below rebuilds only the
			// city adapter.
			cityAdapter = null;
			cantonAdapter = null;
			// 点击获取省份的ID
			provinceId = Integer.parseInt(((MyListItem) a
					.getItemAtPosition(position)).code);

			// The same item code becomes provinceId and is the key for looking up its cities.
			loadCities(((MyListItem) a.getItemAtPosition(position)).code);

			provinceText.setText(((MyListItem) a.getItemAtPosition(position)).name);
			provinceText.setError(null);

			provinceDialog.dismiss();
		}
	}

	class CityPickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {

			// 选中城市对应的地区选项清空
			cantonText.setText(null);
			// A new city invalidates only the district, leaving the province untouched.
			cantonText.setHint(getString(R.string.select_ing));
			cantonId = 0;
			cantonAdapter = null;

			// 为获取城市的ID
			cityId = Integer.parseInt(((MyListItem) a
					.getItemAtPosition(position)).code);

			loadCantons(((MyListItem) a.getItemAtPosition(position)).code);

			cityText.setText(((MyListItem) a.getItemAtPosition(position)).name);
			cityText.setError(null);

			cityDialog.dismiss();
		}
	}

	/**
	 * Districts are the last level, so picking one resets nothing else.
	 */
	class CantonPickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			cantonId = Integer.parseInt(((MyListItem) a
					.getItemAtPosition(position)).code);
			cantonText.setText(((MyListItem) a.getItemAtPosition(position)).name);
			cantonText.setError(null);

			cantonDialog.dismiss();
		}
	}

	/**
	 * s does not say which edit changed, so the error of the focused field is cleared once it has
	 * text; deleting to empty leaves any error in place.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {
			if (nameEdit.hasFocus()) {
				nameLayout.setError(null);
			} else if (phoneEdit.hasFocus()) {
				phoneLayout.setError(null);
			} else if (zipCodeEdit.hasFocus()) {
				zipCodeLayout.setError(null);
			} else if (addressEdit.hasFocus()) {
				addressLayout.setError(null);
			}
		}
	}

	// 表单元素提交验证
	private boolean validateForm() {

		// Checks run in a fixed order and stop at the first failure, so one field shows an error
		// at a time; every failure falls through to return false.
		String name = nameEdit.getText().toString().trim();
		// 姓名
		if (name.isEmpty()) {
			nameLayout.setError(getString(R.string.input_receiver));
			// 校验姓名合法性
		} else if (name.length() < 2) {
			nameLayout.setError(getString(R.string.user_name_error1));
		} else if (!LocaleHelper.isEnglishLocale(getActivity())
				&& !StringUtils.isChineseChars(name)) {
			// Outside an English locale the name must also pass StringUtils.isChineseChars.
			nameLayout.setError(getString(R.string.user_name_error));
		} else if (nameEdit.getText().toString().trim().length() > 20) {
			nameLayout.setError(getString(R.string.receiver_name_length));
		} else {
			// The phone is checked only after the name passes.
			String phone = phoneEdit.getText().toString().trim();
			// 手机号
			if (StringUtils.isBlank(phone)) {
				phoneLayout.setError(getString(R.string.input_receiver_phone));
			} else if ((phone.contains("-") || phone.length() <= 8)
					&& !StringUtils.isLandline(phone)) {
				// Shape decides the check: text with a dash or at most 8 characters, such as
				// 010-1234567, must pass isLandline.
				phoneLayout.setError(getString(R.string.input_phone_error));
			} else if ((!phone.contains("-") && phone.length() > 8)
					&& !StringUtils.isPhoneNumber(phone)) {
				// Text without a dash and longer than 8 characters, such as an 11-digit mobile
				// number, must pass isPhoneNumber.
				phoneLayout.setError(getString(R.string.input_phone_error));
			}
			// 邮政编码
			else if (StringUtils.isBlank(zipCodeEdit.getText().toString().trim())) {
				zipCodeLayout.setError(getString(R.string.input_zipCode));
				// 邮政编码为6位数字
			} else if (!isZipCode(zipCodeEdit.getText().toString())) {
				// isZipCode gets the untrimmed text, so surrounding spaces make it fail.
				zipCodeLayout.setError(getString(R.string.input_zipCode_error));
			}

			// 详细地址
			else if (addressEdit.getText().toString().trim().equals("")) {
				addressLayout
						.setError(getString(R.string.input_addressdetail));
			} else if (!hasNoSpecialCharacters(nameEdit.getText().toString()
					.trim())) {
				// Special characters are checked only after the phone, zip code and address are
				// known non-empty, yet the error still goes on the name layout.
				nameLayout
						.setError(getString(R.string.receiver_not_special_character));
			} else if (!hasNoSpecialCharacters(addressEdit.getText()
					.toString().trim())) {
				addressLayout
						.setError(getString(R.string.address_not_special_character));
			} else if (addressEdit.getText().toString().trim().length() > 50) {
				// The address is limited to 50 characters after trimming.
				addressLayout
						.setError(getString(R.string.address_character_length));
			}
			// TextView 控件提示的实现
			else if ("0".equals(String.valueOf(provinceId))) {
				// Region ids come last; the province row also takes focus.
				provinceText.setError(getString(R.string.select_city));
				provinceText.requestFocus();
			} else if ("0".equals(String.valueOf(cityId))) {
				cityText.setError(getString(R.string.select_canton));
			} else if ("0".equals(String.valueOf(cantonId))) {
				cantonText.setError(getString(R.string.select_quxian));
			} else {
				// On success the keyboard is hidden before the caller submits.
				hideKeyboard(addressEdit);
				return true;
			}
		}
		return false;
	}

	/**
	 * matches() must cover the whole string, so this accepts exactly six digits: 100080 passes,
	 * while 10008 and 1000800 fail.
	 */
	public boolean isZipCode(String str) {
		String regex = "[0-9]\\d{5}(?!\\d)";
		boolean flag;
		flag = str.matches(regex);
		return flag;
	}

	/**
	 * Tests one character at a time and stops at the first special one; an empty string returns
	 * true.
	 */
	public boolean hasNoSpecialCharacters(String address) {
		for (int i = 0; i < address.length(); i++) {
			String s = String.valueOf(address.charAt(i));
			if (isSpecialCharacter(s)) {
				return false;
			}
		}
		return true;
	}

	public boolean isSpecialCharacter(String s) {
		// A character class of ASCII and full-width punctuation; a single-character string matches
		// only if that character is in the class.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		return s.matches(regEx);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * The same progress dialog is shown before the request and later turned into the success or
	 * failure message.
	 */
	private void submitAddress() {
		final LoadingDialogFragment progress = new LoadingDialogFragment();
		progress.setMessage(getString(R.string.send_save));
		progress.show(getFragmentManager(), "");

		SaveMemberDeliverRequest deliverRequest = new SaveMemberDeliverRequest();
		deliverRequest.Province = provinceId;
		deliverRequest.City = cityId;
		deliverRequest.Canton = cantonId;

		deliverRequest.ZipCode = zipCodeEdit.getText().toString();

		// AddID 0 marks a new address; in edit mode the existing addId is sent so that entry is
		// saved.
		deliverRequest.AddID = (addressModel != null) ? addressModel.addId : 0;

		// Saved addresses are never flagged as default here, and LastUseDate is sent as null.
		deliverRequest.IsDefault = false;
		deliverRequest.Mobile = phoneEdit.getText().toString();

		deliverRequest.LastUseDate = null;

		deliverRequest.Address = addressEdit.getText().toString();
		deliverRequest.RecipientName = nameEdit.getText().toString();

		// The first Action1 receives the result and the second the error; both arrive as Object
		// and are cast.
		FlightApi.saveMemberDeliver(deliverRequest).subscribe(
				new Action1() {
					@Override
					public void call(Object object) {
						onSaved((GetContactResponse) object);
					}

					public void onSaved(GetContactResponse response) {

						progress.showSuccess(getString(R.string.save_success));
						// The listener waits until the success dialog is dismissed and receives
						// revealPending, telling the caller whether the form was revealed as a new
						// address.
						progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {

								if (saveListener != null) {
									saveListener.onSaveFinished(revealPending);
								}
							}
						});
					}
				},
				new Action1() {
					@Override
					public void call(Object object) {
						onFailed((Throwable) object);
					}

					public void onFailed(Throwable error) {
						// Only a RequestErrorThrowable contributes a message, with save_failed
						// used when that message is blank; any other error passes an empty string.
						String message = "";
						if (error instanceof RequestErrorThrowable) {
							message = ((RequestErrorThrowable) error)
									.getMessage();
							if (StringUtils.isBlank(message)) {
								message = getString(R.string.save_failed);
							}
						}
						progress.showFailure(message);
					}
				});
	}

	/**
	 * Called once a save succeeded and its success dialog was dismissed.
	 */
	public interface OnAddressSavedListener {
		public void onSaveFinished(boolean revealPending);
	}

	public void setOnSaveListener(OnAddressSavedListener listener) {
		saveListener = listener;
	}

	// 隐藏软虚拟盘
	public void hideKeyboard(View view) {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Used by both revealIn and revealOut; it must be set before the view is created to affect the
	 * reveal in.
	 */
	public void setRevealCenter(int revealX, int revealY) {
		this.revealX = revealX;
		this.revealY = revealY;
	}


	/**
	 * Reverses the entrance: the placeholder shows again, the form fades out over 200 ms, and the
	 * layout shrinks to the reveal center over 350 ms.
	 */
	public void animateOut() {
		hideKeyboard(nameEdit);

		revealView.setVisibility(View.VISIBLE);
		scrollView.animate().alpha(0).setDuration(200).start();
		revealLayout.revealOut(revealX, revealY, 350, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fragment removes itself when the animation ends; commitAllowingStateLoss is
				// used because this callback may run after the activity saved its state, where
				// commit would throw.
				getFragmentManager().beginTransaction().remove(AddAddressFragment.this).commitAllowingStateLoss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction the fragment is handed to the application's reference watcher so a
		// lingering reference to it can be reported.
		MiutripApplication.getRefWatcher(getActivity())
				.watch(this);
	}


}
