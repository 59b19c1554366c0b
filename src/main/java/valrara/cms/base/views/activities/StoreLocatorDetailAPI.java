/*
 * Shows one store's detail screen: name, address, phone, a home-store button, optional flag
 * badges, weekly hours and a map marker. onCreate picks one of three paths, based on whether the
 * app is set up for a single store and whether the API resource flag is "1": an API store fetch, a
 * store fetch into the database, or reading the store passed in the launching Intent. Each path
 * ends in standardSetup, which fills the views from the static detailStore and starts the hours
 * request, and in mapSetup, which checks Google Play Services before asking for the map.
 * Background tasks write detailStore or storeHoursList, and their onPostExecute callbacks read
 * them back on the main thread.
 */
package valrara.cms.base.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.StoreFlag;
import valrara.cms.base.models.StoreHours;
import valrara.cms.base.models.Stores;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.ValraRaAPI;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.CustomFontTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that getMapAsync in mapSetup can hand the loaded map back to
 * onMapReady.
 */
public class StoreLocatorDetailAPI extends AppCompatActivity implements OnMapReadyCallback {

    private SQLDbHelper db;
    /**
     * Static, so it is shared by every instance of this screen and outlives any single one.
     * standardSetup and LocatorWebService write it; the home-store click listener, the hours task
     * and onMapReady read it.
     */
    private static Stores detailStore;
    /**
     * Written by StoreHoursWebService on its worker thread and read in its onPostExecute; the code
     * treats both null and empty as "no hours".
     */
    private List<StoreHours> storeHoursList;
    /**
     * Assigned in standardSetup after the hours task has started; see the note there for why that
     * order still works.
     */
    private LinearLayout storeHoursLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_detail_layout_revised);
        Drawable drawable = getResources().getDrawable(R.drawable.navigationbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(drawable);
            actionBar.setHomeButtonEnabled(true);

            // Runs only when an action bar exists, so the custom title is applied together with
            // the background and home button.
            Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.store_detail_title));
        }

        // Opened before the branch below because all three setup paths read from or write to this
        // helper.
        db = SQLDbHelper.getDbHelper(this);

        // Single store with the API flag on: stores are fetched first, and setup plus the up arrow
        // wait for that task's onPostExecute.
        if (HomeStore.isSingleStore(getApplicationContext()) && getString(R.string.using_valrara_api).equals("1")) {
            new singleStoreAPIFetchStores().execute();
        } else if (HomeStore.isSingleStore(getApplicationContext())) {
            // Single store without the API flag: LocatorWebService loads the store into the
            // database and runs setup when it finishes.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            singleStore();
        } else {
            // Several stores: the store arrives in the Intent extras, so setup and the map can run
            // right away.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            standardSetup(HomeStore.isSingleStore(getApplicationContext()));
            mapSetup();
        }
    }

    /**
     * Requests the map only when Play Services report SUCCESS. For the four listed statuses it
     * shows a dialog with the numeric code instead; for any other result nothing happens and the
     * map stays empty.
     */
    private void mapSetup() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);

        if (result == ConnectionResult.SUCCESS) {
            getMapFragment().getMapAsync(this);
        } else if (result == ConnectionResult.SERVICE_MISSING
                | result == ConnectionResult.SERVICE_INVALID
                | result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                | result == ConnectionResult.SERVICE_DISABLED) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Google Play Services Required");
            alert.setMessage("Google Play Services are required to view the map. \n\n Please install or update at your nearest convenience to view. \n\n Error Code " + result);
            alert.setPositiveButton(getResources().getString(R.string.ok), null);
            // Opens the Play Services store listing through a market URI; any exception from
            // startActivity, such as no app handling that scheme, is only printed.
            alert.setNegativeButton("Update Now", (dialog, which) -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.google.android.gms")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            alert.setCancelable(true);
            alert.create().show();
        }
    }

    /**
     * The flag picks the store source. false reads the "detailStore" parcelable from the Intent
     * extras, so the launching Intent must carry extras; true loads the saved home store from
     * HomeStore using db.
     */
    private void standardSetup(Boolean isSingleStore) {
        if (!isSingleStore) {
            Bundle extras = getIntent().getExtras();

            detailStore = extras.getParcelable("detailStore");
        } else {
            detailStore = HomeStore.getHomeStore(getApplicationContext(), db);
        }

        // With no store found, none of the views are filled and no hours request is made.
        if (detailStore != null) {
            TextView tv = findViewById(R.id.storeDetailName);

            if (tv != null) {
                String name = getApplicationContext().getString(R.string.store_locator_revised_app_name);

                // Appends the store description to the app name only if the name does not already
                // contain it. For example, name "Market" with description "Downtown" gives "Market
                // Downtown", while description "Market" leaves "Market".
                if (!name.contains(detailStore.getDescription())) {
                    name += " " + detailStore.getDescription();
                }

                tv.setText(name);
            }

            tv = findViewById(R.id.storeDetailAddress);

            if (tv != null) {
                tv.setText(detailStore.getAddress());
            }

            tv = findViewById(R.id.storeDetailCityStateZip);

            if (tv != null) {
                // Produces a single line such as "City, ST 12345" from the three fields.
                tv.setText(detailStore.getCity() + ", " + detailStore.getState() + " " + detailStore.getZip());
            }

            tv = findViewById(R.id.storeDetailPhone);

            if (tv != null) {
                tv.setText(PhoneNumberUtils.formatNumber(detailStore.getPhone()));
            }

            Button homeStoreButton = findViewById(R.id.homeStoreButton);

            if (homeStoreButton != null) {
                // The isEnabled check makes a second tap a no-op. The home store is saved before
                // UpdateHomeStore starts because that task reads the ID back from HomeStore. The
                // server update is sent only when the API flag is "1" and the user is logged on.
                homeStoreButton.setOnClickListener(v -> {
                    if (v.isEnabled()) {
                        HomeStore.setHomeStore(getApplicationContext(), detailStore);

                        v.setEnabled(false);
                        ((Button) v).setText(getResources().getString(R.string.store_home_store));

                        if (getString(R.string.using_valrara_api).equals("1")) {
                            if (db.isLoggedOn()) {
                                new UpdateHomeStore().execute();
                            }
                        }
                    }
                });

                // In single-store mode there is no choice to make, so the layout is hidden;
                // INVISIBLE keeps the space it takes up.
                if (HomeStore.isSingleStore(getApplicationContext())) {
                    findViewById(R.id.storeDetailHomeStoreLayout).setVisibility(View.INVISIBLE);
                } else {
                    // A null ID means no home store is saved yet. If this store is already home,
                    // the button starts out disabled, with the same label a tap would set.
                    String homeID = HomeStore.getHomeStoreID(getApplicationContext());
                    if (homeID != null && homeID.equals(detailStore.getStoreID())) {
                        homeStoreButton.setEnabled(false);
                        homeStoreButton.setText(getResources().getString(R.string.store_home_store));
                    }
                }
            }

            // Started before storeHoursLayout is assigned below. onPostExecute runs later on the
            // main thread, after this method has returned, so the field is set by the time it is
            // used.
            new StoreHoursWebService().execute();

            storeHoursLayout = findViewById(R.id.storeHourLayout);

            // Adds one text view for each database flag whose name the store's flags contain, in
            // the order getAllFlags returns them.
            if (getString(R.string.display_store_flags).equals("1")) {
                LinearLayout layout = findViewById(R.id.storeFlagLayout);
                layout.setVisibility(View.VISIBLE);

                layout = findViewById(R.id.storeFlagHolder);
                // Setup can run twice on the API path, once from singleStoreAPIFetchStores and
                // again from LocatorWebService, so old entries are cleared first to avoid
                // duplicates.
                layout.removeAllViews();

                List<StoreFlag> storeFlags = db.getAllFlags();
                for (StoreFlag flag : storeFlags) {
                    if (detailStore.getFlags().contains(flag.getFlagName())) {
                        CustomFontTextView flagText = new CustomFontTextView(this);

                        flagText.setLayoutParams(new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        flagText.setText(flag.getFlagName());
                        flagText.setTextColor(getResources().getColor(R.color.store_locator_detail_text));
                        flagText.setTextSize(17);
                        layout.addView(flagText);
                    }
                }
            } else if (getString(R.string.app_id).equals("133")) {
                findViewById(R.id.storeFlagLayout).setVisibility(View.VISIBLE);
                LinearLayout layout = findViewById(R.id.storeFlagHolder);
                // Cleared for the same reason as the flags above: setup can run twice.
                layout.removeAllViews();

                ImageView imageView = new ImageView(this);

                // Width and height of 100 pixels with 5-pixel margins; the label below uses the
                // same 100-pixel height so the two line up.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(100, 100);
                imageParams.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(imageParams);
                Picasso.get().load(R.drawable.wic).into(imageView);
                layout.addView(imageView);

                CustomFontTextView flagText = new CustomFontTextView(this);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
                textParams.setMargins(5, 5, 5, 0);
                flagText.setLayoutParams(textParams);
                // Reads the public StoreID field directly; only this one store ID gets the shorter
                // label.
                if (detailStore.StoreID.equals("000005")) {
                    flagText.setText("Tribal Accepted");
                } else {
                    flagText.setText("State & Tribal Accepted");
                }

                layout.addView(flagText);
            }
        }
    }

    /**
     * Passes the application context and db into the task, which keeps weak references to both.
     */
    private void singleStore() {
        new LocatorWebService(getApplicationContext(), db).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In single-store mode any menu item closes the screen; otherwise only the home/up item
        // does. The superclass is still called in every case.
        if (HomeStore.isSingleStore(getApplicationContext())) {
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private MapFragment getMapFragment() {
        // Uses the framework fragment manager because MapFragment is a platform fragment, not a
        // support one.
        return (MapFragment) getFragmentManager().findFragmentById(R.id.map);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Turns on the my-location layer only if the fine or coarse permission is already granted;
        // this screen never asks for either.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        if (detailStore != null) {
            // Centers on the store at zoom level 13. The marker position comes from
            // getCoordinates, while the camera uses the separate latitude and longitude getters.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(detailStore.getLatitude(), detailStore.getLongitude()), 13));

            map.addMarker(new MarkerOptions()
                    .position(detailStore.getCoordinates()));
        }
    }

    /**
     * Sends only the token, the frequent-shopper number and the current home store ID, passing
     * null for every other account field; the result is ignored.
     */
    private class UpdateHomeStore extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            WebService.valraraAPIUpdateAccount(getApplicationContext(), ValraRaAPI.getToken(getApplicationContext()), db.getFrqShopperNum(), null,
                    null, null, null, null, null, null, HomeStore.getHomeStoreID(getApplicationContext()), null,
                    null, null, null, null);

            return null;
        }
    }

    private class StoreHoursWebService extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so detailStore must already be set; standardSetup starts
            // this task only after its null check.
            storeHoursList = WebService.getStoreHours(getApplicationContext(), getResources().getString(R.string.app_id),
                    detailStore.getStoreID());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (storeHoursList != null) {
                if (!storeHoursList.isEmpty()) {
                    storeHoursLayout.setVisibility(View.VISIBLE);
                    // Clears rows left from an earlier run, since setup can run more than once.
                    storeHoursLayout.removeAllViews();

                    for (StoreHours storeHour : storeHoursList) {
                        // Builds seven rows for each StoreHours entry, so two entries give
                        // fourteen rows. Index i serves both as the day label (0 is Sunday, 6 is
                        // Saturday) and as the argument to getOpenHour and getCloseHour.
                        for (int i = 0; i < 7; i++) {
                            LinearLayout hourLayout = new LinearLayout(getApplicationContext());
                            hourLayout.setLayoutParams(new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            hourLayout.setOrientation(LinearLayout.HORIZONTAL);

                            final CustomFontTextView dayText = new CustomFontTextView(getApplicationContext());
                            dayText.setTextColor(getResources().getColor(R.color.store_locator_detail_text));
                            dayText.setTextSize(17);
                            // Both the day and hours views use weight 1, so each row's width is
                            // split evenly between them.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            dayText.setLayoutParams(params);

                            switch (i) {
                                case 0:
                                    dayText.setText("Sunday");
                                    break;
                                case 1:
                                    dayText.setText("Monday");
                                    break;
                                case 2:
                                    dayText.setText("Tuesday");
                                    break;
                                case 3:
                                    dayText.setText("Wednesday");
                                    break;
                                case 4:
                                    dayText.setText("Thursday");
                                    break;
                                case 5:
                                    dayText.setText("Friday");
                                    break;
                                case 6:
                                    dayText.setText("Saturday");
                                    break;
                            }

                            hourLayout.addView(dayText);

                            CustomFontTextView hoursText = new CustomFontTextView(getApplicationContext());
                            hoursText.setTextColor(getResources().getColor(R.color.store_locator_detail_text));
                            hoursText.setTextSize(17);
                            hoursText.setGravity(Gravity.END);
                            params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            // A 60-pixel right margin keeps the right-aligned hours text away from
                            // the row's edge.
                            params.setMargins(0, 0, 60, 0);
                            hoursText.setLayoutParams(params);

                            switch (i) {
                                case 0:
                                    // The open and close values are joined with a single hyphen;
                                    // the same pattern repeats for each index below.
                                    hoursText.setText(storeHour.getOpenHour(0) + "-" + storeHour.getCloseHour(0));
                                    break;
                                case 1:
                                    hoursText.setText(storeHour.getOpenHour(1) + "-" + storeHour.getCloseHour(1));
                                    break;
                                case 2:
                                    hoursText.setText(storeHour.getOpenHour(2) + "-" + storeHour.getCloseHour(2));
                                    break;
                                case 3:
                                    hoursText.setText(storeHour.getOpenHour(3) + "-" + storeHour.getCloseHour(3));
                                    break;
                                case 4:
                                    hoursText.setText(storeHour.getOpenHour(4) + "-" + storeHour.getCloseHour(4));
                                    break;
                                case 5:
                                    hoursText.setText(storeHour.getOpenHour(5) + "-" + storeHour.getCloseHour(5));
                                    break;
                                case 6:
                                    hoursText.setText(storeHour.getOpenHour(6) + "-" + storeHour.getCloseHour(6));
                                    break;
                            }

                            hourLayout.addView(hoursText);
                            storeHoursLayout.addView(hourLayout);
                        }
                    }
                }
            }
        }
    }

    private class LocatorWebService extends AsyncTask<Void, Void, Void> {
        /**
         * Kept as weak references so the task does not hold these objects alive on its own.
         */
        WeakReference<Context> context;
        WeakReference<SQLDbHelper> db;

        LocatorWebService(Context context, SQLDbHelper db) {
            this.context = new WeakReference<>(context);
            this.db = new WeakReference<>(db);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fetches the stores into the database first, so the getStore lookup on the next line
            // can find the configured single-store ID.
            WebService.fetchStoreWebService(context.get().getResources().getString(R.string.app_id), db.get());
            detailStore = db.get().getStore(HomeStore.getSingleStoreID(context.get()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Setup and the map run only if the lookup found the store; otherwise the screen stays
            // unfilled.
            if (detailStore != null) {
                standardSetup(HomeStore.isSingleStore(context.get()));
                mapSetup();
            }
        }
    }

    private class singleStoreAPIFetchStores extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Without a token the fetch is skipped, but onPostExecute still runs with whatever
            // data is already stored.
            String jwt = ValraRaAPI.getToken(getApplicationContext());

            if (jwt != null) {
                WebService.valraraAPIFetchStores(getApplicationContext(), jwt, db);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The up arrow is turned on here because onCreate skips it on this path.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Order: setup runs at once from the stored data; singleStore then fetches again and,
            // when that finishes, repeats setup and mapSetup through LocatorWebService.
            standardSetup(HomeStore.isSingleStore(getApplicationContext()));
            singleStore();
            mapSetup();
        }
    }
}
