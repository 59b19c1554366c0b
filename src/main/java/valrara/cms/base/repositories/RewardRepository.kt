/*
 * Singleton serving account, reward overview and receipt data, each fetched by a web call wrapped
 * in ApiHelper.safeApiCall. RewardRepository(app) stores the Application every member reads, so it
 * must run first. Loads send the shopper number from the local database plus a stored token, which
 * refreshTokens fetches when missing.
 */
package valrara.cms.base.repositories

import android.app.Application
import android.content.Context
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse
import valrara.cms.base.models.ValraRaLoyaltyReceipt
import valrara.cms.base.models.ResponseWrapper
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.ApiHelper
import valrara.cms.base.utils.ValraRaAPI

object RewardRepository {

    /**
     * Built on first access from app, so reading db before invoke fails on the unset app.
     */
    private val db: SQLDbHelper by lazy {
        SQLDbHelper.getDbHelper(app)
    }

    /**
     * Returns the same shared object each call, replacing the stored Application.
     */
    operator fun invoke(app: Application): RewardRepository {
        this.app = app
        return this
    }

    /**
     * Fetches only tokens that read as null and keeps existing ones.
     */
    suspend fun refreshTokens(): ResponseWrapper<Unit> = ApiHelper.safeApiCall {
        if (ValraRaAPI.getToken(app) == null) {
            WebService.valraraAPIFetchToken(app, app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE))
        }
        if (ValraRaAPI.getLoyaltyToken(app) == null) {
            WebService.valraraLoyaltyFetchToken(app, app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE))
        }
    }

    suspend fun loadAccountDetails(): ResponseWrapper<ValraRaAPIAccountDetails> = ApiHelper.safeApiCall {
        // Uses the general API token; the loyalty calls below use the loyalty token.
        WebService.valraraAPIGetUserInformation(app, db.frqShopperNum, ValraRaAPI.getToken(app))
    }

    suspend fun loadRewardOverview(): ResponseWrapper<ValraRaLoyaltyOverviewResponse> = ApiHelper.safeApiCall {
        WebService.valraraLoyaltyGetOverview(app, db.frqShopperNum, ValraRaAPI.getLoyaltyToken(app))
    }

    suspend fun loadReceiptList(): ResponseWrapper<List<ValraRaLoyaltyReceipt>> = ApiHelper.safeApiCall {
        WebService.valraraLoyaltyGetReceipts(app, db.frqShopperNum, ValraRaAPI.getLoyaltyToken(app))
    }

    /**
     * Reading it before invoke sets it throws.
     */
    private lateinit var app: Application
}
