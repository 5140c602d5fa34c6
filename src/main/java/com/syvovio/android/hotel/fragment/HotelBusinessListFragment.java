/*
 * Shows the business areas for the host activity's city as a list that starts with a synthetic "no
 * limit" row, and passes each tapped item to a listener. onCreateView binds the views and shows
 * the loading state. onViewCreated then builds the adapter and calls loadBusinesses, which first
 * reads a memory cache keyed by response class name plus city id and, on a miss, sends a request
 * and caches the reply. A successful load keeps only type-2 entries, puts the synthetic row first
 * and shows the content. A RequestErrorThrowable shows an error panel whose retry link runs the
 * load again after a delay.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.android.MiutripApplication;
import com.syvovio.android.R;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.syvovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.syvovio.android.business.comm.GetBusinessAndDistinctList;
import com.syvovio.android.common.adapter.SelectableBusinessAdapter;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.hotel.activity.HotelLocationListActivity;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.session.ResponseCache;
import com.syvovio.android.util.StringUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelBusinessListFragment extends Fragment {

    public static final String TAG = "HotelBusinessListFragment";

    /**
     * Receives the item at the tapped position, which can be the synthetic no-limit row as well as
     * a fetched entry.
     */
    public interface BusinessSelectListener {
        void onBusinessSelected(GetBusinessAndDistinctList item);
    }

    @Bind(R.id.businessitem)
    ListView mBusinessList;
    @Bind(R.id.loading_layout)
    View mLoadingView;
    @Bind(R.id.error_layout)
    View mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;

    /**
     * Must be set through setListener before the user taps a row, because the click handler calls
     * it directly.
     */
    BusinessSelectListener listener;
    HotelLocationListActivity locationActivity;
    SelectableBusinessAdapter adapter;
    /**
     * Delays retries; onDestroyView clears every posted callback so a pending retry does not run
     * after the views are unbound.
     */
    private Handler handler = new Handler();
    /**
     * Set by showErrorMessage; while it is still null, tapping retry does nothing.
     */
    private Runnable retryAction;
    private Subscription subscription;

    @OnClick(R.id.retry_text)
    public void retry() {
        // Shows the spinner at once and runs the stored action 600 ms later; the action stays
        // stored, so each further tap posts it again.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600L);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(this.getActivity()).a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View v = inflater.inflate(R.layout.business_list_layout, viewGroup,false);
        // Assigned by hand here and assigned again from the same view by ButterKnife.bind below.
        mBusinessList = (ListView) v.findViewById(R.id.businessitem);
        // The cast means the fragment must be hosted by HotelLocationListActivity; any other host
        // throws ClassCastException here.
        locationActivity = (HotelLocationListActivity) getActivity();
        ButterKnife.bind(this, v);
        showLoading();
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle bundle) {
        super.onViewCreated(v, bundle);
        // Needs locationActivity, which onCreateView sets before this callback runs.
        adapter = new SelectableBusinessAdapter(this.getActivity(),locationActivity.getHotelPositionId());
        mBusinessList.setAdapter(adapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onBusinessSelected(adapter.getItem(position));
            }
        });
        // Runs after the adapter exists because both the cache path and the request callback add
        // rows to it.
        loadBusinesses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // Stops the request's callbacks from updating views that ButterKnife is about to unbind.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    public void setListener(BusinessSelectListener listener) {
        this.listener = listener;
    }

    private void loadBusinesses() {
        // This key matches the one written in the success callback, so opening the list again for
        // the same city skips the request.
        CachedResponse cachedResponse = ResponseCache.getInstance().getFromMemory(GetBusinessAndDistinctByNameResponse.class.getName() + locationActivity.getCityId());
        if (cachedResponse != null) {
            GetBusinessAndDistinctByNameResponse response = (GetBusinessAndDistinctByNameResponse) cachedResponse;
            ArrayList<GetBusinessAndDistinctList> distinct = new ArrayList<>();
            // The synthetic first row has the no_limit label and type 0, so the filter below would
            // not keep it if it came from the response.
            GetBusinessAndDistinctList no_limit = new GetBusinessAndDistinctList();
            no_limit.id = "";
            no_limit.name = getString(R.string.no_limit);
            no_limit.type = 0;
            distinct.add(no_limit);
            // Keeps only entries whose type is 2; for example, a list with types 1, 2, 2 yields
            // three rows: the no-limit row plus the two type-2 entries.
            for (GetBusinessAndDistinctList business : response.businessAndDistinctList) {
                if (business.type == 2) {
                    distinct.add(business);
                }
            }
            adapter.addAll(distinct);
            showContent();
        } else {
            GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
            request.cityId = locationActivity.getCityId();
            // The first callback handles a response and the second handles a Throwable; the
            // returned Subscription is kept so onDestroyView can cancel it.
            subscription = BusinessApi.getBusinessAndDistinctByName(request)
                    .b(new Action1<GetBusinessAndDistinctByNameResponse>() {
                        @Override
                        public void call(GetBusinessAndDistinctByNameResponse response) {
                            // Caches the raw, unfiltered response, so the cache path repeats the
                            // same filtering when it reuses it.
                            ResponseCache.getInstance().putToMemory(response.getClass().getName() + request.cityId, response);
                            ArrayList<GetBusinessAndDistinctList> distinct = new ArrayList<>();
                            GetBusinessAndDistinctList no_limit = new GetBusinessAndDistinctList();
                            no_limit.id = "";
                            no_limit.name = getString(R.string.no_limit);
                            no_limit.type = 0;
                            distinct.add(no_limit);
                            if (response != null) {
                                for (GetBusinessAndDistinctList business : response.businessAndDistinctList) {
                                    if (business.type == 2) {
                                        distinct.add(business);
                                    }
                                }
                            }
                            adapter.addAll(distinct);
                            showContent();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only this error type updates the panel; its retry calls
                            // loadBusinesses from the top, so the cache is checked again before a
                            // new request is sent.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                                showErrorMessage(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBusinesses();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * The three show methods toggle only the loading and error views and never change the list's
     * visibility.
     */
    private void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void showErrorMessage(int errorCode, String errorMessage, Runnable retry) {
        showError();

        // Three specific codes map to fixed messages, the third with a different icon; any other
        // code shows the given message, or the fixed fallback text when that message is blank.
        switch (errorCode) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isBlank(errorMessage)) {
                    errorMessage = "获取数据失败";
                }
                mErrorText.setText(errorMessage);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        // Colours and retry visibility are set again on every error, whichever branch was taken.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored last, so a later tap on the retry text runs this same load again.
        this.retryAction = retry;
    }
}
