/*
 * Runs the app's home screen. onCreate inflates one of five layouts, chosen from the view model's
 * menu type and flags, and get() maps string keys to the matching views so the rest of the code
 * works with any of them. The view model's LiveData, observed in setupObservers, delivers banners,
 * the required version, splash images, terms and messages. The banner list drives a carousel whose
 * position lives in the view model and changes only in nextImage, which re-posts bannerRunnable on
 * the shared main-looper handler every 5 s; onPause clears that handler and onResume starts the
 * timer again. Options menu items, dialogs and shared preferences handle employee testing mode,
 * push topic opt-in, the app rating prompt and terms acceptance.
 */
package valrara.cms.base.views.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.util.Log
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding

import valrara.cms.base.R
import valrara.cms.base.adapters.MainMenuAFSListAdapter
import valrara.cms.base.adapters.MainMenuGridAdapter
import valrara.cms.base.databinding.EmployeeDateBinding
import valrara.cms.base.databinding.EmployeePassBinding
import valrara.cms.base.databinding.MainMenuLayout4ItemBinding
import valrara.cms.base.databinding.MainMenuLayoutAfsBinding
import valrara.cms.base.databinding.MainMenuLayoutBinding
import valrara.cms.base.databinding.MainMenuLayoutFullScreenBinding
import valrara.cms.base.databinding.MainMenuLayoutRevisedBinding
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.utils.BarcodeGenerator
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.MainMenuViewModel
import valrara.cms.base.views.widgets.ImageSwitcherCounter
import valrara.cms.base.views.widgets.NavigationDrawer

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.ByteArrayOutputStream

/**
 * Every cast of binding below tests the view model in the same order as onCreate (Full, Four, AFS,
 * revision, default). A cast succeeds only while that order stays identical in every method.
 */
class MainMenuActivity : AppCompatActivity() {
    private val viewModel: MainMenuViewModel by viewModels()
    /**
     * Typed as the common ViewBinding because the concrete binding depends on the view model's
     * configuration; members of a specific layout are reached by casting.
     */
    private lateinit var binding: ViewBinding
    private lateinit var navDrawer: NavigationDrawer
    /**
     * X position of the last ACTION_DOWN on the banner, compared at ACTION_UP to pick the swipe
     * direction. While it is still null, a swipe counts as backward.
     */
    private var initialX: Float? = null
    /**
     * Assigned near the end of setupUI. onResume, nextImage and the banner observer all post it,
     * so setupUI has to run in onCreate before any of them.
     */
    private lateinit var bannerRunnable: Runnable
    // Picasso keeps only a weak reference to a Target, so the banner target is held here.
    private val bannerTarget = ImageSwitcherPicasso()

