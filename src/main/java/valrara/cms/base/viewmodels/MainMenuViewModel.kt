/*
 * Backs the main menu screen in two ways. It loads the version number, splash image, banners and
 * terms into LiveData fields the screen can observe, and it turns a tapped grid label into the
 * screen, dialog, toast or web page to open. Network work runs on Dispatchers.IO inside
 * viewModelScope, and results come back on the main dispatcher, except banners, which arrive
 * through postValue from a callback. The "ConnectPreferences" file keeps the last splash id and
 * the last terms response, and the db supplies the frequent shopper number and login state used by
 * several calls. acceptTerms relies on fetchTerms having filled terms first; otherwise it sends
 * nothing.
 */
package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.Banner
import valrara.cms.base.models.SplashImage
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.networks.WebService
import valrara.cms.base.networks.callbacks.GenericListCallback
import valrara.cms.base.repositories.BannerRepository
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.services.CMSFirebaseMessagingService
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.utils.Extensions
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.views.activities.AFSRewardActivity
import valrara.cms.base.views.activities.Account
import valrara.cms.base.views.activities.ValraRaLoyaltyRewards
import valrara.cms.base.views.activities.CouponRewardRedemption
import valrara.cms.base.views.activities.Coupons
import valrara.cms.base.views.activities.EcomMultipleFlyerSelection
import valrara.cms.base.views.activities.FrqShopperDiscounts
import valrara.cms.base.views.activities.Login
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.PDFViewActivity
import valrara.cms.base.views.activities.QuotientCouponActivity
import valrara.cms.base.views.activities.RecipeLanding
import valrara.cms.base.views.activities.SSOShoppingListLanding
import valrara.cms.base.views.activities.SegmentSelection
import valrara.cms.base.views.activities.ShopToCookFlyer
import valrara.cms.base.views.activities.ShoppingList
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.activities.StoreLocatorDetailAPI
import valrara.cms.base.views.activities.WebViewActivity
import valrara.cms.base.views.activities.WeeklyAdActivity
import valrara.cms.base.views.activities.YoutechCouponClippingCategorized
import valrara.cms.base.views.widgets.HTMLView
import valrara.cms.base.views.widgets.MiscImageView
import com.google.gson.Gson
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AndroidViewModel keeps the Application, which outlives any activity, so every field is built
 * from app. An activity is handed in only to redirect, for the span of one call.
 */
