/*
 * Renders business entries as rows that show each entry's name, plus a check image only on the row
 * whose id equals the current selected id. Rows reuse the holder tagged on a recycled view. The
 * selection is a plain string that setSelectedId replaces without redrawing, so rows change only
 * when the list next rebinds them.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class BusinessCheckAdapter extends ArrayAdapter<GetBusinessAndDistinctList> {

    private Context context;
    private ArrayList<String> ids;
    /**
     * Compared with item.id.equals, so a null selectedId leaves every row unchecked, while a null
     * item.id would throw.
     */
    String selectedId;

    public BusinessCheckAdapter(Context context, String selectedId) {
        super(context, 0);
        this.context = context;
        this.selectedId = selectedId;
    }

    /**
     * Only stores the id; rows already on screen keep their old check until they are rebound.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A fresh view is inflated without a parent and its holder is stored as the tag, so later
        // reuse can skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.businessname);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetBusinessAndDistinctList item = getItem(position);

        if (item.id.equals(selectedId)) {
            holder.checkBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_done_blue));
        } else {
            // Colour 0 is fully transparent and replaces the check drawable that a recycled row
            // may still carry from a checked entry.
            holder.checkBox.setBackgroundColor(0);
        }
        holder.nameView.setText(item.name);
        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView checkBox;
    }
}
