/*
 * Lists charities as checkable rows and reports each tap to the onClick lambda. While a row is
 * bound, it is checked only if its charityID equals selectedID. selectedID is a plain var, so a
 * change to it shows only in rows bound after the change. Item ids come from a hash of charityID.
 */
package valrara.cms.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R
import valrara.cms.base.models.Charity

class CharityListAdapter(private val onClick: (Charity) -> Unit)
    : ListAdapter<Charity,
        CharityListAdapter.ViewHolder>
    (CharityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)
        // A null selectedID checks a row only if that row's charityID is also null.
        holder.bind(item, item.charityID == selectedID)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /** The charity the user is enrolled in, shown checked. */
    var selectedID: String? = null

    init {
        // Stable ids can only be turned on before observers are registered, and running this in
        // init meets that rule.
        setHasStableIds(true)
    }

    // The id follows the charity, so a moved charity keeps its id.
    override fun getItemId(position: Int) = getItem(position).charityID.hashCode().toLong()

    class ViewHolder private constructor(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(charity: Charity, selected: Boolean) {
            // A null description leaves the row with no text.
            view.findViewById<TextView>(R.id.charityDescriptionTV).text =
                charity.charityDescription?.trim()
            // The same view is used as TextView and CheckedTextView, so the layout's view must be
            // a CheckedTextView.
            view.findViewById<CheckedTextView>(R.id.charityDescriptionTV).isChecked = selected
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.charity_selection_list_item,
                    parent, false)
                return ViewHolder(view)
            }
        }

    }



}
