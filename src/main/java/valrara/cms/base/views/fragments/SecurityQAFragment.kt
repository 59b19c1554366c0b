/*
 * Collects a security question and answer as one step of a registration flow whose state lives in
 * a shared RegistrationViewModel. On creation it restores earlier entries into the views and
 * relabels the continue button when no step follows. Pressing continue copies the views into the
 * view model, then navigates onward or registers the account if the view model accepts the fields.
 */
package valrara.cms.base.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentSecurityQaBinding
import valrara.cms.base.viewmodels.RegistrationViewModel

class SecurityQAFragment : Fragment() {

    /**
     * Scoped to the R.id.navigation graph, so every registration screen in that graph shares this
     * instance and entries survive moving between steps.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)
    private lateinit var binding: FragmentSecurityQaBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSecurityQaBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        loadInformation()
        // Last Fragment
        if (viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_SECURITY) == null) {
            // A null next direction means this is the final step.
            binding.btnContinue.text = getString(R.string.register)
        }
        setupUI()
        return binding.root
    }

    private fun loadInformation() {
        if (viewModel.securityQuestion != null)
            binding.btnSecurityQ.text = viewModel.securityQuestion
        if (viewModel.securityAnswer != null)
            binding.etSecurityA.setText(viewModel.securityAnswer)
    }

    private fun setupUI() {
        binding.btnContinue.setOnClickListener {
            // Parsing runs before the check so areFieldsFilled sees the current screen contents,
            // not values from an earlier visit.
            parseFields()
            val nextDirection = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_SECURITY)
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_SECURITY)) {
                //navigate to next fragment
                if(nextDirection != null)
                    it.findNavController().navigate(nextDirection)
                else
                    viewModel.registerAccount(this) //Last Fragment
            }
        }
        binding.btnSecurityQ.setOnClickListener {
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle("Select Security Question")
            val questions =
                viewModel.securityQuestions.toTypedArray()
            // which is the index of the tapped entry, matching the order of securityQuestions.
            builder.setItems(questions) { _, which ->
                binding.btnSecurityQ.text = viewModel.securityQuestions[which]
            }
            builder.create().show()
            binding.tvSecuritQuestion.error = null
        }

        //Update progressBar
        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_SECURITY)
        binding.progressBar.max= viewModel.getProgressMax()
    }

    private fun parseFields() {
        // Both are cleared first, so incomplete input leaves them null in the view model.
        viewModel.securityQuestion = null
        viewModel.securityAnswer = null
        val fields = viewModel.getItems(RegistrationViewModel.FRAGMENT_SECURITY)
        val question = binding.btnSecurityQ.text.toString()
        val answer = binding.etSecurityA.text.toString()
        // A question counts as chosen only when the label differs from the placeholder. Example:
        // question picked, answer empty, so both stay null.
        if (question != "Select Security Question" && answer != "") {
            viewModel.securityQuestion = question
            viewModel.securityAnswer = answer
        } else if ((question == "Select Security Question" || answer == "") && fields[0].isRequired()) {
            // Errors appear only when the first item is required.
            if (question == "Select Security Question")
                binding.tvSecuritQuestion.error = resources.getString(R.string.reg_field_empty)
            if (answer == "")
                binding.etSecurityA.error = resources.getString(R.string.reg_field_empty)
        }
    }

}
