/*
 * Stand-in for the travel company's backend: train area (train_*). Searches answer from the
 * train timetable in Store for the asked stations or cities and day; seats are counted per
 * train, day and seat type; orders are kept, paid, cancelled and refunded per passenger.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendServer.Call;
import standin.Store.City;
import standin.Store.Order;
import standin.Store.Train;
import standin.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static standin.BackendServer.error;
import static standin.BackendServer.n;
import static standin.BackendServer.netDate;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

final class TrainHandlers {

    /** Seat types: id, name, price factor, seats per train and day, remaining-ticket key. */
    private static final Object[][] FAST_SEATS = {{9, "商务座", 3.1, 5, "SW_YP"}, {13, "一等座", 1.6, 20, "RZ1_YP"},
            {14, "二等座", 1.0, 100, "RZ2_YP"}};
    private static final Object[][] SLOW_SEATS = {{1, "硬座", 1.0, 100, "YZ_YP"}, {2, "硬卧", 1.8, 30, "YW_YP"},
            {6, "软卧", 2.8, 10, "RW_YP"}};
    private static final String[] STATUS = {"", "待支付", "已支付", "", "已出票", "取消中", "已取消", "已退票", "退票中",
            "出票失败", "部分退票", "部分退票中"};
    static final int SERVICE_FEE = 5;
    /** The trip remark and the remarks with their titles: the name the form sends, the name the order reads. */
    private static final String[][] REMARKS = {{"TravelRemark", "TravelRemark"}, {"MoreRemarkOne", "MoreRemarkOne"},
            {"MoreRemarkTwo", "MoreRemarkTwo"}, {"MoreRemarkThree", "MoreRemarkThree"}, {"MoreRemarkOneTitle", "moreRemarkOneTitle"},
            {"MoreRemarkTwoTitle", "moreRemarkTwoTitle"}, {"MoreRemarkThreeTitle", "moreRemarkThreeTitle"}};

    private TrainHandlers() {
    }

    static void register() {
        String T = "train";
        route(T, "GetTrainList", TrainHandlers::search);
        route(T, "SearchRemainingTickets", TrainHandlers::remaining);
        route(T, "SearchCheci", TrainHandlers::stops);
        route(T, "AddNewOrder", TrainHandlers::submit);
        route(T, "GetOrders", c -> orders(c, false));
        route(T, "GetNotTravelOrders", c -> orders(c, true));
        route(T, "GetOrdersList", TrainHandlers::shortList);
        route(T, "GetTripOrders", TrainHandlers::tripOrders);
        route(T, "CancelOrder", c -> {
            Order o = c.store.order("train", c.str("OrderID"), c.user());
            if (o.status != 1) {
                throw error(2, "该订单不能取消");
            }
            o.status = 6;
            o.data.addProperty("cancelReason", c.str0("CancelReason"));
            c.store.take(s(o.data, "seatKey"), -o.data.getAsJsonArray("passengers").size());
            return ok();
        });
        route(T, "PartRefund", c -> {
            JsonArray list = new JsonArray();
            list.add(o("PName", c.str("Pname"), "PCardNo", c.str("PCardNo")));
            return refund(c, list);
        });
        route(T, "PortionRefundTrain", c -> refund(c, c.arr("refundList")));
    }

    // ---- timetable ----

    static Object[][] seatTypes(Train t) {
        return t.type.equals("直达特快") ? SLOW_SEATS : t.type.equals("动车") ? new Object[][]{FAST_SEATS[1], FAST_SEATS[2]} : FAST_SEATS;
    }

    static double perKm(Train t) {
        return t.type.equals("高铁") ? 0.46 : t.type.equals("动车") ? 0.31 : 0.12;
    }

    /** Telegraph codes of the stations, as the app's station list (TrainSites) holds them. */
    static final String[][] STATION_CODES = {{"VNP", "北京南"}, {"BJP", "北京"}, {"BXP", "北京西"}, {"AOH", "上海虹桥"},
            {"SHH", "上海"}, {"IZQ", "广州南"}, {"GZQ", "广州"}, {"IOQ", "深圳北"}, {"HGH", "杭州东"}, {"NKH", "南京南"},
            {"JGK", "济南西"}, {"WHN", "武汉"}, {"CWQ", "长沙南"}, {"ICW", "成都东"}};

    /** The station (or city) name a code stands for; a name is returned as it is. */
    static String stationName(String q) {
        for (String[] sc : STATION_CODES) {
            if (sc[0].equalsIgnoreCase(q.trim())) {
                return sc[1];
            }
        }
        return q;
    }

    /** Whether a stop is the asked station or city (by name or station code). */
    static boolean at(Store s, Object[] stop, String q) {
        if (q == null || q.trim().isEmpty()) {
            return false;
        }
        q = stationName(q);
        String station = (String) stop[0];
        City c = s.city(q);
        return station.equals(q.trim()) || station.startsWith(q.trim()) || (c != null && c.id == (Integer) stop[1]);
    }

    /** A train's journey between two of its stops on one day. */
    static final class Trip {
        Train train;
        int from;
        int to;
        LocalDate day;

        Object[] a() {
            return train.stops.get(from);
        }

        Object[] b() {
            return train.stops.get(to);
        }

        LocalDateTime departs() {
            return day.plusDays((Integer) a()[4]).atTime(LocalTime.parse((String) a()[3]));
        }

        LocalDateTime arrives() {
            return day.plusDays((Integer) b()[4]).atTime(LocalTime.parse((String) b()[2]));
        }

        int km() {
            return (Integer) b()[5] - (Integer) a()[5];
        }

        int price(Object[] seat) {
            return (int) Math.round(km() * perKm(train) * (Double) seat[2]);
        }

        String seatKey(Object[] seat) {
            return train.number + "|" + day + "|" + seat[1];
        }
    }

    static List<Trip> trips(Store s, String from, String to, LocalDate day) {
        List<Trip> found = new ArrayList<>();
        if (day == null || day.isBefore(LocalDate.now())) {
            return found;
        }
        for (Train t : s.trains) {
            for (int a = 0; a < t.stops.size(); a++) {
                for (int b = a + 1; b < t.stops.size(); b++) {
                    if (at(s, t.stops.get(a), from) && at(s, t.stops.get(b), to) && !((String) t.stops.get(a)[3]).isEmpty()) {
                        Trip trip = new Trip();
                        trip.train = t;
                        trip.from = a;
                        trip.to = b;
                        trip.day = day;
                        if (trip.departs().isAfter(LocalDateTime.now()) && found.stream().noneMatch(x -> x.train == t)) {
                            found.add(trip);
                        }
                    }
                }
            }
        }
        return found;
    }

    static int left(Store s, Trip trip, Object[] seat) {
        return Math.max(0, (Integer) seat[3] - s.taken(trip.seatKey(seat)));
    }

    private static JsonObject search(Call c) {
        LocalDate day = Store.day(c.str("Date"));
        JsonArray trains = new JsonArray();
        List<String> deps = new ArrayList<>();
        List<String> arrs = new ArrayList<>();
        for (Trip trip : trips(c.store, c.str("From"), c.str("To"), day)) {
            JsonArray seats = new JsonArray();
            for (Object[] seat : seatTypes(trip.train)) {
                int left = left(c.store, trip, seat);
                seats.add(o("Seat_id", seat[0], "Seat_price", String.valueOf(trip.price(seat)), "Seat_name", seat[1],
                        "Seat_bookable", left > 0 ? 1 : 0, "Seat_yupiao", String.valueOf(left)));
            }
            int minutes = (int) java.time.Duration.between(trip.departs(), trip.arrives()).toMinutes();
            trains.add(o("Train_number", trip.train.number, "Train_type_name", trip.train.type,
                    "FromStationName", trip.a()[0], "FromStationPin", trip.a()[0], "DepTime", trip.a()[3],
                    "ArriveTime", trip.b()[2], "ToStationName", trip.b()[0], "ToStationPin", trip.b()[0],
                    "IsFirstStation", trip.from == 0, "IsLastStation", trip.to == trip.train.stops.size() - 1,
                    "CurrDistance", String.valueOf(trip.km()), "Run_time", minutes, "DepDate", trip.departs().toLocalDate().toString(),
                    "ArrDate", trip.arrives().toLocalDate().toString(), "Seats", seats, "NoteTooLTipOne",
                    AccountHandlers.NOTE_TIPS[0], "NoteTooLTipTwo", AccountHandlers.NOTE_TIPS[1], "NoteTooLTipThree",
                    AccountHandlers.NOTE_TIPS[2]));
            if (!deps.contains((String) trip.a()[0])) {
                deps.add((String) trip.a()[0]);
            }
            if (!arrs.contains((String) trip.b()[0])) {
                arrs.add((String) trip.b()[0]);
            }
        }
        JsonObject r = ok();
        r.add("Trains", trains);
        r.add("DepStations", AccountHandlers.strings(deps.toArray(new String[0])));
        r.add("ArrStations", AccountHandlers.strings(arrs.toArray(new String[0])));
        r.addProperty("ServerFee", SERVICE_FEE);
        r.addProperty("CorpServiceFee", String.valueOf(SERVICE_FEE));
        return r;
    }

    private static JsonObject remaining(Call c) {
        JsonArray list = new JsonArray();
        for (Trip trip : trips(c.store, c.str("from"), c.str("to"), Store.day(c.str("date")))) {
            long minutes = java.time.Duration.between(trip.departs(), trip.arrives()).toMinutes();
            JsonObject t = o("train_number", trip.train.number, "train_type_name", trip.train.type,
                    "from_station_name", trip.a()[0], "to_station_name", trip.b()[0], "from_station_time", trip.a()[3],
                    "to_station_time", trip.b()[2], "cost_time", (minutes / 60) + ":" + String.format("%02d", minutes % 60));
            for (String key : new String[]{"WZ_YP", "YZ_YP", "RZ_YP", "RZ2_YP", "RZ1_YP", "TDZ_YP", "YW_YP", "RW_YP", "GW_YP", "SW_YP"}) {
                t.addProperty(key, "--");
            }
            for (Object[] seat : seatTypes(trip.train)) {
                t.addProperty((String) seat[4], String.valueOf(left(c.store, trip, seat)));
            }
            list.add(t);
        }
        JsonObject r = ok();
        r.add("remainTickets", list);
        return r;
    }

    private static JsonObject stops(Call c) {
        Train t = c.store.train(c.str("CheCi"));
        if (t == null) {
            throw error(404, "车次不存在：" + c.str("CheCi"));
        }
        JsonArray list = new JsonArray();
        int k = 0;
        for (Object[] stop : t.stops) {
            String arrive = ((String) stop[2]).isEmpty() ? (String) stop[3] : (String) stop[2];
            String depart = ((String) stop[3]).isEmpty() ? (String) stop[2] : (String) stop[3];
            list.add(o("Train_number", t.number, "Sub_train_number", t.number, "To_station_name", stop[0],
                    "To_station_pinyin", stop[0], "To_time", arrive, "From_time", depart, "Day", (Integer) stop[4] + 1,
                    "Station_num", ++k, "Km", stop[5]));
        }
        Object[] first = t.stops.get(0);
        Object[] last = t.stops.get(t.stops.size() - 1);
        long minutes = java.time.Duration.between(LocalTime.parse((String) first[3]), LocalTime.parse((String) last[2])).toMinutes()
                + 24L * 60 * (Integer) last[4];
        JsonObject r = ok();
        r.addProperty("Train_number", t.number);
        r.addProperty("Train_type_name", t.type);
        r.addProperty("Start_station_name", (String) first[0]);
        r.addProperty("End_station_name", (String) last[0]);
        r.addProperty("Start_time", (String) first[3]);
        r.addProperty("End_time", (String) last[2]);
        r.addProperty("Run_time", (minutes / 60) + ":" + String.format("%02d", minutes % 60));
        r.addProperty("Km", (Integer) last[5]);
        r.add("Stations", list);
        return r;
    }

    // ---- orders ----

    private static JsonObject submit(Call c) {
        User u = c.user();
        JsonObject route = c.obj("FirstRoute");
        Train t = c.store.train(s(route, "Train_number"));
        LocalDate day = Store.day(s(route, "DepDate") != null ? s(route, "DepDate") : c.str("DepartDate"));
        Trip trip = null;
        if (t != null) {
            for (Trip x : trips(c.store, s(route, "FromStationName"), s(route, "ToStationName"), day)) {
                if (x.train == t) {
                    trip = x;
                }
            }
        }
        if (trip == null) {
            throw error(2, "车次 " + s(route, "Train_number") + " 不可预订");
        }
        Object[] seat = null;
        for (Object[] x : seatTypes(t)) {
            if (x[0].equals(n(route, "Seat_id")) || x[1].equals(s(route, "Seat_name"))) {
                seat = x;
            }
        }
        JsonArray passengers = c.arr("Passengers");
        if (seat == null || passengers.size() == 0) {
            throw error(3, "请选择座位和乘车人");
        }
        if (left(c.store, trip, seat) < passengers.size()) {
            throw error(4, seat[1] + "余票不足");
        }
        int taken = c.store.taken(trip.seatKey(seat));
        c.store.take(trip.seatKey(seat), passengers.size());
        Order o = c.store.newOrder("train", u);
        JsonArray pax = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            taken++;
            names.add(s(p, "Name"));
            pax.add(o("PassengerName", s(p, "Name"), "CardTypeName", s(p, "CardType"),
                    "CardTypeNumber", s(p, "CardNumber"), "CorpUID", s(p, "CorpUID"), "ID", c.store.nextId(), "OrderID", o.id,
                    "Status", 1, "RealSeatType", seat[1], "RealUnitPrice", trip.price(seat),
                    "SeatNo", String.format("%02d车%02d%s", 1 + taken / 80, 1 + (taken % 80) / 5, "ABCDF".charAt(taken % 5)),
                    "IsSend", n(p, "IsSend"), "PassengerMobile", s(p, "PassengerMobile"),
                    "CustomizeItem1", AccountHandlers.chargedCostCenter(p)));
        }
        // each ticket pays the service fee and the company service fee, as the app totals it
        o.amount = (trip.price(seat) + 2 * SERVICE_FEE) * passengers.size();
        o.status = 1;
        JsonObject contact = c.obj("Contacts");
        o.data.addProperty("contactName", s(contact, "UserName"));
        o.data.addProperty("contactMobile", s(contact, "Mobilephone"));
        o.data.addProperty("seatKey", trip.seatKey(seat));
        o.data.addProperty("expenses", c.str0("FeeType"));
        o.data.addProperty("rc", c.str0("RCCode1"));
        o.data.addProperty("travelCode", c.str0("TravelCode"));
        for (String[] remark : REMARKS) {
            o.data.addProperty(remark[1], c.str0(remark[0]));
        }
        o.data.add("passengers", pax);
        o.data.add("travellers", names);
        o.data.add("ticket", o("OrgSeatName", seat[1], "OrgSeatID", seat[0], "TrainNumber", t.number, "TrainType", t.type,
                "TicketQuatity", passengers.size(), "TicketOrgUnitPrice", trip.price(seat), "FromStation", trip.a()[0],
                "ToStation", trip.b()[0], "DepartDate", netDate(Store.millis(trip.departs())),
                "ArriverDate", netDate(Store.millis(trip.arrives())), "DepartTime", trip.a()[3], "ArriveTime", trip.b()[2],
                "TicketOrgAmount", String.valueOf(trip.price(seat) * passengers.size()), "RCCode", c.str0("RCCode1")));
        o.data.addProperty("departs", trip.departs().format(Store.MINUTE));
        o.data.addProperty("arrives", trip.arrives().format(Store.MINUTE));
        JsonObject r = ok();
        r.addProperty("IsSuccess", true);
        r.addProperty("PayString", "");
        r.addProperty("OrderId", o.id);
        r.addProperty("PaySerialId", "PS" + o.id);
        return r;
    }

    static JsonObject itemModel(Order o) {
        JsonArray tickets = new JsonArray();
        tickets.add(o.data.get("ticket"));
        JsonObject r = o("ID", o.id, "ContactName", s(o.data, "contactName"), "ContactMobile", s(o.data, "contactMobile"),
                "PaySerialId", "PS" + o.id, "CancelReason", s(o.data, "cancelReason"), "Status", o.status,
                "PayStatus", AccountHandlers.isPaid(o) ? "1" : "0", "PayString", "", "Amount", String.valueOf(o.amount),
                "CreateTime", netDate(o.created), "ServerFee", SERVICE_FEE, "CorpServiceFee", String.valueOf(SERVICE_FEE),
                "TrainProvider", 1, "ExpensesType", s(o.data, "expenses"), "TravelCode", s(o.data, "travelCode"),
                "Passengers", o.data.get("passengers"), "Tickets", tickets);
        for (String[] remark : REMARKS) {
            r.addProperty(remark[1], s(o.data, remark[1]));
        }
        return r;
    }

    static LocalDateTime departs(Order o) {
        return LocalDateTime.parse(s(o.data, "departs"), Store.MINUTE);
    }

    private static List<Order> select(Call c, boolean notTravel) {
        String id = c.str0("ID", "OrderID").trim();
        String status = c.str0("Status").trim();
        List<Order> found = new ArrayList<>();
        for (Order o : c.store.orders("train", c.user())) {
            if ((!id.isEmpty() && !id.equals(o.id)) || (!status.isEmpty() && !status.equals("0") && !status.equals(String.valueOf(o.status)))
                    || (notTravel && (o.status == 6 || !departs(o).isAfter(LocalDateTime.now())))) {
                continue;
            }
            found.add(o);
        }
        return found;
    }

    private static JsonObject page(Call c, List<JsonElement> items) {
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty("TotalRecordCount", items.size());
        r.addProperty("Pages", (items.size() + size - 1) / size);
        r.add("Items", AccountHandlers.page(items, c.i("Page"), size));
        return r;
    }

    private static JsonObject orders(Call c, boolean notTravel) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : select(c, notTravel)) {
            items.add(itemModel(o));
        }
        return page(c, items);
    }

    private static JsonObject shortList(Call c) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : select(c, false)) {
            JsonArray tickets = new JsonArray();
            tickets.add(o.data.get("ticket"));
            items.add(o("ID", o.id, "CreateTime", netDate(o.created), "Persons", o.data.getAsJsonArray("passengers").size(),
                    "Amount", String.valueOf(o.amount), "Status", o.status, "StatusStr", STATUS[o.status], "Tickets", tickets));
        }
        return page(c, items);
    }

    private static JsonObject tripOrders(Call c) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : select(c, true)) {
            JsonObject ticket = o.data.getAsJsonObject("ticket");
            LocalDateTime dep = departs(o);
            LocalDateTime arr = LocalDateTime.parse(s(o.data, "arrives"), Store.MINUTE);
            JsonArray seats = new JsonArray();
            for (JsonElement e : o.data.getAsJsonArray("passengers")) {
                JsonObject p = e.getAsJsonObject();
                seats.add(o("PassengerName", s(p, "PassengerName"), "SeatNo", s(p, "SeatNo"), "SeatType", s(p, "RealSeatType")));
            }
            items.add(o("ID", o.id, "DepartDate", netDate(Store.millis(dep)), "DepartDateStr", dep.format(Store.MINUTE),
                    "ArriveDate", netDate(Store.millis(arr)), "ArriveDateStr", arr.format(Store.MINUTE),
                    "CreateTime", netDate(o.created), "CreateTimeStr", Store.time(o.created).format(Store.MINUTE),
                    "LastPayTime", netDate(o.created + 60 * 60 * 1000L),
                    "LastPayTimeStr", Store.time(o.created + 60 * 60 * 1000L).format(Store.MINUTE),
                    "CanPay", o.status == 1, "CanCancel", o.status == 1, "FromStation", s(ticket, "FromStation"),
                    "ToStation", s(ticket, "ToStation"), "TrainType", s(ticket, "TrainType"), "TrainNumber", s(ticket, "TrainNumber"),
                    "Status", o.status, "StatusStr", STATUS[o.status], "Amount", o.amount,
                    "TicketQuatity", n(ticket, "TicketQuatity"), "TripTime", java.time.Duration.between(dep, arr).toMinutes() / 60.0,
                    "Passengers", seats, "DepartTime", s(ticket, "DepartTime"), "ArriveTime", s(ticket, "ArriveTime")));
        }
        return page(c, items);
    }

    /** Refunds the named passengers of a ticketed order; the order is refunded when all are. */
    private static JsonObject refund(Call c, JsonArray who) {
        Order o = c.store.order("train", c.str("OrderID"), c.user());
        if (o.status != 4 && o.status != 10) {
            throw error(2, "该订单不能退票");
        }
        if (!departs(o).isAfter(LocalDateTime.now())) {
            throw error(3, "列车已发车，不能退票");
        }
        int refunded = 0;
        int left = 0;
        for (JsonElement e : o.data.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement w : who) {
                JsonObject x = w.getAsJsonObject();
                String card = s(x, "PCardNo");
                String name = s(x, "PName", "Pname");
                if (n(p, "Status") != 7 && ((card != null && card.equals(s(p, "CardTypeNumber")))
                        || (card == null && name != null && name.equals(s(p, "PassengerName"))))) {
                    p.addProperty("Status", 7);
                    refunded++;
                }
            }
            left += n(p, "Status") == 7 ? 0 : 1;
        }
        if (refunded == 0) {
            throw error(4, "未找到要退票的乘车人");
        }
        c.store.take(s(o.data, "seatKey"), -refunded);
        o.status = left == 0 ? 7 : 10;
        return ok();
    }
}
