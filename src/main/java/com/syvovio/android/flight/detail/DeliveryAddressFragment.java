/*
 * Lets the user pick one delivery option and then an address for it, stores both in the shared
 * FillOrderPresenter, and reports them through OnDeliverySelectedListener. setDeliveryData must
 * run before the view is created, because onCreateView builds the option rows from typesResponse
 * at once. Tapping a row sets selectedDelivery, deliveryType, deliveryLabel, price and the
 * isCorp/isZq flags, redraws the rows so that only that row is checked, and fetches addresses:
 * types 1 and 2 from FlightApi, type 0 from AccountApi. A String bus event equal to this class's
 * name, the same tag handed to showLoading after an address save, makes onLoadEvent reload the
 * common addresses.
 */
package com.syvovio.android.flight.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.business.account.GetMemberDeliverRequest;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.business.flight.CorpAddressModel;
import com.syvovio.android.business.flight.DeliveryModel;
import com.syvovio.android.business.flight.GetDeliveryTypesAddressRequest;
import com.syvovio.android.business.flight.GetDeliveryTypesAddressResponse;
import com.syvovio.android.business.flight.GetDeliveryTypesResponse;
import com.syvovio.android.business.flight.ZQAddressModel;
import com.syvovio.android.flight.activity.FlightFillOrderActivity;
import com.syvovio.android.flight.adapter.CorpAddressAdapter;
import com.syvovio.android.flight.adapter.DeliveryAddressAdapter;
import com.syvovio.android.flight.adapter.DeliveryAddressAdapter2;
import com.syvovio.android.flight.api.FlightApi;
import com.syvovio.android.flight.presenter.FillOrderPresenter;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.fragment.AddAddressFragment;
import com.syvovio.android.widget.BaseFragment;
import com.syvovio.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * This fragment allows user to select delivery date type, delivery type, and delivery address.
 */
