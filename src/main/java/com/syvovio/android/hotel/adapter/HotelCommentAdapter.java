/*
 * Fills comment rows from HotelCommentListModel items added through the ArrayAdapter API. Each row
 * shows a rating text chosen by overall rating, the creation date as a relative time, and the
 * comment body. Rows are recycled through a holder stored in the view's tag.
 */
package com.syvovio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelCommentListModel;
import com.syvovio.android.util.DateUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelCommentAdapter extends ArrayAdapter<HotelCommentListModel> {

    /**
     * One formatter per adapter. With no reference date set, it formats relative to the current
     * time, so the same comment reads differently as time passes.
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
            holder.ratingText = (TextView) convertView.findViewById(R.id.overall_rating);
            holder.dateText = (TextView) convertView.findViewById(R.id.comment_date);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        HotelCommentListModel model = getItem(position);

        // Only ratings 1, 2 and 3 write the rating text; any other value leaves the text the row
        // already had.
        switch (model.overallRating) {
            case 1:
                holder.ratingText.setText("");
                break;
            case 2:
                holder.ratingText.setText("");
                break;
            case 3:
                holder.ratingText.setText("");
                break;
        }

        // createDate is parsed by DateUtils and then formatted, and every space is removed
        // afterwards, so a phrase like "3 days ago" is shown as "3daysago".
        String date = prettyTime.format(DateUtils.parseDate(model.createDate));
        holder.dateText.setText(date.replaceAll(" ", ""));
        holder.contentText.setText(model.content);

        return convertView;
    }

    static class CommentViewHolder {
        TextView ratingText;
        TextView dateText;
        TextView contentText;
    }
}
