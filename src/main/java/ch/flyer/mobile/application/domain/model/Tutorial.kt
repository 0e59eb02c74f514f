package ch.flyer.mobile.application.domain.model

/** The onboarding pages: the tutorial's steps and the what's-new pages, each in position order. */
data class Tutorial(
    val tutorialSteps: MutableList<TutorialPage>,
    val whatsNew: MutableList<TutorialPage>
)

data class TutorialPage(val position: Int, val title: String, val description: String, val image: String)
