/*
 * Shows announcements as cards, each with a title, body text and a formatted update time. The list
 * is given once to the constructor, and its size drives getItemCount.
 */
package com.syvovio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.business.comm.AnnouncementContext;
import com.syvovio.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 *  通知信息的的Adapter
 */


public class NoticeInfoAdapter extends RecyclerView.Adapter<NoticeInfoAdapter.ViewHolder> {
    /**
     * This empty list is replaced by the constructor's argument, which is taken as a raw ArrayList
     * without a type check.
     */
    private ArrayList<AnnouncementContext> notices = new ArrayList<>();;
    /**
     * Keeps the caller's list by reference; a null list would make getItemCount throw.
     */
    public NoticeInfoAdapter(ArrayList notices){
        this.notices = notices;
    }

    public ViewHolder createNoticeViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_info_card_layout, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindNoticeViewHolder(ViewHolder holder, final int position){
        // With an empty list nothing is bound; getItemCount is 0 then, so no bind calls arrive
        // anyway.
        if (notices.size() != 0){
            holder.mTvTitleDate.setText(notices.get(position).title);
            holder.mTvNoticeInfo.setText(notices.get(position).content);
            // lastUpdateTime holds the timestamp between "(" and ")"
            long d = Long.parseLong(notices.get(position).lastUpdateTime.substring(notices.get(position).lastUpdateTime.indexOf("(")+1,
                    notices.get(position).lastUpdateTime.indexOf(")")));
            // The parsed number is taken as milliseconds by Date.setTime and passed to
            // DateUtils.formatDate. For "x(1500)y" it is 1500, and a string without both brackets
            // makes substring or parseLong throw.
            Date date = new Date();
            date.setTime(d);
            holder.mTvDateView.setText(DateUtils.formatDate(d));
        }

    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindNoticeViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeViewHolder(parent, viewType);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the generated ViewBinder,
     * using the ids in the Bind annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.title_view)
        TextView mTvTitleDate;
        @Bind(R.id.info_view)
        TextView mTvNoticeInfo;
        @Bind(R.id.date_view)
        TextView mTvDateView;
        @Bind(R.id.taxi_card_view)
        LinearLayout mLinearLayout;

        public ViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }
    }


}
