/*
 * Events the view model emits; OnBoardingFragment finishes the activity on any of them.
 */
package ch.flyer.mobile.application.ui.login.onboarding

sealed class OnBoardingEvent {
    object ReturnTutorial : OnBoardingEvent()
    object ReturnWhatsNew : OnBoardingEvent()
}
