/*
 * Exercises the main menu screen under Robolectric against the stub server and database inherited
 * from AppTest. Most tests start the activity through launch, which can swap chosen string
 * resources on both the app and the activity before setup, so onCreate reads the overridden
 * values. Dialogs are found among the dialogs Robolectric records, by title or message text. Their
 * buttons are tapped and the main looper idled so the listeners run, and waitUntil polls for
 * results from work off the main thread. The ConnectPreferences file carries counters and flags
 * from one launch to the next within a test.
 */
package valrara.cms.base

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.firebase.FirebaseApp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import valrara.cms.base.adapters.MainMenuAFSListAdapter
import valrara.cms.base.adapters.MainMenuGridAdapter
import valrara.cms.base.adapters.NavDrawerListAdapter
import valrara.cms.base.models.Banner
import valrara.cms.base.models.NavDrawerItem
import valrara.cms.base.models.Stores
import valrara.cms.base.networks.callbacks.GenericListCallback
import valrara.cms.base.repositories.BannerRepository
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.views.activities.AFSRewardActivity
import valrara.cms.base.views.activities.Account
import valrara.cms.base.views.activities.CharitySelection
import valrara.cms.base.views.activities.CovidVaccinationActivity
import valrara.cms.base.views.activities.CustomerService
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection
import valrara.cms.base.views.activities.EmailEnrollment
import valrara.cms.base.views.activities.ItemFinderActivity
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.QuotientCouponActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.activities.WeeklyAdImageView

