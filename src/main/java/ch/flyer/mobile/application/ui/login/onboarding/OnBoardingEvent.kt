package ch.flyer.mobile.application.ui.login.onboarding

/** What the onboarding view model tells its screen: return from the tutorial or from what's new. */
sealed class OnBoardingEvent {
    object ReturnTutorial : OnBoardingEvent()
    object ReturnWhatsNew : OnBoardingEvent()
}
