/*
 * Stand-in for the travel company's backend: the airport valet-parking server under hostUrl
 * (/Order/<Action>, parking envelope {code, success, errorMessage, result}), with the action
 * names and request fields of the app's ParkRequestClient and its epark requests. A parking
 * order moves one state on each time its detail or status is polled: 12 valet assigned,
 * 13 receiving, 14 parking, 15 parked; after a pick-up is asked for, 22 assigned, 23 retrieving,
 * 24 valet arrived, 25 car returned. 31 is cancelled.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.BackendServer.Call;
import standin.Store.City;
import standin.Store.Order;
import standin.Store.User;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static standin.BackendServer.error;
import static standin.BackendServer.o;
import static standin.BackendServer.park;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

/**
 * Registers the parking-order actions under the Order route: creation, paged listing, detail,
 * status, cancellation, time changes, the city and airport list, and pick-up requests, all working
 * on the store's park orders. Most handlers go through find, which takes the given orderNumber or
 * otherwise the user's first order that is neither cancelled nor returned; user falls back to the
 * last session in the store when a call carries no token. Only FindOrderDetail and GetParkStatus
 * call poll, which holds on its first call for an order and then moves one state per call,
 * stamping chargeStart on reaching 14 and chargeEnd on reaching 25. Cancelling and changing the
 * parking time need state 12. A pick-up is accepted only from 15 or 22, sets 22 and resets the
 * poll count, so the next poll holds again. The fee counts started days at 50 each until
 * chargeEnd, or until now if there is none, so 30 hours gives 30 / 24 + 1 = 2 days, which is 100.
 */
final class ParkHandlers {

    static final int FEE_PER_DAY = 50;

    private ParkHandlers() {
    }

    static void register() {
        String O = "Order";
        route(O, "CreatOrder", ParkHandlers::create);
        route(O, "FindOrderList", c -> {
            List<com.google.gson.JsonElement> list = new ArrayList<>();
            for (Order o : c.store.orders("park", user(c))) {
                list.add(o("amount", String.valueOf(fee(o)), "created", Store.time(o.created).format(Store.SECOND),
                        "orderNumber", o.id, "orderStatus", text(o.status), "parkedAirport", s(o.data, "airport"),
                        "parkedAppointment", s(o.data, "parkedAppointment"), "statusCode", o.status,
                        "takeCarAppointment", s(o.data, "takeCarAppointment"), "terminal", s(o.data, "terminal")));
            }
            int size = Math.max(1, c.i("pageSize") == 0 ? 10 : c.i("pageSize"));
            return park(o("orderCollection", AccountHandlers.page(list, c.i("pageIndex"), size), "orderCount", list.size()));
        });
        route(O, "FindOrderDetail", c -> {
            Order o = find(c, false);
            if (o == null) {
                return park(JsonNull.INSTANCE);
            }
            poll(o);
            return park(o("orderDetail", detail(o), "orderService", service(c.store, o)));
        });
        route(O, "GetParkStatus", c -> {
            Order o = find(c, true);
            poll(o);
            return park(o("statusCode", o.status, "statusMessage", text(o.status), "statusDescription", text(o.status)));
        });
        route(O, "CancelOrder", c -> {
            Order o = find(c, true);
            if (o.status != 12) {
                throw error(2, "代泊员已接车，不能取消");
            }
            o.status = 31;
            return park(new JsonPrimitive(""));
        });
        route(O, "ModifyParkingTime", c -> {
            Order o = find(c, true);
            if (o.status != 12) {
                throw error(2, "已接车，不能修改停车时间");
            }
            o.data.addProperty("parkedAppointment", time(c.str("time")));
            return park(new JsonPrimitive(""));
        });
        route(O, "ModifyTakingTime", c -> {
            Order o = find(c, true);
            if (o.status < 12 || o.status > 22) {
                throw error(2, "当前状态不能修改取车时间");
            }
            o.data.addProperty("takeCarAppointment", time(c.str("time")));
            return park(new JsonPrimitive(""));
        });
        route(O, "QueryCities", c -> {
            JsonArray cities = new JsonArray();
            for (City city : c.store.cities) {
                JsonArray airports = new JsonArray();
                for (String code : city.airportCodes) {
                    String[] a = c.store.airports.get(code);
                    JsonArray terminals = new JsonArray();
                    terminals.add(o("terminalId", 1, "name", "T1"));
                    terminals.add(o("terminalId", 2, "name", "T2"));
                    if (code.equals("PEK")) {
                        terminals.add(o("terminalId", 3, "name", "T3"));
                    }
                    airports.add(o("code", code, "airportId", 100 + city.id, "name", a[0],
                            "chargeMessage", "代客泊车服务费" + FEE_PER_DAY + "元/天", "terminals", terminals));
                }
                cities.add(o("cityId", city.id, "name", city.name, "airports", airports, "isSucessLocation", false));
            }
            return park(cities);
        });
        route(O, "TakeCarImmediately", c -> {
            Order o = pickUp(c);
            String at = LocalDateTime.now().plusMinutes(30).format(Store.SECOND);
            o.data.addProperty("takeCarAppointment", at);
            o.data.addProperty("immediately", true);
            return park(o("takeCarTime", at));
        });
        route(O, "TakeCar", c -> {
            Order o = pickUp(c);
            o.data.addProperty("takeCarAppointment", time(c.str("pickTime")));
            if (c.has("fltNum")) {
                o.data.addProperty("backFlight", c.str("fltNum"));
            }
            return park(new JsonPrimitive(""));
        });
    }

