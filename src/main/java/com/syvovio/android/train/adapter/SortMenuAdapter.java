/*
 * Shows the train sort titles from a string array, each with an icon from iconIds and a radio that
 * is checked when the row's position matches the current TrainSortEnum. Positions 0, 1 and 2 map
 * to sortByDepartTime, sortByArriveTime and sortByDuration in both getView and selectSort, so the
 * string array, the icons and this mapping must stay in the same order. A tap converts the
 * position back to the enum, stores it and passes it to the registered listener.
 */
package com.syvovio.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.enumtype.TrainSortEnum;
import com.syvovio.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {

    Context context;
    OnSortSelectedListener listener;
    TrainSortEnum sortType;
    /**
     * Indexed by row position, so it needs at least as many entries as the title array, or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconIds = {R.drawable.ic_take_off, R.drawable.ic_arrive, R.drawable.ic_duration};

    public SortMenuAdapter(Context context, TrainSortEnum sortType) {
        super(context,0);
        this.context = context;
        this.sortType = sortType;
        String[] titles = context.getResources().getStringArray(R.array.array_train_sort);
        addAll(titles);
    }

    static class SortItemHolder {
        TextView titleText;
        RadioButton radio;
        View content;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SortItemHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(this.context).inflate(R.layout.sort_menu_item,parent,false);
            holder=new SortItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = (View) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        }else{
            holder=(SortItemHolder) convertView.getTag();
        }

        String title = getItem(position);
        holder.titleText.setText(title);
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
        // For example, with sortByArriveTime only position 1 is checked; a null sortType leaves
        // every radio unchecked.
        if (sortType == TrainSortEnum.sortByDepartTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (sortType == TrainSortEnum.sortByArriveTime && position == 1) {
            holder.radio.setChecked(true);
        } else if (sortType == TrainSortEnum.sortByDuration && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // The listener is replaced on each bind so that it captures the position the recycled view
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort(position);
            }
        });
        return convertView;
    }

    private void selectSort(int index) {
        // An index above 2 matches no case, so sortType keeps its old value and the listener still
        // receives it.
        switch (index) {
            case 0:
                sortType = TrainSortEnum.sortByDepartTime;
                break;
            case 1:
                sortType = TrainSortEnum.sortByArriveTime;
                break;
            case 2:
                sortType = TrainSortEnum.sortByDuration;
                break;
        }

        if (listener != null) {
            listener.onSortSelected(sortType);
        }
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSortSelectedListener {
        void onSortSelected(TrainSortEnum sortType);
    }

}
