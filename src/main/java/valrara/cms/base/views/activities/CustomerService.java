/*
 * Lets a customer write a service inquiry and sends it as an email over SMTP. onCreate loads store
 * names from the local database into a spinner and sets up the contact-method and inquiry-type
 * spinners. It also wires the submit button, which checks the required fields in a fixed order,
 * builds the message body and starts submitViaSMTP in the background. onResume rebuilds the store
 * spinner with a leading placeholder, which is why submit treats position 0 as no store. The
 * background task picks the recipient from the inquiry type and closes the screen only when the
 * send succeeds.
 */
package valrara.cms.base.views.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.databinding.CustomerServiceBinding;
import valrara.cms.base.models.Stores;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.NavigationDrawer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class CustomerService extends AppCompatActivity {
	/**
	 * Inflated in onCreate. Every view on this screen is reached through it, including from the
	 * submit lambda and the spinner listener.
	 */
	private CustomerServiceBinding binding;
	private SQLDbHelper db;

	/**
	 * Holds the drawer toggle that the menu, post-create and configuration callbacks all forward
	 * to, so it must be built in onCreate before any of them run.
	 */
	private NavigationDrawer NavDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		binding = CustomerServiceBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		NavDrawer = new NavigationDrawer(this, binding.drawerLayout);
		ActionBar actionbar = getSupportActionBar();
		if (actionbar!= null){
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
		}

		Utils.setCustomFontTitle(getApplicationContext(), this, "Customer Service");

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.navigationbar));

		db = SQLDbHelper.getDbHelper(getApplicationContext());
		// Descriptions are copied into an array of the same length by index. For example, three
		// stores fill positions 0 to 2.
		List<Stores> storesList = db.getAllStores();
		String[] stores = new String[storesList.size()];
		for(int i=0; i<storesList.size(); i++){
			stores[i] = storesList.get(i).Description;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stores);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		binding.storeSelectionSpinner.setAdapter(adapter);

		// An empty adapter leaves no valid selection, so the position check at submit fails and
		// the message reads "No Store Selected".
		if(storesList.isEmpty()){
			binding.storeSelectionSpinner.setVisibility(View.GONE);
			binding.storeSelectionTV.setVisibility(View.GONE);
		}

		ArrayAdapter<CharSequence> contactMethodAdapter = ArrayAdapter.createFromResource(this, R.array.emailOrPhoneArray, R.layout.spinner_item);
		contactMethodAdapter.setDropDownViewResource(R.layout.spinner_item);
		binding.emailOrPhoneSpinner.setAdapter(contactMethodAdapter);
		binding.emailOrPhoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				// Positions follow the order of emailOrPhoneArray. Position 1 asks for a phone
				// number and position 2 for an email; any other position, including 0, hides the
				// input.
				switch (position){
					case 1:
						binding.emailOrPhoneET.setHint(getString(R.string.register_phone));
						binding.emailOrPhoneLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
						binding.emailOrPhoneET.setHint(getString(R.string.email));
						binding.emailOrPhoneLayout.setVisibility(View.VISIBLE);
						break;
					default:
						binding.emailOrPhoneLayout.setVisibility(View.GONE);
						break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});

		ArrayAdapter<CharSequence> inquiryTypeAdapter = ArrayAdapter.createFromResource(this, R.array.inquiryTypeArray, R.layout.spinner_item);
		inquiryTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
		binding.subjectTypeSpinner.setAdapter(inquiryTypeAdapter);

		// The checks run in order: inquiry type, first name, last name, then contact text. The
		// first one that fails shows a toast, and nothing is sent. The comment text is not
		// required.
		binding.customerServiceSubmit.setOnClickListener(view->{
			String comment;
			// Position 0 of the inquiry-type spinner counts as no type chosen.
			if(binding.subjectTypeSpinner.getSelectedItemPosition() > 0) {
				if(!binding.firstNameET.getEditableText().toString().isEmpty()) {
					if(!binding.lastNameET.getEditableText().toString().isEmpty()) {
						if (!binding.emailOrPhoneET.getEditableText().toString().isEmpty()) {
							Object selectedItem = binding.storeSelectionSpinner.getSelectedItem();
							// A store line is written only for a real store at a position above 0,
							// not for the placeholder.
							if (selectedItem != null && binding.storeSelectionSpinner.getSelectedItemPosition() > 0) {
								comment = "Customer Service Inquiry\n" +
										"Customer Name: " + binding.firstNameET.getEditableText().toString() + " " + binding.lastNameET.getEditableText().toString() + "\n" +
										"Store: " + selectedItem.toString() + "\n" +
										"Preferred Contact Method: " + binding.emailOrPhoneSpinner.getSelectedItem().toString() + " - " + binding.emailOrPhoneET.getEditableText().toString() + "\n" +
										"Comment: " + binding.commentET.getEditableText().toString();
							} else {
								comment = "Customer Service Inquiry\n" +
										"Customer Name: " + binding.firstNameET.getEditableText().toString() + " " + binding.lastNameET.getEditableText().toString() + "\n" +
										"No Store Selected\n" +
										"Preferred Contact Method: " + binding.emailOrPhoneSpinner.getSelectedItem().toString() + " - " + binding.emailOrPhoneET.getEditableText().toString() + "\n" +
										"Comment: " + binding.commentET.getEditableText().toString();
							}
							// The subject is the inquiry-type label, and doInBackground matches it
							// against fixed labels to choose the recipient. The application
							// context is passed rather than the activity.
							new submitViaSMTP(getApplicationContext(), comment, binding.subjectTypeSpinner.getSelectedItem().toString()).execute();
						} else {
							Toast.makeText(this, "Please enter a phone or email for us to contact you at.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "Please enter your name.", Toast.LENGTH_SHORT).show();
						binding.lastNameET.requestFocus();
					}
				} else {
					Toast.makeText(this, "Please enter your name.", Toast.LENGTH_SHORT).show();
					binding.firstNameET.requestFocus();
				}
			} else {
				Toast.makeText(this, "Please select an inquiry type.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
		// This adapter replaces the one built in onCreate, since onResume always follows onCreate.
		// When stores exist, position 0 is the "Select Location" placeholder, which submit reports
		// as "No Store Selected".
		List<Stores> storesList = db.getAllStores();
		if(storesList != null && storesList.size() > 0){
			List<String> storeStrings = new ArrayList<>();
			storeStrings.add("Select Location");
			for(Stores s: storesList){
				storeStrings.add(s.Description);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, storeStrings);
			adapter.setDropDownViewResource(R.layout.spinner_item);
			binding.storeSelectionSpinner.setAdapter(adapter);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including home/up, goes to the drawer toggle, and its result is
		// returned unchanged.
		return NavDrawer.mDrawerToggle.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
		// Runs after state restore, so the toggle icon matches whether the drawer is open or
		// closed.
		NavDrawer.mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		NavDrawer.mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * An inner, non-static class, so finish() in onPostExecute closes the enclosing activity. sent
	 * is set in doInBackground and read in onPostExecute on the main thread after the background
	 * work ends.
	 */
	private class submitViaSMTP extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> context;
		private final WeakReference<String> subject;
		private final String comment;
		private boolean sent;

		submitViaSMTP(Context context, String comment, String subject){
			this.context = new WeakReference<>(context);
			this.comment = comment;
			this.subject = new WeakReference<>(subject);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Uses authenticated SMTP over SSL, with the host and port read from string resources.
			Properties props = new Properties();
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.ssl.enable", "true");
			props.put("mail.smtp.host", context.get().getString(R.string.smtp_host));
			props.put("mail.smtp.port", context.get().getString(R.string.smtp_port));

			// The Authenticator supplies the sender credentials from resources only when the
			// session asks for them.
			Session session = Session.getInstance(props, new Authenticator(){
				protected PasswordAuthentication getPasswordAuthentication(){
					return new PasswordAuthentication(context.get().getString(R.string.smtp_sender), context.get().getString(R.string.smtp_pass));
				}
			});

			try{
				Message message = new MimeMessage(session);
				message.setFrom(new InternetAddress(context.get().getString(R.string.smtp_sender)));

				// General inquiry types go to the customer care inbox, everything else to digital support
				switch (subject.get()){
					case "General Questions & Comments":
					case "New Product Requests":
					case "Other":
						message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("inquiries@grocer.example"));
						break;
					default:
						message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("digitalsupport@grocer.example"));
						break;
				}
				// For example, the inquiry type "Other" gives the subject "Customer Service
				// Inquiry - Other".
				message.setSubject("Customer Service Inquiry - " + subject.get());

				message.setText(comment);

				// Blocks until the server accepts the message or throws. Any exception skips the
				// next line, so sent stays false.
				Transport.send(message);
				sent = true;
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			// A failed send keeps the screen and its text, so the user can try again.
			if(!sent){
				Toast.makeText(context.get(), "Your inquiry could not be sent. Please try again.", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context.get(), "Your inquiry has been submitted!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
