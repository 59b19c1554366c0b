/*
 * Wraps the loyalty web service behind a singleton that must first be set up by invoking it with
 * an Application; that call fills the service, preferences and app reference that every other
 * member reads. The suspend methods get a bearer token through getToken and then call the service.
 * Most of them run on the IO dispatcher, execute the call synchronously and turn any failure into
 * a default value (null, empty string or false) after printing the stack trace. getTerms and
 * acceptTerms instead pass their call to ApiHelper.safeApiCall. The non-suspending wrappers use
 * runBlocking and either report through a GenericCallback or return null on error.
 */
package valrara.cms.base.repositories

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import valrara.cms.base.R
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.models.UserDetail
import valrara.cms.base.networks.DAOs.LoyaltyWebService
import valrara.cms.base.networks.RetrofitServiceGenerator
import valrara.cms.base.networks.WebService
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.utils.ApiHelper
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.utils.Session
import valrara.cms.base.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object LoyaltyRepository {

    private lateinit var app : Application
    private lateinit var webService: LoyaltyWebService
    private lateinit var sharedPrefs : SharedPreferences

    /**
     * Must run before any other member, or the lateinit fields throw
     * UninitializedPropertyAccessException; calling it again replaces the app, service and
     * preferences.
     */
    operator fun invoke(app : Application) : LoyaltyRepository {
        this.app = app
        webService = RetrofitServiceGenerator.createService(LoyaltyWebService::class.java)
        // getToken writes the apiToken and apiExpiration keys to this private preferences file.
        sharedPrefs = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)
        return this
    }

    // Uses the stored API token if there is one, otherwise requests a signed token and stores it with a 30-day expiration.
    suspend fun getToken(): String = withContext(Dispatchers.IO) {
        var token = ""
        // If no token is stored and the request below fails, token stays empty and callers send
        // the header "Bearer ".
        if (ValraRaAPI.getToken(app.applicationContext) != null) {
            token = ValraRaAPI.getToken(app.applicationContext)
        } else {
            try {
                val user = app.getString(R.string.valrara_api_client_id)
                val appId = app.getString(R.string.app_id)
                val overrideId = app.getString(R.string.api_app_id_override)
                // The value "0" means no override, so app_id is used; any other value replaces it.
                val appIdToUse = if (overrideId != "0") overrideId else appId
                // Epoch seconds as text, e.g. 12345678 ms gives "12345".
                val epoch = (Date().time / 1000).toString()
                // The HMAC-SHA256 is keyed with the pass resource and taken over the client id,
                // app id and epoch joined in that order, matching the values sent alongside it.
                val signature = Utils.computeHMACSha256Hash(
                    app.getString(R.string.valrara_api_pass),
                    user + appIdToUse + epoch
                )

                // execute() blocks, which is acceptable because this block runs on Dispatchers.IO.
                val resp = webService.getToken(user, appIdToUse, epoch, signature).execute()
                if (resp.isSuccessful && resp.body() != null) {
                    sharedPrefs.edit().putString("apiToken", resp.body()!!.token).apply()
                    val cal = Calendar.getInstance()
                    // The expiration is 30 days after the current time, formatted MM-dd-yyyy with
                    // the US locale; this class never reads it back.
                    cal.add(Calendar.DATE, 30)
                    val df = SimpleDateFormat("MM-dd-yyyy", Locale.US)
                    sharedPrefs.edit().putString("apiExpiration", df.format(cal.time)).apply()
                    token = resp.body()!!.token
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        token
    }

    suspend fun lookupAccountWithPhoneNo(phoneNo: String): ValraRaAPIAccountDetails? = withContext(Dispatchers.IO) {
        var resp: ValraRaAPIAccountDetails? = null
        try {
            // Uses app_id directly, without the override applied in getToken.
            val response = webService.lookupAccountWithPhoneNo(
                app.getString(R.string.app_id),
                phoneNo,
                "Bearer ${getToken()}"
            ).execute()
            // A non-success response or an empty body leaves the result null, so callers cannot
            // tell it apart from a thrown exception.
            if (response.isSuccessful && response.body() != null) {
                resp = response.body()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resp
    }

    suspend fun lookupAccountWithFrqShopperNo(frqShopperNo: String): ValraRaAPIAccountDetails? = withContext(Dispatchers.IO) {
        var resp: ValraRaAPIAccountDetails? = null
        try {
            val response = webService.lookupAccountWithCard(
                app.getString(R.string.app_id),
                frqShopperNo,
                "Bearer ${getToken()}"
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                resp = response.body()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resp
    }

    /**
     * Returns the new frequent shopper number, or an empty string on any failure.
     */
    suspend fun register(body: RegistrationBody): String = withContext(Dispatchers.IO) {
        var resp = ""
        try {
            val response = webService.register(
                app.getString(R.string.app_id),
                body,
                "Bearer ${getToken()}"
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                val shopperNo = response.body()!!.frqShopperNo
                // This early return yields the same empty string as falling through.
                if (shopperNo == null) {
                    return@withContext resp
                } else {
                    resp = shopperNo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resp
    }

    private suspend fun updateCustomer(frqShopperNo: String, body: RegistrationBody): String = withContext(Dispatchers.IO) {
        var resp = ""
        try {
            val response = webService.updateCustomer(
                app.getString(R.string.app_id),
                frqShopperNo,
                body,
                "Bearer ${getToken()}"
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                val shopperNo = response.body()!!.frqShopperNo
                if (shopperNo == null) {
                    return@withContext resp
                } else {
                    resp = shopperNo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        resp
    }

    /**
     * Blocks the calling thread until the update finishes, then passes the shopper number (or an
     * empty string) to the callback with an empty second argument; exceptions from the callback
     * are swallowed and the block yields null.
     */
    fun updateCustomer(frqShopperNo: String, body: RegistrationBody, genericCallback: GenericCallback) = runBlocking {
        try {
            genericCallback.handleResponse(updateCustomer(frqShopperNo, body), "")
        } catch (error : Exception) { null }
    }

    /**
     * Returns the Boolean the server sends in the body, and false on failure or an empty body.
     */
    suspend fun updateSecurityQuestion(frqShopperNo: String, body : SecurityQuestionBody): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = webService.updateSecurityQuestion(
                app.getString(R.string.app_id),
                frqShopperNo,
                body,
                "Bearer ${getToken()}"
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                return@withContext response.body()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        false
    }

    suspend fun updatePassword(body: UpdatePasswordBody): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = webService.updatePassword(
                app.getString(R.string.app_id),
                body,
                "Bearer ${getToken()}"
            ).execute()
            if (response.isSuccessful && response.body() != null) {
                // The session is changed only after the server accepts the change, and it stores
                // the new password.
                Session.updateSession(body.email, body.newpassword)
                return@withContext response.body()!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        false
    }

    /**
     * Applies the same override rule as getToken; customerNum may be null and is passed through
     * unchanged.
     */
    suspend fun getTerms(customerNum : String?) = ApiHelper.safeApiCall {
        var appId = app.getString(R.string.app_id)
        val overrideId = app.getString(R.string.api_app_id_override)
        if (overrideId != "0") {
            appId = overrideId
        }
        webService.getTerms(appId, "GET", customerNum, "Bearer ${getToken()}")
    }

    /**
     * The version number goes to the service together with the customer number.
     */
    suspend fun acceptTerms(customerNum : String, version : Int) = ApiHelper.safeApiCall {
        var appId = app.getString(R.string.app_id)
        val overrideId = app.getString(R.string.api_app_id_override)
        if (overrideId != "0") {
            appId = overrideId
        }
        webService.acceptTerms(appId, version, customerNum, "Bearer ${getToken()}")
    }

    /**
     * Blocks the caller; uses app_id without the override, and any exception becomes null.
     */
    fun userDetails(frqShopperNo : String) : UserDetail? = runBlocking {
        try { WebService.acctDetailsFetchDetails(app, app.getString(R.string.app_id), frqShopperNo) }
        catch (error : Exception) { null }
    }

    fun charityList() : List<CharityOld>? = runBlocking {
        try { WebService.fetchCharities(app) }
        catch (error : Exception) { null }
    }

    /**
     * Blocks the caller; the callback receives the account details, or null when the lookup fails.
     */
    fun getCustomer(frqShopperNo: String, genericCallback: GenericCallback) = runBlocking {
        try {
            genericCallback.handleResponse(lookupAccountWithFrqShopperNo(frqShopperNo), "")
        } catch (error : Exception) { null }
    }
}
