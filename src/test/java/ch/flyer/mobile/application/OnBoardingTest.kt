package ch.flyer.mobile.application

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.repositories.TutorialRepository
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingActivity
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingCommand
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingEvent
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingFragmentArgs
import ch.flyer.mobile.application.ui.login.onboarding.OnBoardingViewModel
import ch.flyer.mobile.application.ui.login.onboarding.TutorialFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    @Before
    fun startBackend() = StubServers.start()

    private fun viewModel(backend: String = "http://localhost:8790/backend") =
        OnBoardingViewModel(TutorialRepository(backend)).also { idleUntil { it.state.value.tutorialData != null } }

    private fun OnBoardingViewModel.nextEvent() = runBlocking { withTimeout(5_000) { onBoardingEvents.first() } }

    private fun onBoarding(args: Bundle = Bundle()): Activity {
        val intent = Intent().putExtras(args)
        return Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
    }

    private fun Activity.title() = findViewById<TextView?>(R.id.tv_tutorial_title)?.text.toString()

    @Test
    fun tutorialPagesComeInPositionOrderAndAFailedLoadGivesEmptyLists() {
        val tutorial = viewModel().state.value.tutorialData!!
        assertEquals(listOf("Welcome", "Record your rides", "Plan ahead"), tutorial.tutorialSteps.map { it.title })
        assertEquals(listOf(1, 2), tutorial.whatsNew.map { it.position })
        assertEquals("http://localhost:8790/backend/images/welcome.png", tutorial.tutorialSteps[0].image)
        val missing = viewModel("http://localhost:8790/missing").state.value.tutorialData!!
        assertEquals(0, missing.tutorialSteps.size + missing.whatsNew.size)
    }

    @Test
    fun markAsReadSetsThePreferenceOfItsModeAndReturns() {
        val viewModel = viewModel()
        viewModel.onEvent(OnBoardingCommand.OnMarkAsRead)
        assertEquals(OnBoardingEvent.ReturnTutorial, viewModel.nextEvent())
        assertTrue(viewModel.tutorialSeen())
        SharedPreferencesManager.whatsNew = true
        viewModel.onEvent(OnBoardingCommand.OnWhatsNewState(true))
        viewModel.onEvent(OnBoardingCommand.OnMarkAsRead)
        assertEquals(OnBoardingEvent.ReturnWhatsNew, viewModel.nextEvent())
        assertFalse(viewModel.whatsNewShow())
    }

    @Test
    fun backOnRootReturnsAndIsCompleteSkipsOnlyASeenTutorial() {
        val viewModel = viewModel()
        viewModel.onEvent(OnBoardingCommand.OnBackPressedOnRoot)
        assertEquals(OnBoardingEvent.ReturnTutorial, viewModel.nextEvent())
        assertFalse(viewModel.isComplete())
        SharedPreferencesManager.tutorialState = true
        assertTrue(viewModel.isComplete())
        assertEquals(OnBoardingEvent.ReturnTutorial, viewModel.nextEvent())
        SharedPreferencesManager.whatsNew = true
        assertFalse(viewModel.isComplete())
    }

    @Test
    fun screenPagesThroughTheTutorialAndMarksItRead() {
        val activity = onBoarding(OnBoardingFragmentArgs(3).toBundle())
        val continueButton = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)
        idleUntil { activity.title() == "Welcome" }
        continueButton.performClick()
        idleUntil { activity.title() == "Record your rides" }
        activity.onBackPressed()
        idleUntil { activity.title() == "Welcome" }
        repeat(3) { continueButton.performClick() }
        idleUntil { activity.isFinishing }
        assertEquals(3, shadowOf(activity).resultCode)
        assertTrue(SharedPreferencesManager.tutorialState)
        // A seen tutorial closes the screen at once.
        val again = onBoarding()
        idleUntil { again.isFinishing }
    }

    @Test
    fun backOnTheFirstPageLeavesWithoutMarkingRead() {
        val activity = onBoarding()
        idleUntil { activity.title() == "Welcome" }
        activity.onBackPressed()
        idleUntil { activity.isFinishing }
        assertEquals(1, shadowOf(activity).resultCode)
        assertFalse(SharedPreferencesManager.tutorialState)
    }

    @Test
    fun argumentsRoundTripDefaultToOneAndRejectNull() {
        val args = OnBoardingFragmentArgs(7)
        assertEquals(args, OnBoardingFragmentArgs.fromBundle(args.toBundle()))
        assertEquals(args, OnBoardingFragmentArgs.fromSavedStateHandle(args.toSavedStateHandle()))
        assertEquals(1, OnBoardingFragmentArgs.fromBundle(Bundle()).resultTipType)
        assertEquals(1, OnBoardingFragmentArgs.fromSavedStateHandle(SavedStateHandle()).resultTipType)
        assertThrows(IllegalArgumentException::class.java) {
            OnBoardingFragmentArgs.fromSavedStateHandle(SavedStateHandle(mapOf("resultTipType" to null)))
        }
    }

    @Test
    fun tutorialPageShowsTitleDescriptionAndImageOfItsArguments() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = TutorialFragment().apply {
            arguments = bundleOf("title" to "Welcome", "description" to "Ride on", "image" to "http://localhost:8790/backend/images/a.png")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals("Welcome", activity.title())
        assertEquals("Ride on", activity.findViewById<TextView>(R.id.tv_tutorial_description).text.toString())
        idleUntil { activity.findViewById<ImageView>(R.id.iv_tutorial).drawable != null }
    }
}
