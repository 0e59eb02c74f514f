/*
 * Onboarding UI state: the loaded tutorial content and the what's-new mode flag.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import ch.flyer.mobile.application.domain.model.Tutorial

data class OnBoardingState (
    var tutorialData: Tutorial? = null,
    var whatsNew: Boolean = false
)
