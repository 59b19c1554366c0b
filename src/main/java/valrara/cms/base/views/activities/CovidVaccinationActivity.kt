/*
 * Shows a COVID vaccination information screen: a four-page swipeable pager with a dot indicator,
 * collapsible FAQ sections, and buttons that open web pages in an outside browser. onCreate
 * inflates the layout, builds the navigation drawer, then styles the action bar and wires every
 * listener. After that, the lifecycle and menu callbacks forward to the drawer's toggle, so its
 * home button keeps working. The app id string resource changes two things: "12" gets a custom
 * action bar title view, and "32" gets a chooser dialog for the first FAQ link and loses question
 * 15's button. Back moves the pager one page toward its first page before leaving the screen.
 */
package valrara.cms.base.views.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import valrara.cms.base.R
import valrara.cms.base.utils.Utils
import valrara.cms.base.utils.ZoomOutPageTransformer
import valrara.cms.base.views.fragments.PagerScreenFragment
import valrara.cms.base.views.widgets.NavigationDrawer

import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

import kotlinx.android.synthetic.main.activity_covid_vaccination.*

/**
 * CovidVaccinationActivity handles Buttons/Picture navigation on the Covid Vaccination screen
 * as well as initializing the Navigation Drawer.  It also expands/collapses sections in
 * the FAQ section when the relative buttons are pressed.
 */
class CovidVaccinationActivity : AppCompatActivity() {

