/*
 * Shows the selectable business-area list for the host HotelLocationListActivity's city and
 * reports the chosen entry through CantonSelectListener. onCreateView inflates and binds the views
 * and starts in the loading state. onViewCreated then builds the adapter with the activity's hotel
 * position id and calls loadCantonList, which fills it either from the in-memory response cache or
 * from a BusinessApi request. On failure, showError swaps in the error layout and stores a retry
 * Runnable, which the retry text posts after a delay. onDestroyView cancels posted retries and the
 * pending request before the views are unbound.
 */
package com.syvovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

public class HotelCantonListFragment extends Fragment {
    public static final String TAG = "HotelCantonListFragment";
    @Bind(R.id.businessitem)
    ListView mBusinessList;
    SelectableBusinessAdapter businessAdapter;
    /**
     * Set through setCantonSelectListener. Item clicks call it with no null check, so it must be
     * set before the list can be tapped.
     */
    CantonSelectListener cantonListener;
    /**
     * Assigned by casting getActivity() in onCreateView, so this fragment only works inside
     * HotelLocationListActivity, which supplies the city id and the hotel position id.
     */
    HotelLocationListActivity activity;
    @Bind(R.id.loading_layout)
    View mLoadingView;
    @Bind(R.id.error_layout)
    View mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Its queue is emptied in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Set by showError to the load that failed. While it is still null, retry() does nothing.
     */
    private Runnable retryAction;
    /**
     * The network load in flight, if there is one. It is unsubscribed in onDestroyView so its
     * callbacks don't reach unbound views.
     */
    private Subscription subscription;

    @OnClick(R.id.retry_text)
    public void retry() {
        // Shows the loading view at once, then reruns the failed load 600 ms later. The posted
        // Runnable is dropped if the view is destroyed before it runs.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getBus(getActivity()).unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_list_layout, container, false);
        ButterKnife.bind(this, view);
        // showLoading uses the bound views, so it has to come after ButterKnife.bind.
        showLoading();
        activity = (HotelLocationListActivity)getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity was assigned in onCreateView, which runs before this method.
        businessAdapter = new SelectableBusinessAdapter(getActivity(), activity.getHotelPositionId());
        mBusinessList.setAdapter(businessAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly, so position 0 is the "no limit" entry
                // that loadCantonList adds first.
                cantonListener.onCantonSelected(businessAdapter.getItem(position));
            }
        });
        // Loading starts only once the adapter exists, because both branches of loadCantonList add
        // to businessAdapter.
        loadCantonList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message, including a retry posted by
        // retry().
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    public void setCantonSelectListener(CantonSelectListener l) {
        cantonListener = l;
    }

    /**
     * A response cached in memory under the response class name and the city id is used without a
     * request; otherwise the city's list is fetched. Both paths build the same list: a "no limit"
     * entry with empty id and type 0, then only items of type 3.
     */
    private void loadCantonList() {
        ResponseCache responseCache = ResponseCache.getInstance();
        // The key joins the class name with the city id, so each city has its own cached entry.
        CachedResponse cachedResponse = responseCache.getFromMemory(GetBusinessAndDistinctByNameResponse.class.getName() + activity.getCityId());
        if (cachedResponse != null) {
            GetBusinessAndDistinctByNameResponse response = (GetBusinessAndDistinctByNameResponse) cachedResponse;
            ArrayList<GetBusinessAndDistinctList> newList = new ArrayList<>();
            final GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
            noLimit.id = "";
            noLimit.name = getString(R.string.no_limit);
            noLimit.type = 0;
            newList.add(noLimit);
            if (cachedResponse != null) {
                for (GetBusinessAndDistinctList item : response.businessAndDistinctList) {
                    if (item.type == 3) {
                        newList.add(item);
                    }
                }
            }

            showContent();
            businessAdapter.addAll(newList);
        } else {
            GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
            request.cityId = activity.getCityId();
            // The first Action1 handles the response and the second handles any error. No
            // scheduler is chosen here, so the callbacks run on whatever thread the Observable
            // from BusinessApi delivers on.
            subscription = BusinessApi.getBusinessAndDistinctByName(request)
                    .subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
                        @Override
                        public void call(GetBusinessAndDistinctByNameResponse response) {
                            ArrayList<GetBusinessAndDistinctList> newList = new ArrayList<>();
                            final GetBusinessAndDistinctList noLimit = new GetBusinessAndDistinctList();
                            noLimit.id = "";
                            noLimit.name = getString(R.string.no_limit);
                            noLimit.type = 0;
                            newList.add(noLimit);
                            // A null response still yields a list holding only the "no limit"
                            // entry.
                            if (response != null) {
                                for (GetBusinessAndDistinctList item : response.businessAndDistinctList) {
                                    if (item.type == 3) {
                                        newList.add(item);
                                    }
                                }
                            }

                            showContent();
                            businessAdapter.addAll(newList);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // RequestErrorThrowable gets its own code and message; any other
                            // failure shows the generic failure, with retry.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                                // The retry Runnable calls loadCantonList again, and that checks
                                // the cache first, so a response cached after the failure is used
                                // without a new request.
                                showError(e.getErrorCode(), e.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCantonList();
                                    }
                                });
                            } else {
                                showError(2451, null, new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCantonList();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Removes a fragment tagged "LoadingFragment" from this fragment's manager with a fade.
     * commitAllowingStateLoss lets the removal happen even after the activity's state has been
     * saved.
     */
    private void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * showContent, showLoading and showErrorLayout each set both layouts, so the loading and error
     * views are never visible together. None of them changes the list's own visibility.
     */
    private void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Codes 2449, 2450 and 2451 each choose a fixed text and icon and ignore errorMessage. Any
     * other code shows errorMessage, or the same text as 2451 when it is blank. Example: code 500
     * with message "x" shows "x" with the network-error icon, while code 2451 with message "x"
     * still shows the fixed text.
     */
    private void showError(int code, String errorMessage, Runnable action) {
        showErrorLayout();
        switch (code) {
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
        // Colors and retry visibility are set after the switch so that every code gets them.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored last, so a later showError replaces the earlier retry action.
        retryAction = action;
    }

    /**
     * Implemented by the host to receive the tapped entry. The "no limit" entry arrives with an
     * empty id and type 0.
     */
    public interface CantonSelectListener {
        void onCantonSelected(final GetBusinessAndDistinctList canton);
    }
}
