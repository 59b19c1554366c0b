/*
 * Supplies a new, empty MutableLiveData<String> on every invoke, as a no-argument factory.
 */
package valrara.cms.base.viewmodels

import androidx.lifecycle.MutableLiveData

internal object RegistrationViewModelScanFactory : (() -> MutableLiveData<String>) {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
