package valrara.cms.base.viewmodels

import android.content.Context
import valrara.cms.base.networks.WebService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RegistrationViewModel.updateCharity(context: Context, frqShopperNum: String) {
    // Runs the web call on the IO dispatcher, off the caller's thread.
    withContext(Dispatchers.IO) {
        WebService.updateCharity(context, frqShopperNum, charity)
    }
}
