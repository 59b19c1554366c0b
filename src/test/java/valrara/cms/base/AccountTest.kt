/*
 * Robolectric tests that drive the account-related screens through their views, against the stub
 * server and the GreenMail mailbox from AppTest. Each test checks both what a screen shows and
 * what the server or mailbox received. Small helpers read texts, the latest toast and the next
 * started activity, while signInOnScreen, openDetails, inquiry and openCharities put a screen into
 * a known state first. Asynchronous results are awaited with waitUntil. Tests that break the
 * server or the mail account restore them in finally blocks, so later steps and tests see the
 * seeded state.
 */
package valrara.cms.base

import android.app.Activity
import android.content.DialogInterface
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import valrara.cms.base.repositories.CharityRepository
import valrara.cms.base.views.activities.CharitySelection
import valrara.cms.base.viewmodels.AccountDetailsViewModel
import android.widget.Spinner
import valrara.cms.base.models.Stores
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowDialog
import valrara.cms.base.utils.Session
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import valrara.cms.base.models.Customer
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.repositories.CustomerRepository
import valrara.cms.base.views.activities.Account
import valrara.cms.base.views.activities.AccountDetailsActivity
import valrara.cms.base.views.activities.CustomerService
import valrara.cms.base.views.activities.EmailEnrollment
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.RegistrationActivity

/** The account screen, account details, e-mail preferences, customer service, charity. */
@ConscryptMode(ConscryptMode.Mode.OFF)
class AccountTest : AppTest() {
    /**
     * The same e-mail that AppTest.signIn pairs with the seed card, so the stub server knows it
     * for sign-in and forgot-password.
     */
    private val email = "pat@freshmarket.example"

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * The text of the most recent toast shown, so tests wait for one particular text rather than
     * for any toast.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * nextStartedActivity removes the intent it returns, so each call reports the next started
     * screen not yet seen, or null when there is none.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /** Opens the account screen and signs in as the user does; gives the screen. */
    private fun signInOnScreen(password: String = "secret1"): Account {
        val a = Robolectric.buildActivity(Account::class.java).setup().get()
        a.findViewById<EditText>(R.id.emailEntry)!!.setText(email)
        a.findViewById<EditText>(R.id.passEntry)!!.setText(password)
        // The click only starts the sign-in; callers must wait for its result themselves.
        a.findViewById<View>(R.id.signInButton)!!.performClick()
        return a
    }

    // --- account screen ---

