/*
 * Loads and edits the customer account for a details screen, keyed by db.frqShopperNum. A string
 * resource picks the source. When using_valrara_api is "1", getCustomer answers through a callback
 * into accountDetails; otherwise userDetails returns a UserDetail that is posted into userDetails.
 * Errors, save results and password failures all surface as text in displayMessage.
 */
package valrara.cms.base.viewmodels

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.models.UserDetail
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.utils.Session

import kotlinx.coroutines.launch

class AccountDetailsViewModel(val app: Application) : AndroidViewModel(app) {

    val accountDetails by lazy { MutableLiveData<ValraRaAPIAccountDetails>() }
    val userDetails by lazy { MutableLiveData<UserDetail>() }
    val displayMessage by lazy { MutableLiveData<String>() }

    val repo by lazy { LoyaltyRepository(app) }
    val db by lazy { SQLDbHelper.getDbHelper(app) }

    val sharedPref =  app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)

    fun loadData() = viewModelScope.launch {
        // Only one of accountDetails or userDetails is ever filled, depending on this resource, so
        // observers must watch the one that matches it.
        if (app.getString(R.string.using_valrara_api) == "1") {
            repo.getCustomer(db.frqShopperNum, object : GenericCallback {
                // A null model, or a model of any other type, counts as failure; the error
                // argument is not read.
                override fun <T> handleResponse(model: T?, error: String?) {
                    (model as? ValraRaAPIAccountDetails)?.let { accountDetails.value = it }
                        ?: run { displayMessage.value = app.getString(R.string.generic_error) }
                }
            })
        } else {
            val user = repo.userDetails(db.frqShopperNum)
            // A null user gives the generic error and leaves userDetails unchanged.
            if (user == null) displayMessage.value = app.getString(R.string.generic_error)
            user?.let { userDetails.value = user }
        }
    }

    fun save(body: RegistrationBody) = viewModelScope.launch {
        repo.updateCustomer(db.frqShopperNum, body, object : GenericCallback {
            override fun <T> handleResponse(model: T?, error: String?) {
                // Both outcomes are reported through displayMessage: a null or empty model is a
                // failed update.
                displayMessage.value = app.getString(if (model?.toString().isNullOrEmpty()) R.string.account_update_error else R.string.account_updated)
            }
        })
    }

    /** The dialog asks only for the new password; the old one is the session's. */
    fun changePassword(newPw: String) = viewModelScope.launch {
        val successful = UpdatePasswordBody(Session.email, Session.getPassword(), newPw).let { repo.updatePassword(it) }
        // Success posts nothing, and no account data is reloaded.
        if (!successful) displayMessage.value = app.getString(R.string.password_change_fail)
    }
}