    // Set in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected all read it,
    // so it must be assigned before they run or the lateinit access throws.
    private lateinit var navDrawer: NavigationDrawer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_vaccination)

        // Must follow setContentView, because the drawer layout is looked up in the inflated view
        // tree.
        navDrawer = NavigationDrawer(this, findViewById(R.id.drawer_layout))

        // The action bar is styled before setupUI wires the listeners; neither step depends on the
        // other.
        setupActionBar()
        setupUI()
    }

    private fun setupUI() {
        // A fresh adapter is attached on every onCreate, and it builds its pages on demand through
        // createFragment.
        viewPager.adapter = CovidScreenPagerAdapter()
        viewPager.setPageTransformer(ZoomOutPageTransformer())

        val springDotsIndicator = findViewById<SpringDotsIndicator>(R.id.spring_dots_indicator)
        // The indicator is bound to the same pager the synthetic viewPager property refers to, so
        // its dots follow swipes and programmatic page changes such as the one in onBackPressed.
        springDotsIndicator.setViewPager2(findViewById<ViewPager2>(R.id.viewPager))

        btnVaccineSupply.setOnClickListener {
            // open vaccine supply link:
            loadURL(getString(R.string.vaccine_supply_link))
        }

        btnMoreQuestions.setOnClickListener {
            // Open more Covid FAQs in browser:
            loadURL(getString(R.string.covid_more_qs_link))
        }

        /* Expand/Collapse FAQ sections: */

        btnGeneralVaccineFAQ.setOnClickListener {
            // Toggles on each tap: VISIBLE becomes GONE, and anything else (GONE or INVISIBLE)
            // becomes VISIBLE, so a section that starts hidden opens on the first tap and closes
            // on the second.
            generalVaccineLayout.visibility =
                if (generalVaccineLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnVaccineProcess.setOnClickListener {
            vaccineProcessLayout.visibility =
                if (vaccineProcessLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Question expand/collapse:
        btnQ1.setOnClickListener {
            // Each question button toggles only its own answer layout, using the same rule as the
            // section toggles above; questions stay independent, so several can be open at once.
            q1Layout.visibility =
                if (q1Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        btnQ2.setOnClickListener {
            q2Layout.visibility =
                if (q2Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ3.setOnClickListener {
            q3Layout.visibility =
                if (q3Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ4.setOnClickListener {
            q4Layout.visibility =
                if (q4Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ5.setOnClickListener {
            q5Layout.visibility =
                if (q5Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ6.setOnClickListener {
            q6Layout.visibility =
                if (q6Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ7.setOnClickListener {
            q7Layout.visibility =
                if (q7Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ8.setOnClickListener {
            q8Layout.visibility =
                if (q8Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ9.setOnClickListener {
            q9Layout.visibility =
                if (q9Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ10.setOnClickListener {
            q10Layout.visibility =
                if (q10Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ11.setOnClickListener {
            q11Layout.visibility =
                if (q11Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ12.setOnClickListener {
            q12Layout.visibility =
                if (q12Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ13.setOnClickListener {
            q13Layout.visibility =
                if (q13Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ14.setOnClickListener {
            q14Layout.visibility =
                if (q14Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        btnQ15.setOnClickListener {
            q15Layout.visibility =
                if (q15Layout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Answers with Hyperlinks:
        btnQ1Link.setOnClickListener {
            // Open link in browser:
            loadURL(getString(R.string.covid_faq_q1_link_utah))
        }

        // Only questions 1, 2, 3, 7 and 12 have link buttons wired here; each opens its own string
        // resource URL.
        btnQ2Link.setOnClickListener {
            // Open link in browser:
            loadURL(getString(R.string.covid_faq_q2_link))
        }

        btnQ3Link.setOnClickListener {
            // Open link in browser:
            loadURL(getString(R.string.covid_faq_q3_link))
        }

        btnQ7Link.setOnClickListener {
            // Open link in browser:
            loadURL(getString(R.string.covid_faq_q7_link))
        }

        btnQ12Link.setOnClickListener {
            // Open link in browser:
            loadURL(getString(R.string.covid_faq_q12_link))
        }

        // First question switches depending on app (app "32" has two links for Q1):
        if (getString(R.string.app_id) == "32") {
            // Display AlertDialog to pick which link to load:
            btnQ1Link.setOnClickListener {
                // Replaces the single-link listener set earlier on btnQ1Link, because a view keeps
                // only its latest click listener; for app "32" the tap now shows the dialog
                // instead of opening a page.
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.covid_broulims_dialog_title))
                builder.setPositiveButton(getString(R.string.idaho)) { _, _ ->
                    // Open link in browser for Idaho:
                    loadURL(getString(R.string.covid_faq_q1_link_idaho))
                }
                builder.setNegativeButton(getString(R.string.wyoming)) { _, _ ->
                    // Open link in browser for Wyoming:
                    loadURL(getString(R.string.covid_faq_q1_link_wyoming))
                }
                // The dialog only offers the two choices; dismissing it without picking opens
                // nothing.
                builder.create().show()
            }

            // Hide Q15 for this app:
            btnQ15.visibility = View.GONE
        }
    }

    // Hands the URL to whatever app handles ACTION_VIEW; if no app can handle it, startActivity
    // throws ActivityNotFoundException.
    private fun loadURL(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(url))
        startActivity(intent)
    }

    //inner class for ViewPager2 Screen Pager adapter:
    private inner class CovidScreenPagerAdapter :
        FragmentStateAdapter(this@CovidVaccinationActivity) {

        // Each read gives a new fragment: the pager may ask again for a page it discarded.
        val step1Fragment get() = PagerScreenFragment.newInstance(0)
        /**
         * Positions 0 to 3 map to the fragment's argument one to one.
         */
        val step2Fragment get() = PagerScreenFragment.newInstance(1)
        val step3Fragment get() = PagerScreenFragment.newInstance(2)
        val step4Fragment get() = PagerScreenFragment.newInstance(3)

        override fun getItemCount(): Int {
            // Must match the branches in createFragment: with 4 here, positions 0 to 3 are the
            // only ones the pager asks for, so the else branch only ever serves position 3.
            return 4
        }

        override fun createFragment(position: Int): Fragment {

            // For example, position 2 returns PagerScreenFragment.newInstance(2).
            return when (position) {
                0 -> step1Fragment
                1 -> step2Fragment
                2 -> step3Fragment
                else -> step4Fragment
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the activity's state is restored, so the drawer toggle icon matches whether
        // the drawer is open or closed.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards the new configuration to the toggle, so it can refresh its state after a change
        // such as rotation.
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home/up tap to open or close the drawer; any other item falls
        // through to the default handling.
        return if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {
        val ctx = this

        // Loaded for either branch but only used in the else branch.
        val background = ContextCompat.getDrawable(ctx, R.drawable.navigationbar)
        val actionbar = supportActionBar

        // The custom view path needs a non-null action bar; if there is none, the else branch
        // still runs, and its safe call skips the background.
        if (getString(R.string.app_id) == "12" && actionbar != null) {
            actionbar.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            actionbar.setDisplayShowTitleEnabled(false)
            actionbar.setDisplayShowCustomEnabled(true)
            val inflater = LayoutInflater.from(ctx)
            // Inflated with no parent, so it is not attached to any view until it is set as the
            // action bar's custom view.
            val customView = inflater.inflate(R.layout.custom_activity_label, null)
            val textView = customView.findViewById<TextView>(R.id.title)
            textView.text = resources.getString(R.string.covid_vaccine)
            // The font file path comes from a string resource and is loaded from the app's assets;
            // if that asset is missing, this throws.
            textView.typeface = Typeface.createFromAsset(assets, getString(R.string.custom_font))
            actionbar.customView = customView
        } else {
            actionbar?.setBackgroundDrawable(background)
            Utils.setCustomFontTitle(applicationContext, this, resources.getString(R.string.covid_vaccine))
        }


        if (actionbar != null) {
            // Enables the home button in every branch, so the drawer toggle has a button to react
            // to.
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setHomeButtonEnabled(true)
        }
    }

    override fun onBackPressed() {
        // On the first page, back leaves the activity as usual; on a later page it goes one page
        // back, so from page 3 it takes three presses to reach page 0 and a fourth to leave.
        if (viewPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }
}
