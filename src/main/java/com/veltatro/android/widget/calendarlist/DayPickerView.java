/*
 * Lays out one MonthView per month from the current month on, each drawing its days in a
 * Sunday-first grid and turning taps into dates. All months share the picker's state: the min and
 * max bounds, the begin and last dates, single choice and the two type flags. Setters that change
 * what is drawn call notifyDataSetChanged so the visible months repaint. A tap flows from
 * MonthView's gesture detector through dayAt to onDayClick, which updates the dates and tells the
 * callback once a pick is complete. Dates are stored with the time dropped, so equals, lt and gt
 * compare days only.
 */
package com.veltatro.android.widget.calendarlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * A scrolling list of month calendars, from the current month on (as many as the callback's
 * getMonthCount). Only days from the minimum date (today unless set) to the maximum date (open
 * unless set) can be picked; the others are greyed. In single choice a tap picks a day and reports
 * it at once. Otherwise the first tap picks the begin date and a later tap the last date, which
 * reports the range; a tap before the begin date, or after a finished range, starts over. For hotel
 * stays (type 2) the last date must come after the begin date; other trips may return the same day.
 */
public class DayPickerView extends RecyclerView {

    /** The hotel picker type: check-out is at least one night after check-in. */
    private static final int TYPE_HOTEL = 2;

    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Supplies the month count; until it is set, the adapter reports no months.
     */
    private DayPickerCallback mController;
    /**
     * Decides the hotel rule in onDayClick; unlike selectType it triggers no redraw, since nothing
     * drawn reads it.
     */
    private int type;
    private int selectType;
    private boolean singleChoice;
    private DateTime minDate;
    private DateTime maxDate;
    private DateTime beginDate;
    private DateTime lastDate;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setController(DayPickerCallback controller) {
        this.mController = controller;
        adapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The picker type whose words mark the picked days: check-in/out for hotels (2), else depart/return. */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
        adapter.notifyDataSetChanged();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        adapter.notifyDataSetChanged();
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = dateOnly(minDate);
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = dateOnly(maxDate);
        adapter.notifyDataSetChanged();
    }

