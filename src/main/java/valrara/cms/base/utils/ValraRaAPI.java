/*
 * Reads the token entries kept in the shared preferences file and judges the stored expiration
 * date. expireToken drops only the date, so getToken keeps returning the old token while the
 * expiry check reports it stale.
 */
package valrara.cms.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The tokens the API issued, as stored in "ConnectPreferences": "apiToken" with its
 * "apiExpiration" (MM-dd-yyyy), and the rewards "loyaltyToken".
 */
public class ValraRaAPI {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The stored API token, or null when none was fetched yet. An expired one stays usable until
     * a new one replaces it.
     */
    public static String getToken(Context context) {
        return prefs(context).getString("apiToken", null);
    }

    public static String getLoyaltyToken(Context context) {
        return prefs(context).getString("loyaltyToken", null);
    }

    /**
     * True when no expiration is stored or its day has passed.
     */
    public static boolean isValraRaAPITokenExpired(Context context) {
        String expiration = prefs(context).getString("apiExpiration", null);
        if (expiration == null) return true;
        try {
            // A new formatter per call avoids sharing SimpleDateFormat's mutable state between
            // threads.
            Date date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(expiration);
            // The parsed date is midnight at the start of the stored day, so the token counts as
            // expired from the first moment of that day. An unparseable value counts as expired
            // too.
            return date == null || !date.after(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Marks the API token expired, so the next check fetches a new one.
     */
    public static void expireToken(Context context) {
        prefs(context).edit().remove("apiExpiration").apply();
    }
}
