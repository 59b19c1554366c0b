/*
 * Builds the rows of a main menu list from a fixed set of feature keys, and opens the matching
 * screen when a row is tapped. The constructor picks the keys and their order once, from the
 * app_id string resource. getItem hands each key to getView, which inflates or reuses a row view,
 * attaches a click listener that switches on the key to build and start an Intent, then sets the
 * icon, optional label, tint and arrow from more string resources. Every flag is read as the
 * string "1", and any other value counts as off. Most Intents add FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when the starting Context is not an Activity.
 */
package valrara.cms.base.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.views.activities.Account;
import valrara.cms.base.views.activities.ValraRaLoyaltyRewards;
import valrara.cms.base.views.activities.CovidVaccinationActivity;
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection;
import valrara.cms.base.views.activities.Login;
import valrara.cms.base.views.activities.QuotientCouponActivity;
import valrara.cms.base.views.activities.SSOShoppingListLanding;
import valrara.cms.base.views.activities.ShoppingList;
import valrara.cms.base.views.activities.StoreLocator;
import valrara.cms.base.views.activities.WebViewActivity;
import valrara.cms.base.views.activities.WeeklyAdActivity;
import valrara.cms.base.views.activities.YoutechCouponClippingCategorized;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAFSListAdapter extends BaseAdapter {
    private final Context myContext;
    /**
     * Database helper used in click handlers for the home-store lookup and the logged-on check.
     */
    private final SQLDbHelper db;
    /**
     * Feature keys in display order. A key needs a case in each switch of getView, or its row gets
     * no click action and keeps whatever icon and label the view already shows.
     */
    private final List<String> rowList;
    /**
     * The Context is kept for every resource read, view inflation and activity start this adapter
     * performs.
     */
    public MainMenuAFSListAdapter(Context context){
        myContext = context;
        db = SQLDbHelper.getDbHelper(myContext);
        rowList = new ArrayList<String>();



        // app_id selects the menu, and each branch fixes both which keys appear and their order.
        // For example, app id 32 gives six rows, Rewards first and Account last. Any id not
        // matched here falls to the last branch.
        if(context.getString(R.string.app_id).equals("54")){
            rowList.add("Ads");
            rowList.add("Store Locator");
            rowList.add("Shopping List");
            rowList.add("Account");
        } else if (context.getString(R.string.app_id).equals("32")){
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Online Shopping");
            rowList.add("Pharmacy");
            rowList.add("Account");
        } else if (context.getString(R.string.app_id).equals("8")||context.getString(R.string.app_id).equals("10")){
            rowList.add("Weekly Ad");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Online Shopping");
            rowList.add("Pharmacy");
            rowList.add("Covid-19 Vaccination");
            rowList.add("My Account");
        } else if (context.getString(R.string.app_id).equals("55")||context.getString(R.string.app_id).equals("45")||context.getString(R.string.app_id).equals("60")){
            rowList.add("Weekly Ad");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Pharmacy");
            rowList.add("Covid-19 Vaccination");
            rowList.add("Account");
        }  else if (context.getString(R.string.app_id).equals("113")){
            rowList.add("Weekly Ad");
            rowList.add("Coupons");
            rowList.add("Online Shopping");
            rowList.add("Shopping List");
            rowList.add("Account");
            rowList.add("Feedback");
            rowList.add("Rewards");

        } else if (context.getString(R.string.app_id).equals("98")){
            rowList.add("Store Info");
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Feedback");
            rowList.add("Shopping List");

        } else if (context.getString(R.string.app_id).equals("67")||context.getString(R.string.app_id).equals("74")){
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Online Shopping");
            rowList.add("Account");
        } else if (context.getString(R.string.app_id).equals("64")){
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Lunch Specials");
            rowList.add("Account");
        } else {
            rowList.add("Rewards");
            rowList.add("Coupons");
            rowList.add("Ads");
            rowList.add("Shopping List");
            rowList.add("Account");
        }



    }
    @Override
    public int getCount() {
        // Fixed after construction, since rowList is only filled in the constructor.
        return rowList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which stay stable because rowList never changes once built.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // This one key drives the click action, the icon and the label set below.
        String rowKey = (String) getItem(i);


        // The flag is read on every call, but one resource value serves all rows. A recycled view
        // was therefore inflated from the same layout this call expects.
        boolean useText = myContext.getString(R.string.text_main_menu_list).equals("1");
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(useText){
                view = inflater.inflate(R.layout.main_menu_list_item_text, parent, false);
            } else {
                view = inflater.inflate(R.layout.main_menu_list_item, parent, false);
            }
        }

        // The listener is replaced on every call because a recycled view may have belonged to
        // another row. It captures rowKey, so a tap acts on this position's key.
        view.findViewById(R.id.listLayout).setOnClickListener(v -> {
            Intent doIntent;
            String url = "";
            switch (rowKey) {
                case "My Account":
                case "Account":
                    // Without the API flag, only app id 54 opens Login. Other apps start nothing
                    // from this row.
                    if (myContext.getString(R.string.using_valrara_api).equals("1")) {
                        doIntent = new Intent(myContext, Account.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    } else {
                        if(myContext.getString(R.string.app_id).equals("54")){
                            doIntent = new Intent(myContext, Login.class);
                            doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myContext.startActivity(doIntent);

                        }
                    }
                    break;
                case "Ads":
                case "Weekly Ad":
                    // With ecom on, the flyer picker needs a home store unless the app has a
                    // single store. Otherwise a toast asks the user to pick one, and nothing
                    // opens.
                    if (myContext.getString(R.string.using_ecom).equals("1")) {

                        if (HomeStore.getHomeStore(myContext, db) == null && !HomeStore.isSingleStore(myContext)) {
                            Toast.makeText(myContext, "Please select a home store first!", Toast.LENGTH_SHORT).show();
                        } else {


                            doIntent = new Intent(myContext, EcomMultipleFlyerSelection.class);
                            doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myContext.startActivity(doIntent);
                        }
                    } else {
                        doIntent = new Intent(myContext, WeeklyAdActivity.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);

                    }
                    break;
                case "Lunch Specials":
                case "Pharmacy":
                    try {
                        url = myContext.getResources().getString(R.string.website_4);
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!url.isEmpty()) {
                        doIntent = new Intent(myContext, WebViewActivity.class);
                        doIntent.putExtra("URL", url);
                        doIntent.putExtra("Title", myContext.getResources().getString(R.string.website_4_title));
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    }
                    break;
                case "Store Info":
                case "Store Locator":
                    doIntent = new Intent(myContext, StoreLocator.class);
                    doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(doIntent);
                    break;
                case "Online Shopping":


                    // Same scheme handling as above, applied to website_2.
                    try {
                        url = myContext.getResources().getString(R.string.website_2);
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!url.isEmpty()) {

                        // When website_2_launch_external is "1", the URL goes to any app that
                        // handles ACTION_VIEW, such as a browser. Otherwise it opens in
                        // WebViewActivity with URL and Title extras.
                        if (myContext.getString(R.string.website_2_launch_external).equals("1")) {
                            doIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        } else {
                            doIntent = new Intent(myContext, WebViewActivity.class);
                            doIntent.putExtra("URL", url);
                            doIntent.putExtra("Title", myContext.getResources().getString(R.string.website_2_title));
                        }

                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    }
                    break;
                case "Rewards":

                    // The branch order decides the result. The loyalty flag wins first, then app
                    // id 54 goes to Account, and all other apps open website_3 in the web view.
                    if (myContext.getString(R.string.using_valrara_loyalty_rewards).equals("1")) {
                        doIntent = new Intent(myContext, ValraRaLoyaltyRewards.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);

                    } else if (myContext.getString(R.string.app_id).equals("54")) {
                        doIntent = new Intent(myContext, Account.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    } else {
                        try {
                            url = myContext.getResources().getString(R.string.website_3);
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        doIntent = new Intent(myContext, WebViewActivity.class);
                        doIntent.putExtra("URL", url);
                        doIntent.putExtra("Title", myContext.getResources().getString(R.string.website_3_title));
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    }
                    break;
                case "Coupons":
                    // The coupon flags are checked in order, so if both are "1" the first activity
                    // wins. With neither flag set, coupon_page_url opens in the web view exactly
                    // as written, with no scheme handling.
                    if (myContext.getString(R.string.using_quotient_coupons).equals("1")) {
                        doIntent = new Intent(myContext, QuotientCouponActivity.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    } else if (myContext.getString(R.string.using_youtech_coupons).equals("1")) {
                        doIntent = new Intent(myContext, YoutechCouponClippingCategorized.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    } else {
                        doIntent = new Intent(myContext, WebViewActivity.class);
                        doIntent.putExtra("URL", myContext.getString(R.string.coupon_page_url));
                        doIntent.putExtra("Title", "Coupons");
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);

                    }
                    break;
                case "Feedback":


                    // Feedback hands its URL to whatever app handles ACTION_VIEW. App ids 33 and
                    // 69 use website_6, and all others use website_5. The extras use the same URL
                    // and Title keys as the web view launches.
                    doIntent = new Intent(Intent.ACTION_VIEW);
                    if(myContext.getString(R.string.app_id).equals("33")||myContext.getString(R.string.app_id).equals("69")){
                        doIntent.setData(Uri.parse(myContext.getString(R.string.website_6)));
                        doIntent.putExtra("URL", myContext.getString(R.string.website_6));
                        doIntent.putExtra("Title", myContext.getString(R.string.website_6_title));
                    } else {
                        doIntent.setData(Uri.parse(myContext.getString(R.string.website_5)));
                        doIntent.putExtra("URL", myContext.getString(R.string.website_5));
                        doIntent.putExtra("Title", myContext.getString(R.string.website_5_title));
                    }

                    myContext.startActivity(doIntent);
                    break;
                case "Shopping List":
                    // The API shopping list requires a signed-in user, checked through
                    // db.isLoggedOn; without one, a toast shows and nothing opens. When the flag
                    // is off, the ShoppingList screen opens with no sign-in check.
                    if (myContext.getString(R.string.using_valrara_api_shopping_list).equals("1")) {
                        if (db.isLoggedOn()) {
                            doIntent = new Intent(myContext, SSOShoppingListLanding.class);
                            doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myContext.startActivity(doIntent);
                        } else {
                            Toast.makeText(myContext, "Please sign in to use our Shopping List feature!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        doIntent = new Intent(myContext, ShoppingList.class);
                        doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myContext.startActivity(doIntent);
                    }
                    break;
                case "Covid-19 Vaccination":
                    doIntent = new Intent(myContext, CovidVaccinationActivity.class);
                    doIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myContext.startActivity(doIntent);
                    break;
            }
        });

        // Every row layout must contain listImage, because it is used without a null check.
        ImageView imageView = view.findViewById(R.id.listImage);
        // MULTIPLY blends each icon pixel with the primary color. The filter is only ever added
        // here, never removed.
        if(myContext.getString(R.string.tint_main_menu_list).equals("1")){
            imageView.setColorFilter(ContextCompat.getColor(myContext, R.color.primary), PorterDuff.Mode.MULTIPLY);
        }

        // For each key, the first drawable is used for text rows and the second for image-only
        // rows. Several keys use the same drawable in both cases.
        switch (rowKey) {
            case "My Account":
            case "Account":
                if(useText){
                    imageView.setImageResource(R.drawable.login);
                } else {
                    imageView.setImageResource(R.drawable.accounttext);
                }
                break;
            case "Ads":
            case "Weekly Ad":
                if(useText){
                    imageView.setImageResource(R.drawable.adsicon);
                } else {
                    imageView.setImageResource(R.drawable.adtext);
                }
                break;
            case "Lunch Specials":
                if(useText){
                    imageView.setImageResource(R.drawable.specials);
                } else {
                    imageView.setImageResource(R.drawable.specials);
                }
                break;
            case "Pharmacy":
                if(useText){
                    imageView.setImageResource(R.drawable.pharmacy);
                } else {
                    imageView.setImageResource(R.drawable.pharmacy);
                }
                break;
            case "Store Info":
            case "Store Locator":
                if(useText){
                    imageView.setImageResource(R.drawable.storesicon);
                } else {
                    imageView.setImageResource(R.drawable.storesicon);
                }
                break;
            case "Online Shopping":
                if(useText){
                    imageView.setImageResource(R.drawable.onlineshopping);
                } else {
                    imageView.setImageResource(R.drawable.onlineshopping);
                }
                break;
            case "Coupons":
                if(useText){
                    imageView.setImageResource(R.drawable.coupon);
                } else {
                    imageView.setImageResource(R.drawable.coupontext);
                }
                break;
            case "Rewards":
                if(useText){
                    imageView.setImageResource(R.drawable.rewardsicon);
                } else {
                    imageView.setImageResource(R.drawable.rewardtext);
                }
                break;
            case "Feedback":
                if(useText){
                    imageView.setImageResource(R.drawable.survey);
                } else {
                    imageView.setImageResource(R.drawable.survey);
                }
                break;
            case "Shopping List":
                if(useText){
                    imageView.setImageResource(R.drawable.listicon);
                } else {
                    imageView.setImageResource(R.drawable.listtext);
                }
                break;
            case "Covid-19 Vaccination":
                if(useText){
                    imageView.setImageResource(R.drawable.vaccine_icon);
                } else {
                    imageView.setImageResource(R.drawable.vaccine_icon);
                }
                break;
        }

        // Only the text layout has a listText label to fill.
        if(useText){
            TextView textView = view.findViewById(R.id.listText);
            // The color steps run in this order, so when both are on, the override color replaces
            // the primary color.
            if(myContext.getString(R.string.tint_main_menu_list).equals("1") || myContext.getString(R.string.tint_main_menu_list_text_only).equals("1"))
                textView.setTextColor(ContextCompat.getColor(myContext, R.color.primary));
            if(myContext.getString(R.string.using_main_menu_text_color_override).equals("1"))
            {
                textView.setTextColor(ContextCompat.getColor(myContext, R.color.main_menu_text_color));
            }
            // custom_font_header names an asset path, and the value "None" keeps the layout's
            // font. The Typeface is loaded from assets again on every getView call.
            if(!myContext.getString(R.string.custom_font_header).equals("None"))
                textView.setTypeface(Typeface.createFromAsset(myContext.getAssets(), myContext.getString(R.string.custom_font_header)));
            // Aliases collapse to one label: both account keys show "My Account" and both ad keys
            // show "Weekly Ads".
            switch (rowKey){
                case "My Account":
                case "Account":
                    textView.setText("My Account");
                    break;
                case "Ads":
                case "Weekly Ad":
                    textView.setText("Weekly Ads");
                    break;
                case "Lunch Specials":
                    textView.setText("Lunch Specials");
                    break;
                case "Pharmacy":
                    textView.setText("Pharmacy");
                    break;
                case "Store Info":
                    textView.setText("Store Info");
                    break;
                case "Store Locator":
                    textView.setText("Store Locator");
                    break;
                case "Online Shopping":
                    textView.setText("Online Shopping");
                    break;
                case "Coupons":
                    textView.setText("Coupons");
                    break;
                case "Rewards":
                    textView.setText("Rewards");
                    break;
                case "Feedback":
                    textView.setText("Feedback");
                    break;
                case "Shopping List":
                    textView.setText("Shopping List");
                    break;
                case "Covid-19 Vaccination":
                    textView.setText("Covid-19 Vaccination");
                    break;
            }

        }
        // INVISIBLE keeps the arrow's space in the row, so the row's layout is the same whether or
        // not arrows show.
        if(myContext.getString(R.string.main_menu_list_show_arrows).equals("1")){
            view.findViewById(R.id.listArrow).setVisibility(View.VISIBLE);
        } else
            view.findViewById(R.id.listArrow).setVisibility(View.INVISIBLE);

        return view;
    }
}
