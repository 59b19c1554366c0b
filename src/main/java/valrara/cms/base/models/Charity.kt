package valrara.cms.base.models

/**
 * A charity of the loyalty API's charity program.
 */
data class Charity(val charityID: String, val charityDescription: String?)
