/*
 * Exercises store lookup, item finding, weekly ad paging and flyer lists against the stub server,
 * with the local store table filled through WebService. Tests that need a home store call
 * homeStore first, since the item finder, weekly ad and flyer screens read it at start. Store
 * detail is reached by tapping a row in the locator and building the started intent as its own
 * activity. Scans are simulated by capturing the scanner intent and delivering a result back to
 * the activity.
 */
package valrara.cms.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotEquals
import valrara.cms.base.adapters.ItemFinderAdapter
import com.google.gson.JsonParser
import com.google.zxing.client.android.Intents
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import valrara.cms.base.models.EcomValraRaAd
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.viewmodels.ItemFinderViewModel
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection
import valrara.cms.base.views.activities.ItemFinderActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.activities.StoreLocatorDetailAPI
import valrara.cms.base.views.activities.WeeklyAdImageView
import valrara.cms.base.views.widgets.XMLAdView

/** Store locator and detail, item finder, weekly ad pages, e-commerce flyers. */
class StoreItemTest : AppTest() {
    /** Signs in as the Account screen does (it also fetches the API token). */
    override fun signIn() {
        super.signIn()
        // Fetches the API token with the ConnectPreferences preferences, after the sign-in it
        // depends on.
        WebService.valraraAPIFetchToken(app, app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE))
    }

    /** Loads the stores as the store locator does and makes storeId the home store. */
    private fun homeStore(storeId: String) {
        // The store list for app id 7 goes into db; HomeStore then picks one of those stores by
        // id.
        WebService.fetchStoreWebService("7", db)
        HomeStore.setHomeStore(app, storeId)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    // --- store locator and detail ---

    private fun openDetail(row: Int): StoreLocatorDetailAPI {
        val list = Robolectric.buildActivity(StoreLocator::class.java).setup().get()
        val lv = list.findViewById<ListView>(R.id.storeList)!!
        // The stub server offers three stores, so rows are tapped only once all of them are
        // listed.
        waitUntil { lv.adapter?.count == 3 }
        lv.tapRow(row)
        // The detail screen is not started for real; its intent is taken from the shadow and used
        // to build the activity by hand.
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(StoreLocatorDetailAPI::class.java.name, detail.component!!.className)
        return Robolectric.buildActivity(StoreLocatorDetailAPI::class.java, detail).setup().get()
    }

    /**
     * One line per day row: the first two TextViews of each row, day label and hours, joined by a
     * space.
     */
    private fun hourRows(a: Activity) = a.findViewById<LinearLayout>(R.id.storeHourLayout)!!.let { l ->
        (0 until l.childCount).map { (l.getChildAt(it) as LinearLayout).let { r -> (r.getChildAt(0) as TextView).text.toString() + " " + (r.getChildAt(1) as TextView).text } }
    }

    @Test
    fun storeLocatorOpensDetailAndSetsHomeStoreOnTheAccount() {
        signIn()
        // Row 1 is store 000002, the one set as home below.
        val a = openDetail(1)
        val root = a.window.decorView
        waitUntil { a.findViewById<View>(R.id.storeHourLayout)!!.visibility == View.VISIBLE }
        assertEquals("2450 Foothill Drive", text(root, R.id.storeDetailAddress))
        assertEquals("Salt Lake City, UT 84108", text(root, R.id.storeDetailCityStateZip))
        assertEquals("801-555-0102", text(root, R.id.storeDetailPhone))
        assertEquals("Sunday 9:00 AM-6:00 PM", hourRows(a)[0])
        val flags = a.findViewById<LinearLayout>(R.id.storeFlagHolder)!!
        assertEquals(listOf("Deli", "Floral"), (0 until flags.childCount).map { (flags.getChildAt(it) as TextView).text.toString() })
        // No Play services under Robolectric, so the code's own dialog offers the update.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Google Play Services Required", shadowOf(dialog).title)
        // The negative button opens the store listing for Play services.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { true }
        assertEquals("market://details?id=com.google.android.gms", shadowOf(a).nextStartedActivity.dataString)

        val home = a.findViewById<Button>(R.id.homeStoreButton)!!
        // Setting the home store disables the button and stores the id locally at once; the
        // account's MyStoreNumber on the server changes later, hence the wait.
        home.performClick()
        assertFalse(home.isEnabled)
        assertEquals("000002", HomeStore.getHomeStoreID(app))
        waitUntil { server.accounts[card]!!.MyStore["MyStoreNumber"] == "000002" }
    }

    // --- item finder ---

    private fun rows(a: Activity): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)!!
        // Measuring with unspecified specs and laying out to a tall 5000 px makes every result row
        // a laid-out child, since childCount counts only those.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        // Each row becomes description, position and stock text, separated by bars.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.map { "${text(it, R.id.tvDesc)} | ${text(it, R.id.tvPosition)} | ${text(it, R.id.tvInStock)}" }
    }

    private fun search(a: Activity, term: String) {
        // The same button searches when the field has text; scan clears the field first so the
        // button opens the scanner.
        a.findViewById<EditText>(R.id.etSearch)!!.setText(term)
        a.findViewById<Button>(R.id.btnScan)!!.performClick()
    }

    /** Taps Scan, grants the camera, and hands the scanner's answer back as its activity would. */
    private fun scan(a: Activity, contents: String, format: String) {
        a.findViewById<EditText>(R.id.etSearch)!!.setText("")
        // Camera permission is granted first, so the click goes straight to the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        a.findViewById<Button>(R.id.btnScan)!!.performClick()
        val scanner = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intents.Scan.ACTION, scanner.intent.action)
        // Hands back RESULT_OK with the scanned digits and format, as the scanner activity would.
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, format))
    }

    @Test
    fun itemFinderSearchesScansAndAddsToTheShoppingList() {
        signIn()
        homeStore("000001")
        val a = Robolectric.buildActivity(ItemFinderActivity::class.java).setup().get()
        // At store 000001, valley matches two items: milk in stock, eggs out.
        search(a, "valley")
        waitUntil { rows(a).size == 2 }
        assertEquals(listOf("Valley Farms Whole Milk, 1 gal | Aisle 12, Side A, Section Dairy | Currently In Stock",
            "Valley Farms Grade A Large Eggs, 12 ct | Aisle 12, Side B, Section Dairy | Out of Stock"), rows(a))
        scan(a, "084567000116", "UPC_A")
        waitUntil { rows(a) == listOf("Hearth Bakery Sourdough Loaf | Aisle 3, Side A, Section Bakery | Currently In Stock") }
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)!!
        // Add on the only row sends its UPC to the server's shopping list for the card, and a
        // toast confirms.
        rv.getChildAt(0).findViewById<Button>(R.id.btnAdd)!!.performClick()
        waitUntil { server.shoppingLists[card]?.size == 1 }
        assertEquals("084567000116", server.shoppingLists[card]!![0].get("UPC").asString)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.shopping_list_added) }
    }

    @Test
    fun itemFinderRowReusedForAnItemWithoutImageKeepsThePlaceholder() {
        homeStore("000001")
        val a = Robolectric.buildActivity(ItemFinderActivity::class.java).setup().get()
        search(a, "valley")
        waitUntil { rows(a).size == 2 }
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)!!
        val adapter = rv.adapter as ItemFinderAdapter
        // Two holders made directly instead of through the list, so both can be bound by hand.
        val (reused, other) = List(2) { adapter.onCreateViewHolder(rv, 0) }
        // A picture not loaded before, so neither load can come from Picasso's memory cache.
        val item = adapter.currentList[0].let { it.copy(image = it.image!!.replace("item-", "item-new-")) }
        // Both holders start loading the same new picture; the reused one is then rebound to an
        // item without an image, so its pending load must not land on it.
        reused.bind(item, a)
        other.bind(item, a)
        reused.bind(item.copy(image = null), a)
        val image = { h: ItemFinderAdapter.ViewHolder -> h.view.findViewById<ImageView>(R.id.ivImage)!!.drawable.javaClass.simpleName }
        // Both loads of the picture end together; the reused row keeps the placeholder.
        waitUntil { image(other) == "PicassoDrawable" }
        // Any drawable other than Picasso's counts as the placeholder.
        assertNotEquals("PicassoDrawable", image(reused))
    }

    @Test
    fun itemFinderWithoutHomeStoreAsksForOne() {
        // No home store is set here, so the screen asks for one on start.
        val a = Robolectric.buildActivity(ItemFinderActivity::class.java).setup().get()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        // Confirming sends the user to the store locator.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        assertEquals(StoreLocator::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun upcScansAreExpandedAndPaddedBeforeTheSearch() {
        homeStore("000001")
        val a = Robolectric.buildActivity(ItemFinderActivity::class.java).setup().get()
        // After a denial (a rationale is due) Scan asks for the camera again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        a.findViewById<Button>(R.id.btnScan)!!.performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
        // UPC-E whose first data digit is 0: 00123457 is UPC-A 001234000057.
        scan(a, "00123457", "UPC_E")
        waitUntil { rows(a) == listOf("Pantry Pride Fine Sea Salt | Aisle 7, Side A, Section Pantry | Currently In Stock") }
        // A weighed item's label (number system 2) carries its price; only the item part is searched.
        scan(a, "212345012345", "UPC_A")
        waitUntil { rows(a) == listOf("Deli Smoked Turkey Breast, sliced to order | Aisle 1, Side B, Section Deli | Currently In Stock") }
        // UPC-E bodies (number system and six digits, check digit dropped), one per expansion rule.
        val vm = ItemFinderViewModel(app)
        // Each input is the number system plus six digits; each result is 15 digits, zero-padded
        // on the left.
        assertEquals(listOf("000000120000034", "000001234000005", "000001210000134", "000001234500007"),
            listOf("0012343", "0123454", "0121341", "0123457").map { vm.expandUPC(it) })
    }

    @Test
    fun storeHoursRowsFollowTheServersWeek() {
        // Row 2 is a store with a full week of hours on the server; the layout is shown before its
        // rows are read.
        val a = openDetail(2)
        waitUntil { a.findViewById<View>(R.id.storeHourLayout)!!.visibility == View.VISIBLE }
        // Seven rows starting with Sunday; a closed day shows Closed on both sides of the dash.
        assertEquals(listOf("Sunday Closed-Closed", "Monday 7:00 AM-9:00 PM", "Tuesday 7:00 AM-9:00 PM", "Wednesday 7:00 AM-9:00 PM",
            "Thursday 7:00 AM-9:00 PM", "Friday 7:00 AM-9:00 PM", "Saturday 8:00 AM-9:00 PM"), hourRows(a))
        // A store the server has no hours for shows none.
        server.stores.getAsJsonObject("Hours").remove("000001")
        // Row 0 is store 000001, whose hours were just removed.
        val b = openDetail(0)
        waitUntil { text(b.window.decorView, R.id.storeDetailAddress) == "120 Main Street" }
        // The hours task has finished once a task queued after it has run.
        val done = AtomicBoolean()
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this marker runs only after
        // the hours task queued earlier.
        AsyncTask.SERIAL_EXECUTOR.execute { done.set(true) }
        waitUntil { done.get() }
        // With no hours, the layout stays hidden.
        assertEquals(View.GONE, b.findViewById<View>(R.id.storeHourLayout)!!.visibility)
    }

    // --- weekly ad pages ---

    @Test
    fun weeklyAdPagesTheHomeStoresImages() {
        homeStore("000001")
        val a = Robolectric.buildActivity(WeeklyAdImageView::class.java).setup().get()
        // ImageViewTouch shows the current page; a drawable means the first page has loaded.
        val image = a.findViewById<ImageViewTouch>(R.id.adImage)!!
        waitUntil { image.drawable != null }
        // Counts the live threads that carry the name Picasso gives its dispatcher.
        val loaders = { Thread.getAllStackTraces().keys.count { it.name == "Picasso-Dispatcher" } }
        val open = loaders()
        assertEquals("Page 1 of 4", a.supportActionBar!!.title.toString())
        // Back from page 1 wraps to the last page; forward twice from page 4 wraps to 1 and then
        // goes to 2.
        a.onOptionsItemSelected(RoboMenuItem(R.id.back_arrow))
        assertEquals("Page 4 of 4", a.supportActionBar!!.title.toString())
        a.onOptionsItemSelected(RoboMenuItem(R.id.forward_arrow))
        a.onOptionsItemSelected(RoboMenuItem(R.id.forward_arrow))
        assertEquals("Page 2 of 4", a.supportActionBar!!.title.toString())
        // Each turn's image loader replaces the one before it.
        waitUntil { loaders() <= open }
    }

    // --- e-commerce flyers ---

    private fun flyers(a: Activity): List<String> {
        val lv = a.findViewById<ListView>(R.id.ecomFlyerSelectionList)!!
        waitUntil { lv.adapter != null }
        // Reads the flyer descriptions from the adapter's items in list order.
        return (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as EcomValraRaAd).Description }
    }

    @Test
    fun flyersListInTheCodesOrderAndOpen() {
        homeStore("000001")
        val a = Robolectric.buildActivity(EcomMultipleFlyerSelection::class.java).setup().get()
        // The weekly ad comes first although it runs longer.
        assertEquals(listOf("Downtown Weekly Ad", "Holiday Baking Guide"), flyers(a))
        val lv = a.findViewById<ListView>(R.id.ecomFlyerSelectionList)!!
        // Row 1 is the baking guide; its intent is then built as an XMLAdView.
        lv.tapRow(1)
        val open = shadowOf(a).nextStartedActivity
        assertEquals(XMLAdView::class.java.name, open.component!!.className)
        val ad = Robolectric.buildActivity(XMLAdView::class.java, open).setup().get()
        assertEquals("Holiday Baking Guide", text(ad.window.decorView, R.id.adDescription))
        assertEquals(2, ad.findViewById<LinearLayout>(R.id.adPages)!!.childCount) // description, one page
    }

    @Test
    fun flyerSortingAndMissingFlyers() {
        homeStore("000001")
        // Builds the JSON for one flyer with an empty page list.
        val flyer = { d: String, to: String -> """{"Description": "$d", "ToDate": "$to", "Pages": []}""" }
        // The five flyers go under store 000001 as one JSON array, replacing whatever the server
        // held for that key.
        server.flyers.add("000001", JsonParser.parseString(listOf(flyer("Spring Sale", "04/30/2099 11:59:59 PM"),
            flyer("Weekly Ad B", "12/31/2099 11:59:59 PM"), flyer("Mystery Deals", "soon"), flyer("weekly ad A", "06/01/2099 11:59:59 PM"),
            flyer("Early Bird", "01/15/2099 11:59:59 PM")).joinToString(",", "[", "]")))
        // Weekly-ad matching ignores case: weekly ad A ends 06/01, before Weekly Ad B's 12/31; the
        // others follow by end date, 01/15 then 04/30, and soon cannot be read as a date, so it
        // comes last.
        val a = Robolectric.buildActivity(EcomMultipleFlyerSelection::class.java).setup().get()
        // Weekly ads first, each group by end date; an unreadable date last.
        assertEquals(listOf("weekly ad A", "Weekly Ad B", "Early Bird", "Spring Sale", "Mystery Deals"), flyers(a))

        // No flyers: the code's dialog, again after the user leaves and comes back, and OK closes.
        server.flyers.remove("000001")
        // The controller is kept so the activity can be paused and resumed.
        val c = Robolectric.buildActivity(EcomMultipleFlyerSelection::class.java).setup()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // Clearing the shadow's record makes the next wait see only a dialog shown after the
        // resume.
        ShadowAlertDialog.reset()
        c.pause().resume()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // OK finishes the flyer screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { c.get().isFinishing }
    }
}
