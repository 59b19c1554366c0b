/*
 * Retrofit interface for three customer calls, each returning a Call the caller must execute or
 * enqueue. barcode or appId fills the path segment, and the password request sends email and
 * appInitials as query parameters.
 */
package valrara.cms.base.networks.DAOs;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import valrara.cms.base.models.Customer;
import valrara.cms.base.models.PointAdjustmentBody;

/**
 * The customer service: a customer by card barcode, a points adjustment, and the
 * forgotten-password e-mail (404 with {"errorCode":22} when no account has the address).
 */
public interface CustomerWebService {
    @GET("/api/customers/{barcode}")
    Call<Customer> getCustomerInfo(@Path("barcode") String barcode);

    @POST("/api/customers/{barcode}/points")
    Call<Customer> adjustPoints(@Path("barcode") String barcode, @Body PointAdjustmentBody body);

    /**
     * On a non-2xx answer such as the 404, Retrofit leaves body() null, so the errorCode has to be
     * read from errorBody().
     */
    @POST("/api/customers/{appId}/forgotpassword")
    Call<JsonElement> forgotPasswordRequestEmail(@Path("appId") String appId, @Query("email") String email,
                                                 @Query("appInitials") String appInitials);
}
