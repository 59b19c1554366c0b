/*
 * Singleton that loads banner lists and passes each result to a GenericListCallback as a list or
 * an error. One path is a Retrofit call keyed by app name and placement. The other is a worker
 * thread that takes banners from WebService, choosing custom banners or the app-id service by a
 * string resource and sorting the app-id results by order number. getInstance must run first,
 * because both paths read the Application and web service it stores in static fields.
 */
package valrara.cms.base.repositories;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import valrara.cms.base.R;
import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.Banner;
import valrara.cms.base.networks.DAOs.BannerWebService;
import valrara.cms.base.networks.RetrofitServiceGenerator;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.networks.callbacks.GenericListCallback;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerRepository {
    private BannerRepository(){}

    private static final String TAG = "BannerRepo";
    private static BannerRepository thisRepo;
    private static Application application;
    private static BannerWebService webService;

    /**
     * Only the first caller's Application and credentials are used; later calls return the same
     * instance and ignore their argument. webService is null if either credential string is empty.
     */
    public static synchronized BannerRepository getInstance(Application app){
        if(thisRepo == null){
            thisRepo = new BannerRepository();
            String username = app.getString(R.string.valrara_api_client_id);
            String password = app.getString(R.string.valrara_api_pass);
            application = app;
            webService = RetrofitServiceGenerator.createService(BannerWebService.class, username, password);
        }
        return thisRepo;
    }

    //Fetches the banner images for the given app name and placement key
    public void getBannerImages(String appName, String placement, GenericListCallback callback){
        // On Android, Retrofit calls these methods on the main thread. A success with no body is
        // reported like an HTTP error, using the reason phrase.
        webService.getBannerImages(appName, placement).enqueue(new Callback<List<Banner>>() {
            @Override
            public void onResponse(Call<List<Banner>> call, Response<List<Banner>> response) {
                if(response.isSuccessful() && response.body() != null){
                    callback.handleListResponse(response.body(), null);
                } else{
                    Log.d(TAG, response.message());
                    callback.handleListResponse(null, response.message());
                }
            }

            @Override
            public void onFailure(Call<List<Banner>> call, Throwable t) {
                // String.valueOf turns a null exception message into the text "null", so the log
                // and the callback always get a string.
                Log.d(TAG, String.valueOf(t.getMessage()));
                callback.handleListResponse(null, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The callback runs on this worker thread, not the main thread, so callers must switch threads
     * before they touch views.
     */
    public void loadBannerImagesFromUrl(GenericListCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<Banner> banners;
                Context context = application.getApplicationContext();
                // Only the value "1" selects custom banners, which are passed on unsorted; any
                // other value uses the app-id service.
                if (application.getString(R.string.using_afs_custom_banners).equals("1")) {
                    banners = WebService.fetchAFSBanners(context);
                } else {
                    String appId = application.getString(R.string.app_id);
                    SQLDbHelper sql = SQLDbHelper.getDbHelper(context);
                    banners = WebService.callBannerWebService(context, appId, sql);
                    //Sort by OrderNum; banners without one go last, keeping their relative place
                    if (banners != null) Collections.sort(banners, (first, second) -> {
                        if (first.OrderNum == null || second.OrderNum == null) return Boolean.compare(first.OrderNum == null, second.OrderNum == null);
                        // Numbers compare as integers, not text, so "9" comes before "10"; a
                        // non-numeric OrderNum makes parseInt throw on this thread.
                        return Integer.compare(Integer.parseInt(first.OrderNum), Integer.parseInt(second.OrderNum));
                    });
                }
                // A failed load gives no list and the error "".
                callback.handleListResponse(banners, banners == null ? "" : null);
            }
        }.start();
    }
}
