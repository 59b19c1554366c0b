/*
 * Retrofit interface for a single GET of /api/banners; Retrofit leaves a null appName or placement
 * out of the query string.
 */
package valrara.cms.base.networks.DAOs;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import valrara.cms.base.models.Banner;

/**
 * The banner service: the banners of an app for a placement (all placements when null).
 */
public interface BannerWebService {
    @GET("/api/banners")
    Call<List<Banner>> getBannerImages(@Query("appName") String appName, @Query("placement") String placement);
}
