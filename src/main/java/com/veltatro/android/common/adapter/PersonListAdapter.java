/*
 * Shows a contact list that mixes section header rows with person rows, and lets the user pick
 * people into the shared PassengerState passenger list. Each PersonModel's isTitle flag selects
 * the row type. Headers show nameFirstLetter, while person rows show a name, a hint or policy
 * line, and either a coloured initials circle or a selected marker. Tapping a person row calls
 * toggleSelection, which adds the model to PassengerState or removes it (matching on passengerId,
 * uId or corpUID) and then redraws. Section titles and their starting positions come from the
 * caller and back the SectionIndexer.
 */
package com.veltatro.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.account.PassengerState;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.util.StringUtils;

import java.util.ArrayList;

public class PersonListAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {

    Context context;
    String[] sections;
    ArrayList<Integer> sectionPositions;
    /**
     * 0 joins last and first name with "/" and shows the hint line; any other value joins them
     * with a space and shows the no-policy string.
     */
    int displayMode;
    boolean showNumber;
    /**
     * Headers use it as left padding and a third of it as top and bottom padding.
     */
    int padding;
    int textColor;
    String hint = "";

    public PersonListAdapter(Context context, int displayMode, boolean showNumber, ArrayList<String> sections, ArrayList<Integer> sectionPositions, String hint) {
        super(context, 0);
        this.context = context;
        this.displayMode = displayMode;
        this.showNumber = showNumber;
        this.sectionPositions = sectionPositions;
        // Copied into an array in the same order, so index i here must correspond to index i in
        // sectionPositions.
        this.sections = sections.toArray(new String[sections.size()]);
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        textColor = context.getResources().getColor(R.color.blue);
        this.hint = hint;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        HeaderViewHolder headerHolder = null;

        // The type is 0 for a header row and 1 for a person row, as chosen by getItemViewType.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    // Header rows are built in code from a bare TextView rather than from a
                    // layout.
                    TextView textView = new TextView(context);
                    textView.setBackgroundColor(0xfff3f3f3);
                    textView.setTextColor(textColor);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setPadding(padding, padding / 3, 0, padding / 3);
                    convertView = textView;
                    headerHolder = new HeaderViewHolder();
                    headerHolder.headerView = textView;
                    convertView.setTag(headerHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
                    holder = new ContactViewHolder();
                    holder.nameView = (TextView)convertView.findViewById(R.id.contact_name);
                    holder.typeView = (TextView)convertView.findViewById(R.id.contact_type);
                    holder.numberView = (TextView)convertView.findViewById(R.id.contact_number);
                    holder.circleView = (TextView)convertView.findViewById(R.id.circle);
                    holder.selectCircleView = (TextView)convertView.findViewById(R.id.select_circle);
                    holder.contentView = convertView.findViewById(R.id.content);
                    holder.stuffView = (TextView) convertView.findViewById(R.id.contact_stuff);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // Because getViewTypeCount is 2, the list hands back only views of the same type, so
            // the tag cast matches the type.
            switch (type) {
                case 0:
                    headerHolder = (HeaderViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (ContactViewHolder) convertView.getTag();
                    break;
            }
        }
        PersonModel model = getItem(position);
        switch (type) {
            case 0:
                headerHolder.headerView.setText(model.nameFirstLetter);
                break;
            case 1:
                // random opaque color for the initials circle
                int color = -(int)(Math.random() * 0xffffff + 1);
                // The cast requires the circle view's background to be a GradientDrawable, because
                // its fill colour is changed below.
                GradientDrawable drawable = (GradientDrawable) holder.circleView.getBackground();
                FlightHelper.selectDefaultCard(model);
                if (model.userName != null && !model.userName.equals("")) {
                    holder.nameView.setText(model.userName);
                } else {
                    // For example, lastName "Li" and firstName "Ming" give "Li/Ming" in mode 0 and
                    // "Li Ming" otherwise; a middleName "A" makes it "Li/Ming A".
                    String fullName = model.lastName + (displayMode == 0 ? "/" : " ") + model.firstName + (model.middleName != null ? " " + model.middleName : "");
                    holder.nameView.setText(fullName);
                }
                holder.stuffView.setText("(非员工)");

                // Selected people show the marker instead of the circle. hasColor is reset so that
                // a colour is assigned again when the person is later unselected.
                if (isSelected(model)) {
                    holder.selectCircleView.setVisibility(View.VISIBLE);
                    holder.circleView.setVisibility(View.GONE);
                    model.hasColor = false;
                } else {
                    holder.selectCircleView.setVisibility(View.GONE);
                    holder.circleView.setVisibility(View.VISIBLE);
                    // A colour is set only on the first bind after the model lost hasColor, so
                    // routine redraws do not recolour the circle.
                    if (!model.hasColor) {
                        drawable.setColor(color);
                        model.hasColor = true;
                    }
                    // Takes the first character of the initial and uppercases it, so the initial
                    // must be non-empty.
                    String initial = StringUtils.getNameInitial(model).substring(0, 1).toUpperCase();
                    holder.circleView.setText(initial);
                }
                if (displayMode == 0) {
                    holder.numberView.setText(hint);
                } else {
                    holder.numberView.setText(context.getString(R.string.no_flt_policy));
                }
                if (!showNumber) {
                    holder.numberView.setVisibility(View.GONE);
                }

                // The click listener reads the position back from the tag, so a recycled view
                // toggles the row it currently shows.
                holder.contentView.setTag(position);
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer)v.getTag();
                        toggleSelection(position);
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PersonModel model = getItem(position);
        // Header models return type 0 and all others type 1, matching the two cases in getView.
        return model.isTitle ? 0 : 1;
    }

    /**
     * Matches on a shared nonzero passengerId, an equal non-null uId, or an equal non-empty
     * corpUID. For example, a passenger whose passengerId is 0 and uId is null can match only
     * through corpUID.
     */
    private boolean isSelected(PersonModel model) {
        for (PersonModel passenger : PassengerState.getInstance().passengers) {
            if (passenger.passengerId != 0 && passenger.passengerId == model.passengerId
                    || passenger.uId != null && passenger.uId.equals(model.uId)
                    || (passenger.corpUID != null && !passenger.corpUID.equals("") && passenger.corpUID.equals(model.corpUID) )) {
                return true;
            }
        }
        return  false;
    }

    static class HeaderViewHolder {
        TextView headerView;
    }
    static class ContactViewHolder {
        TextView nameView;
        TextView typeView;
        TextView numberView;
        TextView circleView;
        TextView stuffView;
        TextView selectCircleView;
        View contentView;
    }


    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Reads the start position recorded for that section index, which must be within range of
        // sectionPositions.
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Header rows are ignored. For a person, isEmployeeList is cleared, the model is added to or
     * removed from the shared passenger list depending on isSelected, and the whole list redraws
     * so the markers update.
     */
    public void toggleSelection(int position) {
        PersonModel model = getItem(position);
        if (model.isTitle) {
            return;
        }
        model.isEmployeeList = false;
        if (isSelected(model)) {
            removeSelected(model);
        } else {
            // The model object itself is added, and later checks find it again by its ids.
            PassengerState.getInstance().passengers.add(model);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first matching passenger; matching uses corpUid, uniqueId or passengerId,
     * like isSelected.
     */
    private void removeSelected(PersonModel model) {
        int i = 0;
        int delete = -1;
        while(i < PassengerState.getInstance().passengers.size()) {
            PersonModel m = PassengerState.getInstance().passengers.get(i);
            if ((!StringUtils.isEmpty(m.corpUID) && m.corpUID.equals(model.corpUID)) ||
                    (m.corpUID != null && !m.corpUID.equals("") && m.corpUID.equals(model.corpUID)) ||
                    (m.uId != null && m.uId.equals(model.uId)) ||
                    (m.passengerId != 0 && m.passengerId == model.passengerId)) {
                delete = i;
                break;
            }
            i ++;
        }
        // The scan only records an index, and removal happens after the loop, so the list is never
        // modified while it is being walked.
        if (delete != -1) {
            PassengerState.getInstance().passengers.remove(delete);
        }
    }

}
