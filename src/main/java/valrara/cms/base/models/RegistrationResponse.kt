package valrara.cms.base.models

/**
 * The answer to a registration or update: the account's card number.
 */
data class RegistrationResponse(val frqShopperNo: String?)
