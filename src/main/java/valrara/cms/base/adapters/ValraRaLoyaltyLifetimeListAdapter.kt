/*
 * Builds rows from loyalty_lifetime_item for the receipts list it was given, reusing recycled
 * rows. All three text views are set each time, so nothing from a row's earlier receipt remains.
 */
package valrara.cms.base.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import valrara.cms.base.R
import valrara.cms.base.models.ValraRaLoyaltyReceipt
import valrara.cms.base.utils.Utils

/**
 * Rows of the shopper's loyalty history: date, purchase total and points earned of each receipt.
 */
class ValraRaLoyaltyLifetimeListAdapter(
    private val context: Context,
    private val receipts: List<ValraRaLoyaltyReceipt>
) : BaseAdapter() {

    override fun getCount(): Int = receipts.size

    override fun getItem(position: Int): Any = receipts[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.loyalty_lifetime_item, parent, false)
        val receipt = receipts[position]
        // TransactionDate is shown exactly as the model holds it; no date parsing happens here.
        view.findViewById<TextView>(R.id.tvReceiptDate).text = receipt.TransactionDate
        // The total goes through Utils.currencyFormat, while the points fill the format argument
        // of reward_receipt_points.
        view.findViewById<TextView>(R.id.tvReceiptTotal).text = Utils.currencyFormat(receipt.Total)
        view.findViewById<TextView>(R.id.tvReceiptPoints).text =
            context.getString(R.string.reward_receipt_points, receipt.PointsEarned)
        return view
    }
}
