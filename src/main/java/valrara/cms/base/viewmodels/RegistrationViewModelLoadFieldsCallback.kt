/*
 * Reacts to a finished field-loading request by reading stores from the local database, and
 * ignores the response model and error message. With no stores saved, it hides the home-store
 * field and flags the birthday step.
 */
package valrara.cms.base.viewmodels

import android.view.View
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.networks.callbacks.GenericCallback

class RegistrationViewModelLoadFieldsCallback(
        private val dbHelper: SQLDbHelper,
        private val viewModel: RegistrationViewModel
) : GenericCallback {
    override fun <T> handleResponse(model: T, errorMessage: String?) {
        if (dbHelper.allStores.isEmpty()) {
            viewModel.homeStoreVisibility = View.GONE
            val fragmentInfo = viewModel.currentMap[RegistrationViewModel.FRAGMENT_BIRTHDAY]!!
            // The birthday entry must be in currentMap or !! throws; item index 1 gets status "2"
            // before the entry is put back.
            fragmentInfo.items[1].status = "2"
            viewModel.currentMap[RegistrationViewModel.FRAGMENT_BIRTHDAY] = fragmentInfo
        }
        viewModel.storeList = dbHelper.allStores
    }

}
