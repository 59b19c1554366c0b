/*
 * Builds grid cells from afs_instant_reward_item for a list that holds objects of two types,
 * telling them apart at run time in getView. The list is kept by reference and read on each call.
 */
package valrara.cms.base.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import valrara.cms.base.R
import valrara.cms.base.models.ValraRaLoyaltyOffer
import valrara.cms.base.models.ValraRaLoyaltyOverviewResponse

/**
 * Cells of the instant rewards grid, which mixes premiums (shown with their point cost) and
 * offers (description only).
 */
class AFSRewardInstantListValraRaLoyaltyAdapter(
    private val context: Context,
    private val rewards: ArrayList<Any>
) : BaseAdapter() {

    override fun getCount(): Int = rewards.size

    override fun getItem(position: Int): Any = rewards[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.afs_instant_reward_item, parent, false)
        val description = view.findViewById<TextView>(R.id.tvRewardDescription)
        val points = view.findViewById<TextView>(R.id.tvRewardPoints)
        // Only Premium and ValraRaLoyaltyOffer items are filled in; an item of any other type
        // leaves the cell as it was.
        when (val reward = rewards[position]) {
            is ValraRaLoyaltyOverviewResponse.Premium -> {
                description.text = reward.Description
                points.text = context.getString(R.string.reward_premium_points, reward.PointCost)
                // Visibility is set in both branches because a recycled cell may come from the
                // other type: a premium shown after an offer must make its points visible again.
                points.visibility = View.VISIBLE
            }
            is ValraRaLoyaltyOffer -> {
                description.text = reward.Description
                points.visibility = View.GONE
            }
        }
        return view
    }
}