    companion object {
        /**
         * Shared by all instances and bound to the main looper, so bannerRunnable always runs on
         * the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())
        // Set to true in setupUI and back to false in onDestroy. Other screens can read it, as
        // this screen reads StoreLocator.Active and RecipeLanding.Active.
        var Active = false

        // Keys accepted by get(). Each layout resolves only some of them, and get() returns null
        // for the rest, so callers use safe calls or nullable casts.
        const val mainMenuProgress = "mainMenuProgress"
        const val imageSwitcher = "imageSwitcher"
        const val imageSwitcherCounter = "imageSwitcherCounter"
        const val imageSwitcherText = "imageSwitcherText"
        const val gridView = "gridView"
        const val bigImageContainer = "bigImageContainer"
        const val bigImage = "bigImage"
        const val bigImageClose = "bigImageClose"

        // Passed to requestPermissions and matched again in onRequestPermissionsResult; any other
        // code goes to super.
        const val requestCode = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first matching case wins, so the menu type outranks the flags. For example, menuType
        // "Four" with afsMainMenu also set still gets the four-item layout.
        binding = when {
            viewModel.menuType == "Full" -> MainMenuLayoutFullScreenBinding.inflate(layoutInflater)
            viewModel.menuType == "Four" -> MainMenuLayout4ItemBinding.inflate(layoutInflater)
            viewModel.afsMainMenu -> MainMenuLayoutAfsBinding.inflate(layoutInflater)

            viewModel.mainMenuRevision -> MainMenuLayoutRevisedBinding.inflate(layoutInflater)
            else -> MainMenuLayoutBinding.inflate(layoutInflater)
        }

        // The setup order matters. setupActionBar creates navDrawer, which later methods use.
        // setupUI assigns bannerRunnable and then calls loadData. The observers added afterwards
        // still receive the latest values once the activity starts, because LiveData delivers its
        // current value to a newly active observer.
        setContentView(binding.root)
        setupActionBar()
        setupUI()
        setupObservers()
    }

    private fun setupActionBar() {
        // Picks the drawer layout with the same checks, in the same order, as onCreate, so the
        // cast matches the inflated binding.
        navDrawer =
            if (viewModel.menuType == "Full") NavigationDrawer(this, (binding as MainMenuLayoutFullScreenBinding).drawerLayout)
            else if (viewModel.menuType == "Four") NavigationDrawer(this, (binding as MainMenuLayout4ItemBinding).drawerLayout)
            else if (viewModel.afsMainMenu) NavigationDrawer(this, (binding as MainMenuLayoutAfsBinding).drawerLayout)

            else if (viewModel.mainMenuRevision) NavigationDrawer(this, (binding as MainMenuLayoutRevisedBinding).drawerLayout)
            else NavigationDrawer(this, (binding as MainMenuLayoutBinding).drawerLayout)
        supportActionBar?.run {
            // The custom action bar view applies only to the AFS menu, and only when the resource
            // flag is "1"; otherwise the AFS menu falls through to the settings below.
            if (viewModel.afsMainMenu && getString(R.string.afs_using_custom_action_bar) == "1") {
                setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM)
                setDisplayShowCustomEnabled(true)
                setCustomView(R.layout.afs_custom_action_bar)
            } else if (viewModel.mainMenuRevision) {
                // The revised menu gets translucent black backgrounds for the main and stacked
                // bars.
                setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
                setStackedBackgroundDrawable(ColorDrawable(Color.parseColor("#55000000")))
            }
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            // Posted to the drawer layout so syncState runs after the current layout pass, when
            // the toggle can read the drawer's real state.
            navDrawer.mDrawerLayout.post { navDrawer.mDrawerToggle.syncState() }
            if (viewModel.mainMenuRevision) {
                setDisplayShowTitleEnabled(false)

            } else {
                // In the revised menu the title is always hidden; in the other menus it is hidden
                // only when this resource is "1".
                if (getString(R.string.mainMenuNoActionBarText) == "1") {
                    setDisplayShowTitleEnabled(false)
                }
                if (getString(R.string.mainMenuCustomNavBar) == "1") {
                    setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.navigationbar_main_menu, null))
                } else {
                    setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.navigationbar, null))
                }
                // Only when app_id is "113" is the title drawn through Utils.setCustomFontTitle.
                if (getString(R.string.app_id) == "113") {
                    Utils.setCustomFontTitle(applicationContext, this@MainMenuActivity, getString(R.string.app_name))
                }
            }
        }
    }

    private fun setupUI() {
        // This block needs classic banners "0", while the AFS block further down needs "1", so at
        // most one of the two layouts is applied.
        if (
            getString(R.string.afs_main_menu_classic_banners) == "0" &&
            getString(R.string.using_afs_custom_banners) == "1" && getString(R.string.app_id) != "33"
        ) {

            // Weight 1 with zero height lets the progress view and the switcher share the parent's
            // height by weight. The same params object is given to both views.
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            // setMargins takes raw pixels, so the 30 px top and bottom gaps vary in size across
            // screen densities.
            param.setMargins(0, 30, 0, 30)
            get(mainMenuProgress)?.layoutParams = param
            get(imageSwitcher)?.layoutParams = param
        }

        // With the counter disabled it is hidden once here; nextImage and the observer also check
        // the same flag before updating it.
        if (getString(R.string.usingImageSwitchCounter) == "0") {
            get(imageSwitcherCounter)?.visibility = View.GONE
        }
        // For Full and Four, the counter comes from get(); get() has no counter key for Full, so
        // the setup call is skipped there.
        if (viewModel.menuType == "Full" || viewModel.menuType == "Four") {
            (get(imageSwitcherCounter) as ImageSwitcherCounter?)?.setup(applicationContext)
        } else if (viewModel.afsMainMenu) {
            (binding as MainMenuLayoutAfsBinding).subListView.adapter = MainMenuAFSListAdapter(this)
            // Classic AFS banners take weight 3 with no margins, so the banner area is taller
            // relative to its weighted siblings.
            if (getString(R.string.afs_main_menu_classic_banners) == "1") {
                val param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    3f
                )
                param.setMargins(0, 0, 0, 0)
                get(mainMenuProgress)?.layoutParams = param
                get(imageSwitcher)?.layoutParams = param
            }
        } else if (viewModel.mainMenuRevision) {
            (binding as MainMenuLayoutRevisedBinding).imageSwitcherCounter.setup(applicationContext)
            (binding as MainMenuLayoutRevisedBinding).revisedAdBar.setOnClickListener {
                // With this flag set, the weekly ad URL opens in an outside app; otherwise it
                // opens inside the app, as an image view or in WebViewActivity.
                if (getString(R.string.weekly_ad_url_launch_external) == "1") {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.weekly_ad_url))
                        )
                    )
                } else {
                    if (getString(R.string.weekly_ad_image_view) == "1") {
                        // The image view is opened only once a home store is set. Without one, the
                        // dialog below sends the user to the store locator instead.
                        if (HomeStore.getHomeStore(this, viewModel.db) != null) {
                            startActivity(Intent(this, WeeklyAdImageView::class.java))
                        } else {
                            AlertDialog.Builder(this)
                                .setTitle(getString(R.string.store_selection_req))
                                .setMessage(getString(R.string.store_selection_required_message))
                                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                                    val intent = Intent(this, StoreLocator::class.java)
                                    // If a StoreLocator is already running, REORDER_TO_FRONT
                                    // brings it forward instead of stacking a second one.
                                    if (StoreLocator.Active) {
                                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    }
                                    startActivity(intent)
                                }
                                .setNegativeButton(getString(R.string.cancel), null)
                                .show()
                        }
                    } else {
                        // WebViewActivity reads the page from the "URL" extra and the header text
                        // from the "Title" extra.
                        val intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("URL", getString(R.string.weekly_ad_url))
                        intent.putExtra("Title", "Weekly Ads")
                        startActivity(intent)
                    }
                }
            }
            (binding as MainMenuLayoutRevisedBinding).revisedRecipeBar.setOnClickListener {
                val intent = Intent(this, RecipeLanding::class.java)
                // Same reuse rule as for StoreLocator: a running RecipeLanding is reordered to the
                // front.
                if (RecipeLanding.Active) {
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                }
                startActivity(intent)
            }
            (binding as MainMenuLayoutRevisedBinding).revisedSlBar.setOnClickListener {
                startActivity(Intent(this, StoreLocator::class.java))
            }
            (binding as MainMenuLayoutRevisedBinding).revisedAccountBar.setOnClickListener {
                startActivity(Intent(this, Login::class.java))
            }

        } else (binding as MainMenuLayoutBinding).imageSwitcherCounter.setup(applicationContext)


        // Marks this screen as alive for other screens until onDestroy.
        Active = true
        // "firstrun" defaults to true and is cleared before the dialog shows, so the push prompt
        // appears only once per stored preferences. When no topic is configured, it never appears
        // and the flag stays true.
        if (viewModel.sharedPref.getBoolean("firstrun", true) && getString(R.string.topic_name) != "No Topic") {
            viewModel.sharedPref.edit().putBoolean("firstrun", false).apply()
            pushNotificationAlert()
        }
        // The request code is matched by a branch of onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)

        // The banner switcher is set up for every menu type except Honeybee.
        if (viewModel.menuType != "Honeybee") {
            val imageSwitcher = get(imageSwitcher)
            if (imageSwitcher != null) {
                imageSwitcher as ImageSwitcher
                // The factory builds the two ImageViews the switcher swaps between. Each fills the
                // frame and is scaled to fit; only app_id "12" keeps the aspect ratio.
                imageSwitcher.setFactory {
                    ImageView(this).apply {
                        scaleType =
                            if (getString(R.string.app_id) == "12") ImageView.ScaleType.FIT_CENTER
                            else ImageView.ScaleType.FIT_XY
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                }
                // Starting animations only; nextImage replaces them on each change to match its
                // direction.
                imageSwitcher.inAnimation =
                    AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
                imageSwitcher.outAnimation =
                    AnimationUtils.loadAnimation(this, R.anim.slide_out_right)
                get(bigImageClose)?.setOnClickListener { customZoomImage(null) }
            }
        }

        // The grid is wired only for Icons and Four. get() returns a grid only from the Four and
        // default layouts, so another layout here leaves gridView null and the block is skipped.
        if (viewModel.menuType == "Icons" || viewModel.menuType == "Four") {
            val gridView = get(gridView)
            if (gridView != null) {
                gridView as GridView
                gridView.adapter = MainMenuGridAdapter(this)
                // The clicked position indexes main_menu_grid_names, and that title is what
                // redirect receives.
                gridView.setOnItemClickListener { _, _, position, _ ->
                    val title = resources.getStringArray(R.array.main_menu_grid_names)[position]
                    viewModel.redirect(title, this)
                }
                if (getString(R.string.main_menu_grid_white_background) == "1") {
                    gridView.setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            android.R.color.white,
                            null
                        )
                    )
                }
            }
        }

        // SingleTapConfirm returns true from onSingleTapUp, so onTouchEvent reports true for the
        // ACTION_UP that ends a plain tap. A swipe's events report false and reach the swipe
        // branch below.
        val gd = GestureDetector(this, SingleTapConfirm())
        get(imageSwitcher)?.setOnTouchListener { _, event ->
            viewModel.bannerList.value?.let { bannerList ->
                if (gd.onTouchEvent(event)) {
                    // A tap shows the current banner's splash image if it has one. Otherwise it
                    // opens the banner's RedirectUrl, if any. With neither, the tap does nothing.
                    if (bannerList.isNotEmpty()) {
                        if (!bannerList[viewModel.imageSwitcherPos].splashImage.isNullOrEmpty()) {
                            customZoomImage(bannerList[viewModel.imageSwitcherPos].splashImage)
                            // The zoomed image opens over the banner, and the carousel also moves
                            // forward behind it.
                            nextImage(true, get(imageSwitcher) as ImageSwitcher, get(imageSwitcherText) as TextView?, get(imageSwitcherCounter) as ImageSwitcherCounter?)
                        } else if (bannerList[viewModel.imageSwitcherPos].RedirectUrl.isNullOrEmpty().not()) {
                            val link = bannerList[viewModel.imageSwitcherPos].RedirectUrl
                            // A link without "http" in it is treated as relative and prefixed with
                            // afs_link_url.
                            val newLink = if (!link.contains("http"))
                                getString(R.string.afs_link_url) + link
                            else link
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newLink)))

                        }
                    }
                } else {
                    // A tap's ACTION_UP was handled above, so only the other events reach here;
                    // ACTION_DOWN on a tap still records initialX.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> initialX = event.x
                        MotionEvent.ACTION_UP -> {
                            // With zero or one banner, a swipe does not change the image.
                            if (bannerList.size > 1) {
                                // A leftward swipe goes forward. For example, down at x=400 and up
                                // at x=100 gives 400 > 100, which means forward; up at x=500 means
                                // backward.
                                val forward = initialX?.let { it > event.x } ?: false
                                nextImage(
                                    forward, get(imageSwitcher) as ImageSwitcher, get(imageSwitcherText) as TextView?, get(imageSwitcherCounter) as ImageSwitcherCounter?
                                )
                            }
                        }
                    }
                }
            }
            // Returning true consumes every event, including ACTION_DOWN. That is required to
            // receive the later events of the gesture. It holds even when the banner list is null.
            true
        }

        // Once "Rated" is true, after either "rate" or "no thanks", the launch counting and the
        // prompt stop for good.
        if (getString(R.string.using_app_rating_suggestion) == "1" && !viewModel.sharedPref.getBoolean("Rated", false)) {
            // This launch is counted on top of the stored value. With a minimum of 5 and 4 stored,
            // launches is 5, so the dialog shows and 5 is saved.
            var launches = viewModel.sharedPref.getInt("NumLaunches", 0) + 1
            // If the minimum resource is not a number, neither the prompt nor the counter update
            // happens.
            getString(R.string.app_ratings_minimum_launches).toIntOrNull()?.let {
                if (launches >= it) {
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(getString(R.string.app_ratings_text))
                        .setCancelable(false)
                        .setNeutralButton(getString(R.string.rate)) { dialog, which ->
                            viewModel.sharedPref.edit().putBoolean("Rated", true).apply()
                            // Opening a market: URI throws when no app can handle it; the
                            // exception is caught and only printed.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                            "market://details?id=" + packageManager.getPackageInfo(
                                                packageName,
                                                0
                                            ).packageName
                                        )
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        .setNegativeButton(getString(R.string.remind_me_later)) { _, _ ->
                            viewModel.sharedPref.edit().putInt("NumLaunches", 0).apply()
                        }
                        .setPositiveButton(getString(R.string.no_thanks)) { _, _ ->
                            viewModel.sharedPref.edit().putBoolean("Rated", true).apply()
                        }
                        .show()
                }
                // Runs right after show() returns, before any button is tapped. A later "remind me
                // later" tap then writes 0 over it, which restarts the count.
                viewModel.sharedPref.edit().putInt("NumLaunches", launches).apply()
            }
        }

        // Advances the banner loop
        bannerRunnable = Runnable {
            // Moves the carousel forward; nextImage also schedules the next run.
            nextImage(
                true, get(imageSwitcher) as ImageSwitcher, get(imageSwitcherText) as TextView?, get(imageSwitcherCounter) as ImageSwitcherCounter?
            )
        }

        // Called after bannerRunnable is set, because the banner observer posts bannerRunnable.
        viewModel.loadData()
    }

    private fun setupObservers() {
        // Compares the installed versionCode with the version the view model reports. When the
        // installed one is lower, a dialog that cannot be cancelled offers only to exit or to open
        // the store page.
        viewModel.versionNum.observe(this) { version ->
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                if (pInfo.versionCode < version) {
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.update_req))
                        .setMessage(
                            getString(R.string.update_req_msg)
                        )
                        .setCancelable(false)
                        .setNegativeButton(
                            getString(R.string.exit)
                        ) { _, _ ->
                            finish()
                        }
                        .setPositiveButton(
                            getString(R.string.nav_to_playstore)
                        ) { _, _ ->
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                            "market://details?id=${pInfo.packageName}"
                                        )
                                    )
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            // The activity finishes after the store attempt even if that attempt
                            // threw.
                            finish()
                        }
                        .show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // A splash image is shown as a zoomed overlay only when the view model's
        // checkSpotlightImage passes for its SplashID.
        viewModel.splashImage.observe(this) { image ->
            image?.let { image ->
                if (viewModel.checkSpotlightImage(image.SplashID)) {
                    customZoomImage(image.Image)
                }
            }
        }
        // Any banner list, even an empty one, ends the loading state and shows the switcher again.
        viewModel.bannerList.observe(this) { bannerList ->
            toggleProgress(false)
            // A non-empty list is shown at once by advancing one step, so the first banner
            // displayed is the one after the stored position. For example, the one at index 1 when
            // the position is 0 and the list holds several.
            if (bannerList.isNotEmpty()) {
                nextImage(
                    true, get(imageSwitcher) as ImageSwitcher, get(imageSwitcherText) as TextView?, get(imageSwitcherCounter) as ImageSwitcherCounter?
                )
            } else {
                get(imageSwitcherCounter)?.visibility = View.GONE
            }
            // bannerRunnable can be queued twice here, once by nextImage and once by this line.
            // The first to run calls nextImage, which removes the other, so the banner still
            // advances only once. With an empty list the timer keeps firing every 5 s and only logs.
            handler.postDelayed(bannerRunnable, 5000)
            // The counter gets the new list and then the highlight for the current position, in
            // that order, so the highlight refers to the list just set.
            if (getString(R.string.usingImageSwitchCounter) == "1") {
                (get(imageSwitcherCounter) as? ImageSwitcherCounter)?.apply {
                    setBannerList(bannerList)
                    changeHighlight(viewModel.imageSwitcherPos)
                }
            }
        }

        // Each message from the view model is shown as a long toast.
        viewModel.displayMessage.observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        // Only the first entry of currentTermsList is used; an empty list shows nothing.
        viewModel.terms.observe(this) { termsResp ->
            termsResp.currentTermsList.getOrNull(0)?.let { current ->
                val currentVer = current.currentVersion
                // A null value, meaning no customer terms info or an empty list, is treated as
                // never having accepted any version.
                val acceptedVer = termsResp.customerTermsInfo?.getOrNull(0)?.acceptedVersion

                Log.i("Current Terms Version", currentVer.toString())
                Log.i("Accepted Terms Version", acceptedVer.toString())

                // Show the latest terms to logged-in members who have not accepted them
                if (viewModel.db.isLoggedOn()) {
                    // For example, with accepted version 2 and current version 3, the dialog
                    // shows; with both at 3, it does not.
                    if (acceptedVer == null || acceptedVer < currentVer) {
                        Toast.makeText(
                            this,
                            "Our terms and conditions have been updated, please accept the latest terms to participate in all offers in the program.",
                            Toast.LENGTH_LONG
                        ).show()
                        val wv = WebView(this)
                        // Returning false makes the WebView load followed links itself, inside the
                        // dialog, instead of handing them to another app.
                        wv.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest
                            ): Boolean = false
                        }
                        wv.loadUrl(current.termsContent)
                        // The dialog cannot be cancelled. Decline does nothing, and since onResume
                        // fetches the terms again, the dialog returns on the next resume until the
                        // user accepts.
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.terms_and_conditions))
                            .setCancelable(false)
                            .setView(wv)
                            .setPositiveButton(getString(R.string.accept)) { _, _ ->
                                viewModel.acceptTerms()
                            }
                            .setNegativeButton(getString(R.string.decline)) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Terms are fetched on every resume, so the terms observer can show the dialog again.
        viewModel.fetchTerms()
        if (viewModel.menuType == "Full") {
            // With a dynamic drawer, a new NavigationDrawer is built on every resume, using the
            // same layout order as onCreate.
            if (getString(R.string.dynamic_nav_drawer) == "1") {
                navDrawer = NavigationDrawer(this, (binding as MainMenuLayoutFullScreenBinding).drawerLayout)
            }
        } else if (viewModel.menuType == "Four") {
            if (getString(R.string.dynamic_nav_drawer) == "1") {
                navDrawer = NavigationDrawer(this, (binding as MainMenuLayout4ItemBinding).drawerLayout)
            }
        } else if (viewModel.afsMainMenu) {
            if (getString(R.string.dynamic_nav_drawer) == "1") {
                navDrawer = NavigationDrawer(this, (binding as MainMenuLayoutAfsBinding).drawerLayout)
            }
        } else if (viewModel.mainMenuRevision) {
            if (getString(R.string.dynamic_nav_drawer) == "1") {
                navDrawer = NavigationDrawer(this, (binding as MainMenuLayoutRevisedBinding).drawerLayout)
            }
        } else {
            if (getString(R.string.dynamic_nav_drawer) == "1") {
                navDrawer = NavigationDrawer(this, (binding as MainMenuLayoutBinding).drawerLayout)
            }
        }
        // Restarts the banner timer that onPause cleared.
        handler.postDelayed(bannerRunnable, 5000)

        // Banners are requested only when the list is null or empty, so an existing list survives
        // pause and resume without reloading.
        if (viewModel.bannerList.value.isNullOrEmpty()) {
            loadBannerImages()
        }

        // The barcode is built from frqShopperNum, and only on the revised layout for a logged-in
        // member; otherwise the view keeps its layout default.
        if (binding is MainMenuLayoutRevisedBinding && viewModel.db.isLoggedOn()) {
            (binding as MainMenuLayoutRevisedBinding).mainMenuBarcode.visibility = View.VISIBLE
            (binding as MainMenuLayoutRevisedBinding).mainMenuBarcode.setImageBitmap(BarcodeGenerator.generateBarcode(viewModel.db.frqShopperNum))
        }
        // Employee mode stays on only if "employee" is true and a non-blank date is stored. Every
        // other case clears both keys and turns the mode off.
        if (viewModel.sharedPref.getBoolean("employee", false)) {
            // The default is " ", which is blank, so a missing date counts the same as an empty
            // one.
            if (!viewModel.sharedPref.getString("employeedate", " ").isNullOrBlank()) {
                viewModel.employeeMode = true
            } else {
                viewModel.sharedPref.edit().putBoolean("employee", false).apply()
                viewModel.sharedPref.edit().putString("employeedate", "").apply()
                viewModel.employeeMode = false
            }
        } else {
            viewModel.sharedPref.edit().putBoolean("employee", false).apply()
            viewModel.sharedPref.edit().putString("employeedate", "").apply()

            viewModel.employeeMode = false
        }
        // With the ValraRa API enabled, an expired token is refreshed on resume.
        if (getString(R.string.using_valrara_api) == "1" && ValraRaAPI.isValraRaAPITokenExpired(this)) {
            viewModel.fetchToken()
        }
        // The home store is updated only when a token exists and the member is logged in.
        if (ValraRaAPI.getToken(this) != null && viewModel.db.isLoggedOn()) {
            viewModel.updateHomeStore()
        }
    }

    override fun onPause() {
        super.onPause()

        // An open zoomed image is closed here. Closing it can call nextImage, which posts
        // bannerRunnable again; the handler clear below then removes that post.
        if (getString(R.string.main_menu_style) != "Honeybee") {
            customZoomImage(null)
        }
        // Clears every post on the shared handler, which stops the banner timer while the screen
        // is paused. onResume posts bannerRunnable again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        // Keeps the drawer toggle icon in step with the drawer state after the activity is
        // restored.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onDestroy() {
        Active = false
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes configuration changes, such as rotation, to the drawer toggle so it can update
        // its indicator.
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            MainMenuActivity.requestCode -> {
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    toggleProgress(false)
                    loadBannerImages()

                } else {
                    // Denied: toggleProgress(true) hides the switcher, and then the progress and
                    // counter views are made INVISIBLE. The banner area stays blank but keeps its
                    // space.
                    toggleProgress(true)
                    get(mainMenuProgress)?.visibility = View.INVISIBLE
                    get(imageSwitcherCounter)?.visibility = View.INVISIBLE
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(
            if (viewModel.sharedPref.getBoolean(
                    "employee",
                    false
                )
            ) R.menu.login_menu_developer else R.menu.login_menu, menu
        )
        // Returning true makes the inflated menu show. The choice of menu is made again after each
        // invalidateOptionsMenu.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // Employee mode appears only when both resources are "1"; other items keep their
            // visibility from the menu resource unless changed here.
            if (getString(R.string.using_employee_mode) == "1" && getString(R.string.employeeModeMainMenu) == "1") {
                it.findItem(R.id.employeeMode).isVisible = true
            }

            if (getString(R.string.show_troubleshooting) == "1") {
                it.findItem(R.id.troubleshooting).isVisible = true
            }
            // With no push topic configured, the notification setting is hidden.
            if (getString(R.string.topic_name) == "No Topic") {
                it.findItem(R.id.pushNotifications).isVisible = false
            }
        } ?: return super.onPrepareOptionsMenu(menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at the home button, so tapping it opens or
        // closes the drawer without reaching the cases below.
        if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        when (item.itemId) {
            R.id.employeeMode -> {
                // The dialog can be cancelled. The date dialog opens only after the password
                // matches the employee_mode_pass resource.
                val dialog = Dialog(this)
                dialog.setCancelable(true)
                dialog.setTitle("Enter Employee Password")
                val dialogBinding = EmployeePassBinding.inflate(this.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                dialogBinding.employeeContinueButton.setOnClickListener {
                    val p = dialogBinding.employeePass.text.toString()
                    // An empty entry is always rejected, even when the password resource is empty.
                    if (p.isNotEmpty() && p == getString(R.string.employee_mode_pass)) {
                        setEmployeeDate()
                        dialog.dismiss()
                    } else {
                        Toast.makeText(this, "Employee password incorrect!", Toast.LENGTH_SHORT).show()
                    }
                }
                dialogBinding.employeeCancelButton.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
                // Stretches the dialog to the full screen width; this has to come after show(),
                // once the window exists.
                dialog.window?.setLayout(resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
            }

            R.id.exitEmployee -> {
                viewModel.employeeMode = false
                // Both keys are cleared in one editor, so the two values are saved together.
                viewModel.sharedPref.edit().putBoolean("employee", false).putString("employeedate", "").apply()
                // Rebuilds the menu, which now inflates login_menu because "employee" is false.
                invalidateOptionsMenu()
            }

            R.id.pushNotifications -> {
                pushNotificationAlert()
            }

            R.id.troubleshooting -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.troubleshooting))
                    .setMessage(getString(R.string.troubleshooting_text))
                builder.show()
            }

            // Lets the user pick a new testing date while in employee mode.
            R.id.changeDateOption -> setEmployeeDate()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the set-date button. That button
     * also turns on employee mode.
     */
    private fun setEmployeeDate() {
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.setTitle("Enter Testing Date")
        val dialogBinding = EmployeeDateBinding.inflate(this.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.employeeSetDateButton.setOnClickListener {
            viewModel.sharedPref.edit().putBoolean("employee", true).apply()
            // DatePicker months run from 0 to 11, hence the +1. For example, index 2 becomes month
            // 3, stored as "03".
            val month = dialogBinding.employeeDate.month + 1
            val dayOfMonth = dialogBinding.employeeDate.dayOfMonth
            // Stored as year-MM-dd with zero-padded month and day; day 7 becomes "07". onResume
            // only checks that the value is not blank.
            viewModel.sharedPref.edit().putString(
                "employeedate",
                "${dialogBinding.employeeDate.year}-${if (month < 10) "0$month" else month}-${if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth}"
            ).apply()
            viewModel.employeeMode = true
            invalidateOptionsMenu()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Accept subscribes the device to the configured topic and decline unsubscribes it. With
     * topic_name "No Topic", both buttons do nothing.
     */
    private fun pushNotificationAlert(): AlertDialog {
        return AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.push_notifications_first_time))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.accept)) { _, _ ->
                if (getString(R.string.topic_name) != "No Topic") {
                    // The default Firebase app is initialized before
                    // FirebaseMessaging.getInstance() is used.
                    FirebaseApp.initializeApp(this)
                    FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_name))
                }
            }
            .setNegativeButton(getString(R.string.decline)) { _, _ ->
                if (getString(R.string.topic_name) != "No Topic") {
                    FirebaseApp.initializeApp(this)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic_name))
                }
            }
            .show()
    }

    inner class SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {

        /**
         * Reporting true here lets the banner's touch listener tell a tap from a swipe.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean = true
    }

    inner class ImageSwitcherPicasso : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            // The bitmap is shown only while WRITE_EXTERNAL_STORAGE is granted; otherwise a loaded
            // banner is dropped.
            if (ContextCompat.checkSelfPermission(
                    this@MainMenuActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                bitmap?.let {
                    var bm = BitmapDrawable(resources, it)
                    // Each pass re-encodes the bitmap and decodes it at half width and half
                    // height, cutting its size by about four. For example, 12000x9000 pixels at 4
                    // bytes each is 432,000,000 bytes, then 108,000,000 after one pass, then
                    // 27,000,000, which ends the loop.
                    while (bm.bitmap.byteCount >= 100000000) {
                        val baos = ByteArrayOutputStream()
                        val opt = BitmapFactory.Options()
                        // An inSampleSize of 2 makes the decoder keep every second pixel in each
                        // direction.
                        opt.inSampleSize = 2
                        bm.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        bm = BitmapDrawable(
                            resources, BitmapFactory.decodeByteArray(
                                baos.toByteArray(),
                                0,
                                baos.toByteArray().size,
                                opt
                            )
                        )
                    }
                    (get(imageSwitcher) as ImageSwitcher).setImageDrawable(bm)
                }
            }
        }

        /**
         * Loading and failure callbacks do nothing, so on failure the switcher keeps its current
         * image.
         */
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {}
    }

    /**
     * Works as a toggle. If the overlay is open, any call closes it. Otherwise a non-null Drawable
     * or String opens it, and null keeps it hidden.
     */
    private fun customZoomImage(currentPic: Any?) {
        if (get(bigImageContainer)?.visibility == View.VISIBLE) {
            get(bigImageContainer)?.visibility = View.GONE
            get(imageSwitcherCounter)?.run {
                // The counter is shown again only when the counter feature is on. The carousel
                // then moves forward, but only if this layout has a counter.
                if (getString(R.string.usingImageSwitchCounter) == "1") {
                    visibility = View.VISIBLE
                }
                nextImage(
                    true,
                    get(imageSwitcher) as ImageSwitcher,
                    get(imageSwitcherText) as TextView?,
                    get(imageSwitcherCounter) as ImageSwitcherCounter?
                )
            }
        } else {
            // Opening the overlay hides the counter, when the counter feature is on, so it does
            // not show above the enlarged image.
            if (currentPic != null) {
                get(bigImageContainer)?.visibility = View.VISIBLE
                get(imageSwitcherCounter)?.also {
                    if (getString(R.string.usingImageSwitchCounter) == "1") {
                        it.visibility = View.GONE
                    }
                }

                if (currentPic is Drawable) {
                    (get(bigImage) as ImageView).setImageDrawable(currentPic)
                } else if (currentPic is String) {
                    // A value without "http" in it is treated as a relative path on the media
                    // host.
                    val img = if (!currentPic.contains("http"))
                        "https://media.example/$currentPic"
                    else currentPic

                    // Spaces become %20 so Picasso receives a valid URI; here this happens after
                    // the host prefix is added.
                    val replacedImage = img.replace(" ", "%20")
                    // The app logo is the error image. If the logo drawable cannot be loaded,
                    // nothing is loaded into bigImage.
                    ResourcesCompat.getDrawable(resources, R.drawable.logo, null)?.let { noimg ->
                        Picasso.get().load(replacedImage)
                            .error(noimg)
                            .into(get(bigImage) as ImageView?)
                    }
                }
            } else get(bigImageContainer)?.visibility = View.GONE
        }
    }

    /**
     * Moves the position one step, forward or backward, with wraparound. It loads that banner and
     * its caption, updates the counter, and schedules the next automatic step.
     */
    private fun nextImage(
        direction: Boolean = true,
        imageSwitcher: ImageSwitcher,
        imageSwitcherText: TextView?,
        imageSwitcherCounter: ImageSwitcherCounter?
    ) {
        // Any pending run is removed first, so a swipe, tap or timer tick moves the carousel once
        // and restarts the full 5 s wait.
        handler.removeCallbacks(bannerRunnable)
        // Any exception is logged and swallowed, and the next tick is still posted after it.
        try {
            direction.also {
                if (it) {
                    imageSwitcher.inAnimation =
                        AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
                    imageSwitcher.outAnimation =
                        AnimationUtils.loadAnimation(this, R.anim.slide_out_left)
                    viewModel.imageSwitcherPos += 1
                    // Wraps past the end. With 3 banners, position 2 moves to 3, which is at least
                    // 3, so it becomes 0.
                    if (viewModel.imageSwitcherPos >= viewModel.bannerList.value?.size ?: 0) viewModel.imageSwitcherPos =
                        0
                } else {
                    imageSwitcher.inAnimation =
                        AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
                    imageSwitcher.outAnimation =
                        AnimationUtils.loadAnimation(this, R.anim.slide_out_right)
                    viewModel.imageSwitcherPos -= 1
                    // Wraps below zero. With 3 banners, position 0 moves to -1 and becomes 2.
                    if (viewModel.imageSwitcherPos < 0) viewModel.imageSwitcherPos =
                        viewModel.bannerList.value?.size?.minus(1) ?: 0
                }
            }

            // With no list loaded, nothing is shown and the counter is not touched.
            viewModel.bannerList.value?.apply {
                if (this.isNotEmpty()) {
                    // Spaces become %20 before the host check, unlike customZoomImage, which adds
                    // the host first.
                    var currentImageSwitcherImage =
                        this[viewModel.imageSwitcherPos].image.replace(" ", "%20")

                    currentImageSwitcherImage =
                        if (!currentImageSwitcherImage.contains("http"))
                            "https://media.example/$currentImageSwitcherImage"
                        else currentImageSwitcherImage

                    // With AFS custom banners, a URL without "https" has its first "http"
                    // upgraded, so "http:" followed by a path becomes "https:" followed by the
                    // same path.
                    if (getString(R.string.using_afs_custom_banners) == "1" && !currentImageSwitcherImage.contains(
                            "https"
                        )
                    ) currentImageSwitcherImage =
                        currentImageSwitcherImage.replace("http", "https")

                    // An empty description leaves the previous caption in place; HTML tags are
                    // rendered in compact mode.
                    this[viewModel.imageSwitcherPos].Description.also {
                        if (it.isNotEmpty()) imageSwitcherText?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    }
                    // Loaded into bannerTarget, not into the switcher itself, so the size check
                    // and the permission check in ImageSwitcherPicasso apply. loginimage is the
                    // error image.
                    Picasso.get().load(currentImageSwitcherImage).error(R.drawable.loginimage)
                        .into(bannerTarget)
                } else Log.e("No Images to Load", "Whinneee")

                // The counter is highlighted at the new position only when the counter feature is
                // on.
                if (getString(R.string.usingImageSwitchCounter) == "1") {
                    imageSwitcherCounter?.changeHighlight(viewModel.imageSwitcherPos)
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.e("Runtime Error", "Next Image 3")
        }
        // Always schedules the next automatic step, even when the list is empty or the load threw.
        handler.postDelayed(bannerRunnable, 5000)
    }

    private fun loadBannerImages() {
        // Shows the spinner until the bannerList observer or the permission result calls
        // toggleProgress(false).
        toggleProgress(true)
        viewModel.loadBannerImages()
    }



    private fun toggleProgress(toggle: Boolean) {
        // true hides the switcher and shows the progress view; false does the opposite. The
        // caption follows the switcher only for AFS custom banners.
        if (toggle) {
            get(imageSwitcher)?.visibility = View.GONE
            if (getString(R.string.using_afs_custom_banners) == "1") {
                get(imageSwitcherText)?.visibility = View.GONE
            }
            get(mainMenuProgress)?.visibility = View.VISIBLE
        } else {
            get(imageSwitcher)?.visibility = View.VISIBLE
            if (getString(R.string.using_afs_custom_banners) == "1") {
                get(imageSwitcherText)?.visibility = View.VISIBLE
            }
            get(mainMenuProgress)?.visibility = View.GONE
        }
    }

    /**
     * Returns null for a key the current layout does not resolve. Unmatched strings also give
     * null, so callers must handle a missing view.
     */
    private fun get(name: String): View? {
        // The full-screen layout resolves no counter and no grid key, so those lookups are always
        // null here.
        return if (viewModel.menuType == "Full") {
            with((binding as MainMenuLayoutFullScreenBinding)) {
                when (name) {
                    "mainMenuProgress" -> mainMenuProgress
                    "imageSwitcher" -> imageswitcher
                    "bigImageContainer" -> bigImageContainer
                    "bigImage" -> bigImage
                    "bigImageClose" -> bigImageClose
                    "imageSwitcherText" -> imageSwitcherText
                    else -> null
                }
            }
        } else if (viewModel.menuType == "Four") {
           // Only the four-item layout and the default layout resolve all eight keys.
           with((binding as MainMenuLayout4ItemBinding)) {
               when (name) {
                   "mainMenuProgress" -> mainMenuProgress
                   "imageSwitcher" -> imageswitcher
                   "bigImageContainer" -> bigImageContainer
                   "bigImage" -> bigImage
                   "bigImageClose" -> bigImageClose
                   "imageSwitcherCounter" -> imageSwitcherCounter
                   "imageSwitcherText" -> imageSwitcherText
                   "gridView" -> gridview
                   else -> null
               }
           }
        } else if (viewModel.afsMainMenu) {
                // The AFS layout has no grid key; its menu items come from subListView, set up in
                // setupUI.
                with((binding as MainMenuLayoutAfsBinding)) {
                    when (name) {
                        "mainMenuProgress" -> mainMenuProgress
                        "imageSwitcher" -> imageswitcher
                        "bigImageContainer" -> bigImageContainer
                        "bigImage" -> bigImage
                        "bigImageClose" -> bigImageClose
                        "imageSwitcherCounter" -> imageSwitcherCounter
                        "imageSwitcherText" -> imageSwitcherText
                        else -> null
                    }
                }

        } else if (viewModel.mainMenuRevision) {
            // The revised layout has no caption and no grid key, so code that sets the banner text
            // or the grid skips it.
            with((binding as MainMenuLayoutRevisedBinding)) {
                when (name) {
                    "mainMenuProgress" -> mainMenuProgress
                    "imageSwitcher" -> imageswitcher
                    "bigImageContainer" -> bigImageContainer
                    "bigImage" -> bigImage
                    "bigImageClose" -> bigImageClose
                    "imageSwitcherCounter" -> imageSwitcherCounter
                    else -> null
                }
            }
        } else with((binding as MainMenuLayoutBinding)) {
            // The default layout; menu type Icons also lands here unless the AFS or revision flag
            // is set.
            when (name) {
                "mainMenuProgress" -> mainMenuProgress
                "imageSwitcher" -> imageswitcher
                "bigImageContainer" -> bigImageContainer
                "bigImage" -> bigImage
                "bigImageClose" -> bigImageClose
                "imageSwitcherCounter" -> imageSwitcherCounter
                "imageSwitcherText" -> imageSwitcherText
                "gridView" -> gridview
                else -> null
            }
        }
    }
}
