/*
 * Searches items at the user's home store and publishes the results through the items LiveData. It
 * also handles barcode entry: it checks the camera permission, starts a UPC scanner and expands
 * short scanned codes into fifteen-character strings. The repository is set up once in init,
 * before any search can run.
 */
package valrara.cms.base.viewmodels

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.repositories.ItemRepository
import valrara.cms.base.utils.HomeStore

import com.google.zxing.integration.android.IntentIntegrator

import kotlinx.coroutines.launch

class ItemFinderViewModel(val app: Application) : AndroidViewModel(app) {
    companion object {
        const val PERMISSION_CAMERA = 1
    }

    private val _items = MutableLiveData<List<ItemRepository.ItemInfo>>()
    init {
        ItemRepository.generateService()
    }

    val items: LiveData<List<ItemRepository.ItemInfo>>
        get() = _items

    fun itemSearch(searchTerm: String) {
        viewModelScope.launch {
            // pad the store ID with leading zeros to six digits
            var homeStoreNumber = HomeStore.getHomeStoreID(app.applicationContext)
            // For example, "42" becomes "000042"; IDs of six or more characters are left
            // unchanged.
            while (homeStoreNumber.length < 6) {
                homeStoreNumber = "0$homeStoreNumber"
            }

            val list = ItemRepository.itemSearch(homeStoreNumber, searchTerm)
            // A null result and an empty result both post an empty list, so observers never get
            // null from a search.
            if (list != null && list.isNotEmpty()) {
                _items.value = list
            } else  {
                _items.value = ArrayList()
            }
        }
    }

    fun hasHomeStore(): Boolean {
        return HomeStore.haveHomeStore(app.applicationContext)
    }

    fun checkScanPermissions(activity: Activity) {
        // Hides the soft keyboard on this activity before the permission request or the scan.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (ContextCompat.checkSelfPermission(activity.applicationContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request's answer comes back through the activity's permission result with code
            // PERMISSION_CAMERA.
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.CAMERA),
                PERMISSION_CAMERA)
        } else {
            // Scanning starts here only when the permission is already held.
            startScanning(activity)
        }
    }

    fun startScanning(activity: Activity) {
        val integrator = IntentIntegrator(activity)
        // Only UPC-A and UPC-E codes are accepted; IntentIntegrator returns the scan to the
        // activity's result callback.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.UPC_A, IntentIntegrator.UPC_E)
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    /**
     * Needs at least six characters after the trim below, or substring throws; characters past the
     * sixth are ignored.
     */
    fun expandUPC(barcode: String): String {
        var newBarcode = barcode

        if (newBarcode.length > 6) { // drop the number-system digit of long barcodes
            newBarcode = newBarcode.substring(1)
        }

        // The sixth digit decides how the first five split into vendor and item; every branch
        // yields fifteen characters.
        val valueDigit = newBarcode.substring(5, 6)
        return when {
            // For example, "123453" gives vendor "123", item "45" and "000001230000045".
            valueDigit == "3" -> {
                val vendor = newBarcode.substring(0, 3)
                val item = newBarcode.substring(3, 5)
                "00000$vendor" + "00000" + item
            }
            // For example, "123454" gives "000001234000005".
            valueDigit == "4" -> {
                val vendor = newBarcode.substring(0, 4)
                val item = newBarcode.substring(4, 5)
                "00000$vendor" + "00000" + item
            }
            // For example, "123450" gives vendor "12", vendorDigit "0", item "345" and
            // "000001200000345".
            valueDigit == "0" || valueDigit == "1" || valueDigit == "2" -> {
                val vendor = newBarcode.substring(0, 2)
                val vendorDigit = newBarcode.substring(5, 6)
                val item = newBarcode.substring(2, 5)
                "00000$vendor" + vendorDigit + "0000" + item
            }
            else -> {
                // Sixth digits 5 to 9, or any other character, land here: "123457" gives
                // "000001234500007".
                val vendor = newBarcode.substring(0, 5)
                val item = newBarcode.substring(5, 6)
                "00000$vendor" + "0000" + item
            }
        }
    }
}