    /** The user of the token; calls without one are taken as the last signed-in user's. */
    static User user(Call c) {
        if (c.user != null) {
            return c.user;
        }
        User last = null;
        for (User u : c.store.sessions.values()) {
            last = u;
        }
        if (last == null) {
            throw error(96, "登录已失效，请重新登录");
        }
        return last;
    }

    /** The order named by orderNumber, else the user's latest one still going. */
    static Order find(Call c, boolean required) {
        User u = user(c);
        String id = c.str0("orderNumber").trim();
        if (!id.isEmpty()) {
            return c.store.order("park", id, u);
        }
        for (Order o : c.store.orders("park", u)) {
            if (o.status != 31 && o.status != 25) {
                return o;
            }
        }
        if (required) {
            throw error(404, "没有进行中的停车订单");
        }
        return null;
    }

    static String time(String text) {
        if (text == null || text.trim().isEmpty()) {
            throw error(1, "请选择时间");
        }
        String t = text.trim().replace('/', '-');
        return t.length() == 16 ? t + ":00" : t;
    }

    static String text(int status) {
        switch (status) {
            case 12: return "分配代泊员";
            case 13: return "接车中";
            case 14: return "停车中";
            case 15: return "已停车";
            case 22: return "分配取车员";
            case 23: return "取车中";
            case 24: return "取车员已到达";
            case 25: return "已取车";
            case 31: return "已取消";
            default: return "";
        }
    }

    /** One state on per poll; a parked car waits for the pick-up request. */
    static void poll(Order o) {
        if (o.polls++ == 0) {
            return;
        }
        if (o.status >= 12 && o.status < 15) {
            o.status++;
            if (o.status == 14) {
                o.data.addProperty("chargeStart", LocalDateTime.now().format(Store.SECOND));
            }
        } else if (o.status >= 22 && o.status < 25) {
            o.status++;
            if (o.status == 25) {
                o.data.addProperty("chargeEnd", LocalDateTime.now().format(Store.SECOND));
            }
        }
    }

    static int fee(Order o) {
        String start = s(o.data, "chargeStart");
        if (start == null) {
            return 0;
        }
        String end = s(o.data, "chargeEnd");
        LocalDateTime a = LocalDateTime.parse(start, Store.SECOND);
        LocalDateTime b = end == null ? LocalDateTime.now() : LocalDateTime.parse(end, Store.SECOND);
        long days = java.time.Duration.between(a, b).toHours() / 24 + 1;
        return (int) days * FEE_PER_DAY;
    }