class MainMenuViewModel(
        private val app: Application,
): AndroidViewModel(app) {
    /**
     * Each LiveData is created on first access through lazy, so the first reader and the first
     * writer share one instance.
     */
    val versionNum by lazy { MutableLiveData<Int>() }
    val splashImage by lazy { MutableLiveData<SplashImage>() }
    val bannerList by lazy { MutableLiveData<List<Banner>>() }
    val displayMessage by lazy { MutableLiveData<String>() }
    val terms by lazy { MutableLiveData<TermsResponse>() }

    /**
     * The repositories and db are built lazily on first use. db supplies the frequent shopper
     * number and login state read by loadData, updateHomeStore, loadTerms, acceptTerms and
     * redirect.
     */
    private val loyaltyRepo by lazy { LoyaltyRepository(app) }
    private val bannerRepo by lazy { BannerRepository.getInstance(app) }
    val db by lazy { SQLDbHelper.getDbHelper(app) }

    /**
     * True when either the afs_main_menu flag is "1" or the app id is "32"; one condition alone is
     * enough. Resource switches like this are read once, when the ViewModel is built.
     */
    val afsMainMenu = app.getString(R.string.afs_main_menu) == "1"
            || app.getString(R.string.app_id) == "32"

    /**
     * A raw "1" check, read once at construction like afsMainMenu.
     */
    val mainMenuRevision = app.getString(R.string.using_main_menu_revision) == "1"

    /**
     * Kept as the raw resource string; nothing in this class compares it.
     */
    val menuType = app.getString(R.string.main_menu_style)
    /**
     * Plain mutable fields, not LiveData, so changes are not pushed to observers. They live as
     * long as the ViewModel, which survives configuration changes.
     */
    var employeeMode = false
    var imageSwitcherPos = 0

    /**
     * Banner cache folder, one per app id. For example, app_id "7" gives <external
     * files>/ValraRa/Banners/VALRARA7.
     */
    val dir = File(app.getExternalFilesDir(null)?.absolutePath + "/ValraRa/Banners/VALRARA" + app.getString(R.string.app_id))
    /**
     * This file holds "SplashID" and "termsResponse" among other keys.
     */
    val sharedPref = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)

    /**
     * Runs once per ViewModel instance, so channel setup repeats each time a new main menu
     * ViewModel is created.
     */
    init {
        CMSFirebaseMessagingService.setupChannel(app)
    }

    /**
     * The steps run in sequence, each IO call suspending the coroutine. The version is published
     * before the splash request starts, and the launch log is sent only after both. An exception
     * thrown out of either web call is not caught here and ends the coroutine before logging and
     * token expiry.
     */
    fun loadData() = viewModelScope.launch {
        versionNum.value = withContext(Dispatchers.IO) { WebService.checkVersionWebService(app.getString(R.string.app_id)) }
        splashImage.value = withContext(Dispatchers.IO) { WebService.getSplashImagesWS(app.getString(R.string.app_id)) }

        // The empty string stays as the device id if reading the secure setting throws, so the
        // launch is still logged.
        var andId = ""
        try {
            andId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sends the app id, device id, frequent shopper number and the launch label; the db lookup
        // also happens on the IO dispatcher here.
        withContext(Dispatchers.IO) { WebService.logActivity(
                app,
                app.getString(R.string.app_id),
                andId,
                db.getFrqShopperNum(),
                app.getString(R.string.log_app_launch)
        ) }

        // Reached only when every earlier step finished without throwing, and it runs back on the
        // main dispatcher.
        ValraRaAPI.expireToken(app)
    }

    /**
     * Does nothing unless using_terms is "1". loadTerms starts its own coroutine in viewModelScope
     * rather than a child, so this job completes before the terms arrive.
     */
    fun fetchTerms() = viewModelScope.launch {
        if (app.getString(R.string.using_terms) == "1")
            loadTerms()
    }

    /**
     * Runs entirely on Dispatchers.IO and passes the same ConnectPreferences file that holds the
     * splash id and the terms.
     */
    fun fetchToken() = viewModelScope.launch(Dispatchers.IO) {
        WebService.valraraAPIFetchToken(app, sharedPref)
    }

    /**
     * Returns the Job so a caller can wait for the update to finish. The user lookup uses the
     * frequent shopper number and the current API token.
     */
    fun updateHomeStore(): Job {
        return viewModelScope.launch {
            val userInfo = withContext(Dispatchers.IO) { WebService.valraraAPIGetUserInformation(app, db.getFrqShopperNum(), ValraRaAPI.getToken(app)) }

            // Any null along the chain yields null: no user info, no MyStore, or no
            // "MyStoreNumber" entry.
            val newStore = userInfo?.MyStore?.opt("MyStoreNumber")?.toString()

            // A null or empty store number leaves the saved home store as it was.
            if (newStore != null && newStore.isNotEmpty())
                HomeStore.setHomeStore(app, newStore)
        }
    }

    /**
     * The launch only starts the request; results arrive later through callback.
     */
    fun loadBannerImages() = viewModelScope.launch {
        // The callback may run off the main thread, so it uses postValue. An error and a list can
        // both arrive: the message is posted and any list is still published.
        val callback = object : GenericListCallback {
            override fun <T> handleListResponse(response: List<T>?, error: String?) {
                if (error != null) {
                    displayMessage.postValue(app.getString(R.string.unable_load_banner_img))
                }

                // Only Banner items pass filterIsInstance, so a list of other types posts an empty
                // list. A null response leaves bannerList untouched.
                response?.let { list ->
                    bannerList.postValue(list.filterIsInstance<Banner>())
                }

                // The cache folder is created on every response, success or error, along with any
                // missing parent folders.
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                return
            }
        }

        // Only app ids "12" and "96" ask for banners by today's date in API format. Every other id
        // loads from a URL. Both paths report through the same callback.
        if (listOf("12", "96").contains(app.getString(R.string.app_id))) {
            bannerRepo.getBannerImages(
                    Extensions.toAPIFormat(Date()),
                    null,
                    callback)
        } else {
            bannerRepo.loadBannerImagesFromUrl(callback)
        }
    }

    /**
     * Publishes the terms and saves them as JSON under "termsResponse", so the last fetched terms
     * persist. A null body changes neither.
     */
    private fun loadTerms() = viewModelScope.launch {
        loyaltyRepo.getTerms(db.getFrqShopperNum()).body?.let { response ->
            terms.value = response
            sharedPref.edit().putString("termsResponse", Gson().toJson(response)).apply()
        }
    }

    /**
     * Sends acceptance only when the user is logged on and terms have been loaded. It uses the
     * currentVersion of the first entry in currentTermsList; an empty list or a null version sends
     * nothing.
     */
    fun acceptTerms() = viewModelScope.launch {
        if (db.isLoggedOn()) {
            terms.value?.let { response ->
                response.currentTermsList.getOrNull(0)?.currentVersion?.let { currentVersion ->
                    loyaltyRepo.acceptTerms(db.getFrqShopperNum(), currentVersion)
                }
            }
        }
    }

    // Remembers the last shown splash image id; true when the given one is new.
    fun checkSpotlightImage(imgId: Int): Boolean {
        // Returns -1 when nothing is stored yet, so a first call with any other id returns true.
        // For example, with 5 stored, a call with 7 stores 7 and returns true; a repeat call with
        // 7 returns false.
        val currentId = sharedPref.getInt("SplashID", -1)
        if(imgId != currentId) {
            // apply writes to disk in the background, but the in-memory value updates at once, so
            // a quick second call already sees the new id.
            with (sharedPref.edit()) {
                this.putInt("SplashID", imgId)
                apply()
            }
            return true
        }
        return false
    }

    /**
     * Labels must match exactly, including case, accents, spaces and the line break in "Online
     * \nShopping". Each call opens at most one screen, dialog, toast or web page.
     */
    fun redirect(gridName: String, activity: MainMenuActivity) {
        // Screens are started from the activity: the Application context needs FLAG_ACTIVITY_NEW_TASK.
        // Coupon checks run in this order: Youtech, frequent-shopper discounts, Quotient, web
        // page, app_id "19", and finally the built-in Coupons screen.
        if (gridName == "Extreme Coupons"
                || gridName == "Coupons"
        ) {
            // Only the first flag set to "1" decides; later switches in the chain are not read
            // once one matches.
            if (activity.getString(R.string.using_youtech_coupons) == "1") {
                val intent = Intent(activity, YoutechCouponClippingCategorized::class.java)
                activity.startActivity(intent)
            } else if (activity.getString(R.string.coupon_page_to_frq_shopper) == "1") {
                // A logged-off user gets a cancelable sign-in dialog instead of the discounts
                // screen. OK opens Login; Cancel just closes the dialog.
                if (!db.isLoggedOn()) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.sign_in_required))
                    builder.setMessage(activity.getString(R.string.coupon_login_required))
                    builder.setCancelable(true)
                    builder.setPositiveButton(activity.getString(R.string.ok)) { dialogInterface, i ->
                        Login.Active = true
                        val intent = Intent(activity, Login::class.java)
                        // REORDER_TO_FRONT brings an existing Login in the task forward instead of
                        // stacking a second one.
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        activity.startActivity(intent)
                    }
                    builder.setNegativeButton(activity.getString(R.string.cancel), null)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    val intent = Intent(activity, FrqShopperDiscounts::class.java)
                    activity.startActivity(intent)
                }
            } else if (activity.getString(R.string.using_quotient_coupons) == "1") {
                val intent = Intent(activity, QuotientCouponActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else if (activity.getString(R.string.coupon_page_navigate_to_webpage) == "1") {
                var intent: Intent
                // This switch chooses between the system handler for coupon_page_url and the
                // in-app WebViewActivity, which also gets coupons_title.
                if (activity.getString(R.string.coupon_page_url_launch_externally) == "1") {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.coupon_page_url)))
                } else {
                    intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", activity.getString(R.string.coupon_page_url))
                    intent.putExtra("Title", activity.getString(R.string.coupons_title))
                }
                activity.startActivity(intent)
            } else if (activity.getResources().getString(R.string.app_id) == "19") {
                var intent = Intent(activity, WebViewActivity::class.java)
                var url = "http://www.storefront.example/digital-coupons.html"
                intent.putExtra("URL", url)
                intent.putExtra("Title", "Coupons")
                activity.startActivity(intent)
            } else {
                // Coupons.Active is set before the start. The intent combines reorder-to-front
                // with a new task.
                Coupons.Active = true
                val intent = Intent(activity, Coupons::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } else if (gridName == "Specials"
                || gridName == "Offers"
                || gridName == "Digital Coupons"
                || gridName == "Deals"
                || gridName == "Ad Specials"
        ) {
            // The deal labels run the same chain as the coupon labels above. A change to one chain
            // has to be copied to the other to keep them alike.
            if (activity.getString(R.string.using_youtech_coupons) == "1") {
                val intent = Intent(activity, YoutechCouponClippingCategorized::class.java)
                activity.startActivity(intent)
            } else if (activity.getString(R.string.coupon_page_to_frq_shopper) == "1") {
                if (!db.isLoggedOn()) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(activity.getString(R.string.sign_in_required))
                    builder.setMessage(activity.getString(R.string.coupon_login_required))
                    builder.setCancelable(true)
                    builder.setPositiveButton(activity.getString(R.string.ok)) { dialogInterface, i ->
                        Login.Active = true
                        val intent = Intent(activity, Login::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        activity.startActivity(intent)
                    }
                    builder.setNegativeButton(activity.getString(R.string.cancel), null)
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    val intent = Intent(activity, FrqShopperDiscounts::class.java)
                    activity.startActivity(intent)
                }
            } else if (activity.getString(R.string.using_quotient_coupons) == "1") {
                val intent = Intent(activity, QuotientCouponActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else if (activity.getString(R.string.coupon_page_navigate_to_webpage) == "1") {
                var intent: Intent
                if (activity.getString(R.string.coupon_page_url_launch_externally) == "1") {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.coupon_page_url)))
                } else {
                    intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", activity.getString(R.string.coupon_page_url))
                    intent.putExtra("Title", activity.getString(R.string.coupons_title))
                }
                activity.startActivity(intent)
            } else if (activity.getResources().getString(R.string.app_id) == "19") {
                var intent = Intent(activity, WebViewActivity::class.java)
                var url = "http://www.storefront.example/digital-coupons.html"
                intent.putExtra("URL", url)
                intent.putExtra("Title", "Coupons")
                activity.startActivity(intent)
            } else {
                Coupons.Active = true
                val intent = Intent(activity, Coupons::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } else if (gridName == "Interests") {
            // Without a logged-on user, only a short toast appears and no screen opens.
            if (db.isLoggedOn()) {
                val intent = Intent(activity, SegmentSelection::class.java)
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, "Please sign in to manage Interests!", Toast.LENGTH_SHORT).show()
            }
        } else if (gridName == "Catering Menu"
                || gridName == "Lunch Menus"
                || gridName == "Freezer/Grill Packages"
                || gridName == "Advertisements, Specials"
        ) {
            // intent stays null unless Catering Menu is switched to its external link; in that
            // case the PDF viewer is used. The ccPriority values per label are Catering Menu "1",
            // Lunch Menus "2", Freezer/Grill Packages "3" and Advertisements, Specials "4", each
            // with a matching title.
            var intent: Intent? = null
            if (gridName == "Catering Menu") {
                if (activity.getString(R.string.catering_menu_from_link) == "1") {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.catering_menu_link)))
                }
            }
            if (intent == null) {
                intent = Intent(activity, PDFViewActivity::class.java)
                if (gridName == "Freezer/Grill Packages") {
                    intent.putExtra("ccPriority", "3")
                    intent.putExtra("title", "Freezer/Grill Packages")
                } else if (gridName == "Catering Menu") {
                    intent.putExtra("ccPriority", "1")
                    intent.putExtra("title", "Catering Menu")
                } else if (gridName == "Advertisements, Specials") {
                    intent.putExtra("ccPriority", "4")
                    intent.putExtra("title", "Advertisements, Specials")
                } else if (gridName == "Lunch Menus") {
                    intent.putExtra("ccPriority", "2")
                    intent.putExtra("title", "Lunch Menus")
                }
            }
            activity.startActivity(intent)
        } else if (gridName == "Website"
                || gridName == "Directions"
                || gridName == "Skip"
        ) {
            var url = ""

            try {
                url = activity.getString(R.string.website_url)
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://$url"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (url.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                activity.startActivity(intent)
            }
        } else if (gridName == "IGA Better Choices"
                || gridName == "Pharmacy"
                || gridName == "Prescription Refills"
        ) {
            // The same scheme rule is applied to website_4.
            var url = ""

            try {
                url = activity.getString(R.string.website_4)
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://$url"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // App id "48" opens the page in the system browser. Every other id uses
            // WebViewActivity with website_4_title and a new task.
            if (url.isNotEmpty() && activity.getString(R.string.app_id) == "48") {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                activity.startActivity(intent)
            } else if (url.isNotEmpty()) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("URL", url)
                intent.putExtra("Title", activity.getString(R.string.website_4_title))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        } else if (gridName == "Weekend Blowouts") {
            // Both branches open WeeklyAdActivity. When its Active flag is already set, the
            // reorder flag brings an existing instance forward.
            if (WeeklyAdActivity.Active) {
                val intent = Intent(activity, WeeklyAdActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, WeeklyAdActivity::class.java)
                activity.startActivity(intent)
            }
        } else if (gridName == "Weekly Ads"
                || gridName == "Bi-Weekly Ad"
                || gridName == "Monthly Ads"
                || gridName == "Weekly Ad"
                || gridName == "What's Fresh?"
                || gridName == "Especiales"
                || gridName == "Weekly Bulletin"
        ) {
            // Checked in this order: external or in-app URL, HTML view (flag or app id "19"),
            // ShopToCook flyer, e-commerce flyers, and finally WeeklyAdActivity.
            if (activity.getResources().getString(R.string.weekly_ad_to_url) == "1") {
                val intent: Intent

                if (activity.getString(R.string.weekly_ad_url_launch_external) == "1") {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.weekly_ad_url)))
                } else {
                    intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", activity.getString(R.string.weekly_ad_url))
                    intent.putExtra("Title", activity.getString(R.string.ad_activity_url_title))
                }
                activity.startActivity(intent)
            } else if (activity.getString(R.string.weekly_ad_to_html_view) == "1" || activity.getString(R.string.app_id) == "19") {
                val intent = Intent(activity, HTMLView::class.java)
                activity.startActivity(intent)
            } else if (activity.getResources().getString(R.string.using_shoptocook_flyer) == "1") {
                val intent = Intent(activity, ShopToCookFlyer::class.java)
                activity.startActivity(intent)
            } else if (activity.getString(R.string.using_ecom) == "1") {
                // With e-commerce on, a missing home store blocks the flyers unless the app has a
                // single store. The dialog's OK opens StoreLocator in a new task.
                if (HomeStore.getHomeStore(activity, db) == null && !HomeStore.isSingleStore(activity.applicationContext)) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("Store Selection Required")
                    builder.setMessage(activity.getString(R.string.store_selection_required_message))
                    builder.setCancelable(true)

                    builder.setPositiveButton("OK") { dialog, which ->
                        StoreLocator.Active = true
                        val intent = Intent(activity, StoreLocator::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                    }

                    builder.setNegativeButton("Cancel", null)
                    builder.create().show()
                } else {
                    val intent = Intent(activity, EcomMultipleFlyerSelection::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
            } else {
                // WeeklyAdActivity.Active is set before the start, so a later "Weekend Blowouts"
                // tap takes the reorder path.
                WeeklyAdActivity.Active = true
                val intent = Intent(activity, WeeklyAdActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
        } else if (gridName == "Store Locator"
                || gridName == "Store Locations"
                || gridName == "Store Information"
                || gridName == "Encuentra tu tienda"
        ) {
            // A single-store app goes straight to the store detail screen; otherwise the locator
            // list opens with its Active flag set.
            if (HomeStore.isSingleStore(activity)) {
                var intent = Intent(activity, StoreLocatorDetailAPI::class.java)
                activity.startActivity(intent)
            } else {
                StoreLocator.Active = true
                var intent = Intent(activity, StoreLocator::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        } else if (gridName == "Shopping List"
                || gridName == "Grocery List"
                || gridName == "Mi Lista"
                || gridName == "My List"
        ) {
            // The API-backed list wins when using_valrara_api_shopping_list is "1". Otherwise
            // ShoppingList opens, with a new task flag only when ShoppingList.Active is already
            // true.
            if (activity.getString(R.string.using_valrara_api_shopping_list) == "1") {
                var intent = Intent(activity, SSOShoppingListLanding::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else if (ShoppingList.Active) {
                val intent = Intent(activity, ShoppingList::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, ShoppingList::class.java)
                activity.startActivity(intent)
            }
        } else if (gridName == "My Rewards" ) {
            // Always opens the reward redemption screen, with no switch checked.
            val intent = Intent(activity, CouponRewardRedemption::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } else if (gridName == "Rewards"
                || gridName == "PLUS & Coupons"
                || gridName == "Perks & Coupons"
        ) {
            // App id "133" shows only a toast and opens nothing. The remaining switches are read
            // only for other ids.
            if (activity.getString(R.string.app_id) == "133") {
                Toast.makeText(activity, "Feature coming soon!", Toast.LENGTH_SHORT).show()
            } else if (activity.getString(R.string.using_valrara_loyalty_rewards) == "1") {
                val intent = Intent(activity, ValraRaLoyaltyRewards::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else if (activity.getString(R.string.using_reward_redesign) == "1") {
                val intent = Intent(activity, AFSRewardActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else {
                var url = ""

                try {
                    url = activity.getString(R.string.website_3)
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://$url"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (url.isNotEmpty()) {
                    var intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", url)
                    intent.putExtra("Title", "Rewards")
                    intent.putExtra("Title", activity.getResources().getString(R.string.website_3_title))
                    activity.startActivity(intent)
                }
            }
        } else if (gridName == "Online Shopping"
                || gridName == "Online \nShopping"
                || gridName == "Asian Island"
                || gridName == "Curbside"
        ) {
            // The same scheme rule is applied to website_2. website_2_launch_external then chooses
            // the system browser, or WebViewActivity with website_2_title and a new task.
            var url = ""

            try {
                url = activity.getString(R.string.website_2)
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://$url"
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (url.isNotEmpty()) {
                val intent: Intent
                if (activity.getString(R.string.website_2_launch_external) == "1") {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                } else {
                    intent = Intent(activity, WebViewActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("URL", url)
                    intent.putExtra("Title", activity.getResources().getString(R.string.website_2_title))
                }

                activity.startActivity(intent)
            }
        } else if (gridName == "Recipes"
                || gridName == "Alfredo's Recipes"
        ) {
            // With recipe_navigate_to_url on, recipe_url opens in WebViewActivity. Otherwise
            // RecipeLanding opens in a new task, with its Active flag set.
            if (activity.getString(R.string.recipe_navigate_to_url) == "1") {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("URL", activity.getString(R.string.recipe_url))
                intent.putExtra("Title", activity.getString(R.string.recipes_title))
                activity.startActivity(intent)
            } else {
                RecipeLanding.Active = true
                val intent = Intent(activity, RecipeLanding::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
        } else if (gridName == "What's for Dinner?"
                || gridName == "Seminars"
                || gridName == "Bonus Coupons"
        ) {
            // The three labels share one screen, and the intent carries no extras to tell them
            // apart.
            val intent = Intent(activity, MiscImageView::class.java)
            activity.startActivity(intent)
        } else if (gridName == "News"
                || gridName == "Online Floral"
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("URL", activity.getString(R.string.website_5))
            intent.putExtra("Title", activity.getString(R.string.website_5_title))
            activity.startActivity(intent)
        } else if (gridName == "Richmond Bottle Shop") {
            // Opens the same HTMLView used by the weekly ad chain, without checking any switch.
            val intent = Intent(activity, HTMLView::class.java)
            activity.startActivity(intent)
        } else if (gridName == "Login"
                || gridName == "Log In"
                || gridName == "Ingresar"
        ) {
            // Login.Active is set and any existing Login is brought forward, as in the sign-in
            // dialogs above.
            Login.Active = true
            val intent = Intent(activity, Login::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            activity.startActivity(intent)
        } else if (gridName == "Account"
                || gridName == "My Account"
        ) {
            // Without the ValraRa API, the account labels open Login instead of Account.
            if (activity.getString(R.string.using_valrara_api) == "1") {
                val intent = Intent(activity, Account::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } else {
                Login.Active = true
                val intent = Intent(activity, Login::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } else {
            // Any unmatched label only writes an error log under the tag "Redirect Failure";
            // nothing opens.
            Log.e("Redirect Failure", gridName)
        }
    }
}
