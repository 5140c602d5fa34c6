/*
 * Shows the options from a string array resource as a radio list in which row 0 or row 1 is
 * checked, depending on useSecondOption. A row tap runs onOptionSelected, which updates that flag
 * for rows 0 and 1 and reports it to the OnSelectListener. The flag then decides which radio
 * getView checks the next time rows are drawn.
 */
package com.quaritia.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.widget.RadioButton;

public class SortMenuAdapter extends ArrayAdapter<String> {
   private Context context;
   private String[] options;
   /**
    * False checks row 0 and true checks row 1; no other row is ever checked.
    */
   private boolean useSecondOption;
   OnSelectListener listener;

   public interface OnSelectListener {
      public abstract void onSelect(boolean isSecondOption);
   }

   public void setOnSelectListener(OnSelectListener listener) {
      this.listener = listener;
   }

   public SortMenuAdapter(Context context, boolean useSecondOption) {
      super(context, 0);
      this.context = context;
      // The same array backs both the options field and the adapter's items, through addAll.
      options = context.getResources().getStringArray(R.array.array_trip_prepay);
      addAll(options);
      this.useSecondOption = useSecondOption;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      SortMenuViewHolder holder;
      if (convertView == null) {
         convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
         holder = new SortMenuViewHolder();
         holder.text = (TextView) convertView.findViewById(R.id.text);
         holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
         holder.content = convertView.findViewById(R.id.content);
         convertView.setTag(holder);
      } else {
         holder = (SortMenuViewHolder) convertView.getTag();
      }

      String sortItem = getItem(position);
      holder.text.setText(sortItem);

      if (!useSecondOption && position == 0) {
         holder.radio.setChecked(true);
      } else if (useSecondOption && position == 1) {
         holder.radio.setChecked(true);

      } else {
         holder.radio.setChecked(false);
      }

      // The listener captures position, and a new one is set on each bind, so recycled rows report
      // their current position.
      convertView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onOptionSelected(position);
         }
      });



      convertView.setBackgroundResource(R.drawable.bg_pop_item);
      return convertView;
   }

   /**
    * The flag changes only when a listener is set; without one a tap does nothing. Positions past
    * 1 leave the flag as it is but still report its current value. No redraw is requested here, so
    * the radios reflect the change only when the list next redraws.
    */
   private void onOptionSelected(int position) {
      if (listener != null) {
         switch (position) {
            case 0:
               useSecondOption = false;
               break;
            case 1:
               useSecondOption = true;
               break;
            default:
               break;
         }

         listener.onSelect(useSecondOption);
      }
   }

   static class SortMenuViewHolder {
      TextView text;
      RadioButton radio;
      View content;
   }
}
