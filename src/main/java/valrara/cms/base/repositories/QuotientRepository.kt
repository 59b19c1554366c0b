/*
 * Wraps a remote coupon service for the app: it fetches a signed access token, lists the shopper's
 * coupons and activates the ones chosen. Invoking the object with an Application stores the
 * context, creates the web service client and opens the database helper. All three suspend
 * functions read these shared fields, so that call must come first. Each of the coupon calls reads
 * the shopper number from the local database and gets a new token before its request. Every
 * function runs on the IO dispatcher and turns failures into an empty or null result instead of
 * throwing.
 */
package valrara.cms.base.repositories

import android.app.Application
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.networks.DAOs.QuotientWebService
import valrara.cms.base.networks.RetrofitServiceGenerator
import valrara.cms.base.utils.Utils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QuotientRepository {
    private lateinit var app: Application
    private lateinit var webService: QuotientWebService
    private lateinit var dbHelper: SQLDbHelper

    /**
     * The fields are lateinit, so calling a suspend function before this throws. It returns the
     * same singleton, which allows QuotientRepository(app).getCoupons().
     */
    operator fun invoke(app: Application) : QuotientRepository {
        QuotientRepository.app = app
        webService = RetrofitServiceGenerator.createService(QuotientWebService::class.java)
        // get dbHelper
        dbHelper = SQLDbHelper.getDbHelper(app.applicationContext)
        return this
    }

    // get a new token, signed with an HMAC of client id, app id and timestamp
    suspend fun getToken() : String = withContext(Dispatchers.IO) {
        var token = ""
        try {
            val clientId = app.getString(R.string.valrara_api_client_id)
            var appId = app.getString(R.string.app_id)
            val appIdOverride = app.getString(R.string.api_app_id_override)
            // An override of "0" keeps the app id; any other value replaces it, and the token and
            // coupon requests resolve it the same way.
            if(appIdOverride != "0") {
                appId = appIdOverride
            }
            // Milliseconds are cut to whole seconds, so 5999 ms becomes "5".
            val timestamp = (Date().time/1000).toString()
            // The three values are joined with no separator before hashing.
            val signature = Utils.computeHMACSha256Hash(app.getString(R.string.valrara_api_pass), "$clientId$appId$timestamp")
            // execute() blocks the thread, which is why the work runs inside
            // withContext(Dispatchers.IO).
            val response = webService.getToken(clientId, appId, timestamp, signature).execute()
            if(response.isSuccessful && response.body() != null) {
                token = response.body()!!.token
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Holds "" when the request fails, the body is missing or an exception is caught.
        token
    }

    suspend fun getCoupons(): QuotientWebService.QuotientCouponResponse? = withContext(Dispatchers.IO) {
        var coupons: QuotientWebService.QuotientCouponResponse? = null

        try {
            val clientId = app.getString(R.string.valrara_api_client_id)
            var appId = app.getString(R.string.app_id)
            val appIdOverride = app.getString(R.string.api_app_id_override)
            if(appIdOverride != "0") {
                appId = appIdOverride
            }

            // get shopper num from the db
            val customerNum = dbHelper.getFrqShopperNum()

            // get token
            val token = getToken()

            // make the network request
            val response = webService.getCoupons(appId, customerNum, "Bearer $token", clientId).execute()
            if (response.isSuccessful && response.body() != null) {
                coupons = response.body()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null means the coupons could not be loaded, for any of the same reasons as an empty
        // token.
        coupons
    }

    suspend fun activateCoupons(coupons: List<String>) : QuotientWebService.ActivateCouponResponse? = withContext(Dispatchers.IO) {
        var result: QuotientWebService.ActivateCouponResponse? = null

        try {
            // get some params the network request needs
            val clientId = app.getString(R.string.valrara_api_client_id)
            var appId = app.getString(R.string.app_id)
            val appIdOverride = app.getString(R.string.api_app_id_override)
            if(appIdOverride != "0") {
                appId = appIdOverride
            }

            // get shopper num from the db
            val customerNum = dbHelper.getFrqShopperNum()

            val body = QuotientWebService.ActivateCouponBody(coupons)

            // get token
            val token = getToken()

            // make the network request
            val response = webService.activateCoupons(
                appId,
                customerNum,
                body,
                "Bearer $token",
                clientId
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                result = response.body()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null when activation failed for any reason, so callers must check it.
        result
    }
}
