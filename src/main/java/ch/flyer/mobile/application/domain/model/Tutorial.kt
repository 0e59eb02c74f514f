/*
 * Domain tutorial: setup steps and what's new, each a list of pages with a position.
 */
package ch.flyer.mobile.application.domain.model

data class Tutorial(
    val tutorialSteps: MutableList<TutorialPage>,
    val whatsNew: MutableList<TutorialPage>
)

data class TutorialPage(val position: Int, val title: String, val description: String, val image: String)
