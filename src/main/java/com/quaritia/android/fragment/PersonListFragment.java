/*
 * Screen for picking travelers. It shows a two-page ViewPager of list fragments, a floating button
 * that opens either an add-passenger fragment or a consumer dialog, and an action-bar search that
 * queries staff and then passengers over the network. Chosen people are kept in the shared
 * PassengerState singleton rather than in this class. The done item checks the count, the ticket
 * quantities passed as intent extras and duplicate names, then sets the result code to orderType
 * and finishes. The flags addingPassenger and searchShown decide which menu items are visible and
 * what the back button does.
 */
package com.quaritia.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.account.CorpStaffRequest;
import com.quaritia.android.business.account.CorpStaffResponse;
import com.quaritia.android.business.account.IDCardModel;
import com.quaritia.android.business.account.PagedPersonResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.SearchPassengersRequest2;
import com.quaritia.android.common.fragment.ContactListFragment;
import com.quaritia.android.common.fragment.PassengerListFragment;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.flight.adapter.PassengerAdapter;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.IdCardHelper;
import com.quaritia.android.hotel.fragment.ConsumerEditDialog;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.widget.MyLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

public class PersonListFragment extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "PersonListFragment";
	PersonPagerAdapter pagerAdapter;
	ViewPager viewPager;
	SelectionListener listener;
	/**
	 * Passed to the page-1 ContactListFragment through setType in getItem, so it only takes effect
	 * if set before the pager creates that page.
	 */
	int listType;
	FloatingActionButton addButton;
	/**
	 * Chooses the title, the duplicate rule in the check methods and the result code passed to
	 * setResult; it stays 0 when the intent has no orderType extra.
	 */
	int orderType;
	public MenuItem searchItem, doneItem;
	SearchView searchView;
	RecyclerView recyclerView;
	PassengerAdapter passengerAdapter;
	/**
	 * True while a remote search is in flight; onQueryTextChange ignores new text while it is set.
	 */
	boolean searching;
	/**
	 * Written by the duplicate checks and by the repeat dialog's confirm callback;
	 * showRepeatDialog returns its current value.
	 */
	boolean confirmed = false;
	boolean nameChecked = false;
	/**
	 * Window coordinates of the floating button, captured each time it is clicked.
	 */
	int locX, locY;
	/**
	 * True while UserAddPassengerFragment is on screen; it hides the done and search items and
	 * makes back remove that fragment.
	 */
	boolean addingPassenger = false;
	boolean forPrivate = false;
	View searchBar;
	/**
	 * Collects staff results and then passenger results for one keyword; it is cleared when each
	 * search starts and when the search bar is closed.
	 */
	ArrayList<PersonModel> searchResults = new ArrayList<>();
	boolean searchShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_addperson_layout);
		initToolbar();
		if (getIntent().getIntExtra("orderType", 0) != 0) {
			orderType = getIntent().getIntExtra("orderType", 0);
		}
		// Defaults to true when the extra is absent, which opens page 1 instead of page 0.
		forPrivate = getIntent().getBooleanExtra("isForPrivate", true);

		if (orderType == 777) {
			getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
		} else if (orderType == 888) {
			getSupportActionBar().setTitle(R.string.select_consumer);
		} else
			getSupportActionBar().setTitle(getString(R.string.select_passenger_title));


		viewPager = (ViewPager) findViewById(R.id.add_view_pager);
		pagerAdapter = new PersonPagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With a limit of 2 both pages stay alive, so firstFragment and secondFragment are set
		// once each page has been instantiated. enableSecondPage and disableSecondPage depend on
		// that.
		viewPager.setOffscreenPageLimit(2);


		final TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Unselected tabs get translucent white text and the selected tab gets opaque white.
		tabLayout.setTabTextColors(0x88FFFFFF, 0xFFFFFFFF);
		tabLayout.setupWithViewPager(viewPager);
		if (forPrivate) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}


		addButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
		addButton.setOnClickListener(PersonListFragment.this);

		recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
		recyclerView.setLayoutManager(new MyLayoutManager(PersonListFragment.this));

		// A type_color other than 10, 11 or 12 leaves the tab bar and button with their layout
		// colors.
		setTypeColor(getIntent().getIntExtra("type_color", 10));
		switch (getIntent().getIntExtra("type_color", 10)) {
			case 10:
				tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				addButton.setRippleColor(getResources().getColor(R.color.blue));
				addButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
				break;
			case 11:
				tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
				addButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
				addButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
				break;
			case 12:
				tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
				addButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
				addButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.done, menu);

		doneItem = menu.findItem(R.id.done);
		menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		searchItem = menu.findItem(R.id.contact_search);
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// This runs again after each invalidateOptionsMenu call, so the items hide while the add
		// fragment is shown and reappear after it is removed.
		if (addingPassenger) {
			menu.findItem(R.id.done).setVisible(false);
			menu.findItem(R.id.contact_search).setVisible(false);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			result = true;
		} else {
			if (item.getItemId() == R.id.done) {
				// Checks run in order: empty selection, more than 20 people, outbound tickets,
				// return tickets, seats. The first failure shows a message and keeps the screen
				// open.
				if (PassengerState.getInstance().passengers.size() == 0) {
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_reason));
					return true;
				}

				//点了确定再去做验证
				if (PassengerState.getInstance().passengers.size() > 20) {
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_passenger_count_error_tip));
					return false;
				}

				// A missing extra reads as 0, and 0 skips the matching check.
				int quantity_single = getIntent().getIntExtra("quantity_single", 0);
				int quantity_back = getIntent().getIntExtra("quantity_back", 0);
				int youpiao = getIntent().getIntExtra("seat_yupiao", 0);

				if (quantity_single != 0) {
					// Only counts below 10 are enforced. For example, quantity_single 3 with 4
					// passengers shows the dialog with 3, but quantity_single 12 with 15
					// passengers passes because 12 < 10 is false.
					if (quantity_single < 10 && quantity_single < PassengerState.getInstance().passengers.size()) {
						MessageDialogFragment2 dialog = new MessageDialogFragment2();
						dialog.setMessage("出行人超过余票数量（" + quantity_single + "张），请重新选择舱位或减少出行人");
						dialog.show(getFragmentManager(), "");
						return false;
					}

				}

				if (quantity_back != 0) {
					if (quantity_back < 10 && quantity_back < PassengerState.getInstance().passengers.size()) {
						MessageDialogFragment2 dialog = new MessageDialogFragment2();
						dialog.setMessage("出行人超过返程航班余票数量（" + quantity_back + "张），请重新选择舱位或减少出行人");
						dialog.show(getFragmentManager(), "");
						return false;
					}
				}

				// Unlike the two flight checks, the seat count has no under-10 limit, so 12 seats
				// with 15 passengers is rejected.
				if (youpiao != 0) {
					if (youpiao < PassengerState.getInstance().passengers.size()) {
						MessageDialogFragment2 dialog = new MessageDialogFragment2();
						dialog.setMessage("出行人超过余票数量（" + youpiao + "张），请重新选择座位或减少出行人");
						dialog.show(getFragmentManager(), "");
						return false;
					}
				}
			}
			if (item.getItemId() == R.id.contact_search) {
				addButton.setVisibility(View.GONE);

				// A new search bar view is inflated every time search is opened, and onBackPressed
				// only hides the current one.
				searchBar = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
				searchView = (SearchView) searchBar.findViewById(R.id.search_text);

				SpannableString spannableString = new SpannableString(getString(R.string.search_passenger));
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				searchView.setQueryHint(spannableString);
				searchView.onActionViewExpanded();
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// Blank text clears the list. Otherwise a search starts only if none is
						// running, so text typed while a search is running is not searched: typing
						// "a" starts a search, and "ab" arriving before it finishes is dropped.
						if (newText.trim().isEmpty()) {
							passengerAdapter.clearPassengers();
							passengerAdapter.notifyDataSetChanged();
						} else if (!searching) {
							searchPassengers(newText);
						}
						return false;
					}
				});

				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setCustomView(searchBar);
				searchItem.setVisible(false);
				doneItem.setVisible(false);

				// Creates passengerAdapter for this search session; onQueryTextChange and the
				// searchShown branch of onBackPressed both use it and rely on this call having
				// run.
				initSearchList();
				recyclerView.setVisibility(View.VISIBLE);

				searchShown = true;
				MobclickAgent.onEvent(PersonListFragment.this, "search_passenger_clicked", "channel=quaritia");
				result = true;
			} else if (!checkPassengers(orderType)) {
				setResult(orderType);
				finish();
				result = true;
			} else {
				result = super.onOptionsItemSelected(item);
			}
		}

		return result;
	}

	public void enableEditing() {
		// Works only after page 1 has been instantiated; see enableSecondPage.
		pagerAdapter.enableSecondPage();
	}

	public void disableEditing() {
		pagerAdapter.disableSecondPage();
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_floating_action:
				int[] location = new int[2];
				addButton.getLocationInWindow(location);
				locX = location[0];
				locY = location[1];
				onAddPassenger();
				break;
			default:
				break;
		}

	}

	/**
	 * The result depends only on hasDuplicateNames; a null passenger list gives false and the
	 * screen closes without a check.
	 */
	public boolean checkPassengers(int orderType) {
		boolean result = false;
		if (PassengerState.getInstance().passengers != null) {
			result = hasDuplicateNames();
		}
		return result;
	}

	/**
	 * 判断重名的人不
	 *
	 * @return true表示有重名的
	 */
	public boolean hasDuplicateNames() {
		// Compares every ordered pair, so each pair is visited twice, and stops at the first
		// match. A null or empty name never counts as a match. For example, with names X, Y, X,
		// the pair i=0, j=2 matches and the dialog names X.
		ArrayList<PersonModel> passengers = PassengerState.getInstance().passengers;

		for (int i = 0; i < passengers.size(); i++) {
			PersonModel passengerA = passengers.get(i);
			for (int j = 0; j < passengers.size(); j++) {
				PersonModel passengerB = passengers.get(j);
				if (i != j) {//按乘机人名字判断
					if (passengerA.userName != null && !passengerA.userName.equals("")) {
						if (passengerA.userName.equals(passengerB.userName)) {
							String message = String.format(getString(R.string.repeat_passenger_name), passengerA.userName);
							// Passes finishOnConfirm as true, so choosing OK in the dialog accepts
							// the duplicate and still closes the screen with the orderType result.
							showRepeatDialog(message, true, orderType);
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * Runs two passes. The first compares ID cards for orderType 777 or 999. The second compares
	 * names for 777, 999 and 888, and corpUid for any other type. Each pass returns true at the
	 * first duplicate after opening the repeat dialog.
	 */
	private boolean checkDuplicates(ArrayList<PersonModel> selectedList, int orderType) {
		boolean result = true;
		for (int i = 0; i < selectedList.size(); i++) {
			PersonModel current = selectedList.get(i);
			for (int j = 0; j < selectedList.size(); j++) {
				PersonModel other = selectedList.get(j);
				if (i != j) {
					// Both flags are reset for every pair, so only the pair that matched affects
					// them.
					confirmed = false;
					nameChecked = false;
					if (orderType == 777 || orderType == 999) {

						//按证件判断重名
						IdCardHelper idCardHelper = new IdCardHelper();
						if (current.cardList.size() != 0 && other.cardList.size() != 0) {
							// parseCard reduces each card list to one card; two people count as
							// the same when both the card type and the card number are equal.
							IDCardModel currentCard = idCardHelper.parseCard(current.cardList);
							IDCardModel otherCard = idCardHelper.parseCard(other.cardList);
							if (currentCard.cardType == otherCard.cardType && currentCard.cardNumber.equals(otherCard.cardNumber)) {
								String message = String.format(getString(R.string.repeat_passenger_name), current.userName);
								confirmed = showRepeatDialog(message, nameChecked, orderType);
								return true;
							}
						}
					}
				}
			}
		}

		for (int i = 0; i < selectedList.size(); i++) {
			PersonModel current = selectedList.get(i);
			for (int j = 0; j < selectedList.size(); j++) {
				PersonModel other = selectedList.get(j);
				if (i != j) {
					confirmed = false;
					nameChecked = false;
					if (orderType == 777 || orderType == 999) {//按乘机人名字判断
						if (current.userName != null && !current.userName.equals("")) {
							if (current.userName.equals(other.userName)) {
								if (!nameChecked) {
									nameChecked = true;
									String message = String.format(getString(R.string.repeat_passenger_name), current.userName);
									confirmed = showRepeatDialog(message, nameChecked, orderType);
								}

								return true;
							}
						}
					} else {//按雇员ID判断重名
						// A null corpUid never matches, so employees without an id are not
						// compared.
						if (current.corpUid != null && current.corpUid.equals(other.corpUid)) {
							String message = String.format(getString(R.string.repeat_employee), other.userName);
							confirmed = showRepeatDialog(message, false, orderType);
							return true;
						}
					}
					//按客人名字判断重名
					if (orderType == 888) {
						if (current.userName != null && !current.userName.equals("")) {
							if (current.userName.equals(other.userName)) {
								if (!nameChecked) {
									nameChecked = true;
									String message = String.format(getString(R.string.repeat_customer_name), current.userName);
									confirmed = showRepeatDialog(message, nameChecked, orderType);
								}

								return true;
							}
						}
					}
				}
			}
		}
		// Reached only when no pair matched in either pass.
		result = nameChecked && confirmed ? true : false;
		return result;
	}

	/**
	 * Returns the confirmed field as it stands when this method returns, which is the value the
	 * duplicate checks store.
	 */
	public boolean showRepeatDialog(String message, final boolean finishOnConfirm, final int orderType) {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
		TextView textView = (TextView) contentView.findViewById(R.id.message);
		// With a null message, the text the layout already holds is kept.
		if (message != null) {
			textView.setText(message);
		}
		MaterialDialog.Builder builder = new MaterialDialog.Builder(PersonListFragment.this);
		builder.a(R.string.hint);
		builder.v(R.string.ok);
		builder.x(R.color.blue);
		builder.B(R.color.blue);
		builder.e(0xFF666666);
		builder.D(R.string.cancel);
		builder.a(contentView, false);

		builder.a(new MaterialDialog.ButtonCallback() {
			@Override
			public void b(MaterialDialog dialog) {
				// Only when finishOnConfirm is set does OK mark the choice as confirmed. For 777,
				// 888 or 999 it also sets that code as the result and finishes; any other type
				// just dismisses.
				if (finishOnConfirm) {
					confirmed = true;
					if (orderType == 777) {
						setResult(777);
						finish();
					}
					if (orderType == 888) {
						setResult(888);
						finish();
					}
					if (orderType == 999) {
						setResult(999);
						finish();
					}
				}

				dialog.dismiss();
			}

			@Override
			public void c(MaterialDialog dialog) {
				dialog.dismiss();
			}
		});
		builder.i();
		return confirmed;
	}

	private void onAddPassenger() {
		// Type 888 uses the consumer dialog; every other type uses the add-passenger fragment.
		if (orderType == 888) {
			showConsumerDialog();
		} else {
			showAddPassengerFragment();
		}
	}

	private void showConsumerDialog() {
		ConsumerEditDialog consumerEditDialog = new ConsumerEditDialog();
		consumerEditDialog.setPersonArgs(false, false, 0, true);
		consumerEditDialog.setSaveListener(new ConsumerEditDialog.SaveListener() {
			@Override
			public void onConsumerSaved(MaterialDialog dialog) {
				dialog.dismiss();
				// 刷新list
				enableEditing();
			}
		});

		consumerEditDialog.show(getFragmentManager(), "");
	}

	private void showAddPassengerFragment() {
		UserAddPassengerFragment fragment = new UserAddPassengerFragment();
		// Type 777 gets passenger type 0; any other type leaves the fragment's own default.
		if (orderType == 777) {
			fragment.setPassengerType(0);
		} else if (orderType == 888) {
			fragment.setPassengerType(1);
		}
		fragment.setOnPassengerSavedListener(new UserAddPassengerFragment.OnPassengerSavedListener() {
			@Override
			public void onPassengerSaved() {
				removeAddPassengerFragment();
				// 刷新list
				enableEditing();
			}
		});


		// commitAllowingStateLoss lets the transaction go through even after the activity state is
		// saved, without throwing. The back stack entry is what popBackStack in
		// removeAddPassengerFragment removes.
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0)
				.add(R.id.layout_container, fragment, "UserAddPassengerFragment")
				.addToBackStack("")
				.commitAllowingStateLoss();
		getSupportActionBar().setTitle(R.string.train_add_passenger_title);
		addButton.setVisibility(View.GONE);
		addingPassenger = true;
		// Makes onCreateOptionsMenu run again with addingPassenger set, which hides done and
		// search.
		invalidateOptionsMenu();

	}

	public void removeAddPassengerFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
		// When the tagged fragment is absent, for example on a second call, nothing changes.
		if (fragment != null) {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(fragment)
					.commitAllowingStateLoss();
			getFragmentManager().popBackStack();
			getSupportActionBar().setTitle(R.string.select_passenger_title);
			addButton.setVisibility(View.VISIBLE);
			addingPassenger = false;
			invalidateOptionsMenu();
		}
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBackPressed() {
		// Back closes the add fragment first, then the search bar, and only then falls through to
		// the default behaviour.
		if (addingPassenger) {
			removeAddPassengerFragment();
		} else if (searchShown) {
			searchBar.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			searchResults.clear();
			passengerAdapter.clearPassengers();
			searchItem.setVisible(true);
			doneItem.setVisible(true);
			searchShown = false;
			addButton.setVisibility(View.VISIBLE);
		} else {
			Log.e("isSearchListShown", "" + searchShown);
			super.onBackPressed();
		}
	}

	public void initSearchList() {
		passengerAdapter = new PassengerAdapter(PersonListFragment.this, 3);
		recyclerView.setAdapter(passengerAdapter);
		passengerAdapter.setListener(new PassengerAdapter.PassengerSelectListener() {
			@Override
			public void onPassengerSelected(PersonModel b) {
				PersonModel model = b;
				// contains uses PersonModel equality, so a person who is already selected is not
				// added again.
				if (!PassengerState.getInstance().passengers.contains(model)) {
					PassengerState.getInstance().passengers.add(model);
				}
				recyclerView.setVisibility(View.GONE);
				passengerAdapter.clearPassengers();
				searchItem.setVisible(true);
				doneItem.setVisible(true);
				searchBar.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
			}
		});
	}

	private void searchPassengers(String name) {
		searchResults.clear();
		// Clearing here keeps results from an earlier keyword out of the new list.
		passengerAdapter.clearPassengers();
		searchRemote(name);
	}

	/**
	 * The staff results and the passenger results are fetched one after the other. searchLocal
	 * runs only after staff succeeds, and the combined list is shown at the end. Any failure
	 * clears searching so later searches can run.
	 */
	private void searchRemote(final String name) {
		searching = true;
		MobclickAgent.onEvent(PersonListFragment.this, "search_passenger_keyword", "keyword=" + name + " channel=quaritia");
		CorpStaffRequest staffRequest = new CorpStaffRequest();
		staffRequest.corpId = AppPreferences.getCropId(getApplicationContext());
		// Only page 1 of 50 is fetched from each source, so at most 100 people are shown.
		staffRequest.pageSize = 50;
		staffRequest.pageNumber = 1;
		staffRequest.keys = name;
		AccountApi.requestCorpStaff(staffRequest).b(new Action1<CorpStaffResponse>() {
			@Override
			public void call(CorpStaffResponse corpStaffResponse) {
				// The passenger search starts only after staff results arrive, and the list is
				// filled once both are in searchResults.
				if (corpStaffResponse.customers != null) {
					searchResults.addAll(corpStaffResponse.customers);
				}
				searchLocal(name);
			}

		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				searching = false;
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable throwable2 = (RequestErrorThrowable) throwable;
					searching = false;

					// The error is shown only if a fragment tagged LoadingFragment exists. Other
					// kinds of errors only reset the flag.
					Fragment temp = getFragmentManager().findFragmentByTag("LoadingFragment");
					if (temp != null) {
						((LoadingFragment) temp).showError(throwable2.getErrorCode(), throwable2.getMessage(), false);
					}
				}

			}
		});
	}

	private void searchLocal(String name) {
		SearchPassengersRequest2 request = new SearchPassengersRequest2();
		request.corpId = AppPreferences.getCropId(getApplicationContext());
		request.pageSize = 50;
		request.pageNumber = 1;
		request.keys = name;
		AccountApi.requestPassengers(request).b(new Action1<PagedPersonResponse>() {
			@Override
			public void call(PagedPersonResponse preferenceResponse) {
				// Cleared before the list is updated, so the next keystroke can start a new
				// search.
				searching = false;

				if (preferenceResponse.persons != null) {
					searchResults.addAll(preferenceResponse.persons);
				}

				// The whole accumulated list is added; the adapter was emptied in
				// searchPassengers, so nothing is doubled.
				passengerAdapter.addPassengers(searchResults);
				passengerAdapter.notifyDataSetChanged();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Staff results already collected stay in searchResults but are not given to the
				// adapter.
				searching = false;
			}
		});
	}

	/**
	 * FragmentManager calls getItem only for pages it does not already hold. instantiateItem is
	 * overridden so that fragments restored by the manager are also stored in firstFragment and
	 * secondFragment.
	 */
	private class PersonPagerAdapter extends FragmentPagerAdapter {
		PassengerListFragment firstFragment;
		ContactListFragment secondFragment;
		String[] pageTitles;


		public PersonPagerAdapter(FragmentManager fm) {
			super(fm);
			// The array needs at least two entries, because getCount reports two pages and
			// getPageTitle indexes it directly.
			pageTitles = getResources().getStringArray(R.array.selectpassenger_title_array);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				firstFragment = new PassengerListFragment();
				firstFragment.setShowButton(false);
				firstFragment.setEditable(false);
				return firstFragment;
			} else {
				secondFragment = new ContactListFragment();
				secondFragment.setType(listType);
				return secondFragment;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				firstFragment = (PassengerListFragment) item;
			} else {
				secondFragment = (ContactListFragment) item;
			}
			return item;
		}

		/**
		 * Throws NullPointerException if page 1 has not been instantiated yet.
		 */
		public void enableSecondPage() {
			secondFragment.reset(true);
		}

		public void disableSecondPage() {
			// Needs both pages to exist: it resets page 1 and then reloads page 0.
			secondFragment.reset(false);
			firstFragment.reload();
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	public interface SelectionListener {
		void onSelectionChanged(int x, int y);
	}
}