    @Test
    fun signInShowsSummaryWithBarcodeAndSignsOut() {
        // The wrong password comes first to show the screen recovers: the failure toast appears,
        // the database stays logged out and the login form stays on screen for a second try.
        val a = signInOnScreen("wrong")
        waitUntil { toast() == a.getString(R.string.account_sign_in_failed) }
        assertFalse(db.isLoggedOn)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.loginLayout)!!.visibility)

        a.findViewById<EditText>(R.id.passEntry)!!.setText("secret1")
        a.findViewById<View>(R.id.signInButton)!!.performClick()
        // The greeting proves the second sign-in finished; the locally stored shopper number must
        // then be the seed card.
        waitUntil { text(a, R.id.greetingTV) == "Hello, Pat!" }
        assertEquals(card, db.frqShopperNum)
        // card appears twice, once as the shopper number and once as the text printed under the
        // barcode, and the points come from the seed account.
        assertEquals(listOf(card, email, "5555550100", "480", card),
            listOf(R.id.frqShopperTV, R.id.emailTV, R.id.phoneTV, R.id.currentPointsTV, R.id.barcodeText).map { text(a, it) })
        assertNotNull(a.findViewById<ImageView>(R.id.accountBarcode)!!.drawable)

        // Each tap is checked with started, which consumes the intent, so the checks must stay in
        // tap order.
        a.findViewById<View>(R.id.updateAccountLL)!!.performClick()
        assertEquals(AccountDetailsActivity::class.java.name, started(a))
        a.findViewById<View>(R.id.questionLayout)!!.performClick()
        assertEquals(CustomerService::class.java.name, started(a))
        // Sign-out clears the logged-on flag and shows the login form again.
        a.findViewById<View>(R.id.logoutLL)!!.performClick()
        assertFalse(db.isLoggedOn)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.loginLayout)!!.visibility)
        a.findViewById<View>(R.id.registrationText)!!.performClick()
        assertEquals(RegistrationActivity::class.java.name, started(a))
    }

    @Test
    fun forgotPasswordSendsTheMailOrSaysNoSuchEmail() {
        val a = Robolectric.buildActivity(Account::class.java).setup().get()
        a.findViewById<EditText>(R.id.emailEntry)!!.setText(email)
        a.findViewById<View>(R.id.forgotPassText)!!.performClick()
        // The server records each forgot-password request, so exactly the one address must be
        // there; an unknown address gets its own toast.
        waitUntil { toast() == a.getString(R.string.account_forgot_pass_sent) }
        assertEquals(listOf(email), server.forgotPasswordEmails)
        a.findViewById<EditText>(R.id.emailEntry)!!.setText("nobody@freshmarket.example")
        a.findViewById<View>(R.id.forgotPassText)!!.performClick()
        waitUntil { toast() == a.getString(R.string.email_not_found) }
    }

    // --- account details ---

    private fun openDetails(password: String = "secret1"): AccountDetailsActivity {
        // Signs in without the Account screen by writing the card into the database and the
        // credentials into the session, then waits until the loaded first name appears.
        db.login(card)
        Session.updateSession(email, password)
        val a = Robolectric.buildActivity(AccountDetailsActivity::class.java).setup().get()
        waitUntil { field(a, R.id.tfFirstName).text.toString() == "Pat" }
        return a
    }

    /**
     * The EditText inside a TextInputLayout; the double bangs make the test fail at once when the
     * id or its edit text is missing.
     */
    private fun field(a: Activity, id: Int) = a.findViewById<TextInputLayout>(id)!!.editText!!

    @Test
    fun accountDetailsLoadEditAndSave() {
        val logged = mutableListOf<String>()
        // A handler on the java.util.logging logger named after OkHttp's client records every
        // message written there from now on, for the log check below.
        java.util.logging.Logger.getLogger("okhttp3.OkHttpClient").addHandler(object : java.util.logging.Handler() {
            override fun publish(r: java.util.logging.LogRecord) { logged.add(r.message) }
            override fun flush() {}
            override fun close() {}
        })
        val a = openDetails()
        // Retrofit's account comes with its store, and no token or shopper data reaches the log.
        assertEquals("000001", ViewModelProvider(a)[AccountDetailsViewModel::class.java].accountDetails.value!!.MyStore.optString("MyStoreNumber"))
        assertTrue(logged.none { "Bearer" in it || "Pat" in it })
        assertEquals(listOf(email, "Pat", "Shopper", "5555550100"),
            listOf(text(a, R.id.tvEmail)) + listOf(R.id.tfFirstName, R.id.tfLastName, R.id.tfPhone).map { field(a, it).text.toString() })
        // The progress bar is hidden once loading has finished.
        assertEquals(View.GONE, a.findViewById<View>(R.id.pBar)!!.visibility)
        val emailOpt = a.findViewById<SwitchMaterial>(R.id.swEmailOpt)!!
        assertTrue(emailOpt.isChecked && a.findViewById<SwitchMaterial>(R.id.swDataSharingOpt)!!.isChecked)
        field(a, R.id.tfFirstName).setText("Patricia")
        field(a, R.id.tfPhone).setText("5555550123")
        // Clicking the checked e-mail switch turns it off, and after the save the server holds
        // OptOutEmail as true, the inverse of the switch.
        emailOpt.performClick()
        a.findViewById<View>(R.id.btnSave)!!.performClick()
        // A successful save closes the screen, so finishing shows that the server has answered.
        waitUntil { a.isFinishing }
        server.accounts[card]!!.let { assertEquals(listOf("Patricia", "Shopper", "5555550123", "true"), listOf(it.FirstName, it.LastName, it.Phone, it.OptOutEmail.toString())) }
    }

    @Test
    fun accountDetailsRefuseBadFieldsAndOpenTheDrawer() {
        val a = openDetails()
        // An empty first name and a three-digit phone each fail on their own field; the screen
        // stays open and the server keeps the old name.
        field(a, R.id.tfFirstName).setText("")
        field(a, R.id.tfPhone).setText("555")
        a.findViewById<View>(R.id.btnSave)!!.performClick()
        assertEquals(listOf(R.string.name_cannot_empty, R.string.phone_error).map { a.getString(it) },
            listOf(R.id.tfFirstName, R.id.tfPhone).map { a.findViewById<TextInputLayout>(it)!!.error.toString() })
        assertFalse(a.isFinishing)
        assertEquals("Pat", server.accounts[card]!!.FirstName)
        // The Up arrow opens the drawer, whose entries lead to the other screens.
        val drawer = a.findViewById<DrawerLayout>(R.id.drawerLayout)!!
        // The home item is sent as the Up arrow would send it.
        shadowOf(a).clickMenuItem(android.R.id.home)
        // The slide runs frame by frame: each computeScroll is a frame.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // A non-empty adapter shows that NavigationDrawer filled the list from the title array.
        assertTrue(a.findViewById<ListView>(R.id.left_drawer)!!.adapter.count > 0)
    }

    /** Taps change password, fills the dialog and confirms; gives the dialog. */
    private fun changePassword(a: Activity, new: String, confirm: String): AlertDialog {
        a.findViewById<View>(R.id.btnChangePassword)!!.performClick()
        // One idle step of the main looper lets the dialog appear before it is fetched.
        waitUntil { true }
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        d.findViewById<EditText>(R.id.fpnewpass)!!.setText(new)
        d.findViewById<EditText>(R.id.fpconfirmpass)!!.setText(confirm)
        // The positive button is clicked directly; when validation fails the dialog stays open, so
        // callers read field errors from the returned dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return d
    }

    @Test
    fun changePasswordChecksTheNewOneAndChangesItOnTheServer() {
        val a = openDetails()
        // abc is refused as a new password; then newpass1 checked against the old confirmation abc
        // gives the mismatch error, and both errors sit on the new-password field.
        var d = changePassword(a, "abc", "abc")
        assertEquals(a.getString(R.string.password_error), d.findViewById<EditText>(R.id.fpnewpass)!!.error.toString())
        d.findViewById<EditText>(R.id.fpnewpass)!!.setText("newpass1")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(a.getString(R.string.password_confirm_error), d.findViewById<EditText>(R.id.fpnewpass)!!.error.toString())
        assertTrue(d.isShowing)
        d.findViewById<EditText>(R.id.fpconfirmpass)!!.setText("newpass1")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only a matching pair closes the dialog; the wait then needs both the server and the
        // session to hold the new password.
        assertFalse(d.isShowing)
        waitUntil { server.accounts[card]!!.Password == "newpass1" && Session.getPassword() == "newpass1" }

        // A session whose password the server no longer takes: refused, and the screen says so.
        Session.updateSession(email, "stale1")
        d = changePassword(a, "other12", "other12")
        // The failure shows in a snackbar, which is found by the id of its text view.
        waitUntil { a.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() == a.getString(R.string.password_change_fail) }
        assertEquals("newpass1", server.accounts[card]!!.Password)
    }

    // --- e-mail preferences ---

    @Test
    fun emailPreferencesShowSubscriptionsAndSendChanges() {
        // Signs in through the Account screen and waits for the logged-on flag before opening the
        // preferences.
        signInOnScreen()
        waitUntil { db.isLoggedOn }
        val a = Robolectric.buildActivity(EmailEnrollment::class.java).setup().get()
        val list = a.findViewById<ListView>(R.id.emailList)!!
        // Three rows for the three subscriptions, and only Weekly Ad is checked at the start.
        waitUntil { list.childCount == 3 }
        val switches = (0 until 3).map { list.getChildAt(it).findViewById<SwitchCompat>(R.id.emailSwitch)!! }
        assertEquals(listOf("Weekly Ad true", "Recipes and Tips false", "Pharmacy News false"), switches.map { "${it.text} ${it.isChecked}" })
        // Turning the first subscription off and the third on leaves only subscription 3, which is
        // what the server must hold after the accepted update.
        switches[0].performClick()
        switches[2].performClick()
        // Refused (the server no longer knows the app's token): the screen says so and stays.
        val held = server.tokens.toList()
        // Clearing the tokens makes the server refuse the update; finally puts them back even if
        // the wait times out, so the second tap can succeed.
        server.tokens.clear()
        try {
            shadowOf(a).clickMenuItem(R.id.segmentUpdateButton)
            waitUntil { toast() == a.getString(R.string.generic_error) }
        } finally { server.tokens.addAll(held) }
        assertFalse(a.isFinishing)
        // The same selection is sent again and now accepted: the screen finishes and starts the
        // main menu.
        shadowOf(a).clickMenuItem(R.id.segmentUpdateButton)
        waitUntil { a.isFinishing }
        assertEquals(listOf("3"), server.accounts[card]!!.UserEmailSubscriptions.map { it["EmailSubscriptionID"] })
        assertEquals(MainMenuActivity::class.java.name, started(a))
    }

    @Test
    fun emailPreferencesIgnoreUpdateWhileLoadingAndSendSignedOutBack() {
        val account = signInOnScreen()
        waitUntil { db.isLoggedOn }
        // The server answers nothing while the test holds it, so the tap comes while the list loads.
        val loading = synchronized(server) {
            Robolectric.buildActivity(EmailEnrollment::class.java).setup().get().also { shadowOf(it).clickMenuItem(R.id.segmentUpdateButton) }
        }
        // Once the synchronized block releases the server, the list fills in.
        waitUntil { loading.findViewById<ListView>(R.id.emailList)!!.childCount == 3 }
        // The screen's tasks run one after another: once this one has run, an update sent by the tap has too.
        val drained = java.util.concurrent.CountDownLatch(1)
        android.os.AsyncTask.SERIAL_EXECUTOR.execute { drained.countDown() }
        waitUntil { drained.count == 0L }
        // The tap made during loading sent nothing: the screen is still open and the server still
        // holds only subscription 1.
        assertFalse(loading.isFinishing)
        assertEquals(listOf("1"), server.accounts[card]!!.UserEmailSubscriptions.map { it["EmailSubscriptionID"] })

        // After sign-out, a new preferences screen shows a dialog, which here is the framework
        // android.app.AlertDialog, not the AppCompat one.
        account.findViewById<View>(R.id.logoutLL)!!.performClick()
        val a = Robolectric.buildActivity(EmailEnrollment::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { a.isFinishing }
        assertEquals(MainMenuActivity::class.java.name, started(a))
    }

    // --- customer service ---

    /** Opens the customer service screen and fills it as the user does (null leaves a field as it is). */
    private fun inquiry(first: String?, last: String?, contact: String?, subject: Int, store: Int = 0): CustomerService {
        // One saved store gives the store spinner a real entry at position 1, and emptying every
        // mailbox lets each test count only its own mail.
        db.saveStores(listOf(Stores().apply { StoreID = "000001"; Description = "Fresh Market Downtown" }), emptyList())
        mail.purgeEmailFromAllMailboxes()
        val a = Robolectric.buildActivity(CustomerService::class.java).setup().get()
        first?.let { a.findViewById<EditText>(R.id.firstNameET)!!.setText(it) }
        last?.let { a.findViewById<EditText>(R.id.lastNameET)!!.setText(it) }
        // Every inquiry picks position 2; the first mail test checks that this shows the contact
        // field.
        a.findViewById<Spinner>(R.id.emailOrPhoneSpinner)!!.setSelection(2)
        contact?.let { a.findViewById<EditText>(R.id.emailOrPhoneET)!!.setText(it) }
        // As the tests below show, subject 0 is the unchosen entry, 1 gives General Questions &
        // Comments and 3 gives Mobile App Support.
        a.findViewById<Spinner>(R.id.subjectTypeSpinner)!!.setSelection(subject)
        a.findViewById<Spinner>(R.id.storeSelectionSpinner)!!.setSelection(store)
        a.findViewById<EditText>(R.id.commentET)!!.setText("Please stock oat milk.")
        // One idle step, so the spinners' selection callbacks run before the form is submitted.
        waitUntil { true }
        return a
    }

    private fun submit(a: Activity): String? {
        a.findViewById<View>(R.id.customerServiceSubmit)!!.performClick()
        // The toast is read right after the click, so it only catches toasts shown at once, such
        // as form errors; mail results need waitUntil.
        return toast()
    }

    @Test
    fun customerServiceInquiryArrivesByMail() {
        val a = inquiry("Pat", "Shopper", email, 1, 1)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.emailOrPhoneLayout)!!.visibility)
        submit(a)
        waitUntil { a.isFinishing }
        assertEquals("Your inquiry has been submitted!", toast())
        // single fails unless exactly one message arrived.
        val m = mail.receivedMessages.single()
        assertEquals(listOf("inquiries@grocer.example", "app@grocer.example", "Customer Service Inquiry - General Questions & Comments"),
            listOf(m.allRecipients.single().toString(), m.from.single().toString(), m.subject))
        // The mail body may use CRLF line endings, so it is trimmed and normalised before the
        // comparison.
        assertEquals("Customer Service Inquiry\nCustomer Name: Pat Shopper\nStore: Fresh Market Downtown\n" +
            "Preferred Contact Method: Email - $email\nComment: Please stock oat milk.", (m.content as String).trim().replace("\r\n", "\n"))
    }

    @Test
    fun customerServiceKeepsTheInquiryWhenTheMailFails() {
        val a = inquiry("Pat", "Shopper", email, 1)
        // A changed password for the sending account makes the SMTP login fail; finally restores
        // mailpass, the value AppTest registered, so later sends work.
        mail.userManager.getUser("app@grocer.example").password = "changed"
        try {
            submit(a)
            waitUntil { toast() == "Your inquiry could not be sent. Please try again." }
        } finally { mail.userManager.getUser("app@grocer.example").password = "mailpass" }
        assertFalse(a.isFinishing)
        // The form is still there to send again.
        submit(a)
        waitUntil { a.isFinishing }
        // Only the second submission produced a message.
        assertEquals(1, mail.receivedMessages.size)
    }

    @Test
    fun customerServiceChecksTheFormAndRoutesAppQuestionsToSupport() {
        // Each call opens a fresh screen with one field wrong and reads the toast at once.
        assertEquals("Please select an inquiry type.", submit(inquiry("Pat", "Shopper", email, 0)))
        assertEquals("Please enter your name.", submit(inquiry("", "Shopper", email, 3)))
        assertEquals("Please enter your name.", submit(inquiry("Pat", "", email, 3)))
        // null leaves the contact field empty.
        assertEquals("Please enter a phone or email for us to contact you at.", submit(inquiry("Pat", "Shopper", null, 3)))
        // One more idle step, so any send started by the refused forms would have run before the
        // mailbox is checked.
        waitUntil { true }
        assertTrue(mail.receivedMessages.isEmpty())
        // A phone number as contact with subject 3 goes to the support address, under the Mobile
        // App Support subject.
        val a = inquiry("Pat", "Shopper", "5555550100", 3)
        submit(a)
        waitUntil { a.isFinishing }
        mail.receivedMessages.single().let {
            assertEquals("digitalsupport@grocer.example Customer Service Inquiry - Mobile App Support", "${it.allRecipients.single()} ${it.subject}")
        }
    }

    // --- charity ---

    private fun openCharities(): Pair<CharitySelection, () -> List<String>> {
        db.login(card)
        // The server records this card as enrolled in charity 2, which the second row must show
        // checked.
        server.enrolledCharities[card] = "2"
        val a = Robolectric.buildActivity(CharitySelection::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.charityList)!!
        // rows reads the visible rows again on each call, as text and checked state, so waits can
        // poll it.
        val rows = { (0 until list.childCount).map { (list.getChildAt(it) as CheckedTextView).let { v -> "${v.text} ${v.isChecked}" } } }
        waitUntil { rows() == listOf("Valley Food Bank false", "Children's Reading Fund true", "Animal Rescue League false") }
        return a to rows
    }

    @Test
    fun charityListMarksTheEnrolledOneAndATapEnrolls() {
        val (a, rows) = openCharities()
        // Tapping the third row enrolls the card in charity 3, and the check moves to that row.
        a.findViewById<RecyclerView>(R.id.charityList)!!.getChildAt(2).performClick()
        waitUntil { server.enrolledCharities[card] == "3" }
        waitUntil { rows() == listOf("Valley Food Bank false", "Children's Reading Fund false", "Animal Rescue League true") }
    }

    @Test
    fun charityEnrollmentIsJudgedByTheStatusAndARefusalRestoresTheMark() {
        val (a, rows) = openCharities()
        val repo = CharityRepository(app)
        // The repository is called directly: id 1 gives true and 99 gives false, so the result
        // follows the server's status and not just the arrival of a reply.
        assertEquals(listOf(true, false), listOf("1", "99").map { runBlocking { repo.enrollInCharity(it) } })
        // Enrolling in 1 above changed the server's record, so it is set back to 2 to match the
        // screen.
        server.enrolledCharities[card] = "2"
        // Withdrawn from the program meanwhile: the server refuses, and the mark returns.
        server.charities.remove(2)
        // marks records each value of the selection: 2 when observed, 3 after the tap, then 2
        // again when the server refuses.
        val marks = mutableListOf<String?>()
        a.viewModel.charitySelection.observeForever { marks.add(it) }
        a.findViewById<RecyclerView>(R.id.charityList)!!.getChildAt(2).performClick()
        waitUntil { marks == listOf("2", "3", "2") }
        waitUntil { rows() == listOf("Valley Food Bank false", "Children's Reading Fund true", "Animal Rescue League false") }
        assertEquals("2", server.enrolledCharities[card])
    }

    // --- customer service calls ---

    @Test
    fun customerInfoAndAdjustPointsGiveTheServersCustomer() {
        val repo = CustomerRepository.getInstance(app)
        // Answers may arrive on another thread, so they go into a blocking queue that the test
        // drains one at a time.
        val answers = java.util.concurrent.LinkedBlockingQueue<Pair<Any?, String?>>()
        val callback = object : GenericCallback {
            override fun <T> handleResponse(model: T, error: String?) { answers.add(model to error) }
        }
        // next waits for one answer and removes it, so each call pairs with the request made just
        // before it.
        fun next(): Pair<Any?, String?> { waitUntil { answers.isNotEmpty() }; return answers.poll()!! }
        repo.getCustomerInfo(card, callback)
        (next().first as Customer).let { assertEquals(listOf(card, "Pat", "Shopper", email, "480"), listOf(it.barcode, it.firstName, it.lastName, it.email, it.points.toString())) }
        repo.adjustPoints(card, "25", callback)
        // 480 points plus 25 gives 505, both in the returned customer and in the server's account.
        assertEquals(505, (next().first as Customer).points)
        assertEquals(505, server.accounts[card]!!.AvailablePoints)
        // An unknown card gives no model and a non-empty error.
        repo.getCustomerInfo("9999", callback)
        next().let { assertNull(it.first); assertTrue(it.second!!.isNotEmpty()) }
    }
}
