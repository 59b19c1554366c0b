/*
 * Runs a multi-screen sign-up flow whose screens, their order and each field's required, optional
 * or hidden status come from the reg_flow string-array resource. At construction it parses that
 * array into per-screen field lists, a next-screen map and a position map. It then turns each
 * status into label text and a visibility value. Last, it starts asynchronous loads of stores,
 * charities, security questions, email programs and terms, and a load that returns nothing can
 * hide its field. Screens write the user's answers into the public fields, call areFieldsFilled
 * before moving on, and get their next navigation action from getNextDirection. register then
 * either completes a linked existing account or sends a new registration on the IO dispatcher.
 */
package valrara.cms.base.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.EmailProgram
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RewardSubscription
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.Stores
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.networks.WebService
import valrara.cms.base.networks.callbacks.GenericListCallback
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.repositories.RegistrationRepository
import valrara.cms.base.repositories.StoreRepository
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.views.fragments.AddressFragmentDirections
import valrara.cms.base.views.fragments.BirthdayFragmentDirections
import valrara.cms.base.views.fragments.EmailFragmentDirections
import valrara.cms.base.views.fragments.NameFragmentDirections
import valrara.cms.base.views.fragments.PhoneFragmentDirections
import valrara.cms.base.views.fragments.SecurityQAFragmentDirections
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AndroidViewModel gives access to the application, through app, for resources and the application
 * context used by the loads and web calls below.
 */
class RegistrationViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * The FRAGMENT_ names are matched against the part before '=' in each reg_flow entry. The
     * ITEM_ names are matched against the part before '_' in each field. Renaming one without
     * changing the resource makes its lookups return nothing.
     */
    companion object {
        const val PERMISSION_CAMERA = 1

        var FRAGMENT_NAME = "Name"
        var FRAGMENT_EMAIL = "Email"
        var FRAGMENT_PHONE = "Phone"
        var FRAGMENT_ADDRESS = "Address"
        var FRAGMENT_BIRTHDAY = "Birthday"
        var FRAGMENT_SECURITY = "SecurityQA"
        var FRAGMENT_EMAILSELECTION = "EmailSelection"

        var ITEM_FIRSTNAME = "FirstName"
        var ITEM_LASTNAME = "LastName"
        var ITEM_EMAIL = "Email"
        var ITEM_PASSWORD = "Password"
        var ITEM_CONFIRMPW = "ConfirmPassword"
        var ITEM_PHONE = "Phone"
        var ITEM_SECONDARY = "Secondary"
        var ITEM_ADDRESS1 = "Address"
        var ITEM_ADDRESS2 = "Address2"
        var ITEM_CITY = "City"
        var ITEM_STATE = "State"
        var ITEM_ZIP = "Zip"
        var ITEM_BIRTHDAY = "Birthday"
        var ITEM_HOMESTORE = "HomeStore"
        var ITEM_REWARD = "RewardProgram"
        var ITEM_CHARITY = "Charity"
        var ITEM_SECURITYQ = "SecurityQ"
        var ITEM_SECURITYA = "SecurityA"
        var ITEM_DEALS = "Deals"
        var ITEM_SELECTION = "Selection"
        var ITEM_TERMS = "Terms"
    }

    /**
     * One screen as parsed from reg_flow. items keeps the order in the resource, and generateFlow
     * and loadFields read the items by index, so that order is part of the contract with the
     * resource.
     */
    data class FragmentInfo(val name: String, var items: List<ItemInfo>)

    /**
     * Status codes are "0" for required, "1" for optional and "2" for hidden. status is a var
     * because loadFields switches fields to "2" when their option list comes back empty. A value
     * outside these three passes none of the checks, so generateFlow shows the field with the
     * optional label.
     */
    data class ItemInfo(val name: String, var status: String) {
        fun isOptional(): Boolean {   return status == "1"  }
        fun isGone(): Boolean {  return status == "2"   }
        fun isRequired(): Boolean {  return status == "0"   }
    }

    /**
     * Maps each screen name to its FragmentInfo and is visible within the module. The ItemInfo
     * statuses inside it can still change after construction when the loads finish.
     */
    internal val currentMap = HashMap<String, FragmentInfo>()
    /**
     * Maps each screen to the screen listed after it in reg_flow. The last screen has no entry, so
     * getNextDirection returns null for it.
     */
    private val nextMap = HashMap<String, FragmentInfo>()
    /**
     * Holds the 1-based position of each screen in reg_flow, read by getProgress and sized by
     * getProgressMax.
     */
    private val progressMap = HashMap<String, Int>()

    private val storeRepo: StoreRepository = StoreRepository.getInstance(app)
    private val registrationRepo = RegistrationRepository.getInstance(app)
    /**
     * Created on first use, which is the loadTerms call at the end of loadFields during init.
     */
    private val loyaltyRepo: LoyaltyRepository by lazy { LoyaltyRepository.invoke(app) }

    /**
     * Each label and visibility pair starts as the required label and VISIBLE. generateFlow
     * rewrites them from the parsed statuses during init, and loadFields may later hide some of
     * them.
     */
    var firstNameText = app.resources.getString(R.string.reg_first_name)
    private var firstNameVisibility = View.VISIBLE
    var lastNameText = app.resources.getString(R.string.reg_last_name)
    private var lastNameVisibility = View.VISIBLE
    /**
     * Depends on an optional third item on the Name screen, and is hidden when that item is
     * missing or marked "2".
     */
    var accountLinkingVisibility = View.VISIBLE
    var emailText = app.resources.getString(R.string.reg_email)
    var emailVisibility = View.VISIBLE
    var passwordText = app.resources.getString(R.string.reg_password)
    var passwordVisibility = View.VISIBLE
    var confirmPasswordText = app.resources.getString(R.string.reg_passwordconfirm)
    private var confirmPasswordVisibility = View.VISIBLE
    var phoneText = app.resources.getString(R.string.reg_phone)
    var phoneVisibility = View.VISIBLE
    var secondaryText = app.resources.getString(R.string.reg_secondaryphone)
    var secondaryPhoneVisibility = View.VISIBLE
    var addressText = app.resources.getString(R.string.reg_address)
    var addressVisibility = View.VISIBLE
    var address2Visibility = View.VISIBLE
    var cityVisibility = View.VISIBLE
    var stateVisbility = View.VISIBLE
    var zipText = app.resources.getString(R.string.reg_zip)
    var zipVisibility = View.VISIBLE
    var birthdayText = app.resources.getString(R.string.reg_birthday)
    var birthdayVisibility = View.VISIBLE
    var homeStoreText = app.resources.getString(R.string.reg_homestore)
    var homeStoreVisibility = View.VISIBLE
    var rewardProgramText = app.resources.getString(R.string.reg_rewardprogram)
    var rewardProgramVisibility = View.VISIBLE
    var charityText = app.resources.getString(R.string.reg_charity)
    var charityVisibility = View.VISIBLE
    var securityText = app.resources.getString(R.string.reg_securityq)
    var securityVisibility = View.VISIBLE
    var dealsVisibility = View.VISIBLE
    var enrollmentVisibility = View.VISIBLE
    var termsVisibility = View.VISIBLE

    /**
     * Set by linkAccount to the account found, or to null when neither lookup succeeds. A non-null
     * value makes register take the linking path instead of creating a new account.
     */
    val accountDetails: MutableLiveData<ValraRaAPIAccountDetails> by lazy { MutableLiveData<ValraRaAPIAccountDetails>() }
    val scan: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Stays null until loadTerms gets a response with a body.
     */
    var terms: TermsResponse? = null

    /**
     * These hold the user's answers. isItemFilled only checks them for null, so an empty string
     * counts as entered.
     */
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var password: String? = null
    var confirmPassword: String? = null
    var phoneNo: String? = null
    var secondaryPhoneNo: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var birthday: String? = null
    var homeStoreID: String? = null
    var rewardProgram: String? = null
    var charity: CharityOld? = null
    var securityQuestion: String? = null
    var securityAnswer: String? = null
    /**
     * Sent to the server inverted, as !hasDeals, in both register and buildRegistrationBody.
     */
    var hasDeals: Boolean = false
    /**
     * This is the only check for the Terms item in isItemFilled.
     */
    var hasTerms: Boolean = false
    /**
     * charityList and securityQuestions are assigned only by the loadFields callbacks when those
     * callbacks receive a non-empty list. Reading any of these lateinit lists before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var storeList: List<Stores>
    lateinit var charityList: List<CharityOld>
    lateinit var securityQuestions: List<String>
    /**
     * Nullable rather than lateinit. A non-empty list is what makes the Selection item count as
     * filled.
     */
    var emailEnrollmentList: List<EmailProgram>? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block stays below
     * the label and visibility fields so that generateFlow's writes are not overwritten by their
     * initial values. The three steps must run in this order because each reads the maps built by
     * the one before it.
     */
    init {
        parseRegistrationFlow(app.resources.getStringArray(R.array.reg_flow).toList())
        generateFlow()
        loadFields()
    }

    /*
        Generate the component information for each fragment
     */
    private fun parseRegistrationFlow(registrationFlow: List<String>) {
        // prevName links each entry to the one after it in nextMap, and position counts from 1.
        // For example, the entries Name, Email, Phone give progress Name 1, Email 2, Phone 3, and
        // next-screen links Name to Email and Email to Phone.
        var prevName: String? = null
        var position = 1
        registrationFlow.forEach {
            //Fragment=Item_status+Item_status
            val fragmentInfo = it.split("=")
            // Every entry needs an '=' and every field an '_', or the index access throws. For
            // example, "Name=FirstName_0+LastName_1" yields items FirstName with "0" and LastName
            // with "1".
            val fields = fragmentInfo[1].split("+")
            val fieldsList = ArrayList<ItemInfo>()
            fields.forEach {
                val prop = it.split("_")
                fieldsList.add(ItemInfo(prop[0], prop[1]))
            }
            val current = FragmentInfo(fragmentInfo[0], fieldsList)

            // A name that appears again later in the array replaces the earlier entry here and in
            // progressMap.
            currentMap[current.name] = current
            progressMap[current.name] = position
            position += 1
            prevName?.let { prev ->
                nextMap[prev] = current
            }
            prevName = current.name
        }
    }

    /*
        Configure each field based on the loaded properties (required, optional, or gone)
     */
    private fun generateFlow() {
        //Name Fragment
        currentMap[FRAGMENT_NAME]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                firstNameVisibility = View.GONE
            } else {
                firstNameVisibility = View.VISIBLE
            }
            // Any status other than "0", hidden included, gets the _opt label, so the label only
            // matters for a visible field.
            if (fragment.items[0].isRequired()) {
                firstNameText = app.resources.getString(R.string.reg_first_name)
            } else {
                firstNameText = app.resources.getString(R.string.reg_first_name_opt)
            }

            if (fragment.items[1].isGone()) {
                lastNameVisibility = View.GONE
            } else {
                lastNameVisibility = View.VISIBLE
            }
            if (fragment.items[1].isRequired()) {
                lastNameText = app.resources.getString(R.string.reg_last_name)
            } else {
                lastNameText = app.resources.getString(R.string.reg_last_name_opt)
            }

            // If the Name screen has only two items, the index access throws. The catch then
            // leaves the value null and the linking control is hidden.
            var accountLinking: ItemInfo? = null
            try {
                accountLinking = fragment.items[2]
            } catch (e: Exception) {}
            accountLinkingVisibility = if (accountLinking == null) {
                View.GONE
            } else if (accountLinking.isGone()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        //Email Fragment
        currentMap[FRAGMENT_EMAIL]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                emailVisibility = View.GONE
            } else {
                emailVisibility = View.VISIBLE
            }
            if (fragment.items[0].isRequired()) {
                emailText = app.resources.getString(R.string.reg_email)
            } else {
                emailText = app.resources.getString(R.string.reg_email_opt)
            }

            if (fragment.items[1].isGone()) {
                passwordVisibility = View.GONE
            } else {
                passwordVisibility = View.VISIBLE
            }
            if (fragment.items[1].isRequired()) {
                passwordText = app.resources.getString(R.string.reg_password)
            } else {
                passwordText = app.resources.getString(R.string.reg_password_opt)
            }

            if (fragment.items[2].isGone()) {
                confirmPasswordVisibility = View.GONE
            } else {
                confirmPasswordVisibility = View.VISIBLE
            }
            if (fragment.items[2].isRequired()) {
                confirmPasswordText = app.resources.getString(R.string.reg_passwordconfirm)
            } else {
                confirmPasswordText = app.resources.getString(R.string.reg_passwordconfirm_opt)
            }
        }

        //Phone Fragment
        currentMap[FRAGMENT_PHONE]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                phoneVisibility = View.GONE
            } else {
                phoneVisibility = View.VISIBLE
            }
            if (fragment.items[0].isRequired()) {
                phoneText = app.resources.getString(R.string.reg_phone)
            } else {
                phoneText = app.resources.getString(R.string.reg_phone_opt)
            }

            if (fragment.items[1].isGone()) {
                secondaryPhoneVisibility = View.GONE
            } else {
                secondaryPhoneVisibility = View.VISIBLE
            }
            if (fragment.items[1].isRequired()) {
                secondaryText = app.resources.getString(R.string.reg_secondaryphone)
            } else {
                secondaryText = app.resources.getString(R.string.reg_secondaryphone_opt)
            }
        }

        //Address Fragment
        currentMap[FRAGMENT_ADDRESS]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                addressVisibility = View.GONE
            } else {
                addressVisibility = View.VISIBLE
            }
            if (fragment.items[0].isRequired()) {
                addressText = app.resources.getString(R.string.reg_address)
            } else {
                addressText = app.resources.getString(R.string.reg_address_opt)
            }

            // Address2, city and state get only a visibility. Their labels keep the values from
            // the field initializers.
            if (fragment.items[1].isGone()) {
                address2Visibility = View.GONE
            } else {
                address2Visibility = View.VISIBLE
            }

            if (fragment.items[2].isGone()) {
                cityVisibility = View.GONE
            } else {
                cityVisibility = View.VISIBLE
            }

            if (fragment.items[3].isGone()) {
                stateVisbility = View.GONE
            } else {
                stateVisbility = View.VISIBLE
            }

            if (fragment.items[4].isGone()) {
                zipVisibility = View.GONE
            } else {
                zipVisibility = View.VISIBLE
            }
            if (fragment.items[4].isRequired()) {
                zipText = app.resources.getString(R.string.reg_zip)
            } else {
                zipText = app.resources.getString(R.string.reg_zip_opt)
            }
        }

        //Birthday Fragment
        currentMap[FRAGMENT_BIRTHDAY]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                birthdayVisibility = View.GONE
            } else {
                birthdayVisibility = View.VISIBLE
            }
            if (fragment.items[0].isRequired()) {
                birthdayText = app.resources.getString(R.string.reg_birthday)
            } else {
                birthdayText = app.resources.getString(R.string.reg_birthday_opt)
            }

            // Index 1 of the Birthday screen is the home store field, which loadFields also reads
            // by position, so both methods depend on this order.
            if (fragment.items[1].isGone()) {
                homeStoreVisibility = View.GONE
            } else {
                homeStoreVisibility = View.VISIBLE
            }
            if (fragment.items[1].isRequired()) {
                homeStoreText = app.resources.getString(R.string.reg_homestore)
            } else {
                homeStoreText = app.resources.getString(R.string.reg_homestore_opt)
            }

            if (fragment.items[2].isGone()) {
                rewardProgramVisibility = View.GONE
            } else {
                rewardProgramVisibility = View.VISIBLE
            }
            if (fragment.items[2].isRequired()) {
                rewardProgramText = app.resources.getString(R.string.reg_rewardprogram)
            } else {
                rewardProgramText = app.resources.getString(R.string.reg_rewardprogram_opt)
            }

            // Index 3 is the charity field. loadFields may set it to "2" later, but that changes
            // charityVisibility and not this label.
            if (fragment.items[3].isGone()) {
                charityVisibility = View.GONE
            } else {
                charityVisibility = View.VISIBLE
            }
            if (fragment.items[3].isRequired()) {
                charityText = app.resources.getString(R.string.reg_charity)
            } else {
                charityText = app.resources.getString(R.string.reg_charity_opt)
            }
        }

        //Security Q/A Fragment
        currentMap[FRAGMENT_SECURITY]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                // Only item 0 decides this visibility. The answer at index 1 has no visibility of
                // its own, but areFieldsFilled still checks it when it is required.
                securityVisibility = View.GONE
            } else {
                securityVisibility = View.VISIBLE
            }
            if (fragment.items[0].isRequired()) {
                securityText = app.resources.getString(R.string.reg_securityq)
            } else {
                securityText = app.resources.getString(R.string.reg_securityq_opt)
            }
        }

        //Email Selection Fragment
        currentMap[FRAGMENT_EMAILSELECTION]?.let { fragment ->
            if (fragment.items[0].isGone()) {
                // Deals, the email program list and terms are items 0, 1 and 2 here, and they get
                // only a visibility.
                dealsVisibility = View.GONE
            } else {
                dealsVisibility = View.VISIBLE
            }

            if (fragment.items[1].isGone()) {
                enrollmentVisibility = View.GONE
            } else {
                enrollmentVisibility = View.VISIBLE
            }

            if (fragment.items[2].isGone()) {
                termsVisibility = View.GONE
            } else {
                termsVisibility = View.VISIBLE
            }
        }
    }

    /*
        Based on home store preference (single or multi store) and fragment configuration
        (required, optional, or gone), load the corresponding field(s)
     */
    private fun loadFields() {
        // The database helper is handed to the store repository and to its callback when the store
        // list has to be loaded.
        val sqlDb = SQLDbHelper.getDbHelper(app.applicationContext)

        // home store load
        val homeStoreField = if (getItems(FRAGMENT_BIRTHDAY).isNotEmpty()) { getItems(FRAGMENT_BIRTHDAY)[1] } else { null }
        // Birthday item 1 is the home store field. When the app is set up for a single store, the
        // field is hidden and no store list is fetched.
        homeStoreField?.let {
            if (!it.isGone()) {
                val hasSingleHomeStore = HomeStore.isSingleStore(app.applicationContext)
                if (hasSingleHomeStore) {
                    homeStoreVisibility = View.GONE
                } else {
                    // The callback is given this view model and the database helper.
                    storeRepo.loadStores(sqlDb, RegistrationViewModelLoadFieldsCallback(sqlDb, this))
                }
            }
        }

        // charity load
        val charityField = if (getItems(FRAGMENT_BIRTHDAY).isNotEmpty()) { getItems(FRAGMENT_BIRTHDAY)[3] } else { null }
        // If the charity list comes back null or empty, the field is hidden and marked "2", so
        // areFieldsFilled no longer requires it.
        charityField?.let {
            if (!it.isGone()) {
                registrationRepo.loadCharities(object : GenericListCallback {
                    override fun <T> handleListResponse(response: List<T>?, errMessage: String?) {
                        if (response != null && response.isNotEmpty()) {
                            charityList = response as MutableList<CharityOld>
                        } else {
                            charityVisibility = View.GONE
                            // The !! holds because getItems found this screen above. fragment is
                            // the same object already in the map, so the status change takes
                            // effect at once and the put stores the same reference again.
                            val fragment = currentMap[FRAGMENT_BIRTHDAY]!!
                            fragment.items[3].status = "2"
                            currentMap[FRAGMENT_BIRTHDAY] = fragment
                        }
                    }
                })
            }
        }

        // security questions load
        val securityField = if (getItems(FRAGMENT_SECURITY).isNotEmpty()) { getItems(FRAGMENT_SECURITY)[0] } else { null }
        // An empty or null result sets both the question (item 0) and the answer (item 1) to "2"
        // and hides the security section.
        securityField?.let {
            if (!it.isGone()) {
                registrationRepo.loadSecurityQuestions(object : GenericListCallback {
                    override fun <T> handleListResponse(response: List<T>?, errMessage: String?) {
                        if (response != null && response.isNotEmpty()) {
                            securityQuestions = response as MutableList<String>
                        } else {
                            securityVisibility = View.GONE
                            val fragment = currentMap[FRAGMENT_SECURITY]!!
                            fragment.items[0].status = "2"
                            fragment.items[1].status = "2"
                            currentMap[FRAGMENT_SECURITY] = fragment
                        }
                    }
                })
            }
        }

        // Item 1 of the email selection screen is the program list. An empty result hides it and
        // marks it "2", which makes areFieldsFilled skip the Selection check.
        val emailEnrollmentField = if (getItems(FRAGMENT_EMAILSELECTION).isNotEmpty()) { getItems(
            FRAGMENT_EMAILSELECTION)[1] } else { null }
        emailEnrollmentField?.let {
            if (!it.isGone()) {
                registrationRepo.loadEmailPrograms(object : GenericListCallback {
                    override fun <T> handleListResponse(response: List<T>?, errMessage: String?) {
                        if (response != null && response.isNotEmpty()) {
                            emailEnrollmentList = response as MutableList<EmailProgram>
                        } else {
                            enrollmentVisibility = View.GONE
                            val fragment = currentMap[FRAGMENT_EMAILSELECTION]!!
                            fragment.items[1].status = "2"
                            currentMap[FRAGMENT_EMAILSELECTION] = fragment
                        }
                    }
                })
            }
        }
        // Terms are fetched whatever the field statuses are.
        loadTerms()
    }

    /*
        Get terms and conditions from API
     */
    fun loadTerms() = viewModelScope.launch {
        // Runs on viewModelScope, so it is cancelled if the view model is cleared first. A
        // response without a body leaves terms unchanged.
        val response = loyaltyRepo.getTerms(null)
        response.body?.let { terms = it }
    }

    /*
        Get navigation action for each fragment
     */
    fun getNextDirection(title: String): NavDirections? {
        // Looks up the screen after title in reg_flow order and picks the matching generated
        // action. For example, the flow Name, Email, Birthday gives Email to Birthday through
        // actionEmailFragmentToBirthdayFragment. The result is null for the last screen, for an
        // unknown title, for a pair with no action, and for EmailSelection, which has no branch.
        val next = nextMap[title]
        return when (title) {
            FRAGMENT_NAME -> {
                when(next?.name) {
                    FRAGMENT_EMAIL -> NameFragmentDirections.actionNameFragmentToEmailFragment()
                    FRAGMENT_PHONE -> NameFragmentDirections.actionNameFragmentToPhoneFragment()
                    FRAGMENT_ADDRESS -> NameFragmentDirections.actionNameFragmentToAddressFragment()
                    FRAGMENT_BIRTHDAY -> NameFragmentDirections.actionNameFragmentToBirthdayFragment()
                    FRAGMENT_SECURITY -> NameFragmentDirections.actionNameFragmentToSecurityQAFragment()
                    FRAGMENT_EMAILSELECTION -> NameFragmentDirections.actionNameFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            FRAGMENT_EMAIL -> {
                when(next?.name) {
                    FRAGMENT_PHONE -> EmailFragmentDirections.actionEmailFragmentToPhoneFragment()
                    FRAGMENT_ADDRESS -> EmailFragmentDirections.actionEmailFragmentToAddressFragment()
                    FRAGMENT_BIRTHDAY -> EmailFragmentDirections.actionEmailFragmentToBirthdayFragment()
                    FRAGMENT_SECURITY -> EmailFragmentDirections.actionEmailFragmentToSecurityQAFragment()
                    FRAGMENT_EMAILSELECTION -> EmailFragmentDirections.actionEmailFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            FRAGMENT_PHONE -> {
                when(next?.name) {
                    FRAGMENT_ADDRESS -> PhoneFragmentDirections.actionPhoneFragmentToAddressFragment()
                    FRAGMENT_BIRTHDAY -> PhoneFragmentDirections.actionPhoneFragmentToBirthdayFragment()
                    FRAGMENT_SECURITY -> PhoneFragmentDirections.actionPhoneFragmentToSecurityQAFragment()
                    FRAGMENT_EMAILSELECTION -> PhoneFragmentDirections.actionPhoneFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            FRAGMENT_ADDRESS -> {
                when(next?.name) {
                    FRAGMENT_BIRTHDAY -> AddressFragmentDirections.actionAddressFragmentToBirthdayFragment()
                    FRAGMENT_SECURITY -> AddressFragmentDirections.actionAddressFragmentToSecurityQAFragment()
                    FRAGMENT_EMAILSELECTION -> AddressFragmentDirections.actionAddressFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            FRAGMENT_BIRTHDAY -> {
                when(next?.name) {
                    FRAGMENT_SECURITY -> BirthdayFragmentDirections.actionBirthdayFragmentToSecurityQAFragment()
                    FRAGMENT_EMAILSELECTION -> BirthdayFragmentDirections.actionBirthdayFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            FRAGMENT_SECURITY -> {
                when(next?.name) {
                    FRAGMENT_EMAILSELECTION -> SecurityQAFragmentDirections.actionSecurityQAFragmentToEmailSelectionFragment()
                    else -> null
                }
            }
            else -> null
        }
    }

    /*
        These functions give the fields of a fragment and check whether its required fields are filled
     */
    fun getItems(name: String): List<ItemInfo> {
        // Returns an empty list for a screen that is not in reg_flow, and loadFields relies on
        // this to skip absent screens.
        return currentMap[name]?.items ?: emptyList()
    }

    fun areFieldsFilled(name: String): Boolean {
        // A screen missing from reg_flow counts as not filled. Optional and hidden items are never
        // checked, so a screen with no required items always passes.
        val fields = currentMap[name] ?: return false
        fields.items.forEach {
            if (it.isRequired()) {
                if (!isItemFilled(it.name)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Matches by item name only. Names not listed here return false, which blocks a screen only if
     * such an item is marked required.
     */
    private fun isItemFilled(name: String): Boolean {
        if (name == ITEM_FIRSTNAME) {
            if (firstName != null) {
                return true
            }
        } else if (name == ITEM_LASTNAME) {
            if (lastName != null) {
                return true
            }
        } else if (name == ITEM_EMAIL) {
            if (email != null) {
                return true
            }
        } else if (name == ITEM_PASSWORD) {
            if (password != null) {
                return true
            }
        } else if (name == ITEM_CONFIRMPW) {
            // The confirmation counts only when it equals password, so a mismatch keeps a required
            // ConfirmPassword unfilled.
            if (confirmPassword != null && confirmPassword == password) {
                return true
            }
        } else if (name == ITEM_PHONE) {
            if (phoneNo != null) {
                return true
            }
        } else if (name == ITEM_SECONDARY) {
            if (secondaryPhoneNo != null) {
                return true
            }
        } else if (name == ITEM_ADDRESS1) {
            if (address1 != null) {
                return true
            }
        } else if (name == ITEM_ADDRESS2) {
            if (address2 != null) {
                return true
            }
        } else if (name == ITEM_CITY) {
            if (city != null) {
                return true
            }
        } else if (name == ITEM_STATE) {
            if (state != null) {
                return true
            }
        } else if (name == ITEM_ZIP) {
            if (zipCode != null) {
                return true
            }
        } else if (name == ITEM_BIRTHDAY) {
            if (birthday != null) {
                return true
            }
        } else if (name == ITEM_HOMESTORE) {
            if (homeStoreID != null) {
                return true
            }
        } else if (name == ITEM_REWARD) {
            if (rewardProgram != null) {
                return true
            }
        } else if (name == ITEM_CHARITY) {
            if (charity != null) {
                return true
            }
        } else if (name == ITEM_SECURITYQ) {
            if (securityQuestion != null) {
                return true
            }
        } else if (name == ITEM_SECURITYA) {
            if (securityAnswer != null) {
                return true
            }
        } else if (name == ITEM_DEALS) {
            // Deals always counts as filled, whatever hasDeals holds.
            return true
        } else if (name == ITEM_SELECTION) {
            // Selection depends on the loaded program list being non-empty, not on any choice the
            // user made.
            if (emailEnrollmentList?.isNotEmpty() == true) {
                return true
            }
        } else if (name == ITEM_TERMS) {
            return hasTerms
        }
        return false
    }

    fun filterPhoneNo(phoneNo: String): String {
        // Removes only parentheses, spaces and hyphens. For example, "(123) 456-7890" becomes
        // "1234567890", while dots or a leading plus sign stay.
        return phoneNo.replace("(", "")
            .replace(")", "")
            .replace(" ", "")
            .replace("-", "")
    }

    /**
     * The number of screens in reg_flow, which is the upper bound for getProgress.
     */
    fun getProgressMax(): Int {
        return progressMap.size
    }

    /**
     * Returns the 1-based position of the screen, or 0 for a name not in the flow. With six
     * screens, the fourth one gives 4 out of 6.
     */
    fun getProgress(fragment: String): Int {
        return progressMap[fragment] ?: 0
    }

    /**
     * Packs the answers in the constructor's positional order. It sends the inverted hasDeals as a
     * string and the current time formatted as day-month-year-hour-minute-second in the US locale.
     */
    private fun buildRegistrationBody(): RegistrationBody {
        return RegistrationBody(
            email, password, securityQuestion, securityAnswer,
            address1, address2, zipCode, phoneNo, secondaryPhoneNo, firstName, lastName, birthday,
            homeStoreID, (!hasDeals).toString(), SimpleDateFormat("dd-MM-yyyy-hh-mm-ss", Locale.US).format(Date()), "True", ArrayList())
    }

    private fun buildSecurityBody(): SecurityQuestionBody {
        return SecurityQuestionBody(securityQuestion, securityAnswer)
    }

    private fun buildPasswordBody(): UpdatePasswordBody {
        // Passes an empty string as the middle argument, the same as the password change in
        // register.
        return UpdatePasswordBody(email, "", password)
    }

    fun linkAccount(membershipText: String, phoneText: String) {
        // viewModelScope dispatches on the main thread, so setting value directly is allowed here.
        // Observers of accountDetails receive the result, which can be null.
        viewModelScope.launch {
            accountDetails.value = getUserInformation(membershipText, phoneText)
        }
    }

    fun parseAccount() {
        // Must run after linkAccount has set accountDetails, and does nothing while there is no
        // value. Only non-empty account values overwrite, so blank ones keep what the user typed.
        val response = accountDetails.value
        response?.let {
            if (it.FirstName.isNotEmpty()) {
                firstName = it.FirstName
            }
            if (it.LastName.isNotEmpty()) {
                lastName = it.LastName
            }
            if (it.Email.isNotEmpty()) {
                email = it.Email
            }
            if (it.Phone.isNotEmpty()) {
                phoneNo = it.Phone
            }
            if (it.SecondaryPhone.isNotEmpty()) {
                secondaryPhoneNo = it.SecondaryPhone
            }
            if (it.Address1.isNotEmpty()) {
                address1 = it.Address1
            }
            if (it.Address2.isNotEmpty()) {
                address2 = it.Address2
            }
            if (it.City.isNotEmpty()) {
                city = it.City
            }
            if (it.State.isNotEmpty()) {
                state = it.State
            }
            if (it.ZipCode.isNotEmpty()) {
                zipCode = it.ZipCode
            }
            if (it.Birthday.isNotEmpty()) {
                birthday = it.Birthday
            }

            // MyStore is a JSON object. optString gives an empty string when the key is missing,
            // which leaves homeStoreID as it was.
            it.MyStore?.optString("MyStoreNumber")?.let { store -> if (store.isNotEmpty()) homeStoreID = store }
            //parse rewards
            if (!it.RewardSubscriptions.isNullOrEmpty()) {
                var fuelSubscription: RewardSubscription? = null
                it.RewardSubscriptions.forEach { subscription ->
                    if (subscription.RewardSubscriptionName.contains("Fuel")) {
                        fuelSubscription = subscription
                        return@forEach
                    }
                }
                rewardProgram = if (fuelSubscription == null) {
                    "Grocery Program"
                } else {
                    "Fuel Program"
                }
            }
        }
    }

    private suspend fun getUserInformation(membershipText: String, phoneText: String): ValraRaAPIAccountDetails? {
        // Tries the membership text first and, only when that returns null, the phone text, using
        // the same token for both calls.
        return withContext(Dispatchers.IO) {
            val token = ValraRaAPI.getToken(app.applicationContext)
            val response = WebService.valraraAPIGetUserInformation(app.applicationContext, membershipText, token)
            response ?: WebService.valraraAPIGetUserInformation(app.applicationContext, phoneText, token)
        }
    }

    internal suspend fun register(context: Context): String {
        // Both paths run on the IO dispatcher and return a string to the caller.
        return withContext(Dispatchers.IO) {
            val token = ValraRaAPI.getToken(app.applicationContext)
            val linkedAccount = accountDetails.value

            if (linkedAccount != null) {
                // A linked account that already has an email stops here and returns "14" without
                // any server call.
                if (linkedAccount.Email?.isNotEmpty() == true) {
                    return@withContext "14"
                }

                // Otherwise the linked account is sent the entered security question and answer
                // and the password. The shopper number is returned whatever those calls do.
                val shopperNum = linkedAccount.FrqShopperNo
                WebService.valraraAPIUpdateSecurityQuestion(context, token, shopperNum, phoneNo, securityQuestion, securityAnswer)
                WebService.valraraAPIChangePassword(context, token, email, "", password)
                return@withContext shopperNum
            } else {
                // A new account is created from the entered fields, with hasDeals inverted.
                // Whatever string the service returns is passed back to the caller.
                val registrationResponse = WebService.valraraAPIRegistration(
                    context, token,
                    email,
                    password,
                    securityQuestion,
                    securityAnswer,
                    firstName,
                    lastName,
                    zipCode,
                    phoneNo,
                    homeStoreID,
                    address1,
                    address2,
                    birthday,
                    !hasDeals, secondaryPhoneNo, rewardProgram)
                return@withContext registrationResponse
            }
        }
    }

    internal suspend fun getUserToken(context: Context, frqShopperNum: String, appSettings: SharedPreferences): String {
        return withContext(Dispatchers.IO) {
            // Moves the work onto the IO dispatcher and passes this view model along with the
            // shopper number and preferences.
            fetchUserToken(context, this@RegistrationViewModel, frqShopperNum, appSettings)
        }
    }

    internal suspend fun updateCharity(context: Context, frqShopperNum: String) {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher and hands this view model over, so the call reads the
            // state held here.
            sendCharity(context, frqShopperNum, this@RegistrationViewModel)
        }
    }

    internal suspend fun updateEmailEnrollments(context: Context, frqShopperNum: String) {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher with this view model, whose emailEnrollmentList is the
            // loaded program list.
            sendEmailEnrollments(context, frqShopperNum, this@RegistrationViewModel)
        }
    }

    fun registerAccount(fragment: Fragment) {
        // Launched on viewModelScope, so the work is cancelled if the view model is cleared. The
        // fragment is passed along with this view model.
        viewModelScope.launch {
            registerAndShowResult(fragment, this@RegistrationViewModel)
        }
    }

    /*
        Expand a short (UPC-E style) code to the long form
     */
    fun expandUPC(upc: String): String {
        // Needs at least six characters after the optional drop, or substring throws. The sixth
        // character decides how the first five are split into vendor and item, and every branch
        // returns 15 characters.
        var barcode = upc
        if (barcode.length > 6) { // drop the number-system digit
            barcode = barcode.substring(1)
        }

        // For example, "0123452" loses its first digit and becomes "123452". Its sixth digit, 2,
        // gives vendor 12, vendorDigit 2 and item 345, so the result is "000001220000345".
        return when (barcode.substring(5, 6)) {
            "0", "1", "2" -> {
                val vendor = barcode.substring(0, 2)
                val vendorDigit = barcode.substring(5, 6)
                val item = barcode.substring(2, 5)
                "00000$vendor$vendorDigit" + "0000$item"
            }
            "3" -> {
                val vendor = barcode.substring(0, 3)
                val item = barcode.substring(3, 5)
                "00000$vendor" + "00000$item"
            }
            "4" -> {
                val vendor = barcode.substring(0, 4)
                val item = barcode.substring(4, 5)
                "00000$vendor" + "00000$item"
            }
            else -> {
                val vendor = barcode.substring(0, 5)
                val item = barcode.substring(5, 6)
                "00000$vendor" + "0000$item"
            }
        }
    }
}
