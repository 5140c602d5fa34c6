/*
 * Shows a selectable list of entries for the host activity's city and reports the tapped entry to
 * a CantonSelectListener. onViewCreated builds the adapter with the activity's hotel position id
 * and calls loadCantons. loadCantons fills the adapter from an in-memory ResponseCache entry or,
 * on a miss, from an Rx request. The layout switches between loading, content and error states,
 * and an error stores a retry Runnable that retry() reposts through the Handler. onDestroyView
 * drops pending posts and the subscription before unbinding the views.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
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

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.api.BaseResponse;
import com.veltatro.android.account.ResponseCache;
import com.veltatro.android.business.comm.BusinessAndDistinctNameRequest;
import com.veltatro.android.business.comm.BusinessAndDistrictListResponse;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;
import com.veltatro.android.common.adapter.BusinessCheckAdapter;
import com.veltatro.android.common.api.ApiRequests;
import com.veltatro.android.hotel.activity.HotelLocationListActivity;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelCantonListFragment extends Fragment {
    public static final String TAG = "HotelCantonListFragment";
    @Bind(R.id.businessitem)
    ListView mBusinessList;
    /**
     * Created in onViewCreated; item taps read the tapped entry back from it by position.
     */
    BusinessCheckAdapter adapter;
    /**
     * Set through setListener and called on every item tap with no null check, so it has to be set
     * before the list can be tapped.
     */
    CantonSelectListener listener;
    /**
     * Cast from getActivity() in onCreateView, so the host must be a HotelLocationListActivity; it
     * supplies the city id and the hotel position id.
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
     * Retry runs are posted here, and onDestroyView removes every pending post before the views
     * are unbound.
     */
    private Handler handler = new Handler();
    /**
     * The last Runnable passed to showErrorMessage; it is null until the first error, and until
     * then retry does nothing.
     */
    private Runnable retryAction;
    /**
     * Set only when a network request is made; onDestroyView unsubscribes and clears it so a late
     * result is not delivered after the views are gone.
     */
    private Subscription subscription;

    /**
     * Shows the loading state at once and runs the stored action 600 ms later; each accepted tap
     * posts its own delayed run.
     */
    @OnClick(R.id.retry_text) public void retry() {
        if (retryAction != null) {
            showLoadingLayout();
            handler.postDelayed(retryAction, 600L);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the destroyed fragment to the application's LeakCanary reference watcher, which
        // reports it if the instance stays reachable.
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.business_list_layout, container, false);
        ButterKnife.bind(this, view);
        // The fragment starts in the loading state, and loadCantons later switches it to content
        // or error.
        showLoadingLayout();
        activity = (HotelLocationListActivity) getActivity();
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on activity, which onCreateView set before this callback runs.
        adapter = new BusinessCheckAdapter(getActivity(), activity.getHotelPositionId());
        mBusinessList.setAdapter(adapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter, so position 0 is the leading no-limit entry that
                // loadCantons puts first.
                listener.onCantonSelected(adapter.getItem(position));
            }
        });
        loadCantons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        ButterKnife.unbind(this);
    }

    public void setListener(CantonSelectListener listener) {
        this.listener = listener;
    }

    private void loadCantons() {
        // A cached response is used first and only a cache miss triggers a network request; the
        // cache key holds activity.getCityId(), so each city keeps its own list.
        BaseResponse response = ResponseCache.getInstance().getFromMemory(BusinessAndDistrictListResponse.class.getName() + activity.getCityId());
        if (response != null) {
            BusinessAndDistrictListResponse tmpResponse = (BusinessAndDistrictListResponse) response;
            // The list always starts with a synthetic entry (empty id, the no_limit string, type
            // 0), and only items of type 3 follow it. For example, a response with item types 1,
            // 3, 3, 2 gives three rows: the synthetic entry and the two type-3 items.
            ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
            GetBusinessAndDistinctList obj = new GetBusinessAndDistinctList();
            obj.id = "";
            obj.name = getString(R.string.no_limit);
            obj.type = 0;
            list.add(obj);
            if (response != null) {
                for (GetBusinessAndDistinctList item : tmpResponse.businessAndDistrictList) {
                    if (item.type == 3) {
                        list.add(item);
                    }
                }
            }
            showContentLayout();
            adapter.addAll(list);
        } else {
            // On a cache miss, the city id is sent in the request's type field.
            BusinessAndDistinctNameRequest req = new BusinessAndDistinctNameRequest();
            req.type = activity.getCityId();
            subscription = ApiRequests.fetchBusinessAndDistinctByName(req)
                    .subscribe(new Action1<BusinessAndDistrictListResponse>() {
                        @Override
                        public void call(BusinessAndDistrictListResponse tmpResponse) {
                            loadData(tmpResponse);
                        }

                        public void loadData(BusinessAndDistrictListResponse tmpResponse) {
                            ArrayList<GetBusinessAndDistinctList> list = new ArrayList<GetBusinessAndDistinctList>();
                            GetBusinessAndDistinctList obj = new GetBusinessAndDistinctList();
                            obj.id = "";
                            obj.name = getString(R.string.no_limit);
                            obj.type = 0;
                            list.add(obj);
                            // A null response still shows the content state, holding just the
                            // no-limit row.
                            if (tmpResponse != null) {
                                for (GetBusinessAndDistinctList item : tmpResponse.businessAndDistrictList) {
                                    if (item.type == 3) {
                                        list.add(item);
                                    }
                                }
                            }
                            showContentLayout();
                            adapter.addAll(list);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable obj) {
                            handleError(obj);
                        }

                        public void handleError(Throwable obj) {
                            // RequestErrorThrowable shows its own code and message; any other
                            // throwable shows the generic failure, with retry.
                            if (obj instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) obj;
                                showErrorMessage(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        // A retry reruns the whole load, so a cache entry stored
                                        // for this city in the meantime is used instead of a new
                                        // request.
                                        loadCantons();
                                    }
                                });
                            } else {
                                // 2451 selects the fixed failure text and the ic_error icon in
                                // showErrorMessage.
                                showErrorMessage(2451, null, new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCantons();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Removes a fragment tagged LoadingFragment, with a fade, if one is present.
     * commitAllowingStateLoss lets the removal run even after state has been saved, at the cost of
     * the change possibly being lost on restore.
     */
    private void removeLoadingFragment() {
        Fragment progressFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (progressFragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            ft.remove(progressFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The content state hides both overlays, leaving the list visible; each show method sets both
     * views so that only one overlay is visible at a time.
     */
    private void showContentLayout() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingLayout() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the text and top icon from errorCode. 2449 and 2450 use fixed texts with the network
     * icon, and 2451 uses a fixed text with the ic_error icon. Any other code shows errorMessage,
     * or the 2451 text when errorMessage is empty, with the network icon.
     */
    private void showErrorMessage(int errorCode, String errorMessage, Runnable retryAction) {
        showErrorLayout();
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
                errorMessage = StringUtils.isEmpty(errorMessage) ? "获取数据失败" : errorMessage;
                mErrorText.setText(errorMessage);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        // Colours and retry visibility are set for every error, whatever the code.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored last, replacing any earlier action, so the next retry tap runs this one.
        this.retryAction = retryAction;
    }

    /**
     * Receives the tapped entry, which can be the synthetic no-limit entry with its empty id.
     */
    public interface CantonSelectListener {
        void onCantonSelected(GetBusinessAndDistinctList item);
    }
}
