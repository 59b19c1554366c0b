/*
 * Pairs the current terms entries with the versions the customer accepted. Comparing them takes a
 * null check on customerTermsInfo and another on each acceptedVersion, which is also nullable.
 */
package valrara.cms.base.models

/**
 * The terms agreement: the current terms (version and page URL) and the versions the customer
 * accepted, which is empty or null when nobody is signed in.
 */
data class TermsResponse(
    val currentTermsList: List<CurrentTerms> = emptyList(),
    val customerTermsInfo: List<CustomerTerms>? = null
) {
    data class CurrentTerms(val currentVersion: Int, val termsContent: String)

    data class CustomerTerms(val acceptedVersion: Int?)
}