    private static Order pickUp(Call c) {
        Order o = find(c, true);
        if (o.status > 22 && o.status <= 25) {
            throw error(2, "代泊员已在取车");
        }
        // a parked car, or one whose pick-up is booked and not yet begun (asked for now instead)
        if (o.status != 15 && o.status != 22) {
            throw error(2, "车辆尚未停好，不能预约取车");
        }
        o.status = 22;
        o.polls = 0;
        if (c.has("terminalName")) {
            o.data.addProperty("takeCarTerminal", c.str("terminalName"));
        }
        return o;
    }

    private static JsonObject create(Call c) {
        User u = user(c);
        String airport = c.str0("airportCode");
        if (!c.store.airports.containsKey(airport)) {
            throw error(1, "请选择机场");
        }
        if (c.str0("carBrandNumber").isEmpty()) {
            throw error(1, "请填写车牌号");
        }
        Order o = c.store.newOrder("park", u);
        o.status = 12;
        o.data.addProperty("airportCode", airport);
        o.data.addProperty("airport", c.store.airports.get(airport)[0]);
        o.data.addProperty("terminal", c.str0("terminalName"));
        o.data.addProperty("parkedAppointment", time(c.str("reserveParkingTime")));
        o.data.addProperty("carNumber", c.str0("carBrandNumber"));
        o.data.addProperty("mobile", c.str0("mobileNumber").isEmpty() ? u.mobile : c.str("mobileNumber"));
        o.data.addProperty("flight", c.str0("flightNumber"));
        o.data.addProperty("remark", c.str0("remark"));
        o.data.addProperty("costCenter", c.str0("costsAttributableName"));
        return park(o("orderNumber", o.id));
    }

    static JsonObject detail(Order o) {
        return o("orderNumber", o.id, "carNumber", s(o.data, "carNumber"), "feeCostCenter", s(o.data, "costCenter"),
                "goFlightNumber", s(o.data, "flight"), "mobile", s(o.data, "mobile"), "parkedAirport", s(o.data, "airport"),
                "parkedAppointment", s(o.data, "parkedAppointment"), "parkedTerminal", s(o.data, "terminal"),
                "remark", s(o.data, "remark"), "statusCode", o.status, "statusMessage", text(o.status),
                "statusDescription", text(o.status), "takeCarAirport", s(o.data, "airport"),
                "takeCarAppointment", s(o.data, "takeCarAppointment"),
                "takeCarTerminal", s(o.data, "takeCarTerminal") == null ? s(o.data, "terminal") : s(o.data, "takeCarTerminal"),
                "withholdStatus", "0");
    }

    static JsonObject service(Store s, Order o) {
        String[] airport = s.airports.get(s(o.data, "airportCode"));
        double lat = Double.parseDouble(airport[2]);
        double lng = Double.parseDouble(airport[3]);
        boolean valet = o.status != 31;
        boolean back = o.status >= 22 && o.status <= 25;
        return o("carNumber", s(o.data, "carNumber"), "chargeStart", s(o.data, "chargeStart"), "chargeEnd", s(o.data, "chargeEnd"),
                "fetchCarCode", o.id.substring(o.id.length() - 4), "isUseTakeCarImmediately", o.data.has("immediately"),
                "parkedMeetLat", lat, "parkedMeetLon", lng, "takeCarMeetLat", lat, "takeCarMeetLon", lng,
                "pickMemberName", valet ? "赵师傅" : "", "pickMemberMobile", valet ? "13900000021" : "",
                "pickMemberPhoto", valet ? s.baseUrl + "/img/valet/1.png" : "",
                "returnMemberName", back ? "孙师傅" : "", "returnMemberMobile", back ? "13900000022" : "",
                "returnMemberPhoto", back ? s.baseUrl + "/img/valet/2.png" : "", "serviceFee", fee(o),
                "carFrontPhoto", o.status >= 14 ? s.baseUrl + "/img/car/" + o.id + "-front.jpg" : "",
                "carDashboardPhoto", o.status >= 14 ? s.baseUrl + "/img/car/" + o.id + "-dash.jpg" : "",
                "parkedAppointmentPlace", airport[0] + s(o.data, "terminal") + "出发层",
                "takeCarAppointPlace", airport[0] + s(detail(o), "takeCarTerminal") + "到达层");
    }
}
