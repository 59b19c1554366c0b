/*
 * Keeps the user's charity choice and the list of charities to choose from, each published through
 * LiveData for the screen to observe. loadScreenData starts both server reads. selectCharity moves
 * the mark at once, then asks the repository to enroll, and re-reads the server's choice if
 * enrollment is refused.
 */
package valrara.cms.base.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.models.Charity
import valrara.cms.base.repositories.CharityRepository

import kotlinx.coroutines.launch

class CharitySelectionViewModel(val app: Application): AndroidViewModel(app) {

    private val charityRepo = CharityRepository.invoke(app)

    private val _charityList = MutableLiveData<List<Charity>>()
    private val _charitySelection = MutableLiveData<String>()

    val charityList: LiveData<List<Charity>>
        get() = _charityList

    val charitySelection: LiveData<String>
        get() = _charitySelection

    fun loadScreenData() {
        // Each call launches its own coroutine, so neither read waits for the other and either
        // LiveData may update first.
        getEnrolledCharity()
        loadCharities()
    }

    private fun loadCharities() {
        viewModelScope.launch {
            val body = charityRepo.getCharities()
            // A null body posts null, not an empty list.
            _charityList.value = body?.charities
        }
    }

    private fun getEnrolledCharity() {
        viewModelScope.launch {
            val body = charityRepo.getEnrolledCharityForUser()
            // Only the first enrolled charity counts; a null body or an empty list posts null,
            // meaning no selection.
            _charitySelection.value = if (body != null && body.charities.isNotEmpty()) {
                body.charities[0].charityID
            } else {
                null
            }
        }
    }

    fun selectCharity(charityID: String) {
        _charitySelection.value = charityID
        enrollInCharity()
    }

    fun enrollInCharity() {
        viewModelScope.launch {
            // With no selection, nothing is sent.
            _charitySelection.value?.run {
                // A refused enrollment puts the mark back on the charity the server has.
                if (!charityRepo.enrollInCharity(this)) getEnrolledCharity()
            }
        }
    }
}
