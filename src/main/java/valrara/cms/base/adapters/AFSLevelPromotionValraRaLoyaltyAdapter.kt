/*
 * Feeds an AdapterView from the offers list it was given, building rows from afs_level_reward_item
 * and reusing recycled ones. isGrocery is fixed at construction and picks the level colour for
 * every row. The list is kept by reference and read on each call, so changes to it show after
 * notifyDataSetChanged.
 */
package valrara.cms.base.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import valrara.cms.base.R
import valrara.cms.base.models.ValraRaLoyaltyOffer

/**
 * Rows of the level rewards on the rewards screen: each offer's points level, in the colour of the
 * shopper's program (grocery or fuel), beside its reward.
 */
class AFSLevelPromotionValraRaLoyaltyAdapter(
    private val context: Context,
    private val offers: ArrayList<ValraRaLoyaltyOffer>,
    private val isGrocery: Boolean
) : BaseAdapter() {

    override fun getCount(): Int = offers.size

    override fun getItem(position: Int): Any = offers[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is. Both text views and the colour are set below, so
        // nothing from the row's previous offer remains.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.afs_level_reward_item, parent, false)
        val offer = offers[position]
        view.findViewById<TextView>(R.id.tvLevelPoints).apply {
            text = context.getString(R.string.reward_level_points, offer.QualifierValue)
            setTextColor(ContextCompat.getColor(context,
                if (isGrocery) R.color.olivegreen else R.color.fuelRed))
        }
        view.findViewById<TextView>(R.id.tvLevelDescription).text = offer.Description
        return view
    }
}
