/*
 * Displays a loyalty account screen with profile fields, a home store, three reward sections and a
 * receipt history, all filled from LiveData exposed by AFSRewardViewModel. onCreate builds the
 * binding, configures the action bar, wires tab switching, registers the observers and only then
 * starts the load, so the progress bar stays up until an account-details or message emission hides
 * it. The reward-overview observer splits offers into level and instant lists and takes grocery or
 * fuel colours, texts and drawables from viewModel.isGrocery. It also maps the points total
 * through getProgramInformation to a progress level and a points-to-next figure. A password
 * dialog, an app-bar spinner that selects tabs and the navigation drawer hooks complete the
 * screen.
 */
package valrara.cms.base.views.activities

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import valrara.cms.base.R
import valrara.cms.base.adapters.AFSLevelPromotionValraRaLoyaltyAdapter
import valrara.cms.base.adapters.AFSRewardInstantListValraRaLoyaltyAdapter
import valrara.cms.base.adapters.ValraRaLoyaltyLifetimeListAdapter
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.databinding.ActivityAfsrewardBinding
import valrara.cms.base.databinding.UpdatePasswordLayoutBinding
import valrara.cms.base.models.ValraRaLoyaltyOffer
import valrara.cms.base.models.ValraRaLoyaltyProgramHelper
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Session
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.AFSRewardViewModel
import valrara.cms.base.views.widgets.NavigationDrawer
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlin.math.ceil
import kotlin.math.roundToInt

/*
    Shows the AFS loyalty rewards; the data itself is managed by AFSRewardViewModel.
 */
class AFSRewardActivity : AppCompatActivity() {
    /**
     * Assigned at the start of onCreate; reading it earlier, from any method or observer, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAfsrewardBinding

    /**
     * Obtained through the viewModels() delegate, so the ViewModel is scoped to this activity and
     * outlives configuration changes; the LiveData it holds redelivers its latest value to the
     * observers registered in setupObservers.
     */
    private val viewModel: AFSRewardViewModel by viewModels()


    /**
     * Lazy, so the drawer is built on first use (onPostCreate), after onCreate has assigned
     * binding; an eager initializer would read binding before it exists.
     */
    private val navDrawer: NavigationDrawer by lazy {
        NavigationDrawer(this, binding.drawerLayout)
    }

    /**
     * The order matters: the binding must be set as content before any view is touched, and
     * observers are registered before loadData so the progress bar shown there is hidden by the
     * first account-details or message emission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAfsrewardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()

        /* Tab handling of the reward sections */
        setupUI()

        /* Establish the ViewModel and handle data updates */
        setupObservers()

