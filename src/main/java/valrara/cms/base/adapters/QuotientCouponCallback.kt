package valrara.cms.base.adapters

import androidx.recyclerview.widget.DiffUtil
import valrara.cms.base.models.QuotientCoupon

/**
 * Diffing for QuotientCouponAdapter: coupons are the same offer when their offerId matches, and
 * unchanged when every text and image the row shows matches.
 */
class QuotientCouponCallback : DiffUtil.ItemCallback<QuotientCoupon>() {
    override fun areItemsTheSame(oldItem: QuotientCoupon, newItem: QuotientCoupon): Boolean {
        return oldItem.offerId == newItem.offerId
    }

    override fun areContentsTheSame(oldItem: QuotientCoupon, newItem: QuotientCoupon): Boolean {
        return oldItem.brandName == newItem.brandName
                && oldItem.offerSummary == newItem.offerSummary
                && oldItem.offerDescription == newItem.offerDescription
                && oldItem.offerImage1 == newItem.offerImage1
                && oldItem.categoryName == newItem.categoryName
    }
}
