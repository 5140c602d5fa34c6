/*
 * Stand-in for the travel company's backend: flight area (flight_*). Searches answer from the
 * timetable in Store for the asked cities and day; seats are counted per flight, day and fare
 * class. Orders are kept when submitted and listed, cancelled, refunded, changed and approved.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendServer.Call;
import standin.Store.Approval;
import standin.Store.City;
import standin.Store.Leg;
import standin.Store.Order;
import standin.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static standin.BackendServer.a;
import static standin.BackendServer.error;
import static standin.BackendServer.n;
import static standin.BackendServer.netDate;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.okResult;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

final class FlightHandlers {
    /** The app's card types by number (StringUtils.getIdTypeText): 0 is the ID card, 9 other. */
    private static final String[] CARD_TYPES = {"身份证", "护照", "军官证", "回乡证", "港澳通行证", "台胞证", "其他"};


    /** Fare classes: sub-class, class name, discount (tenths of the full economy fare), seats. */
    static final Object[][] FARES = {
            {"F", "头等舱", 30.0, 2}, {"C", "公务舱", 20.0, 4}, {"Y", "经济舱全价", 10.0, 9},
            {"B", "经济舱", 8.5, 9}, {"M", "经济舱", 7.0, 5}, {"T", "经济舱", 5.5, 2}};
    static final int TAX = 50;
    static final int SERVICE_FEE = 20;

    private static final String[] STATUS = {"待审批", "待支付", "", "已出票", "已取消", "退票中"};

    private FlightHandlers() {
    }

    static void register() {
        String F = "flight";
        route(F, "GetNormalFlights", FlightHandlers::search);
        route(F, "GetMoreFlightList", FlightHandlers::cabins);
        route(F, "CanSellPriceTicket", c -> {
            Object[] fare = fare(c.str0("subClass"));
            Leg l = leg(c.store, c.str("flight"));
            LocalDate d = Store.day(c.str("departDate"));
            int left = d == null || fare == null ? 0 : seats(c.store, l, d, fare);
            JsonObject r = ok();
            r.add("priceRes", o("LowPrice", fare != null && fare == cheapest(c.store, l, d), "NoBook", left == 0,
                    "IsVIBE", false, "ComparePrice", false));
            return r;
        });
        route(F, "GetAPIChangeRule", FlightHandlers::changeRule);
        route(F, "GetStopInfo", c -> {
            // where each flight asked for stops, from the timetable
            JsonArray stops = new JsonArray();
            for (JsonElement e : c.arr("FlightStops")) {
                Leg l = c.store.leg(s(e.getAsJsonObject(), "FlightNo"));
                if (l != null && l.stop != null) {
                    LocalTime dep = LocalTime.parse(l.depart);
                    stops.add(o("FlightNo", l.flight, "TakeOffDate", s(e.getAsJsonObject(), "TakeOffDate"), "Stop", o("city", l.stop,
                            "aTime", dep.plusMinutes(l.stopAt).toString(), "fTime", dep.plusMinutes(l.stopAt + l.stopMinutes).toString())));
                }
            }
            JsonObject r = ok();
            r.add("FlightStops", stops);
            return r;
        });
        route(F, "GetDeliveryTypes", FlightHandlers::deliveryTypes);
        route(F, "NewSaveOnlineOrder1_2", FlightHandlers::submit);
        route(F, "GetOrderList1_2", FlightHandlers::orderList);
        route(F, "GetOrderList", FlightHandlers::shortOrderList);
        route(F, "CancelOrder", FlightHandlers::cancel);
        route(F, "SaveApplyRefund", FlightHandlers::refund);
        route(F, "ApplyChange", FlightHandlers::applyChange);
        route(F, "SearchFlight_Meal", FlightHandlers::changeSearch);
        route(F, "GetVarFlight", FlightHandlers::flightStatus);
        route(F, "GetRejectReason", c -> {
            JsonObject r = ok();
            r.add("ReasonList", AccountHandlers.strings("行程安排不合理", "超出差旅标准", "请选择更低价格", "非必要出行"));
            return r;
        });
        route(F, "ApprovalSearch", FlightHandlers::approvalSearch);
        route(F, "ApprovalOperate", c -> {
            Approval ap = AccountHandlers.approval(c.store, c.i("ApprovalID"));
            boolean pass = c.i("OperationType") == 1;
            AccountHandlers.decide(c.store, ap, c.user(), pass, c.str0("RejectReason"), c.str0("RejectRemark"));
            JsonObject r = ok();
            r.addProperty("Recode", 0);
            r.addProperty("Message", pass ? "审批通过" : "已拒绝");
            return r;
        });
        route(F, "GetAPIInsuranceConfig", c -> {
            JsonArray list = new JsonArray();
            list.add(o("iCode", "INS-AIR-20", "iName", "航空意外险", "insuranceDay", 7, "insuranceMax", 1, "sPrice", 20,
                    "rPrice", 20, "cTotal", 1, "rTime", 0));
            JsonObject r = ok();
            r.add("iList", list);
            return r;
        });
        route(F, "SaveMemberDeliver", FlightHandlers::saveAddress);
    }

    // ---- timetable and fares ----

    static Leg leg(Store s, String flight) {
        Leg l = s.leg(flight);
        if (l == null) {
            throw error(404, "航班不存在：" + flight);
        }
        return l;
    }

    static Object[] fare(String subClass) {
        for (Object[] f : FARES) {
            if (f[0].equals(subClass)) {
                return f;
            }
        }
        return null;
    }

    static int price(Leg l, Object[] fare) {
        return (int) Math.round(l.price * (Double) fare[2] / 100.0) * 10;
    }

    static int seats(Store s, Leg l, LocalDate d, Object[] fare) {
        return Math.max(0, (Integer) fare[3] - s.taken(l.flight + "|" + d + "|" + fare[0]));
    }

    /** The cheapest economy fare with seats left, or null when the flight is full. */
    static Object[] cheapest(Store s, Leg l, LocalDate d) {
        Object[] best = null;
        for (Object[] f : FARES) {
            if ((Double) f[2] <= 10 && seats(s, l, d, f) > 0 && (best == null || (Double) f[2] < (Double) best[2])) {
                best = f;
            }
        }
        return best;
    }

    static LocalDateTime departs(Leg l, LocalDate d) {
        return d.atTime(LocalTime.parse(l.depart));
    }

    static String cabinCode(Object[] fare) {
        return fare[0].equals("F") || fare[0].equals("C") ? (String) fare[0] : "Y";
    }

    /** The price keys shared by the list, cabin and order models. */
    private static void putFare(JsonObject m, Store s, Leg l, LocalDate d, Object[] fare) {
        int adult = price(l, fare);
        int child = (int) Math.round(l.price / 20.0) * 10;
        String guid = l.flight + "|" + d + "|" + fare[0];
        BackendServer.put(m, "AdultPrice", adult);
        BackendServer.put(m, "ChildPrice", child);
        BackendServer.put(m, "AdultStandardPrice", l.price);
        BackendServer.put(m, "ChildStandardPrice", child);
        BackendServer.put(m, "AdultTax", TAX);
        BackendServer.put(m, "ChildTax", 0);
        BackendServer.put(m, "AdultOilFee", 0);
        BackendServer.put(m, "ChildOilFee", 0);
        BackendServer.put(m, "Rate", fare[2]);
        BackendServer.put(m, "Class", fare[1]);
        BackendServer.put(m, "SubClass", fare[0]);
        BackendServer.put(m, "Quantity", seats(s, l, d, fare));
        BackendServer.put(m, "ServerFee", SERVICE_FEE);
        BackendServer.put(m, "Guid", guid);
        BackendServer.put(m, "MiutripGuid", guid);
        BackendServer.put(m, "OTAType", 0);
        BackendServer.put(m, "AirType", 0);
    }

    static String flyTime(Leg l) {
        return (l.minutes / 60) + "小时" + (l.minutes % 60) + "分";
    }

    static JsonObject listModel(Store s, Leg l, LocalDate d, Object[] fare) {
        LocalDateTime dep = departs(l, d);
        LocalDateTime arr = dep.plusMinutes(l.minutes);
        JsonObject m = o("TakeOffDate", d.toString(), "TakeOffTime", l.depart, "ArriveDate", arr.toLocalDate().toString(),
                "ArriveTime", arr.toLocalTime().toString(), "DPortBuilding", l.fromTerminal, "APortBuilding", l.toTerminal,
                "CraftType", l.craft, "AirlineCode", l.airline(), "Flight", l.flight, "APortCode", l.toAirport,
                "DPortCode", l.fromAirport, "StopTimes", l.stop == null ? 0 : 1, "FlyTime", flyTime(l), "ProducetSource", 0,
                "DAirport", s.airports.get(l.fromAirport)[0], "AAirport", s.airports.get(l.toAirport)[0]);
        putFare(m, s, l, d, fare);
        return m;
    }

    static JsonObject classModel(Store s, Leg l, LocalDate d, Object[] fare) {
        JsonObject m = o("aPortCode", l.toAirport, "dPortCode", l.fromAirport, "IsPatNoSale", 0, "IsPolicy", true,
                "PlatformRate", 0, "takeOffDate", d.toString(), "flight", l.flight,
                "changeRuleText", rule(fare).get("transfer").getAsString());
        putFare(m, s, l, d, fare);
        return m;
    }

    /** Flights between the asked cities on the asked day (none before today or already gone). */
    static List<Leg> flights(Store s, String from, String to, LocalDate d) {
        List<Leg> found = new ArrayList<>();
        City a = s.city(from);
        City b = s.city(to);
        if (a == null || b == null || d == null || d.isBefore(LocalDate.now())) {
            return found;
        }
        for (Leg l : s.legs) {
            if (l.from.equals(a.code) && l.to.equals(b.code) && departs(l, d).isAfter(LocalDateTime.now())) {
                found.add(l);
            }
        }
        return found;
    }

    private static JsonObject search(Call c) {
        LocalDate d = Store.day(c.str("departDate"));
        JsonArray flights = new JsonArray();
        for (Leg l : flights(c.store, c.str("departCity"), c.str("arriveCity"), d)) {
            Object[] fare = cheapest(c.store, l, d);
            if (fare != null) {
                flights.add(listModel(c.store, l, d, fare));
            }
        }
        JsonObject r = ok();
        r.add("flights", flights);
        return r;
    }

    private static JsonObject cabins(Call c) {
        Leg l = leg(c.store, c.str("Flight"));
        LocalDate d = Store.day(c.str("DepartDate"));
        if (d == null) {
            throw error(1, "请选择出发日期");
        }
        JsonArray list = new JsonArray();
        for (Object[] f : FARES) {
            if (seats(c.store, l, d, f) > 0) {
                list.add(classModel(c.store, l, d, f));
            }
        }
        JsonObject r = ok();
        r.add("flights", list);
        return r;
    }

    static JsonObject rule(Object[] fare) {
        double rate = (Double) fare[2];
        String transfer = rate >= 10 ? "起飞前免费改期" : rate >= 7 ? "起飞前收取票面价10%改期费" : "起飞前收取票面价30%改期费";
        String refund = rate >= 10 ? "起飞前收取票面价5%退票费" : rate >= 7 ? "起飞前收取票面价20%退票费" : "起飞前收取票面价50%退票费";
        return o("transfer", transfer, "refund", refund, "rebate", rate >= 10 ? "可签转" : "不得签转",
                "cDate", "起飞前2小时", "upgrades", rate >= 10 ? "可升舱" : "升舱需补差价");
    }

    /** The app fills the rule request's keys with other values; any value naming a fare class or a Guid is used. */
    private static JsonObject changeRule(Call c) {
        Object[] fare = null;
        for (String k : c.json.keySet()) {
            String v = c.str(k);
            if (v != null && v.contains("|")) {
                fare = fare(v.substring(v.lastIndexOf('|') + 1));
            }
            if (fare == null && v != null) {
                fare = fare(v);
            }
        }
        if (fare == null) {
            throw error(1, "未找到舱位");
        }
        JsonObject r = ok();
        r.add("rule", rule(fare));
        return r;
    }

    /**
     * The itinerary's delivery methods by the type the app reads: 0 sent to one of the member's
     * own addresses, 1 sent with the company's weekly round (Tuesdays) to a company address, 2
     * picked up at a pick-up point. The form's switch, not a method, says no delivery is needed.
     */
    static JsonArray deliveryMethods() {
        JsonArray methods = new JsonArray();
        methods.add(o("DeliveryType", 0, "DeliveryName", "即时配送", "Price", 15, "DeliveryPerid", 0, "DeliveryDate", 0,
                "rTime", "2天内送达", "description", "行程单快递到您的地址"));
        methods.add(o("DeliveryType", 1, "DeliveryName", "定期配送", "Price", 0, "DeliveryPerid", 2, "DeliveryDate", 2,
                "rTime", "每周二", "description", "行程单每周二统一送到公司地址"));
        methods.add(o("DeliveryType", 2, "DeliveryName", "行程单自取", "Price", 0, "DeliveryPerid", 0, "DeliveryDate", 0,
                "rTime", "1天", "description", "到自取点领取"));
        return methods;
    }

    /** The delivery method of the type, or null for none (-1). */
    static JsonObject deliveryMethod(int type) {
        for (JsonElement e : deliveryMethods()) {
            if (n(e.getAsJsonObject(), "DeliveryType") == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An order's FltDeliver: the delivery its form sent (DeliveryInfo), named as FlightOrderContactor reads it. */
    static JsonObject deliver(User u, JsonObject sent) {
        int type = sent != null && sent.has("DeliverType") ? n(sent, "DeliverType") : -1;
        JsonObject method = deliveryMethod(type);
        if (method == null) {
            return o("ContactName", u.name, "ContactMobile", u.mobile, "DeliverTypeName", "无需配送", "DeliverType", -1,
                    "DeliverStatus", 0);
        }
        return o("ContactName", u.name, "ContactMobile", u.mobile, "DeliverTypeName", s(method, "DeliveryName"),
                "DeliverType", type, "DeliverAddress", s(sent, "Address"), "DeliverCity", n(sent, "City"),
                "DeliverDistricts", n(sent, "Canton"), "ReceiveName", s(sent, "RecipientName"),
                "ReceiveMobile", s(sent, "Mobile"), "ReceivePhone", s(sent, "Tel"), "DeliverStatus", 0);
    }

    private static JsonObject deliveryTypes(Call c) {
        JsonArray methods = deliveryMethods();
        JsonArray zq = new JsonArray();
        zq.add(o("Phone", "010-85800000", "name", "公司前台", "Address", "建国路88号SOHO现代城A座"));
        JsonArray corp = new JsonArray();
        // the region ids are the division codes that the order detail looks its names up by
        corp.add(o("ID", 1, "CorpId", Store.CORP_ID, "RecipientName", "行政部", "ProvinceId", 11, "ProvinceName", "北京",
                "CityId", 1101, "CityName", "北京", "CantonId", 110105, "CantonName", "朝阳区", "Address", "建国路88号SOHO现代城A座",
                "ZipCode", "100022", "Mobile", "13800000009", "Tel", "010-85800000", "CreateUser", "U1002", "IsDefault", true));
        JsonObject r = ok();
        r.add("Methods", methods);
        r.add("ZqAddress", zq);
        r.add("CorpAddressList", corp);
        return r;
    }

    // ---- orders ----

    private static JsonObject submit(Call c) {
        User u = c.user();
        JsonArray passengers = c.arr("Passengers");
        if (passengers.size() == 0) {
            throw error(1, "请添加乘机人");
        }
        JsonArray contacts = c.arr("Contacts");
        List<JsonObject> routes = new ArrayList<>();
        routes.add(c.obj("FirstRoute"));
        if (c.has("SecRoute") && c.obj("SecRoute").has("Flight")) {
            routes.add(c.obj("SecRoute"));
        }
        // check every route before booking any
        for (JsonObject route : routes) {
            Leg l = leg(c.store, s(route, "Flight"));
            LocalDate d = Store.day(s(route, "TakeOffDate"));
            Object[] fare = fare(s(route, "SubClass"));
            if (d == null || fare == null || !departs(l, d).isAfter(LocalDateTime.now())) {
                throw error(2, "航班 " + l.flight + " 不可预订");
            }
            if (seats(c.store, l, d, fare) < passengers.size()) {
                throw error(3, "航班 " + l.flight + " " + fare[0] + "舱余票不足");
            }
        }
        boolean approval = c.bool("IsApproval")
                || (u.approvalType != 0 && !c.store.dept(u.deptId).approverUid.equals(u.uid));
        // the delivery the form chose (DeliverType -1: none); its price is charged on each leg's order
        JsonObject delivery = c.obj("DeliveryType");
        JsonObject method = deliveryMethod(delivery.has("DeliverType") ? n(delivery, "DeliverType") : -1);
        double sendTicketFee = method == null ? 0 : method.get("Price").getAsDouble();
        JsonArray summaries = new JsonArray();
        double total = 0;
        String firstId = null;
        int sequence = 0;
        for (JsonObject route : routes) {
            Leg l = c.store.leg(s(route, "Flight"));
            LocalDate d = Store.day(s(route, "TakeOffDate"));
            Object[] fare = fare(s(route, "SubClass"));
            c.store.take(l.flight + "|" + d + "|" + fare[0], passengers.size());
            Order order = c.store.newOrder("flight", u);
            sequence++;
            double amount = 0;
            JsonArray pax = new JsonArray();
            JsonArray names = new JsonArray();
            JsonArray insurances = new JsonArray();
            double insuranceFee = 0;
            for (JsonElement e : passengers) {
                JsonObject p = e.getAsJsonObject();
                double insurance = 0;
                for (JsonElement ins : p.has("OrderInsurances") && p.get("OrderInsurances").isJsonArray()
                        ? p.getAsJsonArray("OrderInsurances") : new JsonArray()) {
                    double unit = Double.parseDouble(
                            s(ins.getAsJsonObject(), "InsuranceUnitPrice") == null ? "0" : s(ins.getAsJsonObject(), "InsuranceUnitPrice"));
                    insurance += n(ins.getAsJsonObject(), "InsuranceNum") * unit;
                    insurances.add(o("PassengerName", s(p, "Name"), "InsuranceType", s(ins.getAsJsonObject(), "InsuranceType"),
                            "InsurancPrice", Math.round(unit), "InsuranceCount", n(ins.getAsJsonObject(), "InsuranceNum")));
                }
                insuranceFee += insurance;
                amount += price(l, fare) + TAX + SERVICE_FEE + insurance;
                names.add(s(p, "Name"));
                pax.add(o("PassengerName", s(p, "Name"), "Status", 1, "CardTypeNumber", s(p, "CardNumber"),
                        "ID", c.store.nextId(), "CostCenterID", c.i("CostCenterId"), "ApprovalType", u.approvalType,
                        "OrderID", order.id, "CustomizeItem1", AccountHandlers.chargedCostCenter(p),
                        "CardTypeName", CARD_TYPES[Math.min(n(p, "CardType"), CARD_TYPES.length - 1)], "IsSendSMS", n(p, "IsSendSMS"),
                        "Mobile", s(p, "Mobile")));
            }
            amount += sendTicketFee;
            order.amount = amount;
            total += amount;
            order.status = approval ? 0 : 1;
            order.data.add("segment", segment(c.store, l, d, fare, order.created, sequence));
            order.data.add("passengers", pax);
            order.data.add("insurances", insurances);
            order.data.addProperty("insuranceFee", Math.round(insuranceFee));
            order.data.add("delivery", delivery);
            order.data.addProperty("sendTicketFee", sendTicketFee);
            order.data.add("travellers", names);
            order.data.add("contacts", contacts);
            order.data.addProperty("route", s(route, "Flight") + "|" + d + "|" + fare[0]);
            order.data.addProperty("count", passengers.size());
            order.data.addProperty("remark", c.str0("MoreRemarkOne"));
            order.data.addProperty("note", c.str0("Addition"));
            for (String name : REMARKS) {
                order.data.addProperty(name, c.str0(name));
            }
            order.data.addProperty("reason", c.str0("TravelReasonCode"));
            order.data.addProperty("expenses", c.str0("FeeType", "PayType"));
            order.data.addProperty("headline", c.store.cityOfAirport(l.fromAirport).name + "-"
                    + c.store.cityOfAirport(l.toAirport).name + " " + l.flight + " " + d + " " + l.depart);
            if (approval) {
                AccountHandlers.openApproval(c.store, order, 1);
            }
            summaries.add(o("OrderList", order.id, "Amount", String.format("%.2f", amount),
                    "FlightDesc", s(order.data, "headline"), "ADTK", netDate(order.created + 30 * 60 * 1000L)));
            if (firstId == null) {
                firstId = order.id;
            }
        }
        JsonObject r = ok();
        r.addProperty("IsSuccess", true);
        r.addProperty("ErrorMsg", "");
        r.addProperty("Amount", String.format("%.2f", total));
        r.add("OrderList", summaries);
        r.addProperty("PaySerialId", "PS" + firstId);
        r.addProperty("OTAType", 0);
        r.addProperty("ReturnID", firstId);
        r.addProperty("PayString", "");
        return r;
    }

    /** An OrderFlightModel for the booked flight and day. */
    static JsonObject segment(Store s, Leg l, LocalDate d, Object[] fare, long created, int sequence) {
        LocalDateTime dep = departs(l, d);
        LocalDateTime arr = dep.plusMinutes(l.minutes);
        JsonObject rule = rule(fare);
        return o("Sequence", sequence, "Flight", l.flight, "DCityName", s.cityOfAirport(l.fromAirport).name,
                "ACityName", s.cityOfAirport(l.toAirport).name, "Price", price(l, fare), "Tax", TAX, "OilFee", 0,
                "Transfer", rule.get("transfer").getAsString(), "Refund", rule.get("refund").getAsString(), "CDate", d.toString(),
                "SubClass", fare[0], "PriceRate", String.valueOf(fare[2]), "TakeOffTime", netDate(Store.millis(dep)),
                "ArrivalTime", netDate(Store.millis(arr)), "TakeOffTimeStr", dep.format(Store.MINUTE),
                "ArrivalTimeeStr", arr.format(Store.MINUTE), "Class", cabinCode(fare), "ClassName", fare[1],
                "ADTK", netDate(created + 30 * 60 * 1000L), "DPortName", s.airports.get(l.fromAirport)[0],
                "APortName", s.airports.get(l.toAirport)[0], "AirLineName", s.airlines.get(l.airline()),
                "AirlineCode", l.airline(), "DepartAirportBuilding", l.fromTerminal, "ArriveAirportBuilding", l.toTerminal);
    }

    static String statusText(Order o) {
        return o.status >= 0 && o.status < STATUS.length ? STATUS[o.status] : "";
    }

    /** The form's other remarks, their titles, the OA number and the trip remark: kept and answered as sent. */
    static final String[] REMARKS = {"MoreRemarkTwo", "MoreRemarkThree", "NoteTooLTipOne", "NoteTooLTipTwo",
            "NoteTooLTipThree", "OATravelApplyOrder", "TravelReasonRemark"};

    static JsonObject orderModel(Store s, Order o) {
        User u = s.users.get(o.uid);
        Approval ap = s.approvals.get(o.approvalId);
        JsonArray flts = new JsonArray();
        flts.add(o.data.get("segment"));
        JsonArray contacts = new JsonArray();
        for (JsonElement e : o.data.getAsJsonArray("contacts")) {
            JsonObject ct = e.getAsJsonObject();
            contacts.add(o("UserName", s(ct, "UserName"), "Mobilephone", s(ct, "Mobilephone"), "Email", s(ct, "Email"),
                    "PassengerID", n(ct, "ContactID")));
        }
        JsonObject m = o("ID", o.id, "SUPOrderID", "", "OrderSource", "APP", "CreateTime", netDate(o.created),
                "Amount", o.amount, "ExpensesType", s(o.data, "expenses"), "Status", o.status, "StatusStr", statusText(o),
                "CheckAmount", 0, "Note", s(o.data, "note"), "MoreRemarkOne", s(o.data, "remark"), "TravelReasonCode", s(o.data, "reason"),
                "PaySerialId", "PS" + o.id, "PayString", "", "FltPassengers", o.data.get("passengers"), "Flts", flts,
                "Contacts", contacts, "FlightWay", "S", "FltInsurances", o.data.get("insurances"), "ServerFee", SERVICE_FEE,
                "SendTicketFee", o.data.get("sendTicketFee"), "InsuranceFee", o.data.get("insuranceFee"),
                "FltDeliver", deliver(u, o.data.getAsJsonObject("delivery")));
        if (ap != null) {
            User approver = s.users.get(ap.approverUid);
            m.addProperty("ApprovalUID", approver.uid);
            m.addProperty("ApprovalUserName", approver.name);
            m.addProperty("ApprovalStatus", ap.status);
            // when the approval last moved (its last log entry)
            m.addProperty("ApprovalTime", s(ap.logs.get(ap.logs.size() - 1), "CreateDate"));
            m.addProperty("ApprovalType", String.valueOf(u.approvalType));
            m.addProperty("ApprovalRemark", ap.remark);
            m.addProperty("RejectReason", ap.rejectReason);
        }
        for (String name : REMARKS) {
            m.addProperty(name, s(o.data, name));
        }
        if (!o.changes.isEmpty()) {
            m.add("Changes", a(o.changes));
        }
        if (!o.refunds.isEmpty()) {
            m.add("Refunds", a(o.refunds));
        }
        return m;
    }

    static LocalDateTime takeOff(Order o) {
        String t = s(o.data.getAsJsonObject("segment"), "TakeOffTimeStr");
        return LocalDateTime.parse(t, Store.MINUTE);
    }

    /** The user's flight orders as the list requests ask: one order, a status, or not yet flown. */
    private static List<Order> select(Call c) {
        User u = c.user();
        String id = c.str0("OrderID", "OrderId").trim();
        String status = c.str0("Status").trim();
        boolean notTravel = c.bool("NotTravel");
        List<Order> found = new ArrayList<>();
        for (Order o : c.store.orders("flight", u)) {
            if (!id.isEmpty() && !id.equals(o.id)) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(String.valueOf(o.status))) {
                continue;
            }
            if (notTravel && (o.status == 4 || !takeOff(o).isAfter(LocalDateTime.now()))) {
                continue;
            }
            found.add(o);
        }
        return found;
    }

    private static JsonObject orderList(Call c) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : select(c)) {
            items.add(orderModel(c.store, o));
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty("Pages", (items.size() + size - 1) / size);
        r.add("orderLists", o("Items", AccountHandlers.page(items, c.i("PageNumber"), size)));
        return r;
    }

    private static JsonObject shortOrderList(Call c) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : select(c)) {
            JsonObject seg = o.data.getAsJsonObject("segment");
            items.add(o("OrderId", o.id, "Status", o.status, "StatuStr", statusText(o), "DCityName", s(seg, "DCityName"),
                    "ACityName", s(seg, "ACityName"), "TakeOffTime", s(seg, "TakeOffTime"), "TakeOffTimeStr", s(seg, "TakeOffTimeStr"),
                    "ArrivalTime", s(seg, "ArrivalTime"), "ArrivalTimeStr", s(seg, "ArrivalTimeeStr"),
                    "AirLineName", s(seg, "AirLineName"), "ClassName", s(seg, "ClassName"), "APortName", s(seg, "APortName"),
                    "DPortName", s(seg, "DPortName"), "DepartAirportBuilding", s(seg, "DepartAirportBuilding"),
                    "ArriveAirportBuilding", s(seg, "ArriveAirportBuilding"), "SubCalss", s(seg, "SubClass"),
                    "CreatTime", netDate(o.created), "CreatTimeStr", Store.time(o.created).format(Store.MINUTE),
                    "ParPrice", o.amount, "FlightNum", s(seg, "Flight"), "isExistPending", o.status <= 1));
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.add("orderLists", o("Items", AccountHandlers.page(items, c.i("PageNumber"), size),
                "TotalRecordCount", items.size(), "Pages", (items.size() + size - 1) / size));
        return r;
    }

    private static void release(Store s, Order o) {
        s.take(s(o.data, "route"), -n(o.data, "count"));
    }

    private static JsonObject cancel(Call c) {
        Order o = c.store.order("flight", c.str("OrderId", "OrderID"), c.user());
        if (o.status != 0 && o.status != 1) {
            throw error(2, "该订单不能取消");
        }
        o.status = 4;
        release(c.store, o);
        Approval ap = c.store.approvals.get(o.approvalId);
        if (ap != null && ap.status == 0) {
            ap.status = 4;
        }
        JsonObject r = ok();
        r.addProperty("isSuc", 1);
        r.addProperty("cancelError", "");
        r.addProperty("cancelErrorCode", "0");
        return r;
    }

    /** Refunds the ticketed passengers the app sends (their ids); the order is refunding when none is left. */
    private static JsonObject refund(Call c) {
        Order o = c.store.order("flight", c.str("orderId", "OrderID"), c.user());
        if (o.status != 3) {
            throw error(2, "该订单不能退票");
        }
        JsonArray items = new JsonArray();
        List<String> names = new ArrayList<>();
        int left = 0;
        for (JsonElement e : o.data.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement id : c.arr("passengers")) {
                if (n(p, "Status") != 9 && id.getAsInt() == n(p, "ID")) {
                    p.addProperty("Status", 9);
                    items.add(o("PName", s(p, "PassengerName")));
                    names.add(s(p, "PassengerName"));
                }
            }
            left += n(p, "Status") == 9 ? 0 : 1;
        }
        if (names.isEmpty()) {
            throw error(4, "未找到要退票的乘机人");
        }
        c.store.take(s(o.data, "route"), -names.size());
        o.data.addProperty("count", n(o.data, "count") - names.size());
        o.status = left == 0 ? 5 : 3;
        o.refunds.add(o("PName", String.join(",", names), "RefundStatusStr", "退票申请中",
                "RefundStatus", 1, "CreateDateStr", LocalDateTime.now().format(Store.MINUTE), "Remark", c.str0("remark"),
                "OrderID", o.id, "RefundItems", items));
        JsonObject r = ok();
        r.addProperty("isSuc", 1);
        r.addProperty("cancelError", "");
        r.addProperty("cancelErrorCode", "0");
        return r;
    }

    private static JsonObject applyChange(Call c) {
        Order o = c.store.order("flight", c.str("OrderID"), c.user());
        if (o.status != 3) {
            throw error(2, "该订单不能改签");
        }
        JsonObject dto = c.obj("fltChangeDto");
        String flight = s(dto, "Flight") != null ? s(dto, "Flight") : c.str("ExpAirline");
        LocalDate d = Store.day(s(dto, "TakeOffDate") != null ? s(dto, "TakeOffDate") : c.str("ExpDate"));
        Leg old = c.store.leg(s(o.data.getAsJsonObject("segment"), "Flight"));
        Leg l = leg(c.store, flight);
        if (!l.from.equals(old.from) || !l.to.equals(old.to)) {
            throw error(3, "只能改签同一航线的航班");
        }
        if (d == null || !departs(l, d).isAfter(LocalDateTime.now())) {
            throw error(4, "改签日期不正确");
        }
        Object[] fare = fare(s(dto, "SubClass") != null ? s(dto, "SubClass") : s(o.data.getAsJsonObject("segment"), "SubClass"));
        if (fare == null || seats(c.store, l, d, fare) < n(o.data, "count")) {
            throw error(5, "所选航班余票不足");
        }
        int oldPrice = (int) Double.parseDouble(s(o.data.getAsJsonObject("segment"), "Price"));
        JsonArray names = new JsonArray();
        for (JsonElement e : c.arr("Passengers")) {
            names.add(s(e.getAsJsonObject(), "Name"));
        }
        LocalDateTime dep = departs(l, d);
        // the change fee follows the booked fare's rule (see rule()): free, 10% or 30% of its price
        Object[] booked = fare(s(o.data.getAsJsonObject("segment"), "SubClass"));
        double bookedRate = (Double) booked[2];
        int fee = bookedRate >= 10 ? 0 : (int) Math.round(oldPrice * (bookedRate >= 7 ? 0.1 : 0.3));
        int spread = Math.max(0, price(l, fare) - oldPrice);
        boolean due = fee + spread > 0;
        JsonObject newRule = rule(fare);
        // ChangeStatus 7 waits for the fee to be paid, 2 is done; the class text is
        // "<class><5-char discount>;<fare class>", which the change screen cuts apart
        o.changes.add(o("ChangeStatus", due ? 7 : 2, "ChangeStatusStr", due ? "待支付" : "已改签", "ChangedFltNo", l.flight, "ExpAirline", l.flight,
                "ExpDate", d.toString(), "ExpTime", l.depart, "ExpClass", fare[0], "ChangeClass", cabinCode(fare),
                "ChangeClassStr", fare[1] + String.format("%4.1f折", (Double) fare[2]) + ";" + fare[0], "ChangeSubClass", fare[0],
                "ChangeCdate", s(newRule, "cDate"), "ChangeRefund", s(newRule, "refund"), "ChangeTranfer", s(newRule, "transfer"),
                "ChangedTimeStr", dep.format(Store.MINUTE), "ChangeArrivalTimeStr", dep.plusMinutes(l.minutes).format(Store.MINUTE),
                "ChangeDPortCode", l.fromAirport, "ChangePortName", c.store.airports.get(l.fromAirport)[0],
                "ChangePortBuilding", l.fromTerminal, "ChangeAPortCode", l.toAirport,
                "ChangeArrPortName", c.store.airports.get(l.toAirport)[0], "ChangeArrPortBuilding", l.toTerminal,
                "Spread", String.valueOf(spread), "Changefee", String.valueOf(fee),
                "PassengerName", names.size() > 0 ? names.get(0).getAsString() : "", "OrderID", o.id,
                "SerialId", "C" + o.id + "-" + (o.changes.size() + 1), "Note", c.str0("Note"),
                "CreateTime", netDate(System.currentTimeMillis()), "ExpClassName", fare[1]));
        return ok();
    }

    /** Flights for rebooking: the order's route on the asked day, with each flight's fare classes. */
    private static JsonObject changeSearch(Call c) {
        Order o = c.store.order("flight", c.str("orderID", "OrderID"), c.user());
        Leg old = c.store.leg(s(o.data.getAsJsonObject("segment"), "Flight"));
        LocalDate d = Store.day(c.str("mealTime"));
        JsonArray flights = new JsonArray();
        for (Leg l : flights(c.store, old.from, old.to, d)) {
            JsonArray classes = new JsonArray();
            Object[] low = cheapest(c.store, l, d);
            for (Object[] f : FARES) {
                if (seats(c.store, l, d, f) > 0) {
                    classes.add(mModel(c.store, l, d, f));
                }
            }
            if (low != null) {
                flights.add(o("FltInfoM", mModel(c.store, l, d, low), "FltInfoC", classes));
            }
        }
        JsonObject r = ok();
        r.add("Flights", flights);
        return r;
    }

    static JsonObject mModel(Store s, Leg l, LocalDate d, Object[] fare) {
        JsonObject m = listModel(s, l, d, fare);
        m.remove("DAirport");
        m.remove("AAirport");
        City from = s.cityOfAirport(l.fromAirport);
        City to = s.cityOfAirport(l.toAirport);
        m.addProperty("Price", price(l, fare));
        m.addProperty("StandardPrice", l.price);
        m.addProperty("Tax", TAX);
        m.addProperty("PassengerType", "ADU");
        m.addProperty("RouteIndex", 1);
        m.add("Airline", o("AirLineCode", l.airline(), "AirLine", l.airline(), "AirLineName", s.airlines.get(l.airline()),
                "ShortName", s.airlines.get(l.airline()).substring(2), "FlightClass", fare[1]));
        m.add("DAirport", o("Airport", l.fromAirport, "CityName", from.name, "City", from.code,
                "AirportName", s.airports.get(l.fromAirport)[0], "AirPortNewName", s.airports.get(l.fromAirport)[0],
                "AirportShortName", s.airports.get(l.fromAirport)[0]));
        m.add("AAirport", o("Airport", l.toAirport, "CityName", to.name, "City", to.code,
                "AirportName", s.airports.get(l.toAirport)[0], "AirPortNewName", s.airports.get(l.toAirport)[0],
                "AirportShortName", s.airports.get(l.toAirport)[0]));
        return m;
    }

    /** Flight status from the timetable and the clock: planned, departed or arrived. */
    private static JsonObject flightStatus(Call c) {
        LocalDate d = Store.day(c.str("date"));
        List<Leg> legs = new ArrayList<>();
        Leg byNumber = c.store.leg(c.str0("fnum"));
        if (byNumber != null) {
            legs.add(byNumber);
        } else if (d != null) {
            City a = c.store.city(c.str("dep"));
            City b = c.store.city(c.str("arr"));
            for (Leg l : c.store.legs) {
                if (a != null && b != null && l.from.equals(a.code) && l.to.equals(b.code)) {
                    legs.add(l);
                }
            }
        }
        JsonObject r = ok();
        if (legs.isEmpty() || d == null) {
            r.addProperty("FltVarFlightResult", BackendServer.GSON.toJson(o("error", "未查询到航班动态", "error_code", "10")));
            return r;
        }
        JsonArray list = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (Leg l : legs) {
            LocalDateTime dep = departs(l, d);
            LocalDateTime arr = dep.plusMinutes(l.minutes);
            // The state comes only from the clock against the timetable: boarding opens 40 minutes
            // before departure and a flight is never delayed or cancelled. A live flight-status
            // feed reports what actually happened.
            String state = now.isBefore(dep.minusMinutes(40)) ? "计划" : now.isBefore(dep) ? "登机"
                    : now.isBefore(arr) ? "起飞" : "到达";
            City from = c.store.cityOfAirport(l.fromAirport);
            City to = c.store.cityOfAirport(l.toAirport);
            // The gate and baggage belt come from the flight number's hash, so a flight always
            // shows the same ones on every day. The actual times given equal the planned ones once
            // they have passed. A live status feed would give the airport's real assignments and
            // times.
            list.add(o("FlightNo", l.flight, "FlightCompany", c.store.airlines.get(l.airline()), "FlightDep", from.name,
                    "FlightArr", to.name, "FlightDepcode", l.fromAirport, "FlightArrcode", l.toAirport,
                    "FlightDepAirport", c.store.airports.get(l.fromAirport)[0], "FlightArrAirport", c.store.airports.get(l.toAirport)[0],
                    // the app reads FlightHTerminal as the departure terminal, FlightTerminal as the arrival one
                    "FlightHTerminal", l.fromTerminal, "FlightTerminal", l.toTerminal, "FlightState", state,
                    "FlightDeptimePlanDate", dep.format(Store.SECOND), "FlightArrtimePlanDate", arr.format(Store.SECOND),
                    "FlightDeptimeReadyDate", dep.format(Store.SECOND), "FlightArrtimeReadyDate", arr.format(Store.SECOND),
                    "FlightDeptimeDate", now.isBefore(dep) ? "" : dep.format(Store.SECOND),
                    "FlightArrtimeDate", now.isBefore(arr) ? "" : arr.format(Store.SECOND),
                    "BoardGate", String.valueOf(10 + Math.abs(l.flight.hashCode()) % 40), "CheckinTable", "H",
                    "BaggageID", String.valueOf(1 + Math.abs(l.flight.hashCode()) % 20),
                    "fcategory", "0", "org_timezone", "28800", "dst_timezone", "28800"));
        }
        r.addProperty("FltVarFlightResult", BackendServer.GSON.toJson(list));
        return r;
    }

    private static JsonObject approvalSearch(Call c) {
        User u = c.user();
        String status = c.str0("ApprovalStatus").trim();
        int pending = 0;
        int through = 0;
        int rejected = 0;
        List<JsonElement> list = new ArrayList<>();
        for (Approval ap : c.store.approvals.values()) {
            if (ap.businessType != 1 || !ap.approverUid.equals(u.uid)) {
                continue;
            }
            pending += ap.status == 0 ? 1 : 0;
            through += ap.status == 1 ? 1 : 0;
            rejected += ap.status == 2 ? 1 : 0;
            if (!status.isEmpty() && !status.equals(String.valueOf(ap.status))) {
                continue;
            }
            Order o = c.store.orders.get(ap.orderId);
            JsonObject seg = o.data.getAsJsonObject("segment");
            LocalDateTime dep = takeOff(o);
            JsonArray customers = new JsonArray();
            for (String name : AccountHandlers.travellers(o)) {
                customers.add(o("CustomerName", name, "DepartmentName", c.store.dept(c.store.users.get(o.uid).deptId).name));
            }
            JsonArray flights = new JsonArray();
            flights.add(o("FlightNumber", s(seg, "Flight"), "Fee", String.valueOf(TAX), "DepatureCity", s(seg, "DCityName"),
                    "ArriveCity", s(seg, "ACityName"), "AirLineName", s(seg, "AirLineName"), "SpaceType", s(seg, "ClassName"),
                    "Discount", s(seg, "PriceRate"), "Amount", String.valueOf(o.amount),
                    "DepatureAirportShortName", s(seg, "DPortName"), "ArriveAirportShortName", s(seg, "APortName"),
                    "DepatureDate", dep.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
                    "DepatureTime", dep.toLocalTime().toString(), "ArriveDate", s(seg, "ArrivalTimeeStr").substring(5, 10),
                    "ArriveTime", s(seg, "ArrivalTimeeStr").substring(11), "RouteType", "S"));
            JsonArray orders = new JsonArray();
            orders.add(o("OrderID", o.id, "Status", o.status, "BusinessType", 1, "CheckAmount", 0, "CustomerList", customers,
                    "ServerFee", SERVICE_FEE, "SendTicketFee", o.data.get("sendTicketFee"),
                    "InsuranceFee", o.data.get("insuranceFee"), "FlightList", flights));
            list.add(0, o("ApprovalID", ap.id, "ApplyApprovalType", 1, "ApplyTime", netDate(ap.created),
                    "ApprovalRemark", ap.remark, "ApprovalStatus", ap.status, "RejectReason", ap.rejectReason,
                    "OrderList", orders, "ApplyUserName", c.store.users.get(ap.applicantUid).name));
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty("PendingCount", pending);
        r.addProperty("ThroughCount", through);
        r.addProperty("RejectCount", rejected);
        r.addProperty("TotalCount", list.size());
        r.add("ApprovalList", AccountHandlers.page(list, c.i("PageIndex"), size));
        return r;
    }

    /** Adds or edits a delivery address of the user (memberId 0 adds). */
    private static JsonObject saveAddress(Call c) {
        User u = c.user();
        List<JsonObject> mine = c.store.addresses.get(u.uid);
        int id = c.i("memberId");
        JsonObject adr = null;
        for (JsonObject a : mine) {
            if (id != 0 && n(a, "AddID") == id) {
                adr = a;
            }
        }
        if (adr == null) {
            adr = o("AddID", c.store.nextId(), "UID", u.uid);
            mine.add(adr);
        }
        // the app sends the region ids only: the names are the server's
        BackendServer.put(adr, "Province", c.i("provinceId"));
        BackendServer.put(adr, "ProvinceName", c.store.regions.get(c.i("provinceId")));
        BackendServer.put(adr, "City", c.i("cityId"));
        BackendServer.put(adr, "CityName", c.store.regions.get(c.i("cityId")));
        BackendServer.put(adr, "Canton", c.i("areaId"));
        BackendServer.put(adr, "Canton_Name", c.store.regions.get(c.i("areaId")));
        BackendServer.put(adr, "RecipientName", c.str("name"));
        BackendServer.put(adr, "Address", c.str("street"));
        BackendServer.put(adr, "ZipCode", c.str("postCode"));
        BackendServer.put(adr, "Mobile", c.str("phone"));
        BackendServer.put(adr, "Tel", "");
        if (c.bool("isDefault")) {
            for (JsonObject a : mine) {
                a.addProperty("selected", a == adr);
            }
        }
        JsonArray result = new JsonArray();
        result.add(o("UserName", c.str("name"), "Mobilephone", c.str("phone"), "Email", c.str("email"),
                "PassengerID", n(adr, "AddID")));
        return okResult(result);
    }
}
