/*
 * Collects four registration choices and keeps them in a RegistrationViewModel scoped to the
 * navigation graph, so every registration step shares the same values. onCreateView inflates the
 * binding, shows any choices already in the view model, then wires the pickers and the continue
 * button. Continue first flags missing required picks, then asks the view model whether this
 * step's fields are filled. If they are, it either navigates to the next step or registers the
 * account. The progress bar's position and maximum both come from the view model for this step.
 */
package valrara.cms.base.views.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import valrara.cms.base.R
import valrara.cms.base.databinding.FragmentBirthdayBinding
import valrara.cms.base.viewmodels.RegistrationViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The registration step for birthday, home store, reward program and charity. Each is picked in a
 * dialog, which puts the pick in the view model and shows it on its button.
 */
class BirthdayFragment : Fragment() {
    /**
     * navGraphViewModels ties the instance to the R.id.navigation graph's back stack entry, so it
     * outlives this fragment's view and is shared with the other fragments in that graph.
     */
    private val viewModel: RegistrationViewModel by navGraphViewModels(R.id.navigation)
    /**
     * Assigned in onCreateView before any other use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBirthdayBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with the fragment's own layoutInflater and no parent. container is unused, and
        // the fragment manager attaches the returned root.
        binding = FragmentBirthdayBinding.inflate(layoutInflater)
        // Gives the layout's binding expressions the same shared view model this class writes to.
        binding.viewModel = viewModel
        // Runs on every view creation, so coming back to this step shows the choices made earlier.
        loadInformation()
        setupUI()
        return binding.root
    }

    private fun loadInformation() {
        // Null values leave the buttons' placeholder texts in place.
        if (viewModel.birthday != null)
            binding.btnBirthday.text = viewModel.birthday
        if (viewModel.homeStoreID != null)
            // Looks the stored id up in storeList. If no store matches, firstOrNull gives null and
            // the button shows empty text rather than its placeholder.
            binding.btnHomeStore.text = viewModel.storeList.firstOrNull { it.StoreID == viewModel.homeStoreID }?.Description
        if (viewModel.rewardProgram != null)
            binding.btnRewardProgram.text = viewModel.rewardProgram
        if (viewModel.charity != null)
            binding.btnCharity.text = viewModel.charity?.CharityName
    }

    private fun setupUI() {
        binding.btnContinue.setOnClickListener {
            // Marks missing required picks on their buttons before the view model decides whether
            // to proceed, so a blocked tap shows why.
            parseFields()
            // The view model picks the following step; BirthdayFragmentDirections offers security
            // questions or email selection.
            val nextDirection = viewModel.getNextDirection(RegistrationViewModel.FRAGMENT_BIRTHDAY)
            // A null direction means this is the last screen, so the account is registered instead.
            if (viewModel.areFieldsFilled(RegistrationViewModel.FRAGMENT_BIRTHDAY)) {
                if (nextDirection != null)
                    // it is the clicked continue button, whose view tree leads to this fragment's
                    // NavController.
                    it.findNavController().navigate(nextDirection)
                else
                    viewModel.registerAccount(this)
            }
        }
        binding.btnBirthday.setOnClickListener {
            // The picker opens on today's date.
            val today = Calendar.getInstance()
            DatePickerDialog(it.context, { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance()
                // The picker's month is zero-based, as Calendar.set expects, so it passes straight
                // through. The time of day stays that of now, which the date-only format drops.
                picked.set(year, month, dayOfMonth)
                // Locale.US keeps the digits and field order fixed whatever the device locale. For
                // example, picking 5 March 1990 (month 2) gives "03/05/1990".
                val birthday = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(picked.time)
                viewModel.birthday = birthday
                binding.btnBirthday.text = birthday
                // Clears any error parseFields put on this button once a value is chosen.
                binding.btnBirthday.error = null
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.btnHomeStore.setOnClickListener {
            val stores = viewModel.storeList
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle(getString(R.string.reg_choose_homestore))
            // Rows are the descriptions in storeList order, so which indexes both the stored id
            // and the shown label from the same list.
            builder.setItems(stores.map { store -> store.Description }.toTypedArray()) { _, which ->
                viewModel.homeStoreID = stores[which].StoreID
                binding.btnHomeStore.text = stores[which].Description
                binding.btnHomeStore.error = null
            }
            builder.create().show()
        }
        binding.btnRewardProgram.setOnClickListener {
            // The values RegistrationViewModel.parseAccount gives an existing account's rewards.
            val programs = arrayOf("Grocery Program", "Fuel Program")
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle(getString(R.string.reg_choose_rewardprogram))
            builder.setItems(programs) { _, which ->
                viewModel.rewardProgram = programs[which]
                binding.btnRewardProgram.text = programs[which]
                binding.btnRewardProgram.error = null
            }
            builder.create().show()
        }
        binding.btnCharity.setOnClickListener {
            val charities = viewModel.charityList
            val builder = AlertDialog.Builder(it.context)
            builder.setTitle(getString(R.string.reg_choose_charity))
            builder.setItems(charities.map { charity -> charity.CharityName }.toTypedArray()) { _, which ->
                viewModel.charity = charities[which]
                binding.btnCharity.text = charities[which].CharityName
                binding.btnCharity.error = null
            }
            builder.create().show()
        }
        // Both values are taken for FRAGMENT_BIRTHDAY, so the bar shows where this step sits in
        // the registration.
        binding.progressBar.progress = viewModel.getProgress(RegistrationViewModel.FRAGMENT_BIRTHDAY)
        binding.progressBar.max = viewModel.getProgressMax()
    }

    /**
     * Flags the required choices that were not made. Items are read by position 0–3 as birthday,
     * home store, reward program and charity.
     */
    private fun parseFields() {
        // Needs at least four items for this step; fewer make the indexing below throw
        // IndexOutOfBoundsException.
        val items = viewModel.getItems(RegistrationViewModel.FRAGMENT_BIRTHDAY)
        // Each picker clears its own button's error, so an error set here stays until a value is
        // chosen.
        if (items[0].isRequired() && viewModel.birthday == null)
            binding.btnBirthday.error = resources.getString(R.string.reg_field_empty)
        if (items[1].isRequired() && viewModel.homeStoreID == null)
            binding.btnHomeStore.error = resources.getString(R.string.reg_field_empty)
        if (items[2].isRequired() && viewModel.rewardProgram == null)
            binding.btnRewardProgram.error = resources.getString(R.string.reg_field_empty)
        if (items[3].isRequired() && viewModel.charity == null)
            binding.btnCharity.error = resources.getString(R.string.reg_field_empty)
    }
}
