// Stand-in for the AMap SDK's place data: the AMap stand-ins (location, reverse geocode, POI search)
// answer from this small list of named places in three cities instead of the AMap servers.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String cityCode;
        public final String adCode;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String address, String province, String city, String district,
              String cityCode, String adCode, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, point(), name, address);
            item.setCityName(city);
            item.setAdCode(adCode);
            return item;
        }
    }

    /** a place farther than this from every listed place has no known city */
    public static final double CITY_RADIUS_METERS = 60000;

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        add("B0001", "北京首都国际机场T3航站楼", "首都机场路", "北京市", "北京市", "顺义区", "010", "110113", 40.0535, 116.6101);
        add("B0002", "北京首都国际机场T2航站楼", "首都机场路", "北京市", "北京市", "顺义区", "010", "110113", 40.0799, 116.5871);
        add("B0003", "北京南站", "永外大街车站路12号", "北京市", "北京市", "丰台区", "010", "110106", 39.8652, 116.3786);
        add("B0004", "北京站", "毛家湾胡同甲13号", "北京市", "北京市", "东城区", "010", "110101", 39.9029, 116.4272);
        add("B0005", "天安门", "长安街", "北京市", "北京市", "东城区", "010", "110101", 39.9087, 116.3975);
        add("B0006", "国贸大厦", "建国门外大街1号", "北京市", "北京市", "朝阳区", "010", "110105", 39.9088, 116.4591);
        add("S0001", "上海虹桥国际机场T2航站楼", "申贵路", "上海市", "上海市", "长宁区", "021", "310105", 31.1979, 121.3270);
        add("S0002", "上海浦东国际机场T2航站楼", "启航路", "上海市", "上海市", "浦东新区", "021", "310115", 31.1512, 121.8052);
        add("S0003", "上海虹桥站", "申贵路1500号", "上海市", "上海市", "闵行区", "021", "310112", 31.1940, 121.3200);
        add("S0004", "人民广场", "人民大道", "上海市", "上海市", "黄浦区", "021", "310101", 31.2304, 121.4737);
        add("S0005", "陆家嘴金融中心", "世纪大道", "上海市", "上海市", "浦东新区", "021", "310115", 31.2397, 121.4998);
        add("G0001", "广州白云国际机场", "机场路", "广东省", "广州市", "白云区", "020", "440111", 23.3924, 113.2988);
        add("G0002", "广州南站", "石壁街道", "广东省", "广州市", "番禺区", "020", "440113", 22.9886, 113.2695);
        add("G0003", "天河体育中心", "天河路299号", "广东省", "广州市", "天河区", "020", "440106", 23.1378, 113.3246);
    }

    private static void add(String id, String name, String address, String province, String city, String district,
                            String cityCode, String adCode, double latitude, double longitude) {
        PLACES.add(new Place(id, name, address, province, city, district, cityCode, adCode, latitude, longitude));
    }

    private Places() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /** great-circle distance in meters */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** the nearest listed place within the city radius, or null */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = CITY_RADIUS_METERS;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** the listed places within radius meters, nearest first */
    public static List<Place> within(final double latitude, final double longitude, double radius) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            if (distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                        distance(latitude, longitude, b.latitude, b.longitude));
            }
        });
        return found;
    }

    /** places whose name or address holds the keyword, in the given city when one is named */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        String cityKey = city == null ? "" : trimCity(city);
        for (Place place : PLACES) {
            boolean cityMatches = cityKey.length() == 0 || trimCity(place.city).equals(cityKey)
                    || place.cityCode.equals(cityKey) || place.adCode.equals(cityKey);
            boolean textMatches = keyword == null || keyword.length() == 0
                    || place.name.contains(keyword) || place.address.contains(keyword);
            if (cityMatches && textMatches) {
                found.add(place);
            }
        }
        return found;
    }

    private static String trimCity(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
