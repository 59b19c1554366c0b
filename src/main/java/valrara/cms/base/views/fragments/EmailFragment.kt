/*
 * Runs the email and password step of a multi-screen registration flow whose state lives in a
 * RegistrationViewModel shared across the navigation graph, so entered values survive moving
 * between steps. On creation the fragment puts accepted values back into the fields and wires the
 * continue button. On resume it focuses the first visible field and shows the keyboard. Continue
 * clears and revalidates the fields, writes back only the accepted values, then navigates onward
 * or registers the account, but only when the view model reports this step's fields filled.
 */
package valrara.cms.base.views.fragments

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentEmailBinding
import valrara.cms.base.viewmodels.RegistrationViewModel

class EmailFragment : Fragment() {

    private lateinit var binding: FragmentEmailBinding
    /**
     * Scoping to R.id.navigation gives every destination in that graph the same view model
     * instance, which is how values reach later steps.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEmailBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        // This must follow the binding assignment. Only previously accepted values come back,
        // because parseFields nulls any field that failed validation.
        loadInformation()
        setupUI()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setInitialFocus()
    }

    private fun loadInformation() {
        if (viewModel.email != null)
            binding.etEmail.setText(viewModel.email)

        if (viewModel.password != null)
            binding.etPassword.setText(viewModel.password)

        if (viewModel.confirmPassword != null)
            binding.etConfirmPassword.setText(viewModel.confirmPassword)
    }

    private fun setupUI() {

        binding.btnContinue.setOnClickListener {
            // Validation runs first so the view model holds this screen's current accepted values
            // before the direction and fill checks read them.
            parseFields()
            val direction = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_EMAIL)
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_EMAIL)) {
                // With no next direction the account is registered instead of navigating.
                if (direction != null)
                    it.findNavController().navigate(direction)
                else
                    viewModel.registerAccount(this)
            }
        }

        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_EMAIL)
        binding.progressBar.max = viewModel.getProgressMax()
    }

    private fun setInitialFocus() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The fields are checked in order email, password, confirmation, so only the first visible
        // one gets focus and the keyboard.
        if (binding.etEmail.isVisible) {
            binding.etEmail.requestFocus()
            imm.showSoftInput(binding.etEmail, 0)
        }
        else if (binding.etPassword.isVisible) {
            binding.etPassword.requestFocus()
            imm.showSoftInput(binding.etPassword, 0)
        }
        else if (binding.etConfirmPassword.isVisible) {
            binding.etConfirmPassword.requestFocus()
            imm.showSoftInput(binding.etConfirmPassword, 0)
        }
    }

    // Validates the inputs and stores only the accepted values in the view model
    private fun parseFields() {
        // Resetting first means a rejected or emptied field leaves null in the view model rather
        // than a stale earlier value.
        viewModel.email = null
        viewModel.password = null
        viewModel.confirmPassword = null

        // Indices 0, 1 and 2 are read below for the email, password and confirmation fields, so
        // this list needs at least three items.
        val items = viewModel.getItems(RegistrationViewModel.FRAGMENT_EMAIL)

        val email = binding.etEmail.text.toString()
        // An empty email on a non-required item sets no error and leaves the stored email null.
        if (email != "" && !isEmailValid(email))
            binding.etEmail.error = resources.getString(R.string.reg_invalid_email)
        else if (email != "" && isEmailValid(email))
            viewModel.email = email
        else if (items[0].isRequired() && email == "")
            binding.etEmail.error = resources.getString(R.string.reg_field_empty)

        val password = binding.etPassword.text.toString()
        val confirmPassword = binding.etConfirmPassword.text.toString()

        // An entry under 4 characters gets the length message, so "abc" fails and "abcd" passes
        // only if the confirmation matches; an empty field is flagged only when it is required.
        if (password != "" && password.length <= 3)
            binding.etPassword.error = resources.getString(R.string.reg_pass_length)
        else if (password != "" && password != confirmPassword)
            binding.etPassword.error =
                resources.getString(R.string.reg_passwords_not_same)
        else if (password != "" && password == confirmPassword)
            viewModel.password = password
        else if (items[1].isRequired() && password == "")
            binding.etPassword.error = resources.getString(R.string.reg_field_empty)

        // The confirmation field is checked on its own with the same rules, so "abcd" against
        // "abce" puts the mismatch message on both fields.
        if (confirmPassword != "" && confirmPassword.length <= 3)
            binding.etConfirmPassword.error = resources.getString(R.string.reg_pass_length)
        else if (confirmPassword != "" && password != confirmPassword)
            binding.etConfirmPassword.error =
                resources.getString(R.string.reg_passwords_not_same)
        else if (confirmPassword != "" && password == confirmPassword)
            viewModel.confirmPassword = confirmPassword
        else if (items[2].isRequired() && confirmPassword == "")
            binding.etConfirmPassword.error = resources.getString(R.string.reg_field_empty)
    }

    private fun isEmailValid(email: String): Boolean {
        // matches() requires the whole string to fit the pattern, not just a substring.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
