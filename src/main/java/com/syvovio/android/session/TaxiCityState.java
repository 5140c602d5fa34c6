package com.syvovio.android.session;

import com.syvovio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * 开通用车的城市列表。
 * 不用的时候需要调用 clear 或 release 方法进行释放
 */
public class TaxiCityState {

	/**
	 * Public and mutable; callers share this one list.
	 */
	public ArrayList<TaxiCityModel> cityList;

	private static final class TaxiCityStateHolder {
		public static final TaxiCityState INSTANCE = new TaxiCityState();
	}

	public static TaxiCityState getInstance() {
		return TaxiCityStateHolder.INSTANCE;
	}

	private TaxiCityState() {
		cityList = new ArrayList<TaxiCityModel>();
	}

	public void clear() {
		cityList.clear();
	}

	/**
	 * Replaces cityList with a new empty list; getInstance still returns the same
	 * instance.
	 */
	public void release() {
		if (cityList != null) {
			cityList.clear();
			cityList = new ArrayList<TaxiCityModel>();
		}
	}

}
