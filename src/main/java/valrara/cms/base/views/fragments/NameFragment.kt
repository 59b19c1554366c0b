/*
 * Runs the registration screen that collects first and last name plus an optional frequent-shopper
 * number and phone. The names go into a RegistrationViewModel shared across the navigation graph.
 * On Continue the screen either advances at once or asks the view model to link an existing
 * account, and sets awaitingAccount so the accountDetails observer handles only that answer. The
 * observer then shows a dialog or calls nextScreen. The barcode button checks camera permission
 * before starting a UPC scan, and values from viewModel.scan fill the shopper field.
 */
package valrara.cms.base.views.fragments

import android.Manifest
import android.app.Activity
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentNameBinding
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.viewmodels.RegistrationViewModel
import valrara.cms.base.views.activities.Account

import com.google.zxing.integration.android.IntentIntegrator

class NameFragment : Fragment() {

    private lateinit var binding: FragmentNameBinding
    /**
     * Scoped to the R.id.navigation graph, so every screen in that graph sees the same instance
     * and earlier input survives moving back and forth.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)
    /** True while a lookup (or a cancel) this screen started is due; other values are replays. */
    private var awaitingAccount = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNameBinding.inflate(layoutInflater)
        binding.viewModel = viewModel

        // The fields are refilled from the view model before observers and listeners are attached,
        // so coming back to this screen restores the names entered before.
        loadInformation()
        setupObserver()
        setupUI()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard reopens on the first visible field each time the
        // screen returns.
        setInitialFocus()
    }

    private fun loadInformation() {
        viewModel.firstName?.let { binding.etFirstName.setText(viewModel.firstName) }
        viewModel.lastName?.let { binding.etLastName.setText(viewModel.lastName) }
    }

    private fun setupUI() {
        binding.btnContinue.setOnClickListener {
            // Must run before areFieldsFilled so the view model holds the names just typed and
            // empty required fields already show their errors.
            parseFields()
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_NAME)) {
                val frqShopper = binding.etFrqShopper.text.toString()
                // For example, if filterPhoneNo gives 15551234567 (11 characters), the first
                // character is dropped, leaving 5551234567. Any other length is sent unchanged.
                val phoneNo: String = if (viewModel.filterPhoneNo(binding.etPhone.text.toString()).length == 11) {  // strip leading '1' from phoneNo
                    viewModel.filterPhoneNo(binding.etPhone.text.toString()).substring(1)
                } else {
                    viewModel.filterPhoneNo(binding.etPhone.text.toString())
                }

                // With neither identifier there is nothing to look up, so the flow advances
                // without a lookup.
                if (frqShopper.isEmpty() && phoneNo.isEmpty()) {
                    nextScreen()
                } else {
                    // Set before linkAccount so the emission that answers this lookup passes the
                    // observer's check.
                    awaitingAccount = true
                    viewModel.linkAccount(frqShopper, phoneNo)
                }
            }
        }
        binding.progressBar.progress =
            viewModel.getProgress(RegistrationViewModel.FRAGMENT_NAME)
        binding.progressBar.max = viewModel.getProgressMax()

        binding.btnFrqShopper.setOnClickListener {
            checkScanPermissions(requireActivity())
        }
    }

    private fun setupObserver() {
        // A null value means no existing account applies, so the flow continues to the next
        // screen. A found account first goes through a dialog. Only a value this screen asked for
        // counts; the one replayed when the user comes back to this screen is skipped.
        viewModel.accountDetails.observe (viewLifecycleOwner) {
            if (!awaitingAccount) return@observe
            // Cleared before handling, so later values are ignored while a dialog is open. Only
            // the dialog's Cancel re-arms it.
            awaitingAccount = false
            if (it != null) {
                handleAccount(it)
            } else {
                nextScreen()
            }
        }

        // Every value, including one replayed on return, overwrites the shopper field.
        viewModel.scan.observe(viewLifecycleOwner) {
            binding.etFrqShopper.setText(it)
        }
    }

    private fun setInitialFocus() {
        val imm = context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // Only the first visible field, in the order first name, last name, shopper number, gets
        // focus and the keyboard. If none is visible, nothing happens.
        if (binding.etFirstName.isVisible) {
            binding.etFirstName.requestFocus()
            imm.showSoftInput(binding.etFirstName, 0)

        } else if (binding.etLastName.isVisible) {
            binding.etLastName.requestFocus()
            imm.showSoftInput(binding.etLastName, 0)

        } else if (binding.etFrqShopper.isVisible) {
            binding.etFrqShopper.requestFocus()
            imm.showSoftInput(binding.etFrqShopper, 0)
        }
    }

    /**
     * check that required fields are filled, put entered data into viewModel
     */
    private fun parseFields() {
        // Reset first so a field the user has emptied does not leave its old value in the view
        // model.
        viewModel.firstName = null
        viewModel.lastName = null
        val items: List<RegistrationViewModel.ItemInfo> = viewModel.getItems(RegistrationViewModel.FRAGMENT_NAME)

        // first name
        val firstName = binding.etFirstName.text.toString()
        if (firstName != "")
            viewModel.firstName = firstName
        else if (items[0].isRequired() && firstName == "")
            binding.etFirstName.error = resources.getString(R.string.reg_field_empty)

        // last name
        val lastName = binding.etLastName.text.toString()
        if (lastName != "")
            viewModel.lastName = lastName
        else if (items[1].isRequired() && lastName == "")
            binding.etLastName.error = resources.getString(R.string.reg_field_empty)
    }

    private fun handleAccount(account: ValraRaAPIAccountDetails) {
        // A found account with no email can be adopted: Confirm calls parseAccount and then
        // advances.
        if (account.Email.isEmpty()) {  // account without an email address
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.reg_account_found_title))
            builder.setMessage(getString(R.string.reg_account_found_message, account.FirstName + " " + account.LastName))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.confirm)
            ) { _, _ ->
                viewModel.parseAccount()
                nextScreen()
            }
            builder.setNegativeButton(getString(R.string.cancel)
            ) { _, _ -> awaitingAccount = true; viewModel.accountDetails.value = null}
            builder.create().show()
        } else {    // account with an email address
            // An account that already has an email can only be opened in the Account activity,
            // which gets the address under "EMAIL". Cancel just closes the dialog and keeps this
            // screen.
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.reg_account_exists_title))
            builder.setMessage(getString(R.string.reg_account_exists_msg, account.Email))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.confirm)
            ) { _, _ ->
                val intent = Intent(requireContext(), Account::class.java)
                intent.putExtra("EMAIL", account.Email)
                startActivity(intent)
            }
            builder.setNegativeButton(getString(R.string.cancel), null)
            builder.create().show()
        }
    }

    private fun nextScreen() {
        // A null direction means no screen follows, so the account is registered instead.
        val nextDirection = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_NAME)

        if (nextDirection != null) {
            // Needs a live view. It is called only from click handlers and the observer, which run
            // while the view exists.
            val btn: Button = view!!.findViewById(R.id.btnContinue)
            btn.findNavController().navigate(nextDirection)
        } else {
            viewModel.registerAccount(this)
        }
    }

    private fun checkScanPermissions(activity: Activity) {
        // Hides the soft keyboard before the scanner or the permission prompt appears.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Request code 1 is the one onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(activity.applicationContext, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Asked again after a denial too, as the item finder does.
            requestPermissions(arrayOf(Manifest.permission.CAMERA) , 1)
        } else {
            startScanning()
        }
    }

    private fun startScanning() {
        // The integrator is built on the activity, so the scan result goes back to the activity
        // rather than to this fragment.
        val integrator = IntentIntegrator(requireActivity())
        // Only UPC-A and UPC-E codes are accepted, with the beep off and the barcode image kept.
        integrator.setDesiredBarcodeFormats("UPC_A", "UPC_E")
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    override fun onRequestPermissionsResult(reqCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result array, which happens when the request is interrupted, is ignored. The
        // scan starts only if the permission was granted and the fragment is still attached.
        if (reqCode == 1 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && activity != null)
                startScanning()
        }
    }
}
