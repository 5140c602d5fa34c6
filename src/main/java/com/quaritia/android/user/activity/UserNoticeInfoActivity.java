/*
 * Shows a list of announcements in a RecyclerView. The list comes from the launching intent's
 * "annContext" extra or, when that extra is absent, from a request made behind a loading fragment.
 * The bus handler onNoticeEvent starts that request when it receives the "getNotice" string, which
 * is also the tag the loading fragment is shown with. The result is stored in the announcements
 * field, and onBackPressed hands it back to the caller when it is non-empty.
 */
package com.quaritia.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.business.comm.ShowAnnouncementRequest2;
import com.quaritia.android.common.api.ServiceApi;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.adapter.NoticeInfoAdapter;
import com.quaritia.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.b.c;

public class UserNoticeInfoActivity extends BaseActivity {
    @Bind(R.id.list_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.info_view)
    View mViewInfo;
    @Bind(R.id.no_info)
    TextView noInfo;
    /**
     * Shared by both load paths and by onBackPressed. It stays null until the intent extra or a
     * response supplies it.
     */
    private ArrayList<AnnouncementContext> announcements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_info);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.user_announcement_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyLayoutManager linearLayoutManager = new MyLayoutManager(UserNoticeInfoActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Intent mIntent = getIntent();
        // With no extra, nothing was passed in, so the list stays empty behind the loading
        // fragment until onNoticeEvent triggers loadNotices.
        if (mIntent.getSerializableExtra("annContext") == null) {
            showLoadingFragment(R.id.loading_container, "getNotice", ContextCompat.getColor(this, R.color.blue));
        } else {
            announcements=(ArrayList<AnnouncementContext>) mIntent.getSerializableExtra("annContext");
            // A passed-in empty list swaps the info view for the no-info text instead of attaching
            // an adapter.
            if (announcements.size() == 0) {
                showEmptyView();
            } else {
                NoticeInfoAdapter adapter = new NoticeInfoAdapter(announcements);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @BusReceiver
    public void onNoticeEvent(String event) {
        if ("getNotice".equals(event)) {
            loadNotices();
        }
    }

    private void loadNotices() {
        ShowAnnouncementRequest2 request2 = new ShowAnnouncementRequest2();
        request2.announcementId=20;
        // The first callback receives the fetched list and the second receives a Throwable. Each
        // forwards to a named helper.
        ServiceApi.showAnnouncement(request2).b(new c<ArrayList<AnnouncementContext>>() {
            @Override
            public void call(ArrayList<AnnouncementContext> announcementContexts) {
                onNoticesLoaded(announcementContexts);
            }

            public void onNoticesLoaded(ArrayList<AnnouncementContext> announcementContexts) {
                    // Replaces any earlier list and removes the loading overlay before the adapter
                    // is attached.
                    announcements=announcementContexts;
                    hideLoadingFragment();
                    NoticeInfoAdapter adapter = new NoticeInfoAdapter(announcements);
                    mRecyclerView.setAdapter(adapter);
            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onNoticeError(throwable);
            }

            public void onNoticeError(Throwable throwable) {
                // The cast requires the Throwable to be a RequestErrorThrowable. Its code and
                // message go to the loading fragment's error display, but only if that fragment
                // still exists.
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                LoadingFragment loadingFragment = getLoadingFragment();
                if (loadingFragment != null) {
                    loadingFragment.showError(error.getErrorCode(), error.getMessage(), false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only a non-empty list is returned, under result code 147 and the "list" key. Otherwise
        // finish() runs with no result set.
        if(announcements!=null&&announcements.size()!=0){
            Intent intent=new Intent();
            intent.putExtra("list",announcements);
            setResult(147,intent);
        }
        finish();
        super.onBackPressed();
    }
    private void showEmptyView() {
        mViewInfo.setVisibility(View.GONE);
        noInfo.setVisibility(View.VISIBLE);
    }
}
