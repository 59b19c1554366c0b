/*
 * DiffUtil asks areContentsTheSame only for pairs matched by productCode. A product that keeps its
 * code but changes price is rebound in place, while a change in any field other than name and
 * price shows no update.
 */
package valrara.cms.base.adapters

import androidx.recyclerview.widget.DiffUtil
import valrara.cms.base.models.SCOItem

/**
 * Diffing for CartItemAdapter: items are the same product when their productCode matches, and
 * unchanged when name and price match.
 */
class CartItemDiffCallback : DiffUtil.ItemCallback<SCOItem>() {
    override fun areItemsTheSame(oldItem: SCOItem, newItem: SCOItem): Boolean {
        return oldItem.productCode == newItem.productCode
    }

    override fun areContentsTheSame(oldItem: SCOItem, newItem: SCOItem): Boolean {
        return oldItem.productName == newItem.productName && oldItem.price == newItem.price
    }
}
