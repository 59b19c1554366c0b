package valrara.cms.base.models

/**
 * The result of ApiHelper.safeApiCall: the body, or the error message when the call threw.
 */
data class ResponseWrapper<T>(val body: T? = null, val error: String? = null)
