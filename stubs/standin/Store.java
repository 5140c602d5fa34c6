/*
 * Stand-in for the travel company's backend: the data it holds, in memory. Seeded with a company,
 * its travel policies, cost centres and approvers, three user accounts, the regions addresses
 * name, a small timetable of flights and trains, hotels by city and announcements; orders,
 * passengers, contacts, addresses and approvals are kept here as the app sends them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.BackendServer.o;

final class Store {

    static final int CORP_ID = 20;
    static final String CORP_NAME = "示例商贸有限公司";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    String baseUrl = "";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> resetGuids = new HashMap<>();
    /** Corporate account applications, as sent. */
    final List<JsonObject> corpApplications = new ArrayList<>();
    final List<Dept> depts = new ArrayList<>();
    final List<City> cities = new ArrayList<>();
    final Map<String, String> airlines = new LinkedHashMap<>();
    final Map<String, String[]> airports = new LinkedHashMap<>();
    /** Provinces, cities and districts by their division codes, named as addresses show them. */
    final Map<Integer, String> regions = new HashMap<>();
    final List<Leg> legs = new ArrayList<>();
    final List<Train> trains = new ArrayList<>();
    final List<Hotel> hotels = new ArrayList<>();
    final List<JsonObject> announcements = new ArrayList<>();

    /** seats or rooms taken, by "flight|date|subClass", "train|date|seat", "hotel|room|date" */
    final Map<String, Integer> taken = new HashMap<>();

    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Approval> approvals = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> people = new HashMap<>();
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    /** push registrations (YunBaRegisterClient): "alias|topic" by user id */
    final Map<String, String> pushClients = new HashMap<>();
    private int nextId = 100;

    static final class User {
        String uid;
        String login;
        String password;
        boolean mustChangePassword;
        String name;
        String firstName;
        String lastName;
        String email;
        String mobile;
        String gender;
        String birthday;
        int deptId;
        String employeeId;
        int policyId;
        int approvalType;
        int accessLevel;
        String payPassword;
        JsonArray idCards = new JsonArray();
    }

    static final class Dept {
        int id;
        String name;
        String approverUid;
    }

    static final class City {
        int id;
        /** the city's id in the app's hotel city list (HotelCities), which hotels and hotel searches name */
        int hotelId;
        String name;
        String code;
        String[] airportCodes;
        String district;
        double lat;
        double lng;
    }

    /** One daily flight. */
    static final class Leg {
        String flight;
        String from;
        String to;
        String fromAirport;
        String toAirport;
        String fromTerminal;
        String toTerminal;
        String depart;
        int minutes;
        String craft;
        int price;
        /** the city it stops at on the way (null when non-stop), minutes after departure it lands there, minutes it stays */
        String stop;
        int stopAt;
        int stopMinutes;

        String airline() {
            return flight.substring(0, 2);
        }
    }

    /** One daily train and its stops: station, city id, arrive, depart, day offset, km. */
    static final class Train {
        String number;
        String type;
        List<Object[]> stops = new ArrayList<>();
    }

    static final class Hotel {
        int id;
        int cityId; // its City's hotelId
        String name;
        int star;
        String address;
        String phone;
        double lat;
        double lng;
        List<Object[]> rooms = new ArrayList<>(); // id, name, bed, price, breakfast
    }

    /** An order of any business; what was sent is kept in data, next to its state. */
    static final class Order {
        String id;
        String kind; // flight, hotel, train, taxi, park
        String uid;
        int status;
        long created;
        double amount;
        int approvalId;
        int polls;
        JsonObject data = new JsonObject();
        List<JsonObject> changes = new ArrayList<>();
        List<JsonObject> refunds = new ArrayList<>();
    }

    static final class Approval {
        int id;
        int businessType; // 1 flight, 2 hotel
        String orderId;
        String applicantUid;
        String approverUid;
        int status; // 0 pending, 1 passed, 2 rejected
        long created;
        String rejectReason = "";
        String remark = "";
        List<JsonObject> logs = new ArrayList<>();
    }

    Store() {
        seedCompany();
        seedPlaces();
        seedUsers();
        seedFlights();
        seedTrains();
        seedHotels();
        announcements.add(o("Title", "差旅制度更新", "Content", "自本月起，国内机票须提前3天预订，超标须填写原因。",
                "LastUpdateTime", BackendServer.netDate(millis(LocalDate.now().minusDays(2).atTime(9, 0)))));
        announcements.add(o("Title", "酒店协议价", "Content", "北京、上海协议酒店已上线，预订时请优先选择。",
                "LastUpdateTime", BackendServer.netDate(millis(LocalDate.now().minusDays(10).atTime(10, 30)))));
    }

    private void seedCompany() {
        depts.add(dept(1, "研发部", "U1002"));
        depts.add(dept(2, "销售部", "U1002"));
        depts.add(dept(3, "财务部", "U1003"));
    }

    private static Dept dept(int id, String name, String approver) {
        Dept d = new Dept();
        d.id = id;
        d.name = name;
        d.approverUid = approver;
        return d;
    }

    private void seedUsers() {
        User zs = user("U1001", "zhangsan", "abc123", "张三", "San", "Zhang", "13800000001", 1, 1, 1);
        zs.idCards.add(o("UID", "U1001", "CardType", 0, "CardNumber", "110101199001011237", "IsDefault", "T"));
        zs.birthday = "1990-01-01";
        User ls = user("U1002", "lisi", "abc123", "李四", "Si", "Li", "13800000002", 1, 2, 0);
        ls.idCards.add(o("UID", "U1002", "CardType", 0, "CardNumber", "310101198505052342", "IsDefault", "T"));
        ls.birthday = "1985-05-05";
        ls.accessLevel = 2;
        User ww = user("U1003", "wangwu", "init123", "王五", "Wu", "Wang", "13800000003", 2, 1, 0);
        ww.mustChangePassword = true;
        ww.birthday = "1992-03-03";
        for (User u : users.values()) {
            List<JsonObject> list = new ArrayList<>();
            list.add(person(u, 0, nextId()));
            list.add(person(u, 1, nextId()));
            people.put(u.uid, list);
            List<JsonObject> adr = new ArrayList<>();
            adr.add(o("AddID", nextId(), "UID", u.uid, "Province", 11, "ProvinceName", regions.get(11), "City", 1101,
                    "CityName", regions.get(1101), "Canton", 110105, "Canton_Name", regions.get(110105), "RecipientName", u.name,
                    "Address", "建国路88号", "ZipCode", "100022", "Tel", "", "Mobile", u.mobile));
            addresses.put(u.uid, adr);
        }
    }

    private User user(String uid, String login, String password, String name, String first, String last,
                      String mobile, int dept, int policy, int approvalType) {
        User u = new User();
        u.uid = uid;
        u.login = login;
        u.password = password;
        u.name = name;
        u.firstName = first;
        u.lastName = last;
        u.mobile = mobile;
        u.email = login + "@example.com";
        u.gender = "M";
        u.deptId = dept;
        u.employeeId = "E" + uid.substring(1);
        u.policyId = policy;
        u.approvalType = approvalType;
        u.accessLevel = 1;
        users.put(uid, u);
        return u;
    }

    /** A kept passenger (type 0) or contact (type 1) of a user, in the app's field names. */
    JsonObject person(User u, int type, int id) {
        return o("Type", type, "PassengerID", id, "UniqueID", u.uid, "UserName", u.name, "FirstName", u.firstName,
                "LastName", u.lastName, "MiddleName", "", "Mobilephone", u.mobile, "Email", u.email, "Birthday", u.birthday,
                "CorpUID", u.uid, "DeptID", u.deptId, "DeptName", dept(u.deptId).name, "EmployeeID", u.employeeId,
                "IsEmoloyee", true, "Gender", u.gender, "Country", "中国", "IDCardList", u.idCards.deepCopy());
    }

    private void seedPlaces() {
        city(1, 1, "北京", "BJS", "010", 39.9042, 116.4074, "PEK");
        city(2, 448, "上海", "SHA", "021", 31.2304, 121.4737, "SHA", "PVG");
        city(3, 3, "广州", "CAN", "020", 23.1291, 113.2644, "CAN");
        city(4, 4, "深圳", "SZX", "0755", 22.5431, 114.0579, "SZX");
        city(5, 5, "成都", "CTU", "028", 30.5728, 104.0668, "CTU");
        city(6, 6, "杭州", "HGH", "0571", 30.2741, 120.1551, "HGH");
        airports.put("PEK", new String[]{"北京首都国际机场", "1", "40.0799", "116.6031"});
        airports.put("SHA", new String[]{"上海虹桥国际机场", "2", "31.1979", "121.3363"});
        airports.put("PVG", new String[]{"上海浦东国际机场", "2", "31.1443", "121.8083"});
        airports.put("CAN", new String[]{"广州白云国际机场", "3", "23.3924", "113.2988"});
        airports.put("SZX", new String[]{"深圳宝安国际机场", "4", "22.6393", "113.8107"});
        airports.put("CTU", new String[]{"成都双流国际机场", "5", "30.5785", "103.9471"});
        airports.put("HGH", new String[]{"杭州萧山国际机场", "6", "30.2295", "120.4344"});
        // a province's name in full, a city's without its suffix (the app adds it), a district's in full
        Object[] divisions = {11, "北京市", 1101, "北京", 110101, "东城区", 110102, "西城区", 110105, "朝阳区", 110108, "海淀区",
                31, "上海市", 3101, "上海", 310101, "黄浦区", 310105, "长宁区", 310115, "浦东新区",
                44, "广东省", 4401, "广州", 440104, "越秀区", 440106, "天河区", 4403, "深圳", 440304, "福田区", 440305, "南山区",
                51, "四川省", 5101, "成都", 510104, "锦江区", 33, "浙江省", 3301, "杭州", 330102, "上城区"};
        for (int k = 0; k < divisions.length; k += 2) {
            regions.put((Integer) divisions[k], (String) divisions[k + 1]);
        }
        airlines.put("CA", "中国国际航空");
        airlines.put("MU", "中国东方航空");
        airlines.put("CZ", "中国南方航空");
        airlines.put("ZH", "深圳航空");
        airlines.put("3U", "四川航空");
        airlines.put("HU", "海南航空");
    }

    private void city(int id, int hotelId, String name, String code, String district, double lat, double lng,
                      String... airportCodes) {
        City c = new City();
        c.id = id;
        c.hotelId = hotelId;
        c.name = name;
        c.code = code;
        c.district = district;
        c.lat = lat;
        c.lng = lng;
        c.airportCodes = airportCodes;
        cities.add(c);
    }

    /**
     * The timetable: flight, from airport/terminal, to airport/terminal, departure, minutes, craft,
     * full economy fare, then for a flight with a stop its city, the minutes after departure it lands
     * there and the minutes it stays. Every flight also flies back as the next number, an hour after
     * it lands, by the same stop.
     */
    private void seedFlights() {
        String[] rows = {
                "CA1501 PEK T3 SHA T2 08:00 135 330 1240",
                "MU5101 SHA T2 PEK T2 07:30 140 333 1240",
                "CA1831 PEK T3 PVG T2 13:30 145 321 1240",
                "HU7605 PEK T1 SHA T2 19:40 135 738 1130",
                "CZ3101 CAN T2 PEK T2 09:00 195 380 1700 长沙 70 40",
                "CA1351 PEK T3 CAN T2 15:00 200 330 1700",
                "MU5301 SHA T2 CAN T2 10:15 150 320 1280",
                "ZH9101 SZX T3 PEK T3 08:30 205 738 1750",
                "MU5331 SHA T2 SZX T3 17:20 155 320 1320",
                "3U8881 CTU T2 PEK T3 08:10 170 321 1440",
                "3U8961 CTU T2 SHA T2 12:40 165 320 1380",
                "CA1701 HGH T3 PEK T3 07:55 130 320 1130",
                "CZ3527 CAN T2 CTU T2 11:05 140 321 1160",
                "ZH9811 SZX T3 HGH T3 14:10 125 320 1050",
        };
        for (String row : rows) {
            String[] f = row.split(" ");
            Leg out = leg(f[0], f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[6]), f[7], Integer.parseInt(f[8]));
            int back = (Integer.parseInt(f[0].substring(2)) + 1);
            String backTime = java.time.LocalTime.parse(f[5]).plusMinutes(out.minutes + 60).toString();
            Leg in = leg(f[0].substring(0, 2) + back, f[3], f[4], f[1], f[2], backTime, out.minutes + 5, f[7], out.price);
            if (f.length > 9) {
                out.stop = f[9];
                out.stopAt = Integer.parseInt(f[10]);
                out.stopMinutes = Integer.parseInt(f[11]);
                in.stop = out.stop;
                in.stopMinutes = out.stopMinutes;
                in.stopAt = in.minutes - out.stopAt - out.stopMinutes;
            }
        }
    }

    private Leg leg(String flight, String fromAirport, String fromTerminal, String toAirport, String toTerminal,
                    String depart, int minutes, String craft, int price) {
        Leg l = new Leg();
        l.flight = flight;
        l.fromAirport = fromAirport;
        l.toAirport = toAirport;
        l.from = cityOfAirport(fromAirport).code;
        l.to = cityOfAirport(toAirport).code;
        l.fromTerminal = fromTerminal;
        l.toTerminal = toTerminal;
        l.depart = depart;
        l.minutes = minutes;
        l.craft = craft;
        l.price = price;
        legs.add(l);
        return l;
    }

    /** Stops: station, city id, arrive, depart, day offset, km. */
    private void seedTrains() {
        train("G1", "高铁", new Object[][]{{"北京南", 1, "", "09:00", 0, 0}, {"济南西", 0, "10:22", "10:24", 0, 406},
                {"南京南", 0, "12:14", "12:16", 0, 1023}, {"上海虹桥", 2, "13:28", "", 0, 1318}});
        train("G2", "高铁", new Object[][]{{"上海虹桥", 2, "", "09:00", 0, 0}, {"南京南", 0, "10:10", "10:12", 0, 295},
                {"济南西", 0, "12:02", "12:04", 0, 912}, {"北京南", 1, "13:28", "", 0, 1318}});
        train("G13", "高铁", new Object[][]{{"北京南", 1, "", "14:00", 0, 0}, {"南京南", 0, "17:10", "17:12", 0, 1023},
                {"上海虹桥", 2, "18:28", "", 0, 1318}});
        train("G14", "高铁", new Object[][]{{"上海虹桥", 2, "", "14:00", 0, 0}, {"南京南", 0, "15:12", "15:14", 0, 295},
                {"北京南", 1, "18:33", "", 0, 1318}});
        train("G79", "高铁", new Object[][]{{"北京西", 1, "", "10:00", 0, 0}, {"武汉", 0, "14:12", "14:15", 0, 1229},
                {"长沙南", 0, "15:40", "15:43", 0, 1591}, {"广州南", 3, "18:10", "", 0, 2298},
                {"深圳北", 4, "18:45", "", 0, 2400}});
        train("G80", "高铁", new Object[][]{{"深圳北", 4, "", "09:55", 0, 0}, {"广州南", 3, "10:30", "10:33", 0, 102},
                {"长沙南", 0, "13:00", "13:03", 0, 809}, {"武汉", 0, "14:28", "14:31", 0, 1171}, {"北京西", 1, "18:45", "", 0, 2400}});
        train("G7301", "高铁", new Object[][]{{"上海虹桥", 2, "", "08:05", 0, 0}, {"杭州东", 6, "09:00", "", 0, 159}});
        train("G7302", "高铁", new Object[][]{{"杭州东", 6, "", "10:10", 0, 0}, {"上海虹桥", 2, "11:05", "", 0, 159}});
        train("D351", "动车", new Object[][]{{"上海虹桥", 2, "", "07:20", 0, 0}, {"武汉", 0, "13:05", "13:12", 0, 834},
                {"成都东", 5, "22:40", "", 0, 1983}});
        train("Z37", "直达特快", new Object[][]{{"北京西", 1, "", "21:00", 0, 0}, {"武汉", 0, "06:40", "06:50", 1, 1229},
                {"广州", 3, "14:05", "", 1, 2294}});
    }

    private void train(String number, String type, Object[][] stops) {
        Train t = new Train();
        t.number = number;
        t.type = type;
        for (Object[] s : stops) {
            t.stops.add(s);
        }
        trains.add(t);
    }

    /** Hotels by hotel city id (City.hotelId): rooms are id, name, bed, price per night, breakfast. */
    private void seedHotels() {
        hotel(1001, 1, "北京国贸大酒店", 5, "朝阳区建国门外大街1号", "010-65052299", 39.9087, 116.4590,
                new Object[][]{{"R1", "高级大床房", "大床", 980, "含早"}, {"R2", "豪华双床房", "双床", 1180, "含双早"}});
        hotel(1002, 1, "北京王府井商务酒店", 4, "东城区王府井大街88号", "010-65128899", 39.9149, 116.4108,
                new Object[][]{{"R1", "商务大床房", "大床", 560, "不含早"}, {"R2", "商务双床房", "双床", 620, "含早"}});
        hotel(1003, 1, "北京中关村快捷酒店", 2, "海淀区中关村大街27号", "010-62668800", 39.9837, 116.3165,
                new Object[][]{{"R1", "标准大床房", "大床", 299, "不含早"}});
        hotel(2001, 448, "上海外滩江景酒店", 5, "黄浦区中山东一路20号", "021-63218888", 31.2400, 121.4900,
                new Object[][]{{"R1", "江景大床房", "大床", 1350, "含早"}, {"R2", "城景双床房", "双床", 1080, "含早"}});
        hotel(2002, 448, "上海虹桥商务酒店", 4, "长宁区虹桥路1591号", "021-62758888", 31.1950, 121.3990,
                new Object[][]{{"R1", "高级大床房", "大床", 620, "含早"}, {"R2", "高级双床房", "双床", 650, "含早"}});
        hotel(3001, 3, "广州天河商务酒店", 4, "天河区天河路208号", "020-38888888", 23.1320, 113.3270,
                new Object[][]{{"R1", "商务大床房", "大床", 520, "含早"}});
        hotel(4001, 4, "深圳南山科技园酒店", 4, "南山区科技园南区8号", "0755-26888888", 22.5400, 113.9500,
                new Object[][]{{"R1", "行政大床房", "大床", 690, "含早"}, {"R2", "标准双床房", "双床", 480, "不含早"}});
        hotel(5001, 5, "成都春熙路酒店", 4, "锦江区春熙路1号", "028-86668888", 30.6570, 104.0800,
                new Object[][]{{"R1", "豪华大床房", "大床", 450, "含早"}});
        hotel(6001, 6, "杭州西湖湖滨酒店", 5, "上城区湖滨路8号", "0571-87888888", 30.2590, 120.1630,
                new Object[][]{{"R1", "湖景大床房", "大床", 1100, "含早"}});
    }

    private void hotel(int id, int cityId, String name, int star, String address, String phone, double lat, double lng,
                       Object[][] rooms) {
        Hotel h = new Hotel();
        h.id = id;
        h.cityId = cityId;
        h.name = name;
        h.star = star;
        h.address = address;
        h.phone = phone;
        h.lat = lat;
        h.lng = lng;
        for (Object[] r : rooms) {
            h.rooms.add(r);
        }
        hotels.add(h);
    }

    // ---- look-ups ----

    int nextId() {
        return ++nextId;
    }

    /** A new order id: numeric, with the business as its first digit. */
    Order newOrder(String kind, User u) {
        Order o = new Order();
        int prefix = "flight".equals(kind) ? 1 : "hotel".equals(kind) ? 2 : "train".equals(kind) ? 3 : "taxi".equals(kind) ? 4 : 5;
        o.id = String.valueOf(prefix * 1000000 + nextId());
        o.kind = kind;
        o.uid = u.uid;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    List<Order> orders(String kind, User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.kind.equals(kind) && o.uid.equals(u.uid)) {
                list.add(0, o);
            }
        }
        return list;
    }

    Order order(String kind, String id, User u) {
        Order o = id == null ? null : orders.get(id.trim());
        if (o == null || !o.kind.equals(kind) || !o.uid.equals(u.uid)) {
            throw BackendServer.error(404, "订单不存在：" + id);
        }
        return o;
    }

    User userByLogin(String login) {
        for (User u : users.values()) {
            if (u.login.equalsIgnoreCase(login) || u.mobile.equals(login) || u.email.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    Dept dept(int id) {
        for (Dept d : depts) {
            if (d.id == id) {
                return d;
            }
        }
        return depts.get(0);
    }

    /** A city by id, code, airport code, station or name; null when none. */
    City city(String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        String k = key.trim();
        for (City c : cities) {
            if (String.valueOf(c.id).equals(k) || c.code.equalsIgnoreCase(k) || c.name.equals(k) || k.startsWith(c.name)) {
                return c;
            }
            for (String a : c.airportCodes) {
                if (a.equalsIgnoreCase(k)) {
                    return c;
                }
            }
        }
        return null;
    }

    City city(int id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The city of a hotel city id. */
    City hotelCity(int hotelId) {
        for (City c : cities) {
            if (c.hotelId == hotelId) {
                return c;
            }
        }
        return null;
    }

    City cityOfAirport(String airport) {
        for (City c : cities) {
            for (String a : c.airportCodes) {
                if (a.equals(airport)) {
                    return c;
                }
            }
        }
        throw new IllegalStateException(airport);
    }

    Leg leg(String flight) {
        for (Leg l : legs) {
            if (l.flight.equalsIgnoreCase(flight == null ? "" : flight.trim())) {
                return l;
            }
        }
        return null;
    }

    Hotel hotel(int id) {
        for (Hotel h : hotels) {
            if (h.id == id) {
                return h;
            }
        }
        throw BackendServer.error(404, "酒店不存在：" + id);
    }

    Train train(String number) {
        for (Train t : trains) {
            if (t.number.equalsIgnoreCase(number == null ? "" : number.trim())) {
                return t;
            }
        }
        return null;
    }

    int taken(String key) {
        Integer n = taken.get(key);
        return n == null ? 0 : n;
    }

    void take(String key, int count) {
        taken.put(key, taken(key) + count);
    }

    /** A date the app sent ("yyyy-MM-dd", "yyyy-MM-dd HH:mm..." or "/Date(ms)/"); null if none. */
    static LocalDate day(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        if (t.contains("(")) {
            long ms = Long.parseLong(t.substring(t.indexOf('(') + 1, t.indexOf(')')).replaceAll("[+-]\\d{4}$", ""));
            return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault()).toLocalDate();
        }
        t = t.replace('/', '-');
        if (t.length() > 10) {
            t = t.substring(0, 10);
        }
        try {
            return LocalDate.parse(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }
}
