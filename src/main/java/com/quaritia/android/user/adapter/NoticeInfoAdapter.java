/*
 * Shows announcements as cards with title, content and a formatted update time. The list is passed
 * to the constructor and read directly, and the ViewHolder fields are filled through ButterKnife
 * bindings.
 */
package com.quaritia.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.AnnouncementContext;
import com.quaritia.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticeInfoAdapter extends RecyclerView.Adapter<NoticeInfoAdapter.ViewHolder> {
    private ArrayList<AnnouncementContext> announcements = new ArrayList<AnnouncementContext>();

    public NoticeInfoAdapter(ArrayList<AnnouncementContext> announcements) {
        this.announcements = announcements;
    }

    @Override
    public NoticeInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_info_card_layout, null);
        return new NoticeInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeInfoAdapter.ViewHolder viewHolder, int position) {
        // getItemCount already returns 0 for an empty list, so with an empty list no bind happens
        // and this check skips nothing in practice.
        if (announcements.size() != 0) {
            viewHolder.mTvTitleDate.setText(announcements.get(position).title);
            viewHolder.mTvNoticeInfo.setText(announcements.get(position).content);

            // lastUpdateTime carries the epoch millis between parentheses
            String lastUpdateTime = announcements.get(position).lastUpdateTime;
            // The text between the first '(' and the first ')' must parse as a long. For a value
            // like "x(1234)y", startIndex is 1, endIndex is 6, and substring(2, 6) yields "1234".
            // A missing bracket or non-numeric content throws.
            int startIndex = lastUpdateTime.indexOf("(");
            int endIndex = lastUpdateTime.indexOf(")");
            String time = lastUpdateTime.substring(startIndex + 1, endIndex);
            long timeInMillis = Long.parseLong(time);
            Date date = new Date();
            date.setTime(timeInMillis);
            // The displayed text is formatted straight from the parsed millis.
            viewHolder.mTvDateView.setText(DateUtils.formatDate(timeInMillis));

        }
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_view)
        TextView mTvTitleDate;
        @Bind(R.id.info_view)
        TextView mTvNoticeInfo;
        @Bind(R.id.date_view)
        TextView mTvDateView;
        @Bind(R.id.taxi_card_view)
        LinearLayout mLinearLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
