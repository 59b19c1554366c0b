/*
 * onCreate inflates the layout, builds the navigation drawer and styles the action bar, then wires
 * row taps to StoreLocatorDetailAPI. It then asks StoreRepository.loadStores to answer through a
 * callback that refills storesList and rebuilds the ListView adapter. storesList is shared by that
 * callback and the click listener, which indexes it by row position. The drawer toggle held by
 * NavDrawer receives menu selections, the post-create sync and configuration changes. NavDrawer
 * must therefore be set in onCreate before any of those run.
 */
package valrara.cms.base.views.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Stores;
import valrara.cms.base.networks.callbacks.GenericCallback;
import valrara.cms.base.repositories.StoreRepository;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.NavigationDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * The store list of a multi-store chain. The stores are fetched into the database, listed by name
 * and address, and a tap opens that store's detail screen.
 */
public class StoreLocator extends AppCompatActivity {
	/**
	 * True while a store locator is open, so callers can bring it forward instead of starting
	 * another one.
	 */
	public static boolean Active = false;

	/**
	 * Set in onCreate and read by onOptionsItemSelected, onPostCreate and onConfigurationChanged
	 * through its mDrawerToggle.
	 */
	private NavigationDrawer NavDrawer;
	/**
	 * Holds the stores in the same order as the adapter's row strings, so a tapped position picks
	 * the matching store.
	 */
	private final List<Stores> storesList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_locator);
		Active = true;

		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		// Built before the action bar setup, from the layout's drawer_layout, which must therefore
		// exist in store_locator.
		NavDrawer = new NavigationDrawer(this, drawerLayout);
		ActionBar actionbar = getSupportActionBar();
		// getSupportActionBar gives null when the theme has no action bar; styling is then
		// skipped.
		if (actionbar != null){
			actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigationbar));
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
		}
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.store_locator_title));

		ListView storeList = findViewById(R.id.storeList);
		// Until the first response arrives there is no adapter and so no rows to tap.
		storeList.setOnItemClickListener((parent, view, position, id) -> {
			Intent detail = new Intent(this, StoreLocatorDetailAPI.class);
			// position indexes the adapter built from storesList, so it selects the same store.
			// This putExtra call only compiles if Stores is Serializable or Parcelable.
			detail.putExtra("detailStore", storesList.get(position));
			startActivity(detail);
		});

		SQLDbHelper db = SQLDbHelper.getDbHelper(getApplicationContext());
		// Only model is read in the callback. A null model leaves storesList empty and installs an
		// empty adapter.
		StoreRepository.getInstance(getApplication()).loadStores(db, new GenericCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> void handleResponse(T model, String error) {
				// Cleared first, so a repeated response replaces the stores rather than appending
				// to them.
				storesList.clear();
				if(model != null){
					storesList.addAll((List<Stores>) model);
				}
				List<String> rows = new ArrayList<>();
				for(Stores s : storesList){
					// Three lines per row. For example, description "Downtown", address "A", city
					// "B", state "C" and zip "D" give "Downtown\nA\nB, C D".
					rows.add(s.getDescription() + "\n" + s.getAddress() + "\n" + s.getCity() + ", " + s.getState() + " " + s.getZip());
				}
				// A new adapter on every response. simple_list_item_1 shows each string in one
				// TextView, which breaks at the embedded newlines.
				storeList.setAdapter(new ArrayAdapter<>(StoreLocator.this, android.R.layout.simple_list_item_1, rows));
			}
		});
	}

	@Override
	protected void onDestroy(){
		Active = false;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the drawer toggle reports as handled stop here; all others go to the base class.
		return NavDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate and after any saved state is restored, so the toggle can sync with
		// the restored drawer.
		NavDrawer.mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle also updates on rotation and other configuration changes this
		// activity handles itself.
		NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
	}
}
