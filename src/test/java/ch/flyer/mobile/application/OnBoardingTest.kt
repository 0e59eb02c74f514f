/*
 * Robolectric tests for onboarding against the stub backend on port 8790. They cover how the view
 * model loads and orders tutorial pages, which event each command emits, how the activity pages
 * and sets its result code, and the navigation arguments. Loading and events finish
 * asynchronously, so the helpers below run the main looper or wait on the event flow until the
 * expected state appears.
 */
package ch.flyer.mobile.application

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.repositories.TutorialRepository
import ch.flyer.mobile.application.ui.login.onboarding.*
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingCommand.*
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingEvent.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    /**
     * Runs before every test; StubServers.start returns at once when the port already answers, so
     * the server process is launched at most once per run.
     */
    @Before
    fun startBackend() = StubServers.start()

    /**
     * Blocks until the state holds tutorial data, so callers can use tutorialData!! at once; the
     * first test shows that even a failing backend path ends in non-null data.
     */
    private fun viewModel(backend: String = "http://localhost:8790/backend") =
        OnBoardingViewModel(TutorialRepository(backend)).also { idleUntil { it.state.value.tutorialData != null } }

    /**
     * Runs the action first, then waits up to five seconds for the next event the flow delivers; a
     * missing event ends the test with a timeout.
     */
    private fun OnBoardingViewModel.eventAfter(action: () -> Any) = runBlocking { action(); withTimeout(5_000) { onBoardingEvents.first() } }

    /**
     * Creates, starts and resumes the activity with the bundle as intent extras; an empty bundle
     * means the default arguments.
     */
    private fun onBoarding(args: Bundle = Bundle()) =
        Robolectric.buildActivity(OnBoardingActivity::class.java, Intent().putExtras(args)).setup().get()

    /**
     * A missing view gives the text "null" rather than an exception, so waits on a title keep
     * polling until the view exists.
     */
    private fun Activity.title() = findViewById<TextView?>(R.id.tv_tutorial_title)?.text.toString()

    @Test
    fun pagesComeInPositionOrderAndAFailedLoadGivesEmptyLists() {
        val tutorial = viewModel().state.value.tutorialData!!
        // The stub serves two pages of each kind, and both lists must come out ordered by
        // position.
        assertEquals(listOf(1, 2), tutorial.tutorialSteps.map { it.position })
        assertEquals(listOf(1, 2), tutorial.whatsNew.map { it.position })
        // An unknown path must not throw: the data is still non-null, and both lists are empty.
        val missing = viewModel("http://localhost:8790/missing").state.value.tutorialData!!
        assertEquals(0, missing.tutorialSteps.size + missing.whatsNew.size)
    }

    @Test
    fun commandsReturnMarkAsReadSetsThePreferenceOfItsModeAndIsCompleteFollows() {
        val viewModel = viewModel()
        assertFalse(viewModel.isComplete())
        // Back on the root page and marking as read both emit ReturnTutorial while in tutorial
        // mode; only marking as read sets tutorialSeen.
        assertEquals(ReturnTutorial, viewModel.eventAfter { viewModel.onEvent(OnBackPressedOnRoot) })
        assertEquals(ReturnTutorial, viewModel.eventAfter { viewModel.onEvent(OnMarkAsRead) })
        assertTrue(viewModel.tutorialSeen())
        // A pending what's-new flag makes the view model incomplete again even though the tutorial
        // is seen.
        SharedPreferencesManager.whatsNew = true
        assertFalse(viewModel.isComplete())
        // After switching to what's-new mode, marking as read emits ReturnWhatsNew and clears the
        // flag.
        viewModel.onEvent(OnWhatsNewState(true))
        assertEquals(ReturnWhatsNew, viewModel.eventAfter { viewModel.onEvent(OnMarkAsRead) })
        assertFalse(viewModel.whatsNewShow())
        // isComplete itself emits ReturnWhatsNew when it returns true in this mode.
        assertEquals(ReturnWhatsNew, viewModel.eventAfter { assertTrue(viewModel.isComplete()) })
    }

    @Test
    fun screenShowsEachPageFromItsArgumentsMarksTheTutorialReadAndThenClosesAtOnce() {
        val left = onBoarding()
        idleUntil { left.title() == "Welcome" }
        left.onBackPressed()
        idleUntil { left.isFinishing }
        // The result code equals resultTipType: 1 is the default, and the 3 passed below comes
        // back as 3.
        assertEquals(1, shadowOf(left).resultCode)
        assertFalse(SharedPreferencesManager.tutorialState)

        val read = onBoarding(OnBoardingFragmentArgs(3).toBundle())
        // The continue button has no id lookup here: it is the second child of the layout root
        // under the content view.
        val continueButton = (read.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)
        idleUntil { read.title() == "Welcome" }
        assertEquals("Connect your bike to get started.", read.findViewById<TextView>(R.id.tv_tutorial_description).text)
        idleUntil { read.findViewById<ImageView>(R.id.iv_tutorial).drawable != null }
        continueButton.performClick()
        idleUntil { read.title() == "Your rides" }
        // Back on a later page returns to the previous page instead of closing.
        read.onBackPressed()
        idleUntil { read.title() == "Welcome" }
        // With two steps, two clicks from the first page pass the last one and finish, which marks
        // the tutorial read.
        repeat(2) { continueButton.performClick() }
        idleUntil { read.isFinishing }
        assertEquals(3, shadowOf(read).resultCode)
        assertTrue(SharedPreferencesManager.tutorialState)
        // Once the tutorial is read, a new onboarding screen finishes without any input.
        val seen = onBoarding()
        idleUntil { seen.isFinishing }
    }

    @Test
    fun argumentsRoundTripThroughASavedStateHandleDefaultToOneAndRejectNull() {
        // Arguments survive a round trip through SavedStateHandle.
        assertEquals(OnBoardingFragmentArgs(7), OnBoardingFragmentArgs.fromSavedStateHandle(OnBoardingFragmentArgs(7).toSavedStateHandle()))
        // A missing key gives the default of 1.
        assertEquals(1, OnBoardingFragmentArgs.fromSavedStateHandle(SavedStateHandle()).resultTipType)
        // An explicit null under the key is rejected rather than defaulted.
        assertThrows(IllegalArgumentException::class.java) {
            OnBoardingFragmentArgs.fromSavedStateHandle(SavedStateHandle(mapOf("resultTipType" to null)))
        }
    }
}
