/*
 * Shows a list of announcements as cards, each with a title, content and a last-update time. The
 * list comes from the constructor and is kept by reference. ButterKnife binds the card's views
 * into ViewHolder when each holder is made.
 */
package com.veltatro.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.business.comm.AnnouncementContext;
import com.veltatro.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticeInfoAdapter extends RecyclerView.Adapter {
    private ArrayList<AnnouncementContext> items = new ArrayList<>();


    public NoticeInfoAdapter(ArrayList<AnnouncementContext> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        // Each card is inflated with the parent's context but no parent view.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notice_info_card_layout, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        if (items.size() != 0) {
            holder.mTvTitleDate.setText(items.get(position).title);
            holder.mTvNoticeInfo.setText(items.get(position).content);
            // the timestamp is the number between the parentheses
            long updateTime = Long.parseLong(items.get(position).lastUpdateTime.substring(items.get(position).lastUpdateTime.indexOf("(") + 1, items.get(position).lastUpdateTime.indexOf(")")));
            Date date = new Date();
            date.setTime(updateTime);
            // The number between the first '(' and first ')' of lastUpdateTime is formatted here;
            // for example "x(1000)y" gives 1000. Any text there that is not a plain long makes
            // parseLong throw.
            String updateTimeText = DateUtils.formatTimestamp(updateTime);
            holder.mTvDateView.setText(updateTimeText);
        }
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
            // Binding runs once per holder, so the fields are ready before bindItem uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
