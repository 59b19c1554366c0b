/*
 * Sends the app's HTTP requests through one shared OkHttpClient and reads the answers with one
 * shared Gson. Each public method builds a path under the base URL and sends it through get or
 * send. Those use request to add an optional bearer token and call to execute the request, and the
 * method turns the answer text into a model with parse or parseList. The loyalty methods take a
 * token that valraraAPIFetchToken or valraraLoyaltyFetchToken stored earlier; updateCharity is the
 * exception and reads one itself.
 */
package valrara.cms.base.networks;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Banner;
import valrara.cms.base.models.CharityOld;
import valrara.cms.base.models.CustomItem;
import valrara.cms.base.models.EcomValraRaAd;
import valrara.cms.base.models.EmailProgram;
import valrara.cms.base.models.RegistrationBody;
import valrara.cms.base.models.SplashImage;
import valrara.cms.base.models.StoreHours;
import valrara.cms.base.models.Stores;
import valrara.cms.base.models.UpdatePasswordBody;
import valrara.cms.base.models.UserDetail;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse;
import valrara.cms.base.models.ValraRaLoyaltyReceipt;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.utils.ValraRaAPI;

/**
 * The app's blocking web calls, on the one base URL of RetrofitServiceGenerator. Each call runs on
 * the caller's thread (callers use IO dispatchers or AsyncTask) and gives null, false or "" when
 * the request fails. The paths and payloads are listed in stubs/README.md.
 */
public class WebService {
    /**
     * Content type of every request body; send and the registration call both encode their JSON
     * under it.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves all requests, so they share its connection pool. A connect or a single
     * read waiting over 30 seconds throws, and call turns that into null.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    // MyStore is an org.json.JSONObject in the account model, which Gson can't fill by reflection;
    // Retrofit's converter uses this Gson too.
    static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, ctx) -> {
                try {
                    // Rebuilds the value as an org.json JSONObject from its JSON text. An array or
                    // plain value there throws JSONException, which sets just that field to null
                    // while the rest of the model still parses.
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    return null;
                }
            })
            .create();

    /**
     * The resource app ID, for methods that take no appId argument.
     */
    private static String appId(Context context) {
        return context.getString(R.string.app_id);
    }

    private static String url(String path) {
        String base = RetrofitServiceGenerator.getBaseUrl();
        // Drops one trailing slash from the base because every path starts with one; e.g. base
        // "B/" and path "/api/x" give "B/api/x", not "B//api/x".
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path;
    }

