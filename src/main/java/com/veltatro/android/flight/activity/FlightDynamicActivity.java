/*
 * Hosts two search tabs in a view pager: a DynamicSearchFragment at position 0 and a
 * FlightDynamicLegSearchFragment at position 1, with titles from a string array. The leg page
 * receives the injected DateLabelPresenter both when the adapter creates it and when the fragment
 * manager attaches a restored copy. Both pages are kept in fields so that scrolling can close the
 * first page's popup and the leg page's date picker, and hide the keyboard.
 */
package com.veltatro.android.flight.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.di.flight.ActivityComponentBuilder;
import com.veltatro.android.di.flight.ActivityModule;
import com.veltatro.android.flight.fragment.DynamicSearchFragment;
import com.veltatro.android.flight.fragment.FlightDynamicLegSearchFragment;
import com.veltatro.android.flight.presenter.DateLabelPresenter;
import com.veltatro.android.helper.DialogHelper;

import javax.inject.Inject;

public class FlightDynamicActivity extends BaseActivity {

	@Bind(R.id.sliding_tabs)
	TabLayout mTabLayout;

	@Bind(R.id.add_view_pager)
	ViewPager mViewPager;

	/**
	 * Filled by injectDependencies through the activity component, and handed to every leg page.
	 */
	@Inject
	DateLabelPresenter dynamicPresenter;

	private DynamicSearchFragment dynamicSearchFragment;

	private FlightDynamicLegSearchFragment legSearchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_dynamic_activity_layout);
		ButterKnife.bind(this);
		initToolbar();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(
					getResources().getString(R.string.dynamic_search));
		}

		TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager());
		mViewPager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both fragments alive whichever page is shown.
		mViewPager.setOffscreenPageLimit(2);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);

		// Inactive tab text is semi-transparent white (alpha 0x88) and the selected tab text is
		// opaque white.
		mTabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
		mTabLayout.setupWithViewPager(mViewPager);

		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Selecting position 1 tells the search page it has been left.
				if (arg0 == 1 && dynamicSearchFragment != null) {
					dynamicSearchFragment.onPageLeft();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The pages may not exist yet, hence the null checks.
				if (dynamicSearchFragment != null) {
					dynamicSearchFragment.hidePopup();
				}

				if (legSearchFragment != null) {
					legSearchFragment.hideDatePicker();
				}

				// The keyboard is hidden on every scroll callback, whichever page is moving.
				DialogHelper.hideKeyboard(mViewPager);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// A restored leg page builds its view before the pager asks for it, so it gets the presenter
	// as it attaches.
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof FlightDynamicLegSearchFragment) {
			((FlightDynamicLegSearchFragment) fragment).setSearchModel(dynamicPresenter);
		}
	}

	@Override
	public void injectDependencies() {
		ActivityComponentBuilder.builder().activityModule(new ActivityModule()).build().inject(this);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Read once when the adapter is created. getPageTitle indexes it by position, so it needs
		 * at least two entries.
		 */
		String[] titles = getResources().getStringArray(
				R.array.selectDynamic_title_array);

		private TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// getItem stores only the search page; the leg page field is set in instantiateItem.
			if (position == 0) {
				dynamicSearchFragment = new DynamicSearchFragment();
				fragment = dynamicSearchFragment;
			} else {
				FlightDynamicLegSearchFragment fragment2 = new FlightDynamicLegSearchFragment();
				// Handing over the presenter here covers new pages, and onAttachFragment covers
				// restored ones.
				fragment2.setSearchModel(dynamicPresenter);
				fragment = fragment2;
			}

			return fragment;
		}

		// Pages restored by the fragment manager bypass getItem, so the fields are set here.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof DynamicSearchFragment) {
				dynamicSearchFragment = (DynamicSearchFragment) item;
			} else if (item instanceof FlightDynamicLegSearchFragment) {
				legSearchFragment = (FlightDynamicLegSearchFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
}
