/*
 * Lets a signed-in user see the email programs and change which ones they are subscribed to.
 * onCreate stops with a dialog when there is no frequent-shopper number or no network. Otherwise
 * fetchEmailPrograms loads the programs and the user's subscriptions and sets each program's
 * opt-out flag. The Update menu item copies the rows from the list adapter into emailChanges, and
 * submitEmailUpdate sends them; on success the screen returns to the main menu. Both tasks are
 * inner classes that use the activity's fields directly.
 */
package valrara.cms.base.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.adapters.EmailEnrollmentAdapter;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.models.EmailProgram;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.ValraRaAPI;
import valrara.cms.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EmailEnrollment extends AppCompatActivity{
	/**
	 * Replaced by the fetch, and the adapter is built from it. Its size is the row count when
	 * collecting changes.
	 */
	private List<EmailProgram> emailProgramList;
	/**
	 * The snapshot of the rows that submitEmailUpdate sends.
	 */
	private List<EmailProgram> emailChanges;
	private ListView emailListView;
	protected SQLDbHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_enrollment_selection);

		Drawable background = getResources().getDrawable(R.drawable.navigationbar);
		ActionBar actionbar = getSupportActionBar();
		if(actionbar != null){
			actionbar.setBackgroundDrawable(background);
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
		Utils.setCustomFontTitle(getApplicationContext(), EmailEnrollment.this, getString(R.string.email_enrollment_title));

		db = SQLDbHelper.getDbHelper(EmailEnrollment.this);
		ConnectivityManager connMgr = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		emailProgramList = new ArrayList<>();
		emailChanges = new ArrayList<>();
		emailListView = findViewById(R.id.emailList);

		// A null frequent-shopper number means the user is not signed in, so nothing is fetched.
		if(db.getFrqShopperNum() == null){
			AlertDialog.Builder noLoyaltyError = new AlertDialog.Builder(EmailEnrollment.this);
			noLoyaltyError.setTitle("Not Signed In");
			noLoyaltyError.setMessage("Please sign in to update email configuration!");
			noLoyaltyError.setCancelable(false);
			noLoyaltyError.setNegativeButton("Return to Main Menu", (dialog, which) ->{
				Intent main = new Intent(getApplicationContext(), MainMenuActivity.class);
				// REORDER_TO_FRONT brings an existing main menu instance forward instead of
				// stacking a new one.
				main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(main);
				EmailEnrollment.this.finish();
			});
			noLoyaltyError.create().show();
		} else{
			if(isOnline(connMgr)){
				new fetchEmailPrograms().execute();
			} else{
				AlertDialog.Builder error = new AlertDialog.Builder(EmailEnrollment.this);
				error.setTitle("No internet connection");
				error.setMessage("Cannot connect to web. Please check network settings and try again.");
				error.setCancelable(false);
				error.setNegativeButton("Return to Main Menu", (dialog, which)->{
					Intent main = new Intent(getApplicationContext(), MainMenuActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(main);
					EmailEnrollment.this.finish();
				});
				error.create().show();
			}
		}
	}

	/**
	 * Returns true only when there is an active network and it is connected; no active network
	 * gives false.
	 */
	protected boolean isOnline(ConnectivityManager connMgr){
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu){
		getMenuInflater().inflate(R.menu.segment_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case R.id.segmentUpdateButton:
				// Until the list shows, the programs and the user's choices are not known yet.
				if(emailListView.getAdapter() == null) break;
				emailChanges.clear();
				// The adapter was built from emailProgramList, so the indexes 0 to size-1 cover
				// every row it shows.
				for(int i=0; i<emailProgramList.size(); i++){
					emailChanges.add((EmailProgram)emailListView.getAdapter().getItem(i));
				}

				new submitEmailUpdate().execute();
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private class fetchEmailPrograms extends AsyncTask<Void, Void, Void>{
		ProgressBar progressBar;

		@Override
		protected Void doInBackground(Void... params){
			emailProgramList.clear();
			// With no token nothing is fetched, and the cleared list leads onPostExecute to show
			// the no-emails dialog.
			String token = ValraRaAPI.getToken(getApplicationContext());
			if(token != null){
				// May return null, which onPostExecute checks.
				emailProgramList = WebService.valraraAPIFetchEmailPrograms(getApplicationContext(), token);
				ValraRaAPIAccountDetails details = WebService.valraraAPIGetUserInformation(getApplicationContext(), db.getFrqShopperNum(), token);
				List<String> userEmailSubscriptionIDs = new ArrayList<>();
				if(details != null && details.UserEmailSubscriptions != null){
					for(int i=0; i<details.UserEmailSubscriptions.size(); i++){
						// The try is per entry, so one bad subscription doesn't stop the rest from
						// being read.
						try{
							userEmailSubscriptionIDs.add(details.UserEmailSubscriptions.get(i).EmailSubscriptionID);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					if(emailProgramList != null && emailProgramList.size() > 0){
						for(EmailProgram program: emailProgramList){
							// A program is opted out when its ID is not among the user's
							// subscriptions. For example, subscriptions A and C with programs A, B
							// and C mark only B. When details is null, the flags are left as
							// fetched.
							program.optoutemail = !userEmailSubscriptionIDs.contains(program.EmailSubscriptionID);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBar = findViewById(R.id.emailProgress);
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
			if(emailListView != null){
				emailListView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Void result){
			// A null or empty list shows a dialog whose OK closes this screen.
			if(emailProgramList != null && emailProgramList.size() != 0){
				if(progressBar != null){
					progressBar.setVisibility(View.GONE);
				}
				if(emailListView != null){
					emailListView.setVisibility(View.VISIBLE);

					EmailEnrollmentAdapter emailAdapter = new EmailEnrollmentAdapter(getApplicationContext(), emailProgramList);
					emailListView.setAdapter(emailAdapter);
				}
			} else{
				AlertDialog.Builder errorDialog = new AlertDialog.Builder(EmailEnrollment.this);
				LayoutInflater inflater = EmailEnrollment.this.getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.simple_alertdialog_view, null);
				TextView errorText = dialogView.findViewById(R.id.tvFirstBox);
				errorText.setText(EmailEnrollment.this.getString(R.string.no_emails_found));
				errorDialog.setView(dialogView);
				errorDialog.setCancelable(false);
				errorDialog.setPositiveButton(EmailEnrollment.this.getString(R.string.ok), (dialog, which)->{
					EmailEnrollment.this.finish();
				});
				errorDialog.create().show();
			}
		}
	}

	private class submitEmailUpdate extends AsyncTask<Void, Void, Void>{
		private boolean sent;

		@Override
		protected Void doInBackground(Void... params){
			String token = ValraRaAPI.getToken(getApplicationContext());
			if(token != null){
				// With no token nothing is sent, and onPostExecute keeps the screen.
				sent = WebService.valraraAPIEmailUpdate(getApplicationContext(), token, db.getFrqShopperNum(), emailChanges);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			// A failed update keeps the screen and the user's choices, so Update can be tried again.
			if(!sent){
				Toast.makeText(EmailEnrollment.this, R.string.generic_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// If the main menu is already running it is brought to the front; otherwise a new one
			// is started. Both paths close this screen.
			if(MainMenuActivity.Companion.getActive()){
				Intent goMain = new Intent(getApplicationContext(), MainMenuActivity.class);
				goMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				EmailEnrollment.this.startActivity(goMain);
				finish();
			} else{
				Intent goMain = new Intent(getApplicationContext(), MainMenuActivity.class);
				EmailEnrollment.this.startActivity(goMain);
				finish();
			}
		}
	}
}
