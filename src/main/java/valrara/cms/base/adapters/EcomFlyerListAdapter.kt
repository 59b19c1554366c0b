/*
 * Builds rows from ecom_flyer_list_item for the flyers list it was given, reusing recycled rows.
 * Both text views are set every time, so no text from a row's earlier flyer remains.
 */
package valrara.cms.base.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import valrara.cms.base.R
import valrara.cms.base.models.EcomValraRaAd

/**
 * Rows of the e-commerce flyer list: each flyer's description and the date it runs to.
 */
class EcomFlyerListAdapter(
    private val context: Context,
    private val ads: List<EcomValraRaAd>
) : BaseAdapter() {

    override fun getCount(): Int = ads.size

    override fun getItem(position: Int): Any = ads[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.ecom_flyer_list_item, parent, false)
        val ad = ads[position]
        view.findViewById<TextView>(R.id.tvFlyerDescription).text = ad.Description
        view.findViewById<TextView>(R.id.tvFlyerDate).text =
            context.getString(R.string.ecom_flyer_valid_through, ad.ToDate)
        return view
    }
}