public class DeliveryAddressFragment extends BaseFragment implements AdapterView.OnItemClickListener,
	View.OnClickListener {
	public static final String TAG = "DeliveryAddressFragment";
	View divider;

	TextView addressText;

	FloatingActionButton addButton;

	DeliveryAddressAdapter commonAddressAdapter;
	CorpAddressAdapter corpAddressAdapter;
	DeliveryAddressAdapter2 zqAddressAdapter;

	LinearLayout deliveryTypeList;
	RecyclerView commonAddressList;
	RecyclerView corpAddressList;
	RecyclerView zqAddressList;
	TextView infoText;
	/**
	 * Holds the price of the picked delivery once one is picked.
	 */
	double price = 0;
	/**
	 * Label reported to the listener; it is null until a row is tapped.
	 */
	String deliveryLabel;
	/**
	 * Type of the tapped option: 0 shows the common addresses and the add button, 1 shows the
	 * corporate list with isCorp set, and 2 shows the zq list with isZq set.
	 */
	int deliveryType;
	/**
	 * Holds the options and the corporate list from the caller; renderDeliveryList reads it, so
	 * setDeliveryData must set it before onCreateView.
	 */
	GetDeliveryTypesResponse typesResponse;
	/**
	 * Shared order state; every address callback writes selectedDelivery and the picked address
	 * here before it calls the listener.
	 */
	FillOrderPresenter orderInfo;
	boolean isCorp = false;
	boolean isZq = false; // 是否自取
	/**
	 * Null until the first row tap; renderDeliveryList checks the row whose model has the same
	 * hashCode.
	 */
	DeliveryModel selectedDelivery;
	/**
	 * May be null; in that case neither the address picks nor onItemClick update orderInfo or
	 * report anything.
	 */
	OnDeliverySelectedListener listener;

	/**
	 * True while AddAddressFragment is on screen, so handleBackPressed closes the form instead of
	 * letting back go through.
	 */
	private boolean addressDialogShown = false;

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		// orderInfo.deliveryModel is written before the listener is called, so the listener
		// already sees the current option.
		if (listener != null) {
			orderInfo.deliveryModel = selectedDelivery;

			listener.onDeliverySelected(price, deliveryType, deliveryLabel, isCorp, isZq);
		}
	}

	@Override
	public void onClick (View v) {
		// Only the add button is handled. Step 2 is shown while the address form is open, and
		// dismissAddAddressDialog sets it back to 1. The cast requires a FlightFillOrderActivity
		// host.
		switch (v.getId()) {
			case R.id.button_floating_action:
				showAddAddressDialog(null);
				// 修改step到第二部
				((FlightFillOrderActivity)getActivity()).setStepTitle(2);
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout_* attributes on the XML root are not applied.
		View view = inflater.inflate(R.layout.delivery_address_fragment, null);

		Activity activity = getActivity();

		deliveryTypeList = (LinearLayout)view.findViewById(R.id.delivery_list);
		corpAddressList = (RecyclerView)view.findViewById(R.id.list);
		zqAddressList = (RecyclerView)view.findViewById(R.id.list1);
		commonAddressList = (RecyclerView)view.findViewById(R.id.list2);

		// Each RecyclerView gets its own LinearLayoutManager, because one layout manager can serve
		// only one RecyclerView.
		LinearLayoutManager manager = new LinearLayoutManager(activity);

		LinearLayoutManager zqmanager = new LinearLayoutManager(activity);

		LinearLayoutManager manager2 = new LinearLayoutManager(activity);

		corpAddressList.setLayoutManager(manager);
		zqAddressList.setLayoutManager(zqmanager);

		commonAddressList.setLayoutManager(manager2);

		addressText = (TextView)view.findViewById(R.id.delivery_address);
		infoText = (TextView)view.findViewById(R.id.info);
		divider = view.findViewById(R.id.line);

		addButton = (FloatingActionButton)view.findViewById(R.id.button_floating_action);
		// Hidden until a type-0 option is tapped; tapping type 1 or 2 hides it again.
		addButton.setVisibility(View.GONE);

		addButton.setRippleColor(getResources().getColor(R.color.blue));
		addButton.setOnClickListener(this);

		// Builds the option rows now; this throws if setDeliveryData has not supplied
		// typesResponse.
		renderDeliveryList(deliveryTypeList);
		return view;
	}

	@Override
	public void onDestroy () {
		super.onDestroy();

		// Pairs with the register call in onViewCreated, so the default Bus stops delivering
		// onLoadEvent to this fragment.
		Bus.getDefault().unregister(this);
		MiutripApplication.getBus(getActivity()).a(this);
	}

	/**
	 * Clears and rebuilds every option row from typesResponse.deliverys. It runs on creation and
	 * again after each tap, which is how the radio check moves to the tapped row.
	 */
	private void renderDeliveryList (final LinearLayout layout) {
		layout.removeAllViews();

		// Display label for each option, indexed like deliverys.
		String[] arrays = new String[typesResponse.deliverys.size()];

		for (int i = 0; i < typesResponse.deliverys.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.delivery_list, null);
			final RadioButton radioButton = (RadioButton)view.findViewById(R.id.radio);

			TextView textView = (TextView)view.findViewById(R.id.delivery_list_item);

			final DeliveryModel model = typesResponse.deliverys.get(i);
			// A priced option shows only its name and overwrites the price field, so after a
			// render price holds the last nonzero price in the list.
			if (model.price != 0) {
				arrays[i] = model.name;
				price = model.price;
			} else {
				arrays[i] = model.name;
				// A free option adds its schedule. Period 1 appends select_dispatch_month, the
				// date and flight_modify. Period 2 turns the date into a weekday name, so date 3
				// gives the Wednesday string. Period 3, or any other value, keeps the name alone.
				switch (model.deliveryPerid) {
					case 1:
						arrays[i] = model.name + "(" +
								getResources().getString(R.string.select_dispatch_month) +
								model.deliveryDate + getString(R.string.flight_modify) + ")";
						break;
					case 2:
						String weekday = getWeekdayName(model.deliveryDate);
						arrays[i] = model.name + "(" +
								getResources().getString(R.string.select_dispatch_week) + weekday +
								getString(R.string.flight_modify) + ")";
						break;
					case 3:
						break;
				}
			}

			int position = arrays[i].indexOf("  \uffe5");
			if (position > 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(arrays[i]);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						getResources().getColor(R.color.red));
				builder.setSpan(redSpan, position, arrays[i].length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textView.setText(builder);
			} else {
				textView.setText(arrays[i]);
			}

			// The click handler reads the model back from this tag through v.getTag().
			view.setTag(model);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					selectedDelivery = (DeliveryModel)v.getTag();

					// For type 1 the label holds the schedule when the period is 1 or 2, and the
					// name alone when it is 3. Otherwise deliveryLabel keeps its previous value.
					if (selectedDelivery.deliveryType == 1) {// 1 公司地址
						isCorp = true;
						isZq = false;
						switch (selectedDelivery.deliveryPerid) {
							case 1:
								deliveryLabel = selectedDelivery.name + "(" +
										getResources()
												.getString(R.string.select_dispatch_month) +
										selectedDelivery.deliveryDate + getString(
										R.string.flight_modify) + ")";
								break;
							case 2:
								String weekday = getWeekdayName(selectedDelivery.deliveryDate);
								deliveryLabel = selectedDelivery.name + "(" +
										getResources()
												.getString(R.string.select_dispatch_week) + weekday +
										getString(R.string.flight_modify) + ")";
								break;
							case 3:
								deliveryLabel = selectedDelivery.name;
								break;
						}
					}

					deliveryType = selectedDelivery.deliveryType;

					if (selectedDelivery.deliveryType == 2) {// 2 自取

						isZq = true;
						isCorp = false;
						deliveryLabel = selectedDelivery.name;

					}

					if (selectedDelivery.deliveryType == 0) {// 邮寄
						isCorp = false;
						isZq = false;
						deliveryLabel = selectedDelivery.name;

					}

					// Redraws the rows so that this one is checked. The redraw also overwrites
					// price, which is why price is assigned only after it.
					renderDeliveryList(layout);
					price = selectedDelivery.price;

					if (selectedDelivery.deliveryType == 1) {
						// Corporate and zq addresses come from one request; the response handler
						// picks the list by isCorp and isZq, which are already set above.
						loadDeliveryAddresses();

						corpAddressList.setVisibility(View.VISIBLE);
						zqAddressList.setVisibility(View.GONE);
						commonAddressList.setVisibility(View.GONE);
						infoText.setVisibility(View.GONE);
						addressText.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);

						// The empty check uses the corporate list from the initial typesResponse,
						// not the list just requested.
						if (typesResponse.corpAddressList.size() == 0)
							showRegularHintDialog();// 提醒定期配送地址为空

						addButton.setVisibility(View.GONE);
					}

					if (selectedDelivery.deliveryType == 2) {
						loadDeliveryAddresses();

						zqAddressList.setVisibility(View.VISIBLE);
						corpAddressList.setVisibility(View.GONE);
						commonAddressList.setVisibility(View.GONE);
						infoText.setVisibility(View.GONE);
						addButton.setVisibility(View.GONE);
						addressText.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
					}

					// infoText is left as it is here; loadCommonAddresses shows or hides it
					// depending on whether any addresses come back.
					if (selectedDelivery.deliveryType == 0) {
						loadCommonAddresses();

						commonAddressList.setVisibility(View.VISIBLE);
						zqAddressList.setVisibility(View.GONE);
						corpAddressList.setVisibility(View.GONE);
						addButton.setVisibility(View.VISIBLE);
						addressText.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
					}
				}
			});

			// Before any tap selectedDelivery is null, so every row is unchecked.
			if (selectedDelivery != null && selectedDelivery.hashCode() == model.hashCode()) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private void showRegularHintDialog () {
		// A new dialog instance is created and shown on each call.
		MessageDialogFragment dialogFragment = new MessageDialogFragment();
		dialogFragment.setMessage(getString(R.string.regular_hint));
		dialogFragment.show(getFragmentManager(), "");
	}

	/**
	 * Maps 1 to Monday through 7 to Sunday. Any other value gives an empty string, which leaves
	 * nothing between the week text and flight_modify in the label.
	 */
	public String getWeekdayName (int day) {
		String weekdayName = "";
		if (day == 1) {
			weekdayName = getString(R.string.Monday);
		}
		if (day == 2) {
			weekdayName = getString(R.string.Tuesday);
		}
		if (day == 3) {
			weekdayName = getString(R.string.Wednesday);
		}
		if (day == 4) {
			weekdayName = getString(R.string.Thursday);
		}
		if (day == 5) {
			weekdayName = getString(R.string.Friday);
		}
		if (day == 6) {
			weekdayName = getString(R.string.Saturday);
		}
		if (day == 7) {
			weekdayName = getString(R.string.Sunday);
		}
		return weekdayName;
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		// Registration with the default Bus happens once the view exists, and onDestroy undoes it.
		super.onViewCreated(view, savedInstanceState);

		// 注册bus
		Bus.getDefault().register(this);
	}

	/**
	 * Must be called before the fragment's view is created. orderInfo is kept here and written to
	 * by every selection callback.
	 */
	public void setDeliveryData (GetDeliveryTypesResponse response, FillOrderPresenter orderInfo) {
		typesResponse = response;
		this.orderInfo = orderInfo;
	}

	/**
	 * Load the common delivery address list.
	 */
	private void loadCommonAddresses () {
		GetMemberDeliverRequest request = new GetMemberDeliverRequest();
		// Each call sends a new request, while the adapter is reused across calls.
		AccountApi.getMemberDeliver(request)
				.subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>() {
					@Override
					public void call (ArrayList<CommonDeliveryAddressModel> addressModels) {
						handleAddresses(addressModels);
					}

					// When the list is empty or null, a hint shows instead. The adapter is created
					// only once, on the first non-empty result, after which the list is replaced
					// in place.
					public void handleAddresses (ArrayList<CommonDeliveryAddressModel> addressModels) {
						// hideLoading runs first, so it happens for empty and non-empty results
						// alike.
						hideLoading();

						if (addressModels == null || addressModels.size() == 0) {
							infoText.setVisibility(View.VISIBLE);
							infoText.setText(R.string.add_delivery_address);
						} else {
							if (commonAddressAdapter == null) {
								commonAddressAdapter = new DeliveryAddressAdapter(
										getActivity().getApplicationContext(), getActivity(), DeliveryAddressFragment.this);
								commonAddressAdapter
										.setAddressSelectListener(
												new DeliveryAddressAdapter.OnAddressSelectListener() {
													@Override
													public void onAddressSelected (CommonDeliveryAddressModel model) {
														// A null model is ignored. Otherwise the current
														// option and the common address go into orderInfo
														// before the listener is told.
														if (listener != null && model != null) {
															orderInfo.deliveryModel = selectedDelivery;
															orderInfo.commonDeliveryAddress = model;

															listener
																	.onDeliverySelected(price, deliveryType,
																			deliveryLabel,
																			isCorp, isZq);
														}
													}
												});

								commonAddressList.setAdapter(commonAddressAdapter);
							}
							commonAddressAdapter.setAddresses(addressModels);
							infoText.setVisibility(View.GONE);
							commonAddressAdapter.notifyDataSetChanged();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call (Throwable throwable) {
						handleError(throwable);
					}

					public void handleError (Throwable error) {
						// Only a RequestErrorThrowable is reported, with its code and message; any
						// other error shows nothing.
						if (error instanceof RequestErrorThrowable) {
							RequestErrorThrowable requestError = (RequestErrorThrowable)error;
							showLoadError(requestError.getErrorCode(),
									requestError.getMessage());
						}
					}
				});
	}

	/**
	 * Load corporate or zq address.
	 */
	private void loadDeliveryAddresses () {
		// One request serves both lists. The handler reads isCorp and isZq when the response
		// arrives, so a tap made in between changes which list gets filled.
		FlightApi.getDeliveryTypesAddress(new GetDeliveryTypesAddressRequest())
				.subscribe(new Action1<GetDeliveryTypesAddressResponse>() {
					@Override
					public void call (GetDeliveryTypesAddressResponse response) {
						handleResponse(response);
					}

					public void handleResponse (GetDeliveryTypesAddressResponse response) {

						if (isCorp) {
							// The corporate adapter is built once from the first response's list;
							// later responses do not replace its data.
							if (corpAddressAdapter == null) {
								corpAddressAdapter = new CorpAddressAdapter(
										getActivity().getApplicationContext(), response.corpAddressList);

								corpAddressAdapter.setOnCorpAddressSelectListener(
										new CorpAddressAdapter
												.OnCorpAddressSelectListener() {
											@Override
											public void onCorpAddressSelected (
													CorpAddressModel model) {
												if (listener != null && model != null) {
													orderInfo.deliveryModel = selectedDelivery;
													orderInfo.corpAddress = model;

													listener
															.onDeliverySelected(price, deliveryType,
																	deliveryLabel,
																	isCorp, isZq);
												}
											}
										});
								corpAddressList.setAdapter(corpAddressAdapter);
								corpAddressAdapter.notifyDataSetChanged();
							}
							// With no corporate addresses, a tip is shown and the zq branch is
							// skipped.
							if (corpAddressAdapter.getItemCount() == 0) {// 没有地址tip提示
								showTip(getString(R.string.tip_address_empty));
								return;
							}
						}

						if (isZq) {
							if (zqAddressAdapter == null) {
								zqAddressAdapter = new DeliveryAddressAdapter2(
										getActivity().getApplicationContext(), response.zqAddress);

								zqAddressAdapter.setOnAddressClickListener(new DeliveryAddressAdapter2.OnAddressClickListener() {
									@Override
									public void onAddressClick(ZQAddressModel model) {
										if (listener != null && model != null) {
											orderInfo.deliveryModel = selectedDelivery;
											orderInfo.zqAddress = model;

											listener.onDeliverySelected(price, deliveryType,
													deliveryLabel,
													isCorp, isZq);
										}
									}
								});
								zqAddressList.setAdapter(zqAddressAdapter);
							}
							// Unlike the corporate list, the zq list is replaced from every
							// response; a null or empty list shows the tip.
							if (response.zqAddress != null){
								zqAddressAdapter.setAddresses(response.zqAddress);
								if (zqAddressAdapter.getItemCount() == 0) {// 没有地址tip提示
									showTip(getString(R.string.tip_address_empty));
								}
							}else{
								showTip(getString(R.string.tip_address_empty));
							}
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call (Throwable throwable) {
						handleError(throwable);
					}

					public void handleError (Throwable error) {
						if (error instanceof RequestErrorThrowable) {
							RequestErrorThrowable requestError = (RequestErrorThrowable)error;
							String message = requestError.getMessage();
							int errorCode = requestError.getErrorCode();

							showLoadError(errorCode, message);
						}
					}
				});
	}

	/**
	 * Show loading error.
	 *
	 * @param message Error message.
	 */
	private void showLoadError (int code, String message) {
		// The error is shown only if a fragment tagged LoadingFragment exists; otherwise nothing
		// appears.
		Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
		if (fragment != null)
			((LoadingFragment)fragment).showError(code, message, false);
	}

	/**
	 * Show addressTip
	 *
	 * @param message addressTip.
	 */
	private void showTip (String message) {
		// Uses the same lookup as showLoadError; the message is dropped when no LoadingFragment is
		// present.
		Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
		if (fragment != null)
			((LoadingFragment)fragment).showMessage(message, false);
	}

	@BusReceiver
	public void onLoadEvent (String sender) {
		// Reacts only to the String equal to this class's name, which the save callback hands to
		// showLoading, and then reloads the common list.
		if (sender.equals(DeliveryAddressFragment.class.getName())) {
			loadCommonAddresses();
		}
	}

	/**
	 * Set the listener invoked when user selects a delivery.
	 *
	 * @param listener OnDeliverySelectedListener.
	 */
	public void setListener (OnDeliverySelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Listener invoked when user selects a delivery.
	 */
	public interface OnDeliverySelectedListener {
		/**
		 * Receives the price, type, label and corporate/zq flags as they stand at the moment of
		 * the pick.
		 */
		void onDeliverySelected (double price, int deliveryType, String deliveryLabel, boolean isCorp, boolean isZq);
	}

	// --------------------------------------------------------------------------------
	// UserInfoAddAddressFragment stuff.
	//--------------------------------------------------------------------------------

	private void showAddAddressDialog (CommonDeliveryAddressModel address) {
		AddAddressFragment fragment = new AddAddressFragment();
		// The reveal centre is the button's horizontal middle and half its height above its top. A
		// 112 px button at x 900, y 1500 gives (956, 1444).
		fragment.setRevealCenter((int)ViewCompat.getX(addButton) + addButton.getWidth() / 2,
				(int)ViewCompat.getY(addButton) - addButton.getHeight() / 2);

		// A null address, as onClick passes, opens an empty form.
		fragment.setAddress(address);
		fragment.setOnSaveListener(new AddAddressFragment.OnAddressSavedListener() {
			@Override
			public void onSaveFinished (boolean success) {
				// Runs whatever the save result is: it closes the form and shows a loading view
				// tagged with this class's name, which onLoadEvent matches.
				dismissAddAddressDialog();
				showLoading(R.id.loading_container,
						DeliveryAddressFragment.class.getName(),
						ContextCompat.getColor(getActivity(), R.color.blue));
			}
		});

		// dismissAddAddressDialog looks the form up by the tag UserInfoAddAddressFragment.
		// commitAllowingStateLoss lets the commit go through even after the activity state is
		// saved.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0)
				.add(R.id.modify_passenger_container, fragment, "UserInfoAddAddressFragment")
				.commitAllowingStateLoss();

		addressDialogShown = true;
	}

	private void dismissAddAddressDialog () {
		// The step title returns to 1 even when no form is found.
		Fragment fragment = getFragmentManager()
				.findFragmentByTag("UserInfoAddAddressFragment");

		((FlightFillOrderActivity)getActivity()).setStepTitle(1);

		if (fragment != null) {
			// The keyboard is hidden before removal so that it does not stay open over the list.
			InputMethodManager imm = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getActivity().getWindow().getDecorView().findViewById(android.R.id.content)
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(fragment)
					.commitAllowingStateLoss();

			// Cleared only when a form was actually removed.
			addressDialogShown = false;
		}
	}

	public boolean handleBackPressed () {
		// Returns false when back closed the address form, and true when nothing here handled it.
		boolean result = true;

		if (addressDialogShown) {
			dismissAddAddressDialog();

			result = false;
		}

		return result;
	}
}
