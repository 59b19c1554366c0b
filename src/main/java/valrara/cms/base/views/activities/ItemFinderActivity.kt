package valrara.cms.base.views.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import valrara.cms.base.R
import valrara.cms.base.adapters.ItemFinderAdapter
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.ItemFinderViewModel
import valrara.cms.base.views.widgets.NavigationDrawer

import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator

class ItemFinderActivity : AppCompatActivity() {

    private var progressDialog: AlertDialog? = null
    private lateinit var navDrawer: NavigationDrawer
    private lateinit var viewModel: ItemFinderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_finder)
        viewModel = ViewModelProviders.of(this).get(ItemFinderViewModel::class.java)
        navDrawer = NavigationDrawer(this, findViewById<DrawerLayout>(R.id.drawer_layout))
        setupActionBar()
        checkHomeStore()
        setupUI()
        setObservers()
    }

    //Show custom dialog box if no home store is set
    private fun checkHomeStore(){
        // The dialog can't be dismissed without a choice. Both buttons open another activity
        // without finishing this one, so Back returns here.
        if(!viewModel.hasHomeStore()) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("No Home Store Selected")
                    .setMessage("Please set a home store to use this feature!")
                    .setCancelable(false)
                    .setPositiveButton("Select Home Store") { _, _ ->
                        startActivity(Intent(this, StoreLocator::class.java))
                    }
                    .setNegativeButton("Cancel") { _, _ ->
                        startActivity(Intent(this, MainMenuActivity::class.java))
                    }
            builder.create().show()
        }
    }

    //Change button mode to search if user starts typing, and set up
    //button click listeners.
    private fun setupUI(){
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Only empty text shows "Scan". Any typed text, even spaces, switches the button
                // to "Search".
                findViewById<Button>(R.id.btnScan).text = if(findViewById<EditText>(R.id.etSearch).text.toString() == "") "Scan" else "Search"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<Button>(R.id.btnScan).setOnClickListener{
            // This branch depends on the exact label set by the watcher above, so the two "Scan"
            // literals must stay in step.
            if(findViewById<Button>(R.id.btnScan).text == "Scan")
                viewModel.checkScanPermissions(this)
            else //search
                itemSearch(findViewById<EditText>(R.id.etSearch).text.toString())
        }
    }

    //Set up RecyclerView with Adapter. This will update the screen
    //anytime the items list changes in the view model.
    private fun setObservers(){
        val adapter = ItemFinderAdapter(this)
        viewModel.items.observe(this, Observer {
            // Closes the dialog opened by itemSearch once any list arrives.
            progressDialog?.dismiss()
            adapter.submitList(it)
            // Returns to the top of the new list. The scroll is posted 200 ms later rather than
            // run inside this callback.
            Handler().postDelayed({findViewById<RecyclerView>(R.id.rvItems).layoutManager?.scrollToPosition(0)}, 200)
            if(it.isEmpty())
                // An empty result still replaces the list, so earlier items are cleared when the
                // snackbar shows.
                Snackbar.make(findViewById<Button>(R.id.btnScan), resources.getString(R.string.item_finder_no_items), Snackbar.LENGTH_SHORT).show()
        })
        findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
    }

    //Show progress dialog and do search using view model
    private fun itemSearch(search: String){
        // Each search replaces the dialog reference. The dialog is dismissed by the items observer
        // or by onActivityResult.
        progressDialog = Utils.buildAlert(this)
        progressDialog?.show()
        viewModel.itemSearch(search)
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        navDrawer.mDrawerToggle.syncState()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Activate the navigation drawer toggle
        return if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun setupActionBar(){
        val context : Context = this
        //Get the drawable from the drawable folder (found in res folder)
        val background = ContextCompat.getDrawable(context, R.drawable.navigationbar)
        //set the background of the actionbar
        val actionBar = supportActionBar

        // App id "12" gets a white bar with an inflated title view in the custom asset font. Every
        // other app uses the navigationbar drawable and the Utils title.
        if (getString(R.string.app_id) == "12" && actionBar != null) {
            actionBar.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            val titleLayout: View = LayoutInflater.from(context).inflate(R.layout.custom_activity_label, null)
            val title = titleLayout.findViewById<TextView>(R.id.title)
            title.text = resources.getString(R.string.item_finder)
            title.typeface = Typeface.createFromAsset(assets, getString(R.string.custom_font))
            actionBar.setCustomView(titleLayout)
        }else {
            actionBar?.setBackgroundDrawable(background)
            Utils.setCustomFontTitle(applicationContext, this, resources.getString(R.string.item_finder))
        }
        if (actionBar != null) {
            // Used to add the "back arrow" button to the action bar
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Set the indicator to replace the up button ("back arrow")
            actionBar.setHomeButtonEnabled(true)
        }
    }

    //After permission has been granted, start the scanning activity.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only PERMISSION_CAMERA is handled. A denial or an empty result array starts nothing.
        if (requestCode == ItemFinderViewModel.PERMISSION_CAMERA) {
            if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                viewModel.startScanning(this)
        }
    }

    //Handle scan result only
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returning activity result closes a pending progress dialog, not only scan results.
        progressDialog?.dismiss()
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            //takes the scan result and removes the last character, this is the check digit
            //and will cause the search to fail if included in the querry
            var scan = StringBuilder(result.contents)
            // Example: a 12-digit UPC-A scan "012345678905" leaves "01234567890" once the final
            // character is dropped.
            scan = StringBuilder(scan.substring(0, scan.length - 1))
            //expand UPC-E numbers to UPC-A
            if ("UPC_E" == result.formatName) scan = StringBuilder(viewModel.expandUPC(scan.toString()))
            else{
                // An 11-digit code starting with "2" keeps its first six digits and zeros the rest
                // before gaining a leading zero. Example: "21234567890" becomes "21234500000",
                // then "021234500000".
                if (scan.length == 11 && scan.substring(0,1) == "2"){//if only 11 digits are scanned a leading zero is added
                    scan = StringBuilder(scan.substring(0, 6) + "00000")
                    // Reversing, appending and reversing again prepends a single "0".
                    scan.reverse().append("0").reverse()
                }
                // Left-pads with zeros to 15 characters, so "021234500000" becomes
                // "000021234500000". Expanded UPC-E codes skip this padding and are searched
                // exactly as expandUPC returns them.
                while (scan.length < 15) {
                    scan.reverse().append("0").reverse()
                }
            }
            itemSearch(scan.toString())
        } else super.onActivityResult(requestCode, resultCode, data)
    }

}
