package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in server over HTTP: login with a right and a wrong password, then a flight search. */
public class BackendServerTest {

    private static String base;

    @BeforeClass
    public static void start() {
        base = BackendServer.start();
    }

    @AfterClass
    public static void stop() {
        BackendServer.stop();
    }

    /** Sends the request as the app does: form field "Json" or multipart part "Json". */
    private static JsonObject post(String path, JsonObject json, boolean multipart) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(base + "/api/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        byte[] body;
        if (multipart) {
            http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
            body = ("--b0undary\r\nContent-Disposition: form-data; name=\"Json\"\r\n"
                    + "Content-Type: application/json; charset=UTF-8\r\n\r\n" + json + "\r\n--b0undary--\r\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            body = ("Json=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return JsonParser.parseString(text.toString("UTF-8")).getAsJsonObject();
        }
    }

    private static JsonObject login(String account, String password) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("account", account);
        request.addProperty("password", password);
        request.addProperty("deviceId", "1213");
        return post("account_1_1/Login/api", request, false);
    }

    @Test
    public void logsInAndSearchesFlights() throws IOException {
        JsonObject wrong = login("zhangsan", "not-his-password");
        assertEquals("1", wrong.get("result").getAsString());
        assertFalse(wrong.has("authTkn"));
        assertEquals("7", login("wangwu", "init123").get("errorCode").getAsString());

        JsonObject right = login("zhangsan", "abc123");
        assertEquals("0", right.get("result").getAsString());
        String token = right.get("authTkn").getAsString();
        JsonObject ask = new JsonObject();
        ask.addProperty("authTkn", token);
        JsonObject info = post("account_1_4/GetUserLoginInfo/api", ask, false);
        assertEquals("U1001", info.get("UID").getAsString());

        String day = LocalDate.now().plusDays(5).toString();
        ask.addProperty("departCity", "BJS");
        ask.addProperty("arriveCity", "SHA");
        ask.addProperty("departDate", day);
        JsonObject found = post("flight_1_5/GetNormalFlights/api/", ask, true);
        assertEquals("0", found.get("result").getAsString());
        assertTrue(found.getAsJsonArray("flights").size() > 0);
        for (JsonElement e : found.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            assertEquals(day, f.get("TakeOffDate").getAsString());
            assertEquals("PEK", f.get("DPortCode").getAsString());
            assertTrue(f.get("APortCode").getAsString().matches("SHA|PVG"));
        }
        ask.addProperty("departCity", "CTU");
        ask.addProperty("arriveCity", "HGH");
        assertEquals(0, post("flight_1_5/GetNormalFlights/api/", ask, true).getAsJsonArray("flights").size());
    }
}
