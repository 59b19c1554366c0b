/*
 * Sends the view model's charity for a shopper number through WebService on the IO dispatcher, and
 * returns that call's result to the suspended caller.
 */
package valrara.cms.base.viewmodels

import android.content.Context
import valrara.cms.base.networks.WebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendCharity(context: Context, frqShopperNum: String, viewModel: RegistrationViewModel) = with(viewModel) {
    withContext(Dispatchers.IO) {
        WebService.updateCharity(context, frqShopperNum, charity)
    }
}
