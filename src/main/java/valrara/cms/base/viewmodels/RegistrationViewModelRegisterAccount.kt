/*
 * Runs the last registration step from the email selection screen and shows its outcome in
 * dialogs. The string returned by register is read either as an error code or as the new
 * frqShopperID. Each error dialog's buttons clear the matching view-model field and navigate to
 * the screen that edits it. On success the ID is logged in locally, optional follow-up updates
 * run, the terms version is saved, and a non-cancelable dialog sends the user onward.
 */
package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Session
import valrara.cms.base.utils.Utils
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.fragments.EmailSelectionFragmentDirections

internal suspend fun registerAndShowResult(fragment: Fragment, viewModel: RegistrationViewModel) = with(viewModel) {

    // The progress dialog covers the suspending register call and is dismissed only at the end,
    // after a result dialog has been shown but before the user answers it.
    val progressAlert = Utils.progressAlert(fragment.activity)
    progressAlert.show()

    val responseString = register(app.applicationContext)

    // Short responses are error codes, anything longer is the new frqShopperID
    if (responseString.length <= 3) {

        // For example, "419" has length 3 and is matched here. An empty response has length 0,
        // matches none of the codes and falls to the generic dialog below.
        if (responseString == "419") {
            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(app.resources.getString(R.string.account_creation_failure)).setMessage(app.resources.getString(R.string.account_creation_phone_error)).setPositiveButton("Change Phone Number")
            { dialog, which ->
                phoneNo = null
                fragment.findNavController().navigate(EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment())
            }
            builder.create().show()
        }
        else if (responseString == "23") {
            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(app.resources.getString(R.string.account_creation_failure)).setMessage(app.resources.getString(R.string.account_creation_23_error)).setPositiveButton("Change Zip Code")
            { dialog, which ->
                zipCode = null
                fragment.findNavController().navigate(EmailSelectionFragmentDirections.actionEmailSelectionFragmentToAddressFragment())
            }
            builder.create().show()
        }
        else if (responseString == "24") {
            // Code 24 clears secondaryPhoneNo yet navigates to the same phone screen used for code
            // 419.
            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(app.resources.getString(R.string.account_creation_failure)).setMessage(app.resources.getString(R.string.account_creation_24_error)).setPositiveButton("Change Secondary Phone Number")
            { dialog, which ->
                secondaryPhoneNo = null
                fragment.findNavController().navigate(EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment())
            }
            builder.create().show()
        }
        else if (responseString == "14") {
            // Code 14 offers two ways out: the positive button clears the email and opens the
            // email screen, and the negative one clears the phone number and opens the phone
            // screen.
            val builder = AlertDialog.Builder(fragment.activity)
            builder.setTitle(app.resources.getString(R.string.account_creation_failure)).setMessage(app.resources.getString(R.string.account_creation_14_error)).setPositiveButton("Change Email")
            { dialog, which ->
                email = null
                fragment.findNavController().navigate(EmailSelectionFragmentDirections.actionEmailSelectionFragmentToEmailFragment())
            }.setNegativeButton("Change Phone Number")
            { dialog, which ->
                phoneNo = null
                fragment.findNavController().navigate(EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment())
            }
            builder.create().show()
        }
        else {
            val builder = AlertDialog.Builder(fragment.activity)
            // Any other short response gets a button with no action, so the user stays on this
            // screen to try again.
            builder.setTitle(app.resources.getString(R.string.account_creation_failure)).setMessage("Unknown error has occurred, please try again!").setPositiveButton(app.resources.getString(R.string.account_continue), null)
            builder.create().show()
        }
    }
    else {

        // Database gets frqShopperID
        val frqShopperID = responseString

        val dbHelper = SQLDbHelper.getDbHelper(app.applicationContext)

        // SharedPreferences for Connect
        val connectPrefs = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)

        // Login user with the frqShopperID
        dbHelper.login(frqShopperID)

        // Constant session info
        Session.updateSession(email, password)

        // Coupon clipping is on only when the resource value is "1"; a null token leaves any
        // stored userToken unchanged.
        if (app.resources.getString(R.string.using_coupon_clipping) == "1") {
            val userToken = getUserToken(app.applicationContext, frqShopperID, connectPrefs)
            if (userToken != null) {
                connectPrefs.edit().putString("userToken", userToken).apply()
            }
        }

        if (charity != null) {
            updateCharity(app.applicationContext, frqShopperID)
        }

        // Enrollments are sent only when the list exists and has at least one entry; charity is
        // sent whenever it is non-null.
        if (emailEnrollmentList != null && emailEnrollmentList!!.isNotEmpty()) {
            updateEmailEnrollments(app.applicationContext, frqShopperID)
        }

        val editor = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit()
        // The resource string must parse as an integer, or toInt throws NumberFormatException
        // after the account already exists.
        editor.putInt("TermsVersion", app.resources.getString(R.string.current_terms_version).toInt())
        editor.apply()

        // Display dialog that Frequent Shopper account was successfully created
        val builder = AlertDialog.Builder(fragment.activity)
        // Because of setCancelable(false), the dialog closes only through the continue button,
        // which picks the next screen.
        builder.setTitle(app.resources.getString(R.string.new_account_created))
                .setMessage(app.resources.getString(R.string.new_account_created_long)).setCancelable(false).setPositiveButton(app.resources.getString(R.string.account_continue))
        { dialog, which ->
            if (app.resources.getString(R.string.navigate_to_store_sel_on_login) == "1" && HomeStore.getHomeStoreID(app.applicationContext) == null) {
                // StoreLocator is chosen only when the resource flag is "1" and no home store is
                // saved. Activities are started from the application context rather than an
                // Activity, so each intent needs FLAG_ACTIVITY_NEW_TASK.
                app.startActivity(Intent(app.applicationContext, StoreLocator::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            else {
                // When MainMenuActivity is marked active, FLAG_ACTIVITY_CLEAR_TOP reuses the
                // running instance and finishes activities above it instead of stacking a new
                // copy.
                if (MainMenuActivity.Active) {
                    app.startActivity(Intent(app.applicationContext, MainMenuActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                else {
                    app.startActivity(Intent(app.applicationContext, MainMenuActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }

        }
        builder.create().show()

    }

    progressAlert.dismiss()
}
