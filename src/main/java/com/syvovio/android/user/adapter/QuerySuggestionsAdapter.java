/*
 * Shows search suggestions in a RecyclerView, each either a hotel or a named place, and reports
 * the tapped one to an OnSuggestionClickListener. Results build up through addSuggestions and
 * reset through clear. Neither notifies the RecyclerView, so the caller must refresh after
 * changing the list.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.R;
import com.syvovio.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class QuerySuggestionsAdapter extends RecyclerView.Adapter<QuerySuggestionsAdapter.ViewHolder> {

    Context context;
    /**
     * Owned by the adapter and changed in place; getSuggestions hands out this same list.
     */
    ArrayList<GetBusinessAndDistinctList> suggestions = new ArrayList<GetBusinessAndDistinctList>();
    OnSuggestionClickListener listener;

    public QuerySuggestionsAdapter(Context context) {
        this.context = context;
    }

    public ViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindSuggestionViewHolder(ViewHolder holder, int position) {

        GetBusinessAndDistinctList suggestion = suggestions.get(position);

        // A suggestion with a hotel shows the hotel name and the city icon; any other shows its
        // own name and the marker icon. The second text line is always hidden.
        if (suggestion.hotel != null) {
            holder.mTextView1.setText(suggestion.hotel.hotelName);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        } else {
            holder.mTextView1.setText(suggestion.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }

        holder.mTextView2.setVisibility(View.GONE);
        // The click handler reads the suggestion from the tag, so it reports whichever item the
        // row was last bound to.
        holder.mLayoutContainer.setTag(suggestion);
        holder.mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBusinessAndDistinctList suggestion = (GetBusinessAndDistinctList) v.getTag();
                if (listener != null)
                        listener.onSuggestionClick(suggestion);
            }
        });

    }


    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindSuggestionViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestionViewHolder(parent, viewType);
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

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Appends after the existing results, so entries repeated across calls are kept twice.
     */
    public void addSuggestions(ArrayList<GetBusinessAndDistinctList> results) {
        suggestions.addAll(results);
    }

    public void clear() {
        suggestions.clear();
    }

    /**
     * Returns the live list, so changes the caller makes to it alter what the adapter shows on the
     * next bind.
     */
    public ArrayList<GetBusinessAndDistinctList> getSuggestions() {
        return suggestions;
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(GetBusinessAndDistinctList suggestion);
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

}
