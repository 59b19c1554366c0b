/*
 * Collects a primary and a secondary phone number as one step of a registration flow whose state
 * lives in a RegistrationViewModel shared across the navigation graph. onCreateView binds the view
 * model, refills the fields from any saved numbers, and wires up the formatting watchers, progress
 * bar and continue button. onResume focuses the first visible field and opens the keyboard.
 * Continue runs parseFields, which clears and re-stores both numbers, then moves on only if the
 * view model reports this step's fields as filled.
 */
package valrara.cms.base.views.fragments

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentPhoneBinding
import valrara.cms.base.viewmodels.RegistrationViewModel

class PhoneFragment : Fragment() {
    private lateinit var binding: FragmentPhoneBinding
    /**
     * Scoped to the navigation graph, so every fragment in the flow reads and writes the same
     * instance and its numbers persist between steps.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhoneBinding.inflate(layoutInflater)
        binding.viewModel = viewModel

        loadInformation()
        setupUI()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setInitialFocus()
    }

    private fun loadInformation() {
        // Only saved numbers are copied back, so a first visit leaves both fields empty.
        if (viewModel.phoneNo != null)
            binding.etPhone.setText(viewModel.phoneNo)
        if (viewModel.secondaryPhoneNo != null)
            binding.etSecondaryPhone.setText(viewModel.secondaryPhoneNo)
    }

    private fun setupUI() {
        binding.etPhone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.etSecondaryPhone.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        binding.btnContinue.setOnClickListener {
            parseFields()
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_PHONE))
                nextScreen()
        }

        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_PHONE)
        binding.progressBar.max = viewModel.getProgressMax()
    }

    private fun setInitialFocus() {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (binding.etPhone.visibility == View.VISIBLE) {
            binding.etPhone.requestFocus()
            manager.showSoftInput(binding.etPhone, 0)
        } else if (binding.etSecondaryPhone.visibility == View.VISIBLE) {
            binding.etSecondaryPhone.requestFocus()
            manager.showSoftInput(binding.etSecondaryPhone, 0)
        }
    }

    private fun parseFields() {
        // Both numbers are cleared first, so a field that was emptied or is now invalid no longer
        // counts when areFieldsFilled checks the step.
        viewModel.phoneNo = null
        viewModel.secondaryPhoneNo = null

        val items = viewModel.getItems(RegistrationViewModel.FRAGMENT_PHONE)

        // An 11-digit number has its first digit dropped, leaving the 10-digit number
        val phoneNo = if (viewModel.filterPhoneNo(binding.etPhone.text.toString()).length == 11)
                        viewModel.filterPhoneNo(binding.etPhone.text.toString()).substring(1) else viewModel.filterPhoneNo(binding.etPhone.text.toString())
        // If filterPhoneNo returns 15551234567, the first digit is dropped and 5551234567 is
        // stored. A 9-character result shows the short-number error and leaves phoneNo null.
        if (phoneNo.isNotEmpty() && phoneNo.length != 10)
            binding.etPhone.error = this.resources.getString(R.string.reg_short_phone)
        else if (phoneNo.length == 10)
            viewModel.phoneNo = phoneNo
        else if (items[0].isRequired() && phoneNo == "")
            binding.etPhone.error = this.resources.getString(R.string.reg_field_empty)
        // The secondary field goes through the same 11-to-10 trimming and checks as the primary.
        val secondary = if (viewModel.filterPhoneNo(binding.etSecondaryPhone.text.toString()).length == 11)
                        viewModel.filterPhoneNo(binding.etSecondaryPhone.text.toString()).substring(1) else viewModel.filterPhoneNo(binding.etSecondaryPhone.text.toString())
        if (secondary.isNotEmpty() && secondary.length != 10)
            binding.etSecondaryPhone.error = this.resources.getString(R.string.reg_short_phone)
        else if (secondary.length == 10)
            viewModel.secondaryPhoneNo = secondary
        else if (items[1].isRequired() && secondary == "")
            binding.etSecondaryPhone.error = this.resources.getString(R.string.reg_field_empty)
    }

    private fun nextScreen() {
        val direction = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_PHONE)

        // A null direction means no step follows this one, so the account is registered instead of
        // navigating.
        if (direction != null) {
            val button = view!!.findViewById<Button>(R.id.btnContinue)
            button.findNavController().navigate(direction)
        } else {
            viewModel.registerAccount(this)
        }
    }
}
