/*
 * Tests the flight rules on models built by hand rather than fetched: sorting and filtering in
 * FlightListPresenter, fare checks in FlightHelper.buildPolicyRule, and passenger checks in
 * PassengerValidator. The fare and flight helpers assemble the models, and sample returns three
 * flights whose times, prices, durations and cabins all differ, so each sort and filter gives a
 * distinct order. The passenger checks run against a bare Activity, and shownMessage reads the
 * text of the message dialog the validator leaves in that activity's fragment manager.
 */
package com.veltatro.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syvovio.android.business.account.IDCardModel;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.flight.model.FlightPolicyRuleModel;
import com.syvovio.android.fragment.MessageDialogFragment;
import com.veltatro.android.AppRunner;
import com.veltatro.android.business.account.CorpPolicyResponse;
import com.veltatro.android.business.flight.FlightClassModel;
import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.business.flight.StringPair;
import com.veltatro.android.enumtype.FlightSortEnum;
import com.veltatro.android.flight.presenter.FlightListPresenter;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.helper.PassengerValidator;
import com.veltatro.android.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the flight jobs rest on: how the result list sorts and filters, how a fare is checked
 * against the company's travel policy, and which passengers an order refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRulesTest {

    private static FlightClassModel fare(String cls, float price) {
        FlightClassModel c = new FlightClassModel();
        c.flightClass = cls;
        c.adultPrice = price;
        return c;
    }

    /**
     * The airline code is the first two characters of no, so no needs at least two. The list price
     * is copied from the first fare, so at least one fare is required. subClassesTemp is a
     * separate list from subClasses, so removing cabins from one leaves the other whole.
     */
    private static FlightListModel flight(String no, String takeOff, String flyTime, FlightClassModel... fares) {
        FlightListModel f = new FlightListModel();
        f.flight = no;
        f.airlineCode = no.substring(0, 2);
        f.takeOffTime = takeOff;
        f.flyTime = flyTime;
        f.adultPrice = fares[0].adultPrice;
        f.subClasses = new ArrayList<>(Arrays.asList(fares));
        f.subClassesTemp = new ArrayList<>(f.subClasses);
        return f;
    }

    private static List<String> numbers(List<FlightListModel> flights) {
        List<String> out = new ArrayList<>();
        for (FlightListModel f : flights) {
            out.add(f.flight);
        }
        return out;
    }

    /**
     * HU7605 leaves at 19:40, is cheapest at 620, and has economy and business fares. CA1501
     * leaves at 08:00 with economy only at 870. MU5138 leaves at 12:00 with first class only at
     * 3720 and is the shortest at 2小时05分. Each call builds a new list.
     */
    private static ArrayList<FlightListModel> sample() {
        return new ArrayList<>(Arrays.asList(
                flight("HU7605", "19:40", "2小时15分", fare("经济舱", 620), fare("公务舱", 2480)),
                flight("CA1501", "08:00", "2小时15分", fare("经济舱", 870)),
                flight("MU5138", "12:00", "2小时05分", fare("头等舱", 3720))));
    }

    @Test
    public void resultsSortByTimePriceAndDuration() {
        FlightListPresenter presenter = new FlightListPresenter();
        ArrayList<FlightListModel> flights = sample();
        // By time, 08:00 < 12:00 < 19:40. Ascending by the first fare's price, 620 < 870 < 3720;
        // descending reverses that. On duration, the other two tie at 2小时15分, so only the head is
        // checked.
        assertEquals(Arrays.asList("CA1501", "MU5138", "HU7605"),
                numbers(presenter.sortFlights(flights, FlightSortEnum.sortByTime)));
        assertEquals(Arrays.asList("HU7605", "CA1501", "MU5138"),
                numbers(presenter.sortFlights(flights, FlightSortEnum.sortByPriceAsce)));
        assertEquals(Arrays.asList("MU5138", "CA1501", "HU7605"),
                numbers(presenter.sortFlights(flights, FlightSortEnum.sortByPriceDsce)));
        assertEquals("MU5138", presenter.sortFlights(flights, FlightSortEnum.sortByDuration).get(0).flight);
    }

    @Test
    public void filterKeepsChosenAirlinesAndCabins() {
        FlightListPresenter presenter = new FlightListPresenter();
        // Filter state lives on presenter.filter and carries over between applyFilter calls, so
        // each step below works from the state the one before left behind.
        presenter.visibleFlights = sample();

        // one airline: only its flights stay
        presenter.filter.selectedAirlines.add(new StringPair("CA", "国航"));
        assertEquals(Arrays.asList("CA1501"), numbers(presenter.applyFilter()));

        // economy only, any airline: the first-class-only flight goes, business cabins are hidden
        presenter.filter.selectedAirlines.clear();
        presenter.filter.filterType = 2;
        List<FlightListModel> economy = presenter.applyFilter();
        // HU7605 keeps only its 经济舱 fare, so one cabin remains; MU5138 has no economy fare and
        // drops out.
        assertEquals(Arrays.asList("HU7605", "CA1501"), numbers(economy));
        assertEquals(1, economy.get(0).subClasses.size());

        // other than economy: only flights with such a cabin
        presenter.filter.filterType = 3;
        // CA1501 has only economy, so it goes; HU7605 stays for 公务舱, and MU5138 for 头等舱.
        assertEquals(Arrays.asList("HU7605", "MU5138"), numbers(presenter.applyFilter()));

        // back to all: every flight with all its cabins again
        presenter.filter.filterType = 1;
        List<FlightListModel> all = presenter.applyFilter();
        assertEquals(3, all.size());
        // HU7605 shows both cabins again, so the cabins hidden by the economy step come back under
        // type 1.
        assertEquals(2, all.get(0).subClasses.size());
    }

    @Test
    public void fareIsCheckedAgainstTheTravelPolicy() {
        // "T" turns each rule on; discountRc 7 and fltPreBookDays 3 are the limits they check
        // against.
        CorpPolicyResponse policy = new CorpPolicyResponse();
        policy.fltPriceRc = "T";
        policy.isFltDiscountRC = "T";
        policy.discountRc = 7;
        policy.fltPreBookRC = "T";
        policy.fltPreBookDays = 3;
        FlightClassModel cheap = fare("经济舱", 620);
        cheap.discount = 5.5f;

        // the lowest fare around the flight, 5.5 off, ten days ahead: within the policy
        FlightPolicyRuleModel ok = FlightHelper.buildPolicyRule(cheap, 620, policy, DateUtils.today().plusDays(10));
        // 620 equals the lowest fare of 620, 5.5 is within 7, and 10 days is at least 3, so every
        // rule passes.
        assertTrue(ok.isLegal);

        // a dearer fare than the lowest one, tomorrow, 8.5 off: every rule is broken
        FlightClassModel dear = fare("经济舱", 870);
        dear.discount = 8.5f;
        FlightPolicyRuleModel broken = FlightHelper.buildPolicyRule(dear, 620, policy, DateUtils.today().plusDays(1));
        assertFalse(broken.isLegal);
        assertFalse(broken.isPriceLegal);
        assertFalse(broken.isDiscountLegal);
        assertFalse(broken.isPreDaysLegal);
        // 870 is above 620, 8.5 is above 7, and 1 day is short of 3; currentPreDays reports the 1
        // day actually left.
        assertEquals(1, broken.currentPreDays);

        // rules switched off: anything goes
        policy.fltPriceRc = "F";
        policy.isFltDiscountRC = "F";
        policy.fltPreBookRC = "F";
        // The same fare and numbers now pass, so the "T"/"F" flags decide whether a rule applies.
        assertTrue(FlightHelper.buildPolicyRule(dear, 620, policy, DateUtils.today().plusDays(1)).isLegal);
    }

    /**
     * The card is both the selected one and the only entry in cardList.
     */
    private static PersonModel passenger(String name, int cardType, String number) {
        PersonModel p = new PersonModel();
        p.applyUserName = name;
        IDCardModel card = new IDCardModel();
        card.cardType = cardType;
        card.cardNumber = number;
        p.mSelectedCard = card;
        p.cardList.add(card);
        return p;
    }

    /**
     * Idling first lets the validator's dialog fragment be added before the search. This returns
     * the text of the first MessageDialogFragment found, or null if there is none.
     */
    private static String shownMessage(Activity activity) {
        AppRunner.idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof MessageDialogFragment) {
                MaterialDialog dialog = (MaterialDialog) ((MessageDialogFragment) f).getDialog();
                return dialog.getContentView().getText().toString();
            }
        }
        return null;
    }

    @Test
    public void ordersRefusePassengersWithoutIdOrWithARefusedName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PersonModel> list = new ArrayList<>();

        // no ID number
        list.add(passenger("李四", 0, ""));
        assertFalse(PassengerValidator.validatePassengers(activity, list, PassengerValidator.TYPE_FLIGHT));
        String message = shownMessage(activity);
        // Passing the message as the assertion text shows what was actually displayed when the
        // check fails.
        assertTrue(message, message != null && message.contains("李四"));

        // a valid ID number, but a name the Chinese name rules refuse
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        list.clear();
        list.add(passenger("李4", 0, "110101199003074514"));
        assertFalse(PassengerValidator.validatePassengers(second, list, PassengerValidator.TYPE_FLIGHT));
        assertTrue(shownMessage(second) != null);

        // a good passenger passes and gets the birthday from the ID number
        list.clear();
        list.add(passenger("李四", 0, "110101199003074514"));
        // Reusing second is fine here, since only the return value and birthday are checked.
        // Characters 7–14 of an 18-digit ID give 19900307, which becomes 1990-03-07.
        assertTrue(PassengerValidator.validatePassengers(second, list, PassengerValidator.TYPE_FLIGHT));
        assertEquals("1990-03-07", list.get(0).birthday);
    }
}
