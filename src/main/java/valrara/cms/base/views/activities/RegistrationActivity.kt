/*
 * Hosts the registration screens and turns barcode scan results into normalized codes for them.
 * onCreate sets the layout before loadNavGraph runs, because the lazy navController looks up the
 * nav host inside that layout. loadNavGraph gets RegistrationViewModel scoped to the
 * R.id.navigation graph, so every screen in that graph shares one instance. onActivityResult
 * trims, expands or pads each scan and hands the result to that shared view model.
 */
package valrara.cms.base.views.activities

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController

import valrara.cms.base.R
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.RegistrationViewModel

import com.google.zxing.integration.android.IntentIntegrator

class RegistrationActivity : AppCompatActivity() {

    private lateinit var viewModel: RegistrationViewModel
    /**
     * Lazy so that findNavController runs only after setContentView has created the
     * navHostFragment view.
     */
    private val navController: NavController by lazy { findNavController(R.id.navHostFragment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        loadNavGraph()
    }

    private fun loadNavGraph() {
        try {
            val navGraphOwner = navController.getViewModelStoreOwner(R.id.navigation)
            viewModel = ViewModelProvider(navGraphOwner, ViewModelProvider.AndroidViewModelFactory(this.application)).get(RegistrationViewModel::class.java)
        }catch (e: Exception){
            e.printStackTrace()
        }
        //setup action bar
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.registration_background)))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        Utils.setCustomFontTitle(applicationContext, this, resources.getString(R.string.reg_title))
    }

    //Go to the account screen if the up button is hit
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> startActivity(Intent(this@RegistrationActivity, Account::class.java))
        }
        // Returns true for every item, so super is never called and any unmatched item counts as
        // handled.
        return true
    }

    //Normalize the scanned code and hand it to the view model
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            var scan = StringBuilder(result.contents)
            // Drops the final character, so a 13-character scan becomes 12 characters.
            scan = StringBuilder(scan.substring(0, scan.length - 1))
            val isUPCe = "UPC_E" == result.formatName
            // Expanded UPC-E codes skip the zero padding below.
            if (isUPCe) scan = StringBuilder(viewModel.expandUPC(scan.toString()))
            else {
                // Example: "21234567890" becomes "21234500000", then "021234500000" (12
                // characters), and the loop pads it to "000021234500000".
                if (scan.length == 11 && scan.substring(0, 1) == "2") {
                    scan = StringBuilder(scan.substring(0, 6) + "00000")
                    scan.reverse().append("0").reverse()
                }
                while (scan.length < 15)
                    // Reversing, appending and reversing again prepends one "0".
                    scan.reverse().append("0").reverse()
            }
            viewModel.scan.value = scan.toString()
        } else super.onActivityResult(requestCode, resultCode, data)
    }
}