/** The main menu: its banners, grid, dialogs, options menu, drawer and banner calls. */
class MainMenuTest : AppTest() {
    /**
     * A getter, so each use asks the current app for the file rather than holding a reference
     * across tests.
     */
    private val prefs get() = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)

    /**
     * Starts the menu as the launcher does; the user has granted the storage permission it asks
     * for. The config values replace those configuration strings (the white-label switches).
     */
    private fun launch(vararg config: Pair<Int, String>): ActivityController<MainMenuActivity> {
        // Granted before setup, because the activity's permission check runs inside onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java)
        // With no overrides the real resources stay in place, which also leaves whatever an
        // earlier launch in the same test installed on the app's base context.
        if (config.isNotEmpty()) {
            // Shares the app's resource tables (a Resources of its own would reconfigure the shared assets).
            val res = object : Resources(Resources::class.java.classLoader) {
                // Ids absent from config fall back to the real string, so launch(R.string.app_id
                // to "98") changes app_id and nothing else.
                override fun getString(id: Int) = config.toMap()[id] ?: super.getString(id)
            }.apply { impl = app.resources.impl }
            // The app's base context and the activity's own AppCompatActivity field both get the
            // same object, so strings read through either context see the overrides; the activity
            // field is set before setup, while onCreate has not yet run.
            ReflectionHelpers.setField(app.baseContext, "mResources", res)
            ReflectionHelpers.setField(AppCompatActivity::class.java, menu.get(), "mResources", res)
        }
        // setup drives the activity through create, start and resume, so the menu is on screen
        // when the controller is returned.
        return menu.setup()
    }

    /**
     * getShownDialogs keeps every dialog shown since the test began, dismissed ones included, so
     * only those still showing are kept.
     */
    private fun alerts() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    /**
     * singleOrNull gives null when no open dialog matches, so the same helper finds a dialog and
     * asserts its absence.
     */
    private fun alert(title: Int) = alerts().singleOrNull { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == app.getString(title) }
    private fun alertSaying(message: Int) = alerts().singleOrNull { it.findViewById<TextView>(android.R.id.message)?.text == app.getString(message) }
    /**
     * Each call consumes the oldest recorded start and returns null when nothing was started since
     * the last call.
     */
    private fun started(a: MainMenuActivity) = shadowOf(a).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a dialog button (android.R.id.button1 positive, button2 negative); the tap goes through the main looper. */
    private fun Dialog?.tap(button: Int) {
        // The !! makes a dialog that never appeared fail the test here instead of skipping the
        // tap.
        this!!.findViewById<View>(button).performClick()
        idle()
    }

    // --- launch, and the other styles ---

    @Test
    fun launchShowsTheGridLabels() {
        val activity = launch().get()
        val grid = activity.findViewById<GridView>(R.id.gridview)
        val labels = (0 until grid.adapter.count).map {
            grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.gridviewText).text.toString()
        }
        assertEquals(listOf("Weekly Ads", "Coupons", "Rewards", "Store Locator", "My Account", "Website"), labels)
        // The launch is logged to the server asynchronously, so the test polls before reading the
        // first log entry.
        waitUntil { server.activityLog.isNotEmpty() }
        assertEquals("APP_LAUNCH", server.activityLog[0].get("ActivityCode").asString)
        // The server accepts this version: no update is asked for.
        assertNull(alert(R.string.update_req))
    }

    @Test
    fun otherStylesOpenWithTheirLayouts() {
        signIn()
        // The Full layout has no grid view at all, so the lookup returns null.
        assertNull(launch(R.string.main_menu_style to "Full").get().findViewById<View>(R.id.gridview))
        // Full and Four win over the list and revision flags, as onCreate chooses.
        val four = launch(R.string.main_menu_style to "Four", R.string.afs_main_menu to "1", R.string.using_main_menu_revision to "1")
        // Four still builds the six-cell grid, despite the list and revision flags also being set.
        assertEquals(6, four.get().findViewById<GridView>(R.id.gridview).adapter.count)
        // The list of app 98, whose Feedback row opens website_5.
        val afs = launch(R.string.afs_main_menu to "1", R.string.app_id to "98").get()
        val list = afs.findViewById<ListView>(R.id.subListView)
        assertTrue(list.adapter is MainMenuAFSListAdapter)
        // Row 3 is built fresh by getView and clicked through its listLayout child, so the row's
        // own handler runs without a ListView click.
        list.adapter.getView(3, null, list).findViewById<View>(R.id.listLayout).performClick()
        assertEquals(app.getString(R.string.website_5), started(afs).dataString)
        // Its first row, Store Info, shows an icon and opens the store locator.
        val storeInfo = list.adapter.getView(0, null, list)
        // A non-null drawable shows the adapter set an icon on this row.
        assertTrue(storeInfo.findViewById<ImageView>(R.id.listImage).drawable != null)
        storeInfo.findViewById<View>(R.id.listLayout).performClick()
        assertEquals(StoreLocator::class.java.name, started(afs)?.component?.className)
        // The revision flag alone, with the default style, shows the barcode view.
        assertEquals(View.VISIBLE, launch(R.string.using_main_menu_revision to "1").get().findViewById<View>(R.id.mainMenuBarcode).visibility)
    }

    // --- banners ---

    private fun touch(v: View, vararg steps: Pair<Int, Float>) {
        // All events share one down time, so the view reads them as one gesture; y stays at 100
        // and only x changes.
        val down = SystemClock.uptimeMillis()
        for ((action, x) in steps) v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 100f, 0))
        // Idling runs the work the gesture posted to the main looper, such as the switch animation
        // or the click.
        idle()
    }

    @Test
    fun bannersLoadAdvanceSwipeAndOpen() {
        prefs.edit().putInt("SplashID", 1).apply()
        val a = launch().get()
        val switcher = a.findViewById<ImageSwitcher>(R.id.imageswitcher)
        val text = a.findViewById<TextView>(R.id.imageSwitcherText)
        fun shows(s: String) = text.text.startsWith(s)
        // Caption and image load separately, so both are polled before anything is asserted about
        // the first banner.
        waitUntil { shows("This week") && (switcher.currentView as ImageView).drawable != null }
        // One counter dot per banner: the stub server returns three.
        assertEquals(3, a.findViewById<ViewGroup>(R.id.imageSwitcherCounter).childCount)
        // Advancing the paused main-looper clock by five seconds fires the auto-advance from the
        // first banner to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(shows("Flu shots"))
        // A left swipe runs from x 800 to 100 and moves forward (Flu shots to Earn); a right swipe
        // runs from 100 to 800 and moves back; the tap has no move at all.
        val left = arrayOf(MotionEvent.ACTION_DOWN to 800f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
        val right = arrayOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f)
        val tap = arrayOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_UP to 300f)
        touch(switcher, *left)
        assertTrue(shows("Earn"))
        touch(switcher, *right)
        assertTrue(shows("Flu shots"))
        touch(switcher, *tap)
        // The second banner's target is a web link, opened with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "https://freshmarket.example/pharmacy", started(a).let { it.action to it.dataString })
        // From the second banner a right swipe returns to the first, whose tap opens the large
        // image view instead of a link.
        touch(switcher, *right)
        touch(switcher, *tap)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bigImageContainer).visibility)
        waitUntil { a.findViewById<ImageView>(R.id.bigImage).drawable != null }
    }

    @Test
    fun bannerFailureShowsAMessageAndSuccessNone() {
        val a = launch().get()
        waitUntil { a.findViewById<ViewGroup>(R.id.imageSwitcherCounter).childCount == 3 }
        // No toast has been shown yet, so the latest toast text is still null after a successful
        // load.
        assertNull(ShadowToast.getTextOfLatestToast())
        // With no banner list the stub's answer fails, and the second launch shows the error
        // toast.
        server.banners = null
        launch()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.unable_load_banner_img), ShadowToast.getTextOfLatestToast())
    }

    // --- grid ---

    @Test
    fun aNamedGridCellRecycledFromAnEmptyOneIsEnabled() {
        // The grid names array is replaced so that position 0 has an empty name and position 1 a
        // real one.
        val res = object : Resources(Resources::class.java.classLoader) {
            override fun getStringArray(id: Int) = if (id == R.array.main_menu_grid_names) arrayOf("", "Coupons") else super.getStringArray(id)
        }.apply { impl = app.resources.impl }
        val grid = MainMenuGridAdapter(object : ContextWrapper(app) { override fun getResources() = res })
        // The view built for the empty name is passed back as convertView for position 1, so the
        // adapter must reset whatever state it set for the empty cell.
        assertTrue(grid.getView(1, grid.getView(0, null, null), null).isEnabled)
    }

    @Test
    fun gridLabelsOpenTheirScreens() {
        val a = launch().get()
        val grid = a.findViewById<GridView>(R.id.gridview)
        // Returns the next started intent, or null when the tap only opened a dialog.
        fun open(i: Int): Intent? {
            grid.tapRow(i)
            return started(a)
        }
        // Weekly Ads without a home store asks for one first.
        assertNull(open(0))
        // The positive button of the store-required dialog sends the user to the store locator.
        alertSaying(R.string.store_selection_required_message).tap(android.R.id.button1)
        assertEquals(StoreLocator::class.java.name, started(a).component!!.className)
        // The store is saved to the database as well as set as home, so Weekly Ads finds it.
        db.saveStores(listOf(Stores().apply { StoreID = "000001"; Description = "Fresh Market Downtown" }), emptyList())
        HomeStore.setHomeStore(app, "000001")
        // Cells 0 to 4 open these screens in order; cell 5 opens the configured website URL as the
        // intent's data.
        assertEquals(listOf(EcomMultipleFlyerSelection::class.java, QuotientCouponActivity::class.java, AFSRewardActivity::class.java,
            StoreLocator::class.java, Account::class.java).map { it.name }, (0..4).map { open(it)!!.component!!.className })
        assertEquals(app.getString(R.string.website_url), open(5)!!.dataString)
    }

    // --- forced update, terms ---

    @Test
    fun newerServerVersionAsksForAnUpdate() {
        // The stub reports a version above the app's own, which triggers the update-required
        // alert.
        server.appVersion = 2
        val a = launch().get()
        waitUntil { alert(R.string.update_req) != null }
        alert(R.string.update_req).tap(android.R.id.button1)
        // The positive button opens the store listing for this package through the market scheme
        // and finishes the menu.
        assertEquals("market://details?id=valrara.cms.base", started(a).dataString)
        assertTrue(a.isFinishing)
    }

    @Test
    fun acceptingNewTermsIsSentToTheServer() {
        // Terms are shown only to a signed-in user; accepting records version 2 for the card on
        // the server.
        signIn()
        launch()
        waitUntil { alert(R.string.terms_and_conditions) != null }
        alert(R.string.terms_and_conditions).tap(android.R.id.button1)
        waitUntil { server.acceptedTerms[card] == 2 }
    }

    // --- options menu ---

    @Test
    fun employeeModeNeedsThePasswordAndRebuildsTheMenu() {
        val a = launch().get()
        // The toolbar menu is read again on each call, because entering and leaving employee mode
        // rebuild it.
        val menu = { a.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu }
        assertTrue(menu().findItem(R.id.employeeMode).isVisible)
        shadowOf(a).clickMenuItem(R.id.employeeMode)
        val pass = ShadowDialog.getLatestDialog()
        pass.findViewById<EditText>(R.id.employeePass).setText("wrong")
        pass.findViewById<View>(R.id.employeeContinueButton).performClick()
        // A wrong password only shows a toast; the same dialog stays up for a second try.
        assertEquals("Employee password incorrect!", ShadowToast.getTextOfLatestToast())
        pass.findViewById<EditText>(R.id.employeePass).setText(app.getString(R.string.employee_mode_pass))
        pass.findViewById<View>(R.id.employeeContinueButton).performClick()
        // The correct password opens a second dialog, now the latest one, whose set-date button
        // stores the employee flag and a date.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.employeeSetDateButton).performClick()
        idle()
        assertTrue(prefs.getBoolean("employee", false) && prefs.getString("employeedate", "")!!.isNotBlank())
        assertTrue(menu().findItem(R.id.exitEmployee) != null)
        shadowOf(a).clickMenuItem(R.id.exitEmployee)
        idle()
        // The default true would make a missing key fail the check, so the flag must have been
        // written as false.
        assertFalse(prefs.getBoolean("employee", true))
        assertNull(menu().findItem(R.id.exitEmployee))
    }

    @Test
    fun troubleshootingAndPushNotificationOptIn() {
        val a = launch().get()
        shadowOf(a).clickMenuItem(R.id.troubleshooting)
        // The troubleshooting text appears as a dialog message; every open dialog is dismissed
        // before the next menu item.
        assertTrue(alertSaying(R.string.troubleshooting_text) != null)
        alerts().forEach { it.dismiss() }
        shadowOf(a).clickMenuItem(R.id.pushNotifications)
        alertSaying(R.string.push_notifications_first_time).tap(android.R.id.button1)
        // Accepting the first-time push prompt initialises Firebase, so at least one FirebaseApp
        // exists.
        assertTrue(FirebaseApp.getApps(a).isNotEmpty())
    }

    // --- rate prompt, spotlight ---

    @Test
    fun ratePromptFromTheConfiguredLaunchUntilAnswered() {
        // With the counter stored at 3 the next launch shows no prompt and the one after it does.
        prefs.edit().putInt("NumLaunches", 3).apply()
        launch()
        assertNull(alertSaying(R.string.app_ratings_text))
        launch()
        alertSaying(R.string.app_ratings_text).tap(android.R.id.button2)
        // The negative answer resets the counter to 0, so the prompt waits for the count again.
        assertEquals(0, prefs.getInt("NumLaunches", -1))
        prefs.edit().putInt("NumLaunches", 4).apply()
        launch()
        // A positive answer stops the prompt: the launch after it shows none, although the counter
        // is past the point where it first appeared.
        alertSaying(R.string.app_ratings_text).tap(android.R.id.button1)
        alerts().forEach { it.dismiss() }
        launch()
        assertNull(alertSaying(R.string.app_ratings_text))
    }

    @Test
    fun spotlightImageOpensOnceAndHidesTheDots() {
        val a = launch().get()
        val zoom = a.findViewById<View>(R.id.bigImageContainer)
        val dots = a.findViewById<View>(R.id.imageSwitcherCounter)
        // On a first launch the spotlight image opens by itself once its picture loads.
        waitUntil { zoom.visibility == View.VISIBLE && a.findViewById<ImageView>(R.id.bigImage).drawable != null }
        assertEquals(View.GONE, dots.visibility)
        a.findViewById<View>(R.id.bigImageClose).performClick()
        // Closing the spotlight hides it and shows the banner dots again.
        assertEquals(View.GONE to View.VISIBLE, zoom.visibility to dots.visibility)
        val again = launch().get()
        // The second launch's log entry shows its start-up work has run, so the spotlight check
        // that follows is meaningful.
        waitUntil { server.activityLog.size == 2 }
        assertEquals(View.GONE, again.findViewById<View>(R.id.bigImageContainer).visibility)
    }

    // --- home store ---

    @Test
    fun homeStoreFollowsTheAccount() {
        // An exception in the menu's coroutines ends the app.
        val crashes = mutableListOf<Throwable>()
        // The handler records exceptions instead of letting them end the test run, so the final
        // assertion can require that there were none.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        signIn()
        server.accounts[card]!!.MyStore["MyStoreNumber"] = "000002"
        val menu = launch()
        // Waits for the API token the launch fetches, then pause and resume run the menu's resume
        // work again with it.
        waitUntil { prefs.getString("apiToken", null) != null }
        menu.pause().resume()
        waitUntil { HomeStore.getHomeStoreID(app) == "000002" }
        // An account without a store keeps the one chosen.
        server.accounts[card]!!.MyStore.clear()
        menu.pause().resume()
        // There is no event to wait for when nothing should change, so the test waits a fixed two
        // seconds for the refresh to finish or fail.
        val end = System.currentTimeMillis() + 2_000
        waitUntil { System.currentTimeMillis() > end }
        // Cleared before asserting, so the handler does not outlive this test.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals("000002" to emptyList<Throwable>(), HomeStore.getHomeStoreID(app) to crashes)
    }

    // --- drawer ---

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val a = launch().get()
        // android.R.id.home is the toolbar's drawer toggle.
        shadowOf(a).clickMenuItem(android.R.id.home)
        // The drawer slides open frame by frame (each frame scrolls it on).
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        // computeScroll advances the drawer's scroller one step per poll, until the drawer reports
        // itself open.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        val list = a.findViewById<ListView>(R.id.left_drawer)
        fun open(i: Int): Intent? {
            list.tapRow(i)
            return started(a)
        }
        // The weekly ad needs a home store: without one the store locator opens.
        assertNull(open(3))
        // As in the grid, the positive button sends the user to the store locator.
        alertSaying(R.string.store_selection_required_message).tap(android.R.id.button1)
        assertEquals(StoreLocator::class.java.name, started(a).component!!.className)
        HomeStore.setHomeStore(app, "000001")
        // Row 0, Home, starts MainMenuActivity again; each later row opens its own screen, with
        // the weekly ad row now passing its home-store check.
        val screens = listOf(MainMenuActivity::class.java, Account::class.java, StoreLocator::class.java, WeeklyAdImageView::class.java,
            ItemFinderActivity::class.java, EmailEnrollment::class.java, CharitySelection::class.java, CustomerService::class.java,
            CovidVaccinationActivity::class.java)
        assertEquals(screens.map { it.name }, (0 until list.adapter.count).map { open(it)!!.component!!.className })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "ldpi")
    fun drawerIconsShowOnRecycledRows() {
        // At ldpi the 100-pixel wic icon decodes to 75×75, the size the drawer scales icons to.
        val drawer = NavDrawerListAdapter(app, arrayListOf(NavDrawerItem("Home", -1), NavDrawerItem("WIC", R.drawable.wic)))
        // Row 0 has no icon (id -1) and is reused as convertView for the wic row, so the icon must
        // be set visible again and given a fresh bitmap.
        val icon = drawer.getView(1, drawer.getView(0, null, null), null).findViewById<ImageView>(R.id.navigationIcon)
        assertEquals(View.VISIBLE, icon.visibility)
        // The bitmap on the reused row must still be usable, not one already recycled.
        assertFalse((icon.drawable as BitmapDrawable).bitmap.isRecycled)
    }

    // --- banner service ---

    @Test
    fun bannerServiceGivesTheServersList() {
        var banners: List<Banner>? = null
        // The callback is generic, so the list is cast to Banner; the wait below ends once any
        // answer, error included, arrives.
        BannerRepository.getInstance(app).getBannerImages("7", "main", object : GenericListCallback {
            @Suppress("UNCHECKED_CAST")
            override fun <T> handleListResponse(response: List<T>?, error: String?) {
                banners = response as List<Banner>?
            }
        })
        waitUntil { banners != null }
        // Only the file name after the last slash is compared, so the base URL the server puts in
        // front does not matter.
        assertEquals(listOf("banner1.png", "banner2.png"), banners!!.map { it.image.substringAfterLast('/') })
    }
}
