/*
 * Shows the cart as a numbered list in which each row has a product name, a formatted price and a
 * picture. ListAdapter diffs each submitted list with CartItemDiffCallback. onCreateViewHolder
 * inflates rows through ViewHolder.from, and onBindViewHolder hands the item, its position and the
 * shared long-click listener to ViewHolder.bind. A row's number comes from its adapter position,
 * so any change to the list must rebind the rows whose position moved.
 */
package valrara.cms.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R
import valrara.cms.base.models.SCOItem
import valrara.cms.base.utils.Utils
import com.squareup.picasso.Picasso

class CartItemAdapter(
    private val clickListener: CartItemLongClickListener) :
    ListAdapter<SCOItem,
            CartItemAdapter.ViewHolder>(
        CartItemDiffCallback()
    ) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, clickListener)
    }
    // Rows below a removed or inserted item move without a rebind, so all are rebound to renumber.
    override fun onCurrentListChanged(previousList: List<SCOItem>, currentList: List<SCOItem>) =
        notifyItemRangeChanged(0, currentList.size)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    class ViewHolder private constructor(val view: View): RecyclerView.ViewHolder(view) {

        fun bind(
            item: SCOItem,
            position: Int,
            clickListener: CartItemLongClickListener
        ) {
            // The listener's Boolean is returned to Android, where true marks the long press as
            // consumed.
            view.setOnLongClickListener {
                clickListener.onClick(it, item)
            }
            view.findViewById<TextView>(R.id.tvDescription).text = item.productName
            // The price is turned into a Float before Utils.currencyFormat formats it.
            view.findViewById<TextView>(R.id.tvQuantity).text = Utils.currencyFormat(item.price.toFloat())
            // Positions start at 0, so the first row reads "1.".
            view.findViewById<TextView>(R.id.tvNumber).text = "${position + 1}."
            // The result is null for any product code that hardcodeImages does not list.
            val imgUrl = hardcodeImages(item.productCode)
            // For a null path Picasso makes no request and just sets the noimage placeholder. A
            // failed load also ends on that drawable.
            Picasso.get()
                .load(imgUrl)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .into(view.findViewById<ImageView>(R.id.ivImg))

        }

        companion object {

            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.sco_cart_item, parent, false)
                return ViewHolder(view)

            }

            /**
             * This is an exact string match on the product code, and every unlisted code falls to
             * null.
             */
            fun hardcodeImages(UPC: String): String? {
                return when(UPC) {
                    // Hot dog
                    "60" -> "https://upload.wikimedia.org/wikipedia/commons/thumb/f/fb/Hotdog_-_Evan_Swigart.jpg/1200px-Hotdog_-_Evan_Swigart.jpg"
                    "6" -> "https://www.editorandpublisher.com/wp-content/uploads/2015/07/USA-Today-web.jpg"
                    "4900000634" -> "https://i5.walmartimages.com/asr/74b4aa65-65ba-4daf-a178-0d68ebff66e6_2.e31ea1d83a331abf7a7ea7f4cfe98a2e.jpeg"
                    "4011" -> "https://media.istockphoto.com/photos/bananas-picture-id619046500"
                    else -> null
                }
            }
        }

    }

    interface CartItemLongClickListener {

        /**
         * The return value becomes the result of the row's long-click handler.
         */
        fun onClick(view: View, item: SCOItem): Boolean
    }
}
