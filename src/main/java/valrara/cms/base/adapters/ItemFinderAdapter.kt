/*
 * Shows item search results with brand or description, an aisle location, stock state, size and
 * image. Each result has an Add button that passes one unit of the item to Utils.addItemToSSOList.
 * ListAdapter diffs submitted lists with ItemFinderDiffCallback. The Activity given to the adapter
 * is passed into every bind because the add call needs it.
 */
package valrara.cms.base.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.CustomItem
import valrara.cms.base.repositories.ItemRepository
import valrara.cms.base.utils.Utils
import com.squareup.picasso.Picasso

class ItemFinderAdapter(val activity: Activity) : ListAdapter<ItemRepository.ItemInfo,
        ItemFinderAdapter.ViewHolder>(ItemFinderDiffCallback()) {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    class ViewHolder private constructor(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ItemRepository.ItemInfo, activity: Activity) {
            // An empty brand falls back to the description.
            view.findViewById<TextView>(R.id.tvBrand).text = if(item.brand.isNotEmpty()) item.brand else item.description
            view.findViewById<TextView>(R.id.tvDesc).text = item.advertisingDescription
            // Facing "1" gives Side A, and any other value gives B. For example, aisle 5, facing
            // "2" and section 3 show "Aisle 5, Side B, Section 3".
            view.findViewById<TextView>(R.id.tvPosition).text = "Aisle ${item.aisle}, Side ${if(item.facing == "1") "A" else "B"}, Section ${item.section}"

            // getDrawable may return null, which the branch below checks for.
            val placeHolderDrawable = ContextCompat.getDrawable(view.context, R.drawable.noimage)
            // Visibility is reset on every bind, because a recycled row may come in with a
            // different state.
            view.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            // Picasso is used only when the item has an image and a placeholder was found.
            // Otherwise the else branch clears out any earlier image.
            if (item.image != null && placeHolderDrawable != null) {
                Picasso.get()
                    .load(item.image)
                    .placeholder(placeHolderDrawable)
                    .error(placeHolderDrawable)
                    .into(view.findViewById<ImageView>(R.id.ivImage))
            } else {
                // A recycled row's pending load is cancelled, and setting the drawable replaces an
                // image left on it; if the placeholder failed to load, this clears the view.
                Picasso.get().cancelRequest(view.findViewById<ImageView>(R.id.ivImage))
                view.findViewById<ImageView>(R.id.ivImage).setImageDrawable(placeHolderDrawable)
            }

            // For out of stock items

            if(item.onHandUnits > 0) {
                // Zero or negative on-hand units fall to the out-of-stock branch.
                view.findViewById<TextView>(R.id.tvInStock).text = "Currently In Stock"
                view.findViewById<TextView>(R.id.tvInStock).setTextColor(ContextCompat.getColor(view.context, R.color.redeemedgreen))
            } else {
                view.findViewById<TextView>(R.id.tvInStock).text = "Out of Stock"
                view.findViewById<TextView>(R.id.tvInStock).setTextColor(ContextCompat.getColor(view.context, R.color.fuelRed))
            }

            // trim drops the padding that sizeAlpha may carry.
            view.findViewById<TextView>(R.id.tvSize).text = item.sizeAlpha.trim()

            // The listener is replaced on every bind so that it adds the item now shown, not the
            // row's earlier item.
            view.findViewById<Button>(R.id.btnAdd).setOnClickListener {

                // The map goes from item to quantity, and here it holds just one entry.
                val listOfAdded: MutableMap<CustomItem, Int> = HashMap()

                // The key is a new CustomItem built from the UPC and description, with a count of
                // 1.
                listOfAdded[CustomItem(item.UPC, item.description, "1", null)] = 1

                // The database helper comes from the row's context, while the Activity comes from
                // the adapter.
                Utils.addItemToSSOList(activity, SQLDbHelper.getDbHelper(view.context), listOfAdded)
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.item_finder_view, parent, false)
                return ViewHolder(view)
            }
        }

    }

}
