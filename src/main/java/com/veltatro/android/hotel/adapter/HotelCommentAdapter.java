/*
 * Renders hotel reviews in a list: each row shows a rating text, the review's creation date as a
 * relative time phrase from PrettyTime, and the review content. Rows are recycled through a
 * CommentViewHolder kept in the view's tag.
 */
package com.veltatro.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelComment;
import com.veltatro.android.util.DateUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelCommentAdapter extends ArrayAdapter<HotelComment> {
    /**
     * One PrettyTime instance serves all rows, and each relative date is measured from the moment
     * its row is bound.
     */
    PrettyTime prettyTime = new PrettyTime();
    Context context;

    public HotelCommentAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_comment_item, parent, false);
            holder = new CommentViewHolder();
            holder.ratingView = (TextView)convertView.findViewById(R.id.overall_rating);
            holder.dateView = (TextView)convertView.findViewById(R.id.comment_date);
            holder.contentView = (TextView)convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        }
        else {
            holder = (CommentViewHolder)convertView.getTag();
        }

        HotelComment comment = getItem(position);

        // Only ratings 1, 2 and 3 set the rating text; any other value leaves the view as it was.
        switch (comment.overallRating) {
            case 1:
                holder.ratingView.setText("");
                break;
            case 2:
                holder.ratingView.setText("");
                break;
            case 3:
                holder.ratingView.setText("");
                break;
        }

        // createDate is parsed by DateUtils into a date for PrettyTime, and every space is removed
        // from the formatted phrase before display.
        String date = prettyTime.format(DateUtils.parseDate(comment.createDate));
        holder.dateView.setText(date.replaceAll(" ", ""));
        holder.contentView.setText(comment.content);


        return convertView;
    }

    static class CommentViewHolder {
        TextView ratingView;
        TextView dateView;
        TextView contentView;
    }
}
