/*
 * Shows coupons in a RecyclerView list that is filtered by category and by search text. The full
 * list lives in couponList. The list handed to ListAdapter is always a filtered view derived from
 * it. submitCoupons stores new data and submits the category-only view, then reruns the text
 * filter when filterText is set. CouponFilter matches the text against brand, category,
 * description and summary, narrows the result by category, sorts it and submits it. Android's
 * Filter does the matching off the main thread and publishes on it. clearFiltering drops the text
 * filter but keeps the category. Row clicks go to the listener given to the constructor.
 */
package valrara.cms.base.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import valrara.cms.base.R
import valrara.cms.base.models.QuotientCoupon

import com.squareup.picasso.Picasso

import java.util.Locale

class QuotientCouponAdapter(private val clickListener: QuotientCouponClickListener) :
    ListAdapter<QuotientCoupon, QuotientCouponAdapter.ViewHolder>(QuotientCouponCallback()) {
    /**
     * Unfiltered source that every filter pass and clearFiltering start from; only submitCoupons
     * replaces it.
     */
    private var couponList: List<QuotientCoupon> = listOf()
    var category: String? = null // null means no category filter
    /**
     * Read by filter(); when null, submitCoupons skips text filtering, and an empty string keeps
     * every coupon.
     */
    var filterText: String? = null

    interface QuotientCouponClickListener {
        fun onClick(coupon: QuotientCoupon)
    }

    init {
        // Ids come from getItemId, so an item's id follows its coupon.
        setHasStableIds(true)
    }

    class ViewHolder private constructor(val view: View, private val clickListener:QuotientCouponClickListener) : RecyclerView.ViewHolder(view) {
        companion object {
            fun from(parent: ViewGroup, clickListener:QuotientCouponClickListener): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.quotient_coupon_adapter_item, parent, false)
                return ViewHolder(view, clickListener)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(coupon: QuotientCoupon) {
            view.setOnClickListener {
                clickListener.onClick(coupon)
            }

            // A blank image URL shows the logo; a failed load also falls back to it.
            if (!coupon.offerImage1.isNullOrEmpty()) {
                Picasso.get().load(coupon.offerImage1).placeholder(R.drawable.logo)
                    .error(R.drawable.logo).into(view.findViewById<ImageView>(R.id.ivImage))
            } else {
                Picasso.get().load(R.drawable.logo).into(view.findViewById<ImageView>(R.id.ivImage))
            }
            view.findViewById<TextView>(R.id.tvBrand).apply {
                text = coupon.brandName.trim()
            }
            view.findViewById<TextView>(R.id.tvDesc).apply {
                text = "${coupon.offerSummary.trim()} ${coupon.offerDescription.trim()}" // concatenate summary to description
            }
            view.findViewById<TextView>(R.id.tvSummary).apply {
                text = coupon.categoryName.trim()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Derived from offerId's hash, so a coupon keeps the same id when the filtered list
        // changes around it.
        return getItem(position).offerId.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent, clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun submitCoupons(coupons: List<QuotientCoupon>) {
        couponList = coupons
        // Category is applied to the immediate list so rows outside it never show while the text
        // filter is still running.
        val copyForFiltering = if (category != null) couponList.filter { it.categoryName == category } else coupons
        submitList(copyForFiltering)
        // filter() works asynchronously, so its sorted result replaces the list submitted on the
        // line above once it publishes.
        if (filterText != null) filter()
    }

    fun clearFiltering() {
        val result = if (category != null) couponList.filter { it.categoryName == category } else couponList
        submitList(result)
    }

    private val couponFilter: CouponFilter by lazy {
        CouponFilter()
    }

    fun filter() {
        couponFilter.filter(filterText)
    }

    inner class CouponFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredResults = FilterResults()
            val filteredResultsList = mutableListOf<QuotientCoupon>()
            // Root-locale lowercasing on both sides makes matching case-insensitive regardless of
            // device language; "TACO" matches brand "Taco Town".
            val filterString = constraint.toString().lowercase(Locale.ROOT)
            // fetch fields from couponList and compares with filterString
            for (item in couponList) {
                if (filterString.isEmpty() || item.brandName.lowercase(Locale.ROOT).contains(filterString)
                    || item.categoryName.lowercase(Locale.ROOT).contains(filterString)
                    || item.offerDescription.lowercase(Locale.ROOT).contains(filterString)
                    || item.offerSummary.lowercase(Locale.ROOT).contains(filterString)) {
                    filteredResultsList.add(item)
                }
            }
            // Category is matched exactly and case-sensitively, unlike the search text.
            val result = if (category != null) filteredResultsList.filter { it.categoryName == category } else filteredResultsList
            // Sorted by brand, then expiry for the same brand, using natural String order;
            // uppercase sorts before lowercase, so "Zest" precedes "apple".
            val sortedResult = result.sortedWith(compareBy<QuotientCoupon>({ it.brandName }, { it.offerExpiryDate })) // sort the sequence
            filteredResults.values = sortedResult
            filteredResults.count = sortedResult.size
            return filteredResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            results?.values?.let {
                // values is always the List built in performFiltering, so the cast holds.
                submitList(results.values as List<QuotientCoupon>)
            }
        }
    }
}
