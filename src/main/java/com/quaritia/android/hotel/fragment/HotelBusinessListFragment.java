/*
 * Shows a selectable list of entries for the host activity's city, taken from an in-memory
 * response cache or fetched from the API. onCreateView binds the views and shows the loading
 * state, then onViewCreated builds the adapter and starts loadBusinesses. Both load paths put a
 * "no limit" entry with an empty id first and keep only entries whose type is 2. A failure
 * switches to the error layout and stores a reload runnable, which the retry text runs after 600
 * ms. The host must be a HotelLocationListActivity and must call setListener before any item is
 * tapped.
 */
package com.quaritia.android.hotel.fragment;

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

import com.veltatro.android.MiutripApplication;
import com.quaritia.android.R;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;
import com.veltatro.android.common.adapter.BusinessCheckAdapter;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.hotel.activity.HotelLocationListActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HotelBusinessListFragment extends Fragment {

    public static final String TAG = "HotelBusinessListFragment";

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
     * Set by showErrorMessage and run by retry(); it stays null until the first failure, so
     * tapping retry before then does nothing.
     */
    private Runnable pendingRetry;
    /**
     * The live API subscription; onDestroyView cancels and clears it so its callbacks cannot reach
     * unbound views.
     */
    private Subscription subscription;
    /**
     * Used only to delay retries; onDestroyView drops every pending post.
     */
    private Handler handler = new Handler();

    BusinessSelectListener listener;
    BusinessCheckAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the watcher returned by getRefWatcher so it is tracked
        // after destruction.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_list_layout, container, false);
        mBusinessList = (ListView) view.findViewById(R.id.businessitem);

        // The cast throws ClassCastException under any other host; this activity supplies the
        // hotel position id and the city id used later.
        locationActivity = (HotelLocationListActivity) getActivity();

        // Fills the @Bind fields; onViewCreated and every show* method rely on them being bound.
        ButterKnife.bind(this, view);

        // The view starts in the loading state, and the actual load begins in onViewCreated.
        showLoading();

        return view;
    }

    @OnClick(R.id.retry_text)
    public void retry() {
        if (pendingRetry != null) {
            showLoading();
            // Loading shows at once, and the stored reload runs 600 ms later unless onDestroyView
            // removes it first.
            handler.postDelayed(pendingRetry, 600);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new BusinessCheckAdapter(getActivity(), locationActivity.getHotelPositionId());
        mBusinessList.setAdapter(adapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter, so position 0 is the "no limit" entry that
                // loadBusinesses always adds first.
                listener.onBusinessSelected(adapter.getItem(position));
            }
        });

        loadBusinesses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, including a queued retry.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        ButterKnife.unbind(this);
    }

    public void setListener(BusinessSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Set in onCreateView and null before it, so onViewCreated and loadBusinesses must run after
     * it.
     */
    HotelLocationListActivity locationActivity;

    private void loadBusinesses() {
        // The key is the response class name joined to the city id, for example the class name
        // followed by "42" for city 42. The network path writes under the same key with
        // response.getClass().getName() + r.type.
        BaseResponse result = ResponseCache.getInstance().getFromMemory(BusinessAndDistrictListResponse.class.getName() + locationActivity.getCityId());
        if (result != null) {
            BusinessAndDistrictListResponse response = (BusinessAndDistrictListResponse) result;
            List<GetBusinessAndDistinctList> list = new ArrayList<>();
            // Synthetic first row with an empty id, the localized no-limit label and type 0.
            GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
            noLimit.id = "";
            noLimit.name = getString(R.string.no_limit);
            noLimit.type = 0;
            list.add(noLimit);
            for (GetBusinessAndDistinctList sp : response.businessAndDistrictList) {
                // Only entries of type 2 are listed, and every other entry in the response is
                // dropped.
                if (sp.type == 2) {
                    list.add(sp);
                }
            }

            // addAll appends to whatever the adapter already holds.
            adapter.addAll(list);
            showContent();
        } else {
            BusinessAndDistinctNameRequest r = new BusinessAndDistinctNameRequest();
            // The request's type field carries the city id, which is also used in the cache key.
            r.type = locationActivity.getCityId();

            subscription = ApiRequests.fetchBusinessAndDistinctByName(r)
                    .subscribe(new Action1<BusinessAndDistrictListResponse>() {
                        @Override
                        public void call(BusinessAndDistrictListResponse response) {
                            List<GetBusinessAndDistinctList> list = new ArrayList<>();
                            GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
                            noLimit.id = "";
                            noLimit.name = getString(R.string.no_limit);
                            noLimit.type = 0;
                            list.add(noLimit);
                            // With a null response, the list shows only the no-limit row and
                            // nothing is cached.
                            if (response != null) {
                                ResponseCache.getInstance().putToMemory(response.getClass().getName() + r.type, response);
                                for (GetBusinessAndDistinctList sp : response.businessAndDistrictList) {
                                    if (sp.type == 2) {
                                        list.add(sp);
                                    }
                                }
                            }

                            adapter.addAll(list);
                            showContent();

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A RequestErrorThrowable passes on its own code and message, and any
                            // other throwable falls back to code 2451 with no message.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;

                                // Retrying calls loadBusinesses again, which checks the cache
                                // before making a new request.
                                showErrorMessage(error.getErrorCode(), error.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBusinesses();
                                    }
                                });
                            } else {
                                showErrorMessage(2451, null, new Runnable() {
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
     * These state methods toggle only the loading and error overlays, and the list itself is never
     * hidden.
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


    /**
     * Codes 2451, 2449 and 2450 get fixed texts, and any other code shows errorMessage, or the
     * 2451 text when that is empty. Only 2451 uses ic_error; every other code uses
     * ic_network_error. For example, code 500 with message "x" shows "x" with the network icon.
     */
    private void showErrorMessage(int errorCode, String errorMessage, Runnable runnable) {
        showError();
        String message;

        switch (errorCode) {
            case 2451:
                message = "获取数据失败";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2449:
                message = "无网络链接,请检查网络设置";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                message = "连接超时,请检查网络或重试";
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            default:
                message = StringUtils.isEmpty(errorMessage) ? "获取数据失败" : errorMessage;
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Replaces any earlier retry, so only the most recent failure's reload can run.
        pendingRetry = runnable;
    }


    /**
     * Receives the tapped adapter entry, which may be the no-limit entry with an empty id.
     */
    public interface BusinessSelectListener {
        void onBusinessSelected(GetBusinessAndDistinctList item);

    }

}
