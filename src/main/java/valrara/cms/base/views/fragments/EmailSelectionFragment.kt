/*
 * Shows the email-preference step of registration: a list of email enrollments plus switches for
 * deals and for terms, whose state is copied into a registration view model shared across the
 * navigation graph. onCreateView binds the layout, restores the switches from the view model and
 * then wires the listeners. Continue copies the switches back, marks the terms switch when it is
 * unchecked but required, and registers the account only if the view model says this step is
 * filled. The terms switch shows the terms in a dialog whenever the current version has not been
 * accepted before.
 */
package valrara.cms.base.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import valrara.cms.base.R
import valrara.cms.base.adapters.EmailAdapter
import valrara.cms.base.databinding.FragmentEmailSelectionBinding
import valrara.cms.base.viewmodels.RegistrationViewModel
import valrara.cms.base.viewmodels.RegistrationViewModel.Companion.FRAGMENT_EMAILSELECTION

import com.google.android.material.snackbar.Snackbar

/**
 * A [Fragment] subclass that displays the email selection section of registration.
 *
 * @property binding  [FragmentEmailSelectionBinding] that gives access to UI objects
 * @property viewModel [RegistrationViewModel] containing all registration info
 */
class EmailSelectionFragment : Fragment() {

    private lateinit var binding: FragmentEmailSelectionBinding

    /**
     * Scoped to the navigation graph, so every fragment in that graph shares this instance and the
     * values set here outlive this fragment.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the fragment's own layoutInflater, so the inflater parameter goes unused,
        // which is why the warning is suppressed.
        binding = FragmentEmailSelectionBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        loadInformation()
        setupUI()
        return binding.root
    }

    /**
     * auto sets the switches if applicable
     */
    private fun loadInformation() {
        if (viewModel.hasDeals) {
            binding.switchEmailDeals.isChecked = true
        }
        if (viewModel.hasTerms) {
            binding.switchTerms.isChecked = true
        }
    }

    /**
     * Sets click listeners, fill list, etc
     */
    private fun setupUI() {

        binding.btnContinue.setOnClickListener {
            parseFields()
            // parseFields must run first so the check sees the switch states from this tap.
            if (viewModel.areFieldsFilled(FRAGMENT_EMAILSELECTION)) {
                viewModel.registerAccount(this)
            }
        }

        binding.switchTerms.setOnClickListener {
            // The switch is cleared on every tap; Accept in the terms dialog checks it again, or,
            // when the current version was accepted before, the tap itself turns it on or off.
            binding.switchTerms.isChecked = false
            binding.switchTerms.error = null
            if (viewModel.terms == null) {
                val snackbar = Snackbar.make(binding.root, getString(R.string.err_loading_terms), Snackbar.LENGTH_SHORT)
                snackbar.setAction("Dismiss") {
                    snackbar.dismiss()
                }.show()
                // The block below runs only if terms is non-null by then; otherwise the tap ends
                // with the switch off.
                viewModel.loadTerms()
            }
            viewModel.terms?.let { termsModel ->
                val terms = termsModel.currentTermsList.getOrNull(0)
                terms?.let { termInfo ->
                    val currVersion = termInfo.currentVersion
                    val lastVersion = termsModel.customerTermsInfo?.getOrNull(0)?.acceptedVersion
                    // With acceptedVersion 2 and currentVersion 3 the dialog opens; with both at 3
                    // the tap just toggles.
                    if (lastVersion == null || lastVersion < currVersion) {
                        val webView = WebView(requireContext())
                        webView.webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                // Returning false keeps link navigation inside the dialog's
                                // WebView rather than handing it to another app.
                                return false
                            }
                        }
                        webView.loadUrl(termInfo.termsContent)
                        AlertDialog.Builder(requireContext()).apply {
                            setTitle(getString(R.string.terms_and_conditions))
                            // Not cancelable, so the dialog closes only through Accept or Decline,
                            // and each writes hasTerms.
                            setCancelable(false)
                            setView(webView)
                            setPositiveButton(getString(R.string.accept)) { _, _ ->
                                binding.switchTerms.isChecked = true
                                viewModel.hasTerms = true
                            }
                            setNegativeButton(getString(R.string.decline)) { _, _ ->
                                binding.switchTerms.isChecked = false
                                viewModel.hasTerms = false
                            }

                        }.show()
                    } else {
                        // Already accepted: false becomes true and the switch follows, so the view
                        // model and UI stay in step.
                        viewModel.hasTerms = !viewModel.hasTerms
                        binding.switchTerms.isChecked = viewModel.hasTerms
                    }
                }
            }
        }

        val adapter = EmailAdapter(viewModel)
        // A null list shows as empty.
        val emails = viewModel.emailEnrollmentList ?: listOf()
        binding.rvEmailEnrollment.adapter = adapter
        adapter.submitList(emails)
        binding.progressBar.progress = viewModel.getProgress(FRAGMENT_EMAILSELECTION)
        binding.progressBar.max = viewModel.getProgressMax()
    }

    /**
     * Parses all known fields from the UI directly into the associated models
     */
    private fun parseFields() {
        viewModel.hasDeals = binding.switchEmailDeals.isChecked
        viewModel.hasTerms = binding.switchTerms.isChecked
        // Only the required flag of the third item returned for this step decides whether the
        // terms error is shown.
        val info = viewModel.getItems(FRAGMENT_EMAILSELECTION)[2]
        if (!binding.switchTerms.isChecked && info.isRequired()) {
            binding.switchTerms.error = resources.getString(R.string.reg_terms_req)
        }
    }
}
