package valrara.cms.base.views.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import valrara.cms.base.R
import valrara.cms.base.networks.RetrofitServiceGenerator
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Utils
import valrara.cms.base.views.widgets.NavigationDrawer

import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso

import it.sephiroth.android.library.imagezoom.ImageViewTouch

class WeeklyAdImageView : AppCompatActivity() {
    private var pageIndex = 1
    private var adPicasso: Picasso? = null
    private lateinit var navDrawer: NavigationDrawer
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weekly_ad_image_layout)
        navDrawer = NavigationDrawer(this, findViewById(R.id.drawer_layout))
        setupActionBar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the ad always reopens at page 1. It also replaces
        // the title set in setupActionBar with the page count.
        pageIndex = 1 //start again at the first page of the ad
        changeImage(null) //show first page of ad
    }

    private fun setupActionBar(){
        //Get the drawable from the drawable folder (found in res folder)
        val background = ContextCompat.getDrawable(this, R.drawable.navigationbar)
        //set the background of the actionbar
        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(background)
        Utils.setCustomFontTitle(applicationContext, this, resources.getString(R.string.weekly_ad_title))
        // Used to add the "back arrow" button to the action bar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Set the indicator to replace the up button ("back arrow")
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
        }
    }

    //direction is nullable so we can turn to first page when starting activity
    private fun changeImage(direction: Boolean?){
        //get the home store number from Shared Prefs
        val storeNum = HomeStore.getHomeStoreID(applicationContext)!!.substring(3)
        // pageIndex stays in 1..4 and wraps: forward from 4 goes to 1, and back from 1 goes to 4.
        // A null direction leaves it unchanged.
        if(direction != null)
            if(direction){ //Go to the next page from right arrow
                pageIndex++
                if(pageIndex >= 5){ //return to first page after reaching 4
                    pageIndex = 1
                }
            }else{ //Turn back one page from left (back) arrow
                pageIndex--
                if(pageIndex <= 0){ //Return to last page at 0
                    pageIndex = 4
                }
            }
        //Build Picasso without a memory cache
        val builder = Picasso.Builder(applicationContext)
        // A new Picasso instance with no memory cache is built on every page change, so pages are
        // not kept in memory between turns; the previous page's instance is shut down.
        builder.memoryCache(Cache.NONE)
        adPicasso?.shutdown()
        val picasso = builder.build()
        adPicasso = picasso
        //Load the ad page into the zoomable image view
        picasso.load(RetrofitServiceGenerator.getBaseUrl() + "Images/store" + storeNum + "-page" + pageIndex + "-full.jpg").into(findViewById<ImageViewTouch>(R.id.adImage))
        //Update the App Bar text to tell which page is shown
        val pageString = "Page $pageIndex of 4"
        // Replaces the title on every page turn.
        Utils.setCustomFontTitle(applicationContext, this, pageString)
    }

    override fun onDestroy() {
        adPicasso?.shutdown()
        super.onDestroy()
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        navDrawer.mDrawerToggle.syncState()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    //Add options menu to Action Bar
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.weekly_ad_image_view_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Activate the navigation drawer toggle
        if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return when (id) {
            R.id.back_arrow -> {
                changeImage(false)
                true
            }
            R.id.forward_arrow -> {
                changeImage(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
