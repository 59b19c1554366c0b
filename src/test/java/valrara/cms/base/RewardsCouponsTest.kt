/*
 * Drives the rewards, coupon, vaccination-guide and cart screens under Robolectric against the
 * stub server from AppTest, checking both what the views show and what the server holds
 * afterwards. Each screen is opened through a helper that signs in, builds the activity and waits
 * until loading has ended, so the assertions that follow read a settled screen. Coupon helpers
 * reach the two ViewPager2 pages through QuotientViewPagerAdapter and read offers straight from
 * each page's QuotientCouponAdapter list. Password changes and clips are checked on screen and in
 * server.accounts or server.activatedOffers for the signed-in card.
 */
package valrara.cms.base

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import valrara.cms.base.adapters.CartItemAdapter
import valrara.cms.base.adapters.QuotientCouponAdapter
import valrara.cms.base.adapters.QuotientViewPagerAdapter
import valrara.cms.base.models.SCOItem
import valrara.cms.base.models.Stores
import valrara.cms.base.models.ValraRaLoyaltyProgramHelper
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.views.activities.AFSRewardActivity
import valrara.cms.base.views.activities.Account
import valrara.cms.base.views.activities.CovidVaccinationActivity
import valrara.cms.base.views.activities.QuotientCouponActivity

/** Rewards, Quotient coupons, the COVID-19 vaccination guide and the cart rows. */
class RewardsCouponsTest : AppTest() {

    /**
     * Reads a TextView's text under v; the !! makes a missing id fail the test at once instead of
     * comparing against null.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()
    /**
     * Text of the snackbar currently on screen, or null when none is shown, so a wait on it keeps
     * polling until one appears.
     */
    private fun snack(a: android.app.Activity) = a.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    // --- rewards ---

