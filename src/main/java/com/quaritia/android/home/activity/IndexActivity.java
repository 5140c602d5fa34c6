/*
 * Hosts the app's main screen: a bottom navigation bar that switches among three tab fragments,
 * plus a chain of startup work. On creation it applies the saved language, sends users with no
 * cached account back to login, builds the tabs, and starts several background requests. These
 * requests fetch user info (falling back to a cache), check for an app update, and refresh the
 * taxi city list at most once a day. A successful user-info load triggers device registration and
 * three corp-settings loads, whose results are written to preferences. A set of boolean flags
 * records which overlay fragment is open, so back presses close overlays in a fixed priority order
 * before the double-press exit.
 */
package com.quaritia.android.home.activity;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaritia.android.BaseActivity;
import com.quaritia.android.DownLoadCompleteReceiver;
import com.quaritia.android.LoginActivity;
import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.AppPreferences;
import com.quaritia.android.common2.PassengerState;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.business.account.CorpCostRequest;
import com.quaritia.android.business.account.CorpCostResponse;
import com.quaritia.android.business.account.CorpInfoRequest;
import com.quaritia.android.business.account.CorpInfoResponse;
import com.quaritia.android.business.account.CorpNoteToolTipRequest;
import com.quaritia.android.business.account.CorpNoteToolTipResponse;
import com.quaritia.android.business.account.CostCenterSelectItem;
import com.quaritia.android.business.account.GetUserLoginInfoRequest;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.business.account.SourceModeRequest;
import com.quaritia.android.business.account.SourceModeResponse;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.business.comm.AppVersionResponse;
import com.quaritia.android.business.comm.PlaceholderResponse;
import com.quaritia.android.business.comm.YunBaRegisterRequest;
import com.quaritia.android.business.flight.FlightOrderModel;
import com.quaritia.android.business.flight.OrderFlightModel;
import com.quaritia.android.business.taxi.CityCarRequest;
import com.quaritia.android.business.taxi.TaxiCityModel;
import com.quaritia.android.fragment.ScheduleFragment;
import com.quaritia.android.fragment.TravelFragment;
import com.quaritia.android.fragment.UpdateNoticeDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.LocalDatabase;
import com.quaritia.android.helper.NetworkUtils;
import com.quaritia.android.home.trip.TripFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.taxi.api.TaxiApi;
import com.quaritia.android.user.activity.FlightOrderDetailActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.user.fragment.UserInfoFragment;
import com.quaritia.android.user.model.ScheduleItemViewModel;
import com.quaritia.android.util.Logger;
import com.quaritia.android.util.StringHelper;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Bus message that closes this screen when it arrives in onLanguageChanged.
	 */
	public static final String LANGUAGE_CHANGED_ACTION = "languageChanged";
	/**
	 * Set only by a successful user-info request or by the cache fallback; stays null if both
	 * fail, and sendDeviceInfo reads it.
	 */
	private UserInfoResponse userInfo;
	private View downloadView, hideView;
	private TextView installView;
	/**
	 * True between onResume and onPause (and from the end of onCreate); checkAppUpdate ignores its
	 * response while it is false.
	 */
	private boolean resumed = false;
	/**
	 * Each of these flags marks an overlay as open; onBackPressed checks them in order, and each
	 * dismiss method clears its own flag.
	 */
	private boolean flightOrderDetailShown = false;
	private boolean trainOrderDetailShown = false;
	private boolean approvalDetailShown = false;
	private boolean applyChangeShown = false;
	private boolean hotelOrderDetailShown = false;
	private boolean scheduleShown = false;
	/**
	 * Time of the last back press that showed the exit hint; zero means none yet, so the first
	 * press always shows the hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Local APK path looked up by checkAppUpdate; installApk depends on it being set.
	 */
	private String apkPath;
	private DownLoadCompleteReceiver downloadCompleteReceiver;
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main thread's looper. A message posted from a network error callback therefore shows its
	 * dialog on the UI thread, and confirming the dialog opens the login screen.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			DialogHelper.showMessageDialogWithCallback(IndexActivity.this, "", new DialogHelper.DialogCallback() {
				@Override
				public void onConfirm(MaterialDialog dialog) {
					Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}).show();
		}

	};

	/**
	 * Runs before any views are built. finish() only schedules the close, so the rest of onCreate
	 * still runs after the redirect.
	 */
	private void checkLogin() {
		MiutripApplication application = (MiutripApplication) getApplication();
		if (!application.hasCachedUser()) {
			application.logout();
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP removes any activities above an existing login screen instead of stacking
			// a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the hide button and the install button of the update banner register this activity
		// as their listener.
		switch (view.getId()) {
			case R.id.hide_view:
				downloadView.setVisibility(View.GONE);
				break;
			case R.id.install:
				installApk();
				break;
		}
	}

	/**
	 * setDataAndType replaces the URI passed to the constructor, so the intent carries a file URI
	 * for apkPath with the package-archive MIME type. NEW_TASK lets the package installer start in
	 * its own task.
	 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale has to be applied before setContentView so that the layout and strings load
		// in the chosen language.
		updateLanguage();
		checkLogin();

		// Clears passenger selections held in the PassengerState singleton, so each new home
		// screen starts empty.
		PassengerState.getInstance().clearAll();

		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}

		setContentView(R.layout.index_content_layout);
		setupBaseViews();

		downloadView = findViewById(R.id.download_view);
		hideView = findViewById(R.id.hide_view);
		hideView.setOnClickListener(this);
		installView = (TextView) findViewById(R.id.install);
		installView.setOnClickListener(this);
		// All three tab fragments are created once and captured by the listener, so each later tab
		// switch shows or hides these same instances.
		final TripFragment tripFragment = new TripFragment();
		final TravelFragment travelFragment = new TravelFragment();
		final UserInfoFragment userInfoFragment = new UserInfoFragment();

		// The trip tab is added up front, so position 0 is the visible tab when the screen opens.
		getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();

		BottomNavigation bottomNavigation = (BottomNavigation) findViewById(R.id.bottomNavigation);
		assert bottomNavigation != null;

		bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
			@Override
			public void onMenuItemSelect(@IdRes int itemId, int position) {
				// Each position has its own container (detail_layout, detail_layout1,
				// detail_layout2). A fragment is added the first time its tag is missing and only
				// shown after that, and the other two are hidden.
				switch (position) {
					case 0:

						if (getFragmentManager().findFragmentByTag("TripFragment") == null) {
							getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();
						} else {
							getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, R.animator.slide_out_bottom).show(tripFragment).commitAllowingStateLoss();
						}
						hideFragment("TravelFragment", travelFragment);
						hideFragment("UserInfoFragment", userInfoFragment);
						break;
					case 1:
						if (getFragmentManager().findFragmentByTag("TravelFragment") == null) {
							getFragmentManager().beginTransaction().add(R.id.detail_layout1, travelFragment, "TravelFragment").commitAllowingStateLoss();
						} else {
							getFragmentManager().beginTransaction().show(travelFragment).commitAllowingStateLoss();
						}
						hideFragment("TripFragment", tripFragment);
						hideFragment("UserInfoFragment", userInfoFragment);
						break;
					case 2:
						if (getFragmentManager().findFragmentByTag("UserInfoFragment") == null) {
							getFragmentManager().beginTransaction().add(R.id.detail_layout2, userInfoFragment, "UserInfoFragment").setCustomAnimations(0, 0,0,R.animator.slide_in_right).commitAllowingStateLoss();
						} else {
							getFragmentManager().beginTransaction().show(userInfoFragment).setCustomAnimations(0, 0,0,R.animator.slide_in_right).commitAllowingStateLoss();
						}
						hideFragment("TripFragment", tripFragment);
						hideFragment("TravelFragment", travelFragment);
						break;
				}
			}

			@Override
			public void onMenuItemReselect(@IdRes int itemId, int position) {

			}
		});
		// Both requests are asynchronous; their callbacks touch views and fields only after
		// onCreate has finished.
		loadUserInfo();
		checkAppUpdate();

		// Registered for download-complete broadcasts; downloadApk gives it the ID of each queued
		// download.
		downloadCompleteReceiver = new DownLoadCompleteReceiver();
		registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		resumed = true;
		// Runs on every creation but sends its request only when a day has passed since the last
		// successful sync.
		syncTaxiCities();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Makes the toolbar home arrow follow the same overlay-first back logic.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the shared base views each time the screen returns to the foreground, not only
		// on creation.
		setupBaseViews();
		resumed = true;
	}

	@Override
	public void onDestroy() {
		// Unregisters from the event bus so language-change messages no longer reach a destroyed
		// activity.
		Bus.getDefault().unregister(this);

		// unregisterReceiver throws if the receiver is not registered; the catch keeps teardown
		// going, and nulling the field prevents a second attempt.
		try {
			if (downloadCompleteReceiver != null) {
				unregisterReceiver(downloadCompleteReceiver);
				downloadCompleteReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onBackPressed() {
		// The most recently layered overlays are checked first; only when no flag is set does the
		// press fall through to the exit logic.
		if (applyChangeShown) {
			dismissApplyChange();
		} else if (hotelOrderDetailShown) {
			dismissHotelOrderDetail();
		} else if (flightOrderDetailShown) {
			dismissFlightOrderDetail();
		} else if (trainOrderDetailShown) {
			dismissTrainOrderDetail();
		} else if (approvalDetailShown) {
			dismissApprovalDetail();
		} else if (scheduleShown) {
			dismissScheduleFragment();
		} else {
			handleExit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls the framework restore only when a saved bundle is present.
		if (savedInstanceState != null) {
			super.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@BusReceiver
	public void onLanguageChanged(String msg) {
		// Any other string posted on the bus is ignored.
		if (LANGUAGE_CHANGED_ACTION.equals(msg)) {
			finish();
		}
	}

	/**
	 * Applies the saved language to the base context's configuration.
	 */
	private void updateLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String languageType = prefs.getString("language", "");
		// The value "default" maps to the device's current language; any other stored value is
		// used directly as the language code.
		if (languageType.equals("default")) {
			languageType = Locale.getDefault().getLanguage();
		}
		Configuration config = getBaseContext().getResources().getConfiguration();

		Locale locale = new Locale(languageType);
		// updateConfiguration pushes the changed locale into the base context's resources, which
		// later resource lookups read.
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	private void syncTaxiCities() {
		final LocalDatabase database = new LocalDatabase(this);
		long lastTimestamp = AppPreferences.getTimeStamp(getApplicationContext());
		long currentTimestamp = System.currentTimeMillis();

		// 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. Example: a last sync 23 hours
		// ago gives about 82,800,000 and skips the request, while 25 hours triggers it.
		if (currentTimestamp - lastTimestamp >= 24 * 60 * 60 * 1000) {
			CityCarRequest request = new CityCarRequest();
			request.phone = "";
			request.rule = 201;
			TaxiApi.getTaxiCities(request).subscribe(new Action1<ArrayList<TaxiCityModel>>() {
				@Override
				public void call(ArrayList<TaxiCityModel> cityModels) {
					// The timestamp is saved only on success, so a failed request is tried again
					// on the next creation.
					AppPreferences.setTimeStamp(IndexActivity.this.getApplicationContext(), System.currentTimeMillis());
					database.saveTaxiCities(cityModels);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// Only RequestErrorThrowable errors are shown to the user; other throwables
					// are dropped without notice. The same pattern repeats in the later request
					// callbacks.
					if (throwable instanceof RequestErrorThrowable) {
						RequestErrorThrowable error = (RequestErrorThrowable) throwable;

						DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Needs userInfo to be non-null; it is called only from onUserInfoLoaded, after the field has
	 * been set.
	 */
	private void sendDeviceInfo() {
		YunBaRegisterRequest request = new YunBaRegisterRequest();
		// The user's uid is sent both as the uid and as the alias, under a fixed topic.
		request.uid = userInfo.uid;
		request.alias = userInfo.uid;
		request.topic = "quaritia2016";

		AccountApi.bindYunBa(request).subscribe(new Action1<PlaceholderResponse>() {
			@Override
			public void call(PlaceholderResponse bindYunbaResponse) {

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable error = (RequestErrorThrowable) throwable;

					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
				}
			}
		});
	}

	private void checkAppUpdate() {
		// Runs asynchronously, so the success callback may arrive after the screen has paused.
		ServiceApi.getAppVersion("").subscribe(new Action1<AppVersionResponse>() {
			@Override
			public void call(final AppVersionResponse appVersionResponse) {
				if (resumed) {
					// The cached path is stored under the new version's string form, so a file
					// saved for an older version does not match.
					apkPath = AppPreferences.getString2(IndexActivity.this, "" + appVersionResponse.newVersion);
					if (!StringHelper.isEmpty(apkPath) && new File(apkPath).exists()) { //apk已经存在了,只用提示安装
						installView.setText(getString(R.string.input_addressdetail));
						downloadView.setVisibility(View.VISIBLE);
					} else if (appVersionResponse.newVersionCode > getVersionCode()) {
						// On mobile data the user is asked first. With Wi-Fi or no detected
						// network, a fixed progress message is shown and the download starts at
						// once.
						if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {
							showUpdateConfirmDialog(appVersionResponse.newVersionUrl, appVersionResponse.currentVersion, appVersionResponse.newVersionExplain);
						} else {
							DialogHelper.showProgressDialog(IndexActivity.this, "正在为您自动下载最新客户端,下载完成后请安装,当前为wifi环境,不产生流量费").show();
							downloadApk(appVersionResponse.newVersionUrl,appVersionResponse.newVersion);
						}
					}
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable error = (RequestErrorThrowable) throwable;

					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
				}
			}
		});
	}

	/**
	 * Reads this package's own versionCode; falls back to 0 if the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	private void loadUserInfo() {
		GetUserLoginInfoRequest request = new GetUserLoginInfoRequest();
		AccountApi.requestUserInfo(request).subscribe(new Action1<UserInfoResponse>() {
			@Override
			public void call(UserInfoResponse userInfoResponse) {
				userInfo = userInfoResponse;
				onUserInfoLoaded();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Error codes 96 and 91 send a message to the handler, which routes the user to
				// login. Other request errors fall back to the cached user; non-request errors
				// leave userInfo unchanged.
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable error = (RequestErrorThrowable) throwable;
					if (error.getErrorCode() == 96 || error.getErrorCode() == 91) {
						Message msg =new Message();
						handler.sendMessage(msg);
					}else {
						loadUserInfoFromCache();
					}

				}
			}
		});
	}

	/**
	 * Runs only after userInfo holds a fresh server response. The cache is cleared and then
	 * rewritten with it, and only after that are registration and the corp-settings loaders
	 * started.
	 */
	private void onUserInfoLoaded() {
		AppPreferences.setPolicyIds(getApplicationContext(), userInfo.policyID, userInfo.corpID);
		ResponseCache.getInstance().clearUserInfo(getApplicationContext());
		ResponseCache.getInstance().saveUserInfo(getApplicationContext(), userInfo);
		// Rebuilds the options menu so it reflects the newly loaded user.
		invalidateOptionsMenu();
		//send device to server
		sendDeviceInfo();
		//alias bindings
		io.yunba.android.b.a_2.c(getApplicationContext(), userInfo.uid, new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
			@Override
			public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken iMqttToken) {
				Logger.info("setAlias success", iMqttToken.j());
			}

			@Override
			public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken iMqttToken, Throwable throwable) {
				Logger.error("setAlias failed", throwable.getMessage());
			}
		});

		// The three loaders are independent requests that write their results to preferences; none
		// of them waits for another.
		loadCompanyPolicy();
		loadCostCenterSettings();
		//load app setting
		loadApprovalSetting();
	}

	/**
	 * Casts the cached object to UserInfoResponse. The menu is rebuilt in both branches, even when
	 * only the failure snackbar was shown.
	 */
	private void loadUserInfoFromCache() {
		Object object = ResponseCache.getInstance().loadUserInfo(getApplicationContext());
		if (object != null) {
			userInfo = (UserInfoResponse) object;
		} else {
			DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
		}

		invalidateOptionsMenu();
	}

	private void showUpdateDialog(final String confirmText, final String htmlContent, final String title) {
		UpdateNoticeDialogFragment dialogFragment = new UpdateNoticeDialogFragment();
		dialogFragment.setHtmlContent(htmlContent);
		dialogFragment.setTitle(title);
		dialogFragment.setConfirmText(confirmText);
		// On confirm, the network is checked again: mobile data goes through the confirm dialog,
		// and any other state downloads directly.
		dialogFragment.setConfirmListener(new UpdateNoticeDialogFragment.ConfirmListener() {
			@Override
			public void onConfirm() {
				if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && !NetworkUtils.isWifi(getApplicationContext())) {
					showUpdateConfirmDialog(title, confirmText, htmlContent);
				} else {
					downloadApk(title,confirmText);
				}
			}
		});

		dialogFragment.show(getFragmentManager(), "UpdateDialogFragment");
	}

	/**
	 * Builds a two-button MaterialDialog whose body text is update_confirm_text and whose button
	 * colours come from R.color.blue.
	 */
	private void showUpdateConfirmDialog(final String url, final String version, final String explain) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.v(R.string.ok);
		builder.D(R.string.cancel);
		builder.x(R.color.blue);
		builder.B(R.color.blue);
		builder.b(getString(R.string.update_confirm_text));
		builder.b(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				dialog.dismiss();
        		showUpdateDialog(version, explain, url);
			}
		});
		builder.a(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				downloadApk(url, version);
			}
		});
		MaterialDialog dialog = builder.h();
		dialog.show();
	}

	/**
	 * An empty URL does nothing. Otherwise the request allows both mobile and Wi-Fi, is hidden
	 * from the Downloads UI, and uses the version as its title.
	 */
	private void downloadApk(String url, String version) {
		if (!StringHelper.isEmpty(url)) {
			DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			request.setVisibleInDownloadsUi(false);
			request.setTitle(version + "");
			request.setDescription("");
			long downloadId = downloadManager.enqueue(request);
			// The enqueue ID lets the receiver match its completion broadcast; this requires
			// downloadCompleteReceiver to be non-null, which holds from onCreate until onDestroy.
			downloadCompleteReceiver.setDownloadId(downloadId);
		}
	}

	/**
	 * Starts the detail screen with request code 1 and passes the flight order ID; the result only
	 * reaches the base onActivityResult.
	 */
	public void openFlightOrderDetail(ScheduleItemViewModel model) {
		Intent intent = new Intent(IndexActivity.this, FlightOrderDetailActivity.class);
		intent.putExtra("orderId", model.flightOrderModel.id);
		startActivityForResult(intent, 1);
	}

	/**
	 * Removes the fragment only if its tag is found, but always clears the flag, so the next back
	 * press moves on to the next overlay or to exit.
	 */
	private void dismissFlightOrderDetail() {
		Fragment fragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		flightOrderDetailShown = false;
	}

	private void dismissTrainOrderDetail() {
		Fragment fragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		trainOrderDetailShown = false;
	}

	private void dismissApprovalDetail() {
		Fragment fragment = getFragmentManager().findFragmentByTag("ApprovalDetailActivity");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		approvalDetailShown = false;
	}


	private void dismissApplyChange() {
		Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		// Besides removing the fragment, the action bar title is reset to the order-detail title.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.order_detail_title));
		}
		applyChangeShown = false;
	}

	private void dismissHotelOrderDetail() {
		Fragment fragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
		}
		hotelOrderDetailShown = false;
	}

	/**
	 * Caches the response in memory under its class name, which is the key buildPassengers looks
	 * up, and then calls buildPassengers again. That second call's result list is not used.
	 */
	private void loadCostCenters(final FlightOrderModel order) {
		CorpCostRequest request = new CorpCostRequest();
		request.corpId = AppPreferences.getCropId(getApplicationContext());

		AccountApi.requestCorpCost(request).subscribe(new Action1<CorpCostResponse>() {
			@Override
			public void call(CorpCostResponse response) {
				ResponseCache.getInstance().putInMemory(response.getClass().getName(), response);
				buildPassengers(order);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable error = (RequestErrorThrowable) throwable;
					DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), error.getMessage());
				}
			}
		});
	}

	/**
	 * With no cached cost response, this starts the load and carries on with costResponse null, so
	 * every passenger gets an empty CostCenterSelectItem.
	 */
	private ArrayList<PersonModel> buildPassengers(FlightOrderModel order) {
		CorpCostResponse costResponse = null;

		CacheItem cacheItem = ResponseCache.getInstance().getFromMemory(CorpCostResponse.class.getName());
		if (cacheItem != null) {
			costResponse = (CorpCostResponse) cacheItem;
		} else {
			loadCostCenters(order);
		}

		//get flight model
		OrderFlightModel flightModel = order.flights.get(0);
		ArrayList<PersonModel> dataList = new ArrayList<>();

		for (int i = 0; i < order.passengers.size(); i++) {
			PersonModel model = new PersonModel();
			model.approvalType = order.passengers.get(i).approvalType;
			model.userName = order.passengers.get(i).passengerName;
			model.selectedCostCenter = new CostCenterSelectItem();
			if (costResponse != null) {
				// Only the first cost group's items are scanned. On an ID match the item's
				// costHeads are copied and maxCount is set to the item ID.
				for (int index = 0; index < costResponse.costs.get(0).selecteItems.size(); index++) {
					CostCenterSelectItem selectItem = costResponse.costs.get(0).selecteItems.get(index);
					if (order.passengers.get(i).costCenterID == selectItem.id) {
						model.selectedCostCenter.costHeads = selectItem.costHeads;
						model.maxCount = selectItem.id;
					}
					// The PassengerState singleton is cleared and isDefault recomputed on every
					// item iteration. isDefault is true when any of the flight's days, price or
					// rate codes is non-empty.
					PassengerState state = PassengerState.getInstance();
					state.clearAll();
					state.isDefault = (!TextUtils.isEmpty(flightModel.rCofDaysCode) || !TextUtils.isEmpty(flightModel.rCofPriceCode) || !TextUtils.isEmpty(flightModel.rCofRateCode));
				}
			}

			dataList.add(model);
		}
		return dataList;
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	 */
	public void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showScheduleFragment(List<ScheduleItemViewModel> models) {
		ScheduleFragment fragment = new ScheduleFragment();
		fragment.setScheduleItems(models);

		// When the schedule list becomes empty, the trip fragment's announcement is refreshed, if
		// that fragment exists.
		fragment.setListener(new ScheduleFragment.OnListEmptyListener() {
			@Override
			public void onListEmpty() {
				if (getTripFragment() != null) {
					getTripFragment().refreshAnnouncement();
				}
			}
		});

		// Added to the back stack, so dismissScheduleFragment pops that entry as well as removing
		// the fragment.
		getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.schedule_layout, fragment, "ScheduleFragment").addToBackStack("").commitAllowingStateLoss();
		scheduleShown = true;
	}

	private void dismissScheduleFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag("ScheduleFragment");
		if (fragment != null) {
			// The slide-out animation applies only to removal; the refresh that follows updates
			// the trip fragment's announcement after the schedule closes.
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
			getFragmentManager().popBackStack();

			if (getTripFragment() != null) {
				getTripFragment().refreshAnnouncement();
			}
		}

		scheduleShown = false;
	}

	/**
	 * Looks the fragment up by TripFragment.TRIP_FRAGMENT_TAG; returns null when nothing with that
	 * tag is in the fragment manager.
	 */
	private TripFragment getTripFragment() {
		String tag = TripFragment.TRIP_FRAGMENT_TAG;
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		return fragment != null ? (TripFragment) fragment : null;
	}

	private void loadCompanyPolicy() {
		CorpNoteToolTipRequest request = new CorpNoteToolTipRequest();
		request.corpId = AppPreferences.getCropId(getApplicationContext());

		// Assumes noteToolTips has at least three entries.
		ServiceApi.getCorpNoteToolTip(request).subscribe(new Action1<CorpNoteToolTipResponse>() {
			@Override
			public void call(CorpNoteToolTipResponse response) {
				String remark = "";
				if ("".equals(response.noteToolTips[0])) {
					response.noteToolTips[0] = "";
				}
				if ("".equals(response.noteToolTips[1])) {
					response.noteToolTips[1] = "";
				}
				if ("".equals(response.noteToolTips[2])) {
					response.noteToolTips[2] = "";
				}

				// Joins the first three tips with commas; for example, "a", "" and "c" become
				// "a,,c". Request failures leave the stored remark unchanged.
				remark = response.noteToolTips[0] + "," + response.noteToolTips[1] + "," + response.noteToolTips[2];
				AppPreferences.setRemarkOrder(getApplicationContext(), remark);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		});
	}

	private void loadCostCenterSettings(){
		ServiceApi.getSourceMode(new SourceModeRequest()).subscribe(new Action1<SourceModeResponse>() {
			@Override
			public void call(SourceModeResponse sourceModeResponse) {
				// The code URL is always stored. An empty mobile number is stored as "", otherwise
				// the server value is stored.
				AppPreferences.setAppCodeUrl(IndexActivity.this.getApplicationContext(),sourceModeResponse.appCodeUrl);
				if (StringHelper.isEmpty(sourceModeResponse.sourceDtoMode.mobile)){
					AppPreferences.setTmcMobile(IndexActivity.this.getApplicationContext(),"");
				}else {
					AppPreferences.setTmcMobile(IndexActivity.this.getApplicationContext(),sourceModeResponse.sourceDtoMode.mobile);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		});
	}

	private void loadApprovalSetting() {
		CorpInfoRequest request = new CorpInfoRequest();
		request.corpId = AppPreferences.getCropId(this);
		AccountApi.requestCorpInfo(request).subscribe(new Action1<CorpInfoResponse>() {
			@Override
			public void call(CorpInfoResponse response) {
				// Stores a three-state value: 0 when htlDisplayPay is true, 1 when it is false,
				// and -1 when the request fails.
				AppPreferences.setHotelPrepay(IndexActivity.this.getApplicationContext(), response.htlDisplayPay ? 0 : 1);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				AppPreferences.setHotelPrepay(IndexActivity.this.getApplicationContext(), -1);
			}
		});
	}

	/**
	 * Double-press exit. For example, a press at 10,000 ms with no earlier press gives a delta
	 * above 2000 and shows the hint; a press at 11,500 ms gives a delta of 1500 and exits.
	 */
	private void handleExit() {
		long now = System.currentTimeMillis();
		long delta = now - lastBackPressTime;
		if (delta > 2000) {
			DialogHelper.showSnackbarRes(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	/**
	 * Hides a fragment only if a fragment with that tag is already in the manager, so tabs that
	 * were never opened are skipped.
	 */
	private void hideFragment(String tag, Fragment fragment) {
		if (getFragmentManager().findFragmentByTag(tag) != null) {
			getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}
}
