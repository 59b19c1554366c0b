/*
 * Reads and writes one shared-preferences entry and resolves it against the local store table. The
 * single-store checks come from a string resource instead and never touch preferences.
 */
package valrara.cms.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Stores;

/**
 * The customer's home store, kept as its StoreID in "ConnectPreferences". A chain with one store
 * names it in single_store_id; an empty value means a multi-store chain.
 */
public class HomeStore {
    /**
     * Lives in the same preferences file as ValraRaAPI's tokens, so the key names in that file
     * must stay distinct.
     */
    private static final String KEY = "HomeStoreID";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    public static String getHomeStoreID(Context context) {
        return prefs(context).getString(KEY, null);
    }

    public static boolean haveHomeStore(Context context) {
        return getHomeStoreID(context) != null;
    }

    public static Stores getHomeStore(Context context, SQLDbHelper db) {
        String id = getHomeStoreID(context);
        // Null when nothing is stored, without querying the database.
        return id == null ? null : db.getStore(id);
    }

    public static void setHomeStore(Context context, Stores store) {
        setHomeStore(context, store.getStoreID());
    }

    public static void setHomeStore(Context context, String storeID) {
        // apply writes to disk in the background, but a following getHomeStoreID already sees the
        // new value.
        prefs(context).edit().putString(KEY, storeID).apply();
    }

    public static boolean isSingleStore(Context context) {
        return !getSingleStoreID(context).isEmpty();
    }

    public static String getSingleStoreID(Context context) {
        return context.getString(R.string.single_store_id);
    }
}
