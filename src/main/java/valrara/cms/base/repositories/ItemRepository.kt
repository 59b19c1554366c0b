/*
 * Looks up a store's items on the server through a Retrofit interface and hands the decoded list
 * to coroutine callers. generateService has to run once before any search, because it fills the
 * service the search reads. The search then blocks on the IO dispatcher and turns every failure
 * into null.
 */
package valrara.cms.base.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import valrara.cms.base.networks.RetrofitServiceGenerator

/**
 * Searches a store's items by text or UPC.
 */
object ItemRepository {

    data class ItemInfo(
        val UPC: String,
        val brand: String,
        val description: String,
        val advertisingDescription: String,
        val aisle: String,
        val facing: String,
        val section: String,
        val image: String?,
        val onHandUnits: Int,
        val sizeAlpha: String
    )

    interface ItemWebService {
        @GET("/api/items/{storeNumber}")
        fun itemSearch(@Path("storeNumber") storeNumber: String, @Query("search") searchTerm: String): Call<List<ItemInfo>>
    }

    /**
     * Reading this before generateService throws UninitializedPropertyAccessException, which
     * itemSearch's catch turns into a null result.
     */
    private lateinit var webService: ItemWebService

    fun generateService() {
        webService = RetrofitServiceGenerator.createService(ItemWebService::class.java)
    }

    /**
     * The items of the store (six-digit number) matching the term, or null when the search fails.
     */
    suspend fun itemSearch(storeNumber: String, searchTerm: String): List<ItemInfo>? = withContext(Dispatchers.IO) {
        try {
            val response = webService.itemSearch(storeNumber, searchTerm).execute()
            // A successful empty list stays empty, so callers can tell no match from a failed
            // call.
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