    private fun openRewards(): AFSRewardActivity {
        // The rewards screen loads the signed-in account, so sign-in must come before the activity
        // is built.
        signIn()
        val a = Robolectric.buildActivity(AFSRewardActivity::class.java).setup().get()
        // Ready means both that the lifetime receipt list has an adapter and that the progress bar
        // is hidden; checking only one could read a screen whose other half is still loading.
        waitUntil { a.findViewById<ListView>(R.id.lifetimeList)!!.adapter != null && a.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        return a
    }

    /** Taps the password field's edit icon, fills the dialog and confirms; gives the dialog. */
    private fun changePassword(a: AFSRewardActivity, old: String?, new: String, confirm: String): AlertDialog {
        // The edit icon is TextInputLayout's end icon, found by the material library's
        // text_input_end_icon id inside the layout.
        a.findViewById<TextInputLayout>(R.id.tfPassword)!!.findViewById<View>(R.id.text_input_end_icon)!!.performClick()
        // A condition that holds at once gives waitUntil one pass after the click, before the
        // newest dialog is fetched.
        waitUntil { true }
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // A null old password leaves that field untouched; an empty string fills it with nothing,
        // which is how the refusal test triggers the empty-field error.
        old?.let { d.findViewById<EditText>(R.id.oldPass)!!.setText(it) }
        d.findViewById<EditText>(R.id.newPass)!!.setText(new)
        d.findViewById<EditText>(R.id.confirmPass)!!.setText(confirm)
        // The dialog is returned whether or not the confirm closed it, so callers can check
        // isShowing and read the field errors.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return d
    }

    @Test
    fun rewardsShowAccountPointsProgressAndTabs() {
        // Store 000001 is saved and made the home store so the store card has a description and
        // address to show; saveStores gets an empty second list.
        db.saveStores(listOf(Stores().apply { StoreID = "000001"; Description = "Fresh Market Downtown"; Address = "1 Main St"; City = "Salt Lake City"; State = "UT"; Zip = "84101" }), emptyList())
        HomeStore.setHomeStore(app, "000001")
        val a = openRewards()
        val root = a.window.decorView
        // Profile fields come from the stub server's account for the signed-in card, the password
        // shown as plain text.
        assertEquals(listOf("Pat Shopper", "pat@freshmarket.example", "secret1", "04/12/1985"),
            listOf(R.id.tfName, R.id.tfEmail, R.id.tfPassword, R.id.tfBirthday).map { a.findViewById<TextInputLayout>(it)!!.editText!!.text.toString() })
        assertEquals("410 West Temple Apt 3, Salt Lake City, UT, 84101", text(root, R.id.tfAddress))
        assertEquals("Fresh Market Downtown 1 Main St, Salt Lake City, UT, 84101", text(root, R.id.tvStoreTitle) + " " + text(root, R.id.tvStoreDetails))
        // 480 points of the "Grocery Program": $20 credit, 20 points to the 500 level, bar 96 % full.
        assertEquals(listOf("$20.00", "480", "20"), listOf(R.id.perkAvailableWalletCredit, R.id.perkPointsEarned, R.id.perkPointsNeeded).map { text(root, it) })
        // Drawable levels run from 0 to 10000, so 480 of 500 points, a fraction of 0.96, gives
        // level 9600.
        assertEquals(9600, a.findViewById<ImageView>(R.id.ivProgressBar)!!.drawable.level)

        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)!!
        val sections = listOf(R.id.perkTabLayout, R.id.levelTabLayout, R.id.instantTabLayout)
        // Builds each row through the adapter's getView instead of reading on-screen children, so
        // rows outside the visible area are checked too; row is the TextView id read from each.
        fun list(id: Int, row: Int) = a.findViewById<android.widget.AbsListView>(id)!!.let { l -> (0 until l.adapter.count).map { text(l.adapter.getView(it, null, l), row) } }
        // Selecting a tab leaves exactly one of the three sections visible; tab 1 is the level
        // section, with the level list and the lifetime receipts.
        tabs.getTabAt(1)!!.select()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), sections.map { a.findViewById<View>(it)!!.visibility })
        assertEquals(listOf("$5 off your next trip", "$15 off your next trip"), list(R.id.lvLevels, R.id.tvLevelDescription))
        assertEquals(listOf("03/02/2025", "03/09/2025", "03/16/2025"), list(R.id.lifetimeList, R.id.tvReceiptDate))
        // Tab 2 shows only the instant section, whose grid lists the available rewards.
        tabs.getTabAt(2)!!.select()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), sections.map { a.findViewById<View>(it)!!.visibility })
        assertEquals(listOf("Free 12 ct Valley Farms Eggs", "Free Hearth Bakery Loaf", "Double points on produce this week"),
            list(R.id.availableGrid, R.id.tvRewardDescription))
    }

    @Test
    fun changePasswordChangesItOnTheServer() {
        val a = openRewards()
        // With the old password left untouched, the dialog still accepts the change.
        val d = changePassword(a, null, "newpass1", "newpass1")
        // Valid input closes the dialog at once, while the server update and the screen reload
        // happen later, hence the waits.
        assertFalse(d.isShowing)
        waitUntil { server.accounts[card]!!.Password == "newpass1" }
        // Success reloads the screen, which shows the new password.
        waitUntil { a.findViewById<TextInputLayout>(R.id.tfPassword)!!.editText!!.text.toString() == "newpass1" }
    }

    @Test
    fun changePasswordRefusesBadInputAndWrongOldPassword() {
        val a = openRewards()
        // An empty old password, a new password the rules reject and a confirmation that differs:
        // each field gets its own error and the dialog stays open.
        val d = changePassword(a, "", "abc", "abd")
        assertTrue(d.isShowing)
        assertEquals(listOf(R.string.password_empty, R.string.password_error, R.string.password_confirm_error).map { a.getString(it) },
            listOf(R.id.oldPass, R.id.newPass, R.id.confirmPass).map { d.findViewById<EditText>(it)!!.error.toString() })
        // Dismissed by hand so the next changePassword opens and fetches a fresh dialog.
        d.dismiss()
        // Well-formed input with the wrong old password passes the dialog's checks; the server
        // refuses it, a snackbar says so, and the stored password stays the one the account began
        // with.
        changePassword(a, "wrong1", "newpass1", "newpass1")
        waitUntil { snack(a) == a.getString(R.string.password_change_fail) }
        assertEquals("secret1", server.accounts[card]!!.Password)
    }

    @Test
    fun pointsToNextRewardRules() {
        // Built but not set up: only the private rule is called, so no lifecycle step or network
        // request runs.
        val a = Robolectric.buildActivity(AFSRewardActivity::class.java).get()
        val base = app.resources
        // getProgramInformation is private, so it is reached by reflection with accessibility
        // switched on; it takes the point total and returns a ValraRaLoyaltyProgramHelper.
        val rule = AFSRewardActivity::class.java.getDeclaredMethod("getProgramInformation", Int::class.java).apply { isAccessible = true }
        // Returns the points still needed and the bar's fill fraction for an app id and a point
        // total. For id 7 at 300 points the next level is 400: 100 to go, fill 300/400 = 0.75; at
        // 900, the top, nothing is left and the bar is full.
        fun info(appId: String, points: Int): Pair<Int, Float> {
            // The rule reads the app id from the activity's resources: these give another app's id.
            ReflectionHelpers.setField(AppCompatActivity::class.java, a, "mResources", object : Resources(base.assets, base.displayMetrics, base.configuration) {
                // Only the app_id string is swapped and every other lookup goes to the real
                // resources; each info call installs a new object, so an earlier id never lingers.
                override fun getString(id: Int) = if (id == R.string.app_id) appId else super.getString(id)
            })
            // Reflection returns an untyped result, hence the cast before the two fields are
            // paired.
            return (rule.invoke(a, points) as ValraRaLoyaltyProgramHelper).let { it.pointsToNextReward to it.percentFill }
        }
        // The per-hundred branches: at an exact hundred the next reward is 100 points away, bar empty.
        for (id in listOf("48", "62", "71", "63", "64", "69", "33")) {
            // The id is the failure message, naming which app's branch broke; at 450 points the
            // next hundred, 500, is 50 away and the bar is 50/100 = 0.5 full.
            assertEquals(id, listOf(100 to 0f, 50 to 0.5f), listOf(info(id, 500), info(id, 450)))
        }
        // The shipped app (default ladder 300..900).
        assertEquals(listOf(300 to 0f, 100 to 0.75f, 0 to 1f), listOf(0, 300, 900).map { info("7", it) })
    }

    // --- coupons ---

    private fun openCoupons(recreated: Boolean = false): Pair<QuotientCouponActivity, QuotientViewPagerAdapter> {
        signIn()
        // With recreated, the set-up activity is torn down and rebuilt, and get() then gives the
        // new instance, so the test runs on what a configuration change leaves behind.
        val a = Robolectric.buildActivity(QuotientCouponActivity::class.java).setup().apply { if (recreated) recreate() }.get()
        // The pager adapter holds the two pages: the coupon list and the activated list.
        val pages = a.findViewById<ViewPager2>(R.id.viewPager)!!.adapter as QuotientViewPagerAdapter
        // Each page asks for the coupons 100 ms after it is created; both answers are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Loading counts as over only when the view model has no running child coroutines, the
        // progress bar is hidden and the coupon page lists something; runCatching turns the
        // exception from a page whose view does not exist yet into false, so the wait keeps
        // polling.
        waitUntil { a.viewModel.viewModelScope.coroutineContext.job.children.none() && a.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE && runCatching { brands(pages.couponFragment).isNotEmpty() }.getOrDefault(false) }
        return a to pages
    }

    /**
     * Each page fragment shows its offers in the rvCoupons RecyclerView.
     */
    private fun rv(page: QuotientCouponActivity.CouponPageFragment) = page.requireView().findViewById<RecyclerView>(R.id.rvCoupons)!!
    /**
     * Reads the adapter's submitted list instead of the bound rows, so offers scrolled out of view
     * still count.
     */
    private fun brands(page: QuotientCouponActivity.CouponPageFragment) = (rv(page).adapter as QuotientCouponAdapter).currentList.map { it.brandName }
    private fun ids(page: QuotientCouponActivity.CouponPageFragment) = (rv(page).adapter as QuotientCouponAdapter).currentList.map { it.offerId }

    private fun tap(page: QuotientCouponActivity.CouponPageFragment, id: String) {
        // Only bound positions have view holders, so the row is scrolled into view and waited for
        // before the click.
        rv(page).scrollToPosition(ids(page).indexOf(id))
        waitUntil { rv(page).findViewHolderForAdapterPosition(ids(page).indexOf(id)) != null }
        // The position is looked up again in case the list changed during the wait.
        rv(page).findViewHolderForAdapterPosition(ids(page).indexOf(id))!!.itemView.performClick()
    }

    @Test
    fun couponsClipMovesCouponToActivatedTab() {
        val (a, pages) = openCoupons()
        // At the start all six offers are on the coupon page and none are activated.
        assertEquals(listOf("QC1001", "QC1002", "QC1003", "QC1004", "QC1005", "QC1006"), ids(pages.couponFragment))
        assertEquals(listOf<String>(), ids(pages.activatedFragment))
        val first = rv(pages.couponFragment).findViewHolderForAdapterPosition(0)!!.itemView
        // The first row shows brand, description and category summary.
        assertEquals(listOf("Valley Farms", "Save $1.00 on any one gallon of milk", "Dairy"), listOf(R.id.tvBrand, R.id.tvDesc, R.id.tvSummary).map { text(first, it) })
        assertEquals(listOf("Coupons", "Activated"), a.findViewById<TabLayout>(R.id.tabLayout)!!.let { t -> (0..1).map { t.getTabAt(it)!!.text.toString() } })

        // Clipping moves the offer: it appears on the activated page, leaves the coupon page and
        // is recorded on the server for the card.
        tap(pages.couponFragment, "QC1003")
        waitUntil { snack(a) == "Coupon Clipped!" }
        waitUntil { ids(pages.activatedFragment) == listOf("QC1003") }
        assertEquals(setOf("QC1003"), server.activatedOffers[card])
        assertEquals(listOf("QC1001", "QC1002", "QC1004", "QC1005", "QC1006"), ids(pages.couponFragment))

        // Clipped meanwhile elsewhere: the server refuses, the screen says so and reloads.
        server.activatedOffers[card]!!.add("QC1005")
        // The server already lists QC1005 as clipped, so this tap is refused; the reload then
        // shows it activated after QC1003.
        tap(pages.couponFragment, "QC1005")
        waitUntil { snack(a) == "Unable to clip coupon!" }
        waitUntil { ids(pages.activatedFragment) == listOf("QC1003", "QC1005") }
    }

    @Test
    fun couponsStillLoadAndClipAfterTheScreenIsRecreated() {
        // Same clip flow as the first coupon test, run on the activity rebuilt by recreate().
        val (a, pages) = openCoupons(recreated = true)
        tap(pages.couponFragment, "QC1003")
        waitUntil { snack(a) == "Coupon Clipped!" }
        waitUntil { ids(pages.activatedFragment) == listOf("QC1003") }
        assertEquals(listOf("QC1001", "QC1002", "QC1004", "QC1005", "QC1006"), ids(pages.couponFragment))
        assertEquals(setOf("QC1003"), server.activatedOffers[card])
    }

    @Test
    fun couponCategoryAndTextFiltersAndSort() {
        val (a, pages) = openCoupons()
        val page = pages.couponFragment
        // The spinner lists All Coupons first, then the categories alphabetically, so index 2 is
        // Dairy.
        val spinner = page.requireView().findViewById<Spinner>(R.id.spinCategories)!!
        assertEquals(listOf("All Coupons", "Bakery", "Dairy", "Household", "Pantry", "Produce"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(2)
        // Dairy leaves only the milk and eggs offers.
        waitUntil { ids(page) == listOf("QC1001", "QC1002") }

        // The search field in the action bar filters both pages.
        a.findViewById<View>(R.id.ytSearch)!!.performClick()
        // A condition that holds at once gives waitUntil one pass after the click, before the view
        // tree is searched.
        waitUntil { true }
        // Depth-first walk of the view tree that returns the first SearchView found, or null when
        // there is none.
        fun View.search(): SearchView? = this as? SearchView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).search() } }
        val search = a.window.decorView.search()!!
        // Matching ignores case, and setQuery with submit false filters on the text change alone.
        search.setQuery("EGGS", false)
        waitUntil { ids(page) == listOf("QC1002") }                // text within the chosen category
        search.setQuery("", false)
        waitUntil { ids(page) == listOf("QC1001", "QC1002") }      // the category stays
        // The clear-filter button drops the category, bringing back all six offers.
        page.requireView().findViewById<View>(R.id.clearFilterButton)!!.performClick()
        waitUntil { ids(page).size == 6 }
        // Brand, category, description or summary match; sorted by brand, then expiry.
        search.setQuery("e", false)
        // A single e matches all six, so this shows the full order: brand first, then expiry.
        waitUntil { ids(page) == listOf("QC1006", "QC1003", "QC1005", "QC1004", "QC1002", "QC1001") }
        search.setQuery("household", false)
        waitUntil { ids(page) == listOf("QC1006") }
        search.setQuery("loaves", false)
        waitUntil { ids(page) == listOf("QC1003") }
        // The dollar sign is escaped so Kotlin does not read it as a template; the amount matches
        // only QC1004.
        search.setQuery("\$2.00", false)
        waitUntil { ids(page) == listOf("QC1004") }
    }

    @Test
    fun couponsSignedOutAskToSignIn() {
        // No signIn here, so the screen finds no account and shows its login dialog instead of
        // loading coupons.
        val a = Robolectric.buildActivity(QuotientCouponActivity::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.loginButton)!!.performClick()
        // The login button opens Account and finishes the coupon screen.
        assertEquals(Account::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    // --- COVID-19 vaccination ---

    @Test
    fun covidStepsOpenTheirLinksAndFaqAnswersToggle() {
        // The guide is opened without signing in.
        val a = Robolectric.buildActivity(CovidVaccinationActivity::class.java).setup().get()
        val pager = a.findViewById<ViewPager2>(R.id.viewPager)!!
        // nextStartedActivity removes the intent it returns, so each call reports the next link
        // opened, as action and data joined by a space.
        fun opened() = shadowOf(a).nextStartedActivity.let { "${it.action} ${it.dataString}" }
        val links = (0..3).map { step ->
            pager.setCurrentItem(step, false)
            // ViewPager2's only child is its internal RecyclerView; the page view exists once its
            // layout manager has laid out that position.
            waitUntil { (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(step) != null }
            val page = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(step)!!
            page.findViewById<View>(R.id.btnStep)!!.performClick()
            // Each entry pairs the step's title with the link it opened, compared below with the
            // title and link strings.
            text(page, R.id.tvStepTitle) + " " + opened()
        }
        val view = "android.intent.action.VIEW"
        assertEquals(listOf(R.string.covid_step_1_title to R.string.covid_step_1_link_utah, R.string.covid_step_2_title to R.string.covid_vaccine_link,
            R.string.covid_step_3_title to R.string.covid_faq_q12_link, R.string.covid_step_4_title to R.string.covid_step_4_link)
            .map { (t, l) -> "${a.getString(t)} $view ${a.getString(l)}" }, links)

        // The general-vaccine and first-question answers start hidden, and each question button
        // toggles its answer.
        val answers = listOf(R.id.generalVaccineLayout, R.id.q1Layout)
        assertEquals(listOf(View.GONE, View.GONE), answers.map { a.findViewById<View>(it)!!.visibility })
        a.findViewById<View>(R.id.btnGeneralVaccineFAQ)!!.performClick()
        a.findViewById<View>(R.id.btnQ1)!!.performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), answers.map { a.findViewById<View>(it)!!.visibility })
        // A link inside an answer opens with the VIEW action too.
        a.findViewById<View>(R.id.btnQ1Link)!!.performClick()
        assertEquals("$view ${a.getString(R.string.covid_faq_q1_link_utah)}", opened())
        // A second tap on the same question hides its answer again.
        a.findViewById<View>(R.id.btnQ1)!!.performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.q1Layout)!!.visibility)
        a.findViewById<View>(R.id.btnVaccineSupply)!!.performClick()
        assertEquals("$view ${a.getString(R.string.vaccine_supply_link)}", opened())
    }

    // --- cart rows ---

    @Test
    fun cartItemAdapterShowsNumberedRows() {
        // A bare activity hosts a RecyclerView so the adapter is tested without any app screen.
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a) }
        a.setContentView(list)
        val pressed = mutableListOf<String>()
        // The long-press callback, named onClick here, records each pressed product.
        val adapter = CartItemAdapter(object : CartItemAdapter.CartItemLongClickListener {
            override fun onClick(view: View, item: SCOItem) = pressed.add(item.productName)
        })
        list.adapter = adapter
        // Product codes without a hard-coded picture: the rows show the placeholder image.
        fun item(name: String, price: Float, code: String) = SCOItem().apply { productName = name; this.price = price; productCode = code }
        // Null for positions without a bound holder; otherwise number, name and price joined by
        // spaces, as in 1. Milk $3.49, with 2.5f shown as $2.50.
        fun rows() = (0 until adapter.itemCount).map { i -> list.findViewHolderForAdapterPosition(i)?.itemView?.let { v -> listOf(R.id.tvNumber, R.id.tvDescription, R.id.tvQuantity).joinToString(" ") { text(v, it) } } }
        adapter.submitList(listOf(item("Milk", 3.49f, "111"), item("Bread", 2.5f, "222")))
        // A submitted list shows up only after a later layout, so the rows are waited for.
        waitUntil { rows() == listOf("1. Milk $3.49", "2. Bread $2.50") }
        // A new list diffed against the old one: removing the first row renumbers the rest.
        adapter.submitList(listOf(item("Bread", 2.5f, "222"), item("Eggs", 1.99f, "333")))
        waitUntil(3000) { rows() == listOf("1. Bread $2.50", "2. Eggs $1.99") }
        // A long press on the second row reports its item, Eggs after the renumbering.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        assertEquals(listOf("Eggs"), pressed)
    }
}
