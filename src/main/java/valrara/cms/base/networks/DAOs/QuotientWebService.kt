/*
 * Declares Retrofit endpoints for Quotient offers tied to a loyalty card. A signed token request
 * comes first, followed by calls that list and activate offers. The coupon calls send both the JWT
 * as Authorization and a separate ClientID header.
 */
package valrara.cms.base.networks.DAOs

import valrara.cms.base.models.QuotientCoupon

import com.google.gson.annotations.SerializedName

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface QuotientWebService {
    @GET("/api/loyalty/token")
    fun getToken(
        @Header("clientid") clientID: String,
        @Header("appid") appID: String,
        @Header("timestamp") timestamp: String,
        @Header("signature") signature: String
    ): Call<TokenResponse>

    @GET("/api/loyalty/{appID}/quotient/{frqShopperNo}/offers")
    fun getCoupons(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String,
        @Header("Authorization") bearerToken: String,
        @Header("ClientID") clientID: String
    ): Call<QuotientCouponResponse>

    @POST("/api/loyalty/{appID}/quotient/{frqShopperNo}/offers/activate")
    fun activateCoupons(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String,
        @Body body: ActivateCouponBody,
        @Header("Authorization") bearerToken: String,
        @Header("ClientID") clientID: String
    ): Call<ActivateCouponResponse>

    data class TokenResponse(
        @SerializedName("JWTAccessToken")
        val token: String,
        @SerializedName("ExpiresIn")
        val expiresIn: String
    )

    /**
     * Maps the JSON keys Available and Activated onto differently named lists, so renaming a
     * property does not change the wire format.
     */
    data class QuotientCouponResponse(
        @SerializedName("Available")
        val targetedCoupons: List<QuotientCoupon>,
        @SerializedName("Activated")
        val activatedCoupons: List<QuotientCoupon>
    )

    /**
     * Gson serializes this as a JSON object whose offers key holds the offer IDs to activate.
     */
    data class ActivateCouponBody(
        val offers: List<String>
    )

    /**
     * Lists the offers the server reports as not activated, each paired with its errorCode.
     */
    data class ActivateCouponResponse(
        val failure: List<FailedCouponInfo>
    )

    data class FailedCouponInfo(
        val offerId: String,
        val errorCode: String
    )
}
