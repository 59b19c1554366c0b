/*
 * Shows each email subscription program as a switch, where on means the user is not opted out.
 * Toggling a switch writes the opt-out flag straight into viewModel.emailEnrollmentList at the
 * row's bound position. That list must match the list submitted to this adapter index for index.
 */
package valrara.cms.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import valrara.cms.base.R
import valrara.cms.base.models.EmailProgram
import valrara.cms.base.viewmodels.RegistrationViewModel

class EmailAdapter(val viewModel: RegistrationViewModel) :
    ListAdapter<EmailProgram, EmailAdapter.ViewHolder>(
        EmailDiffCallback()
    ){


    override fun onBindViewHolder(holder: EmailAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, viewModel, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmailAdapter.ViewHolder {
        return ViewHolder.from(parent)
    }

    class ViewHolder private constructor(val view: View): RecyclerView.ViewHolder(view) {

        fun bind(emailProgram: EmailProgram, viewModel: RegistrationViewModel, position: Int) {

            view.findViewById<SwitchCompat>(R.id.emailSwitch).text = emailProgram.EmailSubscriptionProgram
            // Drop the listener of a recycled row so setting the state doesn't update its old position
            view.findViewById<SwitchCompat>(R.id.emailSwitch).setOnCheckedChangeListener(null)
            // The switch shows the inverse of optoutemail.
            view.findViewById<SwitchCompat>(R.id.emailSwitch).isChecked = !emailProgram.optoutemail
            // The lambda captures the position at bind time. The !! throws if emailEnrollmentList
            // is null when the user toggles the switch.
            view.findViewById<SwitchCompat>(R.id.emailSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.emailEnrollmentList!![position].optoutemail = !isChecked
            }

        }
        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(R.layout.email_item, parent, false)
                return ViewHolder(view)
            }
        }

    }

}
