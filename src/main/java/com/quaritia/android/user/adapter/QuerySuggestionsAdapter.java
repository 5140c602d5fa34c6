/*
 * Lists search suggestions for hotels or areas and reports which one was tapped. The caller fills
 * the list with addSuggestions, empties it with clear, and registers an OnSuggestionClickListener.
 * Each bind picks a label and icon by whether the item carries a hotel, and stores the item in the
 * row container's tag. The click handler reads the item back from that tag and passes it on.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.R;
import com.quaritia.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

/********************
 * 自动列表的api
 */

public class QuerySuggestionsAdapter extends RecyclerView.Adapter<QuerySuggestionsAdapter.ViewHolder> {
    OnSuggestionClickListener clickListener;
    /**
     * Created empty in the constructor and never replaced, so addSuggestions and clear always act
     * on the same list instance.
     */
    ArrayList<GetBusinessAndDistinctList> suggestions;
    Context context;

    public QuerySuggestionsAdapter(Context context) {
        suggestions = new ArrayList<>();
        this.context = context;
    }

    @Override
    public QuerySuggestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        return new QuerySuggestionsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuerySuggestionsAdapter.ViewHolder viewHolder, int position) {

        final GetBusinessAndDistinctList item = suggestions.get(position);
        // Items with a hotel show the hotel name and the city icon; all others show their own name
        // and the marker icon.
        if (item.hotel != null) {//酒店

            viewHolder.mTextView1.setText(item.hotel.name);
            viewHolder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        } else {
            viewHolder.mTextView1.setText(item.name);
            viewHolder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // The second text line is hidden on every row.
        viewHolder.mTextView2.setVisibility(View.GONE);

        // The tag is read back in the click handler, so a recycled row always reports the item
        // most recently bound to it.
        viewHolder.mLayoutContainer.setTag(item);
        viewHolder.mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) v.getTag();
                if (clickListener != null)
                    clickListener.onItemClick(model);
            }
        });


    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Neither adding nor clearing sends a change notification, so the list refreshes only after a
     * notify call on this adapter.
     */
    public void addSuggestions(ArrayList<GetBusinessAndDistinctList> suggestions) {
        this.suggestions.addAll(suggestions);
    }

    public void clear() {
        this.suggestions.clear();
    }

    /**
     * Returns the live backing list, so changes the caller makes affect what the adapter shows.
     */
    public ArrayList<GetBusinessAndDistinctList> getSuggestions() {
        return suggestions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        TextView mTextView1;
        @Bind(R.id.text2)
        TextView mTextView2;
        @Bind(R.id.layout_container)
        View mLayoutContainer;

        @Bind(R.id.passenger_name)
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    public interface OnSuggestionClickListener {
        void onItemClick(GetBusinessAndDistinctList model);
    }

    public void setClickListener(OnSuggestionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
