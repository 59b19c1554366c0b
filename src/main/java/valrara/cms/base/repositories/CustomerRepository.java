/*
 * Singleton that wraps the customer web calls: lookup by barcode, point adjustment and the
 * forgot-password email. Each Retrofit result becomes a single GenericCallback call with either a
 * body or an error string. getInstance fills the shared state: the web service, the app id with
 * its override, a fixed app name and two localized error strings. Lookup and point adjustment pass
 * on the HTTP reason phrase or the exception message, while forgotPassword maps every failure to
 * one of the two stored strings.
 */
package valrara.cms.base.repositories;

import android.app.Application;
import android.util.Log;

import valrara.cms.base.R;
import valrara.cms.base.models.Customer;
import valrara.cms.base.models.PointAdjustmentBody;
import valrara.cms.base.networks.DAOs.CustomerWebService;
import valrara.cms.base.networks.RetrofitServiceGenerator;
import valrara.cms.base.networks.callbacks.GenericCallback;

import com.google.gson.JsonElement;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerRepository {
    private CustomerRepository() {
    }

    private static final String TAG = "CustomerRepo";
    private static CustomerRepository thisRepo;
    private static CustomerWebService webService;
    private String errorMessage;
    private String accountNotFoundError;
    private String appName;

    private String appId;

    public static synchronized CustomerRepository getInstance(Application application) {
        if (thisRepo == null) {
            thisRepo = new CustomerRepository();
            String username = application.getString(R.string.valrara_api_client_id);
            String password = application.getString(R.string.valrara_api_pass);
            // These per-instance fields are set only here, once, on the first getInstance call.
            thisRepo.appId = getAppId(application);
            // appName is set only here, so getAppInitials returns "fr" and forgotPassword always
            // has initials.
            thisRepo.appName = "freshmarket";
            thisRepo.errorMessage = application.getString(R.string.generic_error);
            thisRepo.accountNotFoundError = application.getString(R.string.email_not_found);
            webService = RetrofitServiceGenerator.createService(CustomerWebService.class, username, password);
        }
        return thisRepo;
    }



    /**
     * The override resource wins whenever it holds anything other than "0". For example, override
     * "0" with app_id "42" gives "42", while override "7" gives "7".
     */
    private static String getAppId(Application app) {
        String appId = app.getString(R.string.app_id);
        String appIdOverride = app.getString(R.string.api_app_id_override);
        if (!appIdOverride.equals("0")) {
            return app.getString(R.string.api_app_id_override);
        }
        return appId;
    }

    public void getCustomerInfo(String barcode, GenericCallback callback) {
        // On success the Customer body goes to the callback. A non-2xx status or an empty body
        // passes the HTTP reason phrase, and a network failure passes the exception message, which
        // can be null.
        webService.getCustomerInfo(barcode).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.handleResponse(response.body(), null);
                } else {
                    callback.handleResponse(null, response.message());
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                callback.handleResponse(null, t.getMessage());
            }
        });
    }

    public void adjustPoints(String barcode, String points, GenericCallback callback) {
        // The points string is sent as is inside the request body, and the response is handled as
        // in getCustomerInfo.
        PointAdjustmentBody body = new PointAdjustmentBody();
        body.points = points;
        webService.adjustPoints(barcode, body).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.handleResponse(response.body(), null);
                } else {
                    callback.handleResponse(null, response.message());
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                callback.handleResponse(null, t.getMessage());
            }
        });
    }

    public void forgotPassword(String email, GenericCallback callback) {
        String appInitials = getAppInitials();
        if (appInitials != null) {
            // The request carries the resolved app id and the two-letter initials together with
            // the email.
            webService.forgotPasswordRequestEmail(appId, email, appInitials).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.handleResponse(response.body(), null);
                    } else if (response.code() == 404) {
                        try {
                            JSONObject errorJson = new JSONObject(response.errorBody().string());
                            int errorCode = errorJson.getInt("errorCode");
                            if (errorCode == 22) {
                                callback.handleResponse(null, accountNotFoundError);
                            } else {
                                callback.handleResponse(null, errorMessage);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            callback.handleResponse(null, errorMessage);
                        }
                    } else {
                        // Any other failed status is logged with its code and reported with the
                        // generic message, not the server's text.
                        Log.d(TAG, response.code() + " " + response.message());
                        callback.handleResponse(null, errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    callback.handleResponse(null, errorMessage);
                }
            });
        } else {
            // No request is sent; the callback gets the generic error at once.
            Log.d(TAG, "appInitials are null! Build flavor: " + appName);
            callback.handleResponse(null, errorMessage);
        }
    }

    /**
     * Maps the app name to a two-letter code; an unknown name gives null, which forgotPassword
     * reports as the generic error.
     */
    private String getAppInitials() {
        switch(appName) {
            case "freshmarket":
                return "fr";
            case "dicksmarket":
                return "di";
            case "maceys":
                return "ma";
            case "dans":
                return "da";
            case "lins":
                return "li";
            default: return null;
        }
    }
}
