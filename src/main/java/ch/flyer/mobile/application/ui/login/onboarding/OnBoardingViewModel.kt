/*
 * Loads tutorial and what's-new content for the onboarding screen and decides when the screen
 * should close. The content is fetched once, at construction, in the default locale's language and
 * is published through the state flow. UI commands switch the what's-new flag or mark the content
 * as read. Marking as read, like a back press at the root, sends a one-shot return event whose
 * kind depends on the current whatsNew flag, so that flag must be set before the return is
 * triggered.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.flyer.mobile.application.core.data.toDomain
import ch.flyer.mobile.application.domain.model.Tutorial
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.repositories.TutorialRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class OnBoardingViewModel @Inject constructor(
    private val repository: TutorialRepository
) : ViewModel() {

    private val _state = MutableStateFlow(OnBoardingState())
    val state: StateFlow<OnBoardingState> = _state

    /**
     * Created with default rendezvous capacity, so send suspends until a collector takes the
     * event. Each event reaches only one collector of onBoardingEvents.
     */
    private val onBoardingEventChannel = Channel<OnBoardingEvent>()

    val onBoardingEvents = onBoardingEventChannel.receiveAsFlow()

    init {
        getTutorialInfo()
    }

    fun onEvent(onBoardingCommand: OnBoardingCommand) {
        when (onBoardingCommand) {
            is OnBoardingCommand.OnWhatsNewState -> {
                _state.update {
                    it.copy(
                        whatsNew = onBoardingCommand.whatsNew
                    )
                }
            }
            is OnBoardingCommand.OnMarkAsRead -> onMarkAsRead()
            is OnBoardingCommand.OnBackPressedOnRoot -> onReturn()
        }
    }

    private fun getTutorialInfo() {
        val languageCode = Locale.getDefault().language
        // A null result still publishes an empty Tutorial, so tutorialData stays null only until
        // this callback runs.
        repository.getTutorialRestInformation(languageCode) { tutorial ->
            tutorial?.let { tutorialDTO ->
                val tutorialSteps = tutorialDTO.tutorialSteps.map { t ->
                    t.toDomain()
                }.sortedBy {
                    // Steps are sorted by position in ascending order, so positions 3, 1, 2 become
                    // 1, 2, 3.
                    it.position
                }.toMutableList()

                val whatsNew = tutorialDTO.whatsNew.map { w ->
                    w.toDomain()
                }.sortedBy {
                    it.position
                }.toMutableList()

                val tutorialData = Tutorial(tutorialSteps, whatsNew)

                _state.update {
                    it.copy(
                        tutorialData = tutorialData
                    )
                }
            } ?: run {
                val tutorialData = Tutorial(
                    mutableListOf(),
                    mutableListOf()
                )
                _state.update {
                    it.copy(
                        tutorialData = tutorialData
                    )
                }
            }
        }
    }

    fun tutorialSeen(): Boolean {
        return SharedPreferencesManager.tutorialState
    }

    fun whatsNewShow(): Boolean {
        return SharedPreferencesManager.isWhatsNewShown
    }

    fun isComplete(): Boolean {
        // Returns true, and also fires the return event as a side effect, only when the tutorial
        // has been seen and what's-new is not flagged as shown.
        return if (tutorialSeen() && !whatsNewShow()) {
            onReturn()
            true
        } else {
            false
        }
    }

    private fun onMarkAsRead() {
        // In what's-new mode only the whatsNew preference is cleared. Otherwise the tutorial is
        // marked as seen.
        if(_state.value.whatsNew) {
            SharedPreferencesManager.whatsNew = false
        } else {
            SharedPreferencesManager.tutorialState = true
        }
        onReturn()
    }

    private fun onReturn () {
        // Runs in a coroutine because send suspends until the event is collected.
        viewModelScope.launch {
            if(_state.value.whatsNew) {
                onBoardingEventChannel.send(OnBoardingEvent.ReturnWhatsNew)
            } else {
                onBoardingEventChannel.send(OnBoardingEvent.ReturnTutorial)
            }
        }
    }
}
