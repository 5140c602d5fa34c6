/*
 * Shows the user's announcements in a RecyclerView, either from a list passed in the starting
 * intent or, when none was passed, by fetching them behind a loading screen. onCreate picks the
 * path. The fetch runs only when onNoticeRequested receives "getNotice", the same tag given to
 * showLoading. Its success handler fills the shared notices field, which onBackPressed later hands
 * back as the activity result. An empty passed list swaps the list container for a no-info
 * message.
 */
package com.veltatro.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.business.comm.AnnouncementRequest;
import com.veltatro.android.common.api.ApiRequests;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.adapter.NoticeInfoAdapter;
import com.veltatro.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserNoticeInfoActivity extends BaseActivity {
    @Bind(R.id.list_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.info_view)
    View mViewInfo;
    @Bind(R.id.no_info)
    TextView noInfo;

    /**
     * Null until a list arrives from the intent or the fetch.
     */
    private ArrayList<AnnouncementContext> notices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_info);
        ButterKnife.bind(this);

        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.user_announcement_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView.LayoutManager layoutManager = new MyLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        // With no "annContext" extra, show the loading screen tagged "getNotice" and wait for the
        // bus call that runs loadNotices.
        if (intent.getSerializableExtra("annContext") == null) {
            showLoading(R.id.loading_container, "getNotice", ContextCompat.getColor(this,R.color.blue));
        } else {
            notices = (ArrayList<AnnouncementContext>) intent.getSerializableExtra("annContext");
            // A list that was passed but is empty never gets an adapter; showNoInfo hides the list
            // container instead.
            if (notices.size() == 0) {
                showNoInfo();
            } else {
                RecyclerView.Adapter adapter = new NoticeInfoAdapter(notices);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @BusReceiver
    public void onNoticeRequested(String reqId) {
        // Other request ids arriving on the bus are ignored.
        if ("getNotice".equals(reqId)) {
            loadNotices();
        }
    }

    private void loadNotices() {
        AnnouncementRequest request = new AnnouncementRequest();
        request.corpId = 20;

        // On success, the response replaces notices, the loading screen is hidden and a new
        // adapter is set. On failure, the error code and message are shown in the loading
        // fragment, if that fragment is still present.
        ApiRequests.fetchAnnouncements(request)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleNotices((ArrayList<AnnouncementContext>) o);
                    }
                    public void handleNotices(ArrayList<AnnouncementContext> response) {
                        notices = response;
                        hideLoading();

                        RecyclerView.Adapter adapter = new NoticeInfoAdapter(notices);
                        mRecyclerView.setAdapter(adapter);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        // The cast requires the error to be a RequestErrorThrowable; any other
                        // Throwable gives a ClassCastException here.
                        RequestErrorThrowable t = (RequestErrorThrowable) throwable;
                        LoadingFragment f = UserNoticeInfoActivity.this.getLoadingFragment();
                        if (f != null) {
                            f.showError(t.getErrorCode(), t.getMessage(), false);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A null or empty list sets no result; otherwise the list goes back under "list" with
        // result code 147.
        if(notices==null||notices.size()==0){

        }else {
            Intent intent = new Intent();
            intent.putExtra("list", notices);
            setResult(147, intent);
        }
        finish();
        super.onBackPressed();
    }

    private void showNoInfo() {
        mViewInfo.setVisibility(View.GONE);
        noInfo.setVisibility(View.VISIBLE);
    }
}
