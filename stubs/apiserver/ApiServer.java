/*
 * Stand-in for the app's API server (the one script, callkaroAppApi_front.php, that every screen
 * posts to), which can't be had. It serves on a loopback port, reads its branches, categories,
 * products and content pages from api-data.json beside it, and keeps users, OTPs and bookings in
 * memory while it runs. Values are decoded as each caller in the app encodes them: Base64 (with or
 * without the trailing newline) or plain. The SMS gateway is its log: each OTP is written there.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class ApiServer {
    public static final String DEFAULT_DATA = "stubs/apiserver/api-data.json";
    private static final Logger LOG = Logger.getLogger("ApiServer");
    private static final int TIME_SLOTS = 8;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> bookings = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final AtomicInteger nextBookingId = new AtomicInteger(1001);

    private ApiServer(int port, Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free one.
     */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        return new ApiServer(port, dataFile);
    }

    /**
     * The base URL to give the app (the system property callkaro.api.url).
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last OTP sent to this phone number and not yet used, as the SMS would carry it.
     */
    public String otpSentTo(String phone) {
        return otps.get(phone);
    }

    /**
     * The fields of a booking that the server took, as the app sent them, by booking id.
     */
    public Map<String, String> booking(String bookingId) {
        return bookings.get(bookingId);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("API server stand-in at " + apiServer.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        try {
            answer = answer(plainOrEmpty(decode(params.get("function"))), params);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "[]" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String function, Map<String, String> p) {
        switch (function) {
            case "get_branch_data":
                return envelope("0", "success", data.get("branches"));
            case "productWithCategory":
                return envelope("0", "success", categories());
            case "google_location":
                return googleLocation(decode(p.get("cust_location")));
            case "productfeature":
                return productFeature(p.get("request_id"));
            case "get_times":
                return listAnswer("True", "success", times());
            case "generate_otp":
                return generateOtp(decode(p.get("mobNo")));
            case "opportunity_creation":
                return createBooking(p);
            case "customer_registration":
                return register(p);
            case "customer_login":
                return login(p.get("email_id"), p.get("password"));
            case "customer_logout":
                return users.containsKey(plainOrEmpty(p.get("validat_code")))
                        ? loginAnswer("true", "Logout Successfully") : loginAnswer("false", "Invalid user");
            case "get_profile_data":
                return profile(p.get("validat_code"));
            case "update_profile_data":
                return updateProfile(p);
            case "get_content":
                return content(decode(p.get("page_id")));
            default:
                return null;
        }
    }

    /**
     * One answer entry from its keys and values, in order; a null value leaves its key out.
     */
    private static List<Object> entry(Object... keysAndValues) {
        Map<Object, Object> entry = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                entry.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return Collections.singletonList(entry);
    }

    private static List<Object> envelope(String errorCode, String message, Object payload) {
        return entry("error_code", errorCode, "Message", message, "data", payload);
    }

    private static List<Object> listAnswer(String isSuccess, String message, Object listData) {
        return entry("IsSuccess", isSuccess, "Message", message, "list_data", listData);
    }

    private static List<Object> loginAnswer(String isSuccess, Object response) {
        return entry("IsSuccess", isSuccess, "Response", response);
    }

    /**
     * The categories with their products' id, name and image path only.
     */
    private JsonArray categories() {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray products = new JsonArray();
            for (JsonElement product : category.getAsJsonArray("products")) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"prod_id", "name", "prod_img"}) {
                    item.add(key, product.getAsJsonObject().get(key));
                }
                products.add(item);
            }
            JsonObject row = new JsonObject();
            row.add("category_id", category.get("category_id"));
            row.add("name", category.get("name"));
            row.add("list_data", products);
            categories.add(row);
        }
        return categories;
    }

    private List<Object> googleLocation(String subLocality) {
        for (JsonElement branch : data.getAsJsonArray("branches")) {
            if (branch.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(plainOrEmpty(subLocality).trim())) {
                return envelope("0", "success", branch.getAsJsonObject().get("bm_id"));
            }
        }
        return envelope("1", "Location not found", null);
    }

    private List<Object> productFeature(String productId) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (product.get("prod_id").getAsString().equals(productId)) {
                    return entry("error_code", "0", "Message", "success", "nrc", product.get("nrc").getAsString(),
                            "pricing_rule", product.get("pricing_rule").getAsString(), "data", product.get("features"));
                }
            }
        }
        return envelope("1", "No product found", null);
    }

    /**
     * The next whole hours from the server's clock.
     */
    private List<Map<String, String>> times() {
        Calendar slot = Calendar.getInstance();
        slot.set(Calendar.MINUTE, 0);
        slot.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        List<Map<String, String>> slots = new ArrayList<>();
        for (int i = 0; i < TIME_SLOTS; i++) {
            slot.add(Calendar.HOUR_OF_DAY, 1);
            slots.add(Collections.singletonMap("next_val", format.format(slot.getTime())));
        }
        return slots;
    }

    private List<Object> generateOtp(String phone) {
        if (phone == null || !phone.matches("\\+?\\d{10,13}")) {
            return loginAnswer("false", "Please enter a valid mobile number");
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(phone, otp);
        LOG.info("SMS to " + phone + ": your OTP is " + otp);
        return loginAnswer("true", "OTP sent to " + phone);
    }

    private List<Object> createBooking(Map<String, String> p) {
        String phone = decode(p.get("comp_mobile"));
        String otp = otps.get(plainOrEmpty(phone));
        if (otp == null || !otp.equals(decode(p.get("otp")))) {
            return entry("success", false, "message", "Invalid OTP");
        }
        otps.remove(phone);
        Map<String, String> booking = new HashMap<>();
        for (String key : new String[]{"customer_name1", "company_address", "comp_mobile", "comp_email", "today_meeting_date",
                "followup_date", "descr", "product_mast_id", "prod_cat", "fault_type"}) {
            booking.put(key, decode(p.get(key)));
        }
        String bookingId = "CK" + nextBookingId.getAndIncrement();
        bookings.put(bookingId, booking);
        return entry("success", true, "message", bookingId);
    }

    private List<Object> register(Map<String, String> p) {
        String email = plainOrEmpty(p.get("email_id"));
        if (email.isEmpty() || userByEmail(email) != null) {
            return loginAnswer("false", email.isEmpty() ? "Please Enter Email Id" : "Email Id already registered");
        }
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("email_id", email);
        user.put("emp_name", plainOrEmpty(p.get("user_name")));
        user.put("password", plainOrEmpty(p.get("password")));
        user.put("cur_add", plainOrEmpty(p.get("address")));
        user.put("mobile_no", plainOrEmpty(p.get("phonenumber")));
        user.put("cur_pin", plainOrEmpty(p.get("pincode")));
        user.put("city", "");
        users.put(String.valueOf(nextUserId.getAndIncrement()), user);
        return loginAnswer("true", "Successfully Registered");
    }

    private String userByEmail(String email) {
        for (Map.Entry<String, Map<String, String>> user : users.entrySet()) {
            if (user.getValue().get("email_id").equalsIgnoreCase(email)) {
                return user.getKey();
            }
        }
        return null;
    }

    private List<Object> login(String email, String password) {
        String userId = userByEmail(plainOrEmpty(email));
        if (userId == null || !users.get(userId).get("password").equals(password)) {
            return loginAnswer("false", "Invalid Email Id or Password");
        }
        return loginAnswer("true", userId);
    }

    private List<Object> profile(String userId) {
        Map<String, String> user = users.get(plainOrEmpty(userId));
        if (user == null) {
            return loginAnswer("false", null);
        }
        Map<String, String> profile = new LinkedHashMap<>(user);
        profile.remove("password");
        return loginAnswer("true", profile);
    }

    private List<Object> updateProfile(Map<String, String> p) {
        Map<String, String> user = users.get(plainOrEmpty(p.get("validat_code")));
        if (user == null) {
            return loginAnswer("false", "Invalid user");
        }
        String[][] fields = {{"emailId", "email_id"}, {"mobil", "mobile_no"}, {"address", "cur_add"},
                {"postal", "cur_pin"}, {"city", "city"}, {"password", "password"}};
        for (String[] field : fields) {
            String value = plainOrEmpty(decode(p.get(field[0])));
            // An empty password field keeps the old password.
            if (!value.isEmpty() || !field[1].equals("password")) {
                user.put(field[1], value);
            }
        }
        user.put("emp_name", (plainOrEmpty(decode(p.get("fname"))) + " " + plainOrEmpty(decode(p.get("lname")))).trim());
        return loginAnswer("true", "Profile Updated Successfully");
    }

    private List<Object> content(String pageId) {
        JsonElement page = data.getAsJsonObject("pages").get(plainOrEmpty(pageId));
        if (page == null) {
            return listAnswer("False", "No content found", null);
        }
        return listAnswer("True", "success", Collections.singletonMap("content", page.getAsString()));
    }

    private static String decode(String base64) {
        return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String plainOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Splits a raw query; '+' stays itself, as Base64 needs.
     */
    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals).replace("+", "%2B"), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return params;
    }
}
