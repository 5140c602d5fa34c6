/*
 * Stand-in for the travel company's backend: taxi area (SpecialCar_*) and the taxi partner's
 * general API (generalApiUrl yhzc/airportList, yhzc/estFee). Prices come from the distance
 * between the sent points; a placed order moves one state further each time its status is
 * polled: waiting, accepted, riding, done.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.BackendServer.Call;
import standin.Store.City;
import standin.Store.Order;
import standin.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.BackendServer.error;
import static standin.BackendServer.n;
import static standin.BackendServer.netDate;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

final class TaxiHandlers {

    /** Car levels: code, name, start price, per km, per minute. */
    private static final Object[][] LEVELS = {{100, "舒适型", 14, 2.9, 0.5}, {200, "豪华型", 20, 4.5, 0.8}, {400, "六座商务", 18, 3.8, 0.6}};
    /** Order state as the lists show it, and as the partner's order detail shows it. */
    private static final int[] LIST_STATUS = {1, 35, 39, 51};
    private static final int[] PARTNER_STATUS = {300, 400, 500, 700};
    private static final String[][] DRIVERS = {{"王师傅", "13900000011", "D1234", "大众帕萨特", "黑色"},
            {"刘师傅", "13900000012", "F5678", "丰田凯美瑞", "白色"}, {"陈师傅", "13900000013", "K2468", "别克GL8", "银色"}};
    private static final Pattern LOC = Pattern.compile("addr:\"?([^\",]*)\"?.*?lat:\"?([\\d.]+)\"?.*?lng:\"?([\\d.]+)");
    static final float CANCEL_FEE = 5f;

    private TaxiHandlers() {
    }

    static void register() {
        String S = "SpecialCar";
        route(S, "GetAllCity", c -> {
            JsonObject data = new JsonObject();
            for (City city : c.store.cities) {
                data.add(String.valueOf(city.id), o("name", city.name, "area", city.id, "district", city.district));
            }
            JsonObject r = ok();
            r.add("data", data);
            return r;
        });
        route(S, "DiEstimatePrice", c -> {
            double km = km(c.str("flat"), c.str("flng"), c.str("tlat"), c.str("tlng"));
            JsonObject data = new JsonObject();
            for (Object[] level : LEVELS) {
                data.add(String.valueOf(level[0]), level(level, km));
            }
            JsonObject r = ok();
            r.addProperty("errmsg", "");
            r.add("data", data);
            return r;
        });
        route(S, "PlaceOrder", TaxiHandlers::place);
        route(S, "GetStatusByOrderId", c -> {
            Order o = order(c, c.str("order_id"));
            poll(o);
            JsonObject r = ok();
            r.addProperty("status", o.status);
            return r;
        });
        route(S, "DiGetOrderDetail", c -> {
            Order o = order(c, c.str("order_id"));
            int state = poll(o);
            double[] from = point(o, "start");
            double[] to = point(o, "dest");
            // the driver comes towards the start, then rides to the destination
            double f = state == 0 ? -0.01 : state == 1 ? -0.003 : state == 2 ? 0.5 : 1;
            double dLat = f < 0 ? from[0] + f : from[0] + (to[0] - from[0]) * f;
            double dLng = f < 0 ? from[1] + f : from[1] + (to[1] - from[1]) * f;
            JsonObject order = o("status", o.status == 30 ? 30 : PARTNER_STATUS[state], "flat", str(from[0]), "flng", str(from[1]),
                    "tlat", str(to[0]), "tlng", str(to[1]), "clat", str(state >= 2 ? dLat : from[0]),
                    "clng", str(state >= 2 ? dLng : from[1]), "dlat", str(dLat), "dlng", str(dLng));
            JsonObject r = ok();
            r.addProperty("code", 0);
            r.addProperty("msg", "");
            r.add("data", o("order", order));
            return r;
        });
        route(S, "GetDriverByOrderId", c -> {
            Order o = order(c, c.str("order_id"));
            if (n(o.data, "state") == 0 || o.status == 30) {
                throw error(3, "司机尚未接单");
            }
            String[] d = driver(o);
            JsonObject r = ok();
            r.addProperty("driver_name", d[0]);
            r.addProperty("driver_phone", d[1]);
            r.addProperty("driver_star", 5);
            r.addProperty("driver_photo", c.store.baseUrl + "/img/driver/" + d[1] + ".png");
            r.addProperty("car_plate_id", d[2]);
            r.addProperty("car_model", d[3]);
            r.addProperty("car_color", d[4]);
            r.addProperty("car_lessor", "");
            r.addProperty("driver_num", "1");
            r.addProperty("car_labaring", "");
            return r;
        });
        route(S, "CancelOrderTimely", TaxiHandlers::cancel);
        route(S, "DiReCreateOrderId", c -> {
            Order o = order(c, c.str("order_id"));
            if (o.status == 30 || n(o.data, "state") >= 2) {
                throw error(4, "该订单不能重新派单");
            }
            o.data.addProperty("state", 0);
            o.polls = 0;
            o.status = LIST_STATUS[0];
            JsonObject r = ok();
            r.addProperty("errno", 0);
            r.addProperty("errmsg", "");
            r.add("data", o("order_id", o.id));
            return r;
        });
        route(S, "OrderList", c -> list(c, false));
        route(S, "NewOrderList", c -> list(c, true));

        route("yhzc", "airportList", c -> {
            // one entry per terminal that the timetable flies from or to, named airport + terminal:
            // the pick-up screen finds a flight's terminal within these names
            JsonArray list = new JsonArray();
            for (String code : c.store.airports.keySet()) {
                String[] a = c.store.airports.get(code);
                java.util.TreeSet<String> terminals = new java.util.TreeSet<>();
                for (Store.Leg l : c.store.legs) {
                    if (l.fromAirport.equals(code)) {
                        terminals.add(l.fromTerminal);
                    }
                    if (l.toAirport.equals(code)) {
                        terminals.add(l.toTerminal);
                    }
                }
                for (String t : terminals) {
                    list.add(o("code", code, "name", a[0] + t, "cityId", Integer.parseInt(a[1]), "lat", Double.parseDouble(a[2]),
                            "lng", Double.parseDouble(a[3])));
                }
            }
            return partner(o("airportList", list));
        });
        route("yhzc", "estFee", c -> {
            double[] from = loc(c.str("start_loc"));
            double[] to = loc(c.str("dest_loc"));
            double km = from == null || to == null ? 0 : HotelHandlers.km(from[0], from[1], to[0], to[1]) * 1.3;
            JsonArray products = new JsonArray();
            for (Object[] level : LEVELS) {
                JsonObject l = level(level, km);
                JsonArray detail = new JsonArray();
                detail.add("起步价" + level[2] + "元");
                detail.add(String.format("里程费%.1f元/公里", (Double) level[3]));
                products.add(o("prodId", level[0], "sProdId", level[0], "name", level[1],
                        "photo", c.store.baseUrl + "/img/car/" + level[0] + ".png", "estDistance", Math.round(km * 10) / 10.0,
                        "estTimeUsage", minutes(km), "price", l.get("price"), "price2", l.get("price"), "priceDetail", detail,
                        "props", 0, "couponScope", "", "attr", o("tip1", "", "tip2", "")));
            }
            return partner(o("products", products));
        });
    }

    private static JsonObject partner(JsonObject data) {
        JsonObject r = new JsonObject();
        r.add("ret", o("code", 0, "msg", ""));
        r.add("data", data);
        return r;
    }

    // ---- prices and places ----

    static String str(double v) {
        return String.format("%.6f", v);
    }

    static double km(String lat1, String lng1, String lat2, String lng2) {
        try {
            return HotelHandlers.km(Double.parseDouble(lat1), Double.parseDouble(lng1), Double.parseDouble(lat2),
                    Double.parseDouble(lng2)) * 1.3;
        } catch (RuntimeException e) {
            throw error(1, "请选择上车和下车地点");
        }
    }

    static int minutes(double km) {
        return (int) Math.round(km * 2.5) + 5;
    }

    static JsonObject level(Object[] level, double km) {
        double price = (Integer) level[2] + km * (Double) level[3] + minutes(km) * (Double) level[4];
        price = Math.round(price * 10) / 10.0;
        return o("code", level[0], "name", level[1], "price", price, "is_default", level[0].equals(100) ? "1" : "0",
                "normal_unit_price", level[3], "dynamic_md5", Integer.toHexString((level[0] + "|" + price).hashCode()),
                "car_level", String.valueOf(level[0]), "dynamic_price", price, "start_price", level[2]);
    }

    /** A place sent as {addr:"...",lat:..,lng:..}: lat, lng (null when it has none). */
    static double[] loc(String text) {
        Matcher m = text == null ? null : LOC.matcher(text);
        if (m == null || !m.find()) {
            return null;
        }
        return new double[]{Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }

    static String addr(String text) {
        Matcher m = text == null ? null : LOC.matcher(text);
        return m != null && m.find() ? m.group(1) : "";
    }

    static double[] point(Order o, String which) {
        return new double[]{o.data.get(which + "Lat").getAsDouble(), o.data.get(which + "Lng").getAsDouble()};
    }

    static String[] driver(Order o) {
        return DRIVERS[(int) (Long.parseLong(o.id) % DRIVERS.length)];
    }

    // ---- orders ----

    /** An order of the user by our id or the partner id ("TP" + id). */
    static Order order(Call c, String id) {
        return c.store.order("taxi", id == null ? null : id.replaceAll("\\D", ""), c.user());
    }

    /** Moves the order one state on at each poll after the first, and answers the state it is in. */
    static int poll(Order o) {
        int state = n(o.data, "state");
        if (o.status == 30) {
            return state;
        }
        if (o.polls++ > 0 && state < 3) {
            state++;
            o.data.addProperty("state", state);
            long now = System.currentTimeMillis();
            if (state == 2) {
                o.data.addProperty("startedAt", now);
            }
            if (state == 3) {
                o.data.addProperty("endedAt", now);
                o.amount = o.data.get("estimate").getAsDouble();
            }
            o.status = state == 3 ? (n(o.data, "expenseType") == 2 ? 43 : 51) : LIST_STATUS[state];
        }
        return state;
    }

    private static JsonObject place(Call c) {
        User u = c.user();
        for (Order other : c.store.orders("taxi", u)) {
            if (other.status == 43) {
                JsonObject r = ok();
                r.addProperty("code", 10010);
                r.addProperty("msg", "您有未支付的订单，请先支付");
                return r;
            }
        }
        double[] from = loc(c.str("start_loc"));
        double[] to = loc(c.str("dest_loc"));
        if (from == null || to == null) {
            throw error(1, "请选择上车和下车地点");
        }
        // the ride form names its car in require_level, the airport screen only in its Products
        String wanted = c.str0("require_level");
        JsonArray products = c.arr("Products");
        if (wanted.isEmpty() && products.size() > 0 && products.get(0).isJsonObject()) {
            JsonObject p = products.get(0).getAsJsonObject();
            wanted = String.valueOf(n(p, "sProdId") != 0 ? n(p, "sProdId") : n(p, "prodId"));
        }
        Object[] level = LEVELS[0];
        for (Object[] l : LEVELS) {
            if (String.valueOf(l[0]).equals(wanted)) {
                level = l;
            }
        }
        double km = HotelHandlers.km(from[0], from[1], to[0], to[1]) * 1.3;
        Order o = c.store.newOrder("taxi", u);
        o.status = LIST_STATUS[0];
        o.data.addProperty("state", 0);
        o.data.addProperty("startLat", from[0]);
        o.data.addProperty("startLng", from[1]);
        o.data.addProperty("destLat", to[0]);
        o.data.addProperty("destLng", to[1]);
        o.data.addProperty("startAddr", addr(c.str("start_loc")));
        o.data.addProperty("destAddr", addr(c.str("dest_loc")));
        o.data.addProperty("estimate", level(level, km).get("price").getAsDouble());
        o.data.addProperty("km", Math.round(km * 10) / 10.0);
        o.data.addProperty("level", (Integer) level[0]);
        o.data.addProperty("levelName", (String) level[1]);
        o.data.addProperty("cityId", c.i("city_id"));
        o.data.addProperty("cityName", c.str0("city_name"));
        o.data.addProperty("orderType", c.i("order_type"));
        o.data.addProperty("orderTime", c.str0("order_time"));
        o.data.addProperty("expenseType", c.i("expense_type"));
        o.data.addProperty("costCenterId", c.str0("cost_center_id"));
        o.data.addProperty("costCenterName", c.str0("cost_center_name"));
        o.data.addProperty("userName", c.str0("actual_user_name").isEmpty() ? u.name : c.str("actual_user_name"));
        o.data.addProperty("userPhone", c.str0("actual_user_phone").isEmpty() ? u.mobile : c.str("actual_user_phone"));
        o.data.addProperty("flight", c.str0("flight_code"));
        // the remarks as typed and the company's titles they were typed under
        for (String k : new String[]{"One", "Two", "Three"}) {
            o.data.addProperty("MoreRemark" + k, c.str0("more_remark_" + k.toLowerCase()));
            o.data.addProperty("NoteToolTip" + k, c.str0("NoteTooLTip" + k));
        }
        JsonObject r = ok();
        r.addProperty("code", 0);
        r.addProperty("msg", "");
        r.addProperty("orderId", Long.parseLong(o.id));
        r.addProperty("tpOrderId", "TP" + o.id);
        return r;
    }

    private static JsonObject cancel(Call c) {
        Order o = order(c, c.str("order_id"));
        int state = n(o.data, "state");
        if (o.status == 30) {
            throw error(5, "订单已取消");
        }
        if (state >= 2) {
            throw error(6, "行程已开始，不能取消");
        }
        JsonObject r = ok();
        r.addProperty("msg", "");
        if (state == 1 && !c.bool("force")) {
            // a driver is on his way: the user is asked to pay a cancellation fee first
            r.addProperty("code", 24);
            r.addProperty("cost", CANCEL_FEE);
            return r;
        }
        o.status = 30;
        o.amount = state == 1 ? CANCEL_FEE : 0;
        r.addProperty("code", 0);
        r.addProperty("cost", o.amount);
        return r;
    }

    static long orderTime(Order o) {
        String t = s(o.data, "orderTime");
        try {
            return t == null || t.length() < 16 ? o.created
                    : Store.millis(java.time.LocalDateTime.parse(t.substring(0, 16), Store.MINUTE));
        } catch (RuntimeException e) {
            return o.created;
        }
    }

    static JsonObject model(Store s, Order o, boolean newModel) {
        int state = n(o.data, "state");
        String[] d = state >= 1 && o.status != 30 ? driver(o) : new String[]{"", "", "", "", ""};
        User u = s.users.get(o.uid);
        JsonObject m = o("OrderId", o.id, "SpecialId", o.id, "CreateTime", netDate(o.created),
                "OrderTime", netDate(orderTime(o)), "StartAddr", s(o.data, "startAddr"), "DestAddr", s(o.data, "destAddr"),
                "OrderStatus", o.status, "EstimateFee", o.data.get("estimate"), "PayFee", AccountHandlers.isPaid(o) ? o.amount : 0,
                "DriverName", d[0], "DriverPhone", d[1], "CarPlateId", d[2], "CarModel", d[3], "DriverStar", 5,
                "DriverPhoto", d[0].isEmpty() ? "" : s.baseUrl + "/img/driver/" + d[1] + ".png", "CustomerName", u.name,
                "CustomerPhone", u.mobile, "OrderType", n(o.data, "orderType"), "OrderProvider", 19,
                "ActualUserName", s(o.data, "userName"), "ActualUserPhone", s(o.data, "userPhone"),
                "ExpenseType", n(o.data, "expenseType"));
        if (newModel) {
            m.addProperty("CarTypeName", s(o.data, "levelName"));
            m.addProperty("isExistPending", o.status == 43);
            return m;
        }
        boolean done = state == 3;
        m.addProperty("CityName", s(o.data, "cityName"));
        m.addProperty("ProductId", String.valueOf(n(o.data, "level")));
        m.addProperty("NeedFee", o.amount);
        m.addProperty("NotPayFee", o.status == 43 ? o.amount : 0);
        m.addProperty("CarColor", d[4]);
        m.addProperty("ActualDistance", done ? String.valueOf(o.data.get("km").getAsDouble()) : "0");
        m.addProperty("ActualTimeUsage", done ? minutes(o.data.get("km").getAsDouble()) : 0);
        m.addProperty("ActualStartAddr", s(o.data, "startAddr"));
        m.addProperty("ActualDestAddr", s(o.data, "destAddr"));
        if (o.data.has("startedAt")) {
            m.addProperty("ActualStartTime", netDate(o.data.get("startedAt").getAsLong()));
        }
        if (o.data.has("endedAt")) {
            m.addProperty("ActualEndTime", netDate(o.data.get("endedAt").getAsLong()));
        }
        m.addProperty("CostCenterId", s(o.data, "costCenterId"));
        m.addProperty("CostCenterName", s(o.data, "costCenterName"));
        for (String k : new String[]{"One", "Two", "Three"}) {
            m.addProperty("MoreRemark" + k, s(o.data, "MoreRemark" + k));
            m.addProperty("NoteToolTip" + k, s(o.data, "NoteToolTip" + k));
        }
        m.addProperty("DriverStatus", state);
        m.addProperty("OrderSource", 1);
        m.addProperty("StartLat", o.data.get("startLat").getAsDouble());
        m.addProperty("StartLng", o.data.get("startLng").getAsDouble());
        m.addProperty("DestLat", o.data.get("destLat").getAsDouble());
        m.addProperty("DestLng", o.data.get("destLng").getAsDouble());
        m.addProperty("StartCity", n(o.data, "cityId"));
        m.addProperty("DestCity", n(o.data, "cityId"));
        m.addProperty("CorpEstimateFee", o.data.get("estimate").getAsDouble());
        m.addProperty("TMCSalePrice", o.amount);
        // the car type ridden, and once the ride is done its fare in parts (start, distance, time)
        Object[] level = LEVELS[0];
        for (Object[] l : LEVELS) {
            if (l[0].equals(n(o.data, "level"))) {
                level = l;
            }
        }
        double km = o.data.get("km").getAsDouble();
        double estimate = o.data.get("estimate").getAsDouble();
        double time = Math.round(minutes(km) * (Double) level[4] * 10) / 10.0;
        double distance = Math.round((estimate - (Integer) level[2] - time) * 10) / 10.0;
        JsonArray products = new JsonArray();
        products.add(o("OrderId", o.id, "ProdId", level[0], "Name", level[1], "Photo", s.baseUrl + "/img/car/" + level[0] + ".png",
                "Price", estimate, "Price2", estimate, "PriceDetail", "起步价#1次/#" + level[2] + ",里程费#" + km + "公里/#" + distance
                        + ",时长费#" + minutes(km) + "分钟/#" + time));
        m.add("ZCProducts", products);
        JsonArray fees = new JsonArray();
        if (done && o.status != 30) {
            fees.add(o("AdjustType", 1, "AdjustValue", "起步价", "AdjustTime", "", "AdjustNum", level[2]));
            fees.add(o("AdjustType", 2, "AdjustValue", "里程费", "AdjustTime", "", "AdjustNum", distance));
            fees.add(o("AdjustType", 3, "AdjustValue", "时长费", "AdjustTime", minutes(km) + "分钟", "AdjustNum", time));
            fees.add(o("AdjustType", 4, "AdjustValue", "总费用", "AdjustTime", "", "AdjustNum", o.amount));
        }
        m.add("ZCAdjustFees", fees);
        return m;
    }

    /**
     * The user's taxi orders by pay status: 0 all, 1 and 4 the current ones, 2 those not ended,
     * 3 the unpaid ones; order_id_fliter picks one.
     */
    private static JsonObject list(Call c, boolean newModel) {
        int payStatus = c.i("order_pay_status");
        String id = c.str0("order_id_fliter").replaceAll("\\D", "");
        List<com.google.gson.JsonElement> items = new ArrayList<>();
        for (Order o : c.store.orders("taxi", c.user())) {
            boolean active = o.status != 30 && n(o.data, "state") < 3;
            if ((!id.isEmpty() && !id.equals(o.id)) || ((payStatus == 1 || payStatus == 4 || payStatus == 2) && !active)
                    || (payStatus == 3 && o.status != 43)) {
                continue;
            }
            items.add(model(c.store, o, newModel));
        }
        int size = Math.max(1, c.i("page_size") == 0 ? 10 : c.i("page_size"));
        JsonObject r = ok();
        r.add("zcOrderList", o("Items", AccountHandlers.page(items, c.i("page_index"), size), "TotalRecordCount", items.size(),
                "Pages", (items.size() + size - 1) / size));
        return r;
    }
}
