/*
 * Tests the registration flow against the stub server, both end to end through
 * RegistrationActivity's navigation graph and directly on RegistrationViewModel. open reaches the
 * activity as a user does, from Account's registration link, and waits until the view model has
 * loaded its lists. The fill helpers then enter each step's values and press Continue, and step()
 * reads the current navigation destination. Outcomes are checked through dialogs, the current step
 * and the accounts, charities and subscriptions the stub records. View model tests cover required
 * fields, reg_flow order, UPC handling, account parsing and registration error codes.
 */
package valrara.cms.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.viewmodels.RegistrationViewModel
import valrara.cms.base.viewmodels.RegistrationViewModel.Companion as RVM
import valrara.cms.base.views.activities.Account
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.RegistrationActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.stub.StubServer

/** Registration from the Account screen through every step of reg_flow. */
class RegistrationTest : AppTest() {
    private lateinit var a: RegistrationActivity

    /**
     * Runs before every test, since the view model and activity calls to the server need the token
     * this fetch obtains.
     */
    @Before
    fun fetchToken() {
        // As the main menu does at launch, before the user can reach the Account screen.
        WebService.valraraAPIFetchToken(app, app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE))
    }

    /**
     * The view model is scoped to the R.id.navigation graph, so this returns the instance the step
     * fragments share, looked up fresh from the current activity.
     */
    private val vm: RegistrationViewModel
        get() = ViewModelProvider(a.findNavController(R.id.navHostFragment).getViewModelStoreOwner(R.id.navigation))
            .get(RegistrationViewModel::class.java)

    /**
     * The !! fails the test if the navigation graph has not been set yet.
     */
    private fun step() = a.findNavController(R.id.navHostFragment).currentDestination!!.id

    /** Taps the Account screen's registration link and opens the screen it starts. */
    private fun open() {
        val account = Robolectric.buildActivity(Account::class.java).setup().get()
        account.findViewById<View>(R.id.registrationText).performClick()
        // Built from the intent Account started, so any extras it carries reach
        // RegistrationActivity.
        a = Robolectric.buildActivity(RegistrationActivity::class.java, shadowOf(account).nextStartedActivity).setup().get()
        // Reading the charity, question or store list throws until it is loaded, so runCatching
        // turns that into false and the poll goes on.
        waitUntil { vm.emailEnrollmentList != null && vm.terms != null && runCatching { vm.charityList; vm.securityQuestions; vm.storeList }.isSuccess }
    }

    private fun type(id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun error(id: Int) = a.findViewById<TextView>(id).error?.toString()
    private fun next() {
        a.findViewById<View>(R.id.btnContinue).performClick()
        waitUntil { true }
    }
    /**
     * The cast fails for a platform AlertDialog, so this is used only where an appcompat dialog is
     * showing.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicking the field opens a chooser dialog, and performItemClick on its list selects the
     * given row.
     */
    private fun pick(id: Int, index: Int) {
        a.findViewById<View>(id).performClick()
        waitUntil { true }
        shadowOf(dialog().listView).performItemClick(index)
        waitUntil { true }
    }
    /** Taps the button of a dialog; its listener runs through the dialog's handler. */
    private fun tap(d: android.app.Dialog, which: Int) {
        (if (d is AlertDialog) d.getButton(which) else (d as android.app.AlertDialog).getButton(which)).performClick()
        // Platform dialogs come from outcome and appcompat ones from dialog(), so tap calls
        // getButton on whichever class the dialog is.
        waitUntil { true }
    }
    /** The titled dialog registration answers with, once the progress dialog has gone. */
    private fun outcome(): android.app.AlertDialog {
        // The progress dialog shown while registering has no title, so waiting for a titled
        // platform AlertDialog skips past it.
        waitUntil { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { !shadowOf(it).title.isNullOrEmpty() } == true }
        return ShadowDialog.getLatestDialog() as android.app.AlertDialog
    }
    private fun message(d: android.app.AlertDialog) = shadowOf(d).message.toString()

    private fun fillName() { type(R.id.etFirstName, "Robin"); type(R.id.etLastName, "Reyes"); next() }
    private fun fillEmail(email: String = "robin@example.com") {
        type(R.id.etEmail, email); type(R.id.etPassword, "pass1234"); type(R.id.etConfirmPassword, "pass1234"); next()
    }
    /**
     * Store row 1, reward program row 0 and charity row 2; in the first test these give home store
     * 000002 and charity id 3.
     */
    private fun fillBirthday() { pick(R.id.btnHomeStore, 1); pick(R.id.btnRewardProgram, 0); pick(R.id.btnCharity, 2); next() }
    private fun fillSecurity() { pick(R.id.btnSecurityQ, 0); type(R.id.etSecurityA, "Rex"); next() }
    private fun acceptTerms() {
        a.findViewById<View>(R.id.switchTerms).performClick()
        waitUntil { true }
        tap(dialog(), DialogInterface.BUTTON_POSITIVE)
    }
    /** Continues with the values already given until the last step. */
    private fun onToLast() = repeat(6) { if (step() != R.id.emailSelectionFragment) next() }

    @Test
    fun registerCreatesAccountSignsInSendsChoicesAndContinues() {
        open()
        fillName(); fillEmail()
        // Typed with punctuation; the account stores only the digits, 5555550177.
        type(R.id.etPhone, "(555) 555-0177"); next()
        type(R.id.etAddress1, "9 Elm St"); type(R.id.etZip, "84108"); next()
        fillBirthday(); fillSecurity()
        a.findViewById<View>(R.id.switchEmailDeals).performClick()
        // Measuring and laying out makes the RecyclerView create its rows; without it
        // getChildAt(1) returns null.
        val programs = a.findViewById<RecyclerView>(R.id.rvEmailEnrollment).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        programs.getChildAt(1).findViewById<View>(R.id.emailSwitch).performClick()
        acceptTerms()
        // Continue on the last step registers; the dialog after the progress dialog is the
        // outcome.
        next()
        val done = outcome()
        assertEquals(a.getString(R.string.new_account_created), shadowOf(done).title)
        // The card number stored after the automatic sign-in is the key for everything the stub
        // recorded.
        val card = db.frqShopperNum
        val account = server.accounts[card]!!
        assertEquals(listOf("Robin", "Reyes", "robin@example.com", "pass1234", "5555550177", "9 Elm St", "84108", "Rex", "000002"),
            listOf(account.FirstName, account.LastName, account.EmailAddress, account.Password, account.Phone,
                account.Address1, account.ZipCode, account.SecurityAnswer, account.MyStore["MyStoreNumber"]))
        assertTrue(db.isLoggedOn)
        assertEquals("3", server.enrolledCharities[card])
        // The switch on row 1 subscribed only to program 2.
        assertEquals(listOf(mapOf("EmailSubscriptionID" to "2")), account.UserEmailSubscriptions)
        tap(done, DialogInterface.BUTTON_POSITIVE)
        // No home store on the device yet, so the store locator comes next.
        assertEquals(StoreLocator::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkingAFoundAccountFillsTheFields() {
        // An account with no e-mail, keyed by its card number, so lookups can link it.
        server.accounts["4000000000024"] = StubServer.Account().apply {
            FrqShopperNo = "4000000000024"; FirstName = "Lee"; LastName = "Park"; Phone = "5555550142"
            Address1 = "5 Oak Ave"; ZipCode = "84010"; MyStore["MyStoreNumber"] = "000003"
        }
        open()
        // A card whose account has an e-mail is sent to sign in instead.
        type(R.id.etFrqShopper, "4000000000017"); fillName()
        // The lookup finishes off the main thread, so the test polls for its dialog.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val exists = dialog()
        assertEquals(a.getString(R.string.reg_account_exists_msg, "pat@freshmarket.example"), exists.findViewById<TextView>(android.R.id.message)!!.text.toString())
        tap(exists, DialogInterface.BUTTON_POSITIVE)
        // The positive button opens sign-in with the account's e-mail as an extra.
        assertEquals("pat@freshmarket.example", shadowOf(a).nextStartedActivity.getStringExtra("EMAIL"))
        // Card cleared and a phone with a leading 1 and punctuation; this lookup matches Lee Park
        // by phone.
        type(R.id.etFrqShopper, ""); type(R.id.etPhone, "1 (555) 555-0142"); next()
        // Polls until a new dialog replaces the account-exists one, which stays the latest dialog
        // until then.
        waitUntil { ShadowDialog.getLatestDialog() != exists }
        val found = dialog()
        assertEquals(a.getString(R.string.reg_account_found_message, "Lee Park"), found.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting copies the found account into the view model and moves on to the e-mail step.
        tap(found, DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.emailFragment, step())
        assertEquals(listOf("Lee", "000003"), listOf(vm.firstName, vm.homeStoreID))
        fillEmail()
        // The phone and address steps show the values copied from the found account.
        assertEquals("5555550142", text(R.id.etPhone))
        next()
        assertEquals(listOf("5 Oak Ave", "84010"), listOf(text(R.id.etAddress1), text(R.id.etZip)))
    }

    @Test
    fun scannedCardFillsTheCardField() {
        open()
        a.findViewById<View>(R.id.btnFrqShopper).performClick()
        // The camera prompt: the user grants it and the answer comes back to the Name step.
        val ask = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The system prompt is not shown under Robolectric, so the recorded request is answered by
        // calling the result method directly.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { true }
        val scanner = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intents.Scan.ACTION, scanner.intent.action)
        // The scanner answers with the code it read; the check digit is dropped and zeros pad it.
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "400000000017").putExtra(Intents.Scan.RESULT_FORMAT, "UPC_A"))
        waitUntil { true }
        // 400000000017 loses its check digit 7 to give 11 digits, 40000000001, then four zeros pad
        // it to 15.
        assertEquals("000040000000001", text(R.id.etFrqShopper))
    }

    @Test
    fun scanAfterACameraDenialAsksAgain() {
        open()
        // A rationale flag simulates an earlier denial; the tap still requests the camera
        // permission.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        a.findViewById<View>(R.id.btnFrqShopper).performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(a).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun backToTheNameStepStaysThere() {
        open()
        // A card with no account: the lookup finds nothing and the flow moves on.
        type(R.id.etFrqShopper, "4000000000099"); fillName()
        // The lookup runs off the main thread, so the test waits for the e-mail step before going
        // back.
        waitUntil { step() == R.id.emailFragment }
        a.onBackPressed()
        waitUntil { true }
        // Back from the e-mail step returns to the name step, and the flow does not advance again.
        assertEquals(R.id.nameFragment, step())
    }

    @Test
    fun eachValidationMessageHoldsItsStep() {
        open()
        val empty = a.getString(R.string.reg_field_empty)
        // Continue with nothing typed marks both name fields and stays on the name step.
        next()
        assertEquals(listOf(empty, empty, R.id.nameFragment), listOf(error(R.id.etFirstName), error(R.id.etLastName), step()))
        fillName()
        // robin@ fails the e-mail check and the three-character password fails the length check.
        type(R.id.etEmail, "robin@"); type(R.id.etPassword, "abc"); next()
        assertEquals(listOf(a.getString(R.string.reg_invalid_email), a.getString(R.string.reg_pass_length)),
            listOf(error(R.id.etEmail), error(R.id.etPassword)))
        type(R.id.etPassword, "abcd"); type(R.id.etConfirmPassword, "abce"); next()
        assertEquals(a.getString(R.string.reg_passwords_not_same), error(R.id.etConfirmPassword))
        assertEquals(R.id.emailFragment, step())
        fillEmail()
        // 555-0177 has only seven digits, too short for a phone.
        type(R.id.etPhone, "555-0177"); next()
        assertEquals(listOf(a.getString(R.string.reg_short_phone), R.id.phoneFragment), listOf(error(R.id.etPhone), step()))
        type(R.id.etPhone, "5555550177"); next()
        // A three-digit zip is too short, and the empty address is flagged on the same press.
        type(R.id.etZip, "841"); next()
        assertEquals(listOf(empty, a.getString(R.string.reg_zip_short), R.id.addressFragment),
            listOf(error(R.id.etAddress1), error(R.id.etZip), step()))
        type(R.id.etAddress1, "9 Elm St"); type(R.id.etZip, "84108"); next()
        // The birthday step is pressed with nothing picked, and home store is required.
        next()
        assertEquals(listOf(empty, R.id.birthdayFragment), listOf(error(R.id.btnHomeStore), step()))
        fillBirthday()
        next()
        assertEquals(listOf(empty, empty), listOf(error(R.id.tvSecuritQuestion), error(R.id.etSecurityA)))
        pick(R.id.btnSecurityQ, 1)
        // Picking a question clears that field's error at once.
        assertNull(error(R.id.tvSecuritQuestion))
        type(R.id.etSecurityA, "Rex"); next()
        next()
        assertEquals(a.getString(R.string.reg_terms_req), error(R.id.switchTerms))
        // The stub still holds only the account it started with, so no registration was sent.
        assertEquals(1, server.accounts.size)
        // Terms whose current version was accepted before: the tap itself turns the switch on.
        vm.terms = TermsResponse(listOf(TermsResponse.CurrentTerms(2, "")), listOf(TermsResponse.CustomerTerms(2)))
        // The customer's accepted version 2 equals the current version 2, so one tap turns the
        // switch on without the terms dialog.
        a.findViewById<View>(R.id.switchTerms).performClick()
        assertTrue(a.findViewById<CompoundButton>(R.id.switchTerms).isChecked)
    }

    @Test
    fun eachServerErrorCodeLeadsBackToItsStep() {
        open()
        // The e-mail, both phones and the zip are each refused by the server, in that order.
        fillName(); fillEmail("pat@freshmarket.example")
        // Each of these values is refused in turn, which lets the loop below walk through one
        // server error after another.
        type(R.id.etPhone, "5555550100"); type(R.id.etSecondaryPhone, "5555550199"); next()
        type(R.id.etAddress1, "9 Elm St"); type(R.id.etZip, "99999"); next()
        fillBirthday(); fillSecurity(); acceptTerms()
        // Registers, checks the refusal message, returns to the step its positive button leads to
        // and checks that step's field was cleared, then applies the fix and walks back to the
        // last step.
        fun refused(message: Int, back: Int, fix: () -> Unit) {
            next()
            val d = outcome()
            assertEquals(a.getString(message), message(d))
            tap(d, DialogInterface.BUTTON_POSITIVE)
            assertEquals(back, step())
            fix()
            // Six presses at most reach the last of the seven steps, and no press is made once the
            // last step is current.
            onToLast()
        }
        // The refused e-mail is also cleared from the view model, not only from the screen.
        refused(R.string.account_creation_14_error, R.id.emailFragment) { assertNull(vm.email); fillEmail() }
        refused(R.string.account_creation_phone_error, R.id.phoneFragment) { assertEquals("", text(R.id.etPhone)); type(R.id.etPhone, "5555550177") }
        // The secondary phone is optional, so it is left empty rather than retyped.
        refused(R.string.account_creation_24_error, R.id.phoneFragment) { assertEquals("", text(R.id.etSecondaryPhone)) }
        refused(R.string.account_creation_23_error, R.id.addressFragment) { assertEquals("", text(R.id.etZip)); type(R.id.etZip, "84108") }
        next()
        val done = outcome()
        assertEquals(a.getString(R.string.new_account_created), shadowOf(done).title)
        // With a home store the main menu comes next.
        HomeStore.setHomeStore(app, "000002")
        // With a home store already set, accepting leads to the main menu instead of the store
        // locator.
        tap(done, DialogInterface.BUTTON_POSITIVE)
        assertEquals(MainMenuActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    // --- the rules the steps rest on ---

    @Test
    fun fieldsFilledFollowRequiredOptionalAndLoadedLists() {
        // Built directly, the view model fetches its lists itself, without an activity.
        val m = RegistrationViewModel(app)
        waitUntil { m.emailEnrollmentList != null && runCatching { m.charityList }.isSuccess }
        // The charity list loads and the charity item keeps its configured (optional) status.
        assertEquals(listOf("Valley Food Bank", "Children's Reading Fund", "Animal Rescue League"), m.charityList.map { it.CharityName })
        // Item 3 of the birthday step is the charity item, still shown.
        assertFalse(m.getItems(RVM.FRAGMENT_BIRTHDAY)[3].isGone())
        m.firstName = "Robin"
        assertFalse(m.areFieldsFilled(RVM.FRAGMENT_NAME))
        m.lastName = "Reyes"
        assertTrue(m.areFieldsFilled(RVM.FRAGMENT_NAME))
        // A confirmation that differs from the password leaves the e-mail step unfilled.
        m.email = "robin@example.com"; m.password = "pass1234"; m.confirmPassword = "pass9999"
        assertFalse(m.areFieldsFilled(RVM.FRAGMENT_EMAIL))
        m.confirmPassword = "pass1234"
        assertTrue(m.areFieldsFilled(RVM.FRAGMENT_EMAIL))
        // Secondary phone is optional; home store and reward program are required, birthday is not.
        m.phoneNo = "5555550177"
        assertTrue(m.areFieldsFilled(RVM.FRAGMENT_PHONE))
        m.homeStoreID = "000001"
        assertFalse(m.areFieldsFilled(RVM.FRAGMENT_BIRTHDAY))
        m.rewardProgram = "Fuel Program"
        assertTrue(m.areFieldsFilled(RVM.FRAGMENT_BIRTHDAY))
        assertFalse(m.areFieldsFilled(RVM.FRAGMENT_EMAILSELECTION))
        m.hasTerms = true
        assertTrue(m.areFieldsFilled(RVM.FRAGMENT_EMAILSELECTION))
        // Only the digits are kept, ten here.
        assertEquals("5555550177", m.filterPhoneNo("(555) 555-0177"))
    }

    @Test
    fun aFailedEmailProgramLoadHidesTheEnrollmentList() {
        // The server refuses the app's token, so the e-mail program fetch gives nothing.
        val held = server.tokens.toList()
        // With no accepted tokens every request is refused; the saved tokens come back in finally
        // even if the wait fails.
        server.tokens.clear()
        try {
            val m = RegistrationViewModel(app)
            // Item 1 of the e-mail selection step is the enrollment list, hidden once the load
            // fails.
            waitUntil { m.getItems(RVM.FRAGMENT_EMAILSELECTION)[1].isGone() }
            assertEquals(View.GONE, m.enrollmentVisibility)
        } finally { server.tokens.addAll(held) }
    }

    @Test
    fun nextStepFollowsRegFlowAndTheLastRegisters() {
        val m = RegistrationViewModel(app)
        val flow = listOf(RVM.FRAGMENT_NAME, RVM.FRAGMENT_EMAIL, RVM.FRAGMENT_PHONE, RVM.FRAGMENT_ADDRESS,
            RVM.FRAGMENT_BIRTHDAY, RVM.FRAGMENT_SECURITY, RVM.FRAGMENT_EMAILSELECTION)
        // Each step's direction leads to the next one, and the last step has none (null) because
        // it registers instead.
        assertEquals(listOf(R.id.action_nameFragment_to_emailFragment, R.id.action_emailFragment_to_phoneFragment,
            R.id.action_phoneFragment_to_addressFragment, R.id.action_addressFragment_to_birthdayFragment,
            R.id.action_birthdayFragment_to_securityQAFragment, R.id.action_securityQAFragment_to_emailSelectionFragment, null),
            flow.map { m.getNextDirection(it)?.actionId })
        // Progress runs 1 to 7 over the seven steps, and the maximum is 7.
        assertEquals((1..7).toList() + 7, flow.map { m.getProgress(it) } + m.getProgressMax())
    }

    @Test
    fun upcExpansionAndScanPadding() {
        // For 0123453 the last digit 3 puts 123 plus two zeros as the manufacturer and three zeros
        // plus 45 as the product, giving 01230000045, padded to 15 digits.
        val m = RegistrationViewModel(app)
        // UPC-E without its check digit: the last digit picks where the zeros go.
        assertEquals(listOf("000001210000340", "000001230000045", "000001234000005", "000001234500006", "000000100000234"),
            listOf("0123401", "0123453", "0123454", "0123456", "0012340").map { m.expandUPC(it) })
        open()
        fun scan(code: String, format: String): String {
            // The scanner result is delivered straight to onActivityResult under the integrator's
            // request code, without a scan activity.
            shadowOf(a).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                Intent().putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, format))
            waitUntil { true }
            return text(R.id.etFrqShopper)
        }
        // 01234565 loses its check digit 5, and 0123456 then expands as above; for the
        // random-weight code, 212345 is kept and the rest is zeroed before padding.
        assertEquals("000001234500006", scan("01234565", "UPC_E"))
        // A random-weight code (leading 2) keeps its item part only.
        assertEquals("000021234500000", scan("212345678905", "UPC_A"))
    }

    @Test
    fun linkedAccountKeepsItsStoreAndOneWithAnEmailIsRefused() {
        val m = RegistrationViewModel(app)
        // An empty MyStore leaves the home store null, while the name is still copied.
        m.accountDetails.value = ValraRaAPIAccountDetails().apply { FirstName = "Lee"; MyStore = JSONObject() }
        m.parseAccount()
        assertEquals("Lee", m.firstName)
        assertNull(m.homeStoreID)
        m.accountDetails.value = ValraRaAPIAccountDetails().apply { MyStore = JSONObject().put("MyStoreNumber", "000003") }
        m.parseAccount()
        assertEquals("000003", m.homeStoreID)
        m.accountDetails.value = ValraRaAPIAccountDetails().apply { Email = "pat@freshmarket.example" }
        // An account that already has an e-mail makes register return 14 on its own, the code
        // behind account_creation_14_error.
        assertEquals("14", runBlocking { m.register(app) })
    }

    @Test
    fun aFailedRegistrationWithoutACodeShowsTheGenericMessageAndStays() {
        open()
        fillName(); fillEmail()
        type(R.id.etPhone, "5555550177"); next()
        type(R.id.etAddress1, "9 Elm St"); type(R.id.etZip, "84108"); next()
        fillBirthday(); fillSecurity(); acceptTerms()
        // The server no longer takes the app's token, and answers without an error code.
        val token = ValraRaAPI.getToken(app)
        // The token is removed only for this request and restored after the outcome dialog
        // appears.
        server.tokens.remove(token)
        next()
        val d = outcome()
        server.tokens.add(token)
        assertEquals("Unknown error has occurred, please try again!", message(d))
        // A failure without a code leaves the user on the last step and not signed in.
        assertEquals(R.id.emailSelectionFragment, step())
        assertFalse(db.isLoggedOn)
    }
}
