/*
 * Shows coupons on a two-page pager, one page for coupons that can be clipped and one for coupons
 * already activated, with tabs, dot indicator, search field and navigation drawer. When the
 * pager's listener fires, a signed-in user gets a reload through the activity's view model, and
 * anyone else gets a login dialog. A reload shows the progress bar and asks the view model for
 * data, and the two LiveData observers hide the bar and pass each list to its page's loadData. A
 * click on a page's coupon activates it through that page's own view model, and the response
 * returns through the OnActivate callback, which starts another reload. Search text is applied to
 * both pages at once.
 */
package valrara.cms.base.views.activities

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SearchView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import valrara.cms.base.R
import valrara.cms.base.adapters.QuotientCouponAdapter
import valrara.cms.base.adapters.QuotientViewPagerAdapter
import valrara.cms.base.models.QuotientCoupon
import valrara.cms.base.networks.DAOs.QuotientWebService
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.QuotientCouponViewModel
import valrara.cms.base.views.widgets.NavigationDrawer

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.android.synthetic.main.activity_quotient_coupon.*
import kotlinx.android.synthetic.main.fragment_coupon_page.*
import kotlinx.android.synthetic.main.fragment_coupon_page.view.*

class QuotientCouponActivity : AppCompatActivity() {
    // Scoped to the activity, so the same instance survives configuration changes and serves
    // loadCoupons and both observers; each CouponPageFragment holds a separate instance of its
    // own.
    val viewModel: QuotientCouponViewModel by lazy {
        ViewModelProviders.of(this@QuotientCouponActivity).get(QuotientCouponViewModel::class.java)
    }

    // Assigned in setupUI during onCreate, so onPostCreate, onConfigurationChanged and
    // onOptionsItemSelected rely on onCreate having run first.
    private lateinit var navDrawer: NavigationDrawer

    companion object {
        /**
         * Argument key a page reads in onViewCreated; a page whose value is true ignores coupon
         * clicks.
         */
        const val IS_ACTIVATED = "isActivated"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotient_coupon)

