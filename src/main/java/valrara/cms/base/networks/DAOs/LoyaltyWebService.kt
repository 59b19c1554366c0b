/*
 * Declares Retrofit endpoints for customer accounts in the loyalty API: token fetch, account
 * lookup, registration and updates, password and security-question changes, and terms agreements.
 * Every method except getToken takes the JWT as an Authorization header, sent exactly as passed,
 * so a token must be obtained first. The two terms methods are suspend functions that return the
 * decoded body directly, and Retrofit throws an exception for them on a non-2xx status. The
 * remaining methods return a Call.
 */
package valrara.cms.base.networks.DAOs

import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RegistrationResponse
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.models.UpdatePasswordBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LoyaltyWebService {
    /**
     * Reuses QuotientWebService.TokenResponse, so any change to that class's JSON mapping also
     * changes how this response is parsed.
     */
    @GET("/api/loyalty/token")
    fun getToken(
        @Header("clientid") clientID: String,
        @Header("appid") appID: String,
        @Header("timestamp") timestamp: String,
        @Header("signature") signature: String
    ): Call<QuotientWebService.TokenResponse>

    /**
     * Shares its URL with lookupAccountWithPhoneNo; only the query key, frqshopperno or phone,
     * decides what the server searches by.
     */
    @GET("/api/loyalty/{appID}/customer")
    fun lookupAccountWithCard(
        @Path("appID") appID: String,
        @Query("frqshopperno") cardNo: String,
        @Header("Authorization") bearerToken: String
    ): Call<ValraRaAPIAccountDetails>

    @GET("/api/loyalty/{appID}/customer")
    fun lookupAccountWithPhoneNo(
        @Path("appID") appID: String,
        @Query("phone") phone: String,
        @Header("Authorization") bearerToken: String
    ): Call<ValraRaAPIAccountDetails>

    @POST("/api/loyalty/{appID}/customer/register")
    fun register(
        @Path("appID") appID: String,
        @Body body: RegistrationBody,
        @Header("Authorization") bearerToken: String
    ): Call<RegistrationResponse>

    /**
     * Sends the same RegistrationBody as register, but with PUT to the card-specific path.
     */
    @PUT("/api/loyalty/{appID}/customer/{frqshopperno}")
    fun updateCustomer(
        @Path("appID") appID: String,
        @Path("frqshopperno") cardNo: String,
        @Body body: RegistrationBody,
        @Header("Authorization") bearerToken: String
    ): Call<RegistrationResponse>

    @PUT("/api/loyalty/{appID}/customer/changepassword")
    fun updatePassword(
        @Path("appID") appID: String,
        @Body body: UpdatePasswordBody,
        @Header("Authorization") bearerToken: String
    ): Call<Boolean>

    @PUT("/api/loyalty/{appID}/customer/{frqshopperno}/securityquestions/answer")
    fun updateSecurityQuestion(
        @Path("appID") appID: String,
        @Path("frqshopperno") cardNo: String,
        @Body body: SecurityQuestionBody,
        @Header("Authorization") bearerToken: String
    ): Call<Boolean>

    /**
     * Retrofit leaves out a null query value, so by default only action=GET is sent, and
     * customerNum is added only when it is given.
     */
    @GET("/api/loyalty/{appID}/customer/agreements")
    suspend fun getTerms(
        @Path("appID") appID: String,
        @Query("action") action: String = "GET",
        @Query("customerNum") customerNum: String? = null,
        @Header("Authorization") bearerToken: String
    ): TermsResponse

    @POST("/api/loyalty/{appID}/customermanagement/termsandconditions/{version}/{customerNum}")
    suspend fun acceptTerms(
        @Path("appID") appID: String,
        @Path("version") version: Int,
        @Path("customerNum") customerNum: String,
        @Header("Authorization") bearerToken: String
    ): Boolean
}
