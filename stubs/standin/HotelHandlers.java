/*
 * Stand-in for the travel company's backend: hotel area (hotel_*). Searches answer from the
 * hotels of the asked city and the rooms left on the asked nights (Friday and Saturday nights
 * cost a fifth more); orders, guarantees, cancellations and approvals are kept in Store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendServer.Call;
import standin.Store.Approval;
import standin.Store.Hotel;
import standin.Store.Order;
import standin.Store.User;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static standin.BackendServer.error;
import static standin.BackendServer.n;
import static standin.BackendServer.netDate;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.okResult;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

final class HotelHandlers {

    static final int ROOMS_PER_TYPE = 5;
    private static final String[] STARS = {"", "经济型", "经济型", "舒适型", "高档型", "豪华型"};
    private static final String[] STATUS = {"", "处理中", "已取消", "已确认", "已入住", "已离店", "待支付", "已支付",
            "退款中", "已退款", "已删除", "退款失败", "待审批", "待担保"};

    private HotelHandlers() {
    }

    static void register() {
        String H = "hotel";
        route(H, "SearchHotels", HotelHandlers::search);
        route(H, "GetHotelDetail", HotelHandlers::detail);
        route(H, "SearchHotelRooms", HotelHandlers::rooms);
        route(H, "GetHotelImageList", HotelHandlers::images);
        route(H, "GetCommentList", c -> {
            Hotel h = c.store.hotel(c.i("hotelId"));
            JsonArray comments = new JsonArray();
            comments.add(o("overallRating", h.star, "content", "位置方便，" + h.name + "服务周到。", "createDate",
                    LocalDate.now().minusDays(5).toString()));
            comments.add(o("overallRating", Math.max(1, h.star - 1), "content", "房间干净，早餐一般。", "createDate",
                    LocalDate.now().minusDays(12).toString()));
            JsonObject r = ok();
            r.addProperty("page", 1);
            r.addProperty("pageSize", 10);
            r.addProperty("totalCount", comments.size());
            r.addProperty("totalPage", 1);
            r.add("comments", comments);
            return r;
        });
        route(H, "CheckRoomState", HotelHandlers::checkRoom);
        route(H, "GetGuaranteePolicy", c -> {
            Hotel h = c.store.hotel(c.i("hotelId"));
            LocalDate in = Store.day(c.str("comeDate"));
            JsonObject r = ok();
            r.addProperty("danBaoType", h.star >= 5 ? 1 : 0);
            r.addProperty("overTime", 18);
            r.addProperty("overRooms", 1);
            r.addProperty("isTomorrow", 0);
            r.addProperty("lastCancelTime", (in == null ? LocalDate.now() : in) + " 18:00");
            r.addProperty("lastChangeTime", (in == null ? LocalDate.now() : in) + " 12:00");
            return r;
        });
        route(H, "SubmitOrder", HotelHandlers::submit);
        route(H, "GeteLongCooperativeBanks", c -> {
            JsonArray banks = new JsonArray();
            String[][] names = {{"1", "招商银行", "CMB"}, {"2", "中国工商银行", "ICBC"}, {"3", "中国建设银行", "CCB"}, {"4", "中国银行", "BOC"}};
            for (String[] b : names) {
                banks.add(o("CategoryId", Integer.parseInt(b[0]), "CategoryName", b[1], "CategoryNameEn", b[2]));
            }
            JsonObject r = ok();
            r.add("Data", o("Banks", banks));
            return r;
        });
        route(H, "ValidateCreditCard", c -> {
            boolean valid = luhn(c.str0("creditCardNumber"));
            JsonObject r = ok();
            r.add("Data", o("ErrorCode", valid ? "0" : "1", "ExceptionMessage", valid ? "" : "信用卡号无效",
                    "IsNeedVerifyCode", "F", "IsValid", valid ? "T" : "F"));
            return r;
        });
        route(H, "SubmitWarrantyInfo", c -> {
            Order o = c.store.order("hotel", c.str("orderId"), c.user());
            JsonObject card = c.obj("creditCardInfo");
            if (!luhn(s(card, "cardNumber"))) {
                throw error(2, "信用卡号无效");
            }
            if (o.status != 13) {
                throw error(3, "该订单无需担保");
            }
            o.data.addProperty("guaranteed", true);
            o.status = 3;
            return ok();
        });
        route(H, "GetOrders", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Order o : select(c)) {
                items.add(orderModel(c.store, o));
            }
            return paged(c, items, "Data", "TotalPage");
        });
        route(H, "GetOrdersList", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Order o : select(c)) {
                JsonObject m = orderModel(c.store, o);
                items.add(o("OrderID", o.id, "HotelName", s(m, "HotelName"), "Status", o.status, "StatusStr", STATUS[o.status],
                        "RoomTypeName", s(m, "RoomTypeName"), "RoomNumber", n(m, "RoomNumber"), "Amount", String.valueOf(o.amount),
                        "ComeDate", s(m, "ComeDate"), "LeaveDate", s(m, "LeaveDate"), "Loingitude", s(m, "longitude"),
                        "Latitude", s(m, "latitude"), "OrderDate", s(m, "OrderDate"), "ArrivedAt", s(m, "ArrivedAt")));
            }
            return paged(c, items, "Data", "TotalPage");
        });
        route(H, "GetTripOrders", HotelHandlers::tripOrders);
        route(H, "GetPendingOrders", c -> {
            JsonArray data = new JsonArray();
            for (Order o : c.store.orders("hotel", c.user())) {
                if (o.status == 6 || o.status == 12 || o.status == 13) {
                    data.add(orderModel(c.store, o));
                }
            }
            JsonObject r = ok();
            r.add("Data", data);
            return r;
        });
        route(H, "CancelOrder", c -> {
            Order o = c.store.order("hotel", c.str("OrderID", "OrderId"), c.user());
            if (o.status == 2 || o.status == 4 || o.status == 5) {
                throw error(2, "该订单不能取消");
            }
            o.status = 2;
            book(c.store, o, -1);
            Approval ap = c.store.approvals.get(o.approvalId);
            if (ap != null && ap.status == 0) {
                ap.status = 4;
            }
            JsonObject r = ok();
            r.addProperty("OrderID", o.id);
            return r;
        });
        route(H, "SearchApprovalOrder", HotelHandlers::approvalSearch);
        route(H, "UpdateApprovalStatus", c -> {
            Approval ap = AccountHandlers.approval(c.store, c.i("ApprovalID"));
            AccountHandlers.decide(c.store, ap, c.user(), c.i("OperationType") == 1, c.str0("RejectReason"), c.str0("RejectRemark"));
            return ok();
        });
        route(H, "GetHotelPeripheral", HotelHandlers::nearby);
        route(H, "GetDistricts", c -> {
            JsonArray data = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (Hotel h : c.store.hotels) {
                String district = h.address.substring(0, h.address.indexOf('区') + 1);
                if (h.cityId == c.i("cityId") && !seen.contains(district)) {
                    seen.add(district);
                    data.add(o("ID", h.cityId + "-" + seen.size(), "DistrictName", district));
                }
            }
            JsonObject r = ok();
            r.add("Data", data);
            return r;
        });
        route(H, "GetBoutiqueHotels", c -> {
            JsonArray list = new JsonArray();
            for (Hotel h : c.store.hotels) {
                if (h.star >= 5) {
                    list.add(o("ID", h.id, "hotelID", h.id, "hotelName", h.name, "price", (Integer) h.rooms.get(0)[3],
                            "cityID", h.cityId, "img", image(c.store, h, 1)));
                }
            }
            JsonObject r = ok();
            r.add("hotels", list);
            return r;
        });
        route(H, "AESEncrypt", c -> {
            JsonObject r = ok();
            r.addProperty("strRijnKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            r.addProperty("regTime", LocalDateTime.now().format(Store.SECOND));
            return r;
        });
    }

    // ---- rooms and prices ----

    static String roomId(Hotel h, int k) {
        return String.valueOf(h.id * 10 + k + 1);
    }

    static int roomIndex(Hotel h, String roomTypeId) {
        for (int k = 0; k < h.rooms.size(); k++) {
            if (roomId(h, k).equals(roomTypeId) || h.rooms.get(k)[0].equals(roomTypeId)) {
                return k;
            }
        }
        throw error(404, "房型不存在：" + roomTypeId);
    }

    static int nightPrice(Hotel h, int k, LocalDate night) {
        int base = (Integer) h.rooms.get(k)[3];
        DayOfWeek w = night.getDayOfWeek();
        return w == DayOfWeek.FRIDAY || w == DayOfWeek.SATURDAY ? base * 6 / 5 : base;
    }

    static int roomsLeft(Store s, Hotel h, int k, LocalDate in, LocalDate out) {
        int left = ROOMS_PER_TYPE;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            left = Math.min(left, ROOMS_PER_TYPE - s.taken(h.id + "|" + roomId(h, k) + "|" + d));
        }
        return left;
    }

    static double averagePrice(Hotel h, int k, LocalDate in, LocalDate out) {
        double sum = 0;
        int nights = 0;
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            sum += nightPrice(h, k, d);
            nights++;
        }
        return nights == 0 ? 0 : Math.round(sum / nights);
    }

    /** Check-in and check-out from the request; today and tomorrow when not given. */
    static LocalDate[] stay(String come, String leave) {
        LocalDate in = Store.day(come);
        LocalDate out = Store.day(leave);
        in = in == null ? LocalDate.now() : in;
        out = out == null || !out.isAfter(in) ? in.plusDays(1) : out;
        return new LocalDate[]{in, out};
    }

    static String image(Store s, Hotel h, int n) {
        return s.baseUrl + "/img/hotel/" + h.id + "/" + n + ".jpg";
    }

    /** A HotelListModel; its lowest price is for the stay when one is given. */
    static JsonObject listModel(Store s, Hotel h, LocalDate in, LocalDate out) {
        double lowest = 0;
        int rooms = 0;
        for (int k = 0; k < h.rooms.size(); k++) {
            if (in == null || roomsLeft(s, h, k, in, out) > 0) {
                double p = in == null ? (Integer) h.rooms.get(k)[3] : averagePrice(h, k, in, out);
                lowest = lowest == 0 ? p : Math.min(lowest, p);
                rooms++;
            }
        }
        return o("hotelId", h.id, "HotelId_TC", h.id, "hotelName", h.name, "lowestPrice", lowest, "img", image(s, h, 1),
                "address", h.address, "commentGood", 90 + h.star, "commentTotal", 100 + h.id % 97,
                "starRatedName", STARS[h.star], "starRatedId", h.star, "longitude", String.valueOf(h.lng),
                "latitude", String.valueOf(h.lat), "AllRoomTypeCount", rooms, "score", String.format("%.1f", 3.5 + h.star * 0.25),
                "Phone", h.phone, "cityID", h.cityId);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JsonObject search(Call c) {
        LocalDate[] stay = stay(c.str("ComeDate"), c.str("LeaveDate"));
        String name = c.str0("HotelName").trim();
        // the business area or district picked on the search screen
        String position = c.str0("HotelPosition").trim();
        String stars = c.str0("StarRated").trim();
        int low = c.i("PriceLow");
        int high = c.i("PriceHigh");
        List<JsonObject> found = new ArrayList<>();
        for (Hotel h : c.store.hotels) {
            if (h.cityId != c.i("CityId") || stay[0].isBefore(LocalDate.now())) {
                continue;
            }
            if (!name.isEmpty() && !h.name.contains(name) && !h.address.contains(name)) {
                continue;
            }
            if (!position.isEmpty() && !h.name.contains(position) && !h.address.contains(position)) {
                continue;
            }
            if (!stars.isEmpty() && !stars.equals("0") && !("," + stars + ",").contains("," + h.star + ",")) {
                continue;
            }
            JsonObject m = listModel(c.store, h, stay[0], stay[1]);
            double price = m.get("lowestPrice").getAsDouble();
            if (price == 0 || (low > 0 && price < low) || (high > 0 && price > high)) {
                continue;
            }
            if (c.i("Radius") > 0 && c.has("Latitude") && !c.str0("Latitude").isEmpty()) {
                double d = km(Double.parseDouble(c.str("Latitude")), Double.parseDouble(c.str("Longitude")), h.lat, h.lng);
                if (d * 1000 > c.i("Radius")) {
                    continue;
                }
            }
            found.add(m);
        }
        int sort = c.i("SortBy");
        if (sort == 1 || sort == 2) {
            found.sort(Comparator.comparingDouble(m -> m.get("lowestPrice").getAsDouble() * (sort == 1 ? 1 : -1)));
        } else if (sort == 3) {
            found.sort(Comparator.comparingInt(m -> -m.get("starRatedId").getAsInt()));
        }
        int size = Math.max(1, c.i("pageSize") == 0 ? 10 : c.i("pageSize"));
        JsonObject r = ok();
        r.add("Data", o("TotalPage", (found.size() + size - 1) / size, "Count", found.size(), "cityID", c.i("CityId"),
                "Hotels", AccountHandlers.page(found, c.i("page"), size)));
        return r;
    }

    private static JsonObject detail(Call c) {
        Hotel h = c.store.hotel(c.i("hotelId", "HotelId"));
        String district = h.address.substring(0, h.address.indexOf('区') + 1);
        JsonObject r = ok();
        r.add("Data", o("hotelName", h.name, "lowestPrice", listModel(c.store, h, null, null).get("lowestPrice"),
                "commentTotal", 100 + h.id % 97, "commentGood", 90 + h.star, "longitude", h.lng, "latitude", h.lat,
                "address", h.address, "Phone", h.phone, "sectionName", district, "cityName", c.store.hotelCity(h.cityId).name,
                "streetAddr", h.address.substring(district.length()), "street", h.address.substring(district.length()),
                "intro", h.name + "位于" + c.store.hotelCity(h.cityId).name + h.address + "，交通便利。", "nearby", "地铁站步行5分钟",
                "service", "24小时前台,行李寄存,叫醒服务", "additionalService", "机场接送", "recreation", "健身房",
                "facility", "免费WiFi,停车场,会议室", "creditCard", "Visa,MasterCard,银联", "starRatedName", STARS[h.star],
                "decoDate", "2019-06", "openingDate", "2012-03", "remark", "", "catering", "中餐厅,西餐厅"));
        return r;
    }

    static JsonObject roomModel(Store s, Hotel h, int k, LocalDate in, LocalDate out, int left) {
        Object[] room = h.rooms.get(k);
        JsonArray policies = new JsonArray();
        for (int p = 0; p < 2; p++) {
            boolean prepay = p == 1;
            JsonArray prices = new JsonArray();
            double sum = 0;
            int nights = 0;
            for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
                int price = prepay ? nightPrice(h, k, d) * 95 / 100 : nightPrice(h, k, d);
                sum += price;
                nights++;
                prices.add(o("RoomState", left > 0 ? 1 : 0, "SalePrice", price, "SaleDate", d.toString()));
            }
            // the app reads PolicyID as a number: the room's id and 1 (pay at the hotel) or 2 (prepay)
            policies.add(o("PolicyID", roomId(h, k) + (prepay ? "2" : "1"), "PolicyName", prepay ? "预付价" : "到店付",
                    "OTAType", 0, "OTAPolicyID", roomId(h, k) + (prepay ? "P" : "A"), "ContinuousDays", 0, "AdvDays", 0,
                    "ContinuousFreeDays", 0, "ContinuousType", 0, "GuaranteeType", !prepay && h.star >= 5 ? 1 : 0,
                    "GuaranteeFlag", !prepay && h.star >= 5 ? 1 : 0, "RoomTypeId", roomId(h, k), "Breakfast", room[4],
                    "IsCanBook", left > 0 ? 0 : 1, "ServiceHtl", 0, "bedType", room[2],
                    "CancelTime", prepay ? "" : in + " 18:00", "CancelRule", prepay ? "预订后不可取消" : "入住当天18:00前可免费取消",
                    "CancelType", cancelType(prepay), "AvgPrice", nights == 0 ? 0 : Math.round(sum / nights), "PriceInfos", prices));
        }
        return o("roomTypeId", roomId(h, k), "RoomOTAType", 0, "roomName", room[1], "bedType", room[2], "adsl", 1,
                "bedWidth", room[2].equals("大床") ? "1.8米" : "1.2米", "area", "30平方米", "floor", "5-20层", "ownBath", "有",
                "noSmoking", 1, "allowAddBed", 0, "addBedDesc", "不可加床", "adslDesc", "免费WiFi", "noSmokingDesc", "无烟房", "ownBathDesc", "独立卫浴",
                "broadbandDesc", "免费宽带", "PricePolicies", policies);
    }

    private static JsonObject rooms(Call c) {
        LocalDate[] stay = stay(c.str("ComeDate"), c.str("LeaveDate"));
        JsonArray groups = new JsonArray();
        for (String id : c.str0("HotelIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Hotel h = c.store.hotel(Integer.parseInt(id.trim()));
            JsonArray rooms = new JsonArray();
            for (int k = 0; k < h.rooms.size(); k++) {
                int left = roomsLeft(c.store, h, k, stay[0], stay[1]);
                double avg = averagePrice(h, k, stay[0], stay[1]);
                if ((c.i("PriceLow") > 0 && avg < c.i("PriceLow")) || (c.i("PriceHigh") > 0 && avg > c.i("PriceHigh"))) {
                    continue;
                }
                rooms.add(roomModel(c.store, h, k, stay[0], stay[1], left));
            }
            groups.add(o("Rooms", rooms));
        }
        JsonObject r = ok();
        r.add("Data", groups);
        return r;
    }

    private static JsonObject images(Call c) {
        Hotel h = c.store.hotel(c.i("hotelId"));
        List<JsonObject> all = new ArrayList<>();
        all.add(o("imageName", "外观", "imageUrl", image(c.store, h, 1), "roomId", ""));
        all.add(o("imageName", "大堂", "imageUrl", image(c.store, h, 2), "roomId", ""));
        for (int k = 0; k < h.rooms.size(); k++) {
            all.add(o("imageName", h.rooms.get(k)[1], "imageUrl", image(c.store, h, 3 + k), "roomId", roomId(h, k)));
        }
        int size = Math.max(1, c.i("pageSize") == 0 ? 20 : c.i("pageSize"));
        JsonObject r = ok();
        r.add("Data", o("page", Math.max(1, c.i("pageIndex")), "pageSize", size, "totalPage", (all.size() + size - 1) / size,
                "totalCount", all.size(), "hotelImages", AccountHandlers.page(all, c.i("pageIndex"), size)));
        return r;
    }

    private static JsonObject checkRoom(Call c) {
        Hotel h = c.store.hotel(c.i("HotelId"));
        int k = roomIndex(h, c.str0("OtaRoomTypeId"));
        LocalDate[] stay = stay(c.str("ComeDate"), c.str("LeaveDate"));
        boolean prepay = c.str0("OtaPolicyID").endsWith("P");
        double avg = averagePrice(h, k, stay[0], stay[1]);
        JsonObject r = ok();
        r.addProperty("CheckRoomStates", roomsLeft(c.store, h, k, stay[0], stay[1]) > 0 ? 1 : 5);
        r.addProperty("NewRoomPrice", prepay ? Math.round(avg * 0.95) : avg);
        return r;
    }

    // ---- orders ----

    /** Takes (+1) or gives back (-1) the order's rooms on each night of its stay. */
    static void book(Store s, Order o, int sign) {
        Hotel h = s.hotel(n(o.data, "hotelId"));
        LocalDate[] stay = stay(s(o.data, "comeDate"), s(o.data, "leaveDate"));
        for (LocalDate d = stay[0]; d.isBefore(stay[1]); d = d.plusDays(1)) {
            s.take(h.id + "|" + s(o.data, "roomTypeId") + "|" + d, sign * n(o.data, "rooms"));
        }
    }

    /** Where an order goes once approved (or when it needs none): payment, guarantee or confirmed. */
    static int statusAfterApproval(Order o) {
        if (n(o.data, "payType") == 1) {
            return 6;
        }
        if (n(o.data, "guaranteeType") > 0 && !(o.data.has("guaranteed") && o.data.get("guaranteed").getAsBoolean())) {
            return 13;
        }
        return 3;
    }

    private static JsonObject submit(Call c) {
        User u = c.user();
        Hotel h = c.store.hotel(c.i("hotelId"));
        int k = roomIndex(h, c.str0("roomTypeId"));
        LocalDate[] stay = stay(c.str("comeDate"), c.str("leaveDate"));
        int rooms = Math.max(1, c.i("roomNumber"));
        if (stay[0].isBefore(LocalDate.now())) {
            throw error(2, "入住日期不能早于今天");
        }
        if (roomsLeft(c.store, h, k, stay[0], stay[1]) < rooms) {
            throw error(3, h.rooms.get(k)[1] + "已满房");
        }
        boolean prepay = c.i("payType") == 1 || c.str0("ratePlanId").endsWith("P");
        double nightly = 0;
        for (LocalDate d = stay[0]; d.isBefore(stay[1]); d = d.plusDays(1)) {
            nightly += prepay ? nightPrice(h, k, d) * 95 / 100 : nightPrice(h, k, d);
        }
        Order o = c.store.newOrder("hotel", u);
        o.amount = nightly * rooms;
        JsonArray guests = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement e : c.arr("costCenters")) {
            JsonObject g = e.getAsJsonObject();
            names.add(s(g, "UserName"));
            guests.add(o("UserName", s(g, "UserName"), "CostCenter", s(g, "CostCenter"), "ShareAmount", n(g, "ShareAmount"),
                    "UserMobile", s(g, "UserMobile"), "IsSend", s(g, "IsSend")));
        }
        if (names.size() == 0) {
            String name = c.str0("userName", "contactName").isEmpty() ? u.name : c.str("userName", "contactName");
            names.add(name);
            guests.add(o("UserName", name, "UserMobile", c.str0("userMobile", "contactPhone").isEmpty() ? u.mobile
                    : c.str("userMobile", "contactPhone")));
        }
        o.data.addProperty("hotelId", h.id);
        o.data.addProperty("roomTypeId", roomId(h, k));
        o.data.addProperty("rooms", rooms);
        o.data.addProperty("comeDate", stay[0].toString());
        o.data.addProperty("leaveDate", stay[1].toString());
        o.data.addProperty("payType", prepay ? 1 : 0);
        o.data.addProperty("guaranteeType", !prepay && h.star >= 5 ? 1 : 0);
        o.data.addProperty("guaranteed", c.bool("isGuaranteed") && c.has("creditCardInfo")
                && luhn(s(c.obj("creditCardInfo"), "cardNumber")));
        o.data.addProperty("arrivalTime", c.str0("arrivalTime").isEmpty() ? "18:00" : c.str("arrivalTime"));
        o.data.addProperty("contactName", c.str0("contactName", "userName").isEmpty() ? u.name : c.str("contactName", "userName"));
        o.data.addProperty("contactMobile", c.str0("contactPhone", "userMobile").isEmpty() ? u.mobile : c.str("contactPhone", "userMobile"));
        o.data.addProperty("special", c.str0("specialRequest"));
        o.data.addProperty("reason", c.str0("TravelReason"));
        // the reason for booking over the travel standard, and the trip's remark
        o.data.addProperty("overReason", c.str0("remark"));
        o.data.addProperty("travelRemark", c.str0("TravelReasonRemark"));
        o.data.add("guests", guests);
        o.data.add("travellers", names);
        o.data.addProperty("headline", h.name + " " + h.rooms.get(k)[1] + " " + stay[0] + "至" + stay[1]);
        book(c.store, o, 1);
        boolean approval = c.i("approvalFlag") == 1
                || (u.approvalType != 0 && !c.store.dept(u.deptId).approverUid.equals(u.uid));
        if (approval) {
            o.status = 12;
            AccountHandlers.openApproval(c.store, o, 2);
        } else {
            o.status = statusAfterApproval(o);
        }
        JsonObject r = ok();
        r.addProperty("OrderType", prepay ? 1 : 0);
        r.addProperty("SerialId", o.id);
        r.addProperty("PaySerialId", "PS" + o.id);
        r.addProperty("PayString", "");
        return r;
    }

    /** A prepaid room can't be cancelled; a room paid at the hotel until 18:00 on the day of arrival. */
    static String cancelType(boolean prepay) {
        return prepay ? "不可取消" : "限时取消";
    }

    static JsonObject orderModel(Store s, Order o) {
        Hotel h = s.hotel(n(o.data, "hotelId"));
        int k = roomIndex(h, s(o.data, "roomTypeId"));
        Approval ap = s.approvals.get(o.approvalId);
        JsonObject m = o("OrderID", o.id, "OTAType", 0, "Status", o.status, "OrderType", n(o.data, "payType"), "HotelId", h.id,
                "HotelName", h.name, "HotelAddress", h.address, "HotelTel", h.phone, "RoomTypeName", h.rooms.get(k)[1],
                "RoomNumber", n(o.data, "rooms"), "Amount", o.amount, "ComeDate", s(o.data, "comeDate"),
                "LeaveDate", s(o.data, "leaveDate"), "ContactName", s(o.data, "contactName"),
                "ContactMobile", s(o.data, "contactMobile"), "CanCancel", o.status != 2 && o.status != 4 && o.status != 5,
                "CanPay", o.status == 6, "PaySerialId", "PS" + o.id, "Guests", o.data.get("guests"),
                "SpecialRequies", s(o.data, "special"), "OrderDate", Store.time(o.created).format(Store.SECOND),
                "CityId", String.valueOf(h.cityId), "CityName", s.hotelCity(h.cityId).name, "FeeType", 1,
                // the day of arrival, which the order detail reads as yyyyMMdd inside "/Date(" and ")/"
                "LastCancelTime", "/Date(" + s(o.data, "comeDate").replace("-", "") + ")/", "ServicePrice", 0,
                "ArrivedAt", s(o.data, "arrivalTime"),
                "ReasonCode", s(o.data, "overReason"), "TravelReason", s(o.data, "reason"),
                "TravelReasonRemark", s(o.data, "travelRemark"), "PayString", "",
                "latitude", h.lat, "longitude", h.lng, "Breakfast", h.rooms.get(k)[4],
                "CancelType", cancelType(n(o.data, "payType") == 1), "IsApproalOrder", ap != null, "isExistPending", o.status == 6);
        if (ap != null) {
            m.addProperty("ApprovalStatus", ap.status);
            m.addProperty("ApprovalStatusStr", ap.status == 0 ? "待审批" : ap.status == 1 ? "审批通过" : "审批拒绝");
            m.addProperty("ApproalPerson", s.users.get(ap.approverUid).name);
        }
        return m;
    }

    /** The user's hotel orders: one order by id, or by status (0 is all) and check-in range. */
    private static List<Order> select(Call c) {
        String id = c.str0("OrderID").trim();
        int status = c.i("Status");
        LocalDate from = Store.day(c.str("StartDate"));
        LocalDate to = Store.day(c.str("EndDate"));
        List<Order> found = new ArrayList<>();
        for (Order o : c.store.orders("hotel", c.user())) {
            LocalDate in = Store.day(s(o.data, "comeDate"));
            if ((!id.isEmpty() && !id.equals(o.id)) || (status != 0 && o.status != status)
                    || (from != null && in.isBefore(from)) || (to != null && in.isAfter(to))) {
                continue;
            }
            found.add(o);
        }
        return found;
    }

    private static JsonObject paged(Call c, List<JsonElement> items, String listKey, String pagesKey) {
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty(pagesKey, (items.size() + size - 1) / size);
        r.add(listKey, AccountHandlers.page(items, c.i("Page"), size));
        return r;
    }

    private static JsonObject tripOrders(Call c) {
        List<JsonElement> items = new ArrayList<>();
        for (Order o : c.store.orders("hotel", c.user())) {
            LocalDate in = Store.day(s(o.data, "comeDate"));
            LocalDate out = Store.day(s(o.data, "leaveDate"));
            if (o.status == 2 || out.isBefore(LocalDate.now())) {
                continue;
            }
            JsonObject m = orderModel(c.store, o);
            long inMs = Store.millis(in.atStartOfDay());
            long outMs = Store.millis(out.atStartOfDay());
            items.add(o("SerialId", o.id, "OrderDate", netDate(o.created), "OrderDateStr", s(m, "OrderDate"),
                    "ComeDate", netDate(inMs), "ComeDateStr", in + " " + s(o.data, "arrivalTime"), "LeaveDate", netDate(outMs),
                    "LeaveDateStr", out.toString(), "Quantity", (int) (out.toEpochDay() - in.toEpochDay()),
                    "HotelName", s(m, "HotelName"), "RoomTypeName", s(m, "RoomTypeName"), "HotelAddress", s(m, "HotelAddress"),
                    "RoomNumber", n(m, "RoomNumber"), "Status", o.status, "StatusStr", STATUS[o.status], "Amount", o.amount,
                    "OrderType", n(o.data, "payType"), "CanPay", o.status == 6, "CanCancel", m.get("CanCancel"),
                    "LastPayTime", netDate(o.created + 30 * 60 * 1000L),
                    "LastPayTimeStr", Store.time(o.created + 30 * 60 * 1000L).format(Store.SECOND),
                    "CustomersList", o.data.get("travellers"), "ArriveAt", netDate(Store.millis(in.atTime(18, 0))),
                    "ArriveAtStr", s(o.data, "arrivalTime"), "HotelTel", s(m, "HotelTel")));
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.add("Items", AccountHandlers.page(items, c.i("Page"), size));
        r.addProperty("Pages", (items.size() + size - 1) / size);
        r.addProperty("TotalRecordCount", items.size());
        return r;
    }

    private static JsonObject approvalSearch(Call c) {
        User u = c.user();
        int status = c.i("ApprovalStatus");
        int id = c.i("ApprovalID");
        int[] counts = new int[3];
        List<JsonElement> list = new ArrayList<>();
        for (Approval ap : c.store.approvals.values()) {
            if (ap.businessType != 2 || !ap.approverUid.equals(u.uid)) {
                continue;
            }
            if (ap.status < 3) {
                counts[ap.status]++;
            }
            if (ap.status != status || (id != 0 && ap.id != id)) {
                continue;
            }
            Order o = c.store.orders.get(ap.orderId);
            JsonObject m = orderModel(c.store, o);
            LocalDate in = Store.day(s(o.data, "comeDate"));
            LocalDate out = Store.day(s(o.data, "leaveDate"));
            list.add(0, o("ID", ap.id, "CreatTime", Store.time(o.created).format(Store.SECOND), "Amount", o.amount,
                    "OrderType", n(o.data, "payType"), "IsOutOfLine", 0, "ReasonCode", s(o.data, "overReason"),
                    "ApprovalStatus", ap.status, "Status", o.status, "ApprovalUserName", u.name, "RoomNumber", n(m, "RoomNumber"),
                    "GuestName", String.join(",", AccountHandlers.travellers(o)),
                    "Quantity", (int) (out.toEpochDay() - in.toEpochDay()), "RoomTypeName", s(m, "RoomTypeName"),
                    "ComeDate", netDate(Store.millis(in.atStartOfDay())), "LeaveDate", netDate(Store.millis(out.atStartOfDay())),
                    "HotelName", s(m, "HotelName"), "BookingMan", c.store.users.get(o.uid).name, "OrderId", o.id));
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty("TotalCount", list.size());
        r.addProperty("PendingCount", counts[0]);
        r.addProperty("ThroughCount", counts[1]);
        r.addProperty("RejectCount", counts[2]);
        r.add("ApprovalList", AccountHandlers.page(list, c.i("PageIndex"), size));
        return r;
    }

    /** Other hotels of the same city, nearest first. */
    private static JsonObject nearby(Call c) {
        Hotel here = c.store.hotel(c.i("HotelId"));
        LocalDate[] stay = stay(c.str("ComeDate"), c.str("LeaveDate"));
        List<JsonObject> found = new ArrayList<>();
        for (Hotel h : c.store.hotels) {
            if (h.cityId != here.cityId || h.id == here.id) {
                continue;
            }
            JsonObject m = listModel(c.store, h, stay[0], stay[1]);
            double d = km(here.lat, here.lng, h.lat, h.lng);
            if (m.get("lowestPrice").getAsDouble() < c.i("MinPrice")) {
                continue;
            }
            found.add(o("HotelId", String.valueOf(h.id), "HotelName", h.name, "Image", image(c.store, h, 1),
                    "MinPrice", m.get("lowestPrice"), "Distance", Math.round(d * 100) / 100.0, "StarRatedName", STARS[h.star],
                    "BaiduLat", String.valueOf(h.lat), "BaiduLon", String.valueOf(h.lng), "GoogleLat", String.valueOf(h.lat),
                    "GoogleLon", String.valueOf(h.lng), "CityId", String.valueOf(h.cityId)));
        }
        found.sort(Comparator.comparingDouble(m -> m.get("Distance").getAsDouble()));
        int size = Math.max(1, c.i("PageSize") == 0 ? 10 : c.i("PageSize"));
        JsonObject r = okResult(AccountHandlers.page(found, c.i("PageIndex"), size));
        r.addProperty("Pages", (found.size() + size - 1) / size);
        r.addProperty("TotalRecordCount", found.size());
        return r;
    }

    static boolean luhn(String number) {
        if (number == null || !number.replace(" ", "").matches("\\d{13,19}")) {
            return false;
        }
        String digits = number.replace(" ", "");
        int sum = 0;
        for (int k = 0; k < digits.length(); k++) {
            int d = digits.charAt(digits.length() - 1 - k) - '0';
            if (k % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }
}
