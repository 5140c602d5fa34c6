/*
 * Exercises the date helpers and the ID card checks as the rest of the app relies on them. Dates
 * go from date4j DateTime to java.util.Date and milliseconds and back, and server strings are
 * parsed and formatted in several forms. Clock strings become minutes, and minutes or milliseconds
 * become Chinese duration text. ID numbers are checked in their 18- and 15-digit forms, and the
 * traveller's card is picked from a list.
 */
package com.veltatro.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvovio.android.business.account.IDCardModel;
import com.veltatro.android.helper.IdCardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The date helpers that searches and orders rest on (request dates, day offsets, night hours,
 * durations) and the ID card check of the traveller forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateAndIdCardRulesTest {

    @Test
    public void datesTravelAsYearMonthDay() {
        DateTime day = new DateTime("2024-03-05");
        assertEquals("2024-03-05", DateUtils.formatDate(DateUtils.toDate(day)));
        // toMillis agrees with the DateTime's milliseconds in the device's default zone.
        assertEquals(day.getMilliseconds(TimeZone.getDefault()), DateUtils.toMillis(day));
        // day offsets are taken from the millisecond difference
        assertEquals(14, (DateUtils.toMillis(day.plusDays(14)) - DateUtils.toMillis(day)) / 86400000L);
        // today() has no time part: it equals a DateTime built from just the year-month-day of
        // now.
        assertEquals(DateUtils.today(), new DateTime(DateUtils.formatDate(new Date())));
    }

    @Test
    public void parsingAcceptsTheServersForms() {
        Date time = DateUtils.parseDate("2024-03-05 08:15:30");
        assertEquals("2024-03-05 08:15:30", DateUtils.formatDateTime(time));
        assertEquals("08:15", DateUtils.formatTime(time));
        assertEquals("2024-03-05", DateUtils.formatDate(DateUtils.parseDate("2024-03-05")));
        // A time given without seconds is read with seconds 00.
        assertEquals("2024-03-05 08:15:00", DateUtils.toDateTimeString(DateUtils.parseDate("2024-03-05 08:15")));
        // A dotted day-month-year form is not among the accepted forms and gives null.
        assertNull(DateUtils.parseDate("05.03.2024"));
    }

    @Test
    public void timesOfDayAndDurations() {
        // 22 × 60 = 1320 minutes.
        assertEquals(22 * 60, DateUtils.toMinutes("22:00"));
        // A one-digit hour is accepted: 7 × 60 = 420.
        assertEquals(7 * 60, DateUtils.parseClock("7:00"));
        // The answer is 20, not 1420 (23:50 is 1430 and 00:10 is 10), so the gap is counted across
        // midnight.
        assertEquals(20, DateUtils.minutesBetween("00:10", "23:50"));
        // 135 minutes is 2 × 60 + 15.
        assertEquals("2小时15分钟", DateUtils.formatMinutes(135));
        // 2,700,000 ms is 45 minutes, shown with no hour part.
        assertEquals("45分钟", DateUtils.formatDuration(45 * 60 * 1000L));
        // With a two-hour limit, a time three hours ahead counts as later and one hour ahead does
        // not.
        assertTrue(DateUtils.isLaterThan(new Date(System.currentTimeMillis() + 3 * 3600 * 1000L), 2 * 3600 * 1000L));
        assertFalse(DateUtils.isLaterThan(new Date(System.currentTimeMillis() + 3600 * 1000L), 2 * 3600 * 1000L));
    }

    @Test
    public void idCardNumbersAreChecked() throws Exception {
        // validate gives no message for the numbers that pass, whether the check character is X or
        // x. The 15-digit form also passes.
        assertEquals("", IdCardHelper.validate("11010519491231002X"));
        assertEquals("", IdCardHelper.validate("11010519491231002x"));
        assertEquals("", IdCardHelper.validate("440308199003074516"));
        assertEquals("", IdCardHelper.validate("110105491231002"));
        assertEquals("1949-12-31", IdCardHelper.getBirthday("11010519491231002X"));
        // The 15-digit form has a two-digit year: 49 here reads as 1949, the same birthday as the
        // 18-digit number.
        assertEquals("1949-12-31", IdCardHelper.getBirthday("110105491231002"));

        assertFalse(IdCardHelper.validate("110105194912310021").isEmpty()); // check character
        assertFalse(IdCardHelper.validate("11010519491331002X").isEmpty()); // month 13
        assertFalse(IdCardHelper.validate("99010519491231002X").isEmpty()); // no such province
        assertFalse(IdCardHelper.validate("1101051949123100").isEmpty()); // length
        assertFalse(IdCardHelper.validate("1101051949A231002X").isEmpty()); // not digits
    }

    @Test
    public void theDefaultCardIsTheOneTravelledOn() {
        IDCardModel passport = card(1, "F");
        IDCardModel idCard = card(0, "T");
        ArrayList<IDCardModel> cards = new ArrayList<IDCardModel>();
        cards.add(passport);
        cards.add(idCard);
        // The card marked "T" wins even though it comes second in the list.
        assertSame(idCard, new IdCardHelper().selectCard(cards));
        idCard.isDefault = "F";
        // When no card is marked default, the passport is chosen; it is also the first card in the
        // list.
        assertSame(passport, new IdCardHelper().selectCard(cards));
    }

    private static IDCardModel card(int type, String isDefault) {
        // The number "G" plus the type keeps each test card's number distinct.
        IDCardModel card = new IDCardModel();
        card.cardType = type;
        card.cardNumber = "G" + type;
        card.isDefault = isDefault;
        return card;
    }
}
