/*
 * Shows the weekly ads for the home store, fetched from the web service. Each onResume starts
 * EcomGetAds, which hides the list and shows the progress bar, then fills the static adList off
 * the main thread. The task then sorts and binds the list, or shows a dialog that closes the
 * screen when nothing came back. Tapping a row opens XMLAdView with that ad. The task reaches the
 * views and the activity through weak references taken when it is built.
 */
package valrara.cms.base.views.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import valrara.cms.base.R;
import valrara.cms.base.adapters.EcomFlyerListAdapter;
import valrara.cms.base.models.EcomValraRaAd;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.utils.Utils;
import valrara.cms.base.views.widgets.XMLAdView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EcomMultipleFlyerSelection extends AppCompatActivity {
	/**
	 * Static and shared with EcomGetAds, and replaced on every fetch. The row click listener reads
	 * it by position, so it must keep the same sorted order that the adapter was given.
	 */
	static List<EcomValraRaAd> adList;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_flyer_selection);

		Drawable background = getResources().getDrawable(R.drawable.navigationbar);
		final ActionBar actionbar = getSupportActionBar();
		if (actionbar != null){
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
			actionbar.setBackgroundDrawable(background);
		}

		Utils.setCustomFontTitle(getApplicationContext(), this, "Weekly Ads");
		adList = new ArrayList<>();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The ads are fetched again each time the screen comes back into view, such as after
		// closing an ad.
		new EcomGetAds(getApplicationContext(), this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static nested class, so it holds no hidden reference to the activity; only the weak
	 * references reach it.
	 */
	static class EcomGetAds extends AsyncTask<Void, Void, Void>{
		private final WeakReference<ListView> flyerList;
		private final WeakReference<ProgressBar> progressBarRef;
		private final WeakReference<Context> contextRef;
		private final WeakReference<EcomMultipleFlyerSelection> activityRef;

		EcomGetAds(Context context, EcomMultipleFlyerSelection act){
			contextRef = new WeakReference<>(context);
			activityRef = new WeakReference<>(act);
			// The views are looked up on the main thread at construction. This needs the layout
			// already set, which onCreate does before onResume builds the task.
			flyerList = new WeakReference<>(activityRef.get().findViewById(R.id.ecomFlyerSelectionList));
			progressBarRef = new WeakReference<>(activityRef.get().findViewById(R.id.selectionProgressBar));
		}

		@Override
		protected Void doInBackground(Void... params){
			// A failed earlier fetch leaves the list null.
			if(adList != null) adList.clear();
			// The result can be null or empty, and onPostExecute treats both as no ads.
			adList = WebService.fetchEcomAdsWebService(contextRef.get(), contextRef.get().getResources().getString(R.string.app_id), HomeStore.getHomeStoreID(contextRef.get()));
			return null;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressBarRef.get().setVisibility(View.VISIBLE);
			flyerList.get().setVisibility(View.GONE);
			// The adapter is dropped, so the old rows can't be tapped while the fetch runs.
			flyerList.get().setAdapter(null);
		}

		@Override
		protected void onPostExecute(Void result){
			if(adList != null && adList.size() > 0){
				// Ads whose description contains the sorting word come first, and within each
				// group the earlier ToDate comes first. For example, a sorting-word ad ending
				// 05/02 comes before a plain ad ending 05/01.
				final Comparator<EcomValraRaAd> comparator = (adOne, adTwo) -> {
					// An unreadable ToDate sorts last.
					Date adOneDate = new Date(Long.MAX_VALUE);
					Date adTwoDate = new Date(Long.MAX_VALUE);
					// A 12-hour pattern with an AM/PM marker. Locale.US makes the marker parse
					// whatever the device locale is.
					DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
					try{
						adOneDate = df.parse(adOne.ToDate);
					} catch(Exception e){
						e.printStackTrace();
					}
					try{
						adTwoDate = df.parse(adTwo.ToDate);
					} catch(Exception e){
						e.printStackTrace();
					}
					if (adOne.Description.toLowerCase().contains(contextRef.get().getString(R.string.ecom_sorting_word)) && adTwo.Description.toLowerCase().contains(contextRef.get().getString(R.string.ecom_sorting_word))) {
						// When adOne ends after adTwo, neither branch returns, and the final
						// comparison below gives 1.
						if (adOneDate.before(adTwoDate)) {
							return -1;
						} else if (adOneDate.equals(adTwoDate)) {
							return 0;
						}
					} else if (adOne.Description.toLowerCase().contains(contextRef.get().getString(R.string.ecom_sorting_word))) {
						return -1;
					} else if (adTwo.Description.toLowerCase().contains(contextRef.get().getString(R.string.ecom_sorting_word))) {
						return 1;
					}
					if(adOneDate.before(adTwoDate)){
						return -1;
					} else if(adOneDate.equals(adTwoDate)){
						return 0;
					} else{
						return 1;
					}
				};
				Collections.sort(adList, comparator);

				EcomFlyerListAdapter flyerListAdapter = new EcomFlyerListAdapter(contextRef.get(), adList);
				flyerList.get().setAdapter(flyerListAdapter);
				flyerList.get().setOnItemClickListener((parent, view, position, id) -> {
					Intent showAd = new Intent(contextRef.get(), XMLAdView.class);
					// The position matches adList because the adapter was built from that same
					// sorted list.
					showAd.putExtra("currentAd", adList.get(position));
					activityRef.get().startActivity(showAd);
				});

				progressBarRef.get().setVisibility(View.GONE);
				flyerList.get().setVisibility(View.VISIBLE);
			} else{
				try{
					// Has no cancel, and OK closes the activity. Any exception while building or
					// showing it is caught and printed, such as a cleared activity reference.
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(activityRef.get());
					LayoutInflater inflater = activityRef.get().getLayoutInflater();
					@SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.simple_alertdialog_view, null);
					((TextView) dialogView.findViewById(R.id.tvFirstBox)).setText(contextRef.get().getString(R.string.shop_to_cook_no_flyers_long));
					errorDialog.setView(dialogView);
					errorDialog.setCancelable(false);
					errorDialog.setPositiveButton(contextRef.get().getString(R.string.ok), (dialog, which)->{
						activityRef.get().finish();
					});
					errorDialog.create().show();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