        /* Finally, load all of the relevant data. */
        loadData()
    }

    /**
     * Fetched up front but only applied in the non-"12" branch below.
     */
    private fun setupActionBar() {
        val navigationBarBG = ContextCompat.getDrawable( this,
            R.drawable.navigationbar
        )
        // An empty title keeps the activity label out of the action bar; the spinner from
        // onCreateOptionsMenu takes its place.
        setTitle("")
        if (supportActionBar != null) {
            // The app_id string resource selects the action bar style: for "12" a plain white
            // background with the title hidden and custom views enabled, for every other id the
            // navigationbar drawable.
            if (getString(R.string.app_id) == "12") {
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
                supportActionBar!!.setDisplayShowTitleEnabled(false)
                supportActionBar!!.setDisplayShowCustomEnabled(true)
            } else {
                supportActionBar!!.setBackgroundDrawable(navigationBarBG)
            }
            // Both branches enable the home/up affordance that the drawer toggle in
            // onOptionsItemSelected reacts to.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }


    /**
     *  Switches the visible reward section when a tab is selected.
     */
    private fun setupUI() {
        /* Handle Tab Interaction on Reward Selection */
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The sections are chosen by matching the tab's label text exactly; a tab
                    // whose text is none of these three strings leaves the current visibility
                    // unchanged. Each branch shows one section and hides the other two, so at most
                    // one is visible after a match.
                    when(it.text) {
                        "Perks" -> {
                            binding.perkTabLayout.visibility = View.VISIBLE
                            binding.levelTabLayout.visibility = View.GONE
                            binding.instantTabLayout.visibility = View.GONE
                        }
                        "Level Rewards" -> {
                            binding.perkTabLayout.visibility = View.GONE
                            binding.levelTabLayout.visibility = View.VISIBLE
                            binding.instantTabLayout.visibility = View.GONE
                        }
                        "Instant Rewards" -> {
                            binding.perkTabLayout.visibility = View.GONE
                            binding.levelTabLayout.visibility = View.GONE
                            binding.instantTabLayout.visibility = View.VISIBLE
                        }
                    }

                }
            }

            // Only selection changes matter; unselecting and reselecting a tab need no work
            // because the next selection sets all three visibilities.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
    }


    /* This is where the ViewModel, utilizing LiveData, will establish when to do data updates
     * on the UI. For example, when the various fetching operators are set up with success
     * on data receiving and parsing, each LiveData here will be set with those data values.
     * Then, the UI observes any changes and preforms the necessary updates.
     */
    private fun setupObservers() {
        // Each emission refills the profile fields and replaces the password icon listener, so
        // repeated loads do not stack listeners. It also hides the progress bar shown by loadData
        // or changePassword.
        viewModel.accountDetails.observe(this) { accountDetails ->
            toggle(false)
            // The names are joined with a single space, so a missing last name still leaves a
            // trailing space.
            val fullName = accountDetails.FirstName + " " + accountDetails.LastName
            binding.tfName.editText?.setText(fullName)
            binding.tfEmail.editText?.setText(accountDetails.Email)

            // load the password
            if(!Session.getPassword().isNullOrEmpty()) {
                binding.tfPassword.editText?.setText(Session.getPassword())
            }

            // A fresh UpdatePasswordLayoutBinding and dialog are built on every click, so the
            // fields always start clear apart from the prefilled old password.
            binding.tfPassword.setEndIconOnClickListener { icon ->
                val pwBinding = UpdatePasswordLayoutBinding.inflate(layoutInflater)
                if (!Session.getPassword().isNullOrEmpty()) {
                    pwBinding.oldPass.setText(Session.getPassword())
                }

                // Our password update dialog
                val dialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.change_password))
                    .setView(pwBinding.root)
                    .setPositiveButton(getString(R.string.confirm), null)
                    .create()

                // The positive button is created with a null listener and its click handler is
                // replaced only after the dialog is shown, because getButton returns the button
                // only once the dialog is showing. This keeps the dialog open when validation
                // fails; it closes only through the explicit dismiss below.
                dialog.setOnShowListener { dialogInterface ->
                    val confirmBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    // All three checks run even after one fails, so every bad field gets its
                    // error, and the last failing field ends up with focus because each later
                    // requestFocus wins.
                    confirmBtn.setOnClickListener {
                        // Handle the validation and updating of the new password.
                        var passedTest = true

                        // validate old password
                        if(pwBinding.oldPass.text.toString().isEmpty()) {
                            pwBinding.oldPass.error = getString(R.string.password_empty)
                            pwBinding.oldPass.requestFocus()
                            passedTest = false
                        }

                        // validate new password
                        val newPassword = pwBinding.newPass.text.toString()
                        // Requires at least four characters; a three-letter password such as "abc"
                        // fails with password_error.
                        if (newPassword.isEmpty() || newPassword.length <= 3) {
                            pwBinding.newPass.error = getString(R.string.password_error)
                            pwBinding.newPass.requestFocus()
                            passedTest = false
                        }

                        val confirmPass = pwBinding.confirmPass.text.toString()
                        // An empty confirmation matching an empty new password passes here, but
                        // the length check above has already failed that case.
                        if (newPassword != confirmPass) {
                            pwBinding.confirmPass.error = getString(R.string.password_confirm_error)
                            pwBinding.confirmPass.requestFocus()
                            passedTest = false
                        }

                        // Only when every check passed is the request sent; changePassword shows
                        // the progress bar, which stays up until the ViewModel emits a message or
                        // new account details.
                        if (passedTest) {
                            val old = pwBinding.oldPass.text.toString()
                            changePassword(old, newPassword)
                            // The dialog closes as soon as the request is handed to the ViewModel.
                            // A failure is reported afterwards through displayMessage; a success
                            // reloads the screen.
                            dialogInterface.dismiss()
                        }
                    }
                }

                dialog.show()
            }
            // Birthday is shown as the raw string from the account details, with no date
            // formatting here.
            binding.tfBirthday.editText?.setText(accountDetails.Birthday)

            // Built as "Address1[ Address2], City, State, ZipCode"; Address2 is skipped when null
            // or empty and only State is trimmed, e.g. "12 Main St, Springfield, IL, 62701".
            val addressBuilder = StringBuilder()
            addressBuilder.append(accountDetails.Address1)
            if(!accountDetails.Address2.isNullOrEmpty()) {
                addressBuilder.append(" "+accountDetails.Address2)
            }
            addressBuilder.append(", ${accountDetails.City}, ${accountDetails.State.trim()}, " +
                    "${accountDetails.ZipCode}")
            // The same builder is reused for the home store below, so it must be cleared before
            // the store address is appended.
            binding.tfAddress.setText(addressBuilder.toString())


            /** Home Store Info Population */
            HomeStore.getHomeStore(applicationContext, SQLDbHelper.getDbHelper(applicationContext))?.let { defaultStore ->
                binding.tvStoreTitle.setText(defaultStore.Description)

                // Without this clear the store details would begin with the account address.
                addressBuilder.clear()
                // Same format as the account address: "address[ address2], city, state, zip", with
                // only state trimmed; if getHomeStore returns null the store views are left
                // untouched.
                addressBuilder.append(defaultStore.address)
                if (!defaultStore.address2.isNullOrEmpty()) {
                    addressBuilder.append(" "+ defaultStore.address2)
                }
                addressBuilder.append(", ${defaultStore.city}, ${defaultStore.state.trim()}, " +
                        "${defaultStore.zip}")
                binding.tvStoreDetails.setText(addressBuilder.toString())
            }
        }

        /** Load the Reward Overview Information */
        viewModel.rewardOverview.observe(this) { rewardOverview ->
            // Set Reward Tab Information.
            // Such as perks, instant tab rewards, and level rewards
            val instantRewards = arrayListOf<Any>()
            // Typed as Any because premiums and offers are different models sharing one grid
            // adapter; premiums come first, followed by every offer that is not "Accumulated", in
            // server order.
            instantRewards.addAll(rewardOverview.Premiums)

            // For level rewards, we need to filter Offers that has QualifierLevel == "Accumulated"
            val levelRewards = arrayListOf<ValraRaLoyaltyOffer>()
            // Each offer goes to exactly one list: QualifierLevel "Accumulated" goes to level
            // rewards and any other value, null included, goes to instant rewards.
            rewardOverview.Offers.forEach { offer ->
                if (offer.QualifierLevel == "Accumulated") {
                    levelRewards.add(offer)
                } else {
                    instantRewards.add(offer)
                }
            }

            // UI update: Level Rewards
            binding.lvLevels.adapter = AFSLevelPromotionValraRaLoyaltyAdapter(this, levelRewards,
                viewModel.isGrocery)

            // UI update: Instant Rewards
            binding.availableGrid.adapter = AFSRewardInstantListValraRaLoyaltyAdapter(this,
                instantRewards)


            // Due to the callbacks possibly giving null values, we are going to do the following:
            val pointInfo = rewardOverview.Points.getOrNull(0)
            // An empty Points list or a null Points value falls back to 0, which
            // getProgramInformation maps to the first threshold with an empty progress bar.
            val pointsEarned = pointInfo?.Points ?: 0
            val pointsHelper = getProgramInformation(pointsEarned)

            binding.perkPointsEarned.text = pointsEarned.toString()

            // viewModel.isGrocery chooses every colour, label, border and progress drawable below,
            // so both variants must stay in step when one is changed.
            val colorID = if (viewModel.isGrocery)
                R.color.olivegreen
            else
                R.color.fuelRed
            // A null theme is passed, so the colour comes from resources without theme attributes.
            val color = ResourcesCompat.getColor(resources, colorID, null)

            binding.perkAvailableWalletCredit.setTextColor( color )
            binding.perkPointsNeeded.setTextColor( color )

            binding.tvFirstBox.text = if (viewModel.isGrocery)
                getString(R.string.reward_grocery_walletCredit)
            else
                getString(R.string.reward_fuel_walletCredit)

            binding.tvSecondBox.text = if (viewModel.isGrocery)
                getString(R.string.reward_grocery_pointsEarned)
            else
                getString(R.string.reward_fuel_pointsEarned)

            binding.tvThirdBox.text = if (viewModel.isGrocery)
                getString(R.string.reward_grocery_pointsNeeded)
            else
                getString(R.string.reward_fuel_pointsNeeded)

            binding.perkAsteriskMessage.text = if (viewModel.isGrocery)
                getString(R.string.reward_grocery_asteriskMsg)
            else
                getString(R.string.reward_fuel_asteriskMsg)

            val backgroundID = if (viewModel.isGrocery)
                R.drawable.green_border_text
            else
                R.drawable.red_border_text
            val background = ResourcesCompat.getDrawable(resources, backgroundID, null)
            binding.perkPointsEarned.background = background

            val progressID = if (viewModel.isGrocery)
                R.drawable.progress_grocery
            else
                R.drawable.progress_fuel
            // The progress drawable is set here, before its level is set in the grocery branch, so
            // the level applies to this new drawable and not to a previous one.
            val progressBar = ResourcesCompat.getDrawable(resources, progressID, null)
            binding.ivProgressBar.setImageDrawable(progressBar)


            // The first credit entry fills the wallet credit (grocery) or points needed (fuel) box
            rewardOverview.Credits.getOrNull(0)?.let { creditInfo ->
                if (viewModel.isGrocery) {
                    binding.perkAvailableWalletCredit.text = Utils.currencyFormat(creditInfo.Balance)
                }
                else {
                    binding.perkPointsNeeded.text = Utils.currencyFormat(creditInfo.Balance)
                }
            }

            // In the grocery case the points-needed text set from credits is not used, because it
            // is overwritten just below with pointsToNextReward.
            if (viewModel.isGrocery) {
                /**  getProgramInformation determines how many points are needed to earn
                 *  the next reward and how full the progress bar is.
                 */
                binding.ivProgressBar.drawable.level = (pointsHelper.percentFill * 100).roundToInt() * 100
                // This replaces any value written into perkPointsNeeded from the credits block
                // above.
                binding.perkPointsNeeded.text = pointsHelper.pointsToNextReward.toString()

            }
            else {
                //  For fuel, the Wallet Credit will be from FuelRewards.
                // For now as well, we must check/make sure that rewardOverview.FuelRewards exists!
                rewardOverview.FuelRewards.getOrNull(0)?.let { fuelInfo ->
                    val fCents = fuelInfo.RewardSubscriptionAvailableCentsPerGallon.toFloatOrNull() ?: 0.0f
                    // Capped at 1.0 before formatting, so a parsed 1.25 is shown as the currency
                    // form of 1.0 followed by "/gal". An empty FuelRewards list leaves the wallet
                    // credit box as it was.
                    val moneyReward = if (fCents > 1.0f) 1.0f else fCents
                    binding.perkAvailableWalletCredit.text = "%s/gal".format(Utils.currencyFormat(moneyReward))
                }

            }

            // Additional information pop-up when pressing question mark button
            binding.btnLevelInfo.setOnClickListener {
                // The message follows the current isGrocery value each time the button is pressed,
                // and the listener is replaced on every overview emission.
                val infoMsg = getString(if (viewModel.isGrocery)
                    R.string.reward_grocery_levelMsg
                else
                    R.string.reward_fuel_levelMsg)
                // Not cancelable, so the dialog closes only through the Cancel button.
                AlertDialog.Builder(this)
                    .setTitle("Additional Information")
                    .setMessage(infoMsg)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }

            // Additional information pop-up when pressing question mark button
            binding.btnInstantInfo.setOnClickListener {
                // One message serves both grocery and fuel.
                val infoMsg = getString(R.string.reward_instantMsg)
                AlertDialog.Builder(this)
                    .setTitle("Additional Information")
                    .setMessage(infoMsg)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }


        }


        /** Load the Reward History Information */
        viewModel.receiptList.observe(this) { receiptList ->
            binding.lifetimeList.adapter = ValraRaLoyaltyLifetimeListAdapter(this, receiptList)
        }

        /** Observed text message update. All after-error warning messages carry over here */
        viewModel.displayMessage.observe(this) { message ->

            binding.progressBar.visibility = View.GONE
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).setAction("Dismiss",
                null).show()
        }
    }


    /**
     *  Shows the loading bar and asks the ViewModel to load the loyalty information.
     */
    private fun loadData() {
        // The progress bar is shown before the request so it is already visible when the ViewModel
        // starts work; it is hidden again by the account-details or message observer.
        toggle(true)
        viewModel.loadData()
    }

    /**
     * Shares the progress bar with loadData; the outcome comes back through the observers, not a
     * return value.
     */
    private fun changePassword(oldPw: String, newPw: String) {
        toggle(true)
        viewModel.changePassword(oldPw, newPw)
    }


    /**
     *  To toggle the loading bar when initiating API calls.
     *  @param - isProgress: boolean. True - enabling; False - disabling.
     */
    private fun toggle(isProgress: Boolean) {
        // Only VISIBLE or GONE are used, so the hidden bar takes no layout space.
        if(isProgress) {
            binding.progressBar.visibility = View.VISIBLE
        }
        else {
            binding.progressBar.visibility = View.GONE
        }
    }


    /**
     *  Helper method to get the progress information for the current points.
     *  For example, with the default levels 300, 400, 500, 600, 700, 800, 900
     *  and 480 current points, this yields a percent fill of 480 / 500
     *  and 20 points to the next reward.
     *  @param - currentPoints: The current number of loyalty points that a user has.
     *  @returns - ValraRaLoyaltyProgramHelper: A container with the percentage filled
     *  and the points needed for the next reward.
     *
     *  NOTE: These numbers are hardcoded per app id.
     */
    private fun getProgramInformation(currentPoints: Int): ValraRaLoyaltyProgramHelper {
        // A new helper is filled per call; the app_id resource picks the tier table and
        // currentPoints picks the tier, and every branch sets both pointsToNextReward and
        // percentFill.
        val pgm = ValraRaLoyaltyProgramHelper()

        // Any id not listed falls to the else table; the id is read from resources on every call.
        when (getString(R.string.app_id)) {
            "33", "68" -> {
                // Repeating cycles of 100: 250 points gives 50 to the next reward and a fill of
                // 0.5, and exactly 300 gives 100 to go and a fill of 0.
                pgm.pointsToNextReward = 100 - (currentPoints % 100)
                pgm.percentFill = (currentPoints % 100.toFloat()) / 100
            }
            "48" -> {
                // level outputs: 200, 5000
                if (currentPoints in 0..199) {
                    // Below the first threshold the fill is progress toward 200, e.g. 150 points
                    // gives 50 to go and 0.75.
                    pgm.pointsToNextReward = 200 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 200
                } else if (currentPoints in 200..4999) {
                    // Rounds up to the next hundred with integer division: 450 gives (549)/100 =
                    // 5, so 500 - 450 = 50 to go and a fill of 0.5.
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    // At an exact hundred such as 500 the rounding gives 0 to go, so it is reset
                    // to a full 100 and the fill becomes 0.
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    // From the last threshold upward, and for negative totals, which match no
                    // range, the bar shows full with nothing to go.
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "62" -> {
                // level outputs: 300, 1500
                if (currentPoints in 0..299) {
                    pgm.pointsToNextReward = 300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 300
                } else if (currentPoints in 300..1499) {
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "71" -> {
                // level outputs: 300, 2000
                if (currentPoints in 0..299) {
                    pgm.pointsToNextReward = 300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 300
                } else if (currentPoints in 300..1999) {
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "32" -> {
                // level outputs: 600, 1000, 1500
                if (currentPoints in 0..599) {
                    // These tiers measure fill against the next threshold from zero, not from the
                    // tier start: 700 points gives 300 to go and a fill of 0.7.
                    pgm.pointsToNextReward = 600 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 600
                } else if (currentPoints in 600..999) {
                    pgm.pointsToNextReward = 1000 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 1000
                } else if (currentPoints in 1000..1499) {
                    pgm.pointsToNextReward = 1500 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 1500
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "63" -> {
                // level outputs: 200, 400, 1500
                if (currentPoints in 0..199) {
                    pgm.pointsToNextReward = 200 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 200
                } else if (currentPoints in 200..399) {
                    pgm.pointsToNextReward = 400 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 400
                } else if (currentPoints in 400..1499) {
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "74" -> {
                // level outputs: 400, 1500
                if (currentPoints in 0..399) {
                    pgm.pointsToNextReward = 400 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 400
                } else if (currentPoints in 400..1499) {
                    // get nearest multiple of 100.
                    val multiple = ceil(currentPoints / 100.toDouble()).toInt() * 100
                    // At an exact hundred such as 500 the multiple equals the points, so this
                    // branch yields 0 to go and a full 1.0 fill, unlike the tables that reset to
                    // 100.
                    pgm.pointsToNextReward = multiple - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / multiple

                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "64" -> {
                // level outputs: 300, 1500
                if (currentPoints in 0..299) {
                    pgm.pointsToNextReward = 300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 300
                } else if (currentPoints in 300..1499) {
                    // Same rounding as the "48" table: 300 gives (399)/100 = 3, so 0 to go, which
                    // is then reset to 100 with a fill of 0.
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "67" -> {
                // level outputs: 200, 300, 400, 500, 800, 1300
                if (currentPoints in 0..199) {
                    // Six thresholds; 650 points falls in the 500..799 tier, giving 150 to go and
                    // a fill of 650 / 800 = 0.8125.
                    pgm.pointsToNextReward = 200 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 200
                } else if (currentPoints in 200..299) {
                    pgm.pointsToNextReward = 300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 300
                } else if (currentPoints in 300..399) {
                    pgm.pointsToNextReward = 400 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 400
                } else if (currentPoints in 400..499) {
                    pgm.pointsToNextReward = 500 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 500
                } else if (currentPoints in 500..799) {
                    pgm.pointsToNextReward = 800 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 800
                } else if (currentPoints in 800..1299) {
                    pgm.pointsToNextReward = 1300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 1300
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            "69" -> {
                // level outputs: 400, 1500
                if (currentPoints in 0..399) {
                    pgm.pointsToNextReward = 400 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 400
                } else if (currentPoints in 400..1499) {
                    // 1234 gives (1333)/100 = 13, so 1300 - 1234 = 66 to go and a fill of 0.34.
                    val divisor = (currentPoints + 99) / 100
                    pgm.pointsToNextReward = (divisor * 100) - currentPoints
                    if (pgm.pointsToNextReward == 0) {
                        pgm.pointsToNextReward = 100
                    }
                    pgm.percentFill = (100 - pgm.pointsToNextReward).toFloat() / 100
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
            else -> {
                // level outputs: 300, 400, 500, 600, 700, 800, 900
                if (currentPoints in 0..299) {
                    // At the boundary, 300 points moves to the next tier: 100 to go and a fill of
                    // 300 / 400 = 0.75. At 900 and above the else branch reports 0 to go and a
                    // full bar.
                    pgm.pointsToNextReward = 300 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 300
                } else if (currentPoints in 300..399) {
                    pgm.pointsToNextReward = 400 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 400
                } else if (currentPoints in 400..499) {
                    pgm.pointsToNextReward = 500 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 500
                } else if (currentPoints in 500..599) {
                    pgm.pointsToNextReward = 600 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 600
                } else if (currentPoints in 600..699) {
                    pgm.pointsToNextReward = 700 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 700
                } else if (currentPoints in 700..799) {
                    pgm.pointsToNextReward = 800 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 800
                } else if (currentPoints in 800..899) {
                    pgm.pointsToNextReward = 900 - currentPoints
                    pgm.percentFill = currentPoints.toFloat() / 900
                } else {
                    pgm.pointsToNextReward = 0
                    pgm.percentFill = 1.0f
                }
            }
        }

        // The helper is only read by the overview observer; the fuel variant ignores the result.
        return pgm

    }


    /*
        The following are to create the Spinner UI in the App Bar for Rewards Type selection.
     */

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With no menu to fill, the default handling is used and no spinner is created.
        if (menu == null) {
            return super.onCreateOptionsMenu(menu)
        }

        menuInflater.inflate(R.menu.action_bar_spinner_menu, menu)
        val item = menu.findItem(R.id.spinner)
        // The cast assumes the spinner menu item's action view is a Spinner; any other view type
        // throws ClassCastException here.
        val spinner = item.actionView as Spinner
        // Create an ArrayAdapter using the string array and a default spinner layout
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.rewardTypeArray,
            R.layout.menu_spinner_item
        )
    // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        spinner.adapter = adapter
        // The listener is set after the adapter, and the spinner position is used directly as a
        // tab index.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Show the reward section matching the chosen reward type
                binding.tabLayout.getTabAt(spinner.selectedItemPosition)?.select()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Returning true makes the inflated menu, with its spinner, show in the app bar.
        return true
    }



    /*
        The following are boilerplate methods that are compulsory for the Navigation Drawer.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        // Runs after onCreate and any state restore, so the drawer's open or closed state is known
        // before the toggle icon is synced.
        super.onPostCreate(savedInstanceState)

        //Sync mDrawerToggle here so that a proper hamburger icon is synced with the drawerStatus
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded so the drawer toggle updates its state after a configuration change that this
        // activity handles itself.
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance, so a home/up press opens or closes the drawer,
        // and every other item falls through to the default handling.
        return navDrawer.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(
            item
        )
    }

}
