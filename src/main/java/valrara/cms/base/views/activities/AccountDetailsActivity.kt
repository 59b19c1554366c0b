/*
 * Shows and edits the signed-in account's profile. onCreate inflates the binding, registers
 * observers on the view model's LiveData, wires the buttons, then shows the progress bar and asks
 * the view model to load data. Either accountDetails or userDetails fills the email label and the
 * name and phone fields, but only accountDetails also sets the two opt-in switches. Save validates
 * the fields into a RegistrationBody for the view model, and a dialog checks a new password before
 * calling changePassword. Every displayMessage hides the progress bar and shows a snackbar.
 */
package valrara.cms.base.views.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import valrara.cms.base.R
import valrara.cms.base.databinding.ActivityAccountDetailsBinding
import valrara.cms.base.databinding.Forgotpass3Binding
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.AccountDetailsViewModel
import valrara.cms.base.views.widgets.NavigationDrawer
import com.google.android.material.snackbar.Snackbar

class AccountDetailsActivity : AppCompatActivity() {
    private val viewModel: AccountDetailsViewModel by viewModels()
    private lateinit var binding: ActivityAccountDetailsBinding
    /**
     * Lazy because binding is only assigned in onCreate; the first use is in onPostCreate, after
     * the binding exists.
     */
    private val navDrawer by lazy { NavigationDrawer(this@AccountDetailsActivity, binding.drawerLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar()
        setupObservers()
        setupUI()
        loadData()
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.navigationbar, null))
            setDisplayHomeAsUpEnabled(true)
            Utils.setCustomFontTitle(applicationContext, this@AccountDetailsActivity, getString(R.string.acct_details_name))
        }
    }

    private fun setupObservers() {
        viewModel.accountDetails.observe(this) { details ->
            binding.pBar.visibility = View.GONE
            binding.tvEmail.text = details.Email
            binding.tfFirstName.editText?.setText(details.FirstName)
            binding.tfLastName.editText?.setText(details.LastName)
            binding.tfPhone.editText?.setText(details.Phone)
            // opt out
            val isEmailOptedOut = details.OptOutEmail
            // The switches show opt-in, so the stored opt-out flag is inverted: OptOutEmail true
            // leaves the switch off.
            binding.swEmailOpt.isChecked = !isEmailOptedOut
            // A null data-sharing flag counts as not opted out, so the switch is checked.
            val isDataSharingOptedOut = details.OptOutDataSharing ?: false
            binding.swDataSharingOpt.isChecked = !isDataSharingOptedOut
        }

        // Unlike accountDetails, this path leaves both switches untouched.
        viewModel.userDetails.observe(this) { detail ->
            binding.pBar.visibility = View.GONE
            binding.tvEmail.text = detail.Email
            binding.tfFirstName.editText?.setText(detail.FirstName)
            binding.tfLastName.editText?.setText(detail.LastName)
            binding.tfPhone.editText?.setText(detail.Phone)
        }

        viewModel.displayMessage.observe(this) { message ->
            binding.pBar.visibility = View.GONE
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
                .setAction("Dismiss", null)
                .show()
            // Only a message whose text equals the account_updated string closes the screen; any
            // other message just shows the snackbar.
            if(message == getString(R.string.account_updated)) finish()
        }
    }

    private fun setupUI() {

        // The switches are feature-flagged through string resources: only the value "1" shows
        // them, and parseFields uses the same test to decide whether to send each opt-out value.
        binding.swDataSharingOpt.visibility = if(getString(R.string.dataSharingOptOut) == "1") View.VISIBLE else View.GONE

        binding.swEmailOpt.visibility = if(getString(R.string.using_email_opt_in) == "1") View.VISIBLE else View.GONE

        binding.btnChangePassword.setOnClickListener {
            val dialogBinding = Forgotpass3Binding.inflate(layoutInflater)

            // Create the dialog and pass the inflated view
             val dialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.change_password))
                    .setView(dialogBinding.getRoot())
                    .setPositiveButton(getString(R.string.confirm), null)
                    .create()

            // The positive button's listener is replaced once the dialog is shown, because the
            // button only exists then and the default listener would dismiss on invalid input;
            // here the dialog is dismissed only after changePassword is called.
            dialog.setOnShowListener { dialog ->
                val alertDialog = dialog as AlertDialog
                val confirmListener = View.OnClickListener {
                        val newPass = dialogBinding.fpnewpass.text.toString()

                        val confirmPass = dialogBinding.fpconfirmpass.text.toString()

                    // Needs at least four characters: "abc" gets password_error and "abcd" goes on
                    // to the match check. Both errors are shown on the new-password field.
                    if(newPass.length>3 && newPass.isNotEmpty()) {
                        if(newPass != confirmPass) {
                            dialogBinding.fpnewpass.apply {
                                error = getString(R.string.password_confirm_error)
                                requestFocus()
                            }
                        }else
                        {
                            viewModel.changePassword(newPass)
                            dialog.dismiss()
                        }
                    }else
                    {
                        dialogBinding.fpnewpass.apply {
                            error = getString(R.string.password_error)
                            requestFocus()
                        }
                    }
                }

                val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setOnClickListener (confirmListener)
            }
            dialog.show()
        }

        binding.btnSave.setOnClickListener {
            val args = parseFields()
            // A null result means at least one field failed and already shows its error, so
            // nothing is sent.
            if(args != null) { viewModel.save(args) }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Synced after onCreate so the drawer indicator matches the drawer's restored state.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle handles the home button first; other items fall through to the default
        // handling.
        return navDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    private fun loadData() {
        binding.pBar.visibility = View.VISIBLE
        viewModel.loadData()
    }

    /**
     * Every back press asks for confirmation, whether or not anything was edited. Exit finishes
     * the activity, and Cancel keeps it open.
     */
    override fun onBackPressed() {
        // Handle back button press here
         AlertDialog.Builder(this)
            .setTitle(getString(R.string.acct_details_alert))
            .setMessage(getString(R.string.acct_details_unsaved_msg))
            .setPositiveButton(getString(R.string.exit)) { _, _ ->
                finish()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()

    }

    private fun parseFields(): RegistrationBody? {
        // Validation keeps going after a failure, so every invalid field gets its error in one
        // pass.
        var validation = true
        val body = RegistrationBody()


        // name validation
        val fName = binding.tfFirstName.editText?.text.toString()
        if (fName.isEmpty()) {
            binding.tfFirstName.error = getString(R.string.name_cannot_empty)
            validation = false
        }

        val lName = binding.tfLastName.editText?.text.toString()
        if (lName.isEmpty()) {
            binding.tfLastName.error = getString(R.string.name_cannot_empty)
            validation = false
        }

        // phone validation
        val phoneNo = binding.tfPhone.editText?.text.toString()
        // Only lengths 10 or 11 pass: a 10-character number is accepted, while 9 or 12 characters
        // are rejected. Length counts any characters, not just digits.
        if (phoneNo.isEmpty() || phoneNo.length <= 9 || phoneNo.length >= 12) {
            binding.tfPhone.error = getString(R.string.phone_error)
            validation = false
        }

        if (validation) {
            // The email is taken from the read-only label, so it is the value that was loaded.
            body.email = binding.tvEmail.text.toString()
            body.firstName = fName
            body.lastName = lName
            body.phone = phoneNo
            if(getString(R.string.using_email_opt_in)=="1") {
                // A checked switch means opted in, so "False" is sent. When the flag is off, the
                // field keeps the RegistrationBody default.
                body.optOutEmail = if (binding.swEmailOpt.isChecked) "False" else "True"
            }

            if(getString(R.string.dataSharingOptOut)=="1") {
                body.optOutDataSharing = if (binding.swDataSharingOpt.isChecked) "False" else "True"
            }

        } else {
            return null
        }
        return body
    }
}
