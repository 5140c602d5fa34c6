/*
 * Adapts a list of hotel comments to rows of hotel_comment_item. Each row shows a rating label,
 * the creation time as text relative to now, and the comment body. View lookups are cached in a
 * holder kept in the row's tag, so recycled rows skip findViewById.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelCommentModel;
import com.quaritia.android.util.DateUtils;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentAdapter extends ArrayAdapter<HotelCommentModel> {

    Context context;
    /**
     * One PrettyTime instance is shared by all rows and formats each date relative to the moment
     * getView runs.
     */
    PrettyTime prettyTime = new PrettyTime();

    public CommentAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // A null view means there is no recycled row to reuse. The layout is inflated and its
        // three TextViews are stored in a new holder.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.hotel_comment_item, viewGroup, false);

            holder = new CommentViewHolder();
            holder.rating = (TextView) view.findViewById(R.id.overall_rating);
            holder.date = (TextView) view.findViewById(R.id.comment_date);
            holder.content = (TextView) view.findViewById(R.id.comment_content);

            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }


        final HotelCommentModel model = getItem(position);
        // Only ratings 1, 2 and 3 set the label. Any other value leaves the label as it was, which
        // on a recycled row is the previous comment's text.
        switch (model.overallRating){
            case 1:
                holder.rating.setText("");
                break;
            case 2:
                holder.rating.setText("");
                break;
            case 3:
                holder.rating.setText("");
                break;
        }

        // DateUtils turns the stored string into a date for PrettyTime. Every space is then
        // removed, so output such as "3 days ago" becomes "3daysago".
        String createDate = prettyTime.format(DateUtils.parseDate(model.createDate));
        holder.date.setText(createDate.replaceAll(" ", ""));
        holder.content.setText(model.content);
        return view;
    }

    static class CommentViewHolder {
        TextView rating;
        TextView date;
        TextView content;
    }
}
