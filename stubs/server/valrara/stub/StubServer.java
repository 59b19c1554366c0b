/*
 * A stand-in for the store's web services, not the real service. It runs on 127.0.0.1 for tests
 * and the start command; every answer is computed from the request and the in-memory state below.
 */
package valrara.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stand-in for the store's web services (see stubs/README.md for the endpoints): a small HTTP
 * server on 127.0.0.1 with state seeded from the JSON files in stubs/data (the system property
 * valrara.stub.data names another folder). Tests read and set the public state directly and call
 * {@link #reset()} between tests.
 */
public class StubServer {
    /** The app's valrara_api_client_id and valrara_api_pass (src/main/res/values/config.xml). */
    public static final String CLIENT_ID = "freshmarket-android";
    public static final String API_SECRET = "freshmarket-api-secret";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer shared;

    private final HttpServer http;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();

    // Seed data (read again by reset()).
    public JsonObject splash;
    public String termsPage;
    public JsonObject stores;        // "Stores", "Flags", "Hours" by store, "ServedZips" by store
    public JsonArray banners, charities, emailPrograms, securityQuestions, coupons;
    public JsonObject items, flyers, rewards;

    // State the calls read and change.
    public int appVersion;
    public int termsVersion;
    public final Map<String, Account> accounts = new LinkedHashMap<>();            // by card number
    public final Map<String, Integer> acceptedTerms = new HashMap<>();             // card -> version
    public final Map<String, Set<String>> activatedOffers = new HashMap<>();       // card -> offerIds
    public final Map<String, String> enrolledCharities = new HashMap<>();          // card -> CharityID
    public final Map<String, List<JsonObject>> shoppingLists = new HashMap<>();    // card -> items
    public final List<JsonObject> activityLog = new ArrayList<>();
    public final List<String> forgotPasswordEmails = new ArrayList<>();
    /** Issued tokens; reset() keeps them, as the app keeps its token between tests. */
    public final Set<String> tokens = new HashSet<>();

    /** An account as the loyalty API answers it, plus its password and security answer (never sent). */
    public static class Account {
        public String FrqShopperNo = "", EmailAddress = "", FirstName = "", LastName = "", Phone = "",
                SecondaryPhone = "", Address1 = "", Address2 = "", City = "", State = "", ZipCode = "", Birthday = "";
        public Boolean OptOutEmail = false, OptOutDataSharing = false;
        public List<Map<String, String>> UserEmailSubscriptions = new ArrayList<>();
        public List<Map<String, String>> RewardSubscriptions = new ArrayList<>();
        public Map<String, String> MyStore = new LinkedHashMap<>();
        public int AvailablePoints;
        public String Password, SecurityQuestion, SecurityAnswer;
    }

    /** Body keys of a registration or update and the account fields they set. */
    private static final String[][] BODY_FIELDS = {
            {"email", "EmailAddress"}, {"password", "Password"}, {"securityQuestion", "SecurityQuestion"},
            {"securityAnswer", "SecurityAnswer"}, {"address1", "Address1"}, {"address2", "Address2"},
            {"zipCode", "ZipCode"}, {"phone", "Phone"}, {"secondaryPhone", "SecondaryPhone"},
            {"firstName", "FirstName"}, {"lastName", "LastName"}, {"birthday", "Birthday"}};

    private StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The one server of this JVM, started on a free port at the first call. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer(Paths.get(System.getProperty("valrara.stub.data", "stubs/data")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    public static void main(String[] args) {
        System.out.println(shared().baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Seeds every piece of state again from the data files (issued tokens stay valid). */
    public synchronized void reset() {
        JsonObject app = read("app.json").getAsJsonObject();
        appVersion = app.get("version").getAsInt();
        splash = app.getAsJsonObject("splash");
        termsVersion = app.getAsJsonObject("terms").get("currentVersion").getAsInt();
        termsPage = app.getAsJsonObject("terms").get("page").getAsString();
        stores = read("stores.json").getAsJsonObject();
        banners = read("banners.json").getAsJsonArray();
        charities = read("charities.json").getAsJsonArray();
        emailPrograms = read("emailprograms.json").getAsJsonArray();
        securityQuestions = read("securityquestions.json").getAsJsonArray();
        coupons = read("coupons.json").getAsJsonArray();
        items = read("items.json").getAsJsonObject();
        flyers = read("flyers.json").getAsJsonObject();
        rewards = read("rewards.json").getAsJsonObject();

        accounts.clear();
        acceptedTerms.clear();
        activatedOffers.clear();
        enrolledCharities.clear();
        shoppingLists.clear();
        activityLog.clear();
        forgotPasswordEmails.clear();
        JsonObject seed = read("accounts.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account a = gson.fromJson(e, Account.class);
            accounts.put(a.FrqShopperNo, a);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("acceptedTerms").entrySet()) {
            acceptedTerms.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve(name), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // --- HTTP ---

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            JsonElement body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            synchronized (this) {
                reply = route(key, query(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders());
            }
        } catch (RuntimeException e) {
            reply = json(400, message(e.toString()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    /** The groups of key when it matches regex whole, else null. */
    private static String[] match(String key, String regex) {
        Matcher m = Pattern.compile(regex).matcher(key);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
        return groups;
    }

    /** key is "METHOD /path". */
    private Reply route(String key, Map<String, String> q, JsonElement body, Headers headers) {
        final String L = "/api/loyalty/[^/]+/", A = "/api/app/[^/]+/";
        String[] g;
        if ((g = match(key, "GET /[iI]mages/(.+)")) != null) return new Reply(200, "image/png", png(320, 160, colour(g[0])));
        if ((g = match(key, "GET /terms/(\\d+)\\.html")) != null) return termsHtml(g[0]);
        if (key.equals("GET /api/loyalty/token")) return token(headers);

        if (match(key, "\\w+ " + L + ".*") != null && !authorized(headers)) return json(401, message("Unauthorized"));
        if (key.matches("GET " + L + "stores")) return json(200, storeList());
        if ((g = match(key, "GET " + L + "member/([^/]+)")) != null) {
            Account a = accounts.containsKey(g[0]) ? accounts.get(g[0]) : byPhone(g[0]);
            return accountReply(a);
        }
        if (key.matches("GET " + L + "customer")) {
            return accountReply(q.containsKey("frqshopperno") ? accounts.get(q.get("frqshopperno")) : byPhone(q.get("phone")));
        }
        if (key.matches("POST " + L + "customer/login")) {
            Account a = byEmail(str(body, "email"));
            String password = str(body, "password");
            return a != null && a.Password != null && a.Password.equals(password) ? accountReply(a) : json(401, message("Wrong e-mail or password"));
        }
        if (key.matches("POST " + L + "customer/register")) return register(body.getAsJsonObject());
        if (key.matches("PUT " + L + "customer/changepassword")) return changePassword(body);
        if (key.matches("GET " + L + "customer/agreements")) return json(200, agreements(q.get("customerNum")));
        if ((g = match(key, "POST " + L + "customermanagement/termsandconditions/(\\d+)/([^/]+)")) != null) {
            if (!accounts.containsKey(g[1])) return notFound();
            acceptedTerms.put(g[1], Integer.parseInt(g[0]));
            return json(200, new JsonPrimitive(true));
        }
        if (key.matches("GET " + L + "securityquestions")) return json(200, securityQuestions);
        if (key.matches("GET " + L + "emailprograms")) return json(200, emailPrograms);
        if (key.matches("GET " + L + "charities")) return json(200, charityList(charities));
        if ((g = match(key, "POST " + L + "customers/([^/]+)/charities/([^/]+)/enroll")) != null) {
            if (!accounts.containsKey(g[0]) || findCharity(g[1]) == null) return notFound();
            enrolledCharities.put(g[0], g[1]);
            return new Reply(200, "application/json; charset=utf-8", new byte[0]);
        }

        // Calls on one account: 404 when no account has that card number.
        if ((g = match(key, "(\\w+) " + L + "(customer|customers|rewards|quotient)/([^/]+)/?(.*)")) != null) {
            Account a = accounts.get(g[2]);
            if (a == null) return notFound();
            return accountCall(g[0] + " " + g[1] + "/" + g[3], a, body);
        }

        if (key.matches("GET " + A + "version")) return json(200, object("Version", new JsonPrimitive(appVersion)));
        if (key.matches("GET " + A + "splash")) return json(200, splash);
        if (key.matches("POST " + A + "activity")) {
            activityLog.add(body.getAsJsonObject());
            return json(200, new JsonObject());
        }
        if (key.matches("GET " + A + "banners")) return json(200, banners);
        if (key.matches("GET " + A + "custombanners")) {
            List<JsonElement> sorted = new ArrayList<>(banners.asList());
            sorted.sort(Comparator.comparingInt(b -> Integer.parseInt(str(b, "OrderNum"))));
            return json(200, gson.toJsonTree(sorted));
        }
        if (key.matches("GET " + A + "stores")) return json(200, storeList());
        if ((g = match(key, "GET " + A + "stores/([^/]+)/(hours|flyers)")) != null) {
            if (g[1].equals("hours")) {
                JsonElement hours = stores.getAsJsonObject("Hours").get(g[0]);
                if (hours == null) return notFound();
                JsonArray week = new JsonArray();
                week.add(hours);
                return json(200, week);
            }
            return flyers.has(g[0]) ? json(200, flyers.get(g[0])) : notFound();
        }
        if ((g = match(key, "GET " + A + "accounts/([^/]+)")) != null) {
            Account a = accounts.get(g[0]);
            if (a == null) return notFound();
            JsonObject o = new JsonObject();
            o.addProperty("Email", a.EmailAddress);
            o.addProperty("FirstName", a.FirstName);
            o.addProperty("LastName", a.LastName);
            o.addProperty("Phone", a.Phone);
            return json(200, o);
        }
        if (key.matches("GET " + A + "charities")) return json(200, charities);

        if (key.matches("POST /api/customers/[^/]+/forgotpassword")) {
            String email = q.get("email");
            if (byEmail(email) == null) return json(404, object("errorCode", new JsonPrimitive(22)));
            forgotPasswordEmails.add(email);
            return json(200, object("sent", new JsonPrimitive(true)));
        }
        if ((g = match(key, "(GET|POST) /api/customers/([^/]+)(/points)?")) != null
                && g[0].equals("GET") == (g[2] == null)) {
            Account a = accounts.get(g[1]);
            if (a == null) return notFound();
            if (g[2] != null) a.AvailablePoints += Integer.parseInt(str(body, "points").trim());
            return json(200, customer(a));
        }
        if (key.equals("GET /api/banners")) {
            String placement = q.get("placement");
            JsonArray list = new JsonArray();
            for (JsonElement b : banners) {
                if (placement == null || placement.equals(str(b, "placement"))) list.add(b);
            }
            return json(200, list);
        }
        if ((g = match(key, "GET /api/items/([^/]+)")) != null) {
            if (!items.has(g[0])) return notFound();
            return json(200, searchItems(items.getAsJsonArray(g[0]), q.getOrDefault("search", "")));
        }
        return notFound();
    }

    /** The calls on one account; call is "METHOD area/rest", e.g. "GET rewards/overview". */
    private Reply accountCall(String call, Account a, JsonElement body) {
        String card = a.FrqShopperNo;
        switch (call) {
            case "PUT customer/":
                update(a, body.getAsJsonObject());
                return json(200, object("frqShopperNo", new JsonPrimitive(card)));
            case "PUT customer/securityquestions/answer":
                a.SecurityQuestion = str(body, "question");
                a.SecurityAnswer = str(body, "answer");
                String phone = str(body, "phone");
                if (phone != null && !phone.isEmpty()) a.Phone = phone;
                return json(200, new JsonPrimitive(true));
            case "PUT customer/emailsubscriptions":
                a.UserEmailSubscriptions = subscriptions(body.getAsJsonArray());
                return json(200, new JsonPrimitive(true));
            case "POST customer/shoppinglist":
                List<JsonObject> list = shoppingLists.computeIfAbsent(card, k -> new ArrayList<>());
                for (JsonElement item : body.getAsJsonArray()) list.add(item.getAsJsonObject());
                return json(200, new JsonPrimitive(true));
            case "GET rewards/overview":
                return json(200, overview(a));
            case "GET rewards/receipts":
                JsonElement receipts = rewards.getAsJsonObject("Receipts").get(card);
                return json(200, receipts == null ? new JsonArray() : receipts);
            case "GET customers/charities":
                JsonArray enrolled = new JsonArray();
                JsonElement charity = findCharity(enrolledCharities.get(card));
                if (charity != null) enrolled.add(charity);
                return json(200, charityList(enrolled));
            case "GET quotient/offers":
                return json(200, offers(card));
            case "POST quotient/offers/activate":
                return json(200, activate(card, body.getAsJsonObject().getAsJsonArray("offers")));
            default:
                return notFound();
        }
    }

    // --- tokens ---

    private Reply token(Headers h) {
        String clientId = h.getFirst("clientid"), appId = h.getFirst("appid"), timestamp = h.getFirst("timestamp");
        if (!CLIENT_ID.equals(clientId) || appId == null || timestamp == null
                || !hmac(clientId + appId + timestamp).equals(h.getFirst("signature"))) {
            return json(401, message("Bad signature"));
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("JWTAccessToken", token);
        o.addProperty("ExpiresIn", "2592000");
        return json(200, o);
    }

    private boolean authorized(Headers h) {
        String auth = h.getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7));
    }

    private static String hmac(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(API_SECRET.getBytes(UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(message.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // --- accounts ---

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (a.Phone.equals(phone)) return a;
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.EmailAddress.equalsIgnoreCase(email)) return a;
        return null;
    }

    private boolean phoneOnFile(String phone) {
        if (phone == null || phone.isEmpty()) return false;
        for (Account a : accounts.values()) if (phone.equals(a.Phone) || phone.equals(a.SecondaryPhone)) return true;
        return false;
    }

    private Reply accountReply(Account a) {
        if (a == null) return notFound();
        JsonObject o = gson.toJsonTree(a).getAsJsonObject();
        o.remove("Password");
        o.remove("SecurityQuestion");
        o.remove("SecurityAnswer");
        return json(200, o);
    }

    private Reply register(JsonObject b) {
        Set<String> served = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : stores.getAsJsonObject("ServedZips").entrySet()) {
            for (JsonElement zip : e.getValue().getAsJsonArray()) served.add(zip.getAsString());
        }
        String code = byEmail(str(b, "email")) != null ? "14"
                : phoneOnFile(str(b, "phone")) ? "419"
                : phoneOnFile(str(b, "secondaryPhone")) ? "24"
                : !served.contains(str(b, "zipCode")) ? "23" : null;
        if (code != null) return json(400, object("errorCode", new JsonPrimitive(code)));
        Account a = new Account();
        long card = 4000000000100L;
        while (accounts.containsKey(String.valueOf(card))) card++;
        a.FrqShopperNo = String.valueOf(card);
        update(a, b);
        accounts.put(a.FrqShopperNo, a);
        return json(200, object("frqShopperNo", new JsonPrimitive(a.FrqShopperNo)));
    }

    /** Sets the account fields of every non-null body field. */
    private static void update(Account a, JsonObject b) {
        try {
            for (String[] f : BODY_FIELDS) {
                String v = str(b, f[0]);
                if (v != null) Account.class.getField(f[1]).set(a, v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String v;
        if ((v = str(b, "homeStore")) != null) a.MyStore = Map.of("MyStoreNumber", v);
        if ((v = str(b, "optOutEmail")) != null) a.OptOutEmail = Boolean.parseBoolean(v);
        if ((v = str(b, "optOutDataSharing")) != null) a.OptOutDataSharing = Boolean.parseBoolean(v);
        if ((v = str(b, "rewardProgram")) != null) a.RewardSubscriptions = List.of(Map.of("RewardSubscriptionName", v));
        if (b.has("emailSubscriptions") && b.get("emailSubscriptions").isJsonArray()) {
            a.UserEmailSubscriptions = subscriptions(b.getAsJsonArray("emailSubscriptions"));
        }
    }

    /** The account's subscriptions to the e-mail programs of these ids. */
    private static List<Map<String, String>> subscriptions(JsonArray ids) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement id : ids) list.add(Map.of("EmailSubscriptionID", id.getAsString()));
        return list;
    }

    private Reply changePassword(JsonElement body) {
        Account a = byEmail(str(body, "email"));
        if (a == null) return json(404, new JsonPrimitive(false));
        if (a.Password != null && !a.Password.isEmpty() && !a.Password.equals(str(body, "oldpassword"))) {
            return json(400, new JsonPrimitive(false));
        }
        a.Password = str(body, "newpassword");
        return json(200, new JsonPrimitive(true));
    }

    private JsonObject agreements(String customerNum) {
        JsonObject current = new JsonObject();
        current.addProperty("currentVersion", termsVersion);
        current.addProperty("termsContent", termsPage);
        JsonArray currentList = new JsonArray();
        currentList.add(current);
        JsonArray customerList = new JsonArray();
        if (customerNum != null && acceptedTerms.containsKey(customerNum)) {
            customerList.add(object("acceptedVersion", new JsonPrimitive(acceptedTerms.get(customerNum))));
        }
        JsonObject o = new JsonObject();
        o.add("currentTermsList", currentList);
        o.add("customerTermsInfo", customerList);
        return o;
    }

    private static JsonObject customer(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("barcode", a.FrqShopperNo);
        o.addProperty("firstName", a.FirstName);
        o.addProperty("lastName", a.LastName);
        o.addProperty("email", a.EmailAddress);
        o.addProperty("points", a.AvailablePoints);
        return o;
    }

    // --- rewards, charities, coupons, stores, items ---

    /** Premiums and offers from the data; $5 credit per full 100 points; fuel accounts get 10 cents a gallon per 100. */
    private JsonObject overview(Account a) {
        int points = a.AvailablePoints;
        JsonObject o = new JsonObject();
        o.add("Premiums", rewards.get("Premiums"));
        o.add("Offers", rewards.get("Offers"));
        JsonArray pointList = new JsonArray(), credits = new JsonArray(), fuel = new JsonArray();
        pointList.add(object("Points", new JsonPrimitive(points)));
        credits.add(object("Balance", new JsonPrimitive(points / 100 * 5)));
        for (Map<String, String> s : a.RewardSubscriptions) {
            if (s.getOrDefault("RewardSubscriptionName", "").contains("Fuel")) {
                String perGallon = String.format(Locale.US, "%.2f", points / 100 * 0.10);
                fuel.add(object("RewardSubscriptionAvailableCentsPerGallon", new JsonPrimitive(perGallon)));
            }
        }
        o.add("Points", pointList);
        o.add("Credits", credits);
        o.add("FuelRewards", fuel);
        return o;
    }

    private JsonObject findCharity(String id) {
        for (JsonElement c : charities) if (str(c, "CharityID").equals(id)) return c.getAsJsonObject();
        return null;
    }

    /** {"charities":[{"charityID","charityDescription"}]} of the given data charities. */
    private static JsonObject charityList(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement c : list) {
            JsonObject o = new JsonObject();
            o.addProperty("charityID", str(c, "CharityID"));
            o.addProperty("charityDescription", str(c, "CharityName"));
            out.add(o);
        }
        return object("charities", out);
    }

    private JsonObject offers(String card) {
        Set<String> active = activatedOffers.getOrDefault(card, Set.of());
        JsonArray available = new JsonArray(), activated = new JsonArray();
        for (JsonElement c : coupons) (active.contains(str(c, "offerId")) ? activated : available).add(c);
        JsonObject o = new JsonObject();
        o.add("Available", available);
        o.add("Activated", activated);
        return o;
    }

    private JsonObject activate(String card, JsonArray ids) {
        Set<String> known = new HashSet<>();
        for (JsonElement c : coupons) known.add(str(c, "offerId"));
        Set<String> active = activatedOffers.computeIfAbsent(card, k -> new LinkedHashSet<>());
        JsonArray failure = new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            String error = !known.contains(id) ? "OfferNotFound" : !active.add(id) ? "AlreadyActivated" : null;
            if (error != null) {
                JsonObject f = new JsonObject();
                f.addProperty("offerId", id);
                f.addProperty("errorCode", error);
                failure.add(f);
            }
        }
        return object("failure", failure);
    }

    private JsonObject storeList() {
        JsonObject o = new JsonObject();
        o.add("Stores", stores.get("Stores"));
        o.add("Flags", stores.get("Flags"));
        return o;
    }

    /** By UPC (leading zeros dropped from both) when the term is all digits, else by brand or description. */
    private static JsonArray searchItems(JsonArray storeItems, String term) {
        String t = term.trim();
        boolean upc = t.matches("\\d+");
        JsonArray found = new JsonArray();
        for (JsonElement item : storeItems) {
            boolean hit = upc
                    ? str(item, "UPC").replaceAll("^0+|\\d$", "").equals(t.replaceFirst("^0+", "")) // term has no check digit
                    : (str(item, "brand") + "\n" + str(item, "description")).toLowerCase().contains(t.toLowerCase());
            if (hit) found.add(item);
        }
        return found;
    }

    // --- answers ---

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject message(String text) {
        return object("message", new JsonPrimitive(text));
    }

    private Reply notFound() {
        return json(404, message("Not found"));
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(absolute(body)).getBytes(UTF_8));
    }

    /** A copy of e with every image or page path ("/images/...", "/terms/...") made a URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(absolute(x));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), absolute(x.getValue()));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/([iI]mages|terms)/.*")) {
            return new JsonPrimitive(baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }

    private static Reply termsHtml(String version) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms and Conditions</title></head><body>"
                + "<h1>Terms and Conditions</h1><p>Version " + version + "</p>"
                + "<p>Points are earned on qualifying purchases and have no cash value. Rewards and coupons may "
                + "change or end at any time. Your details are used only to run your account.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    // --- placeholder images ---

    /** A mid-to-light colour picked from the name's hash, so different images look different. */
    private static int colour(String name) {
        int h = name.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    /** A w x h PNG filled with one RGB colour. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            byte[] row = new byte[1 + 3 * w];   // filter byte 0, then RGB pixels
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(UTF_8);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
