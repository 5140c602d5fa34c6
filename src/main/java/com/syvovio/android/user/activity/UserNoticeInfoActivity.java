/*
 * Shows a list of announcements, either passed in the launching intent under "annContext" or
 * fetched from the server. With no extra, onCreate shows a loading view tagged "getNotice".
 * onNoticeAction reacts to that same action string from the bus by calling loadNotices, which
 * requests up to 20 announcements and fills the list. On back, a non-empty list is returned to the
 * caller under "list" with result code 147.
 */
package com.syvovio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.comm.AnnouncementContext;
import com.syvovio.android.business.comm.ShowAnnouncementRequest;
import com.syvovio.android.common.api.BusinessApi;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.adapter.NoticeInfoAdapter;
import com.syvovio.android.widget.MyLayoutManager;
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
     * Holds the list shown by the adapter. It is null until the intent extra or a load supplies
     * it, and onBackPressed reads it to decide whether to return a result.
     */
    private ArrayList<AnnouncementContext> announcements;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_info);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.user_announcement_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView.LayoutManager mLayoutManager = new MyLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        Intent intent = getIntent();
        // A missing extra leads to a server load. An empty list that is passed in shows the
        // no-info message instead of the list.
        if(intent.getSerializableExtra("annContext")==null){
            showLoading(R.id.loading_container, "getNotice", ContextCompat.getColor(this, R.color.blue));
        }else {
            announcements = (ArrayList<AnnouncementContext>) intent.getSerializableExtra("annContext");
            if (announcements.size()==0){
                showEmptyView();
            }else {
                NoticeInfoAdapter adapter = new NoticeInfoAdapter(announcements);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @BusReceiver
    public void onNoticeAction(String action) {
        if ("getNotice".equals(action)) {
            loadNotices();
        }
    }

    private void loadNotices(){
        ShowAnnouncementRequest requet = new ShowAnnouncementRequest();
        requet.maxsize = 20;
        BusinessApi.showAnnouncement(requet).subscribe(new Action1<ArrayList<AnnouncementContext>>() {
            @Override
            public void call(ArrayList<AnnouncementContext> list) {
                // On success the list is stored so back can return it, then the loading view is
                // removed and a new adapter replaces the old one.
                announcements = list;
                hideLoading();
                NoticeInfoAdapter adapter = new NoticeInfoAdapter(announcements);
                mRecyclerView.setAdapter(adapter);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error code and message are shown in the loading fragment, but only if
                // getLoadingFragment still returns one.
                RequestErrorThrowable e = (RequestErrorThrowable)throwable;
                LoadingFragment loading = getLoadingFragment();
                if (loading != null) {
                    loading.showError(e.getErrorCode(), e.getMessage(), false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only a non-empty list is sent back. With no list or an empty one, the activity just
        // finishes without setting a result.
        if (announcements==null || announcements.size()==0){
        }else {
            Intent intent = new Intent();
            intent.putExtra("list", announcements);
            setResult(147, intent);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Hides the info container and shows the no-info message in its place.
     */
    private void showEmptyView() {
        mViewInfo.setVisibility(View.GONE);
        noInfo.setVisibility(View.VISIBLE);
    }
}
