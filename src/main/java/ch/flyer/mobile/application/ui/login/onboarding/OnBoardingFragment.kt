/*
 * Steps through onboarding pages one TutorialFragment at a time. The view model, built with a
 * TutorialRepository on the backend URL string, holds state whose tutorialData and whatsNew flag
 * pick the page list; page tracks the index shown. The continue button and back move through that
 * list. Continue on the last page sends OnMarkAsRead, and back on the first sends
 * OnBackPressedOnRoot. Any event the view model emits ends the activity.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ch.flyer.mobile.application.R
import ch.flyer.mobile.application.repositories.TutorialRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The tutorial, or what's new once it was read, a page at a time; closes with resultTipType. */
class OnBoardingFragment : Fragment() {
    private val viewModel: OnBoardingViewModel by viewModels {
        viewModelFactory { initializer { OnBoardingViewModel(TutorialRepository(getString(R.string.backend_url))) } }
    }
    private lateinit var pageContainer: FrameLayout
    private lateinit var continueButton: Button
    private var page = 0

    private val pages
        get() = viewModel.state.value.run { tutorialData?.let { if (whatsNew) it.whatsNew else it.tutorialSteps } }.orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // replace needs the container's id, so the container gets a generated one.
        pageContainer = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        continueButton = Button(requireContext()).apply { setText(R.string.tutorial_continue) }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // A height of 0 with weight 1 lets the pages take all the room above the button.
            addView(pageContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(continueButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A launch on the lifecycle scope runs at once on the main thread up to collect, so
            // collecting has begun before the commands below are sent.
            viewModel.onBoardingEvents.collect {
                requireActivity().run {
                    setResult(OnBoardingFragmentArgs.fromBundle(arguments ?: Bundle()).resultTipType)
                    finish()
                }
            }
        }
        // When viewModel.isComplete() is true, only the event collector is set up: no pages,
        // button or back handling.
        if (viewModel.isComplete()) return
        viewModel.onEvent(OnBoardingCommand.OnWhatsNewState(viewModel.tutorialSeen()))
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.first { it.tutorialData != null }
            showPage(0)
        }
        continueButton.setOnClickListener {
            // With three pages, a tap on page 2 sends OnMarkAsRead, because 3 < 3 fails. Before
            // the data arrives pages is empty, so a tap on page 0 does the same.
            if (page + 1 < pages.size) showPage(page + 1) else viewModel.onEvent(OnBoardingCommand.OnMarkAsRead)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback lives with the view and is always enabled, so while the view exists
            // back never reaches the activity's default handling.
            if (page == 0) viewModel.onEvent(OnBoardingCommand.OnBackPressedOnRoot) else showPage(page - 1)
        }
    }

    private fun showPage(index: Int) {
        // An out-of-range index leaves page and the shown page unchanged.
        val shown = pages.getOrNull(index) ?: return
        page = index
        val tutorialFragment = TutorialFragment()
        tutorialFragment.arguments = bundleOf("title" to shown.title, "description" to shown.description, "image" to shown.image)
        childFragmentManager.beginTransaction().replace(pageContainer.id, tutorialFragment).commit()
    }
}
