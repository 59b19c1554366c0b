package valrara.cms.base.adapters

import androidx.recyclerview.widget.DiffUtil
import valrara.cms.base.repositories.ItemRepository

/**
 * Tells ItemFinderAdapter which search results are the same item (same UPC) and which changed.
 */
class ItemFinderDiffCallback : DiffUtil.ItemCallback<ItemRepository.ItemInfo>() {
    override fun areItemsTheSame(oldItem: ItemRepository.ItemInfo, newItem: ItemRepository.ItemInfo): Boolean {
        return oldItem.UPC == newItem.UPC
    }

    override fun areContentsTheSame(oldItem: ItemRepository.ItemInfo, newItem: ItemRepository.ItemInfo): Boolean {
        return oldItem == newItem
    }
}
