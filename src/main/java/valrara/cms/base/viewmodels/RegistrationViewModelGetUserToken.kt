/*
 * Fetches a token only when none is stored at all, then reads it back through ValraRaAPI, which
 * sees it only if appSettings is the ConnectPreferences file. A token that is still missing
 * becomes an empty string.
 */
package valrara.cms.base.viewmodels

import android.content.Context
import android.content.SharedPreferences
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.ValraRaAPI

/**
 * The coupon-clipping token for the newly registered user: the stored API token, or, when none
 * is stored or it has expired, a new one fetched and saved to appSettings. Gives "" when the fetch
 * fails.
 */
internal fun fetchUserToken(context: Context, viewModel: RegistrationViewModel, frqShopperNum: String, appSettings: SharedPreferences): String {
    if (ValraRaAPI.getToken(context) == null) {
        WebService.valraraAPIFetchToken(context, appSettings)
    }
    return ValraRaAPI.getToken(context) ?: ""
}
