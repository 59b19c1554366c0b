/*
 * Runs the block on the IO dispatcher so blocking calls do not hold up the caller's thread, and
 * catches any Exception into the wrapper. An exception with no message falls back to its toString,
 * so error is never null on failure.
 */
package valrara.cms.base.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import valrara.cms.base.models.ResponseWrapper

/**
 * Runs a (blocking or suspending) API call on the IO dispatcher and wraps its result, or the
 * message of what it threw.
 */
object ApiHelper {
    suspend fun <T> safeApiCall(block: suspend () -> T): ResponseWrapper<T> = withContext(Dispatchers.IO) {
        try {
            ResponseWrapper(body = block())
        } catch (e: Exception) {
            ResponseWrapper(error = e.message ?: e.toString())
        }
    }
}
