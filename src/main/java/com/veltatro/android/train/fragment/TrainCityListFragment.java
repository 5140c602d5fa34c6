/*
 * Shows train stations as one flat, sectioned list with a side letter index. During onCreate,
 * loadCities builds listItems: the history section first, then hot cities, then one section for
 * each first letter. sectionLetters and sectionPositions are filled in step with it. onCreateView
 * connects the index view so that touching entry i scrolls to sectionPositions[i]. onViewCreated
 * hands listItems to CityListAdapter and the letters to the index view. setDeparture must be
 * called before onCreate, because loadCities reads the flag there.
 */
package com.veltatro.android.train.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.CityListActivity;
import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.business.train.TrainCityModel;
import com.veltatro.android.helper.CityHistoryStore;
import com.veltatro.android.helper.LocalDataStore;
import com.veltatro.android.train.adapter.CityListAdapter;
import com.veltatro.android.train.model.TrainConditionModel;
import com.veltatro.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.List;

public class TrainCityListFragment extends Fragment {

	public static final String TAG = "TrainCityListFragment";

	// RecyclerView
	@Bind(R.id.recyclerView_view) RecyclerView mRecyclerView;
	@Bind(R.id.index_view) ListIndexView mIndexView;

	ListView listView;

	TrainConditionModel condition;
	View emptyView;
	EditText searchEditText;
	/**
	 * Chooses the departure or arrival history in loadCities and is passed to the adapter.
	 */
	boolean isDeparture;

	List<TrainCityModel> historyCities;

	/**
	 * Parallel lists: entry i of each describes the same section, and the position is an index
	 * into listItems.
	 */
	ArrayList<Integer> sectionPositions;
	ArrayList<String> sectionLetters;


	/**
	 * Header rows are ordinary city items whose isPlaceholder is true and whose cityTag holds the
	 * section title.
	 */
	List<TrainCityModel> listItems;
	List<TrainCityModel> allCities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadCities();
	}

	public void setCondition(TrainConditionModel cm) {
		this.condition = cm;
	}

	public void setDeparture(boolean isDep) {
		isDeparture = isDep;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);

		ButterKnife.bind(this, view);

		//recycler view
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		layoutManager.setSmoothScrollbarEnabled(true);
		mRecyclerView.setLayoutManager(layoutManager);

		mIndexView = (ListIndexView) view.findViewById(R.id.index_view);

		mIndexView.setOnTouchIndexListener(new ListIndexView.IndexTouchListener() {
			@Override public void onTouchIndex(int index) {
				// Example: with 3 history cities and 5 hot cities, the positions are 0, 3 and 8,
				// so touching index 1 scrolls to item 3.
				mRecyclerView.scrollToPosition(sectionPositions.get(index));
			}
		});


		return view;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//RecyclerView
		CityListActivity mActivity = (CityListActivity) getActivity();
		// The host must be a CityListActivity, or this cast throws.
		CityListAdapter adapter = new CityListAdapter(mActivity, isDeparture, listItems);
		mRecyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		mIndexView.setIndexLetters(sectionLetters);
	}


	/**
	 * searchEditText, listView and emptyView are never assigned in this class, so these helpers
	 * do nothing unless they are set from outside first.
	 */
	public void hideKeyboard() {
		if (searchEditText == null) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void showEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	public void resetSearch() {
		hideKeyboard();
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		if (searchEditText != null) {
			searchEditText.setText("");
		}
	}

	private void loadCities() {
		listItems = new ArrayList<>();
		allCities = new ArrayList<>();
		sectionLetters = new ArrayList<>();
		sectionPositions = new ArrayList<>();

		// getActivity works here because onCreate runs after the fragment is attached.
		LocalDataStore localStore = new LocalDataStore(getActivity());
		CityHistoryStore historyStore = new CityHistoryStore(getActivity());
		allCities = localStore.getTrainSites();
		historyCities = historyStore.getRecentTrainCities(isDeparture);
		if (historyCities.size() > 0) {//如果历史记录>0
			TrainCityModel historyHeader = historyCities.get(0);
			// Marks the first history city as the section header on the object the store returned.
			historyHeader.isPlaceholder = true;
			historyHeader.cityTag = getString(R.string.history);

			sectionLetters.add(getString(R.string.history));//加入头部字母
			listItems.addAll(historyCities);//加入所有历史记录的城市
			sectionPositions.add(0);
		}

		//热门
		ArrayList<TrainCityModel> hotCities = getHotCities();

		if (!hotCities.isEmpty()) {
			//热门头部把cityTag换成getString(R.string.hot)
			TrainCityModel hotHeader = hotCities.get(0);
			hotHeader.cityTag = getString(R.string.hot);
			hotHeader.isPlaceholder = true;

			//把热门头部字母加入 侧面的监听点 的集合
			sectionPositions.add(listItems.size());
			//把 sectionTag头部加入 sectionLetters集合 这3个东西都是侧面相关的
			sectionLetters.add(getString(R.string.hot));
			listItems.addAll(hotCities);
		}
		//遍历所有字母
		for (String section : getResources().getStringArray(R.array.first_letter)) {
			boolean flag = false;
			//遍历所有的城市 进行归列字母
			for (TrainCityModel cityModel : allCities) {
				// 如果这个字母符合列表term
				if (cityModel.cityLetter.equalsIgnoreCase(section)) {
					if (!flag) {
						// 把字母头部也加入
						cityModel.isPlaceholder = true;
						// 给字母头部的对象tag
						cityModel.cityTag = section;
						//把列表 的内容数量加入侧面 因为取最新的列表数量 所以只能放到第一个字母的遍历的位置
						sectionPositions.add(listItems.size());
						//把头部字母加到 集合头
						sectionLetters.add(section);
						//给flag标志 注意 因为是字母的二次循环
						// 这个flag只能第一次走到这里的时候才为false 也就是说
						//进入此函数 第一次循环才 打标签为true
						flag = true;
					}
					// 列表加入该城市
					listItems.add(cityModel);
				}
			}
		}

	}


	/**
	 * Copies the alias, pinyin and name into new models, so marking the first copy as a header
	 * leaves the matching allCities entry untouched; cityLetter and cityTag are not copied.
	 */
	private ArrayList<TrainCityModel> getHotCities() {
		ArrayList<TrainCityModel> hotCities = new ArrayList<>();
		for (TrainCityModel site : allCities) {
			if (site.isHotCity) {
				TrainCityModel hotCity = new TrainCityModel();
				hotCity.cityAlias = site.cityAlias;
				hotCity.cityPinyin = site.cityPinyin;
				hotCity.cityName = site.cityName;
				hotCity.isHotCity = true;
				hotCity.isPlaceholder = false;
				hotCities.add(hotCity);
			}
		}
		return hotCities;
	}

	/**
	 * Matches a case-insensitive prefix of pinyin or name in allCities order; an empty input
	 * matches every city.
	 */
	public ArrayList<Object> filterCities(String input) {
		ArrayList<Object> results = new ArrayList<>();
		input = input.toLowerCase();
		for (TrainCityModel city : allCities) {
			if (city.cityPinyin.toLowerCase().startsWith(input) || city.cityName.toLowerCase().startsWith(input)) {
				results.add(city);
			}
		}
		return results;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the destroyed fragment to the application's ref watcher.
		MiutripApplication.getRefWatcher(getActivity()).watch(this);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Sets both view fields to null; they stay null until the next onCreateView.
		ButterKnife.unbind(this);
	}
}
