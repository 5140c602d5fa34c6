/*
 * Shows search suggestions in a RecyclerView, each either a hotel or another named entry, and
 * passes a tap to the OnSuggestionClickListener. The suggestion list is filled through
 * addSuggestions, emptied through clearSuggestions and read back through getSuggestions. Each row
 * gets its item as the container's tag, and the click handler reads it back from there.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.R;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class QuerySuggestionsAdapter extends RecyclerView.Adapter {

    Context context;
    OnSuggestionClickListener listener;
    /**
     * Never null. add and clear change this one list, and neither notifies the RecyclerView, so
     * callers refresh it themselves.
     */
    ArrayList<GetBusinessAndDistinctList> suggestions = new ArrayList<>();

    public QuerySuggestionsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context and no parent view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position) {
        GetBusinessAndDistinctList item = suggestions.get(position);
        // A non-null hotel selects the hotel name and the ic_city icon; otherwise the entry's own
        // name and the marker icon are shown.
        if (item.hotel != null) {
            holder.mTextView1.setText(item.hotel.hotelName);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        } else {
            holder.mTextView1.setText(item.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // The second text line is hidden on every row.
        holder.mTextView2.setVisibility(View.GONE);
        holder.mLayoutContainer.setTag(item);
        holder.mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the item back from the tag gives the suggestion the row was last bound
                // to, even after the holder has been reused.
                GetBusinessAndDistinctList suggestion = (GetBusinessAndDistinctList) v.getTag();
                if (listener != null) listener.onSuggestionClick(suggestion);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public void addSuggestions(ArrayList<GetBusinessAndDistinctList> suggestions) {
        this.suggestions.addAll(suggestions);
    }

    public void clearSuggestions() {
        this.suggestions.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter what the adapter shows.
     */
    public ArrayList<GetBusinessAndDistinctList> getSuggestions() {
        return this.suggestions;
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(GetBusinessAndDistinctList suggestion);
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
}
