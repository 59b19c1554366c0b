/*
 * Builds a side menu on an activity's DrawerLayout and routes its taps to screens. The constructor
 * pairs each title with the icon at the same index, hands the NavDrawerItems to the list adapter,
 * and wires a click listener that closes the drawer and passes the tapped title to open. open maps
 * that title to an activity class and starts it. Before starting, it checks the weekly ad against
 * the saved home store and reuses a running main menu. The layout and toggle are public fields so
 * the host activity can reach them after construction.
 */
package valrara.cms.base.views.widgets;

import android.content.Intent;
import android.content.res.TypedArray;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import valrara.cms.base.R;
import valrara.cms.base.adapters.NavDrawerListAdapter;
import valrara.cms.base.models.NavDrawerItem;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.views.activities.Account;
import valrara.cms.base.views.activities.CharitySelection;
import valrara.cms.base.views.activities.CovidVaccinationActivity;
import valrara.cms.base.views.activities.CustomerService;
import valrara.cms.base.views.activities.EmailEnrollment;
import valrara.cms.base.views.activities.ItemFinderActivity;
import valrara.cms.base.views.activities.MainMenuActivity;
import valrara.cms.base.views.activities.StoreLocator;
import valrara.cms.base.views.activities.WeeklyAdImageView;

import java.util.ArrayList;

/**
 * The side menu each screen builds on its DrawerLayout. It fills the layout's left_drawer list
 * from the nav_drawer_titles and nav_drawer_icons arrays, owns the action-bar toggle, and a tap
 * opens the screen of that entry and closes the drawer. Building it again on the same layout (the
 * main menu does so on every resume) replaces the earlier list and toggle.
 */
public class NavigationDrawer {
    /**
     * Read by the click listener to close the drawer, and by the host to open or close it.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Created only after the list and its listener are wired, then registered as the layout's
     * drawer listener.
     */
    public ActionBarDrawerToggle mDrawerToggle;

    public NavigationDrawer(AppCompatActivity activity, DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        ListView drawerList = drawerLayout.findViewById(R.id.left_drawer);

        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_titles);
        // Icons are read by index in step with titles; an entry that is not a resource gives -1 as
        // its id.
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new NavDrawerItem(titles[i], icons.getResourceId(i, -1)));
        }
        // The TypedArray goes back to the system once every id has been copied into the items, so
        // it must not be read after this line.
        icons.recycle();

        drawerList.setAdapter(new NavDrawerListAdapter(activity, items));
        // position indexes the titles array directly, so the adapter's rows must keep the same
        // order as that array; the drawer starts closing before the next screen is started.
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            mDrawerLayout.closeDrawer(drawerList);
            open(activity, titles[position]);
        });

        // The two strings are the descriptions announced when the drawer opens and when it closes.
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // setDrawerListener swaps out the toggle of an earlier build instead of adding a second one.
        drawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Starts the screen of a drawer title. The weekly ad shows the pages of the home store, so
     * without one the user is first sent to the store locator, as the main menu's ad bar does.
     */
    private static void open(AppCompatActivity activity, String title) {
        Class<?> screen;
        // Screens are chosen by the title text itself, so each entry in nav_drawer_titles must
        // match a case here exactly; a title matching none of them reaches default and starts
        // nothing.
        switch (title) {
            case "Home":
                screen = MainMenuActivity.class;
                break;
            case "My Account":
                screen = Account.class;
                break;
            case "Store Locator":
                screen = StoreLocator.class;
                break;
            case "Weekly Ad":
                screen = WeeklyAdImageView.class;
                break;
            case "Item Finder":
                screen = ItemFinderActivity.class;
                break;
            case "Email Preferences":
                screen = EmailEnrollment.class;
                break;
            case "Charity":
                screen = CharitySelection.class;
                break;
            case "Customer Service":
                screen = CustomerService.class;
                break;
            case "COVID-19 Vaccination":
                screen = CovidVaccinationActivity.class;
                break;
            default:
                return;
        }
        // Example: with no home store saved, tapping Weekly Ad shows this dialog instead; OK calls
        // open again with Store Locator, which passes this check and starts normally, while Cancel
        // only closes the dialog.
        if (screen == WeeklyAdImageView.class && !HomeStore.haveHomeStore(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.store_selection_req))
                    .setMessage(activity.getString(R.string.store_selection_required_message))
                    .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> open(activity, "Store Locator"))
                    .setNegativeButton(activity.getString(R.string.cancel), null)
                    .show();
            return;
        }
        Intent intent = new Intent(activity, screen);
        // A running main menu is brought forward rather than stacked again.
        if (screen == MainMenuActivity.class && MainMenuActivity.Companion.getActive()) {
            // Without a running main menu the intent carries no flags, and a new main menu starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        activity.startActivity(intent);
    }
}
