/*
 * Matched charities are compared with ==, which checks fields only if Charity defines equals, for
 * example as a data class, and otherwise compares references.
 */
package valrara.cms.base.adapters

import androidx.recyclerview.widget.DiffUtil
import valrara.cms.base.models.Charity

/**
 * Tells CharityListAdapter which charities of a new list are the same (by id) and unchanged.
 */
class CharityDiffCallback : DiffUtil.ItemCallback<Charity>() {
    override fun areItemsTheSame(oldItem: Charity, newItem: Charity): Boolean {
        return oldItem.charityID == newItem.charityID
    }

    override fun areContentsTheSame(oldItem: Charity, newItem: Charity): Boolean {
        return oldItem == newItem
    }
}
