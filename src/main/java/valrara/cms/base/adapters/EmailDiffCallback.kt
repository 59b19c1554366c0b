/*
 * Only the label and the opt-out flag decide whether a matched program is rebound, so a change in
 * any other field leaves the old row. A new EmailSubscriptionID counts as one program removed and
 * another inserted.
 */
package valrara.cms.base.adapters

import androidx.recyclerview.widget.DiffUtil
import valrara.cms.base.models.EmailProgram

/**
 * Tells EmailAdapter which e-mail programs of a new list are the same (by subscription id) and
 * unchanged (same label and opt-out state).
 */
class EmailDiffCallback : DiffUtil.ItemCallback<EmailProgram>() {
    override fun areItemsTheSame(oldItem: EmailProgram, newItem: EmailProgram): Boolean {
        return oldItem.EmailSubscriptionID == newItem.EmailSubscriptionID
    }

    override fun areContentsTheSame(oldItem: EmailProgram, newItem: EmailProgram): Boolean {
        return oldItem.EmailSubscriptionProgram == newItem.EmailSubscriptionProgram &&
                oldItem.optoutemail == newItem.optoutemail
    }
}
