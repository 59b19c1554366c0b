package valrara.cms.base.views.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R
import valrara.cms.base.adapters.CharityListAdapter
import valrara.cms.base.models.Charity
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.CharitySelectionViewModel
import valrara.cms.base.views.widgets.NavigationDrawer

/**
 * This CharitySelection class forms the Activity that shows the list of available charities,
 * with a navigation drawer and an action bar.
 */
class CharitySelection : AppCompatActivity() {

    /**
     * ViewModel for the CharitySelection screen. This ViewModel is responsible for managing the
     * data for the CharitySelection screen such as the charity list and the charity selection
     * from the screen.
     */
    val viewModel: CharitySelectionViewModel by lazy {
        // Lazy, so the ViewModel is not looked up until the activity is attached, which first
        // happens in onCreate through setupObservers.
        ViewModelProviders.of(this).get(CharitySelectionViewModel::class.java)
    }

    /** The list's adapter; a tap on a charity enrolls the user in it. */
    private val adapter by lazy { CharityListAdapter { viewModel.selectCharity(it.charityID) } }

    /**
     * The navigation drawer present on this screen
     */
    private lateinit var navDrawer: NavigationDrawer

    /**
     * onCreate() sets up the screen's View elements and triggers loading the available charities.
     * @param savedInstanceState to re initiate from the previous state of the instance if any
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.charity_selection)
        // This must follow setContentView, because the drawer is built from R.id.drawer_layout in
        // the inflated layout.
        setupUI()
    }

    /**
     * setupUI sets up the styling of the UI and the layout of the screen. Also triggers the
     * loading of the charity data.
     */
    private fun setupUI() {
        //initialize the navigation drawer
        navDrawer = NavigationDrawer(this, findViewById(R.id.drawer_layout))
        //use the navigation bar drawable as the action bar background
        val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.navigationbar)
        // This throws if the theme provides no support action bar.
        supportActionBar!!.setBackgroundDrawable(drawable)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // Set the title for the action bar
        Utils.setCustomFontTitle(applicationContext, this, getString(R.string.charity_selection_title))
        setupObservers()
        loadCharities()
    }

    /**
     * Triggers the loading of the charity data
     */
    private fun loadCharities() {
        viewModel.loadScreenData()
    }

    /**
     * setup observers observe the livedata that holds the list of charities and cause that list to
     * be rendered, and also observe the livedata holding the selected charity
     */
    private fun setupObservers() {
        //add observer for charities to render the list of charities
        viewModel.charityList.observe(this) {
            // A null list is skipped rather than rendered.
            if(it != null){
                displayCharityList(it)
            }
        }
        //Add observer for the selection of charity
        viewModel.charitySelection.observe(this) {
            adapter.selectedID = it
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toggle's indicator is synced here, after the saved state has been restored, so it
        // matches whether the drawer is open or closed. navDrawer is always set by now because
        // onCreate assigns it.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Pass any configuration change to the drawer toggle
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Lets the navigation drawer toggle handle action bar item selections first
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at the item. If it handles the home button, this
        // returns true and the superclass never sees the item.
        return navDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    private fun displayCharityList(charities: List<Charity>){
        findViewById<RecyclerView>(R.id.charityList).adapter = adapter
        adapter.submitList(charities)
    }

}
