/*
 * Shows a selectable list of business districts for hotel search. Entries come from the in-memory
 * response cache when it has a hit, and otherwise from a ServiceApi request. Either way only items
 * of type 3 are kept, placed after a leading "no limit" entry that has an empty id. The view
 * starts in the loading state; on success it switches to the content, and a RequestErrorThrowable
 * shows an error panel whose retry text reruns the load after a delay. The host must be a
 * HotelLocationListActivity, and setCantonListener must be called before any row is tapped.
 */
package com.quaritia.android.hotel.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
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

import com.quaritia.android.MiutripApplication;
import com.quaritia.android.R;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.comm.BusinessAndDistinctByNameRequest;
import com.quaritia.android.business.comm.BusinessAndDistrictListResponse;
import com.quaritia.android.business.comm.GetBusinessAndDistinctList;
import com.quaritia.android.common.adapter.BusinessSelectAdapter;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.common2.ResponseCache;
import com.quaritia.android.hotel.activity.HotelLocationListActivity;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HotelCantonListFragment extends Fragment {
    public static final String TAG = "HotelCantonListFragment";
    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.businessitem)
    ListView mBusinessList;
    BusinessSelectAdapter businessAdapter;
    HotelLocationListActivity activity;
    OnCantonSelectedListener cantonListener;
    /**
     * Filled in by showErrorState. Until an error has stored an action here, retry() does nothing.
     */
    private Runnable retryAction;
    /**
     * Created on the thread that constructs the fragment and used only to post the delayed retry.
     */
    private Handler handler = new Handler();

    @OnClick(R.id.retry_text)
    public void retry() {
        // The loading panel appears at once and the stored load runs 600 ms later. The action is
        // kept after it runs, so each tap posts another run.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }


    public HotelCantonListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).a(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_list_layout, container, false);
        // ButterKnife must fill the view fields before showLoading touches mLoadingView and
        // mErrorLayout.
        ButterKnife.bind(this, rootView);
        showLoading();
        // Throws ClassCastException under any other host. onViewCreated and loadBusinessList read
        // the selection and category through this reference.
        activity = (HotelLocationListActivity) getActivity();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets the activity's current selection. It must exist before
        // loadBusinessList, which adds rows into it.
        businessAdapter = new BusinessSelectAdapter(getActivity(), activity.getSelectedBusiness());
        mBusinessList.setAdapter(businessAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter item at the tapped row, where row 0 is the synthetic "no
                // limit" entry. cantonListener must already have been set.
                cantonListener.onCantonSelected(businessAdapter.getItem(position));
            }
        });
        loadBusinessList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setCantonListener(OnCantonSelectedListener cantonListener) {
        this.cantonListener = cantonListener;
    }


    private void loadBusinessList() {

        // The cache key is the response class name, and a hit skips the network request entirely.
        final CacheItem item = ResponseCache.getInstance().getFromMemory(BusinessAndDistrictListResponse
                .class.getName());
        if(item!=null){

            final BusinessAndDistrictListResponse response = (BusinessAndDistrictListResponse)item;
            List<GetBusinessAndDistinctList> haha = new ArrayList<>();
            // A synthetic first row with an empty id and type 0 lets the user choose no district
            // filter.
            GetBusinessAndDistinctList stop = new GetBusinessAndDistinctList();
            stop.id = "";
            stop.name = getString(R.string.no_limit);
            stop.type = 0;
            haha.add(stop);
            if (item != null) {

                // Only type 3 entries are kept. For example, entries typed [1, 3, 3, 2] give three
                // rows: "no limit" and the two type 3 entries.
                for (GetBusinessAndDistinctList s: response.businessAndDistricts) {
                    if (s.type==3) {
                        haha.add(s);
                    }
                }
            }
            // Hides the loading and error panels before the rows are added.
            showContent();
            businessAdapter.addAll(haha);

        }

        else {


            BusinessAndDistinctByNameRequest request = new BusinessAndDistinctByNameRequest();
            // The request category comes from the hosting activity.
            request.category = activity.getCategory();

            ServiceApi.request(request)
                    .subscribe(new Action1<BusinessAndDistrictListResponse>() {
                                @Override
                                public void call(BusinessAndDistrictListResponse response) {
                                    List<GetBusinessAndDistinctList> haha = new ArrayList<>();
                                    GetBusinessAndDistinctList stop = new GetBusinessAndDistinctList();
                                    stop.id = "";
                                    stop.name = getString(R.string.no_limit);
                                    stop.type = 0;
                                    haha.add(stop);
                                    // A null response still shows the "no limit" row on its own.
                                    if (response != null) {

                                        for (GetBusinessAndDistinctList s : response.businessAndDistricts) {
                                            if (s.type == 3) {
                                                haha.add(s);
                                            }
                                        }
                                    }
                                    showContent();
                                    businessAdapter.addAll(haha);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable response) {
                                    // Only a RequestErrorThrowable changes the screen. Any other
                                    // throwable leaves the loading panel showing.
                                    if (response instanceof RequestErrorThrowable) {
                                        final RequestErrorThrowable error = (RequestErrorThrowable) response;
                                        showErrorState(error.getErrorCode(), error.getMessage(), new
                                                Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Retrying calls the whole method again, so the
                                                        // cache is checked again before any new request.
                                                        loadBusinessList();
                                                    }
                                                });
                                    }
                                }
                            }

                    );
        }

    }


    private void dismissLoadingFragment() {

        FragmentManager fm = getFragmentManager();
        Fragment fragment;
        // Removes a fragment tagged "LoadingFragment" with a fade, if one is attached.
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        if ((fragment = fm.findFragmentByTag("LoadingFragment")) != null) {
            fm.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R
                            .animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The three panel helpers below switch only the loading and error layouts; the list itself is
     * never hidden.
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
     * Chooses the error text and top icon from the code. 2449, 2450 and 2451 each have a fixed
     * message, and 2451 alone uses ic_error. Any other code shows msg, or the same fixed text as
     * 2451 when msg is empty. The colors and retry visibility are set last in every case.
     */
    private void showErrorState(int errorCode, String msg,
                                Runnable retryAction) {
        showError();
        switch (errorCode) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable
                        .ic_network_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R
                        .drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R
                        .drawable.ic_error, 0, 0);
                break;
            default:
                msg = StringHelper.isEmpty(msg) ? "获取数据失败" : msg;
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R
                        .drawable.ic_network_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored last so that a later tap on the retry text runs this action.
        this.retryAction = retryAction;
    }

    /**
     * Implemented by the host to receive the chosen district. The first row delivers the synthetic
     * entry, which has an empty id and type 0.
     */
    public interface OnCantonSelectedListener {

        void onCantonSelected(GetBusinessAndDistinctList model);
    }

}
