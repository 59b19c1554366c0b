/*
 * Creates Retrofit service proxies that all share one Retrofit instance and one OkHttpClient
 * builder, both created on first use. The client has five-minute timeouts, and Gson conversion
 * goes through WebService.gson. Each createService method clears the builder's interceptors, adds
 * a logging interceptor whose level follows the OkHttp log tag, and builds Retrofit only if it
 * does not exist yet. The variant that takes credentials returns null when either one is empty;
 * otherwise it returns the same kind of proxy, and this code uses the credentials only for that
 * check.
 */
package valrara.cms.base.networks;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceGenerator {

    private static final String PROD_URL = "https://webservices.vendor.example/";
    private static Retrofit retrofit;

    /**
     * The one base URL of every web call: PROD_URL unless the system property valrara.api.url
     * names another server (runs and tests point it at the stub server).
     */
    public static String getBaseUrl() {
        return System.getProperty("valrara.api.url", PROD_URL);
    }

    /**
     * Built once when the class loads, so the valrara.api.url property must be set before then;
     * later changes to it do not reach any service.
     */
    private static final Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(WebService.gson));

    /**
     * Shared by both createService methods; whichever runs first creates it with the timeouts, and
     * the other reuses it.
     */
    private static OkHttpClient.Builder httpClient = null;

    public static <S> S createService(Class<S> serviceClass, String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if(httpClient == null) httpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .callTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES);

            // Clearing first keeps repeated calls from piling up logging interceptors on the
            // shared builder.
            httpClient.interceptors().clear();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Full headers and bodies (tokens, shopper data) are logged only when a developer turns
            // on verbose logging for the OkHttp tag (adb shell setprop log.tag.OkHttp VERBOSE).
            logging.setLevel(Log.isLoggable("OkHttp", Log.VERBOSE) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            if(!httpClient.interceptors().contains(logging)) httpClient.addInterceptor(logging);

            // Retrofit is built once, from the client as it stood on that first call; later calls
            // only use it to create new proxies.
            if(retrofit == null) retrofit = builder.client(httpClient.build()).build();
            return retrofit.create(serviceClass);
        }
        // A null or empty username or password gives null instead of a service.
        return null;
    }

    /**
     * Works like the method above without the credential check, so it always returns a proxy.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if(httpClient == null) httpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .callTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES);

        httpClient.interceptors().clear();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(Log.isLoggable("OkHttp", Log.VERBOSE) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        if(!httpClient.interceptors().contains(logging)) httpClient.addInterceptor(logging);

        if(retrofit == null) retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
