package valrara.cms.base.models

/**
 * A password change: the account's e-mail, its current password and the new one.
 */
data class UpdatePasswordBody(val email: String?, val oldpassword: String?, val newpassword: String?)
