/*
 * Stand-in for the travel company's backend: common area (common_*): the version check,
 * company announcements and the hotel district/name look-up.
 */
package standin;

import com.google.gson.JsonObject;
import standin.Store.Hotel;

import java.util.ArrayList;
import java.util.List;

import static standin.BackendServer.a;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.route;

final class CommonHandlers {

    private CommonHandlers() {
    }

    static void register() {
        route("common", "GetAppVersion", c -> {
            int code = BackendServer.newVersionCode();
            String name = BackendServer.newVersionName();
            String url = code == 0 ? "" : c.store.baseUrl + "/apk/app-" + name + ".apk";
            JsonObject r = ok();
            r.addProperty("appVersion", name);
            r.addProperty("versionCode", code);
            r.addProperty("updateNotes", BackendServer.newVersionNotes());
            r.addProperty("apkUrl", url);
            r.addProperty("TMC_AndroidCurrentVersion", name);
            r.addProperty("TMC_AndroidNewVersion", name);
            r.addProperty("TMC_AndroidCurrentVersionCode", code);
            r.addProperty("TMC_AndroidNewVersionCode", code);
            r.addProperty("TMC_AndroidNewVersionExplain", BackendServer.newVersionNotes());
            r.addProperty("TMC_AndroidNewVersionUrl", url);
            return r;
        });
        route("common", "ShowAnnouncement", c -> {
            c.user();
            JsonObject r = ok();
            r.add("corpAnns", a(c.store.announcements));
            return r;
        });
        route("common", "GetBusinessAndDistinctByName", c -> {
            String name = c.str0("name").trim();
            List<JsonObject> found = new ArrayList<>();
            List<String> districts = new ArrayList<>();
            // the hotel screens ask without a name, for a city ("type" or "cityId"): its business
            // areas (Type 2, the hotels' streets) and its districts (Type 3)
            int city = c.i("type", "cityId");
            for (Hotel h : c.store.hotels) {
                String district = h.address.substring(0, h.address.indexOf('区') + 1);
                if (name.isEmpty() && h.cityId == city) {
                    String street = h.address.substring(district.length()).replaceAll("[0-9号]+$", "");
                    found.add(o("ID", h.cityId + "-" + street, "Name", street, "Type", 2));
                    if (!districts.contains(h.cityId + district)) {
                        districts.add(h.cityId + district);
                        found.add(o("ID", h.cityId + "-" + district, "Name", district, "Type", 3));
                    }
                }
                if (!name.isEmpty() && district.contains(name) && !districts.contains(h.cityId + district)) {
                    districts.add(h.cityId + district);
                    found.add(o("ID", h.cityId + "-" + district, "Name", district, "Type", 2));
                }
                if (!name.isEmpty() && h.name.contains(name)) {
                    found.add(o("ID", String.valueOf(h.id), "Name", h.name, "Type", 3, "hotel", HotelHandlers.listModel(c.store, h, null, null)));
                }
            }
            JsonObject r = ok();
            r.add("BusinessAndDistrictlist", a(found));
            return r;
        });
    }
}
