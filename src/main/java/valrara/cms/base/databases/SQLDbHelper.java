/*
 * Keeps one SQLiteOpenHelper per process over valrara.db, with three tables: stores, flag names,
 * and user, which holds the card number. Callers get it from getDbHelper; each method opens the
 * database on demand and closes only its cursor, leaving the connection open for the next call.
 * saveStores swaps stores and flags together inside one transaction. login and logout rewrite the
 * user table, and isLoggedOn tests whether getFrqShopperNum finds a card.
 */
package valrara.cms.base.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import valrara.cms.base.models.StoreFlag;
import valrara.cms.base.models.Stores;

/**
 * The app's local database: the chain's stores and store flags as the store services last sent
 * them, and the card number of the signed-in customer (no row when signed out).
 */
public class SQLDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "valrara.db";
    /**
     * Raising this makes onUpgrade drop and recreate all three tables, losing the stored stores,
     * flags and the signed-in card number.
     */
    private static final int DB_VERSION = 1;
    /**
     * Held for the life of the process and built on the application context, so a call from an
     * Activity does not keep that Activity reachable.
     */
    private static SQLDbHelper instance;

    private SQLDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that threads racing on the first call share one instance; after that the
     * context argument is ignored.
     */
    public static synchronized SQLDbHelper getDbHelper(Context context) {
        if (instance == null) {
            instance = new SQLDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stores (StoreID TEXT PRIMARY KEY, Description TEXT, Address TEXT, Address2 TEXT, "
                + "City TEXT, State TEXT, Zip TEXT, Phone TEXT, Latitude REAL, Longitude REAL, Flags TEXT)");
        db.execSQL("CREATE TABLE flags (FlagName TEXT PRIMARY KEY)");
        // This table has no key or constraint; login keeps it at one row by deleting before
        // inserting.
        db.execSQL("CREATE TABLE user (FrqShopperNo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS stores");
        db.execSQL("DROP TABLE IF EXISTS flags");
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }

    public String getFrqShopperNum() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT FrqShopperNo FROM user LIMIT 1", null)) {
            // With no row the result is null, which isLoggedOn reads as signed out; a row storing
            // NULL gives null as well.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public boolean isLoggedOn() {
        return getFrqShopperNum() != null;
    }

    public void login(String frqShopperNo) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete then insert keeps at most one row, so LIMIT 1 in getFrqShopperNum reads the
        // latest card. The two steps are separate statements, not one transaction.
        db.delete("user", null, null);
        ContentValues values = new ContentValues();
        values.put("FrqShopperNo", frqShopperNo);
        db.insert("user", null, values);
    }

    public void logout() {
        getWritableDatabase().delete("user", null, null);
    }

    /**
     * Replaces the stored stores and flags with the ones the server sent.
     */
    public void saveStores(List<Stores> stores, List<String> flagNames) {
        SQLiteDatabase db = getWritableDatabase();
        // If anything in the try throws, endTransaction runs without setTransactionSuccessful and
        // rolls back, so the previous stores and flags stay whole.
        db.beginTransaction();
        try {
            db.delete("stores", null, null);
            // A repeated StoreID breaks the PRIMARY KEY. insert returns -1 for that row rather
            // than throwing, so the first copy stays and the save goes on; repeated flag names
            // behave the same way.
            for (Stores s : stores) {
                ContentValues v = new ContentValues();
                v.put("StoreID", s.StoreID);
                v.put("Description", s.Description);
                v.put("Address", s.Address);
                v.put("Address2", s.Address2);
                v.put("City", s.City);
                v.put("State", s.State);
                v.put("Zip", s.Zip);
                v.put("Phone", s.Phone);
                v.put("Latitude", s.Latitude);
                v.put("Longitude", s.Longitude);
                v.put("Flags", s.Flags);
                db.insert("stores", null, v);
            }
            db.delete("flags", null, null);
            for (String name : flagNames) {
                ContentValues v = new ContentValues();
                v.put("FlagName", name);
                db.insert("flags", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Stores> getAllStores() {
        List<Stores> stores = new ArrayList<>();
        // StoreID is TEXT, so the rows are ordered as strings: 10 sorts before 9.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM stores ORDER BY StoreID", null)) {
            while (c.moveToNext()) {
                stores.add(readStore(c));
            }
        }
        return stores;
    }

    /**
     * Null when no stored store has that StoreID.
     */
    public Stores getStore(String storeID) {
        // storeID is bound as a parameter rather than spliced into the SQL; a null storeID makes
        // the query throw IllegalArgumentException.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM stores WHERE StoreID = ?", new String[]{storeID})) {
            return c.moveToFirst() ? readStore(c) : null;
        }
    }

    public List<StoreFlag> getAllFlags() {
        List<StoreFlag> flags = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT FlagName FROM flags ORDER BY FlagName", null)) {
            while (c.moveToNext()) {
                flags.add(new StoreFlag(c.getString(0)));
            }
        }
        return flags;
    }

    /**
     * Columns are looked up by name, so SELECT * works whatever the column order;
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
     */
    private static Stores readStore(Cursor c) {
        Stores s = new Stores();
        s.StoreID = c.getString(c.getColumnIndexOrThrow("StoreID"));
        s.Description = c.getString(c.getColumnIndexOrThrow("Description"));
        s.Address = c.getString(c.getColumnIndexOrThrow("Address"));
        s.Address2 = c.getString(c.getColumnIndexOrThrow("Address2"));
        s.City = c.getString(c.getColumnIndexOrThrow("City"));
        s.State = c.getString(c.getColumnIndexOrThrow("State"));
        s.Zip = c.getString(c.getColumnIndexOrThrow("Zip"));
        s.Phone = c.getString(c.getColumnIndexOrThrow("Phone"));
        s.Latitude = c.getDouble(c.getColumnIndexOrThrow("Latitude"));
        s.Longitude = c.getDouble(c.getColumnIndexOrThrow("Longitude"));
        s.Flags = c.getString(c.getColumnIndexOrThrow("Flags"));
        return s;
    }
}
