/*
 * Switches between the sign-in form and the account summary according to the database's signed-in
 * state, which onResume checks again on every return. Signing in and loading the account run as
 * AsyncTasks that first make sure an API token exists, call the web service off the main thread,
 * and update the views in onPostExecute. A successful sign-in records the shopper number in the
 * database and the credentials in Session; signing out clears both.
 */
package valrara.cms.base.views.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.databinding.AccountLayoutBinding;
import valrara.cms.base.models.Stores;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.networks.callbacks.GenericCallback;
import valrara.cms.base.repositories.CustomerRepository;
import valrara.cms.base.utils.BarcodeGenerator;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.utils.Session;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.utils.ValraRaAPI;
import valrara.cms.base.views.widgets.NavigationDrawer;

/**
 * The account screen (account_layout). Signed out it shows the sign-in form, with the links to a
 * forgotten password and to registration; signed in it shows the account summary with the card
 * barcode and the links to the account details, customer service and sign-out.
 */
public class Account extends AppCompatActivity {
	private AccountLayoutBinding binding;
	private SQLDbHelper db;

	/**
	 * Its toggle handles the home button and must be synced in onPostCreate, so it is created in
	 * onCreate.
	 */
	private NavigationDrawer NavDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		binding = AccountLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		NavDrawer = new NavigationDrawer(this, binding.drawerLayout);
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null){
			actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigationbar));
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
		}
		Utils.setCustomFontTitle(getApplicationContext(), this, getString(R.string.account_screen_title));

		db = SQLDbHelper.getDbHelper(getApplicationContext());

		// Registration sends the e-mail of an account it found, to sign in with.
		String email = getIntent().getStringExtra("EMAIL");
		if(email != null){
			binding.emailEntry.setText(email);
		}

		// The fields are read when the button is pressed, and each press starts a new task.
		binding.signInButton.setOnClickListener(view ->
				new signIn(binding.emailEntry.getText().toString(), binding.passEntry.getText().toString()).execute());

		// Sends whatever is in the e-mail field, empty or not, and the answer decides which
		// message appears.
		binding.forgotPassText.setOnClickListener(view ->
				CustomerRepository.getInstance(getApplication()).forgotPassword(binding.emailEntry.getText().toString(), new GenericCallback() {
					@Override
					public <T> void handleResponse(T model, String error) {
						// The answer can come on the network thread.
						runOnUiThread(() -> Toast.makeText(Account.this,
								error == null ? getString(R.string.account_forgot_pass_sent) : error, Toast.LENGTH_LONG).show());
					}
				}));

		binding.registrationText.setOnClickListener(view -> startActivity(new Intent(this, RegistrationActivity.class)));
		binding.updateAccountLL.setOnClickListener(view -> startActivity(new Intent(this, AccountDetailsActivity.class)));
		binding.questionLayout.setOnClickListener(view -> startActivity(new Intent(this, CustomerService.class)));
		binding.logoutLL.setOnClickListener(view -> {
			// Clears the stored sign-in and the session credentials, then shows the form without
			// waiting for onResume.
			db.logout();
			Session.clear();
			showLogin();
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Checked on every return, so a registration or an edit made meanwhile shows up.
		if(db.isLoggedOn()){
			showSummary();
		} else{
			showLogin();
		}
	}

	private void showLogin(){
		binding.accountLayout.setVisibility(View.GONE);
		binding.loginLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows what the device knows at once (card number, barcode, home store) and loads the rest
	 * of the account from the server.
	 */
	private void showSummary(){
		binding.loginLayout.setVisibility(View.GONE);
		binding.accountLayout.setVisibility(View.VISIBLE);

		// Null when no number is stored; generateBarcode then returns null, and setImageBitmap
		// clears the barcode.
		String frqShopperNum = db.getFrqShopperNum();
		binding.frqShopperTV.setText(frqShopperNum);
		binding.barcodeText.setText(frqShopperNum);
		binding.accountBarcode.setImageBitmap(BarcodeGenerator.generateBarcode(frqShopperNum));

		Stores homeStore = HomeStore.getHomeStore(getApplicationContext(), db);
		// Falls back to the no-home-store text whenever getHomeStore returns null.
		binding.homeStoreTV.setText(homeStore != null ? homeStore.getDescription() : getString(R.string.account_no_home_store));

		// Runs each time the summary is shown, both in onResume and after a sign-in, so the server
		// fields are refreshed at those points.
		new loadAccount().execute();
	}

	/**
	 * The stored API token, fetched first when there is none. Runs off the main thread.
	 */
	private String apiToken(){
		// Only a missing token triggers a fetch; an expired one is used as it is.
		if(ValraRaAPI.getToken(getApplicationContext()) == null){
			// The fetch saves into ConnectPreferences, the file getToken reads, so the second read
			// sees a new token. It stays null if the fetch stored none.
			WebService.valraraAPIFetchToken(getApplicationContext(), getSharedPreferences("ConnectPreferences", MODE_PRIVATE));
		}
		return ValraRaAPI.getToken(getApplicationContext());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the item first, so the home button opens the drawer instead of
		// going up.
		return NavDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's icon with the drawer's restored open or closed state.
		NavDrawer.mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Checks the e-mail and password with the server. An accepted sign-in is stored on the device
	 * and the summary shows; a refused one shows a message.
	 */
	private class signIn extends AsyncTask<Void, Void, ValraRaAPIAccountDetails> {
		/**
		 * Captured at click time, so edits made while the request runs do not change what is
		 * stored in Session.
		 */
		private final String email;
		private final String password;

		signIn(String email, String password){
			this.email = email;
			this.password = password;
		}

		@Override
		protected ValraRaAPIAccountDetails doInBackground(Void... params){
			String token = apiToken();
			// Without a token the sign-in is not attempted, and it ends in onPostExecute as a
			// refused one.
			if(token == null){
				return null;
			}
			return WebService.valraraAPILogin(getApplicationContext(), token, email, password);
		}

		@Override
		protected void onPostExecute(ValraRaAPIAccountDetails details){
			if(details != null){
				// showSummary reads the shopper number back from the database, so it has to be
				// stored before the summary is drawn.
				db.login(details.FrqShopperNo);
				Session.updateSession(email, password);
				showSummary();
			} else{
				Toast.makeText(Account.this, getString(R.string.account_sign_in_failed), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fetches the signed-in customer's name, e-mail, phone and points and fills the summary. On
	 * failure the fields already shown stay and a short error appears.
	 */
	private class loadAccount extends AsyncTask<Void, Void, ValraRaAPIAccountDetails> {
		@Override
		protected ValraRaAPIAccountDetails doInBackground(Void... params){
			String token = apiToken();
			if(token == null){
				return null;
			}
			// Uses the number stored in the database, the same one the summary shows.
			return WebService.valraraAPIGetUserInformation(getApplicationContext(), db.getFrqShopperNum(), token);
		}

		@Override
		protected void onPostExecute(ValraRaAPIAccountDetails details){
			if(details != null){
				binding.greetingTV.setText(getString(R.string.account_greeting, details.FirstName));
				binding.emailTV.setText(details.Email);
				binding.phoneTV.setText(details.Phone);
				binding.currentPointsTV.setText(details.AvailablePoints);
			} else{
				Toast.makeText(Account.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