    /**
     * Sends the request; the body text of a 2xx answer, else null.
     */
    private static String call(Request.Builder request) {
        try (Response response = client.newCall(request.build()).execute()) {
            // A non-2xx answer gives null whatever its body says; valraraAPIRegistration needs the
            // error body, so it reads its response without call.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Request.Builder request(String path, String token) {
        Request.Builder builder = new Request.Builder().url(url(path));
        // Public app endpoints pass null and so send no Authorization header.
        if (token != null) builder.header("Authorization", "Bearer " + token);
        return builder;
    }

    private static String get(String path, String token) {
        return call(request(path, token));
    }

    private static String send(String method, String path, String token, Object body) {
        // The shared gson leaves null fields and JsonNull members out of the JSON, so a null
        // argument is sent as a missing key rather than as null.
        return call(request(path, token).method(method, RequestBody.create(gson.toJson(body), JSON)));
    }

    private static <T> T parse(String json, Type type) {
        try {
            // A null text short-circuits to null without touching gson, so a failed request and an
            // unparsable answer look the same to callers.
            return json == null ? null : gson.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> List<T> parseList(String json, Class<T> cls) {
        // Passes the runtime type List<cls>, so Gson builds elements of cls rather than maps; e.g.
        // parseList(text, Banner.class) gives a List<Banner>.
        return parse(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    // --- app services ---

    /**
     * The lowest app version the server accepts (compared with versionCode).
     */
    public static Integer checkVersionWebService(String appId) {
        JsonObject o = parse(get("/api/app/" + appId + "/version", null), JsonObject.class);
        // A failed call, an unparsable answer and an answer without Version all give null; e.g.
        // {"Version":42} gives 42.
        return o == null || !o.has("Version") ? null : o.get("Version").getAsInt();
    }

    public static SplashImage getSplashImagesWS(String appId) {
        return parse(get("/api/app/" + appId + "/splash", null), SplashImage.class);
    }

    public static void logActivity(Context context, String appId, String androidId, String frqShopperNo, String activityCode) {
        // The answer is discarded, so a failed post is not reported to the caller.
        JsonObject body = new JsonObject();
        body.addProperty("DeviceID", androidId);
        body.addProperty("FrqShopperNo", frqShopperNo);
        body.addProperty("ActivityCode", activityCode);
        send("POST", "/api/app/" + appId + "/activity", null, body);
    }

    public static List<Banner> callBannerWebService(Context context, String appId, SQLDbHelper db) {
        // Returns the parsed array: an empty list for an empty array, or null when the call or the
        // parse fails.
        return parseList(get("/api/app/" + appId + "/banners", null), Banner.class);
    }

    public static List<Banner> fetchAFSBanners(Context context) {
        return parseList(get("/api/app/" + appId(context) + "/custombanners", null), Banner.class);
    }

    public static List<EcomValraRaAd> fetchEcomAdsWebService(Context context, String appId, String storeId) {
        // storeId is joined into the path unchanged, so it must be a single path segment.
        return parseList(get("/api/app/" + appId + "/stores/" + storeId + "/flyers", null), EcomValraRaAd.class);
    }

    public static List<StoreHours> getStoreHours(Context context, String appId, String storeId) {
        return parseList(get("/api/app/" + appId + "/stores/" + storeId + "/hours", null), StoreHours.class);
    }

    /**
     * Stores the chain's stores and store flags in db.
     */
    public static void fetchStoreWebService(String appId, SQLDbHelper db) {
        // Returns nothing. The result shows only in the rows saveStores writes, and a failed call
        // leaves db untouched.
        saveStores(get("/api/app/" + appId + "/stores", null), db);
    }

    public static void valraraAPIFetchStores(Context context, String jwt, SQLDbHelper db) {
        saveStores(get("/api/loyalty/" + appId(context) + "/stores", jwt), db);
    }

    private static void saveStores(String json, SQLDbHelper db) {
        // Expects one object holding a Stores array and a Flags array. Each array is turned back
        // into text and parsed into its own typed list, with Flags read as plain name strings.
        JsonObject o = parse(json, JsonObject.class);
        if (o == null) return;
        List<Stores> stores = parse(o.get("Stores").toString(), new TypeToken<List<Stores>>() {}.getType());
        List<String> flags = parse(o.get("Flags").toString(), new TypeToken<List<String>>() {}.getType());
        db.saveStores(stores, flags);
    }

    public static UserDetail acctDetailsFetchDetails(Context context, String appId, String frqShopperNo) {
        return parse(get("/api/app/" + appId + "/accounts/" + frqShopperNo, null), UserDetail.class);
    }

    public static List<CharityOld> fetchCharities(Context context) {
        return parseList(get("/api/app/" + appId(context) + "/charities", null), CharityOld.class);
    }

    // --- loyalty API ---

    /**
     * Asks for a token with the signed headers (HMAC-SHA256 of client id, app id and epoch
     * seconds, keyed with valrara_api_pass).
     */
    private static String fetchSignedToken(Context context) {
        String user = context.getString(R.string.valrara_api_client_id);
        // An override of "0" means none, so the resource app ID is signed and sent instead.
        String overrideId = context.getString(R.string.api_app_id_override);
        String appId = overrideId.equals("0") ? appId(context) : overrideId;
        // Whole seconds since the epoch; e.g. 1,234,567,890 ms gives "1234567". This one string
        // goes into both the signature and the timestamp header.
        String epoch = String.valueOf(new Date().getTime() / 1000);
        // Signs user, appId and epoch joined in that order with no separator; the headers below
        // must carry the same three values.
        String signature = Utils.computeHMACSha256Hash(context.getString(R.string.valrara_api_pass), user + appId + epoch);
        // Built with url directly rather than request, so this GET carries the four signing
        // headers and no bearer token.
        JsonObject o = parse(call(new Request.Builder().url(url("/api/loyalty/token"))
                .header("clientid", user).header("appid", appId)
                .header("timestamp", epoch).header("signature", signature)), JsonObject.class);
        // Gives the JWTAccessToken string, or null when the call or the parse fails or the key is
        // missing.
        return o == null || !o.has("JWTAccessToken") ? null : o.get("JWTAccessToken").getAsString();
    }

    /**
     * Stores a new API token as "apiToken", with "apiExpiration" 30 days on (MM-dd-yyyy).
     */
    public static void valraraAPIFetchToken(Context context, SharedPreferences prefs) {
        String token = fetchSignedToken(context);
        if (token == null) return;
        Calendar cal = Calendar.getInstance();
        // The expiration is counted on the device from now; Calendar.add rolls over month and year
        // ends.
        cal.add(Calendar.DATE, 30);
        // Locale.US keeps the digits ASCII in any device locale. apply updates the in-memory
        // preferences at once and writes to disk in the background.
        prefs.edit().putString("apiToken", token)
                .putString("apiExpiration", new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(cal.getTime()))
                .apply();
    }

    /**
     * Stores a new rewards token as "loyaltyToken".
     */
    public static void valraraLoyaltyFetchToken(Context context, SharedPreferences prefs) {
        String token = fetchSignedToken(context);
        if (token != null) prefs.edit().putString("loyaltyToken", token).apply();
    }

    /**
     * The account whose card number or phone number is memberId, or null.
     */
    public static ValraRaAPIAccountDetails valraraAPIGetUserInformation(Context context, String memberId, String token) {
        // Returns before any request, so no call is made with an empty member segment.
        if (memberId == null || memberId.isEmpty()) return null;
        return parse(get("/api/loyalty/" + appId(context) + "/member/" + memberId, token), ValraRaAPIAccountDetails.class);
    }

    /**
     * The account of that e-mail and password, or null when the server refuses them.
     */
    public static ValraRaAPIAccountDetails valraraAPILogin(Context context, String token, String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return parse(send("POST", "/api/loyalty/" + appId(context) + "/customer/login", token, body), ValraRaAPIAccountDetails.class);
    }

    /**
     * Creates the account; gives its new card number, the server's error code ("419" phone on
     * file, "23" zip not served, "24" secondary phone on file, "14" e-mail on file), or "".
     */
    public static String valraraAPIRegistration(Context context, String token, String email, String password,
                                                String securityQuestion, String securityAnswer, String firstName,
                                                String lastName, String zip, String phone, String homeStoreID,
                                                String address1, String address2, String birthday, boolean optOutEmail,
                                                String secondaryPhone, String rewardProgram) {
        // Fields not set here, such as timestamp, termsAccepted and emailSubscriptions, stay null
        // and are left out of the JSON.
        RegistrationBody body = new RegistrationBody();
        body.setEmail(email);
        body.setPassword(password);
        body.setSecurityQuestion(securityQuestion);
        body.setSecurityAnswer(securityAnswer);
        body.setFirstName(firstName);
        body.setLastName(lastName);
        body.setZipCode(zip);
        body.setPhone(phone);
        body.setHomeStore(homeStoreID);
        body.setAddress1(address1);
        body.setAddress2(address2);
        body.setBirthday(birthday);
        body.setOptOutEmail(String.valueOf(optOutEmail));
        body.setSecondaryPhone(secondaryPhone);
        body.setRewardProgram(rewardProgram);
        // Does not use call, because an error answer carries the errorCode this method returns.
        Request.Builder request = request("/api/loyalty/" + appId(context) + "/customer/register", token)
                .post(RequestBody.create(gson.toJson(body), JSON));
        try (Response response = client.newCall(request.build()).execute()) {
            // The body is parsed whatever the status; a missing or unparsable body gives "".
            JsonObject o = parse(response.body() == null ? null : response.body().string(), JsonObject.class);
            if (o == null) return "";
            // Success needs a 2xx status and frqShopperNo; e.g. a 2xx {"frqShopperNo":"12345"}
            // gives "12345", while {"errorCode":14} gives "14" at any status.
            if (response.isSuccessful() && o.has("frqShopperNo")) return o.get("frqShopperNo").getAsString();
            return o.has("errorCode") ? o.get("errorCode").getAsString() : "";
        } catch (IOException e) {
            // An IOException from the call or from reading the body gives "", like an empty
            // answer.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Changes only the fields given (non-null) of the signed-in account.
     */
    public static boolean valraraAPIUpdateAccount(Context context, String token, String frqShopperNo, String email,
                                                  String firstName, String lastName, String phone, String address1,
                                                  String address2, String zip, String homeStoreID, String secondaryPhone,
                                                  String birthday, String optOutEmail, String optOutDataSharing,
                                                  String rewardProgram) {
        // Unlike registration, this never sets the password or security fields, and optOutEmail
        // and optOutDataSharing arrive as text and go out unchanged.
        RegistrationBody body = new RegistrationBody();
        body.setEmail(email);
        body.setFirstName(firstName);
        body.setLastName(lastName);
        body.setPhone(phone);
        body.setAddress1(address1);
        body.setAddress2(address2);
        body.setZipCode(zip);
        body.setHomeStore(homeStoreID);
        body.setSecondaryPhone(secondaryPhone);
        body.setBirthday(birthday);
        body.setOptOutEmail(optOutEmail);
        body.setOptOutDataSharing(optOutDataSharing);
        body.setRewardProgram(rewardProgram);
        // true for any 2xx answer; the answer text itself is not inspected.
        return send("PUT", "/api/loyalty/" + appId(context) + "/customer/" + frqShopperNo, token, body) != null;
    }

    public static boolean valraraAPIUpdateSecurityQuestion(Context context, String token, String frqShopperNo, String phone,
                                                           String question, String answer) {
        // A null question, answer or phone is left out of the body by the shared gson; success
        // again means any 2xx answer.
        JsonObject body = new JsonObject();
        body.addProperty("question", question);
        body.addProperty("answer", answer);
        body.addProperty("phone", phone);
        return send("PUT", "/api/loyalty/" + appId(context) + "/customer/" + frqShopperNo + "/securityquestions/answer", token, body) != null;
    }

    public static boolean valraraAPIChangePassword(Context context, String token, String email, String oldPassword, String newPassword) {
        // Gson writes UpdatePasswordBody with its field names as keys: email, oldpassword and
        // newpassword.
        return send("PUT", "/api/loyalty/" + appId(context) + "/customer/changepassword", token,
                new UpdatePasswordBody(email, oldPassword, newPassword)) != null;
    }

    public static List<String> valraraAPIFetchSecurityQuestions(Context context, String token, String language) {
        // Adds the language query only when one is given; e.g. "es" gives
        // …/securityquestions?language=es, and null gives the bare path.
        return parseList(get("/api/loyalty/" + appId(context) + "/securityquestions"
                + (language == null ? "" : "?language=" + language), token), String.class);
    }

    public static List<EmailProgram> valraraAPIFetchEmailPrograms(Context context, String token) {
        return parseList(get("/api/loyalty/" + appId(context) + "/emailprograms", token), EmailProgram.class);
    }

    /**
     * Subscribes the account to exactly the programs it has not opted out of.
     */
    public static boolean valraraAPIEmailUpdate(Context context, String token, String frqShopperNo, List<EmailProgram> programs) {
        // Sends a JSON array of bare IDs; e.g. programs A, opted out, and B, not opted out, give
        // ["B"]. If every program is opted out, the empty array is still sent. programs must not
        // be null.
        JsonArray ids = new JsonArray();
        for (EmailProgram program : programs) {
            if (!program.optoutemail) ids.add(program.EmailSubscriptionID);
        }
        return send("PUT", "/api/loyalty/" + appId(context) + "/customer/" + frqShopperNo + "/emailsubscriptions", token, ids) != null;
    }

    /**
     * Enrolls the account in the charity (the loyalty API's charity enrolment).
     */
    public static boolean updateCharity(Context context, String frqShopperNo, CharityOld charity) {
        if (charity == null) return false;
        // Fetches its own token from ValraRaAPI.getToken and posts an empty JSON object as the
        // body.
        return send("POST", "/api/loyalty/" + appId(context) + "/customers/" + frqShopperNo + "/charities/"
                + charity.CharityID + "/enroll", ValraRaAPI.getToken(context), new JsonObject()) != null;
    }

    public static boolean valraraAPIAddToShoppingList(Context context, String token, String frqShopperNo, Map<CustomItem, Integer> items) {
        JsonArray list = new JsonArray();
        // CustomItem is a data class, so items with equal fields share one map entry and one
        // count.
        for (Map.Entry<CustomItem, Integer> entry : items.entrySet()) {
            // Each item becomes its JSON object, with note left out when null, and quantity is
            // then replaced by the map's count; e.g. an item with quantity "1" mapped to 3 sends
            // "quantity":3.
            JsonObject item = gson.toJsonTree(entry.getKey()).getAsJsonObject();
            item.addProperty("quantity", entry.getValue());
            list.add(item);
        }
        return send("POST", "/api/loyalty/" + appId(context) + "/customer/" + frqShopperNo + "/shoppinglist", token, list) != null;
    }

    public static ValraRaLoyaltyOverviewResponse valraraLoyaltyGetOverview(Context context, String frqShopperNo, String loyaltyToken) {
        // The rewards token goes in as the bearer. Keys the answer omits leave the overview's
        // lists empty rather than null.
        return parse(get("/api/loyalty/" + appId(context) + "/rewards/" + frqShopperNo + "/overview", loyaltyToken),
                ValraRaLoyaltyOverviewResponse.class);
    }

    public static List<ValraRaLoyaltyReceipt> valraraLoyaltyGetReceipts(Context context, String frqShopperNo, String loyaltyToken) {
        // A failed call gives null and an empty array gives an empty list, so callers can tell no
        // receipts from no answer.
        return parseList(get("/api/loyalty/" + appId(context) + "/rewards/" + frqShopperNo + "/receipts", loyaltyToken),
                ValraRaLoyaltyReceipt.class);
    }
}
