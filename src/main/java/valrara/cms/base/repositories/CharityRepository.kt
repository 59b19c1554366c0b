/*
 * Wraps a Retrofit charity web service and the local database so callers can list charities, read
 * the customer's enrolled charity and enroll them in one. invoke(app) sets the lateinit fields and
 * must run first; before that, each request fails inside its try block and returns its default.
 * Each request method first suspends on getToken for a fresh bearer token. It then runs a blocking
 * Retrofit execute on Dispatchers.IO and returns null or false on any failure.
 */
package valrara.cms.base.repositories

import android.app.Application
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.networks.DAOs.CharityWebService
import valrara.cms.base.networks.RetrofitServiceGenerator
import valrara.cms.base.utils.Utils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CharityRepository {
    //region Vars
    private lateinit var app : Application
    private lateinit var webService : CharityWebService
    private lateinit var dbHelper : SQLDbHelper
    //endregion

    //region singleton things
    operator fun invoke(app: Application): CharityRepository {
        // Calling invoke again replaces the application, service and database helper, then returns
        // the same singleton.
        this.app = app
        this.webService = RetrofitServiceGenerator.createService(CharityWebService::class.java)
        this.dbHelper = SQLDbHelper.getDbHelper(app.applicationContext)
        return this
    }
    //endregion

    //region Client Token

    /**
     * Utility method to get a client token from the API
     */
    suspend fun getToken() : String? {
        return withContext(Dispatchers.IO) {
            var token = ""

            try {
                val clientId = app.getString(R.string.valrara_api_client_id)
                // The override app id wins unless it equals "0"; otherwise the regular app_id
                // resource is used.
                val appId = if (app.getString(R.string.api_app_id_override) != "0") app.getString(R.string.api_app_id_override) else app.getString(R.string.app_id)

                // Seconds since the epoch, not milliseconds: 1,700,000,000,123 ms becomes
                // 1,700,000,000. The HMAC-SHA256 signature below is keyed by the valrara_api_pass
                // resource over clientId, appId and this number concatenated, and the same string
                // of the number is sent with it.
                val now = Date().time / 1000

                // first get an app specific token
                val sig = Utils.computeHMACSha256Hash(app.getString(R.string.valrara_api_pass), clientId + appId + now.toString())
                val tokenCall = webService.getToken(clientId, appId, now.toString(), sig)
                val response = tokenCall.execute()
                if (response.isSuccessful && response.body() != null) {
                    // token stays empty when the response is unsuccessful, has no body, or an
                    // exception is thrown, so callers still get a non-null String.
                    token = response.body()!!.token
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            token
        }
    }

    //endregion

    //region Get All Charities

    suspend fun getCharities() : CharityWebService.GetCharitiesBody? {
        return withContext(Dispatchers.IO) {
            var result : CharityWebService.GetCharitiesBody? = null

            try {
                val appId = if (app.getString(R.string.api_app_id_override) != "0") app.getString(R.string.api_app_id_override) else app.getString(R.string.app_id)
                // A new token is requested on every call; nothing caches it, so each charity
                // request costs two network round trips.
                val token = getToken()
                val charitiesCall = webService.getCharities(appId, "Bearer $token")
                val response = charitiesCall.execute()
                if (response.isSuccessful && response.body() != null) {
                    result = response.body()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result
        }
    }

    //endregion

    //region Get Enrolled Charities for User
    suspend fun getEnrolledCharityForUser() : CharityWebService.GetCharitiesBody? {
        return withContext(Dispatchers.IO) {
            var result : CharityWebService.GetCharitiesBody? = null

            try {
                // The customer number comes from the local database rather than from a parameter.
                val customerNum = dbHelper.getFrqShopperNum()
                val appId = if (app.getString(R.string.api_app_id_override) != "0") app.getString(R.string.api_app_id_override) else app.getString(R.string.app_id)
                val token = getToken()

                // The result is null unless the server answers successfully with a body.
                val charityCall = webService.getCustomerCharity(appId, customerNum, "Bearer $token")
                val response = charityCall.execute()
                if (response.isSuccessful && response.body() != null) {
                    result = response.body()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result
        }
    }
    //endregion

    //region Customer Enrollment
    suspend fun enrollInCharity(charityID : String) : Boolean {
        return withContext(Dispatchers.IO) {
            // Stays false unless the server answers with a success status (its body is empty).
            // Errors are only printed, never rethrown.
            var result = false

            try {
                val appId = app.getString(R.string.app_id)
                val apiOverrideAppId = app.getString(R.string.api_app_id_override)
                // The same override rule as the other methods, written with the comparison
                // reversed.
                val appIdToUse = if (apiOverrideAppId == "0") appId else apiOverrideAppId
                val customerNum = dbHelper.getFrqShopperNum()
                // getToken runs here, inside the string template, before the call is built.
                val enrollCall = webService.enrollInCharity(appIdToUse, customerNum, charityID, "Bearer ${getToken()}")

                val response = enrollCall.execute()
                if (response.isSuccessful) {
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result
        }
    }
    //endregion
}
