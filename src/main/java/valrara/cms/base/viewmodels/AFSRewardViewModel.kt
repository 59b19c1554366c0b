/*
 * Runs the rewards screen. loadData refreshes tokens, then fetches account details, the reward
 * overview and the receipt list one after another through RewardRepository, and posts each into
 * its own LiveData. changePassword goes through LoyaltyRepository and reruns loadData on success.
 */
package valrara.cms.base.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.R
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse
import valrara.cms.base.models.ValraRaLoyaltyReceipt
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.repositories.RewardRepository
import valrara.cms.base.utils.Session

import kotlinx.coroutines.launch

class AFSRewardViewModel(private val app: Application) : AndroidViewModel(app) {

    val accountDetails by lazy { MutableLiveData<ValraRaAPIAccountDetails>() }
    val rewardOverview by lazy { MutableLiveData<ValraRaLoyaltyOverviewResponse>() }
    val receiptList by lazy { MutableLiveData<List<ValraRaLoyaltyReceipt>>() }
    val displayMessage by lazy { MutableLiveData<String>() }

    private val rewardRepo by lazy { RewardRepository(app) }
    private val loyaltyRepo by lazy { LoyaltyRepository(app) }

    var isGrocery = true

    fun loadData() = viewModelScope.launch {
        // Called before any of the three loads, which then run in this order within the coroutine.
        rewardRepo.refreshTokens()
        val accountResponse = rewardRepo.loadAccountDetails()
        // Only the first subscription decides. For example, "Grocery Club" becomes "grocery club"
        // and sets isGrocery true, while "Fuel Saver" sets it false. With no body, no
        // subscriptions or a null name, isGrocery keeps its previous value, which starts as true.
        accountResponse.body?.RewardSubscriptions?.getOrNull(0)?.RewardSubscriptionName?.lowercase()?.contains("grocery")
            ?.let { isGrocery = it }
        val overviewResponse = rewardRepo.loadRewardOverview()
        val receiptResponse = rewardRepo.loadReceiptList()
        // One generic message covers a failure in any of the calls. Each body that did arrive is
        // still posted, so partial results reach observers.
        if (accountResponse.error != null
            || overviewResponse.error != null
            || receiptResponse.error != null
        ) displayMessage.value = app.getString(R.string.generic_error)
        accountResponse.body?.let { accountDetails.value = it }
        overviewResponse.body?.let { rewardOverview.value = it }
        receiptResponse.body?.let { receiptList.value = it }
    }

    fun changePassword(oldPw: String, newPw: String) = viewModelScope.launch {
        val successful = UpdatePasswordBody(Session.email, oldPw, newPw).let { loyaltyRepo.updatePassword(it) }
        if (successful) loadData()
        else displayMessage.value = app.getString(R.string.password_change_fail)
    }
}
