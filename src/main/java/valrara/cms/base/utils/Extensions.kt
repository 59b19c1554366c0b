/*
 * Formats a date as year, month and day joined by hyphens, in US locale, for API parameters.
 */
package valrara.cms.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats the API uses.
 */
object Extensions {
    fun toAPIFormat(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
