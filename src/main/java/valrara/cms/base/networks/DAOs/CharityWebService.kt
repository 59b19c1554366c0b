/*
 * Declares Retrofit endpoints for the charity part of the loyalty API. A signed token request
 * returns a JWT, which the list, per-customer lookup and enroll calls then take as their
 * Authorization header. Each method returns a Call that the caller must execute or enqueue. The
 * leading slash in every path makes Retrofit resolve it against the base URL's host root.
 */
package valrara.cms.base.networks.DAOs

import valrara.cms.base.models.Charity

import com.google.gson.annotations.SerializedName

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CharityWebService {
    @GET("/api/loyalty/token")
    fun getToken(
        @Header("clientid") clientID: String,
        @Header("appid") appID: String,
        @Header("timestamp") timestamp: String,
        @Header("signature") signature: String
    ): Call<TokenResponse>

    @GET("/api/loyalty/{appID}/charities")
    fun getCharities(
        @Path("appID") appID: String,
        @Header("Authorization") bearerToken: String
    ): Call<GetCharitiesBody>

    @GET("/api/loyalty/{appID}/customers/{frqShopperNo}/charities")
    fun getCustomerCharity(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String,
        @Header("Authorization") bearerToken: String
    ): Call<GetCharitiesBody>

    /**
     * Returns Call<Void>, so only the HTTP status matters and any response body is discarded.
     */
    @POST("/api/loyalty/{appID}/customers/{frqShopperNo}/charities/{charityID}/enroll")
    fun enrollInCharity(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String,
        @Path("charityID") charityID: String,
        @Header("Authorization") bearerToken: String
    ): Call<Void>

    data class TokenResponse(
        @SerializedName("JWTAccessToken")
        val token: String,
        @SerializedName("ExpiresIn")
        val expiresIn: String
    )

    data class GetCharitiesBody(
        val charities: List<Charity>
    )
}
