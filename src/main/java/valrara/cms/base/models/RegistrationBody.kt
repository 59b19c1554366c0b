package valrara.cms.base.models

/**
 * The customer fields sent to register or update an account. A null field is left out of the
 * JSON, so an update changes only the fields that are set.
 */
data class RegistrationBody(
    var email: String? = null,
    var password: String? = null,
    var securityQuestion: String? = null,
    var securityAnswer: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var zipCode: String? = null,
    var phone: String? = null,
    var secondaryPhone: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var birthday: String? = null,
    var homeStore: String? = null,
    var optOutEmail: String? = null,
    var timestamp: String? = null,
    var termsAccepted: String? = null,
    var emailSubscriptions: ArrayList<String>? = null,
    var optOutDataSharing: String? = null,
    var rewardProgram: String? = null
)