    /** Marks the given days as picked (last may be null) and scrolls to the begin date's month. */
    public void setSelectedDates(DateTime begin, DateTime last) {
        beginDate = dateOnly(begin);
        lastDate = dateOnly(last);
        adapter.notifyDataSetChanged();
        if (beginDate != null) {
            // Months from the first shown month to the begin date's month, which is its adapter
            // position: first month 11 and a begin date in month 1 of the next year give 12 + 1 -
            // 11 = 2. Earlier dates, or dates past the last month, are not scrolled to.
            int month = (beginDate.getYear() - firstMonth().getYear()) * 12 + beginDate.getMonth() - firstMonth().getMonth();
            if (month >= 0 && month < adapter.getItemCount()) {
                scrollToPosition(month);
            }
        }
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public DateTime getLastDate() {
        return lastDate;
    }

    private static DateTime today() {
        return DateTime.today(TimeZone.getDefault());
    }

    private static DateTime dateOnly(DateTime date) {
        // Rebuilds the date from year, month and day alone, so a value carrying a time still
        // equals the grid's dates.
        return date == null ? null : DateTime.forDateOnly(date.getYear(), date.getMonth(), date.getDay());
    }

    private static DateTime firstMonth() {
        DateTime today = today();
        return DateTime.forDateOnly(today.getYear(), today.getMonth(), 1);
    }

    private static DateTime monthAt(int position) {
        DateTime first = firstMonth();
        // Zero-based count of months from January of the first month's year: first month 11 and
        // position 3 give 13, so the year goes up by 1 and the month is 13 % 12 + 1 = 2.
        int months = first.getMonth() - 1 + position;
        return DateTime.forDateOnly(first.getYear() + months / 12, months % 12 + 1, 1);
    }

    boolean isSelectable(DateTime day) {
        // Without a minimum date, days before today cannot be picked; both bounds are inclusive.
        DateTime min = minDate != null ? minDate : today();
        return !day.lt(min) && (maxDate == null || !day.gt(maxDate));
    }

    /** A tap on a day of the calendar. */
    void onDayClick(DateTime day) {
        if (!isSelectable(day)) {
            return;
        }
        // With begin on the 10th and no last date, a tap on the 12th sets last and a tap on the
        // 8th moves begin to the 8th. A tap on the 10th ends a same-day range, except for hotels,
        // where it only picks the begin date again.
        boolean startOver = singleChoice || beginDate == null || lastDate != null || day.lt(beginDate)
                || (type == TYPE_HOTEL && day.equals(beginDate));
        if (startOver) {
            beginDate = day;
            lastDate = null;
        } else {
            lastDate = day;
        }
        adapter.notifyDataSetChanged();
        // Reports only finished picks: every tap in single choice, otherwise only once a last date
        // is set, so a lone begin date is never reported.
        if (mController != null && (singleChoice || lastDate != null)) {
            mController.onDateRangeSelected(beginDate, lastDate);
        }
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MonthView view = new MonthView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass because ViewHolder is abstract; all the work is in
            // MonthView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Views are recycled, so binding gives an existing MonthView a new month; setMonth asks
         * for a new layout because a month takes four to six rows.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MonthView) holder.itemView).setMonth(monthAt(position));
        }

        @Override
        public int getItemCount() {
            return mController != null ? mController.getMonthCount() : 0;
        }
    }

    /** One month: its title, then the days in week rows starting on Sunday. */
    private class MonthView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private final float titleHeight;
        private final float rowHeight;
        private final GestureDetector tapDetector;
        /**
         * Null until bound; measuring, drawing and hit-testing all treat null as an empty view.
         */
        private DateTime month;

        MonthView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            titleHeight = 40 * density;
            rowHeight = 48 * density;
            paint.setTextAlign(Paint.Align.CENTER);
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event makes onTouchEvent return true for it, so the view
                    // receives the rest of the gesture and the tap can be detected.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    DateTime day = dayAt(e.getX(), e.getY());
                    if (day != null) {
                        onDayClick(day);
                    }
                    return true;
                }
            });
        }

        void setMonth(DateTime month) {
            this.month = month;
            requestLayout();
            invalidate();
        }

        /** Blank cells before the 1st: getWeekDay is 1 for Sunday. */
        private int leadingBlanks() {
            // A month starting on Wednesday has getWeekDay 4, and so 3 blank cells.
            return month.getWeekDay() - 1;
        }

        private int rows() {
            // Ceiling of cells over 7: 3 blanks and 31 days give (3 + 31 + 6) / 7 = 5 rows.
            return (leadingBlanks() + month.getNumDaysInMonth() + 6) / 7;
        }

        DateTime dayAt(float x, float y) {
            if (month == null || y < titleHeight || getWidth() == 0) {
                return null;
            }
            // Seven equal columns: at width 700, x = 350 gives column 3; with 3 leading blanks and
            // y in the second row, day = 7 + 3 - 3 + 1 = 8. Blank cells before the 1st or after
            // the last day give a day out of range, and so null.
            int column = (int) (x * 7 / getWidth());
            int row = (int) ((y - titleHeight) / rowHeight);
            int day = row * 7 + column - leadingBlanks() + 1;
            if (column < 0 || column > 6 || day < 1 || day > month.getNumDaysInMonth()) {
                return null;
            }
            return DateTime.forDateOnly(month.getYear(), month.getMonth(), day);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height depends only on the row count; width takes whatever the parent offers.
            int height = month == null ? 0 : (int) (titleHeight + rows() * rowHeight);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return tapDetector.onTouchEvent(event);
        }

        private float sp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (month == null) {
                return;
            }
            float cell = getWidth() / 7f;
            paint.setTextSize(sp(16));
            paint.setColor(0xff333333);
            // The title is centred horizontally, with its baseline at 65% of the title band.
            canvas.drawText(month.getYear() + "年" + month.getMonth() + "月", getWidth() / 2f, titleHeight * 0.65f, paint);
            for (int day = 1; day <= month.getNumDaysInMonth(); day++) {
                // Cell index counting the blanks, so the 1st sits in column leadingBlanks().
                int index = leadingBlanks() + day - 1;
                float cx = (index % 7) * cell + cell / 2;
                float top = titleHeight + (index / 7) * rowHeight;
                DateTime date = DateTime.forDateOnly(month.getYear(), month.getMonth(), day);
                boolean begin = date.equals(beginDate);
                boolean last = date.equals(lastDate);
                // Days strictly between the two dates get a band spanning the full cell width, so
                // adjacent cells join into one bar; the two ends get a box inset on each side and
                // a different text colour.
                boolean between = beginDate != null && lastDate != null && date.gt(beginDate) && date.lt(lastDate);
                if (between) {
                    paint.setColor(0x332196f3);
                    canvas.drawRect(cx - cell / 2, top + 2 * density, cx + cell / 2, top + rowHeight - 2 * density, paint);
                }
                if (begin || last) {
                    paint.setColor(0xff2196f3);
                    canvas.drawRect(cx - cell / 2 + 2 * density, top + 2 * density, cx + cell / 2 - 2 * density, top + rowHeight - 2 * density, paint);
                    paint.setColor(0xffffffff);
                } else {
                    // Other days take one of two colours depending on isSelectable, the same
                    // bounds onDayClick enforces.
                    paint.setColor(isSelectable(date) ? 0xff333333 : 0xffcccccc);
                }
                paint.setTextSize(sp(15));
                canvas.drawText(String.valueOf(day), cx, top + rowHeight * 0.5f, paint);
                // The ends get a caption under the number only when picking a range; its wording
                // follows selectType, not type.
                if ((begin || last) && !singleChoice) {
                    paint.setTextSize(sp(10));
                    String mark = selectType == TYPE_HOTEL ? (begin ? "入住" : "离店") : (begin ? "去程" : "返程");
                    canvas.drawText(mark, cx, top + rowHeight * 0.85f, paint);
                }
            }
        }
    }
}