        // setupUI must run after setContentView so the synthetic view references resolve, and
        // before setupObservers, whose observers cast viewPager.adapter.
        setupUI()
        setupObservers()
    }

    private fun setupUI() {
        navDrawer = NavigationDrawer(this, findViewById(R.id.drawer_layout))

        // The first object decides what a pager request does, reloading or prompting for login;
        // the second receives the result of every activation made from a page.
        viewPager.adapter = QuotientViewPagerAdapter(this, object :
            QuotientViewPagerAdapter.Listener {
            override fun perform() {
                if(viewModel.isLoggedOn()) {
                    loadCoupons()
                } else{
                    showLoginPrompt()
                }
            }
        }, object : OnActivate {
            override fun onActivate(response: QuotientWebService.ActivateCouponResponse) {
                // The comparison with true treats a null failure list the same as an empty one, so
                // only a non-empty list shows the error snackbar.
                if(response.failure?.isNotEmpty() == true) {
                    val snackbar = Snackbar.make(rvCoupons, "Unable to clip coupon!", Snackbar.LENGTH_SHORT)
                    snackbar.setAction("Dismiss"){
                        snackbar.dismiss()
                    }
                    snackbar.show()
                }

                // Runs after failures as well, so both pages are rebuilt from the view model's
                // next lists either way.
                loadCoupons()
            }

        })

        spring_dots_indicator.setViewPager2(viewPager)

        // Move to the second page and back to the first
        viewPager.setCurrentItem(1, true)
        // Both moves animate, and the pager ends on the first page.
        viewPager.setCurrentItem(0, true)

        // Position 0 gets the coupons title and every other position gets the activated title.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = this.getString(if(position == 0) R.string.quotient_coupons else R.string.quotient_activated)
        }.attach()

        val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.navigationbar)
        // The non-null assertion throws if the theme gives this activity no action bar.
        supportActionBar!!.setBackgroundDrawable(drawable)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        Utils.setCustomFontTitle(this.applicationContext,
            this, getString(R.string.coupons_title))
    }

    private fun loadCoupons() {
        toggleProgress(true)
        viewModel.loadCoupons()
    }

    private fun setupObservers() {
        // A null list still hides the progress bar but leaves the coupon page as it was.
        viewModel.couponList.observe(this) {
            toggleProgress(false)
            it?.let { couponList ->
                (viewPager.adapter as QuotientViewPagerAdapter).couponFragment.loadData(couponList)
            }
        }

        // Unlike couponList, the value reaches loadData without a null check.
        viewModel.activatedList.observe(this) {
            toggleProgress(false)
            (viewPager.adapter as QuotientViewPagerAdapter).activatedFragment.loadData(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.youtech_search_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.ytSearch)
        val searchView: SearchView = MenuItemCompat.getActionView(searchItem) as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.isSubmitButtonEnabled = false

        // Opening the search field on click and then returning false lets the menu item's default
        // handling go on.
        searchItem.setOnMenuItemClickListener {
            if(it.itemId == R.id.ytSearch){
                searchView.isIconified = false
            }

            false
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                // Submitting does nothing more, because filtering already happens on every text
                // change.
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                with(viewPager.adapter as QuotientViewPagerAdapter){
                    // Null or empty text clears the filter on both pages; any other text is set as
                    // the filter on both, so the two pages always share one query.
                    if(s.isNullOrEmpty()){
                        couponFragment.clearFilter()
                        activatedFragment.clearFilter()
                    }else {
                        couponFragment.filter(s)
                        activatedFragment.filter(s)
                    }
                }

                return false
            }
        })
        searchView.queryHint = resources.getString(R.string.search)
        // Returning true marks the close as handled after collapsing both the search view and its
        // menu item.
        searchView.setOnCloseListener {
            searchView.onActionViewCollapsed()
            searchItem.collapseActionView()
            true
        }

        return true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Matches the drawer indicator to the drawer's state once any saved state has been
        // restored.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at each item, including the home button enabled
        // in setupUI.
        return navDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    private fun toggleProgress(isVisible: Boolean) {
        // Raised above the pager so the bar stays visible while it is shown.
        progressBar.bringToFront()
        if(isVisible){
            progressBar.visibility = View.VISIBLE
        } else{
            progressBar.visibility = View.GONE
        }
    }

    // The dialog cannot be dismissed by back or an outside touch, and both of its buttons finish
    // this activity, so leaving the prompt always closes the coupons screen.
    private fun showLoginPrompt(){
        val dialogbuilder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.alert_layout, null)
        dialogbuilder.setView(dialogView)
        dialogbuilder.setCancelable(false)
        val dialog = dialogbuilder.create()

        dialogView.findViewById<View>(R.id.loginButton).setOnClickListener {
            // A string resource equal to "1" opens Account; any other value opens Login.
            if(getString(R.string.using_valrara_api) == "1") {
                startActivity(Intent(applicationContext, Account::class.java))
            } else {
                startActivity(Intent(applicationContext, Login::class.java))
            }

            finish()
        }

        dialogView.findViewById<View>(R.id.cancelButton).setOnClickListener {
            finish()
        }
        dialog.show()
    }

    interface OnActivate {
        fun onActivate(response: QuotientWebService.ActivateCouponResponse)
    }

    /**
     * The pager hands each page its callback. A page that the fragment manager restores (through
     * the no-argument constructor) is handed back to the pager in onViewCreated.
     */
    class CouponPageFragment(var callback: OnActivate? = null): Fragment() {
        /**
         * Scoped to this fragment alone, so activations go through a different instance from the
         * activity's loading one; the result reaches the activity only through callback.
         */
        val viewModel: QuotientCouponViewModel by lazy {
            ViewModelProviders.of(this).get(QuotientCouponViewModel::class.java)
        }

        /**
         * Stays false unless the arguments carry IS_ACTIVATED.
         */
        private var isActivated = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_coupon_page, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // A null callback marks a page the fragment manager has rebuilt, which is handed back
            // to the pager before its adapter is set up.
            if (callback == null) (requireActivity().viewPager.adapter as QuotientViewPagerAdapter).restorePage(this)

            // Only a page whose arguments hold IS_ACTIVATED gets an adapter, and loadData, filter
            // and clearFilter all cast rvCoupons.adapter, so they rely on this block having run.
            arguments?.takeIf {
                it.containsKey(IS_ACTIVATED)
            }?.apply {
                isActivated = getBoolean(IS_ACTIVATED)

                requireView().rvCoupons.swapAdapter(QuotientCouponAdapter(object : QuotientCouponAdapter.QuotientCouponClickListener {
                    override fun onClick(coupon: QuotientCoupon) {
                        // Clicks on the activated page are ignored; on the other page a clicked
                        // coupon is reported clipped before the request is sent.
                        if(!isActivated) {
                            val snackbar = Snackbar.make(requireView().rvCoupons, "Coupon Clipped!", Snackbar.LENGTH_SHORT)
                            snackbar.setAction("Dismiss"){
                                snackbar.dismiss()
                            }
                            snackbar.show()

                            // callback must be non-null by the time of a click, or the assertion
                            // throws.
                            viewModel.activateCoupons(listOf(coupon), callback!!)
                        }
                    }
                }).apply {
                    setHasStableIds(false)
                }, true)
            }
        }

        /**
         * Hands the list to the adapter, then rebuilds the category spinner; for categories Dairy,
         * Bakery, Dairy the entries become All Coupons, Bakery, Dairy. Each call replaces the
         * spinner's adapter and listener, and the listener keeps this call's list.
         */
        fun loadData(coupons: List<QuotientCoupon>) {
            (requireView().rvCoupons.adapter as QuotientCouponAdapter).submitCoupons(coupons)

            // distinctBy keeps the first coupon of each category name before the names are taken.
            var distinctCategories = coupons.distinctBy { it.categoryName }.map { it.categoryName }
            distinctCategories = distinctCategories.toMutableList()
            distinctCategories.sort()
            // Entry 0 is this literal, which onItemSelected compares against, so it must stay in
            // step with that check.
            distinctCategories.add(0, "All Coupons")

            val spinCategoriesAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, distinctCategories)
            spinCategoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().spinCategories.adapter = spinCategoriesAdapter

            requireView().spinCategories.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Both branches resubmit the whole list, and only the category given to the
                    // adapter differs: null for the first entry, or the selected name otherwise.
                    if (parent?.selectedItem == "All Coupons") {
                        (requireView().rvCoupons.adapter as QuotientCouponAdapter).category = null

                        (requireView().rvCoupons.adapter as QuotientCouponAdapter).submitCoupons(coupons)
                    } else {
                        (requireView().rvCoupons.adapter as QuotientCouponAdapter).category =
                            parent?.selectedItem.toString()

                        (requireView().rvCoupons.adapter as QuotientCouponAdapter).submitCoupons(coupons)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            requireView().clearFilterButton.setOnClickListener {
                // Selecting position 0 picks All Coupons, whose branch sets the adapter's category
                // back to null.
                requireView().spinCategories.setSelection(0)
            }
        }

        /**
         * The text is stored on the adapter before filter() is called, and both pages get the same
         * call from the activity.
         */
        fun filter(newText: String) {
            (requireView().rvCoupons.adapter as QuotientCouponAdapter).filterText = newText
            (requireView().rvCoupons.adapter as QuotientCouponAdapter).filter()
        }

        /**
         * Sets the adapter's text to null before asking it to clear filtering, the path taken for
         * null or empty search text.
         */
        fun clearFilter() {
            (requireView().rvCoupons.adapter as QuotientCouponAdapter).filterText = null
            (requireView().rvCoupons.adapter as QuotientCouponAdapter).clearFiltering()
        }
    }
}
