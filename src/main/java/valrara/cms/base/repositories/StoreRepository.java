/*
 * Keeps one repository for the process and refreshes stores through it. The blocking fetch writes
 * into the given database on a background thread, and the callback then reads back whatever the
 * database holds.
 */
package valrara.cms.base.repositories;

import android.app.Application;
import android.os.AsyncTask;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.networks.callbacks.GenericCallback;

/**
 * Process-wide singleton. Refreshes the chain's stores in the local database.
 */
public class StoreRepository {
    private StoreRepository() {
    }

    private static StoreRepository thisRepo;
    /**
     * Set only by the call that creates the instance; Application objects passed in later calls
     * are ignored.
     */
    private static Application application;

    public static synchronized StoreRepository getInstance(Application app) {
        if (thisRepo == null) {
            thisRepo = new StoreRepository();
            application = app;
        }
        return thisRepo;
    }

    /**
     * Fetches the stores into db off the main thread, then hands db's stores to the callback on
     * the main thread (the ones stored before, when the fetch failed).
     */
    public void loadStores(SQLDbHelper db, GenericCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The fetch's outcome is not checked: onPostExecute reads the database either way
                // and always passes a null error.
                WebService.fetchStoreWebService(application.getString(R.string.app_id), db);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                callback.handleResponse(db.getAllStores(), null);
            }
        }.execute();
    }
}
