/*
 * Loads the user's targeted and already activated coupons into two LiveData lists. It sends chosen
 * coupons for activation and passes the server's answer to a callback from the activity. Login
 * state is read from the local database.
 */
package valrara.cms.base.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.QuotientCoupon
import valrara.cms.base.repositories.QuotientRepository
import valrara.cms.base.views.activities.QuotientCouponActivity

import kotlinx.coroutines.launch

class QuotientCouponViewModel(val app: Application) : AndroidViewModel(app) {

    private val quotientRepo = QuotientRepository.invoke(app)

    private val _couponList = MutableLiveData<List<QuotientCoupon>>()
    private val _activatedList = MutableLiveData<List<QuotientCoupon>>()

    val couponList: LiveData<List<QuotientCoupon>>
        get() = _couponList

    val activatedList: LiveData<List<QuotientCoupon>>
        get() = _activatedList

    fun loadCoupons() {
        viewModelScope.launch {
            val response = quotientRepo.getCoupons()

            if (response != null) {
                _couponList.value = response.targetedCoupons
                _activatedList.value = response.activatedCoupons
            } else {
                // On a failed load only the coupon list is cleared; activatedList keeps whatever
                // it last held.
                _couponList.value = null
            }
        }
    }

    fun activateCoupons(couponList: List<QuotientCoupon>, callback: QuotientCouponActivity.OnActivate) {
        viewModelScope.launch {
            // Only the offer IDs are sent.
            val list = couponList.map {
                it.offerId
            }

            val response = quotientRepo.activateCoupons(list)
            // A null response calls no callback, so the caller hears nothing on failure.
            if (response != null) {
                callback.onActivate(response)
            }
        }
    }

    fun isLoggedOn(): Boolean {
        // Runs synchronously on the calling thread.
        return SQLDbHelper.getDbHelper(app.applicationContext).isLoggedOn()
    }
}
