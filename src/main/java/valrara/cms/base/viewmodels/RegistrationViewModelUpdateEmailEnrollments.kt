/*
 * Sends the view model's email enrollment list for a shopper number on the IO dispatcher. It first
 * fetches an API token, which is passed on even when null, and returns the update call's result.
 */
package valrara.cms.base.viewmodels

import android.content.Context
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.ValraRaAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendEmailEnrollments(context: Context, frqShopperNum: String, viewModel: RegistrationViewModel) = with(viewModel) {
    withContext(Dispatchers.IO) {
        val token: String? = ValraRaAPI.getToken(context)
        WebService.valraraAPIEmailUpdate(context, token, frqShopperNum, emailEnrollmentList)
    }
}
