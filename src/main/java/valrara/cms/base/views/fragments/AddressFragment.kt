/*
 * Address step of a registration flow, whose entered values live in a RegistrationViewModel shared
 * by every fragment in the navigation graph. onCreateView binds the layout, pre-fills the fields
 * from the view model and wires the listeners, and onResume then focuses the first visible field
 * with the keyboard shown. On Continue, parseFields copies the form into the view model and flags
 * empty required fields. The fragment then either navigates to the next step or, when there is
 * none, registers the account.
 */
package valrara.cms.base.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentAddressBinding
import valrara.cms.base.viewmodels.RegistrationViewModel

class AddressFragment: Fragment() {
    /**
     * Scoped to the R.id.navigation graph, so values written here survive moving between screens
     * of that graph and are read by the other registration steps.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)
    private lateinit var binding: FragmentAddressBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAddressBinding.inflate(layoutInflater)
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
        // Only non-null values are written, so an unset state leaves the button showing its layout
        // default text, which parseFields treats as "nothing chosen".
        if (viewModel.address1 != null)
            binding.etAddress1.setText(viewModel.address1)
        if (viewModel.address2 != null)
            binding.etAddress2.setText(viewModel.address2)
        if (viewModel.city != null)
            binding.etCity.setText(viewModel.city)
        if (viewModel.state != null)
            binding.btnState.setText(viewModel.state)
        if (viewModel.zipCode != null)
            binding.etZip.setText(viewModel.zipCode)
    }

    private fun setupUI() {
        binding.btnContinue.setOnClickListener {
            // parseFields must run first so areFieldsFilled checks the current entries. A null
            // next direction marks this as the last step, where registerAccount is called instead
            // of navigating.
            parseFields()
            val nextDirection = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_ADDRESS)
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_ADDRESS)) {
                if (nextDirection != null)
                    it.findNavController().navigate(nextDirection)
                else
                    viewModel.registerAccount(this)
            }
        }
        binding.btnState.setOnClickListener {
            // Create the AlertDialog object and show it
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle("Choose a state")
            val states : Array<out String> = resources.getStringArray(R.array.reg_states)
            // The chosen name replaces the button label, and parseFields later reads that label
            // back as the state value.
            builder.setItems(states) { _, which ->
                // 'which' is the index of the clicked item
                binding.btnState.setText(states[which])
            }
            builder.create().show()
            // The error is cleared as soon as the picker opens, before any item has been chosen.
            binding.btnState.error = null
        }
        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_ADDRESS)
        binding.progressBar.max = viewModel.getProgressMax()
        binding.etAddress1.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables[2] is the right-hand drawable. A release whose x falls within
                // its width from the right edge counts as tapping it. For example, with a 400 px
                // field and a 48 px icon, any x of 352 or more moves focus to the next field.
                if(event.x >= binding.etAddress1.width - binding.etAddress1.compoundDrawables[2].bounds.width()) {
                    binding.etAddress2.requestFocus()
                }
            }

            // Returning false lets the EditText still handle the touch normally, such as placing
            // the cursor.
            return@OnTouchListener false
        })
        binding.etAddress2.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if(event.x >= binding.etAddress2.width - binding.etAddress2.compoundDrawables[2].bounds.width()) {
                    binding.etCity.requestFocus()
                }
            }

            return@OnTouchListener false
        })
    }

    private fun setInitialFocus() {
        // Walks address1, address2, city and zip in that order and focuses only the first one that
        // is visible. The state button is never given focus here.
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (binding.etAddress1.visibility == View.VISIBLE) {
            binding.etAddress1.requestFocus()
            manager.showSoftInput(binding.etAddress1, 0)
        }
        else if (binding.etAddress2.visibility == View.VISIBLE) {
            binding.etAddress2.requestFocus()
            manager.showSoftInput(binding.etAddress2, 0)
        }
        else if (binding.etCity.visibility == View.VISIBLE) {
            binding.etCity.requestFocus()
            manager.showSoftInput(binding.etCity, 0)
        }
        else if (binding.etZip.visibility == View.VISIBLE) {
            binding.etZip.requestFocus()
            manager.showSoftInput(binding.etZip, 0)
        }
    }

    /**
     * Reads the info entered on this screen into the view model, flagging
     * required fields that were left empty. If the information that needs to be
     * collected from this fragment changes, then so should this function.
     */
    private fun parseFields() {
        // Clear the original values
        viewModel.address1 = null
        viewModel.address2 = null
        viewModel.city = null
        viewModel.state = null
        viewModel.zipCode = null
        // The items are indexed in screen order: 0 address1, 1 address2, 2 city, 3 state, 4 zip.
        val items = viewModel.getItems(RegistrationViewModel.FRAGMENT_ADDRESS)
        // First let's grab the 1st line of their address
        val address1 = binding.etAddress1.text.toString()
        if (address1 != "")
            viewModel.address1 = address1
        else if (items[0].isRequired() && address1 == "")
            binding.etAddress1.error = resources.getString(R.string.reg_field_empty)
        // Next, grab the 2nd line of their address
        val address2 = binding.etAddress2.text.toString()
        if (address2 != "")
            viewModel.address2 = address2
        else if (items[1].isRequired() && address2 == "")
            binding.etAddress2.error = resources.getString(R.string.reg_field_empty)
        // Now, grab the name of their city
        val city = binding.etCity.text.toString()
        if (city != "")
            viewModel.city = city
        else if (items[2].isRequired() && city == "")
            binding.etCity.error = resources.getString(R.string.reg_field_empty)
        // Next, we need to get their state
        val state = binding.btnState.text.toString()
        binding.btnState.error = null
        // The literal "State" is the unselected placeholder. Any other label, meaning a picked
        // state, is stored.
        if (state != "State")
            viewModel.state = state
        else if (items[3].isRequired() && state == "State")
            binding.btnState.error = resources.getString(R.string.reg_field_empty)
        // Finally, they'll give the ZIP Code
        val zipCode = binding.etZip.text.toString()
        // A non-empty ZIP that is not exactly five characters, such as "1234", gets the short
        // error and is not stored. Exactly five characters are stored, and an empty required ZIP
        // gets the empty-field error. Only the length is checked, not whether the characters are
        // digits.
        if (zipCode.isNotEmpty() && zipCode.length != 5)
            binding.etZip.error = resources.getString(R.string.reg_zip_short)
        else if (zipCode.length == 5)
            viewModel.zipCode = zipCode
        else if (items[4].isRequired() && zipCode == "")
            binding.etZip.error = resources.getString(R.string.reg_field_empty)
    }
}
